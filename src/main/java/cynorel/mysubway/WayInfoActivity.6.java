package cynorel.mysubway;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import cynorel.mysubway.progress.ProgressDialog2;
import cynorel.mysubway.ScheduleUpdater;
import cynorel.mysubway.StationNameTranslator;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WayInfoActivity extends Activity {
    private final int arrivalMode;
    int count;
    private final int colorWarning;
    private final int colorArrival;
    private final int colorDeparture;
    private int alarmHour;
    private ProgressDialog progressDialog;
    private int maxProgress;
    private String errorMessage;
    private String stationName;
    private boolean initialized = false;
    private Context appContext;
    private final int colorHighlight;

    private String startStation2;
    private String destStation;
    private boolean shortRoute;
    private String transferStation;
    private Timer refreshTimer = null;
    private int dayOfWeek;
    private ArrayList<String> stationNames;
    private int currentMinute;
    private int lastResult;
    private ProgressDialog2 loadingDialog;
    private ScheduleUpdater routeSettings;

    private class RouteRow {
        String name     = "";
        String endName  = "";
        String firstTime = "";
        String dayType  = "";
        String direction = "";
        String arrivalTimeText = "";
        String code   = "";
        String directionTextPlain = "";
        String extra    = "";
    }

    private AdView adView = null;
    private static SubwayData routeInfo = null;
    private static SubwayDataStore alarmStore = null;
    private static String currentStation = "";
    private static boolean favoriteMode = false;
    private Handler handler;
    private Handler uiHandler;
    public static PendingIntent alarmIntent = null;
    public static boolean alarmSet = false;
    public static boolean initialized2 = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1–12 are the keys used by onOptionsItemSelected and onPrepareOptionsMenu.
        // Changing an id here needs the same change there.
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.menu1)).setIcon(android.R.drawable.ic_menu_mapmode).setAlphabeticShortcut('C');
        menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.menu2_2)).setIcon(android.R.drawable.ic_menu_info_details).setAlphabeticShortcut('T');
        menu.add(Menu.NONE, 10, Menu.NONE, getString(R.string.menu10)).setIcon(android.R.drawable.ic_menu_search).setAlphabeticShortcut('D');
        menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.menu3)).setIcon(android.R.drawable.ic_menu_mylocation).setAlphabeticShortcut('W');
        menu.add(Menu.NONE, 11, Menu.NONE, getString(R.string.set_day_of_week))
            .setIcon(android.R.drawable.ic_menu_today).setAlphabeticShortcut('D');
        menu.add(Menu.NONE, 4, Menu.NONE, getString(R.string.menu4)).setIcon(android.R.drawable.ic_menu_send).setAlphabeticShortcut('S');
        menu.add(Menu.NONE, 5, Menu.NONE, getString(R.string.menu5)).setIcon(android.R.drawable.ic_menu_gallery).setAlphabeticShortcut('I');
        menu.add(Menu.NONE, 6, Menu.NONE, getString(R.string.menu6)).setIcon(android.R.drawable.ic_menu_report_image).setAlphabeticShortcut('A');
        menu.add(Menu.NONE, 8, Menu.NONE, getString(R.string.menu7)).setIcon(android.R.drawable.ic_menu_report_image).setAlphabeticShortcut('M');
        menu.add(Menu.NONE, 9, Menu.NONE, getString(R.string.menu8)).setIcon(android.R.drawable.ic_menu_report_image).setAlphabeticShortcut('T');
        menu.add(Menu.NONE, 12, Menu.NONE, getString(R.string.setoption_menu10))
            .setIcon(android.R.drawable.ic_menu_upload).setAlphabeticShortcut('U');
        // Shown only outside favorite mode
        if (!favoriteMode)
            menu.add(Menu.NONE, 7, Menu.NONE, getString(R.string.menu9)).setIcon(android.R.drawable.ic_menu_mapmode).setAlphabeticShortcut('M');
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Update menu item title dynamically.
        if (alarmSet)
            menu.findItem(6).setTitle(getString(R.string.cancel_alarm));
        else
            menu.findItem(6).setTitle(getString(R.string.menu6));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        // alarmStore is static, so Seoul stations are loaded once per process and shared by every
        // instance of this screen.
        if (alarmStore == null) {
            alarmStore = new SubwayDataStore();
            alarmStore.loadSeoulStations(getApplicationContext());
        }
        loadRoute();
        if (alarmStore.isShowDetailViewHelp(getApplicationContext())) {
    			final Dialog dia = new Dialog(this);

			dia.setContentView(R.layout.detailhelp);
			dia.setTitle(getString(R.string.help));
			
			CheckBox chHelp = (CheckBox)dia.findViewById(R.id.chDoNotShow);
			chHelp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The stored flag is the opposite of the checkbox: checking "do not show"
					// saves false.
					alarmStore.setShowDetailViewHelp(getApplicationContext(), !isChecked);
				}
			});
			
			dia.show();
        }
        // Needs routeInfo already set, which is why loadRoute runs first. A route of fewer than
        // two stations gets no batch update.
        if(alarmStore.isAutoUpdate(getApplicationContext()) && routeInfo.db.stations.size() > 1){
        	routeSettings = new ScheduleUpdater();
        	
        	ArrayList<String> station = new ArrayList<>();
        	station.add(routeInfo.db.stations.get(0));
        	station.add(routeInfo.db.stations.get(routeInfo.db.stations.size()-1));
        	
        	// First and last stations are always included; add the station after each line change.
        	for (int i = 1; i < routeInfo.db.stations.size()-1; i++) {
        		if (!routeInfo.db.lines.get(i).equals(routeInfo.db.lines.get(i + 1))) {
        			station.add(routeInfo.db.stations.get(i + 1));
        		}
        	}
        	routeSettings.startBatchUpdate(getApplicationContext(), station, null);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Managed dialogs are created once per id. maxProgress is read only at first creation,
            // and later changes to it do not reach this dialog.
            case 4:
                progressDialog = new ProgressDialog(this);
                progressDialog.setIcon(R.drawable.alert_dialog_icon);
                progressDialog.setTitle("Subway data update");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(maxProgress);
                progressDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                dialog = progressDialog;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The ad view is released and cleared before the activity is torn down, so it is destroyed
        // only once.
        if(adView != null){
            adView.destroy();
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                {
                    Intent nextIntent = new Intent(getApplicationContext(), SelectedCurrentStation.class);
                    // In favorite mode the route's stations go to the picker as
                    // "list0".."list{n-1}" with "listsize" = n. The same route is saved in
                    // backupRoutes. Items 8 and 9 send the same list but use request codes 3 and
                    // 4.
                    if (favoriteMode) {
                        nextIntent.putExtra("isset", false);
                        nextIntent.putExtra("blist", true);
                        nextIntent.putExtra("listsize", WayInfoActivity.routeInfo.db.stations.size());
                        MySubwayWidgetProvider.backupRoutes = WayInfoActivity.routeInfo;
                        for (int i = 0; i < WayInfoActivity.routeInfo.db.stations.size(); i++) {
                            nextIntent.putExtra("list" + i, WayInfoActivity.routeInfo.db.stations.get(i));
                        }
                    }
                    startActivityForResult(nextIntent, 1);
                }
                break;
            case 2:
            	showTimePicker();
            	
            	break;
            case 3:
            	final Dialog selectWayDialog = new Dialog(WayInfoActivity.this);
            	selectWayDialog.getWindow();
            	
            	selectWayDialog.setTitle(getString(R.string.msg3));
            	
            	selectWayDialog.setContentView(R.layout.selectway);
            	
            	final CheckBox cbUsingFavorite = (CheckBox)selectWayDialog.findViewById(R.id.cbUsingFavorite);
            	cbUsingFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// 버튼 선택 여부를 저장해둔다.
						SubwayDataStore store = new SubwayDataStore();
						store.setUsingFavorite(getApplicationContext(), isChecked);
					}
				});
            	SubwayDataStore store = new SubwayDataStore();
            	cbUsingFavorite.setChecked(store.isUsingFavorite(getApplicationContext()));
            	
            	final RadioButton rbShortTime   = (RadioButton)selectWayDialog.findViewById(R.id.rbShortTime);
            	final RadioButton rbShortChange = (RadioButton)selectWayDialog.findViewById(R.id.rbShortChange);

            	final SharedPreferences prefs4 = appContext.getSharedPreferences("savedata", Context.MODE_PRIVATE);
            	
            	// A missing "bshort" key reads as true here, so "shortest time" is preselected.
            	if(prefs4.getBoolean("bshort", true))
            		rbShortTime.setChecked(true);
            	else
            		rbShortChange.setChecked(true);
            	
            	// Clicking one button clears the other, so the two act as a single choice.
            	rbShortChange.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						rbShortTime.setChecked(false);
					}
				});
            	rbShortTime.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						rbShortChange.setChecked(false);
					}
				});
            	
            	// Read before the dialog opens so the OK handler can compare the old route type
            	// with the new choice.
            	final boolean shortcut_flag = prefs4.getBoolean("bshort", true);
            	
            	selectWayDialog.show();
            	
            	Button btOK = (Button)selectWayDialog.findViewById(R.id.btOK);
            	
            	btOK.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						RadioButton rb = (RadioButton)selectWayDialog.findViewById(R.id.rbShortTime);
						SharedPreferences prefs = appContext.getSharedPreferences("savedata", Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = prefs.edit();
						boolean currentState = false;
						// Only rbShortTime's state is stored. Any other state saves false.
						if (rb.isChecked()) {
							ed.putBoolean("bshort", true);
							currentState = true;
						} else {
							ed.putBoolean("bshort", false);
						}
						ed.commit();
						// Route data and the current station are reworked only when the saved
						// route type actually changed. Pressing OK with the same choice only
						// reloads the screen.
						if (shortcut_flag != currentState) {
							// 경로 데이터가 없으면 restoreRouteState로 복구.
							if (MySubwayWidgetProvider.subwayData == null) {
								MySubwayWidgetProvider.restoreRouteState(appContext);
								if (!WayInfoActivity.favoriteMode)
									WayInfoActivity.routeInfo = MySubwayWidgetProvider.subwayData;
							} else if (!MySubwayWidgetProvider.subwayData.hasRouteData()) {
								MySubwayWidgetProvider.restoreRouteState(appContext);
								if (!WayInfoActivity.favoriteMode)
									WayInfoActivity.routeInfo = MySubwayWidgetProvider.subwayData;
							}
							// 현재 역이 새 경로에 있는지 확인한다.
							int _shortRouteSize = WayInfoActivity.routeInfo.db.stations.size();
							boolean _shortRouteFound = false;
							for (int _eli = 0; _eli < _shortRouteSize; _eli++) {
								if (WayInfoActivity.currentStation.equals(WayInfoActivity.routeInfo.db.stations.get(_eli))) {
									_shortRouteFound = true;
									break;
								}
							}
							// When the current station is not on the new route, it moves to the
							// route's last station. Favorite mode keeps it in this class,
							// otherwise in the widget provider. An empty route leaves it
							// unchanged.
							if (!_shortRouteFound && WayInfoActivity.routeInfo.db.stations.size() > 0) {
								if (WayInfoActivity.favoriteMode)
									WayInfoActivity.currentStation = WayInfoActivity.routeInfo.db.stations.get(WayInfoActivity.routeInfo.db.stations.size() - 1);
								else
									MySubwayWidgetProvider.currentStation = WayInfoActivity.routeInfo.db.stations.get(WayInfoActivity.routeInfo.db.stations.size() - 1);
							}
							// forceUpdate is raised only outside favorite mode. In favorite mode
							// the poll above ends on its first tick unless something else has set
							// the flag.
							if (!favoriteMode)
								MySubwayWidgetProvider.forceUpdate = true;
						}
						
						selectWayDialog.cancel();
						final ProgressDialog pDialog = ProgressDialog.show(WayInfoActivity.this,
                                "",
                                getString(R.string.loading_wait_a_minutes),
                                true);
						
						final Timer tm = new Timer();
						// Reset before each poll starts so the six-tick limit counts from this OK
						// press.
						lastResult = 0;
						// 서비스가 종료되었는지 검사한다.
		            	tm.scheduleAtFixedRate(new TimerTask() {
							
							@Override
							public void run() {
								WayInfoActivity.this.lastResult++;
								// The check first runs after 1 s and then every second. It stops
								// once forceUpdate is cleared or on the sixth tick (lastResult >
								// 5), about 6 s. lastResult is changed on the timer thread, not
								// the UI thread.
								if(!MySubwayWidgetProvider.forceUpdate || WayInfoActivity.this.lastResult > 5){
									lastResult = 0;
									pDialog.cancel();
									// The timer cancels itself from inside its own task, so no
									// further ticks run after the redraw message is sent.
									tm.cancel();
									// 화면을 갱신한다.
									Message msg = handler.obtainMessage();
				            		Bundle mData = new Bundle();
				            		mData.putBoolean("redraw", true);
				            		msg.setData(mData) ;
				            		handler.sendMessage(msg);
								}
								
							}
						}, 1000, 1000);
					}
            	});
            	
            	break;
            case 4:
            	// smsTo is not passed to the intent. The SMS app is picked by the MIME type alone.
            	Uri smsTo = Uri.parse("sms:");

	              Intent smsIntent = new Intent(Intent.ACTION_VIEW);
	              smsIntent.putExtra("sms_body", errorMessage);
	              smsIntent.setType("vnd.android-dir/mms-sms"); 

	              startActivity(smsIntent);
            	
            	break;
            case 5:
            	LinearLayout lyMain = (LinearLayout)findViewById(R.id.lyMain);
            	
            	String filename = "/sdcard/captureScreen.png";
            	
            	lyMain.setDrawingCacheEnabled(true);
            	// The bitmap takes the layout's current size. If the layout has not been measured
            	// yet (zero width or height), createBitmap throws.
            	Bitmap bitmap = Bitmap.createBitmap(lyMain.getWidth(), lyMain.getHeight(), Bitmap.Config.ARGB_8888);
            	Canvas canvas = new Canvas(bitmap);
            	lyMain.draw(canvas);
            	
            	if(bitmap != null) {
            		try {

                		FileOutputStream out = new FileOutputStream(filename);
                		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                		out.close();

                	} catch (IOException e) {
                	}
            		// A failed write is ignored, and the share intent still starts with this path.
            		Uri uri = Uri.parse(filename);
            		Intent it = new Intent(Intent.ACTION_SEND);
           		  	
           		  	it.putExtra("sms_body", errorMessage);
           		  	it.putExtra(Intent.EXTRA_STREAM, uri);
           		  	it.setType("image/png");

           		  	startActivity(it); 
            	}
            	
            	break;
            case 6:
            	toggleAlarm();
            	
            	break;
            case 7:
            	// 저장된 경로 설정을 불러 온다.
            	SharedPreferences prefs2 = getSharedPreferences("savedata", Context.MODE_PRIVATE);

            	// 저장된 정보 전부 긁어와 변수에 저장한다.
            	startStation2 = prefs2.getString("startstation", "");
            	destStation = prefs2.getString("deststation", "");
            	// A missing "bshort" key reads as false here, unlike the route dialog above.
            	shortRoute = prefs2.getBoolean("bshort", false);
            	transferStation = prefs2.getString("setastranstation", "");
            	
            	Intent mapIntent = new Intent(this, SeeSubwayMap.class);
            	mapIntent.putExtra("quickset", true);
            	mapIntent.putExtra("adjustway", true);
            	
        		startActivity(mapIntent);
            	break;
            case 8:
            	{
            	Intent nextIntent = new Intent(getApplicationContext(), SelectedCurrentStation.class);
            	nextIntent.putExtra("isset", false);
            	nextIntent.putExtra("blist", true);
            	nextIntent.putExtra("listsize", WayInfoActivity.routeInfo.db.stations.size());
            	MySubwayWidgetProvider.backupRoutes = WayInfoActivity.routeInfo;
            	
            	for(int i = 0; i < WayInfoActivity.routeInfo.db.stations.size(); i++)
            		nextIntent.putExtra("list" + i, WayInfoActivity.routeInfo.db.stations.get(i));

				startActivityForResult(nextIntent, 3);
            	}
            	break; 
            case 9:
            	{
            	Intent nextIntent = new Intent(getApplicationContext(), SelectedCurrentStation.class);
            	nextIntent.putExtra("isset", false);
            	nextIntent.putExtra("blist", true);
            	nextIntent.putExtra("listsize", WayInfoActivity.routeInfo.db.stations.size());
            	MySubwayWidgetProvider.backupRoutes = WayInfoActivity.routeInfo;
            	
            	for(int i = 0; i < WayInfoActivity.routeInfo.db.stations.size(); i++)
            		nextIntent.putExtra("list" + i, WayInfoActivity.routeInfo.db.stations.get(i));

				startActivityForResult(nextIntent, 4);
            	}
            	break;
            case 10:
            	showAlarmTimeDialog();
            	
            	break;
            case 11:
            	final Dialog dia2 = new Dialog(this);
            	dia2.getWindow();
            	
            	dia2.setTitle(getString(R.string.set_day_of_week));
            	
            	dia2.setContentView(R.layout.spinner);
            	Spinner spDayOfWeek = (Spinner) dia2.findViewById(R.id.spDayOfWeek);

                ArrayList<String> list = new ArrayList<String>();
                final StationNameTranslator stationNameTranslator = new StationNameTranslator(getApplicationContext());
                if (stationNameTranslator.isEnglish()) {
                    list.add("Weekday");
                    list.add("Saturday");
                    list.add("Holiday");
                } else {
                    list.add("평일");
                    list.add("토요일");
                    list.add("휴일");
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
                spDayOfWeek.setAdapter(adapter);
                
            	Button btOK2 = (Button)dia2.findViewById(R.id.btOK);
            	btOK2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Spinner spDayOfWeek = (Spinner)dia2.findViewById(R.id.spDayOfWeek);
						int selectedWeek = spDayOfWeek.getSelectedItemPosition();
						
						// Spinner positions map to the codes 0→3, 1→7, 2→1. Any other position
						// leaves dayOfWeek unchanged.
						if(selectedWeek == 0){
							dayOfWeek = 3;
						}
						else if(selectedWeek == 1){
							dayOfWeek = 7;
						}
						else if(selectedWeek == 2){
							dayOfWeek = 1;
						}
						
						dia2.cancel();
						setTitleText(getString(R.string.loading_wait_a_minutes));
						
						LinearLayout lyLoading = (LinearLayout)findViewById(R.id.lyLoading);
						lyLoading.setVisibility(View.VISIBLE);
						
						final Timer tm = new Timer();
            			// The loading layout is made visible first. The "open" message goes to
            			// handler 200 ms later from a one-shot timer, which cancels itself.
            			tm.schedule(new TimerTask() {
							
            				@Override
            				public void run() {
            					tm.cancel();
            					
            					// 화면을 다시 연다.
            					Message msg = handler.obtainMessage();
			            		Bundle mData = new Bundle();
			            		mData.putBoolean("open", true);
			            		msg.setData(mData) ;
			            		handler.sendMessage(msg);
            				}
            			}, 200);
						
					}
            		
            	});
            	
            	Button btCancel = (Button)dia2.findViewById(R.id.btCancel);
            	btCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dia2.cancel();
					}
            	});
            	
            	dia2.show();
            	
            	break;
            case 12:
            	showUpdateDialog();
            	
            	break;
        }
        return super.onOptionsItemSelected(item);
    }

    class StationViewHolder {
        public ImageView icon          = null;
        public FrameLayout container   = null;
        public ArrayList<LinearLayout> rows = new ArrayList<>();
    }



    @Override
    protected void onResume() {
        // initialized stays false, so refreshRoute runs on every resume.
        if (!initialized) {
            initialized = false;
            refreshRoute();
        }
        super.onResume();
    }





    @Override
    protected void onStop() {
    	// routeSettings exists only if onCreate started a batch update. stopRequested asks that
    	// update to stop when the screen is no longer visible.
    	if(routeSettings != null){
    		routeSettings.stopRequested = true;
    		Log.d("jsptest40", "update canceled");
    	}
    	
    	super.onStop();
    	
    }
}
