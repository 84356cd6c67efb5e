/*
 * Exercises three bill widgets in a plain activity. The bill bottom bar shows buttons by the
 * user's rights and the bill type, enables them by bill and customer state, and reports the
 * clicked button's id. The send popup forwards the chosen channel, closes, and hides the QQ choice
 * once billTxtSend is set. In the rating prompt each choice closes it, stores today's date with
 * the choice under key 10.2.1 and opens the store page. The back key only closes the prompt and
 * counts as the _0 choice.
 */
package brivario.project.rentalhouse.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.utils.CalendarUtils;
import brivario.project.rentalhouse.app.widgets.popupWindow.ApkEvaluatePopView;

public class BillWidgetsTest extends AppTestBase {
    /**
     * Built at field initialisation, so each test gets a fresh activity, as JUnit 4 makes one
     * instance per test method.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final Gson gson = new Gson();

    @Test
    public void bottomViewShowsButtonsByRightsAndBillState() throws Exception {
        sync(); // the user's rights: {"Bill":"TE"}
        BillBottomView view = new BillBottomView(activity);
        List<Integer> clicks = new ArrayList<>();
        view.addBottomClickListener(clicks::add);

        // Gson reads this lenient JSON with unquoted keys, so each call sets only the fields that
        // matter and leaves the rest at defaults.
        view.showOperation(gson.fromJson("{billType:2}", Bill.class));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_bill_clear).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_bill_toaccount).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_bill_calculate).getVisibility());

        view.setBtnEnabled(gson.fromJson("{toAccount:false}", Bill.class), gson.fromJson("{db_status:1}", Customer.class));
        assertTrue(view.findViewById(R.id.tv_bill_clear).isEnabled());
        assertFalse(view.findViewById(R.id.tv_bill_calculate).isEnabled());
        // A null customer must be accepted.
        view.setBtnEnabled(gson.fromJson("{toAccount:true}", Bill.class), null);
        assertFalse(view.findViewById(R.id.tv_bill_toaccount).isEnabled());
        assertFalse(view.findViewById(R.id.tv_bill_calculate).isEnabled());

        view.findViewById(R.id.tv_bill_send).performClick();
        // The listener receives the view id of the clicked button.
        assertEquals(R.id.tv_bill_send, (int) clicks.get(0));

        // The user's rights are a JSON string inside the user row, so they change by replacing
        // that string and syncing again.
        server.sync().getAsJsonArray("UserInfo").get(0).getAsJsonObject().addProperty("authority", "{\"Bill\":\"E\"}");
        sync();
        view.showOperation(gson.fromJson("{billType:0}", Bill.class));
        assertEquals(View.GONE, view.findViewById(R.id.tv_bill_toaccount).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_bill_calculate).getVisibility());
    }

    @Test
    public void sendPopupForwardsChoiceThenCloses() {
        BillSendPopup popup = new BillSendPopup(activity);
        List<Integer> clicks = new ArrayList<>();
        popup.addSendClickListener(clicks::add);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_bill_sendQQ).getVisibility());
        popup.showPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.tv_bill_sendWx).performClick();
        // The looper is run a second ahead so a delayed dismissal has finished before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.id.tv_bill_sendWx, (int) clicks.get(0));
        assertFalse(popup.isShowing());

        // commit() writes at once, and the new popup reads the flag by the time its constructor
        // returns.
        Config.getSharedPreferences().edit().putBoolean("billTxtSend", true).commit();
        assertEquals(View.GONE, new BillSendPopup(activity).findViewById(R.id.tv_bill_sendQQ).getVisibility());
    }

    @Test
    public void evaluatePopupRecordsChoice() {
        ApkEvaluatePopView popup = new ApkEvaluatePopView(activity);
        popup.setFocusable(true);
        for (int id : new int[]{R.id.tv_to_tc, R.id.tv_to_pj}) {
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            popup.getContentView().findViewById(id).performClick();
            assertFalse(popup.isShowing());
            assertEquals(CalendarUtils.getCurrentDate() + (id == R.id.tv_to_pj ? "_1" : "_0"), Config.getSharedPreferences().getString("10.2.1", null));
            Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals("market://details?id=brivario.project.rentalhouse.app", market.getDataString());
        }

        // The window manager sends back to a focusable prompt's window, not to the screen below it.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View window = popup.getContentView().getRootView();
        // Zero means FLAG_NOT_FOCUSABLE is clear, which the back key needs to reach this window.
        assertEquals(0, ((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.getViewRootImpl().windowFocusChanged(true);
        // A popup window dismisses on the back key's ACTION_UP only after it tracked the matching
        // ACTION_DOWN, so both events are sent.
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing() || activity.isFinishing());
        // The back key stores the _0 choice, replacing the _1 that the loop left.
        assertEquals(CalendarUtils.getCurrentDate() + "_0", Config.getSharedPreferences().getString("10.2.1", null));
    }
}
