/*
 * Shows the alarm screen for a set alarm, or, when started with the action "alarm.cancel", asks
 * whether to cancel that alarm. In alarm mode it vibrates for about a minute, and the OK button
 * tears the alarm down. In cancel mode only the Yes button does. Teardown stops the vibration,
 * clears WayInfoActivity.alarmSet, cancels the AlarmManager PendingIntent held in
 * WayInfoActivity.alarmIntent and removes the notification whose id SubwayDataStore holds.
 * onDestroy repeats that teardown in alarm mode, so leaving the screen by any route ends the
 * alarm.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AlarmActivity extends Activity
{
	/**
	 * Holds the vibrator only while it may be vibrating. It is set to null once cancelled, so a
	 * later teardown skips it.
	 */
	Vibrator vibrator = null;
	/**
	 * True when launched with the action "alarm.cancel". It selects the dialog branch in onCreate
	 * and turns off the teardown in onDestroy.
	 */
	private boolean cancelRequested = false;
	private SubwayDataStore settings = new SubwayDataStore();
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    // A window feature request has to come before any content view is set.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
        String action = this.getIntent().getAction();
        if(action != null)
        {
	        if (action.equals("alarm.cancel"))
	        	cancelRequested = true;
        }
        if(cancelRequested == false)
        {
        	setContentView(R.layout.alarm);
		    
		    vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	        if(vibrator != null)
	        {
	        // Values alternate between waiting and vibrating, in milliseconds, starting with a
	        // 1000 ms wait. 40 pairs of 1000 off and 500 on give 40 pulses over 40 × 1500 = 60000
	        // ms.
	        long[] pattern = {1000, 500, 1000, 500, 1000, 500, 1000, 500,
				             1000, 500, 1000, 500, 1000, 500, 1000, 500,
				             1000, 500, 1000, 500, 1000, 500, 1000, 500,
				             1000, 500, 1000, 500, 1000, 500, 1000, 500,

				             1000, 500, 1000, 500, 1000, 500, 1000, 500,
				             1000, 500, 1000, 500, 1000, 500, 1000, 500,
				             1000, 500, 1000, 500, 1000, 500, 1000, 500,
				             1000, 500, 1000, 500, 1000, 500, 1000, 500,

				             1000, 500, 1000, 500, 1000, 500, 1000, 500,
				             1000, 500, 1000, 500, 1000, 500, 1000, 500};
	        // A repeat index of -1 plays the pattern once, so the vibration ends by itself after
	        // the minute.
	        vibrator.vibrate(pattern, -1);
	        }
	        
	        Button btClose = (Button)findViewById(R.id.btOK);
	    	btClose.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					if(vibrator != null)
					{
						vibrator.cancel();
						vibrator = null;
					}
		        	// Cleared even when no PendingIntent is stored.
		        	WayInfoActivity.alarmSet = false;
		        	if(WayInfoActivity.alarmIntent != null)
		        	{
		        		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		        		am.cancel(WayInfoActivity.alarmIntent);
		        		// Nulling the shared field means the teardown in onDestroy, which runs
		        		// after finish, skips the alarm and notification work.
		        		WayInfoActivity.alarmIntent = null;
		        		
		        		NotificationManager notiMang = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		                int lastId = settings.getNotiId(getApplicationContext());
		                // -1 marks that no notification id is stored. It is written back after
		                // cancelling, so the same id is not cancelled twice.
		                if(lastId != -1)
		                {
		                	notiMang.cancel(lastId);
		                	settings.setNotiId(getApplicationContext(), -1);
		                }
		        	}
					finish();
				}
	    	});
        }
        else
        {
		    // Cancel mode sets no layout of its own, and the dialog decides the outcome. No and
		    // dismissing only finish, leaving the alarm, alarmSet and the notification as they
		    // are.
		    new AlertDialog.Builder(this)
		      .setIcon(R.drawable.alert_dialog_icon)
		      .setTitle(getString(R.string.menu6))
		      .setMessage(getString(R.string.cancel_alarm_msg2))
		      .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int whichButton) {
		        	  if(vibrator != null)
		        	  {
		        		  vibrator.cancel();
		        		  vibrator = null;
		        	  }
		        	  WayInfoActivity.alarmSet = false;
		        	  if(WayInfoActivity.alarmIntent != null)
			        	{
			        		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
			        		am.cancel(WayInfoActivity.alarmIntent);
			        		WayInfoActivity.alarmIntent = null;
			        		
			        		NotificationManager notiMang = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			                int lastId = settings.getNotiId(getApplicationContext());
			                if(lastId != -1)
			                {
			                	notiMang.cancel(lastId);
			                	settings.setNotiId(getApplicationContext(), -1);
			                }
			        	}
		        	  
		        	  finish();
		          }
		      })
		      .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int whichButton) {
		        	  finish();
		          }
		      })
		      .setOnCancelListener(new DialogInterface.OnCancelListener(){

				public void onCancel(DialogInterface dialog) {
					finish();
				}
		      })
		      .create().show();
        }
    }
	
	@Override
	protected void onDestroy()
	{
		// Only alarm mode cleans up here. In cancel mode the alarm stays unless Yes was pressed.
		if(cancelRequested == false)
		{
			if(vibrator != null)
			{
				vibrator.cancel();
				vibrator = null;
			}
        	WayInfoActivity.alarmSet = false;
        	if(WayInfoActivity.alarmIntent != null)
        	{
        		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        		am.cancel(WayInfoActivity.alarmIntent);
        		WayInfoActivity.alarmIntent = null;
        		
        		NotificationManager notiMang = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                int lastId = settings.getNotiId(getApplicationContext());
                if(lastId != -1)
                {
                	notiMang.cancel(lastId);
                	settings.setNotiId(getApplicationContext(), -1);
                }
        	}
		}
		super.onDestroy();
	}
}
