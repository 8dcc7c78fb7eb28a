package model;

/**
 * A body-fat reading from the scale's history.
 */
public class ScaleMeasurement {
    public String userId;
    public int gender;
    public int height;
    public int userMode;
    public int age;
    /** yyyy-MM-dd HH:mm:ss on the scale's clock. */
    public String dateTime;
    public int impedance;
    public float bodyFat;
    public float weight;
    public float bwp;
    public float bmr;
    public float vfr;
    public float slm;
    public float smm;
    public float bmc;
    public float ma;
    public float sbc;
    public float pm;
    public float bmi;
    public float activity;
    public String bodyFatUnit;
    public String weightUnit;
    public boolean saved;
    /** The last record of the upload. */
    public boolean finishFlag;
    public String deviceId;
    public String modelName;
}
