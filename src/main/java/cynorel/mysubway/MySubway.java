/*
 * Shows the main layout and stores the default display's height in the static screenHeight for
 * other classes to read. It then fills the station name TextView with text read from a file and
 * decoded as EUC-KR.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStreamReader;

public class MySubway extends Activity   
{   
    private Display display;   
    /**
     * Holds 800 until onCreate has run.
     */
    public static int screenHeight = 800;   
    
    @Override  
    public void onCreate(Bundle savedInstanceState)   
    {   
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.main); 
        
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);   
        display = wm.getDefaultDisplay();   
        screenHeight = display.getHeight();     
        
        FileInputStream fs = null;
        try {   
        	
            fs= new FileInputStream ("sdcard/aaaa.txt");
            InputStreamReader m=new InputStreamReader(fs, "euc-kr");
            char[] buf = new char[10005];
            // A single read returns at most 10005 characters, so longer contents are cut off; -1
            // means the file is empty.
            int cnt = m.read(buf);
            if(cnt!=-1){
            	String strName=new String(buf, 0, cnt);
            	
            	final TextView btStationList = (TextView) findViewById(R.id.tvStationName);
            	
            	btStationList.setText(strName);
            }
       }   
       catch (Exception e) {   
      
       }  
       finally {
           // Closing in finally releases the stream whether the read succeeded or threw; a failure
           // here is ignored, so the activity still starts.
           if (fs != null) {
               try {
                   fs.close();
               }
               catch (Exception e) {
               }
           }
       }
       
       
    }  
}
