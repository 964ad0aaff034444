/*
 * Runs DBLoggerService.insertEvent against the seeded H2 database and reads the rows back
 * directly. One test turns on EVENTS inserts and checks the columns derived from the event. The
 * other sends a two-event batch whose second row overflows a column, and checks that the first row
 * is stored exactly once.
 */
package com.mibevo.util.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * DBLoggerService's own insert statements, run unchanged on the database stand-in.
 */
class DBLoggerServiceSqlTest {

	@BeforeAll
	static void setUp() throws Exception {
		TestDatabase.setUp();
	}

	@Test
	void insertEventWritesEventsAndTradeMessages() throws Exception {
		DBLoggerService service = new DBLoggerService();
		// Without this the EVENTS row checked below is not part of what insertEvent is asked to
		// write.
		service.insertIntoEvents = true;

		QTOrionEvent ev = new QTOrionEvent();
		ev.setEventID("1101");
		ev.setEventTxt("RFQ submitted");
		ev.setProcess("RFQ Servlet");
		ev.setHost("testhost");
		ev.setOrderID("Q123456");
		ev.setUserID("trader1@acme");
		ev.setCcyPair("EUR.USD");
		ev.setAmount("1000000");
		ev.setDltCCY("EUR");
		ev.setCpty("ALPHABANK");
		ArrayList<QTOrionEvent> events = new ArrayList<QTOrionEvent>();
		events.add(ev);

		service.insertEvent(events);

		try (Connection conn = TestDatabase.connect()) {
			ResultSet rs = conn.createStatement().executeQuery(
					"SELECT message_id, trade_gtmsid, cust_name, base_ccy, terms_ccy, test_trades_flag, "
							+ "message_date_time_stamp, message_yyyymmdd, trade_gtmsid_dot_flag FROM TRADE_MESSAGES WHERE trade_gtmsid = 'Q123456'");
			assertTrue(rs.next(), "row in TRADE_MESSAGES");
			assertEquals("1101", rs.getString(1));
			// The customer name is the part of the user id after "@", and the base and terms
			// currencies are split from "EUR.USD".
			assertEquals("acme", rs.getString(3));
			assertEquals("EUR", rs.getString(4));
			assertEquals("USD", rs.getString(5));
			assertEquals("N", rs.getString(6));
			assertNotNull(rs.getTimestamp(7), "new_time(SYSDATE, 'EST', 'GMT') evaluated");
			// An eight-character date, as yyyymmdd.
			assertEquals(8, rs.getString(8).length());
			assertEquals("Q", rs.getString(9));

			rs = conn.createStatement().executeQuery("SELECT event_id#, ccypair, id FROM EVENTS WHERE order_id = 'Q123456'");
			assertTrue(rs.next(), "row in EVENTS");
			assertEquals("1101", rs.getString(1));
			assertEquals("EUR.USD", rs.getString(2));
			// The id is taken from the sequence, so any positive value passes.
			assertTrue(rs.getLong(3) > 0, "id from seq_events");
		}
	}

	@Test
	void rowFailingInABatchLeavesTheOtherRowsWrittenOnce() throws Exception {
		DBLoggerService service = new DBLoggerService();
		ArrayList<QTOrionEvent> events = new ArrayList<QTOrionEvent>();
		for (String id : new String[] { "Q200001", "Q200002" }) {
			QTOrionEvent ev = new QTOrionEvent();
			ev.setEventID("1106");
			ev.setOrderID(id);
			ev.setUserID("trader1@acme");
			ev.setCcyPair("EUR.USD");
			events.add(ev);
		}
		// insertEvent must not throw on this row; the test goes on to the database check after it.
		events.get(1).setSide("a side too long for its column"); // SIDE is VARCHAR2(16)

		service.insertEvent(events);

		try (Connection conn = TestDatabase.connect()) {
			ResultSet rs = conn.createStatement().executeQuery(
					"SELECT COUNT(*) FROM TRADE_MESSAGES WHERE trade_gtmsid = 'Q200001'");
			assertTrue(rs.next());
			// Exactly one row, not zero (lost with the batch) or two (written again on a retry).
			assertEquals(1, rs.getInt(1), "the good event is written once");
		}
	}
}
