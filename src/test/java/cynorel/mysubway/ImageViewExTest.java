/*
 * Checks two things about ImageViewEx: a fast horizontal drag on the subway map keeps moving the
 * image after the finger lifts, and a source drawable given as a layout attribute is shown.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewExTest {
	private static float tx(ImageViewEx v) {
		float[] m = new float[9];
		v.imageMatrix.getValues(m);
		// Index 2 of the 3x3 matrix values is the horizontal translation.
		return m[2];
	}

	@Test
	public void aQuickDragFlingsTheMapOn() throws Exception {
		Activity a = Robolectric.buildActivity(SeeSubwayMap.class).setup().visible().get();
		ImageViewEx map = (ImageViewEx) a.findViewById(R.id.subwayimage);
		long t = 1000;
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 230, 200, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 150, 200, 0));
		// The translation a drag from x 250 to 150 would leave if the map started at 0, i.e.
		// -99.5; the assertion wants at least 50 px more, below -149.5.
		float dragged = -100 + 0.5f;
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 31, MotionEvent.ACTION_UP, 150, 200, 0));

		// Real time has to pass for the fling's later steps before the main looper runs what they
		// posted.
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).idle();
		// The drag moved the map 100 px left; the fling carries it further.
		assertTrue("tx=" + tx(map), tx(map) < dragged - 50);
	}

	@Test
	public void anImageSourceSetInTheLayoutIsShown() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet src = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/subwaymap").build();
		ImageViewEx map = new ImageViewEx(a, src);
		assertNotNull(map.getDrawable());
	}
}
