package net.syvavia.automationapp.model;

import org.json.JSONObject;

/**
 * Trial status object
 */
public class TrialStatus {

    /**
     * initialize a TrialStatus object
     * @param isNew the "IsNew" flag of the trial
     * @param daysLeft the days left of the trial
     */
    public TrialStatus(boolean isNew, int daysLeft) {
        this.isNew = isNew;
        this.daysLeft = daysLeft;
    }

    /**
     * Parse the given JSON and return a new TrialStatus object
     * @param jsonObject the JSONObject to parse
     * @return TrialStatus
     */
    public static TrialStatus parseJson(JSONObject jsonObject) {
        // optBoolean and optInt fall back to false and 0 when a key is missing or cannot be
        // converted. A reply without these fields reads as a trial that is not new with zero days
        // left.
        return new TrialStatus(jsonObject.optBoolean("IsNew"), jsonObject.optInt("DaysLeft"));
    }

    boolean isNew;
    int daysLeft;

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }
}
