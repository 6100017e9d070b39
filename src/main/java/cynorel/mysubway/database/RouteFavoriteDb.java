/*
 * Stores favorite routes in the Favorite table of a private SQLite file: start and end station
 * names, a search kind, a transfer station and three extra text fields. The constructor creates
 * the table and, guarded by a flag read and set through SubwayDataStore, copies the pairs from
 * LegacyFavoriteDb once. Lookups by station pair read the last matching row. insertIfAbsent guards
 * against exact duplicates, while insert does not. Every method uses the one handle, so close()
 * must be followed by reopen() before later calls.
 */
package cynorel.mysubway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cynorel.mysubway.SubwayDataStore;

import java.util.ArrayList;

public class RouteFavoriteDb {
	private SQLiteDatabase database;
    private Context context;
    
    
    /**
     * Row holder filled from cursor columns 0 to 7 in loadAll; findKind is -1 for rows copied from
     * the older database.
     */
    public class RouteFavorite {
    	public long id;
    	public String startStation;
    	public String endStation;
    	public long findKind;
    	public String transStation;
    	public String temp1;
    	public String temp2;
    	public String temp3;
    }
    
    public RouteFavoriteDb(Context context) {
		this.context = context;

	    try {
	    	database = context.openOrCreateDatabase("Favorite2.db", Context.MODE_PRIVATE, null);
	    } catch (Exception e) {
	    	database = null;
	    }
	    
	    try {
	    	// All text columns are not null, which is why migrated rows pass empty strings rather
	    	// than null for the transfer and extra fields.
	    	database.execSQL("create table if not exists Favorite(_id integer primary key autoincrement, _szstartstation text not null,_szendstation text not null, _nfindkind long, _sztransstation text not null, _sztemp1 text not null, _sztemp2 text not null, _sztemp3 text not null);");
	    } catch (Exception e) {
	    	Log.e("Exception on query", e.toString());
	    }
	    
	    // Copies the entries of the old favorite database once
	    SubwayDataStore subwayDataStore = new SubwayDataStore();
		// Runs only while the flag is false; the flag is set only after every legacy row is
		// inserted, so a later construction skips the copy.
		if (subwayDataStore.isFavoriteDbChanged(context) == false) {
			LegacyFavoriteDb oldFavoriteDb = new LegacyFavoriteDb(context);
			ArrayList<LegacyFavoriteDb.LegacyFavorite> legacyFavoriteList = oldFavoriteDb.loadEntries();
			
			// The old handle is closed right after reading, because only the list is needed for
			// the copy.
			oldFavoriteDb.close();
			
			for (int i=0; i<legacyFavoriteList.size(); i++) {
				// Each old pair becomes a new row with findKind -1 and empty strings, since the
				// old table has only the two station names.
				insert(legacyFavoriteList.get(i).startStation, legacyFavoriteList.get(i).endStation, -1, "", "", "", "");
			}
			
			subwayDataStore.setFavoriteDbChanged(context, true);
		}
	}
    
    public String findTransStation(String startStation, String endStation) {
    	String transStation = "";
    	String query = "_szstartstation = ? and _szendstation = ?";
		Cursor cursor = database.query("Favorite", new String[] { "_id", "_szstartstation", "_szendstation", "_sztransstation" },
				query, new String[] { String.valueOf(startStation), String.valueOf(endStation) }, null, null, null);
		// When several rows share the pair, moveToLast picks the last one the cursor returns; with
		// none, the empty string is returned.
		if (cursor.getCount() > 0) {
			cursor.moveToLast();
			transStation = cursor.getString(3);
		}
		
		cursor.close();
		return transStation;	
    }
    
    public void reopen() {
    	if (database.isOpen() == false) {
    	    database = context.openOrCreateDatabase("Favorite2.db", Context.MODE_PRIVATE, null);
    	}
    }
    
    public void deleteById(long rowId)
    {
    	// A long id cannot alter the where clause, and at most one row goes because _id is the
    	// primary key.
    	database.delete("Favorite", "_id=" + rowId, null);
    }
    
    public void insert(String startStation, String endStation, long findKind, String transStation, String temp1, String temp2, String temp3)
    {
    	ContentValues newValues = new ContentValues();
    	newValues.put("_szstartstation", startStation);
    	newValues.put("_szendstation", endStation);
    	newValues.put("_nfindkind", findKind);
    	newValues.put("_sztransstation", transStation);
    	newValues.put("_sztemp1", temp1);
    	newValues.put("_sztemp2", temp2);
    	newValues.put("_sztemp3", temp3);
    	// No duplicate check here; both the constructor's copy and insertIfAbsent go through this
    	// method.
    	database.insert("Favorite", null, newValues);
    }
    
    public long findFindKind(String startStation, String endStation) {
    	long findKind = -1;
    	String query = "_szstartstation = ? and _szendstation = ?";
		Cursor cursor = database.query("Favorite", new String[] { "_id", "_szstartstation", "_szendstation", "_nfindkind" },
				query, new String[] { String.valueOf(startStation), String.valueOf(endStation) }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToLast();
			// Column 3 of this projection is _nfindkind; -1 means either no match or a row stored
			// with kind -1, and the caller cannot tell which.
			findKind = cursor.getLong(3);
		} else {
			findKind = -1;
		}
		
		cursor.close();
		return findKind;
    }
    
    public void close() {
		database.close();
	}
    
    public boolean insertIfAbsent(String startStation, String endStation, long findKind, String transStation, String temp1, String temp2, String temp3)
    {
    	boolean isInsert = false;
    	
    	// findKind is a long and is written into the clause directly, while the six strings are
    	// bound. A row counts as existing only if all seven values match: the same stations with a
    	// different transfer station, for example, are inserted as a new row.
    	String query = "_szstartstation = ? and _szendstation = ? and _nfindkind = " + findKind + " and _sztransstation = ? and _sztemp1 = ? and _sztemp2 = ? and _sztemp3 = ?";
    	
    	Cursor cursor = database.query("Favorite", new String[] { "_id", "_szstartstation", "_szendstation" },
				query, new String[] { String.valueOf(startStation), String.valueOf(endStation), String.valueOf(transStation),
						String.valueOf(temp1), String.valueOf(temp2), String.valueOf(temp3) }, null, null, null);
    	boolean exists = cursor.getCount() > 0;
    	cursor.close();
    	
    	if (exists) {
    		// 현재 등록된게 있으면
    		isInsert = false;
    	} else {
    		insert(startStation, endStation, findKind, transStation, temp1, temp2, temp3);
    		isInsert = true;
    	}
    	
    	// True means a row was added, false that an identical one was already stored.
    	return isInsert;
    }
    
    public ArrayList<RouteFavorite> loadAll() {
    	ArrayList<RouteFavorite> entries = new ArrayList<RouteFavorite>();

    	// SQLException when we try to query the database:
    	try {
    		Cursor cursor = database.query("Favorite", new String[] { "_id", "_szstartstation", "_szendstation", "_nfindkind", "_sztransstation", "_sztemp1", "_sztemp2", "_sztemp3" },
    				null, null, null, null, null);

    		int dataCount = cursor.getCount();
    		// Zero rows make the count-driven loop skip entirely; on a SQLException the rows read
    		// so far are returned.
    		cursor.moveToFirst();
    		for (int i = 0; i < dataCount; ++i) {
    			RouteFavorite routeFavorite = new RouteFavorite();
    			
				routeFavorite.id = cursor.getLong(0);
				routeFavorite.startStation = cursor.getString(1);
				routeFavorite.endStation = cursor.getString(2);
				routeFavorite.findKind = cursor.getLong(3);
				routeFavorite.transStation = cursor.getString(4);
				routeFavorite.temp1 = cursor.getString(5);
				routeFavorite.temp2 = cursor.getString(6);
				routeFavorite.temp3 = cursor.getString(7);

    			entries.add(routeFavorite);

    			cursor.moveToNext();
    		}

    		cursor.close();
    	} catch (SQLException e) {
    		Log.e("Exception on query", e.toString());
    	}

    	return entries;
    }
    
}
