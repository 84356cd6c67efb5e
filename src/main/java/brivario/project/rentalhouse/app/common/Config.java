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

    /* 最近选择的地址 */
    public static void setLastCity(String city) {
        getSharedPreferences().edit().putString("lastCity", city).commit();
    }

    public static void setLastLongitude(double longitude) {
        getSharedPreferences().edit().putString("lastLongitude", String.valueOf(longitude)).commit();
    }

    public static void setLastLatitude(double latitude) {
        getSharedPreferences().edit().putString("lastLatitude", String.valueOf(latitude)).commit();
    }
}
