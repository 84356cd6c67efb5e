/*
 * Forwards dialogs, error handling, broadcasts and activity starts to the hosting activity,
 * casting it to BaseActivity on each call. A host of another type therefore throws
 * ClassCastException. It also records the receivers it registers so that onDestroy can release
 * them.
 */
package brivario.project.rentalhouse.app.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;

/**
 * Base of the app's fragments; dialogs, errors, broadcasts and screen starts go through the
 * hosting BaseActivity.
 */
public class BaseFragment extends Fragment {
    /* 通过本类注册的广播，碎片销毁时一并注销 */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    /**
     * requireActivity throws IllegalStateException once the fragment is detached, so methods that
     * may run late check getActivity first.
     */
    private BaseActivity host() {
        return (BaseActivity) requireActivity();
    }

    public void showProcessDialog(String msg) {
        host().showProcessDialog(msg);
    }

    public void closeProcessDialog() {
        // With this guard, a call that arrives after the fragment has left its activity does
        // nothing instead of throwing.
        if (getActivity() != null) {
            host().closeProcessDialog();
        }
    }

    public void handleError(AppApi.AppApiResponse response) {
        if (getActivity() != null) {
            host().handleError(response);
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, String... actions) {
        host().registerReceiver(receiver, actions);
        receivers.add(receiver);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        host().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        // Unregisters each receiver added through registerReceiver, in registration order, before
        // the fragment itself is destroyed.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    public void sendBroadcast(String action) {
        host().sendBroadcast(action);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        host().startActivity(cls, bundle);
    }
}
