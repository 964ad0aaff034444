package com.mibevo.util.db;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import org.h2.tools.RunScript;

/**
 * An in-memory H2 database (Oracle mode) made from schema.sql and conf/seed.sql, with every
 * DataSourceProvider pool pointed at it through a datasources.properties in a temporary codeBase.
 */
public class TestDatabase {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the database for the whole JVM, so the pools and connect() see what
	 * setUp loaded.
	 */
	public static final String URL = "jdbc:h2:mem:refdatatest;MODE=Oracle;DB_CLOSE_DELAY=-1";

	private static final String[] POOLS = { DataSourceProvider.ORION, DataSourceProvider.RPT, DataSourceProvider.RPTEVENTS,
			DataSourceProvider.RPTEVENTSTRADEMSG, DataSourceProvider.Events_DB, DataSourceProvider.prefs_db };

	private static boolean ready = false;

	/** Creates the database and the configuration once per test run. */
	public static synchronized void setUp() throws Exception {
		// Together with synchronized, this flag makes the scripts and the properties file run
		// once, however many test classes call setUp.
		if (ready)
			return;
		try (Connection conn = DriverManager.getConnection(URL, "sa", "")) {
			// If schema.sql is missing from the classpath, the stream is null and the reader
			// refuses it with a NullPointerException.
			try (Reader schema = new InputStreamReader(TestDatabase.class.getClassLoader().getResourceAsStream("schema.sql"),
					StandardCharsets.UTF_8)) {
				RunScript.execute(conn, schema);
			}
			// This path is relative to the working directory, so the tests must run from the
			// project root. The seed data goes in after the schema that holds it.
			try (Reader seed = new FileReader("conf/seed.sql", StandardCharsets.UTF_8)) {
				RunScript.execute(conn, seed);
			}
		}
		Path codeBase = Files.createTempDirectory("refdata-conf");
		try (Writer w = Files.newBufferedWriter(codeBase.resolve("datasources.properties"))) {
			for (String pool : POOLS) {
				w.write("dbUrl." + pool + "=" + URL + "\n");
				w.write("dbUser." + pool + "=sa\n");
				w.write("dbPassword." + pool + "=\n");
				w.write("dbMaxConnection." + pool + "=2\n");
				// Every pool gets the same URL, user and factory, so all of them reach this one
				// database.
				w.write("dbConnectionFactory." + pool + "=com.mibevo.util.db.h2.H2OracleDataSource\n");
			}
		}
		System.setProperty("codeBase", codeBase.toUri().toString());
		// This is set last: if any step above throws, ready stays false and the next call runs
		// everything again.
		ready = true;
	}

	/** A direct connection for checking what the code wrote. */
	public static Connection connect() throws Exception {
		return DriverManager.getConnection(URL, "sa", "");
	}
}
