/*
 * Lets the user pick one of two search modes and whether favorites are used. The mode is the
 * boolean "bshort" in the "savedata" preferences, true meaning rbShortTime, which is also the
 * default. OK saves it and, if it differs from the value at opening, makes sure
 * MySubwayWidgetProvider has subway data loaded and sets its forceUpdate flag. The favorites
 * checkbox writes through SubwayDataStore each time it changes.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

public class SearchingModeSelectDlg extends Activity {
     @Override   
     protected void onCreate(Bundle savedInstanceState) {  

    	 setContentView(R.layout.selectway);
    	 this.setTitle(getString(R.string.msg3));   
    	 
         final RadioButton rbShortTime = (RadioButton) findViewById(R.id.rbShortTime);
         final RadioButton rbShortChange = (RadioButton) findViewById(R.id.rbShortChange);
         
     	 SharedPreferences pref = getSharedPreferences("savedata", 0);
    	 boolean oldBShort = pref.getBoolean("bshort", true);	
    	 
    	 if(oldBShort == true) {
    		 rbShortTime.setChecked(true);
    	 }
    	 else {
    		 rbShortChange.setChecked(true);
    	 }
         
         // Each button unchecks the other when clicked, so only one stays checked.
         rbShortTime.setOnClickListener(new View.OnClickListener() { 
             public void onClick(View v) {                
            	 rbShortChange.setChecked(false);
             }
         });
         
         rbShortChange.setOnClickListener(new View.OnClickListener() { 
             public void onClick(View v) {                
            	 rbShortTime.setChecked(false);
             }
         });

    	 // Captured at opening; OK compares it with the saved choice to decide whether the widget
    	 // must refresh.
    	 final boolean bOldShort = pref.getBoolean("bshort", true);
         
    	 final Button btOK = (Button) findViewById(R.id.btOK);
    	 btOK.setOnClickListener(new View.OnClickListener() { 
             public void onClick(View v) {
            	 
        		 RadioButton rbShortTime = (RadioButton) findViewById(R.id.rbShortTime);

            	 SharedPreferences pref = getSharedPreferences("savedata", 0);
            	 SharedPreferences.Editor prefEditor = pref.edit();
                 
                 if(rbShortTime.isChecked() == true) {
                	 prefEditor.putBoolean("bshort", true);
                 } else {
                	 prefEditor.putBoolean("bshort", false);
                 }

            	 // commit writes synchronously, so the new value is stored before the widget data
            	 // is touched below.
            	 prefEditor.commit();
            	 
            	 if(bOldShort != rbShortTime.isChecked()) {

            		 // A null cache is loaded through restoreRouteState; a cache without route
            		 // data is discarded first and then reloaded.
            		 if(MySubwayWidgetProvider.subwayData == null) {
     	    			MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
            		 }
            		 else if(!MySubwayWidgetProvider.subwayData.hasRouteData()) {
     	        		MySubwayWidgetProvider.subwayData = null;
     	    			MySubwayWidgetProvider.restoreRouteState(getApplicationContext());
            		 }

            		 MySubwayWidgetProvider.forceUpdate = true;
            		 // Duration 0 is Toast.LENGTH_SHORT.
            		 Toast.makeText(getApplicationContext(), getString(R.string.msg7), 0).show();
            	 }
          
                 SearchingModeSelectDlg.this.finish();
             }
         });
         
         CheckBox cbUsingFavorite = (CheckBox) findViewById(R.id.cbUsingFavorite);
         cbUsingFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				SubwayDataStore sds = new SubwayDataStore();				
				sds.setUsingFavorite(SearchingModeSelectDlg.this.getApplicationContext(), isChecked);
				
			}
		});
         
         SubwayDataStore sds = new SubwayDataStore();				
         boolean usingSettings = sds.isUsingFavorite(getApplicationContext());
         // The listener is already attached, so if the box's layout state differs from the stored
         // value, this call fires it and writes the same value back.
         cbUsingFavorite.setChecked(usingSettings);

         super.onCreate(savedInstanceState);
    }     
     
}
