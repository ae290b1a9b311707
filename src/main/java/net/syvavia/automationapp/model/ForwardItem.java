/*
 * Holds one forward entry in memory only, outside Realm. It carries the receiver list, the text,
 * three integer letter settings, secret and SMS flags, a date-time string and a selection flag.
 * Every field has a plain getter and setter that performs no checks.
 */
package net.syvavia.automationapp.model;

import java.util.List;

public class ForwardItem {
    private List<ReceiverContact> receivers;
    private String text;
    private int letterType;
    private int letterPriority;
    private int letterForwardType;
    private boolean secret;
    private boolean sms;
    /**
     * Kept as a string; nothing here parses it or checks its format.
     */
    private String dateTime;
    /**
     * Not a constructor argument; it starts false and changes only through setSelected.
     */
    private boolean selected;

    public ForwardItem(List<ReceiverContact> receivers, String text, int letterType, int letterPriority, int letterForwardType, boolean secret, boolean sms, String dateTime) {
        // The caller's list reference is kept as is, so later changes to that list show through
        // getReceivers, and null is accepted.
        this.receivers = receivers;
        this.text = text;
        this.letterType = letterType;
        this.letterPriority = letterPriority;
        this.letterForwardType = letterForwardType;
        this.secret = secret;
        this.sms = sms;
        this.dateTime = dateTime;
        this.selected = false;
    }

    public List<ReceiverContact> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<ReceiverContact> receivers) {
        this.receivers = receivers;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLetterType() {
        return letterType;
    }

    public void setLetterType(int letterType) {
        this.letterType = letterType;
    }

    public int getLetterPriority() {
        return letterPriority;
    }

    public void setLetterPriority(int letterPriority) {
        this.letterPriority = letterPriority;
    }

    public int getLetterForwardType() {
        return letterForwardType;
    }

    public void setLetterForwardType(int letterForwardType) {
        this.letterForwardType = letterForwardType;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
