/*
 * Getter and setter pairs for the eleven stored fields of a doorbell audio file record,
 * implemented by Realm's proxy so that the model reads and writes through the database.
 */
package io.realm;


public interface com_lansalor_devices_doorbell_AudioFileInfoRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$trackId();
    public void realmSet$trackId(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$language();
    public void realmSet$language(String value);
    public String realmGet$md5sum();
    public void realmSet$md5sum(String value);
    /**
     * length and size are both long, so values beyond the int range are kept whole.
     */
    public long realmGet$length();
    public void realmSet$length(long value);
    public long realmGet$size();
    public void realmSet$size(long value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$fileName();
    public void realmSet$fileName(String value);
    public String realmGet$localURI();
    public void realmSet$localURI(String value);
    public boolean realmGet$isDefault();
    public void realmSet$isDefault(boolean value);
}
