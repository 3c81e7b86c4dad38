package com.ixdevel.mwsdk;

public final class R {
    public static final class anim {
        public static final int ch_mw_anim_rotate_cycle = 0x7f040000;
    }

    public static final class drawable {
        public static final int ch_mw_load = 0x7f020005;
    }

    public static final class style {
        public static final int ch_mw_no_bg_style = 0x7f050000;
    }
}
