/*
 * Tests the customer bill screen and its three tabs for bills, contract and tenant. open syncs,
 * starts the screen for a customer id and remind type, and waits until it either finishes or shows
 * the customer's name. tab selects a tab and reads each row in ll_tab_content as its first two
 * TextViews joined into "left right;". The cases cover the shown data, the four call-menu actions
 * and the clipboard copy, a missing phone, refresh, a deletion broadcast and an unknown customer.
 */
package brivario.project.rentalhouse.app.activity.house.bill;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.Config;

public class BillTabActivityTest extends AppTestBase {
    /**
     * Prefix of the broadcast action names; CustomerRelet or CustomerDelete is appended to it.
     */
    static final String C = "brivario.project.rentalhouse.app.common.Constants.";
    BillTabActivity a;

    void open(String customerId, int remindType) throws Exception {
        sync();
        a = Robolectric.buildActivity(BillTabActivity.class, new Intent().putExtra("customerId", customerId).putExtra("remindType", remindType)).setup().get();
        // Either outcome ends the wait, because an unknown customer closes the screen without
        // showing a name.
        waitFor(() -> a.isFinishing() || text(R.id.tv_parent_name).length() > 0);
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /* Selects the tab, gives its rows. */
    String tab(int position) {
        ((TabLayout) a.findViewById(R.id.table_layout)).getTabAt(position).select();
        ViewGroup content = a.findViewById(R.id.ll_tab_content);
        String rows = "";
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) content.getChildAt(i);
            rows += ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText() + ";";
        }
        return rows;
    }

    void click(int row) {
        ((ViewGroup) a.findViewById(R.id.ll_tab_content)).getChildAt(row).performClick();
    }

    @Test
    public void showsCustomerBillsContract() throws Exception {
        open("c1", 1);
        // The preference is read with a default of true, so false proves that opening with
        // remindType 1 wrote it.
        assertEquals(false, Config.getSharedPreferences().getBoolean("unCollectBill", true));
        assertEquals("张 张三 西溪公寓-101 13800138000", text(R.id.tv_left_icon) + " " + text(R.id.tv_parent_name) + " "
                + text(R.id.tv_house_name) + " " + text(R.id.tv_phone_num));
        assertEquals("2026-10-01 ~ 2026-12-31 1600.00 未入账;2026-07-01 ~ 2026-09-30 3100.00 已入账;", tab(0));
        // Clicking the second bill row opens a dialog, which the CustomerRelet broadcast then
        // closes.
        click(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        a.sendBroadcast(C + "CustomerRelet");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("租金 1500.00;押金 1500.00;租期 2026-07-01 ~ 2027-06-30;续约 >;", tab(1));
        // Row 3, the renewal row, starts CustomerReletActivity with the customer id and from set
        // to 1.
        click(3);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(".activity.house.CustomerReletActivity c1 1", in.getComponent().getShortClassName() + " " + in.getStringExtra("customerId") + " " + in.getIntExtra("from", 0));
        assertEquals("姓名 张三;电话 13800138000;房间 西溪公寓-101;租客绑定 已绑定;", tab(2));
    }

    @Test
    public void callMenuCallsTextsAndCopies() throws Exception {
        open("c1", 0);
        // Each entry is the started intent's data followed by its sms_body, where a missing body
        // prints as null. Menu index 3 starts nothing and instead copies the phone number to the
        // clipboard.
        String[] started = {"tel:13800138000null", "smsto:13800138000null", "smsto:13800138000" + a.getString(R.string.text_bill_sms_relet), null};
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.iv_call).performClick();
            // The menu rows carry the index tags set by CustomAlertDialog's addMenus, so they are
            // found by "0" to "3".
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("" + i).performClick();
            Intent in = shadowOf(a).getNextStartedActivity();
            assertEquals(started[i], in == null ? null : in.getData() + in.getStringExtra("sms_body"));
            assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals("13800138000", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void noPhoneRefreshDeleteUnknown() throws Exception {
        open("c2", 0);
        // Customer c2 has no phone, so a placeholder text is shown in the GrayLight2 colour.
        assertEquals("暂无电话 " + a.getColor(R.color.GrayLight2), text(R.id.tv_phone_num) + " " + ((TextView) a.findViewById(R.id.tv_phone_num)).getCurrentTextColor());
        server.sync().getAsJsonArray("Customer").get(1).getAsJsonObject().addProperty("name", "王五");
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        // The refresh listener is read by reflection, so the refresh runs without a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> text(R.id.tv_parent_name).equals("王五") && !swipe.isRefreshing());
        a.sendBroadcast(C + "CustomerDelete");
        waitFor(a::isFinishing);
        // For an unknown id, open's wait ends on isFinishing.
        open("nobody", 0);
        assertTrue(a.isFinishing());
    }
}
