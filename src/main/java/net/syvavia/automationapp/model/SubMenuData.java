package net.syvavia.automationapp.model;

/**
 * A letter folder of the navigation menu. parent is the id of the parent folder, null or "null"
 * for a root folder.
 */
public class SubMenuData {
    private String id;
    private String code;
    private String name;
    private String parent;
    private boolean hasChild;

    public SubMenuData(String id, String code, String name, String parent, boolean hasChild) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.parent = parent;
        this.hasChild = hasChild;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }
}
