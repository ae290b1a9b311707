package net.syvavia.automationapp.model;

/**
 * A Persian month: its name, year, number (1 to 12) and the drawable shown in its header (0 for
 * none).
 */
public class CalendarMonth {
    private String name;
    private int year;
    private int imageResId;
    private int number;

    public CalendarMonth(String name, int year, int imageResId, int number) {
        this.name = name;
        this.year = year;
        this.imageResId = imageResId;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public int getYear() {
        return year;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getNumber() {
        return number;
    }
}
