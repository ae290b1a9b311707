/*
 * Realm-persisted follow-up entry for a letter, keyed by an int id, storing sender and receiver
 * names, avatar URLs, a letter type and a done value. Every member is a pass-through accessor.
 */
package net.syvavia.automationapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LetterFollowUp extends RealmObject {

    /**
     * An int key defaults to 0, so each object must get its own id before it is stored; two
     * objects left unset would share key 0.
     */
    @PrimaryKey private int id;
    private String letterCode;
    private String receiverName;
    private String letterType;
    private String senderName;
    private String receiverAvatarUrl;
    private String senderAvatarUrl;
    private int done;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    /**
     * Returns the stored int itself, not a boolean, despite the is prefix; any value other than 0
     * reaches the caller unchanged.
     */
    public int isDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLetterCode() {
        return letterCode;
    }

    public void setLetterCode(String letterCode) {
        this.letterCode = letterCode;
    }

    public String getReceiverAvatarUrl() {
        return receiverAvatarUrl;
    }

    public void setReceiverAvatarUrl(String receiverAvatarUrl) {
        this.receiverAvatarUrl = receiverAvatarUrl;
    }

    public String getLetterType() {
        return letterType;
    }

    public void setLetterType(String letterType) {
        this.letterType = letterType;
    }

    public String getSenderAvatarUrl() {
        return senderAvatarUrl;
    }

    public void setSenderAvatarUrl(String senderAvatarUrl) {
        this.senderAvatarUrl = senderAvatarUrl;
    }
}
