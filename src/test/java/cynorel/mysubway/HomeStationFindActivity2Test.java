/*
 * Drives the live-arrival station picker. Typed Korean initial consonants filter the station list,
 * a tapped row becomes the pick, and the set button starts TrainArrivalTime with the picked name
 * as the intent action.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class HomeStationFindActivity2Test {
	@Test
	public void pickedStationOpensItsArrivalTimes() {
		Activity a = Robolectric.buildActivity(HomeStationFindActivity2.class).setup().get();
		((EditText) a.findViewById(R.id.etFind)).setText("ㅈㄱ");
		ListView lv = (ListView) a.findViewById(R.id.lvSubway);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("종각", ((TextView) row.findViewById(R.id.tvStation)).getText().toString());
		row.findViewById(R.id.flMain).performClick();
		a.findViewById(R.id.btSetHome).performClick();

		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(TrainArrivalTime.class.getName(), next.getComponent().getClassName());
		assertEquals("종각", next.getAction());
	}

	@Test
	public void refilteringWithFavouritesFirstKeepsThePickedStation() {
		Activity a = Robolectric.buildActivity(HomeStationFindActivity2.class).setup().get();
		EditText et = (EditText) a.findViewById(R.id.etFind);
		ListView lv = (ListView) a.findViewById(R.id.lvSubway);
		et.setText("ㄷㄷ");
		assertEquals("동대문", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvStation)).getText().toString());
		// getView with no recycled view builds a fresh row, yet its star click still marks the
		// second match as a favourite.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.ivFavorite).performClick();
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.flMain).performClick();
		// Refiltering with a favourite present may reorder the list; the set button must still use
		// 동대문, the row picked before, not whatever now sits on top.
		et.setText("ㄷㄷㅁ");
		a.findViewById(R.id.btSetHome).performClick();

		assertEquals("동대문", Shadows.shadowOf(a).getNextStartedActivity().getAction());
	}
}
