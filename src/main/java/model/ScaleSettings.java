package model;

/**
 * The user profile applied to history readings.
 */
public final class ScaleSettings {
    public static ScaleSettings instance;

    public String userId;
    public int gender;
    public int height;
    public int userMode;
    public int age;
}
