package cynorel.mysubway;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import cynorel.mysubway.progress.ProgressDialog2;
import cynorel.mysubway.ScheduleUpdater;
import cynorel.mysubway.StationNameTranslator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen showing one route with its times, alarm and last train. Static fields are shared by every
 * instance and outlive the activity.
 */
public class WayInfoActivity extends Activity 
{

	private Handler handler = null;
	private LayoutInflater inflater = null;
	private String startStation2;
	private String destStation;
	private String transferStation;
	private boolean shortRoute;
	private AdView adView = null;
		
	int count;

	private final int colorArrival, colorTransfer, colorHighlight, colorWarning;	
	private Handler uiHandler;
	private static SubwayDataStore alarmStore = null;
	private ProgressDialog progressDialog;	
	private String errorMessage;
	public static PendingIntent alarmIntent = null;
	
	private String stationName;
	private int progressCount, maxProgress;
	public static boolean alarmSet = false;
	private Thread lastTrainThread;
	private static String startStation = "";
	private static String destStation2 = "";
		
	private static boolean favoriteMode = false;
	private static SubwayData routeInfo = null;
	
	private static String currentStation = "";
	private ArrayList<String> stationNames;
	private ArrayList<String> lineNames;
	private Context appContext;
	private int updatedCount;
	private ProgressDialog2 updateDialog;
	private boolean updateCheckPending;
	private ScheduleUpdater scheduleUpdater;
	private int alarmHour, alarmMinute;
	private static int offsetMinutes = 0;	
	private int expectedHour;
	private int lastTrainSaturday;
	private int lastTrainHoliday;
	private int dayOfWeek;
	
	class RouteItemViews
	{
		public ImageView icon = null;
		public FrameLayout frame = null;
		public ArrayList<LinearLayout> rows = new ArrayList<>();
	}
	
	private String formatMinutes(int iMinute)
	{
		if(new StationNameTranslator(this.getApplicationContext()).isEnglish()) {
			// Minutes at or over one hour are split, so 135 gives "2 hour 15 min".
			if(iMinute >= 60) return String.format("%d hour %d min",iMinute / 60,iMinute%60);
			else return String.format("%d min",iMinute);
		} else {
			if(iMinute >= 60) return String.format("%d시간 %d분",iMinute/60,iMinute%60);
			else return String.format("%d분",iMinute);
		}
		
	}
	
	
	private void setDepartureTime(int hour, int min)
	{		
		currentStation = stationName;
		// Hours 0 and 1 are moved past midnight so late trains sort after evening ones: 1:30
		// becomes 25:30, which is 1530 minutes.
		if(hour < 2) hour += 24;
		int arrivalMinute = hour * 60 + min;				
		int nStationIndex = routeInfo.db.travelMinutes;		
		int nFirstArrivalMinute = arrivalMinute - nStationIndex;
		int nLastArrivalMinute = routeInfo.db.stations.size();
		int nLastFirstArrivalMinute = nFirstArrivalMinute + offsetMinutes;
				
		Calendar calendar = Calendar.getInstance();
        int backupday = calendar.get(Calendar.DAY_OF_WEEK);                        
        calendar.set(Calendar.DAY_OF_WEEK, this.dayOfWeek);	
		
		// The last two entries of stations, and the second-to-last entry of lines, are read here,
		// so the route must hold at least two stations.
		int firstMinutes = routeInfo.findNextArrival(this.appContext,routeInfo.db.stations.get(nLastArrivalMinute-1),
		          routeInfo.db.stations.get(nLastArrivalMinute - 2),routeInfo.db.lines.get(nLastArrivalMinute-2),nLastFirstArrivalMinute,calendar);	 
		int arrivalMinutes = findNextArrivalMinutes(getApplicationContext(),firstMinutes - 1,calendar);
		int n1 = 0;
		// step forward until the arrival time found no longer lies after the requested one (at most 10 tries)
		while(arrivalMinutes != arrivalMinute && n1 < 10 && (arrivalMinutes >= 0) && (arrivalMinutes > arrivalMinute + 1))		    
		{								
			firstMinutes = routeInfo.findNextArrival(this.appContext,
					      routeInfo.db.stations.get(nLastArrivalMinute-1),
					      routeInfo.db.stations.get(nLastArrivalMinute - 2),routeInfo.db.lines.get(nLastArrivalMinute-2),
					      firstMinutes,calendar);										
			arrivalMinutes = findNextArrivalMinutes(getApplicationContext(),firstMinutes - 1,calendar);
			n1 ++;
		}	
		this.alarmHour = firstMinutes/60;
		this.alarmMinute = firstMinutes % 60;
		
		
		// The alarm is set one minute before firstMinutes: 480 gives 7:59 and 0 gives 23:59. Only
		// hour 0 wraps, so 1500 gives hour 24 and minute 59.
		if(this.alarmMinute==0) {
			this.alarmMinute=59;
			if(this.alarmHour==0) {
				this.alarmHour=23;
			} else {
				this.alarmHour--;
			}
		} else {
			this.alarmMinute--;
		}
		
		calendar.set(Calendar.DAY_OF_WEEK, backupday);
		this.buildRouteView(false);
				
	}
	
	private void addStretchedItem(LinearLayout container, LinearLayout item)
	{
		// The item's first child must be a LinearLayout. It is widened to fill the container
		// before the item is added.
		LinearLayout firstChild = (LinearLayout)item.getChildAt(0);
		ViewGroup.LayoutParams params = firstChild.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		firstChild.setLayoutParams(params);
		container.addView(item);
	}
	
	/**
	 * Sets the static current station shared by all instances.
	 */
	public static void setCurrentStation(String station)
	{
		currentStation = station;
	}
	
	public static boolean initialized2 = false;
	
	private void loadRoute()
	{
		initialized2 = false;
		
		this.inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
						
		favoriteMode = this.getIntent().getBooleanExtra("bStartFromMap", false);
		
		if(favoriteMode)
		{
			WayInfoActivity.startStation = this.getIntent().getStringExtra("szDepartureStationName");
			WayInfoActivity.destStation2 = this.getIntent().getStringExtra("szArrivalStationName");
			
			WayInfoActivity.currentStation = WayInfoActivity.startStation;
			// A new route object is built only when both names are non-empty. Otherwise routeInfo
			// keeps the value left by an earlier instance.
			if(WayInfoActivity.startStation.length()>0&&WayInfoActivity.destStation2.length()>0) {				
				routeInfo = new SubwayData(this.getApplicationContext());
				routeInfo.setDepartureStation(this.getApplicationContext(),WayInfoActivity.startStation);
				routeInfo.setArrivalStation(this.getApplicationContext(), WayInfoActivity.destStation2);
			}
			
		}
		else {						
			WayInfoActivity.startStation = MySubwayWidgetProvider.departureStation;
			WayInfoActivity.destStation2 = MySubwayWidgetProvider.arrivalStation;
			WayInfoActivity.currentStation = MySubwayWidgetProvider.currentStation;
			routeInfo = MySubwayWidgetProvider.routeData;			
		}
		
		// The stored route is used only when start, destination and current station are all empty
		// and both saved names are present.
		if("".equals(WayInfoActivity.startStation)==true && "".equals(WayInfoActivity.destStation2)==true &&
		        "".equals(WayInfoActivity.currentStation)==true) {
			
			SharedPreferences settings=this.getSharedPreferences("savedata", MODE_PRIVATE);
			String st1 = settings.getString("startstation", "");
		    String ds1 = settings.getString("deststation", "");
			
			if(st1.length()!=0&&ds1.length()!=0) {
				// fall back to the route stored by the widget
				MySubwayWidgetProvider.loadStoredRoute(this.getApplicationContext());
				WayInfoActivity.startStation = MySubwayWidgetProvider.departureStation;
				WayInfoActivity.destStation2 = MySubwayWidgetProvider.arrivalStation;
				WayInfoActivity.currentStation = MySubwayWidgetProvider.currentStation;
				routeInfo = MySubwayWidgetProvider.routeData;
			}
		}
		
		// The weekday is taken once, when the route loads. setDepartureTime searches timetables
		// for this day even if midnight passes while the screen is open.
		this.dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		
		// Only the first flag found true in this order is acted on. redraw outranks open, current,
		// starttime, setalarm, setarrival, lasttraintime and updatesuccess.
		handler = new Handler()
        {		
		  @Override
		  public void handleMessage(Message msg)
	      {	
			  boolean bRedraw, bOpen, bCurrent,bStarttime;
			  boolean bSetAlarm, bSetArrivalTime, bShowLastTrain;
			  boolean bUpdateSuccess;
			  
			  Bundle bundle = msg.getData();
			  bRedraw = bundle.getBoolean("redraw", false);
			  bOpen = bundle.getBoolean("open", false);
			  bCurrent = bundle.getBoolean("current", false);		
			  bStarttime = bundle.getBoolean("starttime", false);						
			  bSetAlarm = bundle.getBoolean("setalarm",false);
			  bSetArrivalTime = bundle.getBoolean("setarrival",false);						
			  bShowLastTrain =  bundle.getBoolean("lasttraintime",false);						
			  bUpdateSuccess = bundle.getBoolean("updatesuccess",false);
			  
			  if(bRedraw)		
			  {
				  //시간을 새로 구해야 하는 경우
				  WayInfoActivity.this.alarmHour = -1;
				  WayInfoActivity.this.alarmMinute = -1;
				  WayInfoActivity.this.expectedHour = -1;				  				  
				  
				  routeInfo.setDepartureStation(WayInfoActivity.this.getApplicationContext(),
				         WayInfoActivity.startStation);
				  routeInfo.setArrivalStation(WayInfoActivity.this.getApplicationContext(), WayInfoActivity.destStation2);
				  
				  stationNames.clear();
				  lineNames.clear();
				  
				  WayInfoActivity.this.buildRouteView(false);				  				  
			  }
			  else if(bOpen)
			  {
				  WayInfoActivity.this.buildRouteView(false);
			  }
			  else if(bCurrent)
			  {
			      WayInfoActivity.this.buildRouteView(false);
			  }
			  else if(bStarttime)				   
			  {
				  WayInfoActivity.this.buildRouteView(false);
			  }			  
			  else if(bSetAlarm)
			  {
				  //알람 메시지가 온 경우
				  String station = bundle.getString("selectedstation");
				  
				  WayInfoActivity.this.setAlarm(station);
			  }
			  else if(bSetArrivalTime)
			  {
				  WayInfoActivity.this.setDepartureTime(bundle.getInt("hour"), bundle.getInt("minute"));
			  }
			  else if(bShowLastTrain)
			  {
				  StationNameTranslator translator = new StationNameTranslator(WayInfoActivity.this.getApplicationContext());
					
				  String text;
				  if(translator.isEnglish()) {
					  text ="Last train time : <b><font color=#9891FF>" + 
					      WayInfoActivity.this.formatTime(WayInfoActivity.this.expectedHour) + "(Day), " +
						   WayInfoActivity.this.formatTime(WayInfoActivity.this.lastTrainSaturday) + "(Sat), " +
						   WayInfoActivity.this.formatTime(WayInfoActivity.this.lastTrainHoliday) + "(Week)</fond></b>";
				  } else {
					  text ="막차시간 : <b><font color=#9891FF>" + 
							      WayInfoActivity.this.formatTime(WayInfoActivity.this.expectedHour) + "(평일), " +
								   WayInfoActivity.this.formatTime(WayInfoActivity.this.lastTrainSaturday) + "(토요일), " +
								   WayInfoActivity.this.formatTime(WayInfoActivity.this.lastTrainHoliday) + "(휴일)</fond></b>";
				  }				  
				  TextView tvSum = (TextView)WayInfoActivity.this.findViewById(R.id.tvSum);
				  if(tvSum != null) 
				  {					  				
					  tvSum.setText(SubwayDataStore.toSpanned(WayInfoActivity.this.getApplicationContext(), text));
				  }
				  if(translator.isEnglish()) {
					  text = WayInfoActivity.this.formatTime(WayInfoActivity.this.expectedHour) + "(Day), " + 
							   WayInfoActivity.this.formatTime(WayInfoActivity.this.lastTrainSaturday) + "(Sat), " + 
							   WayInfoActivity.this.formatTime(WayInfoActivity.this.lastTrainHoliday) + "(Holiday)";
				  } else {
					  text = WayInfoActivity.this.formatTime(WayInfoActivity.this.expectedHour) + "(평일), " + 
							   WayInfoActivity.this.formatTime(WayInfoActivity.this.lastTrainSaturday) + "(토요일), " + 
							   WayInfoActivity.this.formatTime(WayInfoActivity.this.lastTrainHoliday) + "(휴일)";	
				  }
				  
				  // errorMessage is used here as the format pattern and the three-day summary is
				  // passed as its one argument, so it must hold exactly one %s before this runs;
				  // the formatted result replaces the pattern.
				  WayInfoActivity.this.errorMessage = String.format(errorMessage,text);	
				  // Cleared once the last-train text has been placed.
				  WayInfoActivity.this.lastTrainThread = null;
			  }
			  else if(bUpdateSuccess) 
			  {
				  if(WayInfoActivity.this.updatedCount > 0)
				  {
					  Toast.makeText(WayInfoActivity.this.getApplicationContext(), 
					              WayInfoActivity.this.getString(R.string.update_complete), Toast.LENGTH_SHORT).show();
				  }
				  else
				  {
					  Toast.makeText(WayInfoActivity.this.getApplicationContext(), 
					              WayInfoActivity.this.getString(R.string.already_updated), Toast.LENGTH_SHORT).show();
				  }
				  
				  // Reset so the next update counts from zero.
				  WayInfoActivity.this.updatedCount = 0;				  
			  }
			  super.handleMessage(msg);
	      }
        };
        
		uiHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				// Messages that carry stopprogress or updatenewversion are ignored and do not
				// advance the progress.
				if(!bundle.getBoolean("stopprogress", false) && !bundle.getBoolean("updatenewversion", false))
				{
					if(bundle.getBoolean("updatecancel", false))
					{
						WayInfoActivity.this.updateDialog.cancel();
						WayInfoActivity.this.updateCheckPending = false;
						if(MySubwayWidgetProvider.debugLog)
						{
							Log.d("jsptest", "updatecancelchecktimer canceled after 10 sec waiting");
						}
					}
					else if(WayInfoActivity.this.progressCount >= WayInfoActivity.this.maxProgress)
					{
						WayInfoActivity.this.progressDialog.dismiss();
					}
					else
					{
						WayInfoActivity.this.progressCount++;
						WayInfoActivity.this.progressDialog.incrementProgressBy(1);
						WayInfoActivity.this.uiHandler.sendEmptyMessage(0);
					}
				}
			}
		};
		
		this.setTitleText(this.getString(R.string.loading_wait_a_minutes));
		Timer timer1 = new Timer();
		// The route is first drawn 200 ms later, through handler, so buildRouteView runs on the
		// thread that created handler. The timer cancels itself so its thread ends after one run.
		timer1.schedule(new TimerTask()
		{
			   @Override
			   public void run()
			   {
				   timer1.cancel();							   
				   Message message = WayInfoActivity.this.handler.obtainMessage();
				   Bundle bundle = new Bundle();
				   bundle.putBoolean("open", true);
				   message.setData(bundle);
				   WayInfoActivity.this.handler.sendMessage(message);
			   }
			   	            
		      }, 200);
		

	    		
		SharedPreferences settings=this.getSharedPreferences("savedata", MODE_PRIVATE);
		this.startStation2 = settings.getString("startstation", "");
		this.destStation = settings.getString("deststation", "");			
		this.shortRoute = settings.getBoolean("bshort", false);
		this.transferStation = settings.getString("setastranstation", "");			
	}
	
	private String formatTime(int hour)
	{
		int nAMHour;
		
		// The argument is minutes since midnight, not hours. One day is taken off once, so 1530
		// prints as AM 1:30. Minutes are not zero-padded, so 605 prints as AM 10:5.
		if(hour >= 1440) hour -= 1440;
		
		if(new StationNameTranslator(this.getApplicationContext()).isEnglish())
		{
			if(hour < 60) return String.format("AM 12:%d",hour);
			if(hour < 720) return String.format("AM %d:%d",hour/60, hour%60);
			else
			{
				nAMHour = hour - 720;				
				// Minutes 720 to 779 print as PM 12, not PM 0.
				if(nAMHour < 60) return String.format("PM 12:%d",nAMHour%60);
				else return String.format("PM %d:%d",nAMHour/60,nAMHour%60);
			}
			
		}
		else
		{
			if(hour < 60) return String.format("오전 12시 %d분",hour);
			if(hour < 720) return String.format("오전 %d시 %d분",hour/60, hour%60);
			else
			{
				nAMHour = hour - 720;				
				if(nAMHour < 60) return String.format("오후 12시 %d분",nAMHour%60);
				else return String.format("오후 %d시 %d분",nAMHour/60,nAMHour%60);
			}
		}
		
		
	}
	
		
	/**
	 * Exact name match against a fixed list. station must not be null.
	 */
	private static boolean isBranchStation(String station)
	{
		//지선과 간선 분기역을 구분한다		
		if(station.equals("마천")||station.equals("거여")||station.equals("개롱")||station.equals("오금"))
		{
			return true;
		}
		else if(station.equals("방이")) return true;
		else if(station.equals("올림픽공원")) return true;
		else if(station.equals("둔촌동")) return true;
		else
		    return false;
	}
	
	/**
	 * Exact name match against a fixed list. szStation must not be null.
	 */
	private static boolean isEastStation(String szStation)
	{
		if(szStation.equals("상일동")) return true;
		else if(szStation.equals("고덕")) return true;
		else if(szStation.equals("명일")) return true;
		else if(szStation.equals("굽은다리")) return true;
		else if(szStation.equals("길동")) return true;
		else
		    return false;
	}
	
	private static boolean isSpecialStation(String station)
	{		
		// A null station counts as not special. The numbered comments run 0 to 35 in list order.
		if(station!=null)
		{
		if(station.equals("신창")) return true;					//0					
		else if(station.equals("온양온천")) return true;		//1		       
		else if(station.equals("배방")) return true;			//2
		else if(station.equals("탕정")) return true;			//3
		else if(station.equals("아산")) return true;			//4		       
		else if(station.equals("쌍용(나사렛대)")) return true;		//5		       
		else if(station.equals("봉명")) return true;			//6
		else if(station.equals("천안")) return true;			//7		       
		else if(station.equals("두정")) return true;			//8		       
		else if(station.equals("직산")) return true;			//9		       
		else if(station.equals("성환")) return true;			//10		       
		else if(station.equals("평택")) return true;			//11		       
		else if(station.equals("지제")) return true;			//12
		else if(station.equals("서정리")) return true;		//13
		else if(station.equals("송탄")) return true;			//14		       
		else if(station.equals("진위")) return true;			//15		       
		else if(station.equals("오산")) return true;			//16		       
		else if(station.equals("오산대")) return true;		//17		       
		else if(station.equals("세마")) return true;			//18		       
		else if(station.equals("병점")) return true;			//19		       
		else if(station.equals("서동탄")) return true;		//20
		else if(station.equals("세류")) return true;			//21		       
		else if(station.equals("수원")) return true;			//22		       
		else if(station.equals("화서")) return true;			//23		       
		else if(station.equals("성균관대")) return true;		//24		       
		else if(station.equals("의왕")) return true;			//25		       
		else if(station.equals("당정")) return true;			//26
		else if(station.equals("군포")) return true;			//27		       
		else if(station.equals("금정")) return true;			//28		       
		else if(station.equals("명학")) return true;			//29
		else if(station.equals("안양")) return true;			//30		       
		else if(station.equals("관악")) return true;			//31		       
		else if(station.equals("석수")) return true;			//32
		else if(station.equals("광명")) return true;			//33		       
		else if(station.equals("독산")) return true;			//34		       
		else if(station.equals("가산디지털단지")) return true;	//35
		else return false;
		}
		else
		{
			return false;
		}
			       
	}
	  
}
