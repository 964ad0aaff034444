/*
 * Receives batches of events from a transacted JMS queue and writes them to reporting tables
 * through connection pools kept by DataSourceProvider. initialize must run after setCodeBase and
 * setPropsFiles: it loads configuration, starts a statistics timer, opens two pools, starts the
 * queue listener, then the JMX agent and broker fault detection. onMessage passes each batch to
 * insertChatMessages or insertEvent, which write EVENTS (optionally), TRADE_MESSAGES and
 * application-version rows, and commits the JMS session only after those calls return. The flags
 * queueConnected, isRptConnected and isRptConnectedTradeMsg are shared with the fault-detection
 * callbacks, which tear down or rebuild the listener.
 */
package com.mibevo.util.db;

import com.mibevo.empire.DefaultFaultDetectionHandler;
import com.mibevo.empire.FastJMSMonitor;
import com.mibevo.event.OrionEvent;
import com.mibevo.jmx.Agent;
import com.mibevo.jmx.AnnotationWrapperMBean;
import com.mibevo.jmx.QOMSAgent;
import com.mibevo.monitor.FaultDetectionListener;
import com.mibevo.server.rfq.JmsJMX.JmsListenerJMXDelegateMBean;
import com.mibevo.util.Assert;
import com.mibevo.util.ConfigurationLoader;
import com.mibevo.util.UniqueID;
import com.mibevo.util.db.jmx.DBJMXUtils;
import com.mibevo.util.db.jmx.DBJMXUtilsMBean;

import java.lang.reflect.Method;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.management.ObjectName;

import org.openspaces.events.polling.ReceiveHandler;
import org.openspaces.events.polling.receive.MultiTakeReceiveOperationHandler;
import org.openspaces.events.polling.receive.ReceiveOperationHandler;

import progress.message.jclient.ErrorCodes;
import com.mibevo.util.log.service.IEventLoggingService;

/**
 * Acts as the queue's message and exception listener, as the listener for fault-detection
 * callbacks, and as its own JMX delegate, so ReconnectQueue can be invoked through the agent once
 * registerListenerJmsJMXManager has run.
 */
public class DBLoggerService implements DBLogger, MessageListener, ExceptionListener, FaultDetectionListener, JmsListenerJMXDelegateMBean
{
    private static Logger LOGGER = Logger.getLogger(DBLoggerService.class.getName());
    private static final String VERSION = "$Id$";

    /**
     * Logs the VERSION keyword string once, when the class is first loaded.
     */
    static
    {
        LOGGER.info(VERSION);
    }

    /**
     * Agent used to expose JMX data.
     */
    public static final Agent AGENT = new QOMSAgent();

    // Sonic JMS related private data
    private transient QueueConnectionFactory queueConnectionFactory = null;
    /**
     * JMS objects created by initQueueListener in the order connection, session, queue, receiver,
     * and closed and set to null by resetQueueListener; they are null whenever the listener has
     * been torn down.
     */
    private transient QueueConnection queueConnection = null;
    private transient QueueSession receiveSession = null;
    private transient Queue receiveQueue = null;
    private transient QueueReceiver queueReceiver = null;
    /**
     * Broker and queue settings read once in initialize and reused by restartQueueListener on
     * every reconnect.
     */
    private String jmsQueueName;
    private String jmsBrokerName;
    private String jmsUserName;
    private String jmsPassword;

    // rpt_orion database connection information
    private String rptDBUrl;
    /**
     * Credentials for the pool registered under the key "RptEvents", which holds the
     * application-version rows.
     */
    private String rptDBUser;
    private String rptDBPass;
    
    /**
     * Maximum pool size passed to both getDataSource calls; the default of 1 applies only when the
     * key is absent, but initialize already rejects configurations that lack it.
     */
    private int dbMaxConnections;
    /**
     * Credentials for the pool registered under "RptEventsTradeMsg"; it uses the same rptDBUrl as
     * the other pool and serves the chat and trade-message inserts.
     */
    private String rptDBUserForTradeMessage;
    private String rptDBPassForTradeMessage;

    /**
     * True once initRptDBTradeMessage succeeds; serviceFailure clears it for the "loggingDB"
     * service, and serviceSuccess will not restart the queue while it is false.
     */
    private boolean isRptConnectedTradeMsg = false;
    private String YES = "Y";

    /**
     * Initial delay of the statistics timer in milliseconds; period is the timer interval, read
     * from statsLoggingIntervalInMilliSeconds, and also the divisor of the per-second rate.
     */
    private int delay = 10;
    private int period = 0;

    /**
     * Static, so shared by all instances: both count RFQ_1102 events, the timer task zeroes
     * counterEveryNTime after each report, and cumulativeCount only grows.
     */
    private static AtomicLong counterEveryNTime = new AtomicLong(0);
    private static AtomicLong cumulativeCount = new AtomicLong(0);
    /**
     * Created in initialize and run by timer; destroy cancels the timer, which stops further
     * reports.
     */
    StatisticLoggingClass slc = null;
    private Timer timer = null;

    /**
     * True once initRptDB succeeds; cleared by serviceFailure for "reportingDB".
     */
    private boolean isRptConnected = false;
    /**
     * Set true only by restartQueueListener when initQueueListener succeeds, and false by
     * resetQueueListener; the call from initialize leaves it untouched, so it starts false and the
     * first "loggingSonic" success callback with both database flags set runs
     * restartQueueListener.
     */
    private boolean queueConnected = false;

    /**
     * Parameters 1 to 6 are username, application name, version, type, java version and os.
     */
    private String insertRpt = "INSERT INTO USER_APP_VERSION (username, application_name, version, application_type, java_version, os) VALUES (?, ?, ?, ?, ?, ?)";
    /**
     * Used only as an existence check on the four key columns; reportingInsert looks only at
     * whether a row comes back.
     */
    private String selectRpt = "SELECT username, application_name, version, application_type FROM USER_APP_VERSION WHERE username = ? AND application_name = ? AND version = ? AND application_type = ?";
    /**
     * Refreshes last_login from the database clock; its parameters start with java_version and os
     * and end with the four key columns, unlike the insert, which starts with the key columns.
     */
    private String updateRpt = "UPDATE user_app_version set last_login = sysdate, java_version = ?, os = ? " +
            "WHERE username = ? AND application_name = ? AND version = ? AND application_type = ?";
    /**
     * Read from insertIntoEvents in initialize; when true, insertEvent first writes every event to
     * EVENTS through the pool keyed "Events_DB".
     */
    boolean insertIntoEvents = false;

    // config management
    private String codeBase;
    /**
     * Names of the property files that ConfigurationLoader reads relative to codeBase.
     */
    private String propsFiles;

    /**
     * This is a reference to the fault detection object that permits service
     * failure to be indicated.
     */
    private DefaultFaultDetectionHandler fdh = null;

    /**
     * The service key for registering the fault detection service with the fault
     * monitor object.
     */
    private final String serviceID = "loggingSonic";

    public String getCodeBase()
    {
        return codeBase;
    }

    /**
     * Also publishes the value as the system property "codeBase" for the whole JVM;
     * System.setProperty throws NullPointerException for a null value, so a null codebase fails
     * here rather than in initialize.
     */
    public void setCodeBase(String cdbase)
    {
        LOGGER.info("DBLoggerService: (JDOE - DEBUG) setting codebase:" + cdbase);
        this.codeBase = cdbase;
        System.setProperty("codeBase", codeBase);
    }

    public String getPropsFiles()
    {
        return propsFiles;
    }

    /**
     * Must be set, together with the codebase, before initialize, which throws if either is null.
     */
    public void setPropsFiles(String pFiles)
    {
        LOGGER.info("DBLoggerService: setting propsFiles:" + pFiles);
        this.propsFiles = pFiles;
    }

    /**
     * Does no setup; every resource is created in initialize.
     */
    public DBLoggerService() throws Exception
    {
    }

    /**
     * Steps run in a fixed order: validate settings, load and parse properties, start the timer,
     * open the database pools, start the queue listener, then the JMX agent, MBeans and fault
     * detection. The pools are opened before the listener so the first delivered message finds
     * them registered.
     */
    @PostConstruct
    public void initialize() throws Exception
    {
        LOGGER.info("DBLoggerService: initialize() starting...");
        if (LOGGER.isLoggable(Level.INFO))
        {
            LOGGER.info("DBLoggerService codebase: " + codeBase + " config: " + propsFiles);
        }
        // Both values are needed to locate the configuration; null is rejected with a
        // RuntimeException before anything is loaded.
        if (codeBase == null || propsFiles == null)
        {
            LOGGER.info("DBLoggerService codebase/configuration can not be null " +
                    " codebase: " + codeBase +
                    " config: " + propsFiles);
            throw new RuntimeException("DBLoggerService configuration is null");
        }

        Properties properties = ConfigurationLoader.loadConfigProperties(codeBase, propsFiles);

        // Only these four keys are checked; any other key may be absent and then comes back as
        // null from getProperty.
        if (!ConfigurationLoader.checkRequiredProperties(properties, new String[]{"rptDBUrl", "rptDBUser", "rptDBPass", "dbMaxConnections"}))
        {
            throw new Exception("Required Properties were not set");
        }

        // parseInt throws NumberFormatException for non-numeric text, which propagates out of
        // initialize.
        dbMaxConnections = Integer.parseInt(properties.getProperty("dbMaxConnections", "1"));
        // This key is not among the checked ones; if it is absent parseInt(null) throws
        // NumberFormatException, and scheduleAtFixedRate below rejects a period of zero or less
        // with IllegalArgumentException.
        period = Integer.parseInt(properties.getProperty("statsLoggingIntervalInMilliSeconds"));
        jmsBrokerName = properties.getProperty("jmsBrokerName");
        jmsQueueName = properties.getProperty("jmsQueueName");
        jmsUserName = properties.getProperty("jmsUserName");
        jmsPassword = properties.getProperty("jmsPassword");
        rptDBUrl = properties.getProperty("rptDBUrl");
        rptDBUser = properties.getProperty("rptDBUser");
        rptDBPass = properties.getProperty("rptDBPass");
        // Boolean parsing yields true only for the text true in any letter case; a missing key
        // gives false, so the EVENTS stage is skipped.
        insertIntoEvents = new Boolean(properties.getProperty("insertIntoEvents"));
        rptDBUserForTradeMessage = properties.getProperty("rptDBUserForTradeMessage");
        rptDBPassForTradeMessage = properties.getProperty("rptDBPassForTradeMessage");
        slc = new StatisticLoggingClass();
        // A Timer made with the no-argument constructor runs its task on a non-daemon thread until
        // destroy cancels it.
        timer = new Timer();

        // First report after delay milliseconds, then every period milliseconds; fixed-rate
        // scheduling catches up after a late run instead of drifting.
        timer.scheduleAtFixedRate(slc, delay, period);

        // Opens both pools and records which succeeded; a failure only leaves a flag false and
        // does not stop startup.
        initRPTOrionDB();
        // Attaches this object as the queue listener; messages may arrive on the JMS thread from
        // here on, before the agent and fault detection exist.
        initQueueListener(jmsBrokerName, jmsQueueName);

        String agentPort = properties.getProperty("logger_agent_port");
        // 8087 is the fallback port; the parse below replaces it only when logger_agent_port holds
        // a valid integer, and a parse failure is ignored so the fallback stays.
        AGENT.setHttpPort(8087);
        if (LOGGER.isLoggable(Level.INFO))
        {
            LOGGER.info("agent port: " + agentPort);
        }
        try
        {
            AGENT.setHttpPort(Integer.parseInt(agentPort));
        }
        catch (Exception e)
        {
            // ignore
        }
        if (LOGGER.isLoggable(Level.INFO))
        {
            LOGGER.info("Starting agent view : " + agentPort);
        }
        // Login values are null if the keys are missing; how the agent treats that is up to Agent.
        AGENT.setHttpLogin(properties.getProperty("logger_agent_user"), properties.getProperty("logger_agent_password"));
        AGENT.start();
        // Both MBeans are registered on the agent's MBean server after AGENT.start; their
        // registration errors are logged inside and do not abort initialize.
        registerDBJMXUtils();
        registerListenerJmsJMXManager();
        // Registers this object to receive serviceSuccess and serviceFailure, and watches the
        // broker under the key "loggingSonic", the same key those callbacks test.
        fdh = new DefaultFaultDetectionHandler();
        fdh.register(this);
        fdh.monitor(new FastJMSMonitor("", "", jmsBrokerName, 8500), "loggingSonic");
        LOGGER.info("DBLoggerService: initialize() starting...");
    }

    // this runs async in diff thread
    class StatisticLoggingClass extends TimerTask
    {
        /**
         * Runs on the timer thread. The rate is counterEveryNTime divided by period in
         * milliseconds, times 1000: 600 events with a period of 300000 give 600 / 300000 * 1000 =
         * 2.0 per second. The counter is then zeroed so the next report covers only the next
         * interval.
         */
        @Override
        public void run()
        {
            LOGGER.info("QUOTE COUNT AFTER 5 minutes FOR 1102 " + counterEveryNTime);
            LOGGER.info("QUOTE COUNT PER SECOND IN LAST 5 minutes FOR 1102 " + (counterEveryNTime.doubleValue() / period) * 1000.0);
            counterEveryNTime.set(0);
            LOGGER.info("QUOTE COUNT CUMULATIVE FOR 1102 " + cumulativeCount);
        }
    }

    // this clobbers string over 4000 chars
    private String truncate(String reason)
    {
        // Null and empty values are returned unchanged; only text longer than 4000 characters is
        // cut, so a 4500-character reason keeps its first 4000. The limit counts Java chars, not
        // bytes.
        if (reason != null)
        {
            if (reason.length() > 0)
            {
                if (reason.length() > 4000)
                {
                    reason = reason.substring(0, 4000);
                }
            }
        }
        return reason;
    }


    /**
     * Binds positions 1 to 45 of the TRADE_MESSAGES insert built in insertEvent and
     * insertTradeMessagesIndividually, so the positions must follow the placeholder order of both
     * SQL strings. Positions 1 to 26 copy event fields, 27 to 33 are derived here and 34 to 45
     * come from QOMSOrionEvent. Every position is bound on each normal return, so no value from
     * the previous batch row carries over.
     */
    private void setPreparedStatementParameters(PreparedStatement psTradeMessage, OrionEvent ev) throws SQLException
    {
        psTradeMessage.setString(1, ev.getEventID());
        psTradeMessage.setString(2, ev.getEventTxt());
        psTradeMessage.setString(3, ev.getProcess());
        psTradeMessage.setString(4, ev.getHost());
        psTradeMessage.setString(5, ev.getOrderID());

        // A null user id is only logged; the row is still written, with null cust_name and
        // test_trades_flag below.
        if (ev.getUserID() == null)
        {
            LOGGER.info("USER ID is NULL for :" + ev.getEventID());
        }

        psTradeMessage.setString(6, ev.getUserID());
        psTradeMessage.setString(7, ev.getUserType());
        psTradeMessage.setString(8, ev.getEvtTime());
        psTradeMessage.setString(9, ev.getResult());

        psTradeMessage.setString(10, truncate(ev.getReason()));
        psTradeMessage.setString(11, ev.getCpty());
        psTradeMessage.setString(12, ev.getCcyPair());
        psTradeMessage.setString(13, ev.getAmount());
        psTradeMessage.setString(14, ev.getDltCCY());
        psTradeMessage.setString(15, ev.getAllIn());
        psTradeMessage.setString(16, ev.getValDate());
        psTradeMessage.setString(17, ev.getSuccess());
        psTradeMessage.setString(18, ev.getTenor());
        psTradeMessage.setString(19, ev.getSide());
        psTradeMessage.setString(20, ev.getUserHost());
        psTradeMessage.setString(21, ev.getSpotRate());
        psTradeMessage.setString(22, ev.getFwdPts());
        psTradeMessage.setString(23, ev.getSource());
        psTradeMessage.setString(24, ev.getStreamID());

        // 1101 events store no quote size and use the amount as max intended size
        if (IEventLoggingService.RFQ_1101.equalsIgnoreCase(ev.getEventID()))
        {
            // For RFQ_1101 events qsize is null and mis receives the amount; other events bind
            // their own quote size and intended size.
            psTradeMessage.setString(25, null);
            psTradeMessage.setString(26, ev.getAmount());
        }
        else
        {
            psTradeMessage.setString(25, ev.getProviderQuoteSize());
            psTradeMessage.setString(26, ev.getMaxIntendedSize());
        }

        // cust_name is the user id after its first '@', so "trader@Desk1" gives "Desk1"; without
        // '@', indexOf returns -1 and the whole id is kept. test_trades_flag is "Y" only when that
        // name, lowercased, starts with a fixed prefix, else "N"; both stay null when the user id
        // is null.
        String cust_name = null;
        String test_trades_flag = null;
        if (ev.getUserID() != null)
        {
            cust_name = (ev.getUserID().substring(ev.getUserID().indexOf('@') + 1, ev.getUserID().length()));
            test_trades_flag = (cust_name.toLowerCase().startsWith("mibevo")) ? "Y" : "N";
        }

        psTradeMessage.setString(27, cust_name);
        psTradeMessage.setString(28, test_trades_flag);

        String ccyPair = ev.getCcyPair();

        if (ev.getCcyPair() != null)
        {
            // Splits the pair at its first '.', so "EUR.USD" gives base "EUR" and terms "USD". A
            // pair without '.' makes substring(0, -1) throw StringIndexOutOfBoundsException; in
            // the batch path insertTradeMessages catches that and the event is left out of the
            // batch.
            psTradeMessage.setString(29, ccyPair.substring(0, ccyPair.indexOf('.')));
            psTradeMessage.setString(30, ccyPair.substring(ccyPair.indexOf('.') + 1, ccyPair.length()));
        }
        else
        {
            psTradeMessage.setString(29, null);
            psTradeMessage.setString(30, null);
        }

        // parent_provider is the counterparty after its first '@', so "lp@Desk2" gives "Desk2"; a
        // counterparty without '@', or null, is stored as it is. getMakerName splits at the last
        // '@' instead, which differs when the text holds more than one.
        if (ev.getCpty() != null && ev.getCpty().contains("@"))
        {
            psTradeMessage.setString(31, ev.getCpty().substring(ev.getCpty().indexOf('@') + 1, ev.getCpty().length()));
        }
        else
        {
            psTradeMessage.setString(31, ev.getCpty());
        }

        // trade_gtmsid_dot_flag holds the first character of the order id, so "A123" gives "A"; a
        // null or all-blank id gives null. The blank test trims, but the character is taken from
        // the untrimmed id.
        if (ev.getOrderID() != null && ev.getOrderID().trim().length() > 0)
        {
            psTradeMessage.setString(32, ev.getOrderID().substring(0, 1));
        }
        else
        {
            psTradeMessage.setString(32, null);
        }

        // The tenor fills both discrepancy_field at position 18 and field at 33, while the tenor
        // column at 36 gets the real tenor from QOMSOrionEvent.
        psTradeMessage.setString(33, ev.getTenor());

        // The extra attributes exist only on QOMSOrionEvent; each getValue result is cast to
        // String, so a value of another type throws ClassCastException. Other event types bind
        // null to all twelve positions so no placeholder is left unset.
        if (ev instanceof QOMSOrionEvent)
        {
            QOMSOrionEvent qomsEv = (QOMSOrionEvent) ev;
            psTradeMessage.setString(34, qomsEv.getSef());
            psTradeMessage.setString(35, qomsEv.getDeliverable());
            psTradeMessage.setString(36, qomsEv.getRealTenor());
            psTradeMessage.setString(37, (String) qomsEv.getValue(QOMSOrionEvent.TRADE_CAPACITY));
            psTradeMessage.setString(38, (String) qomsEv.getValue(QOMSOrionEvent.TWO_WAY));
            psTradeMessage.setString(39, (String) qomsEv.getValue("DIFF_PRICE"));
            psTradeMessage.setString(40, (String) qomsEv.getValue("SWAP_TYPE"));
            psTradeMessage.setString(41, (String) qomsEv.getValue(QOMSOrionEvent.QUOTE_ID));
            psTradeMessage.setString(42, (String) qomsEv.getValue("REG_VENUE"));
            psTradeMessage.setString(43, (String) qomsEv.getValue("NPFT"));
            psTradeMessage.setString(44, (String) qomsEv.getValue("MTF_CUST_TRADE_CAPACITY"));
            psTradeMessage.setString(45, (String) qomsEv.getValue("MTF_PROV_TRADE_CAPACITY"));
        }
        else
        {
            psTradeMessage.setString(34, null);
            psTradeMessage.setString(35, null);
            psTradeMessage.setString(36, null);
            psTradeMessage.setString(37, null);
            psTradeMessage.setString(38, null);
            psTradeMessage.setString(39, null);
            psTradeMessage.setString(40, null);
            psTradeMessage.setString(41, null);
            psTradeMessage.setString(42, null);
            psTradeMessage.setString(43, null);
            psTradeMessage.setString(44, null);
            psTradeMessage.setString(45, null);
        }
    }

    /**
     * Counts RFQ_1102 events before binding, so an event whose binding fails is still counted. Any
     * exception while binding or adding is logged and swallowed, so one bad event is dropped from
     * the batch instead of failing the rest.
     */
    private void insertTradeMessages(PreparedStatement psTradeMessage, OrionEvent ev)
            throws Exception
    {
        if (IEventLoggingService.RFQ_1102.equalsIgnoreCase(ev.getEventID()))
        {
            counterEveryNTime.incrementAndGet();
            cumulativeCount.incrementAndGet();
        }

        try
        {
            setPreparedStatementParameters(psTradeMessage, ev);
            psTradeMessage.addBatch();
        }
        catch (Exception eq)
        {
            LOGGER.severe("Exception while adding statements to Batch " + eq.getMessage());
        }
    }

    /**
     * Binds the seven placeholders of the CHAT_AUDIT insert: the counterparty fills both PROVIDER
     * and PROVIDER_USERNAME, CUSTOMER is the user id after its last '@', and the message is the
     * reason cut to 4000 characters. Errors are logged and the event is left out of the batch.
     */
    private void insertChatMessages(PreparedStatement psChatMessage, OrionEvent ev)
            throws Exception
    {
        try
        {
            psChatMessage.setString(1, ev.getOrderID());
            psChatMessage.setString(2, ev.getCpty());
            psChatMessage.setString(3, getMakerName(ev.getUserID()));
            psChatMessage.setString(4, truncate(ev.getReason()));
            psChatMessage.setString(5, ev.getCpty());
            psChatMessage.setString(6, ev.getUserID());
            psChatMessage.setString(7, ev.getUserHost());
            psChatMessage.addBatch();

        }
        catch (Exception eq)
        {
            LOGGER.severe("Exception while adding statements to Batch " + eq.getMessage());
        }
    }

    /**
     * Returns the text after the last '@': "a@b@c" gives "c", an id with no '@' comes back whole,
     * and null stays null.
     */
    private String getMakerName(String longName)
    {
        if (longName == null)
        {
            return null;
        }
        else
        {
            int index = longName.lastIndexOf("@");
            if (index != -1)
            {
                return (longName.substring(index + 1));
            }
            else
            {
                return (longName);
            }
        }
    }

    /**
     * Writes the whole list to CHAT_AUDIT as one batch in one transaction on a "RptEventsTradeMsg"
     * connection. If no connection is returned nothing is written and no error is raised. Failures
     * are logged and rolled back but not rethrown, so onMessage still commits the JMS message.
     */
    public void insertChatMessages(ArrayList events)
            throws Exception
    {
        Connection conn = null;
        PreparedStatement psChatMessages = null;

        long start = System.currentTimeMillis();

        try
        {
            conn = DataSourceProvider.getInstance().getSafeConnection("RptEventsTradeMsg");
            if (conn != null)
            {
                // Auto-commit is turned off so the batch and the commit below form one unit that
                // rollback can undo.
                conn.setAutoCommit(false);

                // CREATED_ON is filled from the database clock, so only seven values are bound per
                // row.
                StringBuilder psInsertChatMessage = new StringBuilder("INSERT INTO CHAT_AUDIT (GTMSID,PROVIDER,CUSTOMER,");
                psInsertChatMessage.append("CHAT_MESSAGE,PROVIDER_USERNAME,CUSTOMER_USERNAME,");
                psInsertChatMessage.append("CREATED_ON,SOURCE) ");
                psInsertChatMessage.append("VALUES (?,?,?,?,?,?,SYSDATE,?)");
                psChatMessages = conn.prepareStatement(psInsertChatMessage.toString());

                for (int i = 0; i < events.size(); i++)
                {
                    insertChatMessages(psChatMessages, (OrionEvent) events.get(i));
                }

                psChatMessages.executeBatch();
                conn.commit();
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "insert chat failed.", e);
            try
            {
                if (conn != null)
                {
                    conn.rollback();
                }
            }
            catch (SQLException e1)
            {
                LOGGER.log(Level.SEVERE, "rollback failed.", e1);
                // The finally block below still runs after this return and releases the
                // connection.
                return;
            }
        }
        finally
        {
            // Auto-commit is restored before close so the connection goes back to the pool in its
            // default mode.
            if (conn != null)
            {
                try
                {
                    psChatMessages.close();
                    conn.setAutoCommit(true);
                    conn.close();
                }
                catch (SQLException e)
                {
                    LOGGER.log(Level.SEVERE, "", e);
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "", e);
                }
            }

            long end = System.currentTimeMillis();
            if (LOGGER.isLoggable(Level.INFO))
            {
                LOGGER.info(new StringBuilder("Done inserting chat array: ").append(" elapsed: ").append((end - start)).toString());
            }
        }
    }

    /**
     * Three stages run in order: an optional EVENTS batch, the TRADE_MESSAGES batch, then one
     * application-version upsert per RFQ_1014 event. Each stage takes its own pooled connection
     * and releases it in its finally block. An SQL failure in the EVENTS stage, or a non-batch
     * failure in the TRADE_MESSAGES stage, is rethrown and skips the later stages, so onMessage
     * rolls back the JMS session.
     */
    @Override
    public void insertEvent(ArrayList events)
            throws Exception
    {
        Connection conn = null;
        PreparedStatement psEvent = null;
        PreparedStatement psInsertRpt = null;
        PreparedStatement psSelectRpt = null;
        PreparedStatement psUpdateRpt = null;

        if (LOGGER.isLoggable(Level.INFO))
        {
            LOGGER.info("In insertEvent:" + events);
        }

        // SQLExceptions in this stage are rolled back and rethrown; the finally block closes the
        // connection before the exception leaves the method.
        if (insertIntoEvents)
        {
            try
            {
                conn = DataSourceProvider.getInstance().getSafeConnection("Events_DB");
                if (conn != null)
                {
                    conn.setAutoCommit(false);

                    // A random number is placed inside an SQL comment, so the statement text
                    // differs on every call while the column list stays the same. id comes from
                    // the seq_events sequence and the other values are bound by
                    // insertEvent(PreparedStatement, OrionEvent).
                    StringBuilder psInsertEvent = new StringBuilder("INSERT INTO EVENTS (id,event_id#,event_txt#,process,host,order_id,user_id,user_type,evt_time,/* ");
                    psInsertEvent.append(Math.random());
                    psInsertEvent.append(" */result,reason,counterparty,ccypair,amount,dealt_currency,allin_rate,value_date,success,field,side,user_host,arg1,arg2,source,streaming_id, qsize, mis) ");
                    psInsertEvent.append("VALUES (seq_events.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    psEvent = conn.prepareStatement(psInsertEvent.toString());

                    for (int i = 0; i < events.size(); i++)
                    {
                        insertEvent(psEvent, (OrionEvent) events.get(i));
                    }

                    // The whole batch is committed together; a failure before commit leaves no
                    // EVENTS rows from this list.
                    psEvent.executeBatch();
                    conn.commit();
                }
            }
            catch (SQLException e)
            {
                LOGGER.log(Level.SEVERE, "insert event failed.", e);
                try
                {
                    if (conn != null)
                    {
                        conn.rollback();
                    }
                }
                catch (SQLException e1)
                {
                    LOGGER.log(Level.SEVERE, "rollback failed.", e1);
                    throw e1;
                }
                throw e;
            }
            finally
            {
                // Each close step has its own try, so a failure in one still lets the next run.
                if (conn != null)
                {
                    try
                    {
                        psEvent.close();
                    }
                    catch (SQLException e)
                    {
                        LOGGER.log(Level.SEVERE, "", e);
                    }

                    try
                    {
                        conn.setAutoCommit(true);
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "", e);
                    }

                    try
                    {
                        conn.close();
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "", e);
                    }
                }
            }
        }
        // Timing starts here, so the elapsed value logged below covers only the TRADE_MESSAGES
        // stage.
        long start = System.currentTimeMillis();
        try
        {
            // conn is reassigned; the EVENTS connection was already closed in the finally above.
            conn = DataSourceProvider.getInstance().getSafeConnection("RptEventsTradeMsg");
            if (conn != null)
            {
                conn.setAutoCommit(false);

                // The first 26 placeholders match setPreparedStatementParameters positions 1 to
                // 26; the date columns are computed by the database from SYSDATE, with
                // message_date_time_stamp passed through new_time between the two named zones; the
                // remaining placeholders are positions 27 to 45, from cust_name to
                // PROVIDER_TRADE_CAPACITY.
                StringBuilder psInsertTradeMessage = new StringBuilder("INSERT INTO TRADE_MESSAGES (id,message_id,event_desc,process,host,trade_gtmsid,user_id,user_type,evt_time,/* ");
                psInsertTradeMessage.append(Math.random());
                psInsertTradeMessage.append(" */ user_verification_result,event_fail_reason,provider_name,ccy_pair,dealt_amt,dealt_ccy,all_in_rate,value_date,info_response, discrepancy_field,side,user_host,Spot_rate,forward_pts,source,streaming_id, qsize, mis, ");
                psInsertTradeMessage.append(" message_date_time_stamp,message_yyyymmdd,message_yyyymm,cust_name,event_date,event_date_yyyymmdd,event_date_yyyymm,test_trades_flag, base_ccy, terms_ccy, parent_provider,trade_gtmsid_dot_flag, field,sef,  deliverable, tenor,trade_capacity,two_way,differential_price,swap_type,quoteid, VENUE, NON_PRICE_FORMING_TRADE, CUSTOMER_TRADE_CAPACITY, PROVIDER_TRADE_CAPACITY)  ");
                psInsertTradeMessage.append("VALUES (seq_events.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,");
                psInsertTradeMessage.append("new_time(SYSDATE, 'EST', 'GMT'),to_char(SYSDATE,'YYYYMMDD'),to_char(SYSDATE,'YYYYMM'),?,SYSDATE,");
                psInsertTradeMessage.append("to_char(SYSDATE,'YYYYMMDD'), to_char(SYSDATE,'YYYYMM'),?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?)");

                psEvent = conn.prepareStatement(psInsertTradeMessage.toString());

                for (int i = 0; i < events.size(); i++)
                {
                    // Each event is logged at INFO before binding; a binding failure drops only
                    // that event, as insertTradeMessages swallows it.
                    LOGGER.info("inserting into trade_messages" + events.get(i));
                    insertTradeMessages(psEvent, (OrionEvent) events.get(i));
                }

                // executeBatch raises BatchUpdateException when rows in the batch fail, which the
                // catch below handles apart from other errors.
                psEvent.executeBatch();
                conn.commit();
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "insert event failed.", e);

            // Any failure other than a batch failure is rolled back and rethrown, skipping the
            // application-version stage.
            if (!(e instanceof BatchUpdateException))
            {
                try
                {
                    if (conn != null)
                    {
                        conn.rollback();
                    }
                }
                catch (SQLException e1)
                {
                    LOGGER.log(Level.SEVERE, "rollback failed.", e1);
                    throw e1;
                }
                throw e;
            }
            else
            {
                // On BatchUpdateException the whole batch is rolled back and the events are
                // written one at a time on another connection from the same pool while this one is
                // still open; the exception is not rethrown, so the application-version stage
                // still runs.
                LOGGER.log(Level.SEVERE, "Batch update failed inserting one by one .", e);
                conn.rollback();
                // Failures of single rows are logged inside; only a failure to get a connection or
                // prepare the statement is rethrown from here.
                insertTradeMessagesIndividually(events);
            }
        }
        finally
        {
            if (conn != null)
            {
                try
                {
                    psEvent.close();
                }
                catch (SQLException e)
                {
                    LOGGER.log(Level.SEVERE, "", e);
                }

                try
                {
                    conn.setAutoCommit(true);
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "", e);
                }

                try
                {
                    conn.close();
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "", e);
                }
            }

            long end = System.currentTimeMillis();
            if (LOGGER.isLoggable(Level.INFO))
            {
                LOGGER.info(new StringBuilder("Done inserting event array: ").append(" elapsed: ").append((end - start)).toString());
            }
        }

        // Only events whose id equals RFQ_1014 exactly, letter case included, reach this stage;
        // each gets its own "RptEvents" connection and its own commit, so one failed event does
        // not undo another.
        for (int k = 0; k < events.size(); k++)
        {
            OrionEvent event = (OrionEvent) events.get(k);
            if (IEventLoggingService.RFQ_1014.equals(event.getEventID()))
            {
                try
                {
                    conn = DataSourceProvider.getInstance().getSafeConnection("RptEvents");
                    conn.setAutoCommit(false);
                    psInsertRpt = conn.prepareStatement(insertRpt);
                    psSelectRpt = conn.prepareStatement(selectRpt);
                    psUpdateRpt = conn.prepareStatement(updateRpt);

                    // reportingInsert catches its own exceptions, so commit normally runs and
                    // keeps whatever statements it executed before a failure.
                    reportingInsert(psSelectRpt, psInsertRpt, psUpdateRpt, event);
                    conn.commit();
                }
                catch (SQLException e)
                {
                    // SQL errors here are logged and rolled back but not rethrown, so the loop
                    // goes on to the next event.
                    LOGGER.log(Level.SEVERE, "insert application info failed", e);
                    try
                    {
                        conn.rollback();
                    }
                    catch (SQLException e1)
                    {
                        LOGGER.log(Level.SEVERE, "rollback failed.", e1);
                    }
                    if (event != null)
                    {
                        LOGGER.severe("***** Failed AppInfo event *****   " + event.toString());
                    }
                }
                finally
                {
                    // The null checks cover a failure while preparing, which leaves the later
                    // statements unassigned.
                    if (conn != null)
                    {
                        try
                        {
                            if (psSelectRpt != null)
                            {
                                psSelectRpt.close();
                            }

                        }
                        catch (SQLException e)
                        {
                            LOGGER.log(Level.SEVERE, "", e);
                        }
                        try
                        {
                            if (psInsertRpt != null)
                            {
                                psInsertRpt.close();
                            }

                        }
                        catch (SQLException e)
                        {
                            LOGGER.log(Level.SEVERE, "", e);
                        }
                        try
                        {
                            if (psUpdateRpt != null)
                            {
                                psUpdateRpt.close();
                            }

                        }
                        catch (SQLException e)
                        {
                            LOGGER.log(Level.SEVERE, "", e);
                        }

                        try
                        {
                            conn.setAutoCommit(true);
                        }
                        catch (Exception e)
                        {
                            LOGGER.log(Level.SEVERE, "", e);
                        }

                        try
                        {
                            conn.close();
                        }
                        catch (Exception e)
                        {
                            LOGGER.log(Level.SEVERE, "", e);
                        }
                    }
                }
            }
        }
    }

    /****************************
     * To insert individual records in the trade_messages table upon batch insert failure
     */

    private void insertTradeMessagesIndividually(ArrayList events) throws Exception
    {
        // Uses the same column list and placeholder order as the batch insert in insertEvent, so
        // setPreparedStatementParameters binds it the same way; the random SQL comment again makes
        // the text differ on each call.
        StringBuilder psInsertTradeMessageInd = new StringBuilder("INSERT INTO TRADE_MESSAGES (id,message_id,event_desc,process,host,trade_gtmsid,user_id,user_type,evt_time,/* ");
        psInsertTradeMessageInd.append(Math.random());
        psInsertTradeMessageInd.append(" */ user_verification_result,event_fail_reason,provider_name,ccy_pair,dealt_amt,dealt_ccy,all_in_rate,value_date,info_response, discrepancy_field,side,user_host,Spot_rate,forward_pts,source,streaming_id, qsize, mis, ");
        psInsertTradeMessageInd.append(" message_date_time_stamp,message_yyyymmdd,message_yyyymm,cust_name,event_date,event_date_yyyymmdd,event_date_yyyymm,test_trades_flag, base_ccy, terms_ccy, parent_provider,trade_gtmsid_dot_flag, field, sef,  deliverable, tenor,trade_capacity,two_way,differential_price,swap_type, quoteid, VENUE, NON_PRICE_FORMING_TRADE, CUSTOMER_TRADE_CAPACITY, PROVIDER_TRADE_CAPACITY)  ");
        psInsertTradeMessageInd.append("VALUES (seq_events.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,");
        psInsertTradeMessageInd.append("new_time(SYSDATE, 'EST', 'GMT'),to_char(SYSDATE,'YYYYMMDD'),to_char(SYSDATE,'YYYYMM'),?,SYSDATE,");
        psInsertTradeMessageInd.append("to_char(SYSDATE,'YYYYMMDD'), to_char(SYSDATE,'YYYYMM'),?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?)");

        PreparedStatement psEventInd = null;
        Connection conn = null;

        try
        {
            conn = DataSourceProvider.getInstance().getSafeConnection("RptEventsTradeMsg");
            psEventInd = conn.prepareStatement(psInsertTradeMessageInd.toString());
            int k = 0;
            for (int i = 0; i < events.size(); i++)
            {
                try
                {
                    // clearParameters drops the values left by the previous event, including one
                    // that failed partway through binding.
                    psEventInd.clearParameters();
                    setPreparedStatementParameters(psEventInd, (OrionEvent) events.get(i));
                    // Each event is executed on its own, so one bad row costs only that row.
                    psEventInd.executeUpdate();
                    k++;
                }
                catch (SQLException e)
                {
                    // A row failure is logged with the event and the loop continues with the next
                    // one.
                    LOGGER.log(Level.SEVERE, "Failed to insert record for event " + ((OrionEvent) events.get(i)).toString(), e);
                }
            }
        }
        catch (SQLException e)
        {
            // Failures outside the loop, such as preparing the statement, are rethrown; they then
            // leave insertEvent from inside its catch block, and onMessage rolls back the JMS
            // session.
            LOGGER.log(Level.SEVERE, "Exception creating individual prepared statement ", e);
            throw e;
        }
        finally
        {
            if (conn != null)
            {
                try
                {
                    psEventInd.close();
                }
                catch (SQLException e)
                {
                    LOGGER.log(Level.SEVERE, "", e);
                }

                try
                {
                    // Auto-commit is set to true before the connection goes back to the pool, as
                    // in the other insert methods.
                    conn.setAutoCommit(true);
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "", e);
                }

                try
                {
                    conn.close();
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "", e);
                }
            }
        }


    }

    /**
     * @param ev OrionEvent
     */
    private void insertEvent(PreparedStatement psEvent, OrionEvent ev)
            throws SQLException
    {

        // Binds the 26 placeholders of the EVENTS insert in the same order as the first 26
        // TRADE_MESSAGES positions, without the derived columns. getEventID must not be null,
        // since equals is called on it. Exceptions propagate to insertEvent(ArrayList); the
        // finally block only logs the time.
        if (ev.getEventID().equals(IEventLoggingService.RFQ_1102))
        {
            counterEveryNTime.incrementAndGet();
            cumulativeCount.incrementAndGet();
        }
        long start = System.currentTimeMillis();
        try
        {
            psEvent.setString(1, ev.getEventID());
            psEvent.setString(2, ev.getEventTxt());
            psEvent.setString(3, ev.getProcess());
            psEvent.setString(4, ev.getHost());
            psEvent.setString(5, ev.getOrderID());
            psEvent.setString(6, ev.getUserID());
            psEvent.setString(7, ev.getUserType());
            psEvent.setString(8, ev.getEvtTime());
            psEvent.setString(9, ev.getResult());
            psEvent.setString(10, truncate(ev.getReason()));
            psEvent.setString(11, ev.getCpty());
            psEvent.setString(12, ev.getCcyPair());
            psEvent.setString(13, ev.getAmount());
            psEvent.setString(14, ev.getDltCCY());
            psEvent.setString(15, ev.getAllIn());
            psEvent.setString(16, ev.getValDate());
            psEvent.setString(17, ev.getSuccess());
            psEvent.setString(18, ev.getTenor());
            psEvent.setString(19, ev.getSide());
            psEvent.setString(20, ev.getUserHost());
            psEvent.setString(21, ev.getSpotRate());
            psEvent.setString(22, ev.getFwdPts());
            psEvent.setString(23, ev.getSource());
            psEvent.setString(24, ev.getStreamID());

            // 1101 events store no quote size and use the amount as max intended size
            if (ev.getEventID().equalsIgnoreCase(IEventLoggingService.RFQ_1101))
            {
                // Same RFQ_1101 rule as the trade-message binding: no quote size, and the amount
                // as max intended size.
                psEvent.setString(25, null);
                psEvent.setString(26, ev.getAmount());
            }
            else
            {
                psEvent.setString(25, ev.getProviderQuoteSize());
                psEvent.setString(26, ev.getMaxIntendedSize());
            }
            // addBatch is the last step, so an exception while binding keeps the event out of the
            // batch.
            psEvent.addBatch();
        }
        finally
        {
            long end = System.currentTimeMillis();
            if (LOGGER.isLoggable(Level.INFO))
            {
                LOGGER.info("Done inserting event id: " + ev.getEventID() + " mibevo id: " + ev.getOrderID() + " elapsed: " + (end - start));
            }
        }
    }

    /**
     * Inserts or updates the application versions of a user in the reporting DB.
     */
    public void reportingInsert(PreparedStatement psSelectRpt, PreparedStatement psInsertRpt,
                                PreparedStatement psUpdateRpt, OrionEvent ev)
    {
        // Acts only on a QOMSOrionEvent whose user id, application type, name and version are all
        // non-empty by Assert.isNotEmpty. appVersion is split at its first ':', so "Trader:2.1"
        // gives name "Trader" and version "2.1", and each such pair is upserted: the select
        // decides between insert and update. Exceptions are logged, not thrown, so the caller
        // commits any row already written.
        ResultSet rs = null;
        long start = System.currentTimeMillis();
        try
        {
            if (ev instanceof QOMSOrionEvent)
            {
                QOMSOrionEvent orionEvent = (QOMSOrionEvent) ev;
                String username = orionEvent.getUserID();
                String appType = orionEvent.getAppType();
                String appName = orionEvent.getAppName();
                String appVersion = orionEvent.getAppVersion();
                String javaVersion = orionEvent.getJavaVersion();
                String os = orionEvent.getOs();

                if (Assert.isNotEmpty(username) && Assert.isNotEmpty(appType) && Assert.isNotEmpty(appName) &&
                        Assert.isNotEmpty(appVersion))
                {

                    if (LOGGER.isLoggable(Level.INFO))
                    {
                        LOGGER.info("username = " + username + " appName = " + appName + " appVersion = "
                                + appVersion + " appType = " + appType + " javaVersion = " + javaVersion
                                + " os = " + os);
                    }

                    // appVersion has the form name:version
                    int index = appVersion.indexOf(":");
                    // name and version stay null when appVersion has no ':', which skips the
                    // upsert for it.
                    String name = null;
                    String version = null;
                    if (index != -1)
                    {
                        name = (appVersion.substring(0, index));
                        version = (appVersion.substring(index + 1));
                    }
                    if (Assert.isNotEmpty(name) && Assert.isNotEmpty(version))
                    {
                        psSelectRpt.setString(1, username);
                        psSelectRpt.setString(2, name);
                        psSelectRpt.setString(3, version);
                        psSelectRpt.setString(4, appType);
                        rs = psSelectRpt.executeQuery();

                        // No row for this user, name, version and type means an insert; otherwise
                        // only java_version, os and last_login are refreshed.
                        if (rs.next() == false)
                        {
                            psInsertRpt.setString(1, username);
                            psInsertRpt.setString(2, name);
                            psInsertRpt.setString(3, version);
                            psInsertRpt.setString(4, appType);
                            psInsertRpt.setString(5, javaVersion);
                            psInsertRpt.setString(6, os);
                            psInsertRpt.executeUpdate();
                            LOGGER.info("Done inserting AppVersion into Reporitng DB: " + ev.getUserID());
                        }
                        else
                        {
                            psUpdateRpt.setString(1, javaVersion);
                            psUpdateRpt.setString(2, os);
                            psUpdateRpt.setString(3, username);
                            psUpdateRpt.setString(4, name);
                            psUpdateRpt.setString(5, version);
                            psUpdateRpt.setString(6, appType);
                            psUpdateRpt.executeUpdate();
                            LOGGER.info("Done updating AppVersion into Reporitng DB: " + ev.getUserID());
                        }
                    }
                    // appName is read as a comma-separated list of name:version entries, so
                    // "A:1,B:2" gives two upserts, for A version 1 and B version 2, with the same
                    // select-then-insert-or-update steps.
                    String[] fields = appName.trim().split(",");
                    for (int a = 0; a < fields.length; a++)
                    {
                        index = fields[a].indexOf(":");
                        if (index != -1)
                        {
                            name = (fields[a].substring(0, index));
                            version = (fields[a].substring(index + 1));
                        }
                        if (Assert.isNotEmpty(name) && Assert.isNotEmpty(version))
                        {
                            psSelectRpt.setString(1, username);
                            psSelectRpt.setString(2, name);
                            psSelectRpt.setString(3, version);
                            psSelectRpt.setString(4, appType);

                            rs = psSelectRpt.executeQuery();

                            if (rs.next() == false)
                            {
                                psInsertRpt.setString(1, username);
                                psInsertRpt.setString(2, name);
                                psInsertRpt.setString(3, version);
                                psInsertRpt.setString(4, appType);
                                psInsertRpt.setString(5, javaVersion);
                                psInsertRpt.setString(6, os);
                                psInsertRpt.executeUpdate();
                                LOGGER.info("Done inserting into Reporitng DB: " + ev.getUserID());
                            }
                            else
                            {
                                psUpdateRpt.setString(1, javaVersion);
                                psUpdateRpt.setString(2, os);
                                psUpdateRpt.setString(3, username);
                                psUpdateRpt.setString(4, name);
                                psUpdateRpt.setString(5, version);
                                psUpdateRpt.setString(6, appType);
                                psUpdateRpt.executeUpdate();
                                LOGGER.info("Done updating AppVersion into Reporitng DB: " + ev.getUserID());
                            }
                        }
                    }
                }
            }

        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception in reporting insert", e);
        }
        finally
        {
            // A close error is logged so the timing line below still runs.
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (SQLException e)
            {
                LOGGER.log(Level.SEVERE, "", e);
            }

            long end = System.currentTimeMillis();
            if (LOGGER.isLoggable(Level.INFO))
            {
                LOGGER.info("Done inserting appinfo : " + ev.getEventID() + " username: " + ev.getUserID() + " elapsed: " + (end - start));
            }

        }
    }

    /**
     * Supplies the receive handler for an OpenSpaces polling container;
     * MultiTakeReceiveOperationHandler takes up to 1000 entries in one receive operation.
     */
    @ReceiveHandler
    ReceiveOperationHandler receiveHandler()
    {
        MultiTakeReceiveOperationHandler receiveHandler = new MultiTakeReceiveOperationHandler();
        receiveHandler.setMaxEntries(1000);
        return receiveHandler;
    }

    /**
     * Called by the JMS provider for connection-level errors. Only a dropped connection tears the
     * listener down; it is rebuilt later, when fault detection reports the broker up and
     * serviceSuccess finds queueConnected false.
     */
    public void onException(JMSException exception)
    {
        LOGGER.log(Level.SEVERE, "JMSException in onMessage(): " + exception.toString(),
                exception + " error=" + exception.getErrorCode());
        if (ErrorCodes.testException(exception, ErrorCodes.ERR_CONNECTION_DROPPED))
        {
            // The connection was dropped from the broker.  Close down the JMS connection, session and receiver queue
            // to ensure that the objects are released.
            LOGGER.log(Level.SEVERE, "JMS connection was dropped.  Resetting queue listener");
            resetQueueListener();
        }
    }

    /**
     * The payload is either a single OrionEvent, wrapped into a one-element list, or an ArrayList
     * of events. The first event alone decides the route: an RFQ_1021 id sends the whole list to
     * insertChatMessages, any other id to insertEvent. The session is transacted, so commit
     * acknowledges the message and rollback returns it to the broker for redelivery.
     */
    @Override
    public void onMessage(Message message)
    {
        try
        {
            ObjectMessage om = (ObjectMessage) message;
            ArrayList eventOrion = null;
            if (om.getObject() instanceof OrionEvent)
            {
                eventOrion = new ArrayList();
                eventOrion.add((OrionEvent) om.getObject());
            }
            else
            {
                eventOrion = (ArrayList) om.getObject();
            }
            LOGGER.info("Size of the Insert Event Batch " + eventOrion.size());
            // An empty list makes get(0) throw, and a message that is not an ObjectMessage fails
            // the cast above; both end in the Throwable handler and a rollback.
            OrionEvent oEvent = (OrionEvent) eventOrion.get(0);
            if (oEvent != null && oEvent.getEventID() != null
                    && oEvent.getEventID().trim().length() > 0 && IEventLoggingService.RFQ_1021.equalsIgnoreCase(oEvent.getEventID()))
            {
                insertChatMessages(eventOrion);
            }
            else
            {
                insertEvent(eventOrion);
            }
            // Committed only after the database calls return, so an exception from them reaches a
            // handler below and rolls the message back instead.
            receiveSession.commit();
        }
        catch (JMSException e)
        {
            LOGGER.log(Level.SEVERE, "JMSException in onMessage(): " + e.toString(), e);
            try
            {
                receiveSession.rollback();
            }
            catch (Exception e1)
            {
                LOGGER.log(Level.SEVERE, "JMSException in rollback in onMessage(): " + e1.toString(), e1);
            }
        }
        catch (Throwable e)
        {
            LOGGER.log(Level.SEVERE, "Exception in onMessage():" + e.getMessage(), e);
            try
            {
                receiveSession.rollback();
            }
            catch (Exception e1)
            {
                LOGGER.log(Level.SEVERE, "Exception in rollback in onMessage(): " + e1.toString(), e1);
            }
        }
    }

    /**
     * Creates or fetches the data source registered as "RptEvents", then requests one connection
     * to prove the database is reachable. Any exception returns false, which initRPTOrionDB stores
     * in isRptConnected. Synchronized on this, like the queue reset and restart methods.
     */
    public synchronized boolean initRptDB(String url, String user, String pass)
    {
        try
        {
            if (LOGGER.isLoggable(Level.INFO))
            {
                LOGGER.info("[" + user + "] Max DB Connections set to: " + dbMaxConnections);
            }

            DataSourceProvider dsProvider = DataSourceProvider.getInstance();

            dsProvider.getDataSource(url, user, pass, dbMaxConnections, "RptEvents");
            dsProvider.getSafeConnection("RptEvents");

            return true;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "initialize Rpt DB", e);
            return false;
        }
    }

    /**
     * Same as initRptDB but for the "RptEventsTradeMsg" pool; the result becomes
     * isRptConnectedTradeMsg.
     */
    public synchronized boolean initRptDBTradeMessage(String url, String user, String pass)
    {
        try
        {
            LOGGER.info("[" + user + "] Max DB Connections set to: " + dbMaxConnections);

            DataSourceProvider dsProvider = DataSourceProvider.getInstance();
            dsProvider.getDataSource(url, user, pass, dbMaxConnections, "RptEventsTradeMsg");
            dsProvider.getSafeConnection("RptEventsTradeMsg");
            LOGGER.log(Level.INFO, "Connection succeded for Trade Message Database " + user);

            return true;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "initialize Rpt DB", e);
            return false;
        }
    }

    /**
     * Builds the listener chain: a factory with a client id from UniqueID.get(), a connection, a
     * transacted session, a queue receiver with this object as listener, then starts delivery.
     * Returns false on JMSException; objects created before the failure stay in their fields until
     * resetQueueListener clears them.
     */
    public boolean initQueueListener(String brokerName, String queueName)
    {
        LOGGER.info("****** Initializing Queue Listener");
        LOGGER.info("******   Sonic Broker: " + brokerName);
        LOGGER.info("******   Queue: " + queueName);
        String uniqueID = "DBLOGGER_" + UniqueID.get();
        LOGGER.info("******   Queue UniqueID: " + uniqueID);
        try
        {
            queueConnectionFactory = new progress.message.jclient.QueueConnectionFactory(brokerName, uniqueID);
            ((progress.message.jclient.QueueConnectionFactory) queueConnectionFactory).setLoadBalancing(true);

            // Set sequential mode.
            ((progress.message.jclient.QueueConnectionFactory) queueConnectionFactory).setSequential(true);

            // Set fault tolerant mode via reflection
            Class<?> clazz = queueConnectionFactory.getClass();
            // setFaultTolerant is looked up by name with one Boolean parameter; if the factory
            // class has no such public method the error is logged and setup continues without it,
            // and a failed invoke is logged the same way.
            Class<?>[] argTypes = new Class[]{Boolean.class};
            Object[] argv = new Object[]{Boolean.TRUE};
            String methodName = "setFaultTolerant";
            Method method;
            try
            {
                method = clazz.getMethod(methodName, argTypes);
                try
                {
                    method.invoke(queueConnectionFactory, argv);
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "", e);
                }
            }
            catch (NoSuchMethodException e)
            {
                LOGGER.log(Level.SEVERE, "", e);
            }


            queueConnection = queueConnectionFactory.createQueueConnection(jmsUserName, jmsPassword);
            LOGGER.info("****** Created Queue Connection clientId=" + queueConnection.getClientID());
            // For a transacted session JMS ignores the acknowledge-mode argument; messages are
            // acknowledged by the commit in onMessage.
            receiveSession = queueConnection.createQueueSession(true, javax.jms.Session.SESSION_TRANSACTED);
            LOGGER.info("****** Created queue receive session");
            receiveQueue = receiveSession.createQueue(queueName);
            LOGGER.info("****** Created queue: " + queueName);
            queueReceiver = receiveSession.createReceiver(receiveQueue);
            LOGGER.info("****** Created queue receiver");
            // The message and exception listeners are attached before start, so no message is
            // delivered before the handler is in place.
            queueReceiver.setMessageListener(this);
            queueConnection.setExceptionListener(this);
            queueConnection.start();
            LOGGER.info("****** Connected to: " + receiveQueue);
            return true;
        }
        catch (JMSException e)
        {
            LOGGER.log(Level.SEVERE, " Exception occurred: " + e.toString(), e);
            return false;
        }
    }

    /**
     * Closes receiver, session and connection in that order, each in its own try; every field is
     * nulled in finally even when close fails, and close errors are logged at INFO. It only tears
     * down: queueConnected becomes false and nothing is reopened here.
     */
    private synchronized void resetQueueListener()
    {
        LOGGER.info("resetting Queue Connection");
        queueConnectionFactory = null;
        try
        {
            if (queueReceiver != null)
            {
                queueReceiver.close();
            }
        }
        catch (JMSException e)
        {
            LOGGER.log(Level.INFO, "", e);
        }
        finally
        {
            queueReceiver = null;
        }

        receiveQueue = null;
        try
        {
            if (receiveSession != null)
            {
                receiveSession.close();
            }
        }
        catch (JMSException e)
        {
            LOGGER.log(Level.INFO, "", e);
        }
        finally
        {
            receiveSession = null;
        }

        try
        {
            if (queueConnection != null)
            {
                queueConnection.close();
            }
        }
        catch (JMSException e)
        {
            LOGGER.log(Level.INFO, "", e);
        }
        finally
        {
            queueConnection = null;
        }

        queueConnected = false;
        LOGGER.info("Complete: reset Queue Connection");

    }

    /**
     * Tears down on every call, so a call while connected replaces the live listener;
     * queueConnected is set only when the new listener is fully built. Synchronized, so a reset
     * from onException waits until this finishes.
     */
    public synchronized void restartQueueListener()
    {
        resetQueueListener();

        LOGGER.info("DBLoggerService: re-initializing Queue");
        if (initQueueListener(jmsBrokerName, jmsQueueName))
        {
            queueConnected = true;
        }
    }

    /**
     * Each pool is tried only while its flag is false, and both use rptDBUrl with different
     * credentials.
     */
    private void initRPTOrionDB()
    {
        if (!isRptConnected)
        {
            isRptConnected = initRptDB(rptDBUrl, rptDBUser, rptDBPass);
        }
        if (!isRptConnectedTradeMsg)
        {
            isRptConnectedTradeMsg = initRptDBTradeMessage(rptDBUrl, rptDBUserForTradeMessage, rptDBPassForTradeMessage);
        }
    }

    /**
     * Reacts only to "loggingSonic" while the queue is down, and restarts it only when both
     * database flags are true; otherwise it logs and waits for a later callback.
     */
    public void serviceSuccess(Object service, Object serviceID)
    {
        if ("loggingSonic".equals(serviceID) && !queueConnected)
        {
            if (!isRptConnectedTradeMsg)
            {
                LOGGER.info("Sonic is ready, but db is not ready. waiting for db to be connected.");
            }
            else if (!isRptConnected)
            {
                LOGGER.info("Sonic is ready, but rpt db is not ready. waiting for rptdb to be connected.");
            }
            else
            {
                restartQueueListener();
            }
        }
    }

    /**
     * A broker failure tears the listener down only if it is up. A failure of "loggingDB" or
     * "reportingDB" also tears it down, so no messages are taken while that pool is marked down,
     * and clears that pool's flag; each branch acts only while its flag is still true.
     */
    public void serviceFailure(Object service, Object serviceID)
    {
        if ("loggingSonic".equals(serviceID))
        {
            if (queueConnected)
            {
                resetQueueListener();
            }
        }
        else if ("loggingDB".equals(serviceID))
        {
            if (isRptConnectedTradeMsg)
            {
                // if lossing db trade msg connection, it need to reset Sonic.
                resetQueueListener();
                isRptConnectedTradeMsg = false;
            }
        }
        else if ("reportingDB".equals(serviceID))
        {
            if (isRptConnected)
            {
                // if lossing reporting connection, it need to reset Sonic.
                resetQueueListener();
                isRptConnected = false;
            }
        }
    }

    /**
     * Creates and registers a handler only when none exists, watching the broker under
     * "loggingSonic" as initialize does; otherwise it only logs.
     */
    private void startFaultDetection() throws Exception
    {
        if (fdh == null)
        {
            LOGGER.info("startFaultDetection() found fdh==null");
            fdh = new DefaultFaultDetectionHandler();
            fdh.register(this);
            fdh.monitor(new FastJMSMonitor("", "", jmsBrokerName, 5000), "loggingSonic");
        }
        else
        {
            LOGGER.info("startFaultDetection() found fdh is not null!");
        }
    }

    /**
     * Unregisters this listener first, then drops the broker monitor; a drop failure is logged at
     * INFO and not rethrown.
     */
    private void stopFaultDetection()
    {
        if (fdh != null)
        {
            LOGGER.info("stopFaultDetection(): " + serviceID);
            fdh.unregister(this);
            try
            {
                fdh.drop("loggingSonic");
            }
            catch (Exception e)
            {
                LOGGER.log(Level.INFO, "Error in dropping fault detection for service: " + serviceID, e);
            }
        }
        else
        {
            LOGGER.info("stopFaultDetection() found fdh is  null!");
        }
    }

    /**
     * Fault detection is stopped before the listener is torn down, since a serviceSuccess call
     * after the reset would find queueConnected false and rebuild the listener. The three pool
     * keys used by this class are then removed from DataSourceProvider.
     */
    @PreDestroy
    public void destroy()
    {
        timer.cancel();

        stopFaultDetection();
        resetQueueListener();

        // remove database connection pools
        DataSourceProvider dsProvider = DataSourceProvider.getInstance();
        dsProvider.removeDataSource("Events_DB");
        dsProvider.removeDataSource("RptEvents");
        dsProvider.removeDataSource("RptEventsTradeMsg");
    }


    /**
     * Wraps the DBJMXUtils singleton with its MBean interface and registers it under a fixed
     * ObjectName on the agent's server. Registering the same name twice makes the server throw,
     * which is logged here and not rethrown.
     */
    private void registerDBJMXUtils()
    {
        DBJMXUtils dbJMXUtils = DBJMXUtils.getInstance();
        ObjectName dbJMXUtilsName = null;

        try
        {
            Object mbean = new AnnotationWrapperMBean(dbJMXUtils, DBJMXUtilsMBean.class);
            dbJMXUtilsName = new ObjectName("DBJMXUtils:name=DBJMXUtils");
            AGENT.getmBeanServer().registerMBean(mbean, dbJMXUtilsName);
            LOGGER.info("Created " + dbJMXUtilsName);

        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "", ex);
        }
    }

    /**
     * Registers this service under a fixed name through the JmsListenerJMXDelegateMBean interface,
     * so ReconnectQueue becomes a JMX operation; errors are only logged.
     */
    private void registerListenerJmsJMXManager()
    {
        ObjectName jmsJmxNamedObject = null;
        try
        {
            Object mbean = new AnnotationWrapperMBean(this, JmsListenerJMXDelegateMBean.class);
            jmsJmxNamedObject = new ObjectName("Sonic JMS Connection JMX:name=JmsListenerJMXDelegate");
            AGENT.getmBeanServer().registerMBean(mbean, jmsJmxNamedObject);
            LOGGER.info("Created " + jmsJmxNamedObject);

        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "", ex);
        }
    }

    /**
     * Rebuilds the listener on demand and reports the result from queueConnected: "Connected" only
     * when the new listener was fully built.
     */
    public String ReconnectQueue()
    {
        LOGGER.info("Reconnecting Sonic/JMS Queue");

        restartQueueListener();

        LOGGER.info("Completed reconnect Sonic/JMS Queue");

        return (queueConnected ? "Connected" : "Not Connected");
    }
}
