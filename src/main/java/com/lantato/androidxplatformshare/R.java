package com.lantato.androidxplatformshare;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060013;
        public static final int activity_vertical_margin=0x7f060014;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02002c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class string {
        public static final int action_settings=0x7f040013;
        public static final int app_name=0x7f040011;
        public static final int hello_world=0x7f040012;
    }
    public static final class style {
        /** Base application theme. */
        public static final int AppBaseTheme=0x7f07001a;
        /** Application theme. */
        public static final int AppTheme=0x7f07001b;
    }
}
