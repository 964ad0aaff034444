package com.mibevo.shared.ab.order;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * An executed fill built from flat string fields. It adds order id, settlement type, counter
 * party, average rate and account to the inherited FXOrder state.
 */
public class FXExecution extends FXOrder {

  private static final long serialVersionUID = 1033849710266192883L;

  public FXExecution() {
    super();
  }

  /**
   * 
   * Constructor for FXExecution
   *
   * @param execId
   * @param execTime
   * @param execDate
   * @param account
   * @param custTrader
   * @param product
   * @param destination
   * @param execDestination
   * @param tradeDate
   * @param qty
   * @param price
   * @param baseCcy
   * @param termsCcy
   * @param buySell
   * @param netDirection
   * @param settlementDate
   * @param settlementType
   * @param orderId
   * @param avgRate
   * @param dealtCcy
   */
  public FXExecution(String execId, String execTime, String execDate, String account, String custTrader, String product, String destination,
      String execDestination, String tradeDate, String qty, String price, String baseCcy, String termsCcy, String buySell, String netDirection,
      String settlementDate, String settlementType, String orderId, String avgRate, String dealtCcy) {
    // Most arguments go to inherited setters. settlementType is stored both as value date type 0
    // and in its own field.
    super();

    setTradeDir(buySell);
    setNetDirection(netDirection);

    setBaseCurrency(baseCcy);
    setTermsCurrency(termsCcy);
    setDealtAmount(qty);
    setTradeRate(price);

    setMakerInstitution(destination);

    // account may have the form "name@institution". "acct1@BANK" sets taker institution "BANK" and
    // account "acct1", while text without '@' sets both to the whole string. With several '@' only
    // the first two parts are used. A null or empty account leaves both unset.
    if ((account != null) && (!"".equals(account))) {
      String tmp[] = account.split("@");
      if (tmp.length > 1) {
        setTakerInstitution(tmp[1]);
      } else
        setTakerInstitution(tmp[0]);

      this.account = tmp[0];
    }

    setType(OrderUtils.getDealType(product));
    setDealTime(execTime);
    setDealDate(execDate);
    setGtmsID(execId);

    setValueDate0(settlementDate);
    setValueDateType0(settlementType);

    setTakerName(custTrader);

    setTradeDate(tradeDate);
    setDealtCurrency(dealtCcy);

    this.settlementType = settlementType;
    this.orderId = orderId;
    this.avgRate = avgRate;
    // execDestination becomes the counter party, while destination above became the maker
    // institution.
    this.counterParty = execDestination;
  }

  private String settlementType;
  private String orderId;
  private String counterParty;
  private String avgRate;
  private String account;

  /**
   * Standard getter GetOrderid
   * 
   * @return Returns the orderId.
   */
  public String getOrderid() {
    return orderId;
  }

  /**
   * Standard setter SetOrderId
   * 
   * @param orderId The orderId to set.
   */
  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  /**
   * Standard getter GetSettlementType
   * 
   * @return Returns the settlementType.
   */
  public String getSettlementType() {
    return settlementType;
  }

  /**
   * Standard setter SetSettlementType
   * 
   * @param settlementType The settlementType to set.
   */
  public void setSettlementType(String settlementType) {
    this.settlementType = settlementType;
  }

  /**
   * Standard getter GetCounterParty
   * 
   * @return Returns the counterParty.
   */
  public String getCounterParty() {
    return counterParty;
  }

  /**
   * Standard setter SetCounterParty
   * 
   * @param counterParty The counterParty to set.
   */
  public void setCounterParty(String counterParty) {
    this.counterParty = counterParty;
  }

  /**
   * Standard getter GetAvgRate
   * 
   * @return Returns the avgRate.
   */
  public String getAvgRate() {
    return avgRate;
  }

  /**
   * Standard setter SetAvgRate
   * 
   * @param avgRate The avgRate to set.
   */
  public void setAvgRate(String avgRate) {
    this.avgRate = avgRate;
  }

  /**
   * @return Returns the account.
   */
  public String getAccount() {
    return account;
  }

  /**
   * @param account The account to set.
   */
  public void setAccount(String account) {
    this.account = account;
  }

  HashMap values = new HashMap();

  /**
   * @param name
   * @param value
   */
  @Override
  public void setValue(String name, Object value) {
    // Null names and values are accepted, since HashMap allows them.
    values.put(name, value);
  }

  /**
   * @param name
   * @return value
   */
  @Override
  public Object getValue(String name) {
    return values.get(name);
  }

  /* (non-Javadoc)
   * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Superclass state comes first in the stream. The fields below must follow in the same order
    // writeExternal uses.
    super.readExternal(in);

    this.orderId = (String) in.readObject();
    this.settlementType = (String) in.readObject();
    this.counterParty = (String) in.readObject();
    this.avgRate = (String) in.readObject();
    this.account = (String) in.readObject();

    this.values = (HashMap) in.readObject();
  }

  /* (non-Javadoc)
   * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);

    out.writeObject(orderId);
    out.writeObject(settlementType);
    out.writeObject(counterParty);
    out.writeObject(avgRate);
    out.writeObject(account);

    out.writeObject(values);
  }

  /* (non-Javadoc)
  * @see com.mibevo.shared.ab.order.FXOrder#toString()
  */
  public String toString() {
    // Appends to the FXOrder text. The first added field starts on a new line and the rest are
    // tab-separated.
    StringBuilder sb = new StringBuilder();

    sb.append(super.toString());

    sb.append("\norderId = " + orderId);
    sb.append("\tsettlementType = " + settlementType);
    sb.append("\tcounterParty = " + counterParty);
    sb.append("\tavgRate = " + avgRate);
    sb.append("\taccount = " + account);

    return sb.toString();
  }

}
