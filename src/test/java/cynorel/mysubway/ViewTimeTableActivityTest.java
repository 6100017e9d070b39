/*
 * In the English locale, picks the row labelled "City Hall" from the station list and checks that
 * the timetable button opens SubwayTimeTableActivity with the Korean station name and its
 * timetable file.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs in the default (English) locale: the list shows English names. */
@RunWith(RobolectricTestRunner.class)
public class ViewTimeTableActivityTest {
	@Test
	public void englishNameOpensTheKoreanStationsTimetable() {
		Activity a = Robolectric.buildActivity(ViewTimeTableActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvSubway);
		// Each row is built fresh from the adapter, and its flMain view is clicked when the
		// station text matches.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (((TextView) row.findViewById(R.id.tvStation)).getText().toString().equals("City Hall"))
				row.findViewById(R.id.flMain).performClick();
		}
		a.findViewById(R.id.btSeeTimeTable).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SubwayTimeTableActivity.class.getName(), next.getComponent().getClassName());
		// The English label maps back to 시청, the name the timetable screen receives.
		assertEquals("시청", next.getStringExtra("stationname"));
		assertEquals("s0151", next.getStringExtra("filename"));
	}
}
