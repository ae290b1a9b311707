package net.syvavia.automationapp.model;

/**
 * One row of a choice dialog: a position id, its label, whether it is ticked and, for the
 * compose settings lists, the server key the row stands for.
 */
public class AlertListItem {
    private int id;
    private String text;
    private boolean selected;
    private String key;

    public AlertListItem(int id, String text, boolean selected) {
        this(id, text, selected, null);
    }

    public AlertListItem(int id, String text, boolean selected, String key) {
        this.id = id;
        this.text = text;
        this.selected = selected;
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }
}
