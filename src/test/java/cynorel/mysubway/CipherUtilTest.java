/*
 * Checks CipherUtil's string encryption. Text round-trips with a 24-character key, the result
 * holds no line break, and a fixed request body encrypts to a fixed string. A key of another
 * length gives the empty string.
 */
package cynorel.mysubway;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {
	private static final String KEY = "REPLACE_WITH_24_CHAR_KEY";

	@Test
	public void roundTripsTextWithA24CharKey() {
		CipherUtil cipher = new CipherUtil();
		String text = "{\"url\":\"http://127.0.0.1/a\",\"url2\":\"강남\"}";
		String encrypted = cipher.encrypt(text, KEY);
		assertEquals(-1, encrypted.indexOf('\n'));
		assertEquals(text, cipher.decrypt(encrypted, KEY));
		// Triple-DES/ECB with zero padding: the config-server request body.
		assertEquals("sx/MFPHRBqq+rW8P1a9iaA==", cipher.encrypt("{\"job\":1000}", KEY));
	}

	@Test
	public void aKeyOfAnotherLengthGivesEmptyText() {
		assertEquals("", new CipherUtil().encrypt("abc", "ENCRYPTION_KEY_PLACEHOLDER"));
	}
}
