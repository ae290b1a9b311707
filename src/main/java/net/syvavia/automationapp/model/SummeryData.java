/*
 * Realm-persisted summary of a person keyed by id, holding a name, a position and a position code,
 * with plain accessors and no other behaviour.
 */
package net.syvavia.automationapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SummeryData extends RealmObject {


    /**
     * Primary key: id must be unique among stored SummeryData rows.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String position;
    private String positionCode;

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

}
