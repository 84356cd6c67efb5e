/*
 * Builds AlertDialogs and date and time pickers. The four dialog helpers other than
 * showDataTimeDialog report through the one-method DialogCallBack, typed as Object, so each caller
 * must know what it receives: null, an Integer, an Editable or the updated list. Only
 * showSureOrCancelDialog calls back when 取消 is pressed.
 */
package brivario.project.rentalhouse.app.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import brivario.project.rentalhouse.app.entity.KeyValueInfo;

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
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /* 输入文字，长度在minLength与maxLength之间时回调输入的文字 */
    public static void showInputDialog(Context context, String title, String text, String hint, int minLength, int maxLength, DialogCallBack callBack) {
        EditText editText = new EditText(context);
        // LengthFilter stops typing past maxLength, so only the minimum is checked on confirm.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setHint(hint);
        editText.setText(text);
        new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // If the text is too short, the hint is shown as the toast and the callback is
                    // skipped; the button still closes the dialog.
                    if (editText.length() < minLength) {
                        Tools.Toast_S(context, hint);
                    } else {
                        // Passes the Editable itself, not a String, so receivers must call
                        // toString on it.
                        callBack.callBack(editText.getText());
                    }
                })
                .show();
    }

    /* 从infos中多选（初选已选中的项），确定后写回各项的选中状态并回调；未选任何项时提示hint */
    public static void showKeyValueSelect(Context context, String title, String key, List<KeyValueInfo> infos, boolean multi, String hint, DialogCallBack callBack) {
        // items and checked are built in list order, so index i in the dialog is infos.get(i).
        String[] items = new String[infos.size()];
        boolean[] checked = new boolean[infos.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = infos.get(i).value;
            checked[i] = infos.get(i).isChecked();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setNegativeButton("取消", null);
        // The listener edits only the local checked array; infos stays untouched until 确定 passes
        // the count check, so 取消 leaves every item as it was.
        builder.setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked);
        builder.setPositiveButton("确定", (dialog, which) -> {
            int count = 0;
            for (boolean c : checked) if (c) count++;
            if (count == 0) {
                Tools.Toast_S(hint);
                return;
            }
            for (int i = 0; i < checked.length; i++) infos.get(i).setChecked(checked[i]);
            callBack.callBack(infos);
        }).show();
    }

    /* 选择日期和时间，以"yyyy-MM-dd HH:mm"写入target，初值为target中的时间或现在 */
    public static void showDataTimeDialog(Context context, TextView target, String title) {
        Calendar c = Calendar.getInstance();
        long time = CalendarUtils.formatDate(target.getText().toString(), "yyyy-MM-dd HH:mm");
        // formatDate returns 0 for empty or unparsable text, and in that case the pickers start at
        // the current time.
        if (time > 0) c.setTimeInMillis(time);
        // The date picker's result opens a time picker, and only the time picker writes target.
        // Calendar months are zero-based, so month index 2, day 5 and 9:07 are written as
        // year-03-05 09:07.
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> new TimePickerDialog(context, (v, hour, minute) ->
                target.setText(String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute)),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show(),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.show();
    }
}
