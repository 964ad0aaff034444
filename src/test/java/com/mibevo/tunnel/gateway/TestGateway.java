package com.mibevo.tunnel.gateway;

import com.mibevo.util.db.TestDatabase;
import com.mibevo.util.jms.TestBroker;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.activemq.broker.BrokerService;

/**
 * The tunnel gateway as its container starts it: on a free port, with copies of conf/ next to the
 * test database and its trading events going to an embedded broker.
 */
public class TestGateway {

	private static BrokerService broker;
	private static TunnelGateway gateway;

	/** Starts the database, the broker and the gateway; answers the tunnel URL. */
	public static String start() throws Exception {
		TestDatabase.setUp();
		broker = TestBroker.start("testGateway");
		String jmshost = TestBroker.jmshost(broker);

		// codeBase must be set to the file URI of a writable directory.
		String codeBase = System.getProperty("codeBase");
		Path dir = Paths.get(URI.create(codeBase));
		// Without REPLACE_EXISTING these copies throw if the files exist, so start expects a
		// codeBase directory that does not hold them yet.
		Files.copy(Paths.get("conf/authentication.properties"), dir.resolve("authentication.properties"));
		Files.copy(Paths.get("conf/holidays.txt"), dir.resolve("holidays.txt"));
		// Port 0 lets the system choose a free port, read back through getPort. The replace only
		// takes effect if conf holds exactly tunnel_port=8090.
		Files.writeString(dir.resolve("tunnel-gateway.properties"),
				Files.readString(Paths.get("conf/tunnel-gateway.properties")).replace("tunnel_port=8090", "tunnel_port=0"), StandardCharsets.ISO_8859_1);
		// Events go to the embedded broker only if conf names it as localhost:61616.
		Files.writeString(dir.resolve("event-logging.properties"),
				Files.readString(Paths.get("conf/event-logging.properties")).replace("localhost:61616", jmshost), StandardCharsets.ISO_8859_1);

		gateway = new TunnelGateway();
		gateway.setCodeBase(codeBase);
		gateway.setPropsFiles("tunnel-gateway.properties,event-logging.properties");
		gateway.initialize();
		return "http://localhost:" + gateway.getPort() + "/";
	}

	/**
	 * The gateway stops before the broker it publishes to.
	 */
	public static void stop() throws Exception {
		if (gateway != null)
			gateway.destroy();
		if (broker != null)
			broker.stop();
	}
}
