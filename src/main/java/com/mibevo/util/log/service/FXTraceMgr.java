package com.mibevo.util.log.service;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FXTraceMgr {

	public static final String ASPECT_LIST_KEY = "trace.aspect.list";
	public static final String ASPECT_LIST_EXCLUDE = "trace.aspect.exclude";
	
	public static final String ASPECT_CONNECT = "aspect_connect"; // connect, reconnect
	public static final String ASPECT_HEARTBEAT = "aspect_heartbeat";
	public static final String ASPECT_SRV_TRAFFIC = "aspect_srv_traffic"; // server traffic
	public static final String ASPECT_GUI_AUDIT = "aspect_gui_audit";
	public static final String ASPECT_ALL = "aspect_all";

	public static final String sTRACE_FILE_PREFIX = "mibevo_trace_";

	public static final String NEW_LINE_SEPARATOR = System.getProperty("line.separator");

	private static final int iDEFAULT_LOG_PAGE_SIZE = 512 * 1024;

	private static final int iSTART_MARKER_LENGTH = 2; // char's.
	private static final int iMSG_SIZE_LENGTH = 2; // char's.
	private static final int iMSG_TIMESTAMP_LENGTH = 4; // char's.

	private static final char START_MARKER_CHAR = (char)0xFFFF;
	private static final long MIN_DUMP_INTERVAL_MS = 10000;
	private static final long MIN_DUMP_INTERVAL_SEC = MIN_DUMP_INTERVAL_MS / 1000;
	private static final int LOG_PAGE_NUM = 4;

	private static final int ERR_PAGE_NO_SPACE = 1;
	private static final int ERR_MSG_TOO_LONG = 2;

	private static FXTraceMgr m_FXTraceMgr = null;
	private static DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS z");
	private static DateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");
	private static StringWriter oExceptionWriter = new StringWriter(16 * 1024);
	private static final Logger logger = Logger.getLogger(FXTraceMgr.class.getName());

	public static FXTraceMgr getInstance() {
		if (m_FXTraceMgr == null)
			m_FXTraceMgr = new FXTraceMgr();
		return m_FXTraceMgr;
	}

	public static String propertiesToString(Map<String, List<String>> propMap) {
		if (propMap == null || propMap.isEmpty())
			return null;
		StringBuilder sb = new StringBuilder();
		Set<String> keys = propMap.keySet();
		for (String k : keys) {
			sb.append(k);
			sb.append("=");
			List<String> valList = propMap.get(k);
			for (int j = 0; j < valList.size(); ++j) {
				String val = valList.get(j);
				if (j > 0)
					sb.append(",");
				sb.append(val);
			}
			sb.append("; ");
		}
		return sb.toString();
	}

	/**
	 * Returns the part of the object's string form after the last '$'.
	 * If there is no '$', returns the part after the last '.',
	 * otherwise the part after the last '@', otherwise the whole string.
	 */
	public static String extractInstanceID(Object obj) {

		if (obj == null)
			return "null";
		
		// 1. Subclass separator.
		String sObjStr = obj.toString();
		// Return the remaining ... if the string contains the subclass separator.
		int iSubClsSepar = sObjStr.lastIndexOf('$');
		if (iSubClsSepar > 0)
			return sObjStr.substring(iSubClsSepar + 1);
		
		// 2. No subclass available.
		// Skip up to class separator.
		int iClsSepar = sObjStr.lastIndexOf('.');
		if (iClsSepar > 0)
			return sObjStr.substring(iClsSepar + 1);

		// 3. No full class name available.
		// Skip to instance separator and begin with instance hash code value.
		int iPtr = sObjStr.lastIndexOf('@');
		if (iPtr > 0)
			return sObjStr.substring(iPtr + 1);

		return sObjStr;
	}

	private FXTraceMgr() {
		m_hmTraceAspects = new HashMap<String, Object>();
		logger.warning("\n  >>>===========TRACE_MGR_CREATED===========<<< FXTraceMgr = " + this + "\n");
	}

	public synchronized void initialize() {
		if (m_aLogPages != null)
			return;

		// Initialize Message Buffer.
		m_aLogPages = new LogPage[LOG_PAGE_NUM];
		for (int i = 0; i < LOG_PAGE_NUM; ++i) {
			LogPage lp = new LogPage();
			m_aLogPages[i] = lp;
		}
		m_iCurrentPage = 0;

		logger.warning("\n  >>>===========TRACE_MGR_INITIALIZED===========<<< FXTraceMgr = " + this + "; PageSize = " +
			m_aLogPages[0].getPageSize() + " char's.\n");
	}

	public synchronized void setDumpToStdOut(boolean bToStdOut) {
		m_bDumpToStdOut = bToStdOut;
	}

	public synchronized void setDumpOnShutdown(boolean bValue) {
		m_bDumpOnShutdown = bValue;
	}

	public synchronized void onShutdown() {
		m_bIsShuttingdown = true;
	}

	// 1. Enable/disable Trace Aspects.

	public synchronized void enableTraceAspect(String sTraceAspectKey, boolean bEnable) {
		if (m_aLogPages == null)
			return;
		if (sTraceAspectKey == null)
			return;
		sTraceAspectKey = sTraceAspectKey.trim();

		int iDotPos = sTraceAspectKey.indexOf('.');
		// No dots.
		if (iDotPos < 0) {

			// 1a. All Aspects.
			if (ASPECT_ALL.equalsIgnoreCase(sTraceAspectKey)) {
				m_bTraceAll = bEnable;
				return;
			}
			// 1b. Basic Aspect.
			m_hmTraceAspects.put(sTraceAspectKey, bEnable ? Boolean.TRUE : Boolean.FALSE);
			return;
		}

		// N dots - pattern matching. Not implemented yet.

	}

	public synchronized void enableTraceAspect(String[] saTraceAspectKeys, boolean bEnable) {
		int iAspectNum = saTraceAspectKeys != null ? saTraceAspectKeys.length : 0;
		if (iAspectNum == 0)
			return;
		for (int i = 0; i < iAspectNum; ++i) {
			String sTraceAspectKey = saTraceAspectKeys[i];
			enableTraceAspect(sTraceAspectKey, bEnable);
		}
	}

	public synchronized int canTrace(String sTraceAspectKey) {
		if (m_aLogPages == null)
			return -1;
		if (sTraceAspectKey == null)
			return -2;
		sTraceAspectKey = sTraceAspectKey.trim();
		if (sTraceAspectKey.length() == 0)
			return -3;

		int iDotPos = sTraceAspectKey.indexOf('.');

		// 1. No dots.
		if (iDotPos < 0) {

			// 1a. All Aspects.
			if (m_bTraceAll) {
				if (!m_hmTraceAspects.isEmpty() && m_hmTraceAspects.containsKey(sTraceAspectKey)) {
					Object obj = m_hmTraceAspects.get(sTraceAspectKey);
					if (obj != null && obj instanceof Boolean)
						return ((Boolean)obj).booleanValue() ? 0 : -4;
				}
				return 0;
			}

			// 1b. Known Aspect.
			if (!m_hmTraceAspects.isEmpty() && m_hmTraceAspects.containsKey(sTraceAspectKey)) {
				Object obj = m_hmTraceAspects.get(sTraceAspectKey);
				if (obj != null && obj instanceof Boolean)
					return ((Boolean)obj).booleanValue() ? 0 : -6;
				return -7;
			}
			return -5;
		}

		return -11; // Pattern matching is not supported yet.
	}

	public synchronized void log(String sTraceAspectKey, String sLogMsg) {
		log(sTraceAspectKey, sLogMsg, null, false);
	}

	public synchronized void log(String sTraceAspectKey, String sLogMsg, boolean bPrintAsIs) {
		log(sTraceAspectKey, sLogMsg, null, bPrintAsIs);
	}

	public synchronized void log(String sTraceAspectKey, String sLogMsg, Throwable oThrown) {
		log(sTraceAspectKey, sLogMsg, oThrown, false);
	}

	public synchronized void log(String sTraceAspectKey, String sLogMsg, Throwable oThrown, boolean bPrintAsIs) {
		long lTime = bPrintAsIs ? 0 : System.currentTimeMillis();
		if (canTrace(sTraceAspectKey) != 0)
			return;

		if (sLogMsg == null && oThrown == null)
			return;
		if (sLogMsg == null)
			sLogMsg = "";
		if (oThrown != null) {
			StringBuffer sb = oExceptionWriter.getBuffer();
			sb.delete(0, sb.length());
			try {
				PrintWriter pw = new PrintWriter(oExceptionWriter);
				oThrown.printStackTrace(pw);
				pw.close();
				sLogMsg = new StringBuilder(sLogMsg).append(NEW_LINE_SEPARATOR).append(oExceptionWriter.toString()).toString();
			} catch (Exception ex) {
				sLogMsg = new StringBuilder(sLogMsg).append(NEW_LINE_SEPARATOR)
						.append("  Could not print stack trace of original exception. Message = ")
						.append(oThrown.getMessage()).toString();
			}
		}

		LogPage currPage = m_aLogPages[m_iCurrentPage];

		int iRslt = currPage.addMessage(lTime, sLogMsg);
		if (iRslt == 0)
			return;
		if (iRslt < 0)
			return;

		if (iRslt == ERR_MSG_TOO_LONG) {
			currPage.addMessage(lTime, "Drop too long message. Length=" + sLogMsg.length());
			return;
		}

		if (iRslt == ERR_PAGE_NO_SPACE) {
			// Switch to next page.
			++m_iCurrentPage;
			if (m_iCurrentPage >= LOG_PAGE_NUM)
				m_iCurrentPage = 0;
			currPage = m_aLogPages[m_iCurrentPage];
			currPage.clear();
			currPage.addMessage(lTime, sLogMsg);
		}
	}

	public synchronized void dumpIfRequested() {
		if (m_iDumpCallCount > 0) {
			m_lLastDumpTime = 0;
			this.dump();
		}
	}

	public synchronized void dump() {
		if (!checkInitialized())
			return;

		if (m_bIsShuttingdown && !m_bDumpOnShutdown) {
			logger.warning("Got request for trace-dump but dump was not set allowed on shutdown.");
			return;
		}

		if (isFrequentDumpCall()) {
			logger.warning("A subsequent dump call in less than " + MIN_DUMP_INTERVAL_SEC + " sec's.");
			return; // Call of dump() happens more frequently than once per MIN_DUMP_INTERVAL_MS.
		}

		// Automatic dump to standard output stream.
		if (m_bDumpToStdOut) {
			logger.log(Level.WARNING, "This Trace Dump was called from: \n", new Exception());
			Thread dumpRunner = new Thread() {
				@Override
				public void run() {
					synchronized (FXTraceMgr.this) {
						dumpToStdOut();
						m_iDumpCallCount = 0;
					}
				}
			};
			dumpRunner.setPriority(Thread.MAX_PRIORITY);
			dumpRunner.start();
			return;
		}

		String sUserDir = System.getProperty("user.dir");
		if (sUserDir == null || sUserDir.length() == 0) {
			logger.warning("Cannot record dump file because system property \"user.dir\" not available.");
			return;
		}
		sUserDir = sUserDir.replace('\\', '/');
		File f = new File(sUserDir);
		if (!f.exists()) {
			logger.warning("Output directory does not exist: \"" + f.getAbsolutePath() + "\".");
			return;
		}

		String sFileName = sUserDir + "/" + generateFileName();
		dump(sFileName);
		m_iDumpCallCount = 0; // Reset the count of skipped calls because dump is executed.
	}

	public synchronized void dump(String sFileName) {
		if (!checkInitialized())
			return;
		File f = new File(sFileName);
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(f));
		} catch (Exception ex) {
			logger.log(Level.WARNING, "Cannot create output file: " + f.getAbsolutePath() + ".", ex);
			return;
		}
		try {
			dumpImpl(pw);
			logger.warning("\n  ===========TRACE===========>>> FXTraceMgr dump file created: " +
				f.getAbsolutePath() + "\n");
		} catch (Exception ex) {
			logger.log(Level.WARNING, "Error writing output file: " + f.getAbsolutePath() + ".", ex);
		} finally {
			try {
				pw.close();
			} catch (Exception ex) {
				logger.log(Level.WARNING, "Could not close output file: " + f.getAbsolutePath() + ".", ex);
			}
		}
	}

	private boolean checkInitialized() {
		if (m_aLogPages != null)
			return true;
		logger.warning("\n  <<<===========TRACE===========>>> FXTraceMgr was NOT initialized. Dump file cannot be created. " +
			"Probable reason: No trace aspect or a comma-separated list of trace aspects found in " +
			"Application.properties file for the key \"" + ASPECT_LIST_KEY + "\".\n");
		return false;
	}

	private boolean isFrequentDumpCall() {
		// Make sure that a dump happens only once per MIN_DUMP_INTERVAL_MS.
		long currTime = System.currentTimeMillis();
		if (m_lLastDumpTime != 0 && (currTime - m_lLastDumpTime) < MIN_DUMP_INTERVAL_MS) {
			++m_iDumpCallCount; // This counter serves as an indicator of multiple consecutive dump() calls.
			return true;
		}
		m_lLastDumpTime = currTime;
		return false; // > MIN_DUMP_INTERVAL_SEC.
	}

	private String generateFileName() {
		StringBuilder sb = new StringBuilder();
		sb.append(sTRACE_FILE_PREFIX);
		Date dt = new Date();
		sb.append(FILE_DATE_FORMAT.format(dt));
		sb.append(".log");
		return sb.toString();
	}

	private void dumpToStdOut() {
		PrintWriter pw = null;

		try {
			pw = new PrintWriter(System.out) {
				public void close() {
					out = null; // Do not close System.out!
				}
			};
		} catch (Exception ex) {
			logger.log(Level.WARNING, "Could not create a writer to standard output.", ex);
			return;
		}
		try {
			dumpImpl(pw);
		} catch (Exception ex) {
			logger.log(Level.WARNING, "ERROR! FXTraceMgr.dump(): Error writing to standard output.", ex);
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
			}

		}
	}

	private void dumpImpl(PrintWriter pw) throws Exception {
		if (pw == null)
			return;

		if (!checkInitialized())
			return;

		pw.println();
		pw.println("========================== TRACE_DUMP_BEGIN =========================");
		pw.println();

		int iPage = m_iCurrentPage + 1; // The page after the current one is the oldest. Dump it first.
		for (int iPgCount = 0; iPgCount < LOG_PAGE_NUM; ++iPgCount) {
			if (iPage >= LOG_PAGE_NUM)
				iPage = 0;
			LogPage page = m_aLogPages[iPage];
			page.writePage(pw);
			++iPage;
		}

		pw.println("");
		pw.println("=========================== TRACE_DUMP_END ==========================");
		pw.println("");
	}

	private HashMap<String, Object> m_hmTraceAspects;

	private LogPage[] m_aLogPages = null;
	private int m_iCurrentPage = 0;
	private long m_lLastDumpTime = 0;
	private int m_iDumpCallCount = 0;
	private boolean m_bTraceAll = false;
	private boolean m_bDumpToStdOut = false;

	private boolean m_bDumpOnShutdown = false;
	private boolean m_bIsShuttingdown = false;

	/**
	 * Independent text buffer to write a single log page.
	 * After the page is full, the buffer content must be written or cleared.
	 * In this version, clean instead of write.
	 */
	private static class LogPage {
		public LogPage() {
			this(0);
		}

		public LogPage(int iLogPageSize) {
			m_iLogPageSize = iLogPageSize >= 1024 ? iLogPageSize : iDEFAULT_LOG_PAGE_SIZE;
			m_caData = new char[m_iLogPageSize];
			m_iDataLength = 0;
		}

		public void clear() {
			m_iDataLength = 0;
			Arrays.fill(m_caData, '\u0000'); // clear page content
		}

		public int getPageSize() {
			return m_iLogPageSize;
		}

		// returns 0 on success, 1 on error - no space, 2 on error - message too long.
		public int addMessage(long lTimestampMS, String sLogMsg) {
			if (sLogMsg == null)
				return -1;
			sLogMsg = sLogMsg.trim();

			int iMsgLen = sLogMsg.length();
			int iRecordLen = iMSG_TIMESTAMP_LENGTH + iMsgLen;
			int iRecFullLen = iSTART_MARKER_LENGTH + iMSG_SIZE_LENGTH + iRecordLen;
			if (iRecFullLen >= m_iLogPageSize)
				return ERR_MSG_TOO_LONG;

			int iFreeSpace = m_iLogPageSize - m_iDataLength;
			if (iRecFullLen >= iFreeSpace)
				return ERR_PAGE_NO_SPACE;

			int iWritePos = m_iDataLength;

			// Write starting marker.
			m_caData[iWritePos++] = START_MARKER_CHAR;
			m_caData[iWritePos++] = START_MARKER_CHAR;

			// Write record length - 2 chars.
			char ch = (char)(iRecordLen & 0x0000FFFF);
			m_caData[iWritePos++] = ch;
			ch = (char)((iRecordLen >>> 16) & 0x0000FFFF);
			m_caData[iWritePos++] = ch;

			// Write time, 4 chars.
			long L = lTimestampMS;
			for (int i = 0; i < iMSG_TIMESTAMP_LENGTH; ++i) {
				ch = (char)(L & 0x000000000000FFFF);
				m_caData[iWritePos++] = ch;
				L >>>= 16; // Shift 16 bits right.
			}

			// Write the message, it's N chars.
			sLogMsg.getChars(0, iMsgLen, m_caData, iWritePos);
			iWritePos += iMsgLen;

			m_iDataLength = iWritePos;
			return 0;
		}

		public int writePage(PrintWriter pw) {
			if (pw == null)
				return -1;
			int[] iaStartMarkerPos = new int[] { 0 };

			String sMsg = extractRecord(iaStartMarkerPos);
			while (sMsg != null) {
				pw.println(sMsg);
				sMsg = extractRecord(iaStartMarkerPos);
			}
			return 0;
		}

		private void printPage() {
			int[] iaStartMarkerPos = new int[] { 0 };

			String sMsg = extractRecord(iaStartMarkerPos);
			while (sMsg != null) {
				System.out.println(sMsg);
				sMsg = extractRecord(iaStartMarkerPos);
			}
		}

		private String extractRecord(int[] iaStartMarkerPos) {
			if (iaStartMarkerPos == null || iaStartMarkerPos.length < 1)
				return null;
			int iStartPos = iaStartMarkerPos[0];
			if (iStartPos < 0 || iStartPos >= m_iDataLength)
				return null;

			if (!isStartMarkerAt(iStartPos)) {
				int iPos = findNextStartMarker(iStartPos);
				if (iPos < 0)
					return null;
				iStartPos = iPos;
			}

			// Skip the start marker to the record length.
			int iPos = iStartPos + iSTART_MARKER_LENGTH;
			m_StrBld.delete(0, m_StrBld.length()); // clean.

			m_iaPos[0] = iPos;
			int iRecordLen = readInt(m_iaPos);

			long lTimestampMS = readLong(m_iaPos);
			if (lTimestampMS != 0) {
				m_Date.setTime(lTimestampMS);
				String sTime = TIME_FORMAT.format(m_Date);
				m_StrBld.append(sTime).append(' ');
			}

			// Append message from char's.
			iPos = m_iaPos[0];
			int iMsgLen = iRecordLen - iMSG_TIMESTAMP_LENGTH;
			String sMsg = new String(m_caData, iPos, iMsgLen);
			m_StrBld.append(sMsg);
			iPos += iMsgLen;

			iaStartMarkerPos[0] = iPos;
			return m_StrBld.toString();
		}

		private int findNextStartMarker(int iPos) {
			if (iPos < 0)
				return -1;
			for (; iPos < m_iDataLength; ++iPos) {
				char ch = m_caData[iPos];
				if (ch == START_MARKER_CHAR) {
					// Check for double START_MARKER_CHAR.
					if (isStartMarkerAt(iPos))
						return iPos;
				}
			}
			return -1;
		}

		private boolean isStartMarkerAt(int iPos) {
			if (iPos < 0)
				return false;
			int iCharCount = 0;
			for (int i = 0; i < iSTART_MARKER_LENGTH && iPos < m_iDataLength && iPos < m_caData.length; ++i) {
				char ch = m_caData[iPos++];
				if (ch != START_MARKER_CHAR)
					break;
				++iCharCount;
			}
			return iCharCount == iSTART_MARKER_LENGTH;
		}

		private int readInt(int[] iaPos) {
			int iVal = 0;

			int iCharCount = iMSG_SIZE_LENGTH;
			int iShift = 16;
			int iPos = iaPos[0];
			for (int i = 0; i < iCharCount; ++i) {
				char ch = m_caData[iPos++];
				if (i == 0)
					iVal = 0x0000FFFF & ch;
				else {
					iVal |= (0x0000FFFF & ch) << iShift;
					iShift += 16;
				}
			}
			iaPos[0] = iPos;
			return iVal;
		}

		private long readLong(int[] iaPos) {
			long lVal = 0;

			int iCharCount = iMSG_TIMESTAMP_LENGTH;
			int iShift = 16;
			int iPos = iaPos[0];
			for (int i = 0; i < iCharCount; ++i) {
				char ch = m_caData[iPos++];
				long L = ch;
				if (i == 0)
					lVal = 0x000000000000FFFF & L;
				else {
					lVal |= (0x000000000000FFFF & L) << iShift;
					iShift += 16;
				}
			}
			iaPos[0] = iPos;
			return lVal;
		}

		private int m_iLogPageSize;
		private int m_iDataLength;
		private char[] m_caData;

		// Helpers.
		private StringBuilder m_StrBld = new StringBuilder(1024);
		private transient int[] m_iaPos = new int[1];
		private transient Date m_Date = new Date();
	}
}
