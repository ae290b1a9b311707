/*
 * Holds one reminder of the device as a Realm row. The public getters and setters never touch the
 * fields directly: each goes through the matching realmGet$ or realmSet$ method. On a
 * Realm-managed proxy the overriding accessor then reads or writes the stored row, while on a
 * plain object the field itself is used. The id has no public setter, so it can only be set
 * through realmSet$id.
 */
package net.syvavia.automationapp.model;

import io.realm.AlarmDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * A reminder scheduled on the device. id is the alarm's request code (the server's reminder id
 * for letter reminders), date reads "year/month/day hour:minute", and done, seen and sound are
 * 0/1 flags.
 */
public class AlarmData extends RealmObject implements AlarmDataRealmProxyInterface {

    /**
     * Primary key, so Realm keeps at most one AlarmData per id, and two alarms with the same
     * request code cannot be stored side by side.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String date;
    private String letterCode;
    private int done;
    private int seen;
    private int sound;

    public AlarmData() {
        // Only a Realm proxy instance passes this check and gets its object context attached
        // before any accessor runs; a plain new AlarmData() skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public String getLetterCode() {
        return realmGet$letterCode();
    }

    public void setLetterCode(String letterCode) {
        realmSet$letterCode(letterCode);
    }

    /**
     * Returns the 0/1 flag as an int rather than a boolean, so a test must compare it with a
     * number.
     */
    public int isDone() {
        return realmGet$done();
    }

    public void setDone(int done) {
        realmSet$done(done);
    }

    public void setSound(int sound) {
        realmSet$sound(sound);
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$done() {
        return done;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$letterCode() {
        return letterCode;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$seen() {
        return seen;
    }

    @Override
    public int realmGet$sound() {
        return sound;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$done(int done) {
        this.done = done;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$letterCode(String letterCode) {
        this.letterCode = letterCode;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$seen(int seen) {
        this.seen = seen;
    }

    @Override
    public void realmSet$sound(int sound) {
        this.sound = sound;
    }
}
