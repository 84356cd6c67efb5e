/*
 * Tests the lease renewal screen for customer c1 after a sync. open starts the screen, waits until
 * the old rent reads 1500.00, then sets a default change of plus 100 in money. change sets the
 * operation and kind through the radio groups and the value through the edit text; save presses
 * the header button; saved reads the customer and its bills back from the local database as one
 * string. The cases cover updating bills, creating the next bill after a paid last bill,
 * percentages, period units and refusals.
 */
package brivario.project.rentalhouse.app.activity.house;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.dao.CustomerDao;

public class CustomerReletActivityTest extends AppTestBase {
    /**
     * Set by open, which each test calls before touching the screen.
     */
    CustomerReletActivity a;

    void open(int from) throws Exception {
        sync();
        // from tells the screen which caller opened it; the tests pass from_customer or from_bill.
        a = Robolectric.buildActivity(CustomerReletActivity.class, new Intent().putExtra("customerId", "c1").putExtra("from", from)).setup().get();
        // Waiting for the old rent ensures the synced customer is shown before any input changes.
        waitFor(() -> text(R.id.tv_customer_rent_old).equals("1500.00"));
        change(R.id.rb_jia, R.id.rb_customer_money, "100");
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void change(int operate, int type, String value) {
        ((RadioGroup) a.findViewById(R.id.rg_customer_changoperate)).check(operate);
        ((RadioGroup) a.findViewById(R.id.rg_customer_changType)).check(type);
        ((EditText) a.findViewById(R.id.et_customer_changvalue)).setText(value);
    }

    void save() {
        // This lets save be pressed several times within one test.
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", -1000L); // no double click
        a.findViewById(R.id.btn_head_right).performClick();
    }

    /* Rent, lease end; each bill's end, rent, total. */
    String saved() {
        // Doubles print as, for example, 1600.0, and a bill without an end prints null; the
        // expected strings rely on both.
        var c = CustomerDao.getInfoById("c1");
        String s = c.getRent() + " " + c.getLeaseTime();
        for (var b : c.billList) {
            s += ";" + b.getRentENd() + " " + b.getRent() + " " + b.getTotalMeoney();
        }
        return s;
    }

    @Test
    public void reletUpdatesCustomerAndUnpaidBills() throws Exception {
        // Adds a clearing bill (billType 2, total 300) to the server data before open syncs it.
        // listen is called before open so the renewal broadcast is caught.
        server.sync().getAsJsonArray("Bill").add(JsonParser.parseString("{id:b9,customerId:c1,billType:2,totalMeoney:300,rentStart:2027}"));
        listen("brivario.project.rentalhouse.app.common.Constants.CustomerRelet");
        open(CustomerReletActivity.from_customer);
        // The new rent is 1500 + 100 = 1600, and the new lease end is one year after the old one.
        assertEquals("2027-06-30 1600.00 2028-06-30", text(R.id.tv_customer_leaseTime_old) + " " + text(R.id.et_customer_rent_new) + " " + text(R.id.tv_customer_leaseTime_new));
        save();
        waitFor(a::isFinishing);
        // Exactly one renewal broadcast must be heard.
        assertEquals(1, heard.size());
        // Only the unpaid rent bill takes the new rent, not the clearing bill (type 2).
        assertEquals("1600.0 2028-06-30;null 0.0 300.0;2026-12-31 1600.0 1700.0;2026-09-30 1500.0 3100.0", saved());
    }

    @Test
    public void paidLastBillGivesNextBill() throws Exception {
        // Marks the server's second bill as paid, with a surplus of 5. The fees are type 1 at 30
        // with a floor of 50, type 2 at 20, and type 3 at 10.
        var b2 = server.sync().getAsJsonArray("Bill").get(1).getAsJsonObject();
        b2.addProperty("toAccount", true);
        b2.addProperty("surplus", 5);
        server.sync().getAsJsonArray("BillFee").addAll(JsonParser.parseString("[{id:x1,billId:b2,feeTempType:1,feeTempValue:30,floorPriceSwitch:true,floorPrice:50},"
                + "{id:x2,billId:b2,feeTempType:2,feeTempValue:20},{id:x3,billId:b2,feeTempType:3,feeTempValue:10}]").getAsJsonArray());
        open(CustomerReletActivity.from_bill);
        save();
        waitFor(a::isFinishing);
        // 1500 + 100 + 50 (floor, not 30) + 20 - 10 - 5 (surplus), with 1600 rent instead of 1500.
        assertEquals("1600.0 2028-06-30;2027-03-31 1600.0 1755.0;2026-12-31 1500.0 1600.0;2026-09-30 1500.0 3100.0", saved());
        assertEquals(36, CustomerDao.getInfoById("c1").billList.get(0).getId().length()); // the server's id
    }

    @Test
    public void percentPeriodsAndRefusals() throws Exception {
        open(CustomerReletActivity.from_customer);
        // A 10 percent cut of 1500 is 150, which gives 1350.00.
        change(R.id.rb_jian, R.id.rb_customer_percent, "10");
        assertEquals("1350.00", text(R.id.et_customer_rent_new));
        // Unit 1 sets six months and unit 2 sets six days after the old end of 2027-06-30, giving
        // 2027-12-30 and 2027-07-06. The dialog's negative button applies the choice.
        for (int unit = 1; unit < 3; unit++) {
            a.findViewById(R.id.ll_customer_paymentPeriods).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((NumberPicker) d.findViewById(R.id.nb_number)).setValue(6);
            ((NumberPicker) d.findViewById(R.id.nb_ymd)).setValue(unit);
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(unit == 1 ? "6月2027-12-30" : "6日2027-07-06", text(R.id.tv_customer_paymentPeriods) + text(R.id.tv_customer_leaseTime_new));
        }
        // Taking 2000 from 1500 would make the rent negative, so save is refused with a message
        // dialog.
        change(R.id.rb_jian, R.id.rb_customer_money, "2000");
        save();
        assertEquals(a.getString(R.string.text_reletrent_not_negative), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With the first customer removed from the server data, the next save is rejected with a
        // toast. The local rent and lease stay as they were, and the screen stays open.
        server.sync().getAsJsonArray("Customer").remove(0);
        change(R.id.rb_jia, R.id.rb_customer_money, "100");
        save();
        waitFor(() -> "客户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved().startsWith("1500.0 2027-06-30") && !a.isFinishing());
    }
}
