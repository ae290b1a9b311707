/*
 * Realm-persisted text note of a follow-up: an int id, a followUpId, the text, a date string and a
 * combined sender name and post. All of them are set and read through plain accessors.
 */
package net.syvavia.automationapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LetterFollowUpText extends RealmObject {

    @PrimaryKey private int id;
    /**
     * A plain int, not a Realm link, so Realm checks no relation for it.
     */
    private int followUpId;
    private String text;
    /**
     * Kept as text; the model does no date parsing or ordering.
     */
    private String date;
    private String senderNameAndPost;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFollowUpId() {
        return followUpId;
    }

    public void setFollowUpId(int followUpId) {
        this.followUpId = followUpId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSenderNameAndPost() {
        return senderNameAndPost;
    }

    public void setSenderNameAndPost(String senderNameAndPost) {
        this.senderNameAndPost = senderNameAndPost;
    }
}
