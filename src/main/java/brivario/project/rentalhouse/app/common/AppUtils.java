/*
 * Helpers shared across screens. They read single values from JSON replies, filter repeated taps,
 * round money to two decimals and step a date by an owner's pay cycle. Only isFastDoubleClick
 * keeps state: one timestamp shared by every caller.
 */
package brivario.project.rentalhouse.app.common;

import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;

import brivario.project.rentalhouse.app.entity.Owner;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class AppUtils {
    private static long lastClickTime;

    /* 取JSON中key的值：字符串或数字为其文本，对象或数组为其JSON，没有时为"" */
    public static String getStrByJson(String json, String key) {
        if (json == null || json.isEmpty()) {
            return "";
        }
        // The text must be a JSON object; an array or a bare value throws here.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static int getIdByJson(String json, String key) {
        String value = getStrByJson(json, key);
        // Parses through double so "12.0" gives 12. The cast truncates, so "3.9" gives 3. A
        // missing key gives 0.
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    /* 500毫秒内的重复点击 */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // Measured from the previous call anywhere in the app, and every call moves the mark. Taps
        // at 0, 400 and 800 ms are all fast after the first.
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    /* 文本转为两位小数，无法解析时为0 */
    public static double str2Float2(String str) {
        try {
            // Rounds the exact decimal text: " 3.145 " gives 3.15. Null or unparsable text gives
            // 0.
            return new BigDecimal(str.trim()).setScale(2, RoundingMode.HALF_UP).doubleValue();
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static String float2Str2(double value) {
        // Going through Double.toString keeps the short decimal form, so 2.675 rounds to "2.68"
        // and 3 gives "3.00".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String doble2Str2(double value) {
        return float2Str2(value);
    }

    /* 从start起按业主的付款周期（n年、月或日）算出下一周期的开始日期 */
    public static String getDateByOwner(String start, Owner owner) {
        if ("年".equals(owner.getPayCycleUnit())) {
            return CalendarUtils.addYear(start, owner.getPayCycle());
        } else if ("月".equals(owner.getPayCycleUnit())) {
            return CalendarUtils.addMonth(start, owner.getPayCycle());
        }
        // Any unit other than year or month, including null, counts the cycle in days.
        return CalendarUtils.addDay(start, owner.getPayCycle());
    }
}
