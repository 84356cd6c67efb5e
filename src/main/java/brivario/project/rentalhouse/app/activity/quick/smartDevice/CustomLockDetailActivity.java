/*
 * Shows the room and device of one bound smart device. It offers a change button, and for door
 * locks only, an add-key button. Each button passes the device data on to its own screen. A local
 * broadcast, sent with the replacement device after a change, refreshes the shown device in place.
 */
package brivario.project.rentalhouse.app.activity.quick.smartDevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.entity.ElecKey;
import brivario.project.rentalhouse.app.entity.SmartDevice;
import brivario.project.rentalhouse.app.entity.SmartMerchant;

//房间绑定的设备详情，门锁可新增电子钥匙
@ContentView(R.layout.activity_sd_device)
public class CustomLockDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_add_key)
    private TextView tv_add_key;
    SmartDevice smartDevice;
    int currTabIndex;
    boolean isDoor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        smartDevice = (SmartDevice) getIntent().getSerializableExtra("smartDevice");
        currTabIndex = getIntent().getIntExtra("currTabIndex", 0);
        // The device type decides both the title and whether the add-key button is shown.
        isDoor = smartDevice.getDeviceType() == SmartMerchant.DEVICE_TYPE_DOOR;
        initHead();
        tv_head_middle.setText(isDoor ? "门锁详情" : "设备详情");
        findViewById(R.id.tv_change).setVisibility(View.VISIBLE);
        tv_add_key.setVisibility(isDoor ? View.VISIBLE : View.GONE);
        showDevice();
        // The receiver field is set by the instance initializer, which runs before onCreate, so it
        // is non-null here. It joins the local bus through BaseActivity.
        registerReceiver(receiver, "brivario.project.rentalhouse.app.common.Constants.SDBindRooms");
    }

    private void showDevice() {
        tv_content.setText("房间：" + smartDevice.getHouseName() + "-" + smartDevice.getRoomName() + "\n设备：" + smartDevice.getSdDeviceName());
    }

    @Event({R.id.ll_head_left, R.id.tv_change, R.id.tv_add_key})
    private void onClick(View v) {
        // A fresh bundle is built on each click, so extras from an earlier click are not carried
        // over.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_head_left:
                finish();
                break;
            case R.id.tv_change:
                bundle.putSerializable("smartDevice", smartDevice);
                bundle.putInt("currTabIndex", currTabIndex);
                startActivity(SDCustomChangeActivity.class, bundle);
                break;
            case R.id.tv_add_key:
                // The new key carries only the room binding id; the add screen fills in the rest.
                ElecKey elecKey = new ElecKey();
                elecKey.setRoomBindId(smartDevice.getRoomBindId());
                bundle.putSerializable("elecKey", elecKey);
                startActivity(ElecKeyAddActivity.class, bundle);
                break;
        }
    }

    // 更换设备后显示新设备
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's smartDevice replaces the shown device. Later change clicks pass on
            // this newer object.
            smartDevice = (SmartDevice) intent.getSerializableExtra("smartDevice");
            showDevice();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before the base class's own cleanup runs.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
