/*
 * Holds a blotter order's header (trade id, status, provider, currency pair, deal currency, deal
 * date, dealt amount, customer order id, user name, transaction type) and an ordered list of
 * BlotterLeg objects added through addBlotterLeg. The shorter constructors chain to the
 * ten-argument one, passing null for each header field they omit. writeExternal and readExternal
 * stream the header and then the whole leg list in one fixed order, each leg through its own
 * Externalizable methods, and toString nests each leg's tags inside the order's.
 */
package com.mibevo.util.db;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BlotterOrder implements Externalizable
{
  private String tradeId;
  private String tradeStatus;
  private String tradeProvider;
  private String tradeCcyPair;
  private String tradeDealCcy;
  private Date tradeDealDate;
  private String tradeDealtAmount;
  private String custOrderID;
  private String custUserName;
  private String transType;
  /**
   * Kept in insertion order; getBlotterLegs hands out this same list, so changes through it reach
   * the order.
   */
  List<BlotterLeg> legs = new ArrayList<BlotterLeg>();

  public BlotterOrder()
  {

  }

  /**
   * Leaves custUserName and transType null.
   */
  public BlotterOrder(String tradeId, String tradeStatus, String tradeProvider,
      String tradeCcyPair, String tradeDealCcy, Date tradeDealDate,
      String tradeDealtAmount, String custOrderID)
  {
    this(tradeId, tradeStatus, tradeProvider, tradeCcyPair, tradeDealCcy,
        tradeDealDate, tradeDealtAmount, custOrderID, null, null);
  }

  public BlotterOrder(String tradeId, String tradeStatus, String tradeProvider,
      String tradeCcyPair, String tradeDealCcy, Date tradeDealDate,
      String tradeDealtAmount, String custOrderID, String custUserName)
  {
    this(tradeId, tradeStatus, tradeProvider, tradeCcyPair, tradeDealCcy,
        tradeDealDate, tradeDealtAmount, custOrderID, custUserName, null);
  }

  /**
   * Stores the Date reference as given, so later changes to that Date object show through this
   * order.
   */
  public BlotterOrder(String tradeId, String tradeStatus, String tradeProvider,
      String tradeCcyPair, String tradeDealCcy, Date tradeDealDate,
      String tradeDealtAmount, String custOrderID, String custUserName, String transType)
  {
    this.tradeId = tradeId;
    this.tradeStatus = tradeStatus;
    this.tradeProvider = tradeProvider;
    this.tradeCcyPair = tradeCcyPair;
    this.tradeDealCcy = tradeDealCcy;
    this.tradeDealDate = tradeDealDate;
    this.tradeDealtAmount = tradeDealtAmount;
    this.custOrderID = custOrderID;
    this.custUserName = custUserName;
    this.transType = transType;

  }

  /**
   * Neither custUserName nor tradeStatus has a setter; only a constructor or readExternal assigns
   * them.
   */
  public String getCustUserName()
  {
    return custUserName;
  }

  public String getCustOrderID()
  {
    return custOrderID;
  }

  public void setCustOrderID(String custOrderID)
  {
    this.custOrderID = custOrderID;
  }

  public String getTradeCcyPair()
  {
    return tradeCcyPair;
  }

  public void setTradeCcyPair(String tradeCcyPair)
  {
    this.tradeCcyPair = tradeCcyPair;
  }

  public String getTradeDealCcy()
  {
    return tradeDealCcy;
  }

  public void setTradeDealCcy(String tradeDealCcy)
  {
    this.tradeDealCcy = tradeDealCcy;
  }

  public Date getTradeDealDate()
  {
    return tradeDealDate;
  }

  public void setTradeDealDate(Date tradeDealDate)
  {
    this.tradeDealDate = tradeDealDate;
  }

  public String getTradeId()
  {
    return tradeId;
  }

  public void setTradeId(String tradeId)
  {
    this.tradeId = tradeId;
  }

  public String getTradeProvider()
  {
    return tradeProvider;
  }

  public void setTradeProvider(String tradeProvider)
  {
    this.tradeProvider = tradeProvider;
  }

  public String getTradeStatus()
  {
    return tradeStatus;
  }

  public String getTradeDealtAmount()
  {
    return tradeDealtAmount;
  }

  public void setTradeDealtAmount(String tradeDealtAmount)
  {
    this.tradeDealtAmount = tradeDealtAmount;
  }

  public void addBlotterLeg(BlotterLeg leg)
  {
    legs.add(leg);
  }

  public List getBlotterLegs()
  {
    return legs;
  }

  /**
   * Must mirror writeExternal's order; legs is replaced by the list from the stream, whose
   * elements are cast to BlotterLeg only when toString reads them.
   */
  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException
  {
    tradeId = (String) in.readObject();
    tradeStatus = (String) in.readObject();
    tradeProvider = (String) in.readObject();
    tradeCcyPair = (String) in.readObject();
    tradeDealCcy = (String) in.readObject();
    tradeDealDate = (Date) in.readObject();
    tradeDealtAmount = (String) in.readObject();
    custOrderID = (String) in.readObject();
    custUserName = (String) in.readObject();
    transType = (String) in.readObject();
    legs = (List) in.readObject();
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeObject(tradeId);
    out.writeObject(tradeStatus);
    out.writeObject(tradeProvider);
    out.writeObject(tradeCcyPair);
    out.writeObject(tradeDealCcy);
    out.writeObject(tradeDealDate);
    out.writeObject(tradeDealtAmount);
    out.writeObject(custOrderID);
    out.writeObject(custUserName);
    out.writeObject(transType);
    out.writeObject(legs);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("<BlotterOrder>");
    sb.append("<ID>" + tradeId + "</ID>");
    sb.append("<Status>" + tradeStatus + "</Status>");
    sb.append("<Provider>" + tradeProvider + "</Provider>");
    sb.append("<CCYPair>" + tradeCcyPair + "</CCYPair>");
    sb.append("<DealCCY>" + tradeDealCcy + "</DealCCY>");
    // Unlike the other fields, the date is dereferenced directly, so a null tradeDealDate, as the
    // no-arg constructor leaves it, throws NullPointerException, while null string fields just
    // print as null.
    sb.append("<DealDate>" + tradeDealDate.toString() + "</DealDate>");
    sb.append("<DealtAmount>" + tradeDealtAmount + "</DealtAmount>");
    sb.append("<CustOrderId>" + custOrderID + "</CustOrderId>");
    sb.append("<CustUserName>" + custUserName + "</CustUserName>");
    sb.append("<TransType>" + transType + "</TransType>");
    sb.append("\n");
    sb.append("<BlotterLegs>");
    sb.append("\n");
    // Each leg's tags go on their own line between the BlotterLegs tags; with no legs only those
    // two tags print.
    for (int i = 0; i < legs.size(); i++)
    {
      BlotterLeg leg = legs.get(i);
      sb.append(leg.toString());
      sb.append("\n");
    }
    sb.append("</BlotterLegs>");
    sb.append("\n");
    sb.append("</BlotterOrder>");
    return sb.toString();
  }

  public String getTransType()
  {
    return transType;
  }

  public void setTransType(String transType)
  {
    this.transType = transType;
  }
}
