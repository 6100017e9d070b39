/*
 * Shows the last-train alarm message with the stored time. It starts a repeating alarm that
 * delivers MySubwayWidgetProvider.vibAlarmAction to UpdateService every 1500 ms, with vibCount
 * reset to 0. The OK button and the CLEAR key both stop the vibrator, cancel that repeating alarm
 * and reset vibCount, but only the button closes the screen. The wake lock held in
 * MySubwayWidgetProvider.alarmWakeLock is released once the alarm is set.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AlarmCancelPopup extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    setContentView(R.layout.alarmcancel);
		
	    TextView alarm_txt = (TextView)findViewById(R.id.tvAlarmText);
	    
	    SubwayDataStore settings = new SubwayDataStore();
	    // The stored last-train time fills the placeholder in the lasttrain_alarmmsg string.
	    alarm_txt.setText(String.format(getString(R.string.lasttrain_alarmmsg), settings.getAlarmLastTrainTime(getApplicationContext())));
	    
	    Button btPause = (Button)findViewById(R.id.btOK);
	    btPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	            vibrator.cancel();
	            
	            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
	            
	            if (MySubwayWidgetProvider.vibAlarmIntent != null && am != null)
	            {
	            	// Cancelling with the stored PendingIntent stops the repeating alarm started
	            	// in onCreate.
	            	am.cancel(MySubwayWidgetProvider.vibAlarmIntent);
	            } 
                MySubwayWidgetProvider.vibCount = 0;
				finish();
			}
    	});
	    
	    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        
        Intent baseIntent = new Intent(getApplicationContext(), MySubwayWidgetProvider.UpdateService.class);
        baseIntent.setAction(MySubwayWidgetProvider.vibAlarmAction);
        // With request code 0 and no flags, getService reuses an existing PendingIntent for an
        // equal intent, so cancelling it stops every alarm registered with that same intent.
        MySubwayWidgetProvider.vibAlarmIntent = PendingIntent.getService(getApplicationContext(), 0 /* no requestCode */, 
	    		baseIntent, 0 /* no flags */);
        
        // A trigger time of 0 lies in the past, so the first delivery is immediate. After that the
        // alarm repeats every 1500 ms, and RTC_WAKEUP wakes the device for each delivery.
        am.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1500, MySubwayWidgetProvider.vibAlarmIntent);
        MySubwayWidgetProvider.vibCount = 0;
        
	    // Nulling the shared field after release keeps a later release call from reaching the same
	    // lock.
	    if (MySubwayWidgetProvider.alarmWakeLock != null)
	    {
	    	MySubwayWidgetProvider.alarmWakeLock.release();
	    	MySubwayWidgetProvider.alarmWakeLock = null;
	    }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Stops the vibration like the OK button but keeps the screen open and passes the key on.
		if(keyCode == KeyEvent.KEYCODE_CLEAR)
		{
			Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
            vibrator.cancel();
            
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            
            if (MySubwayWidgetProvider.vibAlarmIntent != null && am != null)
            {
            	am.cancel(MySubwayWidgetProvider.vibAlarmIntent);
            } 
            MySubwayWidgetProvider.vibCount = 0;
		}
		return super.onKeyDown(keyCode, event);
    }
}
