/*
 * Lets the user pick a property address, either from a map with nearby points of interest or, when
 * location permission is refused, by typing it, and returns the choice to the caller through
 * setResult. With the map shown, each time the camera stops moving its centre is reverse-geocoded.
 * That result places the marker, sets the city and starts a POI search whose results fill the
 * list. Keyword searches and city changes reuse the same POI and district searches. Picking a list
 * item opens an editable address dialog that finishes with a House extra, while the map-less
 * layout's save button returns only the typed string under "address".
 */
package brivario.project.rentalhouse.app.activity.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.supertextview.SuperTextView;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.activity.me.LocationProvinceAcitivty;
import brivario.project.rentalhouse.app.activity.other.PermissionCallback;
import brivario.project.rentalhouse.app.callBack.ActivityResultCallback;
import brivario.project.rentalhouse.app.entity.House;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.SearchView;
import brivario.project.rentalhouse.app.widgets.textView.CleanEditText;

/**
 * @Desc:在地图上选择房产地址
 */
public class AddressAMapActivity extends BaseActivity {
    private Context mContext;
    private MapView mapView;
    private AMap aMap;
    /**
     * Last reverse-geocoding result. showMarker reads it, so it must be assigned before that call,
     * as onRegeocodeSearched does.
     */
    private RegeocodeAddress regeocodeAddress;
    /**
     * Added on the first geocoding result and reused afterwards. onCameraChange hides it while the
     * map moves.
     */
    Marker marker;
    //样式
    private MyLocationStyle myLocationStyle;
    /**
     * House passed in by the caller under "addressInfo". When present, its coordinates decide the
     * starting camera and the location style.
     */
    private House addressInfo;
    private GeocodeSearch geocodeSearch;
    /**
     * Current search centre. It is updated at each camera stop and zeroed by a changed keyword,
     * and a zero latitude makes doSearchPoi drop the 500 m bound.
     */
    private double latitude, longitude;
    /**
     * Map centre from the last finished camera move. It also serves as the marker position.
     */
    private LatLng latLng;
    /**
     * Area passed to every POI query. It is set from the incoming House, the city picker or the
     * geocoding result.
     */
    String city;
    private PoiSearch poiSearch;
    /**
     * Last search text. It starts empty, so the searches run after geocoding filter only by
     * category, not by keyword.
     */
    private String keyWords = "";
    /**
     * Switches between the map and the search box while the top button is in search mode.
     */
    private boolean isSearch = false;
    private List<PoiItem> poiItems = new ArrayList<>();
    TextView tv_back, tv_op, tv_cancel;
    RecyclerView rv_address;
    SearchView sv_search;
    SuperTextView stv_city;
    private BaseQuickAdapter adapter;
    DistrictSearch districtSearch;
    private LinearLayout ll_hasMap, ll_noMap;
    private CleanEditText et_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_amap_address);
        // Null when the caller passes no House. Latitude and longitude then stay 0, and the map
        // starts with a plain zoom.
        addressInfo = (House) getIntent().getSerializableExtra("addressInfo");
        if (addressInfo != null) {
            city = addressInfo.getCity();
            longitude = addressInfo.getLongitude();
            latitude = addressInfo.getLatitude();
        }
        initView();
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        // Runs after initView because initMap and initNoMap change the views bound there.
        requestPermission();
    }

    private void initView() {
        ll_hasMap = findViewById(R.id.ll_hasMap);
        ll_noMap = findViewById(R.id.ll_noMap);
        stv_city = findViewById(R.id.stv_city);
        mapView = findViewById(R.id.map_view);
        tv_back = findViewById(R.id.tv_back);
        tv_op = findViewById(R.id.tv_op);
        tv_cancel = findViewById(R.id.tv_cancel);
        sv_search = findViewById(R.id.sv_search);
        rv_address = findViewById(R.id.rv_address);
        et_address = findViewById(R.id.et_address);
        rv_address.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is backed by the poiItems list itself, so onPoiSearched refreshes it by
        // clearing and refilling that list and then calling notifyDataSetChanged.
        adapter = new BaseQuickAdapter(R.layout.item_site, poiItems) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                PoiItem poiItem = (PoiItem) item;
                helper.setText(R.id.tv_site_name, poiItem.getTitle());
                // The subtitle is the district name followed directly by the snippet, with no
                // separator.
                helper.setText(R.id.tv_site_num, poiItem.getAdName() + poiItem.getSnippet());
            }
        };
        rv_address.setAdapter(adapter);
        //poi点击事件
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The draft address joins province, city, district and snippet. The coordinates come
            // from the chosen POI, not from the map centre.
            PoiItem poiItem = poiItems.get(position);
            House info = new House();
            info.setProvince(poiItem.getProvinceName());
            info.setCity(poiItem.getCityName());
            info.setAddress(poiItem.getProvinceName() + poiItem.getCityName()
                    + poiItem.getAdName() + poiItem.getSnippet()
            );
            info.setLatitude(poiItem.getLatLonPoint().getLatitude());
            info.setLongitude(poiItem.getLatLonPoint().getLongitude());
            info.setRegion(poiItem.getBusinessArea());
            showAddressDialog(info);
        });
        //修改城市
        stv_city.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUpdateInfo", false);
            // Request code 0. The picked city becomes the POI search area, and a district search
            // is started so onDistrictSearched can move the camera to that city's centre.
            startActivityForResult(LocationProvinceAcitivty.class, bundle, 0, new ActivityResultCallback() {
                @Override
                public void onSuccess(Intent data) {
                    city = data.getStringExtra("city");
                    stv_city.setRightString(city);
                    DistrictSearchQuery query = new DistrictSearchQuery();
                    query.setKeywords(city);
                    districtSearch.setQuery(query);
                    districtSearch.searchDistrictAsyn();
                }

                @Override
                public void onCancel() {

                }
            });
        });
        //确认和搜索按钮事件
        tv_op.setOnClickListener(v -> {
            // The button label, not a flag, selects the mode: initNoMap sets it to save, initMap
            // to search, and the else branch flips it between search and cancel.
            if (tv_op.getText().toString().equals("保存")) {
                String address = et_address.getText().toString();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("address", address);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                isSearch = !isSearch;
                tv_op.setText(isSearch ? "取消" : "搜索");
                sv_search.setVisibility(isSearch ? View.VISIBLE : View.GONE);
                // Showing the search box hides the map and the reverse, so the list has room while
                // typing.
                mapView.setVisibility(isSearch ? View.GONE : View.VISIBLE);
            }
        });
        //搜索
        sv_search.addSearchListener(str -> {
            // Submitting the same text again does nothing.
            if (keyWords.equals(str)) {
                return;
            }
            // With keyWords empty, the first typed query is bounded to 500 m around the current
            // map centre. A second, different query finds keyWords non-empty, zeroes the
            // coordinates and is then limited only by city.
            if (keyWords.equals("")) {
                latitude = latLng.latitude;
                longitude = latLng.longitude;
            } else {
                latitude = 0;
                longitude = 0;
            }
            keyWords = str;
            doSearchPoi();
        });
        tv_back.setOnClickListener(v -> finish());
    }

    /**
     * The text the dialog returns replaces the draft address. The House is then returned under
     * "addressInfo" and the activity closes.
     */
    private void showAddressDialog(House info) {
        DialogUtils.showInputDialog(mContext, "详细地址", info.getAddress(),
                "请输入具体的地址", 1, 40, o -> {
                    info.setAddress(o.toString());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("addressInfo", info);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                });
    }

    private void requestPermission() {
        // Both fine and coarse location must already be granted to skip the prompt.
        boolean hasPermission = XXPermissions.isGranted(mContext, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
        if (hasPermission) {
            initMap();
        } else {
            DialogUtils.showSureOrCancelDialog(mContext, "权限提醒", "房东利器需要使用地理位置快速设置房产位置信息", o -> {
                // A value of 0 requests both permissions. Any other value switches straight to the
                // typed-address layout.
                if ((int) o == 0) {
                    XXPermissions.with(mContext).permission(Permission.ACCESS_FINE_LOCATION)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // Only a full grant shows the map. A partial grant falls back
                                    // to the typed-address layout.
                                    if (all) {
                                        initMap();
                                    } else {
                                        initNoMap();
                                    }
                                }
                            });
                } else {
                    initNoMap();
                }
            });
        }
    }

    /**
     * Hides the map layout and turns the top button into the save action that returns the text of
     * et_address.
     */
    final void initNoMap() {
        //不允许位置权利时使用
        ll_hasMap.setVisibility(View.GONE);
        ll_noMap.setVisibility(View.VISIBLE);
        tv_op.setText("保存");
    }

    /**
     * Called only after the location permissions are granted. The null check keeps a repeat call
     * from fetching the map object again.
     */
    final void initMap() {
        ll_hasMap.setVisibility(View.VISIBLE);
        ll_noMap.setVisibility(View.GONE);
        tv_op.setText("搜索");
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //位置信息有参数则定位到该位置，否则只设置缩放级别
        if (addressInfo != null && latitude != 0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        } else {
            CameraUpdate cameraUpData = CameraUpdateFactory.zoomTo(18);
            aMap.moveCamera(cameraUpData);
        }
        //将高德地图logo移出可见区域
        aMap.getUiSettings().setLogoBottomMargin(-60);
        //设置地图缩放按照当前地图中心点
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        //初始化逆地理编码查询
        initGeocodeSearch();
        //初始化行政区查询
        initDistrictSearch();
        //初始化定位样式
        initLocationStyle();
        //地图监听事件
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (marker != null) {
                    marker.setVisible(false);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each finished move stores the new centre, which then serves as both the marker
                // position and the POI search centre.
                latLng = cameraPosition.target;
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
                // 异步查询
                geocodeSearch.getFromLocationAsyn(query);
            }
        });
        //设置定位样式
        aMap.setMyLocationStyle(myLocationStyle);
        //显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        //显示当前位置
        aMap.setMyLocationEnabled(true);
    }

    //定位样式
    private void initLocationStyle() {
        // Type 0 with a centred anchor is used when the incoming House has any non-zero
        // coordinate, otherwise type 1. This check needs only one non-zero coordinate, while the
        // camera check in initMap needs both.
        myLocationStyle = new MyLocationStyle();
        if (addressInfo != null && (latitude != 0 || longitude != 0)) {
            myLocationStyle.myLocationType(0);
            myLocationStyle.anchor(0.5f, 0.5f);
        } else {
            myLocationStyle.myLocationType(1);
        }
        myLocationStyle.showMyLocation(true);
        // Stroke and fill use the same colour resource.
        myLocationStyle.strokeColor(CommonUtils.getColor(R.color.transparent1));
        myLocationStyle.radiusFillColor(CommonUtils.getColor(R.color.transparent1));
    }

    /**
     * Must run before the first camera stop, since onCameraChangeFinish calls geocodeSearch, and
     * initMap calls it before registering that listener. On an AMapException the field is not
     * assigned.
     */
    private void initGeocodeSearch() {
        try {
            geocodeSearch = new GeocodeSearch(AddressAMapActivity.this);
            geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first district in the result is used, and its centre becomes the camera target at
     * zoom 12. A null or empty result leaves the camera where it is.
     */
    private void initDistrictSearch() {
        try {
            districtSearch = new DistrictSearch(AddressAMapActivity.this);
            districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
                @Override
                public void onDistrictSearched(DistrictResult districtResult) {
                    if (districtResult == null) {
                        return;
                    }
                    List<DistrictItem> districtList = districtResult.getDistrict();
                    if (districtList == null || districtList.isEmpty()) {
                        return;
                    }
                    DistrictItem districtItem = districtList.get(0);
                    LatLonPoint point = districtItem.getCenter();
                    LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                }
            });
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    private void showMarker() {
        // The marker title joins district, township, street and number with no spaces.
        String address = regeocodeAddress.getDistrict() + regeocodeAddress.getTownship() + regeocodeAddress.getStreetNumber().getStreet() + regeocodeAddress.getStreetNumber().getNumber();
        // The first call adds the marker. Later calls reuse it, make it visible again after
        // onCameraChange hid it, and open its info window.
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions().position(latLng).title(address));
        } else {
            marker.setVisible(true);
            marker.setPosition(latLng);
            marker.setTitle(address);
            marker.showInfoWindow();
        }
    }

    private void doSearchPoi() {
        showProcessDialog();
        // The map stays visible only for the keyword-free search run after geocoding. A typed
        // keyword hides it so the list fills the screen.
        mapView.setVisibility(keyWords.equals("") ? View.VISIBLE : View.GONE);
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        String type = "餐饮服务|商务住宅|生活服务|住宿服务";
        // Results are limited to the four listed categories and to the current city.
        PoiSearch.Query query = new PoiSearch.Query(keyWords, type, city);
        //设置每页最多返回多少条poiitem
        query.setPageSize(20);
        //设置查询页码
        query.setPageNum(1);
        try {
            // A new PoiSearch is built on every call, so poiSearch always holds the latest query,
            // which onPoiSearched compares against.
            poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Only the latitude is tested. A zero latitude means no centre, and the search then covers
        // the whole city instead of 500 m around the point.
        if (latitude != 0) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 500));
        }
        poiSearch.searchPOIAsyn();
    }


    GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // A failed search (no network, for example) leaves the marker hidden and the city and
            // list as they are.
            if (rCode != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                return;
            }
            // The order matters: showMarker reads regeocodeAddress, and doSearchPoi reads the city
            // set here.
            regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            showMarker();
            city = regeocodeAddress.getCity();
            stv_city.setRightString(city);
            // Closes any open progress dialog before doSearchPoi shows it again for the POI
            // request.
            closeProcessDialog();
            doSearchPoi();
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };

    PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int resultCode) {
            if (resultCode == 1000) {
                if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                    // A response whose query differs from the latest poiSearch comes from an older
                    // search. It is dropped so stale results cannot replace or clear newer ones.
                    if (poiResult.getQuery().equals(poiSearch.getQuery())) {
                        poiItems.clear();
                        poiItems.addAll(poiResult.getPois());
                    }
                }
                // The list is redrawn even when the result is null or stale, in which case it
                // shows the items it already had.
                adapter.notifyDataSetChanged();
                //刷新recycleView
            } else if (resultCode == 1802) {
                Tools.Toast_S("网络错误");
            } else {
                Tools.Toast_S("未知错误" + resultCode);
            }
            // The progress dialog is closed on every outcome, success or failure.
            closeProcessDialog();
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    //在activity执行onResume时执行mMapView.onResume()，重新绘制加载地图
    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
    @Override
    protected void onDestroy() {
        // The map is destroyed before the superclass teardown runs.
        if (mapView != null)
            mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state in the bundle that onCreate later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
