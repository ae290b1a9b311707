/*
 * Stores one fast-archive folder per server id in Realm, with its title and the position code it
 * belongs to, through plain getters and setters.
 */
package net.syvavia.automationapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A fast-archive folder of a position (postCode), keyed by its server id.
 */
public class FastArchiveFolder extends RealmObject {

    /**
     * Primary key, so Realm holds one row per folder id.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String postCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
