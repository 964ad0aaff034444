/*
 * Carries an FX trade requirement. The maker and taker ids, dealt and contra amounts, dealt
 * currency, base-currency direction flags and an FX settlement-details object are held in fields.
 * Further attributes live in the inherited values map under string keys: break-account flag,
 * account group, admin-bypass break account, OMS requirement id, blotter requirement id set and
 * relative direction. toXML emits the fields, inherited account data, every map entry and each
 * element of the inherited SettlementDetails collection. Serialization writes superclass state and
 * then eight objects, and readExternal reads them back in the same order.
 */
package com.mibevo.coreOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashSet;
import java.util.Iterator;

public class CFXRequirement extends InstrumentRequirement  implements Externalizable{
	
	 static final long serialVersionUID = 3713970141860894356L;

	private String MakerId;
	private String ContraAmount; // TotalContraAmount
	private String DealtAmount;
	private String DealtCurrency; // The currency of DealtAmount
	private Boolean TakerBuysBase; // true when the taker buys the base currency
	private String TakerId; // Taker's id
	/**
	 * Tri-state like TakerBuysBase, where null means unset. It is written last in the stream.
	 */
	private Boolean IndicativeTakerBuysBase; 
	/**
	 * These key names are not serialized. They still hold their literals after readExternal,
	 * because an Externalizable object is built with the no-arg constructor, which runs field
	 * initializers.
	 */
	private String BREAK_ACCOUNT = "breakAccount";
	private String ACCOUNT_GROUP = "accountGroupString";
	private String BREAK_ACCOUNT_FOR_ADMIN_BYPASS = "breakAcctForAdminBypass";

	/**
	 * Written and read with the rest of the state but not included in toXML, which uses the
	 * inherited SettlementDetails collection instead.
	 */
	private CFXSettlementDetails lnkCFXSettlementDetails;
	
	public String MakerId() { return this.MakerId; }
	public void MakerId(String strMakerId) { this.MakerId = strMakerId; }

	public String ContraAmount() { return this.ContraAmount; }
	public void ContraAmount(String strContraAmount) { this.ContraAmount = strContraAmount; } 

	
	public String DealtAmount() { return this.DealtAmount; }
	public void DealtAmount(String dealtAmount) { DealtAmount = dealtAmount; }

	public Boolean TakerBuysBase() { return this.TakerBuysBase; }
	public void TakerBuysBase(Boolean boolTakerBuysBase) { TakerBuysBase = boolTakerBuysBase; }

	public String TakerId() { return this.TakerId; }
	public void TakerId(String strTakerId) { TakerId = strTakerId; }

	public String DealtCurrency() { return this.DealtCurrency; }
	public void DealtCurrency( String strDealtCurrency ) { DealtCurrency = strDealtCurrency; }

	public Boolean IndicativeTakerBuysBase () { return IndicativeTakerBuysBase; }
	public void IndicativeTakerBuysBase (Boolean indicativeTakerBuysBase) { IndicativeTakerBuysBase = indicativeTakerBuysBase; }
	
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<CFXRequirement>");
		sb.append("<num>").append(num).append("</num>");
		sb.append("<Account>").append(Account).append("</Account>");
		sb.append("<AccountLongName>").append(AccountLongName).append("</AccountLongName>");
		sb.append("<MakerCustom>").append(MakerCustom).append("</MakerCustom>");
		sb.append("<TakerAccountName>").append(TakerAccountName).append("</TakerAccountName>");
		sb.append("<TakerCustom>").append(TakerCustom).append("</TakerCustom>");		
		sb.append("<MakerId>").append(MakerId).append("</MakerId>");
		sb.append("<ContraAmount>").append(ContraAmount).append("</ContraAmount>");
		sb.append("<DealtAmount>").append(DealtAmount).append("</DealtAmount>");
		sb.append("<DealtCurrency>").append(DealtCurrency).append("</DealtCurrency>");
		// A null Boolean flag is printed as the text "null".
		sb.append("<TakerBuysBase>").append((TakerBuysBase != null ? TakerBuysBase:null)).append("</TakerBuysBase>");
		sb.append("<IndicativeTakerBuysBase>").append((IndicativeTakerBuysBase != null ? IndicativeTakerBuysBase :null)).append("</IndicativeTakerBuysBase>");
		sb.append("<TakerId>").append(TakerId).append("</TakerId>");
		if(values != null){
			Iterator iterator = values.keySet().iterator();
			while(iterator.hasNext()){
				Object key = iterator.next();
				sb.append("<").append(key).append(">").append(values.get(key)).append("</").append(key).append(">");
			}		
		}
		// The wrapper element appears only when the collection has entries. Each element must be a
		// SettlementDetails, or the cast throws.
		if(SettlementDetails.size()>0){
		sb.append("<SettlementDetails>");
		for(int i=0;i<SettlementDetails.size();i++){
			SettlementDetails sd = (SettlementDetails)SettlementDetails.elementAt(i);
			sb.append(sd.toXML());
		}
		sb.append("</SettlementDetails>");	
		}

		sb.append("</CFXRequirement>");
		return sb.toString();
	}
	
	
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(MakerId);
		out.writeObject(ContraAmount);
		out.writeObject(DealtAmount);
		out.writeObject(DealtCurrency);
		out.writeObject(TakerBuysBase);
		out.writeObject(TakerId);
		out.writeObject(lnkCFXSettlementDetails);
		out.writeObject(IndicativeTakerBuysBase);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		MakerId = (String) in.readObject();
		ContraAmount = (String) in.readObject();
		DealtAmount = (String) in.readObject();
		DealtCurrency = (String) in.readObject();		
		// A null is kept as null. Otherwise the flag is mapped to the shared Boolean.TRUE or
		// Boolean.FALSE instance, so identity comparisons with those constants hold after
		// deserialization.
		Boolean tmpTBB = (Boolean)in.readObject(); 
		if (tmpTBB != null){
			TakerBuysBase = tmpTBB.booleanValue() ? Boolean.TRUE : Boolean.FALSE;
		} else { 
			TakerBuysBase = null;	
		}
		TakerId = (String) in.readObject();
		lnkCFXSettlementDetails = (CFXSettlementDetails) in.readObject();
		Boolean tmpITBB = (Boolean)in.readObject(); 
		if (tmpITBB != null){
			IndicativeTakerBuysBase = tmpITBB.booleanValue() ? Boolean.TRUE : Boolean.FALSE;
		} else { 
			IndicativeTakerBuysBase = null;	
		}
	}

	public void setBreak(boolean isBreak) {
		// The primitive is autoboxed, so the map holds a Boolean that isBreak can cast back.
		values.put(BREAK_ACCOUNT, isBreak);
	}

	/**
	 * Returns false when the key is absent. A non-Boolean value stored under "breakAccount"
	 * through setValue would throw ClassCastException.
	 */
	public boolean isBreak() {
		if (values.get(BREAK_ACCOUNT) != null) {
			return ((Boolean) values.get(BREAK_ACCOUNT)).booleanValue();
		}
		return false;
	}

	public void setBreakAcctForAdminByPass(String breakAccount) {
		values.put(BREAK_ACCOUNT_FOR_ADMIN_BYPASS, breakAccount);
	}

	public String getBreakAcctForAdminByPass() {
		return (String) values.get(BREAK_ACCOUNT_FOR_ADMIN_BYPASS);
	}
	
	public void setAccountGroup(String accountGroup) {
		values.put(ACCOUNT_GROUP, accountGroup);
	}

	public String getAccountGroup() {
		return (String) values.get(ACCOUNT_GROUP);
	}
	
	public void setValue(String name, Object value) {
		values.put(name, value);
	}

	public Object getValue(String name) {
		return values.get(name);
	}	
	
	public void removeValue(String name)
	{
		// Removing a key used by the typed accessors makes them fall back to their defaults: null,
		// or false for isBreak.
		values.remove(name);
	}
	
	/**
	 * Returns null when "omsReqId" is absent. There is no typed setter here, so the value arrives
	 * through setValue.
	 */
	public String getOmsRequirementId()
	{
		if(values.get("omsReqId") != null)
			return (String)values.get("omsReqId");
		return null;
	}

	/**
	 * The set is stored by reference, so later changes to the caller's set are visible through
	 * getBlotterReqIdSet.
	 */
	public void setBlotterReqIdSet(HashSet brReqSet) {
		values.put("BLOTTERREQIDAUTOMERGE", brReqSet);		
	}
	
	public HashSet getBlotterReqIdSet() {
		return (HashSet)values.get("BLOTTERREQIDAUTOMERGE");
	}

	/**
	 * Returns null when unset, because it is stored only through setValue("RELATIVE_DIRECTION",
	 * ...).
	 */
	public Boolean getRelativeValue() {
		return (Boolean)values.get("RELATIVE_DIRECTION");
	}
	
}
