/*
 * Captures the parts of a quote request used for SEF checks, including the customer and sets of
 * requirements, accounts and providers. Callers construct it, then add requirements (each of which
 * also registers its account) and providers. updateDCOAndCB then copies clearing data from one
 * requirement onto the order and passes that DCO to each provider.
 */
package com.mibevo.qt.sef.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Models some of the data contained in a quote request.
 */
public class SEFOrder implements Serializable {
  private static final long serialVersionUID = 1;

  private int dealType = SEFDealType.UNKNOWN;
  private String CCYPair = "XXX.XXX";

  private double blockSize = -1;
  private boolean blockCcyIsDealt; // otherwise block ccy is contra
  private boolean tradeAsDeliverable = false;
  private boolean isUserSEFAuthorized = false;

  /**
   * The ten-argument constructor leaves this null; only the eleven-argument constructor sets it,
   * so getCustomer can return null.
   */
  private SEFCustomer customer; // each order has one customer

  /*
   * the dealing requirements of this order, and the accounts they refer to.
   */
  private Set<SEFRequirement> requirements = new HashSet<SEFRequirement>();
  private Set<SEFAccount> accounts = new HashSet<SEFAccount>();
  private Set<SEFProvider> providers = new HashSet<SEFProvider>();
  /**
   * dco, cbParticipantId and cbName stay null, 0 and null until updateDCOAndCB or their setters
   * run.
   */
  private String dco;
  private int cbParticipantId;
  private String cbName;

  private String custTradeCapacity;
  private String provTradeCapacity;

  // used to see details of order only
  private String userId;
  private String orderId;

  public SEFOrder(int dealType, String CCYPair, double blockSize, boolean blockCcyIsDealt,
      boolean tradeAsDeliverable, boolean isUserSEFAuthorized, String userId, String orderId,
      SEFCustomer customer, String custTradeCapacity, String provTradeCapacity) {
    this(dealType, CCYPair, blockSize, blockCcyIsDealt, tradeAsDeliverable, isUserSEFAuthorized,
        userId, orderId, custTradeCapacity, provTradeCapacity);
    this.customer = customer;
  }

  public SEFOrder(int dealType, String CCYPair, double blockSize, boolean blockCcyIsDealt,
      boolean tradeAsDeliverable, boolean isUserSEFAuthorized, String userId, String orderId,
      String custTradeCapacity, String provTradeCapacity) {
    this.dealType = dealType;
    this.CCYPair = CCYPair;
    this.blockSize = blockSize;
    this.blockCcyIsDealt = blockCcyIsDealt;
    this.tradeAsDeliverable = tradeAsDeliverable;
    this.isUserSEFAuthorized = isUserSEFAuthorized;
    this.custTradeCapacity = custTradeCapacity;
    this.provTradeCapacity = provTradeCapacity;

    this.userId = userId;
    this.orderId = orderId;
  }

  public void addRequirement(SEFRequirement req) {

    // a missing requirement is ignored
    if (req == null) {
      return;
    }

    requirements.add(req);

    // Neither SEFAccount nor SEFBaseEntity overrides equals, so accounts are matched by identity.
    // Two separate account objects with the same data are both kept.
    if (!accounts.contains(req.getAccount())) {
      accounts.add(req.getAccount());
    }
  }


  public void addProvider(SEFProvider provider) {
    if (provider == null) {
      return;
    }
    providers.add(provider);
  }

  public int getDealType() {
    return dealType;
  }

  public String getCCYPair() {
    return this.CCYPair;
  }

  public double getBlockSize() {
    return blockSize;
  }

  public boolean blockCcyIsDealt() {
    return blockCcyIsDealt;
  }

  public boolean tradeAsDeliverable() {
    return tradeAsDeliverable;
  }

  public SEFCustomer getCustomer() {
    return customer;
  }

  /**
   * These getters return the internal sets, not copies. Adding a requirement through this set
   * bypasses addRequirement, so its account is not registered.
   */
  public Set<SEFRequirement> getRequirements() {
    return requirements;
  }

  public Set<SEFAccount> getAccounts() {
    return accounts;
  }

  public Set<SEFProvider> getProviders() {
    return providers;
  }

  public String getCustTradeCapacity() {
    return this.custTradeCapacity;
  }

  public String getProvTradeCapacity() {
    return this.provTradeCapacity;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SEFOrder: ").append(orderId);
    sb.append(" User: ").append(userId);
    sb.append(" DealType: ").append(SEFDealType.valueToString(dealType));
    sb.append(" CCYPair: ").append(CCYPair);
    sb.append(" BlockSize: ").append(blockSize);
    sb.append(" TradeAsDeliverable: ").append(tradeAsDeliverable);
    sb.append(" UserIsSEFAuthorized: ").append(isUserSEFAuthorized);
    sb.append(" dco: ").append(dco);
    sb.append(" cb: ").append(cbName);
    sb.append(" CustTradeCapacity: ").append(this.custTradeCapacity);
    sb.append(" ProvTradeCapacity: ").append(this.provTradeCapacity);

    return sb.toString();
  }


  /**
   * Scans the providers in HashSet iteration order and returns the first whose name equals
   * providerName, or null if none matches. A provider with a null name throws NullPointerException
   * here.
   */
  public SEFProvider getProviderByName(String providerName) {
    for (SEFProvider p : getProviders()) {
      if (p.getName().equals(providerName)) {
        return p;
      }
    }

    return null;
  }

  public boolean getIsUserSEFAuthorized() {
    return this.isUserSEFAuthorized;
  }

  public String getDCO() {
    return dco;
  }

  public void setDCO(String dco) {
    this.dco = dco;
  }

  public int getCBParticipantId() {
    return cbParticipantId;
  }

  public void setCBParticipantId(int cbParticipantId) {
    this.cbParticipantId = cbParticipantId;
  }

  public String getCBName() {
    return cbName;
  }

  public void setCBName(String cbName) {
    this.cbName = cbName;
  }

  /**
   * Copies the DCO, clearing participant id and clearing name from whichever requirement the
   * iterator returns first, then passes the order's DCO to every provider. With no requirements,
   * the order keeps its current values, possibly null, and the providers still receive them.
   */
  public void updateDCOAndCB() {
    SEFRequirement firstReq = null;
    for (Iterator iterator = requirements.iterator(); iterator.hasNext();) {
      SEFRequirement req = (SEFRequirement) iterator.next();
      firstReq = req;
      // The chosen requirement depends on hash order, so with several requirements holding
      // different DCOs, the DCO picked is not fixed.
      break; // pick one.
    }
    if (firstReq != null) {
      setDCO(firstReq.getDco());
      setCBParticipantId(firstReq.getCbParticipantId());
      setCBName(firstReq.getCbName());
    }
    // This must run after the copy above so the providers receive the new DCO; reversing the steps
    // would pass them the old one.
    for (SEFProvider p : this.providers) {
      p.updateOrderDCOAndCBForDCO(dco);
    }
  }

  public String getUserId() {
    return this.userId;
  }

  public String getOrderId() {
    return this.orderId;
  }

  public void updateOrderId(String oid) {
    this.orderId = oid;
  }

  public void updateBlockSize(double blockSize) {
    this.blockSize = blockSize;
  }

}
