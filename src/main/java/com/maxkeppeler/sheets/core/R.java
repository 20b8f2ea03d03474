package com.maxkeppeler.sheets.core;

/**
 * Constants and resources of the <b>core</b> package in the library.
 */
public final class R {

    private R() {}

    public static final class dimen {
        // An android dimension resource for the max allowed height of the dynamic content.
        public static final int scd_dynamic_content_max_height = 2131165344;

        // An android dimension resource for the size 25.
        public static final int scd_small_25 = 2131165372;

        // An android dimension resource for the size 50.
        public static final int scd_small_50 = 2131165373;

        // An android dimension resource for the size 75.
        public static final int scd_small_75 = 2131165374;

        // An android dimension resource for the size 100.
        public static final int scd_small_100 = 2131165369;

        // An android dimension resource for the size 125.
        public static final int scd_small_125 = 2131165370;

        // An android dimension resource for the size 150.
        public static final int scd_small_150 = 2131165371;

        // An android dimension resource for the size 50.
        public static final int scd_size_50 = 2131165368;

        // An android dimension resource for the size 100.
        public static final int scd_size_100 = 2131165357;

        // An android dimension resource for the size 125.
        public static final int scd_size_125 = 2131165358;

        // An android dimension resource for the size 150.
        public static final int scd_size_150 = 2131165359;

        // An android dimension resource for the size 175.
        public static final int scd_size_175 = 2131165360;

        // An android dimension resource for the size 200.
        public static final int scd_size_200 = 2131165361;

        // An android dimension resource for the size 225.
        public static final int scd_size_225 = 2131165362;

        // An android dimension resource for the size 250.
        public static final int scd_size_250 = 2131165363;

        // An android dimension resource for the size 275.
        public static final int scd_size_275 = 2131165364;

        // An android dimension resource for the size 300.
        public static final int scd_size_300 = 2131165365;

        // An android dimension resource for the size 325.
        public static final int scd_size_325 = 2131165366;

        // An android dimension resource for the size 350.
        public static final int scd_size_350 = 2131165367;

        // An android dimension resource for the size 100.
        public static final int scd_normal_100 = 2131165353;

        // An android dimension resource for the size 125.
        public static final int scd_normal_125 = 2131165354;

        // An android dimension resource for the size 150.
        public static final int scd_normal_150 = 2131165355;

        // An android dimension resource for the size 175.
        public static final int scd_normal_175 = 2131165356;

        // An android dimension resource for the size 100.
        public static final int scd_large_100 = 2131165345;

        // An android dimension resource for the size 125.
        public static final int scd_large_125 = 2131165346;

        // An android dimension resource for the size 150.
        public static final int scd_large_150 = 2131165347;

        // An android dimension resource for the size 175.
        public static final int scd_large_175 = 2131165348;

        // An android dimension resource for the size 200.
        public static final int scd_large_200 = 2131165349;

        // An android dimension resource for the size 225.
        public static final int scd_large_225 = 2131165350;

        // An android dimension resource for the size 250.
        public static final int scd_large_250 = 2131165351;

        // An android dimension resource for the size 400.
        public static final int scd_large_400 = 2131165352;

        private dimen() {
        }
    }

    public static final class string {
        // An android string resource for the cancel text.
        public static final int cancel = 2131886142;

        // An android string resource for the ok text.
        public static final int ok = 2131886436;

        private string() {
        }
    }
}
