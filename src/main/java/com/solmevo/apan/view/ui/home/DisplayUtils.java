/*
 * Reports the pixel width of the default display behind the activity's window.
 */
package com.solmevo.apan.view.ui.home;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
