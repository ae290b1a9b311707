package net.syvavia.automationapp.model;

/**
 * A calendar whose events are shown beside the app's own: a device calendar, or a server one with
 * an id like "SERVER@12". color is an ARGB colour int.
 */
public class DeviceCalendar {
    private String id;
    private String name;
    private int color;

    public DeviceCalendar(String id, String name, int color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
