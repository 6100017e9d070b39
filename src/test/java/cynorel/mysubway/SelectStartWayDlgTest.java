/*
 * With the fix checkbox ticked, a click on gallery item 1 in SelectStartWayDlg must store startway
 * false, last kind 1 and the fixed flag, and end the dialog with RESULT_OK.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectStartWayDlgTest {
	@Test
	public void pickingTheSecondImageSavesTheChoice() {
		Activity a = Robolectric.buildActivity(SelectStartWayDlg.class).setup().get();
		Context c = a.getApplicationContext();
		((CheckBox) a.findViewById(R.id.cbSetFixStartWay)).setChecked(true);
		// The checkbox is set before the click, because the click ends the dialog.
		Gallery g = (Gallery) a.findViewById(R.id.grFrame);
		g.performItemClick(null, 1, 0);

		SubwayDataStore store = new SubwayDataStore();
		assertFalse(store.isStartWay(c));
		assertEquals(1, store.getLastSelectedStartKind(c));
		assertTrue(store.isFixStartWay(c));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
