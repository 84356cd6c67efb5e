package brivario.project.rentalhouse.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DialogUtils {

    public interface DialogCallBack {
        void callBack(Object result);
    }

    /* 删除确认，确认后回调 */
    public static void showDelDialog(Context context, String title, String msg, DialogCallBack callBack) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (dialog, which) -> callBack.callBack(null))
                .show();
    }

    /* 确认或取消，回调0为确认，1为取消 */
    public static void showSureOrCancelDialog(Context context, String title, String msg, DialogCallBack callBack) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton("取消", (dialog, which) -> callBack.callBack(1))
                .setPositiveButton("确定", (dialog, which) -> callBack.callBack(0))
                .show();
    }

    /* 打开拨号界面 */
    public static void callPhoneByNumber(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
