/*
 * Lists the houses whose rooms are bound to one custom smart device type under a given brand. The
 * user can expand a house, open a room's lock or meter detail, unbind a room or go to the binding
 * screen. The device list, the tab position that picks the current device, and the brand all come
 * in through the arguments set by newInstance. The server query runs on a worker thread, and the
 * handler parses and regroups the result on the main thread. A successful unbind is announced with
 * a RoomDoorPwdDel broadcast, which this fragment's own receiver answers by querying again.
 */
package brivario.project.rentalhouse.app.fragment.index.smartDevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.quick.smartDevice.BindHouseActivity;
import brivario.project.rentalhouse.app.activity.quick.smartDevice.CustomLockDetailActivity;
import brivario.project.rentalhouse.app.activity.quick.smartDevice.CustomMeterDetailActivity;
import brivario.project.rentalhouse.app.adapter.SDBindHousesAdapter;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.SmartDeviceApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.SmartBindHouse;
import brivario.project.rentalhouse.app.entity.SmartDevice;
import brivario.project.rentalhouse.app.entity.SmartMerchant;
import brivario.project.rentalhouse.app.fragment.BaseFragment;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.widgets.RecycleViewDivider;
import brivario.project.rentalhouse.app.widgets.RvSwipeItemLayout;

@ContentView(R.layout.fragment_smart_device_house)
public class HouseFragment extends BaseFragment {
    @ViewInject(R.id.rv_house)
    private RecyclerView rv_house;

    Context context;

    private SDBindHousesAdapter mAdapter;
    private static final int QUERY_HOUSE = 0;
    SmartBindHouse house;
    List<SmartMerchant.CustomDevicesBean> devices;
    SmartMerchant.CustomDevicesBean customDevice;
    List<SmartBindHouse> houses;
    /**
     * Unfiltered server list kept for the bind screen; it is null until the first successful
     * query.
     */
    private List<SmartBindHouse> queryHouses;
    /**
     * Tab index given to newInstance. It selects customDevice from devices and is passed on as
     * currTabIndex. The click lambdas below declare their own position parameter, which shadows
     * this field inside them.
     */
    int position;
    int brandType;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable list such as
     * ArrayList. position must be a valid index into that list, since onActivityCreated calls
     * get(position).
     */
    public static HouseFragment newInstance(int position, int brandType, List<SmartMerchant.CustomDevicesBean> customDevicesBeans) {
        HouseFragment houseFragment = new HouseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("customDevicesBeans", (Serializable) customDevicesBeans);
        bundle.putInt("position", position);
        bundle.putInt("brandType", brandType);
        houseFragment.setArguments(bundle);
        return houseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must come from newInstance; without them getArguments returns null and setup
        // fails here.
        devices = (List<SmartMerchant.CustomDevicesBean>) getArguments().getSerializable("customDevicesBeans");
        position = getArguments().getInt("position");
        brandType = getArguments().getInt("brandType");
        customDevice = devices.get(position);
        initView();
        loadHouse();
        registerReceiver();
    }

    private void initView() {
        houses = new ArrayList<>();
        // The cast holds because houses was just created as an ArrayList. The adapter keeps this
        // same list, so groupHouses refills it in place.
        mAdapter = new SDBindHousesAdapter(context, (ArrayList<SmartBindHouse>) houses);
        rv_house.setLayoutManager(new LinearLayoutManager(context));
        rv_house.addItemDecoration(new RecycleViewDivider(context, false));
        rv_house.addOnItemTouchListener(new RvSwipeItemLayout.OnSwipeItemTouchListener(context));
        rv_house.setAdapter(mAdapter);
        rv_house.setItemAnimator(null);

        mAdapter.setOnItemClickListener((view, holder, position) -> {
            mAdapter.onExpandOrHide(houses.get(position), position);
        });

        mAdapter.setItemViewClick(itemViewClick);
    }

    /**
     * house is stored before the dialog opens, so the confirm callback later unbinds the row
     * tapped here.
     */
    SDBindHousesAdapter.ItemViewClick itemViewClick = (view, position) -> {
        house = houses.get(position);
        switch (view.getId()) {
            case R.id.btn_del:
                showDelDialog();
                break;
            case R.id.main:
                actionSmartRoom(house);
                break;
        }
    };

    private void loadHouse() {
        showProcessDialog(null);
        new Thread(() -> {
            // Queries by brand and by the selected device's custom id. The response is passed on
            // unchanged, so failures reach handleError in the handler.
            AppApi.AppApiResponse response = SmartDeviceApi.getBindHouseByType(brandType, customDevice.getCustomId());

            Message msg = handler.obtainMessage(QUERY_HOUSE);
            msg.obj = response;
            handler.sendMessage(msg);
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            closeProcessDialog();
            // Both message kinds share one path: the dialog is closed first, and any code other
            // than SUCCESS goes to handleError.
            AppApi.AppApiResponse obj = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(obj.resultCode)) {
                switch (msg.what) {
                    case QUERY_HOUSE:
                        // The bind list sits under the content's list key. Gson with a TypeToken
                        // keeps the element type, so each house and its nested rooms and devices
                        // are built as SmartBindHouse.
                        String houseStr = AppUtils.getStrByJson(obj.content, "list");
                        queryHouses = new Gson().fromJson(houseStr, new TypeToken<List<SmartBindHouse>>() {
                        }.getType());
                        groupHouses();
                        break;
                    case 3:
                        // No direct reload happens here. The broadcast comes back to this
                        // fragment's receiver, which calls loadHouse, and it also reaches any
                        // other listener registered for the same action.
                        sendBroadcast("brivario.project.rentalhouse.app.common.Constants.RoomDoorPwdDel");
                        break;

                }
            } else {
                handleError(obj);
            }
        }
    };

    /**
     * Builds one fresh top-level item per server house, keeping only rooms that hold a device of
     * the selected device type. Room objects are reused, not copied: each matching device writes
     * its name, id, type and bind id onto the room, and the room is added once per match. For
     * example, a house with two rooms where only one holds a matching device yields one item with
     * one child. A house with no matches still appears, with no children.
     */
    private void groupHouses() {
        houses.clear();
        for (SmartBindHouse house : queryHouses) {
            SmartBindHouse houseItem = new SmartBindHouse();
            houseItem.setHouseId(house.getHouseId());
            houseItem.setHouseName(house.getHouseName());
            for (SmartBindHouse room : house.getRooms()) {
                for (SmartBindHouse device : room.getDevices()) {
                    if (device.getDeviceType() == customDevice.getDeviceType()) {
                        room.setNodeId(1);
                        room.setHouseId(house.getHouseId());
                        room.setHouseName(house.getHouseName());
                        room.setSdDeviceName(device.getSdDeviceName());
                        room.setSdDeviceId(device.getSdDeviceId());
                        room.setDeviceType(device.getDeviceType());
                        room.setRoomBindId(device.getRoomBindId());
                        houseItem.getChildren().add(room);
                    }
                }
            }
            houses.add(houseItem);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void actionSmartRoom(SmartBindHouse house) {
        // Copies the tapped row's room and device fields into a new SmartDevice for the detail
        // screen. currTabIndex here is the field position, the tab index, not the row index.
        Bundle bundle = new Bundle();
        SmartDevice smartDevice = new SmartDevice();
        smartDevice.setHouseId(house.getHouseId());
        smartDevice.setRoomId(house.getRoomId());
        smartDevice.setRoomName(house.getRoomName());
        smartDevice.setHouseName(house.getHouseName());
        smartDevice.setCustomId(customDevice.getCustomId());
        smartDevice.setBrandType(brandType);
        smartDevice.setSdDeviceId(house.getSdDeviceId());
        smartDevice.setSdDeviceName(house.getSdDeviceName());
        smartDevice.setDeviceType(house.getDeviceType());
        smartDevice.setRoomBindId(house.getRoomBindId());

        bundle.putSerializable("smartDevice", smartDevice);
        bundle.putInt("currTabIndex", position);

        // Only the door device type opens the lock screen; every other device type opens the meter
        // screen.
        startActivity(house.getDeviceType() == SmartMerchant.DEVICE_TYPE_DOOR
                ? CustomLockDetailActivity.class : CustomMeterDetailActivity.class, bundle);
    }

    public void showDelDialog() {
        // The prompt shows the custom name of the selected device, while the request unbinds the
        // room binding of the tapped row; the reply arrives as message 3.
        DialogUtils.showDelDialog(context, "提示", "确定删除" + customDevice.getCustomName() + "?", (Object o) -> {
            showProcessDialog(null);
            new Thread(() -> {
                AppApi.AppApiResponse response = SmartDeviceApi.delRoomDevice(house.getRoomBindId());

                Message msg = handler.obtainMessage(3);
                msg.obj = response;
                handler.sendMessage(msg);
            }).start();
        });
    }

    @Event(R.id.csb_bind)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.csb_bind:
                actionBindHouse();
                break;

        }
    }

    private void actionBindHouse() {
        Bundle bundle = new Bundle();
        // Passes the raw server list rather than the filtered houses, so the bind screen sees
        // every house and room. It is null if no query has succeeded yet.
        bundle.putSerializable("houses", (Serializable) queryHouses);
        bundle.putSerializable("devices", (Serializable) devices);
        bundle.putInt("brandType", brandType);
        bundle.putInt("currTabIndex", position);
        startActivity(BindHouseActivity.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only once onActivityCreated has run, so a fragment destroyed earlier
        // has nothing to unregister.
        if (null != receiver) {
            super.unregisterReceiver(receiver);
        }
    }

    Receiver receiver = null;

    // 实现自己的接收信息的方法
    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only RoomDoorPwdDel is acted on. SYN_REFRESH and SYNCHRODATA are registered below
            // but fall through to the default branch.
            switch (action) {
                case "brivario.project.rentalhouse.app.common.Constants.RoomDoorPwdDel":
                    loadHouse();
                    break;
                default:
                    break;
            }
        }
    }

    private void registerReceiver() {
        // 注册我们的收信箱，并指定“邮递员”
        receiver = new Receiver();
        super.registerReceiver(receiver, "brivario.project.rentalhouse.app.common.Constants.RoomDoorPwdDel",
                "brivario.project.rentalhouse.app.common.Constants.SYN_REFRESH",
                "brivario.project.rentalhouse.app.common.Constants.SYNCHRODATA");
    }

}
