/*
 * Builds finger-like touch sequences and feeds them through a view's dispatchTouchEvent, so the
 * view's touch handling sees realistic timing. A fling is a down, four evenly spaced moves and an
 * up within 50 ms. A double tap is two short taps 150 ms apart, after which the main looper is
 * advanced past the pending tap timeout.
 */
package calsaZa.android.PEARLSOFGUIDANCEInviewofQuranVolume2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Touches as a finger makes them, sent through the view's touch listener. */
final class Gestures {

	static void fling(View view, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		send(view, down, down, MotionEvent.ACTION_DOWN, fromX);
		for (int i = 1; i <= 4; i++)
			send(view, down, down + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4);
		send(view, down, down + 50, MotionEvent.ACTION_UP, toX);
	}

	static void doubleTap(View view) {
		long t = SystemClock.uptimeMillis();
		send(view, t, t, MotionEvent.ACTION_DOWN, 100);
		send(view, t, t + 50, MotionEvent.ACTION_UP, 100);
		send(view, t + 150, t + 150, MotionEvent.ACTION_DOWN, 100);
		send(view, t + 150, t + 200, MotionEvent.ACTION_UP, 100);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	private static void send(View view, long downTime, long time, int action, float x) {
		// y is always 200 and meta state 0; only x changes, so every fling is horizontal.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 200, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
