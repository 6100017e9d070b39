package cynorel.mysubway;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (ECB) block cipher keyed by a 24-byte key, zero padding to 8-byte blocks.
 * decrypt gives the padded plaintext; the caller stops at the first 0.
 */
public class KeyedCipher {
	private SecretKeySpec key;

	public KeyedCipher(byte[] key) {
		this.key = new SecretKeySpec(key, "DESede");
	}

	public byte[] encrypt(byte[] data) throws Exception {
		byte[] padded = new byte[(data.length + 7) / 8 * 8];
		System.arraycopy(data, 0, padded, 0, data.length);
		Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(padded);
	}

	public byte[] decrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
