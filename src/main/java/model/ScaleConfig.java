package model;

/**
 * The user profile sent to the scale and used for live readings.
 */
public final class ScaleConfig {
    private static final ScaleConfig INSTANCE = new ScaleConfig();

    public static ScaleConfig getInstance() {
        return INSTANCE;
    }

    public String userId;
    /** 0 male, 1 female. */
    public int gender;
    public int height;
    public int age;
    public int userMode;
    /** The scale-side user id: hex digits, 2 per byte. */
    public String macAddress;
    public int status;
    public int flag;
    public float weight;
    public int resistance;
}
