/*
 * Lets the user choose which external smart device is bound to the house and room carried by the
 * "smartDevice" extra. loadSmartHouses fetches the device-side houses on a worker thread; the
 * handler turns them into selectable options, pre-checking those already bound, and then calls
 * loadRooms, which requests the devices of every checked house. The returned devices fill a
 * single-choice list with the currently bound device pre-selected. Saving sends the chosen device
 * and the house options, then broadcasts the updated smartDevice with its brand type and tab index
 * and closes. Every network call runs off the main thread and reports through the one handler.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.adapter.base.BaseCheckAdapter;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.SmartDeviceApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.KeyValueInfo;
import brivario.project.rentalhouse.app.entity.SmartDevice;
import brivario.project.rentalhouse.app.entity.SmartHouse;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.RecycleViewDivider;
import brivario.project.rentalhouse.app.widgets.layout.SingleSelectItem;

@ContentView(R.layout.activity_sd_bind_room)
public class SDCustomChangeActivity extends BaseActivity {
    private Context mContext = this;

    @ViewInject(R.id.rv_rooms)
    RecyclerView rv_rooms;
    @ViewInject(R.id.item_smart_house)
    SingleSelectItem item_smart_house;
    @ViewInject(R.id.tv_house_name)
    TextView tv_house_name;
    BaseCheckAdapter mAdapter;
    String houseId;
    /**
     * The device picked at save time; the BIND branch copies its id and name into smartDevice.
     */
    SmartHouse resDevice;
    SmartDevice smartDevice;
    /**
     * The adapter's backing list; it is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    List<SmartHouse> devices = new ArrayList<>();
    /**
     * Filled by the worker thread in loadSmartHouses and read by the handler only after that
     * thread posts QUERY_HOUSE, so the handler sees the finished list.
     */
    private List<SmartHouse> temps = new ArrayList<>();
    int customId;
    /**
     * The house options whose checked flags drive the label text, the device query and the bind
     * request.
     */
    private List<KeyValueInfo> smartHouses = new ArrayList<>();
    int currTabIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        smartDevice = (SmartDevice) getIntent().getSerializableExtra("smartDevice");
        // The smartDevice extra is required; the houseId and customId taken from it are sent with
        // every request.
        houseId = smartDevice.getHouseId();
        this.customId = smartDevice.getCustomId();
        // Not used here except to pass back in the BIND broadcast.
        currTabIndex=getIntent().getIntExtra("currTabIndex",0);
        initHead();
        initView();
        loadSmartHouses();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("绑定设备");
        btn_head_right.setText("保存");
    }

    private void initView() {
        tv_house_name.setText(smartDevice.getHouseName() + "-" + smartDevice.getRoomName());
        // Each row shows a SmartHouse's device name, with its checkbox following the item's
        // checked flag.
        mAdapter = new BaseCheckAdapter(R.layout.item_single_check, devices) {

            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                SmartHouse smartHouse = (SmartHouse) item;
                helper.setText(R.id.cb_check, smartHouse.getSdDeviceName());
                helper.setChecked(R.id.cb_check, smartHouse.isChecked());
            }
        };
        rv_rooms.setLayoutManager(new LinearLayoutManager(mContext));
        rv_rooms.addItemDecoration(new RecycleViewDivider(mContext));
        rv_rooms.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.checkSingle(position);
        });
    }


    /**
     * 获取设备房源下拉列表
     */
    private void loadSmartHouses() {
        showProcessDialog();
        new Thread(() -> {
            // Parsing happens on the worker; on failure temps stays empty and the handler reports
            // the error.
            AppApi.AppApiResponse apiResponse = SmartDeviceApi.getSmartHouses(houseId, customId);
            if ("SUCCESS".equals(apiResponse.resultCode)) {
                String list = AppUtils.getStrByJson(apiResponse.content, "list");
                temps.addAll(new Gson().fromJson(list, new TypeToken<List<SmartHouse>>() {
                }.getType()));
            }
            Message message = handler.obtainMessage(QUERY_HOUSE);
            message.obj = apiResponse;
            handler.sendMessage(message);
        }).start();
    }

    /**
     * Message codes shared by the worker threads and the handler.
     */
    private static final int QUERY_HOUSE = 0;
    private static final int QUERY_ROOM = 1;
    private static final int BIND = 2;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProcessDialog();
            AppApi.AppApiResponse apiResponse = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(apiResponse.resultCode)) {
                switch (msg.what) {
                    case QUERY_HOUSE:
                        // Houses with bind 1 start checked, so the label and the first device
                        // query reflect existing bindings without any user input.
                        for (SmartHouse house : temps) {
                            KeyValueInfo keyValueInfo = new KeyValueInfo(house.getSdHouseId(), house.getSdHouseName());
                            keyValueInfo.setChecked(house.getBind() == 1);
                            smartHouses.add(keyValueInfo);
                        }
                        showHouseNames();
                        loadRooms();
                        break;
                    case QUERY_ROOM://获取设备房间
                        String devicesList = AppUtils.getStrByJson(apiResponse.content, "list");
                        devices.clear();
                        // This local temps hides the field and holds the device list for the
                        // checked houses.
                        List<SmartHouse> temps = new Gson().fromJson(devicesList, new TypeToken<List<SmartHouse>>() {
                        }.getType());
                        for (SmartHouse house : temps) {
                            //如果有已绑定的，则默认选中
                            if (house.getSdDeviceId().equals(smartDevice.getSdDeviceId())) {
                                house.setChecked(true);
                            }
                            devices.add(house);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case BIND://绑定房间
                        // The new roomBindId from the response and the chosen device's id and name
                        // are stored on smartDevice before it is broadcast.
                        Tools.Toast_S("修改成功");
                        Intent intent = new Intent("brivario.project.rentalhouse.app.common.Constants.SDBindRooms");
                        Bundle bundle = new Bundle();
                        smartDevice.setRoomBindId(AppUtils.getIdByJson(apiResponse.content, "roomBindId"));
                        smartDevice.setSdDeviceId(resDevice.getSdDeviceId());
                        smartDevice.setSdDeviceName(resDevice.getSdDeviceName());
                        bundle.putSerializable("smartDevice", smartDevice);
                        intent.putExtra("brandType", smartDevice.getBrandType());
                        intent.putExtra("currTabIndex", currTabIndex);
                        intent.putExtras(bundle);
                        sendBroadcast(intent);
                        finish();
                        break;
                }
            } else {
                handleError(apiResponse);
                // Without the house list there is nothing to choose, so the screen closes; a
                // failed device query or bind leaves it open for another try.
                if (msg.what == QUERY_HOUSE) {
                    finish();
                }
            }
        }
    };

    @Event(value = {R.id.btn_head_right, R.id.ll_head_left, R.id.item_smart_house})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_head_right:
                bindRoom();
                break;
            case R.id.ll_head_left:
                finish();
                break;
            case R.id.item_smart_house:
                // When the selection callback runs, the label and device list are rebuilt from the
                // checked flags in smartHouses.
                DialogUtils.showKeyValueSelect(mContext, "设备房源", "", smartHouses, true, "请选择绑定设备房源", o -> {
                    showHouseNames();
                    loadRooms();
                });
                break;
        }
    }

    /**
     * 设置房源所选文字
     */
    private void showHouseNames() {
        // Joins checked names with "、" and drops the trailing separator, for example A and B give
        // "A、B、" and then "A、B"; with nothing checked the label keeps its old text.
        String houseNames = "";
        for (KeyValueInfo info : smartHouses) {
            if (info.isChecked()) {
                houseNames += info.value.toString() + "、";
            }
        }
        if (TextUtils.isEmpty(houseNames))
            return;
        houseNames = houseNames.substring(0, houseNames.length() - 1);
        item_smart_house.setRightString(houseNames);
    }

    /**
     * 设备房间下拉
     */
    private void loadRooms() {
        List<KeyValueInfo> checkHouses = new ArrayList<>();
        for (KeyValueInfo info : smartHouses) {
            if (info.isChecked()) {
                checkHouses.add(info);
            }
        }
        // With no house checked no request is made, and the device list keeps its earlier
        // contents.
        if (checkHouses.size() == 0)
            return;
        showProcessDialog();
        new Thread(() -> {
            AppApi.AppApiResponse apiResponse = SmartDeviceApi.getSmartRooms(houseId, customId, checkHouses);
            Message message = handler.obtainMessage(QUERY_ROOM);
            message.obj = apiResponse;
            handler.sendMessage(message);
        }).start();
    }

    /**
     * 绑定房间
     */
    private void bindRoom() {
        // Cleared first so an earlier choice is not reused; the first checked device wins and gets
        // the target room id before it is sent.
        resDevice = null;
        for (SmartHouse house : devices) {
            if (house.isChecked()) {
                this.resDevice = house;
                house.setRoomId(smartDevice.getRoomId());
                break;
            }
        }
        if (resDevice == null) {
            Tools.Toast_S("请选择绑定设备");
            return;
        }
        showProcessDialog();
        new Thread(() -> {
            // The full house list, with its checked flags, is sent along with the chosen device.
            AppApi.AppApiResponse apiResponse = SmartDeviceApi.bindSmartRoom(houseId, customId, smartHouses, resDevice);
            Message message = handler.obtainMessage(BIND);
            message.obj = apiResponse;
            handler.sendMessage(message);
        }).start();
    }

}
