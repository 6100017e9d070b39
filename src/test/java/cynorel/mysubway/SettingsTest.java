package cynorel.mysubway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class SettingsTest {
	@Test
	public void widgetGearScreenStoresAlarmMinutesAndTheHomeStationPicked() {
		// the widget's gear opens SetOption with this extra
		Intent gear = new Intent().putExtra("bstartfromservice", true);
		Activity a = Robolectric.buildActivity(SetOption.class, gear).setup().get();

		((EditText) a.findViewById(R.id.etAlarm)).setText("15");
		assertEquals(15, new SubwayDataStore().getAlarmLastTrainTime(a));

		a.findViewById(R.id.btFindStation).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(HomeStationFindActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("Selected Station", "종각"));

		assertEquals("종각", a.getSharedPreferences("savedata", Context.MODE_PRIVATE).getString("homestation", ""));
		assertEquals("종각역이 설정되어 있습니다.", ((TextView) a.findViewById(R.id.tvSelectedStationName)).getText().toString());
	}
}
