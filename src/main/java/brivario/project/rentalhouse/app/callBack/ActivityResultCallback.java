package brivario.project.rentalhouse.app.callBack;

import android.content.Intent;

/**
 * Result of a screen started with BaseActivity.startActivityForResult(Class, Bundle, int, ActivityResultCallback).
 */
public interface ActivityResultCallback {
    void onSuccess(Intent data);

    void onCancel();
}
