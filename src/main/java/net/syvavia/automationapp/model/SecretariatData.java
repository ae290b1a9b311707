/*
 * Realm-persisted record holding a format ID, post code, name and a folder-required flag, read and
 * written only through plain getters and setters, with no logic of its own.
 */
package net.syvavia.automationapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SecretariatData extends RealmObject {


    /**
     * Realm primary key: each stored record must have a distinct formatId, so it is the identity
     * used to look up or overwrite one record.
     */
    @PrimaryKey
    private String formatId;
    private String postCode;
    private String name;
    private boolean folderRequired;


    public String getFormatId() {
        return formatId;
    }

    public void setFormatId(String formatId) {
        this.formatId = formatId;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFolderRequired() {
        return folderRequired;
    }

    public void setFolderRequired(boolean folderRequired) {
        this.folderRequired = folderRequired;
    }
}
