/*
 * Carries an RFQOrder together with an array of provider strings and a Boolean flag, and moves
 * them through Java externalization. The constructor sets the three fields once and the getters
 * only read them back. writeExternal writes the values map and then the three fields in a fixed
 * order, and readExternal reads them back in that same order.
 */
package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Wrapper for an RFQ order, plus any other metadata we might need.
 *
 */
public class RFQOrderWrapper implements Externalizable {
    private static Logger LOGGER = Logger.getLogger(RFQOrderWrapper.class.getName());

    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 2386713685059238819L;

    protected RFQOrder order;
    protected String[] providers;
    protected Boolean twoWay;

    protected Map values = new HashMap();

    public RFQOrderWrapper() {
    }

    /**
     * Stores the given references as they are, so the caller's providers array stays shared with
     * this wrapper; null arguments stay null and are written as null.
     */
    public RFQOrderWrapper(RFQOrder order, String[] providers, Boolean twoWay) {
        this.order = order;
        this.providers = providers;
        this.twoWay = twoWay;
    }

    public RFQOrder getOrder() {
        return order;
    }

    public String[] getProviders() {
        return providers;
    }

    public Boolean getTwoWay() {
        return twoWay;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values = (Map) in.readObject();
        order = (RFQOrder) in.readObject();
        providers = (String[]) in.readObject();
        twoWay = (Boolean) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(order);
        out.writeObject(providers);
        out.writeObject(twoWay);
    }
}
