/*
 * Shows and saves the user's options and home station. onCreate reads four on/off options and the
 * alarm minutes through SubwayDataStore into the controls, and every change is written straight
 * back. The home station is set in one of two ways: it is picked in HomeStationFindActivity and
 * returned with request code 1, or it is taken as the station nearest the device's location. Each
 * path shows the name in English or Korean and stores it under "homestation" in the "savedata"
 * preferences. Location updates reach the UI through locationListener and handler, and onDestroy
 * unregisters them.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cynorel.mysubway.ctrl.CheckChangeListener;
import cynorel.mysubway.ctrl.IPhoneStyleButton;
import cynorel.mysubway.station.StationNameTranslator;

public class Settings extends Activity {
	/**
	 * Reads and writes the stored options; every call passes the application context.
	 */
	private SubwayDataStore prefs = new SubwayDataStore();
	private final int mode = 1;
	private LocationManager locationManager = null;
	/**
	 * Assigned in onCreate. locationListener posts to it only after the locate button has
	 * registered updates, which cannot happen before onCreate finishes.
	 */
	private Handler handler = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			if(requestCode == 1) {
				String stationName = data.getStringExtra("Selected Station"); 
				TextView tvSelectedStationName = (TextView)findViewById(R.id.tvSelectedStationName);
				StationNameTranslator sl = new StationNameTranslator(getApplicationContext());
				// English shows the translated name with an English suffix; otherwise the stored
				// Korean name gets a Korean suffix.
				if(sl.isEnglish()) {
					tvSelectedStationName.setText(sl.translateExpress(stationName) + " station has been set.");
				}
				else {
					tvSelectedStationName.setText(stationName + "역이 설정되어 있습니다.");
				}
				
				//입력된 역명을 DB에 저장한다.
		        SharedPreferences pref = getSharedPreferences("savedata", Activity.MODE_PRIVATE);		        
		        SharedPreferences.Editor edit = pref.edit();		        
		        edit.putString("homestation", stationName);				
				// commit writes synchronously. The same key is read back in onCreate to restore
				// the label on the next visit.
				edit.commit();
			}
		}
		// Every result, handled or not, is still passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		// get saved data
		boolean startway = prefs.isStartWay(getApplicationContext());
		boolean updategps = prefs.isAutoUpdateLocation(getApplicationContext());
		boolean showwidgetpanel = prefs.isShowWidgetIconPanel(getApplicationContext());
		boolean alarm = prefs.isAlarmLastTrain(getApplicationContext());
		IPhoneStyleButton chStartPage = (IPhoneStyleButton)findViewById(R.id.chStartPage);
		chStartPage.setCheck(startway);
		IPhoneStyleButton chSetGPS = (IPhoneStyleButton)findViewById(R.id.chSetGPS);
		chSetGPS.setCheck(updategps);
		IPhoneStyleButton chSetWidgetIconPanel = (IPhoneStyleButton)findViewById(R.id.chSetWidgetIconPanel);
		chSetWidgetIconPanel.setCheck(showwidgetpanel);
		IPhoneStyleButton chSetLastTrainAlarm = (IPhoneStyleButton)findViewById(R.id.chSetLastTrainAlarm);
		chSetLastTrainAlarm.setCheck(alarm);
		
		// Each toggle listener saves the new state at once, then lets the base listener run.
		chStartPage.setIOnClickListener(new CheckChangeListener() {
			@Override
			public void onCheckChanged(boolean checked) {
				prefs.setStartWay(getApplicationContext(), checked);
				super.onCheckChanged(checked);
			}
		});
		chSetGPS.setIOnClickListener(new CheckChangeListener() {
			@Override
			public void onCheckChanged(boolean checked) {
				prefs.setAutoUpdateLocation(getApplicationContext(), checked);
				super.onCheckChanged(checked);
			}
		});
		chSetWidgetIconPanel.setIOnClickListener(new CheckChangeListener() {
			@Override
			public void onCheckChanged(boolean checked) {
				prefs.setShowWidgetIconPanel(getApplicationContext(), checked);
				
				//아이콘 패널을 남길 것이면 바로 만들어주고, 아니면 지워준다.
				Intent intent = new Intent(getApplicationContext(), MySubwayWidgetProvider.class);
				intent.setAction("ACTION_WIDGET_PANEL_SHOW");
				intent.putExtra("showwidgetpanel", checked);
				sendBroadcast(intent);
				
				super.onCheckChanged(checked);
			}
		});
		chSetLastTrainAlarm.setIOnClickListener(new CheckChangeListener() {
			@Override
			public void onCheckChanged(boolean checked) {
				prefs.setAlarmLastTrain(getApplicationContext(), checked);
				EditText etAlarm = (EditText)findViewById(R.id.etAlarm);
				etAlarm.setEnabled(checked);
				super.onCheckChanged(checked);
			}
		});
		EditText etAlarm = (EditText)findViewById(R.id.etAlarm);
		etAlarm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text is ignored, so clearing the field keeps the last stored minutes.
				// Typing "1" and then "15" stores 1 and then 15.
				String strtime = s.toString();
				if(strtime.length() > 0) {
					try {
						int m = Integer.parseInt(strtime);
						prefs.setAlarmLastTrainTime(getApplicationContext(), m);
					} catch (NumberFormatException e) {
						// Text that is not a valid int keeps the minutes stored last.
					}
				}				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
			}
			@Override
			public void afterTextChanged(Editable s) {			
			}
		});
		// The listener is already attached, so this setText fires onTextChanged and stores the
		// same value again.
		int alarmtime = prefs.getAlarmLastTrainTime(getApplicationContext());
		etAlarm.setText(String.format("%d", alarmtime));
		etAlarm.setEnabled(prefs.isAlarmLastTrain(getApplicationContext()));
		
		//현재 위치의 좌표에서 최근접 역명을 찾아 설정한다.
        Button btGoHome = (Button)findViewById(R.id.btGoHome);       
        btGoHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in the field so that onDestroy can remove the updates registered below.
				locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				if(locationManager != null) {
					boolean bGPS=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		            boolean bNetwork=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		            // With both GPS and network off, only a toast is shown and nothing is
		            // registered.
		            if (!bGPS && !bNetwork) {
		            	Toast.makeText(getApplicationContext(), getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
		            }
		            else {
		            	// Asks for a coarse, low-power provider among the enabled ones. If
		            	// getBestProvider returns null, the network provider is used instead.
		            	Criteria c = new Criteria();
		            	c.setAccuracy(Criteria.ACCURACY_COARSE);
		            	c.setPowerRequirement(Criteria.POWER_LOW);
		            	c.setAltitudeRequired(false);
		            	c.setBearingRequired(false);
		            	c.setSpeedRequired(false);
		            	c.setCostAllowed(true);
		                            	
						String param = locationManager.getBestProvider(c, true);
						if(param == null) {
							param = LocationManager.NETWORK_PROVIDER;							
						}
						
			            locationManager.getLastKnownLocation(param);
			            // Results are limited to at least one hour and 500 metres apart. They
			            // arrive in locationListener, which reports through handler.
			            locationManager.requestLocationUpdates(param, 3600000, 500.0f, locationListener);
		            	
		            	//요청을 한 뒤, 기존 캐시도 같이 확인한다.
		            	Location loc;
		            	// The cached fixes give an immediate answer. When gpsFromNetwork is true,
		            	// GPS is tried first and network second; otherwise the order is reversed.
		            	if(MySubwayWidgetProvider.UpdateService.gpsFromNetwork) {
		            		loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		            		if(loc == null) {
		            			loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		            		}
		            	}
		            	else {
		            		loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		            		if(loc == null) {
		            			loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		            		}
		            	}
		            	
		            	if(loc != null) {
		            		double lat = loc.getLatitude();
							double lng = loc.getLongitude();
							// The shared station data is rebuilt when it is missing or has no
							// route data, so the nearest-station search runs on loaded data.
							if(MySubwayWidgetProvider.subwayData == null) {
								MySubwayWidgetProvider.subwayData = new SubwayData(getApplicationContext());
							}
							else if(!MySubwayWidgetProvider.subwayData.hasRouteData()) {
								MySubwayWidgetProvider.subwayData = new SubwayData(getApplicationContext());
							}
							
							String homeStation = MySubwayWidgetProvider.subwayData.findNearestStation(lat, lng);
							// An empty name means no station was found. The label and the stored
							// station stay unchanged, and no message is shown.
							if(homeStation.length() > 0) {
			            		//현재 위치의 역 이름을 등록한다.
								TextView tvSelectedStationName = (TextView)findViewById(R.id.tvSelectedStationName);
								StationNameTranslator sl = new StationNameTranslator(getApplicationContext());
								if(sl.isEnglish()) {
									tvSelectedStationName.setText(sl.translateExpress(homeStation) + " station has been set.");
								}
								else {
									tvSelectedStationName.setText(homeStation + "역이 설정되어 있습니다.");
								}
				                
				                //입력된 역명을 DB에 저장한다.
				                SharedPreferences pref = getSharedPreferences("savedata", Activity.MODE_PRIVATE);		        
				                SharedPreferences.Editor edit = pref.edit();		        
				                edit.putString("homestation", homeStation);				
						    	edit.commit();			    				    
			            	}
		                }
		            	else {
		            		// No cached fix from either provider. The updates registered above can
		            		// still deliver a station later through handler.
		            		Toast.makeText(getApplicationContext(), getString(R.string.gps_error1), Toast.LENGTH_SHORT).show();
		            	}
		            }
		        }
				else { //서비스 사용 안 할때
					Toast.makeText(getApplicationContext(), getString(R.string.turn_on_gps_service), Toast.LENGTH_SHORT).show();
				}
			}
        });
    
		
		//기존 등록된 역명을 불러온다.
		TextView tvSelectedStationName = (TextView)findViewById(R.id.tvSelectedStationName);        
        // An empty default leaves the label as it is in the layout when no station has been saved.
        SharedPreferences pref = getSharedPreferences("savedata", Activity.MODE_PRIVATE);
        String selectedStation = pref.getString("homestation", "");        
        if(selectedStation.length() > 0) {
        	StationNameTranslator sl = new StationNameTranslator(getApplicationContext());
			if(sl.isEnglish()) {
				tvSelectedStationName.setText(sl.translateExpress(selectedStation) + " station has been set.");
			}
			else {
				tvSelectedStationName.setText(selectedStation + "역이 설정되어 있습니다.");
			}
        }		
		
        //역 찾기 버튼을 누르면 역을 다시 선택한다.
		Button btFindStation = (Button)findViewById(R.id.btFindStation);
        btFindStation.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				//검색창 액티비티로 가서, 검색 창을 통해 역명을 다시 적는다.
				Intent intent = new Intent(getApplicationContext(), HomeStationFindActivity.class);
				// Request code 1 is the only code onActivityResult handles.
				startActivityForResult(intent, 1);
			}
		});
        
        // Created on the main thread, so messages from locationListener update the views there.
        // The handler repeats the label and save steps of the click path, and skips a null or
        // empty "homestation".
        handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				String homeStation = b.getString("homestation");
				if(homeStation != null && homeStation.length() > 0) {
            		//현재 위치의 역 이름을 등록한다.
					TextView tvSelectedStationName = (TextView)findViewById(R.id.tvSelectedStationName);
					StationNameTranslator sl = new StationNameTranslator(getApplicationContext());
					if(sl.isEnglish()) {
						tvSelectedStationName.setText(sl.translateExpress(homeStation) + " station has been set.");
					}
					else {
						tvSelectedStationName.setText(homeStation + "역이 설정되어 있습니다.");
					}
	                
	                //입력된 역명을 DB에 저장한다.
	                SharedPreferences pref = getSharedPreferences("savedata", Activity.MODE_PRIVATE);		        
	                SharedPreferences.Editor edit = pref.edit();		        
	                edit.putString("homestation", homeStation);				
			    	edit.commit();			    				    
            	}
				super.handleMessage(msg);
			}
        };
        
        //재시작 버튼
        Button btRestart = (Button)findViewById(R.id.btRestart);
        btRestart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog cannot be cancelled, so the user must answer. Yes calls
				// restoreRouteState and confirms with a toast; no closes the dialog and does
				// nothing else.
				final AlertDialog.Builder dialog = new AlertDialog.Builder(Settings.this);		   
			    dialog.setMessage(getString(R.string.force_to_restart_msg));
			    dialog.setTitle(getString(R.string.notification)); 
			    dialog.setCancelable(false);
			    dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener(){ 
			        @Override 
			        public void onClick (DialogInterface dialog_yes, int which) { 
			        	MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
			        	Toast.makeText(getApplicationContext(), getString(R.string.force_to_restart_msg_result), Toast.LENGTH_SHORT).show();
			            return;
			        }		        
			    });		    
			    dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener(){		        
			        @Override 
			        public void onClick (DialogInterface dialog_no, int which) { 
			            return;
			        }	    
			    });
			    dialog.create().show();
			}
        });
	}
	
	@Override
	protected void onDestroy() {
		// locationManager is set only once the locate button has been pressed. Removing the
		// listener here stops callbacks into handler after the activity is gone.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}
	
	/**
	 * 위치가 바뀌면 최근접 역명을 핸들러로 전달한다.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location loc) {
			if (loc != null) {
				double lat = loc.getLatitude();
				double lng = loc.getLongitude();
				
				if(MySubwayWidgetProvider.subwayData == null) {
					MySubwayWidgetProvider.subwayData = new SubwayData(getApplicationContext());
				}
				String homeStation = MySubwayWidgetProvider.subwayData.findNearestStation(lat, lng);
				
				//핸들러로 역명을 전달한다.
				Message m = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("homestation", homeStation);
	    	    m.setData(b);
	    	    handler.sendMessage(m);
			}
		}	
		@Override
		public void onProviderDisabled(String arg0) {
			Location loc = null;
			if (loc != null) {
				double lat = loc.getLatitude();
				double lng = loc.getLongitude();
				
				String homeStation = MySubwayWidgetProvider.subwayData.findNearestStation(lat, lng);
				
				//핸들러로 역명을 전달한다.
				Message m = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("homestation", homeStation);
	    	    m.setData(b);
	    	    handler.sendMessage(m);
			}
		}
		@Override
		public void onProviderEnabled(String provider) { }
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) { }		
	};
	
	/**
	 * 위치가 바뀌면 최근접 역명을 핸들러로 전달한다(등록되지 않는 보조 리스너).
	 */
	private LocationListener altLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location loc) {
			if (loc != null) {
				double lat = loc.getLatitude();
				double lng = loc.getLongitude();
				
				String homeStation = MySubwayWidgetProvider.subwayData.findNearestStation(lat, lng);
				
				//핸들러로 역명을 전달한다.
				Message m = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("homestation", homeStation);
	    	    m.setData(b);
	    	    handler.sendMessage(m);
			}
		}	
		@Override
		public void onProviderDisabled(String arg0) {
			Location loc = null;
			if (loc != null) {
				double lat = loc.getLatitude();
				double lng = loc.getLongitude();
				
				String homeStation = MySubwayWidgetProvider.subwayData.findNearestStation(lat, lng);
				
				//핸들러로 역명을 전달한다.
				Message m = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("homestation", homeStation);
	    	    m.setData(b);
	    	    handler.sendMessage(m);
			}
		}
		@Override
		public void onProviderEnabled(String provider) { }
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) { }		
	};
}
