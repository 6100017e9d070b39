/*
 * Converts text to and from Base64 text of KeyedCipher output, keyed with the bytes of a
 * 24-character key. A key of any other length returns an empty string, and any exception returns
 * null, so callers can get either one instead of a result.
 */
package cynorel.mysubway;

import org.apache.commons.codec.binary.Base64;

public class CipherUtil {
    public CipherUtil() {}
    
    public String encrypt(String text, String key)
    {
    	if(key.length() != 24)
    		return "";
    	try {
    		Base64 blockCipher = new Base64();
        	KeyedCipher cipher = new KeyedCipher(key.getBytes());
        	
        	String encoded = new String(blockCipher.encode(cipher.encrypt(text.getBytes())));
        	String result = "";
        	// Drops every CR and LF from the Base64 text, so the result is a single line.
        	for(int i=0;i<encoded.length();i++)
        	{
        		if(encoded.charAt(i) == '\n' || encoded.charAt(i) == '\r') continue;
        		result += encoded.charAt(i);
        	}
        	return result;
    	}catch(Exception e) {
    		
    	}
    	return null;
    }
    
    public String decrypt(String text, String key)
    {
    	if(key.length() != 24)
    		return "";
    	try {
    		Base64 blockCipher = new Base64();
        	KeyedCipher cipher = new KeyedCipher(key.getBytes());
        	
        	// Decoding runs in the reverse order of encrypt: Base64 first, then KeyedCipher.
        	String encoded = new String(cipher.decrypt(blockCipher.decode(text)));
        	String result = "";
        	for(int i=0;i<encoded.length();i++)
        	{
        		// Output stops at the first NUL character, so anything after it is lost; CR and LF
        		// are removed from the part kept.
        		if(encoded.charAt(i) == 0x0) break;
        		if(encoded.charAt(i) == '\n' || encoded.charAt(i) == '\r') continue;
        		result += encoded.charAt(i);
        	}

        	return result;
    	}catch(Exception e) {
    		
    	}
    	return null;
    }
}
