package net.syvavia.automationapp.model;

/**
 * A title and value pair shown in the letter information list.
 */
public class LetterInfoItem {
    private String title;
    private String text;

    public LetterInfoItem(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
