/*
 * Lists the stations of a route, preselects the one nearest the device's last known location, and
 * then records, returns or acts on the user's choice. onCreate reads mode flags from the launching
 * intent and makes sure the shared route data in MySubwayWidgetProvider is loaded. It then fills
 * stationList in reverse path order and attaches StationAdapter, which draws each row from the
 * matching path entry of either backupRoutes or subwayData. The chosen row is kept in
 * selectedIndex: row clicks write it, and the Set button and the real-time icon read it. The
 * lifecycle methods set the provider's refresh delay to 1000 while the screen is in front and to
 * 5000 otherwise.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cynorel.mysubway.station.StationNameTranslator;

import java.util.ArrayList;

public class SelectedCurrentStation extends Activity {
	
	private StationAdapter adapter = null;
	/**
	 * Row position of the chosen station, which is also its index in stationList because both run
	 * in the same reversed order; it starts at 0, so the first row is drawn as chosen until a
	 * match or a click changes it.
	 */
	private int selectedIndex = 0;
	/**
	 * When true, Set writes MySubwayWidgetProvider.currentStation and the nearest-station search
	 * runs; when false, the choice goes back to the caller as the "selectedstation" extra.
	 */
	private boolean isSet = true;
	
	/**
	 * Stored-form name of the choice made in return mode; it is also the key for the timetable
	 * file lookup and the map position.
	 */
	public String selectedStation = "";
	private boolean startFromTimetable = false;
	private boolean startFromMap = false;
	/**
	 * Tells StationAdapter to read icons, names and flags from backupRoutes instead of subwayData;
	 * it is set only when the names arrive as intent extras.
	 */
	private boolean listFromIntent = false;
	
	private SubwayDataStore iconHelper = new SubwayDataStore();
	/**
	 * Display names with the last path station first, so row k shows stationList.get(k).
	 */
	private ArrayList<String> stationList = new ArrayList<String>();
	
	private LocationManager locationManager = null;
	/**
	 * Only logs in debug mode; onStop detaches it from the location manager.
	 */
	private LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			if (MySubwayWidgetProvider.debugMode == true) {
				Log.d("jsptest", "found location");
			}
		}
		
		public void onProviderDisabled(String provider) {
			// Do nothing
		}
		
		public void onProviderEnabled(String provider) {
			// Do nothing
		}
		
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Do nothing
		}
	};
	




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(getString(R.string.select_current_staion));
		setContentView(R.layout.selectcurrentstation);
		
		Intent i = getIntent();
		
		// Missing extras fall back to set mode with no follow-up screen.
		isSet = i.getBooleanExtra("isset", true);
		startFromTimetable = i.getBooleanExtra("bstartfromservicefortimetable", false);
		startFromMap = i.getBooleanExtra("bstartfromserviceformap", false);
		
		if (i.getBooleanExtra("isalarm",false)) {
			((LinearLayout)findViewById(R.id.lySetAlarmMsg)).setVisibility(View.VISIBLE);
		}		
		
		// get location provider
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// read database file
		if (MySubwayWidgetProvider.subwayData == null) {
			// Route data is restored both when no data object exists and when it holds no route,
			// because the list below and every getView call read db.pathStations and db.pathLines.
			MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
		} else {
			if (!MySubwayWidgetProvider.subwayData.hasRouteData()) {
				MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
			}
		}
		
		
		if (i.getBooleanExtra("blist", false) == true) {
			// Reads the extras "list0" to "list(n-1)" from last to first, so listsize 3 adds
			// list2, list1, list0 in that order; a missing listsize gives 0 and an empty list.
			for (int p=(i.getIntExtra("listsize", 0)-1); p>=0; p--) {
				stationList.add(i.getStringExtra("list"+p));
			}
			listFromIntent = true;
		} else {
			// Holding the db lock keeps pathStations steady during the loop against any code that
			// locks the same object; names go through translateExpress so they match what getView
			// shows.
			synchronized(MySubwayWidgetProvider.subwayData.db) {
				StationNameTranslator stanameTrans = new StationNameTranslator(getApplicationContext());
				for (int p=(MySubwayWidgetProvider.subwayData.db.pathStations.size()-1); p>=0; p--) {
					stationList.add(stanameTrans.translateExpress(MySubwayWidgetProvider.subwayData.db.pathStations.get(p)));
				}
			}
		}
		
		ListView list = (ListView)findViewById(R.id.lvSubList);
		// The adapter holds no items of its own; getCount reports stationList's size.
		adapter = new StationAdapter(this);
		list.setAdapter(adapter);
		
		// find the nearest station from the last known location
		String station = "";
		selectedIndex = 0;
		{
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
			// The provider needs to be on before asking for a fix; with both GPS and network off,
			// the global current station is used.
			if (isGPSEnabled || isNetworkEnabled) {
				
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setSpeedRequired(false);
				criteria.setCostAllowed(true);
				
				// Picks the best enabled provider for coarse, low-power use and falls back to the
				// network provider name when none fits; getLastKnownLocation returns a cached fix
				// without waiting and can be null.
				String provider = locationManager.getBestProvider(criteria, true);
				if (provider == null) {
					provider = LocationManager.NETWORK_PROVIDER;
				}

				Location bestLastLocation = locationManager.getLastKnownLocation(provider);
				// The nearest station is computed only in set mode with data loaded; with no
				// cached fix the global current station is used, and in return mode station keeps
				// its initial value.
				if ((MySubwayWidgetProvider.subwayData != null) && (isSet==true)) {
					// 기존 Location provider로 부터 위치만 가져와서 연산처리
					if (bestLastLocation != null) {
						if (MySubwayWidgetProvider.debugMode == true) {
							Log.d("jsptest", "found location2");
						}
						double minLatitude = bestLastLocation.getLatitude();
						double minLongitude = bestLastLocation.getLongitude();
						station = MySubwayWidgetProvider.subwayData.findNearestStation(minLatitude, minLongitude);
					} else {
						station = MySubwayWidgetProvider.currentStation;
					}
				}
			} else {
				station = MySubwayWidgetProvider.currentStation;
			}
			
			
			// The first display name equal to station becomes selectedIndex and is checked and
			// scrolled to the top; with no match, row 0 stays selected.
			for (int k=0; k<stationList.size(); k++) {
				if (stationList.get(k).equals(station)) {
					selectedIndex = k;
					list.setItemChecked(k, true);
					list.setSelectionFromTop(k,0);
					break;
				}
			}		
		}

		
		
		
		Button btSet = (Button) findViewById(R.id.btSet);
		btSet.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final StationNameTranslator stanameTrans = new StationNameTranslator(getApplicationContext());
				
				// Set mode writes the selection back to the global current station. translateToKorean
				// turns the displayed name back into the stored form.
				if (stationList.size() > selectedIndex && isSet == true) {
					MySubwayWidgetProvider.currentStation = stanameTrans.translateToKorean(stationList.get(selectedIndex));
					SelectedCurrentStation.this.setResult(RESULT_OK);
					finish();
				} else {
					// Return mode: with a non-empty list, the name goes back on the same intent
					// that started this activity; with an empty list the activity finishes with no
					// result set.
					if (stationList.size() > 0 && selectedIndex >= 0){
						selectedStation = stanameTrans.translateToKorean(stationList.get(selectedIndex));
						Intent intent = getIntent();
						intent.putExtra("selectedstation", selectedStation);
						SelectedCurrentStation.this.setResult(RESULT_OK, intent);
					}
					// finish() only asks the system to close the activity, so the code below still
					// runs and can start the follow-up screen.
					finish();
					
					if (startFromTimetable == true) {
						// names and fileCodes are read as parallel lists; the first name equal to
						// selectedStation supplies the file code sent as "filename", and no match
						// opens nothing.
						SubwayTimeTableActivity.StationNames sna = (new SubwayDataStore()).loadStationList(getApplicationContext());
						int sz = sna.fileCodes.size();
						for (int k=0; k<sz; k++) {
							if (sna.names.get(k).equals(selectedStation)) {
								String filenameUp = sna.fileCodes.get(k);
								Intent intent = new Intent(Intent.ACTION_MAIN,null);
								intent.addFlags(50331648);
								intent.setComponent(new ComponentName("cynorel.mysubway",
										  "cynorel.mysubway.SubwayTimeTableActivity"));
								intent.putExtra("filename", filenameUp);
								intent.putExtra("stationname", selectedStation);	
								SelectedCurrentStation.this.startActivity(intent);
								break;
							}
						}
					}
					if (startFromMap == true) {
						// read database file
						if (MySubwayWidgetProvider.subwayData == null) {
							MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
						} else {
							if (!MySubwayWidgetProvider.subwayData.hasRouteData()) {
								MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
							}
						}
						StationLocator.Station sl = MySubwayWidgetProvider.subwayData.findStationByName(selectedStation);
						if (sl != null) {
							// Builds a geo URI at zoom 17 from the station's coordinates, for
							// example "geo:37.5,127.0?z=17"; if no station matches the name, no
							// map opens.
							Uri intentUri = Uri.parse("geo:"+sl.latitude+","+sl.longitude+"?z=17");
							Intent mapIntent = new Intent(Intent.ACTION_VIEW, intentUri);
							SelectedCurrentStation.this.startActivity(mapIntent);
						}
					}
				}
			}
		});
		
		ImageView realTime = (ImageView)findViewById(R.id.ivRealTime);
		realTime.setVisibility(View.VISIBLE);
		realTime.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Range check so an empty list or an out-of-range index opens nothing.
				if (selectedIndex >= 0 && selectedIndex < stationList.size()) {
					Intent intent = new Intent(SelectedCurrentStation.this, ShowRealArrivalActivity.class);
					// Passes the displayed name as it is, without translateToKorean.
					intent.putExtra("data", stationList.get(selectedIndex));
					SelectedCurrentStation.this.startActivity(intent);
				}
			}
		});
	}
	
	
	public class StationAdapter extends ArrayAdapter<String> {
		
		private LayoutInflater inflater = null;
		private StationNameTranslator stationDb = null;
		
		public StationAdapter(Context context) {
			// Passes resource 0 and no items, because getView inflates and fills every row itself.
			super(context, 0);
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			stationDb = new StationNameTranslator(context);
		}
		
		public int getCount() {
			return stationList.size();
		}
		
		// the station list is stored in reverse order, so map the row position back to the data index
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.selectedcurrentstationrow, null);
			}
			
			// Example: with 5 stations, row 0 reads path index 4 and row 4 reads path index 0.
			int pos = stationList.size() - position -1;
			
			// change subway icons
			boolean isSpecialStation = false;
			// A special station shows two line icons, the line at pos and the line at pos-1, which
			// is the line of the next row down; other stations show the single line at pos.
			if (listFromIntent == true) {
				isSpecialStation = MySubwayWidgetProvider.backupRoutes.isSpecialStation(MySubwayWidgetProvider.backupRoutes.db.pathStations.get(pos));
			} else {
				isSpecialStation = MySubwayWidgetProvider.subwayData.isSpecialStation(MySubwayWidgetProvider.subwayData.db.pathStations.get(pos));
			}
			if (isSpecialStation == true) {
				ImageView ivStation1 = (ImageView) convertView.findViewById(R.id.ivStation1);
				ImageView ivStation2 = (ImageView) convertView.findViewById(R.id.ivStation2);
				ImageView ivStation3 = (ImageView) convertView.findViewById(R.id.ivStation3);
				ivStation1.setVisibility(View.INVISIBLE);
				ivStation2.setVisibility(View.VISIBLE);
				ivStation3.setVisibility(View.VISIBLE);

				if (listFromIntent == true) {
					ivStation2.setImageResource(iconHelper.getLineDrawable(iconHelper.lineCodeToName(MySubwayWidgetProvider.backupRoutes.db.pathLines.get(pos))));
				} else {
					ivStation2.setImageResource(iconHelper.getLineDrawable(iconHelper.lineCodeToName(MySubwayWidgetProvider.subwayData.db.pathLines.get(pos))));
				}
				if (listFromIntent == true) {
					ivStation3.setImageResource(iconHelper.getLineDrawable(iconHelper.lineCodeToName(MySubwayWidgetProvider.backupRoutes.db.pathLines.get(pos-1))));
				} else {
					ivStation3.setImageResource(iconHelper.getLineDrawable(iconHelper.lineCodeToName(MySubwayWidgetProvider.subwayData.db.pathLines.get(pos-1))));
				}
			} else {
				ImageView ivStation1 = (ImageView) convertView.findViewById(R.id.ivStation1);
				ImageView ivStation2 = (ImageView) convertView.findViewById(R.id.ivStation2);
				ImageView ivStation3 = (ImageView) convertView.findViewById(R.id.ivStation3);
				ivStation1.setVisibility(View.VISIBLE);
				ivStation2.setVisibility(View.INVISIBLE);
				ivStation3.setVisibility(View.INVISIBLE);
				
				
				if (listFromIntent == true) {
					ivStation1.setImageResource(iconHelper.getLineDrawable(iconHelper.lineCodeToName(MySubwayWidgetProvider.backupRoutes.db.pathLines.get(pos))));
				} else {
					ivStation1.setImageResource(iconHelper.getLineDrawable(iconHelper.lineCodeToName(MySubwayWidgetProvider.subwayData.db.pathLines.get(pos))));
				}
			}
			
			TextView tvStationName = (TextView) convertView.findViewById(R.id.tvStationName);
			if (listFromIntent == true) {
				tvStationName.setText(stationDb.translateExpress(MySubwayWidgetProvider.backupRoutes.db.pathStations.get(pos)));
			} else {
				tvStationName.setText(stationDb.translateExpress(MySubwayWidgetProvider.subwayData.db.pathStations.get(pos)));
			}
			
			boolean hasToilet = false;
			if (listFromIntent == true) {
				hasToilet = MySubwayWidgetProvider.backupRoutes.hasToilet(MySubwayWidgetProvider.backupRoutes.db.pathStations.get(pos));
			} else {
				hasToilet = MySubwayWidgetProvider.subwayData.hasToilet(MySubwayWidgetProvider.subwayData.db.pathStations.get(pos));
			}
			boolean hasConn = false;
			if (listFromIntent == true) {	
				hasConn = MySubwayWidgetProvider.backupRoutes.hasConnection(MySubwayWidgetProvider.backupRoutes.db.pathStations.get(pos));
			} else {
				hasConn = MySubwayWidgetProvider.subwayData.hasConnection(MySubwayWidgetProvider.subwayData.db.pathStations.get(pos));
			}
			// ivWCTrans1 marks a toilet and ivWCTrans2 a connection; both are set on every branch
			// because a recycled convertView keeps the visibility of the row it last showed.
			if (hasToilet && hasConn) {
				ImageView ivWCTrans1 = (ImageView) convertView.findViewById(R.id.ivWCTrans1);
				ImageView ivWCTrans2 = (ImageView) convertView.findViewById(R.id.ivWCTrans2);
				ivWCTrans1.setVisibility(View.VISIBLE);
				ivWCTrans2.setVisibility(View.VISIBLE);
			} else if (hasToilet) {
				ImageView ivWCTrans1 = (ImageView) convertView.findViewById(R.id.ivWCTrans1);
				ImageView ivWCTrans2 = (ImageView) convertView.findViewById(R.id.ivWCTrans2);
				ivWCTrans1.setVisibility(View.VISIBLE);
				ivWCTrans2.setVisibility(View.INVISIBLE);
			} else if (hasConn) {
				ImageView ivWCTrans1 = (ImageView) convertView.findViewById(R.id.ivWCTrans1);
				ImageView ivWCTrans2 = (ImageView) convertView.findViewById(R.id.ivWCTrans2);
				ivWCTrans1.setVisibility(View.INVISIBLE);
				ivWCTrans2.setVisibility(View.VISIBLE);
			} else {
				ImageView ivWCTrans1 = (ImageView) convertView.findViewById(R.id.ivWCTrans1);
				ImageView ivWCTrans2 = (ImageView) convertView.findViewById(R.id.ivWCTrans2);
				ivWCTrans1.setVisibility(View.INVISIBLE);
				ivWCTrans2.setVisibility(View.INVISIBLE);				
			}
			
			LinearLayout lyLeftDoor = (LinearLayout) convertView.findViewById(R.id.lyLeftDoor);
			LinearLayout lyRightDoor = (LinearLayout) convertView.findViewById(R.id.lyRightDoor);
			// Both doors are hidden first for the same recycling reason; transferCode 0 shows the
			// left door, 1 the right, 2 both, and any other value leaves both hidden.
			lyLeftDoor.setVisibility(View.INVISIBLE);
			lyRightDoor.setVisibility(View.INVISIBLE);
			
			int doorSide  = 0;
			if (listFromIntent == true) {
				doorSide = MySubwayWidgetProvider.backupRoutes.transferCode(MySubwayWidgetProvider.backupRoutes.db.pathStations.get(pos), MySubwayWidgetProvider.backupRoutes.db.pathLines.get(pos),getApplicationContext());
			} else {
				doorSide = MySubwayWidgetProvider.subwayData.transferCode(MySubwayWidgetProvider.subwayData.db.pathStations.get(pos), MySubwayWidgetProvider.subwayData.db.pathLines.get(pos),getApplicationContext());
			}
			if (doorSide == 0) {
				lyLeftDoor.setVisibility(View.VISIBLE);
			} else if (doorSide == 1) {
				lyRightDoor.setVisibility(View.VISIBLE);
			} else if (doorSide == 2) {
				lyLeftDoor.setVisibility(View.VISIBLE);
				lyRightDoor.setVisibility(View.VISIBLE);
			}
			
			RadioButton rbCheck = (RadioButton) convertView.findViewById(R.id.rbCheck);
			LinearLayout lyMain = (LinearLayout) convertView.findViewById(R.id.lyMain);
			// The checked state and dark background come from selectedIndex, not from the
			// ListView's own checked item, so only one row is drawn as chosen.
			if (selectedIndex == position) {
				rbCheck.setChecked(true);
				lyMain.setBackgroundColor(Color.rgb(15, 15, 15));
			} else {
				rbCheck.setChecked(false);
				lyMain.setBackgroundResource(R.drawable.itemback);
			}
			rbCheck.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Stores the clicked row and redraws the visible rows so the old choice loses
					// its check; the row and its radio button share this behaviour.
					selectedIndex = position;
					adapter.notifyDataSetChanged();
				}
			});
			lyMain.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					selectedIndex = position;
					adapter.notifyDataSetChanged();
				}
			});
			
			return(convertView);
		}
	}


	@Override
	protected void onDestroy() {
		// Restores the slower widget refresh when the screen goes away.
		MySubwayWidgetProvider.refreshDelay = 5000;
		super.onDestroy();
	}


	
	@Override
	protected void onPause() {
		MySubwayWidgetProvider.refreshDelay = 5000;
		super.onPause();
	}


	
	@Override
	protected void onResume() {
		// Speeds up the widget refresh while this screen is in front; onPause and onDestroy set it
		// back to 5000.
		MySubwayWidgetProvider.refreshDelay = 1000;
		super.onResume();
	}


	@Override
	protected void onStop() {
		// Detaches the location listener when the screen is no longer visible.
		locationManager.removeUpdates(locationListener);
		super.onStop();
	}


	
}
