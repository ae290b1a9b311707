/*
 * Stores image content in Realm keyed by urlCode, with a single content string that getFile treats
 * as a file path.
 */
package net.syvavia.automationapp.model;

import io.realm.ImageDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.File;

public class ImageData extends RealmObject implements ImageDataRealmProxyInterface {

    @PrimaryKey
    private String urlCode;
    private String content;

    public ImageData() {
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

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    /**
     * Unlike FileData.getFile, there is no catch here, so null content throws NullPointerException
     * to the caller.
     */
    public File getFile() {
        return new File(getContent());
    }

    /**
     * Writes the same content field as setContent, so the two setters have the same effect.
     */
    public void setFileUri(String content) {
        realmSet$content(content);
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$urlCode() {
        return urlCode;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$urlCode(String urlCode) {
        this.urlCode = urlCode;
    }
}
