/*
 * Declares getter and setter pairs for eight properties, seven String and one boolean; each
 * property is read through its realmGet$ method and written through its realmSet$ method.
 */
package io.realm;

public interface FastSignatureRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$hotKey();
    public void realmSet$hotKey(String value);
    public String realmGet$employeePositionFastSignatureId();
    public void realmSet$employeePositionFastSignatureId(String value);
    public String realmGet$employeePositionSignatureId();
    public void realmSet$employeePositionSignatureId(String value);
    public String realmGet$secretariatIdReceiver();
    public void realmSet$secretariatIdReceiver(String value);
    public String realmGet$employeePositionIdReceiver();
    public void realmSet$employeePositionIdReceiver(String value);
    public String realmGet$postCode();
    public void realmSet$postCode(String value);
    /**
     * The getter returns a primitive boolean, so unlike the String getters it cannot return null.
     */
    public boolean realmGet$hasCertificate();
    public void realmSet$hasCertificate(boolean value);
}
