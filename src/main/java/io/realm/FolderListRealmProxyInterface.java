/*
 * Declares a get and set pair for each of five fields: the String Code and Name, the Boolean
 * HasChild and the Integer folder id and parent id.
 */
package io.realm;

public interface FolderListRealmProxyInterface {
    public String realmGet$Code();
    public void realmSet$Code(String value);
    public Boolean realmGet$HasChild();
    public void realmSet$HasChild(Boolean value);
    public Integer realmGet$LetterFolderId();
    public void realmSet$LetterFolderId(Integer value);
    public Integer realmGet$LetterFolderIdParent();
    public void realmSet$LetterFolderIdParent(Integer value);
    public String realmGet$Name();
    public void realmSet$Name(String value);
}
