/*
 * On any broadcast, discards the widget's cached subway data and reloads it through
 * restoreRouteState.
 */
package cynorel.mysubway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RestartService extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MySubwayWidgetProvider.subwayData = null;
		MySubwayWidgetProvider.restoreRouteState(context);
	}
}
