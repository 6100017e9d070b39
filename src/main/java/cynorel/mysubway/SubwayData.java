/*
 * Adds nothing to StationLocator; its constructor only passes the Context up.
 */
package cynorel.mysubway;

import android.content.Context;

public class SubwayData extends StationLocator {
	public SubwayData(Context context) {
		super(context);
	}
}
