/*
 * Builds a dialog that shows a vertical list of menu rows inflated from string arrays. Each row's
 * tag is its array index as a string, so one click listener can tell the rows apart. Builder owns
 * both the dialog and the list; create sets the list as the content view and returns the dialog.
 */
package brivario.project.rentalhouse.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brivario.project.rentalhouse.app.R;

/**
 * A menu dialog; each item's tag is its index as text.
 */
public class CustomAlertDialog extends Dialog {

    CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final CustomAlertDialog dialog;
        private final LinearLayout menus;

        public Builder(Context context) {
            dialog = new CustomAlertDialog(context);
            menus = new LinearLayout(context);
            menus.setOrientation(LinearLayout.VERTICAL);
        }

        /* 菜单项来自字符串数组 */
        public Builder addMenus(int arrayId, View.OnClickListener listener) {
            String[] items = dialog.getContext().getResources().getStringArray(arrayId);
            for (int i = 0; i < items.length; i++) {
                // Inflated against menus but not attached, so the row gets LinearLayout params,
                // and addView attaches it. The layout's root must be a TextView.
                TextView item = (TextView) LayoutInflater.from(dialog.getContext()).inflate(R.layout.item_alert_menu, menus, false);
                item.setText(items[i]);
                // Indices restart at "0" on every addMenus call, so rows from two arrays share
                // tags.
                item.setTag(String.valueOf(i));
                item.setOnClickListener(listener);
                menus.addView(item);
            }
            return this;
        }

        public CustomAlertDialog create() {
            // The same LinearLayout becomes the content, so rows added after create still appear
            // in it.
            dialog.setContentView(menus);
            return dialog;
        }
    }
}
