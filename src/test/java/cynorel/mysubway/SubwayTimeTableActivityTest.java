/*
 * Opens the timetable screen for one station file and reads back the first list row after
 * switching the day spinner, the direction radio button and the line spinner. The extras name the
 * timetable file and the shown station. The direction buttons are labelled with destination names
 * that change with the line, and the day and direction choice survives a line change.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class SubwayTimeTableActivityTest {
	/** The first row of the list as "hour|minutes". */
	private static String firstRow(SubwayTimeTableActivity a) {
		// getView with no recycled view builds a fresh row from the adapter's current data, so
		// this reads what the list would show at position 0.
		ListAdapter adapter = ((ListView) a.findViewById(R.id.lvTime)).getAdapter();
		View row = adapter.getView(0, null, null);
		return ((TextView) row.findViewById(R.id.tvHour)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.tvMinute)).getText();
	}

	private static void select(SubwayTimeTableActivity a, int spinnerId, int position) {
		((Spinner) a.findViewById(spinnerId)).setSelection(position);
		// Spinner selection callbacks run through the main looper; idling it lets the list reload
		// before a row is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void timetableOfEachDayTypeDirectionAndLineIsShown() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubwayTimeTableActivity.class)
				.putExtra("filename", "s0151").putExtra("stationname", "시청");
		SubwayTimeTableActivity a = Robolectric.buildActivity(SubwayTimeTableActivity.class, intent).setup().get();
		RadioButton left = (RadioButton) a.findViewById(R.id.rbLeft);
		RadioButton right = (RadioButton) a.findViewById(R.id.rbRight);

		// line 1 (the first suffix of s0151 in filelist_for_seoul.txt)
		assertEquals("청량리", left.getText().toString());
		assertEquals("인천", right.getText().toString());

		select(a, R.id.spDay, 0);
		assertEquals("오전 5시|32(청량리), 42(청량리), 52(청량리)", firstRow(a));
		select(a, R.id.spDay, 1);
		assertEquals("오전 5시|32(청량리), 44(청량리), 56(청량리)", firstRow(a));
		select(a, R.id.spDay, 2);
		assertEquals("오전 5시|32(청량리), 47(청량리)", firstRow(a));

		// Checking the right button switches to the other direction while the day spinner stays on
		// position 2.
		right.setChecked(true);
		assertEquals("오전 5시|38(인천), 53(인천)", firstRow(a));

		// line 2 keeps the day type (holiday) and the direction
		select(a, R.id.spLine, 1);
		assertEquals("오전 5시|38(신도림), 53(신도림)", firstRow(a));
		assertEquals("성수", left.getText().toString());
	}
}
