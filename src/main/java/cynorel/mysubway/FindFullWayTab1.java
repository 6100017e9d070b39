/*
 * Searches places for a start station and lists the matches as single-choice rows. runSearch runs
 * off the UI thread: it checks the network, asks UpdateService.routeData for matches and posts a
 * result code to the handler. The handler runs on the UI thread and either shows an error or
 * rebuilds the list from UpdateService.stationsUp. The chosen row index lives in
 * UpdateService.lastSetIndex and is saved through SubwayDataStore, and the search text lives in
 * lastStartName, so a new instance restores both. On creation, if no connections are loaded, the
 * saved indices are read back and the start and destination names of the saved route are copied to
 * FindWayTabActivity.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cynorel.mysubway.model.StationInfo;
import cynorel.mysubway.station.RouteFormatter;

import java.util.ArrayList;
import java.util.List;

public class FindFullWayTab1 extends Activity 
{
	private ProgressDialog progressDialog = null;
	private Thread searchThread = null;
	private Handler handler = null;
	
	/**
	 * Holds up to 20 radio buttons from inflated rows, since row views are recycled. Each button's
	 * tag carries the position its row currently shows.
	 */
	private RadioButton[] rowRadioButtons = new RadioButton[20];
	/**
	 * Checks only the registered button whose tag equals pos and unchecks all others. For example,
	 * pos 3 checks the button tagged "3".
	 */
	private void selectRadio(int pos)
	{
		for(int counter = 0; counter < 20; counter++)
		{
			if(rowRadioButtons[counter] != null)
			{
				if(Integer.parseInt((String)rowRadioButtons[counter].getTag()) == pos)
				{
					rowRadioButtons[counter].setChecked(true);
				}
				else
				{
					rowRadioButtons[counter].setChecked(false);
				}
				rowRadioButtons[counter].invalidate();
			}
		}
	}
	/**
	 * Puts rb in the first free slot unless it is already registered. Once all 20 slots are
	 * filled, further buttons are not registered and selectRadio never reaches them.
	 */
	private void registerRadio(RadioButton rb)
	{
		for(int counter = 0; counter < 20; counter++)
		{
			if(rowRadioButtons[counter] == null)
			{
				rowRadioButtons[counter] = rb;
				break;
			}
			else if(rowRadioButtons[counter] == rb)
			{
				break;
			}
		}
	}
	
	// Reports the outcome to the handler via "ppos": 1 = no network, 2 = no result, 3 = results ready
	private void runSearch(final String text)
	{
		// Runs on the search thread, so outcomes reach the views only through handler messages.
		if (isNetworkAvailable(getApplicationContext()) == false)
		{
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("ppos", 1);
	
			msg.setData(bundle);
			handler.sendMessage(msg);
			return;
		}
		
		// An empty list is reported to the handler as code 2.
		List<StationInfo> stations = MySubwayWidgetProvider.UpdateService.routeData.searchPlaces(text);

		if (stations.size() == 0)
		{
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("ppos", 2);
	
			msg.setData(bundle);
			handler.sendMessage(msg);
			return;
		}
		else
		{
			// Stored in the shared field before sending, because the handler reads the list from
			// there, not from the message.
			MySubwayWidgetProvider.UpdateService.stationsUp = stations;
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("ppos", 3);
	
			msg.setData(bundle);
			handler.sendMessage(msg);
		} 
	}

	/**
	 * True only when an active network exists and reports itself available. No active network
	 * gives false.
	 */
	public static boolean isNetworkAvailable(Context context) 
	{
		ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mActiveNetworkInfo = mConnMgr.getActiveNetworkInfo();
		return (mActiveNetworkInfo != null && mActiveNetworkInfo.isAvailable());
	}

	private EditText startInput = null;
	
	public void startSearch()
	{
		// Saved even when empty, so a recreated activity puts the same text back in the input box.
		final String text = startInput.getText().toString();
		MySubwayWidgetProvider.UpdateService.lastStartName = text;
		// An empty query shows an error and starts no thread.
		if(text.equals(""))
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(FindFullWayTab1.this);
			dialog.setMessage(getString(R.string.input_key_word));
			dialog.setTitle(getString(R.string.error));
			dialog.setCancelable(true);
			dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			dialog.create().show();
		}
		else
		{
			// The handler closes this dialog after the result arrives, and the adapter also closes
			// it when rows are drawn.
			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog = ProgressDialog.show(FindFullWayTab1.this, "", getString(R.string.processing_wait_a_minutes), true);		
				}
			});
			
			// Each search starts a new thread, and the field keeps only the latest one.
			searchThread = new Thread(new Runnable() {
				public void run() {
					runSearch(text);
				}
			});
			searchThread.start();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        this.setContentView(R.layout.findfullwaytab1);
        
        // An empty connection list means routes are not loaded yet, so the saved tab positions are
        // restored first.
        if(MySubwayWidgetProvider.UpdateService.connections == null)
        	MySubwayWidgetProvider.UpdateService.connections = new ArrayList<>();
        if(MySubwayWidgetProvider.UpdateService.connections.size() == 0)
        {
        	SubwayDataStore settings = new SubwayDataStore();
        	MySubwayWidgetProvider.UpdateService.lastSetIndex = settings.getWayTab1Pos(this.getApplicationContext());
        	MySubwayWidgetProvider.UpdateService.lastDayIndex = settings.getWayTab2Pos(this.getApplicationContext());
        	MySubwayWidgetProvider.UpdateService.lastRouteIndex = settings.getWayTab3Pos(this.getApplicationContext());
        	
        	// All three saved indices must be non-negative. Any negative one skips loading routes
        	// and setting the names.
        	if(MySubwayWidgetProvider.UpdateService.lastRouteIndex >= 0 && MySubwayWidgetProvider.UpdateService.lastSetIndex >= 0 && MySubwayWidgetProvider.UpdateService.lastDayIndex >= 0)
        	{
        		FindWayTabActivity.loadRoutes(getApplicationContext(), "");
        		
        		// lastRouteIndex indexes the list loaded just above. The first two entries
        		// returned become the start and destination names.
        		ArrayList<String> stationsList = RouteFormatter.getStartAndEnd(MySubwayWidgetProvider.UpdateService.connections.get(MySubwayWidgetProvider.UpdateService.lastRouteIndex));
        		
        		if(stationsList != null && stationsList.size() > 1)
        		{
        			FindWayTabActivity.startName = stationsList.get(0);
        			FindWayTabActivity.destName = stationsList.get(1);
        		}
        		else
        		{
        			// A null result or fewer than two entries clears both names.
        			FindWayTabActivity.startName = "";
        			FindWayTabActivity.destName = "";
        		}
        	}
        }
        
        startInput = (EditText)findViewById(R.id.etStart);
        
        Button btStart = (Button)findViewById(R.id.btFindStart);
        btStart.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				startSearch();
			}
    	});
        startInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView arg0, int arg1,
					KeyEvent event) {
				boolean runProc = false;
			    // Only the keyboard's search action starts a search and consumes the event. Other
			    // actions return false and fall through.
			    if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
			        startSearch();
			        runProc = true;
			    }
			    return runProc;
			}
		});
        
        // The adapter is cached statically and rebuilt from stationsUp for each new activity.
        if(MySubwayWidgetProvider.UpdateService.stationsUp != null)
        {
        	MySubwayWidgetProvider.UpdateService.wayTab1Data = new FindWayRowAdapter(this, R.layout.findfullwayrow, MySubwayWidgetProvider.UpdateService.stationsUp);
        }
        if(MySubwayWidgetProvider.UpdateService.wayTab1Data != null)
        {
        	ListView lv = (ListView)findViewById(R.id.lvStart);
			lv.setAdapter(MySubwayWidgetProvider.UpdateService.wayTab1Data);
			
			// The saved index is scrolled to only when it lies inside the current results. For
			// example, index 5 with 3 stations is ignored.
			if(MySubwayWidgetProvider.UpdateService.lastSetIndex >= 0 && MySubwayWidgetProvider.UpdateService.lastSetIndex < MySubwayWidgetProvider.UpdateService.stationsUp.size())
				lv.setSelection(MySubwayWidgetProvider.UpdateService.lastSetIndex);
        }
        
        if(MySubwayWidgetProvider.UpdateService.lastStartName != null)
        	startInput.setText(MySubwayWidgetProvider.UpdateService.lastStartName);
        
        // Created on the UI thread, so handleMessage runs there and may touch views and dialogs.
        handler = new Handler() {
	        public void handleMessage(Message msg) {
	                super.handleMessage(msg);
	                Bundle bun = msg.getData();
	                int ppos = bun.getInt("ppos");
	                
	                if(ppos == 1)
	                {
	                	AlertDialog.Builder dialog = new AlertDialog.Builder(FindFullWayTab1.this);
	        			dialog.setMessage(getString(R.string.can_not_access_internet));
	        			dialog.setTitle(getString(R.string.error));
	        			dialog.setCancelable(true);
	        			dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	        				
	        				public void onClick(DialogInterface arg0, int arg1) {
	        				}
	        			});
	        			dialog.create().show();
	                }
	                else if(ppos == 2)
	                {
	                	AlertDialog.Builder dialog = new AlertDialog.Builder(FindFullWayTab1.this);
	        			dialog.setMessage(getString(R.string.can_not_find_result));
	        			dialog.setTitle(getString(R.string.error));
	        			dialog.setCancelable(true);
	        			dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	        				
	        				public void onClick(DialogInterface arg0, int arg1) {
	        				}
	        			});
	        			dialog.create().show();
	                }
	                else if(ppos == 3)
	                {
	                	// A new result list resets the choice to the first row, both in memory and
	                	// in storage.
	                	MySubwayWidgetProvider.UpdateService.lastSetIndex = 0;
	                	(new SubwayDataStore()).setWayTab1Pos(getApplicationContext(), 0);
	                	
                		MySubwayWidgetProvider.UpdateService.wayTab1Data = new FindWayRowAdapter(FindFullWayTab1.this, R.layout.findfullwayrow, MySubwayWidgetProvider.UpdateService.stationsUp);
                		ListView lv = (ListView)findViewById(R.id.lvStart);
            			lv.setAdapter(MySubwayWidgetProvider.UpdateService.wayTab1Data);
	                }
	                
	                // Runs for every result code: the keyboard is hidden and the progress dialog
	                // is closed.
	                InputMethodManager imm = (InputMethodManager)FindFullWayTab1.this.getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(startInput.getWindowToken(), 0);
	                
	                if(progressDialog != null)
	                	progressDialog.cancel();
	            }
	      };
	}
	
	@Override
	protected void onResume() 
    {
		// Resets the tab index read by FavoriteTabActivity, so the first tab is shown when that
		// activity is next created.
		MySubwayWidgetProvider.UpdateService.pendingSteps = 0;
    	super.onResume();
    }
	
	/**
	 * Binds StationInfo items to rows that show a radio button, the line and the name. A row's
	 * checked state follows lastSetIndex.
	 */
	public class FindWayRowAdapter extends ArrayAdapter
	{
		private Context context;
	    private int layoutId;
	    private List items;
	    public FindWayRowAdapter(Context context, int layoutResourceId, List objects) {
			super(context, layoutResourceId, objects);
			
			this.items = objects;
			this.context = context;
	        this.layoutId = layoutResourceId;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Only freshly inflated rows register their radio button, so each button is added to
			// rowRadioButtons once.
			if( row == null )
		    {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        row= inflater.inflate(layoutId, null);
		        
		        TextView tvTop = (TextView)row.findViewById(R.id.tvTop);
		        float currentTextSize = tvTop.getTextSize();
				tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
				
				RadioButton rd = (RadioButton)row.findViewById(R.id.rbLeft);
				registerRadio(rd);
		    }
			
			// Once rows are being drawn, results are on screen, so any open progress dialog is
			// closed here.
			if(progressDialog != null)
        	{
        		progressDialog.cancel();
        		progressDialog = null;
        	}
			
			RadioButton rd = (RadioButton)row.findViewById(R.id.rbLeft);
			// The tag and both listeners are reset on every bind, because a recycled row may now
			// show a different position.
			rd.setTag(String.format("%d", position));
			
			rd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// A radio click and a row click do the same thing: store the index, check only
					// this row's button and save the index.
					MySubwayWidgetProvider.UpdateService.lastSetIndex = position;
					selectRadio(position);
					
					(new SubwayDataStore()).setWayTab1Pos(getApplicationContext(), position);
				}
	    	});
			
			LinearLayout lyRight = (LinearLayout)row.findViewById(R.id.lyRight);
			lyRight.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					MySubwayWidgetProvider.UpdateService.lastSetIndex = position;
					selectRadio(position);
					(new SubwayDataStore()).setWayTab1Pos(getApplicationContext(), position);
				}
	    	});
			
			// The checked state is set on every bind, so a recycled row does not keep an old
			// check.
			if (position == MySubwayWidgetProvider.UpdateService.lastSetIndex)
			{
				rd.setChecked(true);
			}
			else
			{
				rd.setChecked(false);
			}

			StationInfo station = (StationInfo)items.get(position);
			
			// A null item leaves whatever texts the recycled row already had.
			if(station != null)
			{
				TextView tvTop = (TextView)row.findViewById(R.id.tvTop);
				TextView tvBottom = (TextView)row.findViewById(R.id.tvBottom);
				tvTop.setText(station.getLine());
				tvBottom.setText(station.getName());
			}
			
		return row;
		}
	}
}
