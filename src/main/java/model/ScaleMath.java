package model;

import chipsea.bis.v23x242.CSBiasAPI;

/**
 * Arithmetic shared by the frame parsers; INSTANCE keeps the last body-composition response.
 */
public final class ScaleMath {
    public static final ScaleMath INSTANCE = new ScaleMath();
    public CSBiasAPI.CSBisV23x242Resp lastResponse;

    /** Two frame bytes as an unsigned 16-bit value, high byte first. */
    public static int bytesToInt(byte hi, byte lo) {
        return (hi & 0xff) << 8 | lo & 0xff;
    }

    public static String padZero(String s) {
        return s.length() < 2 ? "0" + s : s;
    }

    /** Protein mass as a percentage of the body weight. */
    public static float calcProtein(float proteinMass, float weightKg) {
        return weightKg > 0 ? proteinMass / weightKg * 100 : 0;
    }

    public static float calcBmi(float weightKg, int heightCm) {
        return heightCm > 0 ? weightKg / (heightCm / 100F * heightCm / 100F) : 0;
    }

    /** One decimal, for display. */
    public static float roundValue(float value) {
        return Math.round(value * 10) / 10F;
    }

    /** The weight as the scale model reports it; no known model needs a correction. */
    public static float adjustWeight(float weightKg, String modelName) {
        return weightKg;
    }
}
