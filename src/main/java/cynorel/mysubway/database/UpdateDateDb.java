/*
 * Keeps one update time per station name in UpdateDate.db. findByStation reads a station's row or
 * a placeholder, insertRecord adds a row and updateRecord rewrites one by id; close ends the
 * handle and ensureOpen reopens it.
 */
package cynorel.mysubway.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UpdateDateDb {
	private SQLiteDatabase database;

	public class UpdateDateRecord {
		public long id;
		public String stationName;
		public long updateTime;
	}

	private Context context;
	public UpdateDateDb(Context context)
	{
		this.context = context;
		try{
			database = context.openOrCreateDatabase("UpdateDate.db", 0, null);
		}catch(Exception e){
			database = null;
		}
		try{
		// Without a uniqueness rule on the name, duplicates can exist and only the first returned
		// is read.
		database.execSQL("create table if not exists UpdateDate(_id integer primary key autoincrement, " +
				"szStationName text not null, nUpdateTime long);");
		} catch(Exception e) {
			Log.e("Exception on query", e.toString());
		}
	}
	public UpdateDateRecord findByStation(String szStation)
	{
		UpdateDateRecord record = new UpdateDateRecord();
		String[] colmns = 
		{ "_id", "szStationName", "nUpdateTime"};
		Cursor cursor = database.query("UpdateDate", colmns,
				"szStationName=?", new String[]{ szStation }, null, null, null);
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			record.id = cursor.getLong(0);
			record.stationName = cursor.getString(1);
			record.updateTime = cursor.getLong(2);
		}
		else
		{
			// With no match, both id and time are -1; this differs from LastUpdateDb, where the
			// time defaults to zero.
			record.id = -1;
			record.stationName = "";
			record.updateTime = -1;
		}
		cursor.close();
		return record;
	}
	public void ensureOpen()
	{
		if(database.isOpen() == false) database = context.openOrCreateDatabase("UpdateDate.db", 0, null);
	}

	/**
	 * Overwrites name and time of the row with this id; an unknown id updates nothing.
	 */
	public void updateRecord(long id, String szStation, long nUpdateTime)
	{
		ContentValues cv=new ContentValues();
		cv.put("szStationName", szStation);
		cv.put("nUpdateTime", nUpdateTime);
		database.update("UpdateDate", cv, "_id=" + id, null);
	}

	public void insertRecord(String szStation, long nUpdateTime)
	{
		ContentValues cv=new ContentValues();
		cv.put("szStationName", szStation);
		cv.put("nUpdateTime", nUpdateTime);
		database.insert("UpdateDate", null, cv);
	}
	public void close()
	{
		database.close();
	}
}
