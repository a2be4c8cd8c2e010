package com.valleren.industry316.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.model.PageConfig;
import com.valleren.industry316.parser.PageConfigParser;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LoadView;
import com.valleren.industry316.widget.TopBar;

public class WebViewActivity extends Fragment{
	private WebView webView;
	private View view;
	private String linkUrl = "";
	private TopBar topbar; 
	private String modularName;
	private LoadView view_loading;
	private IndustryApplication application;
	private String appID;
	
	private Activity context;
	private PageConfig config;
	private TopBarUtil util;
	private boolean isNav = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.web_layout, null);
		context = getActivity();
		getPageConfig();
		// Both arguments must be set before initView runs, because it uses them for the title and
		// the first load.
		linkUrl = getArguments().getString("linkUrl");
		modularName = getArguments().getString("modularName");
		initData();
		initView();
		return view;
	}
	private void initData() {
		application = IndustryApplication.getInstance();
		appID = application.getAppID();
	}
	private void getPageConfig() {
		PageConfigParser parser = new PageConfigParser(context,"layout/MoreLayout.xml");
		config = parser.parser();
	}
	private void initView() {
		view_loading = (LoadView)view.findViewById(R.id.loadView);
		// The loading view starts closed; onPageStarted shows it again once loading begins.
		view_loading.close();
		topbar = (TopBar)view.findViewById(R.id.topbar);
		
		int passItem = config.getNavi().getBackItem();
		int topBarType = config.getNavi().getType();
		isNav = getArguments().getBoolean("isNav");
		util = new TopBarUtil(isNav,passItem, topbar, modularName, getFragmentManager(), context, application.getTemplateId(), true, topBarType);
		util.showConfig();
		
		//根据分辨率设置缩放大小
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		// Picks the default zoom from screen density: 120 dpi or less gives CLOSE, up to 240 gives
		// MEDIUM, and above that FAR. For example, 160 gives MEDIUM and 320 gives FAR; exactly 240
		// matches the middle branch.
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		if (densityDpi <= 120) {
			zoomDensity = ZoomDensity.CLOSE;
		} else if (densityDpi >= 120 && densityDpi <= 240) {
			zoomDensity = ZoomDensity.MEDIUM;
		} else if (densityDpi >= 240) {
			zoomDensity = ZoomDensity.FAR;
		}
		webView = (WebView)view.findViewById(R.id.myWebView);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setDefaultZoom(zoomDensity);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//拨打电话
				if (url.startsWith("wtai://wp/mc;")) {
					//获取电话号码
					String phoneNumber = StrUtil.getSingleSplitStr(url, 1, ";");
					if (null !=phoneNumber && !phoneNumber.equals("")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + phoneNumber));
						startActivity(intent);
					}
				}
				//加载网页
				else {
					webView.loadUrl(url);
				}
				// Returning true for every URL means this client handles each link itself, either
				// dialing or loading it into the same view.
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				//显示旋转环
				view_loading.loading();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				//关闭旋转环
				view_loading.close();
			}
		});
		// The first page load; each later navigation goes through shouldOverrideUrlLoading.
		webView.loadUrl(linkUrl);
	}
}
