/*
 * Declares a paired get and set accessor, prefixed realmGet$ and realmSet$, for each of nine
 * String fields of an image record; the interface sets no order in which they must be called.
 */
package io.realm;

public interface PixaImageRealmProxyInterface {
    String realmGet$fullHDURL();
    void realmSet$fullHDURL(String value);
    String realmGet$idHash();
    void realmSet$idHash(String value);
    String realmGet$imageURL();
    void realmSet$imageURL(String value);
    String realmGet$largeImageURL();
    void realmSet$largeImageURL(String value);
    String realmGet$previewURL();
    void realmSet$previewURL(String value);
    String realmGet$type();
    void realmSet$type(String value);
    String realmGet$user();
    void realmSet$user(String value);
    /**
     * userId has its own accessor pair, separate from user, so each value is read and written on
     * its own.
     */
    String realmGet$userId();
    void realmSet$userId(String value);
    String realmGet$webformatURL();
    void realmSet$webformatURL(String value);
}
