/*
 * Full-screen prompt asking the user to rate the app in the store. Every way of leaving it writes
 * the current date and a state under one key in the app's shared preferences: 1 after the rate
 * button and 0 otherwise. Both store buttons open this app's detail page. dismiss() triggers the
 * dismiss listener, which writes state 0 before the click handler writes its own value.
 */
package brivario.project.rentalhouse.app.widgets.popupWindow;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.common.MarketUtils;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class ApkEvaluatePopView extends PopupWindow {

    private Activity mActivity;
    private View mainView;
    private ImageView iv_close;
    private TextView tv_to_pj,tv_to_tc;

    public ApkEvaluatePopView(Activity mActivity) {
        this.mActivity = mActivity;
        mainView = LayoutInflater.from(mActivity).inflate(R.layout.activity_apk_evaluate, null);
        tv_to_pj = mainView.findViewById(R.id.tv_to_pj);
        tv_to_tc = mainView.findViewById(R.id.tv_to_tc);
        iv_close = mainView.findViewById(R.id.iv_close);
        setContentView(mainView);
        setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
        setHeight(RelativeLayout.LayoutParams.FILL_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        tv_to_pj.setOnClickListener(onClickListener);
        tv_to_tc.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        // PopupWindow itself closes the prompt on back, so its dismissal records state 0.
        setOnDismissListener(() -> chageEvaluate(0));
        // Making the content view focusable lets its key listener below receive the back key.
        mainView.setFocusable(true);
        mainView.setFocusableInTouchMode(true);
        mainView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        chageEvaluate(0);
                        dismiss();
                    }
                }
                // Returning false leaves the key event unconsumed, so other handlers still see it.
                return false;
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_to_pj:
                    dismiss();
                    // Opens this app's store detail page to rate it, then records state 1.
                    MarketUtils.launchAppDetail(mActivity.getPackageName(),null);
                    // This write must follow dismiss(): the dismiss listener has just stored state
                    // 0, and this call replaces it with 1.
                    chageEvaluate(1);
                    break;
                case R.id.tv_to_tc:
                    dismiss();
                    // The second button also opens the store page but records state 0, the same as
                    // closing.
                    MarketUtils.launchAppDetail(mActivity.getPackageName(),null);
                    chageEvaluate(0);
                    break;
                case R.id.iv_close:
                    dismiss();
                    chageEvaluate(0);
                    break;
            }
        }
    };

    void chageEvaluate(int state){
        SharedPreferences mySharedPreferences = Config.getSharedPreferences();
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Each call overwrites the single key, so only the latest result remains, stored as the
        // date, an underscore and the state digit.
        editor.putString("10.2.1", CalendarUtils.getCurrentDate() + "_" + state);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }
}
