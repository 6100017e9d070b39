/*
 * Finds routes between the chosen departure and arrival stations and lists each with its fare,
 * time and distance. The find button checks that UpdateService.lastSetIndex and lastDayIndex are
 * both set, then shows a progress dialog and runs searchPaths on a worker thread. searchPaths
 * stores the routes in UpdateService.connections, selects the first one, and posts a "ppos"
 * message (1 no network, 2 no route, 3 done) to the Handler built in onCreate, which shows an
 * error or installs a new PathListAdapter. Row highlighting uses two parallel 20-slot layout
 * arrays, and the chosen route index is kept in UpdateService.lastRouteIndex and SubwayDataStore.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cynorel.mysubway.MySubwayWidgetProvider.UpdateService;
import cynorel.mysubway.model.StationInfo;
import cynorel.mysubway.model.Route;
import cynorel.mysubway.station.RouteFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Route search tab. It searches between the stations at UpdateService.lastSetIndex and
 * arrivalIndex and lists the routes found.
 */
public class FindFullWayTab3 extends Activity {


	/**
	 * 경로 리스트뷰 세팅용 아답터 내부 클래스
	 * 
	 *
	 */
	public class PathListAdapter extends ArrayAdapter {
		private List items;
		private Context context;
		private int layoutResID;

		public PathListAdapter(Context context, int textViewResourceID,
				List items) {
			super(context, textViewResourceID, items);
			this.items = items;
			this.context = context;
			this.layoutResID = textViewResourceID;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			// Only newly inflated rows register their two highlight layouts, so each distinct view
			// is recorded once.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(layoutResID, null);

				LinearLayout ly1 = (LinearLayout) v.findViewById(R.id.lyCheck);
				LinearLayout ly2 = (LinearLayout) v.findViewById(R.id.lyCheck2);
				addCheckLayouts(ly1, ly2);
			}

			Route pathInfo = (Route) items.get(position);

			if (pathInfo != null) {
				TextView transitView = (TextView) v
						.findViewById(R.id.transitList);
				TextView totalDistanceView = (TextView) v
						.findViewById(R.id.totalDistance);
				TextView totalTimeView = (TextView) v
						.findViewById(R.id.totalTime);
				TextView paymentView = (TextView) v.findViewById(R.id.payment);

				// Values are read as strings and parsed: getEndLine() is shown as a distance
				// divided by 1000 into km, getDeparture() as minutes, and getStartStation() as the
				// fare. Text that is not a number makes the parse throw.
				transitView.setText(RouteFormatter.formatSummary(pathInfo));
				totalDistanceView.setText(getString(R.string.total) + " "
						+ formatKilometers(pathInfo.getEndLine()) + " km");
				totalTimeView.setText(pathInfo.getDeparture()
						+ getString(R.string.minute));
				paymentView.setText(getString(R.string.fare) + " "
						+ formatFare(pathInfo.getStartStation())
						+ getString(R.string.won));
			}

			// A tap anywhere on the row selects it: it sets lastRouteIndex, updates the highlight
			// and SubwayDataStore, then sets the start and destination names for
			// FindWayTabActivity.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdateService.lastRouteIndex = position;
					highlightPath(position);
					new SubwayDataStore().setWayTab3Pos(getApplicationContext(),
							position);
					// The index is checked against connections before it is read; getStartAndEnd
					// must return at least two strings, otherwise both names become empty.
					if (UpdateService.lastRouteIndex >= 0
							&& UpdateService.lastRouteIndex < UpdateService.connections.size()) {
						ArrayList<String> strings = RouteFormatter
								.getStartAndEnd(UpdateService.connections
										.get(UpdateService.lastRouteIndex));
						if (strings != null && strings.size() > 1) {
							FindWayTabActivity.startName = strings.get(0);
							FindWayTabActivity.destName = strings.get(1);
						} else {
							FindWayTabActivity.startName = "";
							FindWayTabActivity.destName = "";
						}
					}
				}
			});

			LinearLayout ly1 = (LinearLayout) v.findViewById(R.id.lyCheck);
			LinearLayout ly2 = (LinearLayout) v.findViewById(R.id.lyCheck2);
			// The left layout's tag carries the row's current position for highlightPath; it is
			// rewritten on every bind because views are recycled.
			ly1.setTag(String.format("%d", position));
			// Colours follow lastRouteIndex, so a recycled row never keeps another row's
			// highlight: the teal pair when selected and the near-black pair otherwise.
			if (UpdateService.lastRouteIndex == position) {
				ly1.setBackgroundColor(0xff224444);
				ly2.setBackgroundColor(0xff335353);
			} else {
				ly1.setBackgroundColor(0xff111111);
				ly2.setBackgroundColor(0xff232323);
			}
			return v;
		}
	}

	/**
	 * Slot i of the left and right arrays always belongs to the same row, because addCheckLayouts
	 * fills both arrays together.
	 */
	private LinearLayout[] checkLayoutsLeft = new LinearLayout[20];
	private LinearLayout[] checkLayoutsRight = new LinearLayout[20];
	private Handler handler = null;
	private Thread worker = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Shared by formatFare; the pattern groups digits in threes, using the default locale's
	 * separator.
	 */
	private static final DecimalFormat fareFormat = new DecimalFormat("###,###");


	/**
	 * 입력된 거리값을 km 단위의 값으로 변환
	 * 
	 * @param numberString
	 * @return
	 */
	public static String formatKilometers(String numberString) {
		// Divides by 1000, rounds to two places through a US-locale string, then reparses so
		// trailing zeros drop. For example, "1234" gives 1.234, then "1.23", then 1.23; "1500"
		// gives "1.50", which becomes "1.5". The US locale keeps a dot that parseDouble accepts.
		Double value = Double.parseDouble(numberString) / 1000;
		String s = String.format(Locale.US, "%.2f", value);
		value = Double.parseDouble(s);
		return String.valueOf(value);
	}

	/**
	 * 최단 경로 검색 메서드 input은 출발, 도착역 객체
	 */
	private void searchPaths() {
		// Runs on the worker thread and only posts messages; ppos 1 means no active network.
		if (isNetworkAvailable(getApplicationContext()) == false) {
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("ppos", 1);
			msg.setData(bundle);
			handler.sendMessage(msg);
			return;
		} else {
			// The button has already checked that both indexes are non-negative; departure comes
			// from stationsUp and arrival from stationsDown.
			StationInfo departure = UpdateService.stationsUp.get(UpdateService.lastSetIndex);
			StationInfo arrival = UpdateService.stationsDown.get(UpdateService.lastDayIndex);
			// connections is replaced before its size is checked, so a search that finds nothing
			// leaves an empty list behind and posts ppos 2.
			UpdateService.connections = UpdateService.routeData.findRoutes(departure, arrival);
			if (UpdateService.connections.size() == 0) {
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("ppos", 2);
				msg.setData(bundle);
				handler.sendMessage(msg);
				return;
			} else {
				if (UpdateService.connections != null && UpdateService.connections.size() > 0) {
					// The first route becomes the selection, and its start and end names are
					// passed to FindWayTabActivity before the list is redrawn.
					UpdateService.lastRouteIndex = 0;
					new SubwayDataStore().setWayTab3Pos(getApplicationContext(), 0);
					ArrayList<String> strings = RouteFormatter
							.getStartAndEnd(UpdateService.connections
									.get(UpdateService.lastRouteIndex));
					if (strings != null && strings.size() > 1) {
						FindWayTabActivity.startName = strings.get(0);
						FindWayTabActivity.destName = strings.get(1);
					} else {
						FindWayTabActivity.startName = "";
						FindWayTabActivity.destName = "";
					}
				} else {
					UpdateService.lastRouteIndex = -1;
					new SubwayDataStore().setWayTab3Pos(getApplicationContext(), -1);
				}

				// ppos 3 is posted only after connections and lastRouteIndex are set, because the
				// handler builds the adapter from them.
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("ppos", 3);
				msg.setData(bundle);
				handler.sendMessage(msg);

				if (UpdateService.connections != null && UpdateService.connections.size() > 0) {
					// After the message is queued, the routes are saved through
					// FindWayTabActivity.saveRoutes, still on the worker thread.
					FindWayTabActivity.saveRoutes(getApplicationContext(), "");
				}
			}
		}
	}


	/**
	 * 받은 Index 값으로 경로 하이라이트 메서드
	 */
	private void highlightPath(int leftPos) {
		// Compares each recorded left layout's tag with leftPos and recolours that pair. For
		// example, leftPos 2 gives the row now showing route 2 the teal pair and every other
		// recorded row the dark pair.
		int maxArraySize = 20;
		for (int i = 0; i < maxArraySize; i++) {
			if (checkLayoutsLeft[i] != null) {
				if (Integer.parseInt((String) checkLayoutsLeft[i].getTag()) == leftPos) {
					checkLayoutsLeft[i].setBackgroundColor(0xff224444);
					checkLayoutsRight[i].setBackgroundColor(0xff335353);
				} else {
					checkLayoutsLeft[i].setBackgroundColor(0xff111111);
					checkLayoutsRight[i].setBackgroundColor(0xff232323);
				}
				checkLayoutsLeft[i].invalidate();
				checkLayoutsLeft[i].postInvalidate();
			}
		}
	}


	/**
	 * 하이라이트할 레이아웃 배열에 레이아웃 추가
	 */
	private void addCheckLayouts(LinearLayout ly1, LinearLayout ly2) {
		int maxArraySize = 20;
		for (int i = 0; i < maxArraySize; i++) {
			// Stores the pair in the first empty slot, or stops if ly1 is already recorded; when
			// all 20 slots are taken the pair is not stored and highlightPath will not recolour
			// it.
			if (checkLayoutsLeft[i] == null) {
				checkLayoutsLeft[i] = ly1;
				checkLayoutsRight[i] = ly2;
				break;
			} else if (checkLayoutsLeft[i] == ly1) {
				break;
			}
		}
	}


	/**
	 * 네트워크를 통한 인터넷 사용 가능 여부 체크 메서드
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network or it is reported unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return false;
		}
		return true;
	}


	/**
	 * 요금 값을 천 단위 구분 기호가 있는 문자열로 변환
	 */
	public static String formatFare(String fareString) {
		// Parses the whole string as a long, so "1250" becomes "1,250" in a US locale; text that
		// is not a number throws NumberFormatException.
		Long fare = Long.parseLong(fareString);
		return fareFormat.format(fare);
	}


	/**
	 * 최초 인스턴스화시 실행되는 메서드
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findfullwaytab3);

		Button btnFindClick = (Button) findViewById(R.id.btFind);
		btnFindClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A negative index means that station was not chosen; in that case an error dialog
				// is shown instead of starting a thread.
				if (UpdateService.lastSetIndex >= 0 && UpdateService.lastDayIndex >= 0) {
					progressDialog = ProgressDialog.show(FindFullWayTab3.this,
							"", getString(R.string.processing_wait_a_minutes),
							true);
					worker = new Thread(new Runnable() {
						public void run() {
							searchPaths();
						}
					});
					worker.start();

				} else {
					AlertDialog.Builder aDialog = new AlertDialog.Builder(
							FindFullWayTab3.this);
					aDialog.setMessage(getString(R.string.departure_or_arrival_station_are_not_set));
					aDialog.setTitle(getString(R.string.error));
					aDialog.setCancelable(true);
					aDialog.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {}
							});
					AlertDialog ad = aDialog.create();
					ad.show();
				}
			}
		});

		// Rebuilds the adapter from earlier routes when only the data survived, then restores the
		// list and its scroll position if the saved index is in range.
		if (UpdateService.wayTab3Data == null && UpdateService.connections != null) {
			UpdateService.wayTab3Data = new PathListAdapter(getApplicationContext(),
					R.layout.path_row, UpdateService.connections);
		}

		if (UpdateService.wayTab3Data != null) {
			ListView listview = (ListView) findViewById(R.id.lvFindResult);
			listview.setAdapter(UpdateService.wayTab3Data);

			if (UpdateService.lastRouteIndex >= 0
					&& UpdateService.lastRouteIndex < UpdateService.connections.size()) {
				listview.setSelection(UpdateService.lastRouteIndex);
			}
		}

		// Created on the UI thread; for every message, after its branch runs, it cancels the
		// progress dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle data = msg.getData();
				if (data.getInt("ppos") == 1) {
					AlertDialog.Builder aDialog = new AlertDialog.Builder(
							FindFullWayTab3.this);
					aDialog.setMessage(getString(R.string.can_not_access_internet));
					aDialog.setTitle(getString(R.string.error));
					aDialog.setCancelable(true);
					aDialog.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {}
							});
					AlertDialog ad = aDialog.create();
					ad.show();
				} else if (data.getInt("ppos") == 2) {
					AlertDialog.Builder aDialog = new AlertDialog.Builder(
							FindFullWayTab3.this);
					aDialog.setMessage(getString(R.string.can_not_find_result));
					aDialog.setTitle(getString(R.string.error));
					aDialog.setCancelable(true);
					aDialog.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {}
							});
					AlertDialog ad = aDialog.create();
					ad.show();
				} else if (data.getInt("ppos") == 3) {
					ListView listview = (ListView) findViewById(R.id.lvFindResult);
					// A new adapter replaces the old one so the list shows the new connections; it
					// is also kept in UpdateService.wayTab3Data for later onCreate calls.
					UpdateService.wayTab3Data = new PathListAdapter(FindFullWayTab3.this,
							R.layout.path_row, UpdateService.connections);
					listview.setAdapter(UpdateService.wayTab3Data);
				}

				if (progressDialog != null) {
					progressDialog.cancel();
				}
			}
		};
	}
	
	
	/**
	 * 검색된 탭의 index값을 설정하며, onResume() 메서드 호출
	 */

	@Override
	protected void onResume() {
		// Sets the shared UpdateService.pendingSteps to 2 before resuming; the destination tab
		// sets 1.
		UpdateService.pendingSteps = 2;
		super.onResume();
	}


}
