/*
 * Checks that FindNearStationActivity still searches correctly when its loading task ends before
 * onCreate returns. With the task run inline, a search for 흥인지문 must list one row naming the
 * place, its exit 1 and 동대문역.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The ko qualifier makes the exit label and station names compare in Korean.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class FindNearStationActivityTest {
	@Test
	public void findsTheExitNearAPlaceEvenWhenLoadingFinishesAtOnce() {
		// The activity reads the widget's shared SubwayData, so it is made before the activity.
		MySubwayWidgetProvider.subwayData = new SubwayData(RuntimeEnvironment.getApplication());
		// The loading task runs inline, so it ends before onCreate returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity a = Robolectric.buildActivity(FindNearStationActivity.class).setup().get();
		// Idling runs anything the finished task posted to the main looper before the search
		// starts.
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) a.findViewById(R.id.etFind)).setText("흥인지문");
		a.findViewById(R.id.btFind).performClick();

		ListView lv = (ListView) a.findViewById(R.id.lvGate);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("흥인지문", ((TextView) row.findViewById(R.id.tvNearInfo)).getText().toString());
		assertEquals("1번 출구", ((TextView) row.findViewById(R.id.tvGate)).getText().toString());
		assertEquals("동대문역", ((TextView) row.findViewById(R.id.tvStation)).getText().toString());
	}
}
