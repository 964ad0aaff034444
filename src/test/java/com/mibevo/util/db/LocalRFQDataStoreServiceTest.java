/*
 * Stores and reads user preferences through LocalRFQDataStoreService on its own in-memory
 * database, rfqstore, apart from TestDatabase's. setUp builds it from schema.sql and writes a
 * datasources.properties with just the Orion pool into a temporary directory, with codeBase
 * pointing there. UserPreferenceUtils turns a map into the stored string and back, including a
 * nested Properties value.
 */
package com.mibevo.util.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * User preferences through the data store, on an in-memory H2 (Oracle mode) made from schema.sql
 * and reached through the "Orion" pool of DataSourceProvider.
 */
class LocalRFQDataStoreServiceTest {

	/** NON_KEYWORDS: schema.sql has a column named VALUE */
	private static final String URL = "jdbc:h2:mem:rfqstore;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";

	private static LocalRFQDataStoreService store;

	@BeforeAll
	static void database() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
		// the pool finds the schema later.
		try (Connection c = DriverManager.getConnection(URL, "sa", "")) {
			c.createStatement().execute("RUNSCRIPT FROM 'classpath:schema.sql'");
		}
		Path dir = Files.createTempDirectory("rfqstore");
		Files.write(dir.resolve("datasources.properties"), ("dbUrl.Orion=" + URL + "\n" + "dbUser.Orion=sa\n" + "dbPassword.Orion=\n"
				+ "dbMaxConnection.Orion=2\n" + "dbConnectionFactory.Orion=org.h2.jdbcx.JdbcDataSource\n").getBytes("UTF-8"));
		String oldCodeBase = System.getProperty("codeBase");
		// The store and the first Orion connection are both obtained while codeBase points at the
		// temporary directory. The previous value is restored afterwards, or left pointing there
		// if there was none.
		System.setProperty("codeBase", dir.toUri().toString());
		try {
			store = LocalRFQDataStoreService.getInstance();
			DataSourceProvider.getInstance().getSafeConnection(DataSourceProvider.ORION).close();
		} finally {
			if (oldCodeBase != null)
				System.setProperty("codeBase", oldCodeBase);
		}
	}

	@Test
	void userPreferenceStoredAndReadBack() {
		// No row exists yet for trader1, which shows the read answers null for an unknown user.
		assertNull(store.getUserPreference("trader1"));
		Map<String, Object> prefs = new HashMap<String, Object>();
		Properties grid = new Properties();
		grid.setProperty("grid.width", "5");
		prefs.put("grid", grid);
		prefs.put("skin", "dark");
		assertTrue(store.updateUserPreference("trader1", UserPreferenceUtils.setUserPreferences(prefs)));

		// The nested Properties comes back as Properties, not flattened into the top-level map.
		Map back = UserPreferenceUtils.getUserPreferences(store.getUserPreference("trader1"));
		assertEquals("dark", back.get("skin"));
		assertEquals("5", ((Properties) back.get("grid")).getProperty("grid.width"));

		// a second write replaces the first
		prefs.put("skin", "light");
		store.updateUserPreference("trader1", UserPreferenceUtils.setUserPreferences(prefs));
		assertEquals("light", UserPreferenceUtils.getUserPreferences(store.getUserPreference("trader1")).get("skin"));
	}

	@Test
	void userFlagsKeepThePreference() {
		// Updating the CSV export and spot-and-roll flags afterwards must leave the stored
		// preference string exactly as written.
		store.updateUserPreference("trader2", "skin=blue\n");
		store.updateCSVExport("trader2", true);
		store.updateSpotAndRollEnabled("trader2", false);
		assertEquals("skin=blue\n", store.getUserPreference("trader2"));
	}
}
