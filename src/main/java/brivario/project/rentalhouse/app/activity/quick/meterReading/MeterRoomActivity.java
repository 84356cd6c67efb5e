/*
 * Edits the room selection of one house passed in as "houseRoom". Tapping a row toggles the room's
 * checked flag. Save removes the unchecked rooms from that same object and returns it as the
 * result. Rooms arrive with their checked state from the caller.
 */
package brivario.project.rentalhouse.app.activity.quick.meterReading;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.entity.MeterHouseRoom;
import brivario.project.rentalhouse.app.widgets.RecyclerViewLinearLayoutManager;

/* 勾选房产中关联表的房间；保存时返回只含勾选房间的houseRoom */
public class MeterRoomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_room);
        MeterHouseRoom houseRoom = (MeterHouseRoom) getIntent().getSerializableExtra("houseRoom");
        initHead();
        tv_head_middle.setText(houseRoom.getHouseName());
        btn_head_right.setText("保存");
        ll_head_left.setOnClickListener(v -> finish());
        btn_head_right.setOnClickListener(v -> {
            // removeIf changes the rooms list of the passed object itself, which is what goes back
            // in the result.
            houseRoom.getRooms().removeIf(room -> !room.isChecked());
            Intent intent = new Intent();
            intent.putExtra("houseRoom", houseRoom);
            setResult(RESULT_OK, intent);
            finish();
        });
        RecyclerView rv_rooms = findViewById(R.id.rv_rooms);
        rv_rooms.setLayoutManager(new RecyclerViewLinearLayoutManager(this));
        // The adapter gets a copy of the list, so the removal on save does not shift its rows. The
        // Room objects are shared, though, so a toggle here changes the same rooms that houseRoom
        // holds.
        BaseQuickAdapter<MeterHouseRoom.Room, BaseViewHolder> adapter = new BaseQuickAdapter<MeterHouseRoom.Room, BaseViewHolder>(R.layout.item_meter_room, new ArrayList<>(houseRoom.getRooms())) {
            @Override
            protected void convert(BaseViewHolder helper, MeterHouseRoom.Room item) {
                helper.setText(R.id.cb_room, item.getRoomName()).setChecked(R.id.cb_room, item.isChecked());
            }
        };
        // Only the tapped row is redrawn to show its new check state.
        adapter.setOnItemClickListener((a, view, position) -> {
            MeterHouseRoom.Room room = (MeterHouseRoom.Room) a.getItem(position);
            room.setChecked(!room.isChecked());
            a.notifyItemChanged(position);
        });
        rv_rooms.setAdapter(adapter);
    }
}
