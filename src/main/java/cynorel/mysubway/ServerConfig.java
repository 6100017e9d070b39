package cynorel.mysubway;

/**
 * Created before each request to the config server; the callers keep no reference to it.
 */
public class ServerConfig {
	public ServerConfig() {
	}
}
