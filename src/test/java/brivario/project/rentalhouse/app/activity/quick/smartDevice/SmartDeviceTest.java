/*
 * Covers the smart-device screens with Robolectric: the merchant index with its tabs, pages and
 * house list, plus adding, editing and deleting merchants, electronic keys, and changing a room's
 * bound device. Screens open through open(), which keeps each controller so @After can take every
 * one down. Tests drive screens by clicks, typed text and dialog confirms. They then check toasts,
 * started intents, heard broadcasts and the server's smartDevice tables. Some tests edit those
 * tables between broadcasts, so the index reloads with a different set of merchants.
 */
package brivario.project.rentalhouse.app.activity.quick.smartDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.entity.ElecKey;
import brivario.project.rentalhouse.app.entity.SmartDevice;
import brivario.project.rentalhouse.app.entity.SmartMerchant;
import brivario.project.rentalhouse.app.widgets.layout.SingleSelectItem;

/**
 * Gives the screens a 400 by 1200 dp display for the lists and pages these tests read.
 */
@Config(qualifiers = "w400dp-h1200dp")
public class SmartDeviceTest extends AppTestBase {
    /**
     * Prefix joined with an action name to form the broadcast actions listened for and sent.
     */
    private static final String C = "brivario.project.rentalhouse.app.common.Constants.";
    /**
     * Controllers of the screens open() built, for teardown in closeScreens.
     */
    private final ArrayList<ActivityController<?>> opened = new ArrayList<>();

    /* Screens close after each test: no receiver outlives it. */
    private <T extends Activity> T open(Class<T> cls, String key, Serializable value) {
        // key may be "" with a null value for a screen that needs no extra, as index() does. The
        // activity is returned cast to cls.
        opened.add(Robolectric.buildActivity(cls, new Intent().putExtra(key, value)).setup());
        return cls.cast(opened.get(opened.size() - 1).get());
    }

    @After
    public void closeScreens() {
        // Pauses, stops and destroys each screen, in the order opened.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /* xUtils drops an @Event click within 300 ms of the last one. */
    private static void click(Activity a, int id) throws InterruptedException {
        Thread.sleep(310);
        a.findViewById(id).performClick();
    }

    private static void confirm() {
        // A dialog must be showing, or getLatestAlertDialog gives nothing to press.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(View v) {
        // Reads a TextView directly. For any other view, such as a list row or a tab's custom
        // view, it reads the child with id main.
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.main))).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonArray table(String name) {
        // Gson returns the array held in the data, not a copy, so tests can edit the server's
        // table in place.
        return server.data.getAsJsonObject("smartDevice").getAsJsonArray(name);
    }

    private static TabLayout tabs(Activity a) {
        return a.findViewById(R.id.table_layout);
    }

    private static Object started(Activity a, Class<?> cls, String key) {
        // Takes the next started intent, checks its target class and returns one extra. Each call
        // consumes one intent, so calls must follow the order of the clicks.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent.getExtras().get(key);
    }

    private IndexActivity index() throws InterruptedException {
        IndexActivity a = open(IndexActivity.class, "", null);
        // The house list gets rows only after loading, so a row means the screen is ready.
        waitFor(() -> a.findViewById(R.id.rv_house) != null && ((RecyclerView) a.findViewById(R.id.rv_house)).getChildCount() > 0);
        return a;
    }

    @Test
    public void indexShowsMerchants() throws Exception {
        IndexActivity a = index();
        assertEquals("云丁", tabs(a).getTabAt(1).getText());
        // The merchant's uid stays masked until the show icon is clicked.
        assertEquals("uid: ******", text(a.findViewById(R.id.tv_merchant_name)));
        click(a, R.id.iv_show);
        View merchant = (View) a.findViewById(R.id.tv_merchant_name).getParent();
        // The merchant's device tabs use custom views, read through their main child.
        assertEquals("智能电表1", text(((TabLayout) merchant.findViewById(R.id.table_layout)).getTabAt(1).getCustomView()));
        click(a, R.id.tv_update);
        started(a, MerchantAddActivity.class, "smartMerchant");
        click(a, R.id.btn_head_right);
        // With merchants of types 0 and 1 present, the header add button passes those types on as
        // addIds.
        assertEquals(Arrays.asList(0, 1), started(a, MerchantAddActivity.class, "addIds"));
        click(a, R.id.tv_add_device);
        started(a, CustomsActivity.class, "brandDevices");
        // The page's view is made again on the same instance: the same two device tabs.
        androidx.fragment.app.Fragment page = a.fragments.get(0);
        // Detaching and attaching the page destroys and recreates its view while keeping the same
        // fragment.
        a.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(2, ((TabLayout) page.getView().findViewById(R.id.table_layout)).getTabCount());
        // A new index screen shows the uid unmasked, so the show choice outlives the first screen.
        assertEquals("uid: yd10086", text(index().findViewById(R.id.tv_merchant_name)));
    }

    @Test
    public void indexReloads() throws Exception {
        IndexActivity a = index();
        // Keeps a deep copy of the merchant list for restoring later, and a handle on the live
        // list for editing.
        JsonArray merchants = table("merchants").deepCopy(), bound = table("merchants");
        bound.remove(0);
        // The first merchant is gone from the server, and the delete broadcast for type 0 leaves
        // one merchant, so the tabs hide.
        a.sendBroadcast(new Intent(C + "SDMerchantDel").putExtra("brandType", 0));
        waitFor(() -> tabs(a).getVisibility() == View.GONE);
        // Its pages went with it: none reloads and fails.
        View shown = a.findViewById(R.id.tv_merchant_type);
        // A door-password delete broadcast also reloads the merchants.
        a.sendBroadcast(C + "RoomDoorPwdDel");
        // The reload gives new pages, so wait for them before the server's list changes again.
        waitFor(() -> {
            View type = a.findViewById(R.id.tv_merchant_type);
            return type != shown && type != null && text(type).startsWith("云丁");
        });
        // No toast at all means the reload ran without an error.
        assertEquals(null, toast());

        // The second removal empties the table, so the add broadcast shows the empty view.
        bound.remove(0);
        a.sendBroadcast(C + "SDMerchantAdd");
        waitFor(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // Restores both merchants and adds one of type 2, giving three tabs.
        bound.addAll(merchants);
        bound.add(com.google.gson.JsonParser.parseString("{brandType:2}"));
        a.sendBroadcast(C + "SDMerchantAdd");
        waitFor(() -> tabs(a).getTabCount() == 3);
        tabs(a).getTabAt(2).select();
        // The type 2 page has no add-device button. The header button then only toasts, since no
        // other merchant type is left to add.
        waitFor(() -> a.findViewById(R.id.tv_add_device).getVisibility() == View.GONE);
        click(a, R.id.btn_head_right);
        assertEquals("暂未开通更多商户，敬请期待！", toast());

        // A rotation recreates the screen: the same tabs and pages come back.
        IndexActivity b = (IndexActivity) opened.get(0).recreate().get();
        // opened.get(0) is screen a. recreate() gives a new instance, which reloads its tabs and
        // pages.
        waitFor(() -> tabs(b).getTabCount() == 3 && b.findViewById(R.id.tv_merchant_type) != null);
        assertEquals("云丁", tabs(b).getTabAt(1).getText());
        tabs(b).getTabAt(1).select();
        waitFor(() -> b.findViewById(R.id.tv_add_device).getVisibility() == View.VISIBLE);
        // Removing the shown middle merchant shows the brand-2 page, with no add-device button.
        b.sendBroadcast(new Intent(C + "SDMerchantDel").putExtra("brandType", 1));
        // Of the three merchants, the middle one goes, leaving two tabs with the type 2 page
        // shown.
        waitFor(() -> tabs(b).getTabCount() == 2);
        assertEquals(View.GONE, b.findViewById(R.id.tv_add_device).getVisibility());
    }

    @Test
    public void housesOpenAndUnbind() throws Exception {
        IndexActivity a = index();
        RecyclerView rv = a.findViewById(R.id.rv_house);
        // The house row shows its name and its count of two rooms.
        assertEquals("西溪公寓（2间） ▸", text(rv.getChildAt(0)));
        rv.getChildAt(0).performClick();
        // Clicking the house row expands its two rooms below it, making three rows.
        waitFor(() -> rv.getChildCount() == 3);
        assertEquals("102  门锁A2", text(rv.getChildAt(2)));
        rv.getChildAt(1).findViewById(R.id.main).performClick();
        // The first room's main area opens the lock detail for room bind 1.
        assertEquals(1, ((SmartDevice) started(a, CustomLockDetailActivity.class, "smartDevice")).getRoomBindId());
        rv.getChildAt(1).findViewById(R.id.btn_del).performClick();
        // Confirming the delete unbinds that room on the server, which reloads the merchants.
        confirm();
        // The merchants reload: a new list.
        waitFor(() -> {
            RecyclerView list = a.findViewById(R.id.rv_house);
            return list != null && list.getChildCount() > 0 && text(list.getChildAt(0)).startsWith("西溪公寓（1间）");
        });
        // Three room binds remain after the unbind.
        assertEquals(3, table("roomBinds").size());
        click(a, R.id.csb_bind);
        started(a, BindHouseActivity.class, "houses");
    }

    @Test
    public void merchantAdd() throws Exception {
        listen(C + "SDMerchantAdd");
        // With types 0 and 1 in addIds, option rb_2 is disabled. The merchant is then saved with
        // brandType 2.
        MerchantAddActivity a = open(MerchantAddActivity.class, "addIds", new ArrayList<>(Arrays.asList(0, 1)));
        assertFalse(a.findViewById(R.id.rb_2).isEnabled());
        click(a, R.id.btn_head_right);
        // An empty name is refused before any request is sent.
        assertEquals("请输入用户名称", toast());
        type(a, R.id.et_name, "lock01");
        type(a, R.id.et_secret, "pw");
        click(a, R.id.btn_head_right);
        waitFor(a::isFinishing);
        assertEquals("添加成功", toast());
        assertEquals(Arrays.asList(C + "SDMerchantAdd"), heard);
        // The new merchant is appended third, with the typed name and secret as bindValue1 and
        // bindValue2.
        assertEquals("{\"brandType\":2,\"bindValue1\":\"lock01\",\"bindValue2\":\"pw\"}", table("merchants").get(2).toString());
    }

    @Test
    public void merchantEditAndDelete() throws Exception {
        listen(C + "SDMerchantDel");
        SmartMerchant merchant = AppApi.gson.fromJson(table("merchants").get(1), SmartMerchant.class);
        // Deletes the same merchant twice on fresh screens. The first succeeds, and the second
        // gets the server's not-found message.
        for (String message : new String[]{"删除成功", "商户不存在"}) {
            click(open(MerchantAddActivity.class, "smartMerchant", merchant), R.id.tv_del);
            confirm();
            waitFor(() -> message.equals(toast()));
        }
        // Only the successful delete was broadcast.
        assertEquals(Arrays.asList(C + "SDMerchantDel"), heard);
        // Checks both table sizes in one comparison: one merchant and three room binds.
        assertEquals("[1, 3]", Arrays.toString(new int[]{table("merchants").size(), table("roomBinds").size()}));
    }

    @Test
    public void keyAdd() throws Exception {
        listen(C + "RoomDoorKeyAdd");
        // A new key for room bind 1.
        ElecKeyAddActivity a = open(ElecKeyAddActivity.class, "elecKey", AppApi.gson.fromJson("{roomBindId:1}", ElecKey.class));
        type(a, R.id.et_receiver, "13900001111");
        click(a, R.id.btn_head_right);
        // The receiver is filled in but the key name is empty, so the save is refused first.
        assertEquals("请输入钥匙名称", toast());
        type(a, R.id.et_name, "保洁");
        // After the second tab is chosen, the end time set on stv_date is checked and saved.
        tabs(a).getTabAt(1).select();
        SingleSelectItem date = a.findViewById(R.id.stv_date);
        date.setRightString("2020-01-01 08:00");
        click(a, R.id.btn_head_right);
        // An end time in the past is refused.
        assertEquals("失效时间必须大于当前时间", toast());
        date.setRightString("2031-01-02 18:05");
        click(a, R.id.btn_head_right);
        waitFor(a::isFinishing);
        assertEquals("电子钥匙已发送给13900001111", toast());
        assertEquals(Arrays.asList(C + "RoomDoorKeyAdd"), heard);
        // The new key is the second keys row and stores the end time as typed.
        assertEquals("\"2031-01-02 18:05\"", table("keys").get(1).getAsJsonObject().get("end").toString());
    }

    @Test
    public void keyFreezeAndDelete() throws Exception {
        listen(C + "RoomDoorKeyUpd", C + "RoomDoorKeyDel");
        ElecKey key = AppApi.gson.fromJson(table("keys").get(0), ElecKey.class);
        ElecKeyAddActivity a = open(ElecKeyAddActivity.class, "elecKey", key);
        // Freezing closes the screen and sets freeze to true on the server row.
        click(a, R.id.tv_freeze);
        waitFor(a::isFinishing);
        assertEquals("冻结成功", toast());
        assertEquals("true", table("keys").get(0).getAsJsonObject().get("freeze").toString());
        // A fresh screen for the same key deletes it after the confirm dialog.
        click(open(ElecKeyAddActivity.class, "elecKey", key), R.id.tv_del);
        confirm();
        waitFor(() -> "删除成功".equals(toast()));
        // Both broadcasts were heard, update first and then delete.
        assertEquals(Arrays.asList(C + "RoomDoorKeyUpd", C + "RoomDoorKeyDel"), heard);
    }

    /**
     * Builds a lock (deviceType 1) in room 101 of house h1, with the given customId and
     * sdDeviceId.
     */
    private static SmartDevice device(int customId, String sdDeviceId) {
        return AppApi.gson.fromJson("{houseId:h1,houseName:西溪公寓,roomId:r101,roomName:'101',deviceType:1,customId:"
                + customId + ",sdDeviceId:" + sdDeviceId + "}", SmartDevice.class);
    }

    @Test
    public void deviceChange() throws Exception {
        CustomLockDetailActivity lock = open(CustomLockDetailActivity.class, "smartDevice", device(11, "d1"));
        click(lock, R.id.tv_add_key);
        started(lock, ElecKeyAddActivity.class, "elecKey");
        click(lock, R.id.tv_change);
        // The change screen opens with the device the lock screen passed on.
        SDCustomChangeActivity a = open(SDCustomChangeActivity.class, "smartDevice", (Serializable) started(lock, SDCustomChangeActivity.class, "smartDevice"));
        RecyclerView rv = a.findViewById(R.id.rv_rooms);
        // Two device rows load, with the first, the current device d1, checked.
        waitFor(() -> rv.getChildCount() == 2 && ((CheckBox) rv.getChildAt(0)).isChecked());
        click(a, R.id.item_smart_house);
        // Picks the second item in the house dialog and confirms. Both buildings are then chosen,
        // and a third device row appears.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm();
        waitFor(() -> rv.getChildCount() == 3);
        assertEquals("西溪一栋、西溪二栋", text(((SingleSelectItem) a.findViewById(R.id.item_smart_house)).getTvRight()));
        rv.getChildAt(2).performClick();
        // Checking the third row unchecks the first, so only one device is chosen.
        waitFor(() -> !((CheckBox) rv.getChildAt(0)).isChecked());
        click(a, R.id.btn_head_right);
        waitFor(a::isFinishing);
        assertEquals("修改成功", toast());
        // The lock screen shows the new device after the change.
        assertEquals("房间：西溪公寓-101\n设备：门锁B1", text(lock.findViewById(R.id.tv_content)));
        // The new binding is the fourth roomBinds row, numbered 5, with the same custom and room
        // and device d3.
        assertEquals("{\"roomBindId\":5,\"customId\":\"11\",\"roomId\":\"r101\",\"sdDeviceId\":\"d3\"}", table("roomBinds").get(3).toString());
    }

    @Test
    public void deviceChangeErrors() throws Exception {
        // With d9, neither row starts checked, so saving asks for a device to be chosen.
        SDCustomChangeActivity a = open(SDCustomChangeActivity.class, "smartDevice", device(11, "d9"));
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rv_rooms)).getChildCount() == 2);
        click(a, R.id.btn_head_right);
        assertEquals("请选择绑定设备", toast());
        // Custom 31 has no bound merchant, so the screen toasts and finishes by itself.
        SDCustomChangeActivity unbound = open(SDCustomChangeActivity.class, "smartDevice", device(31, "d1"));
        waitFor(unbound::isFinishing);
        assertEquals("商户未绑定", toast());
    }
}
