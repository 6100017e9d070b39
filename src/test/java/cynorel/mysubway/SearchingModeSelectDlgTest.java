/*
 * Drives SearchingModeSelectDlg through its views. Choosing the fewest-transfers button, ticking
 * the favourite checkbox and pressing OK must store bshort as false and the favourite flag, and
 * raise the widget's forceUpdate. It must also show msg7 as a toast and finish the activity.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class SearchingModeSelectDlgTest {
	@Rule
	public final WidgetRoute route = new WidgetRoute();

	@Test
	public void choosingFewestTransfersStoresItAndMakesTheWidgetRecompute() {
		// Cleared first, so the later assertTrue proves that OK set the flag rather than an
		// earlier test.
		MySubwayWidgetProvider.forceUpdate = false;
		Activity a = Robolectric.buildActivity(SearchingModeSelectDlg.class).setup().get();
		a.findViewById(R.id.rbShortChange).performClick();
		a.findViewById(R.id.cbUsingFavorite).performClick();
		a.findViewById(R.id.btOK).performClick();

		SharedPreferences p = a.getSharedPreferences("savedata", Context.MODE_PRIVATE);
		// The default is true, so this only passes if the dialog actually wrote false.
		assertFalse(p.getBoolean("bshort", true));
		assertTrue(new SubwayDataStore().isUsingFavorite(a));
		assertTrue(MySubwayWidgetProvider.forceUpdate);
		assertEquals(a.getString(R.string.msg7), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
