/*
 * Runs three batch updates for a station that the update list does not contain and checks the
 * retry count kept in LastUpdateDb.
 */
package cynorel.mysubway.station;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cynorel.mysubway.database.LastUpdateDb;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ScheduleUpdaterTest {
	@Test
	public void eachFailedBatchUpdateCountsOneMoreRetry() {
		Context ctx = RuntimeEnvironment.getApplication();
		// AsyncTask background work runs on the calling thread, so each update's work is done
		// before the looper idle delivers its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A station that updatedata_for_seoul.txt does not list fails without any request.
		ArrayList<String> stations = new ArrayList<String>(Arrays.asList("없는역"));
		for (int i = 0; i < 3; i++) {
			new ScheduleUpdater().startBatchUpdate(ctx, stations, null);
			shadowOf(Looper.getMainLooper()).idle();
		}

		LastUpdateDb db = new LastUpdateDb(ctx);
		LastUpdateDb.LastUpdateRecord r = db.findByStation("없는역");
		db.close();
		// first failure inserts the row, the next two count retries 1 and 2
		assertEquals(0, r.updateTime);
		assertEquals(2, r.retry);
	}
}
