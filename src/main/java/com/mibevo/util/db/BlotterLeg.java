/*
 * Holds one leg of a blotter order: its id, value date, tenor, dealt currency and amount, a set of
 * requirement accounts, and a bid and an ask rate quote. Each quote is split into id, currency
 * pair, TBB, all-in, spot and forward-point strings. The constructors fill everything except the
 * two forward-point fields, which only their setters or readExternal assign. writeExternal and
 * readExternal stream the fields in one fixed order, and toString renders them as XML-like tags;
 * BlotterOrder keeps a list of these legs and serializes and prints them through these methods.
 */
package com.mibevo.util.db;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashSet;
import java.util.Set;

/**
 * As an Externalizable, the stream carries only what writeExternal writes, and deserialization
 * calls the public no-arg constructor before readExternal.
 */
public class BlotterLeg implements Externalizable
{
  String legId;

  /**
   * The only numeric field; it is written with writeInt, unlike the string TBB fields of the two
   * rates.
   */
  int legTbb;

  String legValueDate;

  String legDealtCcy;

  String legDealtAmount;

  String legTenor;

  /**
   * Starts empty; each constructor adds one account and addReqAccount adds more, and being a set
   * it keeps an account added twice only once. HashSet also accepts null, so a null reqAccount
   * becomes one null entry.
   */
  Set reqAccounts = new HashSet();

  String bidRateId;

  String bidRateCcyPair;

  String bidRateTbb;

  String bidRateAllIn;

  String bidRateSpotRate;

  /**
   * Neither constructor sets this or askRateFwdPts; they stay null until set through their setters
   * or read back by readExternal.
   */
  String bidRateFwdPts;

  String askRateId;

  String askRateCcyPair;

  String askRateTbb;

  String askRateAllIn;

  String askRateSpotRate;

  String askRateFwdPts;

  public String getAskRateFwdPts()
  {
    return askRateFwdPts;
  }

  public void setAskRateFwdPts(String askRateFwdPts)
  {
    this.askRateFwdPts = askRateFwdPts;
  }

  public String getBidRateFwdPts()
  {
    return bidRateFwdPts;
  }

  public void setBidRateFwdPts(String bidRateFwdPts)
  {
    this.bidRateFwdPts = bidRateFwdPts;
  }

  /**
   * Needed for Externalizable deserialization; it leaves reqAccounts empty and every other field
   * null or zero until readExternal fills them.
   */
  public BlotterLeg()
  {
  }

  /**
   * Builds a leg without a rate quote, so every bid and ask field stays null.
   */
  public BlotterLeg(String legId, int legTbb, String legValueDate,
      String legTenor, String reqAccount, String legDealtCcy,
      String legDealtAmount)
  {

    this.legId = legId;
    this.legTbb = legTbb;
    this.legValueDate = legValueDate;
    this.legTenor = legTenor;
    this.legDealtCcy = legDealtCcy;
    this.legDealtAmount = legDealtAmount;

    this.reqAccounts.add(reqAccount);
  }

  /**
   * Same as the shorter constructor plus the bid and ask quote fields, apart from forward points.
   */
  public BlotterLeg(String legId, int legTbb, String legValueDate,
      String legTenor, String reqAccount, String legDealtCcy,
      String legDealtAmount, String bidRateId, String bidRateCcyPair,
      String bidRateTbb, String bidRateAllIn, String bidRateSpotRate,
      String askRateId, String askRateCcyPair, String askRateTbb,
      String askRateAllIn, String askRateSpotRate)
  {

    this.legId = legId;
    this.legTbb = legTbb;
    this.legValueDate = legValueDate;
    this.legTenor = legTenor;
    this.legDealtCcy = legDealtCcy;
    this.legDealtAmount = legDealtAmount;

    this.reqAccounts.add(reqAccount);
    this.bidRateId = bidRateId;
    this.bidRateCcyPair = bidRateCcyPair;
    this.bidRateTbb = bidRateTbb;
    this.bidRateAllIn = bidRateAllIn;
    this.bidRateSpotRate = bidRateSpotRate;
    this.askRateId = askRateId;
    this.askRateCcyPair = askRateCcyPair;
    this.askRateTbb = askRateTbb;
    this.askRateAllIn = askRateAllIn;
    this.askRateSpotRate = askRateSpotRate;
  }

  public String getAskRateAllIn()
  {
    return askRateAllIn;
  }

  public void setAskRateAllIn(String askRateAllIn)
  {
    this.askRateAllIn = askRateAllIn;
  }

  public String getAskRateCcyPair()
  {
    return askRateCcyPair;
  }

  public void setAskRateCcyPair(String askRateCcyPair)
  {
    this.askRateCcyPair = askRateCcyPair;
  }

  public String getAskRateId()
  {
    return askRateId;
  }

  public void setAskRateId(String askRateId)
  {
    this.askRateId = askRateId;
  }

  public String getAskRateSpotRate()
  {
    return askRateSpotRate;
  }

  public void setAskRateSpotRate(String askRateSpotRate)
  {
    this.askRateSpotRate = askRateSpotRate;
  }

  public String getAskRateTbb()
  {
    return askRateTbb;
  }

  public void setAskRateTbb(String askRateTbb)
  {
    this.askRateTbb = askRateTbb;
  }

  public String getBidRateAllIn()
  {
    return bidRateAllIn;
  }

  public void setBidRateAllIn(String bidRateAllIn)
  {
    this.bidRateAllIn = bidRateAllIn;
  }

  public String getBidRateCcyPair()
  {
    return bidRateCcyPair;
  }

  public void setBidRateCcyPair(String bidRateCcyPair)
  {
    this.bidRateCcyPair = bidRateCcyPair;
  }

  public String getBidRateId()
  {
    return bidRateId;
  }

  public void setBidRateId(String bidRateId)
  {
    this.bidRateId = bidRateId;
  }

  public String getBidRateSpotRate()
  {
    return bidRateSpotRate;
  }

  public void setBidRateSpotRate(String bidRateSpotRate)
  {
    this.bidRateSpotRate = bidRateSpotRate;
  }

  public String getBidRateTbb()
  {
    return bidRateTbb;
  }

  public void setBidRateTbb(String bidRateTbb)
  {
    this.bidRateTbb = bidRateTbb;
  }

  public String getLegId()
  {
    return legId;
  }

  public void setLegId(String legId)
  {
    this.legId = legId;
  }

  public int getLegTbb()
  {
    return legTbb;
  }

  public void setLegTbb(int legTbb)
  {
    this.legTbb = legTbb;
  }

  public String getLegValueDate()
  {
    return legValueDate;
  }

  public void setLegValueDate(String legValueDate)
  {
    this.legValueDate = legValueDate;
  }

  public String getLegDealtCcy()
  {
    return legDealtCcy;
  }

  public void setLegDealtCcy(String legDealtCcy)
  {
    this.legDealtCcy = legDealtCcy;
  }

  public String getLegDealtAmount()
  {
    return legDealtAmount;
  }

  public void setLegDealtAmount(String legDealtAmount)
  {
    this.legDealtAmount = legDealtAmount;
  }

  public void setTenor(String legTenor)
  {
    this.legTenor = legTenor;
  }

  public String getLegTenor()
  {
    return legTenor;
  }

  /**
   * Reads in exactly the order writeExternal writes; the two lists must change together, since a
   * field added or moved on one side shifts every later read and either fails a cast or puts a
   * value in the wrong field.
   */
  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException
  {
    legId = (String) in.readObject();
    legTbb = in.readInt();
    legValueDate = (String) in.readObject();
    legTenor = (String) in.readObject();
    legDealtCcy = (String) in.readObject();
    legDealtAmount = (String) in.readObject();
    // Replaces the set built by the field initializer with the one from the stream, so its
    // concrete type is whatever the writer held.
    reqAccounts = (Set) in.readObject();
    bidRateId = (String) in.readObject();
    bidRateCcyPair = (String) in.readObject();
    bidRateTbb = (String) in.readObject();
    bidRateAllIn = (String) in.readObject();
    bidRateSpotRate = (String) in.readObject();
    bidRateFwdPts = (String) in.readObject();
    askRateId = (String) in.readObject();
    askRateCcyPair = (String) in.readObject();
    askRateTbb = (String) in.readObject();
    askRateAllIn = (String) in.readObject();
    askRateSpotRate = (String) in.readObject();
    askRateFwdPts = (String) in.readObject();
  }

  /**
   * reqAccounts is written whole through writeObject, so every element it holds must itself be
   * Serializable.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeObject(legId);
    out.writeInt(legTbb);
    out.writeObject(legValueDate);
    out.writeObject(legTenor);
    out.writeObject(legDealtCcy);
    out.writeObject(legDealtAmount);
    out.writeObject(reqAccounts);
    out.writeObject(bidRateId);
    out.writeObject(bidRateCcyPair);
    out.writeObject(bidRateTbb);
    out.writeObject(bidRateAllIn);
    out.writeObject(bidRateSpotRate);
    out.writeObject(bidRateFwdPts);
    out.writeObject(askRateId);
    out.writeObject(askRateCcyPair);
    out.writeObject(askRateTbb);
    out.writeObject(askRateAllIn);
    out.writeObject(askRateSpotRate);
    out.writeObject(askRateFwdPts);
  }

  /**
   * Produces one line of XML-like tags with no escaping of the values; null fields appear as the
   * text null.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<BlotterLeg>");
    sb.append("<ID>").append(legId).append("</ID>");
    sb.append("<TBB>").append(legTbb).append("</TBB>");
    sb.append("<ValueDate>").append(legValueDate).append("</ValueDate>");
    sb.append("<DealtCCY>").append(legDealtCcy).append("</DealtCCY>");
    sb.append("<DealtAmount>").append(legDealtAmount).append("</DealtAmount>");
    
    sb.append("<RequirementAccount>");
    	// More than one account prints a count, e.g. three accounts give 3Accts; exactly one
    	// prints that account. An empty set, as the no-arg constructor leaves it, makes next()
    	// throw NoSuchElementException.
    	sb.append((reqAccounts.size() > 1?"" + reqAccounts.size() + "Accts":reqAccounts.iterator().next()));
    sb.append("</RequirementAccount>");
    sb.append("<BidRateID>").append(bidRateId).append("</BidRateID>");
    sb.append("<BidRateCCYPair>").append(bidRateCcyPair).append(
        "</BidRateCCYPair>");
    sb.append("<BidRateTBB>").append(bidRateTbb).append("</BidRateTBB>");
    sb.append("<BidRateAllIn>").append(bidRateAllIn).append("</BidRateAllIn>");
    sb.append("<BidRateSpotRate>").append(bidRateSpotRate).append(
        "</BidRateSpotRate>");
    sb.append("<BidRateFwdPts>").append(bidRateFwdPts).append(
        "</BidRateFwdPts>");
    sb.append("<AskRateID>").append(askRateId).append("</AskRateID>");
    sb.append("<AskRateCCYPair>").append(askRateCcyPair).append(
        "</AskRateCCYPair>");
    sb.append("<AskRateTBB>").append(askRateTbb).append("</AskRateTBB>");
    sb.append("<AskRateAllIn>").append(askRateAllIn).append("</AskRateAllIn>");
    sb.append("<AskRateSpotRate>").append(askRateSpotRate).append(
        "</AskRateSpotRate>");
    sb.append("<AskRateFwdPts>").append(askRateFwdPts).append(
        "</AskRateFwdPts>");
    sb.append("</BlotterLeg>");
    return sb.toString();
  }
  
	/**
	 * Returns the live set, so changes made by a caller alter this leg.
	 */
	public Set getReqAccounts()
	{
		return reqAccounts;
	}
	
	public void addReqAccount(String reqAccount)
	{
		this.reqAccounts.add(reqAccount);
	}
	
	/**
	 * Stores the given reference without copying; a null argument makes later addReqAccount and
	 * toString calls throw NullPointerException.
	 */
	public void resetReqAccounts(Set reqAccounts)
	{
		this.reqAccounts = reqAccounts;
	}
}
