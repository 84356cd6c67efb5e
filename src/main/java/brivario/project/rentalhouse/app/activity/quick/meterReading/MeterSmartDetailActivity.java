/*
 * Shows one smart meter passed in as "meterSmart": its fee name as the title, and its house, room,
 * type, meter number and reading as text. meterType 0 is shown as a water meter and any other
 * value as an electric meter.
 */
package brivario.project.rentalhouse.app.activity.quick.meterReading;

import android.os.Bundle;
import android.widget.TextView;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.MeterSmart;

/* 智能表详情 */
public class MeterSmartDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_plain);
        MeterSmart meterSmart = (MeterSmart) getIntent().getSerializableExtra("meterSmart");
        initHead();
        tv_head_middle.setText(meterSmart.getFeeName());
        ll_head_left.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_content)).setText("房产：" + meterSmart.getHouseName() + "\n房间：" + meterSmart.getRoomName()
                + "\n类型：" + (meterSmart.getMeterType() == 0 ? "水表" : "电表") + "\n表号：" + meterSmart.getMeterNo()
                + "\n读数：" + AppUtils.float2Str2(meterSmart.getReadValue()));
    }
}
