/*
 * Shows the reading result passed in by the caller as text: the house and date, then for each room
 * the last and current readings and their difference, then each customer's share. On confirm, the
 * room list is stored through Config.saveBeanInfo and an empty OK result is returned, so the
 * caller reads the data from that store and not from the intent.
 */
package brivario.project.rentalhouse.app.activity.quick;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.dao.BillFeeDao;
import brivario.project.rentalhouse.app.entity.FeeTemplate;
import brivario.project.rentalhouse.app.entity.House;

/* 抄表结果：各房间的读数与租客分摊的费用；确定后保存为readingList并返回 */
public class MeterReadingCalculateReusltActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_plain);
        FeeTemplate feeTemplate = (FeeTemplate) getIntent().getSerializableExtra("feeTemplate");
        House house = (House) getIntent().getSerializableExtra("house");
        // The extras must hold feeTemplate, house, roomList and readingDate. A missing one fails
        // when it is first used below.
        ArrayList<BillFeeDao.MeterReadingRoomItem> roomList = (ArrayList<BillFeeDao.MeterReadingRoomItem>) getIntent().getSerializableExtra("roomList");
        initHead();
        tv_head_middle.setText(feeTemplate.getFeeTempName());
        btn_head_right.setText("确定");
        ll_head_left.setOnClickListener(v -> finish());
        btn_head_right.setOnClickListener(v -> {
            Config.saveBeanInfo("readingList", roomList);
            // The intent is empty because the list itself went to the bean store just above.
            setResult(RESULT_OK, new Intent());
            finish();
        });
        // Usage is the current reading minus the last one with no clamping. For example, last
        // 120.5 and current 135 shows usage 14.5, and a smaller current value shows a negative
        // usage.
        StringBuilder text = new StringBuilder(house.getHouseName() + "  " + getIntent().getStringExtra("readingDate"));
        for (BillFeeDao.MeterReadingRoomItem item : roomList) {
            text.append("\n\n").append(item.roomName).append("  上期 ").append(AppUtils.float2Str2(item.lastValue))
                    .append("  本期 ").append(AppUtils.float2Str2(item.thisValue))
                    .append("  用量 ").append(AppUtils.float2Str2(item.thisValue - item.lastValue));
            for (BillFeeDao.MeterReadingCustomerItem customer : item.customerItemList) {
                text.append("\n    ").append(customer.customerName).append("  ").append(AppUtils.float2Str2(customer.FeeTempMoney));
            }
        }
        ((TextView) findViewById(R.id.tv_content)).setText(text);
    }
}
