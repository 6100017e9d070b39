package cynorel.mysubway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cynorel.mysubway.station.StationNameTranslator;

import java.util.ArrayList;

/**
 * The subway-map screen and the app's entry screen. It shows the map in ImageViewEx; a tap picks
 * the station whose map position is nearest and offers it as start, destination or transfer
 * station. pathFinder holds the search for the saved start and destination, which
 * ListReportActivity lists.
 */
public class SeeSubwayMap extends Activity implements LocationRequestListener
{
	/**
	 * Set by the widget before it starts this screen.
	 */
	public static boolean startFromWidget = false;
	/**
	 * Never null: ListReportActivity locks on it.
	 */
	public static SubwayRouter pathFinder = new SubwayRouter();

	private ArrayList<RouteInfo> stationPositions = new ArrayList<RouteInfo>();
	private String selectedStation = "";
	private StationNameTranslator converter = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subway_map);
		setTitle(getString(R.string.see_subway_map));

		converter = new StationNameTranslator(getApplicationContext());
		ListReportActivity.loadStationPosition(getApplicationContext(), stationPositions);

		ImageViewEx ivMap = (ImageViewEx) findViewById(R.id.subwayimage);
		ivMap.setImageResource(R.drawable.subwaymap);
		ivMap.setNotifyCallback(this);

		synchronized(pathFinder) {
			// The graph is read once per process.
			if(pathFinder.stationCount == 0)
				pathFinder.initTimetable(getApplicationContext());
		}
		searchRoute();

		new StartupNotifier().checkConsent(this);

		// A launcher start applies the saved start screen (the widget and the route detail screen
		// open the map with "adjustway"): the chooser while the choice is not fixed, else its screen.
		if(!getIntent().getBooleanExtra("adjustway", false)) {
			if(!new SubwayDataStore().isFixStartWay(this))
				startActivityForResult(new Intent(this, SelectStartWayDlg.class), 9);
			else
				openStartScreen();
		}
	}

	/**
	 * The first start image (startway true) is this map; the second is the route detail screen,
	 * which needs a saved start and destination.
	 */
	private void openStartScreen()
	{
		SharedPreferences prefs = getSharedPreferences("savedata", Context.MODE_PRIVATE);
		if(!new SubwayDataStore().isStartWay(this) && prefs.getString("startstation", "").length() > 0
				&& prefs.getString("deststation", "").length() > 0)
			startActivity(new Intent(this, WayInfoActivity.class).putExtra("bStartFromMap", true)
					.putExtra("szDepartureStationName", prefs.getString("startstation", ""))
					.putExtra("szArrivalStationName", prefs.getString("deststation", "")));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 9 && resultCode == RESULT_OK)
			openStartScreen();
		// HistoryActivity returns RESULT_OK without extras when its list is empty.
		if(requestCode == 1 && resultCode == RESULT_OK && data.hasExtra("szstartstation")) {
			SelectFavoriteFunction.applyPickedRoute(this, data);
			MySubwayWidgetProvider.forceUpdate = true;
			searchRoute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Searches the saved start and destination and selects the saved kind (bshort: shortest time,
	 * otherwise fewest transfers). findRoute leaves the last route when either name is empty.
	 */
	private void searchRoute()
	{
		SharedPreferences prefs = getSharedPreferences("savedata", Context.MODE_PRIVATE);
		String start = prefs.getString("startstation", "");
		String dest = prefs.getString("deststation", "");

		synchronized(pathFinder) {
			pathFinder.findRoute(start, dest, getApplicationContext(), true);
			// With a transfer station the path is the joined route; only the label's mode is set.
			if(prefs.getString("setastranstation", "").length() > 0)
				pathFinder.searchMode = prefs.getBoolean("bshort", true) ? 0 : 1;
			else
				pathFinder.selectSearchMode(prefs.getBoolean("bshort", true) ? 0 : 1);
		}

		TextView tv = (TextView) findViewById(R.id.tvTitle);
		tv.setText(converter.translateExpress(start) + " → " + converter.translateExpress(dest));
	}

	/**
	 * ImageViewEx's tap callback: x and y are map coordinates. The nearest station is offered.
	 */
	public void requestUpdates(int x, int y)
	{
		int nearest = -1;
		long nearestDistance = Long.MAX_VALUE;
		for(int i = 0; i < stationPositions.size(); i++) {
			long dx = stationPositions.get(i).index - x;
			long dy = stationPositions.get(i).count - y;
			if(dx * dx + dy * dy < nearestDistance) {
				nearestDistance = dx * dx + dy * dy;
				nearest = i;
			}
		}
		if(nearest < 0)
			return;

		selectedStation = stationPositions.get(nearest).name;
		showStationDialog();
	}

	private void showStationDialog()
	{
		final Dialog dialog = new Dialog(SeeSubwayMap.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.select_start_end);

		// The line icons, door sides, map and favourite belong to the route list's dialog.
		int[] unused = { R.id.ivStation1, R.id.ivStation2, R.id.ivStation3, R.id.ivStation4,
				R.id.lyLeftDoor, R.id.lyRightDoor, R.id.btViewMap, R.id.ibFavorite };
		for(int i = 0; i < unused.length; i++)
			dialog.findViewById(unused[i]).setVisibility(View.GONE);

		TextView tv = (TextView) dialog.findViewById(R.id.tvTitle);
		tv.setText(selectedStation);

		// Names are stored in Korean, as the widget stores them.
		final String station = converter.translateToKorean(selectedStation);

		((Button) dialog.findViewById(R.id.btStartStation)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveStation("startstation", station);
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.btEndStation)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveStation("deststation", station);
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.btSetAsTransStation)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveStation("setastranstation", station);
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.btRealTime)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), TrainArrivalTime.class);
				// The station name is carried as the intent action.
				i.setAction(selectedStation);
				startActivity(i);
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.btTrainTimeTable)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SubwayTimeTableActivity.StationNames info = new SubwayDataStore().loadStationList(SeeSubwayMap.this);
				for(int i = 0, k = info.fileCodes.size(); i < k; i++) {
					if(info.names.get(i).equals(station)) {
						Intent i2 = new Intent(SeeSubwayMap.this, SubwayTimeTableActivity.class);
						i2.putExtra("filename", info.fileCodes.get(i));
						i2.putExtra("stationname", station);
						startActivity(i2);
						break;
					}
				}
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.btNearStation)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadSubwayData();
				Intent i = new Intent(SeeSubwayMap.this, ViewGateInfoActivity.class);
				i.putExtra("stationname", station);
				startActivity(i);
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.btClose)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Saves a station as the widget does: prefs, the widget's statics, and forceUpdate so its
	 * worker recomputes the route. The search here is then run again.
	 */
	private void saveStation(String key, String station)
	{
		SharedPreferences prefs = getSharedPreferences("savedata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, station);
		// A new start or destination drops the transfer station, as the station picker does.
		if(!key.equals("setastranstation"))
			editor.putString("setastranstation", "");
		editor.commit();

		MySubwayWidgetProvider.startStation = prefs.getString("startstation", "");
		MySubwayWidgetProvider.destStation = prefs.getString("deststation", "");
		if(key.equals("startstation"))
			MySubwayWidgetProvider.currentStation = station;
		MySubwayWidgetProvider.forceUpdate = true;
		searchRoute();
	}

	/**
	 * The exit screens read the widget's shared data object.
	 */
	private void loadSubwayData()
	{
		if(MySubwayWidgetProvider.subwayData == null)
			MySubwayWidgetProvider.subwayData = new SubwayData(getApplicationContext());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.map_route_list));
		menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.detail_view));
		menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.time_table2));
		menu.add(Menu.NONE, 4, Menu.NONE, getString(R.string.near_station_map));
		menu.add(Menu.NONE, 5, Menu.NONE, getString(R.string.favorite));
		menu.add(Menu.NONE, 6, Menu.NONE, getString(R.string.setoption_menu4));
		menu.add(Menu.NONE, 7, Menu.NONE, getString(R.string.find_full_way));
		menu.add(Menu.NONE, 8, Menu.NONE, getString(R.string.schedule));
		menu.add(Menu.NONE, 9, Menu.NONE, getString(R.string.map_start_way));
		menu.add(Menu.NONE, 10, Menu.NONE, getString(R.string.map_file_list));
		menu.add(Menu.NONE, 11, Menu.NONE, getString(R.string.map_widget_screen));
		menu.add(Menu.NONE, 12, Menu.NONE, getString(R.string.settings));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		SharedPreferences prefs = getSharedPreferences("savedata", Context.MODE_PRIVATE);
		String start = prefs.getString("startstation", "");
		String dest = prefs.getString("deststation", "");
		Intent intent = null;

		switch(item.getItemId()) {
			case 1:
			case 2:
				if(start.length() == 0 || dest.length() == 0) {
					Toast.makeText(this, getString(R.string.map_no_route), Toast.LENGTH_SHORT).show();
					return true;
				}
				if(item.getItemId() == 1) {
					intent = new Intent(this, ListReportActivity.class);
					intent.putExtra("szStartStation", start);
					intent.putExtra("szEndStation", dest);
				} else {
					intent = new Intent(this, WayInfoActivity.class);
					intent.putExtra("bStartFromMap", true);
					intent.putExtra("szDepartureStationName", start);
					intent.putExtra("szArrivalStationName", dest);
				}
				break;
			case 3: intent = new Intent(this, ViewTimeTableActivity.class); break;
			case 4:
				loadSubwayData();
				intent = new Intent(this, FindNearStationActivity.class);
				break;
			case 5: intent = new Intent(this, FavoriteTabActivity.class); break;
			case 6:
				// SelectFavoriteFunction's result handler takes the pick the same way.
				intent = new Intent(this, HistoryActivity.class);
				intent.putExtra("history", true);
				startActivityForResult(intent, 1);
				return true;
			case 7: intent = new Intent(this, FindFullWayTab5.class); break;
			case 8: intent = new Intent(this, SelectSubwayStation.class); break;
			case 9: intent = new Intent(this, SelectStartWayDlg.class); break;
			case 10:
				intent = new Intent(this, FileListActivity.class);
				intent.putExtra("isFolder", true);
				startActivityForResult(intent, 10);
				return true;
			case 11: intent = new Intent(this, MySubway.class); break;
			case 12: intent = new Intent(this, Settings.class); break;
			default: return super.onOptionsItemSelected(item);
		}
		startActivity(intent);
		return true;
	}
}
