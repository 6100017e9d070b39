// Part of the stand-in for the outside servers (see StandInServer): the config server
// (server.example / arrival-api.example /GetBusIds). The request body is CipherUtil's encryption of
// {"job":1000}; the reply is the encrypted {"url","url2","url3"} of the live-arrival stand-in.
package standin;

import cynorel.mysubway.CipherUtil;

public class ConfigServer {
	/** The key BusIdFetcher uses. */
	public static final String KEY = "REPLACE_WITH_24_CHAR_KEY";

	/** The encrypted reply, or null when the body is not the encrypted {"job":1000}. */
	public String reply(String body, String liveBase) {
		CipherUtil cipher = new CipherUtil();
		String request = cipher.decrypt(body.trim(), KEY);
		if (request == null || !request.replace(" ", "").equals("{\"job\":1000}")) return null;
		String json = "{\"url\":" + StandInServer.json(liveBase + "/mBus/subway/getArvlByInfo.bms")
			+ ",\"url2\":" + StandInServer.json(liveBase + "/mBus/subway.bms")
			+ ",\"url3\":" + StandInServer.json(liveBase + "/mBus/subway.bms") + "}";
		return cipher.encrypt(json, KEY);
	}
}
