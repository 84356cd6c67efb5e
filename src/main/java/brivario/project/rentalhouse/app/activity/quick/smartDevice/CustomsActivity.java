/*
 * Shows the merchant's platform devices and the third-party devices already added as text. Both
 * lists come in as serialized extras.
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
import brivario.project.rentalhouse.app.entity.SmartMerchant;

//商户的平台设备和已添加的第三方设备
@ContentView(R.layout.activity_sd_device)
public class CustomsActivity extends BaseActivity {
    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initHead();
        tv_head_middle.setText("第三方设备");
        StringBuilder text = new StringBuilder("平台设备：");
        // Each platform device name takes one line under the first heading.
        for (SmartMerchant.CustomDevicesBean device : (List<SmartMerchant.CustomDevicesBean>) getIntent().getSerializableExtra("brandDevices")) {
            text.append("\n").append(device.getCustomName());
        }
        text.append("\n\n已添加：");
        for (SmartMerchant.CustomDevicesBean device : (List<SmartMerchant.CustomDevicesBean>) getIntent().getSerializableExtra("devices")) {
            // The bind count follows each added device name. For example, a device bound to 3
            // rooms shows its name followed by (已绑定3间).
            text.append("\n").append(device.getCustomName()).append("（已绑定").append(device.getBindCount()).append("间）");
        }
        tv_content.setText(text);
    }

    @Event(R.id.ll_head_left)
    private void onClick(View v) {
        finish();
    }
}
