package brivario.project.rentalhouse.app.entity;

import brivario.project.rentalhouse.app.common.Config;

/**
 * Red marks of the app (settings): the uncollected-bill mark and when it was last cleared.
 */
public class RedMark {

    public static void setUnCollectBill(boolean unCollectBill) {
        Config.getSharedPreferences().edit().putBoolean("unCollectBill", unCollectBill).commit();
    }

    public static void setUnCollectBillDate(String date) {
        Config.getSharedPreferences().edit().putString("unCollectBillDate", date).commit();
    }
}
