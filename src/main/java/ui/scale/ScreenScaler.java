/*
 * Adapts views to the current display, changing them in place. updateMetrics stores display size,
 * density and orientation in static fields, and scaleWidth and scaleHeight turn these into factors
 * for each axis. scaleView applies the factors to one view's size, margins, padding and text, and
 * scaleRecursively walks a whole tree. All state is static and shared, so the metrics must be
 * refreshed before any scaling.
 */
package ui.scale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Utility class that scales views, margins, paddings and text sizes relative to a
 * 1080x1920 reference layout at 420 dpi.
 */
public class ScreenScaler {

    private static Activity activity;
    /**
     * Until initialize or updateMetrics runs, both ratios and densityScale stay at 1, so every
     * scale call returns its input unchanged.
     */
    private static double  densityScale = 1;
    private static double  densityDpi = DisplayMetrics.DENSITY_420;
    private static double  displayWidth = 1080;
    private static double  displayHeight = 1920;
    private static double  widthRatio  = 1;
    private static double  heightRatio  = 1;
    private static boolean portrait = true;

    /**
     * Returns the default display's size as width first, then height.
     */
    private static int[] readDisplaySize(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display defaultDisplay = windowManager.getDefaultDisplay();
        final Point point = new Point();

        try {
            defaultDisplay.getSize(point);
        } catch ( NoSuchMethodError error) {
            point.x = defaultDisplay.getWidth();
            point.y = defaultDisplay.getHeight();
        }

        return new int[]{point.x, point.y};
    }

    /**
     * Must run before any scaling, because it fills the static metrics from the application
     * context.
     */
    public static void initialize(final Activity activity) {
        ScreenScaler.activity = activity;
        updateMetrics(activity.getApplicationContext());
    }

    /**
     * Walks the tree depth-first, scaling each view before its children.
     */
    public static void scaleRecursively(final View view) {
        scaleView(view);
        if (! (view instanceof ViewGroup)) {
            return;
        }

        final ViewGroup viewGroup = (ViewGroup)view;
        for (int idx=0; idx < viewGroup.getChildCount(); idx++) {
            scaleRecursively(viewGroup.getChildAt(idx));
        }
    }


    /**
     * Not idempotent: each call multiplies size, margins, padding and text size again, so a view
     * must be scaled only once. The view must already have layout params.
     */
    public static void scaleView(final View view) {
        //----------------------------------------------------
        // Scale size of the view
        //----------------------------------------------------
        final ViewGroup.LayoutParams params = view.getLayoutParams();

        // Only positive, explicit sizes change; 0 and the negative MATCH_PARENT and WRAP_CONTENT
        // markers pass through. The cast truncates, so 100 px times 1.21875 becomes 121.
        if (params.width != ViewGroup.LayoutParams.MATCH_PARENT &&
            params.width != ViewGroup.LayoutParams.FILL_PARENT  && 
            params.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
            params.width > 0) {
                params.width = (int) scaleWidth(params.width);
        }

        if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && 
            params.height != ViewGroup.LayoutParams.FILL_PARENT  && 
            params.height != ViewGroup.LayoutParams.WRAP_CONTENT &&
            params.height > 0) {
                params.height = (int) scaleHeight(params.height);
        }

        //----------------------------------------------------
        // Scale margins of the view
        //----------------------------------------------------
        if (params instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)params;

            // Zero and negative margins are left as they are. Horizontal margins use scaleWidth
            // and vertical margins use scaleHeight.
            if (marginLayoutParams.leftMargin > 0) {
                marginLayoutParams.leftMargin = (int) scaleWidth(marginLayoutParams.leftMargin);
            }

            if (marginLayoutParams.rightMargin > 0) {
                marginLayoutParams.rightMargin = (int) scaleWidth(marginLayoutParams.rightMargin);
            }

            if (marginLayoutParams.topMargin > 0) {
                marginLayoutParams.topMargin = (int) scaleHeight(marginLayoutParams.topMargin);
            }

            if (marginLayoutParams.bottomMargin > 0) {
                marginLayoutParams.bottomMargin = (int) scaleHeight(marginLayoutParams.bottomMargin);
            }

            // Start and end margins are copied from the scaled left and right values. Any
            // Exception thrown here is swallowed, and the left and right values remain.
            try {
                marginLayoutParams.setMarginStart( marginLayoutParams.leftMargin);
                marginLayoutParams.setMarginEnd(   marginLayoutParams.rightMargin);
            } catch (Exception e) {

            }


        }

        //---------------------------
        // Update parameters.
        //---------------------------
        view.setLayoutParams(params);


        //---------------------------------
        // Scale the paddings of the view
        //---------------------------------
        view.setPadding(
                (int)scaleWidth( view.getPaddingLeft()),
                (int)scaleHeight(view.getPaddingTop()),
                (int)scaleWidth( view.getPaddingRight()),
                (int)scaleHeight(view.getPaddingBottom()));


        //---------------------------------
        // If the view is a TextView,
        // calculate the font size.
        //---------------------------------
        if (view instanceof TextView) {
            final TextView tv = (TextView)view;
            // getTextSize is in pixels, so the size is scaled as a height and set back in raw
            // pixels. For example, 42 px on a 1080x2340 portrait screen at 480 dpi gives 42 ×
            // 1.21875 × 0.875 ≈ 44.8, which truncates to 44.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)scaleHeight(tv.getTextSize()));
        }
    }



    public static void scale(View view) {
        scaleRecursively(view);
    }



    /**
     * The orientation is cached here, so after a rotation this must run again for scaleWidth and
     * scaleHeight to swap their ratios.
     */
    public static void updateMetrics(Context context) {
        int[] screenSize = readDisplaySize(context);
        displayWidth  =       screenSize[0];
        displayHeight =       screenSize[1];
        densityDpi    =       context.getResources().getDisplayMetrics().densityDpi;
        // densityDpi is a double, so the division is not integer division. At 480 dpi this gives
        // 420/480 = 0.875.
        densityScale  =       DisplayMetrics.DENSITY_420 / densityDpi;      // DPI 420 -> Ratio 1.0
        // Any orientation other than portrait, including undefined, counts as landscape.
        portrait      =       context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // For example, a 1440x2560 portrait screen at 560 dpi gives ratios of 1.333 and a
        // densityScale of 0.75, so scaleWidth(100) returns 100. The ratios are taken in portrait
        // terms (short side over 1080, long side over 1920); scaleWidth swaps them in landscape.
        widthRatio    =       (portrait ? displayWidth  : displayHeight) / 1080.0;
        heightRatio   =       (portrait ? displayHeight : displayWidth)  / 1920.0;
    }



    /**
     * In landscape the ratios swap again, so the horizontal axis is compared with the reference's
     * long side. For a 2340x1080 landscape screen at 420 dpi, heightRatio is 2340/1920 = 1.21875,
     * so scaleWidth(100) returns 121.875.
     */
    public static double scaleWidth(double n) {
        return (portrait ? widthRatio : heightRatio) * n * densityScale;
    }


    /**
     * On that same landscape screen this uses widthRatio 1080/1080 = 1, so scaleHeight(100) stays
     * 100.
     */
    public static double scaleHeight(double n) {
        return (portrait ? heightRatio: widthRatio ) * n * densityScale;
    }

}
