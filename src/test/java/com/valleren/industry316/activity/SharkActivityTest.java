/*
 * Exercises the shake page opened from position 2 of the launcher's sliding menu. The first test
 * registers a shadow accelerometer before launch and checks that the hand picture changes as time
 * passes. It then sends two sensor events: the first starts nothing, and the second starts
 * SharkListActivity and a 200 ms vibration. The second test tracks threads named 'Timer-' to show
 * that the page starts one timer and that the timer's thread ends when the page's view comes back
 * from the back stack.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;

import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SharkActivityTest {
	@Test
	public void handRocksAndStrongShakeOpensResults() {
		Context app = RuntimeEnvironment.getApplication();
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// Added before launch so an accelerometer is present when the page starts.
		sensors.addSensor(acc);
		MainActivity main = Screens.launch();
		((ListView) main.getSlidingMenu().getChildAt(1)).performItemClick(null, 2, 2);
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SharkActivity);

		ImageView img = (ImageView) main.findViewById(R.id.img);
		Bitmap hand = ((BitmapDrawable) img.getDrawable()).getBitmap();
		// Advancing the looper clock 400 ms runs the page's timed work, which must swap the hand
		// bitmap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertNotSame(hand, ((BitmapDrawable) img.getDrawable()).getBitmap());

		// This event, with large x and y values, must not open results; the next one, with x at
		// 0.5 and y at -19.5, does.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 18.5f, -18.9f, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 0.5f, -19.5f, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SharkListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("摇一摇", intent.getStringExtra("modularName"));
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	private static Set<Thread> timers() {
		// java.util.Timer names its threads with the 'Timer-' prefix by default.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
	}

	@Test
	public void viewBackFromTheBackStackStopsTheOldTimer() {
		MainActivity main = Screens.launch();
		// Timer threads alive before the page opens are removed from the later set, leaving only
		// the page's own.
		Set<Thread> old = timers();
		((ListView) main.getSlidingMenu().getChildAt(1)).performItemClick(null, 2, 2);
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SharkActivity);
		Set<Thread> shake = timers();
		shake.removeAll(old);
		assertEquals(1, shake.size());

		// Replacing the page and popping it back recreates its view; the thread of the timer
		// started first must then die.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new Fragment()).addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
		main.getSupportFragmentManager().popBackStack();
		Screens.waitFor(() -> !shake.iterator().next().isAlive());
	}
}
