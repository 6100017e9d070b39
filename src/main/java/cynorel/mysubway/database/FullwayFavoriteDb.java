/*
 * Stores saved routes keyed by a start and end address pair in a private SQLite file. Each row
 * holds the two station names, both addresses, a save file name and three integer positions. The
 * constructor opens the file and creates the table, and every other method works on that one
 * handle, so close() must be followed by reopen() before any further query. findByAddresses and
 * exists only read, while findSaveFileName reads one match and then deletes it through deleteById.
 * Lookups return placeholders instead of null: an empty string, or an entry whose id and positions
 * are -1.
 */
package cynorel.mysubway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class FullwayFavoriteDb {
	/**
	 * Single handle shared by all methods; only the constructor and reopen() replace it.
	 */
	private SQLiteDatabase database;
    /**
     * Kept so reopen() can open the same file again.
     */
    private Context context;
    
    
    /**
     * Plain row holder, filled from cursor columns 0 to 8 in the order the queries list their
     * columns.
     */
    public class FullwayFavorite {
    	public long id;
    	public String startStation;
    	public String startAddress;
    	public String endStation;
    	public String endAddress;
    	public String saveFileName;
    	public int pos1;
    	public int pos2;
    	public int pos3;
    }
    
    public FullwayFavoriteDb(Context context) {
		this.context = context;

	    // A failed open leaves database null; the create statement below then throws, and the
	    // second catch logs it instead of letting it escape the constructor.
	    try {
	    	database = context.openOrCreateDatabase("FindFullwayFavorite.db", Context.MODE_PRIVATE, null);
	    } catch (Exception e) {
	    	database = null;
	    }
	    
	    try {
	    	// "if not exists" makes repeated construction harmless; every text column is not null,
	    	// so inserts must pass non-null strings.
	    	database.execSQL("create table if not exists FindFullwayFavorite(_id integer primary key autoincrement, _szstartstation text not null,_szstartstationaddress text not null,_szendstation text not null,_szendstationaddress text not null,_szsavefilename text not null,_pos1 integer,_pos2 integer,_pos3 integer);");
	    } catch (Exception e) {
	    	Log.e("Exception on query", e.toString());
	    }	    
	}
    
    public long insert(String startStation, String startAddress, String endStation, String endAddress, String saveFileName, int pos1, int pos2, int pos3)
    {
    	ContentValues newValues = new ContentValues();
    	newValues.put("_szstartstation", startStation);
    	newValues.put("_szstartstationaddress", startAddress);
    	newValues.put("_szendstation", endStation);
    	newValues.put("_szendstationaddress", endAddress);
    	newValues.put("_szsavefilename", saveFileName);
    	newValues.put("_pos1", pos1);
    	newValues.put("_pos2", pos2);
    	newValues.put("_pos3", pos3);    
    	
    	// Returns the new row id, or -1 when SQLiteDatabase.insert fails; there is no duplicate
    	// check, so the same address pair can be stored twice.
    	return database.insert("FindFullwayFavorite", null, newValues);
    }
    
    // Returns the saved file name of the matching entry and deletes that entry
    public String findSaveFileName(String startAddress, String endAddress) {
    	String saveFileName = "";
    	String query = "_szstartstationaddress = ? and _szendstationaddress = ?";
		Cursor cursor = database.query("FindFullwayFavorite", new String[] { "_id", "_szstartstation", "_szstartstationaddress", "_szendstation", "_szendstationaddress", "_szsavefilename", "_pos1", "_pos2", "_pos3" },
				query, new String[] { String.valueOf(startAddress), String.valueOf(endAddress) }, null, null, null);
		// Only the first matching row is read and removed; further rows with the same addresses
		// remain for the next call. With no match the empty string is returned and nothing is
		// deleted.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Column 5 is _szsavefilename in the projection above.
			saveFileName = cursor.getString(5);
			
			// The id is taken from the still-open cursor before closing it, so the delete hits the
			// row just read.
			deleteById(cursor.getLong(0));
			
			cursor.close();
		} else {
			cursor.close();
		}
		
		return saveFileName;
    }
    
    public void reopen() {
    	// Reopens only a closed handle; it does not rerun the create statement, so it relies on
    	// the table made in the constructor.
    	if (database.isOpen() == false) {
    	    database = context.openOrCreateDatabase("FindFullwayFavorite.db", Context.MODE_PRIVATE, null);
    	}
    }
    
    public void deleteById(long rowId)
    {
    	// The id is a long, so concatenating it cannot add other text to the clause; as the
    	// primary key it removes at most one row.
    	database.delete("FindFullwayFavorite", "_id=" + rowId, null);
    }
    
    public FullwayFavorite findByAddresses(String startAddress, String endAddress)
    {
    	FullwayFavorite fullwayFavorite = new FullwayFavorite();
    	
    	String query = "_szstartstationaddress = ? and _szendstationaddress = ?";
    	Cursor cursor = database.query("FindFullwayFavorite", new String[] { "_id", "_szstartstation", "_szstartstationaddress", "_szendstation", "_szendstationaddress", "_szsavefilename", "_pos1", "_pos2", "_pos3" },
				query, new String[] { String.valueOf(startAddress), String.valueOf(endAddress) }, null, null, null);
		// As in findSaveFileName only the first match is used, but nothing is deleted here.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			fullwayFavorite.id = cursor.getLong(0);
			fullwayFavorite.startStation = cursor.getString(1);
			fullwayFavorite.startAddress = cursor.getString(2);
			fullwayFavorite.endStation = cursor.getString(3);
			fullwayFavorite.endAddress = cursor.getString(4);
			fullwayFavorite.saveFileName = cursor.getString(5);
			fullwayFavorite.pos1 = cursor.getInt(6);
			fullwayFavorite.pos2 = cursor.getInt(7);
			fullwayFavorite.pos3 = cursor.getInt(8);
			
			cursor.close();
		} else {
			// Placeholder for "not found": callers can test id == -1, since autoincrement ids
			// start at 1.
			fullwayFavorite.id = -1;
			fullwayFavorite.startStation = "";
			fullwayFavorite.startAddress = "";
			fullwayFavorite.endStation = "";
			fullwayFavorite.endAddress = "";
			fullwayFavorite.saveFileName = "";
			fullwayFavorite.pos1 = -1;
			fullwayFavorite.pos2 = -1;
			fullwayFavorite.pos3 = -1;
			
			cursor.close();
		}
		
		return fullwayFavorite;
    }
    
    public void close() {
		database.close();
	}
    
    public ArrayList<FullwayFavorite> loadAll() {
    	ArrayList<FullwayFavorite> entries = new ArrayList<FullwayFavorite>();

    	// SQLException when we try to query the database:
    	try {
    		Cursor cursor = database.query("FindFullwayFavorite", new String[] { "_id", "_szstartstation", "_szstartstationaddress", "_szendstation", "_szendstationaddress", "_szsavefilename", "_pos1", "_pos2", "_pos3" },
    				null, null, null, null, null);

    		int dataCount = cursor.getCount();
    		// On an empty table moveToFirst returns false and the loop runs zero times, giving an
    		// empty list.
    		cursor.moveToFirst();
    		// The count drives the loop, not moveToNext's result, so each of the dataCount rows is
    		// read once.
    		for (int i = 0; i < dataCount; ++i) {
    			FullwayFavorite fullwayFavorite = new FullwayFavorite();
    			
    			fullwayFavorite.id = cursor.getLong(0);
    			fullwayFavorite.startStation = cursor.getString(1);
    			fullwayFavorite.startAddress = cursor.getString(2);
    			fullwayFavorite.endStation = cursor.getString(3);
    			fullwayFavorite.endAddress = cursor.getString(4);
    			fullwayFavorite.saveFileName = cursor.getString(5);
    			fullwayFavorite.pos1 = cursor.getInt(6);
    			fullwayFavorite.pos2 = cursor.getInt(7);
    			fullwayFavorite.pos3 = cursor.getInt(8);

    			entries.add(fullwayFavorite);

    			cursor.moveToNext();
    		}

    		cursor.close();
    	} catch (SQLException e) {
    		// A failed query is logged and the entries read so far are returned, so the caller
    		// still gets a list.
    		Log.e("Exception on query", e.toString());
    	}

    	return entries;
    }
    
    public boolean exists(String startAddress, String endAddress) {
    	FullwayFavorite favorite = new FullwayFavorite();
    	
    	String q = "_szstartstationaddress=? and  _szendstationaddress=?";
        Cursor c = database.query("FindFullwayFavorite", new String[] { "_id", "_szstartstation", "_szstartstationaddress", "_szendstation", "_szendstationaddress", "_szsavefilename", "_pos1", "_pos2", "_pos3" },
        		q, new String[] { String.valueOf(startAddress), String.valueOf(endAddress) }, null, null, null);
        boolean exist = false;
        // True when at least one row has this exact address pair; the row contents are not read.
        if (c != null && c.getCount() > 0) {
        	exist = true;
        }
        c.close();
        return exist;
    	
	}
}
