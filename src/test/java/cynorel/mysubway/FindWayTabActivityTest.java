package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import cynorel.mysubway.MySubwayWidgetProvider.UpdateService;
import cynorel.mysubway.model.Route;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The place and route servers are the stand-in (stubs/standin); every http connection goes to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class FindWayTabActivityTest {
	private StandInServer server;

	@Before
	public void standIn() throws Exception {
		server = StandInServer.start(0);
		final int port = server.port();
		Protocol.registerProtocol("http", new Protocol("http", new ProtocolSocketFactory() {
			public Socket createSocket(String h, int p, InetAddress a, int lp) throws java.io.IOException {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			}
			public Socket createSocket(String h, int p, InetAddress a, int lp, HttpConnectionParams params) throws java.io.IOException {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			}
			public Socket createSocket(String h, int p) throws java.io.IOException {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			}
		}, 80));
		UpdateService.connections = new ArrayList<Route>();
		UpdateService.stationsUp = UpdateService.stationsDown = null;
		UpdateService.wayTab1Data = null;
		UpdateService.wayTab2Data = null;
		UpdateService.wayTab3Data = null;
		MySubwayWidgetProvider.startStation = MySubwayWidgetProvider.destStation = "";
	}

	@After
	public void tearDown() {
		Protocol.unregisterProtocol("http");
		server.stop();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	@Test
	public void searchedRouteIsShownStepByStepAndItsSubwayLegApplied() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Activity tab1 = Robolectric.buildActivity(FindFullWayTab1.class).setup().get();
		((EditText) tab1.findViewById(R.id.etStart)).setText("덕수궁");
		tab1.findViewById(R.id.btFindStart).performClick();
		await(() -> UpdateService.stationsUp != null && ((ListView) tab1.findViewById(R.id.lvStart)).getAdapter() != null);
		assertEquals("덕수궁", UpdateService.stationsUp.get(0).getName());

		Activity tab2 = Robolectric.buildActivity(FindFullWayTab2.class).setup().get();
		((EditText) tab2.findViewById(R.id.etDest)).setText("종각");
		tab2.findViewById(R.id.btFindDest).performClick();
		await(() -> UpdateService.stationsDown != null && UpdateService.lastDayIndex == 0);
		assertEquals("종각역", UpdateService.stationsDown.get(0).getName());

		Activity tab3 = Robolectric.buildActivity(FindFullWayTab3.class).setup().get();
		tab3.findViewById(R.id.btFind).performClick();
		await(() -> UpdateService.connections.size() > 0);
		assertEquals(1, UpdateService.connections.size());
		assertEquals("시청", FindWayTabActivity.startName);
		assertEquals("종각", FindWayTabActivity.destName);

		MySubwayWidgetProvider.subwayData = new SubwayData(ctx);
		Activity detail = Robolectric.buildActivity(WayDetailView.class).setup().get();
		ListView lv = (ListView) detail.findViewById(R.id.lvResult);
		boolean subwayRow = false;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (((TextView) row.findViewById(R.id.tvDetail)).getText().toString().contains("지하철")) {
				subwayRow = true;
				assertTrue(((TextView) row.findViewById(R.id.tvRemain2)).getText().toString().matches("열차 도착 \\d+분전"));
			}
		}
		assertTrue(subwayRow);

		Activity host = Robolectric.buildActivity(FindWayTabActivity.class).setup().get();
		Shadows.shadowOf(host).clickMenuItem(1);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("시청", MySubwayWidgetProvider.startStation);
		assertEquals("종각", ctx.getSharedPreferences("savedata", Context.MODE_PRIVATE).getString("deststation", ""));
	}
}
