/*
 * Holds the Realm accessor pairs for a note, all String columns, whose letterCode and letterType
 * are plain text with no Realm link to a letter record.
 */
package io.realm;

public interface NoteDataRealmProxyInterface {
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$letterCode();
    public void realmSet$letterCode(String value);
    public String realmGet$letterType();
    public void realmSet$letterType(String value);
    public String realmGet$postCode();
    public void realmSet$postCode(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
}
