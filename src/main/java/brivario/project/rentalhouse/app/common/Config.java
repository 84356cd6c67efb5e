package brivario.project.rentalhouse.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;

/**
 * The app's settings (SharedPreferences).
 */
public class Config {

    public static SharedPreferences getSharedPreferences() {
        return RentalHouseApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /* 服务器地址 */
    public static String getBaseUrl() {
        return getSharedPreferences().getString("baseUrl", "http://localhost:8080");
    }

    public static void setBaseUrl(String baseUrl) {
        getSharedPreferences().edit().putString("baseUrl", baseUrl).commit();
    }

    /* 账单是否以短信文本发送 */
    public static boolean getBillTxtSend() {
        return getSharedPreferences().getBoolean("billTxtSend", false);
    }

    /* 智能设备商户信息是否明文显示 */
    public static boolean isShowSmartMerchant() {
        return getSharedPreferences().getBoolean("showSmartMerchant", false);
    }

    public static void showSmartMerchant(boolean show) {
        getSharedPreferences().edit().putBoolean("showSmartMerchant", show).commit();
    }
}
