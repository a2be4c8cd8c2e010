/*
 * Shows a map fragment that locates the device once and marks the companies near it. onCreateView
 * sets up the map and its popup, then starts the location client. The first non-null fix centers
 * the map, stops the client, adds a my-location overlay and asks HttpApi for nearby companies. The
 * answer comes back through handler as message 1001, 1002 or 1003, and 1001 stores the list in
 * myData and builds one marker per parseable record. Tapping a marker fills a bubble and records
 * its position in index, and tapping the bubble opens a detail fragment for the record at that
 * position.
 */
package com.valleren.industry316.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.config.Constants;
import com.valleren.industry316.model.EnterMember;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.BMapUtil;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.L;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LXProgressDialog;
import com.valleren.industry316.widget.LoadView;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends Fragment {
    private IndustryApplication application;
    private String appID;
    private HttpApi api;

    // 地图相关
    private MapView mapView;
    /**
     * Created and started in startLocate, stopped after the first fix and again in onDestroy.
     */
    private LocationClient mLocClient;
    /**
     * Holds the last fix; dispatchTap reads it to place the my-location bubble.
     */
    private LocationData locData = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    private LocationOverlay myLocationOverlay;

    /**
     * Read from the arguments bundle and passed to TopBarUtil.
     */
    private boolean isNav=false;
    private TopBar topbar;
    private TopBarUtil util;
    private View view;
    private FragmentActivity context;

    private LXProgressDialog progressDialog;
    /**
     * Set from the fix as decimal strings built by concatenation, then sent as request parameters
     * by getData.
     */
    private String mLatitude;        //手机gps的到的纬度坐标
    private String mLongitude;        //手机gps得到的经度坐标

    private TextView popupText;

    private PopupOverlay pop = null;
    /**
     * Position in myData of the company whose bubble is showing, or -1 while the my-location
     * bubble is showing; onClickedPopup reads it.
     */
    private int index;
    private TextView resTitle, resAddr;
    private ImageView guideImgBtn;
    private ImageView titleImg;

    private View viewCache;        //浮动窗口的viewcache，用viewcache来填充mapview的弹出窗口
    private View popView;

    /**
     * Request parameters kept as strings and never reassigned, so each request asks for page 1 of
     * up to 20 companies within distance 10.
     */
    private String maxItem="20";
    private String pageNo="1";
    private String distance="10";

    /**
     * Set in onDestroy; handler checks it to drop results that arrive after the fragment is torn
     * down.
     */
    private boolean isDestroy;

    private LoadView load;

    private MyOverlay mOverlay;

    /**
     * Replaced by each 1001 message; initOverlay prunes it so that its positions match the marker
     * positions in mOverlay.
     */
    private ArrayList<EnterMember> myData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.layout_map, null);
        mapView = (MapView) view.findViewById(R.id.mapView);
        load = (LoadView) this.view.findViewById(R.id.loadView);

        // Zoom, click handling and zoom controls are set before initPop attaches the popup overlay
        // to mapView.
        mapView.getController().setZoom(14);
        mapView.getController().enableClick(true);
        mapView.setBuiltInZoomControls(true);
        // Order matters: initPop needs mapView, initData starts locating and calls load.close() on
        // the view found above, and initView needs the application that initData sets.
        initPop();
        initData();
        initView();
        return view;
    }

    private void initPop() {
        PopupClickListener popListener = new PopupClickListener() {

            @Override
            public void onClickedPopup(int index) {
                // -1 is the "我的位置" popup, which opens no company.
                if (MapActivity.this.index < 0) {
                    return;
                }
                Bundle bundle=new Bundle();
                Fragment fragment=new CompanyDetailActivity();
                // The listener's own index argument is shadowed; the company comes from the field
                // set by the last onTap.
                bundle.putString("userMemberID", ""+myData.get(MapActivity.this.index).getUserMemberID());
                bundle.putString("modularName","黄页详情");
                bundle.putSerializable("company",myData.get(MapActivity.this.index));
                bundle.putBoolean("isNav",false);
                fragment.setArguments(bundle);
                FragmentTransaction fragt=getFragmentManager().beginTransaction();
                fragt.addToBackStack(null);
                // add places the detail fragment in R.id.fragment without removing what is there,
                // and the back stack entry lets Back undo the add.
                fragt.add(R.id.fragment,fragment);
                fragt.commit();
            }
        };
        pop = new PopupOverlay(mapView, popListener);
    }

    private void initData() {
        context = this.getActivity();
        application = IndustryApplication.getInstance();
        appID=application.getAppID();
        api=new HttpApi(appID);
        // Locating starts as soon as the API is ready; everything after the fix happens in
        // MyLocationListenner.
        startLocate();
    }

    private void initView() {
        topbar=(TopBar)view.findViewById(R.id.topbar);

        // getArguments() must be non-null: the fragment has to be created with a bundle, otherwise
        // this line throws.
        String modularName=getArguments().getString("modularName");
        if(StrUtil.isEmpty(modularName)){
            modularName="地图";
        }

        isNav=getArguments().getBoolean("isNav");
        util = new TopBarUtil(isNav,2,topbar,modularName, getFragmentManager(),context, application.getTemplateId(), false, 1);
        util.showConfig();
    }

    /**
     * Called from handler for message 1001 after myData is set. Builds the marker overlay, then
     * inflates the bubble layout and keeps references to its views for onTap.
     */
    public void initOverlay() {
        mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_geoo), mapView);
        for(int i=0;i<myData.size();i++){
            String lat=myData.get(i).getLatitude();
            String lng=myData.get(i).getLongitude();
            // Stored coordinates are degrees scaled by 1E6 to integer microdegrees, e.g. "39.915"
            // becomes 39915000. A record whose strings do not parse as numbers gets no marker and
            // leaves myData, so the two keep the same order.
            GeoPoint p;
            try {
                p = new GeoPoint((int) (Float.valueOf(lat) * 1E6), (int) (Float.valueOf(lng) * 1E6));
            } catch (Exception e) {
                // remove(i--) steps back so the next pass reads the record that slid into slot i;
                // with three records where the second fails to parse, the third becomes marker 1.
                myData.remove(i--);
                continue;
            }
            OverlayItem item = new OverlayItem(p, "", "");
            item.setMarker(getResources().getDrawable(R.drawable.icon_geoo));
            mOverlay.addItem(item);
        }
        // 添加poi覆盖物
        mapView.getOverlays().add(mOverlay);
        mapView.refresh();

        // 生成泡泡弹出窗口供第一次使用
        viewCache = LayoutInflater.from(context).inflate(R.layout.layout_pop, null);
        popView=viewCache.findViewById(R.id.restaurant_linearlayout);// 单击弹出泡泡
        titleImg = (ImageView) viewCache.findViewById(R.id.restaurant_img);// 泡泡图
        guideImgBtn = (ImageView) viewCache.findViewById(R.id.restaurant_imgbtn);// 箭头
        resTitle = (TextView) viewCache.findViewById(R.id.restaurant_name_textview);// 标题
        resAddr = (TextView) viewCache.findViewById(R.id.restaurant_address_textview);// 地址

    }

    /*****************************************************
     * 定位函数
     *
     *****************************************************/
    private void startLocate() {
        // context must already be set by initData.
        mLocClient = new LocationClient(context);
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll gives latitude and longitude in Baidu's coordinate system, matching the GeoPoints
        // used on this map.
        option.setCoorType("bd09ll");// 设置坐标类型
        // Asks for a new fix every 5000 ms until the listener stops the client.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mLocClient.requestLocation();
        // Hides the load view; the progress dialog shows while waiting, and the listener dismisses
        // it.
        load.close();
        progressDialog =new LXProgressDialog(context,"正在定位....");
        progressDialog.show();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, so the dialog stays up and the client keeps requesting.
            if (location == null)
                return;
            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();
            locData.accuracy = location.getRadius();
            locData.direction = location.getDerect();
            // Example: latitude 31.2304 becomes 31230400 microdegrees.
            mapView.getController().setCenter(new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));

            mLatitude= location.getLatitude()+"";
            mLongitude=location.getLongitude()+"";
            if (progressDialog!=null){
                progressDialog.dismiss();
            }
            // Stopping here ends the periodic requests, so one fix drives both the map center and
            // the nearby search.
            if (mLocClient != null){
                mLocClient.stop();
            }

            myLocationOverlay = new LocationOverlay(mapView);
            myLocationOverlay.setData(locData);

            try {
                mapView.getOverlays().add(myLocationOverlay);
                myLocationOverlay.enableCompass();
                mapView.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Searches around the coordinates just stored in mLatitude and mLongitude.
            getData();
        }

        /**
         * Runs the nearby request and turns each outcome into a handler message: 1001 with the
         * parsed list, 1002 for no data, 1003 for a parse, IO or server error. The retry in the
         * no-network view calls it again.
         */
        private void getData() {
            api.getNearBy(distance, mLatitude, mLongitude, pageNo, maxItem,new RequestListener(){

                @Override
                public void onComplete(String response) {

                    try {
                        ArrayList<EnterMember> items = new ArrayList<EnterMember>();
                        // The server answers with the text none when nothing is near; an empty
                        // JSON array is treated the same way.
                        if (response.trim().equals("none")) {
                            handler.sendEmptyMessage(1002);
                        } else {
                            L.e("response is----"+response);
                            JSONArray array = new JSONArray(response);
                            if (array.length() <= 0) {
                                handler.sendEmptyMessage(1002);
                            } else {
                                for (int i = 0; i < array.length(); i++) {
                                    // Each array element wraps the company object under the key
                                    // memberEnter.
                                    JSONObject item = array.optJSONObject(i).optJSONObject("memberEnter");
                                    items.add(new EnterMember(item));
                                }
                                Message msg=new Message();
                                msg.what=1001;
                                msg.obj=items;
                                handler.sendMessage(msg);
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1003);
                    }

                }

                @Override
                public void onIOException(IOException e) {
                    handler.sendEmptyMessage(1003);
                }

                @Override
                public void onError(TixaException e) {
                    handler.sendEmptyMessage(1003);
                }
            });
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the fragment;
     * the toast and map work below need that to be the UI thread.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // A late result would touch a destroyed map and a detached context, so it is dropped.
            if (isDestroy) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    myData= (ArrayList<EnterMember>) msg.obj;
                    initOverlay();
                    break;
                case 1002:
                    Toast.makeText(context, "没有数据", Toast.LENGTH_LONG).show();
                    break;
                case 1003:
                    // The location client is stopped by now, so the retry asks for the same place.
                    load.noNetWork(new View.OnClickListener() {
                        public void onClick(View v) {
                            load.close();
                            myListener.getData();
                        }
                    });
                    break;
            }
        }

    };

    /**
     * 继承MyLocationOverlay重写dispatchTap实现点击处理
     * 当我的位置被点击的时候显示字符串
     */
    public class LocationOverlay extends MyLocationOverlay {
        public LocationOverlay(MapView mapView) {
            super(mapView);
        }

        @Override
        protected boolean dispatchTap() {
            // Each tap inflates a fresh text view and replaces viewCache with it.
            viewCache = LayoutInflater.from(context).inflate(R.layout.custom_text_view, null);
            //popuptext是定位之后的泡泡
            popupText = (TextView) viewCache.findViewById(R.id.textcache);
            popupText.setBackgroundResource(R.drawable.custom_info_bubble);
            popupText.setText("我的位置");
            MapActivity.this.index = -1;
            // Places the bubble at the last fix in locData, converted to microdegrees like the map
            // center.
            pop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)), 8);
            return true;
        }
    }

    /**
     * 继承ItemizedOverlay重写onTap实现点击处理
     * 用来处理自定义覆盖物的点击事件
     */
    public class MyOverlay extends ItemizedOverlay<OverlayItem> {
        public MyOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }

        @Override
        protected boolean onTap(int index) {
            // index is the marker position, which matches myData because initOverlay added items
            // in myData order.
            OverlayItem item = getItem(index);
            resTitle.setText(myData.get(index).getName());// 标题
            resAddr.setText(myData.get(index).getAddress());// 地址

            // Loads the logo from Constants.COMPANY plus the record's logo path into titleImg,
            // passing R.drawable.load along.
            FileUtil.setImage(titleImg, Constants.COMPANY+myData.get(index).getLogo(), new AsyncImageLoader(), R.drawable.load);
            Log.d("img path", Constants.COMPANY+myData.get(index).getLogo());
            Bitmap[] bitMaps = {BMapUtil.getBitmapFromView(popView)};
            pop.showPopup(bitMaps, item.getPoint(), 32);
            // Recorded after the bubble is shown; onClickedPopup reads it to pick the company.
            MapActivity.this.index = index;
            return true;
        }

        // 点击地图其他位置时隐藏泡泡
        @Override
        public boolean onTap(GeoPoint pt, MapView mMapView) {
            // Any tap hides the current bubble first; the base class then handles the tap as
            // usual.
            if (pop != null) {
                pop.hidePop();
            }
            return super.onTap(pt, mMapView);
        }

    }

    @Override
    public void onPause() {
        // Forwards the pause to mapView before the fragment's own pause.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        isDestroy=true;
        // Set the flag before destroying the map so that a pending message is dropped. A client
        // still waiting for its first fix is stopped too.
        mLocClient.stop();
        mapView.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Map state is saved into the same bundle and read back in onActivityCreated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // savedInstanceState is null on a first creation, and that null is what mapView receives.
        mapView.onRestoreInstanceState(savedInstanceState);
    }
}
