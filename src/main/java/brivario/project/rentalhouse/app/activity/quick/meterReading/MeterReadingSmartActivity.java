/*
 * Shows only the head bar with the smart meter reading title over the shared plain layout, and the
 * left head area closes the screen.
 */
package brivario.project.rentalhouse.app.activity.quick.meterReading;

import android.os.Bundle;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;

/* 智能抄表 */
public class MeterReadingSmartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_plain);
        initHead();
        tv_head_middle.setText(R.string.text_meterreading_smart);
        ll_head_left.setOnClickListener(v -> finish());
    }
}
