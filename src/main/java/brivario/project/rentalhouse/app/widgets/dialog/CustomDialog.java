package brivario.project.rentalhouse.app.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialog with a title, a view and two buttons.
 */
public class CustomDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
