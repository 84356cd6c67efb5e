/*
 * Reads and writes the app's settings in the private preferences file "config": server address,
 * display and reading options, the last chosen location, and whole objects stored as Base64 text.
 * Each call fetches the preferences from the application instance. Every setter uses commit, so
 * the value is on disk when the setter returns.
 */
package brivario.project.rentalhouse.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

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
        // Every AppApi request URL starts with this value. The default applies until setBaseUrl is
        // called.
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
        // Coordinates are stored as text through String.valueOf, not as float preferences.
        getSharedPreferences().edit().putString("lastLongitude", String.valueOf(longitude)).commit();
    }

    public static void setLastLatitude(double latitude) {
        getSharedPreferences().edit().putString("lastLatitude", String.valueOf(latitude)).commit();
    }

    /* 抄表读数是否取整 */
    public static boolean getReadingInteger() {
        return getSharedPreferences().getBoolean("readingInteger", false);
    }

    public static void setReadingInteger(boolean readingInteger) {
        getSharedPreferences().edit().putBoolean("readingInteger", readingInteger).commit();
    }

    /* 按key保存的可序列化对象，没有时为null */
    public static Object getBeanInfo(String key) {
        // Returns null for a missing key. Text that fails to deserialize also gives null after the
        // stack trace.
        String text = getSharedPreferences().getString(key, null);
        if (text == null) {
            return null;
        }
        // The stored text is Base64 of Java serialization, the format written by saveBeanInfo.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveBeanInfo(String key, Object bean) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bean must be Serializable. Otherwise writeObject throws and the method returns
        // before storing, leaving any earlier value in place.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Runs after the object stream is closed, so its buffered bytes are already in the array.
        getSharedPreferences().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
    }

    /* 智能设备商户信息是否明文显示 */
    public static boolean isShowSmartMerchant() {
        return getSharedPreferences().getBoolean("showSmartMerchant", false);
    }

    public static void showSmartMerchant(boolean show) {
        getSharedPreferences().edit().putBoolean("showSmartMerchant", show).commit();
    }
}
