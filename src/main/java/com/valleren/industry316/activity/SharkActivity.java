/*
 * A fragment that keeps rocking a hand picture every 400 ms and, when the accelerometer reports a
 * strong shake, vibrates and opens SharkListActivity. onCreateView inflates the layout, then
 * initData starts a timer and reads the arguments and system services, and initView builds the top
 * bar and queues one extra frame. The timer thread and the sensor callback only send messages; the
 * handler does all drawing and the screen launch. onResume registers the accelerometer and enables
 * shake handling through iswave, onStop unregisters it and drops queued frames, and onDestroy
 * cancels the timer.
 */
package com.valleren.industry316.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.util.ShakeListener;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.TopBar;

import java.util.Timer;
import java.util.TimerTask;

public class SharkActivity extends Fragment implements SensorEventListener {

	private IndustryApplication application;

	private Activity context;

	private SensorManager sensorManager;
	private Vibrator vibrator;

	/**
	 * Message code for a detected shake, kept apart from the animation code 1 in the same handler.
	 */
	private static final int SENSOR_SHAKE = 10;
	private ShakeListener mShakeListener = null;
	private Vibrator mVibrator;
	private boolean isNav;

	private TopBar topbar;
	private View view;
	private TextView text_indicate;

	private ImageView img;
	/**
	 * Static, so the frame counter is shared by every instance and keeps counting across recreated
	 * views; only its value modulo 3 is used.
	 */
	private static int shakeCount = 0;
	/**
	 * 当前activity的管理类
	 */
	private FragmentTransaction fragmentTransaction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		System.out.println("onCreateView");
		view = inflater.inflate(R.layout.layout_shake, null);
		img = (ImageView) view.findViewById(R.id.img);

		initData();
		initView();
		return view;
	}

	private TimerTask task;
	private Timer timer;

	private void initData() {
		// A view recreated from the back stack makes a new timer, so the old one is cancelled.
		if(timer!=null){
			timer.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// A daemon timer, so its thread does not keep the process alive; run only posts message 1,
		// and the bitmap work happens in handleMessage.
		timer = new Timer(true);
		timer.schedule(task, 400, 400); // 延时400ms后执行，400ms执行一次
		application = IndustryApplication.getInstance();
		context = this.getActivity();
		// getArguments must be non-null here, so the fragment has to be created with a bundle
		// holding "isNav" and optionally "modularName".
		isNav = getArguments().getBoolean("isNav");
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	private void initView() {
		text_indicate = (TextView) view.findViewById(R.id.text_indicate);
		topbar = (TopBar) view.findViewById(R.id.topbar);

		String name = getArguments().getString("modularName");
		// An empty or missing "modularName" falls back to the default shake title.
		String title = StrUtil.isEmpty(name) ? "摇一摇" : name;


		util = new TopBarUtil(isNav, 2, topbar, title, this.getFragmentManager(), context, application.getTemplateId(), false,1);
		util.showConfig();

		startAnim();
	}


	private void startAnim() {
		Message message = new Message();
		message.what = 1;
		// Adds one frame 400 ms after setup, on top of the frames the timer is already posting.
		handler.sendMessageDelayed(message, 400);
	}

	private TopBarUtil util;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {


				case SENSOR_SHAKE:

					// Cleared before launching so further strong readings from the same shake do
					// not open more list screens; onResume sets it again when the fragment
					// returns.
					iswave = false;

					Intent intent = new Intent(context,
							SharkListActivity.class);
					intent.putExtra("modularName","摇一摇");
					startActivity(intent);

					break;
				case 1:


					shakeCount++;
					// The picture is decoded again for every frame and scaled to its own size
					// before rotating.
					Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(),R.drawable.shake_hand);
					Bitmap bit = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
					Matrix matrix = new Matrix();
					//得到新的图片
					int w = bit.getWidth();
					int h = bit.getHeight();

					// Example: shakeCount 1 and 2 rotate by +10 degrees, 3 by -10, so each cycle
					// of three frames shows two frames tilted one way and one the other.
					switch (shakeCount % 3) {
						case 0:
							matrix.setRotate(-10);
							break;
						case 1:
							matrix.setRotate(10);
							break;
						case 2:
							matrix.setRotate(10);
							break;
						default:
							break;
					}
					// Rotating enlarges the output to the rotated bounding box of w by h, with
					// filtering on.
					Bitmap newbit = Bitmap.createBitmap(bit, 0, 0, w, h,matrix, true);
					img.setImageBitmap(newbit);
					break;
				default:
					break;
			}
		}

	};

	@Override
	public void onDestroy() {
		if(timer!=null){
			timer.cancel();
		}
		System.out.println("onDestroy");
		super.onDestroy();

	}

	@Override
	public void onResume() {
		System.out.println("onResume11");
		super.onResume();

		// 为了能实时监听摇一摇事件，需要在OnResume方法中重新注册
		if (sensorManager != null) {// 注册监听器
			System.out.println("onResume22");
			iswave = true;
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			// 第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
		}

	}

	@Override
	public void onStop() {
		System.out.println("onStop");
		// Only queued animation frames are removed; shake messages already queued are still
		// handled.
		handler.removeMessages(1);

		if (sensorManager != null) {// 取消监听器
			sensorManager.unregisterListener(this);
			iswave = false;
		}
		super.onStop();

	}

	boolean iswave;// 判断当页面处于哪个页面，切换时停止摇一摇

	@Override
	public void onSensorChanged(SensorEvent event) {

		// 传感器信息改变时执行该方法
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && iswave) {

			float[] values = event.values;
			float x = values[0]; // x轴方向的重力加速度，向右为正
			float y = values[1]; // y轴方向的重力加速度，向前为正
			float z = values[2]; // z轴方向的重力加速度，向上为正

			// 任一方向的加速度超过19即视为摇一摇
			if (Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19) {
				// A 200 ms buzz confirms the shake before the list screen opens.
				vibrator.vibrate(200);// 震动，提示用户

				Message msg = new Message();
				msg.what = SENSOR_SHAKE;
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * Required by SensorEventListener; accuracy changes are not used.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
