/*
 * Declares a get and set pair for each of five Integer fields, so any of the counts or ids can
 * hold null as well as a number.
 */
package io.realm;

public interface FolderStatisticsRealmProxyInterface {
    public Integer realmGet$Count();
    public void realmSet$Count(Integer value);
    public Integer realmGet$EmployeePositionIdReceiver();
    public void realmSet$EmployeePositionIdReceiver(Integer value);
    public Integer realmGet$FolderKind();
    public void realmSet$FolderKind(Integer value);
    public Integer realmGet$Id();
    public void realmSet$Id(Integer value);
    public Integer realmGet$UnreadCount();
    public void realmSet$UnreadCount(Integer value);
}
