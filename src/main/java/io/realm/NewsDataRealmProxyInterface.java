/*
 * Holds the Realm accessor pairs for a news item, all String columns, including separate date and
 * dateTime values.
 */
package io.realm;

public interface NewsDataRealmProxyInterface {
    public String realmGet$brief();
    public void realmSet$brief(String value);
    /**
     * date and dateTime are set independently, and nothing here keeps them consistent.
     */
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$dateTime();
    public void realmSet$dateTime(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$thumbnail();
    public void realmSet$thumbnail(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
