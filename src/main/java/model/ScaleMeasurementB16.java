package model;

/**
 * A live body-fat reading; a dateTime of 0-00-00 00:00:00 marks a weight still settling.
 */
public class ScaleMeasurementB16 {
    public String userId;
    public int gender;
    public int height;
    public int userMode;
    public int age;
    public String dateTime;
    public int impedance;
    public float weight;
    public float bodyFat;
    public float bwp;
    public float bmr;
    public float vfr;
    public float slm;
    public float smm;
    public float bmc;
    public float pm;
    public float bmi;
    public float sbc;
    public float ma;
    public int activity;
    public String bodyFatUnit;
    public String weightUnit;
    public boolean saved;
    /** Neither body fat nor impedance was measured. */
    public boolean invalid;
    public String deviceId;
    public String modelName;
}
