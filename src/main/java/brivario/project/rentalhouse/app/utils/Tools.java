/*
 * Short-toast, dp conversion and clipboard helpers; the overloads without a Context use the
 * application instance.
 */
package brivario.project.rentalhouse.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;

public class Tools {

    public static void Toast_S(String msg) {
        Toast_S(RentalHouseApplication.getInstance(), msg);
    }

    public static void Toast_S(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /* 显示错误码 */
    public static void Toast_S(Context context, int code) {
        // The int is converted to text first, because Toast.makeText given an int would treat it
        // as a string resource id.
        Toast_S(context, String.valueOf(code));
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
        // 22.5, and adding 0.5 gives 23 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /* 复制到剪贴板 */
    public static void copyStr(String str) {
        Context context = RentalHouseApplication.getInstance();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, str));
        Toast_S(context, "已复制");
    }
}
