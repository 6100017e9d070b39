/*
 * Stores a favourite station, finds it by name, counts all rows and deletes it by id; a lookup
 * after deletion returns a record with id -1 rather than null.
 */
package cynorel.mysubway.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationFavoriteDbTest {
	@Test
	public void favouriteStationIsStoredFoundAndDeleted() {
		StationFavoriteDb db = new StationFavoriteDb(RuntimeEnvironment.getApplication());
		db.insert("시청", "", "", "");
		StationFavoriteDb.StationFavorite found = db.findStation("시청");
		assertEquals("시청", found.station);
		assertEquals(1, db.loadAll().size());
		db.deleteById(found.id);
		assertEquals(-1, db.findStation("시청").id);
	}
}
