/*
 * Drives the smart-meter lists of the meter-reading screen through the test server. With only the
 * electric meter, the water list shows its empty view. A pull-to-refresh fills both lists, and
 * tapping a row starts a screen carrying that meter. The add button passes the list's type. A
 * confirmed delete removes the meter on the server and from the list, while a refused delete keeps
 * the row. The helpers find fragments by index, so they depend on the screen's tab and list order.
 */
package brivario.project.rentalhouse.app.fragment.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.quick.meterReading.MeterReadingMainActivity;
import brivario.project.rentalhouse.app.entity.MeterSmart;
import brivario.project.rentalhouse.app.widgets.EmptyStatusView;

public class MeterSmartListFragmentTest extends AppTestBase {
    private FragmentActivity main;

    // The water (0) or electric (1) list inside the 智能抄表 tab.
    private MeterSmartListFragment list(int type) {
        Fragment smart = main.getSupportFragmentManager().getFragments().get(1);
        return (MeterSmartListFragment) smart.getChildFragmentManager().getFragments().get(type);
    }

    private void click(MeterSmartListFragment list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so callers must only
        // ask for rows already shown.
        list.rv_smarts.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private String text(MeterSmartListFragment list, int position, int id) {
        return ((TextView) list.rv_smarts.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMetersByHouseOpensDetailAndDeletes() throws Exception {
        // Only the electric meter at first: the water list is empty.
        JsonArray meters = server.sync().getAsJsonArray("MeterSmart");
        JsonArray electric = new JsonArray();
        electric.add(meters.get(1));
        server.sync().add("MeterSmart", electric);
        sync();
        main = Robolectric.buildActivity(MeterReadingMainActivity.class).setup().get();
        MeterSmartListFragment water = list(0);
        // The empty state shows as an EmptyStatusView inside the list's first child.
        waitFor(() -> water.rv_smarts.getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) water.rv_smarts.getChildAt(0)).getChildAt(0) instanceof EmptyStatusView);

        server.sync().add("MeterSmart", meters);
        // The listener is read from SwipeRefreshLayout's private field so the refresh runs as a
        // pull would, without a touch gesture.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(water.swipe_refresh)).onRefresh();
        // Counts include house rows: row 0 of the water list is a group title and row 1 a meter.
        waitFor(() -> water.rv_smarts.getAdapter().getItemCount() == 4 && list(1).rv_smarts.getAdapter().getItemCount() == 2);
        assertFalse(water.swipe_refresh.isRefreshing());
        assertEquals("西溪公寓（水表）", text(water, 0, R.id.tv_group));
        assertEquals("101水表", text(water, 1, R.id.tv_fee_name));
        assertEquals("102电表", text(list(1), 1, R.id.tv_fee_name));

        click(water, 1, R.id.ll_content);
        assertEquals("ms1", ((MeterSmart) shadowOf(main).getNextStartedActivity().getSerializableExtra("meterSmart")).getId());
        list(1).getView().findViewById(R.id.ll_smart_add).performClick();
        // The electric list passes its type, 1, as smartType.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("smartType", 0));

        click(water, 3, R.id.btn_del);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Three meters, one electric, leave two water meters in four rows, so each sits under its
        // own house row. Deleting the one at row 3 drops its house row too, so 4 rows become 2,
        // and the server keeps two meters.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && water.rv_smarts.getAdapter().getItemCount() == 2);
        assertEquals(2, server.sync().getAsJsonArray("MeterSmart").size());

        // A meter the server no longer holds: its refusal is shown and the row stays.
        server.sync().getAsJsonArray("MeterSmart").remove(0);
        click(water, 1, R.id.btn_del);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "智能表不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, water.rv_smarts.getAdapter().getItemCount());
    }
}
