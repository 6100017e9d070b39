/*
 * Builds a searchable list of station exits from MySubwayWidgetProvider.subwayData. An AsyncTask
 * turns every line group, entry and connected station into a GateInfo item in gates. It then posts
 * to a Handler that, on the UI thread, dismisses the progress dialog and attaches GateAdapter. The
 * Find button fills filteredGates with items whose routeInfo contains the typed text. The adapter
 * shows filteredGates whenever query is non-empty and gates otherwise. A destroyed flag keeps a
 * late-finishing load from touching a finished activity.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cynorel.mysubway.station.StationNameTranslator;

import java.net.URL;
import java.util.ArrayList;

public class FindNearStationActivity extends Activity {
	private ProgressDialog progressDialog = null;
	private Handler handler = null;
	private boolean destroyed = false;
	
	/**
	 * Ignores its URL arguments and its result; its only output is filling gates and then
	 * signalling handler.
	 */
	private class GateLoadTask extends AsyncTask<URL, Void, Long>{

		@Override
		protected Long doInBackground(URL... arg0) {
			int sz = MySubwayWidgetProvider.subwayData.lineGroups.size();
			// Near-station data is loaded only when no line group is present yet.
			if(sz == 0){
				MySubwayWidgetProvider.subwayData.loadNearStations(getApplicationContext());
				sz = MySubwayWidgetProvider.subwayData.lineGroups.size();
			}
			// One GateInfo per connected station; gateNumber uses the 1-based entry index, so
			// every station under a group's third entry gets gate 3.
			for(int i=0; i<sz; ++i){
				int szSz = MySubwayWidgetProvider.subwayData.lineGroups.get(i).entries.size();
				for(int j=0; j<szSz; ++j){
					int sz2 = MySubwayWidgetProvider.subwayData.lineGroups.get(i).entries.get(j).connectedStations.size();
					for(int k=0; k<sz2; ++k){
						GateInfo gateInfo = new GateInfo();
						gateInfo.routeInfo = MySubwayWidgetProvider.subwayData.lineGroups.get(i).entries.get(j).connectedStations.get(k);
						StationNameTranslator translator = new StationNameTranslator(getApplicationContext());
						if(translator.isEnglish()){
							gateInfo.gateNumber = String.format(getString(R.string.gate_number), j + 1);
						}else{
							gateInfo.gateNumber = String.format(getString(R.string.gate_number), j + 1);
						}
						// In English a space goes before the station suffix; otherwise the suffix
						// is appended directly to the line name.
						if(translator.isEnglish()){
							gateInfo.stationName = MySubwayWidgetProvider.subwayData.lineGroups.get(i).lineName
								+ " " + getString(R.string.station);
						}else{
							gateInfo.stationName = MySubwayWidgetProvider.subwayData.lineGroups.get(i).lineName
								+ getString(R.string.station);
						}
						gates.add(gateInfo);
					}
				}
			}
			// The list is built in handleMessage on the main thread, since this method runs on a
			// worker thread.
			handler.sendEmptyMessage(0);
			return null;
		}
	}
	
	public class GateInfo{
		String routeInfo;
		String gateNumber;
		String stationName;	// "역" 이름
	}

	/**
	 * Created with no items of its own; getCount and getView read gates or filteredGates directly,
	 * choosing by whether query is empty.
	 */
	public class GateAdapter extends ArrayAdapter<GateInfo>{

		public GateAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
		
		@Override
		public int getCount(){
			if(query.length() > 0)
				return filteredGates.size();
			else
				return gates.size();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			View v = convertView;
			if(v == null){
				v = inflater.inflate(R.layout.gaterow, null);
			}
			if(query.length() > 0){
				TextView tvInfo = (TextView)v.findViewById(R.id.tvNearInfo);
				tvInfo.setText(filteredGates.get(position).routeInfo);
				TextView tvGate = (TextView)v.findViewById(R.id.tvGate);
				tvGate.setText(filteredGates.get(position).gateNumber);
				TextView tvStation = (TextView)v.findViewById(R.id.tvStation);
				tvStation.setText(filteredGates.get(position).stationName);
			}else{
				TextView tvInfo = (TextView)v.findViewById(R.id.tvNearInfo);
				tvInfo.setText(gates.get(position).routeInfo);
				TextView tvGate = (TextView)v.findViewById(R.id.tvGate);
				tvGate.setText(gates.get(position).gateNumber);
				TextView tvStation = (TextView)v.findViewById(R.id.tvStation);
				tvStation.setText(gates.get(position).stationName);
			}
			return v;
		}
	}
	
	private String query = "";
	private ArrayList<GateInfo> gates = null;
	private ArrayList<GateInfo> filteredGates = null;
	private LayoutInflater inflater = null;
	private Context appContext = null;
	private GateAdapter adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findgateinfo);
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		appContext = getApplicationContext();
		gates = new ArrayList<GateInfo>();
		filteredGates = new ArrayList<GateInfo>();
		final EditText et = (EditText)findViewById(R.id.etFind);
		
		Button btFind = (Button)findViewById(R.id.btFind);
		btFind.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String txt = et.getText().toString();
				// Filtering runs only when the text changed and loading has produced items. A
				// press before loading finishes leaves query unchanged, so a later press still
				// filters. Empty text matches every item through indexOf and also makes getCount
				// fall back to gates.
				if(!query.equals(txt)){
					if(gates.size() > 0){
						query = txt;
						filteredGates.clear();
						int sz = gates.size();
						for(int i=0; i<sz; ++i){
							if(gates.get(i).routeInfo.indexOf(txt) >= 0){
								filteredGates.add(gates.get(i));
							}
						}
						adapter.notifyDataSetInvalidated();
					}
				}
			}
		});

		progressDialog = ProgressDialog.show(this,
				"",
				getString(R.string.loading_wait_a_minutes), true);
		// The handler is created before the task starts because doInBackground sends to it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				// Skips all UI work if the activity was destroyed while loading.
				if(destroyed){
					return;
				}
				progressDialog.cancel();
				ListView lv = (ListView)findViewById(R.id.lvGate);
				adapter = new GateAdapter(appContext, R.layout.row); 
				lv.setAdapter(adapter);
				super.handleMessage(msg);
			}
		};
		// Thread...
		GateLoadTask task = new GateLoadTask();
		URL url1 = null;
		URL url2 = null;
		URL url3 = null;
		// All three URLs are null; doInBackground never reads them.
		task.execute(new URL[]{url1, url2, url3});
	}

	@Override
	protected void onDestroy() {
		// Set before dismissing so a load message arriving afterwards is dropped.
		destroyed = true;
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
