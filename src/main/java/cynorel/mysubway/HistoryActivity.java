/*
 * Shows a single-choice list of saved routes, read either from the history store or from the
 * favorites store, with labels built in onCreate and rows drawn by the inner adapter. The list
 * position chosen by the user is kept in selectedIndex and mapped back to a stored record as size
 * - 1 - position. Depending on the boolean intent extras, the main button either deletes the
 * selected favorite or returns its stations, transfer station and search kind to the caller
 * through setResult. Extra add and delete buttons can add the caller's current route as a favorite
 * or remove the selected favorite or history entry, and each button action ends the activity with
 * finish.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cynorel.mysubway.database.HistoryDb2;
import cynorel.mysubway.database.RouteFavoriteDb;
import cynorel.mysubway.station.StationNameTranslator;

import java.util.ArrayList;

public class HistoryActivity extends Activity {
	private HistoryAdapter adapter = null;

	
	/**
	 * One display label per stored record, in reverse storage order; the adapter indexes this list
	 * by position and the record lists by the mirrored index.
	 */
	private ArrayList<String> routeLabels = new ArrayList<String>();
	/**
	 * List position, not storage index, of the checked row; it starts at 0 to match the row
	 * checked by setItemChecked below.
	 */
	private int selectedIndex = 0;
	
	private ArrayList<RouteFavoriteDb.RouteFavorite> favorites = null; 
	private ArrayList<HistoryDb2.HistoryRecord> histories = null; 
	
	/**
	 * These flags come only from intent extras and are read once here, so the listeners below see
	 * fixed values for the activity's lifetime.
	 */
	private boolean deleteMode = false;
	private boolean historyMode = false;
	private boolean showAddDelete = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcurrentstation);
		
		Intent intent = getIntent();
		
		deleteMode = intent.getBooleanExtra("del", false);
		historyMode = intent.getBooleanExtra("history", false);
		showAddDelete = intent.getBooleanExtra("showadddel", false);
		
		// Labels are listed newest first, so list positions map to stored indices in reverse
		if(historyMode) {
			// Only one of histories and favorites is loaded, and the other stays null, so any
			// later code that touches the unloaded list would throw.
			HistoryDb2 db = new HistoryDb2(getApplicationContext());
			db.ensureOpen();
			histories = db.loadAll();
			
			StationNameTranslator translator = new StationNameTranslator(getApplicationContext());
			
			for(int i=histories.size() - 1;i >= 0;i--) 
				routeLabels.add(translator.translateExpress(histories.get(i).startStation) + " → " + translator.translateExpress(histories.get(i).endStation) );
	
			db.close();
		} else {
			RouteFavoriteDb db = new RouteFavoriteDb(getApplicationContext());
			db.reopen();
			favorites = db.loadAll();
			
			StationNameTranslator translator = new StationNameTranslator(getApplicationContext());
			
			for(int i=favorites.size() - 1;i >= 0;i--) 
				routeLabels.add(translator.translateExpress(favorites.get(i).startStation) + " → " + translator.translateExpress(favorites.get(i).endStation) );
			
			db.close();
		}

		// The start and end stations are read from extras only in this mode; the add button treats
		// an empty string for either one as "not set".
		if(showAddDelete) {
			final String startStation = intent.getStringExtra("startstation");
			final String endStation = intent.getStringExtra("endstation");
			
			Button btAdd = (Button)findViewById(R.id.btAdd);
			Button btDel = (Button)findViewById(R.id.btDel);
			
			btAdd.setVisibility(View.VISIBLE);
			btDel.setVisibility(View.VISIBLE);
		
			btAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(startStation.length() == 0 || endStation.length() == 0) {
						Toast.makeText(getApplicationContext(), getString(R.string.departure_or_arrival_station_are_not_set), Toast.LENGTH_SHORT).show();
					} else {
						RouteFavoriteDb db = new RouteFavoriteDb(getApplicationContext());
						db.reopen();
						
						SharedPreferences prefers = getSharedPreferences("savedata", 0);
						
						// The "bshort" preference picks the search kind, true giving 1 and false
						// giving 2, matching the values the adapter labels as shortest time and
						// shortest transfer.
						int findKind = prefers.getBoolean("bshort", true) ? 1 : 2;
						
						// The last argument of the returned flag decides the message: false is
						// shown as "already added", so an existing identical route is not stored
						// twice.
						boolean success = db.insertIfAbsent(startStation, endStation, findKind, prefers.getString("setastranstation", ""), "", "", "");
						
						db.close();
						
						if(success)
							Toast.makeText(getApplicationContext(), getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(getApplicationContext(), getString(R.string.already_added), Toast.LENGTH_SHORT).show();
						
						finish();
					}
				}
			});
			
			btDel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Converts the list position back to a storage index, for example 4 favorites
					// with row 0 selected gives index 3, the last loaded record.
					int index = favorites.size() - 1 - selectedIndex;
					
					// An index of -1 arises when the list is empty (size 0, position 0), so
					// nothing is deleted but the completion toast still shows.
					if(index != -1) {
						RouteFavoriteDb db = new RouteFavoriteDb(getApplicationContext());
						db.reopen();
							
						// The records are reloaded so the id comes from current storage, and the
						// size check skips deletion if fewer records exist now than when the list
						// was built.
						ArrayList<RouteFavoriteDb.RouteFavorite> items = db.loadAll();
							
						if(items.size() > index) {
							db.deleteById(items.get(index).id);
						}
							
						db.close();
					} 
						
					Toast.makeText(getApplicationContext(), getString(R.string.del_complete), Toast.LENGTH_SHORT).show();
					finish();
				}
			});

		}
		
		adapter = new HistoryAdapter(getApplicationContext());
		
		final ListView lv = (ListView)findViewById(R.id.lvSubList);
		lv.setAdapter(adapter);
		
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Marks the first row checked in the ListView's own choice state, which agrees with the
		// initial selectedIndex of 0.
		lv.setItemChecked(0, true);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				selectedIndex = position;
			}
		});
		
		Button setRoute = (Button)findViewById(R.id.btSet);
		
		if(deleteMode)
			setRoute.setText(getString(R.string.del));

		setRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(deleteMode) {
					// Uses the same position-to-index mirror and empty-list guard as the delete
					// button; in this mode the favorites store is assumed to be the loaded one.
					int index = favorites.size() - 1 - selectedIndex;
					
					if(index != -1) {
						RouteFavoriteDb db = new RouteFavoriteDb(getApplicationContext());
						db.reopen();
						
						ArrayList<RouteFavoriteDb.RouteFavorite> items = db.loadAll();
						
						if(items.size() > index) {
							db.deleteById(items.get(index).id);
						}
						
						db.close();
					} 
					
					Toast.makeText(getApplicationContext(), getString(R.string.del_complete), Toast.LENGTH_SHORT).show();
				} else {
					if(historyMode) {
						Intent returnIntent = new Intent();

						// For an empty list the intent is returned with RESULT_OK but no extras,
						// so the caller must check for missing keys; "pos" carries the storage
						// index, not the list position.
						int index = histories.size() - 1 - selectedIndex;
						
						if(histories.size() > 0) {
							if(index >= 0) {
								returnIntent.putExtra("szstartstation", histories.get(index).startStation);			
								returnIntent.putExtra("szendstation", histories.get(index).endStation);			
								returnIntent.putExtra("sztransstation", histories.get(index).transStation);			
								returnIntent.putExtra("nfindkind", (int)histories.get(index).findKind);
								returnIntent.putExtra("pos", index);
							}
						}
						
						setResult(RESULT_OK, returnIntent);
					} else {
						Intent returnIntent = new Intent();

						// Same extras as the history branch, taken from the favorites list, for
						// example 2 favorites with row 1 selected returns record 0.
						int index = favorites.size() - 1 - selectedIndex;
						
						if(favorites.size() > 0) {
							if(index >= 0) {
								returnIntent.putExtra("szstartstation", favorites.get(index).startStation);			
								returnIntent.putExtra("szendstation", favorites.get(index).endStation);			
								returnIntent.putExtra("sztransstation", favorites.get(index).transStation);			
								returnIntent.putExtra("nfindkind", (int)favorites.get(index).findKind);
								returnIntent.putExtra("pos", index);
							}
						}
						
						setResult(RESULT_OK, returnIntent);
					}
				}
				
				finish();
			}
		});
		
		// Setting a new listener on btDel replaces any listener attached earlier when showadddel
		// was also given, so in history mode the delete button always removes a history record.
		if(historyMode) {
			Button btDel = (Button)findViewById(R.id.btDel);
			btDel.setVisibility(View.VISIBLE);
			
			btDel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// The toast here appears only when an index was valid, unlike the favorite
					// delete paths, but the activity finishes either way.
					int index = histories.size() - 1 - selectedIndex;
					
					if(index != -1) {
						HistoryDb2 db = new HistoryDb2(getApplicationContext());
						db.ensureOpen();
							
						ArrayList<HistoryDb2.HistoryRecord> items = db.loadAll();
							
						if(items.size() > index) {
							db.deleteRecord(items.get(index).id);
						}
							
						db.close();
						
						Toast.makeText(getApplicationContext(), getString(R.string.del_complete), Toast.LENGTH_SHORT).show();
					} 
						
					finish();
				}
			});
			
			
		}
	}

	public class HistoryAdapter extends ArrayAdapter<String> {
		private LayoutInflater inflater = null;
		private StationNameTranslator nameResolver = null;
		
		public HistoryAdapter(Context context) {
			// Passes no backing items to the superclass; row count and content come from getCount
			// and getView reading the activity's lists directly.
			super(context, 0);

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			nameResolver = new StationNameTranslator(context);
		}
	
		@Override
		public int getCount() {
			// Returns the size of the loaded record list, which equals the size of routeLabels
			// because one label was added per record.
			if(historyMode) 
				return histories.size();
			else 
				return favorites.size();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.favoritehistoryrow, null);	
			}
			
    		// The view is reused for other positions, so every text, check state and listener
    		// below is set again on each call rather than only at inflation.
    		TextView tvWay = (TextView)convertView.findViewById(R.id.tvWay);
    		TextView tvWay2 = (TextView)convertView.findViewById(R.id.tvWay2);
    		TextView tvWay3 = (TextView)convertView.findViewById(R.id.tvWay3);

    		
    		tvWay.setText(routeLabels.get(position));

    		if(nameResolver.isEnglish()) {
	    		if(historyMode) {
		    		// Mirrors the position into the record list; with 3 labels, position 0 reads
		    		// record 2 and position 2 reads record 0.
		    		if(histories.get(routeLabels.size() - 1 - position).findKind == 1) {
		    			tvWay2.setText("Shortest time");
		    		} else 	if(histories.get(routeLabels.size() - 1 - position).findKind == 2) {
		    			tvWay2.setText("Shortest transfer");
		    		} else {
		    			tvWay2.setText("None");
		    		}
	
		    		String transStation = histories.get(routeLabels.size() - 1 - position).transStation;
		    		String english = transStation;
		    		
		    		// An empty transfer station is shown as "None"; otherwise the English name is
		    		// produced by the translator.
		    		if(transStation.length() == 0) {
		    			english = "None";
		    		} else {
			    		english = nameResolver.translateExpress(transStation);
		    		}
		    		tvWay3.setText(english);
	    		} else {
		    		if(favorites.get(routeLabels.size() - 1 - position).findKind == 1) {
		    			tvWay2.setText("Shortest time");
		    		} else 	if(favorites.get(routeLabels.size() - 1 - position).findKind == 2) {
		    			tvWay2.setText("Shortest transfer");
		    		} else {
		    			tvWay2.setText("None");
		    		}
	
		    		String transStation = favorites.get(routeLabels.size() - 1 - position).transStation;
		    		String english = transStation;
		    		
		    		if(transStation.length() == 0) {
		    			english = "None";
		    		} else {
			    		english = nameResolver.translateExpress(transStation);
		    		}
		    		tvWay3.setText(english);
	    		}
    		} else {
	    		// In the non-English branch station names are shown as stored, without
	    		// translation, with Korean counterparts of the English labels.
	    		if(historyMode) {
		    		if(histories.get(routeLabels.size() - 1 - position).findKind == 1) {
		    			tvWay2.setText("최단시간");
		    		} else 	if(histories.get(routeLabels.size() - 1 - position).findKind == 2) {
		    			tvWay2.setText("최단환승");
		    		} else {
		    			tvWay2.setText("없음");
		    		}
	
		    		String transStation = histories.get(routeLabels.size() - 1 - position).transStation;
		    		if(transStation.length() == 0) {
		    			transStation = "없음";
		    		} 
		    		tvWay3.setText(transStation);
	    		} else {
		    		if(favorites.get(routeLabels.size() - 1 - position).findKind == 1) {
		    			tvWay2.setText("" + "최단시간");
		    		} else 	if(favorites.get(routeLabels.size() - 1 - position).findKind == 2) {
		    			tvWay2.setText("" + "최단환승");
		    		} else {
		    			tvWay2.setText("" + "없음");
		    		}
	
		    		String transStation = favorites.get(routeLabels.size() - 1 - position).transStation;
		    		if(transStation.length() == 0) {
		    			transStation = "없음";
		    		} else {
		    			// Only the favorites branch appends a suffix to a non-empty transfer
		    			// station; the history branch shows the bare name.
		    			transStation +=  " 환승";
		    		}
		    		tvWay3.setText(transStation);
	    		}

    		}
    		
    		RadioButton rbCheck = (RadioButton)convertView.findViewById(R.id.rbCheck);
    		
    		// Redrawn on every call, so after a selection change only the row whose position
    		// equals selectedIndex shows a checked radio button.
    		if(selectedIndex == position) {
    			rbCheck.setChecked(true);
    		} else {
    			rbCheck.setChecked(false);
    		}
    			
    		// Both the radio button and the whole row update selectedIndex and call
    		// notifyDataSetChanged, which redraws visible rows so the previous check is cleared.
    		rbCheck.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				selectedIndex = position;
    				adapter.notifyDataSetChanged();
    			}
    		});
    		
    		LinearLayout lyRowMain = (LinearLayout)convertView.findViewById(R.id.lyRowMain);
    		lyRowMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
    				selectedIndex = position;
    				adapter.notifyDataSetChanged();
				}
			});
    		
			return convertView;
		}

	}

}
