/*
 * Adds quick-trade data to the abstract order base: sizes, MT304 text, a fixing date, OMS and
 * original identifiers, a source, and deal date strings. The constructor passes the ICOrder to the
 * superclass, then sets up the quick-trade state machine and empty user-field and OMS-requirement
 * holders. As a result those two getters return objects, not null, until a setter is given null.
 */
package com.mibevo.trade;

import com.mibevo.coreOrder.ICOrder;
import com.mibevo.oms.OrderOMSRequirementFields;
import com.mibevo.udf.OrderUserFields;
import com.mibevo.util.state.QuickTradeStateMachine;

import java.io.Serializable;
import java.util.Date;

public class MibeVoOrderQTImpl extends AbstractMibeVoOrder implements Serializable{

	/**
	 * These fields have package access, so any class in com.mibevo.trade can read or change them
	 * directly without going through the accessors.
	 */
	String mt304;
	String maximumIntendedSize;
    String providerQuotedSize;
    
    OrderUserFields userFields;
    OrderOMSRequirementFields orderOMSRequirementFields;
    
    Date fixingDate; 
	
    String omsOrderID;

    String originalMibevoID;

    String source; // Source of Order

    /**
     * Unlike fixingDate, both deal dates are stored as plain strings; nothing here parses or
     * checks their format.
     */
    String dealDate;
    String dealAcceptDate;

	public MibeVoOrderQTImpl(ICOrder icOrder) {
	   	super(icOrder);
	   	// This runs after super(icOrder) has returned, so it replaces any state machine the
	   	// superclass constructor set. Code that runs inside that constructor does not yet see the
	   	// quick-trade machine.
	   	stateMachine = new QuickTradeStateMachine();
	   	userFields = new OrderUserFields();
	   	orderOMSRequirementFields = new OrderOMSRequirementFields();
	}
    
    public void setMaximumIntendedSize(String maximumIntendedSize) {
        this.maximumIntendedSize = maximumIntendedSize;
    }
    
    
    public String getMaximumIntendedSize() {
         return maximumIntendedSize;
    }

    public String getProviderQuotedSize() {
        return providerQuotedSize;
    }

    public void setProviderQuotedSize(String providerQuotedSize) {
        this.providerQuotedSize = providerQuotedSize;
    }

    public OrderUserFields getOrderUserFields() {
        return userFields;
    }

    public void setOrderUserFields(OrderUserFields userFields) {
        this.userFields = userFields;
    }

        
    public Date getFixingDate() {
        return fixingDate;
    }

    public void setFixingDate(Date fixingDate) {
        this.fixingDate = fixingDate;
    }

    public String getMt304() {
        return mt304;
    }

    public void setMt304(String mt304) {
        this.mt304 = mt304;
    }

    public String getOMSOrderID() {
        return this.omsOrderID;
    }

    public void setOMSOrderID(String orderID) {
        this.omsOrderID = orderID;
    }

	public OrderOMSRequirementFields getOrderOMSRequirementFields() {
		return orderOMSRequirementFields;
	}

	public void setOrderOMSRequirementFields(OrderOMSRequirementFields orderOMSRequirementFields) {
		this.orderOMSRequirementFields = orderOMSRequirementFields;
	}

    public String getOriginalMibevoID() {
        return this.originalMibevoID;
    }
    
    public void setOriginalMibevoID(String oID) {
        this.originalMibevoID = oID;
    }
    

    public String getSource() {
        return source;
    }

    public void setSource(String s) {
        this.source = s;
    }

    public void setDealDate(String s) { this.dealDate = s; }

    public String getDealDate() { return this.dealDate; }

    public void setDealAcceptDate(String s) { this.dealAcceptDate = s; }

    public String getDealAcceptDate() { return this.dealAcceptDate; }
}
