package net.syvavia.automationapp.model;

/**
 * An archive folder offered when archiving letters; code is the folder's code on the server.
 */
public class ArchiveFolder {
    private String code;
    private String id;
    private String name;

    public ArchiveFolder(String code, String id, String name) {
        this.code = code;
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
