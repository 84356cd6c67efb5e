package brivario.project.rentalhouse.app.activity.quick.smartDevice;

//房间绑定的表类设备详情，同门锁详情（非门锁时不显示新增电子钥匙）
public class CustomMeterDetailActivity extends CustomLockDetailActivity {
}
