package com.quasavia.res;

public final class R {
    public static final class mipmap {
        public static final int ic_launcher = 0x7f0b0000;
    }

    public static final class string {
        public static final int admob_interstitial_id = 0x7f0c001d;
        public static final int admob_interstitial_id_apply = 0x7f0c001e;
        public static final int admob_interstitial_id_more = 0x7f0c001f;
        public static final int admob_native_id = 0x7f0c0020;

        public static final int app_name = 0x7f0c0022;
        public static final int app_title = 0x7f0c0023;

        public static final int facebook_interstitial_more = 0x7f0c0036;
        public static final int facebook_interstitial_open = 0x7f0c0037;
        public static final int facebook_interstitial_random = 0x7f0c0038;
        public static final int facebook_native = 0x7f0c0039;

        public static final int step1 = 0x7f0c004b;
        public static final int step2 = 0x7f0c004c;

        public static final int wallpaper_description = 0x7f0c004f;
    }

    public static final class integer {
        public static final int frames = 0x7f090007;
        public static final int height = 0x7f090009;
        public static final int movement = 0x7f09000a;
        public static final int number_of_actors = 0x7f09000c;
        public static final int states = 0x7f09000d;
        public static final int width = 0x7f09000f;
    }

    public static final class drawable {
        public static final int preview = 0x7f0700a0;
    }

    public static final class array {
        public static final int backgrounds = 0x7f020000;
    }
}
