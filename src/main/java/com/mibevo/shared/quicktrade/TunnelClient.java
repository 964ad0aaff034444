/*
 * Runs the client end of an HTTP tunnel. A CONNECT request opens a session, then two daemon
 * threads carry serialized objects between local queues and the server. Callers put outbound
 * objects on toServerQueue with enqueue or offer; ToServerStreamer takes each one and posts it as
 * its own SEND request. FromServerStreamer holds one LISTEN response open and feeds the objects it
 * decodes into fromServerQueue, which callers drain with dequeue. Both threads share shouldStream,
 * sessionID and the password; close stops them and sends DISCONNECT, and optional auto-reconnect
 * replaces the listening thread after read failures.
 */
package com.mibevo.shared.quicktrade;

import com.mibevo.authentication.AuthenticationException;
import com.mibevo.client.qf.client.ServerConnectionListener;
import com.mibevo.rpc.LocalQueue;
import com.mibevo.rpc.MultiplexedData;
import com.mibevo.rpc.MultiplexedData2;
import com.mibevo.rpc.Queue;
import com.mibevo.rpc.Request;
import com.mibevo.rpc.Request2;
import com.mibevo.rpc.ReturnValue;
import com.mibevo.rpc.Utility;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.session.ping.PingInfoDetailed;
import com.mibevo.util.log.service.FXTraceMgr;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

import javax.net.ssl.HttpsURLConnection;

/**
 * The client side of a tunnel connection.  This client allows any serializable object to be sent 
 * over the tunnel.
 */
public class TunnelClient implements Queue, TunnelConstants
 {
    private static final Logger LOGGER = Logger.getLogger( TunnelClient.class.getName() );
   private static final String VERSION = "$Id$"; 
	/**
	 * Shared by all instances: each client and each of its streamer threads takes the next value
	 * for its log id, so the three ids of one client differ.
	 */
	static int streamerInstanceId = 0;

    static
    {   
    	// Logged once, when the class is first initialized.
    	LOGGER.info(VERSION);
    };
    
	/**
	 * Backoff in milliseconds: a retry waits count × SLEEP_INTERVAL capped at MAX_SLEEP, so with
	 * both at 1000 a count of 0 waits 0 ms and any count of 1 or more waits 1000 ms.
	 */
	static long SLEEP_INTERVAL = 1000;
	static long MAX_SLEEP = 1000;
	/**
	 * Send-side failure limit compared with failureCount after each failed send; at 0 the first
	 * failure already takes the give-up branch, because 1 < 0 is false.
	 */
	static int MAX_SEND_FAILURE = 0;
    
	/**
	 * Read once at class initialization, default 15, and used by both _doAutoReconnect and the
	 * listener's IOException path; a non-numeric value makes parseInt throw, so the class fails to
	 * initialize.
	 */
	static int MAX_CONSECUTIVE_AUTORECONNECT_ATTEMPTS = Integer.parseInt(System.getProperty("MAX_CONSECUTIVE_AUTORECONNECT_ATTEMPTS", "15"));

	/**
	 * Null until isQTPingLoggingFlagSet first reads the system property, then fixed for the life
	 * of the JVM.
	 */
	static Boolean TUNNEL_CLIENT_QT_PING_LOGGING = null;
    
    /** Unique TargetKey to identify this request */
    protected String m_sTargetKey;

	/**
	 * Created once in startStreaming; auto-reconnect replaces only the listener, so this sender
	 * thread is kept across reconnects.
	 */
	private ToServerStreamer toServerStreamer;

	/**
	 * Holds objects decoded by the listener plus the error replies built by handleUnsentRequest;
	 * callers read it through the dequeue methods.
	 */
	private LocalQueue fromServerQueue = new LocalQueue();

	/**
	 * Filled by enqueue and offer, drained one object at a time by ToServerStreamer.
	 */
	private LocalQueue toServerQueue = new LocalQueue();
	
	/**
	 * Static, so the last lookup by any instance wins; getClientData only logs it.
	 */
	private static String finalLookUpURL = null;
	
	private String urlString;
	
	/**
	 * Gate for both threads: set true only by a successful CONNECT or reset-password reply, and
	 * cleared by stopStreaming, closeSession and every createSession failure. The sender loops
	 * while it is true, and the listener exits at once if it is false.
	 */
	private boolean shouldStream = false;

	private FromServerStreamer fromServerStreamer;
    
	/**
	 * Tunnel id from the server, sent as TID on every later request; closeSession clears it.
	 */
	private String sessionID;

	private String username;

	private String password;

	private String newPassword;

	private String source;

	private String version;
    
	private ServerConnectionListener serverConnectionListener;
    
    private Properties clientProperties = null;
    
    /**
     * When set, it goes out as TID on CONNECT so the server gets the previous session id.
     */
    private String sessionIdForConnect;
       
    /**
     * Log label of the form (url[n]), with n taken from the shared counter.
     */
    String logId;
    
    /**
     * Off until enableAutoReconnect() is called; without it, read and send failures end in a
     * disconnect notice.
     */
    private boolean enableAutoReconnect = false;
    /**
     * Consecutive reconnect attempts: raised by _doAutoReconnect and reset to 0 when a LISTEN
     * succeeds.
     */
    private int autoReconnectConsecutiveAttemptCount = 0;
    /**
     * True from the start of a reconnect until the new listener connects, is rejected or gives up;
     * doAutoReconnect refuses to start another one meanwhile.
     */
    private boolean autoReconnectInProgress = false;
    
	/**
	 * Construct client socket connected to a tunnel address.
	 * @param urlString The url of the tunnelAddress (including host and path).
	 * @param username Username of user logging into the server.
	 * @param password Password for specified user logging into the server.
	 * @param source Two-part name separated by a '/'. First side is the short name of the product (GUI, FIX) and second is the label/username or alt. description.
	 * @param version Version of the client product (GUI, FIX only)
	 * @param listener Callback which will notify clients of server disconnections.
	 * @param sessionIdForConnect Previous session id sent to the server when connecting.
	 */
	public TunnelClient(String urlString, String username, String password,
			String source, String version, ServerConnectionListener listener, String sessionIdForConnect)
			throws IOException, LoginException 
	{
		// Built only to validate the url: a malformed one throws MalformedURLException, an
		// IOException, before any field is set.
		new URL(urlString);
		this.urlString = urlString;
		this.username = username;
		this.password = password;
		this.source = source;
		this.version = version;
		this.serverConnectionListener = listener;
		this.sessionIdForConnect = sessionIdForConnect;
		// Takes the next shared number; the two streamer threads created in startStreaming take
		// the following two.
		logId = "(" + urlString + "[" + streamerInstanceId++ + "])";
		// Order matters: createSession must set sessionID and shouldStream before the threads
		// start, or the listener exits at once and the sender's loop never runs.
		createSession();
		startStreaming();
	}

	/**
	 * Construct client socket connected to a tunnel address.
	 * @param urlString The url of the tunnelAddress (including host and path).
	 * @param username Username of user logging into the server.
	 * @param password Password for specified user logging into the server.
	 * @param source Two-part name separated by a '/'. First side is the short name of the product (GUI, FIX) and second is the label/username or alt. description.
	 * @param version Version of the client product (GUI, FIX only)
	 * @param listener Callback which will notify clients of server disconnections.
	 */
	public TunnelClient(String urlString, String username, String password,
			String source, String version,ServerConnectionListener listener) throws IOException, LoginException
	{
		this(urlString, username, password, source, version, listener, null);
	}
	
	/**
	 * Construct client socket connected to a tunnel address.
	 * @param urlString The url of the tunnelAddress (including host and path).
	 * @param username Username of user logging into the server.
	 * @param password Password for specified user logging into the server.
	 * @param source Two-part name separated by a '/'. First side is the short name of the product (GUI, FIX) and second is the label/username or alt. description.
	 * @param version Version of the client product (GUI, FIX only)
	 */
	public TunnelClient(String urlString, String username, String password,
			String source, String version) throws IOException, LoginException
	{
		// The cast picks the constructor that takes a listener; a bare null would match both it
		// and the six-String reset-password constructor.
		this(urlString, username, password, source, version, (ServerConnectionListener) null);
	}

	/**
	 * Construct client socket connected to a tunnel address.  Plugs in some defaults so only username, password and url are required parameters.
	 * @param urlString The url of the tunnelAddress (including host and path).
	 * @param username Username of user logging into the server.
	 * @param password Password for specified user logging into the server.
	 */
	public TunnelClient(String urlString, String username, String password)  throws IOException, LoginException
	{
		// Passes nulls, so CONNECT sends client_source and client_version as the text null, which
		// String.valueOf produces for a null reference.
		this(urlString, username, password, null, null, null, null);
	}

	/**
	 * Construct client socket connected to a tunnel address. This for reset
	 * password and doesn't actually log into the server it only provides the
	 * sessionID.
	 * 
	 * @param urlString
	 *            The url of the tunnelAddress (including host and path).
	 * @param username
	 *            Username of user logging into the server.
	 * @param newPassword
	 *            New password for the specified user.
	 * @param password
	 *            Password for specified user logging into the server.
	 * @param source
	 *            Two-part name separated by a '/'. First side is the short name
	 *            of the product (GUI, FIX) and second is the label/username or
	 *            alt. description.
	 * @param version
	 *            Version of the client product (GUI, FIX only)
	 */
	public TunnelClient(String urlString, String username, String newPassword,
			String password, String source, String version) throws IOException 
	{
		// Same url check as the main constructor; no threads are started and logId stays null, so
		// the object only carries the returned sessionID.
		new URL(urlString);
		this.urlString = urlString;
		this.username = username;
		this.password = password;
		this.newPassword = newPassword;
		this.source = source;
		this.version = version;
		createResetPasswdSession();
	}
    
    
    /**
     * Sets the TargetKey for this request.
     */
    public void setTargetKey(String sTargetKey)
    {
    	// Only the listener that exists now is updated; a FromServerStreamer created later by
    	// auto-reconnect starts with its own new TunnelUtils.
    	m_sTargetKey = sTargetKey;
    	if ((fromServerStreamer != null) && (fromServerStreamer.tunnelUtils != null))
    	{
    		fromServerStreamer.tunnelUtils.setTargetKey(sTargetKey);
    	}
    }
    
    /**
     * Returns the TargetKey for this request.
     */
    public String getTargetKey()
    {
    	return m_sTargetKey;
    }
    
    /**
     * Returns the TargetKey in string format for logging.
     */
    protected String getTargetKeyStr()
    {
    	// Empty when no key is set, so trace lines gain nothing; a key abc yields <(abc)>.
    	if (m_sTargetKey == null) return "";
    	
    	return "<(" + m_sTargetKey + ")>";
    }

	/**
	 * Get the session ID for this connection.
	 * 
	 * @return sessionID
	 */
	public String getSessionId() {
		return sessionID;
	}
    
    /**
     * Sends one CONNECT request that carries credentials and client details as headers, then reads
     * a single serialized TunnelConnectionStatus from the body. Success stores sessionID and the
     * server's properties and sets shouldStream; every failure clears shouldStream, notifies the
     * listener and rethrows.
     */
    private void createSession() throws IOException, LoginException
	{
		InputStream inputStream = null;
		try {
			URL url = new URL(this.urlString);
			URLConnection urlConnection = url.openConnection();
			// Nothing is written to the body; all request data travels in headers.
			urlConnection.setDoOutput(false);
			urlConnection.setRequestProperty("OP", String
					.valueOf(CONNECT));
			if (this.username != null)
				urlConnection.setRequestProperty("UN", String
						.valueOf(this.username));
			if (this.password != null)
				urlConnection.setRequestProperty("PW", this.password);
			// String.valueOf sends the text null for a missing source or version rather than
			// leaving the header out.
			urlConnection.setRequestProperty("client_source", String.valueOf(this.source));
			urlConnection.setRequestProperty("client_version", String.valueOf(this.version));
			
			// Application and OS details come from JVM system properties; an unset property is
			// sent as null.
			String appType = System.getProperty("appType");
			String appName = System.getProperty("appName");
			String appVersion = System.getProperty("appVersion");
			String osVersion = System.getProperty("osVersion");
			urlConnection.setRequestProperty("app_type", String.valueOf(appType));
			urlConnection.setRequestProperty("app_name", String.valueOf(appName));
			urlConnection.setRequestProperty("app_version",String.valueOf(appVersion));
			urlConnection.setRequestProperty("os_version",String.valueOf(osVersion));
			
			if (sessionIdForConnect != null)
			{	
			   LOGGER.severe("TunnelClient.createSession(): " + logId + " Sending previous sessionId in TID: " + sessionIdForConnect);
			   urlConnection.setRequestProperty("TID",sessionIdForConnect);
			}			      
			// The cast assumes an http or https url; any other scheme fails here with
			// ClassCastException, which the last catch turns into LoginException.
			TunnelUtils.checkHTTPReponse((HttpURLConnection) urlConnection);

			inputStream = urlConnection.getInputStream();
			
			// The server reports a failed connection in the payload, so throw if no session was returned
			TunnelConnectionStatus status = getConnectionStatus(inputStream);
			// Null means the body held some other object or an unknown class.
			if (status == null) 
			{
				throw new LoginException("Tunnel connection failed.");
			}
			
			if(!status.getConnected())
			{
				// A missing or blank code gives a plain LoginException with the server's message;
				// otherwise the code must parse as an int, so a code "401" becomes
				// AuthenticationException(401, msg), while a non-numeric code throws
				// NumberFormatException, which ends as LoginException("Unexpected Error").
				if ( status.getCode() == null || "".equals(status.getCode().trim()) )
				{
				  throw new LoginException(status.getMsg());
				}
				else
				{
				  throw new AuthenticationException(Integer.parseInt(status.getCode()), status.getMsg());
				}
			}
			else
			{
				clientProperties = status.getProperties();
				sessionID = status.getId();
				shouldStream = true;
			}
		} catch (LoginException e) {
			// Each failure path clears shouldStream and notifies the listener before the exception
			// leaves the constructor, so startStreaming is never reached.
			shouldStream = false;
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
			notifyOnSocketDisconnect();
			throw e;
		} catch (IOException e) {
			shouldStream = false;
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
			notifyOnSocketDisconnect();
         throw e;
		} catch (Exception e) {
			shouldStream = false;
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
			notifyOnSocketDisconnect();
			// Covers everything else, such as the ClassCastException or NumberFormatException
			// above, wrapped with the cause kept.
			throw new LoginException("Unexpected Error", e);
		}
		finally {
			// The body is closed on every path; a failed close is only logged, so the original
			// exception still propagates.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LOGGER.log( Level.SEVERE, e.getMessage(), e );
				}
			}
		}
	}
    
    
    /**
     * Null until a CONNECT succeeds; the reset-password constructor never sets it.
     */
    public Properties getClientProperties()
    {
    	return clientProperties;
    }
	
	
	/**
	 * Same exchange as createSession but with op RESET_PASSWD and the new password in NPW. It
	 * sends no app details or TID, never notifies the listener, and reports each rejection as
	 * AuthenticationException, with code 0 when the server gives none or no status at all.
	 */
	private void createResetPasswdSession() throws IOException {
		InputStream inputStream = null;
		try {
			URL url = new URL(this.urlString);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setDoOutput(false);
			urlConnection.setRequestProperty("OP", String
					.valueOf(RESET_PASSWD));
			if (this.username != null)
				urlConnection.setRequestProperty("UN", String
						.valueOf(this.username));
			if (this.password != null)
				urlConnection.setRequestProperty("PW", this.password);
			if (this.newPassword != null)
				urlConnection.setRequestProperty("NPW", this.newPassword);
			urlConnection.setRequestProperty("client_source", String.valueOf(this.source));
			urlConnection.setRequestProperty("client_version", String.valueOf(this.version));
			TunnelUtils.checkHTTPReponse((HttpURLConnection) urlConnection);

			inputStream = urlConnection.getInputStream();
			
			// The server reports a failed connection in the payload, so throw if no session was returned
			TunnelConnectionStatus status = getConnectionStatus(inputStream);
			if(status == null)
			{
				throw new AuthenticationException(0, "Tunnel connection failed.");
			}			
			if(!status.getConnected())
			{
			    if(status.getCode() ==null || "".equals(status.getCode().trim()))
			        throw new AuthenticationException(0, status.getMsg());			
			    else
		        throw new AuthenticationException(Integer.parseInt(status.getCode()), status.getMsg());
			}
			else
			{
				sessionID = status.getId();
				// Set even though this path starts no threads; it only matters if the object is
				// later closed.
				shouldStream = true;
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
       				LOGGER.log( Level.SEVERE, e.getMessage(), e );
				}
			}
		}

	}

  

	/**
	 * This allows anyone to lookup based on the id - Will be used to find out the id and connection URL 
	 * @param urlString String
	 * @param username String
	 * @param password String
	 * @throws java.io.IOException
	 * @return String
	 */
	public static String lookup(String urlString, String username, String password) throws IOException 
	{
		// Sends one LOOKUP request. The body holds two serialized objects; the second is returned
		// when it is a String, otherwise null.
		InputStream inputStream = null;
		try
        {
			URL url = new URL(urlString);
			// Stored before the request is made, so it changes even when the connection then
			// fails.
			finalLookUpURL = urlString;
			URLConnection urlConnection = url.openConnection();
			urlConnection.setDoOutput(false);
			urlConnection.setRequestProperty("OP", String.valueOf(LOOKUP));
			// Credentials go out only when both are non-null; with either missing, the request
			// carries just OP.
			if(username != null && password != null)
			{
				urlConnection.setRequestProperty("UN", String.valueOf(username));
			    urlConnection.setRequestProperty("PW", String.valueOf(password));
			}
			TunnelUtils.checkHTTPReponse((HttpURLConnection) urlConnection);
			inputStream = urlConnection.getInputStream();
			Object obj 			= TunnelClient.readXMLProfileFromStream(inputStream);
			String sessionID	= null;
			if(obj != null && obj instanceof String)
				sessionID= (String)obj;
			LOGGER.info("result=" + sessionID);
			return sessionID;
		} 
		finally 
		{
			if (inputStream != null) 
			{
				try 
				{
					inputStream.close();
				}
				catch (IOException e) 
				{
					LOGGER.log( Level.SEVERE, e.getMessage(), e );
				}
			}
		}
		
	}
	
	/**
	 * This will look for info about the profile ID passed in to get the data key passed in
	 * @param sDataKey 
	 * @param optionalInfo 
	 * @param finalRfqUrl 
	 * @throws java.io.IOException
	 * @return String
	 */
	public static String getClientData(String sDataKey, Object optionalInfo, String finalRfqUrl) throws IOException 
	{
		// optionalInfo must be a HashMap or null: any other type fails the cast with
		// ClassCastException before the request is sent. With null, only OP is set, so DATAKEY is
		// sent only together with a map.
		InputStream inputStream = null;

		try
		{
			URL url = new URL(finalRfqUrl);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setDoOutput(false);
			urlConnection.setRequestProperty("OP", String.valueOf(LIVE_CHAT));
			HashMap mapParam= (HashMap) optionalInfo;
			if(null != optionalInfo)
			{
				urlConnection.setRequestProperty("UN", (String) mapParam.get("UN"));
				urlConnection.setRequestProperty("app_version", (String) mapParam.get("app_version"));
				urlConnection.setRequestProperty("DATAKEY",String.valueOf(sDataKey));
			}
			TunnelUtils.checkHTTPReponse((HttpURLConnection) urlConnection);
			
			// Logs the url of the last lookup, not finalRfqUrl.
			LOGGER.info("getting connection "+finalLookUpURL);
			
			inputStream = urlConnection.getInputStream();
			
			LOGGER.info("getting sessionID");
			
			Object obj 			= TunnelClient.readXMLProfileFromStream(inputStream);
			
			LOGGER.info("getting obj "+obj);
			
			String sessionID	= null;
			// Same rule as lookup: only a String second object is returned, anything else gives
			// null.
			if(obj != null && obj instanceof String)
		      sessionID	= (String)obj;
			
			LOGGER.info("result=" + sessionID);
			return sessionID;
		}
		finally 
		{
			if (inputStream != null) 
			{
				try 
				{
					inputStream.close();
				}
				catch (IOException e) 
				{
					LOGGER.log( Level.SEVERE, e.getMessage(), e );
				}
			}
		}

	}
	
	/**
	 * Reads two objects through the shared class filter, skips the first and returns the second.
	 * An unknown class gives null, while end of stream or a filter rejection surface as
	 * IOException. Closing the ObjectInputStream also closes the caller's stream, so the caller's
	 * own close is a second close.
	 */
	private static Object readXMLProfileFromStream(InputStream inputStream) throws IOException{
		BufferedInputStream buffer = null;
		ObjectInputStream ois = null;
		Object object = null;
		try {
			buffer = new BufferedInputStream(inputStream);
			ois = new ObjectInputStream(buffer);
			// Set before the first readObject, as the platform requires; it limits which classes
			// may be deserialized.
			ois.setObjectInputFilter(TunnelUtils.TUNNEL_CLASSES);
			// the first object is skipped, the second one is returned
			ois.readObject();	
			object = ois.readObject();
		}
		catch (ClassNotFoundException e) {
			LOGGER.log( Level.WARNING, "Exception: ", e );
			object = null;
		}
		finally{
			if(ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					LOGGER.log( Level.WARNING, "Exception: ", e );
				}
			}
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException ex) {
					LOGGER.log( Level.WARNING, "Exception: ", ex );
				}
			}
		}
		return object;
	}
	
	/**
	 * Single-object variant of readXMLProfileFromStream, with the same filter, the same null on an
	 * unknown class and the same closing of the caller's stream.
	 */
	private static Object readObjectFromStream(InputStream inputStream) throws IOException {
		BufferedInputStream buffer = null;
		ObjectInputStream ois = null;
		Object object = null;

		try {
			buffer = new BufferedInputStream(inputStream);
			ois = new ObjectInputStream(buffer);
			ois.setObjectInputFilter(TunnelUtils.TUNNEL_CLASSES);
			object = ois.readObject();
		}

		catch (ClassNotFoundException e) {
			LOGGER.log( Level.WARNING, "Exception: ", e );
			object = null;

		}
		finally {
			if(ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					LOGGER.log( Level.WARNING, "Exception: ", e );
				}
			}
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException ex) {
					LOGGER.log( Level.WARNING, "Exception: ", ex );
				}
			}

		}
		return object;
	}
	
	
	   /**
	    * Used by both session setup methods; the stream is closed by the time it returns, and a
	    * status object of the wrong type counts as no status.
	    */
	   public TunnelConnectionStatus getConnectionStatus(InputStream inputStream) throws IOException {
		    Object object = readObjectFromStream(inputStream);
		    if (object != null && object instanceof TunnelConnectionStatus) {
		      return (TunnelConnectionStatus)object;
		    }
		    // any other payload yields null; the calling method throws the corresponding exception
		    return null;
		  }

    /**
     * Begin streaming data across the tunnel.
     */
	private void startStreaming() 
	{
		// Both exist before either runs: the listening thread resets toServerStreamer once connected.
		fromServerStreamer = new FromServerStreamer();
		toServerStreamer = new ToServerStreamer();
		// The listener starts first, but the sender may post before the LISTEN is up; both use the
		// sessionID already set by createSession.
		fromServerStreamer.start();
		toServerStreamer.start();

	}

    /**
     * Public entry, also called by the sender thread after send failures; while a reconnect is
     * pending it returns, so repeated failures don't stack new listeners. The listener calls
     * _doAutoReconnect directly, because after a failed reconnect attempt autoReconnectInProgress
     * is still true and this check would block it.
     */
    public synchronized void doAutoReconnect()
    {
        if (autoReconnectInProgress)
        {
            LOGGER.severe("TunnelClient.doAutoReconnect: " + logId + " AutoReconnect is prevented due to autoReconnect already in progress");
            return;
        }
        
        _doAutoReconnect();
    }
    
    /**
     * Runs under the instance lock. Returns without action if auto-reconnect is off, the server
     * rejected a LISTEN, or the count passes the maximum. With the default 15, the 16th
     * consecutive call returns early, so at most 15 replacement listeners start between successful
     * connects.
     */
    private synchronized void _doAutoReconnect()
    {
        if (!enableAutoReconnect)
        {
            LOGGER.severe("TunnelClient.doAutoReconnect: " + logId + " AutoReconnect is not enabled");
            return;
        }
        
        // Read from the current listener, which is the one a rejected LISTEN marks.
        if (fromServerStreamer.preventFutureReconnections)
        {
            LOGGER.severe("TunnelClient.doAutoReconnect: " + logId + " AutoReconnect is prevented due to server rejection");
            return;
        }
        
        autoReconnectConsecutiveAttemptCount++;
        if (autoReconnectConsecutiveAttemptCount > MAX_CONSECUTIVE_AUTORECONNECT_ATTEMPTS)
        {
            LOGGER.severe("TunnelClient.doAutoReconnect: " + logId + " AutoReconnect is prevented due to auto-reconnect attempts exceeded: " + autoReconnectConsecutiveAttemptCount + " max: " + MAX_CONSECUTIVE_AUTORECONNECT_ATTEMPTS);
            return;
        }
        
        autoReconnectInProgress = true;
        
        LOGGER.severe("TunnelClient.doAutoReconnect: " + logId + " AutoReconnecting...");
        
        if (serverConnectionListener != null)
        {
            serverConnectionListener.onAutoReconnectStart();
        }
        
        // The replacement is started before the old listener is stopped; it reuses the same
        // sessionID and password and adds RECONNECT=true.
        FromServerStreamer newFromServerStreamer = new FromServerStreamer();
        newFromServerStreamer.doReconnectOnStart();
        newFromServerStreamer.start();
        
        FromServerStreamer oldFromServerStreamer = fromServerStreamer;
        fromServerStreamer = newFromServerStreamer;
        // Only sets a flag and interrupts: the old thread exits quietly when its read ends in
        // IOException. When the old listener itself called this from its finally block, it simply
        // ends right afterwards.
        oldFromServerStreamer.stopForReconnect();
    }
    
	/**
	 * Adds the object on the queue for sending over the wire. 
	 * @param obj The object to be sent over the wire.
	 * @param timeout Milliseconds to wait for accepting the object.
	 */
	public void offer(Object obj, long timeout) {
		// Only queues the object; the sender thread does the network I/O.
		toServerQueue.offer(obj, timeout);
	}
    
	/**
	 * Adds the object on the queue for sending over the wire.
	 * @param obj The object to be sent over the wire.
	 */
	public void enqueue(Object obj)
	{
		toServerQueue.enqueue( obj );
	}
    
    /**
     * Pop the next object from the fifo.
     * @return The object or null if one is not available.
     */
    public Object dequeue()
    {
        // Reads only the inbound queue, so callers also receive the error replies built for unsent
        // two-way requests.
        return fromServerQueue.dequeue();
    }
    
	/**
	 * Pop the next object from the fifo.
	 * @param timeout Time to wait in milliseconds
	 * @return The object or null if one is not available.
	 */
	public Object dequeue( long timeout )
	{
		return fromServerQueue.dequeue( timeout );
	}  
    
	/**
	 * Dequeues all objects from the fifo
	 * @return All objects on the queue.
	 */
	public Vector dequeueAll()
	{
		return fromServerQueue.dequeueAll();
	}	

	/**
	 * Closes the tunnel between client and server.
	 */
	public synchronized void close() 
	{
		// Order: the threads stop first so no new SEND or LISTEN uses the session, then DISCONNECT
		// is sent while sessionID is still set, and only then are both queues closed.
		stopStreaming();
		closeSession();
		fromServerQueue.close();
		toServerQueue.close();
	}

	/**
	 * Checks the queue for being closed.
	 * @return true if the incoming queue is closed or the listening thread is not running
	 */
	public boolean isClosed() 
	{
		// Ignores the sender thread; closedReason also checks that.
		return fromServerQueue.isClosed() || fromServerStreamer == null
				|| !fromServerStreamer.isAlive();
	}
	
    /**
     * Checks in a fixed order and reports the first cause it finds, so a closed inbound queue is
     * reported even if both threads have died as well.
     */
    public String closedReason()
    {
        if (fromServerQueue.isClosed())
        {
            return "fromServerQueue is closed";
        }
        if (toServerQueue.isClosed())
        {
            return "toServerQueue is closed"; 
        }
        if (fromServerStreamer == null)
        {
            return "fromServerStreamer thread is null";
        }
        if (!fromServerStreamer.isAlive())
        {
            return "fromServerStreamer thread is dead";
        }
        if (toServerStreamer == null)
        {
            return "toServerStreamer thread is null";
        }
        if (!toServerStreamer.isAlive())
        {
            return "toServerStreamer thread is dead";
        }
        return "Still open";
    }

	/**
	 * Return the size of the ToServer Queue
	 * @return
	 */
	public int getSize() {
		// Counts only objects not yet taken by the sender; an object being retried is held by the
		// thread and is not included.
		return toServerQueue.getSize();
	}

	/**
	 * Sends DISCONNECT with the tunnel id as both TID and jsessionid cookie; errors are only
	 * logged, and finally clears shouldStream and sessionID whatever happened.
	 */
	private void closeSession() {
		try {
			String jsessionidCookie = "jsessionid=" + sessionID;
			URL url = new URL(urlString);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setDoOutput(false);
			urlConnection.setRequestProperty("OP", String.valueOf(DISCONNECT));
			urlConnection.setRequestProperty("TID", sessionID);
			urlConnection.setRequestProperty("Cookie", jsessionidCookie);
			TunnelUtils.checkHTTPReponse((HttpURLConnection) urlConnection);
			InputStream inputStream = urlConnection.getInputStream();

			inputStream.close();
		} catch (MalformedURLException e) {
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
		} catch (IOException e) {
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
		} finally {
			shouldStream = false;
			sessionID = null;
		}
	}
	
	/**
	 * Picks the read mode for the LISTEN body from the Server header: null, Jetty or Coyote gives
	 * true, mod_jk gives false, and anything else gives true. A header that names both Coyote and
	 * mod_jk gives true, because the first test wins.
	 */
	private static boolean isChunking(String server) {
		if (server == null || server.indexOf("Jetty")!=-1 || server.indexOf("Coyote")!=-1 ) {
			// jetty chunks the output
			return true; 
		}
		else if (server.indexOf("mod_jk")!= -1) {
			// streams behind mod_jk are read without chunking
			return false;
		}
		return true;
	}
	

	/**
	 * Clears the gate, then interrupts both threads; the sender leaves its loop at its next check
	 * of shouldStream, and a thread blocked in stream I/O may run until that call returns.
	 */
	private void stopStreaming() 
	{
		shouldStream = false;
		
		if( fromServerStreamer != null )
			fromServerStreamer.interrupt();
		
		if( toServerStreamer != null )
			toServerStreamer.interrupt();
	}

    /**
     * Must be called before either thread will reconnect; without it, a listener IOException only
     * sends a disconnect notice.
     */
    public void enableAutoReconnect()
    {
        this.enableAutoReconnect = true;
    }
    
    /**
     * Sends on the caller's thread, bypassing toServerQueue, with the fixed multiplex id 21; a
     * failure is only logged, never retried or reported.
     */
    public void sendRequest(Object request)
    {
        MultiplexedData mux = new MultiplexedData( 21, request );
        try
        {
            this.toServerStreamer.sendRequest(mux, isQTPingLoggingFlagSet());
        } 
        catch (IOException e)
        {
            LOGGER.severe("TunnelClient.FromServerStreamer.sendRequest: " + e.getMessage());
        }
    }
	
	/**
	 * Listening thread for a single connection: one LISTEN request whose response stays open and
	 * is streamed into fromServerQueue until it ends or fails. Its finally block decides whether
	 * to chain a reconnect, which creates a new instance rather than reusing this one.
	 */
	private class FromServerStreamer extends Thread 
	{
		/**
		 * Per-connection reader state; setTargetKey forwards the target key to it.
		 */
		protected TunnelUtils tunnelUtils = new TunnelUtils();
        String logId;
        boolean doReconnectOnStart = false;
        /**
         * Volatile because stopForReconnect sets it on another thread and this thread reads it in
         * its IOException catch.
         */
        volatile boolean stopForReconnect = false;
        /**
         * Set when the server answers with LISTEN_ERROR; _doAutoReconnect checks it on the current
         * listener.
         */
        boolean preventFutureReconnections = false;

		private FromServerStreamer() 
		{
			super(FromServerStreamer.class.getName());
			this.setDaemon(true);
            logId = "(" + urlString + "[" + streamerInstanceId++ + "])";
		}
        
        private void doReconnectOnStart()
        {
            doReconnectOnStart = true;
        }
        
        /**
         * Called on the previous listener after its replacement has started; the flag makes that
         * thread's IOException path exit without notifying or reconnecting.
         */
        private void stopForReconnect()
        {
            if (this.isAlive())
            {
                LOGGER.severe("TunnelClient.FromServerStreamer.stopForReconnect: " + logId + " Stopping previous thread due to auto-reconnecting...");
                stopForReconnect = true;
                this.interrupt();
            }
        }

		public void run()
        {
            LOGGER.severe("TunnelClient.FromServerStreamer.run(): " + logId + " Starting" + (doReconnectOnStart ? " auto-reconnect attempt: " + autoReconnectConsecutiveAttemptCount : ""));
            
			boolean connectedSuccessfully = false;
            boolean reconnectOnExit = false;
			// Exits before any request when no session is open, e.g. after close() or a failed
			// CONNECT.
			if (!shouldStream)
            {
                LOGGER.severe("TunnelClient.FromServerStreamer.run(): " + logId + " Exiting!  shouldStream was set to null");
				return;
            }
            
            if (enableAutoReconnect && preventFutureReconnections)
            {
                LOGGER.severe("TunnelClient.FromServerStreamer.run(): " + logId + " Exiting!  preventFutureReconnections was set to true");
                return;
            }
				
            
			InputStream fromServer = null;
			try {

				// Now open up listening.
				URL url = new URL(urlString);
				URLConnection urlConnection = url.openConnection();
				urlConnection.setDoOutput(false);
				urlConnection.setDoInput(true);
				urlConnection.setUseCaches(false);
				urlConnection.setAllowUserInteraction(false);
				urlConnection.setRequestProperty("OP", String.valueOf(LISTEN));
				urlConnection.setRequestProperty("TID", sessionID);
				// The password goes out on every LISTEN, together with the tunnel id.
				urlConnection.setRequestProperty("PW", password);
                // Only replacement listeners send RECONNECT.
                if (doReconnectOnStart)
                {
                    urlConnection.setRequestProperty("RECONNECT", "true");
                }
				// The status is checked before headers and body are used; what it throws goes to
				// the matching catch below.
				TunnelUtils.checkHTTPReponse((HttpURLConnection) urlConnection);

				String server = urlConnection.getHeaderField("Server");
				boolean isChunked = isChunking(server);
				LOGGER.severe("Server : " + server + " Chunking is "
						+ isChunked);

				fromServer = urlConnection.getInputStream();

				// If the server rejected our LISTEN request we should stop trying to reconnect
				String listenError = urlConnection.getHeaderField("LISTEN_ERROR");
				// A non-empty LISTEN_ERROR ends this thread and blocks later auto-reconnects;
				// reconnectOnExit stays false, so finally chains no new attempt.
				if (listenError != null && listenError.length() > 0)
				{
                    LOGGER.severe("TunnelClient.FromServerStreamer.run(): " + logId + " LISTEN request rejected by server.  Reason: " + listenError);
					preventFutureReconnections = true;
                    autoReconnectInProgress = false;
                    
                    if (doReconnectOnStart && serverConnectionListener != null)
                    {
                        serverConnectionListener.onAutoReconnectFailed(listenError);
                    }
                    
                    reconnectOnExit = false;
					return;
				}
                
                if (doReconnectOnStart)
                {
                    LOGGER.severe("TunnelClient.FromServerStreamer.run(): " + logId + " Auto-reconnected successfully!!!");
                    if (serverConnectionListener != null)
                    {
                        serverConnectionListener.onAutoReconnectSuccess();
                    }
                }
                
                // From here on, failures no longer send onAutoReconnectFailed, since the
                // connection did come up.
                connectedSuccessfully = true;
                
                // Before the blocking read, the attempt count goes back to 0 and the sender's
                // failure and port counts restart.
                autoReconnectConsecutiveAttemptCount = 0;
                toServerStreamer.resetOnNewTunnelConnection();
                autoReconnectInProgress = false;
				// Blocks for the life of the connection, handing each decoded object to
				// fromServerQueue; a normal return means the stream ended, and no reconnect is
				// chained.
				tunnelUtils.streamInQueue(fromServer, fromServerQueue, isChunked, logId);
                String closedReason = closedReason();
                LOGGER.severe("TunnelClient.FromServerStreamer.run(): " + logId + " Exiting!  Reason: " + closedReason);
			} 
            catch (MalformedURLException e) 
            {
				LOGGER.log( Level.SEVERE, "TunnelClient.FromServerStreamer.run(): " + logId + " Got MalformedURLException!  Exiting!", e );
                if (!connectedSuccessfully && doReconnectOnStart)
                {
                    if (serverConnectionListener != null)
                    {
                        serverConnectionListener.onAutoReconnectFailed("Got MalformedURLException!");
                    }
                }
			}
            catch( IOException ioex )
            {
                // This listener has been replaced by a newer one, so it ends without notifying
                // anyone.
                if (stopForReconnect)
                {
                    LOGGER.severe("TunnelClient.FromServerStreamer.run(): " + logId + " Exiting.  stopForReconnect was requested.");
                    reconnectOnExit = false;
                }
                else if (enableAutoReconnect)
                {
                    LOGGER.log(Level.SEVERE, "TunnelClient.FromServerStreamer.run(): " + logId + " Got IOException! AutoReconnect enabled.  Checking if we can reconnect...", ioex);
                    // After a successful connection the count is 0, so the wait is min(0 × 1000,
                    // 1000) = 0 ms and finally calls _doAutoReconnect, which raises the count to
                    // 1; if that LISTEN fails too, the wait is 1000 ms. Once the count reaches the
                    // maximum (15 by default), the else branch gives up and reports a disconnect.
                    if (autoReconnectConsecutiveAttemptCount < MAX_CONSECUTIVE_AUTORECONNECT_ATTEMPTS)
                    {
                        reconnectOnExit = true;
                        long sleepInterval = Math.min(autoReconnectConsecutiveAttemptCount * SLEEP_INTERVAL, MAX_SLEEP);
                        try
                        {
                            // An interrupt only shortens the wait; reconnection still follows in
                            // finally.
                            Thread.sleep(sleepInterval);
                        }
                        catch(InterruptedException e)
                        {
                        }
                    }
                    else
                    {
                        LOGGER.log(Level.SEVERE, "TunnelClient.FromServerStreamer.run(): " + logId + " Auto-reconnect failure count exceeded: " + autoReconnectConsecutiveAttemptCount + " max: " + MAX_CONSECUTIVE_AUTORECONNECT_ATTEMPTS + " Disconnecting!", ioex);
                        autoReconnectInProgress = false;
                        // Cleared so a later manual doAutoReconnect is not refused as already in
                        // progress.
                        notifyOnSocketDisconnect();
                    }
                }
                else
                {
                    LOGGER.log(Level.SEVERE, "TunnelClient.FromServerStreamer.run(): " + logId + " Got IOException! AutoReconnect not enabled.", ioex);
                    notifyOnSocketDisconnect();
                }
            }
            catch( DataFormatException e )
            {
                LOGGER.log( Level.SEVERE, "TunnelClient.FromServerStreamer.run(): " + logId + " Got DataFormatException!  Exiting read loop!", e );
                // Unlike the ClassNotFoundException path, this one also sends a disconnect notice;
                // neither path chains a reconnect.
                notifyOnSocketDisconnect();
                if (!connectedSuccessfully && doReconnectOnStart)
                {
                    if (serverConnectionListener != null)
                    {
                        serverConnectionListener.onAutoReconnectFailed("Got DataFormatException!");
                    }
                }
            }
            catch( ClassNotFoundException e )
            {
                LOGGER.log( Level.SEVERE, "TunnelClient.FromServerStreamer.run(): " + logId + " Got ClassNotFoundException!  Exiting read loop!", e );
                
                if (!connectedSuccessfully && doReconnectOnStart)
                {
                    if (serverConnectionListener != null)
                    {
                        serverConnectionListener.onAutoReconnectFailed("Got ClassNotFoundException!");
                    }
                }
            }
			finally 
			{
				if (fromServer != null) 
				{
					// A failed close is ignored; the thread is ending anyway.
					try {fromServer.close();} catch( IOException ioex ){}
				}
                if (reconnectOnExit)
                {
                    try
                    {
                        // Runs on this thread under the client lock, after the stream is closed;
                        // it starts a replacement and then marks this thread as stopped.
                        _doAutoReconnect();
                    }
                    finally
                    {
                        LOGGER.severe("TunnelClient.FromServerStreamer.run(): " + logId + " Stopped after calling reconnect!");
                    }
                }
                else
                {
                    LOGGER.severe("TunnelClient.FromServerStreamer.run(): " + logId + " Stopped!");
                }
			}
		}
        
    }

	/**
	 * Sender thread: takes one object at a time from toServerQueue and posts each as its own SEND
	 * request, keeping a failed object for retry. It also counts changes of the underlying local
	 * port so ping replies can report them.
	 */
	private class ToServerStreamer extends Thread 
    {
        String logId;
		int failureCount = 0;
        private int sentCount = 0;
        /**
         * Built once, when the thread is created, from the sessionID at that time, and not rebuilt
         * later.
         */
        private String jsessionidCookie = "jsessionid=" + sessionID;
        /**
         * 0 means no socket has been seen yet.
         */
        private int currentPort = 0;
        /**
         * Starts at 1 for the first connection; resetOnNewTunnelConnection restores it.
         */
        private int localPortCount = 1;

        ToServerStreamer() {
			super(ToServerStreamer.class.getName());
			this.setDaemon(true);
            logId = "(" + urlString + "[" + streamerInstanceId++ + "])";
		}
        
		public void run() 
        {             
            LOGGER.severe("TunnelClient.ToServerStreamer.run(): " + logId + " Starting");
      
			Object data = null;
            // Read once per thread; the cached static value does not change afterwards.
            boolean enableQTPingLogging = isQTPingLoggingFlagSet();
			while( shouldStream ) 
            {
                // A non-null value here is an object whose last send failed and is being retried.
                if (data == null)
                {
                    data = toServerQueue.dequeue();
                }
				
				// A null from the queue sends the loop back to check shouldStream again.
				if (data == null)
                    continue;
                
                // Checked again after dequeue, so a stop requested in the meantime wins over
                // sending.
                if(!shouldStream)
                {
                    LOGGER.severe("TunnelClient.ToServerStreamer.run(): " + logId + " Exiting loop!  shouldStream was set to null");
					break;
                }

                String reqPropsString = "";
            	try
                {
                    reqPropsString = sendRequest(data, enableQTPingLogging);
    				// Cleared only on success, so a failed object stays for retry or for
    				// handleUnsentRequest.
    				data = null;
                    failureCount = 0;
                    // Traced only when canTrace returns 0 for this category.
                    if (FXTraceMgr.getInstance().canTrace("aspect_srv_traffic") == 0)
                    {
                        FXTraceMgr.getInstance().log( "aspect_srv_traffic"
                            , "TunnelClient.ToServerStreamer.run(): " + logId + " " + getTargetKeyStr() + " Finish sending HTTP Request: " + reqPropsString );
                    }    				
				} 
                catch( MalformedURLException e ) 
                {
                    LOGGER.log( Level.SEVERE, "TunnelClient.ToServerStreamer.run(): " + logId + " Exiting read loop!", e );
					// A bad url ends the thread without a disconnect notice.
					break;
				}
                catch( IOException ioex ) 
                {
                    LOGGER.log( Level.SEVERE, "TunnelClient.ToServerStreamer.run(): " + logId + " Got IOException.  Checking failure count...", ioex );
					failureCount++;
					
                    // With MAX_SEND_FAILURE at 0, failureCount is at least 1 here, so this retry
                    // branch is not taken.
                    if (failureCount < MAX_SEND_FAILURE)
                        {
                            // With a limit of 3, for example, failures 1 and 2 each wait 1000 ms
                            // and resend the same object.
                            long interval = Math.min(failureCount * SLEEP_INTERVAL, MAX_SLEEP);
                            LOGGER.severe("TunnelClient.ToServerStreamer.run(): " + logId + " Sleeping " + interval + " Before Trying to Send Again:" + failureCount);
                            try {sleep(interval);} catch(InterruptedException e) {}
                            continue;                            
                        }
                        else
                        {
                            LOGGER.severe("TunnelClient.ToServerStreamer.run(" + logId +" ): " + "Too Many Failures (" + failureCount + " out of " + MAX_SEND_FAILURE + "), Giving Up Sending.");
                            
                            if (enableAutoReconnect)
                            {
                                // With auto-reconnect on, the object is dropped (two-way requests
                                // get an error reply) and the loop moves to the next one. A
                                // reconnect is requested only on the failure that makes
                                // failureCount equal the limit; later failures skip it until a
                                // success or a new LISTEN resets the count.
                                handleUnsentRequest(data);
                                data = null;
                                
                                if (failureCount == MAX_SEND_FAILURE)
                                {
                                    LOGGER.severe("TunnelClient.ToServerStreamer.run(): " + logId + " Requesting auto-reconnect");
                                    doAutoReconnect();
                                }
                                continue;
                            }
                            
                            // Without auto-reconnect, the listener is told of the disconnect and
                            // the loop ends, leaving shouldStream unchanged.
                            notifyOnSocketDisconnect();
                        }

					break;
				}
                
			}

            LOGGER.severe("TunnelClient.ToServerStreamer.run(): " + logId + " Stopped");
		}
        
        /**
         * Opens a fresh connection for a single object. Headers carry op SEND, the tunnel id,
         * cookie and password, and the body is that object written by a new ObjectOutputStream.
         * Returns the traced header text; any exception is rethrown as IOException, so run's retry
         * rules apply.
         */
        public String sendRequest(Object data, boolean enableQTPingLogging) throws IOException
        {
			OutputStream toServer = null;

            Object payLoad = null;
            long debugStartTime1 = 0;
            long debugStopTime1 = 0;
            long debugStartTime2 = 0;
            Socket socket = null;
            String reqPropsString = "";
    		try
            {
            	if (FXTraceMgr.getInstance().canTrace("aspect_srv_traffic") == 0)
                {
    		        FXTraceMgr.getInstance().log( "aspect_srv_traffic"
    				        ,"TunnelClient.ToServerStreamer.run(): " + logId + " " + getTargetKeyStr() + " About to connect" );
                }
    			URL url = new URL(urlString);
    			URLConnection urlConnection = url.openConnection();
    			urlConnection.setDoOutput(true);
    			urlConnection.setDoInput(true);
    			urlConnection.setUseCaches(false);
    			urlConnection.setAllowUserInteraction(false);
    			urlConnection.setRequestProperty("OP", String.valueOf(SEND));
    			urlConnection.setRequestProperty("TID", sessionID);
    			urlConnection.setRequestProperty("Content-Type",
    					"application/octet-stream");
    			urlConnection.setRequestProperty("Connection", "keep-alive");
    			urlConnection.setRequestProperty("Cache-Control", "no-cache");
    			urlConnection.setRequestProperty("accept", "*");
    			urlConnection.setRequestProperty("Cookie", jsessionidCookie);
    			urlConnection.setRequestProperty("PW", password);
                // Copied because getRequestProperties returns an unmodifiable map.
                Map<String, List<String>> reqProperties = new HashMap<String, List<String>>(urlConnection.getRequestProperties());
                // keep the password out of the traced request properties
                reqProperties.remove("PW");
                reqPropsString = FXTraceMgr.propertiesToString(reqProperties);

                if (FXTraceMgr.getInstance().canTrace("aspect_srv_traffic") == 0)
                {
    				FXTraceMgr.getInstance().log( "aspect_srv_traffic"
    						,"TunnelClient.ToServerStreamer.run(): " + logId + " " + getTargetKeyStr() + " Sending HTTP Request: " + reqPropsString );
                }

    			// Getting the output stream connects, so no header can be added after this point.
    			toServer = urlConnection.getOutputStream();
    			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
    					toServer);
                debugStartTime1 = System.currentTimeMillis();
    			// Pings are stamped before writeObject, so the stamped fields are serialized,
    			// provided extractPayload returns the contained object itself.
    			payLoad = Utility.extractPayload(data);
    			
				// Record guiSendEchoTime in PingInfoDetailed (only when it is an echo response)
				if((payLoad != null) && (payLoad instanceof PingInfoDetailed))
				{
					PingInfoDetailed echoResp = (PingInfoDetailed) payLoad;
					// Stamped before this send's port is measured, so the count reflects the sends
					// before this one.
					echoResp.guiSendEchoSocketCount = localPortCount;
					echoResp.guiSendEchoTime = System.currentTimeMillis();
				}
                debugStopTime1 = System.currentTimeMillis();
    			objectOutputStream.writeObject(data);
    			objectOutputStream.flush();
                debugStartTime2 = System.currentTimeMillis();
                socket = null;
                // Reflection reaches the connection's socket; any failure leaves socket null and
                // only skips port counting.
                try
                {
                    if (urlConnection instanceof HttpsURLConnection)
                    {
                        socket = extractHttpsSock((HttpsURLConnection) urlConnection);
                    }
                    else if (urlConnection instanceof HttpURLConnection)
                    {
                        socket = extractHttpSock((HttpURLConnection) urlConnection);
                    }
                }
                catch(Exception e)
                {}

                // count how often the underlying local port changes
                if (socket != null)
                {
                    // The first socket seen sets currentPort without counting; each later port
                    // change adds one, so ports 5001, 5001, 5002 give localPortCount 2.
                    int nextLocalPort = socket.getLocalPort();
                    if (nextLocalPort != currentPort){
                        if (currentPort==0)
                        {
                            currentPort = socket.getLocalPort();
                        }
                        else
                        {
                            currentPort = socket.getLocalPort();
                            localPortCount++;
                        }
                    }
                 }
                //Separating MultiplexData and ping response logging
                if (enableQTPingLogging)
                {
	                if(payLoad instanceof PingInfo)
                    {
	                    if (payLoad instanceof PingInfoDetailed)
	                    {
	                        PingInfoDetailed pingInfo = (PingInfoDetailed)payLoad;
                            long debugTime = System.currentTimeMillis();
                            debugTime = debugTime - debugStartTime2;
	                        // Adds the stamping span (stop1 − start1) to the time since the write
	                        // finished; e.g. 2 ms + 5 ms gives 7 ms.
	                        long timeToLog = debugTime + debugStopTime1 - debugStartTime1;
	                        LOGGER.severe("TunnelClient.ToServerStreamer.run(" + logId + " ): " + logId + " Sent QT PingInfoDetailed to server.  GUI processing time = " + (pingInfo.guiSendEchoTime - pingInfo.guiRcvTime) + " millis.  ToServerQueue size = " + toServerQueue.getSize() + " LocalPortCount = " + localPortCount + " (Time to log: " + timeToLog + "ms)");
                        
	                    }
		                else
		                {
		                    PingInfo pingInfo = (PingInfo)payLoad;
		                    // Age is measured from the ping's own start time, not from when it was
		                    // queued.
		                    long age = System.currentTimeMillis() - pingInfo.getStartTime();
                            long debugTime = System.currentTimeMillis();
                            debugTime = debugTime - debugStartTime2;
	                        long timeToLog = debugTime + debugStopTime1 - debugStartTime1;
	                        LOGGER.severe("TunnelClient.ToServerStreamer.run(): " + logId + " Sent QT Ping to server.  Age = " + age + " millis.  ToServerQueue size = " + toServerQueue.getSize() + " LocalPortCount = " + localPortCount + " (Time to log: " + timeToLog + "ms)");
        	
                           
                        }
                    }
                }


    			// resets the stream every 100 requests
    			if (++sentCount % 100 == 0)
                {
                    if (FXTraceMgr.getInstance().canTrace("aspect_srv_traffic") == 0)
                    {
        				FXTraceMgr.getInstance().log( "aspect_srv_traffic"
        						,"TunnelClient.ToServerStreamer.run(): " + logId + " " + getTargetKeyStr() + " Resetting objectOutputStream: " + reqPropsString);
                    }
					// sentCount spans all calls on this thread, so the 100th, 200th and later
					// sends reset their stream before it is closed.
					objectOutputStream.reset();
                }

    			// Closing the body stream completes the request; the response status is checked
    			// only afterwards.
    			objectOutputStream.close();

    			toServer.close();

    			TunnelUtils.checkHTTPReponse((HttpURLConnection) urlConnection);
    			
    			// The response body is opened and closed unread; only the status check matters.
    			InputStream inputStream = urlConnection.getInputStream();
    			
    			if(inputStream!=null)
    			    inputStream.close();
				
			} 
            catch( Exception ex ) 
            {
                LOGGER.severe("TunnelClient.ToServerStreamer.sendRequest(" + logId + " ): " + logId + ex.getMessage());
                // Other exceptions, e.g. a ClassCastException from a non-HTTP url, are wrapped; a
                // MalformedURLException stays as it is and still reaches run's own catch for it.
                throw (ex instanceof IOException) ? (IOException) ex : new IOException(ex);
            }
            finally
            {
                // Covers paths where the write failed before the explicit close.
                if (toServer != null)
                {
                    try{toServer.close();} catch( IOException ioex ) {} 
                }
            }
            return reqPropsString;
        }
        
        /**
         * Answers a request that will not be sent: a two-way Request inside MultiplexedData gets a
         * ReturnValue carrying an RFQException, queued on fromServerQueue under the same multiplex
         * id as if the server had replied. Other objects and one-way requests are dropped without
         * a reply.
         */
        private void handleUnsentRequest(Object data)
        {
            if (data != null && data instanceof MultiplexedData)
            {
                MultiplexedData2 mux = new MultiplexedData2((MultiplexedData)data);
                Object req = mux.getData();
                if (req != null && req instanceof Request)
                {
                    Request2 r2 = new Request2((Request)req);
                    if (r2.isOneWay())
                    {
                        // We don't send client exceptions for oneway methods
                        return;
                    }
                    
                    int id = mux.getId();
                    LOGGER.severe("TunnelClient.ToServerStreamer.run(): " + logId + " Returning exception for twoWay request: method: " + r2.getMethodName());
                    ReturnValue rv = new ReturnValue();
                    rv.exception = new RFQException("Connection error while sending request to the server!");
                    MultiplexedData mdRet = new MultiplexedData(id, rv);
                    fromServerQueue.enqueue(mdRet);
                }
            }
        }
        
        /**
         * Called by each listener right after its LISTEN succeeds; sentCount and currentPort are
         * kept.
         */
        public void resetOnNewTunnelConnection()
        {
            failureCount = 0;
            localPortCount = 1;
        }
	}
    
	/**
	 * Called from either thread and from createSession; it does nothing without a listener.
	 */
	private void notifyOnSocketDisconnect()
	{
	    if (serverConnectionListener != null)
		{
	        LOGGER.severe("TunnelClient.notifyOnSocketDisconnect(): " + logId + " Notifying listeners of socket disconnection");
			serverConnectionListener.onServerDisconnect();
		}
	}
	
	public static boolean isQTPingLoggingFlagSet() 
	{
		// Checked outside the lock for the common case, and again inside so that two first callers
		// read the property once.
		if(TUNNEL_CLIENT_QT_PING_LOGGING == null)
	    {
	        synchronized (TunnelClient.class) 
	        {
	            if(TUNNEL_CLIENT_QT_PING_LOGGING == null)
	            {
	                String property = System.getProperty("TUNNEL_CLIENT_QT_PING_LOGGING", "false");
	                try
	                {
	                    // parseBoolean gives true only for "true" in any letter case; "yes" or "1"
	                    // give false.
	                    TUNNEL_CLIENT_QT_PING_LOGGING = Boolean.parseBoolean(property);
	                }
	                catch(Exception e)
	                {
	                    TUNNEL_CLIENT_QT_PING_LOGGING = false;
	                }
	    
	                if (TUNNEL_CLIENT_QT_PING_LOGGING)
	                {
	                    LOGGER.severe("TunnelClient.isQTPingLoggingFlagSet(): TUNNEL_CLIENT_QT_PING_LOGGING flag is set to true.");
	                }
	            }
	        }
	    }
		return TUNNEL_CLIENT_QT_PING_LOGGING;
	}
	/**
	 * Reads a field named delegate from the HTTPS connection object and treats its value as the
	 * plain HTTP connection; when no such field exists it throws NoSuchFieldException, which
	 * sendRequest ignores.
	 */
	static private Socket extractHttpsSock(Object httpsUrlConnObj) throws Exception
    {	Field f = TunnelClient.extractField(httpsUrlConnObj, "delegate" );
        if( f == null )
        {
            throw new NoSuchFieldException( "Declared field 'delegate' not found" );
        }
        return extractHttpSock(f.get(httpsUrlConnObj));
    }

    /**
     * Two reflective steps: the field http on the connection, then serverSocket on that object;
     * either one missing throws NoSuchFieldException.
     */
    static private Socket extractHttpSock(Object httpUrlConnObj) throws Exception
    {	Field f = TunnelClient.extractField(httpUrlConnObj, "http" );
        if( f == null )
        {
            throw new NoSuchFieldException( "Declared field 'http' not found" );
        }
        Object httpObj = f.get(httpUrlConnObj);
        f = TunnelClient.extractField(httpObj, "serverSocket" );
        if( f == null )
        {
            throw new NoSuchFieldException( "Declared field 'serverSocket' not found" );
        }
        return (Socket)f.get(httpObj);
    }

    /**
     * Walks from the object's class up through its superclasses and returns the first declared
     * field with that name, made accessible, or null once the hierarchy is exhausted. Any
     * exception, including one from setAccessible, moves the search to the superclass; a null obj
     * throws NullPointerException.
     */
    static private Field extractField(Object obj, String name)
    {	Field result;
        Class<?> tmpClazz = obj.getClass();
        while (true) {
          if (tmpClazz != null) {
            try {
              result = tmpClazz.getDeclaredField(name);
              result.setAccessible(true);
              return result;
            } catch (Exception e) {
              tmpClazz = tmpClazz.getSuperclass();
              continue;
            }
          }
          return null;
        }
     }	
    
    /**
     * Read only by createSession, which runs inside the constructor.
     */
    public void setSessionIdForConnect(String sessId){
    	 sessionIdForConnect = sessId;
    }

}
