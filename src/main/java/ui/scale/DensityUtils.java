package ui.scale;

import android.content.Context;

public class DensityUtils {


    private static float getDensityScale(Context context) {
        // Horizontal physical dpi over the 160 dpi baseline; an xdpi of 320 gives 2.0.
        return context.getResources().getDisplayMetrics().xdpi / 160f;
    }

    public static int dpToPixels(Context context, int n) {
        return Math.round(n * getDensityScale(context));
    }



}
