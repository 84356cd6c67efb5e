package brivario.project.rentalhouse.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.widget.EditText;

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

    /* 输入文字，长度在minLength与maxLength之间时回调输入的文字 */
    public static void showInputDialog(Context context, String title, String text, String hint, int minLength, int maxLength, DialogCallBack callBack) {
        EditText editText = new EditText(context);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setHint(hint);
        editText.setText(text);
        new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (editText.length() < minLength) {
                        Tools.Toast_S(context, hint);
                    } else {
                        callBack.callBack(editText.getText());
                    }
                })
                .show();
    }
}
