/*
 * Ties an account to the DCO and clearing broker picked for it and to the two options, all of them
 * fixed at construction. getVenue resolves the account's VOLUNTARY venue from voluntarySEFSelected
 * and caches the result. The first call, including one made by toString, therefore fixes the venue
 * for the life of the object.
 */
package com.mibevo.qt.sef.model;

import java.io.Serializable;

/**
 * SEF requirement of an account: DCO, clearing broker and the selected
 * end user exemption and voluntary SEF options, from which the venue is derived.
 */
public class SEFRequirement implements Serializable {
	private static final long serialVersionUID = 1L;

	private SEFAccount account;
	
	private String dco;
	private Integer cbParticipantId;
	private String cbName;
	
	private boolean endUserExemptionSelected = false;
	private boolean voluntarySEFSelected = false;

    private SEFVenue venue;

	public SEFRequirement(SEFAccount account, String dco, Integer cbParticipantId, String cbName, boolean endUserExemptionSelected, boolean voluntarySEFSelected) {
		this.account = account;
		this.dco = dco;
		this.cbParticipantId = cbParticipantId;
		this.cbName = cbName;
		this.endUserExemptionSelected = endUserExemptionSelected;
		this.voluntarySEFSelected = voluntarySEFSelected;
	}
	
	public SEFAccount getAccount() {
		return account;
	}

	public boolean isEndUserExemptionSelected() {
		return endUserExemptionSelected;
	}
	
	public boolean isVoluntarySEFSelected() {
		return voluntarySEFSelected;
	}
	
	/**
	 * Example: an account venue of VOLUNTARY gives SEF when voluntarySEFSelected is true and
	 * OFFSEFNONDFA when it is false; any other venue is returned as is. Once the venue is cached,
	 * later changes to the account's venue are not seen.
	 */
	public SEFVenue getVenue() {
		if (venue == null) {
			venue = account.getVenue();
			if (venue == SEFVenue.VOLUNTARY) {
				if (voluntarySEFSelected) 
					venue = SEFVenue.SEF;
				else
					venue = SEFVenue.OFFSEFNONDFA;
			}
		}
		return venue;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("SEFRequirement:");
		sb.append(" dco: ").append(dco);
		sb.append(" cb: ").append(cbName);
		sb.append(" eue: ").append(endUserExemptionSelected);
		sb.append(" voluntarySEF: ").append(voluntarySEFSelected);
		sb.append(" venue: ").append(getVenue());
		
		return sb.toString();
	}

    public String getDco() {
        return dco;
    }

    public Integer getCbParticipantId() {
        return cbParticipantId;
    }

    public String getCbName() {
        return cbName;
    }
	
	
}
