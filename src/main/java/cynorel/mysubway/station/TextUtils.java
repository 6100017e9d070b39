/*
 * Small string helpers used by RouteFormatter.
 */
package cynorel.mysubway.station;

public class TextUtils {

	/**
	 * With throwEx false, any parse failure, including a null string, yields 0.
	 */
	public static int parseIntSafe(String numStr, boolean throwEx) {
		int num = 0;
		if (throwEx) {
			num = Integer.parseInt(numStr);
		} else {
			try {
				num = Integer.parseInt(numStr);
			} catch (Exception e) {}
		}

		return num;
	}

	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0) return true;
		return false;
	}

	/**
	 * Rounds to two decimals, then reparses so trailing zeros drop: "1234" gives "1.23", "1500"
	 * gives "1.5".
	 */
	public static String metersToKilometers(String meters) {
		String formatted = "";
		double dist = Double.parseDouble(meters) / 1000;
		String fmt = String.format(java.util.Locale.US, "%.2f", dist);
		dist = Double.parseDouble(fmt);
		formatted = String.valueOf(dist);

		return formatted;
	}

}
