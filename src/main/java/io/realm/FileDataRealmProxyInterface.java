/*
 * Declares a get and set pair for each of three String fields: filePath, hash and urlCode.
 */
package io.realm;

public interface FileDataRealmProxyInterface {
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
    public String realmGet$hash();
    public void realmSet$hash(String value);
    public String realmGet$urlCode();
    public void realmSet$urlCode(String value);
}
