/*
 * Holds one FX order as a mutable bean: fixed fields for its identity, parties, currencies,
 * amounts, value dates and legs, plus a string-keyed map for optional attributes such as net
 * amount, swap points, approval data and processing flags. Callers build it either through the
 * full constructor or through the no-arg constructor followed by setters, then read it back
 * through getters. A few getters derive their result: the currency pair, the contra currency, and
 * the taker institution with a batch-netting prefix removed. Equality and hashing rest only on
 * gtmsID. The order moves between processes through Externalizable, whose read and write methods
 * stream the map and every field in one fixed order.
 */
package com.mibevo.shared.ab.order;

import com.mibevo.shared.ab.ProviderPricesTicket;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Because the class implements Externalizable, serialization runs only through readExternal and
 * writeExternal and needs the public no-arg constructor. Cloneable lets the super.clone() call in
 * clone() succeed.
 */
public class FXOrder implements Externalizable, Cloneable {

    // ---------------------------- Constants ------------------------------------------------------

    private static final long serialVersionUID = -3887544725523456241L;

    private static final Logger LOGGER =
            Logger.getLogger(FXOrder.class.getName());

    private static final String VERSION = "$Id$";

    static {
        // Runs once, when the class is loaded, logging the version string at INFO level.
        LOGGER.info(VERSION);
    }

    /**
     * These are keys into the values map, not field names: setApproverName and setApprovalDate
     * store under them, so getValue(APPROVER_NAME) returns the same entry.
     */
    public static final String APPROVER_NAME = "APPROVER_NAME";
    public static final String APPROVAL_DATE = "APPROVAL_DATE";
    public static final String BROKEN = "BROKEN";
    public static final String SPOT = "SPOT";

    public static final int RAR_OFFSET = 2;
    /**
     * STP_ED and APPROVED key the flags read by isAlreadyStped and isAlreadyApproved; entries
     * under them must be Boolean.
     */
    public static final String STP_ED = "STP_ED";
    public static final String APPROVED = "APPROVED";
    public static final String RAR_GTMS_PREFIX = "6.";

    public static final int POINTS_SCALE = 2;
    public static final int NUM_USER_DEFINED_FIELDS = 12;
    public static final int ADD_NUM_USER_DEFINED_FIELDS = 28;
    /**
     * Evaluates to 12 + 28 = 40.
     */
    public static final int TOT_NUM_USER_DEFINED_FIELDS =
            NUM_USER_DEFINED_FIELDS + ADD_NUM_USER_DEFINED_FIELDS;
    /**
     * Candidate values for detailMode; nothing in this class checks detailMode against them.
     */
    public static final String MODE_DETAIL_ORDER_ALLOC_TICKET = "DEDAIL0";
    public static final String MODE_DETAIL_ALLOC_ONLY = "DEDAIL1";
    public static final String MODE_DETAIL_ALLOC_TICKET = "DETAIL2";
    public static final String MODE_DETAIL_TICKET_ONLY = "DETAIL3";

    /**
     * Public names that callers can use as keys for setValue and getValue, or as plain values;
     * this class reads none of them itself.
     */
    public static final String BUY = "BUY";
    public static final String SELL = "SELL";
    public static final String SEF = "SEF";
    public static final String DELIVERABLE = "DELIVERABLE";
    public static final String VOLUNTARY_SEF = "VOLUNTARY_SEF";
    public static final String ORDER_UPI = "ORDER_UPI";
    public static final String CUSTOMER_LEI = "CUSTOMER_LEI";
    public static final String PROVIDER_LEI = "PROVIDER_LEI";
    public static final String DCO = "DCO";
    public static final String EUE = "EUE";
    public static final String CUSTOMER_CTI = "CUSTOMER_CTI";
    public static final String PROVIDER_CTI = "PROVIDER_CTI";
    public static final String RCTPY = "RCTPY";
    public static final String SDR = "SDR";
    public static final String BLOCK = "BLOCK";
    public static final String CUST_FED = "CUST_FED";
    public static final String PROV_FED = "PROV_FED";
    
    /**
     * These are not final, so any code can reassign them, and every later reader sees the new
     * value.
     */
    public static String TRADE_CAPACITY_PRINCIPAL_GUI = "PRIN";
    public static String TRADE_CAPACITY_PRINCIPAL_ID  = "2";

    public static String TRADE_CAPACITY_AGENCY_GUI = "AGCY";
    public static String TRADE_CAPACITY_AGENCY_ID  = "4";

    // ------------------ Fields -----------------------------------------------------------------
    private static final String MODIFIER_ID = "MODIFIER_ID";
    /**
     * Private keys into the values map, reached only through the matching typed getters and
     * setters.
     */
    private static final String ENTRY_TIME = "ENTRY_TIME";
    private static final String NET_AMOUNT = "NET_AMOUNT";
    private static final String NET_DIRECTION = "NET_DIRECTION";
    private static final String USD_ORDER_AMT = "USD_ORDER_AMT";
    private static final String ACCEPT_DATE = "ACCEPT_DATE";
    private static final String ACCEPT_TIME = "ACCEPT_TIME";
    /**
     * These are not final. Reassigning SWAP_PTS changes the key that getSwapPts and setSwapPts
     * use, so entries stored under the old key are no longer found.
     */
    public static String settlementCcy = "SETTLEMENT_CCY";
    public static String deliveryLocation = "DELIVERY_LOCATION";
    public static String SWAP_PTS = "SWAP_PTS";

    /**
     * More public key names; none of them is read within this class.
     */
    public static final String TRADE_TYPE = "TRADE_TYPE";
    public static final String ISINTERNAL = "ISINTERNAL";
    public static final String PTACARTYPE = "PTACARTYPE";
    public static final String PTACARUSER = "PTACARUSER";
    public static final String PTACARTIME = "PTACARTIME";
    public static final String PTACARPROVIDERUSER = "PTACARPROVIDERUSER";
    public static final String PTACARASSEMBLEUSER = "PTACARASSEMBLEUSER";
    public static final String PTACARAPPROVERUSER = "PTACARAPPROVERUSER";
    public static final String REG_VENUE = "REG_VENUE";
    public static final String SEC_FIN = "SEC_FIN";
    public static final String NPFT = "NPFT";
    public static final String CUST_CAPACITY="CUST_CAPACITY";
    public static final String PROV_CAPACITY="PROV_CAPACITY";

    /**
     * The only value used by equals and hashCode; when it is null, the order is unequal to every
     * order, itself included.
     */
    private String gtmsID;
    private String tradeDate;
    private String dealDate;
    private String dealTime;
    private String takerName;
    private String takerGroupName;
    /**
     * This field is public, so a direct read sees the raw stored value, while getTakerInstitution
     * strips a batch-netting prefix.
     */
    public String takerInstitution;
    private String makerName;
    private String makerInstitution;
    private String status;
    private boolean inCompetition;

    /**
     * Starts as true with either constructor; readExternal overwrites it with the streamed value.
     */
    private boolean autoTradable = true;
    private String orderBatchID;
    private String orderBatchCount;
    private String takerOrderCustom;

    private FXOrderType type;

    private String baseCurrency;
    private String termsCurrency;
    private String dealtCurrency;
    private String dealtAmount;
    private String contraAmount;
    private String providerGroupFullName;
    private String manual;
    private String bankDealId;

    /**
     * May be null. getLegs hides that by returning an empty array, while toString and clone check
     * for null themselves.
     */
    private FXLeg[] legs;
    /**
     * Set independently of dealRemarks; nothing here ties it to that array's length, and both are
     * streamed as given.
     */
    private int numDealRemarks;
    private FXDealRemarks[] dealRemarks;
    /**
     * Non-null after the full constructor, but setEmergingMarketDetails and readExternal can leave
     * it null.
     */
    private FXEmergingMarketDetails emergingMarketDetails;
    private String tradeSSI;
    private String tradeRate;
    private String tradeDir;
    private String contraCcy;
    private String valueDate0;
    private String valueDateType0;
    private String valueDate1;
    private String valueDateType1;
    private String detailMode;

    /**
     * Neither constructor sets it; only setProviderticket or readExternal fill it, and it is the
     * last item streamed.
     */
    private ProviderPricesTicket providerticket;

    /**
     * Raw map of optional attributes. The typed accessors cast on read, so a value stored through
     * setValue with the wrong type makes the typed getter throw ClassCastException. The whole map
     * is streamed first and shared with clones.
     */
    protected Map values = new HashMap();

    // ------------- Constructors --------------------------------------------------------------

    public FXOrder() {
    }

    /**
     * Assigns each argument to its field, except netDirection, which goes into the values map
     * through setNetDirection. Fields it does not take (batch data, deal remarks, detail mode,
     * provider ticket) keep their defaults, and autoTradable stays true.
     */
    public FXOrder(
            String gtmsID
            , String tradeDate
            , String dealDate
            , String dealTime
            , String takerName
            , String takerGroupName
            , String takerInstitution
            , String makerName
            , String makerInstitution
            , String status
            , boolean inCompetition
            , FXOrderType type
            , String baseCurrency
            , String termsCurrency
            , String dealtCurrency
            , String dealtAmount
            , String contraAmount
            , String providerGroupFullName
            , String manual
            , String bankDealId
            , FXEmergingMarketDetails emergingMarketDetails
            , String tradeSSI
            , String tradeRate
            , String tradeDir
            , String netDirection
            , String contraCcy
            , String valueDate0
            , String valueDateType0
            , String valueDate1
            , String valueDateType1
            , FXLeg[] legs
    ) {
        this.gtmsID = gtmsID;
        this.tradeDate = tradeDate;
        this.dealDate = dealDate;
        this.dealTime = dealTime;
        this.takerName = takerName;
        this.takerGroupName = takerGroupName;
        this.takerInstitution = takerInstitution;
        this.makerName = makerName;
        this.makerInstitution = makerInstitution;
        this.status = status;
        this.inCompetition = inCompetition;
        this.type = type;
        this.baseCurrency = baseCurrency;
        this.termsCurrency = termsCurrency;
        this.dealtCurrency = dealtCurrency;
        this.dealtAmount = dealtAmount;
        this.contraAmount = contraAmount;
        this.providerGroupFullName = providerGroupFullName;
        this.manual = manual;
        this.bankDealId = bankDealId;
        this.valueDate0 = valueDate0;
        this.valueDateType0 = valueDateType0;
        this.valueDate1 = valueDate1;
        this.valueDateType1 = valueDateType1;
        this.legs = legs;

        // Replaces a null argument with a fresh details object, so getEmergingMarketDetails is
        // non-null for orders built here.
        if (emergingMarketDetails == null) {
            emergingMarketDetails = new FXEmergingMarketDetails();
        }
        this.emergingMarketDetails = emergingMarketDetails;

        this.tradeSSI = tradeSSI;
        this.tradeRate = tradeRate;
        this.tradeDir = tradeDir;
        setNetDirection(netDirection);
        this.contraCcy = contraCcy;
    }

  public int getNumDealRemarks() {return numDealRemarks;}
  public void setNumDealRemarks(int n) {numDealRemarks = n;}

  public FXDealRemarks[] getDealRemarks() {return dealRemarks;}
  public void setDealRemarks(FXDealRemarks[] dr) {dealRemarks = dr;}

  public String getOrderBatchID() {return orderBatchID;}
  public void setOrderBatchID(String s) {this.orderBatchID = s;}

  public String getOrderBatchCount() {return orderBatchCount;}
  public void setOrderBatchCount(String s) {this.orderBatchCount = s;}

  public String getTakerOrderCustom() {return takerOrderCustom;}
  public void setTakerOrderCustom(String s) {this.takerOrderCustom = s;}

  public boolean isAutoTradable() {return autoTradable;}
  public void setAutoTradable(boolean d) {this.autoTradable = d;}

  public void setGtmsID(String gtmsID) {
        this.gtmsID = gtmsID;
    }

    public String getGtmsID() {
        return gtmsID;
    }

    public String getDealDate() {
        return dealDate;
    }

    public String getTradeDate() {
        return tradeDate;
    }


    public String getDealTime() {
        return dealTime;
    }

    public String getTakerName() {
        return takerName;
    }

    public String getTakerGroupName() {
        return takerGroupName;
    }

    public String getTakerInstitution() {
        // batch-netting institutions carry a prefix up to the first '.'
        if (takerInstitution != null && takerInstitution.startsWith("BATCHNETTING")) {
            // For example, "BATCHNETTING.DESK1" yields "DESK1". With no '.', indexOf gives -1, so
            // substring(0) returns the whole value unchanged; null passes straight through.
            return takerInstitution.substring(takerInstitution.indexOf('.') + 1);
        }
        return takerInstitution;
    }

    public String getMakerName() {
        return makerName;
    }

    public String getMakerInstitution() {
        return makerInstitution;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    /**
     * Returns the same field as isInCompetition.
     */
    public boolean inCompetition() {
        return inCompetition;
    }

    public FXOrderType getType() {
        return type;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public String getTermsCurrency() {
        return termsCurrency;
    }


    public String getProviderGroupFullName() {
        return providerGroupFullName;
    }

    public String getManual() {
        return manual;
    }

    public String getBankDealId() {
        return bankDealId;
    }

    public String getCurrencyPair() {
        // Builds base, '.', terms; for example EUR and USD give "EUR.USD". The capacity of 7 fits
        // two three-letter codes, and a null currency is appended as the text "null".
        StringBuffer sb = new StringBuffer(7);
        sb.append(baseCurrency);
        sb.append(".");
        sb.append(termsCurrency);
        return sb.toString();
    }

    public String getDealtAmount() {
        return dealtAmount;
    }

    public void setDealtAmount(String dealtAmount) {
        this.dealtAmount = dealtAmount;
    }

    /**
     * Net amount, net direction and swap points live in the map rather than in fields, so they
     * return null until set and are serialized with the map.
     */
    public String getNetAmount() {
        return (String) values.get(NET_AMOUNT);
    }

    public void setNetAmount(String netAmount) {
        this.values.put(NET_AMOUNT, netAmount);
    }

    public String getSwapPts() {
        return (String) values.get(SWAP_PTS);
    }

    public void setSwapPts(String swapPts) {
        this.values.put(SWAP_PTS, swapPts);
    }

    public String getDealtCurrency() {
        return dealtCurrency;
    }

    public String getContraCurrency() {
        // baseCurrency must be non-null here. With base EUR and terms USD, dealt EUR gives USD,
        // while dealt USD (or any other value) gives EUR. This is computed separately from the
        // stored contraCcy field.
        if (baseCurrency.equals(dealtCurrency)) {
            return getTermsCurrency();
        }
        return getBaseCurrency();
    }

    public String getContraAmount() {
        return contraAmount;
    }

    public void setContraAmount(String contraAmount) {
        this.contraAmount = contraAmount;
    }

    public FXLeg[] getLegs() {
        // Returns a new empty array on each call when legs is null; otherwise it returns the
        // stored array itself, so changes to its elements affect this order.
        return legs != null ? legs : new FXLeg[0];
    }

    public void setTakerInstitution(String takerInstitution) {
        this.takerInstitution = takerInstitution;
    }

    public FXEmergingMarketDetails getEmergingMarketDetails() {
        return emergingMarketDetails;
    }

    public String getTradeDir() {
        return tradeDir;
    }

    public String getTradeRate() {
        return tradeRate;
    }

    public String getTradeSSI() {
        return tradeSSI;
    }

    public String getContraCcy() {
        return contraCcy;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The constructor calls this too; a null direction is stored as a key mapped to null.
     */
    public void setNetDirection(String direction) {
        values.put(NET_DIRECTION, direction);
    }

    public String getNetDirection() {
        return (String) values.get(NET_DIRECTION);
    }

    /**
     * Two orders with gtmsID "A" are equal whatever their other fields hold. A null id on either
     * side always gives false, even when comparing an order with itself.
     */
    public boolean equals(Object other) {
        if (!(other instanceof FXOrder)) {
            return false;
        }
        FXOrder otherFXOrder = ((FXOrder) other);
        if (this.getGtmsID() == null) {
            return false;
        }
        if (otherFXOrder.getGtmsID() == null) {
            return false;
        }
        return this.getGtmsID().equals(otherFXOrder.getGtmsID());
    }

    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and all null-id orders hash to 0.
        return gtmsID != null ? gtmsID.hashCode() : 0;
    }

    /**
     * Mixes newline and tab separators to group related fields. Map-backed values are read through
     * their getters and show null when absent, and each leg prints on its own line when legs is
     * set.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("\ngtmsID = " + gtmsID);
        strBuf.append("\ntradeDate = " + tradeDate);
        strBuf.append("\ndealDate = " + dealDate);
        strBuf.append("\tdealTime = " + dealTime);
        strBuf.append("\ntakerName = " + takerName);
        strBuf.append("\ttakerGroupName = " + takerGroupName);
        strBuf.append("\ttakerInstitution = " + takerInstitution);
        strBuf.append("\nmakerName = " + makerName);
        strBuf.append("\tmakerInstitution = " + makerInstitution);
        strBuf.append("\nstate = " + status);
        strBuf.append("\tinCompetition = " + inCompetition);
      strBuf.append("\tautoTradable = " + autoTradable);
        strBuf.append("\torderBatchID = " + orderBatchID);
        strBuf.append("\torderBatchCount = " + orderBatchCount);
        strBuf.append("\ttakerOrderCustom = " + takerOrderCustom);
        strBuf.append("\ttype = " + type);
        strBuf.append("\nbaseCurrency = " + baseCurrency);
        strBuf.append("\ttermsCurrency = " + termsCurrency);
        strBuf.append("\tdealtCurrency = " + dealtCurrency);
        strBuf.append("\ndealtAmount = " + dealtAmount);
        strBuf.append("\tcontraAmount = " + contraAmount);
        strBuf.append("\tnetDirection = " + getNetDirection());
        strBuf.append("\tnetAmount = " + getNetAmount());
        strBuf.append("\tfixingSeries = " + getFixingSeries());
        strBuf.append("\tmodifierID = " + getModifierID());
        strBuf.append("\tentryTime = " + getEntryTime());
        strBuf.append("\tusdOrderAmt = " + getUsdOrderAmt());
        if (legs != null) {
            strBuf.append("\nnum legs = " + legs.length);
            for (int i = 0; i < legs.length; i++) {
                strBuf.append("\nleg " + i + ": " + legs[i]);
            }
        }
        return strBuf.toString();
    }

    public Object clone() {
        try {
            // Copies each field by reference, including the values map, dealRemarks and
            // emergingMarketDetails, so map changes made on the clone are seen by the original.
            FXOrder clone = (FXOrder) super.clone();
            if (legs != null) {
                // Legs get a new array, and each element is copied through FXLeg.clone, so
                // replacing an element in the clone's array leaves the original's array untouched.
                clone.legs = new FXLeg[legs.length];
                for (int i = 0; i < legs.length; i++) {
                    clone.legs[i] = (FXLeg) legs[i].clone();
                }
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot happen for this class, since it implements Cloneable; the null return only
            // handles the checked exception.
            return null;
        }
    }

    /**
     * Reads in exactly the order writeExternal writes: the map first, then the fields, with
     * inCompetition, autoTradable and numDealRemarks read by primitive methods. Any change to one
     * method must be mirrored in the other at the same position.
     */
    public void readExternal(ObjectInput in)
            throws IOException
            , ClassNotFoundException {
        // Replaces the map built by the field initializer with the streamed one.
        values = (Map) in.readObject();
        gtmsID = (String) in.readObject();
        tradeDate = (String) in.readObject();
        dealDate = (String) in.readObject();
        dealTime = (String) in.readObject();
        takerName = (String) in.readObject();
        takerGroupName = (String) in.readObject();
        takerInstitution = (String) in.readObject();
        makerName = (String) in.readObject();
        makerInstitution = (String) in.readObject();
        status = (String) in.readObject();
        inCompetition = in.readBoolean();
      autoTradable = in.readBoolean();
        orderBatchID = (String) in.readObject();
        orderBatchCount = (String) in.readObject();
        takerOrderCustom = (String) in.readObject();
        type = (FXOrderType) in.readObject();
        baseCurrency = (String) in.readObject();
        termsCurrency = (String) in.readObject();
        dealtCurrency = (String) in.readObject();
        dealtAmount = (String) in.readObject();
        contraAmount = (String) in.readObject();
        providerGroupFullName = (String) in.readObject();
        manual = (String) in.readObject();
        bankDealId = (String) in.readObject();
        legs = (FXLeg[]) in.readObject();

        // Read with readInt to match writeInt; reading it as an object would misalign every later
        // read.
        numDealRemarks = in.readInt();
        dealRemarks = (FXDealRemarks[]) in.readObject();

        emergingMarketDetails = (FXEmergingMarketDetails) in.readObject();
        tradeSSI = (String) in.readObject();
        tradeRate = (String) in.readObject();
        tradeDir = (String) in.readObject();
        contraCcy = (String) in.readObject();
        valueDate0 = (String) in.readObject();
        valueDateType0 = (String) in.readObject();
        valueDate1 = (String) in.readObject();
        valueDateType1 = (String) in.readObject();
        
        // These two final entries follow the value dates and match the tail of writeExternal.
        detailMode = (String)in.readObject();
        providerticket=(ProviderPricesTicket)in.readObject();

    }

    /**
     * Writes the map, then every field. readExternal depends on this exact sequence and on the
     * primitive writes used for the two booleans and the int.
     */
    public void writeExternal(ObjectOutput out)
            throws IOException {
        out.writeObject(values);
        out.writeObject(gtmsID);
        out.writeObject(tradeDate);
        out.writeObject(dealDate);
        out.writeObject(dealTime);
        out.writeObject(takerName);
        out.writeObject(takerGroupName);
        out.writeObject(takerInstitution);
        out.writeObject(makerName);
        out.writeObject(makerInstitution);
        out.writeObject(status);
        out.writeBoolean(inCompetition);
        out.writeBoolean(autoTradable);
        out.writeObject(orderBatchID);
        out.writeObject(orderBatchCount);
        out.writeObject(takerOrderCustom);
        out.writeObject(type);
        out.writeObject(baseCurrency);
        out.writeObject(termsCurrency);
        out.writeObject(dealtCurrency);
        out.writeObject(dealtAmount);
        out.writeObject(contraAmount);
        out.writeObject(providerGroupFullName);
        out.writeObject(manual);
        out.writeObject(bankDealId);
        out.writeObject(legs);
        out.writeInt(numDealRemarks);
        out.writeObject(dealRemarks);
        out.writeObject(emergingMarketDetails);
        out.writeObject(tradeSSI);
        out.writeObject(tradeRate);
        out.writeObject(tradeDir);
        out.writeObject(contraCcy);
        out.writeObject(valueDate0);
        out.writeObject(valueDateType0);
        out.writeObject(valueDate1);
        out.writeObject(valueDateType1);
        
        out.writeObject(detailMode);
        out.writeObject(providerticket);

    }

    public boolean isInCompetition() {
        return inCompetition;
    }

    public void setInCompetition(boolean inCompetition) {
        this.inCompetition = inCompetition;
    }

    public void setBankDealId(String bankDealId) {
        this.bankDealId = bankDealId;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public void setContraCcy(String contraCcy) {
        this.contraCcy = contraCcy;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public void setDealtCurrency(String dealtCurrency) {
        this.dealtCurrency = dealtCurrency;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    /**
     * Accepts null, which undoes the non-null default set by the full constructor.
     */
    public void setEmergingMarketDetails(FXEmergingMarketDetails emergingMarketDetails) {
        this.emergingMarketDetails = emergingMarketDetails;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setLegs(FXLeg[] legs) {
        this.legs = legs;
    }

    public void setMakerInstitution(String makerInstitution) {
        this.makerInstitution = makerInstitution;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }

    public void setProviderGroupFullName(String providerGroupFullName) {
        this.providerGroupFullName = providerGroupFullName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTakerGroupName(String takerGroupName) {
        this.takerGroupName = takerGroupName;
    }

    public void setTakerName(String takerName) {
        this.takerName = takerName;
    }

    public void setTermsCurrency(String termsCurrency) {
        this.termsCurrency = termsCurrency;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeDir(String tradeDir) {
        this.tradeDir = tradeDir;
    }

    public void setTradeRate(String tradeRate) {
        this.tradeRate = tradeRate;
    }

    public void setTradeSSI(String tradeSSI) {
        this.tradeSSI = tradeSSI;
    }

    public void setType(FXOrderType type) {
        this.type = type;
    }

    public String getDetailMode() {
        return detailMode;
    }

    public void setDetailMode(final String detailMode) {
        this.detailMode = detailMode;
    }

    public ProviderPricesTicket getProviderticket() {
        return providerticket;
    }

    public void setProviderticket(final ProviderPricesTicket providertickets) {
        this.providerticket = providertickets;
    }

    /**
     * An absent entry counts as false; a stored entry must be a Boolean, or the cast throws.
     */
    public boolean isAlreadyStped() {
        Boolean isSTPed  = (Boolean)values.get(STP_ED);
        return isSTPed!= null ? isSTPed.booleanValue() : false;
    }

    public void setAlreadyStped(boolean stped) {
        values.put(STP_ED, new Boolean(stped));
    }

    /**
     * Same pattern as isAlreadyStped, under the APPROVED key.
     */
    public boolean isAlreadyApproved() {
        Boolean isApproved  = (Boolean)values.get(APPROVED);
        return isApproved!= null ? isApproved.booleanValue() : false;
    }

    public void setAlreadyApproved(boolean approved) {
        values.put(APPROVED, new Boolean(approved));
    }

    public String getValueDate0() {
        return this.valueDate0;
    }

    public void setValueDate0(final String valueDate0) {
        this.valueDate0 = valueDate0;
    }

    public String getValueDate1() {
        return valueDate1;
    }

    public void setValueDate1(final String valueDate1) {
        this.valueDate1 = valueDate1;
    }

    public String getValueDateType0() {
        return valueDateType0;
    }

    public void setValueDateType0(final String valueDateType0) {
        this.valueDateType0 = valueDateType0;
    }

    public String getValueDateType1() {
        return valueDateType1;
    }

    public void setValueDateType1(final String valueDateType1) {
        this.valueDateType1 = valueDateType1;
    }

    public String getFixingSeries() {
        // Uses the literal key "FIXING_SERIES" rather than a constant, so the getter and setter
        // must keep the same text.
        return (String) values.get("FIXING_SERIES");
    }

    public void setFixingSeries(final String fixingSeries) {
        // A null argument is ignored, so this setter cannot clear a fixing series once set; only
        // setValue can overwrite it with null.
        if (fixingSeries != null) {
            values.put("FIXING_SERIES", fixingSeries);
        }
    }

    public void setModifierID(final String value) {
        // Unlike setFixingSeries, a null value here is stored as a key mapped to null;
        // getModifierID returns null either way.
        values.put(MODIFIER_ID, value);
    }

    public String getModifierID() {
        return (String) values.get(MODIFIER_ID);
    }

    public void setEntryTime(final String value) {
        values.put(ENTRY_TIME, value);
    }

    public String getEntryTime() {
        return (String) values.get(ENTRY_TIME);
    }

    public void setUsdOrderAmt(final String usdOrderAmt) {
        values.put(USD_ORDER_AMT, usdOrderAmt);
    }

    public String getUsdOrderAmt() {
        return (String) values.get(USD_ORDER_AMT);
    }

    /**
     * Accept date and time are kept as separate map entries with no format check.
     */
    public void setAcceptDate(String acceptDate) {
        values.put(ACCEPT_DATE, acceptDate);
    }

    public String getAcceptDate() {
        return (String) values.get(ACCEPT_DATE);
    }

    public void setAcceptTime(String acceptTime) {
        values.put(ACCEPT_TIME, acceptTime);
    }

    public String getAcceptTime() {
        return (String) values.get(ACCEPT_TIME);
    }


    public void setApproverName(String approverName) {
        values.put(APPROVER_NAME, approverName);
    }

    public String getApproverName() {
        return (String)values.get(APPROVER_NAME);
    }

    public void setApprovalDate(String approvalDate) {
        values.put(APPROVAL_DATE, approvalDate);
    }

    public String getApprovalDate() {
        return (String)values.get(APPROVAL_DATE);
    }

    public void setValue(String name, Object value) {
        // Writes to the same map the typed accessors use; storing a non-Boolean under STP_ED or
        // APPROVED, for example, breaks their typed getters.
        values.put(name, value);
    }

    public Object getValue(String name){
        // Returns null both for a missing key and for a key stored with a null value.
        return values.get(name);
    }
}
