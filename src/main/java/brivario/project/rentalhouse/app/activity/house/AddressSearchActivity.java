/*
 * Lets the user pick an address or property by keyword search within a city, using the AMap POI
 * search and reverse geocoding services, and returns the pick to the caller. On start it either
 * searches around the latitude and longitude passed in the intent, or first requests a location
 * fix whose success or failure arrives as a broadcast and then triggers the search. Tapping a
 * result stores it in a field and starts a reverse geocode. The geocode callback packs that item,
 * its business areas and township into the result intent and records the last city and coordinates
 * in Config. The city can be changed through a picker, which reruns the search without a
 * coordinate bound.
 */
package brivario.project.rentalhouse.app.activity.house;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.activity.me.LocationProvinceAcitivty;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.manager.AMapLocationManager;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.SearchView;

public class AddressSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    public static final String HOUSE = "HOUSE";
    public static final String ADDRESS = "ADDRESS";

    private PoiSearch poiSearch;
    private PoiSearch.Query query;

    private TextView tv_city;
    private TextView tv_content;
    private TextView tv_title;
    private TextView tv_add;

    private RecyclerView rv_sites;
    private LinearLayout ll_add;
    private SearchView sh_search;
    private BaseQuickAdapter adapter;
    private PoiItem item;

    private List<PoiItem> poiItems;
    private String city;
    private String searchType;
    private String searchTypeStr;
    private String keyWord = "";

    private boolean isNotFindAddress;
    private GeocodeSearch geocoderSearch;
    private Context mContext;
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);

        // searchType only decides the footer wording: HOUSE gives the property prompt, and any
        // other value gives the detailed address prompt.
        searchType = getIntent().getStringExtra("searchType");

        mContext = this;
        city = getIntent().getStringExtra("city");
        // A missing coordinate reads as 0, and later code treats a latitude of exactly 0 as "no
        // coordinate known".
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);

        // The receiver is registered before initView, because initView may start the location
        // request whose result is delivered only as a broadcast.
        registeReceiver();
        initView();
    }

    private void initView() {
        tv_city = findViewById(R.id.tv_city);
        tv_city.setText(city);
        sh_search = findViewById(R.id.sh_search);
        sh_search.addSearchListener(str -> {
            keyWord = str;
            doPoiSearch();
        });
        rv_sites = findViewById(R.id.rv_sites);
        rv_sites.setLayoutManager(new LinearLayoutManager(mContext));
        poiItems = new ArrayList<>();
        adapter = new BaseQuickAdapter(R.layout.item_site, poiItems) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                PoiItem poiItem = (PoiItem) item;
                helper.setText(R.id.tv_site_name, poiItem.getTitle());
                helper.setText(R.id.tv_site_num, poiItem.getAdName() + poiItem.getSnippet());
            }
        };
        // The tapped PoiItem is kept in the item field because the asynchronous geocode callback
        // reads it later to build the result and save the last location.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            item = poiItems.get(position);
            reGeocoder(item.getLatLonPoint());
        });
        rv_sites.setAdapter(adapter);
        initFooterAndFooter();
        // If GeocodeSearch cannot be created, the exception is only printed and geocoderSearch
        // stays null, so a later tap on a result would fail in reGeocoder.
        try {
            geocoderSearch = new GeocodeSearch(mContext);
            geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // 没有传入坐标时先定位，定位结果由Receiver处理
        if (latitude == 0) {
            new AMapLocationManager().init(mContext);
        } else {
            doPoiSearch();
        }
    }

    private void initFooterAndFooter() {
        View viewFooter = LayoutInflater.from(this).inflate(R.layout.view_amap_search_footer, null);
        tv_content = viewFooter.findViewById(R.id.tv_content);
        ll_add = viewFooter.findViewById(R.id.ll_add);

        // The footer sits below the result list so the user can still choose "not found" after
        // scrolling through the results.
        tv_content.setText(searchType.equals(HOUSE) ? "找不到房产?" : "找不到详细地址?");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, Tools.dip2px(mContext, 10));
        viewFooter.setLayoutParams(layoutParams);
        adapter.setFooterView(viewFooter);
    }

    @Override
    public void onBaseClick(View view) {
        super.onBaseClick(view);
        switch (view.getId()) {
            case R.id.tv_city:
                Intent locationIntent = new Intent(mContext, LocationProvinceAcitivty.class);
                locationIntent.putExtra("isUpdateInfo", false);
                startActivityForResult(locationIntent, 0);
                break;
            // This finishes with the typed search text and isNotFindAddress set to true, so the
            // caller gets free text instead of a PoiItem.
            case R.id.tv_add:
                Intent intent = new Intent();
                intent.putExtra("houseName", sh_search.getText());
                intent.putExtra("isNotFindAddress", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void doPoiSearch() {
        // Each search builds a new Query and replaces the query field, and onPoiSearched uses that
        // field to ignore replies to older queries. The empty second argument leaves the POI
        // category open, and the city limits the results.
        query = new PoiSearch.Query(keyWord, "", city);
        query.setPageSize(20);
        // Only the first page of 20 results is ever requested.
        query.setPageNum(1);
        try {
            poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(this);
            // 有坐标时按离坐标的远近排列
            if (latitude != 0) {
                // The bound is a 50000 metre radius around the known coordinate. After a city
                // change the coordinate is cleared, so this step is skipped and only the city
                // limits the search.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 50000));
            }
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 1000) {// 成功
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Only a reply for the current query is shown. A late reply for an older query
                // leaves the list as it is.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiItems.clear();
                    poiItems.addAll(result.getPois());
                }
            }
            // This refresh also runs when a stale reply was ignored, which simply redraws the
            // unchanged list.
            adapter.notifyDataSetChanged();
        } else if (rCode == 1802) {
            Tools.Toast_S(mContext, "网络错误");
        } else {
            Tools.Toast_S(mContext, "未知错误" + rCode);
        }
    }

    GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            if (rCode == 1000) {
                regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                if (regeocodeResult != null && regeocodeAddress != null
                        && regeocodeAddress.getFormatAddress() != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("poiItem", item);
                    intent.putParcelableArrayListExtra("businessAreas",(ArrayList)regeocodeAddress.getBusinessAreas());
                    bundle.putString("townShip",regeocodeAddress.getTownship());
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    // Saves the chosen place as the last city and coordinates before finishing.
                    Config.setLastCity(item.getCityName());
                    Config.setLastLongitude(item.getLatLonPoint().getLongitude());
                    Config.setLastLatitude(item.getLatLonPoint().getLatitude());
                    finish();
                } else {
                    Tools.Toast_S(mContext, "对不起，没有搜索到相关数据！");
                }
            } else {
                Tools.Toast_S(mContext, rCode);
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

        }
    };

    /**
     * Holds the latest reverse geocode address. It is written only inside onRegeocodeSearched.
     */
    RegeocodeAddress regeocodeAddress;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns a city name. Latitude and longitude are reset to 0 so the new search
        // is not bounded to a coordinate in the old city.
        if (resultCode == Activity.RESULT_OK) {
            city = data.getStringExtra("city");
            isNotFindAddress = data.getBooleanExtra("isNotFindAddress", false);
            tv_city.setText(city);
            latitude = 0;
            longitude = 0;
            doPoiSearch();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not reach registeReceiver.
        if (receiver != null) {
            super.unregisterReceiver(receiver);
        }
    }

    Receiver receiver = null;

    private void registeReceiver() {
        receiver = new Receiver();
        // Listens for the two location outcome actions that follow the AMapLocationManager request
        // in initView.
        super.registerReceiver(receiver,
                "brivario.project.rentalhouse.app.fragment.me.common.Constants.AMapSuccess",
                "brivario.project.rentalhouse.app.fragment.me.common.Constants.AMapFaile");
    }

    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "brivario.project.rentalhouse.app.fragment.me.common.Constants.AMapSuccess":
                    //定位成功
                    AMapLocation aMapLocation = intent.getParcelableExtra("aMapLocation");
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();

                    city = aMapLocation.getCity();
                    tv_city.setText(city);
                    doPoiSearch();
                    break;
                case "brivario.project.rentalhouse.app.fragment.me.common.Constants.AMapFaile":
                    //定位失败，使用默认坐标
                    latitude = 39.90403;
                    longitude = 116.38;
                    doPoiSearch();
                    break;
            }
        }
    }

    /**
     * 逆地理编码
     */
    private void reGeocoder(LatLonPoint latLonPoint) {
        // Looks up addresses within 200 metres of the point, using AMap coordinates. The answer
        // arrives in onGeocodeSearchListener.onRegeocodeSearched, not here.
        geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP));
    }
}
