package cynorel.mysubway;

import android.content.Context;

import cynorel.mysubway.station.HttpRequest;

import org.json.JSONObject;

/**
 * Live arrivals of one station from the arrival API (SubwayDataStore.getLiveUrl).
 * stationId is the query that SubwayDataStore.lookupStationId gives
 * ("subwayId=XXXX&statnId=XXXXXXXXXX"). null when the API gives no arrival list.
 */
public class ArrivalCache {

	public JSONObject getCached(Context context, String stationId) {
		return load(context, stationId);
	}

	public JSONObject load(Context context, String stationId) {
		try {
			String text = HttpRequest.getText(new SubwayDataStore().getLiveUrl(context), stationId, 5000);
			JSONObject result = new JSONObject(text);
			if (result.has("resultList")) {
				return result;
			}
		} catch (Exception e) {
		}
		return null;
	}
}
