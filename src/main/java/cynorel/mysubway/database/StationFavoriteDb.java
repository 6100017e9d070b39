/*
 * Keeps favorite stations in the Favorite table of its own private SQLite file, each a name plus
 * three extra text fields. insert adds rows without any duplicate check, findStation looks one up
 * by name, loadAll lists them all and deleteById removes one. Every method shares one handle, so
 * after close() a call to reopen() is needed before further use.
 */
package cynorel.mysubway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class StationFavoriteDb {
	private SQLiteDatabase database;
    private Context context;
    
    
    public class StationFavorite {
    	public long id;
    	public String station;
    	public String temp1;
    	public String temp2;
    	public String temp3;
    }
    
    public StationFavoriteDb(Context context) {
		this.context = context;

	    try {
	    	// A failed open leaves the handle null; the create statement's exception is then
	    	// logged rather than thrown.
	    	database = context.openOrCreateDatabase("FavoriteStation.db", Context.MODE_PRIVATE, null);
	    } catch (Exception e) {
	    	database = null;
	    }
	    
	    try {
	    	// The extra columns are not null, so insert must be given non-null strings for temp1
	    	// to temp3.
	    	database.execSQL("create table if not exists Favorite(_id integer primary key autoincrement, _szstation text not null,_sztemp1 text not null, _sztemp2 text not null, _sztemp3 text not null);");
	    } catch (Exception e) {
	    	Log.e("Exception on query", e.toString());
	    }	    
	}
    
    public StationFavorite findStation(String stationName)
    {
    	StationFavorite stationFavorite = new StationFavorite();
    	
    	String query = "_szstation=?";
    	Cursor cursor = database.query("Favorite", new String[] { "_id", "_szstation", "_sztemp1", "_sztemp2", "_sztemp3" },
				query, new String[] { String.valueOf(stationName) }, null, null, null);
		// Only the first row with this name is returned; the same station may have been inserted
		// more than once.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			stationFavorite.id = cursor.getLong(0);
			stationFavorite.station = cursor.getString(1);
			stationFavorite.temp1 = cursor.getString(2);
			stationFavorite.temp2 = cursor.getString(3);
			stationFavorite.temp3 = cursor.getString(4);
			
			cursor.close();
		} else {
			// Marks "not found" with id -1 and empty strings, so the method never returns null.
			stationFavorite.id = -1;
			stationFavorite.station = "";
			stationFavorite.temp1 = "";
			stationFavorite.temp2 = "";
			stationFavorite.temp3 = "";
			
			cursor.close();
		}
		
		return stationFavorite;
    }
	    
    public void reopen() {
    	// Only a closed handle is replaced, and the create statement is not repeated.
    	if (database.isOpen() == false) {
    	    database = context.openOrCreateDatabase("FavoriteStation.db", Context.MODE_PRIVATE, null);
    	}
    }
    
    public void deleteById(long rowId)
    {
    	// A long id cannot change the clause; at most one row goes because _id is the primary key.
    	database.delete("Favorite", "_id=" + rowId, null);
    }
    
    public void insert(String station, String temp1, String temp2, String temp3)
    {
    	ContentValues newValues = new ContentValues();
    	newValues.put("_szstation", station);
    	newValues.put("_sztemp1", temp1);
    	newValues.put("_sztemp2", temp2);
    	newValues.put("_sztemp3", temp3);

    	database.insert("Favorite", null, newValues);
    }
    
    public void close() {
		database.close();
	}
    
    public ArrayList<StationFavorite> loadAll() {
    	ArrayList<StationFavorite> entries = new ArrayList<StationFavorite>();

    	// SQLException when we try to query the database:
    	try {
    		Cursor cursor = database.query("Favorite", new String[] { "_id", "_szstation", "_sztemp1", "_sztemp2", "_sztemp3" },
    				null, null, null, null, null);

    		int dataCount = cursor.getCount();
    		// The loop runs dataCount times, so an empty table yields an empty list; a failed
    		// query is logged and the partial list returned.
    		cursor.moveToFirst();
    		for (int i = 0; i < dataCount; ++i) {
    			StationFavorite stationFavorite = new StationFavorite();
    			
    			stationFavorite.id = cursor.getLong(0);
    			stationFavorite.station = cursor.getString(1);
    			stationFavorite.temp1 = cursor.getString(2);
    			stationFavorite.temp2 = cursor.getString(3);
    			stationFavorite.temp3 = cursor.getString(4);

    			entries.add(stationFavorite);

    			cursor.moveToNext();
    		}

    		cursor.close();
    	} catch (SQLException e) {
    		Log.e("Exception on query", e.toString());
    	}

    	return entries;
    }
}
