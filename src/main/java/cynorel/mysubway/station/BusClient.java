/*
 * Gives bus details for one station in two ways: findStopBetween reads a bundled euc-kr text asset
 * of a bus's stops and returns the note stored after a start stop, while fetchBusInfo downloads
 * the station's XML feed, parses each bus element into the shared buses list, and then writes one
 * line per requested bus number. isNetworkAvailable gates the download, and the list is rebuilt
 * only when that check passes.
 */
package cynorel.mysubway.station;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The list holds what the last fetchBusInfo call parsed, and matching uses the first entry with a
 * given name.
 */
public class BusClient {

	private ArrayList<BusInfo> buses = new ArrayList<BusInfo>();

	/**
	 * Fields keep their defaults, 0 or null, when the feed's hour attribute for that part is
	 * empty.
	 */
	class BusInfo {
		private String busName;
		private int firstHour;
		private int firstMinute;
		private String firstStation;
		private int lastHour;
		private int lastMinute;
		private String lastStation;
		public String getBusName() {
			return busName;
		}
		public void setFirstHour(int firstHour) {
			this.firstHour = firstHour;
		}
		public void setBusName(String busName) {
			this.busName = busName;
		}
		public int getFirstHour() {
			return firstHour;
		}
		public void setFirstStation(String firstStation) {
			this.firstStation = firstStation;
		}
		public void setLastHour(int lastHour) {
			this.lastHour = lastHour;
		}
		public void setLastStation(String lastStation) {
			this.lastStation = lastStation;
		}
		public void setFirstMinute(int firstMinute) {
			this.firstMinute = firstMinute;
		}
		public void setLastMinute(int lastMinute) {
			this.lastMinute = lastMinute;
		}
	}

	/**
	 * The asset alternates stops and notes split by ';', so stop i's note is field 2i+1, and a
	 * stop matches when either name contains the other. For "A;2;B;3;C" with station1 "A" and
	 * station2 "C" the result is "2"; with station1 "B" it is "3".
	 */
	public String findStopBetween(Context context, String busName, String station1, String station2) {
		int startIndex = -1, endIndex = -1;
		String stopsInfo = "";
		try {
			InputStream is = context.getAssets().open("bus_"+busName+".txt");

			InputStreamReader sr = new InputStreamReader(is, "euc-kr");
			if (sr != null) {
				// Only one read call is made, and only the characters it returns are kept; an
				// empty asset gives len -1, the substring throws, and the method returns an empty
				// string.
				char[] buf = new char[1024 * 100];
				int len = sr.read(buf);
				String strBuf = new String(buf);
				strBuf = strBuf.substring(0, len);

				sr.close();

				stopsInfo = strBuf;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (stopsInfo.length() == 0) {
			return "";
		}

		ArrayList<String> stops = new ArrayList<String>();
		ArrayList<String> jumps = new ArrayList<String>();

		String[] data = stopsInfo.split(";");
		for (int i = 0; i < data.length; i++) {
			if (i%2 == 0) {
				stops.add(data[i].trim());
			} else {
				jumps.add(data[i].trim());
			}
		}

		for (int i = 0; i < stops.size(); i++) {
			if ((stops.get(i).length() > 0 && stops.get(i).indexOf(station1) >= 0)
					|| station1.indexOf(stops.get(i)) >= 0) {
				startIndex = i;
				break;
			}
		}

		// A later stop that also matches station1 moves startIndex forward, so the start nearest
		// the first station2 match wins; if station1 never matched, the scan begins at index 0.
		for (int i = startIndex+1; i < stops.size(); i++) {
			if (stops.get(i).length() <= 0) continue;
			if (stops.get(i).indexOf(station1) >= 0
				|| station1.indexOf(stops.get(i)) >= 0) {
				startIndex = i;
			}
			if (stops.get(i).indexOf(station2) >= 0
					|| station2.indexOf(stops.get(i)) >= 0) {
				endIndex = i;
				break;
			}
		}

		// Either station unmatched, or no note after the start stop, yields an empty string.
		if (startIndex < 0 || endIndex < 0 || jumps.size() <= startIndex) {
			return "";
		}

		return jumps.get(startIndex);
	}

	public String fetchBusInfo(Context context, String busStationNo, ArrayList<String> busNos) {
		String res = "";

		// Checked before buses.clear(), so an offline call leaves the previous list in place.
		if (isNetworkAvailable(context) == false) {
			return "인터넷 연결 안됨";
		}

		// 1. get bus info
		buses.clear();
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet();
			httpGet.setURI(new URI("http://transit.example/dev/busapi/station.php?id="+busStationNo));
			HttpResponse response = httpClient.execute(httpGet);
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String line = null;
			StringBuffer buffer = new StringBuffer("");
			try {
				String newline = System.getProperty("line.separator");
				while ((line = reader.readLine()) != null) {
					buffer.append(line + newline);
				}

				// The response is also saved to the private file bus.xml; parsing uses the
				// in-memory buffer, not the file.
				FileOutputStream fos = context.openFileOutput("bus.xml", Context.MODE_PRIVATE);
				try {
					fos.write(buffer.toString().getBytes());
				} finally {
					fos.close();
				}
			} finally {
				reader.close();
			}

			context.openFileInput("bus.xml").close();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            String rawStr = buffer.toString();
            if (rawStr != null && rawStr.length() > 0) {
            	// Text before the first '<' is dropped so the parser starts at markup.
            	int dumpIndex = rawStr.indexOf("<");
            	if (dumpIndex >= 0) {
            		rawStr = rawStr.substring(dumpIndex);
            	}
            }
            xpp.setInput(new StringReader(rawStr));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                } else if (eventType == XmlPullParser.START_TAG) {
                    String tag = xpp.getName();
                    BusInfo bus = new BusInfo();
                    // Relies on a fixed shape: the name is the bus tag's first attribute, the very
                    // next event is a start tag with hour, minute and station attributes, and two
                    // events after that comes a second such tag for the last bus.
                    if (tag.equals("bus")) {
                    	bus.setBusName(xpp.getAttributeValue(0));
                    	// first part
                    	eventType = xpp.next();
                    	tag = xpp.getName();
                    	String first_hour = xpp.getAttributeValue(0);
                    	// An hour or minute that is not a number throws NumberFormatException,
                    	// which none of the catch blocks below handle.
                    	if (first_hour.length() > 0) {
                    		bus.setFirstHour(Integer.parseInt(first_hour));
                    		bus.setFirstMinute(Integer.parseInt(xpp.getAttributeValue(1)));
                    		bus.setFirstStation(xpp.getAttributeValue(2));
                    	}
                    	// last part
                    	eventType = xpp.next();
                    	eventType = xpp.next();
                    	String last_hour = xpp.getAttributeValue(0);
                    	if (last_hour.length() > 0) {
                    		bus.setLastHour(Integer.parseInt(xpp.getAttributeValue(0)));
                    		bus.setLastMinute(Integer.parseInt(xpp.getAttributeValue(1)));
                    		bus.setLastStation(xpp.getAttributeValue(2));
                    	}

                    	buses.add(bus);
                    }
          		}

                xpp.next();
                eventType = xpp.getEventType();
            }

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("mysubway", e.getMessage());
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			Log.e("mysubway", e.getMessage());
			e.printStackTrace();
		}

		// 2. check
		int busLength = buses.size();
		for (int i = 0; i < busNos.size(); i++) {
			for (int j = 0; j < busLength; j++) {
				if (buses.get(j).getBusName().equals(busNos.get(i))) {
					if (res.length() == 0) {
						res = res + "버스(" + buses.get(j).getBusName() + ") 도착 " + buses.get(j).getFirstHour() + "분전";
					} else {
						res = res + "\n버스(" + buses.get(j).getBusName() + ") 도착 " + buses.get(j).getFirstHour() + "분전";
					}
					break;
				}
			}
		}

		if (res.length() == 0) {
			res = "정보 없음";
		}

		return res;
	}

	public boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    // No active network counts as unavailable too.
	    return networkInfo != null && networkInfo.isAvailable();
	}

}
