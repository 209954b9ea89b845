package ui.scale;

import android.content.Context;

public class DensityUtils {


    private static float getDensityScale(Context context) {
        // The logical density the system converts dp with; xhdpi (320 dpi) gives 2.0.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPixels(Context context, int dp) {
        return Math.round(dp * getDensityScale(context));
    }



}
