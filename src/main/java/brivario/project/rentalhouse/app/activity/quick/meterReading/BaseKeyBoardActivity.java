/*
 * Abstract base class for meter reading screens. The keyboard listener turns key events into calls
 * on three hooks that subclasses implement: changeThisValue, changeStatus and opComplete.
 * Subclasses fill datas and position, and they call initKeyBoardView after setting their layout.
 * lightSet toggles the torch on the first camera the system lists.
 */
package brivario.project.rentalhouse.app.activity.quick.meterReading;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.dao.BillFeeDao;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.KeyBoardView;

/**
 * 抄表列表与数字键盘：键入的数为datas中position行的读数，下一间选中下一行，完成键为opComplete；
 * lightSet开关相机闪光灯照明。布局须有rv_datas与keyboardView。
 */
public abstract class BaseKeyBoardActivity extends BaseActivity {
    /**
     * These fields are package-private so subclasses in this package share them. datas must be set
     * before the first Next key, and position is the row being edited.
     */
    List<BillFeeDao.MeterReadingRoomItem> datas;
    RecyclerView rv_datas;
    int position;
    KeyBoardView keyboardView;
    private boolean lightOn;

    void initKeyBoardView() {
        rv_datas = findViewById(R.id.rv_datas);
        keyboardView = findViewById(R.id.keyboardView);
        keyboardView.setKeyListener(new KeyBoardView.KeyListener() {
            @Override
            public void onInput(String input) {
                // The typed text is converted with AppUtils.str2Float2 before it reaches the
                // subclass.
                changeThisValue(AppUtils.str2Float2(input));
            }

            @Override
            public void onNext() {
                // On the last row Next does nothing, so position never passes datas.size() - 1.
                if (position + 1 < datas.size()) {
                    // Position is advanced before changeStatus, so the subclass receives the new
                    // row index.
                    changeStatus(++position);
                    keyboardView.show();
                    rv_datas.scrollToPosition(position);
                }
            }

            @Override
            public void onComplete() {
                opComplete();
            }
        });
    }

    void showKeyBoard() {
        keyboardView.show();
    }

    /* 开或关闪光灯 */
    void lightSet() {
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) {
                Tools.Toast_S(this, "没有可用的闪光灯");
                return;
            }
            // The flag flips only after setTorchMode returns, so a failed call leaves the on/off
            // state unchanged.
            manager.setTorchMode(ids[0], !lightOn);
            lightOn = !lightOn;
        } catch (CameraAccessException | IllegalArgumentException e) {
            Tools.Toast_S(this, "没有可用的闪光灯");
        }
    }

    public abstract void changeThisValue(double value);

    public abstract void changeStatus(int position);

    public abstract void opComplete();
}
