/*
 * Declares a get and set pair for the String fields content and urlCode.
 */
package io.realm;

public interface ImageDataRealmProxyInterface {
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$urlCode();
    public void realmSet$urlCode(String value);
}
