/*
 * Contract for appending a network state description to a shared StringBuilder.
 */
package syvania.stats;

public interface NetworkState {

	public void toString(StringBuilder outputBuilder);
}
