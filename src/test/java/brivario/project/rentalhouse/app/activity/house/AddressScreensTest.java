/*
 * Drives the map address picker and the address search screen under Robolectric against the test
 * server's place data. Results are checked through the adapter titles, and the tests also cover
 * row clicks, city picks and the returned result intents. Helpers choose view ids by the
 * activity's class, since the two screens use different ids for the same roles. While the system
 * property amap.places names a missing file, place lookups fail, as the checks inside those try
 * blocks show. finally clears the property so later lookups work.
 */
package brivario.project.rentalhouse.app.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.entity.House;
import brivario.project.rentalhouse.app.widgets.SearchView;

public class AddressScreensTest extends AppTestBase {

    /**
     * Grants both location permissions, then pushes a gps location at the given coordinates
     * through the shadow LocationManager.
     */
    public static void locateAt(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
    }

    /**
     * The EditText is the SearchView's child 0. onEditorAction with IME_ACTION_SEARCH runs the
     * listener set through addSearchListener, which receives the trimmed text.
     */
    private static void search(Activity a, String text) {
        EditText e = (EditText) ((SearchView) a.findViewById(a instanceof AddressAMapActivity ? R.id.sv_search : R.id.sh_search)).getChildAt(0);
        e.setText(text);
        e.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(a instanceof AddressAMapActivity ? R.id.rv_address : R.id.rv_sites);
    }

    /**
     * Each title is followed by a space, so two results give "A B " and no results give an empty
     * string. The expected strings in the tests include that trailing space.
     */
    private static String titles(Activity a) {
        StringBuilder s = new StringBuilder();
        for (Object item : ((BaseQuickAdapter) list(a).getAdapter()).getData()) s.append(((PoiItem) item).getTitle()).append(' ');
        return s.toString();
    }

    /**
     * Measures and lays out the list in a 1080 by 1920 box so view holders exist for the rows that
     * fit. findViewHolderForAdapterPosition gives null for a row that was not laid out.
     */
    private static void clickRow(Activity a, int position) {
        RecyclerView rv = list(a);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * setClass binds the given intent to the activity class. setup then runs create, start and
     * resume.
     */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Clicking the city view starts a chooser. Its result is then answered with RESULT_OK and a
     * city extra, as if the user had picked it.
     */
    private static void pickCity(Activity a, String city) {
        a.findViewById(a instanceof AddressAMapActivity ? R.id.stv_city : R.id.tv_city).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("city", city));
    }

    @Test
    public void mapSearchesAroundCentreAndReturnsPickedPlace() throws Exception {
        // The device location is in a different city from the saved house, so the results show
        // which position the map centres on.
        locateAt(31.23973, 121.49981);
        House saved = new House();
        saved.setLatitude(39.996794);
        saved.setLongitude(116.480973);
        System.setProperty("amap.places", "missing.json");
        try {
            // Reverse geocoding fails: the map stays without a marker.
            AddressAMapActivity failed = open(AddressAMapActivity.class, new Intent().putExtra("addressInfo", saved));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(failed.marker);
        } finally {
            System.clearProperty("amap.places");
        }
        AddressAMapActivity a = open(AddressAMapActivity.class, new Intent().putExtra("addressInfo", saved));
        // The nearby places around the saved house come back as the first results.
        waitFor(() -> titles(a).equals("望京SOHO 望京便民洗衣店 "));
        assertEquals("朝阳区望京街道望京街10号", a.marker.getTitle());
        // The city name is the second child of stv_city.
        assertEquals("北京市", ((TextView) a.stv_city.getChildAt(1)).getText());
        // After 东城区 is picked, the list reloads with that district's places.
        pickCity(a, "东城区");
        waitFor(() -> titles(a).equals("北京饭店 "));
        a.tv_op.performClick();
        search(a, "花园");
        waitFor(() -> titles(a).isEmpty());
        search(a, "望京");
        waitFor(() -> titles(a).equals("望京SOHO 望京花园 望京便民洗衣店 "));
        // A late reply to an older search leaves the newer results.
        PoiSearch late = new PoiSearch(a, new PoiSearch.Query("花园", "", "东城区"));
        // Reuses the screen's own listener, so this reply takes the same path as a real search.
        // Idling the looper delivers it.
        late.setOnPoiSearchListener(a.onPoiSearchListener);
        late.searchPOIAsyn();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("望京SOHO 望京花园 望京便民洗衣店 ", titles(a));
        // Repeating the current search must leave no progress dialog showing.
        search(a, "望京");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clicking row 1 opens an alert dialog whose view is an EditText for the detailed address.
        // The positive button confirms it.
        clickRow(a, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("3号楼");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        House house = (House) shadowOf(a).getResultIntent().getSerializableExtra("addressInfo");
        // The returned House joins the city, the typed detail and the picked place's latitude.
        assertEquals("北京市 3号楼 39.99253", house.getCity() + " " + house.getAddress() + " " + house.getLatitude());
    }

    @Test
    public void searchListsNearbyPlacesAndReturnsThePickedOne() throws Exception {
        // HOUSE mode with a city and coordinates searches around that point.
        AddressSearchActivity a = open(AddressSearchActivity.class, new Intent().putExtra("searchType", AddressSearchActivity.HOUSE)
                .putExtra("city", "北京市").putExtra("latitude", 39.996794).putExtra("longitude", 116.480973));
        // startsWith is used because more places follow the first two.
        waitFor(() -> titles(a).startsWith("望京SOHO 望京便民洗衣店 "));
        search(a, "花园");
        waitFor(() -> titles(a).equals("望京花园 "));
        clickRow(a, 0);
        waitFor(a::isFinishing);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("望京花园", ((PoiItem) result.getParcelableExtra("poiItem")).getTitle());
        assertEquals("望京街道", result.getStringExtra("townShip"));
        // Picking a place also stores the city under lastCity in the shared preferences.
        assertEquals("北京市", Config.getSharedPreferences().getString("lastCity", ""));
    }

    @Test
    public void withoutLocation() throws Exception {
        // With no extras and no location, a dialog appears at start. After its negative button is
        // pressed, tv_op reads 保存 and returns the typed address.
        AddressAMapActivity map = open(AddressAMapActivity.class, new Intent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> map.tv_op.getText().equals("保存"));
        ((EditText) map.findViewById(R.id.et_address)).setText("文一路");
        map.tv_op.performClick();
        assertEquals("文一路", shadowOf(map).getResultIntent().getStringExtra("address"));

        // ADDRESS mode with no city given starts with results whose first title is 北京饭店.
        AddressSearchActivity a = open(AddressSearchActivity.class, new Intent().putExtra("searchType", AddressSearchActivity.ADDRESS));
        waitFor(() -> titles(a).startsWith("北京饭店 "));
        pickCity(a, "上海市");
        waitFor(() -> titles(a).startsWith("陆家嘴滨江公寓 "));
        System.setProperty("amap.places", "missing.json");
        try {
            search(a, "阳光小区");
            // The failed search reports its error as a toast.
            waitFor(() -> "未知错误1900".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("amap.places");
        }
        // Clicking row 7 shows the not-found prompt in tv_content. tv_add then returns the last
        // searched text as houseName, with isNotFindAddress set to true.
        clickRow(a, 7);
        assertEquals("找不到详细地址?", ((TextView) a.findViewById(R.id.tv_content)).getText());
        a.findViewById(R.id.tv_add).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("阳光小区", result.getStringExtra("houseName"));
        assertEquals(true, result.getBooleanExtra("isNotFindAddress", false));
    }
}
