/*
 * Represents one letter folder as a Realm row keyed by Code, with a child flag, the folder id, a
 * parent id and a display name. It can be built empty, filled from a server JSON object, or set up
 * as a fixed placeholder folder whose code is "-1" and whose ids are -1. All field values pass
 * through the realmGet$/realmSet$ pair.
 */
package net.syvavia.automationapp.model;

import io.realm.FolderListRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class FolderList  extends RealmObject implements FolderListRealmProxyInterface {

    /**
     * Every field below uses a boxed type, so each can be null on an object that was never filled
     * in.
     */
    @PrimaryKey
    private String Code;
    private Boolean HasChild;
    private Integer LetterFolderId;
    private Integer LetterFolderIdParent;
    private String Name;

    /**
     * Each JSON getter throws JSONException if its key is absent or cannot be converted, so no
     * partly filled object is returned. LetterFolderIdParent is not read here and stays null.
     */
    public FolderList(JSONObject jsonObject) throws JSONException {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$Code(jsonObject.getString("Code"));
        realmSet$HasChild(jsonObject.getBoolean("HasChild"));
        realmSet$LetterFolderId(jsonObject.getInt("LetterFolderId"));
        realmSet$Name(jsonObject.getString("Name"));
    }

    public FolderList() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * When defaultFolder is false, every field stays null; passing null throws
     * NullPointerException when the if test unboxes it.
     */
    public FolderList(Boolean defaultFolder) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        if (defaultFolder){
            // Code is the primary key, so every placeholder shares the key "-1" and at most one of
            // them can be stored as a row.
            realmSet$Code("-1");
            realmSet$HasChild(false);
            realmSet$LetterFolderId(-1);
            realmSet$LetterFolderIdParent(-1);
            realmSet$Name("بدون پرونده");
        }
    }

    public String getCode() {
        return realmGet$Code();
    }

    public void setCode(String code) {
        realmSet$Code(code);
    }

    public Boolean getHasChild() {
        return realmGet$HasChild();
    }

    public void setHasChild(Boolean hasChild) {
        realmSet$HasChild(hasChild);
    }

    public Integer getLetterFolderId() {
        return realmGet$LetterFolderId();
    }

    public void setLetterFolderId(Integer letterFolderId) {
        realmSet$LetterFolderId(letterFolderId);
    }

    public Integer getLetterFolderIdParent() {
        return realmGet$LetterFolderIdParent();
    }

    public void setLetterFolderIdParent(Integer letterFolderIdParent) {
        realmSet$LetterFolderIdParent(letterFolderIdParent);
    }

    public String getName() {
        return realmGet$Name();
    }

    public void setName(String name) {
        realmSet$Name(name);
    }

    @Override
    public String realmGet$Code() {
        return Code;
    }

    @Override
    public Boolean realmGet$HasChild() {
        return HasChild;
    }

    @Override
    public Integer realmGet$LetterFolderId() {
        return LetterFolderId;
    }

    @Override
    public Integer realmGet$LetterFolderIdParent() {
        return LetterFolderIdParent;
    }

    @Override
    public String realmGet$Name() {
        return Name;
    }

    @Override
    public void realmSet$Code(String Code) {
        this.Code = Code;
    }

    @Override
    public void realmSet$HasChild(Boolean HasChild) {
        this.HasChild = HasChild;
    }

    @Override
    public void realmSet$LetterFolderId(Integer LetterFolderId) {
        this.LetterFolderId = LetterFolderId;
    }

    @Override
    public void realmSet$LetterFolderIdParent(Integer LetterFolderIdParent) {
        this.LetterFolderIdParent = LetterFolderIdParent;
    }

    @Override
    public void realmSet$Name(String Name) {
        this.Name = Name;
    }
}
