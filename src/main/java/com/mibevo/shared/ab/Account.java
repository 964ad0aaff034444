/*
 * Models a provider account with short and long names, provider name and mnemonic, a break flag
 * and a free-form values map. Equality, hash code and ordering all use shortName alone. Two
 * accounts that share a short name but differ in provider or long name therefore collapse into one
 * entry in a HashSet or TreeSet. The object is Externalizable and writes five fields and then the
 * map, in a fixed order that readExternal mirrors.
 */
package com.mibevo.shared.ab;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * An account of a provider, identified and ordered by its short name.
 */
public class Account implements Externalizable, Comparable
{
	private static final long serialVersionUID = 5386822858355900654L;
	private static final Logger LOGGER = Logger.getLogger(Account.class.getName());
	private static final String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}


	public static final String ACCT_TYPE     = "ACCT_TYPE";
	public static final String ACCT_TYPE_PB  = "PB" ;
	public static final String ACCT_TYPE_INT = "INT" ;
	public static final String ACCT_TYPE_EXT = "EXT" ;

	private String shortName;
	private String longName;
	private String providerName;
    private String providerMnemonic;
	private boolean isBreak;

	protected Map values = new HashMap();

	public Account()
	{
	}

	public Account(String shortName, String longName, String providerName, String providerMnemonic, boolean isBreak)
	{
		this.shortName    = shortName;
		this.longName     = longName;
		this.providerName = providerName;
        this.providerMnemonic = providerMnemonic;
		this.isBreak      = isBreak;
	}

	public String getShortName()
	{
		return shortName;
	}

	public String getLongName()
	{
		return longName;
	}

	public String getProviderName()
	{
		return providerName;
	}

    public String getProviderMnemonic()
    {
        return providerMnemonic;
    }

	public void setBreak( boolean isBreak )
	{
		this.isBreak = isBreak;
	}

	public boolean isBreak()
	{
		return isBreak;
	}

	public String getId()
	{
		return shortName;
	}

	public String toString()
	{
		// For an account A1, Alpha, provider Prov, mnemonic P without the break flag, this gives
		// A1:Alpha:Prov:P: with a trailing colon; with the flag set it ends in ": (Break)".
		return shortName + ":" + longName + ":" + providerName + ":" + providerMnemonic + ":" + (isBreak() ? " (Break)" : "");
	}

	public int compareTo(Object other)
	{
		// Any argument that is not an Account, including null, compares as 0. Two accounts are
		// ordered by the natural String order of their short names, which needs this shortName to
		// be non-null.
		if( other instanceof Account )
		{
			Account acct = (Account)other;
			return shortName.compareTo(acct.shortName);
		}
		else
		{
			return 0;
		}
	}

    public boolean equals(Object other)
    {
        if(other == null)
        {
            return false;
        }

        if (!(other instanceof Account))
        {
            return false;
        }

        Account that= (Account) other;

        // Requires this object's shortName to be non-null, as compareTo and hashCode do, so that
        // equality, hashing and ordering agree with one another.
        return shortName.equals(that.getShortName());
    }

    public int hashCode()
    {
        return (shortName.hashCode());
    }


    /**
     * Any key and value are accepted, and a later put with the same key replaces the earlier
     * value.
     */
    public void setValue(String key, Object value)
    {
        values.put(key,value);
    }

    public Object getValue(String key)
    {
        return values.get(key);

    }

    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        shortName = (String)in.readObject();
        longName = (String)in.readObject();
        providerName = (String)in.readObject();
        providerMnemonic = (String)in.readObject();
        // isBreak travels as a primitive boolean between the object fields, so the read order must
        // match writeExternal exactly.
        isBreak = in.readBoolean();
        values = (Map)in.readObject() ;
    }


    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        out.writeObject(shortName);
        out.writeObject(longName);
        out.writeObject(providerName);
        out.writeObject(providerMnemonic);
        out.writeBoolean(isBreak);
        out.writeObject(values) ;
    }
}
