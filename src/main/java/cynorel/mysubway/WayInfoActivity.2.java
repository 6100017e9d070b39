package cynorel.mysubway;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cynorel.mysubway.progress.ProgressDialog2;
import cynorel.mysubway.ScheduleUpdater;
import cynorel.mysubway.StationNameTranslator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WayInfoActivity extends Activity {
	private static SubwayDataStore alarmStore = null;
	public static PendingIntent alarmIntent = null;
	public static boolean alarmSet = false;
	private static String startStation = "";
	private static String destStation2 = "";
	private static boolean favoriteMode = false;
	private static SubwayData routeInfo = null;
	private static String currentStation = "";
	public static boolean initialized2 = false;
	private String stationName;
	private String direction;
	private Handler handler;
	private AdView adView = null;
	private final int arrivalMode;
	private final int colorDeparture;
	private final int colorArrival;
	private final int colorTransfer;
	private final int colorHighlight;
	private final int colorWarning;
	private String errorMessage;
	private ArrayList<String> stationNames;
	private ArrayList<String> lineNames;
	private Context appContext;
	private int alarmHour;
	private int alarmMinute;
	private int currentHour;
	private int currentMinute;
	private String startStation2;
	private String destStation;
	private boolean shortRoute;
	private String transferStation;
	private LayoutInflater inflater;
	private String memo;
	private int expectedHour;
	private int lastTrainSaturday;
	private int lastTrainHoliday;
	private Thread lastTrainThread;
	private int dayOfWeek;
	private boolean isFinished;
	private ProgressDialog2 progressDialog;
	private Timer refreshTimer;
	private ScheduleUpdater scheduleUpdater;
	int count;
	private boolean[] enabledDays;

	/**
	 * Texts of one transfer section shown in the detail list.
	 */
	private class RouteRow {
		String name = "";
		String endName = "";
		String firstTime = "";
		String dayType = "";
		String direction = "";
		String arrivalTimeText = "";
		String code = "";
		String directionTextPlain = "";
		String extra = "";
	}

	/**
	 * Holds one collapsible route row: its detail rows, the summary layout shown when folded, and
	 * the plus or minus icon.
	 */
	class StationViewHolder {
		public ImageView icon = null;
		public FrameLayout container = null;
		public ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
	}

	/**
	 * 구간 상세 정보 화면 생성
	 * 
	 * @param bGetFromBuffer
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private int buildRouteView(boolean bGetFromBuffer) {
		setContentView(R.layout.wayinfo);
		
		StationNameTranslator xlater = new StationNameTranslator(getApplicationContext());
		
		// The title suffix follows the selected day type: Sunday is shown as holiday, Saturday as
		// Saturday, and every other day as weekday.
		if (dayOfWeek == Calendar.SUNDAY)
		{
			if (xlater.isEnglish()) {
				setTitleText(getString(R.string.way_info) + "(Holiday)");
			} else  {
				setTitleText(getString(R.string.way_info) + "(휴일)");
			}
		}	
		else if (dayOfWeek == Calendar.SATURDAY)
		{
			if (xlater.isEnglish()) {
				setTitleText(getString(R.string.way_info) + "(Sat)");
			} else  {
				setTitleText(getString(R.string.way_info) + "(토요일)");
			}
		}
		else
		{
			if (xlater.isEnglish()) {
				setTitleText(getString(R.string.way_info) + "(Weekday)");
			} else  {
				setTitleText(getString(R.string.way_info) + "(평일)");
			}
		}

		// Timetable lookups below use this calendar with its day of week forced to the selected
		// day type. Every exit path sets it back to oldDayOfWeek.
		Calendar calendar = Calendar.getInstance();
		int oldDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);

		// Index 0 of enabledDays is the summary panel (see the check further down), so collapsible
		// route rows are numbered from 1 upward. The numbering must come out the same on every
		// rebuild, because enabledDays keeps each row's collapsed state between rebuilds.
		count = 1;
		Button btSetCurrentStation = (Button) findViewById(R.id.btSetCurrentStation);
		btSetCurrentStation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SelectedCurrentStation.class);
				// In favourite mode, the selection screen gets the route's stations as extras
				// "list0".."list{n-1}" plus "listsize". The route object is parked in
				// MySubwayWidgetProvider.backupRoutes.
				if(favoriteMode) {
					intent.putExtra("isset", false);
					intent.putExtra("blist", true);
					intent.putExtra("listsize", routeInfo.db.stations.size());
					MySubwayWidgetProvider.backupRoutes = routeInfo;
					for(int i=0; i<routeInfo.db.stations.size(); i++) {
						intent.putExtra("list" + i, routeInfo.db.stations.get(i));
					}
				}
				startActivityForResult(intent, 1);
			}
		});

		Button btSetStartTime = (Button) findViewById(R.id.btSetStartTime);
		btSetStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker();
			}
		});

		Button btSetArrivalTime = (Button) findViewById(R.id.btSetArrivalTime);
		btSetArrivalTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlarmTimeDialog();
			}
		});
		
		Button btSetAlarm = (Button) findViewById(R.id.btSetAlarm);
		btSetAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleAlarm();
	            Button btSetAlarm = (Button) findViewById(R.id.btSetAlarm);
				if(alarmSet) {
					btSetAlarm.setText(getString(R.string.cancel_alamr2));
				} else {
					btSetAlarm.setText(getString(R.string.set_alamr2));
				}
			}
		});
		if(alarmSet) {
			btSetAlarm.setText(getString(R.string.cancel_alamr2));
		} else {
			btSetAlarm.setText(getString(R.string.set_alamr2));
		}
		
	    adView = (AdView) this.findViewById(R.id.adViewAdmob);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

		int result = -1;
	    appContext = getApplicationContext();

		// alarmStore is static, so the Seoul station data is loaded once and shared by every
		// instance of this screen.
		if (alarmStore == null) {
			alarmStore = new SubwayDataStore();
			alarmStore.loadSeoulStations(appContext);
		}

		TextView tvInfoMessage = (TextView) findViewById(R.id.tvInfoMsg);
		tvInfoMessage.setVisibility(View.GONE);
		
		// Reloads the saved route when none is held or the held one has no route data. In
		// favourite mode routeInfo keeps the favourite route and is not replaced.
		if (MySubwayWidgetProvider.currentRoute == null) {
			MySubwayWidgetProvider.restoreRouteState(appContext);
			if(!favoriteMode) {
				routeInfo = MySubwayWidgetProvider.currentRoute;
			}
		} else {
			if (!MySubwayWidgetProvider.currentRoute.hasRouteData()) {
				MySubwayWidgetProvider.restoreRouteState(appContext);
				if(!favoriteMode) {
					routeInfo = MySubwayWidgetProvider.currentRoute;
				}
			}
		}
		
		// Missing stations are read from the "savedata" preferences. If either is still empty,
		// only the "no information" title is shown and -1 is returned.
		if(startStation.length() == 0 || destStation2.length() == 0) {
			SharedPreferences settings = getSharedPreferences( "savedata", 0);
			
			startStation = settings.getString("startstation", "");
			destStation2 = settings.getString("deststation", "");
			currentStation = startStation;

			if(startStation.length() == 0 || destStation2.length() == 0) {
				TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
				tvTitle.setText(getString(R.string.no_infomation));
				calendar.set(Calendar.DAY_OF_WEEK, oldDayOfWeek);
				return result;
			}
		}

		// When departure equals destination, only the station name is shown and -1 is returned.
		if (startStation.equals(destStation2)) {
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(startStation);
			
			calendar.set(Calendar.DAY_OF_WEEK, oldDayOfWeek);
		} else if (routeInfo != null && routeInfo.db != null) {
			int trvelTime = routeInfo.db.travelTime(currentStation, destStation2);
			Date currentTime = new Date();
			
			// An alarm time chosen in the picker replaces the clock time as the departure time,
			// unless the view is rebuilt from the buffer. Otherwise the clock time is also saved
			// in currentHour and currentMinute, which the previous and next train buttons fall
			// back on.
			if (!bGetFromBuffer && alarmHour != -1 && alarmMinute != -1) {
				currentTime.setHours(alarmHour);
				currentTime.setMinutes(alarmMinute);
			} else {
				currentHour = currentTime.getHours();
				currentMinute = currentTime.getMinutes();
			}
			
			int nHour = currentTime.getHours();
			int nMinute = currentTime.getMinutes();
			// Times below are minutes since midnight. For example, 08:10 is 8 * 60 + 10 = 490.
			int departureTime = nHour * 60 + nMinute;
			// travelTime is in seconds. For example, 1500 s added to a start at 490 gives 490 + 25
			// = 515.
			int arriveTime = trvelTime / 60 + (nHour * 60 + nMinute);
			
			String directionId = routeInfo.getLineId(startStation);
			String directionName = alarmStore.lineCodeToName(directionId);

			int stationCount = routeInfo.db.stations.size();
			
			// The direction and the timetable are taken from the last two entries of the station
			// list, so routes with fewer than two stations show no detail rows.
			if (stationCount >= 2) {
				int trainDirection = routeInfo.findDirection(appContext, routeInfo.db.stations.get(stationCount - 1), routeInfo.db.stations.get(stationCount - 2), directionId);
				
				SubwayTimeTableActivity.TimeTableData mapTable = routeInfo.loadTimeTable(appContext, routeInfo.db.stations.get(stationCount - 1), directionId, calendar);
				
				SubwayData.TrainInfo trainInfo = routeInfo.getTransferInfo(appContext, startStation);
				
				String dest = trainInfo.transferStation;
				if(dest.length() == 0) {
					dest = destStation2;
				}
				
				String strStopStations = "";
				String strStopStationCodes = "";
				
				if (trainDirection == 0) {
					int size = mapTable.upStations.size();
					for (int i=0; i<size; i++)
					{
						strStopStations += xlater.translate(mapTable.upStations.get(i));
						strStopStationCodes += mapTable.upStations.get(i);
						if (i != size - 1) {
							strStopStations += ", ";
							strStopStationCodes += ", ";
						}
					}
				} else {
					int size = mapTable.downStations.size();
					for (int i=0; i<size; i++)
					{
						boolean bSelected = true;
						// Station filtering applies only to line id "1" in the non-zero direction,
						// depending on the group of the first transfer (or of the destination when
						// there is none).
						try {
							if (directionId.equals("1") && isGroupTwoStation(dest)) {
								bSelected = isInOtherGroup(trainInfo.transferStation, mapTable.downStations.get(i));
							} else if (directionId.equals("1") && isGroupOneStation(dest)) {
								bSelected = isOrderedAfter(trainInfo.transferStation, mapTable.downStations.get(i));
							}
						} catch (Exception ex) {
							// 판단할 수 없으면 역을 포함한다.
						}
						
						if (bSelected) {
							strStopStations += xlater.translate(mapTable.downStations.get(i));
							strStopStationCodes += mapTable.downStations.get(i);
							// The separator depends on the index, not on whether a later station
							// is kept. When the last candidate is filtered out, a trailing ", " is
							// left behind and trimmed below.
							if (i != size - 1)
							{
								strStopStations += ", ";
								strStopStationCodes += ", ";
							}
						}
					}
				}

				// Removes one trailing ", ". For example, "A, B, " becomes "A, B". Strings of two
				// characters or fewer are left untouched.
				if (strStopStations.length() > 2) {
					String tmp = strStopStations.substring(strStopStations.length() - 2);
					if (tmp.equals(", ")) {
						strStopStations = strStopStations.substring(0, strStopStations.length() - 2);
					}
				}		
				
				if (strStopStationCodes.length() > 2) {
					String tmp = strStopStationCodes.substring(strStopStationCodes.length() - 2);
					if (tmp.equals(", ")) {
						strStopStationCodes = strStopStationCodes.substring(0, strStopStationCodes.length() - 2);
					}
				}		
				
				// 현재역
				TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
				tvTitle.setText(xlater.translate(currentStation));

				LinearLayout lyMain = (LinearLayout) findViewById(R.id.lyMain);
				DetailRowView2 rowInfo = new DetailRowView2(appContext);
				
	            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.wayinforow, null);
				TextView tvTop = (TextView) layout.findViewById(R.id.tvTop);
				String topText = xlater.isEnglish() ? "<font color=#00ff00>◈Departure◈</font>" : "<font color=#00ff00>◈출발◈</font>";
				tvTop.setText(SubwayDataStore.toSpanned(getApplicationContext(), topText));
				
				String openPart;
				String strStartTime;
				if (xlater.isEnglish()) {
					openPart = "<b><font color=#EEFFEE>" + xlater.translate(startStation) + " station</font></b>" + "(<b><font color=#EEFFEE>" + xlater.translate(directionName) + "</font></b>)<br>";
					strStartTime = "<b><font color=#EEFFEE>" + xlater.translate(startStation) + " station</font></b>" + "(<b><font color=#EEFFEE>" + xlater.translate(directionName) + "</font></b>)";
					rowInfo.setTitleAndArrivalLink(this, SubwayDataStore.toSpanned(getApplicationContext(), "<u>" + xlater.translate(startStation) + "</u>"));
				} else {
					openPart = "<b><font color=#EEFFEE>" + startStation + "역" + "</font></b>" + "에서 " + "<b><font color=#EEFFEE>" + directionName + "</font></b>탑승<br>";
					strStartTime = "<b><font color=#EEFFEE>" + startStation + "역" + "</font></b>" + "에서 " + "<b><font color=#EEFFEE>" + directionName + "</font></b>탑승";
					rowInfo.setTitleAndArrivalLink(this, SubwayDataStore.toSpanned(getApplicationContext(), "<u>" + startStation + "</u>"));
				}
				
				rowInfo.getTitleTextView().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						SharedPreferences settings = getSharedPreferences( "savedata", 0);
						
						WayInfoActivity.this.startStation2 = startStation;
						WayInfoActivity.this.destStation = destStation2;
						WayInfoActivity.this.shortRoute = settings.getBoolean("bshort", false);
						WayInfoActivity.this.transferStation = settings.getString("setastranstation", "");
						
						Intent intent = new Intent(WayInfoActivity.this, HomeStationFindActivity.class);
						intent.putExtra("isstartstation", 0);
						startActivityForResult(intent, 5);
						isFinished = true;
					}
				});

				rowInfo.setRightTextColor(alarmStore.getLineColor(directionName));
				rowInfo.setStartSubwayLineIcon(directionName);
				
				// memo holds the name of the line currently ridden. Each transfer moves it to the
				// next line, and after the loop it names the line arriving at the destination.
				memo = directionName;
				
				addFullWidthView(lyMain, rowInfo);

				final int thisRowCount = this.count++;
				final StationViewHolder svh = new StationViewHolder();
				svh.container = rowInfo.getSimpleInfoLayout();
				svh.icon = rowInfo.getPlusImage();
				
				DetailRowView rowInfo2 = new DetailRowView(getApplicationContext());
				rowInfo2.hideLeftIcon();
				rowInfo2.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), strStartTime));
				addFullWidthView(lyMain, rowInfo2);
				svh.rows.add(rowInfo2);

				//탑승 시간 계산
				int expectTime = currentTime.getHours() * 60 + currentTime.getMinutes();
				if(MySubwayWidgetProvider.debugMode) {
					Log.d("jsptest", "nExpectTime1 = " + expectTime);
				}
				
				String s = currentStation;

				// An expected boarding time is shown only when the current station is the
				// departure station and the view is not rebuilt from the buffer. In that case,
				// later times are counted from the boarding time instead of the start time.
				if (startStation.equals(currentStation) && !bGetFromBuffer) {
					int boardTime;
					if (trainDirection == 0) {
						boardTime = routeInfo.getRemainingMinutes(appContext, currentStation, expectTime, true, calendar) + expectTime;
					} else {
						boardTime = routeInfo.getRemainingMinutes(appContext, currentStation, expectTime, false, calendar) + expectTime;
					}

					String strStartTime2;
					if (xlater.isEnglish()) {
						openPart += "Expected boarding time : " + String.format("<b><font color=#EEFFEE>" + formatTime(boardTime) + "</font></b><br>");
						strStartTime2 = "Expected boarding time : " + String.format("<b><font color=#EEFFEE>" + formatTime(boardTime) + "</font></b>");
					} else {
						openPart += "예상 탑승 시간 : " + String.format("<b><font color=#EEFFEE>" + formatTime(boardTime) + "</font></b><br>");
						strStartTime2 = "예상 탑승 시간 : " + String.format("<b><font color=#EEFFEE>" + formatTime(boardTime) + "</font></b>");
					}
				
					DetailRowView rowInfo3 = new DetailRowView(getApplicationContext());
					rowInfo3.setLeftIcon(R.drawable.detailicon1);
					rowInfo3.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), strStartTime2));
					addFullWidthView(lyMain, rowInfo3);
					svh.rows.add(rowInfo3);
					
					rowInfo.setSimpleStartTime(parseHtmlValue(strStartTime2));
					expectTime = boardTime;
				}
				
				String boundedOn; //정보 라벨
				String boundedOn2; //UI 표시용 라벨
				String label;
				if (directionName.equals("2호선")) {
					if (xlater.isEnglish()) {
						label = trainDirection == 0 ? "Outer (<b><font color=#EEFFEE>" : "Inner (<b><font color=#EEFFEE>";
					} else {
						label = trainDirection == 0 ? "내선 (<b><font color=#EEFFEE>" : "외선 (<b><font color=#EEFFEE>";
					}
				} else if (xlater.isEnglish()) {
					label = trainDirection == 0 ? "Up (<b><font color=#EEFFEE>" : "Down (<b><font color=#EEFFEE>";
				} else {
					label = trainDirection == 0 ? "상행선 (<b><font color=#EEFFEE>" : "하행선 (<b><font color=#EEFFEE>";
				}
				boundedOn = openPart + label;
				boundedOn2 = label;

				stationName = startStation;
				direction = directionName;
				
				// This text gets four %s placeholders (departure, remaining, arrival, last train),
				// which are resolved near the end of this method. Do not add other format
				// specifiers to it.
				if (xlater.isEnglish()) {
					errorMessage = "Current station : " + xlater.translate(currentStation) + "\n\nDeparture station : " + xlater.translate(startStation) + "\nArrival station : " + xlater.translate(destStation2) + "\n\nTotal " + String.format("%d", routeInfo.db.stations.size() - 1) + " stations\n" + String.format("%d", routeInfo.db.transferCount) + " transfer stations\nDeparture time : %s\nRemain time to arrive : %s\nExpected arrival time : %s\nLast train time : %s\n\n\n[Journey]\n\nDeparture\n" + xlater.translate(startStation) + " station(" + xlater.translate(directionName) + ") take\n" + strStopStations + " direction\n";
				} else {
					errorMessage = "현재역 : " + currentStation + "\n\n출발역 : " + startStation + "\n도착역 : " + destStation2 + "\n\n총 " + String.format("%d", routeInfo.db.stations.size() - 1) + "개역 지남\n" + String.format("%d", routeInfo.db.transferCount) + "개의 환승역\n출발 시간 : %s\n도착까지 남은 시간 : %s\n도착 예상 시간 : %s\n막차 시간 : %s\n\n\n[여정]\n\n출발\n" + startStation + "역에서\n" + directionName + "탑승\n" + strStopStations + " 방향\n";
				}
				
				trainInfo = routeInfo.getTransferInfo(appContext, startStation);
				
				// 현재역에서 첫 환승역까지 걸리는 시간
				int nTime = 0;
				boolean includeTime = false;
				boolean bAtTransfer = false;
				String lastStation = s;
				
				// Walks the route from the last index toward index 0, starting at the current
				// station s. It sums the travel seconds of each hop up to and including the first
				// transfer station. If s already is the transfer station, nothing is summed and
				// bAtTransfer is set. A transfer station met before s stops the walk with zero
				// time.
				for (int index = routeInfo.db.stations.size() - 1; index >= 0; index--) {
					if (s.equals(trainInfo.transferStation)) {
						bAtTransfer = true;
						break;
					}

					String station = routeInfo.db.stations.get(index);
					if (station.equals(s)) {
						includeTime = true;
					} else if (includeTime && !station.equals(trainInfo.transferStation)) {
						// Only reached after the current station has been seen, so index + 1 is
						// always in range.
						nTime += alarmStore.getTravelTime(routeInfo.db.stations.get(index + 1), station);
					} else if (includeTime) {
						nTime += alarmStore.getTravelTime(routeInfo.db.stations.get(index + 1), station);
						lastStation = trainInfo.transferStation;
						break;
					} else if (station.equals(trainInfo.transferStation)) {
						break;
					}
				}
				
				// Seconds are rounded to the nearest minute by adding 30 before dividing by 60.
				// For example, 150 s gives 180 / 60 = 3 minutes, while 149 s gives 179 / 60 = 2.
				nTime += 30;
				expectTime += nTime / 60;
				if(MySubwayWidgetProvider.debugMode) {
					Log.d("jsptest", "nExpectTime2 = " + expectTime);
				}
				
				String suffix = xlater.isEnglish() ? " direction</font></b>)" : " 방향</font></b>)";
				
				if (directionName.equals("1호선") && trainInfo.hasTransfer && trainDirection == 1) {
					if (isSpecialStation(trainInfo.transferStation)) {
						boundedOn += xlater.translate("수원") + ", " + xlater.translate("병점") + ", " + xlater.translate("신창") + suffix;
						boundedOn2 += xlater.translate("수원") + ", " + xlater.translate("병점") + ", " + xlater.translate("신창") + suffix;
					} else {
						boundedOn += strStopStations + suffix;
						boundedOn2 += strStopStations + suffix;
					}
				} else if (directionName.equals("1호선") && !trainInfo.hasTransfer && trainDirection == 1) {
					if (isSpecialStation(destStation2)) {
						boundedOn += xlater.translate("수원") + ", " + xlater.translate("병점") + ", " + xlater.translate("신창") + suffix;
						boundedOn2 += xlater.translate("수원") + ", " + xlater.translate("병점") + ", " + xlater.translate("신창") + suffix;
					} else {
						boundedOn += strStopStations + suffix;
						boundedOn2 += strStopStations + suffix;
					}
				} else if (directionName.equals("5호선") && trainInfo.hasTransfer && trainDirection == 1) {
					if (isBranchStation(trainInfo.transferStation)) {
						String target = xlater.isEnglish() ? xlater.translate("마천") : "마천";
						boundedOn += target + suffix;
						boundedOn2 += target + suffix;
					} else if (isEastStation(trainInfo.transferStation)) {
						String target = xlater.isEnglish() ? xlater.translate("상일동") : "상일동";
						boundedOn += target + suffix;
						boundedOn2 += target + suffix;
					} else {
						boundedOn += strStopStations + suffix;
						boundedOn2 += strStopStations + suffix;
					}
				} else if (directionName.equals("5호선") && !trainInfo.hasTransfer && trainDirection == 1) {
					if (isBranchStation(destStation2)) {
						String target = xlater.isEnglish() ? xlater.translate("마천") : "마천";
						boundedOn += target + suffix;
						boundedOn2 += target + suffix;
					} else if (isEastStation(destStation2)) {
						String target = xlater.isEnglish() ? xlater.translate("상일동") : "상일동";
						boundedOn += target + suffix;
						boundedOn2 += target + suffix;
					} else {
						boundedOn += strStopStations + suffix;
						boundedOn2 += strStopStations + suffix;
					}
				} else {
					boundedOn += strStopStations + suffix;
					boundedOn2 += strStopStations + suffix;
				}
				
				// The next station is looked up from the title's plain text. In English it is
				// first turned back into the station's stored name.
				String nextInfo = rowInfo.getTitleTextView().getText().toString();
				if(xlater.isEnglish()) {
					nextInfo = xlater.translate2(nextInfo);
				}
					
				if (nextInfo.length() > 0) {
					if (xlater.isEnglish()) {
						nextInfo = "<br>Next : <b><font color=#EEFFEE>" + xlater.translate(routeInfo.getNextStation(nextInfo)) + "</font></b>";
					} else {
						nextInfo = "<br>다음역 : <b><font color=#EEFFEE>" + routeInfo.getNextStation(nextInfo) + "</font></b>";
					}
				}
				
				rowInfo2 = new DetailRowView(getApplicationContext());
				rowInfo2.setLeftIcon(R.drawable.detailicon4);
				rowInfo2.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), boundedOn2 + nextInfo));
				addFullWidthView(lyMain, rowInfo2);
				svh.rows.add(rowInfo2);

				// 순환선인 경우 진행 방향 역을 찾는다.
				String strOverCode = "";
				// Line id "2" gets a single direction name for its short label. It is the first
				// station on the path from the last two route entries that also appears in the
				// stop-station list. Setting i to path.size() leaves the outer loop as well.
				if ("2".equals(directionId)) {
					ArrayList<String> path = routeInfo.getPath(routeInfo.db.stations.get(routeInfo.db.stations.size() - 1),
							routeInfo.db.stations.get(routeInfo.db.stations.size() - 2));
					String strPath[] = strStopStationCodes.split(", ");
					
		 			for (int i=0; i<path.size(); i++)
		 			{
						for(String s2 : strPath) {
							if(s2.equals(path.get(i))) {
								strOverCode = xlater.translate(path.get(i));
								i = path.size();
								break;
							}
		 				}
		 			}
				}
				
				// Without a match on the path, the short direction label falls back to the long
				// label with its direction text stripped.
				if(strOverCode.length() == 0) {
					strOverCode = stripDirection(boundedOn2);
				}

				if (xlater.isEnglish()) {
					rowInfo.setSimpleDirection(strOverCode + " Direction");
				} else {
					rowInfo.setSimpleDirection(strOverCode + " 방향");
				}

				ArrayList<String> detailTexts = new ArrayList<String>();
				ArrayList<RouteRow> routeRows = new ArrayList<RouteRow>();
				
				String transferText = "";
				int transferIndex = 0;
				boolean bFirst = true;
				String lineId = directionId;
				int nPreviousArrivalTime = -1;
				// currentTransfer is where the next leg's time sum starts. It is the first
				// transfer once it has been reached, otherwise the current station.
				String currentTransfer = lastStation;
				
				// Each pass handles one transfer. The first pass attaches the quick-transfer hint
				// to the departure block. Later passes attach it to the previous RouteRow's extra
				// and flush the previous leg's text into detailTexts. The final leg is flushed
				// inside the loop once no further transfer follows. So detailTexts and routeRows
				// end up the same length, which the display loop below relies on when it indexes
				// routeRows by i.
				while (trainInfo.hasTransfer)
				{
					if (bFirst)
					{
						bFirst = false;
						String quickText;
						if (xlater.isEnglish()) {
							boundedOn += "<br>Quick transfer : <b><font color=#EEFFEE>" + trainInfo.quickTransfer + "</font></b>";
							quickText = "Quick transfer : <b><font color=#EEFFEE>" + trainInfo.quickTransfer + "</font></b>";
						} else {
							boundedOn += "<br>빠른환승 : <b><font color=#EEFFEE>" + trainInfo.quickTransfer + "</font></b>";
							quickText = "빠른환승 : <b><font color=#EEFFEE>" + trainInfo.quickTransfer + "</font></b>";
						}
						
						DetailRowView quickRow = new DetailRowView(getApplicationContext());
						quickRow.setLeftIcon(R.drawable.detailicon5);
						quickRow.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), quickText));
						addFullWidthView(lyMain, quickRow);
						svh.rows.add(quickRow);
						
						rowInfo.setSimpleQuickTrans(extractQuickTransfer(quickText));
					} else {
						String previousText;
						if (xlater.isEnglish()) {
							previousText = transferText + "<br>Quick transfer : <b><font color=#EEFFEE>" + trainInfo.quickTransfer + "</font></b>";
							routeRows.get(routeRows.size() - 1).extra = "Quick transfer : <b><font color=#EEFFEE>" + trainInfo.quickTransfer + "</font></b>";
						} else {
							previousText = transferText + "<br>빠른환승 : <b><font color=#EEFFEE>" + trainInfo.quickTransfer + "</font></b>";
							routeRows.get(routeRows.size() - 1).extra = "빠른환승 : <b><font color=#EEFFEE>" + trainInfo.quickTransfer + "</font></b>";
						}
						detailTexts.add(previousText);
						transferText = "";
					}
					
					if (xlater.isEnglish()) {
						errorMessage += "Quick transfer : " + trainInfo.quickTransfer + "\n";
					} else {
						errorMessage += "빠른환승 : " + trainInfo.quickTransfer + "\n";
					}

					String segmentText;
					if (xlater.isEnglish()) {
						segmentText = transferText + "<b><font color=#EEFFEE>Get off at " + xlater.translate(trainInfo.transferStation) + " station</font></b>" + "(<b><font color=#EEFFEE>" + routeInfo.getSideLabel(trainInfo.transferStation, lineId, getApplicationContext()) + "</font></b> door)<br><b><font color=#EEFFEE>transfer to " + xlater.translate(trainInfo.nextLine) + "</font></b><br>";

						routeRows.add(new RouteRow());
						routeRows.get(routeRows.size() - 1).endName = "<b><font color=#EEFFEE>Get off at " + xlater.translate(trainInfo.transferStation) + " station</font></b>" + "(<b><font color=#EEFFEE>"  + routeInfo.getSideLabel(trainInfo.transferStation, lineId, getApplicationContext()) + "</font></b> door)<br><b><font color=#EEFFEE>transfer to " + xlater.translate(trainInfo.nextLine) + "</font></b>";
						// firstTime receives the line ridden into this transfer and dayType the
						// line taken out of it. These names drive the row's start and end line
						// icons and its colour.
						routeRows.get(routeRows.size() - 1).firstTime = memo;
						routeRows.get(routeRows.size() - 1).dayType = trainInfo.nextLine;
						memo = trainInfo.nextLine;
						routeRows.get(routeRows.size() - 1).name = xlater.translate(trainInfo.transferStation);
						routeRows.get(routeRows.size() - 1).direction = routeInfo.getSideLabel(trainInfo.transferStation, lineId, getApplicationContext());
					} else {
						segmentText = transferText + "<b><font color=#EEFFEE>" + trainInfo.transferStation + "역" + "</font></b>" + "에서 " + "하차(<b><font color=#EEFFEE>" + routeInfo.getSideLabel(trainInfo.transferStation, lineId, getApplicationContext()) + "</font></b>문)" + "<br><b><font color=#EEFFEE>" + trainInfo.nextLine + "</font></b>(" + "으)로 환승" + "<br>";

						routeRows.add(new RouteRow());
						routeRows.get(routeRows.size() - 1).endName = "<b><font color=#EEFFEE>" + trainInfo.transferStation + "역" + "</font></b>" + "에서 " + "하차(<b><font color=#EEFFEE>" + routeInfo.getSideLabel(trainInfo.transferStation, lineId, getApplicationContext()) + "</font></b>문)" + "<br><b><font color=#EEFFEE>" + trainInfo.nextLine + "</font></b>(" + "으)로 환승";
						routeRows.get(routeRows.size() - 1).firstTime = memo;
						routeRows.get(routeRows.size() - 1).dayType = trainInfo.nextLine;
						memo = trainInfo.nextLine;
						routeRows.get(routeRows.size() - 1).name = trainInfo.transferStation;
						routeRows.get(routeRows.size() - 1).direction = routeInfo.getSideLabel(trainInfo.transferStation, lineId, getApplicationContext());
					}
					
					// expectTime differs from the start time only when some travel or boarding
					// time was added. Only then are arrival and boarding times shown.
					// nPreviousArrivalTime keeps the first such time.
					if (expectTime != currentTime.getHours() * 60 + currentTime.getMinutes())
					{
						if(nPreviousArrivalTime == -1) {
							nPreviousArrivalTime = expectTime;
						}
						String arrivalText;
						if (xlater.isEnglish()) {
							segmentText += String.format("Expected arrival time : <b><font color=#EEFFEE>%s</font></b><br>", formatTime(expectTime));
							segmentText += String.format("Train arrives in <b><font color=#EEFFEE>%d</font></b> mins(Next train in <b><font color=#EEFFEE>%d</font></b> mins)<br>", routeInfo.getArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar), routeInfo.getNextArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar));
							arrivalText = String.format("Expected arrival time : <b><font color=#EEFFEE>%s</font></b><br>", formatTime(expectTime));
							arrivalText += String.format("Train arrives in <b><font color=#EEFFEE>%d</font></b> mins(Next train in <b><font color=#EEFFEE>%d</font></b> mins)<br>", routeInfo.getArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar), routeInfo.getNextArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar));
						} else {
							segmentText += String.format("예상 도착 시간 : <b><font color=#EEFFEE>%s</font></b><br>", formatTime(expectTime));
							segmentText += String.format("열차도착 <b><font color=#EEFFEE>%d</font></b>분전(다음열차 <b><font color=#EEFFEE>%d</font></b>분전)<br>", routeInfo.getArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar), routeInfo.getNextArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar));
							arrivalText = String.format("예상 도착 시간 : <b><font color=#EEFFEE>%s</font></b><br>", formatTime(expectTime));
							arrivalText += String.format("열차도착 <b><font color=#EEFFEE>%d</font></b>분전(다음열차 <b><font color=#EEFFEE>%d</font></b>분전)<br>", routeInfo.getArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar), routeInfo.getNextArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar));
						}
						
						// The boarding time at a transfer is the arrival time plus the station's
						// stop minutes, plus the wait for the next train in the new direction. The
						// wait is looked up at that later time. For example, arrival at 500, 3
						// stop minutes and a 4-minute wait give 507.
						int waitMinutes = routeInfo.getArrivalMinutes(appContext, trainInfo.transferStation, expectTime + routeInfo.db.stopMinutes(trainInfo.transferStation), trainInfo.nextDirection == 0, calendar);
						expectTime = expectTime + routeInfo.db.stopMinutes(trainInfo.transferStation) + waitMinutes;
						if(MySubwayWidgetProvider.debugMode) {
							Log.d("jsptest", "nExpectTime3 = " + expectTime);
						}
						
						if (xlater.isEnglish()) {
							segmentText += "Expected arrival time : <b><font color=#EEFFEE>" + formatTime(expectTime) + "</font></b><br>";
							arrivalText += "Expected arrival time : <b><font color=#EEFFEE>" + formatTime(expectTime) + "</font></b>";
						} else {
							segmentText += "예상 탑승 시간 : <b><font color=#EEFFEE>" + formatTime(expectTime)+ "</font></b><br>";
							arrivalText += "예상 탑승 시간 : <b><font color=#EEFFEE>" + formatTime(expectTime)+ "</font></b>";
						}
						routeRows.get(routeRows.size() - 1).arrivalTimeText = arrivalText;
					}
					else if (bAtTransfer && !bGetFromBuffer)
					{
						String arrivalText;
						if (xlater.isEnglish()) {
							segmentText += String.format("Train arrives in <b><font color=#EEFFEE>%d</font></b> mins(Next train in <b><font color=#EEFFEEF>%d</font></b> mins)<br>", routeInfo.getArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar), routeInfo.getNextArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar));
							arrivalText = String.format("Train arrives in <b><font color=#EEFFEE>%d</font></b> mins(Next train in <b><font color=#EEFFEEF>%d</font></b> mins)<br>", routeInfo.getArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar), routeInfo.getNextArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar));
						} else {
							segmentText += String.format("열차도착 <b><font color=#EEFFEE>%d</font></b>분전(다음열차 <b><font color=#EEFFEEF>%d</font></b>분전)<br>", routeInfo.getArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar), routeInfo.getNextArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar));
							arrivalText = String.format("열차도착 <b><font color=#EEFFEE>%d</font></b>분전(다음열차 <b><font color=#EEFFEEF>%d</font></b>분전)<br>", routeInfo.getArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar), routeInfo.getNextArrivalMinutes(appContext, trainInfo.transferStation, expectTime, trainInfo.nextDirection == 0, calendar));
						}

						int waitMinutes = routeInfo.getArrivalMinutes(appContext, trainInfo.transferStation, expectTime + routeInfo.db.stopMinutes(trainInfo.transferStation), trainInfo.nextDirection == 0, calendar);
						expectTime = expectTime + routeInfo.db.stopMinutes(trainInfo.transferStation) + waitMinutes;
						if(MySubwayWidgetProvider.debugMode) {
							Log.d("jsptest", "nExpectTime4 = " + expectTime);
						}
						
						if (xlater.isEnglish()) {
							segmentText += "Expected time to arrive : <b><font color=#EEFFEE>" + formatTime(expectTime) + "</font></b><br>";
							arrivalText += "Expected time to arrive : <b><font color=#EEFFEE>" + formatTime(expectTime) + "</font></b>";
						} else {
							segmentText += "예상 탑승 시간 : <b><font color=#EEFFEE>" + formatTime(expectTime) + "</font></b><br>";
							arrivalText += "예상 탑승 시간 : <b><font color=#EEFFEE>" + formatTime(expectTime) + "</font></b>";
						}
						routeRows.get(routeRows.size() - 1).arrivalTimeText = arrivalText;
					}
					
					if(MySubwayWidgetProvider.debugMode) {
						Log.d("jsptest", "nExpectTime2 = " + expectTime);
					}
					
					String nextLineCode = trainInfo.nextLineId;
					
					if (xlater.isEnglish()) {
						errorMessage += "\nTransfer\nGet off" + xlater.translate(trainInfo.transferStation) + " station(" + routeInfo.getSideLabel(trainInfo.transferStation, nextLineCode, getApplicationContext()) + " door)\ntransfer to " +  xlater.translate(trainInfo.nextLine) + "\n";
					} else {
						errorMessage += "\n환승\n" + trainInfo.transferStation + "역에서 하차(" + routeInfo.getSideLabel(trainInfo.transferStation, nextLineCode, getApplicationContext()) + "문)\n" +  trainInfo.nextLine + "(으)로 환승\n";
					}
					
					// stationNames and lineNames grow in step with routeRows. The homepage link of
					// detail row i finds its station and line again through its click tag i.
					lineNames.add(trainInfo.nextLine);
					stationNames.add(trainInfo.transferStation);
					
					// The timetable of the line taken after the transfer supplies that leg's stop
					// list for the chosen direction.
					SubwayTimeTableActivity.TimeTableData nextTable = routeInfo.loadTimeTable(appContext, trainInfo.transferStation, routeInfo.getTransferLineId(trainInfo.transferStation), calendar);
					transferIndex++;
					
					String nextLabel;
					String stopNames = "";
					if (trainInfo.nextDirection == 0)
					{
						if (trainInfo.nextLine.equals("2호선")) {
							nextLabel = xlater.isEnglish() ? "Inner (<b><font color=#EEFFEE>" : "내선 (<b><font color=#EEFFEE>";
						} else if (xlater.isEnglish()) {
							nextLabel = "Up (<b><font color=#EEFFEE>";
						} else {
							nextLabel = "상행선 (<b><font color=#EEFFEE>";
						}

						int size = nextTable.upStations.size();
						for (int i = 0; i < size; i++) {
							stopNames += xlater.translate(nextTable.upStations.get(i));
							errorMessage += xlater.translate(nextTable.upStations.get(i));
							if (i != size - 1) {
								stopNames += ", ";
								errorMessage += ", ";
							}
						}
					}
					else
					{
						if (trainInfo.nextLine.equals("2호선")) {
							nextLabel = xlater.isEnglish() ? "Outer (<b><font color=#EEFFEE>" : "외선 (<b><font color=#EEFFEE>";
						} else if (xlater.isEnglish()) {
							nextLabel = "Inner (<b><font color=#EEFFEEF>";
						} else {
							nextLabel = "하행선 (<b><font color=#EEFFEEF>";
						}

						int size = nextTable.downStations.size();
						for (int i = 0; i < size; i++) {
							stopNames += xlater.translate(nextTable.downStations.get(i));
							errorMessage += xlater.translate(nextTable.downStations.get(i));
							if (i != size - 1) {
								stopNames += ", ";
								errorMessage += ", ";
							}
						}
					}
					segmentText += nextLabel;
					
					// 1호선 행선지가 여러 갈래로 표시되는 경우 다음 환승역에 맞춰 줄인다.
					SubwayData.TrainInfo nextTrainInfo = trainInfo;
					try {
						// Only this exact combined list of line-1 destinations is shortened. It
						// becomes "인천" or the other five names, depending on whether the next
						// transfer (or, when there is none, the destination) passes
						// isGroupTwoStation. Any other list is left as is.
						if(stopNames.equals("신창, 구로, 병점, 천안, 서동탄, 인천")) {
							String beforeTransfer = routeInfo.getNextStation(trainInfo.transferStation);
							if(beforeTransfer.length() > 0) {
								SubwayData.TrainInfo candidateInfo = routeInfo.getTransferInfo(appContext, beforeTransfer);
								try {
									String checkStartStation = candidateInfo.transferStation;
									if(checkStartStation.length() == 0) {
										checkStartStation = destStation2;
									}
									
									if(isGroupTwoStation(checkStartStation)) {
										stopNames = "인천";
									} else {
										stopNames = "신창, 구로, 병점, 천안, 서동탄";
									}
								} catch (Exception ex) {
									nextTrainInfo = candidateInfo;
								}
							}
						}
					} catch (Exception ex){
						// 기존 환승 정보를 그대로 사용한다.
					}
					
					if (xlater.isEnglish()) {
						errorMessage += " direction\n";
					} else {
						errorMessage += " 방향\n";
					}
					
					String nextLine = nextTrainInfo.nextLine;
					int nextDirection = nextTrainInfo.nextDirection;
					// An empty next station means no further leg can be followed from this
					// transfer.
					String endTransStation = routeInfo.getNextStation(nextTrainInfo.transferStation);
					
					if(endTransStation.length() > 0) {
						SubwayData.TrainInfo followingInfo = routeInfo.getTransferInfo(appContext, endTransStation);
						
						int nTime2 = 0;
						boolean includeTime2 = false;
						boolean bAtNext = false;
						String reachedStation = currentTransfer;
						
						// The same walk as for the first leg, starting at the transfer just
						// reached and ending at the following transfer. reachedStation becomes the
						// start of the next leg.
						for (int index2 = routeInfo.db.stations.size() - 1; index2 >= 0; index2--) {
							if (currentTransfer.equals(followingInfo.transferStation)) {
								bAtNext = true;
								break;
							}

							String station = routeInfo.db.stations.get(index2);
							if (station.equals(currentTransfer)) {
								includeTime2 = true;
							} else if (includeTime2 && !station.equals(followingInfo.transferStation)) {
								nTime2 += alarmStore.getTravelTime(routeInfo.db.stations.get(index2 + 1), station);
							} else if (includeTime2) {
								nTime2 += alarmStore.getTravelTime(routeInfo.db.stations.get(index2 + 1), station);
								reachedStation = followingInfo.transferStation;
								break;
							} else if (station.equals(followingInfo.transferStation)) {
								break;
							}
						}
						
						// The same round-to-nearest-minute step as the first leg: 30 is added to
						// the seconds before dividing by 60.
						nTime2 += 30;
						expectTime += nTime2 / 60;
						if(MySubwayWidgetProvider.debugMode) {
							Log.d("jsptest", "nExpectTime5 = " + expectTime);
						}
						
						nextTrainInfo = followingInfo;
						currentTransfer = reachedStation;
						bAtTransfer = bAtNext;
					} else {
						// Clearing hasTransfer ends the while loop after this pass. nextTrainInfo
						// can be the same object as trainInfo.
						nextTrainInfo.hasTransfer = false;
						int endTime = 0;
						boolean includeTime2 = false;
						boolean bAtNext = false;
						
						// No further transfer: sums every hop after currentTransfer down to index
						// 0, the end of the route list.
						for (int i = routeInfo.db.stations.size() - 1; i >= 0; i--) {
							if (currentTransfer.equals(nextTrainInfo.transferStation)) {
								bAtNext = true;
								break;
							}
							if (routeInfo.db.stations.get(i).equals(currentTransfer)) {
								includeTime2 = true;
							} else if (includeTime2) {
								endTime += alarmStore.getTravelTime(routeInfo.db.stations.get(i + 1), routeInfo.db.stations.get(i));
							}
						}
						
						// The last leg rounds the same way. For example, 410 s of travel gives
						// (410 + 30) / 60 = 7 minutes added to expectTime.
						expectTime = (endTime + 30) / 60 + expectTime;
						if(MySubwayWidgetProvider.debugMode) {
							Log.d("jsptest", "nExpectTime6 = " + expectTime);
						}
						bAtTransfer = bAtNext;
					}

					String nextTarget;
					// The same branch rules as for the departure row, applied to the line taken
					// after this transfer.
					if (nextLine.equals("1호선") && nextTrainInfo.hasTransfer && nextDirection == 1) {
						if (isSpecialStation(nextTrainInfo.transferStation)) {
							nextTarget = xlater.isEnglish() ? "Suwon, Bueongjeom, Sinchang" : "수원, 병점, 신창";
						} else {
							nextTarget = stopNames;
						}
					} else if (nextLine.equals("1호선") && !nextTrainInfo.hasTransfer && nextDirection == 1) {
						if (isSpecialStation(destStation2)) {
							nextTarget = xlater.isEnglish() ? "Suwon, Bueongjeom, Sinchang" : "수원, 병점, 신창";
						} else {
							nextTarget = stopNames;
						}
					} else if (nextLine.equals("5호선") && nextTrainInfo.hasTransfer && nextDirection == 1) {
						if (isBranchStation(nextTrainInfo.transferStation)) {
							nextTarget = xlater.isEnglish() ? xlater.translate("마천") : "마천";
						} else if (isEastStation(nextTrainInfo.transferStation)) {
							nextTarget = xlater.isEnglish() ? xlater.translate("상일동") : "상일동";
						} else {
							nextTarget = stopNames;
						}
					} else if (nextLine.equals("5호선") && !nextTrainInfo.hasTransfer && nextDirection == 1) {
						if (isBranchStation(destStation2)) {
							nextTarget = xlater.isEnglish() ? xlater.translate("마천") : "마천";
						} else if (isEastStation(destStation2)) {
							nextTarget = xlater.isEnglish() ? xlater.translate("상일동") : "상일동";
						} else {
							nextTarget = stopNames;
						}
					} else {
						nextTarget = stopNames;
					}
					
					String codeText;
					if (xlater.isEnglish()) {
						transferText = segmentText + nextTarget + " direction</font></b>)";
						codeText = nextLabel + nextTarget + " direction</font></b>)";
					} else {
						transferText = segmentText + nextTarget + " 방향</font></b>)";
						codeText = nextLabel + nextTarget + " 방향</font></b>)";
					}
					
					// Only the last leg is added here. Earlier legs are added at the start of the
					// next pass, after their quick-transfer line is appended.
					if (!nextTrainInfo.hasTransfer) {
						detailTexts.add(transferText);
					}
					
					routeRows.get(routeRows.size() - 1).code = codeText;
					routeRows.get(routeRows.size() - 1).directionTextPlain = nextTarget;
					
					trainInfo = nextTrainInfo;
					lineId = nextLineCode;
				}

				final String destName;
				final String destLine = memo;
				// The door side at the destination uses the line id of the destination station
				// itself.
				String destSide = routeInfo.getSideLabel(destStation2, routeInfo.getLineId(destStation2), getApplicationContext());
				String strOpenPart;
				if (xlater.isEnglish()) {
					destName = xlater.translate(destStation2);
					strOpenPart = "<b><font color=#EEFFEE>Get off at " + xlater.translate(destStation2) + " station</font></b>(<b><font color=#EEFFEE>" + destSide + "</font></b> door)";
				} else {
					destName = destStation2;
					strOpenPart = "<b><font color=#EEFFEE>" + destStation2 + "역" + "</font></b>" + "에서 " + "하차(<b><font color=#EEFFEE>" + destSide + "</font></b>문)";
				}
				
				String destArrivalText;
				// The destination arrival time is shown only when some time was added to the start
				// time.
				if (expectTime != currentTime.getHours() * 60 + currentTime.getMinutes())
				{
					if(nPreviousArrivalTime == -1) {
						nPreviousArrivalTime = expectTime;
					}
					if (xlater.isEnglish()) {
						destArrivalText = "Expected arrival time : <b><font color=#EEFFEE>" + formatTime(expectTime) + "</font></b>";
					} else {
						destArrivalText = "예상 도착 시간 : <b><font color=#EEFFEE>" + formatTime(expectTime) + "</font></b>";
					}
				} else {
					destArrivalText = "";
				}
				
				if (xlater.isEnglish()) {
					errorMessage += "\nArrival\nget off at " + xlater.translate(destStation2) + "(" + routeInfo.getSideLabel(destStation2, routeInfo.getLineId(destStation2), getApplicationContext()) + ")";
				} else {
					errorMessage += "\n도착\n" + destStation2 + "에서 하차(" + routeInfo.getSideLabel(destStation2, routeInfo.getLineId(destStation2), getApplicationContext()) + ")";
				}
				
				tvInfoMessage.setText(SubwayDataStore.toSpanned(getApplicationContext(), boundedOn));
	            TextView tvMiddle = (TextView) layout.findViewById(R.id.tvMiddle);
	            tvMiddle.setText(SubwayDataStore.toSpanned(getApplicationContext(), boundedOn));

				rowInfo2 = new DetailRowView(getApplicationContext());
				rowInfo2.setLeftIcon(R.drawable.detailicon6);
				if (xlater.isEnglish()) {
					rowInfo2.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), "<u>View subway homepage</u>"));
				} else {
					rowInfo2.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), "<u>지하철 모바일 홈페이지 보기</u>"));
				}
				rowInfo2.setRightTextColor(Color.WHITE);
				rowInfo2.setOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						SubwayDataStore d = new SubwayDataStore();
						// The departure row's homepage link uses the station and line stored in
						// the fields stationName and direction.
						String url = d.lookupRealtimeCode(appContext, stationName, WayInfoActivity.this.direction);
						
						if (url.length() > 0){
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							appContext.startActivity(intent);
						} else {
							Toast.makeText(appContext, getString(R.string.can_not_find_infomation), Toast.LENGTH_SHORT).show();
						}
					}
				});
				addFullWidthView(lyMain, rowInfo2);
				svh.rows.add(rowInfo2);
				
				rowInfo2 = new DetailRowView(getApplicationContext());
				rowInfo2.hideLeftIcon();
				rowInfo2.setRightText("");
				addFullWidthView(lyMain, rowInfo2);
				svh.rows.add(rowInfo2);
				
				// A true entry means collapsed: the detail rows are hidden and the one-line
				// summary with a plus icon is shown. The click handler flips the entry and the
				// visibility together.
				if (enabledDays[thisRowCount])
				{
					for(int i=0; i<svh.rows.size(); i++) {
						svh.rows.get(i).setVisibility(View.GONE);
					}
					svh.container.setVisibility(View.VISIBLE);
					svh.icon.setImageResource(R.drawable.plus);
				}
				else
				{
					for(int i=0; i<svh.rows.size(); i++) {
						svh.rows.get(i).setVisibility(View.VISIBLE);
					}
					svh.container.setVisibility(View.GONE);
					svh.icon.setImageResource(R.drawable.minus);
				}				
				
				rowInfo.getTitleBarLayout().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isFinished is set by the title's click and long-click handlers after
						// they open the station finder. The next click on the title bar then only
						// clears it, so that gesture does not also fold or unfold the row. The
						// long-click handler returns false, so the click still arrives and is
						// consumed here.
						if(isFinished) {
							isFinished = false;
						} else {
							if (enabledDays[thisRowCount])
							{
								enabledDays[thisRowCount] = false;
	
								for(int i=0; i<svh.rows.size(); i++) {
									svh.rows.get(i).setVisibility(View.VISIBLE);
								}
									
								svh.container.setVisibility(View.GONE);
								svh.icon.setImageResource(R.drawable.minus);
							}
							else
							{
								enabledDays[thisRowCount] = true;
								for(int i=0; i<svh.rows.size(); i++) {
									svh.rows.get(i).setVisibility(View.GONE);
								}
								svh.container.setVisibility(View.VISIBLE);
								svh.icon.setImageResource(R.drawable.plus);
							}
						}
					}
				});

				rowInfo.getTitleBarLayout().setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						SharedPreferences settings = getSharedPreferences( "savedata", 0);
						
						WayInfoActivity.this.startStation2 = startStation;
						WayInfoActivity.this.destStation = destStation2;
						WayInfoActivity.this.shortRoute = settings.getBoolean("bshort", false);
						WayInfoActivity.this.transferStation = settings.getString("setastranstation", "");
						
						Intent intent = new Intent(WayInfoActivity.this, HomeStationFindActivity.class);
						intent.putExtra("isstartstation", 0);
						startActivityForResult(intent, 5);
						isFinished = true;
						return false;
					}
				});
				
				int nSize = detailTexts.size();
				for (int i = 0; i < nSize; i++)
				{
	                DetailRowView2 rowInfo3 = new DetailRowView2(getApplicationContext());

					rowInfo3.setRightTextColor(alarmStore.getLineColor(routeRows.get(i).dayType));
	                rowInfo3.setTitleAndArrivalLink(this, SubwayDataStore.toSpanned(getApplicationContext(), routeRows.get(i).name));
	                rowInfo3.setStartSubwayLineIcon(routeRows.get(i).firstTime);
	                rowInfo3.setEndSubwayLineIcon(routeRows.get(i).dayType);
	                rowInfo3.setDoorDirection(routeRows.get(i).direction);
					// Transfer rows take the collapse indices after the departure row, in route
					// order. The arrival row takes the next index after them.
					final int thisRowCount2 = this.count++;
					final StationViewHolder svh2 = new StationViewHolder();
					svh2.container = rowInfo3.getSimpleInfoLayout();
					svh2.icon = rowInfo3.getPlusImage();
					
	                addFullWidthView(lyMain, rowInfo3);
	                
	                if(routeRows.get(i).endName.length() > 0) {
						rowInfo2 = new DetailRowView(getApplicationContext());
						rowInfo2.hideLeftIcon();
						rowInfo2.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), routeRows.get(i).endName));
	    				addFullWidthView(lyMain, rowInfo2);
	    				svh2.rows.add(rowInfo2);
	                }
	                
					if(routeRows.get(i).arrivalTimeText.length() > 0) {
	                	rowInfo2 = new DetailRowView(getApplicationContext());
						rowInfo2.setLeftIcon(R.drawable.detailicon1);
						rowInfo2.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), routeRows.get(i).arrivalTimeText));
	    				addFullWidthView(lyMain, rowInfo2);
	    				svh2.rows.add(rowInfo2);
	    				
						rowInfo3.setSimpleStartTime(parseHtmlValue(routeRows.get(i).arrivalTimeText));
	                }

	                if(routeRows.get(i).code.length() > 0) {
	                	// Reuses s for the next-station line of this transfer row. It is empty
	                	// when the row title is empty.
	                	s = rowInfo3.getTitleTextView().getText().toString();
	    				if(xlater.isEnglish()) {
	    					s = xlater.translate2(s);
	    				}
	    					
						if (s.length() > 0) {
							if (xlater.isEnglish()) {
								s = "<br>Next : <b><font color=#EEFFEE>" + xlater.translate(routeInfo.getNextStation(s)) + "</font></b>";
							} else {
								s = "<br>다음역 : <b><font color=#EEFFEE>" + routeInfo.getNextStation(s) + "</font></b>";
							}
						}
	                	
	                	rowInfo2 = new DetailRowView(getApplicationContext());
						rowInfo2.setLeftIcon(R.drawable.detailicon4);
						rowInfo2.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), routeRows.get(i).code + s));
	    				addFullWidthView(lyMain, rowInfo2);
	    				svh2.rows.add(rowInfo2);
	
						String nextStation = "";
						// dayType can carry either form of the line-2 name.
						if ("2호선".equals(routeRows.get(i).dayType) || "Line 2".equals(routeRows.get(i).dayType)) {
							// 순환선일 경우 진행 방향 역을 표시
							ArrayList<String> path = routeInfo.getPath(routeRows.get(i).name, routeInfo.getNextStation(routeRows.get(i).name));
							String strPath[] = routeRows.get(i).directionTextPlain.split(", ");
							
							for (String s4 : strPath) {
								xlater.translate2(s4);
							}
							for (int i2=0; i2<path.size(); i2++)
							{
				 				for(String s4 : strPath) {
									if(s4.equals(path.get(i2))) {
										nextStation = xlater.translate(path.get(i2)); 
										i2 = path.size();
										break;
			 						}
			 					}
			 				}
						}
							
						// The fallback is the same as for the departure row: the long label with
						// its direction text stripped.
						if(nextStation.length() == 0) {
							nextStation = stripDirection(routeRows.get(i).code);
						}
						
						if (xlater.isEnglish()) {
							rowInfo3.setSimpleDirection(nextStation + " Direction");
						} else {
							rowInfo3.setSimpleDirection(nextStation + " 방향");
						}
	                }
	                
	                if(routeRows.get(i).extra.length() > 0) {
	                	rowInfo2 = new DetailRowView(getApplicationContext());
						rowInfo2.setLeftIcon(R.drawable.detailicon5);
						rowInfo2.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), routeRows.get(i).extra));
	    				addFullWidthView(lyMain, rowInfo2);
	    				svh2.rows.add(rowInfo2);
	    				
	    				rowInfo3.setSimpleQuickTrans(extractQuickTransfer(routeRows.get(i).extra));
	                }

	                rowInfo2 = new DetailRowView(getApplicationContext());
					rowInfo2.setLeftIcon(R.drawable.detailicon6);
					if (xlater.isEnglish()) {
						rowInfo2.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), "<u>View subway homepage</u>"));
					} else {
						rowInfo2.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), "<u>지하철 모바일 홈페이지 보기</u>"));
					}
					rowInfo2.setRightTextColor(Color.WHITE);
					// The row index is stored as a decimal string and parsed back with
					// Integer.parseInt in the click handler. It indexes stationNames and
					// lineNames.
					rowInfo2.setClickTag(String.format("%d", i));
					rowInfo2.setOnClick(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							int index = Integer.parseInt((String) view.getTag());
							String url = new SubwayDataStore().lookupRealtimeCode(appContext, stationNames.get(index), lineNames.get(index));
							
							if (url.length() > 0){
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								appContext.startActivity(intent);
							} else {
								Toast.makeText(appContext, getString(R.string.can_not_find_infomation), Toast.LENGTH_SHORT).show();
							}
						}
					});
					addFullWidthView(lyMain, rowInfo2);
					svh2.rows.add(rowInfo2);
					
					rowInfo2 = new DetailRowView(getApplicationContext());
					rowInfo2.hideLeftIcon();
					rowInfo2.setRightText("");
					addFullWidthView(lyMain, rowInfo2);
					svh2.rows.add(rowInfo2);
					
					if (enabledDays[thisRowCount2])
					{
						for(int j=0; j<svh2.rows.size(); j++) {
							svh2.rows.get(j).setVisibility(View.GONE);
						}
						svh2.container.setVisibility(View.VISIBLE);
						svh2.icon.setImageResource(R.drawable.plus);
					}
					else
					{
						for(int j=0; j<svh2.rows.size(); j++) {
							svh2.rows.get(j).setVisibility(View.VISIBLE);
						}
						svh2.container.setVisibility(View.GONE);
						svh2.icon.setImageResource(R.drawable.minus);
					}				
					
					rowInfo3.getTitleBarLayout().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (enabledDays[thisRowCount2])
							{
								enabledDays[thisRowCount2] = false;
	
								for(int i=0; i<svh2.rows.size(); i++) {
									svh2.rows.get(i).setVisibility(View.VISIBLE);
								}
								svh2.container.setVisibility(View.GONE);
								svh2.icon.setImageResource(R.drawable.minus);
							}
							else
							{
								enabledDays[thisRowCount2] = true;
								for(int i=0; i<svh2.rows.size(); i++) {
									svh2.rows.get(i).setVisibility(View.GONE);
								}
								svh2.container.setVisibility(View.VISIBLE);
								svh2.icon.setImageResource(R.drawable.plus);
							}
						}
					});
				}

				Button btOK = (Button) findViewById(R.id.btOK);
				btOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
				TextView tvLastTrain = (TextView) findViewById(R.id.tvSum);

				// Remaining minutes are counted from the start time. For example, an arrival at
				// 515 after a start at 490 leaves 25.
				int nRemain = expectTime - (currentTime.getHours() * 60 + currentTime.getMinutes());
				String strText;
				if (xlater.isEnglish()) {
					strText = "Departure station : <b><font color=#3FBCFF>" + xlater.translate(startStation) + "</font></b><br>Current station : <b><font color=#ffffff>" + xlater.translate(currentStation) + "</font></b><br>Arrival station : <b><font color=#FF63AC>" + xlater.translate(destStation2) + "</font></b>";
				} else {
					strText = "출발역 : <b><font color=#ffffff>" + startStation + "</font></b><br>현재역 : <b><font color=#ffffff>" + currentStation + "</font></b><br>도착역 : <b><font color=#ffffff>" + destStation2 + "</font></b>";
				}
				TextView tvText = (TextView) findViewById(R.id.tvText);
				tvText.setText(SubwayDataStore.toSpanned(getApplicationContext(), strText));
				
				String toiletText;
				TextView tvTopIcon1 = (TextView) findViewById(R.id.tvTopIcon1);
				if (xlater.isEnglish()) {
					tvTopIcon1.setText(Html.fromHtml("Departure time : <b><font color=#9891FF>" + formatTime(departureTime) + "</font></b><br>Remain time to arrive : <b><font color=#9891FF>" + formatMinutes(nRemain) + "</font></b><br>Expected arrival time : <b><font color=#9891FF>" + formatTime(expectTime) + "</font></b>"));
					toiletText = "Station that has WC inside of it : <br><b><font color=#9891FF>";
				} else {
					tvTopIcon1.setText(SubwayDataStore.toSpanned(getApplicationContext(), "출발 시간 : <b><font color=#9891FF>" + formatTime(departureTime) + "</font></b><br>도착까지 남은 시간 : <b><font color=#9891FF>" + formatMinutes(nRemain) + "</font></b><br>도착 예상 시간 : <b><font color=#9891FF>" + formatTime(expectTime) + "</font></b>"));
					toiletText = "화장실이 내부에 있는 가까운 역 : <br><b><font color=#9891FF>";
				}
				String departureText = formatTime(departureTime);
				String remainText = formatMinutes(nRemain);
				String arrivalText = formatTime(expectTime);
				
				LinearLayout lyTop1 = (LinearLayout) findViewById(R.id.lyTop1);
				LinearLayout lyTop2 = (LinearLayout) findViewById(R.id.lyTop2);
				LinearLayout lyTop3 = (LinearLayout) findViewById(R.id.lyTop3);
				TextView tvSum = (TextView) findViewById(R.id.tvSum);
				LinearLayout lyNextPreTrain = (LinearLayout) findViewById(R.id.lyNextPreTrain);
				
				// enabledDays[0] holds the collapsed state of the top summary panel, toggled by
				// tapping lyRowMain.
				if (enabledDays[0])
				{
					lyTop1.setVisibility(View.GONE);
					lyTop2.setVisibility(View.GONE);
					lyTop3.setVisibility(View.GONE);
					tvSum.setVisibility(View.GONE);
					lyNextPreTrain.setVisibility(View.GONE);
				}
				else
				{
					lyTop1.setVisibility(View.VISIBLE);
					lyTop2.setVisibility(View.VISIBLE);
					lyTop3.setVisibility(View.VISIBLE);
					tvSum.setVisibility(View.VISIBLE);
					lyNextPreTrain.setVisibility(View.VISIBLE);
				}
				
				LinearLayout lyRowMain = (LinearLayout) findViewById(R.id.lyRowMain);
				lyRowMain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LinearLayout lyTop1 = (LinearLayout) findViewById(R.id.lyTop1);
						LinearLayout lyTop2 = (LinearLayout) findViewById(R.id.lyTop2);
						LinearLayout lyTop3 = (LinearLayout) findViewById(R.id.lyTop3);
						TextView tvSum = (TextView) findViewById(R.id.tvSum);
						ImageView ivPlueTop = (ImageView) findViewById(R.id.ivPlueTop);
						LinearLayout lyNextPreTrain = (LinearLayout) findViewById(R.id.lyNextPreTrain);
						
						if (enabledDays[0])
						{
							enabledDays[0] = false;

							lyTop1.setVisibility(View.VISIBLE);
							lyTop2.setVisibility(View.VISIBLE);
							lyTop3.setVisibility(View.VISIBLE);
							tvSum.setVisibility(View.VISIBLE);
							ivPlueTop.setImageResource(R.drawable.minus);
							lyNextPreTrain.setVisibility(View.VISIBLE);
						}
						else
						{
							enabledDays[0] = true;
							lyTop1.setVisibility(View.GONE);
							lyTop2.setVisibility(View.GONE);
							lyTop3.setVisibility(View.GONE);
							tvSum.setVisibility(View.GONE);
							ivPlueTop.setImageResource(R.drawable.plus);
							lyNextPreTrain.setVisibility(View.GONE);
						}
					}
				});
				
				if (xlater.isEnglish()) {
					tvText = (TextView) findViewById(R.id.tvSumBottomLeft);
					tvText.setText(SubwayDataStore.toSpanned(getApplicationContext(), "Total <b><font color=#9891FF>" + String.format("%d", routeInfo.db.stations.size() - 1) + "</font></b> stations"));
					tvText = (TextView) findViewById(R.id.tvSumBottomRight);
					tvText.setText(SubwayDataStore.toSpanned(getApplicationContext(), "<b><font color=#9891FF>" + String.format("%d", routeInfo.db.transferCount) + "</font></b> transfer stations"));
				} else {
					tvText = (TextView) findViewById(R.id.tvSumBottomLeft);
					tvText.setText(SubwayDataStore.toSpanned(getApplicationContext(), "총 <b><font color=#9891FF>" + String.format("%d", routeInfo.db.stations.size() - 1) + "</font></b>개역 지남"));
					tvText = (TextView) findViewById(R.id.tvSumBottomRight);
					tvText.setText(SubwayDataStore.toSpanned(getApplicationContext(), "<b><font color=#9891FF>" + String.format("%d", routeInfo.db.transferCount) + "</font></b>개의 환승역"));
				}

				// 화장실이 내부에 있는 가까운 역
				boolean bOK = false;
				if (routeInfo.hasInnerToilet(currentStation)) {
					if (xlater.isEnglish()) {
						toiletText += xlater.translate(currentStation);
					} else {
						toiletText += currentStation;
					}
					bOK = true;
				}

				// Besides the current station, the nearest station with an inner toilet is
				// searched toward the next station on that station's line.
				String toiletStation = routeInfo.findToiletStation(currentStation, routeInfo.getNextStation(currentStation), routeInfo.getLineId(routeInfo.getNextStation(currentStation)));
				if (toiletStation.length() > 0) {
					if (bOK) {
						toiletText += ", ";
					}
					if (xlater.isEnglish()) {
						toiletText += xlater.translate(toiletStation);
					} else {
						toiletText += toiletStation;
					}
				}

				// "No information" appears only when neither the current station nor a nearby
				// station qualifies.
				if (!bOK && toiletStation.length() <= 0)
				{	
					if (xlater.isEnglish()) {
						toiletText += "No infomation";
					} else {
						toiletText += "정보 없음";
					}
				}

				toiletText += "</font></b>";
				
				TextView tvTopIcon2 = (TextView) findViewById(R.id.tvTopIcon2);
				tvTopIcon2.setText(SubwayDataStore.toSpanned(getApplicationContext(), toiletText));

				// 반대편으로 환승 가능한 가까운 역
				String oppositeText;
				if (xlater.isEnglish()) {
					oppositeText = "Available station to change opposit way : <br><b><font color=#9891FF>";
				} else {
					oppositeText = "반대편으로 환승 가능한 가까운 역 : <br><b><font color=#9891FF>";
				}
				
				bOK = false;
				if (routeInfo.canChangeDirection(currentStation)) {
					if (xlater.isEnglish()) {
						oppositeText += xlater.translate(currentStation);
					} else {
						oppositeText += currentStation;
					}
					bOK = true;
				}
				
				// Like the toilet search, this looks from the current station toward the next one
				// for the nearest station where the opposite direction can be boarded.
				String turnStation = routeInfo.findTurnStation(currentStation, routeInfo.getNextStation(currentStation), routeInfo.getLineId(routeInfo.getNextStation(currentStation)));
				
				if (turnStation.length() > 0) {
					if (bOK) {
						oppositeText += ", ";
					}
					if (xlater.isEnglish()) {
						oppositeText += xlater.translate(turnStation);
					} else {
						oppositeText += turnStation;
					}
				}

				if (!bOK && turnStation.length() <= 0)
				{	
					if (xlater.isEnglish()) {
						oppositeText += "No infomation";
					} else {
						oppositeText += "정보 없음";
					}
				}
				
				oppositeText += "</font></b>";
				
				TextView tvTopIcon3 = (TextView) findViewById(R.id.tvTopIcon3);
				tvTopIcon3.setText(SubwayDataStore.toSpanned(getApplicationContext(), oppositeText));

				String lastTrainText;
				// expectedHour stays -1 until the last-train times are known. A single background
				// thread computes them, and the text shows "searching" in the meantime. The
				// lastTrainThread null check keeps rebuilds from starting a second thread.
				if (expectedHour == -1) {
					if (lastTrainThread == null) {
						lastTrainThread = new Thread() {
							@Override
							public void run() {
								// Runs on a worker thread and holds the routeInfo lock while the
								// timetables are read. The result reaches the UI only through the
								// handler message "lasttraintime".
								synchronized (routeInfo) {
									Calendar calendar2 = Calendar.getInstance();
									int dayOfWeek2 = calendar2.get(Calendar.DAY_OF_WEEK);
									
									// Tuesday stands for weekdays, and Sunday for holidays.
									calendar2.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
									expectedHour = findLastArrivalMinutes(routeInfo, appContext, calendar2);

									calendar2.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
									lastTrainSaturday = findLastArrivalMinutes(routeInfo, appContext, calendar2);

									calendar2.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
									lastTrainHoliday = findLastArrivalMinutes(routeInfo, appContext, calendar2);

									calendar2.set(Calendar.DAY_OF_WEEK, dayOfWeek2);
									
									Message msg = handler.obtainMessage();
									Bundle b = new Bundle();
									b.putBoolean("lasttraintime", true);
									msg.setData(b);
									handler.sendMessage(msg);
								}
				
								super.run();
							}
						};
						lastTrainThread.start();
					}

					if (xlater.isEnglish()) {
						lastTrainText = "Last train time : <b><font color=#9891FF>Searching</fond></b>";
					} else {
						lastTrainText = "막차시간 : <b><font color=#9891FF>검색중</fond></b>";
					}
				} else if (xlater.isEnglish()) {
					lastTrainText = "Last train time : <b><font color=#9891FF>" + formatTime(expectedHour) + "(Day), " + formatTime(lastTrainSaturday) + "(Sat), " + formatTime(lastTrainHoliday) + "(Week)</fond></b>";
				} else {
					lastTrainText = "막차시간 : <b><font color=#9891FF>" + formatTime(expectedHour) + "(평일), " + formatTime(lastTrainSaturday) + "(토요일), " + formatTime(lastTrainHoliday) + "(휴일)</fond></b>";
				}
				
				// When any intermediate arrival time was recorded, the method returns that first
				// arrival instead of the final expectTime.
				if (nPreviousArrivalTime != -1) {
					expectTime = nPreviousArrivalTime;
				}

				tvLastTrain.setText(SubwayDataStore.toSpanned(getApplicationContext(), lastTrainText));

				ImageView ivSeeMap = (ImageView) findViewById(R.id.ivSeeMap);
				ivSeeMap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences settings = getSharedPreferences( "savedata", 0);
						
						WayInfoActivity.this.startStation2 = settings.getString("startstation", "");
						WayInfoActivity.this.destStation = settings.getString("deststation", "");
						WayInfoActivity.this.shortRoute = settings.getBoolean("bshort", false);
						WayInfoActivity.this.transferStation = settings.getString("setastranstation", "");

						Intent intent = new Intent(WayInfoActivity.this, SeeSubwayMap.class);
						intent.putExtra("quickset", true);
						intent.putExtra("adjustway", true);
						intent.putExtra("bStartFromDetailView", true);
						startActivity(intent);
					}
				});
				
				// In favourite mode the map shortcut is hidden.
				if(favoriteMode) {
					ivSeeMap.setVisibility(View.GONE);
				}
				
				ImageView ivUpdateTimeTable = (ImageView) findViewById(R.id.ivUpdateTimeTable);
				ivUpdateTimeTable.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showUpdateDialog();
					}
				});
				
				ImageButton ibReflash = (ImageButton) findViewById(R.id.ibReflash);
				ibReflash.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The same launch as the current-station button, including the
						// favourite-mode station list.
						Intent intent = new Intent(getApplicationContext(), SelectedCurrentStation.class);
						if(favoriteMode) {
							intent.putExtra("isset", false);
							intent.putExtra("blist", true);
							intent.putExtra("listsize", routeInfo.db.stations.size());
							MySubwayWidgetProvider.backupRoutes = routeInfo;
							for(int i=0; i<routeInfo.db.stations.size(); i++) {
								intent.putExtra("list" + i, routeInfo.db.stations.get(i));
							}
						}
						startActivityForResult(intent, 1);
					}
				});
				
				// 도착역
				DetailRowView2 rowInfo4 = new DetailRowView2(getApplicationContext());
				rowInfo4.setRightTextColor(alarmStore.getLineColor(destLine));
				rowInfo4.setTitleAndArrivalLink(this, SubwayDataStore.toSpanned(getApplicationContext(), "<u>" + destName + "</u>"));
				rowInfo4.setStartSubwayLineIcon(destLine);
				rowInfo4.setDoorDirection(destSide);
				
				rowInfo4.getTitleTextView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						SharedPreferences settings = getSharedPreferences( "savedata", 0);
						
						WayInfoActivity.this.startStation2 = startStation;
						WayInfoActivity.this.destStation = destStation2;
						WayInfoActivity.this.shortRoute = settings.getBoolean("bshort", false);
						WayInfoActivity.this.transferStation = settings.getString("setastranstation", "");
						
						Intent intent = new Intent(WayInfoActivity.this, HomeStationFindActivity.class);
						intent.putExtra("isstartstation", 1);
						startActivityForResult(intent, 6);
						isFinished = true;
					}
				});

                addFullWidthView(lyMain, rowInfo4);

				// The arrival row's collapse index follows all transfer rows, so it shifts when
				// the number of transfers changes.
				final int thisRowCount3 = this.count++;
				final StationViewHolder svh3 = new StationViewHolder();
				svh3.container = rowInfo4.getSimpleInfoLayout();
				svh3.icon = rowInfo4.getPlusImage();

				DetailRowView rowInfo5;
				if(strOpenPart.length() > 0) {
					rowInfo5 = new DetailRowView(getApplicationContext());
					rowInfo5.hideLeftIcon();
					rowInfo5.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), strOpenPart));
					addFullWidthView(lyMain, rowInfo5);
					svh3.rows.add(rowInfo5);
				}

				if(destArrivalText.length() > 0) {
					rowInfo5 = new DetailRowView(getApplicationContext());
					rowInfo5.setLeftIcon(R.drawable.detailicon1);
					rowInfo5.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), destArrivalText));
					addFullWidthView(lyMain, rowInfo5);
					svh3.rows.add(rowInfo5);
					
					rowInfo4.setSimpleStartTime(parseHtmlValue(destArrivalText));
				}
				// The arrival row shows no end line icon, because no line is taken after it.
				rowInfo4.markAsArrival();
				rowInfo4.hideEndLineIcon();

				rowInfo5 = new DetailRowView(getApplicationContext());
				rowInfo5.setLeftIcon(R.drawable.detailicon6);
				if (xlater.isEnglish()) {
					rowInfo5.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), "<u>View subway homepage</u>"));
				} else {
					rowInfo5.setRightText(SubwayDataStore.toSpanned(getApplicationContext(), "<u>지하철 모바일 홈페이지 보기</u>"));
				}
				rowInfo5.setRightTextColor(Color.WHITE);
				rowInfo5.setOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The arrival row's link uses the display name, which is translated in
						// English mode, and the final line name.
						String url = new SubwayDataStore().lookupRealtimeCode(appContext, destName, destLine);
						if (url.length() > 0){
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							appContext.startActivity(intent);
						} else {
							Toast.makeText(appContext, getString(R.string.can_not_find_infomation), Toast.LENGTH_SHORT).show();
						}
					}
				});
				addFullWidthView(lyMain, rowInfo5);
				svh3.rows.add(rowInfo5);
				
				rowInfo5 = new DetailRowView(getApplicationContext());
				rowInfo5.hideLeftIcon();
				rowInfo5.setRightText("");
				addFullWidthView(lyMain, rowInfo5);
				svh3.rows.add(rowInfo5);
				
				if (enabledDays[thisRowCount3])
				{
					for(int i=0; i<svh3.rows.size(); i++) {
						svh3.rows.get(i).setVisibility(View.GONE);
					}
					svh3.container.setVisibility(View.VISIBLE);
					svh3.icon.setImageResource(R.drawable.plus);
				}
				else
				{
					for(int i=0; i<svh3.rows.size(); i++) {
						svh3.rows.get(i).setVisibility(View.VISIBLE);
					}
					svh3.container.setVisibility(View.GONE);
					svh3.icon.setImageResource(R.drawable.minus);
				}				
				
				rowInfo4.getTitleBarLayout().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The same guard as the departure row: a click that follows opening the
						// station finder does not toggle the row.
						if(isFinished) {
							isFinished = false;
						} else if (enabledDays[thisRowCount3])
						{
							enabledDays[thisRowCount3] = false;

							for(int i=0; i<svh3.rows.size(); i++) {
								svh3.rows.get(i).setVisibility(View.VISIBLE);
							}
							svh3.container.setVisibility(View.GONE);
							svh3.icon.setImageResource(R.drawable.minus);
						}
						else
						{
							enabledDays[thisRowCount3] = true;
							for(int i=0; i<svh3.rows.size(); i++) {
								svh3.rows.get(i).setVisibility(View.GONE);
							}
							svh3.container.setVisibility(View.VISIBLE);
							svh3.icon.setImageResource(R.drawable.plus);
						}
					}
				});

				rowInfo4.getTitleBarLayout().setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						SharedPreferences settings = getSharedPreferences( "savedata", 0);
						
						WayInfoActivity.this.startStation2 = startStation;
						WayInfoActivity.this.destStation = destStation2;
						WayInfoActivity.this.shortRoute = settings.getBoolean("bshort", false);
						WayInfoActivity.this.transferStation = settings.getString("setastranstation", "");
						
						Intent intent = new Intent(WayInfoActivity.this, HomeStationFindActivity.class);
						intent.putExtra("isstartstation", 1);
						startActivityForResult(intent, 6);
						isFinished = true;
						return false;
					}
				});

				// 막차 시간은 나중에 채운다.
				errorMessage = String.format(errorMessage, departureText, remainText, arrivalText, "%s");
				
				calendar.set(Calendar.DAY_OF_WEEK, oldDayOfWeek);
				
				Button btPreTrain = (Button) findViewById(R.id.btPreTrain);
				Button btNextTrain = (Button) findViewById(R.id.btNextTrain);
				btPreTrain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stepping trains starts from the picked alarm time, or from the clock
						// time saved at build time when none was picked. index is minutes since
						// midnight. For example, 515 becomes alarmHour 8 and alarmMinute 35.
						if (alarmHour == -1 || alarmMinute == -1) {
							alarmHour = currentHour;
							alarmMinute = currentMinute;
						}
						
						String directionId = routeInfo.getLineId(startStation);
						int trainDirection = routeInfo.findDirection(appContext, routeInfo.db.stations.get(routeInfo.db.stations.size() - 1), routeInfo.db.stations.get(routeInfo.db.stations.size() - 2), directionId);
						SubwayData.LineInfo lineCode = routeInfo.getPrevTrain(getApplicationContext(), stationName, WayInfoActivity.this.direction, trainDirection, alarmHour * 60 + alarmMinute, Calendar.getInstance());
						
						alarmHour = lineCode.index / 60;
						alarmMinute = lineCode.index % 60;
						
						setTitleText(getString(R.string.loading_wait_a_minutes));
			    		LinearLayout lyLoading = (LinearLayout) findViewById(R.id.lyLoading);
			    		lyLoading.setVisibility(View.VISIBLE);
						// The rebuild is requested through the handler message "starttime" 200 ms
						// later, after the loading layout has been made visible. The one-shot
						// timer cancels itself.
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								timer.cancel();
								Message msg = handler.obtainMessage();
								Bundle b = new Bundle();
								b.putBoolean("starttime", true);
								msg.setData(b);
								handler.sendMessage(msg);
							}
						}, 200L);
					}
				});
				btNextTrain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alarmHour == -1 || alarmMinute == -1) {
							alarmHour = currentHour;
							alarmMinute = currentMinute;
						}
						
						String directionId = routeInfo.getLineId(startStation);
						int trainDirection = routeInfo.findDirection(appContext, routeInfo.db.stations.get(routeInfo.db.stations.size() - 1), routeInfo.db.stations.get(routeInfo.db.stations.size() - 2), directionId);
						SubwayData.LineCode lineCode = routeInfo.getNextTrain(getApplicationContext(), stationName, WayInfoActivity.this.direction, trainDirection, alarmHour * 60 + alarmMinute, Calendar.getInstance());
						
						alarmHour = lineCode.index / 60;
						alarmMinute = lineCode.index % 60;
						
						setTitleText(getString(R.string.loading_wait_a_minutes));
			    		LinearLayout lyLoading = (LinearLayout) findViewById(R.id.lyLoading);
			    		lyLoading.setVisibility(View.VISIBLE);
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								timer.cancel();
								Message msg = handler.obtainMessage();
								Bundle b = new Bundle();
								b.putBoolean("starttime", true);
								msg.setData(b);
								handler.sendMessage(msg);
							}
						}, 200L);
					}
				});
				
				CheckBox chAutoUpdate = (CheckBox) findViewById(R.id.chAutoUpdate);
				// The checkbox reflects the stored auto-update setting and writes every change
				// straight back to it.
				chAutoUpdate.setChecked(alarmStore.isAutoUpdate(getApplicationContext()));
				
				chAutoUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						alarmStore.setAutoUpdate(getApplicationContext(), isChecked);
					}
				});
				
				return expectTime;
			}
			
			calendar.set(Calendar.DAY_OF_WEEK, oldDayOfWeek);
		} else {
			calendar.set(Calendar.DAY_OF_WEEK, oldDayOfWeek);
		}

		return result;		
	}

}
