/*
 * Drives the province and city picker screen through Robolectric. Each test opens the screen,
 * waits for the 32-entry province list and the location label to settle, then clicks rows by their
 * names. The first test walks from province to city, back to the province list, then down to a
 * district, and checks the "city" result extra. The second runs with isUpdateInfo set, where a
 * pick saves the area on the server's UserInfo and in UserDao. A user missing from the server
 * leaves the local area unchanged and shows the server's error toast.
 */
package brivario.project.rentalhouse.app.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.house.AddressScreensTest;
import brivario.project.rentalhouse.app.dao.UserDao;
import brivario.project.rentalhouse.app.entity.Area;

public class LocationProvinceAcitivtyTest extends AppTestBase {
    private LocationProvinceAcitivty a;
    private ListView lv;

    /**
     * Returns the location label's text, with " disabled" appended when the label can't be
     * clicked, so one string checks both its text and its state.
     */
    private String open(boolean isUpdateInfo) throws Exception {
        sync();
        a = AddressScreensTest.open(LocationProvinceAcitivty.class, new Intent().putExtra("isUpdateInfo", isUpdateInfo));
        lv = a.findViewById(R.id.lv_province);
        TextView located = a.findViewById(R.id.tv_location);
        // Waits until all 32 provinces are listed and the label has left its placeholder text, so
        // callers see the settled location result.
        waitFor(() -> lv.getCount() == 32 && !located.getText().toString().equals("定位中…"));
        return located.getText() + (located.isEnabled() ? "" : " disabled");
    }

    /**
     * Joins every area name with a trailing space, e.g. "杭州市 宁波市 ". pick splits this string to
     * find a row and matches a prefix of it to detect the next level.
     */
    private String names() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++) s.append(((Area) lv.getItemAtPosition(i)).getAreaName()).append(' ');
        return s.toString();
    }

    private void pick(String name, String listed) throws Exception {
        // Finds the row by its position in the joined names. When listed is non-null, it waits
        // until the list starts with those names, meaning the next level has loaded.
        lv.performItemClick(null, Arrays.asList(names().split(" ")).indexOf(name), 0);
        if (listed != null) waitFor(() -> names().startsWith(listed));
    }

    @Test
    public void picksProvinceThenCity() throws Exception {
        AddressScreensTest.locateAt(30.27302, 120.08801);
        assertEquals("浙江省杭州市", open(false));
        pick("浙江省", "杭州市 宁波市");
        // The header's left button steps back from the city list to the province list.
        a.findViewById(R.id.ll_head_left).performClick();
        waitFor(() -> names().startsWith("北京市"));
        pick("北京市", "东城区 西城区 朝阳区");
        pick("朝阳区", null);
        assertEquals("朝阳区", shadowOf(a).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void updateInfoSavesOnServerThenLocallyOrShowsTheError() throws Exception {
        listen("brivario.project.rentalhouse.app.common.Constants.UserInfoUpdate");
        // Here the label reports a failed location and is disabled.
        assertEquals("定位失败 disabled", open(true));
        // Takes the user out of the server data and keeps it, so the first save fails with the
        // server's error.
        JsonElement user = server.sync().getAsJsonArray("UserInfo").remove(0);
        pick("海外", null);
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failed save leaves the local area at its synced value.
        assertEquals("浙江省杭州市", UserDao.getUser().getArea());

        server.sync().getAsJsonArray("UserInfo").add(user);
        pick("江苏省", "南京市");
        pick("苏州市", null);
        waitFor(a::isFinishing);
        assertEquals("保存成功.", ShadowToast.getTextOfLatestToast());
        assertEquals("江苏省苏州市", UserDao.getUser().getArea());
        assertEquals("江苏省苏州市", user.getAsJsonObject().get("area").getAsString());
        // Only the successful save sent the update broadcast, so exactly one was heard.
        assertEquals(1, heard.size());
    }
}
