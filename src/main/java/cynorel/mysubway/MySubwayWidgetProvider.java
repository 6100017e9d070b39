/*
 * Drives a home-screen subway widget. The provider redraws parts of one widget layout. The nested
 * UpdateService runs a worker thread that picks the route, estimates the next and last train, and
 * tells the provider what to show. Data flows through broadcasts: the worker and the menu handlers
 * send intents carrying the provider's own action strings and extras such as szMsg and
 * nArriveTime1, and onReceive turns each one into a RemoteViews update for widgetComponent. Both
 * halves share state through the static fields, which the worker thread, the screen receiver and
 * the broadcast callbacks all read and write. These include the start, destination and current
 * station, the cached texts, and flags such as forceUpdate. Start-up order matters: onUpdate or
 * restoreRouteState starts the service with timerAction, onStart creates a worker only when no
 * earlier one is alive, and the worker loops until the stored active flag is off and keepAlive is
 * false.
 */
package cynorel.mysubway;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import cynorel.mysubway.database.HistoryDb2;
import cynorel.mysubway.database.RouteFavoriteDb;
import cynorel.mysubway.model.Route;
import cynorel.mysubway.model.StationInfo;
import cynorel.mysubway.route.RouteFinder;
import cynorel.mysubway.station.StationNameTranslator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every field is static because Android creates a new provider instance for each broadcast it
 * delivers. The statics are the only state that survives between onReceive calls and that
 * UpdateService and its worker thread can reach. Instance members such as languageHelper live for
 * one broadcast only.
 */
public class MySubwayWidgetProvider extends AppWidgetProvider {
	/**
	 * Set to the latest UpdateService instance each time onStart runs.
	 */
	private static UpdateService updateService = null;
	/**
	 * Intent last used to start UpdateService with timerAction; it is rebuilt every time it is
	 * sent.
	 */
	private static Intent serviceIntent = null;
    /**
     * ComponentName returned by the last startService call. actionDim and actionOff build their
     * stop intent from it, so an earlier start in the same process must have set it for the stop
     * to name the service.
     */
    private static ComponentName serviceComponent = null;
	/**
	 * Actions handled by UpdateService.onStart. The arrow actions page the menu by four entries,
	 * the four icon actions open entry pageIndex plus one to four, and mapAction and wayInfoAction
	 * open menu entries 3 and 4 directly.
	 */
	static public String prevIconAction = "cynorel.MySubway.Widget.Pre.Icon";
	static public String nextIconAction = "cynorel.MySubway.Widget.Next.Icon";
	static public String icon1Action = "cynorel.MySubway.Widget.Icon1";
	static public String icon2Action = "cynorel.MySubway.Widget.Icon2";
	static public String icon3Action = "cynorel.MySubway.Widget.Icon3";
	static public String icon4Action = "cynorel.MySubway.Widget.Icon4";
	static public String mapAction = "cynorel.MySubway.see.subway.map";
	static public String wayInfoAction = "cynorel.MySubway.see.wayinfo";
	/**
	 * lastTrainAction is the action of the last-train reminder, which the service schedules
	 * through AlarmManager and handles in onStart. vibAlarmAction vibrates once per delivery until
	 * vibCount passes 20.
	 */
	static public String lastTrainAction = "cynorel.MySubway.alarm.lasttrain";
	static public String vibAlarmAction = "cynorel.MySubway.vib.alarm";
	/**
	 * Last coordinates that startGpsWatch took before looking up the nearest station.
	 */
	static double lastLatitude = 0;
	static double lastLongitude = 0;
	static float gpsAccuracy = 0;
	static boolean firstRun = true;
	/**
	 * Forces a full route recalculation on the next worker pass. It is set by a new day, a changed
	 * transfer station or a new start found by location, and the worker clears it after
	 * recomputing.
	 */
	static public boolean forceUpdate = false;
	static public boolean routeChanged = false;
	/**
	 * The route the worker shows. startStation and destStation select the route; currentStation is
	 * the station whose next train and door side are displayed. Menu actions, the location lookup,
	 * scheduled trips and the worker itself all write them.
	 */
	static public String startStation = "";
	static public String destStation="";
	static public String currentStation="";
	/**
	 * Pair for which the route was last computed. Any difference from startStation or destStation
	 * triggers a recompute, so setting both to empty forces one.
	 */
	static String prevStartStation = "";
	static String prevDestStation = "";
	/**
	 * Station last displayed by the worker. A change counts like a new minute and refreshes the
	 * countdown text.
	 */
	static String lastCurrentStation = "";
	/**
	 * Value of the setastranstation preference at the last recompute; when it differs, forceUpdate
	 * is set.
	 */
	static String lastTransferSetting = "";
	/**
	 * Minute of the hour at the last pass; when it differs, the countdown is refreshed.
	 */
	static int lastMinute = 0;
	/**
	 * True while a scheduled trip overrides the route. savedStartStation and savedDestStation hold
	 * the user's own pair so it can be put back once no schedule entry matches.
	 */
	static boolean togoActive = false;
	static String savedStartStation = "";
	static String savedDestStation = "";
	/**
	 * Actions the service broadcasts to the provider. onReceive maps each one to a partial widget
	 * redraw, or to starting or stopping the service.
	 */
	static public String actionNameUpdate = "ACTION_WIDGET_RECEIVER_NAME_UPDATE";
	static public String actionTimeUpdate = "ACTION_WIDGET_RECEIVER_TIME_UPDATE";
	static public String actionInfoUpdate = "ACTION_WIDGET_RECEIVER_INFO_UPDATE";
	static public String actionDim = "ACTION_WIDGET_RECEIVER_DIM";
	static public String actionOff = "ACTION_WIDGET_RECEIVER_OFF";
	static public String actionActiveByActivity = "ACTION_WIDGET_RECEIVER_ACTIVE_BY_ACTIVITY";
	static public String actionActive = "ACTION_WIDGET_RECEIVER_ACTIVE";
	static public String actionDeactive = "ACTION_WIDGET_RECEIVER_DEACTIVE";
	static public String actionIconUpdate = "ACTION_WIDGET_ICON_UPDATE";
	static public String actionGpsStart = "ACTION_WIDGET_GPS_START";
	static public String actionToastMsg = "ACTION_WIDGET_TOAST_MSG";
	static public String actionPanelShow = "ACTION_WIDGET_PANEL_SHOW";
	/**
	 * Last texts shown for the station name, the remaining time and the transfer info. Full
	 * redraws in onUpdate, onConfigurationChanged and the worker build the layout from scratch and
	 * copy these texts in.
	 */
	static public String stationText = "";
	static public String remainTimeText = "";
	static public String transferText = "";
	/**
	 * Every partial update goes through this ComponentName, so all placed instances of the widget
	 * get the same views.
	 */
	final static ComponentName widgetComponent = new ComponentName("cynorel.mysubway",
			"cynorel.mysubway.MySubwayWidgetProvider");
	/**
	 * Shared route and timetable data; it is recreated whenever it is missing or hasRouteData
	 * reports false.
	 */
	static public SubwayData subwayData = null;
	/**
	 * Screen on/off receiver. It is non-null once registered, which keeps restoreRouteState from
	 * registering it a second time.
	 */
	static private BroadcastReceiver screenReceiver;
	/**
	 * onStart accepts reflashAction and ignores it. timerAction is the start action that launches
	 * the worker thread.
	 */
	static public String reflashAction = "reflash";
	static public String timerAction = "check_timer";
	
    /**
     * Minute of the day from computeLastTrainMinutes for the current pair. It is compared with
     * hour*60+minute, where hours after midnight count as 24, so values above 1440 mean after
     * midnight.
     */
    static public int travelMinutes = 0;
    /**
     * Day of month seen by the last worker pass. It starts at 0, which no real date has, so the
     * first pass sets forceUpdate.
     */
    static public int lastDay = 0;
    /**
     * Trip time along the path. While the path loop runs it is summed in seconds, because each use
     * divides transferMinutes + 30 by 60. After the loop it holds minutes: for example, 1850
     * seconds becomes (1850 + 30) / 60 = 31.
     */
    static public int transferMinutes = 0;
    /**
     * Transfer text the worker sends to tvTrainsferInfo; it is reset on each recompute and rebuilt
     * from the route info.
     */
    static private String transitText = "환승 정보 없음";
    /**
     * Last station on the path that isSpecialStation accepts. It is empty when the path has none,
     * and the interchange text is then skipped.
     */
    static private String interchangeStation = "";
    static private long [] vibPattern = new long[] {1000, 500};
    /**
     * Number of vibAlarmAction deliveries handled. Beyond 20, the repeating alarm in
     * vibAlarmIntent is cancelled instead of vibrating.
     */
    static public int vibCount = 0;
    static public PendingIntent vibAlarmIntent = null;
    /**
     * Partial wake lock taken when the last-train alarm fires, so the CPU stays awake while the
     * next alarm is scheduled and the popup opens.
     */
    static public PowerManager.WakeLock alarmWakeLock = null;
    /**
     * True while a scheduled trip entry matched on the last worker pass. onReceive uses it to pick
     * the station-name color, and the worker uses it to switch the countdown text to the time left
     * until the appointment.
     */
    static public boolean lastTrainOn = false;
    /**
     * Turns most of the debug logging on or off.
     */
    static public boolean debugMode = true;
    static public boolean alarmEnabled = false;
    static public SubwayData backupRoutes = null;
    /**
     * Set to now plus updateIntervalSec seconds (20 s, i.e. 20000 ms) each time a worker thread
     * starts.
     */
    static private long nextUpdateTime = -1;
    static private long updateIntervalSec = 20;
    /**
     * Keeps the worker looping even when the service is stored as inactive or the stored widget
     * count is zero or less.
     */
    static public boolean keepAlive = false;
    /**
     * Test clock. When testTimeEnabled is set, the worker uses testHour and testMinute instead of
     * the real time and advances them one minute per pass. It also replaces the stations with
     * testStart and testDest when those are non-empty.
     */
    static public boolean testTimeEnabled = false;
    static public int testHour = 23;
    static public int testMinute =30;
    static public String testStart="";
    static public String testDest="";
    /**
     * Milliseconds the worker sleeps between passes. The screen receiver sets 5000 while the
     * screen is on and 10000 while it is off.
     */
    static public int refreshDelay = 5000;
    /**
     * broadcastArrival stores its two times in arriveTime2 and arriveTime3.
     */
    static public int arriveTime1 = -1;
    static public int arriveTime2 = -1;
    static public int arriveTime3 = -1;
    /**
     * One menu entry: a drawable resource id and a label. It is an inner class, so entries must be
     * created from a provider instance, as onReceive does.
     */
    public class LineDetail {
    	public int icon = 0;
    	public String label = "";
    }
    /**
     * Sixteen entries, built once per process in onReceive. Entry i (0-based) is opened by
     * handleMenuAction(i + 1), and the visible page starts at UpdateService.pageIndex.
     */
    public static ArrayList<LineDetail> menuItems = null;
    /**
     * Toast request state. It is set to 1 when a location refresh is requested. The worker turns 2
     * and 3 into a toast about foundStationName, and both actionToastMsg and the worker reset it
     * to 0.
     */
    static public int pendingToastMode = 0;
    static public String foundStationName = "";
    /**
     * Per-instance translator, created lazily in onReceive and in updateTrainImages.
     */
    private StationNameTranslator languageHelper = null;
    /**
     * Target time of the last-train alarm, and the AlarmManager used to set and cancel it.
     */
    static private Date alarmDate = null;
    static private AlarmManager alarmManager = null;
    static public boolean showTrainCount = true;
    /**
     * When true, station names are sent as HTML with per-line font colors, and the plain text
     * color is not applied.
     */
    static public boolean htmlMode = false;
    static public boolean showPanel = false;
    static public boolean screenOn = true;
    /**
     * Seconds of the arrival animation. It is set to 60 when an arrival time of exactly 10 is
     * reported, then lowered by 10 on each later time update that is not 10. While it is positive,
     * time updates show an arrival message and the train images move to the station.
     */
    static public int countdownSeconds = 0;
    /**
     * False while the screen is off; the worker then only sleeps and skips the pass.
     */
    static public boolean screenOnFlag = true;
    /**
     * Location helper created once per process, on the first actionGpsStart or onUpdate, with
     * requestUpdates(3600 * 1000, 500).
     */
    static public LocationFinder gpsController = null;
    
	/**
	 * Reloads the saved route from the savedata preferences into the static fields and points
	 * subwayData at it when both stations are set. It then starts UpdateService with timerAction
	 * and registers the screen receiver once per process. It is called from UpdateService.onCreate
	 * and when the last-train alarm finds no usable route data.
	 */
	public static void restoreRouteState(Context ctx) {
		if(subwayData==null) subwayData = new SubwayData(ctx);
		SharedPreferences prefs = ctx.getSharedPreferences("savedata",
				Context.MODE_PRIVATE);
		startStation = prefs.getString("startstation", "");
		// The display restarts at the departure station.
		currentStation = startStation;
		destStation = prefs.getString("deststation", "");
		// If either station is missing, subwayData keeps its previous route, and the worker waits
		// in 5 s steps until both are set.
		if(startStation.length() >0 && destStation.length()>0)
		{
			subwayData.setStartStation(ctx, startStation);
			subwayData.setEndStation(ctx, destStation);				
		}
		// serviceComponent is kept so that later stop requests can name the running service.
		serviceIntent = new Intent(ctx, UpdateService.class);
   		serviceIntent.setAction(timerAction);
        serviceComponent = ctx.startService(serviceIntent);

		// This receiver only adjusts screenOnFlag and refreshDelay; the worker loop idles while
		// screenOnFlag is false. It is built and registered once per process.
		if(screenReceiver != null)
			return;
		screenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
				{ 
					Log.d("jsptest", "ACTION_SCREEN_ON");
					screenOnFlag = true;
					refreshDelay = 5000;
				}					
				else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
				{ 
					Log.d("jsptest", "ACTION_SCREEN_OFF");					
					screenOnFlag = false;
					refreshDelay = 10000;
				}					
			}
		};
		// Screen on/off broadcasts reach only receivers registered at run time. Registering on the
		// application context keeps the registration alive after the short-lived caller is gone.
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		ctx.getApplicationContext().registerReceiver(screenReceiver, screenFilter);
	}
	/**
	 * Redraws the four menu slots for the page that starts at UpdateService.pageIndex. Slots past
	 * the end of menuItems stay null and bindMenuIcons hides them; with 16 entries and pageIndex
	 * 12, entries 12 to 15 fill all four slots. menuItems must already exist. That holds for calls
	 * from onReceive and from onUpdate, because onReceive builds the list before passing standard
	 * broadcasts to super.onReceive.
	 */
	public void refreshWidget(Context ctx) {
		if (ctx == null)
			return;
		
		RemoteViews updateViews = new RemoteViews(ctx.getPackageName(), R.layout.main);
		// 현재 페이지의 메뉴 아이콘 4개
		LineDetail menu1 = null;
		LineDetail menu2 = null;
		LineDetail menu3 = null;
		LineDetail menu4 = null;
		
		if(menuItems.size() > UpdateService.pageIndex)
		{
			menu1 = menuItems.get(UpdateService.pageIndex);
		}
		if(menuItems.size() > UpdateService.pageIndex + 1)
		{
			menu2 = menuItems.get(UpdateService.pageIndex + 1);
		}
		if(menuItems.size() > UpdateService.pageIndex + 2)
		{
			menu3 = menuItems.get(UpdateService.pageIndex + 2);
		}
		if(menuItems.size() > UpdateService.pageIndex + 3)
		{
			menu4 = menuItems.get(UpdateService.pageIndex + 3);
		}
		bindMenuIcons(updateViews, menu1, menu2, menu3, menu4);
		  AppWidgetManager.getInstance(ctx)
	       .updateAppWidget(widgetComponent, updateViews);
	}
	/**
	 * Places up to two train images on a two-segment track. The segment from the current station
	 * to the next one has twelve slots, and the segment beyond it has another twelve. Each arrival
	 * time is scaled into a slot from 0 to 23 by that segment's travel time. Times that are zero,
	 * negative or beyond both segments leave the images hidden. Any exception is swallowed, and
	 * this update is then not pushed.
	 */
	public void updateTrainImages(Context ctx, int arriveTime1, int arriveTime2)
	{
		if(ctx==null)
			return;
		try{
			// 두 역간의 운행간격 및 현재역에서 다음역의 2발열차 시간차만큼 이미지 위치를 결정함
			if(languageHelper ==null)
				languageHelper = new StationNameTranslator(ctx);
			// Labels: tvStation1 shows the neighbor from findNeighborStation, tvStation2 the
			// station from getNextStation, and tvStation3 the current station.
			String neighborStation = "";
			String reverseStation = subwayData.getNextStation(ctx, currentStation);
			neighborStation = subwayData.findNeighborStation(ctx, currentStation);
			/*
			 * arriveTime1 : 현재열차가 도착하기 까지의 초단위 시간
			 * arriveTime2 : 다음열차가 도착하기 까지의 초단위 시간
			 * */
			RemoteViews updateViews;
			updateViews = new RemoteViews(ctx.getPackageName(), R.layout.main);
			updateViews.setTextViewText(R.id.tvStation1, languageHelper.translateExpress(neighborStation));
			updateViews.setTextViewText(R.id.tvStation2, languageHelper.translateExpress(reverseStation));
			updateViews.setTextViewText(R.id.tvStation3, languageHelper.translateExpress(currentStation));			
			// 열차 이미지 전체 숨김
			updateViews.setViewVisibility(R.id.ivTrainImage1_1, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_2, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_3, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_4, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_5, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_6, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_7, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_8, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_9, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_10, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_11, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage1_12, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_1, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_2, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_3, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_4, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_5, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_6, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_7, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_8, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_9, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_10, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_11, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivTrainImage2_12, View.INVISIBLE);
			// 현재 역에서 다음 역으로 보내는 열차와, 다음역에서 현재역으로 들어오는 열차의 개수를 구함
			int trainNum1 = subwayData.travelTime(ctx, currentStation, reverseStation);
			int trainNum2 = subwayData.travelTime(ctx, reverseStation, neighborStation);
			
			// Arrival animation. While countdownSeconds is positive and the new first time is not
			// 10: the countdown drops by 10, the second image takes the reported first time, and
			// the first train is pinned at 1. That is slot 0, at the station, whenever trainNum1
			// is above 12. Starting from 60, six such updates bring it to 0. The parameters shadow
			// the static arriveTime fields, so only the local values change.
			if(countdownSeconds > 0){
				if(arriveTime1 == 10){
					countdownSeconds = 60;
				}
				else{
					countdownSeconds = countdownSeconds - 10;
					arriveTime2 = arriveTime1;
					arriveTime1 = 1;
				}			
			}			
			// A first time of exactly 10 restarts the 60-second arrival animation.
			if(arriveTime1 == 10){
				countdownSeconds = 60;
			}
			// 구간을 12칸씩 나누어 열차가 표시될 위치를 설정
			int pos1 = -1;
			int pos2 = -1;
			// First segment: slot = time / trainNum1 * 12, truncated. With trainNum1 = 120, a time
			// of 30 gives 3 and shows ivTrainImage2_9; a time of 120 gives 12, which is clamped to
			// 11.
			if(arriveTime1 > 0 && arriveTime1 <= trainNum1){
				// 상행열차가 표시될 위치를 결정
				pos1 = (int)(arriveTime1 * 1.0f / (trainNum1 * 1.0f) * 12.0f);							
				if(pos1 == 12){
					pos1 = 11;
				}				
			}
	        else if(arriveTime1 > 0 && arriveTime1 > trainNum1 && arriveTime1 <= trainNum1 + trainNum2){
                // 하행열차가 표시될 위치를 결정
	        	pos1 = (int)((arriveTime1 - trainNum1 * 1.0f) / (trainNum2 * 1.0f) * 12.0f) + 12;
	        	if(pos1 == 24){
	        		pos1 = 23;
	        	}	        		
	        }
			// Same mapping for the second train.
			if(arriveTime2 > 0 && arriveTime2 <= trainNum1){
				// 상행열차가 표시될 위치를 결정				
				pos2 = (int)(arriveTime2 * 1.0f / (trainNum1 * 1.0f) * 12.0f);
				if(pos2 == 12){
					pos2 = 11;
				}
			}
	        else if(arriveTime2 > 0 && arriveTime2 > trainNum1 && arriveTime2 <= trainNum1 + trainNum2){ 
                // 하행열차가 표시될 위치를 결정
	        	pos2 = (int)((arriveTime2 - trainNum1 * 1.0f) / (trainNum2 * 1.0f) * 12.0f) + 12;
	        	if(pos2 == 24){
	        		pos2 = 23;
	        	}
	        		
	        }			
			// Slots map to images in reverse order: 0 to 11 light ivTrainImage2_12 down to 2_1,
			// and 12 to 23 light ivTrainImage1_12 down to 1_1. Slot -1 matches no case. If both
			// trains land in the same slot, only one image shows.
			switch(pos1){
			case 0:
				updateViews.setViewVisibility(R.id.ivTrainImage2_12, View.VISIBLE); break;
			case 1:
				updateViews.setViewVisibility(R.id.ivTrainImage2_11, View.VISIBLE); break;
			case 2:
				updateViews.setViewVisibility(R.id.ivTrainImage2_10, View.VISIBLE); break;
			case 3:
				updateViews.setViewVisibility(R.id.ivTrainImage2_9, View.VISIBLE); break;
			case 4:
				updateViews.setViewVisibility(R.id.ivTrainImage2_8, View.VISIBLE); break;
			case 5:
				updateViews.setViewVisibility(R.id.ivTrainImage2_7, View.VISIBLE); break;
			case 6:
				updateViews.setViewVisibility(R.id.ivTrainImage2_6, View.VISIBLE); break;
			case 7:
				updateViews.setViewVisibility(R.id.ivTrainImage2_5, View.VISIBLE); break;
			case 8:
				updateViews.setViewVisibility(R.id.ivTrainImage2_4, View.VISIBLE); break;
			case 9:
				updateViews.setViewVisibility(R.id.ivTrainImage2_3, View.VISIBLE); break;
			case 10:
				updateViews.setViewVisibility(R.id.ivTrainImage2_2, View.VISIBLE); break;
			case 11:
				updateViews.setViewVisibility(R.id.ivTrainImage2_1, View.VISIBLE); break;
			case 12:
				updateViews.setViewVisibility(R.id.ivTrainImage1_12, View.VISIBLE); break;
			case 13:
				updateViews.setViewVisibility(R.id.ivTrainImage1_11, View.VISIBLE); break;
			case 14:
				updateViews.setViewVisibility(R.id.ivTrainImage1_10, View.VISIBLE); break;
			case 15:
				updateViews.setViewVisibility(R.id.ivTrainImage1_9, View.VISIBLE); break;
			case 16:
				updateViews.setViewVisibility(R.id.ivTrainImage1_8, View.VISIBLE); break;
			case 17:
				updateViews.setViewVisibility(R.id.ivTrainImage1_7, View.VISIBLE); break;
			case 18:
				updateViews.setViewVisibility(R.id.ivTrainImage1_6, View.VISIBLE); break;
			case 19:
				updateViews.setViewVisibility(R.id.ivTrainImage1_5, View.VISIBLE); break;
			case 20:
				updateViews.setViewVisibility(R.id.ivTrainImage1_4, View.VISIBLE); break;
			case 21:
				updateViews.setViewVisibility(R.id.ivTrainImage1_3, View.VISIBLE); break;
			case 22:
				updateViews.setViewVisibility(R.id.ivTrainImage1_2, View.VISIBLE); break;
			case 23:
				updateViews.setViewVisibility(R.id.ivTrainImage1_1, View.VISIBLE); break;								
			}
			switch(pos2){
				case 0:
					updateViews.setViewVisibility(R.id.ivTrainImage2_12, View.VISIBLE); break;
				case 1:
					updateViews.setViewVisibility(R.id.ivTrainImage2_11, View.VISIBLE); break;
				case 2:
					updateViews.setViewVisibility(R.id.ivTrainImage2_10, View.VISIBLE); break;
				case 3:
					updateViews.setViewVisibility(R.id.ivTrainImage2_9, View.VISIBLE); break;
				case 4:
					updateViews.setViewVisibility(R.id.ivTrainImage2_8, View.VISIBLE); break;
				case 5:
					updateViews.setViewVisibility(R.id.ivTrainImage2_7, View.VISIBLE); break;
				case 6:
					updateViews.setViewVisibility(R.id.ivTrainImage2_6, View.VISIBLE); break;
				case 7:
					updateViews.setViewVisibility(R.id.ivTrainImage2_5, View.VISIBLE); break;
				case 8:
					updateViews.setViewVisibility(R.id.ivTrainImage2_4, View.VISIBLE); break;
				case 9:
					updateViews.setViewVisibility(R.id.ivTrainImage2_3, View.VISIBLE); break;
				case 10:
					updateViews.setViewVisibility(R.id.ivTrainImage2_2, View.VISIBLE); break;
				case 11:
					updateViews.setViewVisibility(R.id.ivTrainImage2_1, View.VISIBLE); break;
				case 12:
					updateViews.setViewVisibility(R.id.ivTrainImage1_12, View.VISIBLE); break;
				case 13:
					updateViews.setViewVisibility(R.id.ivTrainImage1_11, View.VISIBLE); break;
				case 14:
					updateViews.setViewVisibility(R.id.ivTrainImage1_10, View.VISIBLE); break;
				case 15:
					updateViews.setViewVisibility(R.id.ivTrainImage1_9, View.VISIBLE); break;
				case 16:
					updateViews.setViewVisibility(R.id.ivTrainImage1_8, View.VISIBLE); break;
				case 17:
					updateViews.setViewVisibility(R.id.ivTrainImage1_7, View.VISIBLE); break;
				case 18:
					updateViews.setViewVisibility(R.id.ivTrainImage1_6, View.VISIBLE); break;
				case 19:
					updateViews.setViewVisibility(R.id.ivTrainImage1_5, View.VISIBLE); break;
				case 20:
					updateViews.setViewVisibility(R.id.ivTrainImage1_4, View.VISIBLE); break;
				case 21:
					updateViews.setViewVisibility(R.id.ivTrainImage1_3, View.VISIBLE); break;
				case 22:
					updateViews.setViewVisibility(R.id.ivTrainImage1_2, View.VISIBLE); break;
				case 23:
					updateViews.setViewVisibility(R.id.ivTrainImage1_1, View.VISIBLE); break;								
				}
			
			AppWidgetManager.getInstance(ctx).updateAppWidget(widgetComponent, updateViews);			
		}
		catch(Exception e)
		{
		}
	}
	/**
	 * The text is cached before the null check, so a later full redraw shows it even when no
	 * context is available now.
	 */
	public void updateRemainTime(Context ctx, String msg)
	{
		remainTimeText = msg;
		if(ctx==null)
			return;
		RemoteViews updateViews = new RemoteViews(ctx.getPackageName(), R.layout.main);
		updateViews.setTextViewText(R.id.tvRemainTime, msg);
		AppWidgetManager.getInstance(ctx).updateAppWidget(widgetComponent, updateViews);
	}
	/**
	 * Shows the station-name text. For currentStation (not msg), it also sets the connection and
	 * toilet icons and the door-side indicator. In plain mode the text gets color clr; in HTML
	 * mode the markup carries its own colors. With bundefault set, msg is also passed to
	 * subwayData as the start station after the widget is updated.
	 */
	public void updateStationName(Context ctx, String msg, boolean bundefault, int clr)
	{
		stationText = msg;
		if(ctx==null)
			return;
		RemoteViews updateViews = new RemoteViews(ctx.getPackageName(), R.layout.main);
		if(htmlMode == false){
			updateViews.setTextViewText(R.id.tvStationName, msg);
		}
		else{
			updateViews.setTextViewText(R.id.tvStationName, Html.fromHtml(msg));
		}
		if(htmlMode == false)
		{
			updateViews.setTextColor(R.id.tvStationName, clr);
		}
		
		if(subwayData.hasConnection(currentStation))
		{
			updateViews.setViewVisibility(R.id.ivConnection, android.view.View.VISIBLE);
		}
		else
		{
			updateViews.setViewVisibility(R.id.ivConnection, android.view.View.GONE);
		}
		if(subwayData.hasToilet(currentStation))
		{
			updateViews.setViewVisibility(R.id.ivToilet, android.view.View.VISIBLE);
		}
		else
		{
			updateViews.setViewVisibility(R.id.ivToilet, android.view.View.GONE);
		}
		if(subwayData.db != null )
		{
			// The door side needs a computed path and a non-empty currentStation. The first path
			// position holding currentStation supplies the line for transferCode. Code 0 shows the
			// left door, 1 the right, 2 both, and any other code hides all three door views. If
			// the current station is not on the path, no door views are set in this update.
			if(subwayData.db.pathStations.size() > 0 && currentStation.length()>0 && subwayData.db.pathLines.size() > 0){
				for(int i=0; i<subwayData.db.pathStations.size(); ++i)
				{
					if(subwayData.db.pathStations.get(i) != null && currentStation != null && subwayData.db.pathStations.get(i).equals(currentStation))
					{
						int code = subwayData.transferCode(currentStation, subwayData.db.pathLines.get(i), ctx);
						if(code == 0)
						{
							updateViews.setViewVisibility(R.id.ivLeftDoor, View.VISIBLE);
							updateViews.setViewVisibility(R.id.ivRightDoor, View.INVISIBLE);
							updateViews.setViewVisibility(R.id.ivDoorDirection, View.VISIBLE);
							updateViews.setImageViewResource(R.id.ivDoorDirection, R.drawable.doorleft);
						}
						else if(code == 1)
						{
							updateViews.setViewVisibility(R.id.ivLeftDoor, View.INVISIBLE);
							updateViews.setViewVisibility(R.id.ivRightDoor, View.VISIBLE);
							updateViews.setViewVisibility(R.id.ivDoorDirection, View.VISIBLE);
							updateViews.setImageViewResource(R.id.ivDoorDirection, R.drawable.doorright);
						}
						else if(code == 2)
						{
							updateViews.setViewVisibility(R.id.ivLeftDoor, View.VISIBLE);
							updateViews.setViewVisibility(R.id.ivRightDoor, View.VISIBLE);
							updateViews.setViewVisibility(R.id.ivDoorDirection, View.VISIBLE);
							updateViews.setImageViewResource(R.id.ivDoorDirection, R.drawable.doorboth);
						}
						else
						{
							updateViews.setViewVisibility(R.id.ivLeftDoor, View.INVISIBLE);
							updateViews.setViewVisibility(R.id.ivRightDoor, View.INVISIBLE);
							updateViews.setViewVisibility(R.id.ivDoorDirection, View.INVISIBLE);
						}
						break;
					}
				}
			}
			else 
			{
				// This case is only logged: stations exist but their line list is empty.
				if(subwayData.db.pathLines.size()==0 && subwayData.db.pathStations.size() > 0)
				{					
					Log.d("jsptest", "length error");
				}
			}
		}		
		AppWidgetManager.getInstance(ctx).updateAppWidget(widgetComponent, updateViews);
		if(bundefault){
			subwayData.setStartStation(ctx, msg);
		}
	}
	/**
	 * Shows or hides the icon panel. Showing collapses the padding layout and uses main_back;
	 * hiding does the reverse and uses main_back2. Unlike the other redraw methods, it does not
	 * check ctx for null.
	 */
	public void showWidgetPanel(Context ctx, boolean bShow)
	{
		RemoteViews updateViews;
		if(bShow)
		{
			updateViews = new RemoteViews(ctx.getPackageName(), R.layout.main);
			updateViews.setViewVisibility(R.id.lyPanelPadding, View.GONE);
			updateViews.setViewVisibility(R.id.lyPanelContainer, View.VISIBLE);
			updateViews.setImageViewResource(R.id.ivWidgetBack, R.drawable.main_back);
			AppWidgetManager.getInstance(ctx).updateAppWidget(widgetComponent, updateViews);
		}
		else 
		{
			updateViews = new RemoteViews(ctx.getPackageName(), R.layout.main);
			updateViews.setViewVisibility(R.id.lyPanelPadding, View.VISIBLE);
			updateViews.setViewVisibility(R.id.lyPanelContainer, View.GONE);
			updateViews.setImageViewResource(R.id.ivWidgetBack, R.drawable.main_back2);
			AppWidgetManager.getInstance(ctx).updateAppWidget(widgetComponent, updateViews);
		}
	}
	/**
	 * Fills the four menu slots. A null entry makes its slot INVISIBLE rather than GONE, so the
	 * remaining slots keep their positions.
	 */
	public void bindMenuIcons(RemoteViews updateViews, LineDetail l1, LineDetail l2, LineDetail l3, LineDetail l4)
	{
		if(l1 != null)
		{
			updateViews.setViewVisibility(R.id.tvIcon1, android.view.View.VISIBLE);
			updateViews.setViewVisibility(R.id.ivIcon1, android.view.View.VISIBLE);
			updateViews.setTextViewText(R.id.tvIcon1, l1.label);
			updateViews.setImageViewResource(R.id.ivIcon1, l1.icon);
		}
		else 
		{
			updateViews.setViewVisibility(R.id.tvIcon1, android.view.View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivIcon1, android.view.View.INVISIBLE);
		}
		if(l2 != null)
		{
			updateViews.setViewVisibility(R.id.tvIcon2, android.view.View.VISIBLE);
			updateViews.setViewVisibility(R.id.ivIcon2, android.view.View.VISIBLE);
			updateViews.setTextViewText(R.id.tvIcon2, l2.label);
			updateViews.setImageViewResource(R.id.ivIcon2, l2.icon);
		}
		else
		{
			updateViews.setViewVisibility(R.id.tvIcon2, android.view.View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivIcon2, android.view.View.INVISIBLE);
		}
		if(l3 != null)
		{
			updateViews.setViewVisibility(R.id.tvIcon3, android.view.View.VISIBLE);
			updateViews.setViewVisibility(R.id.ivIcon3, android.view.View.VISIBLE);
			updateViews.setTextViewText(R.id.tvIcon3, l3.label);
			updateViews.setImageViewResource(R.id.ivIcon3, l3.icon);
		}
		else
		{
			updateViews.setViewVisibility(R.id.tvIcon3, android.view.View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivIcon3, android.view.View.INVISIBLE);
		}
		if(l4 != null)
		{
			updateViews.setViewVisibility(R.id.tvIcon4, android.view.View.VISIBLE);
			updateViews.setViewVisibility(R.id.ivIcon4, android.view.View.VISIBLE);
			updateViews.setTextViewText(R.id.tvIcon4, l4.label);
			updateViews.setImageViewResource(R.id.ivIcon4, l4.icon);
		}
		else
		{
			updateViews.setViewVisibility(R.id.tvIcon4, android.view.View.INVISIBLE);
			updateViews.setViewVisibility(R.id.ivIcon4, android.view.View.INVISIBLE);
		}
	}
	/**
	 * Dims the widget and shows the restart layer. Unlike showStartButton, it leaves the on/off
	 * icon and its click action unchanged.
	 */
	public void dimWidget(Context ctx){
		if (ctx == null)
			return;
		RemoteViews updateViews = new RemoteViews(ctx.getPackageName(), R.layout.main);
		
		updateViews.setViewVisibility(R.id.lyRestartService, View.VISIBLE);
		updateViews.setImageViewResource(R.id.ivWidgetBack, R.drawable.main_back_dim);
		AppWidgetManager.getInstance(ctx).updateAppWidget(widgetComponent, updateViews);
	}
	/**
	 * Caches the transfer text and shows it.
	 */
	public void updateTransferInfo(Context ctx, String msg)
	{
		transferText = msg;
		if(ctx==null)
			return;
		RemoteViews updateViews = new RemoteViews(ctx.getPackageName(), R.layout.main);
		updateViews.setTextViewText(R.id.tvTrainsferInfo, msg);
		AppWidgetManager.getInstance(ctx).updateAppWidget(widgetComponent, updateViews);
	}
	/**
	 * Off state: dim background, restart layer and the widget_off icon, whose tap broadcasts
	 * actionActive back to this provider.
	 */
	public void showStartButton(Context ctx)
	{
		if(ctx == null)
			return;
		RemoteViews updateViews = new RemoteViews(ctx.getPackageName(), R.layout.main);
		updateViews.setViewVisibility(R.id.lyRestartService, View.VISIBLE);
		updateViews.setImageViewResource(R.id.ivWidgetBack, R.drawable.main_back_dim);
		updateViews.setImageViewResource(R.id.ivWidgetOnOff, R.drawable.widget_off);
		// The start and stop buttons both use request code 0 and target this class. Their
		// different actions make them distinct PendingIntents, so neither replaces the other.
		Intent onIntent = new Intent(ctx, MySubwayWidgetProvider.class);
        onIntent.setAction(actionActive);         
        updateViews.setOnClickPendingIntent(R.id.ivWidgetOnOff,
                PendingIntent.getBroadcast(ctx, 0, onIntent, 0));		
		AppWidgetManager.getInstance(ctx).updateAppWidget(widgetComponent, updateViews);
	}
	/**
	 * On state: normal background, restart layer hidden and the widget_on icon, whose tap
	 * broadcasts actionDeactive.
	 */
	public void showStopButton(Context ctx)
	{
		if(ctx == null)
			return;
		RemoteViews updateViews = new RemoteViews(ctx.getPackageName(), R.layout.main);
		updateViews.setViewVisibility(R.id.lyRestartService, View.GONE);
		updateViews.setImageViewResource(R.id.ivWidgetBack, R.drawable.main_back);
		updateViews.setImageViewResource(R.id.ivWidgetOnOff, R.drawable.widget_on);
		Intent onIntent = new Intent(ctx, MySubwayWidgetProvider.class);
        onIntent.setAction(actionDeactive);         
        updateViews.setOnClickPendingIntent(R.id.ivWidgetOnOff,
                PendingIntent.getBroadcast(ctx, 0, onIntent, 0));		
		AppWidgetManager.getInstance(ctx).updateAppWidget(widgetComponent, updateViews);
	}
	/**
	 * Lowers the stored widget count by the number removed; for example, 2 stored and 1 deleted
	 * leaves 1. The worker stops the service once the count reaches 0 or less and keepAlive is
	 * false.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		if(appWidgetIds != null)
		{
			SubwayDataStore loader = new SubwayDataStore();
			loader.setWidgetCount(context,loader.getWidgetCount(context) - appWidgetIds.length);
		}
		super.onDeleted(context, appWidgetIds);		
	}

	@Override
	public void onDisabled(Context context) {
		
		super.onDisabled(context);		
	}

	@Override
	public void onEnabled(Context context) {		
		super.onEnabled(context);		
	}

	/**
	 * Entry point for every broadcast. It makes sure subwayData, the translator and the menu list
	 * exist, then runs the handler for the action. Exceptions from any handler are swallowed; a
	 * null action also ends there, failing at the first equals. super.onReceive runs last, so
	 * standard widget broadcasts reach onUpdate, onDeleted and the rest only after the shared
	 * state is ready.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Data is rebuilt when it is missing or reports no route data.
		if(subwayData==null)
		{
			subwayData = new SubwayData(context);			
		}
		else 
		{
			if(subwayData.hasRouteData()==false)
			{
				subwayData = new SubwayData(context);							
			}
		}
		if(languageHelper ==null)
			languageHelper = new StationNameTranslator(context);
		// Built once per process. The order fixes the menu numbers used by handleMenuAction, from
		// 1 (departure station) to 16 (settings).
		if(menuItems == null)
		{
			menuItems = new ArrayList<LineDetail>();
			LineDetail l1 = new LineDetail();
			l1.icon = R.drawable.menu1;
			l1.label = context.getString(R.string.departure_station);
			menuItems.add(l1);
			LineDetail l2 = new LineDetail();
			l2.icon = R.drawable.menu2;
			l2.label = context.getString(R.string.arrival_station);
			menuItems.add(l2);
			LineDetail l3 = new LineDetail();
			l3.icon = R.drawable.menu3;
			l3.label = context.getString(R.string.see_subway_map);
			menuItems.add(l3);
			LineDetail l4 = new LineDetail();
			l4.icon = R.drawable.menu4;
			l4.label = context.getString(R.string.detail_view);
			menuItems.add(l4);
			LineDetail l5 = new LineDetail();
			l5.icon = R.drawable.menu5;
			l5.label = context.getString(R.string.favorite);
			menuItems.add(l5);
			LineDetail l6 = new LineDetail();
			l6.icon = R.drawable.menu6;
			l6.label = context.getString(R.string.see_map_menu6);
			menuItems.add(l6);
			LineDetail l7 = new LineDetail();
			l7.icon = R.drawable.menu7;
			l7.label = context.getString(R.string.setoption_menu4);
			menuItems.add(l7);
			LineDetail l8 = new LineDetail();
			l8.icon = R.drawable.menu8;
			l8.label = context.getString(R.string.setoption_menu5);
			menuItems.add(l8);
			LineDetail l9 = new LineDetail();
			l9.icon = R.drawable.menu9;
			l9.label = context.getString(R.string.reverse_way);
			menuItems.add(l9);
			LineDetail l10 = new LineDetail();
			l10.icon = R.drawable.menu10;
			l10.label = context.getString(R.string.setoption_menu6);
			menuItems.add(l10);
			LineDetail l11 = new LineDetail();
			l11.icon = R.drawable.menu11;
			l11.label = context.getString(R.string.update_location);
			menuItems.add(l11);
			LineDetail l12a = new LineDetail();
			l12a.icon = R.drawable.menu12;
			l12a.label = context.getString(R.string.find_full_way);
			menuItems.add(l12a);
			LineDetail l12 = new LineDetail();
			l12.icon = R.drawable.menu13;
			l12.label = context.getString(R.string.time_table2);
			menuItems.add(l12);
			LineDetail l13 = new LineDetail();
			l13.icon = R.drawable.menu14;
			l13.label = context.getString(R.string.near_station_map);
			menuItems.add(l13);
			LineDetail l14 = new LineDetail();
			l14.icon = R.drawable.menu15;
			l14.label = context.getString(R.string.send_bug);
			menuItems.add(l14);
			LineDetail l15 = new LineDetail();
			l15.icon = R.drawable.menu16;
			l15.label = context.getString(R.string.settings);
			menuItems.add(l15);
		}
		
		try{
			if(action.equals(actionNameUpdate)){
				String s = intent.getStringExtra("szMsg");
				boolean b = intent.getBooleanExtra("bUpdate", false);
				if(lastTrainOn){
					updateStationName(context, s, b, Color.rgb(34, 255, 255));
				}
				else{
					updateStationName(context,s,b,Color.rgb(255, 174, 0));
				}
			}
			else if(action.equals(actionTimeUpdate)){
				// broadcastArrival sends the arrival times in seconds; -1 means no train.
				String s = intent.getStringExtra("szMsg");
				int time1 = intent.getIntExtra("nArriveTime1", -1);
				int time2 = intent.getIntExtra("nArriveTime2", -1);
				// During the arrival animation, any time other than 10 replaces the text with an
				// arrival notice. When a next train is known, its time is shown in whole minutes;
				// for example, 185 seconds becomes 3.
				if(time1 != 10 && countdownSeconds > 0){
					if(time1 > 0){
						if(languageHelper.isEnglish())
						{
							s = "Train has arrived.(Next train in "+time1/60+" mins)";
						}
						else
						{
							s = "열차가 도착했습니다.(다음열차 "+time1/60+"분전)";
						}
					}else{
						if(languageHelper.isEnglish())
						{
							s = "Train has arrived.";
						}
						else
						{
							s = "열차가 도착했습니다.";
						}
					}				
				}				
				updateRemainTime(context,s);
				updateTrainImages(context, time1, time2);
			}			
			else if (action.equals(actionInfoUpdate)) {
				// Transfer-info text from broadcastInfo.
				String szMsg = intent.getStringExtra("szMsg");
				updateTransferInfo(context,szMsg);				
			}				
			else if(action.equals(actionDim)){
				// Dim and off both stop the service through serviceComponent. Dim only greys the
				// widget; off also switches the button to its start state.
				dimWidget(context);
				Intent stopIntent = new Intent();
				stopIntent.setComponent(serviceComponent);        
		        context.stopService(stopIntent);
			}
			else if(action.equals(actionOff)){
				showStartButton(context);
				Intent stopIntent = new Intent();
				stopIntent.setComponent(serviceComponent);        
		        context.stopService(stopIntent);
			}
			else if(action.equals(actionActiveByActivity)){
				// Start requested from an activity: the service is started without checking or
				// changing the stored active flag.
				showStopButton(context);
				serviceIntent = new Intent(context, UpdateService.class);
				serviceIntent.setAction(timerAction);
				serviceComponent = context.startService(serviceIntent);
			}
			else if(action.equals(actionActive)){
				// Acts only when the stored flag actually changes. The worker sends actionActive
				// on every pass while active, and this guard turns those repeats into no-ops.
				SubwayDataStore loader = new SubwayDataStore(); 
				if(!loader.isActiveService(context)){
					loader.setActiveService(context,true);
					showStopButton(context);
					serviceIntent = new Intent(context, UpdateService.class);
					serviceIntent.setAction(timerAction);
					serviceComponent = context.startService(serviceIntent);
				}
			}
			else if(action.equals(actionDeactive)){
				// Clearing the stored flag ends the worker loop at its next check unless keepAlive
				// is set; the worker then sends actionOff.
				SubwayDataStore loader = new SubwayDataStore(); 
				if(loader.isActiveService(context)){
					loader.setActiveService(context,false);
					showStartButton(context);
				}
			}
			else if(action.equals(actionIconUpdate)){
				// Redraws the menu page after paging or a configuration change.
				refreshWidget(context);	
			}
			else if(action.equals(actionGpsStart)){
				// The location helper is created and configured only once, but startLocating runs
				// on every request with the current subwayData.
				if(gpsController == null)
				{
					gpsController = new LocationFinder(context);
					if(gpsController != null)
					{
						gpsController.requestUpdates(3600 * 1000, 500);
						Log.d("jsptest", "gpsCtrl start");
					}
				}
				gpsController.startLocating(subwayData);
			}
			else if(action.equals(actionToastMsg)){
				// Clears the pending toast state once the toast is shown.
				Toast.makeText(context, intent.getStringExtra("szMsg"),Toast.LENGTH_SHORT).show();
				pendingToastMode = 0;
			}
			else if(action.equals(actionPanelShow)){
				// Shows the panel when the extra is missing.
				boolean bShow = intent.getBooleanExtra("showwidgetpanel", true);
				showWidgetPanel(context, bShow);				
			}
			else if(action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED))
			{
				// When the widget's size options change, the current menu page is redrawn.
				refreshWidget(context);
			}			
		}
		catch(Exception e)
		{
			
		}
		super.onReceive(context, intent);
	}

	/**
	 * Builds the full widget: click targets for settings, current-station selection, home-station
	 * search, route info, the menu arrows and the four icon slots, plus the cached texts. The
	 * on/off button is pushed as a separate update before the main one. The method then starts the
	 * service, creates the location helper if it is missing, and redraws the menu page and the
	 * panel.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {		
		// The stored widget count is replaced by the number of placed widgets.
		if(appWidgetIds != null)
		{
			// The count comes from the manager rather than from appWidgetIds, so it matches all
			// placed instances.
			SubwayDataStore loader = new SubwayDataStore();
			loader.setWidgetCount(context,appWidgetManager.getAppWidgetIds(widgetComponent).length);
		}
		// "Searching..." stays visible only while no station text has been cached.
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.main);		
		updateViews.setTextViewText(R.id.tvStationName, "Searching...");

		// Two separate but equal intents. With request code 0 and flags 0, getActivity returns one
		// shared PendingIntent for both views.
		Intent settingIntent = new Intent(context, SetOption.class);
		settingIntent.putExtra("bstartfromservice", true);
		updateViews.setOnClickPendingIntent(
				R.id.lySetting, 
				PendingIntent.getActivity(context, 0, settingIntent, 0));
		settingIntent = new Intent(context, SetOption.class);
		settingIntent.putExtra("bstartfromservice", true);
		updateViews.setOnClickPendingIntent(R.id.ivSet, PendingIntent
				.getActivity(context, 0, settingIntent, 0));
		// Both refresh views open SelectedCurrentStation, and both live views open
		// HomeStationFindActivity2.
		Intent updateIntent = new Intent(context,
				SelectedCurrentStation.class);
		
		updateViews.setOnClickPendingIntent(R.id.lyReflash, PendingIntent
				.getActivity(context, 0, updateIntent, 0));
		updateViews.setOnClickPendingIntent(R.id.ivReflash, PendingIntent
				.getActivity(context, 0, updateIntent, 0));
		updateIntent = new Intent(context,
				HomeStationFindActivity2.class);
		updateViews.setOnClickPendingIntent(R.id.lyLive, PendingIntent
				.getActivity(context, 0, updateIntent, 0));
		updateViews.setOnClickPendingIntent(R.id.ivLive, PendingIntent
				.getActivity(context, 0, updateIntent, 0));
		// The on/off button follows the stored active flag.
		SubwayDataStore loader = new SubwayDataStore(); 
		if(loader.isActiveService(context)){
			showStopButton(context);
		}
		else{
			showStartButton(context);
		}
		// Tapping the info area runs the service with wayInfoAction, which opens menu entry 4.
		Intent onIntent = new Intent(context, UpdateService.class);
        onIntent.setAction(wayInfoAction);
        updateViews.setOnClickPendingIntent(R.id.lyInfo,
                PendingIntent.getService(context, 0, onIntent, 0));        		
		
		if(stationText.length() > 0)
		{
			if(htmlMode == false)
				updateViews.setTextViewText(R.id.tvStationName, stationText);
			else
				updateViews.setTextViewText(R.id.tvStationName, Html.fromHtml(stationText));
		}
		if(remainTimeText.length()>0)
		{
			updateViews.setTextViewText(R.id.tvRemainTime, remainTimeText);
		}
		if(transferText.length() >0)
		{
			updateViews.setTextViewText(R.id.tvTrainsferInfo,transferText);
		}
		
		// The left and right arrows page the menu through the service. The layout and button
		// wrappers share one PendingIntent per direction.
		onIntent = new Intent(context, UpdateService.class);
        onIntent.setAction(nextIconAction);
        updateViews.setOnClickPendingIntent(R.id.ivRightArrow,
                PendingIntent.getService(context, 0, onIntent, 0));
        onIntent = new Intent(context, UpdateService.class);
        onIntent.setAction(nextIconAction);                
        PendingIntent nextIconIntent = PendingIntent.getService(context, 0, onIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.lyRightArrow, nextIconIntent);
        updateViews.setOnClickPendingIntent(R.id.lyRightBtn, nextIconIntent);
        onIntent = new Intent(context, UpdateService.class);
        onIntent.setAction(prevIconAction);
        updateViews.setOnClickPendingIntent(R.id.ivLeftArrow,
                PendingIntent.getService(context, 0, onIntent, 0));
        
        onIntent = new Intent(context, UpdateService.class);
        onIntent.setAction(prevIconAction);                
        PendingIntent prevIconIntent = PendingIntent.getService(context, 0, onIntent, 0);        
        updateViews.setOnClickPendingIntent(R.id.lyLeftArrow, prevIconIntent);
        updateViews.setOnClickPendingIntent(R.id.lyLeftBtn, prevIconIntent);
        
        // The four icon slots send icon1Action to icon4Action; the service adds pageIndex to find
        // the menu entry.
        onIntent = new Intent(context, UpdateService.class);
        onIntent.setAction(icon1Action);
        updateViews.setOnClickPendingIntent(R.id.lyIcon1,
                PendingIntent.getService(context, 0, onIntent, 0));        
        onIntent = new Intent(context, UpdateService.class);
        onIntent.setAction(icon2Action);
        updateViews.setOnClickPendingIntent(R.id.lyIcon2,
                PendingIntent.getService(context, 0, onIntent, 0));
        
        onIntent = new Intent(context, UpdateService.class);
        onIntent.setAction(icon3Action);        
        updateViews.setOnClickPendingIntent(R.id.lyIcon3,
                PendingIntent.getService(context, 0, onIntent, 0));
        
        onIntent = new Intent(context, UpdateService.class);
        onIntent.setAction(icon4Action);        
        updateViews.setOnClickPendingIntent(R.id.lyIcon4,
                PendingIntent.getService(context, 0, onIntent, 0));
        
		// Only the ids passed in get this layout, whereas the earlier button updates went to every
		// instance through widgetComponent.
		appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
		// Every update starts the service with timerAction; a worker thread is created only when
		// none is running.
		serviceIntent = new Intent(context, UpdateService.class);
   		serviceIntent.setAction(timerAction);
        serviceComponent = context.startService(serviceIntent);
        
    	if(gpsController == null)
		{
    		gpsController = new LocationFinder(context);
			if(gpsController != null)
			{
				gpsController.requestUpdates(3600 * 1000, 500);
				Log.d("jsptest", "gpsCtrl start in onUpdate");
			}
		}
		
		// The menu icons and panel state come from separate updates, sent after the main layout.
		refreshWidget(context);
        showWidgetPanel(context, loader.isShowWidgetIconPanel(context));
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

    /**
     * Background half of the widget. It handles menu and paging taps and the last-train and
     * vibration alarms. It also runs the worker thread that keeps the widget's route and train
     * times current. It reaches the provider only through broadcasts and the shared static fields.
     */
    public static class UpdateService extends Service  {
    	private Thread workerThread = null;
    	public static List<StationInfo> stationsUp;
    	public static List<StationInfo> stationsDown;
    	public static List<Route> connections;
    	
        public class LocalBinder extends Binder {
        	UpdateService service;
            UpdateService getService() {
                return service;
            }
        }
            
        /**
         * Seconds until a train that is min minutes away, with the current second rounded down to
         * a multiple of 10. At 27 s past the minute, min = 3 gives 2 * 60 + (60 - 20) = 160; at 5
         * s past, it gives 180. With one minute left and 50 to 59 s elapsed, the result is 10, the
         * value that starts the arrival animation. The result is always a multiple of 10.
         */
        private int getSecondsLeft(int min, Context context)
        {
        	Date now = new Date();        	
			int seconds = now.getSeconds();
			min = min - 1;
			seconds = 60 - seconds / 10 * 10;
			if (seconds == 60) {
				min = min + 1;
				seconds = 0;
			}			
			new StationNameTranslator(context);
			return min * 60 + seconds;
        }
        static int lastSetIndex = -1;
        static int lastDayIndex = -1;
        static int lastRouteIndex = -1;
        static int lastMinuteIndex = -1;
        static int pendingSteps = 0;
        /**
         * When true, the last known GPS location is tried before the network one; otherwise the
         * network location is tried first.
         */
        static boolean gpsFromNetwork = false;
        /**
         * Path of a file that is deleted when a worker pass fails; empty means there is none.
         */
        static String logPath = "";
        // 현재 위치에서 가장 가까운 역을 출발역으로 하고, 집 역을 도착역으로 설정함
        private void locateAndSetStart()
        {
        	// Sets the route from the user's location to the saved home station. The station
        	// nearest the last known position becomes the start, and homestation becomes the
        	// destination. With the favorites option on, any stored transfer station and search
        	// kind for that pair are applied first. A pair that differs from the current route is
        	// added to history, and forceUpdate makes the worker recompute on its next pass.
        	LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        	if (lm != null) {
        		boolean bIsGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        		boolean bIsNetworkPoviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        		// With both providers off, only a toast is shown and nothing changes.
        		if (!bIsGPSEnabled && !bIsNetworkPoviderEnabled) {
        			Toast.makeText(getApplicationContext(), getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
        		} else {
        			Criteria crit = new Criteria();
        			crit.setAccuracy(Criteria.ACCURACY_COARSE);
        			crit.setPowerRequirement(Criteria.POWER_LOW);
        			crit.setAltitudeRequired(false);
        			crit.setBearingRequired(false);
        			crit.setSpeedRequired(false);
        			crit.setCostAllowed(true);
        			Location location;
        			// gpsFromNetwork 가 켜져 있으면 GPS 위치를 먼저 사용함
        			if (gpsFromNetwork) {
        				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        				if (location == null) {
        					location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        				}
        			} else {
        				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        				if (location == null) {
        					location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        				}
        			}
        			// If neither provider has a last known fix, the route is unchanged and
        			// gps_error1 is shown.
        			if (location != null) {
        				double latitude = location.getLatitude();
        				double longitude = location.getLongitude();
        				// The nearest station comes from the shared data using the raw coordinates
        				// of the fix.
        				String foundStation = MySubwayWidgetProvider.subwayData.findNearestStation(latitude, longitude);
        				SharedPreferences prefs = getSharedPreferences("savedata", Context.MODE_PRIVATE);
        				String homeStation = prefs.getString("homestation", "");
        				// Both names must be non-empty; otherwise the method ends with no message
        				// and no change.
        				if (foundStation.length() > 0 && homeStation.length() > 0) {
        					StationNameTranslator languageHelper = new StationNameTranslator(getApplicationContext());
        					if (languageHelper.isEnglish()) {
        						Toast.makeText(getApplicationContext(), foundStation + " → " + homeStation + " is found.",
        								Toast.LENGTH_SHORT).show();
        					} else {
        						Toast.makeText(getApplicationContext(),
        								foundStation + "에서 " + homeStation + "로 가는 경로를 찾았습니다.",
        								Toast.LENGTH_SHORT).show();
        					}
        					boolean transitSet;
        					// Favorite lookup. routeKind 1 stores bshort true, 2 stores false, and
        					// any other value, including no match, stores true. The transfer
        					// station is written even when it is empty, which clears an earlier
        					// one.
        					if (new SubwayDataStore().isUsingFavorite(getApplicationContext())) {
        						SharedPreferences.Editor editor = getSharedPreferences("savedata", Context.MODE_PRIVATE).edit();
        						RouteFavoriteDb favoriteDb = new RouteFavoriteDb(getApplicationContext());
        						favoriteDb.reopen();
        						String transitStation = favoriteDb.findTransStation(foundStation, homeStation);
        						long routeKind = favoriteDb.findFindKind(foundStation, homeStation);
        						favoriteDb.close();
        						if (transitStation.length() > 0) {
        							if (languageHelper.isEnglish()) {
        								Toast.makeText(getApplicationContext(),
        										"Found station which's including " + transitStation
        												+ " as a transit station in Favorite. Set as a transit station.",
        										Toast.LENGTH_LONG).show();
        							} else {
        								Toast.makeText(getApplicationContext(),
        										"즐겨찾기에 " + transitStation
        												+ "을 경유하는 경로가 있어 환승역으로 설정 하였습니다.",
        										Toast.LENGTH_LONG).show();
        							}
        						}
        						editor.putString("setastranstation", transitStation);
        						if (routeKind == 1) {
        							editor.putBoolean("bshort", true);
        						} else if (routeKind == 2) {
        							editor.putBoolean("bshort", false);
        						} else {
        							editor.putBoolean("bshort", true);
        						}
        						editor.commit();
        						transitSet = true;
        					} else {
        						transitSet = false;
        					}
        					// History gets a record only when the found pair differs from the
        					// route now shown.
        					if (foundStation.length() > 0 && homeStation.length() > 0
        							&& (!MySubwayWidgetProvider.startStation.equals(foundStation)
        									|| !MySubwayWidgetProvider.destStation.equals(homeStation))) {
        						HistoryDb2 db = new HistoryDb2(getApplicationContext());
        						db.ensureOpen();
        						ArrayList<HistoryDb2.HistoryRecord> all = db.loadAll();
        						// With 100 or more records, the first record loadAll returns is
        						// deleted before the insert, so a list of exactly 100 stays at
        						// 100.
        						if (all.size() >= 100) {
        							db.deleteRecord(all.get(0).id);
        						}
        						// The bshort and setastranstation values committed above are read
        						// back through prefs. prefs sees them because preferences of the
        						// same name share one instance within the process. The kind, 1 or
        						// 2, follows bshort.
        						db.insertRecord(foundStation, homeStation, prefs.getBoolean("bshort", true) ? 1 : 2,
        								prefs.getString("setastranstation", ""), "", "", "");
        						db.close();
        					}
        					MySubwayWidgetProvider.startStation = foundStation;
        					MySubwayWidgetProvider.destStation = homeStation;
        					SharedPreferences.Editor editor = prefs.edit();
        					editor.putString("startstation", MySubwayWidgetProvider.startStation);
        					editor.putString("deststation", MySubwayWidgetProvider.destStation);
        					// Without favorites, the transfer station is cleared, so the new pair
        					// is searched without one.
        					if (!transitSet) {
        						editor.putString("setastranstation", "");
        					}
        					editor.commit();
        					// currentStation restarts at the new departure, and forceUpdate makes
        					// the next worker pass recompute the route.
        					MySubwayWidgetProvider.currentStation = MySubwayWidgetProvider.startStation;
        					MySubwayWidgetProvider.forceUpdate = true;
        				}
        			} else {
        				Toast.makeText(getApplicationContext(), getString(R.string.gps_error1), Toast.LENGTH_SHORT).show();
        			}
        		}
        	} else {
        		Toast.makeText(getApplicationContext(), getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
        	}
        }
        /**
         * Takes the last fix from the best available provider and makes its nearest station the
         * start. Clearing prevStartStation and prevDestStation forces the worker to recompute on
         * its next pass, and the widget is told that a search is running.
         */
        public void startGpsWatch(Context ctx)
        {
	    		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	 	        boolean bIsGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	 	        boolean bIsNetworkPoviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	 	        
	 	        if (lm == null || bIsGPSEnabled == false && bIsNetworkPoviderEnabled == false) {
	 	        	Toast.makeText(ctx, ctx.getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
	 	        } else {
	 	        
	 	        	Criteria crit = new Criteria();
				crit.setAccuracy(Criteria.ACCURACY_COARSE);
				crit.setPowerRequirement(Criteria.POWER_LOW);
				crit.setAltitudeRequired(false);
				crit.setBearingRequired(false);
				crit.setSpeedRequired(false);
				crit.setCostAllowed(true);
				// getBestProvider with enabledOnly true returns null when no matching provider is
				// enabled; the network provider is used in that case.
				String sProvider = lm.getBestProvider(crit, true);
				if(sProvider==null)
					sProvider = LocationManager.NETWORK_PROVIDER;
				Location location;
				location = lm
						.getLastKnownLocation(sProvider);
				if (location != null) {
					if(MySubwayWidgetProvider.debugMode)
					{
						Log.d("jsptest", "LaunchGPSWatcher - location");
					}
					// The coordinates are stored in the provider's statics before the lookup.
					MySubwayWidgetProvider.lastLatitude = location.getLatitude();
					MySubwayWidgetProvider.lastLongitude = location.getLongitude();
					if(MySubwayWidgetProvider.subwayData == null)
		        	{
						MySubwayWidgetProvider.subwayData = new SubwayData(ctx);			
		        	}
		        	else 
		        	{
		        		if(MySubwayWidgetProvider.subwayData.hasRouteData()==false)
		    			{
		        			MySubwayWidgetProvider.subwayData = new SubwayData(ctx);			
		    			}
		        	}
					// The destination is left as it was; only the start moves to the nearest
					// station.
					MySubwayWidgetProvider.startStation = MySubwayWidgetProvider.subwayData.findNearestStation(
							MySubwayWidgetProvider.lastLatitude,
		        			MySubwayWidgetProvider.lastLongitude);
					prevStartStation = "";
					prevDestStation = "";
					broadcastArrival(ctx,getString(R.string.way_searching),-1, -1);
					MySubwayWidgetProvider.transitText = getString(R.string.no_transfer_info);
					broadcastInfo(ctx,MySubwayWidgetProvider.transitText);
				} else {
					Toast.makeText(ctx, getString(R.string.gps_error1), Toast.LENGTH_SHORT).show();
				}
	 	        }
			
        }
        /**
         * Same arithmetic as getSecondsLeft, returned as text. min = 3 at 27 s past the minute
         * gives 2 minutes 40 seconds; at 5 s past, it gives 3 minutes. The wording is English or
         * Korean, following the translator's language.
         */
        private String formatRemaining(int min, Context context) {
			Date now = new Date();
			int seconds = now.getSeconds();
			min = min - 1;
			seconds = 60 - seconds / 10 * 10;
			if (seconds == 60) {
				min = min + 1;
				seconds = 0;
			}
			StationNameTranslator languageHelper = new StationNameTranslator(context);
			if(seconds==0)
			{
				if(languageHelper.isEnglish())
	            {
					return String.format("%d mins", min);
	            }
				return String.format("%d분", min);
			}
			if(languageHelper.isEnglish())
            {
				return String.format(min + " mins " + seconds + " secs", min, seconds);
            }
			return String.format(min + "분 " + seconds + "초", min, seconds);
		}
        static public FindFullWayTab3.PathListAdapter wayTab3Data = null;
		static public FindFullWayTab1.FindWayRowAdapter wayTab1Data = null;
		static public String lastStartName = null; 
		static public FindFullWayTab2.StationListAdapter wayTab2Data = null;
		static public String lastDestName = null;
		static public RouteFinder routeData = new RouteFinder(); 
        /**
         * Runs the menu entry whose 1-based number is selectIndex, matching the order of
         * menuItems; numbers outside 1 to 16 do nothing. Activities get FLAG_ACTIVITY_NEW_TASK
         * because they are started from a service context.
         */
        public void handleMenuAction(final Context context, int selectIndex)
        {
        	switch(selectIndex)
        	{
        		case 1:{ // 출발
					Intent activ = new Intent(context, HomeStationFindActivity.class);					
		    		activ.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    		
		    		activ.putExtra("startfromserviceforstartstation", true);    		
		    		// isstartstation tells the picker which station to set: 0 for departure, 1 for
		    		// arrival, and -1 for the direction set by entry 10.
		    		activ.putExtra("isstartstation", 0);
		    		startActivity(activ);	
	        	}break;
        		case 2 :{ // 도착
        			Intent activ = new Intent(context, HomeStationFindActivity.class);					
		    		activ.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    		
		    		activ.putExtra("startfromservicefordeststation", true);    		
		    		activ.putExtra("isstartstation", 1);
		    		startActivity(activ);
        		}break;
        		case 3 : { // 지하철 노선도 
        			SeeSubwayMap.startFromWidget = true;        			
					Intent intent = new Intent(context, SeeSubwayMap.class);        			
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("quickset", true); 
					intent.putExtra("adjustway", true); 										
					startActivity(intent);
        		}
        		break;
        		case 4:{ // 세부정보
        			SharedPreferences prefs = context.getSharedPreferences("savedata",
							Context.MODE_PRIVATE);
					String startName = prefs.getString("startstation", "");
					String dirName = prefs.getString("deststation", "");
					// Route details need both saved stations; otherwise a toast in the current
					// language says so.
					if(startName.length() > 0 && dirName.length() >0)
					{
						WayInfoActivity.initialized2 = true;
						Intent intent = new Intent(context, WayInfoActivity.class);						
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);										
						startActivity(intent);
					}
					else {
						StationNameTranslator languageHelper = new StationNameTranslator(getApplicationContext());
						if(languageHelper.isEnglish())
			        	{
			        		Toast.makeText(getApplicationContext(), "Departure or arrival station is not set.", Toast.LENGTH_LONG).show();	
			        	}
			        	else
			        	{
			        		Toast.makeText(getApplicationContext(), "출발 또는 도착역이 설정되지 않았습니다.", Toast.LENGTH_LONG).show();	
			        	}
						
					}
        		}break;
        		case 5:{ // 즐겨찾기        			
        			Intent activ = new Intent(context, SelectFavoriteFunction.class);
        			activ.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    		        			
        			startActivity(activ);
        		}
        		break;
        		case 6:{
        			Intent activ = new Intent(context, SearchingModeSelectDlg.class);
        			activ.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    		        			
        			startActivity(activ);
        		}
        		break;
        		case 7:{ // 불러오기
					Intent activ = new Intent(context, SelectFavoriteFunction.class);
					activ.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    		
					activ.putExtra("showadddel", true);
					activ.putExtra("history", true);    		
					startActivity(activ);
        		}
        		break;
        		case 8: // 현재 역 다시 조회 
				{
					// 환승역 설정 제거 후 현재역 검색
					SharedPreferences prefs = this.getSharedPreferences(
							"savedata", Context.MODE_PRIVATE);
					String homeStation = prefs.getString("homestation", "");
					// Re-locating needs a home station. Without one, the station picker opens with
					// needtosethome so the user can set it.
					if (homeStation.length() > 0) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("setastranstation", "");
						editor.commit();
		    			locateAndSetStart();
					} else {
						Intent activ = new Intent(context,
								HomeStationFindActivity.class);
						activ.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activ.putExtra("needtosethome", true);
						startActivity(activ);
					}
				}
				break;
				// Swaps departure and destination in memory and in storage, and logs the new pair
				// in history. forceUpdate is not set: the worker sees that the swapped pair
				// differs from prevStartStation and prevDestStation and recomputes.
				case 9: { // 순환 반대 
					String tmp = MySubwayWidgetProvider.startStation;
					MySubwayWidgetProvider.startStation = MySubwayWidgetProvider.destStation;
					MySubwayWidgetProvider.destStation = tmp;
					StationNameTranslator languageHelper = new StationNameTranslator(getApplicationContext());
					broadcastMessage(context,languageHelper.translateExpress(MySubwayWidgetProvider.currentStation)
							+ "\n(" + languageHelper.translateExpress(MySubwayWidgetProvider.startStation) 
							+ " → " + languageHelper.translateExpress(MySubwayWidgetProvider.destStation)+ ")", false);
					HistoryDb2 db = new HistoryDb2(this.getApplicationContext());
					db.ensureOpen();
					ArrayList<HistoryDb2.HistoryRecord> all = db.loadAll();
					// Same 100-record cap as in locateAndSetStart.
					int maxCount = 100;
					if(all.size() >= maxCount)
					{
						db.deleteRecord(all.get(0).id);
					}
					SharedPreferences prefs = this.getSharedPreferences(
							"savedata", Context.MODE_PRIVATE);
					int kind = prefs.getBoolean("bshort", true)?1:2; // 1 : 최단, 2: 최소환승	
					db.insertRecord(MySubwayWidgetProvider.startStation, MySubwayWidgetProvider.destStation, kind, prefs.getString("setastranstation", ""), "", "", "");
					db.close();
					// Persisting the swap makes restoreRouteState load the reversed route after a
					// restart.
					SharedPreferences prefs2 = this.getSharedPreferences(
							"savedata", Context.MODE_PRIVATE);					
					SharedPreferences.Editor editor2 = prefs2.edit();
					editor2.putString("startstation", MySubwayWidgetProvider.startStation);
					editor2.putString("deststation", MySubwayWidgetProvider.destStation);
					editor2.commit();
				}
				break;
				case 10:{ // 행선역
					Intent activ = new Intent(context, HomeStationFindActivity.class);					
		    		activ.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    		
		    		activ.putExtra("startfromserviceforgodirection", true);    		
		    		activ.putExtra("isstartstation", -1);
		    		startActivity(activ);
				}break;
				case 11: {
					LocationManager lm = (LocationManager) this
							.getSystemService(Context.LOCATION_SERVICE);
					if (lm != null) {
						boolean bIsGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			        	boolean bIsNetworkPoviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			        	if (bIsGPSEnabled == false && bIsNetworkPoviderEnabled == false) {
							Toast.makeText(context, context.getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT)
									.show();
						} else {	
							// The provider handles actionGpsStart by starting the location helper;
							// pendingToastMode 1 records that a location request is in flight.
							broadcastGps(context);
							Toast.makeText(getApplicationContext()
									,getString(R.string.update_location_msg), Toast.LENGTH_SHORT)
									.show();
							pendingToastMode = 1;
						}
					} else {
						Toast.makeText(context, context.getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
				case 12:{ // 전국 열차 시간표
					StationNameTranslator languageHelper = new StationNameTranslator(getApplicationContext());
					// Entry 12 is offered only in the Korean interface.
					if(languageHelper.isEnglish())
		        	{
						Toast.makeText(getApplicationContext(),"Only Korean languge is available to use.",
								Toast.LENGTH_SHORT).show();
		        	}
					else{
						Intent fp1 = new Intent(
								getApplicationContext(),
								FindWayTabActivity.class);
						fp1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(fp1);
					}				
				}
				break;
				case 13:{ // 열차 시간표
					
					Intent fp1 = new Intent(
							getApplicationContext(),
							SelectedCurrentStation.class);
					fp1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fp1.putExtra("isset",false);
					fp1.putExtra("bstartfromservicefortimetable", true);
					startActivity(fp1);	
				}		
				break;
				case 14:{// 근처역 지도				
					Intent fp1 = new Intent(
							getApplicationContext(),
							SelectedCurrentStation.class);
					fp1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fp1.putExtra("isset",false);
					fp1.putExtra("bstartfromserviceformap", true);
					startActivity(fp1);
				}
				break;
				case 15: // 버그신고
				{
					// Any failure to start the send activity, such as no app handling it, is
					// swallowed.
					try{
						Intent intent = new Intent(
								android.content.Intent.ACTION_SEND);
						StationNameTranslator languageHelper = new StationNameTranslator(getApplicationContext());
						if(languageHelper.isEnglish())
			        	{
							intent.putExtra(Intent.EXTRA_SUBJECT, "Seoul subway beg report");
			        	}
						else{
							intent.putExtra(Intent.EXTRA_SUBJECT, "서울 지하철 오류 보고");
						}
					
						intent.setType("application/vnd.test.com");
						intent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { "bugreport@mysubway.example" });
					  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  startActivity(intent);
					}catch(Exception e2)
					{
					
					}
				}
				break;
				case 16: // 설정
				{
					Intent intent = new Intent(
							getApplicationContext(),
							Settings.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				break;
        	}
        }
        /**
         * The provider shows szMsg as a short toast and resets pendingToastMode.
         */
        public void broadcastToast(Context ctx, String szMsg){
			Intent msgIntent = new Intent(ctx, MySubwayWidgetProvider.class);
			msgIntent.putExtra("szMsg", szMsg);
			msgIntent.setAction(actionToastMsg);
			ctx.sendBroadcast(msgIntent);
        }
        /**
         * Sends the remaining-time text and two arrival times in seconds (-1 for none) to the
         * provider, and copies them into arriveTime2 and arriveTime3. A first time of 10 also sets
         * countdownSeconds to 60 directly.
         */
        public void broadcastArrival(Context ctx, String szMsg, int arriveTime1, int arriveTime2){
			Intent msgIntent = new Intent(ctx, MySubwayWidgetProvider.class);
			msgIntent.putExtra("szMsg", szMsg);
			msgIntent.putExtra("nArriveTime1", arriveTime1);
			msgIntent.putExtra("nArriveTime2", arriveTime2);
			msgIntent.setAction(actionTimeUpdate);
			ctx.sendBroadcast(msgIntent);
			MySubwayWidgetProvider.arriveTime2 = arriveTime1;
			MySubwayWidgetProvider.arriveTime3 = arriveTime2;
			if(MySubwayWidgetProvider.arriveTime2 == 10){
				countdownSeconds = 60;
			}
		}
        /**
         * Sends the station-name text; bUpdate true would also make it the start station in
         * subwayData.
         */
        public void broadcastMessage(Context ctx, String szMsg, boolean bUpdate){
			Intent msgIntent = new Intent(ctx, MySubwayWidgetProvider.class);
			msgIntent.putExtra("szMsg", szMsg);
			msgIntent.putExtra("bUpdate", bUpdate);
			msgIntent.setAction(actionNameUpdate);
			ctx.sendBroadcast(msgIntent);
		}
        /**
         * Shows or hides the icon panel on the widget.
         */
        public void broadcastPanel(Context ctx, boolean bShow)
        {
        	Intent msgIntent = new Intent(ctx, MySubwayWidgetProvider.class);
			msgIntent.setAction(actionPanelShow);
			msgIntent.putExtra("showwidgetpanel", bShow);
			sendBroadcast(msgIntent);
        }
        
        /**
         * Sends actionOff, which switches the widget to its start button and stops the service.
         * Clearing workerThread drops only this reference; a thread that is already running is not
         * stopped by it.
         */
        public void broadcastStop(Context ctx){
			Intent msgIntent = new Intent(ctx, MySubwayWidgetProvider.class);
			msgIntent.setAction(actionOff);			
			ctx.sendBroadcast(msgIntent);
			this.workerThread = null;
        }
        public void broadcastInfo(Context ctx, String szMsg){
			Intent msgIntent = new Intent(ctx, MySubwayWidgetProvider.class);
			msgIntent.putExtra("szMsg", szMsg);
			msgIntent.setAction(actionInfoUpdate);
			ctx.sendBroadcast(msgIntent);
		}
        /**
         * Sends actionActive, which the provider acts on only if the stored flag is off. Like
         * broadcastStop, it clears the workerThread reference.
         */
        public void broadcastOn(Context ctx){
			Intent msgIntent = new Intent(ctx, MySubwayWidgetProvider.class);
			msgIntent.setAction(actionActive);			
			ctx.sendBroadcast(msgIntent);
			this.workerThread = null;
        }
        /**
         * Asks the provider to redraw the current menu page.
         */
        public void broadcastIconUpdate(Context ctx){
			Intent msgIntent = new Intent(ctx, MySubwayWidgetProvider.class);			
			msgIntent.setAction(actionIconUpdate);
			ctx.sendBroadcast(msgIntent);
		}
        /**
         * Asks the provider to start location tracking.
         */
        public void broadcastGps(Context ctx){
			Intent msgIntent = new Intent(ctx, MySubwayWidgetProvider.class);			
			msgIntent.setAction(actionGpsStart);
			ctx.sendBroadcast(msgIntent);
			Log.d("jsptest", "updateGPS");
		}
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }       
        
        /**
         * Rebuilds the full widget after a configuration change, with the same bindings as
         * onUpdate except that the icon images, rather than their layouts, receive the clicks. The
         * on/off state is re-sent through broadcastOn or broadcastStop; broadcastStop, used when
         * the stored flag is off, also stops the service.
         */
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
    		RemoteViews updateViews = new RemoteViews(getPackageName(),
    				R.layout.main);
    		
    		updateViews.setTextViewText(R.id.tvStationName, "Searching...");

    		Intent settingIntent = new Intent(this, SetOption.class);
    		settingIntent.putExtra("bstartfromservice", true);
    		updateViews.setOnClickPendingIntent(
    				R.id.lySetting, 
    				PendingIntent.getActivity(this, 0, settingIntent, 0));
    		settingIntent = new Intent(this, SetOption.class);
    		settingIntent.putExtra("bstartfromservice", true);
    		updateViews.setOnClickPendingIntent(R.id.ivSet, PendingIntent
    				.getActivity(this, 0, settingIntent, 0));
    		Intent updateIntent = new Intent(this,
    				SelectedCurrentStation.class);
    		
    		updateViews.setOnClickPendingIntent(R.id.lyReflash, PendingIntent
    				.getActivity(this, 0, updateIntent, 0));
    		updateViews.setOnClickPendingIntent(R.id.ivReflash, PendingIntent
    				.getActivity(this, 0, updateIntent, 0));
    		updateIntent = new Intent(this,
    				HomeStationFindActivity2.class);
    		updateViews.setOnClickPendingIntent(R.id.lyLive, PendingIntent
    				.getActivity(this, 0, updateIntent, 0));
    		updateViews.setOnClickPendingIntent(R.id.ivLive, PendingIntent
    				.getActivity(this, 0, updateIntent, 0));
    		SubwayDataStore loader = new SubwayDataStore(); 
    		if(loader.isActiveService(this)){
    			broadcastOn(this);
    		}
    		else{
    			broadcastStop(this);
    		}
    		Intent onIntent = new Intent(this, UpdateService.class);
            onIntent.setAction(wayInfoAction);
            updateViews.setOnClickPendingIntent(R.id.lyInfo,
                    PendingIntent.getService(this, 0, onIntent, 0));        		
    		
    		{
    			// Unlike onUpdate, the cached texts are copied even when empty, which replaces the
    			// "Searching..." placeholder.
    			if(htmlMode == false)
    				updateViews.setTextViewText(R.id.tvStationName, stationText);
    			else
    				updateViews.setTextViewText(R.id.tvStationName, Html.fromHtml(stationText));
    		}
    		updateViews.setTextViewText(R.id.tvRemainTime, remainTimeText);
    		updateViews.setTextViewText(R.id.tvTrainsferInfo, transferText);
    		
    		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			onIntent = new Intent(this, UpdateService.class);
            onIntent.setAction(nextIconAction);
            updateViews.setOnClickPendingIntent(R.id.ivRightArrow,
                    PendingIntent.getService(this, 0, onIntent, 0));
            onIntent = new Intent(this, UpdateService.class);
            onIntent.setAction(nextIconAction);
            updateViews.setOnClickPendingIntent(R.id.lyRightArrow,
                    PendingIntent.getService(this, 0, onIntent, 0));
            onIntent = new Intent(this, UpdateService.class);
            onIntent.setAction(prevIconAction);
            updateViews.setOnClickPendingIntent(R.id.ivLeftArrow,
                    PendingIntent.getService(this, 0, onIntent, 0));
            onIntent = new Intent(this, UpdateService.class);
            onIntent.setAction(prevIconAction);
            updateViews.setOnClickPendingIntent(R.id.lyLeftArrow,
                    PendingIntent.getService(this, 0, onIntent, 0));
            
            onIntent = new Intent(this, UpdateService.class);
            onIntent.setAction(icon1Action);
            updateViews.setOnClickPendingIntent(R.id.ivIcon1,
                    PendingIntent.getService(this, 0, onIntent, 0));
            onIntent = new Intent(this, UpdateService.class);
            onIntent.setAction(icon2Action);
            updateViews.setOnClickPendingIntent(R.id.ivIcon2,
                    PendingIntent.getService(this, 0, onIntent, 0));
            onIntent = new Intent(this, UpdateService.class);
            onIntent.setAction(icon3Action);            
            updateViews.setOnClickPendingIntent(R.id.ivIcon3,
                    PendingIntent.getService(this, 0, onIntent, 0));
            onIntent = new Intent(this, UpdateService.class);
            onIntent.setAction(icon4Action);            
            updateViews.setOnClickPendingIntent(R.id.ivIcon4,
                    PendingIntent.getService(this, 0, onIntent, 0));
            // The menu page and panel follow as separate broadcasts after the main layout.
            appWidgetManager.updateAppWidget(widgetComponent, updateViews);
            broadcastIconUpdate(this);
            SubwayDataStore store = new SubwayDataStore();        	
	        broadcastPanel(this,store.isShowWidgetIconPanel(this));
    		super.onConfigurationChanged(newConfig);    		
    	}

        @Override
        public void onCreate() {
        	
        	if(debugMode)
        		Log.d("jsptest","Service OnCreate");
        	// Restores the saved route and issues another timerAction start, which starts a worker
        	// thread through onStart when none is running.
        	MySubwayWidgetProvider.restoreRouteState(this);
    		super.onCreate();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
        /**
         * pageIndex is the first menu entry shown and is always a multiple of 4. pageSize 16 gives
         * pages at 0, 4, 8 and 12. With 16 entries, the page at 12 shows four items like the
         * others.
         */
        public static int pageIndex = 0;
        public static int pageSize = 16;
        /**
         * Handles every start request. Paging and icon actions return quickly; lastTrainAction
         * reschedules the next day's alarm; timerAction starts the worker when none is alive. A
         * null intent or a null action does nothing.
         */
        @Override
        public void onStart(Intent intent, int startId) {
			updateService = this;
        	if(intent != null){
        		String action = intent.getAction();
        		if(debugMode)
                	Log.d("jsptest","Service onStart with action "+action);
        		if(action!=null){
        			if(action.equals(prevIconAction))
        			{
        				// Pages back by four with wraparound. From 0 the index becomes -4, then
        				// pageSize / 4 * 4 = 16; that equals pageSize, so it is lowered to 12, the
        				// last page.
        				pageIndex -= 4;
        				if(pageIndex < 0)
        				{
        					pageIndex = pageSize / 4 * 4;
        					if(pageIndex == pageSize)        					
        						pageIndex = pageSize-4;
        				}
        				broadcastIconUpdate(this);
        		    }
        			else if(action.equals(nextIconAction))
        			{
        				// Pages forward by four. From 12 the index would become 16, which is above
        				// pageSize - 4 = 12, so it wraps to 0. In both directions the provider is
        				// then asked to redraw the icons.
        				pageIndex += 4; 
        				if(pageIndex > pageSize - 4)
        					pageIndex = 0;
        				broadcastIconUpdate(this);
        		    }
        			else if(action.equals(icon1Action))
            		{    			
            			// Icon slot k opens menu entry pageIndex + k; on the page at 4, slot 1 is
            			// entry 5 (favorites).
            			handleMenuAction(this, pageIndex+1);        			        			
        		    }
        			else if(action.equals(icon2Action))
            		{    			
            			handleMenuAction(this, pageIndex+2);        			        			
        		    }
        			else if(action.equals(icon3Action))
            		{    			
            			handleMenuAction(this, pageIndex+3);        			        			
        		    }
        			else if(action.equals(icon4Action))
            		{    			
            			handleMenuAction(this, pageIndex+4);        			        			
        		    }            			
        			else if(action.equals(mapAction))
            		{    			
            			// Direct shortcuts to entries 3 and 4, whatever page is shown.
            			handleMenuAction(this, 3);        			        			
        		    }            			
        			else if(action.equals(wayInfoAction))
            		{    			
            			handleMenuAction(this, 4);
        		    }
        			else if(action.equals(reflashAction)){
        				// 새로고침 요청은 별도로 처리하지 않음
        			}
        			else if(action.equals(lastTrainAction)){ // 막차알람을 위한 부분임
    					// Last-train alarm. Takes a wake lock, cancels any pending alarm, and
    					// schedules the next one for tomorrow at the last arrival time minus the
    					// stored lead time. The cancel popup opens when the option is on;
    					// otherwise the wake lock is released at the end.
    					PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
    					alarmWakeLock = pm.newWakeLock(
    					                            PowerManager.PARTIAL_WAKE_LOCK, "Last train alarm");
    					alarmWakeLock.acquire();
    					SubwayDataStore store = new SubwayDataStore();
    					if(alarmManager==null)
    						alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
    					// The pending alarm is cancelled first, so if no new alarm is set below,
    					// none remains.
    					if(pendingAlarmIntent!=null && alarmManager != null)
    						alarmManager.cancel(pendingAlarmIntent);
						Intent alarmIntent = new Intent(this, UpdateService.class);
						alarmIntent.setAction(lastTrainAction);
						// Starts from tomorrow's date. Date's setters are lenient, so day + 1 past
						// the end of a month rolls into the next month.
						alarmDate = new Date();
						int day = alarmDate.getDate();
						alarmDate.setDate(day+1);
						Calendar cal = Calendar.getInstance();
						int weekDay = cal.get(Calendar.DAY_OF_WEEK);
						// Missing or empty route data is reloaded through restoreRouteState, which
						// also starts the service again with timerAction.
						if(subwayData==null){            	
			        		restoreRouteState(getApplicationContext());            	
			        	}            	
			        	else 
			        	{
			        		if(subwayData.hasRouteData()==false)
			    			{
			        			subwayData = null;
			        			restoreRouteState(getApplicationContext());
			    			}
			        	}
						SharedPreferences prefs = this.getSharedPreferences("savedata",
								Context.MODE_PRIVATE);
						// Empty in-memory stations fall back to the saved ones.
						if(startStation.length() == 0)
							startStation = prefs.getString("startstation", "");
						if(destStation.length() == 0)
							destStation = prefs.getString("deststation", "");
						
						if(startStation.length() > 0 && destStation.length() >0)
						{
							subwayData.setStartStation(this, startStation);
							subwayData.setEndStation(this, destStation);				
							// A usable path needs at least two stations; with fewer, no new alarm
							// is set.
							int routeCount = subwayData.db.pathStations.size();
							if(routeCount >= 2)
							{
								int minute = WayInfoActivity.findLastArrivalMinutes(subwayData, this, cal);
								// Restores cal's day of week to the value read before the lookup.
								cal.set(Calendar.DAY_OF_WEEK, weekDay);                    											    					
								// Example: a last arrival at minute 1430 (23:50) and a stored lead
								// of 30 give 1400, so the alarm is set for 23:20 tomorrow. A
								// result of 1440 or more gives setHours(24) or higher, which Date
								// rolls into the following day.
								minute = minute - store.getAlarmLastTrainTime(this);
								alarmDate.setHours(minute / 60);
								alarmDate.setMinutes(minute % 60);
								if(alarmManager==null)
									alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
								if(pendingAlarmIntent!=null && alarmManager != null)
										alarmManager.cancel(pendingAlarmIntent);
								// Request code 0 with the same action replaces the earlier
								// PendingIntent; the older alarm was already cancelled above.
								pendingAlarmIntent = PendingIntent.getService(this, 0, alarmIntent, 0);					
								alarmManager.set(AlarmManager.RTC_WAKEUP, alarmDate.getTime(), pendingAlarmIntent);				
							}
						}
    					
    					// The cancel popup is shown whenever the option is on, even when no new
    					// alarm was set. The popup releases the wake lock; without it, it is
    					// released here.
    					if(store.isAlarmLastTrain(this))
    					{
    						Intent popup = new Intent(this, AlarmCancelPopup.class);
    						popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    						startActivity(popup);
    					}    					
    					else
    					{
    						alarmWakeLock.release();
    						alarmWakeLock = null;
    					}
        			}
        			else if(action.equals(vibAlarmAction)){
						// Deliveries 1 to 20 vibrate for one second each; from the 21st on, the
						// repeating alarm in vibAlarmIntent is cancelled instead.
						++vibCount;
        				// 20회 이상 울리면 진동 알람 해제
        				if(vibCount > 20)
        				{
        					
        					AlarmManager alarmManager = (AlarmManager)
        							getSystemService(ALARM_SERVICE);        					
        					if(vibAlarmIntent!=null && alarmManager != null)
        					{
        						alarmManager.cancel(vibAlarmIntent);
        						
        					}
        				}
        				else
        				{
        					Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        	        		v.vibrate(1000);
        				}
				    }
					else if(action.equals(timerAction) && !(runningWorker != null && runningWorker.isAlive())){
        				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        				mainIntent.addCategory(Intent.CATEGORY_HOME);
        		        List<ResolveInfo> res = getPackageManager().queryIntentActivities(mainIntent, 0);
        		        List<String> pkgNames = new ArrayList<String>();
        		        for (ResolveInfo info : res) {
        		            if(info.activityInfo.packageName != null) {
        		                pkgNames.add(info.activityInfo.packageName);
        		            }
        		        }
						nextUpdateTime = System.currentTimeMillis() + updateIntervalSec * 1000;
						final Context svc = this;						
						// Each pass runs once per refreshDelay. It redraws the full widget,
						// applies any scheduled trip, recomputes the route when needed and sends
						// the next-train text. It sleeps 5 s instead when a station is missing or
						// the pass fails.
						workerThread = new Thread() {
							@Override
							public void run() {
								StationNameTranslator languageHelper = new StationNameTranslator(svc);
								SubwayDataStore backupLoader = new SubwayDataStore(); 
								// The alarm manager is looked up once per worker; later passes use
								// the static field.
								alarmManager = (AlarmManager)UpdateService.this.getSystemService(UpdateService.ALARM_SERVICE);
								// 서비스 중지 까지 무한 루프
								while (backupLoader.isActiveService(UpdateService.this.getApplicationContext())||MySubwayWidgetProvider.keepAlive) {
									// The count comes from onUpdate and onDeleted; with keepAlive
									// set, the loop keeps running even with no widgets.
									if(backupLoader.getWidgetCount(svc) <= 0 && !MySubwayWidgetProvider.keepAlive) // 위젯 수가 0개면 종료
									{
										broadcastStop(svc);
										Log.d("jsptest3", "Service close");
										return;
									}
									// Screen-off passes only sleep, so they do not advance
									// tickCount or the test clock.
									if(!screenOnFlag)
									{
										try {
											sleep(MySubwayWidgetProvider.refreshDelay);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										continue;
									}
									Calendar calender = Calendar.getInstance();
									Date date = calender.getTime();
									// A change in the day of month forces a recompute. Since
									// lastDay starts at 0, the first pass after start forces one
									// too.
									if(date.getDate()!=lastDay)
									{
										forceUpdate = true;									
										lastDay = Calendar.getInstance().getTime().getDate();
									}
					        		
									try {
										if(subwayData==null)
								        {
									    	subwayData = new SubwayData(svc);			
								        }
                                        
										// Each pass rebuilds the complete layout with all click
										// targets and the cached texts, re-sends the on/off state,
										// and asks the provider to redraw the menu page and the
										// panel.
										RemoteViews updateViews = new RemoteViews(
												svc.getPackageName(), R.layout.main);

										updateViews.setTextViewText(
												R.id.tvStationName,
												"Searching...");
										Intent settingIntent = new Intent(
												svc, SetOption.class);
										settingIntent.putExtra("bstartfromservice", true);
										updateViews.setOnClickPendingIntent(
												R.id.lySetting, 
												PendingIntent.getActivity(
														svc, 0, settingIntent, 0));

										settingIntent = new Intent(svc,
												SetOption.class);
										settingIntent.putExtra("bstartfromservice", true);
										updateViews.setOnClickPendingIntent(
												R.id.ivSet,
												PendingIntent.getActivity(svc,
														0, settingIntent, 0));
										Intent updateIntent = new Intent(
												svc,
												SelectedCurrentStation.class);

										updateViews.setOnClickPendingIntent(
												R.id.lyReflash,
												PendingIntent.getActivity(svc,
														0, updateIntent, 0));
										updateViews.setOnClickPendingIntent(
												R.id.ivReflash,
												PendingIntent.getActivity(svc,
														0, updateIntent, 0));
										updateIntent = new Intent(
												svc,
												HomeStationFindActivity2.class);
										updateViews.setOnClickPendingIntent(
												R.id.lyLive,
												PendingIntent.getActivity(svc,
														0, updateIntent, 0));
										updateViews.setOnClickPendingIntent(
												R.id.ivLive,
												PendingIntent.getActivity(svc,
														0, updateIntent, 0));
										// While the service is active, broadcastOn is a no-op in
										// the provider because the stored flag is already on. When
										// inactive, broadcastStop shows the start button and stops
										// the service.
										if(backupLoader.isActiveService(svc))
							    		{
											broadcastOn(getApplicationContext());
							    		}
										else{
											broadcastStop(getApplicationContext());
										}
										Intent onIntent = new Intent(svc, UpdateService.class);
								        onIntent.setAction(wayInfoAction);
								        updateViews.setOnClickPendingIntent(R.id.lyInfo,
						                        PendingIntent.getService(svc, 0, onIntent, 0));        		
										
										if(htmlMode == false)
											updateViews.setTextViewText(R.id.tvStationName,
													stationText);
										else
											updateViews.setTextViewText(R.id.tvStationName,
													Html.fromHtml(stationText));
										updateViews.setTextViewText(R.id.tvRemainTime, remainTimeText);
										updateViews.setTextViewText(R.id.tvTrainsferInfo, transferText);


										AppWidgetManager appWidgetManager2 = AppWidgetManager
												.getInstance(svc);
										onIntent = new Intent(svc, UpdateService.class);
							            onIntent.setAction(nextIconAction);
							            updateViews.setOnClickPendingIntent(R.id.ivRightArrow,
							                    PendingIntent.getService(svc, 0, onIntent, 0));
							            onIntent = new Intent(svc, UpdateService.class);
							            onIntent.setAction(nextIconAction);
							            updateViews.setOnClickPendingIntent(R.id.lyRightArrow,
							                    PendingIntent.getService(svc, 0, onIntent, 0));
							            onIntent = new Intent(svc, UpdateService.class);
							            onIntent.setAction(prevIconAction);
							            updateViews.setOnClickPendingIntent(R.id.ivLeftArrow,
							                    PendingIntent.getService(svc, 0, onIntent, 0));
							            onIntent = new Intent(svc, UpdateService.class);
							            onIntent.setAction(prevIconAction);
							            updateViews.setOnClickPendingIntent(R.id.lyLeftArrow,
							                    PendingIntent.getService(svc, 0, onIntent, 0));
							            
							            onIntent = new Intent(svc, UpdateService.class);
							            onIntent.setAction(icon1Action);
							            updateViews.setOnClickPendingIntent(R.id.ivIcon1,
							                    PendingIntent.getService(svc, 0, onIntent, 0));
							            onIntent = new Intent(svc, UpdateService.class);
							            onIntent.setAction(icon2Action);
							            updateViews.setOnClickPendingIntent(R.id.ivIcon2,
							                    PendingIntent.getService(svc, 0, onIntent, 0));
							            onIntent = new Intent(svc, UpdateService.class);
							            onIntent.setAction(icon3Action);            
							            updateViews.setOnClickPendingIntent(R.id.ivIcon3,
							                    PendingIntent.getService(svc, 0, onIntent, 0));
							            onIntent = new Intent(svc, UpdateService.class);
							            onIntent.setAction(icon4Action);            
							            updateViews.setOnClickPendingIntent(R.id.ivIcon4,
							                    PendingIntent.getService(svc, 0, onIntent, 0));
							            
							            appWidgetManager2.updateAppWidget(widgetComponent, updateViews);
							            broadcastIconUpdate(svc);
							            SubwayDataStore store = new SubwayDataStore();        	
								        broadcastPanel(svc,store.isShowWidgetIconPanel(svc));
								        languageHelper.setLanguage(svc);

										// Time is compared as hour*60+minute against minute-of-day
										// values from the schedule and from travelMinutes.
										Date date2 = new Date();
										int hour = date2.getHours();										
										int minute = date2.getMinutes();										
										
										// The schedule's day codes are matched against Date.getDay
										// numbering: 0 is Sunday, 6 is Saturday.
										int weekDay = date2.getDay();										
										// weekDay :  0: sunday , 1: monday
										if(testTimeEnabled)
										{
											hour = testHour;
											minute = testMinute;
										}
										// True when the minute changed or when currentStation
										// differs from the last shown station. Either case
										// refreshes the countdown below without recomputing the
										// route.
										boolean selectedTimeChanged = false;
										// 분이 바뀌었거나 현재역이 바뀌었는지 확인
										if(lastMinute!=minute) {
											lastMinute = minute;
											selectedTimeChanged = true;
										}
										else
										{
											if(!currentStation.equals(lastCurrentStation))
												selectedTimeChanged = true;
										}
											
										// 환승역 설정이 바뀌었는지 확인
										SharedPreferences prefs = svc.getSharedPreferences("savedata",
												Context.MODE_PRIVATE);
										if(!lastTransferSetting.equals(prefs.getString("setastranstation", ""))){
											forceUpdate = true;
										}
										// Scheduled trips. Entries 1 to togocount each store
										// togoactive, togotime (the appointment's minute of the
										// day), togoday, togoalarm (hours before the appointment
										// when the override starts), togo (start station) and
										// togodest (destination). The first active entry whose
										// window contains the current time wins, and the loop
										// breaks. totalMinutes and isActive then keep that entry's
										// values for the appointment countdown.
										int count = prefs.getInt("togocount", 0);
										int totalMinutes = -1;
										boolean bFound = false;
										boolean isActive = false;
										int day = 0;
										int alarm = 0;
										int alarmTime = 0;
										for(int i = 0; i < count; ++i){
											totalMinutes = -1;	
											isActive = prefs.getBoolean("togoactive" + String.format("%d", i+1), false);											
											if(isActive){
												totalMinutes = prefs.getInt("togotime" + String.format("%d", i+1), 0);
												day = prefs.getInt("togoday" + String.format("%d", i+1), 0);
												// Stored day codes are shifted to Date.getDay
												// numbering: 0 to 5 become 1 to 6 (Monday to
												// Saturday), and 6 becomes 0 (Sunday). Codes 7
												// (every day), 8 (weekdays) and 9 (weekend) pass
												// through unchanged.
												if(day < 6)
												{
													day++;
												}
												else if(day==6){
													day = 0;
												}
												alarm = prefs.getInt("togoalarm" + String.format("%d", i+1), 0);
												if(day <= 6) // 요일 지정
												{
													// The override window runs from alarmTime to the
													// appointment. A negative start means the window
													// begins the previous evening: the day moves back
													// one and 1440 is added. Example: an appointment at
													// minute 30 (00:30) on Tuesday with a 1-hour lead
													// gives -30. The window is then Monday from 1410
													// (23:30) to midnight, plus Tuesday before minute
													// 30.
													alarmTime = totalMinutes - alarm * 60;
													if(alarmTime < 0)
													{
														day--;
														if(day <0)
															day = 6;
														alarmTime += 24 * 60;
														if(day==weekDay)
														{
															// On a match, the user's pair is saved only if no
															// override was already active. Start and destination
															// are replaced when the entry has them.
															// currentStation jumps to the new start only on that
															// first switch, so later passes leave the current
															// station alone.
															if(hour*60 + minute >= alarmTime ){
																boolean first2 = false;
																if(!togoActive)
																{ // 비활성중일때만 현재 출발역 저장
																	first2 = true;
																	togoActive = true;
																	savedStartStation = startStation;
																	savedDestStation = destStation;																
																}
																String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
																if(destName.length() > 0)
																	destStation = destName;
																String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
																if(fromName.length() > 0)
																{
																	startStation = fromName;
																	// 처음세팅될때만 실행
																	if(first2)
																		currentStation = startStation;
																}
																bFound = true;
																break;
															}
														}
														else if((day + 1) % 7==weekDay){
															// Second half of a window that crosses midnight: the
															// day after the shifted day, before the appointment.
															if(hour*60 + minute < totalMinutes ){
																boolean first2 = false;
																if(!togoActive)
																{
																	first2 = true;
																	togoActive = true;
																	savedStartStation = startStation;
																	savedDestStation = destStation;																
																}
																String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
																if(destName.length() > 0)
																	destStation = destName;
																String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
																if(fromName.length() > 0){
																	startStation = fromName;
																	if(first2)
																		currentStation = startStation;
																}																
																bFound = true;
																break;
															}
														}
													}
													else
													{
														if(day==weekDay)
														{
															// Same-day window: for example, an appointment at
															// 540 (09:00) with a 2-hour lead matches from 420 up
															// to 539.
															if(hour*60 + minute >= alarmTime && (hour*60+minute) < totalMinutes )
															{
																boolean first2 = false;
																if(!togoActive)
																{
																	first2 = true;
																	togoActive = true;
																	savedStartStation = startStation;
																	savedDestStation = destStation;																
																}
																String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
																if(destName.length() > 0)
																	destStation = destName;
																String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
																if(fromName.length() > 0){
																	startStation = fromName;
																	if(first2)
																		currentStation = startStation;
																}
																bFound = true;
																break;
															}															
														}												
													}
												}
												else if(day==7) // 매일 알람
												{
													// Every-day entry. A window that crosses midnight
													// matches from alarmTime to midnight, or from
													// midnight to the appointment, on any day.
													alarmTime = totalMinutes - alarm * 60;
													if(alarmTime < 0)
													{														
														alarmTime += 24 * 60;
														if(hour*60 + minute >= alarmTime)
														{
															boolean first2 = false;
															if(!togoActive)
															{
																first2 = true;
																togoActive = true;
																savedStartStation = startStation;
																savedDestStation = destStation;																
															}
															String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
															if(destName.length() > 0)
																destStation = destName;
															String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
															if(fromName.length() > 0)
															{
																startStation = fromName;
																// 처음세팅될때만 실행
																if(first2)
																	currentStation = startStation;
															}															
															bFound = true;
															break;
														}
														else if(hour*60 + minute < totalMinutes)
														{
															boolean first2 = false;
															if(!togoActive)
															{
																first2 = true;
																togoActive = true;
																savedStartStation = startStation;
																savedDestStation = destStation;																
															}
															String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
															if(destName.length() > 0)
																destStation = destName;
															String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
															if(fromName.length() > 0)
															{
																startStation = fromName;																
																if(first2)
																	currentStation = startStation;
															}
															
															bFound = true;
															break;
														}
													}
													else
													{
														if(hour*60 + minute >= alarmTime && (hour*60+minute) < totalMinutes )
														{
															boolean first2 = false;
															if(!togoActive)
															{
																first2 = true;
																togoActive = true;
																savedStartStation = startStation;
																savedDestStation = destStation;																
															}
															String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
															if(destName.length() > 0)
																destStation = destName;
															String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
															if(fromName.length() > 0)
															{
																startStation = fromName;
																if(first2)
																	currentStation = startStation;
															}
															
															bFound = true;
															break;
														}															
													}
												}
												// Weekday entry. For a window that crosses midnight,
												// the evening part counts Sunday to Thursday (0 to
												// 4), i.e. the evenings before weekdays, and the
												// morning part counts Monday to Friday (1 to 5).
												if(day==8) // 주중마다 알람을 하는 곳..
												{
													alarmTime = totalMinutes - alarm * 60;
													if(alarmTime < 0)
													{														
														alarmTime += 24 * 60;
														if(weekDay >= 0 && weekDay <= 4)
														{
															if(hour*60 + minute >= alarmTime)
															{
																boolean first2 = false;
																if(!togoActive)
																{
																	first2 = true;
																	togoActive = true;
																	savedStartStation = startStation;
																	savedDestStation = destStation;
																	
																}
																String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
																if(destName.length() > 0)
																	destStation = destName;
																String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
																if(fromName.length() > 0)
																{
																	startStation = fromName;
																	// 처음세팅될때만 실행
																	if(first2)
																		currentStation = startStation;
																}
																
																bFound = true;
																break;
															}
														}
														if(weekDay >= 1 && weekDay <= 5) // 평일
														{
															if(hour*60 + minute < totalMinutes)
															{
																boolean first2 = false;
																if(!togoActive)
																{
																	first2 = true;
																	togoActive = true;
																	savedStartStation = startStation;
																	savedDestStation = destStation;																	
																}
																String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
																if(destName.length() > 0)
																	destStation = destName;
																String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
																if(fromName.length() > 0){
																	startStation = fromName;
																	if(first2)
																		currentStation = startStation;
																}
																																
																bFound = true;
																break;
															}
														}
													}
													else
													{
														// The same-day window counts only Monday to Friday.
														if(weekDay >= 1 && weekDay <= 5)
														{
															if(hour*60 + minute >= alarmTime && (hour*60+minute) < totalMinutes )
															{
																boolean first2 = false;
																if(!togoActive)
																{
																	first2 = true;
																	togoActive = true;
																	savedStartStation = startStation;
																	savedDestStation = destStation;
																	
																}
																String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
																if(destName.length() > 0)
																	destStation = destName;
																String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
																if(fromName.length() > 0){
																	startStation = fromName;
																	if(first2)
																		currentStation = startStation;
																}
																
																bFound = true;
																break;
															}
														}														
													}
												}

												// Weekend entry. For a window that crosses midnight,
												// the evening part counts Friday and Saturday (5, 6)
												// and the morning part Saturday and Sunday (6, 0).
												// Otherwise, the same-day window counts Saturday and
												// Sunday.
												if(day==9) // 주말만 알람을 하는 곳..
												{
													alarmTime = totalMinutes - alarm * 60;
													if(alarmTime < 0)
													{														
														alarmTime += 24 * 60;
														if(weekDay >= 5 && weekDay <= 6) // 금,토
														{
															if(hour*60 + minute >= alarmTime)
															{
																boolean first2 = false;
																if(!togoActive)
																{
																	first2 = true;
																	togoActive = true;
																	savedStartStation = startStation;
																	savedDestStation = destStation;																	
																}
																String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
																if(destName.length() > 0)
																	destStation = destName;
																String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
																if(fromName.length() > 0)
																{
																	startStation = fromName;
																	// 처음세팅될때만 실행
																	if(first2)
																		currentStation = startStation;
																}
																
																bFound = true;
																break;
															}
														}
														if(weekDay == 6 || weekDay == 0) // 토, 일
														{
															if(hour*60 + minute < totalMinutes)
															{
																boolean first2 = false;
																if(!togoActive)
																{
																	first2 = true;
																	togoActive = true;
																	savedStartStation = startStation;
																	savedDestStation = destStation;																	
																}
																String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
																if(destName.length() > 0)
																	destStation = destName;
																String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
																if(fromName.length() > 0){
																	startStation = fromName;
																	if(first2)																		
																		currentStation = startStation;
																}
																																
																bFound = true;
																break;
															}
														}
													}
													else
													{
														if(weekDay == 6 || weekDay == 0) // 토, 일
														{
															if(hour*60 + minute >= alarmTime && (hour*60+minute) < totalMinutes )
															{
																boolean first2 = false;
																if(!togoActive)
																{
																	first2 = true;
																	togoActive = true;
																	savedStartStation = startStation;
																	savedDestStation = destStation;
																	
																}
																String destName = prefs.getString("togodest" + String.format("%d", i+1), "");
																if(destName.length() > 0)
																	destStation = destName;
																String fromName = prefs.getString("togo" + String.format("%d", i+1), "");
																if(fromName.length() > 0){
																	startStation = fromName;
																	if(first2)
																		currentStation = startStation;
																}
																
																bFound = true;
																break;
															}
														}														
													}
												}
											}
											
										}

										// A change in override state redraws the station name at
										// once, and onReceive recolors it according to
										// lastTrainOn.
										if(lastTrainOn != bFound){
											lastTrainOn = bFound;
											if(htmlMode==false)
											{
												broadcastMessage(svc,languageHelper.translateExpress(currentStation)
														+ "\n("
														+ languageHelper.translateExpress(startStation)
														+ " → " + languageHelper.translateExpress(destStation)+")",
														false);
											}
											else{												
												// The HTML form colors each name with
												// subwayData.getLineColor for its station.
												broadcastMessage(getApplicationContext(),
													"<font color="+subwayData.getLineColor(currentStation)+">"+languageHelper.translateExpress(currentStation)
														+ "</font><br>"
														+"<font color=0x000000>(</font>"
														+"<font color="+subwayData.getLineColor(startStation)+">"+ languageHelper.translateExpress(startStation)+"</font>"
														+"<font color=0x000000> → </font>"
														+"<font color="+subwayData.getLineColor(destStation)+">"+languageHelper.translateExpress(destStation)+"</font>"
														+"<font color=0x000000>)</font>",
														false);
											}
											
										}
										// When the override window ends, the user's saved pair
										// returns and the display restarts at its departure
										// station.
										if(togoActive && !bFound)
										{
											togoActive = false;
											startStation = savedStartStation;
											currentStation = startStation;
											destStation = savedDestStation;											
										}
										if(bFound == false)
										{
											// With no override and no destination, the saved
											// destination preference is used.
											if(destStation.length()==0)
											{
												// 저장된 도착역을 사용함
												String destName = prefs.getString("deststation", "");
												if(destName.length() > 0)
													destStation = destName;												
											}											
										}
										if(testTimeEnabled)
										{
											// The test overrides are applied after the schedule,
											// so they take precedence over it.
											if(testDest.length() != 0)
												destStation = testDest;
											if(testStart.length() != 0)
												startStation = testStart;
										}
										if(startStation.length() > 0 && destStation.length() > 0 && startStation.equals(destStation))
										{
										}
										// A missing start or destination ends the pass after 5 s,
										// skipping the widget text and the route work until both
										// exist.
										if(startStation != null && startStation.length() == 0 )
										{											
											Thread.sleep(5000);
											continue;
										}
										if(destStation != null && destStation.length() == 0 )
										{											
											Thread.sleep(5000);
											continue;
										}
										// 자동갱신 체크
										if(forceUpdate || selectedTimeChanged
												|| (startStation != null
														&& destStation != null))
										{
											// The route text is refreshed when forced, when the
											// minute or current station changed, or when the pair
											// differs from the one last computed.
											if(forceUpdate || selectedTimeChanged
													|| !prevStartStation
													.equals(startStation)
													|| !prevDestStation
													.equals(destStation))
											{
												// The expensive part, route and last-train timing,
												// runs only when forced or when the pair changed.
												// Minute ticks skip straight to the countdown below.
												if (forceUpdate ||
											        !prevStartStation
													.equals(startStation)
													|| !prevDestStation
													.equals(destStation)) {
											        if(startStation.length() > 0 && destStation.length() > 0)
											        {
											        	if(htmlMode==false)
											        	{
												        	broadcastMessage(
																svc,languageHelper.translateExpress(currentStation)
																		+ "\n(" + languageHelper.translateExpress(startStation)
																		+ " → " + languageHelper.translateExpress(destStation)
																		+ ")",
													        		    false);
											        	}
											        	else{											        		
											        		broadcastMessage(
																getApplicationContext(),
																"<font color="+subwayData.getLineColor(currentStation)+">"+languageHelper.translateExpress(currentStation)
																	+ "</font><br>"
																	+"<font color=0x000000>(</font>"
																	+"<font color="+subwayData.getLineColor(startStation)+">"+ languageHelper.translateExpress(startStation)+"</font>"
																	+"<font color=0x000000> → </font>"
																	+"<font color="+subwayData.getLineColor(destStation)+">"+languageHelper.translateExpress(destStation)+"</font>"
																	+"<font color=0x000000>)</font>",
												        		    false);
											        	}											        	
											        	// When start equals destination, arrival is
											        	// announced, the previous pair is recorded and
											        	// forceUpdate is cleared, so this branch is not
											        	// taken again. The continue goes straight to the
											        	// next pass without the usual sleep.
											        	if(startStation.equals(destStation))
											        	{
											        		broadcastArrival(svc,getString(R.string.arrive_at_destination),-1, -1);
															transitText = "";
															broadcastInfo(svc,transitText);
															prevStartStation = startStation;
															prevDestStation = destStation;
															forceUpdate = false;
															continue;
											        	}
											        }
										        	if(htmlMode==false)
										        	{
											        	broadcastMessage(
															svc,languageHelper.translateExpress(currentStation)
																	+ "\n(" + languageHelper.translateExpress(startStation)
																	+ " → " + languageHelper.translateExpress(destStation)
																	+ ")",
												        		    false);
										        	}
										        	else{
										        		broadcastMessage(
															getApplicationContext(),
															"<font color="+subwayData.getLineColor(currentStation)+">"+languageHelper.translateExpress(currentStation)
																+ "</font><br>"
																+"<font color=0x000000>(</font>"
																+"<font color="+subwayData.getLineColor(startStation)+">"+ languageHelper.translateExpress(startStation)+"</font>"
																+"<font color=0x000000> → </font>"
																+"<font color="+subwayData.getLineColor(destStation)+">"+languageHelper.translateExpress(destStation)+"</font>"
																+"<font color=0x000000>)</font>",
											        		    false);

										        	}											        	
													
													// Placeholder texts are shown while the route is
													// computed.
													broadcastArrival(svc,getString(R.string.way_searching),-1, -1);
													transitText = getString(R.string.no_transfer_info);
													broadcastInfo(svc,transitText);
													
													if(debugMode)
														Log.d("jsptest",startStation+" →  "+destStation);															
													// The path read below from subwayData.db is the one
													// left by these two calls.
													if( forceUpdate
															||
															!prevStartStation
																	.equals(startStation)
															|| !prevDestStation
																	.equals(destStation))
													{
														subwayData.setStartStation(svc,
                                                                startStation);
														subwayData.setEndStation(svc,
	                                                                    destStation);						        		
													}
													
													// Minute of the day of the last usable train for
													// this pair, from the data store.
													travelMinutes = backupLoader.computeLastTrainMinutes(subwayData, svc, startStation, destStation, null);
													
													backupLoader.loadSeoulStations(svc);
													int routeCount = subwayData.db.pathStations.size();
													transferMinutes = 0;
													interchangeStation = "";
													
													// An empty path is retried once by setting the pair
													// again. If the path still has fewer than two
													// stations, the lookups below throw, and the pass
													// ends in the catch with a 5 s pause.
													if(routeCount==0)
													{
														if(debugMode)
															Log.e("jsptest","No way found : "+startStation+"->"+destStation);
														subwayData.setStartStation(svc,
		                                                                    startStation);
														subwayData.setEndStation(svc,
				                                                                    destStation);
														
														routeCount = subwayData.db.pathStations.size();
													}
													// Walks the intermediate stations and sums the trip
													// in seconds. Each hop adds its link time. At a
													// station that isSpecialStation accepts, the
													// transfer walk (pathTimeMinutes * 60) and the wait
													// for the connecting train are also added, and the
													// station is remembered as interchangeStation.
													for(int i = 1 ; i < routeCount-1 ; ++i)
													{																
														if(!subwayData.isSpecialStation(subwayData.db.pathStations.get(i)))
														{																	
															transferMinutes += backupLoader.findLinkMinutes(subwayData.db.pathStations.get(i-1), subwayData.db.pathStations.get(i));
														}
														else{
															interchangeStation = subwayData.db.pathStations.get(i);
															if(debugMode)
																Log.d("jsptest","interchnage : " + interchangeStation);
															transferMinutes += backupLoader.findLinkMinutes(subwayData.db.pathStations.get(i-1), subwayData.db.pathStations.get(i));
															if ((i + 1) < routeCount) {
																transferMinutes += subwayData.db.pathTimeMinutes(interchangeStation) * 60;
																// Direction of the onward train, read on the
																// interchange's own line and inverted 0↔1. If that
																// gives neither 0 nor 1, the next station's line is
																// tried and inverted the same way.
																int d1 = subwayData
																		.findDirection(
																				svc,
																				subwayData.db.pathStations
																						.get(i),
																				subwayData.db.pathStations
																						.get(i + 1),
																				subwayData.getLineOf(subwayData.db.pathStations
																						.get(i)));
																if(d1==0)
																	d1 = 1;
																else if(d1==1)
																	d1 = 0;
																else {
																	d1 = subwayData
																			.findDirection(
																					svc,
																					subwayData.db.pathStations
																							.get(i),
																					subwayData.db.pathStations
																							.get(i + 1),
																					subwayData.getLineOf(subwayData.db.pathStations
																							.get(i + 1)));
																	if(d1==0)
																		d1 = 1;
																	else if(d1==1)
																		d1 = 0;
																}
																// t is looked up at the estimated arrival minute:
																// travelMinutes minus the rounded time so far. The
																// timing therefore works backward from the last
																// train. Adding (travelMinutes - elapsed - t) * 60
																// counts that gap as waiting time in seconds.
																int t = subwayData.minutesUntilNextTrain(
																					svc,
																					subwayData.db.pathStations.get(i),
																					d1,
																					travelMinutes
																							- ((transferMinutes + 30) / 60),
																					null);																		

																transferMinutes += ((travelMinutes
																		- ((transferMinutes + 30) / 60) - t) * 60);
															}																	
														}																
													}
													// Adds the final hop, which the loop stops short of.
													transferMinutes += backupLoader.findLinkMinutes(subwayData.db.pathStations.get(routeCount-2), subwayData.db.pathStations.get(routeCount-1));
													// Stored so the next pass does not see a
													// transfer-setting change and force a recompute
													// again.
													lastTransferSetting = prefs.getString("setastranstation", "");
													int routeIndex = subwayData.db.pathStations.size();
													int iTemp1 = subwayData.findTimeIndex(svc,
															subwayData.db.pathStations.get(routeIndex - 1),
															subwayData.db.pathStations.get(routeIndex - 2),
															subwayData.db.pathLines.get(routeIndex - 2),
															travelMinutes
																	- ((transferMinutes + 30) / 60),
															null);
													if(iTemp1==-1)
													{
														iTemp1 = subwayData.findTimeIndex(svc,
																subwayData.db.pathStations.get(routeIndex - 1),
																subwayData.db.pathStations.get(routeIndex - 2),
																subwayData.db.pathLines.get(routeIndex - 1),
																travelMinutes
																		- ((transferMinutes + 30) / 60),
																null);
													}

													// Estimated departure minute for the last train:
													// travelMinutes minus the rounded trip. If that is
													// negative, the path's totalTime is subtracted
													// instead.
													int iMinute = travelMinutes
															- ((transferMinutes + 30) / 60);
													if (iMinute<0) {
														iMinute = travelMinutes - subwayData.db.totalTime;
													}
													int iTemp; 
													// Time index at the far end of the path, searched
													// from 20 minutes after the estimate.
													// findNextArrivalMinutes then turns index iTemp - 1
													// into an arrival minute for currentStation.
													iTemp = subwayData
															.findTimeIndex(
																	svc,
																	subwayData.db.pathStations
																			.get(routeIndex - 1),
																	subwayData.db.pathStations
																			.get(routeIndex - 2),
																	subwayData.db.pathLines
																			.get(routeIndex - 2),
																	iMinute + 20, null);
													
													WayInfoActivity.setCurrentStation(currentStation);
													int iMinute2 = WayInfoActivity
															.findNextArrivalMinutes(
																	getApplicationContext(),
																	iTemp - 1,
																	Calendar.getInstance());																										
													// 마지막역 - 마지막 2역중 적당한 시간대의 역을 찾음
													int iCount = 0;
													int state = 0;
													// Refines the index with up to five more lookups. It
													// stops when the arrival equals travelMinutes or a
													// lookup fails with a negative result. When the
													// arrival is at most travelMinutes + 1, the search
													// minute moves to iMinute + (iCount + 2) * 20: 40,
													// then 60, then 80 minutes past the estimate. state
													// becomes 1 once an arrival after travelMinutes is
													// seen. After that, the next arrival at or below
													// travelMinutes + 1 ends the search.
													while (iMinute2 != travelMinutes
															&& iCount < 5
															&& iMinute2 >= 0) {
														if (iMinute2 <= travelMinutes + 1)
														{
															if (state == 1) {
																break;
															}
															iTemp = iMinute + (iCount + 2) * 20;
														}
														iTemp = subwayData
																.findTimeIndex(
																		svc,
																		subwayData.db.pathStations
																				.get(routeIndex - 1),
																		subwayData.db.pathStations
																				.get(routeIndex - 2),
																		subwayData.db.pathLines
																				.get(routeIndex - 2),
																		iTemp,
																		null);
														WayInfoActivity.setCurrentStation(currentStation);
														iMinute2 = WayInfoActivity
																.findNextArrivalMinutes(
																		getApplicationContext(),
																		iTemp - 1,
																		Calendar.getInstance());															
														iCount++;
														if (state == 0
																&& travelMinutes < iMinute2) {
															state = 1;
														}
													}
													// A failed search keeps the summed trip, rounded
													// from seconds to minutes; otherwise the trip is the
													// gap between travelMinutes and the index found.
													if(iMinute2<0) // iTemp를 찾지 못한 경우
													{
														transferMinutes = (transferMinutes + 30) / 60;
													}
													else{
														transferMinutes = travelMinutes - iTemp;
													}
													
													// 막차 알람 시간 적용
													Intent alarmIntent = new Intent(getApplicationContext(), UpdateService.class);
													alarmIntent.setAction(lastTrainAction);
													alarmDate = new Date();
													// Alarm minute = last train minus trip minus the
													// stored lead; for example, 1450 - 40 - 30 = 1380,
													// which is 23:00 today. Values of 1440 or more move
													// to tomorrow; for example, 1470 becomes 00:30
													// tomorrow.
													int h = travelMinutes - transferMinutes -  backupLoader.getAlarmLastTrainTime(getApplicationContext());
													if(h>=24*60)
													{
														h -= 24*60;														
														int hour2=h / 60;
														int minute2=h % 60;
														int day2 = alarmDate.getDate();
														alarmDate.setDate(day2+1);
														alarmDate.setHours(hour2);
														alarmDate.setMinutes(minute2);
													}
													else
													{
														int hour2=h / 60;
														int minute2=h % 60;
														alarmDate.setHours(hour2);
														alarmDate.setMinutes(minute2);
													}
													alarmDate.setSeconds(0);
													
													// The previous alarm, whether set by this worker or
													// by lastTrainAction, is cancelled before the new
													// one is set.
													if(pendingAlarmIntent!=null)
														alarmManager.cancel(pendingAlarmIntent);
													// A time that has already passed today is moved to
													// the same time tomorrow.
													Date currentTime = new Date();
													if(currentTime.getTime() > alarmDate.getTime())
													{
														int day2 = alarmDate.getDate();
														alarmDate.setDate(day2+1);
													}														
													pendingAlarmIntent = PendingIntent.getService(getApplicationContext(), 0, alarmIntent, 0);					
													alarmManager.set(AlarmManager.RTC_WAKEUP, alarmDate.getTime(), pendingAlarmIntent);
													Log.d("jsptest","Alarm set at "+alarmDate.toLocaleString());														
													
													// With an interchange on the path, the transfer text
													// names it together with the start station's line
													// and note; otherwise it shows the no-transfer text.
													if(interchangeStation.length() >0)
													{
														// 환승 정보 처리
														SubwayData.TrainInfo trainInfo = subwayData.getRouteInfo(svc, startStation);
														if(trainInfo.express)
														{															
															transitText = getString(R.string.transit)+" : "
																	+interchangeStation
																	+", " 
																	+ trainInfo.lineName;
															if(subwayData.isSpecialStation(currentStation))
															{
																trainInfo = subwayData.getRouteInfo(svc, subwayData.getPreviousStation(currentStation));
																if(trainInfo.express)
																	transitText += ", " + trainInfo.note;
															}
															else{
																transitText += (", " + trainInfo.note);
															}														
														}
														else
														{															
															transitText = getString(R.string.no_transfer_info);															
														}
													}
													// Recording the pair and clearing forceUpdate keeps
													// later passes out of this branch until something
													// changes.
													prevStartStation = startStation;
													prevDestStation = destStation;
													if(debugMode)
													{
														Log.d("jsptest","check remained time");
													}
													forceUpdate = false;
												}
												// Both branches send the same name text; the first
												// also records currentStation, so the next minute
												// check no longer counts it as changed.
												if(!currentStation
													.equals(lastCurrentStation))
												{
													lastCurrentStation = currentStation;
													if(htmlMode==false)
													{
														broadcastMessage(
														svc, languageHelper.translateExpress(currentStation)
																+ "\n(" + languageHelper.translateExpress(startStation)
																+ " → " + languageHelper.translateExpress(destStation)
																+ ")",
															false);
													}
													else{
														broadcastMessage(
																getApplicationContext(),
																"<font color="+subwayData.getLineColor(currentStation)+">"+languageHelper.translateExpress(currentStation)
																	+ "</font><br>"
																	+"<font color=0x000000>(</font>"
																	+"<font color="+subwayData.getLineColor(startStation)+">"+ languageHelper.translateExpress(startStation)+"</font>"
																	+"<font color=0x000000> → </font>"
																	+"<font color="+subwayData.getLineColor(destStation)+">"+languageHelper.translateExpress(destStation)+"</font>"
																	+"<font color=0x000000>)</font>",
												        		    false);
													}												
												}
												else {
													if(htmlMode==false)
													{
														broadcastMessage(
														svc,languageHelper.translateExpress(currentStation)
																+ "\n(" + languageHelper.translateExpress(startStation)
																+ " → " + languageHelper.translateExpress(destStation)
																+ ")",
															false);
													}
													else{
														broadcastMessage(
																getApplicationContext(),
																"<font color="+subwayData.getLineColor(currentStation)+">"+languageHelper.translateExpress(currentStation)
																	+ "</font><br>"
																	+"<font color=0x000000>(</font>"
																	+"<font color="+subwayData.getLineColor(startStation)+">"+ languageHelper.translateExpress(startStation)+"</font>"
																	+"<font color=0x000000> → </font>"
																	+"<font color="+subwayData.getLineColor(destStation)+">"+languageHelper.translateExpress(destStation)+"</font>"
																	+"<font color=0x000000>)</font>",
												        		    false);
													}
												}
												// Transfer text for the current station: the
												// destination and line from its route info, plus a
												// note. At a special station, the note comes from
												// the previous station's info.
												if(subwayData.containsItem(currentStation))
												{
													SubwayData.TrainInfo trainInfo = subwayData.getRouteInfo(svc, currentStation);
													if(trainInfo.express){
														transitText = getString(R.string.transit)
																		+ " : "
																		+ languageHelper.translateExpress(trainInfo.destination)
																		+ ", " 
																		+languageHelper.translateExpress(trainInfo.lineName);
														if(subwayData.isSpecialStation(currentStation))
														{
															trainInfo = subwayData.getRouteInfo(svc, subwayData.getPreviousStation(currentStation));
															if(trainInfo.express)
																transitText += ", " + trainInfo.note;
														}
														else{
															transitText += (", " + trainInfo.note);
														}												
													}													
													else{
														transitText = getString(R.string.no_transfer_info);
													}
												}
												else{
													transitText = getString(R.string.no_transfer_info);
												}
											}												
											// Countdown section, run on every qualifying pass.
											// When start equals destination it is skipped, and the
											// else branch below announces the arrival once.
											if(!startStation
													.equals(destStation))
											{
												// The route is searched again when none is stored,
												// or when the stored path does not begin at
												// destStation and end at startStation, which is the
												// order this check expects.
												if(subwayData.db.pathStations.size()==0)
												{
													subwayData.db.findRoute(startStation, destStation,svc,true);
												}
												else 
												{
													if(!subwayData.db.pathStations.get(0).equals(destStation) ||
													        !subwayData.db.pathStations.get(subwayData.db.pathStations.size()-1).equals(startStation))
													{
													    subwayData.db.findRoute(startStation, destStation,svc,true);
												    }			
												}																																								
												// 전체경로에서 현재역 위치 조회
												int routeIndex = subwayData.db.pathStations.size();
												// Position of currentStation on the path. The last
												// match wins; 0 means either first on the path or
												// not found, and the direction then stays unknown.
												int iIndex=0;
												for(int i = 0 ; i < routeIndex ; ++i)
												{
													iIndex=subwayData.db.pathStations.get(i).equals(currentStation)?i:iIndex;
												}
												int iDirection = -1;
												// Direction from the previous path station to the
												// current one, tried first on the current entry's
												// line and then on the previous entry's line. Below,
												// 0 is handled as up and 1 as down.
												if(iIndex!=0){
													iDirection = subwayData.findDirection(
															svc,
															subwayData.db.pathStations.get(iIndex),
															subwayData.db.pathStations.get(iIndex - 1),
															subwayData.db.pathLines.get(iIndex));
													if(iDirection == -1){													
														iDirection = subwayData.findDirection(
																svc,
																subwayData.db.pathStations.get(iIndex),
																subwayData.db.pathStations.get(iIndex - 1),
																subwayData.db.pathLines.get(iIndex - 1));
													}
												}
												// With no direction and no path, the route is
												// searched again so a later pass can find one.
												if(iDirection==-1 && subwayData.db.pathStations.size()==0){
													subwayData.db.findRoute(startStation, destStation,svc,true);
												}
												if(iDirection == 0){ // 상행
													// The offset is the longer of the path's totalTime
													// and the computed trip. Hours after midnight count
													// as 24, so those times compare correctly with
													// travelMinutes values above 1440; 00:15 becomes
													// 1455.
													int offsetMinutes = 0;
													if(subwayData.db.totalTime>transferMinutes)
														offsetMinutes = subwayData.db.totalTime;
													else
														offsetMinutes = transferMinutes;
													if(hour == 0)
														hour = 24;
													boolean bFinished = false;
													// The last-train phase begins 30 minutes before the
													// latest departure, which is travelMinutes - offset.
													// Example: travelMinutes 1450 and offset 40 give a
													// threshold of 1380 (23:00). At 1390 the phase has
													// begun, and since 10 < 30, realLast = 1450 - 40 -
													// 1390 = 20 minutes are left. At 1415 the gap is 35,
													// and the last train is reported as gone.
													if(travelMinutes - offsetMinutes - 30 < (hour * 60 + minute)){
														bFinished = true;
													}
													if(bFinished){
														if(hour*60+minute - (travelMinutes- offsetMinutes - 30) < 30){
															int realLast = travelMinutes-offsetMinutes-(hour*60+minute);
															int travelTime = subwayData.minutesUntilNextTrainByStation(svc,currentStation,true,null);
															int nextTrainMin = subwayData.nextTrainMinutes(svc,
																currentStation, true, null);
															// The next train is the last one when departing now,
															// plus the wait, plus the offset lands exactly on
															// travelMinutes.
															if (offsetMinutes + (hour*60 + minute + travelTime) == travelMinutes) {
																
																if(languageHelper.isEnglish())
																{
																	broadcastArrival(svc,String.format(
																			"Last train arrives in %s.(Next train in %d mins)",
																			formatRemaining(travelTime,
																					svc),nextTrainMin), getSecondsLeft(travelTime,
																							svc),getSecondsLeft(nextTrainMin,
																									svc));
																}
																else
																{
																	broadcastArrival(svc,String.format(
																			"%s 후 막차가 도착합니다.(다음열차 %d분전)",
																			formatRemaining(travelTime,
																					svc),nextTrainMin), getSecondsLeft(travelTime,
																							svc),getSecondsLeft(nextTrainMin,
																									svc));
																}
															} else {
																if(languageHelper.isEnglish())
																{
																	broadcastArrival(svc,String.format(
																			"arrive in %s.(Last train in %d mins)",
																			formatRemaining(travelTime,
																					svc), realLast), getSecondsLeft(travelTime,
																							svc),getSecondsLeft(nextTrainMin,
																									svc));
																}
																else{
																	broadcastArrival(svc,String.format(
																			"%s 후 도착합니다.(막차 %d분전)",
																			formatRemaining(travelTime,
																					svc),realLast), getSecondsLeft(travelTime,
																							svc),getSecondsLeft(nextTrainMin,
																									svc));
																}
															}
															broadcastInfo(svc,transitText);
														}
														else{
															int travelTime = subwayData.minutesUntilNextTrainByStation(svc,currentStation,true,null);														
															if(languageHelper.isEnglish())
															{
																broadcastArrival(svc,String.format(
																		"arrive in %s.(Last train passed)",
																		formatRemaining(travelTime,
																				svc)), getSecondsLeft(travelTime,
																						svc),-1);
															}
															else{
																broadcastArrival(svc,String.format(
																		"%s 후 도착합니다.(막차 끊김)",
																		formatRemaining(travelTime,
																				svc)), getSecondsLeft(travelTime,
																						svc),-1);
															}
															broadcastInfo(svc,transitText);
														}
													}
													else{
														// Normal service shows the wait and the next train.
														// While a scheduled trip is matched, the bracket
														// shows the minutes left until the appointment
														// instead; for example, an appointment at 540 seen
														// at 08:20 gives 40.
														int travelTime = subwayData.minutesUntilNextTrainByStation(svc,currentStation,true,null);					
														int nextTrainMin = subwayData.nextTrainMinutes(svc,
																currentStation, true, null);
														if(lastTrainOn && isActive && totalMinutes >=0){
															
															if(languageHelper.isEnglish())
															{
																broadcastArrival(svc,String.format(
																		"arrive in %s.(Appointment in %d mins))",
																		formatRemaining(travelTime,
																				svc), totalMinutes - (hour*60 + minute)),
																		 getSecondsLeft(travelTime,
																					svc),getSecondsLeft(nextTrainMin,
																							svc));
															}
															else{
																broadcastArrival(svc,String.format(
																		"%s 후 도착합니다.(약속 %d분전)",
																		formatRemaining(travelTime,
																				svc), totalMinutes - (hour*60 + minute)),
																		 getSecondsLeft(travelTime,
																					svc),getSecondsLeft(nextTrainMin,
																							svc));
															}														
														}
														else{
															if(languageHelper.isEnglish())
															{
																broadcastArrival(svc,String.format(
																		"arrive in %s.(Next train in %d mins)",
																		formatRemaining(travelTime,
																				svc),nextTrainMin),
																				getSecondsLeft(travelTime,
																						svc),getSecondsLeft(nextTrainMin,
																								svc));
															}
															else
															{
																broadcastArrival(svc,String.format(
																		"%s 후 도착합니다.(다음열차 %d분전)",
																		formatRemaining(travelTime,
																				svc),nextTrainMin),
																				getSecondsLeft(travelTime,
																						svc),getSecondsLeft(nextTrainMin,
																								svc));
															}
														}
														broadcastInfo(svc,transitText);
													}
												}
												else if(iDirection==1){ // 하행
													// The down direction repeats the up logic with the
													// other direction flag; its normal branch has no
													// appointment text.
													int offsetMinutes = 0;
													if(subwayData.db.totalTime>transferMinutes)
														offsetMinutes = subwayData.db.totalTime;
													else
														offsetMinutes = transferMinutes;
													if(hour == 0)
														hour = 24;
													boolean bFinished = false;
													if(travelMinutes - offsetMinutes - 30 < (hour * 60 + minute)){
														bFinished = true;
													}
													if(bFinished){
														if(hour*60+minute - (travelMinutes- offsetMinutes - 30) < 30){
															int realLast = travelMinutes-offsetMinutes-(hour*60+minute);

															// 현재 시간 + 역간시간 + 대기시간이 전체 시간과 같으면 막차임.
															int travelTime = subwayData.minutesUntilNextTrainByStation(svc,currentStation,false,null);
															int nextTrainMin = subwayData.nextTrainMinutes(svc, 
																currentStation, false, null);
															if (hour*60+minute + travelTime + offsetMinutes == travelMinutes) {
																if(languageHelper.isEnglish())
																{
																	broadcastArrival(svc,String.format(
																			"Last train arrive in %s.(Next train in %d mins)",
																			formatRemaining(travelTime,
																					svc),nextTrainMin), getSecondsLeft(travelTime,
																							svc),getSecondsLeft(nextTrainMin,
																									svc));
																}
																else{
																	broadcastArrival(svc,String.format(
																			"%s 후 막차가 도착합니다.(다음열차 %d분전)",
																			formatRemaining(travelTime,
																					svc),nextTrainMin), getSecondsLeft(travelTime,
																							svc),getSecondsLeft(nextTrainMin,
																									svc));
																}															
															} else {
																if(languageHelper.isEnglish())
																{
																	broadcastArrival(svc,String.format(
																			"arrive in %s.(Last train in %d mins)",
																			formatRemaining(travelTime,
																					svc), realLast), getSecondsLeft(travelTime,
																							svc),getSecondsLeft(nextTrainMin,
																									svc));
																}
																else{
																	broadcastArrival(svc,String.format(
																			"%s 후 도착합니다.(막차 %d분전)",
																			formatRemaining(travelTime,
																					svc),realLast), getSecondsLeft(travelTime,
																							svc),getSecondsLeft(nextTrainMin,
																									svc));
																}
															}
															broadcastInfo(svc,transitText);
														}
														else{
															int travelTime = subwayData.minutesUntilNextTrainByStation(svc,currentStation,false,null);														
															if(languageHelper.isEnglish())
															{
																broadcastArrival(svc,String.format(
																		"arrive in %s.(Last train passed)",
																		formatRemaining(travelTime,
																				svc)), getSecondsLeft(travelTime,
																						svc),-1);
															}
															else{
																broadcastArrival(svc,String.format(
																		"%s 후 도착합니다.(막차 끊김)",
																		formatRemaining(travelTime,
																				svc)), getSecondsLeft(travelTime,
																						svc),-1);
															}															
															broadcastInfo(svc,transitText);
														}
													}
													else{														
														int travelTime = subwayData.minutesUntilNextTrainByStation(svc,currentStation,false,null);					
														int nextTrainMin = subwayData.nextTrainMinutes(svc,
																currentStation, false, null);
														if(languageHelper.isEnglish())
														{
															broadcastArrival(svc,String.format(
																"arrive in %s.(Next train in %d mins)",
																formatRemaining(travelTime,
																		svc),nextTrainMin),
																		getSecondsLeft(travelTime,
																				svc),getSecondsLeft(nextTrainMin,
																						svc));
														}
														else{
															broadcastArrival(svc,String.format(
																	"%s 후 도착합니다.(다음열차 %d분전) ",
																	formatRemaining(travelTime,
																			svc),nextTrainMin),
																			getSecondsLeft(travelTime,
																					svc),getSecondsLeft(nextTrainMin,
																							svc));
														}
														broadcastInfo(svc,transitText);
													}
												}
												else // 방향 정보 없음
												{
													// Unknown direction: a fixed Korean message when a
													// station is missing, the arrival text when
													// currentStation is the destination, and otherwise a
													// fixed Korean message while the route is searched.
													// The transfer line is reset in all three cases.
													if(startStation.length() ==0 || destStation.length() == 0)
													{
														broadcastArrival(svc,"역정보가 설정되지 않았습니다.",-1, -1);
													}
													else if(destStation.equals(currentStation))
													{
														broadcastArrival(svc,getString(R.string.arrive_at_destination),-1, -1);
													}
													else
													{
														broadcastArrival(svc,"경로 탐색 중 입니다.",-1, -1);
													}
													broadcastInfo(svc,getString(R.string.no_transfer_info));
												}
											}
											else{
												
												// Start equals destination: the arrival is announced
												// once, because clearing transitText makes the
												// condition false on the next pass.
												if(startStation.length() > 0 && 
														destStation.length() > 0 && 
														startStation.equals(destStation) && 
														transitText.length() > 0
														){
													broadcastArrival(svc,getString(R.string.arrive_at_destination),-1, -1);
													transitText = "";
													broadcastInfo(svc,transitText);
												}
											}
											
											// On every 13th qualifying pass, at least 65 s apart
											// at the 5 s screen-on delay, a location refresh is
											// requested if auto-update is on and a provider is
											// enabled.
											tickCount++;
											if(tickCount>12){
												if(backupLoader.isAutoUpdateLocation(svc))
									    		{
													LocationManager lm =
											                (LocationManager) svc.getSystemService(Context.LOCATION_SERVICE);
													if (lm != null)
													{
										        		boolean bIsGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
										        		boolean bIsNetworkPoviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
										        		if(bIsGPSEnabled || bIsNetworkPoviderEnabled)
										        		{
								        					broadcastGps(svc);
										        		}
													}
									    		}
												tickCount = 0;
											}
										}
										// The test clock advances one minute per pass and wraps
										// from 23:59 to 00:00.
										sleep(MySubwayWidgetProvider.refreshDelay);
										if(testTimeEnabled)
										{
											++testMinute;
											if(testMinute==60)
											{
												++testHour;
												testMinute=0;
												if(testHour==24)
													testHour=0;
											}
										}
									} catch (Exception e) { 
										// A failed pass deletes the log file if one is set, resets
										// currentStation to the start and waits 5 s.
										if(debugMode)
											Log.d("jsptest","exception : "+e.getMessage());
										if(logPath.length()!=0){
											File tempFile=new File(logPath);
											tempFile.delete();
											logPath="";
										}										
										currentStation = startStation;
										
										try {
											Thread.sleep(5000);
										} catch (InterruptedException e1) {
											e1.printStackTrace();
										}
									}
									

									// Modes 2 and 3 turn a found station name into a toast; both
									// fields are then reset so the toast is shown once.
									if(MySubwayWidgetProvider.foundStationName.length() > 0 && MySubwayWidgetProvider.pendingToastMode >= 2)
									{
										String msg = "";
										if(MySubwayWidgetProvider.pendingToastMode==2)
										{
											if(languageHelper.isEnglish())
								            {
												msg = MySubwayWidgetProvider.foundStationName+" station found. But It's not included in journey.";
								            }
											else{
												msg = MySubwayWidgetProvider.foundStationName+"역을 찾았지만 여정에 포함되어 있지 않습니다.";
											}
										}
										else if(MySubwayWidgetProvider.pendingToastMode==3){
											if(languageHelper.isEnglish())
								            {
												msg = MySubwayWidgetProvider.foundStationName+" station found.";
								            }
											else{
												msg = MySubwayWidgetProvider.foundStationName+"역을 찾았습니다.";
											}
										}
										MySubwayWidgetProvider.foundStationName = "";
										MySubwayWidgetProvider.pendingToastMode = 0;
										broadcastToast(svc,msg);
									}
								}
								// The loop has ended because the service was deactivated without
								// keepAlive. The provider shows the start button and stops the
								// service.
								broadcastStop(svc);
								Log.d("jsptest3", "Service close");
								return;
							}
						};						
						workerThread.start();
						runningWorker = workerThread;
        			}
        		}
        	}
        }
        /**
         * Number of qualifying passes since the last location refresh.
         */
        static int tickCount = 0;
        /**
         * Last worker started; the timerAction guard checks it.
         */
        private static Thread runningWorker = null;
        /**
         * Pending last-train alarm, shared by the worker and lastTrainAction so that each cancels
         * the other's alarm before setting its own.
         */
        static public PendingIntent pendingAlarmIntent = null;        
    }    
}
