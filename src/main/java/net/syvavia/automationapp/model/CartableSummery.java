package net.syvavia.automationapp.model;

import io.realm.RealmObject;

/**
 * One counter tile of a dashboard summary (unread, urgent, total...). Six rows share the
 * summeryId of their summary, so there is no primary key; img names the tile the count goes to.
 */
public class CartableSummery extends RealmObject {

    private String summeryId;
    private String count;
    private String img;
    private String title;

    public void setSummeryId(String summeryId) {
        this.summeryId = summeryId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
