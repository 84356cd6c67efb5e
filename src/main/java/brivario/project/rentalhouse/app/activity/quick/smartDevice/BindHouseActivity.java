/*
 * Lists the houses and rooms bound to one third-party device type. The title comes from the
 * devices entry at currTabIndex. The body is built from the houses extra as plain text.
 */
package brivario.project.rentalhouse.app.activity.quick.smartDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.entity.SmartBindHouse;
import brivario.project.rentalhouse.app.entity.SmartMerchant;

//第三方设备已绑定的房源及房间
@ContentView(R.layout.activity_sd_device)
public class BindHouseActivity extends BaseActivity {
    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        List<SmartMerchant.CustomDevicesBean> devices = (List<SmartMerchant.CustomDevicesBean>) getIntent().getSerializableExtra("devices");
        initHead();
        // currTabIndex is read as 0 when absent and must be a valid index into devices.
        tv_head_middle.setText(devices.get(getIntent().getIntExtra("currTabIndex", 0)).getCustomName() + "绑定房源");
        StringBuilder text = new StringBuilder();
        // Each house takes one line, then one indented line per device in each of its rooms. A
        // room with no devices adds nothing. For example, house A with room 101 holding devices d1
        // and d2 gives "A", then "101  d1" and "101  d2".
        for (SmartBindHouse house : (List<SmartBindHouse>) getIntent().getSerializableExtra("houses")) {
            text.append(house.getHouseName());
            for (SmartBindHouse room : house.getRooms()) {
                for (SmartBindHouse device : room.getDevices()) {
                    text.append("\n    ").append(room.getRoomName()).append("  ").append(device.getSdDeviceName());
                }
            }
            // A trailing line break separates one house block from the next.
            text.append("\n");
        }
        tv_content.setText(text);
    }

    @Event(R.id.ll_head_left)
    private void onClick(View v) {
        finish();
    }
}
