/*
 * Shows the steps of the route at UpdateService.lastRouteIndex as a list. Each row is tied to one
 * route step with a non-negative type. Subway rows show minutes to the next train, and bus rows
 * show the step's label. An empty label starts a BusIdFetchThread, whose result handler stores in
 * the label before refreshing the list. clearStaleResults empties bus labels on create, on resume
 * and from the refresh menu, so arrivals are fetched again. A long press offers search words for
 * the row, which open a bus web page or a geocoded map location.
 */
package cynorel.mysubway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cynorel.mysubway.MySubwayWidgetProvider.UpdateService;
import cynorel.mysubway.model.RouteStep;
import cynorel.mysubway.station.BusClient;
import cynorel.mysubway.station.TextUtils;
import cynorel.mysubway.station.RouteFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WayDetailView extends Activity {
	
	/**
	 * Replaced in onCreate and onResume; handler and the refresh menu call notifyDataSetChanged on
	 * whichever adapter is current.
	 */
	private ArrayAdapter<String> adapter = null;
	
	@SuppressWarnings("rawtypes")
	public class ResultAdapter extends ArrayAdapter
	{
		private ArrayList<String> items;
		private Context context;
		private int layoutId;
		
		public ResultAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context, textViewResourceId, objects);

			items = objects;
			this.context = context;
			layoutId = textViewResourceId;
		}
		
		public View getView(final int position, View contentView, ViewGroup viewGroup)
		{
			View v = contentView;
			// A recycled row is reused, and a new one is inflated only when the list supplies
			// none.
			if(v == null)
			{
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(layoutId, null);
			}
			TextView detail = (TextView)v.findViewById(R.id.tvDetail);
			detail.setText(items.get(position));
			
			ImageView ivVehicle = (ImageView)v.findViewById(R.id.ivVehicle);
	    	// The icon comes from the first keyword found in the row text: walking gives vehicle1,
	    	// subway vehicle2, bus vehicle3, and anything else clears the background with 0.
	    	if(items.get(position).indexOf("걷기") >= 0)
	    		ivVehicle.setBackgroundResource(R.drawable.vehicle1);
	    	else if(items.get(position).indexOf("지하철") >= 0)
	    		ivVehicle.setBackgroundResource(R.drawable.vehicle2);
	    	else if(items.get(position).indexOf("버스") >= 0)
	    		ivVehicle.setBackgroundResource(R.drawable.vehicle3);
	    	else
	    		ivVehicle.setBackgroundResource(0);
	    	// Words offered in the long-press dialog for this row; final so the listener below can
	    	// use it.
	    	final ArrayList<String> results = new ArrayList<String>();
	    	if(UpdateService.lastRouteIndex >= 0)
	    	{
				List<RouteStep> routeSteps = UpdateService.connections.get(UpdateService.lastRouteIndex).getSteps();
				RouteStep curStep = null;
				int index = 0;
				// Steps with a negative type have no row, so index counts only the others. For
				// types [-1,1,-1,2] and position 1, step 1 gets index 0 and step 3 matches index
				// 1. A position past the last counted step leaves curStep as the final step.
				for(int i=0;i<routeSteps.size();i++)
				{
					curStep = routeSteps.get(i);
					int type = Integer.parseInt(curStep.getType());
					if (type < 0)
						continue;
					
					if(index == position)
						break;
					index++;
				}
				
				if(curStep != null)
				{
					TextView tvRemain1 = (TextView)v.findViewById(R.id.tvRemain1);
					TextView tvRemain2 = (TextView)v.findViewById(R.id.tvRemain2);
					// Both texts are cleared first, because a recycled row can still hold another
					// row's text.
					tvRemain1.setText("");
					tvRemain2.setText("");
					
					if(TextUtils.parseIntSafe(curStep.getType(), false) == 1)
					{
						// For a subway step, the first entry of the details' times list is read as
						// the line name.
						String line = (String) curStep.getDetails().getTimes().get(0);
						String fromStation = curStep.getFromStation();
						String toStation = curStep.getToStation();
						
						if(line.equals("7호선") || line.equals("4호선"))
						{
							if(fromStation.equals("이수"))
								fromStation = "총신대입구(이수)";
							if(toStation.equals("이수"))
								toStation = "총신대입구(이수)";
						}
						
						if(line.equals("중앙선"))
						{
							if(fromStation.equals("양평"))
								fromStation = "양평(중앙선)";
							if(toStation.equals("양평"))
								toStation = "양평(중앙선)";
						}
						
						int subwayMinutes = MySubwayWidgetProvider.subwayData.minutesUntilNextTrain(getApplicationContext(), 
								fromStation, toStation, stationHelper.lineNameToCode(line), null);
						// A negative result means no arrival data, shown as a no-info text.
						if(subwayMinutes >= 0)
							tvRemain2.setText("열차 도착 " + subwayMinutes + "분전");
						else
							tvRemain2.setText("정보 없음");

						results.add(fromStation + "역");
						results.add(toStation + "역");
					}
					else if(TextUtils.parseIntSafe(curStep.getType(), false) == 2)
					{
						// For a bus step, the names list serves both as search words and as the
						// bus id list handed to the fetch thread, which uses its first entry.
						ArrayList<String> busStops = curStep.getDetails().getNames();
	
						String fromStation = curStep.getFromStation();
						String toStation = curStep.getToStation();
	
						for(int i=0;i<busStops.size();i++)
						{
							results.add(busStops.get(i));
						}
						results.add(fromStation);
						results.add(toStation);
						
						// An empty label means no result yet. A fetch thread starts and the row
						// shows a searching text until handler fills the label and the list
						// redraws.
						if(curStep.label.length() == 0) {
							loadDetailsAsync(position,busStops,fromStation,toStation);
							tvRemain2.setText("검색중...");
						}else
							tvRemain2.setText(curStep.label);
					}else
					{
						// Other step types offer the place name cut out of the row text.
						results.add(extractStationName(items.get(position)));
					}
				}
				// Returning false leaves the long click unconsumed after the dialog is shown.
				v.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View view)
					{
						final Dialog dlg = new Dialog(WayDetailView.this);
				    	dlg.getWindow();
				    	dlg.setTitle("검색어 선택");
				    	dlg.setContentView(R.layout.select_find_word);

				    	ListView list = (ListView)dlg.findViewById(R.id.lvFindWord);

						ArrayAdapter<String> wadapter = new ArrayAdapter<String>(WayDetailView.this,
								android.R.layout.simple_list_item_1,
								results);
						list.setAdapter(wadapter);
				    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> adapter, View view,
									int index, long id) {
								
								// ArrayAdapter item ids equal positions, so id indexes results
								// directly.
								String way = results.get((int) id);
								if(isNumeric(way)){
							        Intent itWeb = new Intent("android.intent.action.VIEW");
							        // Only the text after the last dot of the stored live URL is
							        // kept and used as the bus page extension; a value ending in
							        // list.jsp gives jsp. A dot at the very start or end, or no
							        // dot at all, keeps the whole value. Only an empty value falls
							        // back to the fixed page.
							        String startUrl = stationHelper.getLiveUrl(getApplicationContext());
							        
							        // keep only the part after the last dot
							        for(int i=startUrl.length()-1;i>=0;i--)
							        {
							        	if(startUrl.substring(i,i+1).equals("."))
							        	{
							        		if(i > 0 && i < startUrl.length() - 1)
							        			startUrl = startUrl.substring(i+1);
							        		break;
							        	}
							        }
							        if(startUrl.length() == 0)
										startUrl = "http://m.bus.go.kr/mBus/bus.dO";
							        else
							        	startUrl = "http://m.bus.go.kr/mBus/bus." + startUrl;
							        startUrl += "?search=" + way;
							        
							        itWeb.setData(Uri.parse(startUrl));
							        startActivity(itWeb);
								}else{
									try{
										 
										// Asks for up to 10 matches with a Korean locale and opens
										// the first as a geo URI at zoom 17. No match shows a
										// toast, and any exception from the lookup is ignored.
										Geocoder coder = new Geocoder(context, Locale.KOREAN);
										 
										List<Address> list = coder.getFromLocationName(way, 10);
										if(list.isEmpty()){
											Toast.makeText(getApplicationContext(), "찾지 못했습니다.", Toast.LENGTH_SHORT).show();
										}else{
											if(list.size() > 0){
												Uri u = Uri.parse("geo:" + list.get(0).getLatitude() + "," + list.get(0).getLongitude() + "?z=17");
												Intent it = new Intent(android.content.Intent.ACTION_VIEW, u);
												startActivity(it);
											}
										}
									}catch(Exception e){}
								}
								// The dialog closes after any choice, whichever branch ran.
								dlg.cancel();
							}
				    	});
				    	dlg.show();
						return false;
					}
				});
	    	}
	        return v;
		}
	}

	// clears the bus arrival texts so they are fetched again
	public void clearStaleResults()
	{
		if(UpdateService.lastRouteIndex >= 0)
		{
			List<RouteStep> routeSteps = UpdateService.connections.get(UpdateService.lastRouteIndex).getSteps();
			RouteStep curStep = null;
			
			for(int i=0;i<routeSteps.size();i++)
			{
				curStep = routeSteps.get(i);

				if(Integer.parseInt(curStep.getType()) < 0)
					continue;
				
				// Only bus steps are reset; their next getView sees an empty label and starts a
				// new fetch.
				if(TextUtils.parseIntSafe(curStep.getType(), false) == 2)
					curStep.label = "";
			}
		}
	}

	/**
	 * Parses each character on its own, so "0123" is numeric, while "12A" and "-1" are not; an
	 * empty string counts as numeric.
	 */
	private boolean isNumeric(String str)  
	{  
	  boolean numeric = true;  
	  for(int i=0;i<str.length();i++) {
		  try {
		    Integer.parseInt(str.substring(i,i+1));
		  } catch(Exception e) { numeric = false; break; }  
	  }
	  return numeric;  
	}
	
	/**
	 * Keeps the last line of the text, drops its first three characters, then cuts before the
	 * earlier of "까지" and "로 나와서". For example, "abc강남역까지 이동" becomes "강남역". The kept line must
	 * have at least three characters; 1000 marks "no marker found", so a "까지" at position 1000 or
	 * later is ignored.
	 */
	private String extractStationName(String stationLine)
	{
		int index = stationLine.indexOf("\n");
		// The loop stops on a newline at position 0, so text starting with a newline keeps
		// everything after it.
		while(index > 0)
		{
			stationLine = stationLine.substring(index+1);
			index = stationLine.indexOf("\n");
		}
		
		String stationName = stationLine.substring(3);
		int endOfPaths = 1000;
		
		index = stationName.indexOf("까지");
		if(index >= 0 && 1000 > index)
			endOfPaths = index;
		
		index = stationName.indexOf("로 나와서");
		if(index >= 0)
		{
			if(endOfPaths > index)
				endOfPaths = index;
		}
		
		if(endOfPaths == 1000)
			return stationName;
		else
			return stationName.substring(0,endOfPaths);
	}

	/**
	 * Each '.' becomes '-', except a final dot, which is dropped. Then the parenthesised part is
	 * removed using positions from the original string, which still line up because a dash keeps
	 * the length. For example, "A.B(C)" gives "A-B".
	 */
	public String normalizeName(String mname)
	{
		String name = "";
		int len = mname.length();
		for (int i = 0; i < len; i++) {
			if (mname.substring(i, i + 1).equals(".")) {
				if (i < len - 1)
					name += "-";
			} else
				name += mname.substring(i, i + 1);
		}

		int startPos = mname.indexOf("(");
		int endPos = mname.indexOf(")");
		if (startPos >= 0 && endPos >= 0) {
			return name.substring(0, startPos) + name.substring(endPos + 1);
		}
		return name;
	}

	/**
	 * Runs off the UI thread and reports back only through handler, with the row position under
	 * "nPos" and the text under "sendmsg".
	 */
	public class BusIdFetchThread extends Thread
	{
		private ArrayList<String> busIds;
		private String fromStation;
		private String toStation;
		private int no;
		
		BusIdFetchThread(int no,ArrayList<String> targetIds,String fromName,String toName)
		{
			this.busIds = targetIds;
			this.fromStation = fromName;
			this.toStation = toName;
			this.no = no;
		}
		
		public void run()
		{
			BusClient busClient = new BusClient();
			// An empty stop id means no stop was found. In that case the search is retried once
			// with names passed through normalizeName, and the no-info text is sent if that also
			// fails.
			String stopId = busClient.findStopBetween(getApplicationContext(), busIds.get(0), fromStation, toStation);
			
    		String msg = "정보없음";
        	if(stopId.length() > 0)
        		msg = busClient.fetchBusInfo(getApplicationContext(), stopId, busIds);
			else
        	{
				fromStation = normalizeName(fromStation);
				toStation = normalizeName(toStation);
				stopId = busClient.findStopBetween(getApplicationContext(), busIds.get(0), fromStation, toStation);
				if(stopId.length() > 0)
            		msg = busClient.fetchBusInfo(getApplicationContext(), stopId, busIds);
			}

			// The result is posted to handler because the step label and adapter are then updated
			// on the thread that created handler in onCreate.
			Message rmessage = handler.obtainMessage();
			Bundle bdl = new Bundle();
    		bdl.putInt("nPos", no);
			bdl.putString("sendmsg", msg);
			rmessage.setData(bdl);
			handler.sendMessage(rmessage);
		}
	}
	
	/**
	 * Used for subway line codes and for the stored live URL in the long-press action.
	 */
	private SubwayDataStore stationHelper = new SubwayDataStore();
	
	public void loadDetailsAsync(int nPos,ArrayList<String> ids,String start,String end)
	{
		// An empty id list starts no thread, so the row keeps its searching text.
		if(ids.size() == 0)
    		return;
		
    	(new BusIdFetchThread(nPos,ids,start,end)).start();
	}
	
	public Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.path_detail);

        if(UpdateService.lastRouteIndex >= 0)
        {
			ArrayList<String> routes = RouteFormatter.formatRoutes(UpdateService.connections.get(UpdateService.lastRouteIndex));

		    ListView listView = (ListView)findViewById(R.id.lvResult);
			if(routes != null) {
				adapter = new ResultAdapter(getApplicationContext(),R.layout.findfullwayresultdetailrow, routes);
				listView.setAdapter(adapter);
			}
        }
		
    	handler = new Handler() {
    		public void handleMessage(Message msg) {
       			Bundle bdl=msg.getData();
       			// Messages without "nPos" get -1 and are ignored. The step is found by the same
       			// non-negative-type count as in getView, so the result lands on the step its row
       			// showed.
       			int nPos = bdl.getInt("nPos",-1);
       			if(nPos >= 0) {
       				// If no route is selected any more, the result is dropped.
       				if(UpdateService.lastRouteIndex < 0) return;
					List<RouteStep> routeSteps = UpdateService.connections.get(UpdateService.lastRouteIndex).getSteps();
					RouteStep curStep = null;
					int index = 0;
					for(int i=0;i<routeSteps.size();i++)
					{
						curStep = routeSteps.get(i);
						int type = Integer.parseInt(curStep.getType());
						if (type < 0)
							continue;
						
						if(index == nPos)
							break;
						index++;
					}
					
					if(curStep != null)
					{
						if(TextUtils.parseIntSafe(curStep.getType(), false) == 2)
						{
							// Only a bus step takes the text. notifyDataSetChanged then redraws
							// the rows, and getView shows the now non-empty label.
							curStep.label = bdl.getString("sendmsg");
							adapter.notifyDataSetChanged();
						}
					}
       			}
       			super.handleMessage(msg);
    		}
    	};
    	
    	// Clearing labels at creation makes bus rows fetch fresh arrivals rather than show old
    	// text.
    	clearStaleResults();
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
    	// Item id 3 is the one onMenuItemSelected handles as the refresh.
    	menu.add(0,3,0,"도착시간 갱신").setIcon(android.R.drawable.ic_menu_recent_history)
    				.setAlphabeticShortcut('R');
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	public boolean onMenuItemSelected(int nFeatureId,MenuItem item)
	{
		switch(item.getItemId())
		{
			case 3:
				// Clearing labels and then notifying makes every visible bus row start a new
				// fetch.
				clearStaleResults();
				if(adapter != null)
					adapter.notifyDataSetChanged();
				break;
		}
		
		return super.onMenuItemSelected(nFeatureId, item);
	}
    
    @Override
    protected void onResume() {
        
        // The adapter is rebuilt from the current route on every resume, so a route chosen while
        // away is shown.
        if(UpdateService.lastRouteIndex >= 0)
        {
			ArrayList<String> routes = RouteFormatter.formatRoutes(UpdateService.connections.get(UpdateService.lastRouteIndex));

		    ListView listView = (ListView)findViewById(R.id.lvResult);
			if(routes != null) {
				adapter = new ResultAdapter(getApplicationContext(),R.layout.findfullwayresultdetailrow, routes);
				listView.setAdapter(adapter);
			}
			clearStaleResults();
        }
        UpdateService.pendingSteps = 3;
        super.onResume();
    }
}
