/*
 * Keeps, per station name, an update time and a retry count in LastUpdate.db. findByStation reads
 * a station's row or a placeholder, insertRecord adds a row with no retries, and updateRecord
 * rewrites a row by its id; close ends the handle and ensureOpen reopens it.
 */
package cynorel.mysubway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class LastUpdateDb {
	private SQLiteDatabase database;

	public class LastUpdateRecord {
		public long id;
		public String stationName;
		public long updateTime;
		public long retry;
	}

	private Context context;
	public LastUpdateDb(Context context)
	{
		this.context = context;
		try{
			database = context.openOrCreateDatabase("LastUpdate.db", 0, null);
		}catch(Exception e){
			database = null;
		}
		try{
			// No uniqueness rule is placed on the station name, so repeated inserts leave
			// duplicates and findByStation reads the first one returned.
			database.execSQL("create table if not exists LastUpdate(_id integer primary key autoincrement, " +
					"szStationName text not null,nUpdateTime integer,nRetry integer);");
		} catch(Exception e) {
			Log.e("Exception on query", e.toString());
		}
	}
	public LastUpdateRecord findByStation(String szStation)
	{
		LastUpdateRecord record = new LastUpdateRecord();
		String[] colmns = 
		{ "_id", "szStationName", "nUpdateTime", "nRetry"};
		Cursor cursor = database.query("LastUpdate", colmns,
				"szStationName=?", new String[]{ szStation }, null, null, null);
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			record.id = cursor.getLong(0);
			record.stationName = cursor.getString(1);
			record.updateTime = cursor.getLong(2);
			record.retry = cursor.getLong(3);
		}
		else
		{
			// id -1 marks that no row matched, with time and retry set to zero.
			record.id = -1;
			record.stationName = "";
			record.updateTime = 0;
			record.retry = 0;
		}
		cursor.close();
		return record;
	}
	public void ensureOpen()
	{
		if(database.isOpen() == false) database = context.openOrCreateDatabase("LastUpdate.db", 0, null);
	}

	/**
	 * Rewrites all three columns of the row with this id; an id matching no row changes nothing.
	 */
	public void updateRecord(long id, String szStation, long updateDate, long retry)
	{
		ContentValues cv=new ContentValues();
		cv.put("szStationName", szStation);
		cv.put("nUpdateTime", updateDate);
		cv.put("nRetry", retry);
		database.update("LastUpdate", cv, "_id=" + id, null);
	}

	public void insertRecord(String szStation, long nUpdateTime)
	{
		ContentValues cv=new ContentValues();
		cv.put("szStationName", szStation);
		cv.put("nUpdateTime", nUpdateTime);
		// A new station starts with a retry count of zero.
		cv.put("nRetry", 0);
		database.insert("LastUpdate", null, cv);
	}
	public void close()
	{
		database.close();
	}
}
