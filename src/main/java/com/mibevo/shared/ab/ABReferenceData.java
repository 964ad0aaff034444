/*
 * Carries per-user reference data: a preference, customer users, searchable accounts, a flag
 * string and a user name, plus a keyed map for provider, dealer, customer, trade status, PB
 * account and shadow user entries. Array getters backed by the map turn an absent entry into an
 * empty array, while the Map and Set getters return null. The object is Externalizable and writes
 * six objects in a fixed order that readExternal must mirror. ABReferenceDataUtil, in the same
 * package, reads and writes the map directly.
 */
package com.mibevo.shared.ab;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.logging.Logger;

public class ABReferenceData implements ReferenceData, Externalizable
{
	private static final long serialVersionUID = -8844142743007890264L;
	private static final Logger LOGGER = Logger.getLogger(ABReferenceData.class.getName());
	private static final String VERSION = "$Id$";
	static {
		// Logs the VERSION string at INFO once, when the class is first initialized.
		LOGGER.info(VERSION);
	}
	
    private Preference userPref;
    private String[] usersForCust;
    private String ab_flag;
    private SortedSet acctsForSearch;
    private String userName;
    /**
     * Not written by writeExternal, so an instance rebuilt by readExternal keeps the false set
     * here, because deserialization runs the public no-arg constructor.
     */
    private boolean adminBypassFlag = false;

    /**
     * The dealer users belonging to the provider
     */
    private static final String DEALERS     = "DEALERS" ;

    /**
     * The customers belonging to the dealer/provider
     */
    private static final String CUSTOMERS = "CUSTOMERS" ;

    /**
     * Whether this user is a provider
     */
    private static final String PROVIDER    = "PROVIDER";

    private static final String TRADE_STATUS = "TRADE_STATUS";

    private static final String PB_ACCOUNTS = "PB_ACCOUNTS";

    /**
     * The extra name-value pairs are stored here
     */
    protected Map values = new HashMap();

    public ABReferenceData()
    {
    }

    public ABReferenceData(String aUserName)
    {
        userName = aUserName;
    }

    public String[] getUsersForCust()
    {
        return usersForCust;
    }

    public void setUsersForCust(String[] users)
    {
        usersForCust = users;
    }

    public SortedSet getAcctsForSearch()
    {
        return acctsForSearch;
    }

    public void setAcctsForSearch(SortedSet acctSort)
    {
        acctsForSearch = acctSort;
    }

    public String getAb_flag()
    {
        return ab_flag;
    }

    public void setAb_flag(String s)
    {
        ab_flag = s;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String aUserName)
    {
    	userName = aUserName;
    }

    public Preference getUserPref()
    {
        return userPref;
    }

    public void setUserPref(Preference aPref)
    {
        userPref = aPref;
    }

    public void setUsersForProvider( String[] dealers )
    {
        values.put( DEALERS, dealers);
    }
    
    public String[] getUsersForProvider()
    {
        String[] dealers = (String[])values.get( DEALERS );
        // The stored array itself is returned, not a copy. Before setUsersForProvider is called,
        // the result is a new length-0 array rather than null; customers and trade status follow
        // the same pattern.
        return dealers != null ? dealers : new String[0];
    }
    
    public void setCustomersForProvider( String[] customers )
    {
        values.put( CUSTOMERS, customers);	
    }
    
    public String[] getCustomersForProvider()
    {
        String[] customers = (String[])values.get( CUSTOMERS );
        return customers != null ? customers : new String[0];
    }
    
    public void setProvider( boolean isProvider )
    {
        // Stored in the map as a Boolean, so isProvider reads false when the flag was never set.
        values.put( PROVIDER, new Boolean(isProvider) );
    }
    
    public boolean isProvider()
    {
        Boolean bool = (Boolean)values.get( PROVIDER );
        return bool != null ? bool.booleanValue() : false;	
    }

    public void setTradeStatus( String[] status )
    {
        values.put( TRADE_STATUS, status);
    }
    
    public String[] getTradeStatus()
    {
        String[] status = (String[])values.get( TRADE_STATUS );
        return status != null ? status : new String[0];
    }

	public void setShadowUserReferenceData(Map shadowUserReferenceData)
	{
		values.put("ShadowUserReferenceData", shadowUserReferenceData);
	}

	public Map getShadowUserReferenceData()
	{
		// Returns null when never set. isThereAShadowUser treats a null map and an empty map alike
		// as meaning there is no shadow user.
		return (Map) values.get("ShadowUserReferenceData");
	}

	public boolean isThereAShadowUser()
	{
		Map shadowUserReferenceData = getShadowUserReferenceData();
		return shadowUserReferenceData != null && !shadowUserReferenceData.isEmpty();
	}

	public void setAdminBypassFlag(boolean aAdminBypassFlag)
	{
		adminBypassFlag = aAdminBypassFlag;
	}

	public boolean isAdminBypass()
	{
	    return adminBypassFlag;
	}

	public Set getPBAccounts()
	{
		// Unlike the array getters, this returns null when no set was stored.
		return (Set) values.get(PB_ACCOUNTS);
	}

	public void setPBAccounts(Set pbAcctSet)
	{
		values.put(PB_ACCOUNTS, pbAcctSet);
	}


    /**
     * Reads the same six objects in the order writeExternal writes them. Changing either side
     * alone shifts every later field, causing a ClassCastException or silently swapping the two
     * Strings. The map read here replaces the one created by the field initializer.
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
		userPref = (Preference) in.readObject();
		usersForCust = (String[]) in.readObject();
		acctsForSearch = (SortedSet) in.readObject();
		ab_flag = (String) in.readObject();
		userName = (String) in.readObject();
		values = (Map) in.readObject();
    }


    /**
     * userPref goes through writeObject, so it must be null or serializable, or the write fails
     * with NotSerializableException.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
		out.writeObject(userPref);
		out.writeObject(usersForCust);
		out.writeObject(acctsForSearch);
		out.writeObject(ab_flag);
		out.writeObject(userName);
		out.writeObject(values);
    }
}
