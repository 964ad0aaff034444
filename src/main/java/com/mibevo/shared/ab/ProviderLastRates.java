/*
 * Groups the LegLastRate entries for one provider with their summed contra amount and a difference
 * figure. The constructor sets provider, legs and sum, and leaves difference null until
 * setDifference or readExternal fills it. Extra string attributes such as the difference currency
 * and the provider marking live in the values map under fixed keys. They are therefore serialized
 * inside that map without changing the field order that readExternal and writeExternal share.
 */
package com.mibevo.shared.ab;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ProviderLastRates  implements Externalizable{
	private static final long serialVersionUID = -1310672610523579036L;


	/** The log. */
	private final static Logger LOGGER = Logger.getLogger(ProviderLastRates.class.getName());
	private final static String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}
	
	public ProviderLastRates() {}
	
	public ProviderLastRates(String provider,
			LegLastRate[] legLastRates,
			BigDecimal sumContraAmount) {
		
		this.provider=provider;
		this.legLastRates=legLastRates;
		this.sumContraAmount=sumContraAmount;
	}
	
	 
	public LegLastRate[] getLegLastRates() {
		return legLastRates;
	}
	public void setLegLastRates(LegLastRate[] legLastRates) {
		this.legLastRates = legLastRates;
	}
	
	
	
  /**
   * Grows the array by one: existing entries are copied into a list, the new one is appended, and
   * a fresh array is built, so a null array acts as empty. With two legs the result has three, in
   * insertion order.
   */
  public void addLegLastRates(LegLastRate legLastRate) {
	List rates=null;
	if(this.legLastRates!=null)
		rates=new ArrayList(Arrays.asList(legLastRates));
	else
		rates=new ArrayList();
	
	rates.add(legLastRate);
	this.legLastRates=(LegLastRate[])rates.toArray(new LegLastRate[]{});
	
  }
  
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}


	public BigDecimal getSumContraAmount() {
		return sumContraAmount;
	}
	public void setSumContraAmount(BigDecimal sumContraAmount) {
		this.sumContraAmount = sumContraAmount;
	}
	public BigDecimal getDifference() {
		return difference;
	}
	public void setDifference(BigDecimal difference) {
		this.difference = difference;
	}

	private String provider;
	
	
	private LegLastRate[] legLastRates;
	
	private BigDecimal sumContraAmount;
	
	private BigDecimal difference;
	
	
   protected Map values=new HashMap();
   
   
   
 
 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	// Reads in the same order that writeExternal writes: values map, provider, legs, sum,
	// difference.
	values=(Map)in.readObject();
	
	this.provider=(String)in.readObject();
	this.legLastRates=(LegLastRate[])in.readObject();
	this.sumContraAmount=(BigDecimal)in.readObject();
	this.difference=(BigDecimal)in.readObject();
    
 }
 
 public void writeExternal(ObjectOutput out) throws IOException{
    out.writeObject(values);
    
   out.writeObject(provider);
	out.writeObject(legLastRates);
	out.writeObject(sumContraAmount);
	out.writeObject(difference);
 }

 public void setDiffCurrency(String diffCurrency) {
	 // Stored in the values map rather than in a field, so it is serialized as part of that map.
	 values.put("DIFF_CURRENCY", diffCurrency);
 }
 
 
 public String getDiffCurrency(){
	 return (String)values.get("DIFF_CURRENCY");
 }
 
 public void setProviderMarking(String marking) {
	 values.put("PROV_MARKING", marking);
 }
 
 
 public String getProviderMarking() {
	 return (String)values.get("PROV_MARKING");
 }
 
 
 
   
}
