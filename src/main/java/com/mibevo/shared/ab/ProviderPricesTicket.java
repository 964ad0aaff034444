/*
 * Ties a GTMSID to the array of ProviderLastRates collected for it, with addProviderLastRates
 * appending one provider at a time. It serializes a values map, the GTMSID and the array in that
 * order, and readExternal reads them back in the same sequence.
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

public class ProviderPricesTicket  implements Externalizable{
	private static final long serialVersionUID = 2259058756031954787L;


	/** The log. */
	private final static Logger LOGGER = Logger.getLogger(ProviderPricesTicket.class.getName());
	private final static String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}
	
	public ProviderPricesTicket() {
	}
	
	public ProviderPricesTicket(String GTMSID,
			ProviderLastRates[] providerLastRates,
			BigDecimal difference) {
		
		this.GTMSID=GTMSID;
		this.providerLastRates=providerLastRates;
	}

	public String getGTMSID() {
		return GTMSID;
	}

	public void setGTMSID(String gtmsid) {
		GTMSID = gtmsid;
	}

	public ProviderLastRates[] getProviderLastRates() {
		return providerLastRates;
	}

	public void setProviderLastRates(ProviderLastRates[] providerLastRates) {
		this.providerLastRates = providerLastRates;
	}
	
    /**
     * Copies the current array into a list, appends the argument and rebuilds the array, so a null
     * array counts as empty and adding to one provider gives two. The list accepts null, so a null
     * argument becomes a null element.
     */
    public void addProviderLastRates(ProviderLastRates providerLastRate) {
	
	List providerRates=null;
	
	if(this.providerLastRates!=null)
		providerRates=new ArrayList(Arrays.asList(providerLastRates));
	else
		providerRates=new ArrayList();
	
	
	providerRates.add(providerLastRate);
	
	this.providerLastRates=(ProviderLastRates[])providerRates.toArray(new ProviderLastRates[]{});
	
    }



	private String GTMSID;
	private ProviderLastRates[] providerLastRates;

   protected Map values=new HashMap();

	 
	 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		   // The values map always comes first in the stream, ahead of GTMSID and the providers.
		   values=(Map)in.readObject();
		   this.GTMSID=(String)in.readObject();
		   this.providerLastRates=(ProviderLastRates[])in.readObject();
	   
	 }
	 
	 public void writeExternal(ObjectOutput out) throws IOException{
		 out.writeObject(values);
		 out.writeObject(GTMSID);
		 out.writeObject(providerLastRates);
	 }
}
