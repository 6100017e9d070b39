/*
 * Stores route searches in the History table of History2.db, one row per search, holding start and
 * end stations, a search kind, a transfer station and three spare text columns. The constructor
 * opens or creates the table and then, once per install as recorded by SubwayDataStore, copies
 * every entry of the older HistoryDb into it. insertRecord, deleteRecord and loadAll work on the
 * open handle; after close, ensureOpen must reopen it before further use.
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

public class HistoryDb2 {
	private SQLiteDatabase database;

	public class HistoryRecord {
		public long id;
		public String startStation;
		public String endStation;
		public long findKind;
		public String transStation;
		public String temp1;
		public String temp2;
		public String temp3;
	}

	private Context context;
	public HistoryDb2(Context context)
	{
		this.context = context;
		try{
			// If opening fails the handle stays null, and the create call below then throws, which
			// the catch logs.
			database = context.openOrCreateDatabase("History2.db", 0, null);
		}catch(Exception e){
			database = null;
		}
		try{
			database.execSQL("create table if not exists History(_id integer primary key autoincrement, " +
					"_szstartstation text not null,_szendstation text not null, " +
					"_nfindkind long, _sztransstation text not null, " +
					"_sztemp1 text not null, _sztemp2 text not null, _sztemp3 text not null);");
		} catch(Exception e) {
			Log.e("Exception on query", e.toString());
		}
		
		// copy entries from the old history database once
		SubwayDataStore mapper = new SubwayDataStore();
		// The flag is set only after the copy finishes, so the old entries are copied a single
		// time.
		if (!mapper.isHistoryDbChanged(context))
		{
			HistoryDb historydb = new HistoryDb(context);
			ArrayList<HistoryDb.HistoryEntry> historyList = historydb.loadAll();
			historydb.close();
			
			for (int i=0; i<historyList.size(); ++i) {
				// Old entries carry only the two stations, so the kind is -1 and the other columns
				// get empty strings to satisfy their not-null rules.
				insertRecord(historyList.get(i).startStation, historyList.get(i).endStation, 
						-1, "", "", "", "");
			}
			
			mapper.setHistoryDbChanged(context, true);
		}
	}
	public void ensureOpen()
	{
		// Reopens the same file after close; it does not recreate the table.
		if(database.isOpen() == false) database = context.openOrCreateDatabase("History2.db", 0, null);
	}

	public void deleteRecord(long id)
	{
		// The id is a long, so joining it into the where clause yields a plain number.
		database.delete("History", "_id=" + id, null);
	}

	public void insertRecord(String startStation,
			String endStation, long findKind, String transStation,
			String temp1, String temp2, String temp3)
	{
		ContentValues cv=new ContentValues();
		cv.put("_szstartstation", startStation);
		cv.put("_szendstation", endStation);
		cv.put("_nfindkind", findKind);
		cv.put("_sztransstation", transStation);
		cv.put("_sztemp1", temp1);
		cv.put("_sztemp2", temp2);
		cv.put("_sztemp3", temp3);
		database.insert("History", null, cv);
	}
	public void close()
	{
		database.close();
	}
	public ArrayList<HistoryRecord> loadAll()
	{
		// An empty table gives an empty list, and an SQLException is logged and yields the rows
		// read so far.
		ArrayList<HistoryRecord> result = new ArrayList<HistoryRecord>(); 
		try{
			String[] colmns = 
			{ "_id", "_szstartstation", "_szendstation", "_nfindkind", 
					"_sztransstation", "_sztemp1", "_sztemp2", "_sztemp3"};
			Cursor cursor;
			// With no ordering, rows come back in whatever order SQLite returns them.
			cursor = database.query("History", colmns,
					null, null, null, null, null);
			int nCount = cursor.getCount();
			cursor.moveToFirst();
			for (int i=0; i<nCount; i++) {
				HistoryRecord record = new HistoryRecord();
				// Column indexes follow the order of the colmns array, so the two must change
				// together.
				record.id = cursor.getLong(0);
				record.startStation = cursor.getString(1);
				record.endStation = cursor.getString(2);
				record.findKind = cursor.getLong(3);
				record.transStation = cursor.getString(4);
				record.temp1 = cursor.getString(5);
				record.temp2 = cursor.getString(6);
				record.temp3 = cursor.getString(7);

				result.add(record);
				cursor.moveToNext();
			}
			cursor.close();
		} catch(SQLException e) {
			Log.e("Exception on query", e.toString());
		}
		return result;
	}
}
