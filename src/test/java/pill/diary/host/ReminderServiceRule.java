package pill.diary.host;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import stubs.ReminderService;

/** Test helper: runs the reminder service stand-in on the app's proxy port during a test. */
public class ReminderServiceRule extends ExternalResource {
	private HttpServer server;

	@Override
	protected void before() throws Throwable {
		server = ReminderService.start(Integer.getInteger("http.proxyPort"));
	}

	@Override
	protected void after() {
		server.stop(0);
	}
}
