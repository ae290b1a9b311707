/*
 * Realm-persisted signature entry for an employee, holding a signature ID, a display name, the
 * owner position ID and its name, and flags for whether a sign image exists and whether the entry
 * is external or indoor. The fields are only set and read through accessors, with no logic of
 * their own.
 */
package net.syvavia.automationapp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Signature extends RealmObject {

    /**
     * Field names start with capitals, and Realm uses field names as column names, so renaming one
     * changes the stored schema.
     */
    private String EmployeePositionSignatureId;
    private boolean HasSignImage;
    private String Name;
    private boolean IsExternal;
    private boolean IsIndoor;
    /**
     * EmployeeId, not the signature ID, is the primary key, so the store holds at most one
     * Signature per employee and a second one with the same EmployeeId cannot exist as a separate
     * row.
     */
    @PrimaryKey
    private String EmployeeId;
    private String EmployeePositionIdOwner;
    private String EmployeePositionIdOwnerName;


    public boolean isHasSignImage() {
        return HasSignImage;
    }

    public void setHasSignImage(boolean hasSignImage) {
        HasSignImage = hasSignImage;
    }

    public boolean isExternal() {
        return IsExternal;
    }

    public void setExternal(boolean external) {
        IsExternal = external;
    }

    public boolean isIndoor() {
        return IsIndoor;
    }

    public void setIndoor(boolean indoor) {
        IsIndoor = indoor;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public String getEmployeePositionIdOwner() {
        return EmployeePositionIdOwner;
    }

    public void setEmployeePositionIdOwner(String employeePositionIdOwner) {
        EmployeePositionIdOwner = employeePositionIdOwner;
    }

    public String getEmployeePositionIdOwnerName() {
        return EmployeePositionIdOwnerName;
    }

    public void setEmployeePositionIdOwnerName(String employeePositionIdOwnerName) {
        EmployeePositionIdOwnerName = employeePositionIdOwnerName;
    }

    public String getEmployeePositionSignatureId() {
        return EmployeePositionSignatureId;
    }

    public void setEmployeePositionSignatureId(String employeePositionSignatureId) {
        EmployeePositionSignatureId = employeePositionSignatureId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
