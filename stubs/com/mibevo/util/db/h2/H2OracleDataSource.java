// Stand-in for the Oracle database server: a data source over H2 (use with an H2 URL in Oracle mode,
// jdbc:h2:...;MODE=Oracle) that the UCP pools take as connection factory through the per-pool
// setting dbConnectionFactory.<pool> in datasources.properties. A database that does not hold the
// schema yet is created on first connection from schema.sql (classpath) and filled from seed.sql
// in the run configuration folder (the codeBase system property), if that file exists.
package com.mibevo.util.db.h2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;

public class H2OracleDataSource implements DataSource {
	private static final Logger LOGGER = Logger.getLogger(H2OracleDataSource.class.getName());

	private static final Object LOCK = new Object();

	private final JdbcDataSource h2 = new JdbcDataSource();

	public void setURL(String url) {
		h2.setURL(url);
	}

	public String getURL() {
		return h2.getURL();
	}

	public void setUser(String user) {
		h2.setUser(user);
	}

	public void setPassword(String password) {
		h2.setPassword(password);
	}

	@Override
	public Connection getConnection() throws SQLException {
		return init(h2.getConnection());
	}

	@Override
	public Connection getConnection(String user, String password) throws SQLException {
		return init(h2.getConnection(user, password));
	}

	@Override
	public PrintWriter getLogWriter() {
		return h2.getLogWriter();
	}

	@Override
	public void setLogWriter(PrintWriter out) {
		h2.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(int seconds) {
		h2.setLoginTimeout(seconds);
	}

	@Override
	public int getLoginTimeout() {
		return h2.getLoginTimeout();
	}

	@Override
	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return h2.getParentLogger();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return h2.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return h2.isWrapperFor(iface);
	}

	/** Creates the schema and loads the seed rows when the database has no EVENTS table yet. */
	private Connection init(Connection conn) throws SQLException {
		synchronized (LOCK) {
			ResultSet rs = conn.getMetaData().getTables(null, null, "EVENTS", null);
			boolean exists = rs.next();
			rs.close();
			if (exists)
				return conn;
			LOGGER.info("Creating the database schema at " + getURL());
			URL schema = H2OracleDataSource.class.getClassLoader().getResource("schema.sql");
			if (schema == null)
				throw new SQLException("schema.sql is not on the classpath");
			try {
				runScript(conn, schema);
			} catch (IOException e) {
				throw new SQLException("Cannot read " + schema, e);
			}
			String codeBase = System.getProperty("codeBase");
			if (codeBase != null) {
				try {
					URL seed = new URL(new URL(codeBase.endsWith("/") ? codeBase : codeBase + "/"), "seed.sql");
					runScript(conn, seed);
				} catch (IOException e) {
					LOGGER.info("No seed data loaded: " + e);
				}
			}
		}
		return conn;
	}

	private static void runScript(Connection conn, URL script) throws SQLException, IOException {
		try (InputStream in = script.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			RunScript.execute(conn, reader);
			LOGGER.info("Ran " + script);
		}
	}
}
