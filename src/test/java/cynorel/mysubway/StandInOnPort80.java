package cynorel.mysubway;

import java.net.BindException;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * Runs the stand-in servers (stubs/standin) on port 80, where the hosts file of surefire's argLine
 * sends the code's host names, around each test: {@code @Rule public StandInOnPort80 servers = new StandInOnPort80();}
 */
public class StandInOnPort80 extends ExternalResource {
	private StandInServer server;

	@Override
	protected void before() throws Exception {
		for (int i = 0; server == null; i++) {
			try {
				server = StandInServer.start(80);
			} catch (BindException e) { // another run holds the port for a moment
				if (i == 60) throw e;
				Thread.sleep(1000);
			}
		}
	}

	@Override
	protected void after() {
		server.stop();
	}
}
