/*
 * Adds a scheduled trip through SelectSubwayStation. Each station is typed into a search field and
 * the first match in lvSubway is clicked; then the hour and minute spinners and btAdd save the
 * trip. The trip lands in savedata as togocount plus keys numbered from 1 (togo1, togodest1,
 * togotime1, togoactive1). The time is stored as hours × 60 + minutes.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class SelectSubwayStationTest {

	private static void pickFirst(Activity a, int edit, String name) {
		EditText et = (EditText) a.findViewById(edit);
		// The field is focused first, since one lvSubway serves both the start and destination
		// fields.
		et.requestFocus();
		et.setText(name);
		ListView lv = (ListView) a.findViewById(R.id.lvSubway);
		// Clicks row 0 of the filtered list, passing the inflated row as the clicked view.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
	}

	@Test
	public void savedTripIsActiveForTheWidget() {
		Activity a = Robolectric.buildActivity(SelectSubwayStation.class).setup().visible().get();
		pickFirst(a, R.id.etFind, "서울");
		pickFirst(a, R.id.etDest, "동대문");
		((Spinner) a.findViewById(R.id.spHour)).setSelection(8);
		((Spinner) a.findViewById(R.id.spMinute)).setSelection(30);
		a.findViewById(R.id.btAdd).performClick();

		SharedPreferences p = a.getSharedPreferences("savedata", Context.MODE_PRIVATE);
		assertEquals(1, p.getInt("togocount", 0));
		assertEquals("서울", p.getString("togo1", ""));
		assertEquals("동대문", p.getString("togodest1", ""));
		// Spinner positions 8 and 30 give 8 × 60 + 30 = 510 minutes.
		assertEquals(8 * 60 + 30, p.getInt("togotime1", 0));
		assertTrue(p.getBoolean("togoactive1", false));
		assertTrue(a.isFinishing());
	}
}

