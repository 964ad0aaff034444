/*
 * Static registry of quote ring buffers, one per user and stream ID, plus a quote-ID counter per
 * user and stream. createQueue must run before addQuote, which otherwise logs a warning and
 * returns false. destroyQueue drops both the buffer and the counter. The mutating methods and
 * getQuoteId lock the class; addQuote, getQuote and getStreamIds do not, and rely on Hashtable and
 * the buffer's own locking.
 */
package com.mibevo.tcci;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class QuoteBufferManager
{
    private static final Logger   LOGGER          = Logger.getLogger(QuoteBufferManager.class.getName());
    
    /**
     * Maps each username to a Hashtable of stream ID to CircularQuoteBuffer.
     */
    private static final Map      userBuffers     = new Hashtable();
    /**
     * Key is username + "." + streamId; the value is the last counter handed out for that pair.
     */
    private static final Map      quoteCounters   = new Hashtable();

    /**
     * Private constructor, since every member is static.
     */
    private QuoteBufferManager()
    {
    }
    
    public synchronized static void createQueue(String username, String streamId)
    {
        Map streamID2BufferMap = (Map)userBuffers.get(username);
        if(streamID2BufferMap == null)
        {
            streamID2BufferMap = new Hashtable();
            userBuffers.put(username, streamID2BufferMap);
        }
        // Creates a 10-slot buffer. Calling this again for an existing stream replaces its buffer
        // and loses its quotes, but keeps the counter, so IDs continue from where they were.
        streamID2BufferMap.put(streamId, new CircularQuoteBuffer(10));
    }

    public synchronized static void destroyQueue(String username, String streamId)
    {
        Map streamID2BufferMap = (Map)userBuffers.get(username);
        if(streamID2BufferMap == null)
        {
            return;
        }
        synchronized(streamID2BufferMap)
        {
            streamID2BufferMap.remove(streamId);
            // The user entry goes away with its last stream, so addQuote then takes the
            // no-buffer-for-user branch.
            if(streamID2BufferMap.isEmpty()) userBuffers.remove(username);

            // Clearing the counter makes a stream created again restart its IDs at 1.
            quoteCounters.remove(username + "." + streamId);
        }
    }

    public synchronized static void removeAllQuotes(String username, String streamId)
    {
        Map streamID2BufferMap = (Map)userBuffers.get(username);
        if(streamID2BufferMap == null) return;

        synchronized(streamID2BufferMap)
        {
            CircularQuoteBuffer buffer = (CircularQuoteBuffer)streamID2BufferMap.get(streamId);
            // Empties the buffer but keeps it registered, and keeps the counter running.
            if(buffer != null) buffer.removeAll();
        }
    }

    public static boolean addQuote(String username, String streamId, ProviderQFQuoteWrapper quote) throws Exception
    {
        Map streamID2BufferMap = (Map)userBuffers.get(username);
        if(streamID2BufferMap == null)
        {
            LOGGER.warning("No quote buffer for user -- stream may not have started yet, or has already stopped.");
            return false;
        }
        CircularQuoteBuffer buffer = (CircularQuoteBuffer)streamID2BufferMap.get(streamId);
        if(buffer == null)
        {
            LOGGER.warning("No quote buffer -- stream may not have started yet, or has already stopped.");
            return false;
        }

        // Once the ring is full, each new quote overwrites the oldest slot, so later lookups of
        // the overwritten quote return null.
        buffer.add(quote);
        return true;
    }

    /**
     * @return the next quote id for the stream, formed as streamId.counter
     */
    public synchronized static String getQuoteId(String username, String streamId)
    {
        String index = username + "." + streamId;
        Integer counter = (Integer)quoteCounters.get(index);
        if(counter == null) counter = new Integer(0);
        int counterValue = counter.intValue();
        quoteCounters.put(index, new Integer(++counterValue));
        return streamId + "." + counterValue;
    }

    /**
     * serialID is matched against each wrapper's quoteID. Returns null when the user, the stream
     * or the quote is missing.
     */
    public static ProviderQFQuoteWrapper getQuote(String username, String streamId, String serialID)
    {
        Map streamID2BufferMap = (Map)userBuffers.get(username);
        if(streamID2BufferMap == null) return null;

        CircularQuoteBuffer buffer = (CircularQuoteBuffer)streamID2BufferMap.get(streamId);
        if(buffer == null) return null;

        return buffer.get(serialID);
    }

    /**
     * Returns the Hashtable's live key view, not a copy, so later stream changes show through it.
     * Returns null when the user has no streams.
     */
    public static Set getStreamIds(String username)
    {
        Map streamID2BufferMap = (Map)userBuffers.get(username);
        if(streamID2BufferMap == null) return null;
        return streamID2BufferMap.keySet();
    }

    /**
     * True only between createQueue and destroyQueue for this user and stream.
     */
    public synchronized static boolean isListeningForStream(String username, String streamId)
    {
        Map streamID2BufferMap = (Map)userBuffers.get(username);
        if(streamID2BufferMap == null) return false;
        return ((CircularQuoteBuffer)streamID2BufferMap.get(streamId)) != null;
    }

}
