/*
 * Simulates a blended quote feed behind FBClient. subscribeIQ registers a Quotulator per
 * base/terms/tenor key and starts its thread, which asks AdvancedQuotulator for a quote every one
 * to five seconds and puts it on publishQueue; a single Publisher thread, started by the
 * constructor, drains the queue and hands each quote to every listener. quotulatorMap and
 * fbClientListenerList are each guarded by their own monitor, and subscription callbacks and
 * updates reach listeners while the list lock is held.
 */
package com.mibevo.shared.quicktrade.simulator;

import com.mibevo.session.ping.PingInfo;
import com.mibevo.shared.quicktrade.BlendedQuote;
import com.mibevo.shared.quicktrade.FBClient;
import com.mibevo.shared.quicktrade.FBClientListener;
import com.mibevo.shared.quicktrade.FBSubscriptions;
import com.mibevo.shared.quicktrade.LoginException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * The FeedBlendulator is a quasi-BlendedFeed which publishes simulated quotes
 * to its listeners for every subscribed currency pair and tenor.
 */
public class FeedBlendulator implements FBClient {

    private static Logger LOGGER = Logger.getLogger(FeedBlendulator.class.getName());

    private List fbClientListenerList = new ArrayList();
    /**
     * Holds an entry from subscribeIQ until unsubscribeIQ, unsubscribeAllIQ or disconnect, even
     * after its thread has ended.
     */
    private Map quotulatorMap = new HashMap();
    /**
     * Static, so numbering continues across all instances; it feeds only thread names such as
     * "Quotulator[0]-EUR.USD.1M".
     */
    private static int quotulatorCounter = 0;
    /**
     * Unbounded, so put never waits for space; quotes accumulate when nothing drains it.
     */
    private BlockingQueue publishQueue = new LinkedBlockingQueue();
    private static final ThreadGroup QUOTULATOR_THREAD_GROUP = new ThreadGroup("Feed Blendulator Threads");
    private Publisher publisher = new Publisher();

    public FeedBlendulator(FBClientListener fbClientListener) {
        // The publisher starts before the listener is added, which loses nothing since no
        // subscription exists yet.
        this();
        addFBClientListener(fbClientListener);
    }

    public FeedBlendulator() {
        Thread t = new Thread(QUOTULATOR_THREAD_GROUP, publisher, "FeedBlendulator-Publisher");
        t.start();
    }

    public void ping(PingInfo pingData) throws RemoteException {}

    public PingInfo getPingData() throws RemoteException { return null; }

    class Quotulator implements Runnable {
        private int threadNum = quotulatorCounter++;
        private CcyPairStruct cpStruct;
        private String baseCcy;
        private String termsCcy;
        private String tenor;
        private boolean running = true;
        private Random random;
        private String name;

        public Quotulator(CcyPairStruct cps) {
            setName("Quotulator[" + threadNum + "]-" + cps.base + "." + cps.terms + "." + cps.tenor);
            baseCcy = cps.base;
            termsCcy = cps.terms;
            tenor = cps.tenor;
            cpStruct = cps;
            random = new Random();
        }

        /**
         * Only clears the flag: a sleeping thread exits after waking, and one already past the
         * loop check publishes one more quote.
         */
        public void stopRunning() {
            this.running = false;
        }

        public CcyPairStruct getCcyPairStruct() { return cpStruct; }

        public void run() {
            while (running) {
                // Unknown pairs are invented there, so null means the tenor cannot be quoted.
                BlendedQuote quote = AdvancedQuotulator.getQuote(baseCcy, termsCcy, tenor);
                try {
                    if (quote == null) {
                        System.err.println("*** Can't create quotes for " + cpStruct.toString());
                        // The map entry survives, so repeating subscribeIQ for this key is
                        // discarded until it is unsubscribed.
                        return;
                    }

                    publishQueue.put(quote);
                } catch (InterruptedException e1) {
                    System.err.println("Couldn't publish quote: " + quote);
                    e1.printStackTrace();
                }

                try {
                    // sleep one to five seconds between updates
                    int sleepTime = random.nextInt(4000) + 1000;
                    // nextInt(4000) plus 1000 gives a pause of 1000 to 4999 ms; interrupts are
                    // logged and do not end the loop.
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    class Publisher implements Runnable {

        private volatile boolean running = true;

        public void run() {
            int counter = 300;
            while (running) {
                try {
                    // The one-second timeout lets the loop recheck running when no quotes arrive,
                    // so stopRunning takes effect within about a second.
                    BlendedQuote quote = (BlendedQuote)publishQueue.poll(1000, TimeUnit.MILLISECONDS);
                    if (quote != null) {

                        BlendedQuote[] quotes = new BlendedQuote[] { quote };

                        // Delivery runs on the publisher thread under the list lock, so add or
                        // remove from other threads waits for it; a listener must not change the
                        // list from inside onTenorUpdate. Only InterruptedException is caught, so
                        // a runtime exception from a listener ends publishing.
                        synchronized (fbClientListenerList) {
                            Iterator iter = fbClientListenerList.iterator();
                            while (iter.hasNext()) {
                                ((FBClientListener)iter.next()).onTenorUpdate(quotes);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    System.err.println("Couldn't publish quote");
                    e.printStackTrace();
                }
            }
        }

        public void stopRunning() {
            running = false;
        }

    }

    /**
     * Accepts any credentials; quotes flow from subscriptions whether or not this was called.
     */
    public void connect(String username, String password) throws LoginException {
        // do nothing
    }

    /**
     * Listeners are not notified. The publisher is started only by the constructor, so quotes from
     * later subscriptions stay in publishQueue.
     */
    public void disconnect() {
        publisher.stopRunning();
        synchronized (quotulatorMap) {
            Iterator iter = quotulatorMap.values().iterator();
            while (iter.hasNext()) {
                ((Quotulator) iter.next()).stopRunning();
            }
            quotulatorMap.clear();
        }
    }

    public void unsubscribeIQ(String baseCcy, String termsCcy, String tenor) {
        // Null arguments are logged with a stack trace and otherwise ignored.
        if (baseCcy == null || termsCcy == null || tenor == null) {
            System.err.println("Trying to unsubscribe with null: baseCcy = " + baseCcy + ", terms = " + termsCcy + ", tenor = " + tenor);
            new Throwable().printStackTrace();
            return;
        }
        CcyPairStruct struct = new CcyPairStruct(baseCcy, termsCcy, tenor);
        synchronized (quotulatorMap) {
          // Unlike subscribeIQ, an unknown key throws rather than logging.
          Quotulator ql = (Quotulator) quotulatorMap.get(struct);
          if (ql == null) {
              throw new IllegalArgumentException("Unknown subscription: " + struct);
          }
          ql.stopRunning();
          quotulatorMap.remove(struct);
        }
        // Instrument passed to listeners, e.g. "FX.EUR.USD.1M", after the map lock is released.
        String instrument = "FX."+baseCcy+"."+termsCcy+"."+tenor;
        synchronized (fbClientListenerList) {
          Iterator iter = fbClientListenerList.iterator();
          while (iter.hasNext()) {
              ((FBClientListener)iter.next()).onTenorUnsubscribePass(instrument);
          }
        }
    }

    public void unsubscribeAllIQ() {
      synchronized (quotulatorMap) {
          Iterator iter = quotulatorMap.values().iterator();
          while (iter.hasNext()) {
            Quotulator ql = (Quotulator) iter.next();
            ql.stopRunning();
          }
          quotulatorMap.clear();
      }
      
      synchronized (fbClientListenerList) {
        Iterator iter = fbClientListenerList.iterator();
        while (iter.hasNext()) {
            ((FBClientListener) iter.next()).onTenorUnsubscribeAllPass();
        }
      }
    }

    public void subscribeIQ(String baseCcy, String termsCcy, String tenor) {
        if (baseCcy == null || termsCcy == null || tenor == null) {
            System.err.println("Trying to subscribe with null: baseCcy = " + baseCcy + ", terms = " + termsCcy + ", tenor = " + tenor);
            new Throwable().printStackTrace();
            return;
        }
        // Keys compare case-sensitively while AdvancedQuotulator upper-cases, so "eur" and "EUR"
        // become separate threads quoting the same pair.
        CcyPairStruct cps = new CcyPairStruct(baseCcy, termsCcy, tenor);
        synchronized (quotulatorMap) {
          if (quotulatorMap.get(cps) != null) {
              System.err.println("Discarding second subscription to " + cps.toString());
              return;
          }
          Quotulator ql = new Quotulator(cps);
          quotulatorMap.put(cps, ql);
          // Putting and starting under the lock means an unsubscribe that gets the lock afterwards
          // finds the running Quotulator; a duplicate key above returns without any listener
          // callback.
          new Thread(QUOTULATOR_THREAD_GROUP, ql, ql.getName()).start();
        }
        String instrument = "FX."+baseCcy+"."+termsCcy+"."+tenor;
        synchronized (fbClientListenerList) {
          Iterator iter = fbClientListenerList.iterator();
          while (iter.hasNext()) {
              ((FBClientListener)iter.next()).onTenorSubscribePass(instrument);
          }
        }
    }

    public void addFBClientListener(FBClientListener listener) {
        System.out.println("added listener");
        synchronized (fbClientListenerList) {
          fbClientListenerList.add(listener);
        }
    }

    public void removeFBClientListener(FBClientListener listener) {
        synchronized (fbClientListenerList) {
          boolean removed = fbClientListenerList.remove(listener);
          if (!removed)
              System.out.println("Couldn't remove unknown FBClientListener: " + listener);
        }
    }

    class CcyPairStruct {
        public final String base;
        public final String terms;
        public final String tenor;

        public CcyPairStruct(String base, String terms, String tenor) {
            this.base = base;
            this.terms = terms;
            this.tenor = tenor;
        }

        /**
         * The fields are never null here because subscribeIQ and unsubscribeIQ reject null
         * arguments before building a key.
         */
        public int hashCode() {
            int h = 17;
            h = h * 37 + base.hashCode();
            h = h * 37 + terms.hashCode();
            h = h * 37 + tenor.hashCode();
            return h;
        }

        public boolean equals(Object o) {
            // Casts without a type check, relying on quotulatorMap comparing only CcyPairStruct
            // keys.
            CcyPairStruct c = (CcyPairStruct)o;
            return (c.base.equals(base) && c.terms.equals(terms) &&
                                c.tenor.equals(tenor));
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("CcyPairStruct[base=").append(base).append(", terms=").append(terms);
            sb.append(", tenor=").append(tenor).append("]");
            return sb.toString();
        }

    }

    /**
     * Listeners first get onTenorUnsubscribeAllPass, then one onTenorSubscribePass per new key;
     * duplicates in subs are dropped by subscribeIQ.
     */
    public void setSubscriptions(FBSubscriptions subscriptions) {
        unsubscribeAllIQ();
        FBSubscriptions.FBSubscription[] subs = subscriptions.getSubscriptions();
        for (int i = 0; i < subs.length; i++) {
            subscribeIQ(subs[i].getBaseCcy(), subs[i].getTermsCcy(), subs[i].getTenor());
        }
    }
    
    /**
     * Removals run before additions, so a key in both sets restarts with a fresh thread. An
     * unknown key to remove throws IllegalArgumentException, leaving later removals and every
     * addition unapplied.
     */
    public void modifySubscriptions(FBSubscriptions subsToBeRemoved, FBSubscriptions subsToBeAdded) {
        FBSubscriptions.FBSubscription[] subs = subsToBeRemoved.getSubscriptions();
        for (int i = 0; i < subs.length; i++) {
            unsubscribeIQ(subs[i].getBaseCcy(), subs[i].getTermsCcy(), subs[i].getTenor());
        }
        subs = subsToBeAdded.getSubscriptions();
        for (int i = 0; i < subs.length; i++) {
            subscribeIQ(subs[i].getBaseCcy(), subs[i].getTermsCcy(), subs[i].getTenor());
        }
    }
    
    @Override
    public boolean isConnected() {
        // Callers get UnsupportedOperationException instead of a status.
        throw new UnsupportedOperationException();
    }
      
}
