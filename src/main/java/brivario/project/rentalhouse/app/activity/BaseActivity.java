/*
 * Base class for the app's screens. It binds the shared head bar views, shows one reusable
 * progress dialog and puts error toasts and message dialogs on screen. It sends and receives
 * broadcasts on the in-process LocalBroadcastManager bus, and it maps request codes to result
 * callbacks. Receivers registered through it and the progress dialog are both cleaned up in
 * onDestroy, so subclasses only need to register.
 */
package brivario.project.rentalhouse.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.callBack.ActivityResultCallback;
import brivario.project.rentalhouse.app.common.SynchroDataUtil;
import brivario.project.rentalhouse.app.utils.Tools;

/**
 * Base of the app's screens: the head bar, the progress dialog, error messages, the in-app
 * broadcast bus and screens started with a result callback.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * These stay null until initHead runs. If a layout lacks one of the ids, that field stays
     * null.
     */
    protected TextView tv_head_middle, tv_head_left, btn_head_right;
    protected View ll_head_left;
    /**
     * Created on the first show and reused after that, so at most one progress dialog exists per
     * screen.
     */
    private ProgressDialog processDialog;
    /* 通过本类注册的广播，页面销毁时一并注销 */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    /**
     * Holds the callbacks for screens started through startActivityForResult with a callback,
     * keyed by request code. Starting with a code already in use replaces the earlier callback.
     */
    private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();

    /* 绑定标题栏，须在设置布局之后调用 */
    public void initHead() {
        tv_head_middle = findViewById(R.id.tv_head_middle);
        tv_head_left = findViewById(R.id.tv_head_left);
        btn_head_right = findViewById(R.id.btn_head_right);
        ll_head_left = findViewById(R.id.ll_head_left);
    }

    public void showProcessDialog() {
        showProcessDialog("加载中...");
    }

    /**
     * The dialog cannot be dismissed with the back key, so every show needs a matching
     * closeProcessDialog. A null message falls back to the default loading text.
     */
    public void showProcessDialog(String msg) {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
        }
        processDialog.setMessage(msg == null ? "加载中..." : msg);
        processDialog.show();
    }

    /**
     * Does nothing when no dialog was made or it is already hidden, so onDestroy can call it
     * unconditionally.
     */
    public void closeProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    public void handleError(AppApi.AppApiResponse response) {
        Tools.Toast_S(this, AppApi.getErrorMsg(response));
    }

    /**
     * A titleId of 0 means the dialog has no title. The confirm button only closes the dialog.
     */
    public void showMessgeDialog(int titleId, int msgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msgId).setPositiveButton("确定", null);
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        builder.show();
    }

    public void onBaseClick(View view) {
    }

    /**
     * Registers on the local bus, so only intents sent through sendBroadcast here (in this
     * process) reach the receiver. The receiver is recorded so onDestroy unregisters it.
     */
    public void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    /**
     * Overrides the platform method so that it unregisters from the same local bus that
     * registerReceiver uses.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public void sendBroadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Overrides the platform method, so every broadcast sent from these screens goes to the local
     * bus and not system-wide.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /* 数据同步完成后重新打开当前页面，以显示新的数据 */
    public void registeRefreshReceiver() {
        BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recreate();
            }
        };
        registerReceiver(refreshReceiver, SynchroDataUtil.SYNCHRODATA);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The callback is stored before the launch so that onActivityResult can find it by
     * requestCode.
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode, ActivityResultCallback callback) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started without a callback find nothing here and are left to the platform
        // handling only.
        ActivityResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            // Removed before the callback runs, so each callback fires at most once.
            resultCallbacks.remove(requestCode);
            // Only RESULT_OK counts as success. RESULT_CANCELED and any other code go to onCancel.
            if (resultCode == RESULT_OK) {
                callback.onSuccess(data);
            } else {
                callback.onCancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from outliving the window when the screen is destroyed
        // while loading.
        closeProcessDialog();
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
