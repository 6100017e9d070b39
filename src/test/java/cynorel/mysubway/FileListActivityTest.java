/*
 * Drives FileListActivity's picker as a user would. The activity is opened in folder or file mode,
 * each part of a temporary folder's path is long-pressed, the current-directory row is clicked,
 * and then OK is pressed. In folder mode the activity finishes with RESULT_OK and the picked path
 * under "Selected Path". In file mode a folder is refused with a dialog and the activity stays
 * open.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Returns the adapter index of the row named name, with or without a leading slash. When no
	 * row matches it throws AssertionError carrying the name, which fails the test.
	 */
	private static int row(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			String n = ((RouteItem) lv.getAdapter().getItem(i)).getName();
			// Names are relative to the listed folder ("tmp" under the root, "/maps" below).
			if (n.equals(name) || n.equals("/" + name))
				return i;
		}
		throw new AssertionError(name);
	}

	/** Long-presses each path element from the root down to dir, as a user browses there. */
	private static void browseTo(ListView lv, File dir) {
		// For a dir such as /tmp/junit1/maps the leading slash is cut, and the rows tmp, junit1
		// and maps are long-pressed in turn.
		for (String part : dir.getAbsolutePath().substring(1).split("/")) {
			int i = row(lv, part);
			lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, i);
		}
	}

	private Activity open(boolean folder, File dir) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class);
		it.putExtra("isFolder", folder);
		Activity a = Robolectric.buildActivity(FileListActivity.class, it).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.folderlistview);
		browseTo(lv, dir);
		int cur = row(lv, a.getString(R.string.current_dir));
		lv.performItemClick(null, cur, cur);
		return a;
	}

	@Test
	public void folderModeReturnsThePickedFolder() throws Exception {
		File dir = tmp.newFolder("maps");
		Activity a = open(true, dir);
		a.findViewById(R.id.imagebtnok).performClick();

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		String path = shadowOf(a).getResultIntent().getStringExtra("Selected Path");
		// Canonical paths make two spellings of the same folder compare equal.
		assertEquals(dir.getCanonicalPath(), new File(path).getCanonicalPath());
	}

	@Test
	public void fileModeRejectsAFolder() throws Exception {
		Activity a = open(false, tmp.newFolder("maps"));
		a.findViewById(R.id.imagebtnok).performClick();

		assertFalse(a.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
