/*
 * Checks StationNameTranslator in the English and Korean locales set by each test's qualifiers.
 */
package cynorel.mysubway.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StationNameTranslatorTest {

	@Test
	@Config(qualifiers = "en")
	public void englishModeTranslatesBothWays() {
		StationNameTranslator t = new StationNameTranslator(RuntimeEnvironment.getApplication());
		assertTrue(t.isEnglish());
		assertEquals("Gangnam", t.translate("강남"));
		assertEquals("강남", t.translateToKorean("Gangnam"));
		// An unknown Korean name translates to empty text, while an unknown English name comes
		// back unchanged from translateToKorean.
		assertEquals("", t.translate("없는역"));
		assertEquals("Nowhere", t.translateToKorean("Nowhere"));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanModeLeavesNamesAsTheyAre() {
		Context context = RuntimeEnvironment.getApplication();
		StationNameTranslator t = new StationNameTranslator(context);
		// In Korean mode neither direction changes a name, even an English one.
		assertEquals("강남", t.translate("강남"));
		assertEquals("Gangnam", t.translateToKorean("Gangnam"));
	}
}
