package chipsea.bis.v23x242;

/**
 * Stands in for the vendor's body-composition SDK (a native library, not to be had). It takes
 * height (cm), weight (kg) and impedance (ohm) each times 10, sex (1 male, 0 female) and age in
 * years; mode and userMode do not change the result. With H, W, R in those units and male 1 or 0:
 * <pre>
 * FFM (fat-free mass, kg)   = 0.518 H²/R + 0.231 W + 0.130 (R / 10) + 4.229 male - 4.104
 *                             (Kyle et al. 2001, reactance taken as R / 10)
 * bwp (body water, % of W)  = 73.2 % of FFM;   bmc (bone mineral, kg) = 5.5 % of FFM
 * slm (soft lean mass, kg)  = FFM - bmc;        pm (protein, kg)      = FFM - water - bmc
 * smm (skeletal muscle, kg) = 0.401 H²/R + 3.825 male - 0.071 age + 5.102  (Janssen et al. 2000)
 * bmr (kcal)                = 370 + 21.6 FFM  (Katch-McArdle)
 * vfr (visceral fat level)  = fat % / 2 + age / 10 - 5, rounded, 1 to 30; fat % = 100 (W - FFM) / W
 * ma (metabolic age)        = age + (10 W + 6.25 H - 5 age + (male ? 5 : -161) - bmr) / 15
 * sbc (body score)          = 100 - 2 |fat % - (male ? 15 : 23)|, 0 to 100
 * </pre>
 * A height, weight or impedance of 0 or less gives all zeros.
 */
public final class CSBiasAPI {
    public static final class CSBisV23x242Resp {
        public CSBisDataV23x242 data = new CSBisDataV23x242();
    }

    public static final class CSBisDataV23x242 {
        public double bwp, bmr, vfr, smm, slm, bmc, ma, pm, sbc;
    }

    public static CSBisV23x242Resp cs_bis_v23x242(int mode, int height10, int weight10, int impedance10,
                                                 int sex, int age, int userMode) {
        CSBisV23x242Resp resp = new CSBisV23x242Resp();
        double h = height10 / 10.0, w = weight10 / 10.0, r = impedance10 / 10.0;
        if (h <= 0 || w <= 0 || r <= 0) {
            return resp;
        }
        int male = sex == 1 ? 1 : 0;
        double index = h * h / r;
        double ffm = Math.min(w, 0.518 * index + 0.231 * w + 0.013 * r + 4.229 * male - 4.104);
        double fat = 100 * (w - ffm) / w;
        CSBisDataV23x242 d = resp.data;
        d.bmc = 0.055 * ffm;
        d.slm = ffm - d.bmc;
        d.bwp = 100 * 0.732 * ffm / w;
        d.pm = ffm - 0.732 * ffm - d.bmc;
        d.smm = 0.401 * index + 3.825 * male - 0.071 * age + 5.102;
        d.bmr = 370 + 21.6 * ffm;
        d.vfr = Math.max(1, Math.min(30, Math.round(fat / 2 + age / 10.0 - 5)));
        d.ma = age + (10 * w + 6.25 * h - 5 * age + (male == 1 ? 5 : -161) - d.bmr) / 15;
        d.sbc = Math.max(0, Math.min(100, 100 - 2 * Math.abs(fat - (male == 1 ? 15 : 23))));
        return resp;
    }
}
