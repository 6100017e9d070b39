package cynorel.mysubway;

import android.content.Context;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test rule for tests that touch the widget's route. The provider keeps the route, the shared
 * SubwayData, its screen receiver and its AlarmManager in static fields, and the detail screen its
 * SubwayData; these outlive Robolectric's per-test application: they are dropped before each test
 * and the route is cleared after it.
 */
public class WidgetRoute extends ExternalResource {
	@Override
	protected void before() {
		MySubwayWidgetProvider.subwayData = null;
		ReflectionHelpers.setStaticField(MySubwayWidgetProvider.class, "screenReceiver", null);
		ReflectionHelpers.setStaticField(MySubwayWidgetProvider.class, "alarmManager", null);
		// the detail screen's copy, which the widget's arrival times also read
		ReflectionHelpers.setStaticField(WayInfoActivity.class, "routeInfo", null);
	}

	@Override
	protected void after() {
		MySubwayWidgetProvider.startStation = "";
		MySubwayWidgetProvider.destStation = "";
		MySubwayWidgetProvider.currentStation = "";
		MySubwayWidgetProvider.forceUpdate = false;
	}

	/** Saves a start and destination as the station pickers do. */
	public void save(Context ctx, String start, String dest) {
		ctx.getSharedPreferences("savedata", Context.MODE_PRIVATE).edit()
				.putString("startstation", start).putString("deststation", dest).commit();
	}
}
