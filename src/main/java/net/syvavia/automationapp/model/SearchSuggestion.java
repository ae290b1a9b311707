package net.syvavia.automationapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A past search text offered again as a suggestion; the text is its own key, so a search made
 * twice is stored once.
 */
public class SearchSuggestion extends RealmObject {

    @PrimaryKey
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
