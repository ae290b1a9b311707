/*
 * Holds per-folder counters as a Realm row keyed by Id: a total count, an unread count, a folder
 * kind and a receiver id. Each constructor first writes the defaults, which are -1 for Count,
 * EmployeePositionIdReceiver, FolderKind and Id and 0 for UnreadCount. It then overwrites
 * whichever values it was given.
 */
package net.syvavia.automationapp.model;

import io.realm.FolderStatisticsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class FolderStatistics extends RealmObject implements FolderStatisticsRealmProxyInterface {

    /**
     * Because of the -1 default, a new object has a key value before a real id is set, and any two
     * default-built objects share the key -1.
     */
    @PrimaryKey
    private Integer Id;
    private Integer Count;
    private Integer EmployeePositionIdReceiver;
    private Integer FolderKind;
    private Integer UnreadCount;

    public FolderStatistics() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$Count(-1);
        realmSet$EmployeePositionIdReceiver(-1);
        realmSet$FolderKind(-1);
        realmSet$Id(-1);
        // UnreadCount starts at 0 while the others start at -1, so an object with no data reports
        // zero unread items.
        realmSet$UnreadCount(0);
    }

    public FolderStatistics(Integer id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$Count(-1);
        realmSet$EmployeePositionIdReceiver(-1);
        realmSet$FolderKind(-1);
        realmSet$Id(-1);
        realmSet$UnreadCount(0);
        // The defaults first set Id to -1 and this line replaces it; if id is null, the key ends
        // up null, not -1.
        realmSet$Id(id);
    }

    public FolderStatistics(Integer Count, Integer EmployeePositionIdReceiver, Integer FolderKind, Integer Id, Integer UnreadCount) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$Count(-1);
        realmSet$EmployeePositionIdReceiver(-1);
        realmSet$FolderKind(-1);
        realmSet$Id(-1);
        realmSet$UnreadCount(0);
        // Every default above is overwritten, so a null argument stays null instead of keeping its
        // default. For example, (5, 3, 1, 10, null) gives UnreadCount null, not 0.
        realmSet$Count(Count);
        realmSet$EmployeePositionIdReceiver(EmployeePositionIdReceiver);
        realmSet$FolderKind(FolderKind);
        realmSet$Id(Id);
        realmSet$UnreadCount(UnreadCount);
    }

    public Integer getCount() {
        return realmGet$Count();
    }

    public void setCount(Integer Count) {
        realmSet$Count(Count);
    }

    public Integer getEmployeePositionIdReceiver() {
        return realmGet$EmployeePositionIdReceiver();
    }

    public void setEmployeePositionIdReceiver(Integer EmployeePositionIdReceiver) {
        realmSet$EmployeePositionIdReceiver(EmployeePositionIdReceiver);
    }

    public Integer getFolderKind() {
        return realmGet$FolderKind();
    }

    public void setFolderKind(Integer FolderKind) {
        realmSet$FolderKind(FolderKind);
    }

    public Integer getId() {
        return realmGet$Id();
    }

    public void setId(Integer Id) {
        realmSet$Id(Id);
    }

    public Integer getUnreadCount() {
        return realmGet$UnreadCount();
    }

    public void setUnreadCount(Integer UnreadCount) {
        realmSet$UnreadCount(UnreadCount);
    }

    @Override
    public Integer realmGet$Count() {
        return Count;
    }

    @Override
    public Integer realmGet$EmployeePositionIdReceiver() {
        return EmployeePositionIdReceiver;
    }

    @Override
    public Integer realmGet$FolderKind() {
        return FolderKind;
    }

    @Override
    public Integer realmGet$Id() {
        return Id;
    }

    @Override
    public Integer realmGet$UnreadCount() {
        return UnreadCount;
    }

    @Override
    public void realmSet$Count(Integer Count) {
        this.Count = Count;
    }

    @Override
    public void realmSet$EmployeePositionIdReceiver(Integer EmployeePositionIdReceiver) {
        this.EmployeePositionIdReceiver = EmployeePositionIdReceiver;
    }

    @Override
    public void realmSet$FolderKind(Integer FolderKind) {
        this.FolderKind = FolderKind;
    }

    @Override
    public void realmSet$Id(Integer Id) {
        this.Id = Id;
    }

    @Override
    public void realmSet$UnreadCount(Integer UnreadCount) {
        this.UnreadCount = UnreadCount;
    }
}
