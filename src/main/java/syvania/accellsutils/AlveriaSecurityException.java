/*
 * Checked exception that wraps the cause of AlveriaSecurityUtil's failed operations.
 */
package syvania.accellsutils;

public class AlveriaSecurityException extends Exception {
    public AlveriaSecurityException(Throwable cause) {
        super(cause);
    }
}
