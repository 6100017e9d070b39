/*
 * Shows the saved favorite routes or the route history in a single-choice list, and lets the user
 * make a route current, add the current route as a favorite, or delete an entry. Each list is
 * loaded from its database in onCreate and shown in reverse order, so display position p maps to
 * list index size-1-p. Choosing a route writes the start and destination into
 * MySubwayWidgetProvider's static fields and into the "savedata" preferences, and records the
 * route in history. Every button action reloads its database before acting and then finishes the
 * activity.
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

/**
 * One screen serves both favorites and history, chosen by the "history" intent extra; fromHistory
 * decides which database and list every later step uses.
 */
public class SelectFavoriteFunction extends Activity{
    /**
     * Request code for a route picker started from here; onActivityResult acts only on results
     * carrying this code.
     */
    private final int startRequestCode = 1;           
	private RouteAdapter adapter = null;
	
	private ArrayList<String> displayRoutes = new ArrayList<String>();	// 출발역 → 도착역 형태로 표시
	/**
	 * Display position of the checked row, not a database index; position 0 is the last record
	 * loaded.
	 */
	private int selectedIndex = 0;
	
	/**
	 * Exactly one of favoriteList and historyList is filled in onCreate, and RouteAdapter.getCount
	 * reads whichever matches fromHistory.
	 */
	private ArrayList<RouteFavoriteDb.RouteFavorite> favoriteList = null;
	private ArrayList<HistoryDb2.HistoryRecord> historyList = null;
	private boolean fromHistory = false;
	/**
	 * Only matters in history mode, where it keeps the Delete button visible.
	 */
	private boolean showAddDel = false;
	
    /**
     * A result counts only when it carries startRequestCode and RESULT_OK; anything else falls
     * through to the superclass untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case startRequestCode :
                if (resultCode != Activity.RESULT_OK)
                    break; 
                applyPickedRoute(this, intent);
	            break;
          default :
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Makes the route HistoryActivity returned (szstartstation, szendstation) the current one.
     * The map's menu hands its pick here too.
     */
    static void applyPickedRoute(Context ctx, Intent intent) {
                /////////////////////////
                String start = intent.getStringExtra("szstartstation");
                String end = intent.getStringExtra("szendstation");
                
                // The route state is restored when subwayData is missing or holds no route data,
                // so the comparisons below read stored values rather than empty defaults.
                if (MySubwayWidgetProvider.subwayData == null) {
        			MySubwayWidgetProvider.restoreRouteState(ctx.getApplicationContext());
        		}
        		else {
        			if (!MySubwayWidgetProvider.subwayData.hasRouteData()) {
        				MySubwayWidgetProvider.restoreRouteState(ctx.getApplicationContext());
        			}
        		}
                
                // The route being replaced goes into history only when it differs from the pick
                // and both of its stations are set; re-picking the current route adds nothing.
                if (MySubwayWidgetProvider.startStation.equals(start) == false ||
						MySubwayWidgetProvider.destStation.equals(end) == false)  {
					if (MySubwayWidgetProvider.startStation.length() > 0 && MySubwayWidgetProvider.destStation.length() > 0) {
						HistoryDb2 historyDb = new HistoryDb2(ctx.getApplicationContext());
						historyDb.ensureOpen();
						ArrayList<HistoryDb2.HistoryRecord> hList = historyDb.loadAll();
						// History is capped at 100: once loadAll returns 100 or more records, the
						// record at index 0 is deleted before inserting, so the count stays at
						// 100.
						if (hList.size() >= 100) {
							HistoryDb2.HistoryRecord record = hList.get(0);
							historyDb.deleteRecord(record.id);
						}
						SharedPreferences stData = ctx.getSharedPreferences("savedata", 0);
						// Search kind is stored as 1 when "bshort" is true (the default) and 2
						// otherwise; the Select button maps it back the same way.
						int findKind = stData.getBoolean("bshort", true) ? 1 : 2;
						historyDb.insertRecord(MySubwayWidgetProvider.startStation, MySubwayWidgetProvider.destStation, findKind, stData.getString("setastranstation", ""), "", "", "");
						historyDb.close();
					}
				}

                // currentStation is reset to the new start so the current position follows the
                // chosen route.
                MySubwayWidgetProvider.startStation = start;
                MySubwayWidgetProvider.currentStation = MySubwayWidgetProvider.startStation;
                MySubwayWidgetProvider.destStation = end;
                
                SharedPreferences  stData = ctx.getSharedPreferences("savedata", 0);
                SharedPreferences.Editor  editor = stData.edit();
                editor.putString("startstation", MySubwayWidgetProvider.startStation);
                editor.putString("deststation", MySubwayWidgetProvider.destStation);
                // A picked route carries no transfer station, so any saved one is cleared to keep
                // it from applying to the new route.
                editor.putString("setastranstation", "");
                editor.commit();
	            
	            Toast.makeText(ctx.getApplicationContext(), ctx.getString(R.string.msg7), Toast.LENGTH_SHORT).show();              
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoriteselect);	
		
		Intent intent = getIntent();
		// Both extras default to false, so a plain launch opens favorites mode with Add, Select
		// and Delete all shown.
		fromHistory = intent.getBooleanExtra("history", false);
		showAddDel = intent.getBooleanExtra("showadddel", false);
		
		if (fromHistory)
			setTitle(getString(R.string.setoption_menu4));
		else
			setTitle(getString(R.string.favorite));
						
		if (fromHistory) {
			HistoryDb2 historyDb = new HistoryDb2(getApplicationContext());
			historyDb.ensureOpen();
			historyList = historyDb.loadAll();

			StationNameTranslator stationNames = new StationNameTranslator(getApplicationContext());
			// Records are added from the last to the first, so with history [A, B, C]
			// displayRoutes becomes [C, B, A] and position 0 shows C.
			for (int i = historyList.size()-1; i >= 0; i--) { 
				displayRoutes.add(stationNames.translateExpress(historyList.get(i).startStation) + " "+ "\u2192" + " "+ stationNames.translateExpress(historyList.get(i).endStation));
			}	
			historyDb.close();
		}
		else {
			RouteFavoriteDb routeDb = new RouteFavoriteDb(getApplicationContext());
			routeDb.reopen();
			favoriteList = routeDb.loadAll();

			StationNameTranslator stationNames = new StationNameTranslator(getApplicationContext());
			for (int i = favoriteList.size()-1; i >= 0; i--) { 
				displayRoutes.add(stationNames.translateExpress(favoriteList.get(i).startStation) + " "+ "\u2192" + " "+ stationNames.translateExpress(favoriteList.get(i).endStation));
			}	
			routeDb.close();
		}
		
		// ArrayAdapter is given no items; rows come from the overridden getCount and getView,
		// which read displayRoutes and the backing list.
		adapter = new RouteAdapter(getApplicationContext());
        ListView lv = (ListView)findViewById(R.id.lvSubList);
        lv.setAdapter(adapter);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Row 0 is checked to match selectedIndex's initial value of 0, the last record loaded.
        lv.setItemChecked(0, true);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){        	
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		selectedIndex = position;
            }
        });
        
        Button btAdd = (Button)findViewById(R.id.btAdd);
        btAdd.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Adding needs both stations of the current route; otherwise a message is shown
				// and the activity stays open.
				if (MySubwayWidgetProvider.startStation.length() == 0 || MySubwayWidgetProvider.destStation.length() == 0) {
		        	Toast.makeText(getApplicationContext(), getString(R.string.departure_or_arrival_station_are_not_set), Toast.LENGTH_SHORT).show();
		        	return;     
				}
		        
				RouteFavoriteDb helper = new RouteFavoriteDb(getApplicationContext());
				helper.reopen();
		        SharedPreferences stData = getSharedPreferences("savedata", 0);
				int findKind = (stData.getBoolean("bshort", true)) ? 1 : 2;
				// insertIfAbsent returns false when the route is already saved, which selects the
				// "already added" message.
				boolean result = helper.insertIfAbsent(MySubwayWidgetProvider.startStation, MySubwayWidgetProvider.destStation, findKind, stData.getString("setastranstation", ""), "", "", "");
				helper.close();
		        
				if (result) {
					Toast.makeText(getApplicationContext(), getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
		        	
		        	// update display routes, selection
					if (!fromHistory) {
						// The new entry is appended in raw, untranslated station names, and the
						// activity then finishes whatever the result.
						displayRoutes.add(MySubwayWidgetProvider.startStation + " \u2192 " + MySubwayWidgetProvider.destStation);
						selectedIndex = displayRoutes.size()-1;
					}
				}		        
		        else {
		        	Toast.makeText(getApplicationContext(), getString(R.string.already_added), Toast.LENGTH_SHORT).show();
		        }
		        				        				        
		        // finish this activity
		        finish();
			}
		});
        
        Button btSel = (Button)findViewById(R.id.btSel);
        btSel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
			
				// Turns the display position back into a list index: with 3 entries, position 0
				// gives idx 2, the last record loaded.
				int idx = displayRoutes.size()-1 - selectedIndex;					
				if (idx >= 0) {
					// The database is reloaded instead of using historyList, and the bounds check
					// below guards against it having shrunk since onCreate; a miss shows msg9.
					if (fromHistory) {
						HistoryDb2 historyDb = new HistoryDb2(getApplicationContext());
						historyDb.ensureOpen();
						ArrayList<HistoryDb2.HistoryRecord> nhistory = historyDb.loadAll();
						historyDb.close();
					
						if (nhistory.size() > idx) {										
							HistoryDb2 historyDb2 = new HistoryDb2(getApplicationContext());
							historyDb2.ensureOpen();
							ArrayList<HistoryDb2.HistoryRecord> history = historyDb2.loadAll();
							// A copy of the picked record is appended only when it differs from
							// the newest entry in search kind, start, end or transfer station, so
							// selecting the same route twice in a row adds one entry.
							if (history.size() > 0) {
								if (history.get(history.size()-1).findKind != nhistory.get(idx).findKind || 
									!history.get(history.size()-1).startStation.equals(nhistory.get(idx).startStation) ||
									!history.get(history.size()-1).endStation.equals(nhistory.get(idx).endStation) ||
									!history.get(history.size()-1).transStation.equals(nhistory.get(idx).transStation)) {
									// Same 100-record cap as applyPickedRoute: the record at index
									// 0 is removed before inserting.
									if (history.size() >= 100) {
										HistoryDb2.HistoryRecord record = history.get(0);
										historyDb2.deleteRecord(record.id);
									}
									historyDb2.insertRecord(nhistory.get(idx).startStation, nhistory.get(idx).endStation, nhistory.get(idx).findKind, nhistory.get(idx).transStation, "", "", "");
								}
							}
							else
								historyDb2.insertRecord(nhistory.get(idx).startStation, nhistory.get(idx).endStation, nhistory.get(idx).findKind, nhistory.get(idx).transStation, "", "", "");
							historyDb2.close();
							
							// Unlike applyPickedRoute, selection keeps the record's transfer
							// station and search kind, and sets forceUpdate afterwards.
							MySubwayWidgetProvider.startStation = nhistory.get(idx).startStation;
							MySubwayWidgetProvider.destStation = nhistory.get(idx).endStation;
							MySubwayWidgetProvider.currentStation = MySubwayWidgetProvider.startStation;

							SharedPreferences stData = getSharedPreferences("savedata", 0);
							SharedPreferences.Editor editor = stData.edit();
							editor.putString("startstation", MySubwayWidgetProvider.startStation);
							editor.putString("deststation", MySubwayWidgetProvider.destStation);
							editor.putString("setastranstation", nhistory.get(idx).transStation);
						
							// Only kinds 1 and 2 change "bshort"; any other stored kind leaves the
							// previous search mode in place.
							if (nhistory.get(idx).findKind == 1) {
								editor.putBoolean("bshort", true);
							}
							else if (nhistory.get(idx).findKind == 2)  {
								editor.putBoolean("bshort", false);
							}
							editor.commit();
							
							Toast.makeText(getApplicationContext(), getString(R.string.msg7), Toast.LENGTH_SHORT).show();
							MySubwayWidgetProvider.forceUpdate = true;
						}
						else
							Toast.makeText(getApplicationContext(), getString(R.string.msg9), Toast.LENGTH_SHORT).show();
					}
					else {
						// Favorites path: the route and preferences are applied first, and the
						// route is then logged in history with the same duplicate and 100-record
						// rules.
						RouteFavoriteDb routeDb = new RouteFavoriteDb(getApplicationContext());
						routeDb.reopen();
						ArrayList<RouteFavoriteDb.RouteFavorite> nfavoriteList = routeDb.loadAll();
						routeDb.close();
						
						if (nfavoriteList.size() > idx) {			
							MySubwayWidgetProvider.startStation = nfavoriteList.get(idx).startStation;
							MySubwayWidgetProvider.destStation = nfavoriteList.get(idx).endStation;
							MySubwayWidgetProvider.currentStation = MySubwayWidgetProvider.startStation;
							
							SharedPreferences stData = getSharedPreferences("savedata", 0);
							SharedPreferences.Editor editor = stData.edit();
							editor.putString("startstation", MySubwayWidgetProvider.startStation);
							editor.putString("deststation", MySubwayWidgetProvider.destStation);
							editor.putString("setastranstation", nfavoriteList.get(idx).transStation);
						
							if (nfavoriteList.get(idx).findKind == 1) {
								editor.putBoolean("bshort", true);
							}
							else if (nfavoriteList.get(idx).findKind == 2)  {
								editor.putBoolean("bshort", false);
							}
														
							editor.commit();
							
							HistoryDb2 historyDb = new HistoryDb2(getApplicationContext());
							historyDb.ensureOpen();
							ArrayList<HistoryDb2.HistoryRecord> history = historyDb.loadAll();
							if (history.size() > 0) {
								if (history.get(history.size()-1).findKind != nfavoriteList.get(idx).findKind || 
									!history.get(history.size()-1).startStation.equals(nfavoriteList.get(idx).startStation) ||
									!history.get(history.size()-1).endStation.equals(nfavoriteList.get(idx).endStation) ||
									!history.get(history.size()-1).transStation.equals(nfavoriteList.get(idx).transStation)) {
									if (history.size() >= 100) {
										HistoryDb2.HistoryRecord record = history.get(0);
										historyDb.deleteRecord(record.id);
									}
									historyDb.insertRecord(nfavoriteList.get(idx).startStation, nfavoriteList.get(idx).endStation, nfavoriteList.get(idx).findKind, nfavoriteList.get(idx).transStation, "", "", "");
								}
							}
							else
								historyDb.insertRecord(nfavoriteList.get(idx).startStation, nfavoriteList.get(idx).endStation, nfavoriteList.get(idx).findKind, nfavoriteList.get(idx).transStation, "", "", "");
							historyDb.close();
							
							Toast.makeText(getApplicationContext(), getString(R.string.msg7), Toast.LENGTH_SHORT).show();
							MySubwayWidgetProvider.forceUpdate = true;
						}
						else
							Toast.makeText(getApplicationContext(), getString(R.string.msg9), Toast.LENGTH_SHORT).show();
					}
				}
				
				// The activity closes after Select in every case, including an empty list or a
				// stale index.
				finish();
			}
		});
        
        Button btDel = (Button)findViewById(R.id.btDel);
        btDel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (!fromHistory) {
					// Maps the checked row to a database index with the same reversal as Select,
					// then deletes the matching record from the freshly loaded list by id.
					int idx = displayRoutes.size()-1 - selectedIndex;				
					if (idx != -1) {
						RouteFavoriteDb routeDb = new RouteFavoriteDb(getApplicationContext());
						routeDb.reopen();
						ArrayList<RouteFavoriteDb.RouteFavorite> nfavoriteList = routeDb.loadAll();
						if (idx >= 0) {
							routeDb.deleteById(nfavoriteList.get(idx).id);
						}
						routeDb.close();
						displayRoutes.remove(idx);
						selectedIndex = 0;
					}
				}

				else {
					// History deletion mirrors the favorites branch but removes the record from
					// HistoryDb2.
					int idx = displayRoutes.size()-1 - selectedIndex;				
					if (idx != -1) {
						HistoryDb2 historyDb = new HistoryDb2(getApplicationContext());
						historyDb.ensureOpen();
						ArrayList<HistoryDb2.HistoryRecord> nfavoriteList = historyDb.loadAll();
						if (idx >= 0) {
							historyDb.deleteRecord(nfavoriteList.get(idx).id);
						}
						historyDb.close();
						displayRoutes.remove(idx);
						selectedIndex = 0;
					}
				}
							
				// The confirmation is shown and the activity finishes whichever branch ran.
				Toast.makeText(getApplicationContext(), getString(R.string.del_complete), Toast.LENGTH_SHORT).show();

				// finish this activity
				finish();
			}
		});
        
        // In history mode, Add is always hidden and Delete only appears when showadddel is set.
        if (fromHistory) {
        	if (!showAddDel) {
        		btDel.setVisibility(View.GONE);
        	}
        	
        	btAdd.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Builds each row from displayRoutes for the route text and from the backing list, read at the
	 * reversed index, for the search kind and transfer station.
	 */
	public class RouteAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater = null;
        private StationNameTranslator stationNames = null;
        
        public RouteAdapter(Context context) {
            super(context, 0);
            inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            stationNames = new StationNameTranslator(context);
        }
   
        /**
         * The count comes from the backing list, which onCreate loaded together with
         * displayRoutes, so both start out the same size.
         */
        public int getCount() {
        	if (fromHistory)
        		return historyList.size();
        	else
        		return favoriteList.size(); 
        }
   
        /**
         * position is final so the click listeners created below keep the row they were bound to.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
        	// A recycled row is reused and every field, check state and listener is set again, so
        	// nothing from its previous position remains.
        	if(convertView==null)
        		convertView=inflater.inflate(R.layout.favoritehistoryrow, null);
        	TextView tvWay = (TextView)convertView.findViewById(R.id.tvWay);
        	TextView tvWay2 = (TextView)convertView.findViewById(R.id.tvWay2);
        	TextView tvWay3 = (TextView)convertView.findViewById(R.id.tvWay3);
        	tvWay.setText(displayRoutes.get(position));
        	
        	// Labels map search kind 1 to shortest time, 2 to shortest transfer and anything else
        	// to none; an empty transfer station is shown as none.
        	if (stationNames.isEnglish()) {
        		if (fromHistory) {
        			tvWay2.setText((historyList.get(displayRoutes.size()-1 - position).findKind == 1) ? "Shortest time" : ((historyList.get(displayRoutes.size()-1 - position).findKind == 2) ? "Shortest transfer" : "None"));  
    				tvWay3.setText((historyList.get(displayRoutes.size()-1 - position).transStation.length() == 0) ? "None" : stationNames.translateExpress(historyList.get(displayRoutes.size()-1 - position).transStation));    				
        		}
        		else {
    				tvWay2.setText((favoriteList.get(displayRoutes.size()-1 - position).findKind == 1) ? "Shortest time" : ((favoriteList.get(displayRoutes.size()-1 - position).findKind == 2) ? "Shortest transfer" : "None"));  
    				tvWay3.setText((favoriteList.get(displayRoutes.size()-1 - position).transStation.length() == 0) ? "None" : stationNames.translateExpress(favoriteList.get(displayRoutes.size()-1 - position).transStation));
    			} 
        	}
        	else { 
	        	// The Korean branch shows the stored transfer station name as it is, without
	        	// translateExpress.
	        	if (fromHistory) {
        			tvWay2.setText((historyList.get(displayRoutes.size()-1 - position).findKind == 1) ? "최단시간" : ((historyList.get(displayRoutes.size()-1 - position).findKind == 2) ? "최단환승" : "없음"));  
    				tvWay3.setText((historyList.get(displayRoutes.size()-1 - position).transStation.length() == 0) ? "없음" : historyList.get(displayRoutes.size()-1 - position).transStation);
        		}
        		else {
    				tvWay2.setText("" + ((favoriteList.get(displayRoutes.size()-1 - position).findKind == 1) ? "최단시간" : ((favoriteList.get(displayRoutes.size()-1 - position).findKind == 2) ? "최단환승" : "없음")));  
    				tvWay3.setText((favoriteList.get(displayRoutes.size()-1 - position).transStation.length() == 0) ? "없음" : favoriteList.get(displayRoutes.size()-1 - position).transStation);
    			}
			}
        	
        	RadioButton rbCheck = (RadioButton)convertView.findViewById(R.id.rbCheck);
			// The radio button reflects selectedIndex rather than the ListView's checked state, so
			// it must be reset on each bind.
			if(selectedIndex == position) {
				rbCheck.setChecked(true);
            }
            else
            	rbCheck.setChecked(false);

			// Clicking the radio button or the row records the position and redraws the list, so
			// only one radio button stays checked.
			rbCheck.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectedIndex = position;
					adapter.notifyDataSetChanged();
                }
          });
        
        	LinearLayout lyRowMain = (LinearLayout)convertView.findViewById(R.id.lyRowMain);
        	lyRowMain.setOnClickListener(new View.OnClickListener(){
        		public void onClick(View v){
        			selectedIndex = position;
			        adapter.notifyDataSetChanged(); 
        		}
        	});
        	
        	return convertView;
        }
	}
}
