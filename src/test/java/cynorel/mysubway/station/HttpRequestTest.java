/*
 * Runs HttpRequest.getText against a local HTTP server started before and stopped after each test:
 * /page records the raw query and answers with a small JSON body, and /missing answers 404.
 */
package cynorel.mysubway.station;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	private HttpServer server;
	private String lastQuery;

	@Before
	public void startServer() throws Exception {
		// Port 0 picks a free port; base reads it back to build URLs.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", exchange -> {
			lastQuery = exchange.getRequestURI().getRawQuery();
			byte[] body = "{\"name\":\"강남\"}".getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.createContext("/missing", exchange -> {
			// A length of -1 means the response has no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Test
	public void getTextFetchesThePageWithTheQuery() throws Exception {
		assertEquals("{\"name\":\"강남\"}", HttpRequest.getText(base() + "/page", "a=1&b=2", 3000));
		// The query reaches the server with a trailing "&" added after the given parameters.
		assertEquals("a=1&b=2&", lastQuery);
	}

	@Test
	public void getTextGivesEmptyTextWhenTheStatusIsNot200() throws Exception {
		// A 404 with a null query gives empty text rather than an exception.
		assertEquals("", HttpRequest.getText(base() + "/missing", null, 3000));
	}
}
