package com.mibevo.shared.quickoms.actions;

import com.mibevo.shared.quickoms.order.LockState;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

/**
 * This action is intended for the clients to request autoexec of a locked order to the 
 * OMS. 
 *
 */
public class AutoExecRequestAction extends OMSAction {
    private static final long serialVersionUID = 6099096019089950256L;
    private final static Logger LOGGER = Logger.getLogger(AutoExecRequestAction.class.getName());
    private static final String VERSION="$Id: AutoExecRequestAction.java $";
    static {LOGGER.info(VERSION);}

    private String orderId;
    /**
     * May be null when built with the no-arg constructor; innerXML then prints "null".
     */
    private LockState lock; // This value indicates the lock value the order should go in when autoexec occurs.
    private String  lockedBy; // this is the value to set at the lockedBy field of the order
    /**
     * A Boolean rather than boolean so that "not set" survives serialization as null; the setter
     * can only store true or false.
     */
    private Boolean  scheduledForAutoExec; // this is the flag to set at the scheduledForAutoExec field of the order
    private String  triggeringUser; // the user triggering the orders exec

    // Constructor
    public AutoExecRequestAction()  {
        super(OMSActionType.AUTO_EXEC_SUBMIT);
    }

    // Constructor
    public AutoExecRequestAction(String orderId, LockState lock, String lockedBy)  {
        this();
        this.orderId = orderId;
        this.lock = lock;
        this.lockedBy = lockedBy;
    }
    
    // Getters & Setters
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public LockState getLock() {
        return lock;
    }

    public void setLock(LockState lock) {
        this.lock = lock;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    /*
     * (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The five fields are read in the exact order writeExternal writes them; reordering either
        // side breaks every serialized instance.
        super.readExternal(in);
        orderId = (String) in.readObject();
        lock = (LockState) in.readObject();
        lockedBy = (String) in.readObject();
        // Null is read back as null, so isScheduledForAutoExec can return null.
        scheduledForAutoExec = (Boolean) in.readObject();
        triggeringUser = (String) in.readObject();
    }

    /*
     * (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(orderId);
        out.writeObject(lock);
        out.writeObject(lockedBy);
        out.writeObject(scheduledForAutoExec);
        out.writeObject(triggeringUser);
    }

    /*
     * (non-Javadoc)
     * @see com.mibevo.shared.quickoms.actions.OMSAction#innerXML()
     */
    @Override
    public String innerXML() {
        StringBuffer sb = new StringBuffer(128);
        sb.append("<orderId>").append(orderId).append("</orderId>");
        sb.append("<lock>").append(lock).append("</lock>");
        sb.append("<lockedBy>").append(getLockedBy()).append("</lockedBy>");
        // Appends "null" when the flag was never set.
        sb.append("<scheduledForAutoExec>").append(isScheduledForAutoExec()).append("</scheduledForAutoExec>");
        sb.append("<triggeringUser>").append(getTriggeringUser()).append("</triggeringUser>");
        return sb.toString();
    }

	/**
	 * @return the scheduledForAutoExec
	 */
	public Boolean isScheduledForAutoExec() {
		return scheduledForAutoExec;
	}

	/**
	 * @param scheduledForAutoExec the scheduledForAutoExec to set
	 */
	public void setScheduledForAutoExec(boolean scheduledForAutoExec) {
		this.scheduledForAutoExec = Boolean.valueOf(scheduledForAutoExec);
	}

	/**
     * @return the triggeringUser
     */
    public String getTriggeringUser() {
        return this.triggeringUser;
    }

    /**
     * @param triggeringUser to set
     */
    public void setTriggeringUser(String triggeringUser) {
        this.triggeringUser = triggeringUser;
    }
}
