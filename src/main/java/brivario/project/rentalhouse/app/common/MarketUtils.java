/*
 * Opens the app-store details page for a package.
 */
package brivario.project.rentalhouse.app.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;
import brivario.project.rentalhouse.app.utils.Tools;

public class MarketUtils {

    /* 打开应用市场的应用详情页，marketPkg为空时由系统选择市场 */
    public static void launchAppDetail(String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            RentalHouseApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store able to handle the market URI shows a short toast instead of failing.
            Tools.Toast_S("未找到应用市场");
        }
    }
}
