/*
 * Resolves colors and drawables through the application instance, so callers need no Activity or
 * View; the application's theme applies, not an activity's.
 */
package brivario.project.rentalhouse.app.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;

public class CommonUtils {

    public static int getColor(int res) {
        return ContextCompat.getColor(RentalHouseApplication.getInstance(), res);
    }

    public static Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(RentalHouseApplication.getInstance(), res);
    }
}
