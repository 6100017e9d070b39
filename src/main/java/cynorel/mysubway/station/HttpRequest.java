package cynorel.mysubway.station;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpRequest {

	/** HTTP 요청 전송 객체 */
	private HttpClient httpClient;

	/** HTTP 요청 데이터 전송 객체 */
	private HttpMethod requestBody;

	private HttpState cookieStore;

	/** Query Parameter 값 */
	private List<NameValuePair> params;

	/** 요청 처리 타임아웃(단위 : mil ms) */
	private int timeoutMillis = 3000;

	/**
	 * HTTP 요청 객체를 생성한다.
	 */
	public HttpRequest() {
		// This constructor sets no method, so requestBody stays null until setMethod is called.
		// addHeader and addBodyField need it.
		initClient();
	}

	/**
	 * HTTP 요청 객체를 생성한다.
	 *
	 * @param method
	 *            HTTP 전송 방식
	 */
	public HttpRequest(String method) {
		initWithMethod(method);
	}

	/**
	 * 일반적인 Get 방식으로 요청을 보내고 요청 결과를 String으로 반환한다.
	 *
	 * @param urlStr
	 *            요청 URL
	 * @param queryStr
	 *            요청 파라메터 값
	 * @param timeout
	 *            요청 처리 타임아웃(단위 : mil ms)
	 * @return
	 * @throws Exception
	 */
	public static String getText(String urlStr, String queryStr, int timeout)
	throws Exception {
		// A null or empty queryStr gives no params, so no '?' is added. Passing ISO-8859-1 leaves
		// the response charset unset.
		return sendGet(urlStr, parseQuery(queryStr), null, null, timeout,
		"UTF-8", "ISO-8859-1");
	}

	/**
	 * HTTP 요청 전송, 요청 결과 반환
	 *
	 * @param method
	 *            요청 전송 방식
	 * @param url
	 *            전송 URL
	 * @param params
	 *            Query Parameters
	 * @param headers
	 *            Request Headers
	 * @param bodies
	 *            Request Bodies
	 * @param timeout
	 *            요청 처리 타임아웃(단위 : mil ms)
	 * @param reqCharset
	 *            요청 문자셋
	 * @param resCharset
	 *            응답 문자셋
	 * @return
	 * @throws Exception
	 */
	private static String send(String method, String url, List<NameValuePair> params,
			List<NameValuePair> headers, List<NameValuePair> bodies, int timeout, String reqCharset,
			String resCharset) throws Exception {

		final String CHARSET_UTF8 = "UTF-8";

		StringBuffer strUrl = new StringBuffer();

		if ("POST".equalsIgnoreCase(method)
				|| "GET".equalsIgnoreCase(method)) {
		} else {
			throw new Exception(
			"Method can be valued only POST or GET. Wrong method : "
			+ method);
		}

		HttpRequest post = new HttpRequest(method);

		String tmpUrl = url;
		if (!tmpUrl.matches("(?i)(http|https)://.*")) {
			strUrl.append("http://");
		}

		strUrl.append(url);

		if (params != null) {
			for (NameValuePair o : params) {
				post.addParam(o);
			}

			// setMethod creates a GetMethod only for GET, so only GET puts the parameters in the URL. A
			// non-null but empty params list still adds '?'.
			if (post.requestBody instanceof GetMethod) {
				strUrl.append("?");
			}
		}

		if (post.params != null) {
			boolean isUtf8 = false;
			// For other request charsets, each name and value is encoded and decoded with
			// reqCharset.
			if (CHARSET_UTF8.equals(reqCharset)) {
				isUtf8 = true;
			}

			for (NameValuePair o : post.params) {
				String name = "";
				String value = "";
				if (isUtf8) {
					name = o.getName();
					value = o.getValue();
				} else {
					name = new String(o.getName().getBytes(
							reqCharset), reqCharset);
					value = new String(o.getValue().getBytes(
							reqCharset), reqCharset);
				}

				if (post.requestBody instanceof GetMethod) {
					// Values are appended as they are, and a trailing '&' remains: a=1&b=2 becomes
					// "?a=1&b=2&".
					strUrl.append(name).append("=").append(value).append(
							"&");
				} else if (post.requestBody instanceof PostMethod) {
					// For POST, a parameter named _RequestBody is passed whole to setRequestBody(...), and
					// every other parameter goes to addParameter(name, value).
					if ("_RequestBody".equals(name)) {
						((PostMethod) post.requestBody)
						.setRequestBody(value);
					} else {
						((PostMethod) post.requestBody)
						.addParameter(name,
								value);
					}
				}
			}
		}

		// The URL must be complete before this call, so all query parameters are appended first.
		post.requestBody
		.setURI(new URI(strUrl.toString(),
				true, reqCharset));

		if (!"ISO-8859-1".equals(resCharset)) {
			post.setCharset(resCharset);
		}

		if (bodies != null) {
			for (NameValuePair body : bodies) {
				post.addBodyField(body);
			}
		}

		if (headers != null) {
			for (NameValuePair header : headers) {
				post.addHeader(header.getName(), header.getValue());
			}
		}

		// A timeout of 0 or less keeps the 3000 ms connection timeout from initClient and sets no
		// socket timeout.
		if (timeout > 0) {
			post.setTimeout(timeout);
		}

		// Any status other than 200 returns "". Errors from the client propagate to the caller.
		try {
			if (post.httpClient.executeMethod(post.requestBody) == 200) {
				return post.requestBody.getResponseBodyAsString();
			}
			return "";
		} finally {
			post.requestBody.releaseConnection();
		}
	}

	/**
	 * 일반 GET 방식으로 HTTP 요청 전송, 요청 결과를 String으로 반환
	 *
	 * @param url
	 *            전송 URL
	 * @param params
	 *            Query Parameters
	 * @param headers
	 *            Request Headers
	 * @param bodies
	 *            Request Bodies
	 * @param timeout
	 *            요청 처리 타임아웃(단위 : mil ms)
	 * @param reqCharset
	 *            요청 문자셋
	 * @param resCharset
	 *            응답 문자셋
	 * @return
	 * @throws Exception
	 */
	public static String sendGet(String url, List<NameValuePair> params,
			List<NameValuePair> headers, List<NameValuePair> bodies, int timeout, String reqCharset,
			String resCharset) throws Exception {
		return send("GET", url, params, headers, bodies, timeout, reqCharset,
				resCharset);
	}

	/**
	 * Query Parameters 객체를 생성
	 */
	private void ensureParams() {
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
	}

	/**
	 * HTTP Response의 문자셋을 설정
	 *
	 * @param charset
	 *            응답 문자셋
	 */
	private void setCharset(String charset) {
		// addHeader writes to requestBody, so setMethod must run before this.
		httpClient.getParams().setParameter("http.protocol.content-charset",
				charset);

		addHeader("Content-type", "charset=" + charset);
	}

	/**
	 * Query String을 Parsing하여 Query Parameters객체로 변경한다.
	 *
	 * @param param
	 *            Query String
	 * @return Query Parameters 객체
	 */
	private static List<NameValuePair> parseQuery(String param) {
		List<NameValuePair> list = null;
		if (param != null && !"".equals(param)) {
			list = new ArrayList<NameValuePair>();
			String[] paramList = param.split("&");
			for (String str : paramList) {
				// Segments starting with '=' are dropped. "a" and "a=" give value "", and "a=b=c"
				// keeps only "b". An empty segment from "&&" adds a pair with an empty name.
				if (!str.startsWith("=")) {
					String[] pairs = str.split("=");
					if (pairs != null && pairs.length > 0) {
						list.add(new NameValuePair(pairs[0],
								pairs.length == 1 ? "" : pairs[1]));
					}
				}
			}
		}
		return list;
	}

	/**
	 * HTTP 요청 객체를 생성한다.
	 */
	public void initClient() {
		httpClient = new HttpClient();
		cookieStore = new HttpState();

		// cookie 설정
		httpClient.getParams().setCookiePolicy("compatibility");

		// timout 설정
		httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(3000));

	}

	/**
	 * 요청 처리 타임아웃의 값을 설정한다.(단위 : mil ms)
	 *
	 * @param millis
	 *            요청 처리 타임아웃
	 */
	public void setTimeout(int millis) {
		timeoutMillis = millis;

		// timout 설정
		httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(timeoutMillis));
		// Socket and connection timeouts are both set to the same value.
		httpClient.getParams().setParameter("http.connection.timeout",
				Integer.valueOf(timeoutMillis));
	}

	/**
	 * HTTP 요청 객체를 생성하고 전송 방식을 설정한다.
	 *
	 * @param method
	 *            HTTP 전송 방식
	 */
	public void initWithMethod(String method) {
		initClient();
		setMethod(method);
	}

	/**
	 * 요청 헤더를 추가한다.
	 *
	 * @param key
	 *            요청 헤더의 Key 값
	 * @param value
	 *            요청 헤더의 Value 값
	 */
	public void addHeader(String key, String value) {
		requestBody.setRequestHeader(key, value);
	}

	/**
	 * Query Parameters을 추가한다.
	 *
	 * @param param
	 *            Query Parameter
	 */
	public void addParam(NameValuePair param) {
		ensureParams();
		params.add(param);
	}

	/**
	 * HTTP 전송 방식을 설정한다.
	 *
	 * @param method
	 *            HTTP 전송 방식
	 */
	public void setMethod(String method) {
		// The match is case-insensitive. Any other method leaves requestBody unchanged, which is
		// null on a fresh instance.
		if ("get".equalsIgnoreCase(method)) {
			requestBody = new GetMethod();
		} else if ("post".equalsIgnoreCase(method)) {
			requestBody = new PostMethod();
		}
	}

	/**
	 * Request Bodies를 추가한다.
	 *
	 * @param param
	 *            Request Body
	 */
	public void addBodyField(NameValuePair param) {
		requestBody.setRequestHeader(param.getName(), param.getValue());
	}

}
