// Stand-in for the Baidu navigation SDK's R: its own placeholder picture is not here, so a system picture stands in.
package com.baidu.navisdk;

public final class R {
    public static final class drawable {
        public static final int voice_common_head_view = android.R.drawable.ic_menu_gallery;
    }
}
