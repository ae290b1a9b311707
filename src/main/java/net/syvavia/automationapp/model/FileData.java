/*
 * Records a local file in Realm keyed by urlCode, paired with a file path and a hash, and turns
 * the path into a java.io.File on request. Like the other models, field access goes through the
 * realmGet$/realmSet$ pair.
 */
package net.syvavia.automationapp.model;

import io.realm.FileDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.File;

public class FileData extends RealmObject implements FileDataRealmProxyInterface {
    @Ignore
    public static final FileData EMPTY = new FileData();
    @PrimaryKey
    private String urlCode;
    private String filePath;
    private String hash;

    public FileData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUrlCode() {
        return realmGet$urlCode();
    }

    public void setUrlCode(String urlCode) {
        realmSet$urlCode(urlCode);
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public String getHash() {
        return realmGet$hash();
    }

    public void setHash(String hash) {
        realmSet$hash(hash);
    }

    /**
     * A null path makes the File constructor throw NullPointerException, which is caught here so
     * the caller gets null instead. Any non-null path yields a File, even one that names no
     * existing file.
     */
    public File getFile() {
        try {
            return new File(getFilePath());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public String realmGet$hash() {
        return hash;
    }

    @Override
    public String realmGet$urlCode() {
        return urlCode;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void realmSet$hash(String hash) {
        this.hash = hash;
    }

    @Override
    public void realmSet$urlCode(String urlCode) {
        this.urlCode = urlCode;
    }
}
