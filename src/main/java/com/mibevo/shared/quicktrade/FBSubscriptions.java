/*
 * Keeps an ordered list of currency-pair and tenor subscriptions. Callers can add single entries,
 * merge in or subtract another set, and take an array snapshot. Every method of the outer class is
 * synchronized on the instance, so one set can be shared between threads.
 */
package com.mibevo.shared.quicktrade;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FBSubscriptions implements Serializable {
    static final long serialVersionUID = 3093875425367408728L;
    private List subscriptions = new ArrayList();
    
    public synchronized void addSubscription(String baseCcy, String termsCcy, String tenor) {
        subscriptions.add(new FBSubscription(baseCcy, termsCcy, tenor));
    }
    
    public synchronized void clear() {
        subscriptions.clear();
    }
    
    /**
     * Returns a new array copied while the lock is held, so callers can iterate it while other
     * threads keep changing the list.
     */
    public synchronized FBSubscription[] getSubscriptions() {
        return (FBSubscription[])subscriptions.toArray(new FBSubscription[subscriptions.size()]);
    }
    
    public synchronized int getNumberOfSubscriptions() {
        return subscriptions.size();
    }
    
    /**
     * Matches are collected in a first pass and removed in a second, because removing from the
     * list while its iterator runs would make the iterator fail. FBSubscription does not override
     * equals, so contains and remove match only the very same instances, not entries whose fields
     * are equal.
     */
    public synchronized void remove(FBSubscriptions subsToRemove) {
        List removeElements = new ArrayList(subsToRemove.subscriptions.size());
        Iterator iter = subscriptions.iterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            if (subsToRemove.subscriptions.contains(o)) {
                removeElements.add(o);
            }
        }
        iter = removeElements.iterator();
        while (iter.hasNext()) {
            subscriptions.remove(iter.next());
        }
    }
    
    /**
     * Appends the argument's entries by reference and in order; duplicates are kept. Only this set
     * is locked.
     */
    public synchronized void add(FBSubscriptions subsToAdd) {
        for (int i = 0; i < subsToAdd.subscriptions.size(); i++) {
            subscriptions.add((FBSubscription)subsToAdd.subscriptions.get(i));
        }
    }
    
    @Override
    public synchronized String toString() {
        return subscriptions.toString();
    }
    
    /**
     * This is a non-static inner class, so each instance keeps a reference to the FBSubscriptions
     * that created it. Serializing one entry also serializes that enclosing set.
     */
    public class FBSubscription implements Serializable {
        static final long serialVersionUID = -8723618681881278482L;        
        private String baseCcy;
        private String termsCcy;
        private String tenor;
        
        public FBSubscription(String baseCcy, String termsCcy, String tenor) {
            this.baseCcy = baseCcy;
            this.termsCcy = termsCcy;
            this.tenor = tenor;
        }
        
        public String getBaseCcy() {
            return baseCcy;
        }
        
        public String getTenor() {
            return tenor;
        }
        
        public String getTermsCcy() {
            return termsCcy;
        }
        
        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("[").append(baseCcy);
            sb.append(".").append(termsCcy);
            sb.append(".").append(tenor).append("]");
            return sb.toString();
        }
    }    
}
