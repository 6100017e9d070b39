package cynorel.mysubway.station;

import org.json.a.a_2;
import org.json.a.c;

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
	public static c getJsonObject(c obj, String key) {
		return (c) obj.get(key);
	}

	/**
	 * Get JsonArray
	 * @param obj 상위 Object
	 * @param key Key
	 * @return key에 해당하는 Array
	 */
	public static a_2 getJsonArray(c obj, String key) {
		return (a_2) obj.get(key);
	}
}
