/*
 * Shows live arrival information for one station in a WebView. The station name and line come from
 * the intent and are matched against the stored station list to get the station's timetable codes.
 * When the first page has finished loading, one code is chosen by line and used to look up an id.
 * Pieces of that id are passed to the page's makeArvlSubway script.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cynorel.mysubway.station.StationNameTranslator;

import java.util.ArrayList;

public class ShowRealArrivalActivity extends Activity {
	/**
	 * Set to 1 on the first finished page that has codes, so later pages, such as followed links
	 * or back navigation, do not run the script again.
	 */
	private int loaded = 0;
	private String stationId = "";
	/**
	 * Stays null when no stored name matches, and then neither the fetch nor the script runs.
	 */
	private ArrayList<String> stationCodes = null;
	private String lineChar = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.realarrival);
        
        //역명을 전달받는다.
        Intent intent = getIntent();
		stationId = intent.getStringExtra("data");
		lineChar = intent.getStringExtra("linechar"); 
		
		SubwayDataStore store = new SubwayDataStore();
		SubwayTimeTableActivity.StationNames l = store.loadStationList(getApplicationContext());
		int cnt = l.fileCodes.size();
		StationNameTranslator sl = new StationNameTranslator(getApplicationContext());
		for(int i=0;i<cnt;i++) {
			// names and fileCodes are parallel lists. A match at index i in names
			// selects the file code at index i in fileCodes. The loop does not stop, so the last match
			// wins.
			if(l.names.get(i).equals(sl.translateToKorean(stationId))) {
				String name = l.fileCodes.get(i);
				stationCodes = store.listTimeTableSuffixes(getApplicationContext(), name);
			}
		}
        
        WebView wv = (WebView) findViewById(R.id.wvRealArrival);
        //enable javascript       
        wv.getSettings().setJavaScriptEnabled(true);
        // Any exception from the fetch is caught, so the page still loads.
        try {        	
        	if(stationCodes != null && stationCodes.size() > 0) {        		
        		BusIdFetcher fetcher = new BusIdFetcher();
        		fetcher.fetchBusIds(getApplicationContext(), stationCodes.get(0), stationId);
        	}
        }
        catch(Exception e) {
        	
        }
        wv.loadUrl(store.getLiveUrl2(getApplicationContext()));
        wv.setWebViewClient(new WebViewClient() {
			@Override
    		public void onPageFinished(WebView view, String url) {
    			Log.d("jsptest3", "Url = " + url);
    			if(loaded == 0 && stationCodes != null) {
    				loaded = 1;
    				
    				SubwayDataStore store = new SubwayDataStore();
    				String code = "";
    				// Defaults to the first code and switches to the one equal to lineChar. For
    				// codes ["2","4"] and lineChar "4", it picks "4".
    				if(stationCodes.size() > 0) {
	    				code = stationCodes.get(0);
	    				for(int i=0;i<stationCodes.size();i++) {
	    					if(stationCodes.get(i).equals(lineChar)) {
	    						code = stationCodes.get(i);
	    						break;
	    					}
	    				}
	    			}
    				String result = "";
    				// The chosen code is tried first, then every code of the station, with the Korean name.
    				for(int i=0;i<=stationCodes.size();i++) {
    					result = store.lookupStationId(i == 0 ? code : stationCodes.get(i - 1), sl.translateToKorean(stationId));
    					if(result.length() > 0) {
    						break;
    					}
    				}
    				if(result.length() > 0) {
	    				((WebView) findViewById(R.id.wvRealArrival)).loadUrl("javascript:makeArvlSubway(\"" + jsStringContent(result.substring(9, 13)) + "\", \"" + jsStringContent(result.substring(22, 32)) + "\", \"" + jsStringContent(stationId) + "\", \"arsIdList\", 1)");
	    			}
    			}
    			super.onPageFinished(view, url);
    		}
        	
    		/**
    		 * 모든 링크를 이 WebView 안에서 연다.
    		 */
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			// Keeps navigation inside this view; returning true stops the system from opening
    			// another app.
    			view.loadUrl(url);
    			return true;
    		}
    	});
    }
    
    /**
     * 자바스크립트 문자열 리터럴 안에 들어갈 값을 유니코드 이스케이프로 변환한다.
     */
    private static String jsStringContent(String s) {
    	String value = String.valueOf(s);
    	StringBuilder sb = new StringBuilder(value.length());
    	for (int i = 0; i < value.length(); i++) {
    		char ch = value.charAt(i);
    		if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
    			sb.append(ch);
    		} else {
    			sb.append(String.format("\\u%04x", (int) ch));
    		}
    	}
    	return sb.toString();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	WebView wv1 = (WebView)findViewById(R.id.wvRealArrival);
        boolean b;
    	// Back steps through the WebView's page history first and leaves the activity only when
    	// there is none.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && wv1.canGoBack()) {
    		wv1.goBack();
            b = true;
    	} else {
    		b = super.onKeyDown(keyCode, event);
    	}
    	return b;
    }
}
