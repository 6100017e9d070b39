/*
 * Builds a five-leg subway route in the widget's static route list, fixes the provider's test
 * clock at 05:29 and checks the minutes-to-next-train text each leg shows.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import cynorel.mysubway.MySubwayWidgetProvider.UpdateService;
import cynorel.mysubway.model.LineDetail;
import cynorel.mysubway.model.Route;
import cynorel.mysubway.model.RouteStep;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WayDetailViewTest {
	/**
	 * The test clock lives in static fields, so it is switched off after each test to keep it out
	 * of other tests.
	 */
	@After
	public void clockBack() {
		MySubwayWidgetProvider.testTimeEnabled = false;
	}

	/**
	 * One subway leg of type "1": the line name goes into the LineDetail through addTime, with
	 * fixed distance and duration and empty remarks.
	 */
	private static RouteStep leg(String line, String from, String to) {
		RouteStep s = new RouteStep();
		s.setType("1");
		LineDetail d = new LineDetail();
		d.addTime(line);
		s.setDetails(d);
		s.setFromStation(from);
		s.setToStation(to);
		s.setDistance("1000");
		s.setDuration("2");
		s.setRemarks("");
		return s;
	}

	@Test
	public void subwayLegsShowTheNextTrainTowardTheirDestination() {
		Route r = new Route();
		String[][] legs = { { "1호선", "시청", "서울" }, { "1호선", "종각", "서울" }, { "1호선", "서울", "종각" },
				{ "4호선", "충무로", "회현" }, { "4호선", "회현", "충무로" } };
		for (String[] l : legs)
			r.addStep(leg(l[0], l[1], l[2]));
		UpdateService.connections = new ArrayList<Route>();
		UpdateService.connections.add(r);
		UpdateService.lastRouteIndex = 0;
		MySubwayWidgetProvider.subwayData = new SubwayData(RuntimeEnvironment.getApplication());
		// 05:29, before each direction's first train, which the timetables give for every day kind
		MySubwayWidgetProvider.testTimeEnabled = true;
		MySubwayWidgetProvider.testHour = 5;
		MySubwayWidgetProvider.testMinute = 29;

		Activity a = Robolectric.buildActivity(WayDetailView.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lvResult);
		// Rows come fresh from the adapter, and only tvRemain2 is read from each.
		ArrayList<String> shown = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			shown.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tvRemain2)).getText().toString());

		// 인천-bound at 시청 05:38 and 종각 05:36, 청량리-bound at 서울 05:30,
		// 오이도-bound at 충무로 05:34, 당고개-bound at 회현 05:32
		assertEquals("[열차 도착 9분전, 열차 도착 7분전, 열차 도착 1분전, 열차 도착 5분전, 열차 도착 3분전]", shown.toString());
	}
}
