/*
 * Turns pairs of body-fat packets from a scale into one measurement object and hands it to a
 * listener on the main thread. Each parse method stores the first packet's 15 data bytes and the
 * second packet's 8 in the shared static buffer. It then reads date, weight, body fat, impedance
 * and activity from fixed offsets, converts the impedance, and calls CSBiasAPI.cs_bis_v23x242 for
 * the derived values. parseScalePacketA answers page types 157 and 158 with a ScaleMeasurementB16
 * built from ScaleConfig. parseScalePacketB answers 160 and 182 with a ScaleMeasurement built from
 * ScaleSettings.
 */
package app.scale;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.helpers.AppLog;

import callback.ScaleListener;

import chipsea.bis.v23x242.CSBiasAPI;

import time.TimeConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.HexUtils;

import model.ScaleConfig;
import model.ScaleMath;
import model.ScaleMeasurement;
import model.ScaleMeasurementB16;
import model.ScaleSettings;

public final class BodyFatAnalyzer {
    /**
     * This buffer is static, so all instances share it. Bytes 0..14 come from the first packet and
     * bytes 15..22 from the second. The second packet parses whatever bytes 0..14 last held, so
     * the first packet must arrive before it. After a rejected first packet the second is dropped.
     */
    public static final byte[] packetBuffer = new byte[23];
    /** Whether the latest first packet was accepted, so bytes 0..14 of packetBuffer hold it. */
    public static boolean firstPacketValid;
    public boolean waitUserInfoAck = true;
    /**
     * Handler on the main looper. Both parse methods post their finished measurement through it,
     * so listener callbacks run on the main thread whatever thread called the parser.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Epoch milliseconds of the last result from parseScalePacketA, taken from its date string, or
     * the current time if that string fails to parse.
     */
    public long measureTime;
    /**
     * Copied into every result. In parseScalePacketB it also goes to adjustWeight and decides
     * whether the impedance is converted.
     */
    public String modelName;
    public String deviceId;
    public byte[] rawPayload;
    /**
     * The posted tasks read this when they run, not when they are posted. If it is null at that
     * point, the result is dropped.
     */
    public ScaleListener listener;

    /**
     * Handles page 157 (first packet) and 158 (second packet) and ignores any other page type. The
     * first packet must be exactly 19 bytes and the second 12. In both, the data starts at payload
     * index 3, so the last byte of each payload is not copied.
     */
    public final void parseScalePacketA(int pageType, byte[] payload) {
        byte[] buf = packetBuffer;

        if (pageType == 157) {
            AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-\u8102\u80aa\u6d4b\u91cf\u7ed3\u679c(\u7b2c1\u5305)" + HexUtils.bytesToHex(payload));
            if (payload.length != 19) {
                AppLog.debug("ScaleBytesAnalysis", "\u7b2c1\u5305\u957f\u5ea6\u4e0d\u7b49\u4e8e19 \u662f\u9519\u8bef\u7684\u5305");
                firstPacketValid = false;
                return;
            } else {
                // Payload indices 3..17 go to buffer 0..14. Of these, only buffer 7..13, the date,
                // is read later.
                System.arraycopy(payload, 3, buf, 0, 15);
                firstPacketValid = true;
                return;
            }
        }
        if (pageType != 158) return;

        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-\u8102\u80aa\u6d4b\u91cf\u7ed3\u679c(\u7b2c2\u5305)" + HexUtils.bytesToHex(payload));
        int len2 = payload.length;
        if (len2 != 12) {
            AppLog.debug("ScaleBytesAnalysis", "\u7b2c2\u5305\u957f\u5ea6\u4e0d\u7b49\u4e8e12 \u662f\u9519\u8bef\u7684\u5305");
            return;
        }
        // firstPacketValid is not cleared after use, so each valid 158 packet after one accepted
        // 157 is parsed against the same first-packet bytes.
        if (!firstPacketValid) return;

        // Payload 3..10 fill buffer 15..22 with weight, body fat and impedance (two bytes each,
        // passed to bytesToInt with the higher index first), then activity and unit.
        System.arraycopy(payload, 3, buf, 15, 8);

        AppLog.debug("ScaleBytesAnalysis", "----\u89e3\u6790B16\u7684\u4f53\u8102\u6570\u636e");

        ScaleMath scaleMath = ScaleMath.INSTANCE;
        // Bytes 7..8 hold the year, and 9..13 hold month, day, hour, minute and second, each
        // masked to 0..255.
        int year = ScaleMath.bytesToInt(buf[8], buf[7]);
        int month = buf[9] & 0xff;
        int day = buf[10] & 0xff;
        int hour = buf[11] & 0xff;
        int min = buf[12] & 0xff;
        int sec = buf[13] & 0xff;

        // Builds a yyyy-MM-dd HH:mm:ss string with padZero on every field but the year. The same
        // pattern is parsed back below to set measureTime.
        String dateStr = new StringBuffer("" + year).append("-").append(ScaleMath.padZero("" + month)).append("-").append(ScaleMath.padZero("" + day)).append(" ").append(ScaleMath.padZero("" + hour)).append(":").append(ScaleMath.padZero("" + min)).append(":").append(ScaleMath.padZero("" + sec)).toString();

        // Weight and body fat arrive in tenths, so a raw 655 becomes 65.5.
        float weight = ScaleMath.bytesToInt(buf[16], buf[15]) / 10.0F;
        float bodyFatPct = ScaleMath.bytesToInt(buf[18], buf[17]) / 10.0F;
        int impedance = ScaleMath.bytesToInt(buf[20], buf[19]);
        int activityLevel = buf[21] & 0xff;
        // Selects weightUnit below. Codes other than 0, 1, 2 and 4 leave weightUnit as the new
        // object holds it.
        int unit = buf[22];

        ScaleConfig config = ScaleConfig.getInstance();

        // Convert the measured impedance into the value passed to the SDK
        int actualResistance = (impedance * 100 - 10000) / 103 - config.height;
        // All divisions are integer. With impedance 500 and height 170, actualResistance is 388-170 = 218.
        // With weight 65.5 the sum is 2620+13080+10000 = 25700, so resistance is 257 and the SDK
        // receives 2570.
        float sum = 40.0F * weight + actualResistance * 60 + 10000.0F;
        int resistance = (int)(sum * 1.0 / 100);

        // The SDK takes height, weight and impedance scaled by ten: height 170 gives 1700, weight
        // 65.5 gives 655 and resistance 257 gives 2570.
        int cmValue = config.height * 10;
        int weightKg = (int)(10.0F * weight);
        int correctedImpedance = resistance * 10;

        // Flips the stored gender, so 0 becomes 1 and 1 becomes 0.
        int genderParam = 1 - config.gender;

        // Age clamp to 18..80
        int ageInput = config.age;
        if (ageInput < 18) ageInput = 18;
        else if (ageInput > 80) ageInput = 80;
        // Only the SDK input is clamped. result2.age keeps the unclamped config.age.
        int ageParam = ageInput;

        float bwp = 0.0F, bmr = 0.0F, vfr = 0.0F, smm = 0.0F, slm = 0.0F, bmc = 0.0F, pm = 0.0F;
        int ma = 0, sbc = 0;

        try {
            // The response is stored in ScaleMath.INSTANCE.lastResponse as well as in resp, and pm
            // and sbc are read back through that shared field.
            CSBiasAPI.CSBisV23x242Resp resp = scaleMath.lastResponse = CSBiasAPI.cs_bis_v23x242(2, cmValue, weightKg, correctedImpedance, genderParam, ageParam, config.userMode);

            // Derived values come from the SDK only when the scale reported body fat above zero.
            if (bodyFatPct > 0.0F && ageParam >= 18) {
                bwp = (float)resp.data.bwp;
                bmr = (float)resp.data.bmr;
                vfr = (float)resp.data.vfr;
                smm = (float)resp.data.smm;
                slm = (float)resp.data.slm;
                bmc = (float)resp.data.bmc;
                ma = (int)resp.data.ma;
                // ma is kept within ten of the clamped age. With age 30, an SDK value of 45
                // becomes 40 and 12 becomes 20.
                if (Math.abs(ma - ageParam) > 10) {
                    ma = (ma > ageParam) ? ageParam + 10 : ageParam - 10;
                }
                ma = (ma < 0) ? 0 : ma;
                CSBiasAPI.CSBisDataV23x242 lastData = scaleMath.lastResponse.data;
                pm = (float)lastData.pm;
                sbc = (int)lastData.sbc;
                // ScaleMath.calcProtein combines the SDK's pm with the weight, and its result
                // replaces pm.
                pm = ScaleMath.calcProtein(pm, weight);
            } else {
                // No valid body fat reading: mark all derived values as unavailable
                bwp = -1.0F;
                bmr = -1.0F;
                vfr = -1.0F;
                smm = -1.0F;
                slm = -1.0F;
                bmc = -1.0F;
                pm = -1.0F;
            }
        } catch (Exception e) {
            // If the SDK throws, the derived values are marked unavailable as above, and the
            // result is still posted.
            e.printStackTrace();
            bwp = bmr = vfr = smm = slm = bmc = pm = -1.0F;
        }

        // BMI uses the unscaled weight and height. It is computed outside the try, so it is set
        // even when the SDK call throws.
        float bmiVal = ScaleMath.calcBmi(weight, config.height);
        AppLog.debug("ScaleAnalyzer", "---------BMI\u7684\u503c weight =" + weight + "---height=" + config.height + "----BMI=" + bmiVal);

        ScaleMeasurementB16 result2 = new ScaleMeasurementB16();
        result2.userId = config.userId;
        result2.gender = config.gender;
        result2.height = config.height;
        result2.userMode = config.userMode;
        result2.age = config.age;
        // Results from this path are marked unsaved, while parseScalePacketB marks its results
        // saved.
        result2.saved = false;
        result2.dateTime = dateStr;
        result2.impedance = impedance;
        // roundValue is applied to every numeric field, including the -1 markers.
        result2.weight = ScaleMath.roundValue(weight);
        result2.bodyFat = ScaleMath.roundValue(bodyFatPct);
        result2.bwp = ScaleMath.roundValue(bwp);
        result2.bmr = ScaleMath.roundValue(bmr);
        result2.vfr = ScaleMath.roundValue(vfr);
        result2.slm = ScaleMath.roundValue(slm);
        result2.smm = ScaleMath.roundValue(smm);
        result2.bmc = ScaleMath.roundValue(bmc);
        result2.pm = ScaleMath.roundValue(pm);
        result2.bmi = ScaleMath.roundValue(bmiVal);
        result2.sbc = ScaleMath.roundValue(sbc);
        result2.activity = (int)ScaleMath.roundValue(activityLevel);
        result2.ma = ScaleMath.roundValue(ma);
        if (unit == 0) result2.weightUnit = "kg";
        else if (unit == 1) result2.weightUnit = "lb";
        else if (unit == 2) result2.weightUnit = "st";
        else if (unit == 4) result2.weightUnit = "\u65a4";
        result2.deviceId = this.deviceId;
        result2.modelName = this.modelName;

        // Parse date
        String dateString = result2.dateTime;
        Date now = TimeConstants.sharedDate;
        try {
            // A new formatter is made per call. The string is read in the default time zone, so
            // measureTime is that local time converted to epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            now = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            now = new Date();
        }
        long epochMillis = now.getTime();
        this.measureTime = epochMillis;

        // MeasurementPostTask delivers the result through onMeasurementB16 if a listener is set
        // when it runs.
        this.mainHandler.post(new MeasurementPostTask(this, result2));
    }

    /**
     * Same two-packet scheme as parseScalePacketA on page types 160 and 182, sharing the same
     * buffer and flag. A 157 packet followed by a valid 182 packet is therefore also combined.
     */
    public final void parseScalePacketB(int pageType, byte[] payload) {
        byte[] buf = packetBuffer;
        if (pageType == 160) {
            AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-\u8102\u80aa\u6d4b\u91cf\u7ed3\u679c(\u7b2c1\u5305)" + HexUtils.bytesToHex(payload));
            if (payload.length != 19) {
                AppLog.debug("ScaleBytesAnalysis", "\u7b2c1\u5305\u957f\u5ea6\u4e0d\u7b49\u4e8e19 \u662f\u9519\u8bef\u7684\u5305");
                firstPacketValid = false;
            } else {
                System.arraycopy(payload, 3, buf, 0, 15);
                firstPacketValid = true;
            }
        } else if (pageType == 182) {
            AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-\u8102\u80aa\u6d4b\u91cf\u7ed3\u679c(\u7b2c2\u5305)" + HexUtils.bytesToHex(payload));
            int len2 = payload.length;
            if (len2 != 12) {
                AppLog.debug("ScaleBytesAnalysis", "\u7b2c2\u5305\u957f\u5ea6\u4e0d\u7b49\u4e8e12 \u662f\u9519\u8bef\u7684\u5305");
                return;
            }
            if (!firstPacketValid) return;
            System.arraycopy(payload, 3, buf, 15, 8);

            ScaleMath scaleMath = ScaleMath.INSTANCE;
            String model = this.modelName;
            AppLog.debug("ScaleAnalyzer", "----getMeasureResult\u89e3\u6790\u7684\u6570\u636e=" + HexUtils.bytesToHex(buf));
            int year = ScaleMath.bytesToInt(buf[8], buf[7]);
            int month = buf[9] & 0xff;
            int day = buf[10] & 0xff;
            int hour = buf[11] & 0xff;
            int min = buf[12] & 0xff;
            int sec = buf[13] & 0xff;
            // The weight goes through ScaleMath.adjustWeight with the model name first, so BMI,
            // the SDK input and the result all use the adjusted value.
            float weight = ScaleMath.adjustWeight(ScaleMath.bytesToInt(buf[16], buf[15]) / 10.0F, model);
            float bf = ScaleMath.bytesToInt(buf[18], buf[17]) / 10.0F;
            int impedance = ScaleMath.bytesToInt(buf[20], buf[19]);
            int activity = buf[21] & 0xff;
            String dateStr = new StringBuffer("" + year).append("-").append(ScaleMath.padZero("" + month)).append("-").append(ScaleMath.padZero("" + day)).append(" ").append(ScaleMath.padZero("" + hour)).append(":").append(ScaleMath.padZero("" + min)).append(":").append(ScaleMath.padZero("" + sec)).toString();

            // These models report an impedance that has to be converted before it is passed to the SDK
            int sdkImpedance = impedance;
            // Models are matched by exact name, including the non-breaking spaces in the second.
            // Any other model passes the raw impedance to the SDK.
            if (TextUtils.equals(model, "Body Fat-B16") || TextUtils.equals(model, "Heart\u00a0Rate\u00a0Scale")) {
                AppLog.debug("ScaleAnalyzer", "\u6536\u5230\u7684\u963b\u6297=" + impedance);
                // Unlike parseScalePacketA, 10000 is added here. Impedance 500 gives 60000/103 =
                // 582, and with height 170 that leaves 412. With weight 65.5 the sum is
                // 2620+24720+10000 = 37340, so sdkImpedance is 373 and the SDK receives 3730.
                int resistPart = (impedance * 100 + 10000) / 103;
                ScaleConfig config = ScaleConfig.getInstance();
                int actualResistance = resistPart - config.height;
                AppLog.debug("ScaleAnalyzer", "\u5b9e\u6d4b\u963b\u6297=" + actualResistance);
                float sum = 40.0F * weight + actualResistance * 60 + 10000.0F;
                sdkImpedance = (int)(sum * 1.0 / 100);
                AppLog.debug("ScaleAnalyzer", "\u4f20\u5165sdk\u7684 \u52a0\u5bc6\u963b\u6297=" + sdkImpedance);
            }

            // Creates the shared ScaleSettings on first use if it is still null.
            if (ScaleSettings.instance == null) {
                synchronized (ScaleConfig.class) {
                    ScaleSettings.instance = new ScaleSettings();
                }
            }
            ScaleSettings settings = ScaleSettings.instance;

            ScaleMeasurement scaleMeasurement = new ScaleMeasurement();
            scaleMeasurement.userId = settings.userId;
            scaleMeasurement.gender = settings.gender;
            scaleMeasurement.height = settings.height;
            scaleMeasurement.userMode = settings.userMode;
            scaleMeasurement.age = settings.age;
            scaleMeasurement.dateTime = dateStr;
            // The raw impedance is stored, not the converted SDK value.
            scaleMeasurement.impedance = impedance;

            // Only the SDK input is clamped to 18..80. scaleMeasurement.age keeps the stored age.
            int age = scaleMeasurement.age;
            if (age < 18) age = 18;
            else if (age > 80) age = 80;

            // Uses the same scaling as parseScalePacketA: height, weight and sdkImpedance times
            // ten, and gender flipped.
            CSBiasAPI.CSBisV23x242Resp resp = scaleMath.lastResponse = CSBiasAPI.cs_bis_v23x242(2, scaleMeasurement.height * 10, (int)(weight * 10.0F), sdkImpedance * 10, 1 - scaleMeasurement.gender, age, scaleMeasurement.userMode);

            float bwp = 0.0F, bmr = 0.0F, vfr = 0.0F, smm = 0.0F, slm = 0.0F, bmc = 0.0F, pm = 0.0F;
            int ma = 0, sbc = 0;
            // When body fat is zero or less, the derived fields keep their initial 0 instead of
            // the -1 used by parseScalePacketA.
            if (bf > 0.0F && age >= 18) {
                CSBiasAPI.CSBisDataV23x242 data = resp.data;
                bwp = (float)data.bwp;
                bmr = (float)data.bmr;
                vfr = (float)data.vfr;
                smm = (float)data.smm;
                slm = (float)data.slm;
                bmc = (float)data.bmc;
                ma = (int)data.ma;
                // ma is held within ten of the clamped age, the same as in parseScalePacketA.
                if (Math.abs(ma - age) > 10) {
                    ma = (ma > age) ? age + 10 : age - 10;
                }
                ma = (ma < 0) ? 0 : ma;
                CSBiasAPI.CSBisDataV23x242 lastData = scaleMath.lastResponse.data;
                float rawPm = (float)lastData.pm;
                sbc = (int)lastData.sbc;
                pm = ScaleMath.calcProtein(rawPm, weight);
            }

            float bmi = ScaleMath.calcBmi(weight, scaleMeasurement.height);
            AppLog.debug("ScaleAnalyzer", "---------BMI\u7684\u503c weight =" + weight + "---height=" + scaleMeasurement.height + "----BMI=" + bmi);

            scaleMeasurement.bodyFat = ScaleMath.roundValue(bf);
            scaleMeasurement.weight = ScaleMath.roundValue(weight);
            scaleMeasurement.bwp = ScaleMath.roundValue(bwp);
            scaleMeasurement.bmr = ScaleMath.roundValue(bmr);
            scaleMeasurement.vfr = ScaleMath.roundValue(vfr);
            scaleMeasurement.slm = ScaleMath.roundValue(slm);
            scaleMeasurement.smm = ScaleMath.roundValue(smm);
            scaleMeasurement.bmc = ScaleMath.roundValue(bmc);
            scaleMeasurement.ma = ScaleMath.roundValue(ma);
            scaleMeasurement.sbc = ScaleMath.roundValue(sbc);
            scaleMeasurement.pm = ScaleMath.roundValue(pm);
            scaleMeasurement.bmi = ScaleMath.roundValue(bmi);
            // Units are fixed here, body fat in percent and weight in kg. The unit byte in buffer
            // 22 is not read on this path.
            scaleMeasurement.bodyFatUnit = "%";
            scaleMeasurement.weightUnit = "kg";
            scaleMeasurement.activity = ScaleMath.roundValue(activity);
            scaleMeasurement.saved = true;
            scaleMeasurement.deviceId = this.deviceId;
            scaleMeasurement.modelName = this.modelName;

            // BodyFatMeasurementRetryTask calls onBodyFatMeasurement if a listener is set when it
            // runs on the main thread.
            this.mainHandler.post(new BodyFatMeasurementRetryTask(this, scaleMeasurement));
        }
    }
}
