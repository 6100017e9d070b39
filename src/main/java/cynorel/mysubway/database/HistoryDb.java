/*
 * Reads past start and end station pairs from the History table of a private SQLite file, creating
 * the table on first use. Only loading and closing are offered here, and loadAll returns every row
 * in the order the query yields them, with no sorting.
 */
package cynorel.mysubway.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class HistoryDb {
	private SQLiteDatabase database;
    private Context context;
    
    
    public class HistoryEntry {
    	public long id;
    	public String startStation;
    	public String endStation;
    }
    
    public HistoryDb(Context context) {
		this.context = context;

	    try {
	    	database = context.openOrCreateDatabase("History.db", Context.MODE_PRIVATE, null);
	    } catch (Exception e) {
	    	// A failed open leaves database null; the create statement below then throws and its
	    	// exception is logged.
	    	database = null;
	    }
	    
	    try {
	    	database.execSQL("create table if not exists History(_id integer primary key autoincrement, _szstartstation text not null,_szendstation text not null);");
	    } catch (Exception e) {
	    	Log.e("Exception on query", e.toString());
	    }	    
	}
    
    public void close() {
		database.close();
	}
    
    public ArrayList<HistoryEntry> loadAll() {
    	ArrayList<HistoryEntry> entries = new ArrayList<HistoryEntry>();

    	// SQLException when we try to query the database:
    	try {
    		Cursor cursor = database.query("History", new String[] { "_id", "_szstartstation", "_szendstation" },
    				null, null, null, null, null);

    		int dataCount = cursor.getCount();
    		// An empty table makes the count-driven loop run zero times, so an empty list comes
    		// back; a failed query is logged and yields the entries read before it.
    		cursor.moveToFirst();
    		for (int i = 0; i < dataCount; ++i) {
    			HistoryEntry historyEntry = new HistoryEntry();
				historyEntry.id = cursor.getLong(0);
				historyEntry.startStation = cursor.getString(1);
				historyEntry.endStation = cursor.getString(2);

				entries.add(historyEntry);

    			cursor.moveToNext();
    		}

    		cursor.close();
    	} catch (SQLException e) {
    		Log.e("Exception on query", e.toString());
    	}

    	return entries;
    }
}
