/*
 * Exercises the meter-reading screens with Robolectric. It checks the main screen's four tabs and
 * its pager, which refuses swipes, then covers hand reading, the flash button, and house and room
 * picking. Hand reading is reached through the main screen's start button and is driven by its own
 * on-screen keyboard. Each started screen is built from the captured intent, and its result is
 * handed back to the screen that started it. House picking is checked again with the server
 * stopped.
 */
package brivario.project.rentalhouse.app.activity.quick.meterReading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.quick.MeterReadingCalculateReusltActivity;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.entity.MeterHouseRoom;
import brivario.project.rentalhouse.app.widgets.CustomViewPager;

public class MeterReadingTest extends AppTestBase {

    @Test
    public void mainShowsFourTabsWithoutSwipePaging() {
        Activity main = Robolectric.buildActivity(MeterReadingMainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.table_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("批量修改", tabs.getTabAt(3).getText());
        CustomViewPager pager = main.findViewById(R.id.vp_show);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // Both touch handlers return false for a down event, so the pager never starts a swipe and
        // pages change only through the tabs.
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down));
    }

    // 手动抄表 tab: 西溪公寓, 水费
    private MeterHandReadingActivity openHandReading() throws Exception {
        sync();
        Activity main = Robolectric.buildActivity(MeterReadingMainActivity.class).setup().get();
        main.findViewById(R.id.tv_start).performClick();
        // The start click only records an intent, and the hand-reading screen is built from that
        // intent so it gets the same extras.
        MeterHandReadingActivity activity = Robolectric.buildActivity(MeterHandReadingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The loading view hides once the rows have loaded.
        waitFor(() -> activity.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Presses each key label in turn on the custom keyboard, clicking the first view whose text
     * matches.
     */
    private static void key(Activity activity, String... keys) {
        for (String key : keys) {
            // Advances the main looper one second before each press, so work posted by the
            // previous press runs first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ArrayList<View> found = new ArrayList<>();
            activity.findViewById(R.id.keyboardView).findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
    }

    @Test
    public void handReadingRefusesLowerReadingThenSharesRoundedFeeAndRestores() throws Exception {
        Gson gson = new Gson();
        // Adds rooms 104 to 109 to house h1. With 103, that makes seven rooms without an unpaid
        // bill, which the footer counts.
        for (int i = 4; i <= 9; i++) {
            server.sync().getAsJsonArray("Room").add(gson.fromJson("{id:r10" + i + ",houseId:h1,roomName:'10" + i + "'}", JsonObject.class));
        }
        // A second tenant in room 101 with an unpaid bill, so the fee later splits between two
        // tenants of one room.
        server.sync().getAsJsonArray("Customer").add(gson.fromJson("{id:c3,roomId:r101,name:王五}", JsonObject.class));
        server.sync().getAsJsonArray("Bill").add(gson.fromJson("{id:b4,customerId:c3,toAccount:false}", JsonObject.class));
        MeterHandReadingActivity activity = openHandReading();
        assertEquals("103、104、105、106、107等7个房号没有未收账单不能抄表.", activity.tv_foot.getText().toString());

        ((RecyclerView) activity.findViewById(R.id.rv_datas)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ((Switch) activity.findViewById(R.id.sw_integer)).setChecked(true);
        // Selecting a row shows the keyboard. The switch turns on integer readings, which the test
        // later finds saved in Config.
        assertEquals(View.VISIBLE, activity.keyboardView.getVisibility());
        // Types 70, which is below the previous reading for room 102, so the next step is refused
        // with a toast.
        key(activity, "7", "0", "下一步");
        assertEquals("102的本期表读数不能小于上期表读数", ShadowToast.getTextOfLatestToast());
        key(activity, "删除", "删除", "9", "5", ".", "5", "下一步");
        assertTrue(Config.getReadingInteger());

        // Stored rounded up (101 by the refused pass already), shares from the rounded difference
        Intent calc = shadowOf(activity).getNextStartedActivity();
        // Builds the calculation screen from the intent that hand reading started.
        Activity result = Robolectric.buildActivity(MeterReadingCalculateReusltActivity.class, calc).setup().get();
        String shown = ((TextView) result.findViewById(R.id.tv_content)).getText().toString();
        // The shown text must hold the current total 129.00, 22.50 for each of the two tenants
        // sharing one room, and 80.00 for the other tenant. shown is passed as the message so a
        // failure prints it.
        assertTrue(shown, shown.contains("本期 129.00") && shown.contains("张三  22.50\n    王五  22.50") && shown.contains("李四  80.00"));
        result.findViewById(R.id.btn_head_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());

        // Hands the OK result back to hand reading, which then reloads its rows.
        shadowOf(activity).receiveResult(calc, Activity.RESULT_OK, new Intent());
        waitFor(() -> activity.datas.size() == 2 && activity.datas.get(1).thisValue == 96);
    }

    @Test
    public void flashAsksForCameraThenSwitchesTorch() throws Exception {
        MeterHandReadingActivity activity = openHandReading();
        View flash = activity.findViewById(R.id.btn_head_right);
        // Without camera permission, the click shows a dialog instead of switching the torch.
        flash.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // Grants the permission and registers camera "0", so the torch has a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        CameraManager camera = activity.getSystemService(CameraManager.class);
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        flash.performClick();
        // Each later click toggles the torch on camera "0".
        assertTrue(shadowOf(camera).getTorchMode("0"));
        flash.performClick();
        assertFalse(shadowOf(camera).getTorchMode("0"));
    }

    @Test
    public void meterHouseHighlightsBoundHouseAndReturnsCheckedRooms() throws Exception {
        // The bound house h1 with room r102 is passed in, so h1 starts checked.
        MeterHouseRoom bound = new Gson().fromJson("{houseId:h1,rooms:[{roomId:r102}]}", MeterHouseRoom.class);
        MeterHouseActivity activity = Robolectric.buildActivity(MeterHouseActivity.class, new Intent().putExtra("houseRoom", bound)).setup().get();
        // Two houses load, and only the first, h1, is checked.
        waitFor(() -> activity.allHouseRooms.size() == 2);
        assertTrue(activity.allHouseRooms.get(0).isChecked() && !activity.allHouseRooms.get(1).isChecked());
        ((RecyclerView) activity.findViewById(R.id.rv_houses)).findViewHolderForAdapterPosition(0).itemView.performClick();

        // The house click started the room picker. Its intent is kept both to build that screen
        // and to route its result back.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        Activity rooms = Robolectric.buildActivity(MeterRoomActivity.class, pick).setup().get();
        ((RecyclerView) rooms.findViewById(R.id.rv_rooms)).findViewHolderForAdapterPosition(0).itemView.performClick();
        rooms.findViewById(R.id.btn_head_right).performClick();
        // After one more room is clicked and confirmed, the room screen's result goes back to the
        // house screen. The house screen passes two rooms on as its own result and finishes.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        MeterHouseRoom picked = (MeterHouseRoom) shadowOf(activity).getResultIntent().getSerializableExtra("houseRoom");
        assertEquals(2, picked.getRooms().size());
        assertTrue(activity.isFinishing());

        // With the server stopped, a fresh house screen fails to load and toasts a network error.
        server.stop();
        Robolectric.buildActivity(MeterHouseActivity.class, new Intent().putExtra("houseRoom", bound)).setup();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("网络错误"));
    }
}
