/*
 * Lets the user type this period's meter readings for the rooms of one house under one fee
 * template, then passes the list on to the calculation screen. onCreate reads house, feeTemplate,
 * readingDate and readingSmart from the intent, and loadData builds the shared datas list and the
 * unReadingRooms list. setRooms then carries over values from lastReading and fills the footer.
 * Tapping a row selects it and opens the keyboard, whose input lands in changeThisValue.
 * opComplete runs checkReadings, starts the result screen and, on success, reloads saved readings
 * before calling loadData again.
 */
package brivario.project.rentalhouse.app.activity.quick.meterReading;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.other.PermissionCallback;
import brivario.project.rentalhouse.app.activity.quick.MeterReadingCalculateReusltActivity;
import brivario.project.rentalhouse.app.adapter.MeterHandReadingAdapter;
import brivario.project.rentalhouse.app.callBack.ActivityResultCallback;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.dao.BillFeeDao;
import brivario.project.rentalhouse.app.dao.RoomDao;
import brivario.project.rentalhouse.app.entity.FeeTemplate;
import brivario.project.rentalhouse.app.entity.House;
import brivario.project.rentalhouse.app.entity.Room;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.EmptyStatusView;

@ContentView(R.layout.activity_quick_meterreadig_room)
public class MeterHandReadingActivity extends BaseKeyBoardActivity {
    @ViewInject(R.id.tv_house_name)
    TextView tv_house_name;
    @ViewInject(R.id.sw_integer)
    Switch sw_integer;
    @ViewInject(R.id.ll_loading)
    View ll_loading;

    TextView tv_foot;
    MeterHandReadingAdapter mAdapter;
    FeeTemplate feeTemplate;
    House house;
    String rentDayFormat = null;
    /**
     * Stays null until the result screen reports success; after that, setRooms copies its
     * thisValue into rows with the same roomId.
     */
    List<BillFeeDao.MeterReadingRoomItem> lastReading;
    List<Room> unReadingRooms = new ArrayList<>();
    /**
     * The row currently being edited, set by changeStatus and changeThisValue. The click listener
     * opens the keyboard only when it is non-null.
     */
    private BillFeeDao.MeterReadingRoomItem reaingInfo;
    String readingDate;
    boolean readingSmart;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        house = (House) getIntent().getSerializableExtra("house");
        feeTemplate = (FeeTemplate) getIntent().getSerializableExtra("feeTemplate");
        readingDate = getIntent().getStringExtra("readingDate");
        // Defaults to true when the extra is absent; it is passed through to
        // BillFeeDao.getMeterReaingRoomList.
        readingSmart = getIntent().getBooleanExtra("readingSmart", true);
        // Injection has to run before initHead and initView, because initView reads the injected
        // sw_integer.
        x.view().inject(this);
        initHead();
        initView();
        loadData();
        registeRefreshReceiver();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText(feeTemplate.getFeeTempName());
        ll_head_left.setOnClickListener(onClickListener);
        btn_head_right.setOnClickListener(onClickListener);

        // setCompoundDrawables draws a drawable using the bounds it already has, so they are set
        // to the icon's own minimum size first; without them the icon would not appear.
        Drawable icRead = CommonUtils.getDrawable(R.drawable.ic_flash_turn_off);
        icRead.setBounds(0, 0, icRead.getMinimumWidth(), icRead.getMinimumHeight());
        btn_head_right.setCompoundDrawables(null, null, icRead, null);
    }

    private void initView() {
        initKeyBoardView();
        // Sets the text shown on the keyboard's completion key.
        keyboardView.setKBCompleteStr("下一步");
        initAdapter();
        initReadingInteger();
    }

    private void initAdapter() {
        datas = new ArrayList<>();
        rv_datas.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MeterHandReadingAdapter(datas);
        rv_datas.setAdapter(mAdapter);
        // The empty view appears while datas has no rows. The footer TextView added below the list
        // holds the names of rooms that cannot be read.
        mAdapter.setEmptyView(getEmptyView());
        getFootView();
        mAdapter.addFooterView(tv_foot);
        // Stores the tapped position, so the keyboard's later changeThisValue calls edit this row.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.position = position;
            changeStatus(this.position);
            if (reaingInfo != null) {
                reaingInfo.isChecked = true;
                showKeyBoard();
            }
        });
    }

    private EmptyStatusView getEmptyView() {
        EmptyStatusView emptyStatusView = new EmptyStatusView(mContext);
        emptyStatusView.setTvEmptyTop("暂无可抄表的房间");
        emptyStatusView.setIvEmpty(0);
        return emptyStatusView;
    }

    private void getFootView() {
        tv_foot = new TextView(mContext);
        tv_foot.setPadding(Tools.dip2px(mContext, 16), Tools.dip2px(mContext, 5), Tools.dip2px(mContext, 16), 0);
    }

    @Override
    public void changeThisValue(double dValue) {
        // Writes into the row at the stored position. isChange records that the value was typed
        // rather than loaded.
        reaingInfo = datas.get(this.position);
        reaingInfo.thisValue = dValue;
        reaingInfo.isChange = true;
        mAdapter.notifyItemChanged(this.position);
    }

    @Override
    public void changeStatus(int i) {
        reaingInfo = datas.get(i);
        // After checkAll, only the tapped row's flag is set here. The whole list is then redrawn
        // rather than a single row.
        mAdapter.checkAll();
        reaingInfo.isChecked = true;
        mAdapter.notifyDataSetChanged();
    }

    private void initReadingInteger() {
        // The switch starts from the value saved in Config. It is saved back only in opComplete
        // after checks pass, so a toggle left without completing is not kept.
        sw_integer.setChecked(Config.getReadingInteger());
        mAdapter.isInteger(sw_integer.isChecked());
        sw_integer.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mAdapter.isInteger(isChecked);
        });
    }

    void loadData() {
        tv_house_name.setText(house.getHouseName());
        rentDayFormat = getResources().getString(R.string.text_quick_rentday);

        // The rooms are read on a worker thread. datas and unReadingRooms, which the adapter shows,
        // are refilled on the UI thread, and setRooms then notifies the adapter.
        new Thread(() -> {
            List<BillFeeDao.MeterReadingRoomItem> items = BillFeeDao.getMeterReaingRoomList(house.getId(), feeTemplate, readingSmart);
            List<Room> rooms = RoomDao.getListNoCustomer(house);

            runOnUiThread(() -> {
                // Both lists are cleared before refilling, so a reload after the result screen
                // returns does not duplicate rows.
                datas.clear();
                unReadingRooms.clear();
                datas.addAll(items);
                getUnReadingRooms(rooms);
                setRooms();
            });
        }).start();
    }

    /**
     * Removes from the given room list every room whose id matches a row in datas, then adds what
     * remains to unReadingRooms. Example: rooms A, B and C with datas holding only B leaves A and
     * C. The passed list itself is changed. A null or empty list adds nothing.
     */
    private void getUnReadingRooms(List<Room> rooms) {
        if (rooms != null && rooms.size() > 0) {
            Map<String, Room> roomMap = new HashMap<>();
            for (Room room : rooms) {
                roomMap.put(room.getId(), room);
            }

            for (int i = 0; i < datas.size(); i++) {
                BillFeeDao.MeterReadingRoomItem item = datas.get(i);
                Room room = roomMap.get(item.roomId);
                if (room != null) {
                    // The Room comes from the map built from this same list, so remove finds that
                    // instance.
                    rooms.remove(room);
                }
            }
            unReadingRooms.addAll(rooms);
        }
    }

    void setRooms() {
        // Matches rows by roomId. When lastReading holds several entries for one room, the last
        // match wins.
        if (lastReading != null && lastReading.size() > 0) {
            for (BillFeeDao.MeterReadingRoomItem item : datas) {
                for (BillFeeDao.MeterReadingRoomItem lastReadingRoomItem : lastReading) {
                    if (item.roomId.equals(lastReadingRoomItem.roomId)) {
                        item.thisValue = lastReadingRoomItem.thisValue;
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        setUnReadingRoomStr();
        // The loading view is hidden only once data has arrived on the UI thread.
        ll_loading.setVisibility(View.GONE);
    }

    private void setUnReadingRoomStr() {
        if (unReadingRooms.size() > 0) {
            // At most five names are shown. Example: 7 rooms lists the first five, and the suffix
            // adds the total count 7. With 3 rooms all three are listed and no count is added.
            int num = unReadingRooms.size() > 5 ? 5 : unReadingRooms.size();
            String roomNameStr = "";
            for (int i = 0; i < num; i++) {
                roomNameStr += (unReadingRooms.get(i).getRoomName() + "、");
            }
            // Drops the trailing separator. This is reached only when at least one name was
            // appended.
            roomNameStr = roomNameStr.substring(0, roomNameStr.length() - 1);
            roomNameStr = roomNameStr + ((unReadingRooms.size() > 5 ? "等" + unReadingRooms.size() + "个房号" : "") + "没有未收账单不能抄表.");
            tv_foot.setText(roomNameStr);
        } else {
            tv_foot.setText("");
        }
    }

    @Override
    public void opComplete() {
        // Repeated taps in quick succession are ignored, so the result screen is not started
        // twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // A failed check stops here with a toast shown. Rows before the failing one keep their
        // rounded values and recalculated fees.
        if (!checkReadings()) return;
        Config.setReadingInteger(sw_integer.isChecked());
        Bundle bundle = new Bundle();
        bundle.putSerializable("feeTemplate", feeTemplate);
        bundle.putSerializable("house", house);
        bundle.putString("readingDate", readingDate);
        // datas is created as an ArrayList in initAdapter, so the cast holds. The rows carry the
        // values and FeeTempMoney set by checkReadings.
        bundle.putSerializable("roomList", (ArrayList) datas);
        startActivityForResult(MeterReadingCalculateReusltActivity.class, bundle, 0, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                new Thread(() -> {
                    // The saved list is read on a worker thread. loadData must run on the UI
                    // thread because it touches views before starting its own thread.
                    lastReading = (List<BillFeeDao.MeterReadingRoomItem>) Config.getBeanInfo("readingList");
                    runOnUiThread(() -> {
                        loadData();
                    });
                }).start();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Checks each room and also changes it. With the integer switch on, thisValue is rounded up
     * before the comparison and stored rounded: last 120 with this 119.4 gives 120, which passes.
     * The fee uses the difference from the stored value split by totalCustomer: a difference of
     * 30, 3 customers, a customer weight of 1 and a price of 0.5 gives 5.00. When totalCustomer is 0,
     * every share is 0. The loop stops at the first failing room, after earlier rooms were already
     * changed.
     */
    boolean checkReadings() {
        for (int i = 0; i < datas.size(); i++) {
            BillFeeDao.MeterReadingRoomItem item = datas.get(i);
            if (item.lastValue > (sw_integer.isChecked() ? Math.ceil(item.thisValue) : item.thisValue)) {
                Tools.Toast_S(item.roomName + "的本期表读数不能小于上期表读数");
                return false;
            }
            item.thisValue = sw_integer.isChecked() ? Math.ceil(item.thisValue) : item.thisValue;
            double count = (item.thisValue - item.lastValue);
            double onlyOneAmount = 0;
            if (item.totalCustomer > 0) {
                onlyOneAmount = count / (item.totalCustomer);
            }
            for (BillFeeDao.MeterReadingCustomerItem reading : item.customerItemList) {
                reading.FeeTempMoney = AppUtils.str2Float2(AppUtils.doble2Str2(reading.totalCustomer * onlyOneAmount * reading.FeeTempPrice));
            }
        }
        return true;
    }


    /* ********************事件************************ */
    View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.ll_head_left:
                finish();
                break;
            case R.id.btn_head_right:
                requestPermission();
                break;
        }
    };

    /**
     * The light action needs the camera permission. If it is already granted, lightSet runs at
     * once. Otherwise a dialog is shown, and the permission is requested only when the dialog
     * returns 0. lightSet then runs only if every requested permission is granted; a denial does
     * nothing.
     */
    private void requestPermission() {
        if (XXPermissions.isGranted(mContext, Manifest.permission.CAMERA)) {
            lightSet();
        } else {
            DialogUtils.showSureOrCancelDialog(mContext, "权限提醒", "房东利器需要使用相机权限以便开启照明功能", result -> {
                if ((int) result == 0) {
                    XXPermissions.with(mContext)
                            .permission(Manifest.permission.CAMERA)
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        lightSet();
                                    }
                                }
                            });
                }
            });
        }
    }
}
