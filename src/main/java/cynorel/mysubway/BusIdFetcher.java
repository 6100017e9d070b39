/*
 * Looks up the station id for a station and line, and stops there if ArrivalCache already holds an
 * entry for it. Otherwise it POSTs an encrypted JSON request to the server and decrypts the JSON
 * reply. Up to three live URLs from that reply are then saved through SubwayDataStore. Every
 * failure is swallowed, so the only outcome a caller can see is which URLs were stored.
 */
package cynorel.mysubway;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class BusIdFetcher {

	private final int connectTimeoutMs = 5;
	private final int readTimeoutMs = 5;
	private final String requestMethod = "POST";
	private final String serverUrl = "http://server.example/GetBusIds";
	
	public void fetchBusIds(Context context,String stationName,String lineName)
	{
		SubwayDataStore stationHelper = new SubwayDataStore();
		ArrivalCache arrivalCache = new ArrivalCache();
		
		String stationId = stationHelper.lookupStationId(stationName,lineName);
		String response = null;
		
		try {
			// A cached entry ends the call before any network work. An exception from the cache
			// check is ignored and the fetch goes ahead.
			if (arrivalCache.getCached(context, stationId) != null) {
				return;
			}
		}catch(Exception e) {}
		
		HttpURLConnection c = null;
		try {
			URL u = new URL(serverUrl);
			c = (HttpURLConnection) u.openConnection();
	        c.setConnectTimeout(connectTimeoutMs * 1000);
	        c.setReadTimeout(readTimeoutMs * 1000);
	        c.setRequestMethod("POST");
	        c.setRequestProperty("Cache-Control", "no-cache");
	        c.setRequestProperty("Content-Type", "application/json");
	        c.setRequestProperty("Accept", "application/json");
	        c.setDoOutput(true);
	        c.setDoInput(true);
	        
	        new ServerConfig();
	        JSONObject obs = new JSONObject();
	        obs.put("job",1000);
	        
	        // The body is the CipherUtil output for the JSON text. It must be written and the
	        // stream closed before getResponseCode, which sends the request and waits for the
	        // reply.
	        OutputStream os = c.getOutputStream();
	        String content = obs.toString();
			CipherUtil cipher = new CipherUtil();
	        
	        os.write(cipher.encrypt(content, "REPLACE_WITH_24_CHAR_KEY").getBytes());
	        os.flush();
	        os.close();
	
	        int code = c.getResponseCode();
	        // Only a 200 reply is read; any other code leaves every stored URL as it was.
	        if (code == HttpURLConnection.HTTP_OK) {
	        	InputStream str = c.getInputStream();
	        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        	byte[] buffer = new byte[1024];
	        	int count;
	        	// Copies the reply in 1024-byte chunks until read returns -1 at end of stream.
	        	while ((count = str.read(buffer, 0, buffer.length)) != -1) {
	        	    baos.write(buffer, 0, count);
	        	}
	        	str.close();
	        	
	        	byte[] data = baos.toByteArray();
	        	
				response = cipher.decrypt(new String(data), "REPLACE_WITH_24_CHAR_KEY");

	        	obs = new JSONObject(response);
				// getString throws when "url" is missing, and the outer catch swallows that, so
				// url2 and url3 are not stored either.
				String liveUrl = obs.getString("url");
				String liveUrl2 = obs.optString("url2");
				// A URL is stored only when it starts with "http". optString yields an empty
				// string for a missing key, which fails this test.
				if(liveUrl2 != null && liveUrl2.indexOf("http") == 0)
					stationHelper.setLiveUrl2(context, liveUrl2);
				liveUrl2 = obs.optString("url3");
				if(liveUrl2 != null && liveUrl2.indexOf("http") == 0)
					stationHelper.setLiveUrl3(context, liveUrl2);
				if(liveUrl != null && liveUrl.indexOf("http") == 0)
					stationHelper.setLiveUrl(context, liveUrl);
	        }
		}catch(Exception e) { }
		finally {
			// Runs on success and on failure, so the connection is always released.
			if (c != null) c.disconnect();
		}
	}
}
