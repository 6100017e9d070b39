/*
 * Reads station pairs from the older Favorite.db file so they can be carried into the newer route
 * favorites. RouteFavoriteDb builds one, calls loadEntries once and closes it; nothing here writes
 * rows.
 */
package cynorel.mysubway.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class LegacyFavoriteDb {
	private SQLiteDatabase database;
    private Context context;
    
    
    public class LegacyFavorite {
    	public long id;
    	public String startStation;
    	public String endStation;
    }
    
    public LegacyFavoriteDb(Context context) {
		this.context = context;

		try {
	    	database = context.openOrCreateDatabase("Favorite.db", Context.MODE_PRIVATE, null);
	    } catch (Exception e) {
	    	// On a failed open the handle stays null, and the create statement's exception is
	    	// logged below.
	    	database = null;
	    }
	    
	    try {
	    	// Creating the table when it is missing lets loadEntries return an empty list on a
	    	// device that never had the older file, instead of failing.
	    	database.execSQL("create table if not exists Favorite(_id integer primary key autoincrement, _szstartstation text not null,_szendstation text not null);");
	    } catch (Exception e) {
	    	Log.e("Exception on query", e.toString());
	    }
	}
    
    public void close() {
		database.close();
	}
    
    public ArrayList<LegacyFavorite> loadEntries() {
    	ArrayList<LegacyFavorite> entries = new ArrayList<LegacyFavorite>();
    	try {
    		Cursor cursor = database.query("Favorite", new String[] { "_id", "_szstartstation", "_szendstation" },
    				null, null, null, null, null);

    		int dataCount = cursor.getCount();
    		// The count-driven loop reads each row once; zero rows give an empty list, and a
    		// SQLException gives the rows read before it.
    		cursor.moveToFirst();
    		for (int i = 0; i < dataCount; ++i) {
    			LegacyFavorite legacyFavorite = new LegacyFavorite();
				legacyFavorite.id = cursor.getLong(0);
				legacyFavorite.startStation = cursor.getString(1);
				legacyFavorite.endStation = cursor.getString(2);

    			entries.add(legacyFavorite);

    			cursor.moveToNext();
    		}

    		cursor.close();
    	} catch (SQLException e) {
    		Log.e("Exception on query", e.toString());
    	}

    	return entries;
    }
}
