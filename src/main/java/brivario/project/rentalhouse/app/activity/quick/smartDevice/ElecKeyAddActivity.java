/*
 * Creates or edits one electronic key received in the intent, where a key id of 0 means a new key.
 * initView fills the form from that key when editing. Save validates the form, copies the values
 * back into the same ElecKey object and sends it. Save, delete and freeze each call the server on
 * a background thread and post the response to the shared handler with a distinct what code (1, 3
 * or Freeze). On the main thread the handler closes the progress dialog, broadcasts the change and
 * finishes the screen.
 */
package brivario.project.rentalhouse.app.activity.quick.smartDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.SmartDeviceApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.ElecKey;
import brivario.project.rentalhouse.app.utils.CalendarUtils;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.layout.SingleSelectItem;
import brivario.project.rentalhouse.app.widgets.textView.CleanEditText;

//新增/修改电子钥匙
@ContentView(R.layout.activity_sd_elec_key)
public class ElecKeyAddActivity extends BaseActivity {

    private Context mContext = ElecKeyAddActivity.this;
    @ViewInject(R.id.ll_bottom)
    private LinearLayoutCompat ll_bottom;

    @ViewInject(R.id.et_name)
    private CleanEditText et_name;

    @ViewInject(R.id.et_receiver)
    private CleanEditText et_receiver;

    @ViewInject(R.id.table_layout)
    private TabLayout table_layout;

    @ViewInject(R.id.stv_date)
    private SingleSelectItem stv_date;

    @ViewInject(R.id.tv_freeze)
    private TextView tv_freeze;

    @ViewInject(R.id.sc_right)
    private SwitchMaterial sc_right;

    @ViewInject(R.id.sc_remote)
    private SwitchMaterial sc_remote;

    /**
     * Set by the tab listener (tab index 1 means time-limited) and, when editing, from the loaded
     * key; check and getElecKey both branch on it.
     */
    private boolean isTime;//是否有有效期
    /**
     * Message what code for freeze responses; it must differ from 1 (save) and 3 (delete), which
     * the handler switches on.
     */
    private static final int Freeze = 10;//冻结/解冻操作
    ElecKey elecKey;//当前编辑的电子钥匙
    boolean isAdd;// 是否为新增操作
    /**
     * Filled by check only to compare now with the chosen expiry; both are 0 for a key without
     * expiry.
     */
    long startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The caller must always pass an "elecKey" extra; without it this is null and the next
        // line throws NullPointerException.
        elecKey = (ElecKey) getIntent().getSerializableExtra("elecKey");
        isAdd = elecKey.getKeyId() == 0;
        initHead();
        initView();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText(isAdd ? "新增电子钥匙" : "修改电子钥匙");
        btn_head_right.setText("保存");
    }

    private void initView() {
        table_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Index 0 is the no-expiry tab and index 1 the time-limited tab; the date row is
                // visible only for index 1.
                isTime = tab.getPosition() == 1;
                stv_date.setVisibility(isTime ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // For an existing time-limited key the tabs are hidden, so it cannot be switched back to
        // having no expiry.
        table_layout.setVisibility(!isAdd && elecKey.isTime() ? View.GONE : View.VISIBLE);
        // Default expiry is 24 hours from now; an existing time-limited key overwrites it below.
        stv_date.setRightString(CalendarUtils.addHour(CalendarUtils.getCurrentTime(), 24)); //1天后

        if (!isAdd) {
            et_receiver.setText(elecKey.getUsername());
            // The receiver cannot change after creation, which is why check requires it only when
            // adding.
            et_receiver.setEnabled(false);
            et_receiver.setFocusable(false);
            et_name.setText(elecKey.getKeyName());
            et_name.setSelection(elecKey.getKeyName().length());
            // The assignment sets isTime from the key; selecting tab 1 then fires the listener,
            // which also shows the date row.
            if (isTime = elecKey.isTime()) {
                // Keeps the first 16 characters, the length of "yyyy-MM-dd HH:mm", the pattern
                // check parses; the stored end must be at least that long.
                stv_date.setRightString(elecKey.getEnd().substring(0, 16));
                table_layout.getTabAt(1).select();
            }
            sc_remote.setChecked(elecKey.getRemoteEnable() == 1);
            sc_right.setChecked(elecKey.getKeyRight() == 1);
            // The label names the action a tap will perform, the opposite of the current state.
            tv_freeze.setText(elecKey.isFreeze() ? "解冻" : "冻结");
        }

        // The bottom bar holding delete and freeze appears only for an existing key.
        ll_bottom.setVisibility(isAdd ? View.GONE : View.VISIBLE);
    }

    @Event({R.id.ll_head_left, R.id.btn_head_right, R.id.tv_del, R.id.stv_date, R.id.tv_freeze})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_left:
                finish();
                break;
            case R.id.btn_head_right:
                saveOrUpd();
                break;
            case R.id.stv_date:
                DialogUtils.showDataTimeDialog(mContext, stv_date.getTvRight(), "失效时间");
                break;
            case R.id.tv_del:
                showDelDialog();
                break;
            case R.id.tv_freeze:
                doFreeze();
                break;
        }
    }

    private void saveOrUpd() {
        // Order matters: the form is validated first, then copied into elecKey, and only then
        // sent.
        if (!check()) return;
        getElecKey();
        doSaveOrUpd();
    }

    private void doSaveOrUpd() {
        showProcessDialog();
        new Thread(() -> {
            // Runs off the main thread; the response reaches the handler as what 1.
            AppApi.AppApiResponse response = SmartDeviceApi.addOrUpdKey(elecKey);
            Message message = handler.obtainMessage(1);
            message.obj = response;
            handler.sendMessage(message);
        }).start();
    }

    private boolean check() {
        if (isAdd && TextUtils.isEmpty(et_receiver.getText().toString())) {
            Tools.Toast_S(et_receiver.getHint().toString());
            et_receiver.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            Tools.Toast_S(et_name.getHint().toString());
            et_name.requestFocus();
            return false;
        }
        if (isTime) {
            // Now is truncated to the minute before comparing, so an expiry in the current minute
            // passes; at 10:30:45 with expiry 10:30, both become 10:30 and startTime > endTime is
            // false.
            startTime = CalendarUtils.formatDate(CalendarUtils.getCurrentTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
            endTime = CalendarUtils.formatDate(stv_date.getTvRight().getText().toString(), "yyyy-MM-dd HH:mm");
            if (startTime > endTime) {
                Tools.Toast_S("失效时间必须大于当前时间");
                return false;
            }
        } else {
            endTime = startTime = 0;
        }

        return true;
    }

    private void getElecKey() {
        if (isAdd) {
            elecKey.setUsername(et_receiver.getText().toString());
        }
        elecKey.setKeyName(et_name.getText().toString());
        elecKey.setState("正常使用");
        // Begin and end are either formatted dates or the same fixed no-expiry text.
        elecKey.setBegin(isTime ? CalendarUtils.getCurrentTime("yyyy-MM-dd HH:mm") : "永久有效");
        elecKey.setEnd(isTime ? stv_date.getTvRight().getText().toString() : "永久有效");
        elecKey.setKeyRight(sc_right.isChecked() ? 1 : 0);
        // Remote enable is stored as 1 or 2, while key right is stored as 1 or 0.
        elecKey.setRemoteEnable(sc_remote.isChecked() ? 1 : 2);
    }

    public void showDelDialog() {
        // The delete request runs only after the user confirms the dialog.
        DialogUtils.showDelDialog(mContext, "提示", "确定要删除此电子钥匙吗?", dialog -> doDelKey());
    }

    private void doDelKey() {
        showProcessDialog();
        new Thread(() -> {
            AppApi.AppApiResponse response = SmartDeviceApi.delElecKey(elecKey);
            Message message = handler.obtainMessage(3);
            message.obj = response;
            handler.sendMessage(message);
        }).start();
    }

    private void doFreeze() {
        showProcessDialog();
        new Thread(() -> {
            AppApi.AppApiResponse response = SmartDeviceApi.freezeElecKey(elecKey);
            // The same elecKey is sent; the handler picks its message from the key's freeze flag
            // as it was loaded.
            Message message = handler.obtainMessage(Freeze);
            message.obj = response;
            handler.sendMessage(message);
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is closed for every response, successful or not.
            closeProcessDialog();
            AppApi.AppApiResponse ret = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(ret.resultCode)) {
                Intent intent;
                Bundle bundle;
                String alertMsg;
                switch (msg.what) {
                    case 1:
                        intent = new Intent(isAdd ? "brivario.project.rentalhouse.app.common.Constants.RoomDoorKeyAdd"
                                : "brivario.project.rentalhouse.app.common.Constants.RoomDoorKeyUpd");
                        // The key id from the response is written into the key before
                        // broadcasting, so receivers of the add or update broadcast get the id.
                        elecKey.setKeyId(AppUtils.getIdByJson(ret.content, "keyId"));
                        bundle = new Bundle();
                        bundle.putSerializable("elecKey", elecKey);
                        intent.putExtras(bundle);
                        sendBroadcast(intent);
                        finish();
                        // A server-provided alert message wins; otherwise a default add or edit
                        // text is shown.
                        alertMsg = AppUtils.getStrByJson(ret.content, "alertMsg");
                        if (TextUtils.isEmpty(alertMsg)) {
                            alertMsg = isAdd ? "添加成功" : "修改成功";
                        }
                        Tools.Toast_S(alertMsg);
                        break;
                    case 3:
                        Tools.Toast_S("删除成功");
                        sendBroadcast("brivario.project.rentalhouse.app.common.Constants.RoomDoorKeyDel");
                        finish();
                        break;
                    case Freeze:
                        // isFreeze still holds the state before the request, so a key that was
                        // frozen reports a successful unfreeze.
                        Tools.Toast_S(elecKey.isFreeze() ? "解冻成功" : "冻结成功");
                        sendBroadcast("brivario.project.rentalhouse.app.common.Constants.RoomDoorKeyUpd");
                        finish();
                        break;
                }
            } else ElecKeyAddActivity.this.handleError(ret);
        }
    };
}
