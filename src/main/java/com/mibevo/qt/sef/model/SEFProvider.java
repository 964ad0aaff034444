/*
 * Holds one provider's regulatory flags, its branch for each account and its
 * DCO-to-clearing-broker mappings, plus the DCO and CB chosen for the current order. addDCOAndCB
 * stores each broker as an "id~~name" string under its DCO, and getCBParticipantIdAndNameForDCO
 * and updateOrderDCOAndCBForDCO parse the first such string back. The selector instead sets the
 * order fields directly through the setters. getVenueForAccount prefers the account's branch over
 * a venue derived from the inherited flags.
 */
package com.mibevo.qt.sef.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SEFProvider extends SEFBaseEntity {
    private static final long serialVersionUID = 1L;
	private String name;
	private Map<String, SEFBranch> accountBranches = new HashMap<String, SEFBranch>();
    /**
     * For each DCO, a list of "participantId~~cbName" strings in insertion order; the readers
     * below only ever use the first entry.
     */
    private Map<String, List<String>> dcosAndCBs = new HashMap<String, List<String>>();
    /**
     * The constructor always overwrites this value, even with null.
     */
    private String entityDefinition = "NA";    
    
    /**
     * Set for one order, either by the selector through the setters or by
     * updateOrderDCOAndCBForDCO; toString reports the DCO and the CB name.
     */
    private String orderDCO;
    private int orderCBParticipantId;
    private String orderCBName;
    private boolean isSelfClearing;
	
    public SEFProvider(String name, boolean subjectToDFA, boolean sefMember, String entityDef, String lei) {
		super(subjectToDFA, sefMember, false, lei);
		this.name = name;
		this.entityDefinition = entityDef;
	}
	
	public String getName() {
		return name;
	}
	
	public String getEntityDefinition() {
	    return entityDefinition;
	}
	
	public void addAccountBranch(String acctName, SEFBranch branch) {
		accountBranches.put(acctName, branch);
	}
	
	public SEFBranch getAccountSEFBranch(String acctName) {
		return accountBranches.get(acctName);
	}
    
    public void addDCOAndCB(String dco, Integer cbParticipantId, String cbName) {
        List<String> cbIdAndNameList = dcosAndCBs.get(dco);
        if (cbIdAndNameList == null) {
            cbIdAndNameList = new ArrayList<String>();
            dcosAndCBs.put(dco, cbIdAndNameList);
        }
        
        // Example: ("D1", 5, "CB A") appends "5~~CB A"; a second broker added for D1 goes after it
        // and is never picked by the readers.
        cbIdAndNameList.add("" + cbParticipantId + SEFOrderBestDCOAndCBSelector.SEFOrderDCOAndCB.delim + cbName);
    }
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("SEFProvider: ").append(name);
        sb.append(" SubjectToDFA: ").append(isSubjectToDFA());
        sb.append(" SEFMember: ").append(isSEFMember());
        sb.append(" SelfClearing: ").append(isSelfClearing());
        sb.append(" finEntityDef:").append(entityDefinition);
        sb.append(" dco:").append(orderDCO);
        sb.append(" cb:").append(orderCBName);
		return sb.toString();
	}
	
	public String getOrderDCO() {
        return orderDCO;
    }

    public void setOrderDCO(String dco) {
        this.orderDCO = dco;
    }

    public int getOrderCBParticipantId() {
        return orderCBParticipantId;
    }

    public void setOrderCBParticipantId(int cbParticipantId) {
        this.orderCBParticipantId = cbParticipantId;
    }

    public String getOrderCBName() {
        return orderCBName;
    }

    public void setOrderCBName(String cbName) {
        this.orderCBName = cbName;
    }
	
	/**
	 * Example: with no branch, a non-DFA SEF member gets VOLUNTARY, which is replaced by
	 * orderVenue; a DFA non-member gets NONE, which is returned unchanged.
	 */
	public SEFVenue getVenueForAccount(SEFAccount acct, SEFVenue orderVenue) {
		SEFBranch b = accountBranches.get(acct.getName());
		if (b != null)
			return b.getVenue(orderVenue);
		else {
            SEFVenue venue = SEFVenue.getInitialVenue(isSubjectToDFA(), isSEFMember());
			if (venue == SEFVenue.VOLUNTARY) 
				venue = orderVenue;
			return venue;
		}
	}
	
	/**
	 * Turns true once addDCOAndCB has been called for the DCO, because entries are never removed.
	 */
	public boolean isMappedToDCO(String aDCO) {
        if (dcosAndCBs.containsKey(aDCO)) {
            return true;
        }
	    return false;
	    
	}

    public boolean isSelfClearing() {
        return isSelfClearing;
    }

    public void setIsSelfClearing(boolean isSelfClearing) {
        this.isSelfClearing = isSelfClearing;
    }
    
    public Object[] getCBParticipantIdAndNameForDCO(String dco) {
        List<String> cbs = dcosAndCBs.get(dco);
        if (cbs == null || cbs.size() == 0) return null;
        // split takes a regex, and "~~" has no special characters, so "5~~CB A" gives ["5", "CB
        // A"] and the id is parsed back into an Integer.
        String[] cbIdAndName = cbs.get(0).split(SEFOrderBestDCOAndCBSelector.SEFOrderDCOAndCB.delim);
        return new Object[] {Integer.parseInt(cbIdAndName[0]), cbIdAndName[1]};
        
    }
    
    
    public void updateOrderDCOAndCBForDCO(String dco) {
        this.orderDCO = dco;
        List<String> cbList = dcosAndCBs.get(dco);
        // orderDCO is already updated, so when the DCO has no broker, the CB fields keep their
        // previous values.
        if (cbList == null || cbList.size() == 0) return;
        String[] cbIdAndName = cbList.get(0).split(SEFOrderBestDCOAndCBSelector.SEFOrderDCOAndCB.delim);
        this.orderCBParticipantId = Integer.parseInt(cbIdAndName[0]);
        this.orderCBName = cbIdAndName[1];
    }
}
