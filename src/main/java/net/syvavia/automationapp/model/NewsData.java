/*
 * Holds one dashboard news item as a Realm row. parseJson turns one JSON entry into a new,
 * unmanaged NewsData by copying eight keys into the fields through their realmSet$ methods. The
 * getters read back through realmGet$, so the same object works both before and after it is
 * stored.
 */
package net.syvavia.automationapp.model;

import io.realm.NewsDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news item of the dashboard, keyed by its id (an integer string).
 */
public class NewsData extends RealmObject implements NewsDataRealmProxyInterface {

    /**
     * Primary key holding NewsId as text, so two items with the same NewsId cannot be stored side
     * by side, and sorting by id as text puts "10" before "9".
     */
    @PrimaryKey
    private String id;
    private String title;
    private String brief;
    private String description;
    private String date;
    private String dateTime;
    private String imageUrl;
    private String thumbnail;

    /**
     * Only a Realm proxy instance runs realm$injectObjectContext; the new NewsData() in parseJson
     * skips it.
     */
    public NewsData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads one entry of the GetAnnouncement result; a missing key throws JSONException.
     */
    public static NewsData parseJson(JSONObject json) throws JSONException {
        // A plain object not yet in any Realm, so the realmSet$ calls below only fill its fields
        // and need no transaction.
        NewsData newsData = new NewsData();
        // Keys are case-sensitive, and getString throws at the first missing key, so a partly
        // filled NewsData is never returned.
        newsData.realmSet$id(json.getString("NewsId"));
        newsData.realmSet$title(json.getString("Title"));
        newsData.realmSet$brief(json.getString("Brief"));
        newsData.realmSet$description(json.getString("Description"));
        newsData.realmSet$date(json.getString("Date"));
        newsData.realmSet$dateTime(json.getString("DateTime"));
        newsData.realmSet$imageUrl(json.getString("ImageUrl"));
        newsData.realmSet$thumbnail(json.getString("Thumbnail"));
        return newsData;
    }

    public String getId() {
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getDescription() {
        return realmGet$description();
    }

    /**
     * The date is returned as the server sent it, with no parsing.
     */
    public String getDate() {
        return realmGet$date();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    @Override
    public String realmGet$brief() {
        return brief;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$dateTime() {
        return dateTime;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public String realmGet$thumbnail() {
        return thumbnail;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$brief(String brief) {
        this.brief = brief;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$dateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    /**
     * On a plain object this only assigns the field. Once the row is managed, the proxy's override
     * writes to the database, and Realm does not let a primary key be changed that way.
     */
    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
