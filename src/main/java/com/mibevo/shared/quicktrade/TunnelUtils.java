package com.mibevo.shared.quicktrade;

import com.mibevo.rpc.Queue;
import com.mibevo.rpc.Utility;
import com.mibevo.session.ping.PingInfo;
import com.mibevo.session.ping.PingInfoDetailed;
import com.mibevo.util.log.service.FXTraceMgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.w3c.www.http.ChunkedInputStream;
import org.w3c.www.http.ChunkedOutputStream;

public class TunnelUtils implements TunnelConstants
{
    private static final Logger LOGGER = Logger.getLogger(TunnelUtils.class.getName());

    private static final String VERSION = "$Id$";

    /**
     * The classes a tunnel peer may send, the project's own and the JDK's; a stream naming any
     * other class is refused before that class is built.
     */
    public static final ObjectInputFilter TUNNEL_CLASSES = ObjectInputFilter.Config.createFilter("com.mibevo.**;java.**;!*");

    static
    {
        LOGGER.info(VERSION);
    }

    private int writeCounter;
    private int readCounter = -1;

    protected String m_sTargetKey;


    /**
     *  Method setTargetKey set m_sTargetKey
     *  @param sTargetKey the TargetKey of the Tunnel Client.
     */
    public void setTargetKey(final String sTargetKey)
    {
        m_sTargetKey = sTargetKey;
        FXTraceMgr.getInstance().log("aspect_connect",
                "SETKEY " + getTargetKeyStr() + " for TunnelUtils=" + this);
    }

    /**
     *  @return the m_sTargetKey
     */
    public String getTargetKey()
    {
        return m_sTargetKey;
    }

    /**
     *
     *  @return the String representation of the TargetKey.
     */
    protected String getTargetKeyStr()
    {
        if (m_sTargetKey == null)
        {
            return "";
        }
        return "<(" + m_sTargetKey + ")>";
    }


    /**
     * @param urlString
     * @throws MalformedURLException thrown if the given string is not a URL
     */
    public static void validateURLString(String urlString)
        throws MalformedURLException
    {
		new URL(urlString);
    }

    /**
     * Streams from the input and parses the objects in it, putting them
     * into the given queue. Returns when a null object is read or the queue
     * is closed, or when an exception occurs.
     * Note that this also handles ping messages coming from the server.
     *
     * @param inputStream
     * @param inQueue
     * @param isChunked
     * @param logId
     * @throws IOException
     * @throws DataFormatException
     * @throws ClassNotFoundException
     */
    public void streamInQueue(
            final InputStream inputStream,
            final Queue inQueue,
            final boolean isChunked,
            final String logId)
        throws IOException, DataFormatException, ClassNotFoundException
    {
        Object data = null;
        boolean wasInterrupted = false;
        BufferedInputStream bufferedInputStream = null;
        ChunkedInputStream chunkedInputStream = null;
        ObjectInputStream dataInputStream = null;

        boolean enableQTPingLogging = TunnelClient.isQTPingLoggingFlagSet();

        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            if (isChunked)
            {
                chunkedInputStream = new ChunkedInputStream(bufferedInputStream);
                dataInputStream = new ObjectInputStream(chunkedInputStream);
                dataInputStream.setObjectInputFilter(TUNNEL_CLASSES);
            } else
            {
                dataInputStream = new ObjectInputStream(bufferedInputStream);
                dataInputStream.setObjectInputFilter(TUNNEL_CLASSES);
            }

            do
            {
                data = read(dataInputStream);

                if (Thread.interrupted() || wasInterrupted)
                {
                    wasInterrupted = true;
                    LOGGER.log(Level.INFO,
                               "TunnelUtils.streamInQueue(): " +
                               "This thread was previously interrupted, but just processed a message from " +
                               logId);
                }

                if (data != null)
                {
                    processPingFromServer(data, inQueue, logId, enableQTPingLogging);

                    inQueue.enqueue(data);
                    FXTraceMgr.getInstance().log("aspect_srv_traffic",
                            "TunnelUtils.streamInQueue(): " + getTargetKeyStr() + " Got srv data: " + data);
                } else
                {
                    FXTraceMgr.getInstance().log("aspect_srv_traffic",
                            "TunnelUtils.streamInQueue(): " + getTargetKeyStr() + " GOT NULL DATA from srv.");
                }

            } while (data != null && !inQueue.isClosed());
            FXTraceMgr.getInstance().log("aspect_srv_traffic",
                    "TunnelUtils.streamInQueue(): " + getTargetKeyStr() + " STOP READING input stream from srv.");
        } finally
        {
            if(chunkedInputStream != null) {
                try
                {
                chunkedInputStream.close();
                } catch (IOException e)
                {
                    LOGGER.warning(e.getMessage());
                }
            }
            if(dataInputStream != null) {
                try
                {
                dataInputStream.close();
                } catch (IOException e)
                {
                    LOGGER.warning(e.getMessage());
                }
            }
            if(bufferedInputStream != null) {
                bufferedInputStream.close();
            }
        }
    }


    /**
     * Streams objects from the outQueue to the supplied server outputStream.
     *
     * @param outputStream Server Out.
     * @param outQueue  queue with messages for srv.
     * @param lastData lastData previous data obj, from which the writing should start
     * @return  lastData, the last unserved data object. It should be passed during reconnect.
     * @throws java.io.IOException thrown if there is an IO exception writing to the server.
     */
    public Object streamOutQueue(
            final OutputStream outputStream,
            final Queue outQueue,
            final Object lastData,
            final String usernameAndSession) throws IOException
    {
        Object data = lastData;
        BufferedOutputStream bufferedOutputStream = null;
        ObjectOutputStream dataOutputStream = null;
        ChunkedOutputStream chunkedOutputStream = null;
        try
        {
            bufferedOutputStream =  new BufferedOutputStream(outputStream);
            chunkedOutputStream = new ChunkedOutputStream(new DataOutputStream(bufferedOutputStream));
            dataOutputStream = new ObjectOutputStream(chunkedOutputStream);
            do
            {
                if(writeCounter % 100 == 0) {
                    dataOutputStream.reset();
                }
                if (data != null)
                {
                    final Object obj = Utility.extractPayload(data);

                    if (obj != null && obj instanceof RFQOrder)
                    {
                        final RFQOrder rfqOrder = (RFQOrder) obj;
                        rfqOrder.getAndRemoveTimestamp();
                    }

                    /* ping info tracking */

                    if (obj != null && obj instanceof PingInfoDetailed)
                    {
                        final PingInfoDetailed ping = (PingInfoDetailed) obj;
                        ping.srvSendTime = System.currentTimeMillis();
                    }
                    write(data, dataOutputStream, true);
                    data = null;
                }
                data = outQueue.dequeue();
                if(data == null) {
                    LOGGER.log(Level.INFO,
                    		"TunnelUtils.streamOutQueue(): Null read from toClientQueue! " +
                    		"Stopping streamer to " + usernameAndSession);
                }
            } while (data != null && !outQueue.isClosed());
        } finally
        {
            if (dataOutputStream != null)
            {
                try
                {
                    dataOutputStream.close();
                } catch (IOException e)
                {
                    //ignore
                }
            }
            if(chunkedOutputStream != null) {
                try
                {
                chunkedOutputStream.close();
                } catch (IOException e)
                {
                    //ignore
                }
            }
            if(bufferedOutputStream != null) {
                try
                {
                bufferedOutputStream.close();
                } catch (IOException e)
                {
                    //ignore
                }
            }
        }
        return data;
    }

    /**
     * Writes an object on the output stream. The object is serialized
     * to a byte[], optionally compressed, and written preceded by the
     * write counter, the compression flag and the data length.
     * @param msg Object, the object to send.  This must be a serializable
     * object, or null.
     * @param dos java.io.ObjectOutputStream, the target stream.
     * @param isUseCompression
     * @return the number of data bytes written.
     */
    private int write(final Object msg, final ObjectOutputStream dos,
            final boolean isUseCompression)
        throws IOException
    {
        byte [] data = null;
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
        try
        {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
            oos.writeObject(msg);
            data = baos.toByteArray();
        }
        catch (Exception e)
        {
            LOGGER.severe(e.getMessage());
        } finally
        {
            if(oos != null) {
                try
                {
                    oos.close();
                } catch (IOException e)
                {
                    LOGGER.warning(e.getMessage());
                } catch (Exception e)
                {
                    LOGGER.severe(e.getMessage());
                }
            }
            if(baos != null) {
                try
                {
                    baos.close();
                } catch (IOException e)
                {
                    LOGGER.warning(e.getMessage());
                } catch (Exception e)
                {
                    LOGGER.severe(e.getMessage());
                }
            }

        }
        boolean wasSentCompressed = false;
        try
        {
            if (isUseCompression && data.length > 100)
            {
                byte[] compressed = deflate(data);

                if (compressed != data && compressed.length < data.length)
                {
                    data = compressed;
                    wasSentCompressed = true;
                }
            }
            dos.writeObject(new Integer(writeCounter++));
            dos.writeObject(new Integer(wasSentCompressed ? 1 : 0));
            dos.writeObject(new Integer(data.length));

            dos.write(data, 0, data.length);
            dos.flush();
        } catch(EOFException eof) {
            LOGGER.warning("TunnelUtils.write(): Got EOFException! Message=" + eof.getMessage());
            throw eof;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "TunnelUtils.write(): Got Exception! ", e);
            throw new IOException("TunnelUtils.write(): " + e.getMessage(), e);
    }
        return data.length;
    }

    /**
     * Reads an object from the java.io.ObjectInputStream.  This
     * method reads a byte[] which is deserialized to the
     * returned java Object.
     * @param dis java.io.ObjectInputStream - the stream to read.
     * @return  An object value, or null if the message has no data.
     */
    private Object read(final ObjectInputStream dis) throws IOException, ClassNotFoundException,
            DataFormatException
    {
        byte[] data;
        Object obj = null;
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
        try
        {
            int nextReadCounter = ((Integer) dis.readObject()).intValue();
            if(nextReadCounter != readCounter + 1) {
                // Each message must carry the counter following the previous one.
                throw new IllegalStateException("Stream out of sync. Prev Counter=" + readCounter +
                        ", New Counter=" + nextReadCounter);
            }
            readCounter = nextReadCounter;

            boolean isCompressed = ((Integer) dis.readObject()).intValue() == 1;

            int size =  ((Integer) dis.readObject()).intValue();
            if(size <= 0) {
                return null;
            }

            data = new byte [size];
            // Read the data.
            dis.readFully(data);

            // Do we need to decompress??
            if (isCompressed)
            {
                data = inflate(data);
            }
            bais = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bais);
            ois.setObjectInputFilter(TUNNEL_CLASSES);
            // Translate the data into an object to pass in.
            obj = ois.readObject();
        }
        finally
        {
            if(ois != null) {
                try {
                    ois.close();
                } catch (IOException e)
                {
                    LOGGER.severe(e.getMessage());
                }
            }
            if(bais != null) {
                try {
                    bais.close();
                } catch (IOException e)
                {
                    LOGGER.severe(e.getMessage());
                }
            }
        }
        return obj;
    }

    /**
     * Compresses the given bytes with zlib deflate at the best
     * compression level and returns the compressed bytes.
     *
     * @param data    What to compress.
     *
     * @return The deflated data.
     */
    public static byte[] deflate(final byte[] data) throws IOException
    {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);
        deflater.finish();

        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);

        byte[] buf = new byte[1024];

        while (!deflater.finished())
        {
            int count = deflater.deflate(buf);

            baos.write(buf, 0, count);
        }

        baos.close();

        deflater.end();

        return baos.toByteArray();
    }

    /**
     * Decompress bytes we have gotten from the zlib <code>deflate()</code>
     * method. We then write the uncompressed bytes into a ByteArrayOutputStream.
     *
     * @param compressedData    What we have read from the deflated stream.
     * @return The inflated data.
     */
    public static byte[] inflate(final byte[] compressedData) throws DataFormatException, IOException
    {
        Inflater inflater = new Inflater();
        inflater.setInput(compressedData);

        ByteArrayOutputStream baos = new ByteArrayOutputStream(compressedData.length);

        byte[] buf = new byte[1024];

        while (!inflater.finished())
        {
            int count = inflater.inflate(buf);
            baos.write(buf, 0, count);
        }

        baos.close();
        inflater.end();

        return baos.toByteArray();
    }

    /**
     * checkHTTPReponse
     * @param httpURLConnection
     * @throws java.io.IOException if the response code is not 200.
     */
    public static void checkHTTPReponse(final HttpURLConnection httpURLConnection) throws IOException
    {
        final int code = httpURLConnection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK)
        {
            throw new IOException("Code:" + code + ", " + httpURLConnection.getResponseMessage());
        }
    }

    /**
     * This simple method is called to update any ping information related to the GUI client
     * coming from the server.
     */
    private void processPingFromServer(Object data, final Queue inQueue,
            final String logId,
            final boolean enableQTPingLogging)
    {
        long startTime = System.currentTimeMillis();
        data = Utility.extractPayload(data);

        if (data != null)
        {

            /* ping info tracking */
            if (data instanceof PingInfoDetailed)
            {
                PingInfoDetailed ping = (PingInfoDetailed) data;
                ping.guiRcvTime = System.currentTimeMillis();
                ping.guiRcvQueueSize = inQueue.getSize();
            }

            if (enableQTPingLogging)
            {
                if (data instanceof PingInfo)
                {
                    if (data instanceof PingInfoDetailed)
                    {
                        PingInfoDetailed ping = (PingInfoDetailed) data;
                        long debugLogTime = System.currentTimeMillis() - startTime;
                        LOGGER.severe("TunnelClient.FromServerStreamer.TunnelUtils.streamInQueue(): " +
                                        logId + " Got QT PingInfoDetailed from server.  " +
                                        "Network send time = " + (ping.guiRcvTime - ping.srvSendTime) + " millis.  " +
                                        "FromServerQueue size = " + inQueue.getSize() +
                                        " (Time to log: " + debugLogTime + "ms)");
                    } else
                    {
                        PingInfo ping = (PingInfo) data;
                        long debugLogTime = System.currentTimeMillis() - startTime;
                        String ageString = "";
                        if (ping.getStartTime() == 0)
                        {
                            ageString = "startTime = 0 (old server ping).";
                        } else
                        {
                            ageString = "Age = " + (System.currentTimeMillis() - ping.getStartTime()) + " millis.";
                        }

                        LOGGER.severe("TunnelClient.FromServerStreamer.TunnelUtils.streamInQueue(): " +
                                        logId + " Got QT Ping from server.  " +
                                        ageString + "  " +
                                        "FromServerQueue size = " + inQueue.getSize() +
                                        " (Time to log: " + debugLogTime + "ms)");
                    }
                }
            } // endif pinging on
        } // endif data != null
    }

    /**
     * Resets the write counter so that writing starts over after a reconnect.
     */
    public void resetTunnelServerForReconnect() {
        writeCounter = 0;
    }
}
