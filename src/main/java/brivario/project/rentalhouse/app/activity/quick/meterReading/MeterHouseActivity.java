/*
 * Shows the houses returned by the server so one can be chosen, then opens MeterRoomActivity for
 * that house's rooms. The chosen houseRoom is passed back to this activity's caller. onCreate
 * reads the current houseRoom and mainMeter from the intent. loadData fetches the list on a worker
 * thread and posts it to handler, which parses it, marks the house matching houseRoom and
 * refreshes the list. When MeterRoomActivity returns RESULT_OK, the received houseRoom is
 * forwarded as this activity's result and the activity finishes.
 */
package brivario.project.rentalhouse.app.activity.quick.meterReading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.MeterReadingApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.MainMeter;
import brivario.project.rentalhouse.app.entity.MeterHouseRoom;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.widgets.RecycleViewDivider;
import brivario.project.rentalhouse.app.widgets.RecyclerViewLinearLayoutManager;

@ContentView(R.layout.activity_meter_house)
public class MeterHouseActivity extends BaseFragmentActivity {
    @ViewInject(R.id.rv_houses)
    RecyclerView rv_houses;

    BaseQuickAdapter adapter;

    /**
     * The adapter's backing list; handler fills it once the response arrives.
     */
    List<MeterHouseRoom> allHouseRooms = new ArrayList<>();
    private Context context = this;
    private MeterHouseRoom houseRoom;
    private MainMeter mainMeter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        houseRoom = (MeterHouseRoom) getIntent().getSerializableExtra("houseRoom");
        mainMeter = (MainMeter) getIntent().getSerializableExtra("mainMeter");
        initHead();
        initView();
        loadData();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("关联房产");
        btn_head_right.setVisibility(View.GONE);
    }

    private void initView() {
        rv_houses.setLayoutManager(new RecyclerViewLinearLayoutManager(context));
        rv_houses.addItemDecoration(new RecycleViewDivider(context));
        // A house with its checked flag set shows its name in the main colour; the others use the
        // date text colour.
        adapter = new BaseQuickAdapter<MeterHouseRoom, BaseViewHolder>(R.layout.item_meter_house, allHouseRooms) {
            @Override
            protected void convert(BaseViewHolder helper, MeterHouseRoom item) {
                helper.setText(R.id.tv_house_name, item.getHouseName());
                helper.setTextColor(R.id.tv_house_name, CommonUtils.getColor(item.isChecked() ? R.color.main_color : R.color.text_item_date_color));
            }
        };
        rv_houses.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            actionRoom(allHouseRooms.get(position));
        });
    }

    private void actionRoom(MeterHouseRoom targetHouseRoom) {
        checkRoomStatus(targetHouseRoom);
        Intent intent = new Intent(context, MeterRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseRoom", targetHouseRoom);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    private void checkRoomStatus(MeterHouseRoom targetHouseRoom) {
        // When the current selection has bind 1, the target's rooms keep their own checked state.
        if (houseRoom.getBind() == 1) return;
        List<MeterHouseRoom.Room> checkedRooms = houseRoom.getRooms();
        List<MeterHouseRoom.Room> targetRooms = targetHouseRoom.getRooms();
        if (checkedRooms != null) {
            for (MeterHouseRoom.Room checkedRoom : checkedRooms) {
                // A target room is marked checked when its roomId equals that of any room in the
                // current selection.
                for (MeterHouseRoom.Room targetRoom : targetRooms) {
                    if (checkedRoom.getRoomId().equals(targetRoom.getRoomId())) {
                        targetRoom.setChecked(true);
                    }
                }
            }
        }
    }

    private void loadData() {
        showProcessDialog(null);
        new Thread(() -> {
            // Emptied before the request so a reload does not append a second copy.
            allHouseRooms.clear();
            AppApi.AppApiResponse response = MeterReadingApi.getMeterHouseList();
            // What value 4 tags the house-list reply; handleMessage acts on a successful reply
            // only for this value.
            Message msg = handler.obtainMessage(4);
            msg.obj = response;
            handler.sendMessage(msg);
        }).start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog closes for both success and failure replies.
            closeProcessDialog();
            AppApi.AppApiResponse response = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(response.resultCode)) {
                if (msg.what == 4) {
                    // Takes the "House" field of the reply content and parses it with Gson as a
                    // list of MeterHouseRoom.
                    String houseStr = AppUtils.getStrByJson(response.content, "House");
                    allHouseRooms.addAll(new Gson().fromJson(houseStr, new TypeToken<List<MeterHouseRoom>>() {
                    }.getType()));
                    setCheckHouseStatus();
                    adapter.notifyDataSetChanged();
                }
            } else {
                handleError(response);
            }
        }
    };

    /**
     * With no house id in the current selection, every house gets bind 0. Otherwise only the house
     * with the same id is marked checked and copies the selection's bind value. Example: selection
     * id "h2" with bind 1 marks h2 checked with bind 1 and leaves the rest unchanged.
     */
    private void setCheckHouseStatus() {
        if (TextUtils.isEmpty(houseRoom.getHouseId())) {
            for (MeterHouseRoom meterHouseRoom : allHouseRooms) {
                meterHouseRoom.setBind(0);
            }
        } else {
            for (MeterHouseRoom meterHouseRoom : allHouseRooms) {
                if (meterHouseRoom.getHouseId().equals(houseRoom.getHouseId())) {
                    meterHouseRoom.setChecked(true);
                    meterHouseRoom.setBind(houseRoom.getBind());
                }
            }
        }
    }

    /**
     * For the house matching mainMeter's houseId, sets bind 0 on each room whose id appears in
     * mainMeter's house array. It does nothing when mainMeter is null.
     */
    private void setRoomBind() {
        if (mainMeter != null) {
            for (MeterHouseRoom houseRoom : allHouseRooms) {
                if (houseRoom.getHouseId().equals(mainMeter.getHouseId())) {
                    List<MainMeter.House> houses = mainMeter.getHouseArray();
                    List<MeterHouseRoom.Room> rooms = houseRoom.getRooms();
                    for (MainMeter.House house : houses) {
                        for (MeterHouseRoom.Room room : rooms) {
                            if (house.getRoomId().equals(room.getRoomId())) {
                                room.setBind(0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Event({R.id.ll_head_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one actionRoom uses, so only MeterRoomActivity's reply is
        // forwarded.
        if (resultCode == RESULT_OK && requestCode == 0) {
            houseRoom = (MeterHouseRoom) data.getSerializableExtra("houseRoom");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("houseRoom", houseRoom);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
