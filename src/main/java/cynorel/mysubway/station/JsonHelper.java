package cynorel.mysubway.station;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Both helpers cast the value for key, so a value of another type throws ClassCastException.
 */
public class JsonHelper {

	/**
	 * Get JsonObject
	 * @param obj 상위 Object
	 * @param key Key
	 * @return key에 해당하는 Object
	 */
	public static JSONObject getJsonObject(JSONObject obj, String key) {
		return (JSONObject) obj.get(key);
	}

	/**
	 * Get JsonArray
	 * @param obj 상위 Object
	 * @param key Key
	 * @return key에 해당하는 Array
	 */
	public static JSONArray getJsonArray(JSONObject obj, String key) {
		return (JSONArray) obj.get(key);
	}
}
