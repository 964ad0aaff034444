package com.mibevo.tcci;

import com.mibevo.coreOrder.ICOrder;
import com.mibevo.session.server.jms.ReloadEntitlement;
import com.mibevo.shared.quicktrade.RFQOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * The RFQQuoteBufferManager adds, removes, and gets quotes from user buffers.
 * 
 * Quotes are stored in the appropriate user buffer until they are removed.
 * <p>
 * This class should be threadsafe (synchronized) for updates per user APIs and
 * other global queue APIs.
 * 
 * 
 */
public class RFQQuoteBufferManager {

    /**
     * Debug logger.
     */
    private static final Logger LOGGER = Logger.getLogger(RFQQuoteBufferManager.class.getName());

    /**
     * Maps a user (String(username)) to a Map (Map(String(streamID), User Quote Buffer)).
     */
    private final Map userBuffers = new ConcurrentHashMap();

    /**
     * Maps a key built by rfqKey from username and streamId to an RFQ quote buffer. The key is
     * prefixed with the username length, so different user/stream pairs never share one key. The
     * quoteCounters map keys with a "." between the parts instead.
     */
    private final Map rfqBuffers = new ConcurrentHashMap();
    
    /**
     * Maps a userbuffer key to an integer, the stored value is used to generate
     * a quoteID and is incremented each time a quoteID is requested.
     */
    private final Map quoteCounters = new HashMap();

    /**
     * A value of 0 means "use the configured default". createQueue then reads the size from
     * ReloadEntitlement, and addQuote logs a warning on every add.
     */
    private int bankInterfaceQuoteCacheSize = 10;

    /**
     * Creates a manager with the default quote cache size.
     */
    public RFQQuoteBufferManager() {
    }

    /**
     * Constructor sets overall quote cache size.
     * 
     * @param quoteCacheSize, overall quote cache size
     */
    public RFQQuoteBufferManager(final int quoteCacheSize) {
        // Passing 0 here means per-stream buffers take their size from ReloadEntitlement's default
        // instead of this value.
        this.bankInterfaceQuoteCacheSize = quoteCacheSize;
    }

    /**
     * Creates a streamID buffer for a user in the user buffer.
     * 
     * @param username, name of user belonging to buffer
     * @param streamId, name of stream belonging to user
     */
    public synchronized void createQueue(final String username, final String streamId) {
        // Each user holds a nested map of stream ids to buffers. It is created on first use while
        // holding the manager lock.
        Map streamID2BufferMap = (Map) this.userBuffers.get(username);
        if (streamID2BufferMap == null) {
            streamID2BufferMap = Collections.synchronizedMap(new HashMap());
            this.userBuffers.put(username, streamID2BufferMap);
        }
        // A size of 0 falls back to the default cache size from ReloadEntitlement. That value must
        // parse as an int, or Integer.parseInt throws NumberFormatException and no buffer is
        // created.
        if (this.bankInterfaceQuoteCacheSize == 0) {
            streamID2BufferMap.put(streamId, new RFQCircularQuoteBuffer(Integer.parseInt(ReloadEntitlement.getInstance()
                    .getDefaultQuoteCacheSize())));
        } else {
            // Calling this again for an existing stream replaces its buffer, which discards any
            // quotes already in it.
            streamID2BufferMap.put(streamId, new RFQCircularQuoteBuffer(this.bankInterfaceQuoteCacheSize));
        }
    }

    /*
     * Creates the RFQ quote buffer keyed by user name and stream id.
     */
    public synchronized void createRFQQueue(final String username, final String streamId) {
        // Fixed capacity of 10 with the extra true flag, independent of
        // bankInterfaceQuoteCacheSize. Calling this again replaces and empties an existing buffer.
        this.rfqBuffers.put(rfqKey(username, streamId), new RFQCircularQuoteBuffer(10, true));
    }

    private static String rfqKey(final String username, final String streamId) {
        return (username == null ? -1 : username.length()) + ":" + username + streamId;
    }

    /**
     * Destroys a streamID buffer for a user in the user buffer and removes the
     * user entry once no streams remain.
     * 
     * @param username, name of user whose buffer is to be destroyed.
     * @param streamID, name of stream belonging to user.
     */
    public synchronized void destroyQueue(final String username, final String streamId) {
        final Map streamID2BufferMap = (Map) this.userBuffers.get(username);

        // Check that queue exists
        if (streamID2BufferMap == null) {
            return;
        }
        // Also locks the inner map, because some readers below do not take the manager lock. It
        // does not make those unsynchronized reads atomic.
        synchronized (streamID2BufferMap) {
            streamID2BufferMap.remove(streamId);

            // Removes the user entry once their last stream is gone, so getStreamIds then returns
            // null rather than an empty set.
            if (streamID2BufferMap.isEmpty()) {
                this.userBuffers.remove(username);
            }

            // Resets the quote id sequence, so a recreated stream with the same id starts again
            // from streamId.1.
            this.quoteCounters.remove(username + "." + streamId);
        }
    }

    /*
     * Removes the RFQ quote buffer keyed by user name and stream id.
     */
    public synchronized void destroyRFQQueue(final String username, final String streamId) {
        this.rfqBuffers.remove(rfqKey(username, streamId));
    }

    /**
     * Removes all quotes from a streamID buffer for a user in the user buffer.
     * The buffer itself is kept.
     * 
     * @param username, name of user belonging to buffer.
     * @param streamID, name of stream belonging to user.
     */
    public synchronized void removeAllQuotes(final String username, final String streamId) {
        final Map streamID2BufferMap = (Map) this.userBuffers.get(username);

        // Check that queue exists
        if (streamID2BufferMap == null) {
            return;
        }
        synchronized (streamID2BufferMap) {
            final RFQCircularQuoteBuffer buffer = (RFQCircularQuoteBuffer) streamID2BufferMap.get(streamId);
            if (buffer != null) {
                buffer.removeAll();
            }
        }
    }

    /**
     * Verifies that a stream buffer exists.
     * 
     * @param username, name of user belonging to buffer
     * @param streamId, name of stream belonging to user
     * @return boolean, true means stream buffer exists
     */
    public boolean hasQueue(final String username, final String streamId) {
        // Not synchronized, so the result can be stale by the time the caller acts on it.
        final Map streamID2BufferMap = (Map) this.userBuffers.get(username);

        if (streamID2BufferMap == null) {
            LOGGER.warning("getQueue: No quote buffer for user -- stream may not have started yet, or has already stopped.");
            return false;
        }
        final RFQCircularQuoteBuffer buffer = (RFQCircularQuoteBuffer) streamID2BufferMap.get(streamId);
        if (buffer == null) {
            LOGGER.warning("getQueue: No quote buffer -- stream may not have started yet, or has already stopped.");
            return false;
        }

        return true;
    }

    /**
     * Adds a quote to a stream buffer for a user.
     * 
     * @param username, name of user belonging to buffer
     * @param streamID, name of stream belonging to user
     * @param quote, the quote to add
     * @return boolean, true if quote was added
     */
    public boolean addQuote(final String username, final String streamId, final ICOrder quote) throws Exception {
        final Map streamID2BufferMap = (Map) this.userBuffers.get(username);

        if (streamID2BufferMap == null) {
            LOGGER.warning("addQuote: No quote buffer for user -- stream may not have started yet, or has already stopped.");
            return false;
        }

        final RFQCircularQuoteBuffer buffer = (RFQCircularQuoteBuffer) streamID2BufferMap.get(streamId);

        if (buffer == null) {
            LOGGER.warning("addQuote: No quote buffer -- stream may not have started yet, or has already stopped.");
            return false;
        }

        // With size 0 the buffer was built from the default size, so the add still goes ahead. The
        // warning only records that it happened.
        if (this.bankInterfaceQuoteCacheSize == 0) {
            LOGGER.warning("Cache size is Zero, but adding:" + streamId);
        }
        buffer.add(quote);
        return true;
    }

    /*
     * Adds an RFQ quote; for fixing quotes a missing buffer is created first.
     */
    public boolean addQuote(final String username, final String streamId, final RFQOrder quote, final boolean isFixing) throws Exception {

        RFQCircularQuoteBuffer buffer;

        // Like getQuotes, this runs without the manager lock and depends on the ConcurrentHashMap
        // for safe lookups.
        buffer = (RFQCircularQuoteBuffer) this.rfqBuffers.get(rfqKey(username, streamId));
        if (buffer == null) {
            if (!isFixing) {
                LOGGER.warning("No quote buffer -- stream may not have started yet, or has already stopped.");
                return false;
            }
            // Only fixing quotes create a missing buffer. Non-fixing quotes for an unknown stream
            // are dropped and the method returns false.
            synchronized (this) {
                buffer = (RFQCircularQuoteBuffer) this.rfqBuffers.get(rfqKey(username, streamId));
                if (buffer == null) {
                    createRFQQueue(username, streamId);
                    buffer = (RFQCircularQuoteBuffer) this.rfqBuffers.get(rfqKey(username, streamId));
                }
            }
        }

        buffer.add(quote);

        return true;
    }

    /**
     * Synchronized, as quoteCounters is a plain HashMap. Ids are streamId plus a 1-based
     * counter: the first call for stream "S1" returns "S1.1" and the next "S1.2".
     */
    public synchronized String getQuoteId(final String username, final String streamId) {
        final String index = username + "." + streamId;
        Integer counter = (Integer) this.quoteCounters.get(index);
        if (counter == null) {
            counter = new Integer(0);
        }
        int counterValue = counter.intValue();
        this.quoteCounters.put(index, new Integer(++counterValue));
        return streamId + "." + counterValue;
    }

    /**
     * Gets a quote from a stream buffer for a user.
     * 
     * @param username, name of user belonging to buffer
     * @param streamID, name of stream belonging to user
     * @param serialID, index from which quote is requested
     * @return ICOrder, the quote that was fetched
     */
    public ICOrder getQuote(final String username, final String streamId, final String serialID) {
        final Map streamID2BufferMap = (Map) this.userBuffers.get(username);

        if (streamID2BufferMap == null) {

            return null;
        }

        final RFQCircularQuoteBuffer buffer = (RFQCircularQuoteBuffer) streamID2BufferMap.get(streamId);

        if (buffer == null) {

            return null;
        }

        // The lookup is by serial id and does not remove the quote, unlike the two-argument
        // getQuote.
        return buffer.get(serialID);
    }

    /**
     * Removes a quote from a stream buffer for a user. Once this quote has been
     * removed from the buffer, it is no longer available.
     * 
     * @param username, name of user belonging tobuffer
     * @param streamID, name of stream belonging to user
     * @return RFQOrder, the quote that was removed
     */
    public RFQOrder getQuote(final String username, final String streamId) {

        final Map streamID2BufferMap = (Map) this.userBuffers.get(username);

        if (streamID2BufferMap == null) {
            return null;
        }

        final RFQCircularQuoteBuffer buffer = (RFQCircularQuoteBuffer) streamID2BufferMap.get(streamId);

        if (buffer == null) {
            return null;
        }

        // Removes the order it returns, so each RFQ order can be taken only once.
        return buffer.removeRFQOrder();
    }

    /**
     * Returns all stream identifiers associated with quote buffers for a user.
     * 
     * @param username, name of user whose stream identifiers are returned.
     */
    public Set getStreamIds(final String username) {

        final Map streamID2BufferMap = (Map) this.userBuffers.get(username);
        if (streamID2BufferMap == null) {
            return null;
        }

        // Returns the live key set of the inner map, not a copy. Later createQueue and
        // destroyQueue calls change what the caller sees.
        return streamID2BufferMap.keySet();
    }

    /**
     * Takes at most one RFQ order from each RFQ buffer, removing it. Buffers with nothing to
     * return add no entry, so the list may be empty but is never null.
     */
    public List getQuotes() {
        final List rfqOrderList = new java.util.ArrayList();

        final Collection quotes = this.rfqBuffers.values();
        if (quotes != null) {
            final Iterator iterQuotes = quotes.iterator();
            while (iterQuotes.hasNext()) {
                final RFQCircularQuoteBuffer buffer = (RFQCircularQuoteBuffer) iterQuotes.next();
                if (buffer != null) {
                    final RFQOrder rfqOrder = buffer.removeRFQOrder();
                    if (rfqOrder != null) {
                        rfqOrderList.add(rfqOrder);
                    }
                }
            }
        }

        return rfqOrderList;
    }

    /**
     * Clears and removes all RFQ quote buffers.
     */
    public synchronized void removeAllQuotes() {
        final Set rfqKeys = this.rfqBuffers.keySet();

        final Iterator iterQuoteSet = rfqKeys.iterator();

        while (iterQuoteSet.hasNext()) {
            final String key = (String) iterQuoteSet.next();
            final RFQCircularQuoteBuffer buffer = (RFQCircularQuoteBuffer) this.rfqBuffers.get(key);
            if (buffer != null) {
                buffer.removeRFQOrderAll();
            }
            // Removing from a ConcurrentHashMap while iterating its key set is allowed. The
            // iterator is weakly consistent and throws no ConcurrentModificationException.
            this.rfqBuffers.remove(key);
        }
    }

    /**
     * Verifies that a stream buffer exists.
     * 
     * @param username, name of user belonging to buffer
     * @return boolean, true means stream buffer exists
     */
    public synchronized boolean isListeningForStream(final String username, final String streamId) {
        final Map streamID2BufferMap = (Map) this.userBuffers.get(username);

        if (streamID2BufferMap == null) {
            return false;
        }

        // Same check as getQueue but synchronized and without logging.
        return streamID2BufferMap.get(streamId) != null;

    }

    public int getBankInterfaceQuoteCacheSize() {
        return this.bankInterfaceQuoteCacheSize;

    }

}
