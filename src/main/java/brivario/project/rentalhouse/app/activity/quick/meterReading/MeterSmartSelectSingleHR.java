/*
 * Sets only the head bar title from the smartType extra, which is read as 0 when absent, and
 * closes the screen on the left head area.
 */
package brivario.project.rentalhouse.app.activity.quick.meterReading;

import android.os.Bundle;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;

/* 添加智能表（smartType 0水表，其它电表） */
public class MeterSmartSelectSingleHR extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_plain);
        initHead();
        tv_head_middle.setText(getIntent().getIntExtra("smartType", 0) == 0 ? "添加智能水表" : "添加智能电表");
        ll_head_left.setOnClickListener(v -> finish());
    }
}
