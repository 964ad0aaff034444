package com.mibevo.coreOrder;

import com.mibevo.constants.COrderState;
import com.mibevo.constants.OfferToDealVariants;
import com.mibevo.constants.TradingProtocol;

import java.io.Externalizable;
import java.util.Enumeration;

/**
 * Contract for a core order. Implementations are Externalizable, so serialized layout is theirs to
 * keep stable across versions.
 */
public interface ICOrder extends Externalizable
{
	/**
	 * Version string of this interface contract; it does not take part in Java serialization.
	 */
	public static final String VERSION = "1.0";
	
	/**
	 * Interface constants are implicitly static final. Implementing classes do not inherit this as
	 * their own serialVersionUID, because serialization reads the field declared by the class
	 * itself.
	 */
	public static final long serialVersionUID = -9055606877174344758L;
	
	/**
	 * @return String the makerId
	 */
	public String MakerId();
	
	/**
	 * @param makerId the makerId to set
	 */
	public void MakerId(String makerId);
	
	/**
	 * Get method for the DealDate field.
	 * @return String
	 */
	public String DealDate();
	
	/**
	 * Set method for the DealDate field.
	 */
	public void DealDate(String strDate);
	
	/**
	 * Get method for the DealTime field.
	 * @return String
	 */
	public String DealTime();
	
	/**
	 * Set method for the DealTime field.
	 */
	public void DealTime(String strTime);

	/**
	 * Get method for the AcceptDate field.
	 * @return String
	 */
	public String AcceptDate();
	
	/**
	 * Set method for the AcceptDate field.
	 */
	public void AcceptDate(String strDate);
	
	/**
	 * Get method for the AcceptTime field.
	 * @return String
	 */
	public String AcceptTime();
	
	/**
	 * Set method for the AcceptTime field.
	 */
	public void AcceptTime(String strTime);

	/**
	 * Enumeration of instrument order(s).
	 * @return Enumeration of IInstrumentOrder
	 */
	public Enumeration InstrumentOrders();

	/**
	 * Get method for the MakerGroupName field.
	 * @return String
	 */
	public String MakerGroupName();
	
	/**
	 * Get method for the MakerInstitution field.
	 * @return String
	 */
	public String MakerInstitution();
	
	/**
	 * Get method for the MakerLocation field.
	 * @return String
	 */
	public String MakerLocation();
	
	/**
	 * Get method for the MakerOrderCustom field.
	 * @return String
	 */
	public String MakerOrderCustom();
	
	
	/**
	 * Get the number of instrument orders in this order.
	 * @return int
	 */
	public int NumInstrumentOrders();
	
	/**
	 * Get method for the OriginalMakerId field.
	 * @return String
	 */
	public String OriginalMakerId();
	
	/**
	 * Get the MibeVoId of an original order
	 * @return String the MibeVoId of an original order
	 */
	public String OriginalMibeVoId();
	
	/**
	 * Get method for the OriginalTakerId field.
	 * @return String
	 */
	public String OriginalTakerId();

	/**
	 * @return OfferToDealVariants
	 */
	public OfferToDealVariants OtdVariant();
	
	/**
	 * @return TradingProtocol
	 */
	public TradingProtocol Protocol();
	
	/**
	 * @return COrderState
	 */
	public COrderState State();

	/**
	 * Get method for the TakerGroupName field.
	 * @return String
	 */
	public String TakerGroupName();
	
	/**
	 * Get method for the TakerInstitution field.
	 * @return String
	 */
	public String TakerInstitution();
	
	/**
	 * Get method for the TakerName field.
	 * @return String
	 */
	public String TakerName();
	
	/**
	 * Get method for the TakerOrderCustom field.
	 * @return String
	 */
	public String TakerOrderCustom();
	
	/**
	 * Unique order identifier
	 * @return the MibeVoId
	 */
	public String MibeVoId();

	/**
	 * Unique order identifier
	 * @param mibeVoId the MibeVoId to set
	 */
	public void MibeVoId(String mibeVoId);

	/**
	 * Main instrument associated with the order, eg EURUSD
	 * @return the Instrument
	 */
	public String Instrument();

	/**
	 * @param instrument the Instrument to set
	 */
	public void Instrument(String instrument);

	/**
	 * Determines if it is a server-matched order in competition
	 * @return the InCompetition
	 */
	public Boolean InCompetition();

	/**
	 * Determines if it is a server-matched order
	 * @return the ServerMatched
	 */
	public Boolean ServerMatched();
	
	/**
	 * Truncation Order
	 * @return the TruncationOrder
	 */
	public Boolean TruncationOrder();
	
	/**
	 * Maker's Name
	 * @return the MakerName
	 */
	public String MakerName();

	/**
	 * Maker's Name 
	 * @param makerName the MakerName to set
	 */
	public void MakerName(String makerName);

	/**
	 * Maker's Order Confirmation 
	 * @return the MakerOrderConfirmation
	 */
	public String MakerOrderConfirmation();

	/**
	 * Maker's Order Confirmation
	 * @param makerOrderConfirmation the MakerOrderConfirmation to set
	 */
	public void MakerOrderConfirmation(String makerOrderConfirmation);

	/**
	 * Maker's Order Reference 
	 * @return the MakerOrderReference
	 */
	public String MakerOrderReference();

	/**
	 * Maker's Order Reference 
	 * @param makerOrderReference the MakerOrderReference to set
	 */
	public void MakerOrderReference(String makerOrderReference);

	/**
	 * Maker's Order Batch Count 
	 * @return the Order BatchCount
	 */
	public Integer OrderBatchCount();

	/**
	 * Maker's Order Batch Count 
	 * @param orderBatchCount the OrderBatchCount to set
	 */
	public void OrderBatchCount(Integer orderBatchCount);

	/**
	 * Maker's Order Batch Id 
	 * @return the Order BatchId
	 */
	public Integer OrderBatchId();

	/**
	 * Maker's Order Batch Id 
	 * @param orderBatchId the OrderBatchId to set
	 */
	public void OrderBatchId(Integer orderBatchId);
	
	/**
	 * Maker's Number Of Competitors
	 * @return the number of competitors
	 */
	public int NumCompetitors();

	/**
	 * Maker's Number Of Competitors 
	 * @param numCompetitors
	 */
	public void NumCompetitors(int numCompetitors);
	
	/**
	 * Maker's NonNegotiated Flag 
	 * @return the NonNegotiated
	 */
	public boolean NonNegotiated();

	/**
	 * Maker's NonNegotiated Flag
	 * @param nonNegotiated
	 */
	public void NonNegotiated(boolean nonNegotiated);

	/**
	 * Adds an Instrument Order to the Order.
	 * @param instrumentOrder
	 */
	public void AddInstrumentOrder( IInstrumentOrder instrumentOrder );
	
	/**
	 * Set method for the MakerGroupName field.
	 * @param makerGroupName
	 */
	public void MakerGroupName(String makerGroupName);
	
	/**
	 * Set method for the MakerInstitution field.
	 * @param makerInstitution
	 */
	public void MakerInstitution(String makerInstitution);
	
	/**
	 * Set method for the MakerLocation field.
	 * @param makerLocation
	 */
	public void MakerLocation(String makerLocation);

	
	/**
	 * Set method for the MakerOrderCustom field.
	 * @param makerOrderCustom
	 */
	public void MakerOrderCustom(String makerOrderCustom);

	
	/**
	 * Set method for the OriginalMakerId field.
	 * @param originalMakerId
	 */
	public void OriginalMakerId(String originalMakerId);
	
	/**
	 * Set the MibeVoId of an original order
	 * @param originalMibeVoId
	 */
	public void OriginalMibeVoId(String originalMibeVoId);


	/**
	 * Set method for the OriginalTakerId field.
	 * @param originalTakerId
	 */
	public void OriginalTakerId(String originalTakerId);

	/**
	 * Set method for the OtdVariant field.
	 * @param otdVariant
	 */
	public void OtdVariant(OfferToDealVariants otdVariant);

	/**
	 * Set method for the Protocol field.
	 * @param protocol
	 */
	public void Protocol(TradingProtocol protocol);

	/**
	 * Set for ServerMatched.
	 * @param serverMatched
	 */
	public void ServerMatched(Boolean serverMatched);

	/**
	 * Set method for the State field.
	 * @param state
	 */
	public void State(COrderState state);
	
	/**
	 * Set method for the TakerGroupName field.
	 * @param takerGroupName
	 */
	public void TakerGroupName(String takerGroupName);
	
	/**
	 * Set method for the TakerInstitution field.
	 * @param takerInstitution
	 */
	public void TakerInstitution(String takerInstitution);
	
	/**
	 * Set method for the TakerName field.
	 * @param takerName
	 */
	public void TakerName(String takerName);

	
	/**
	 * Set method for the TakerOrderCustom field.
	 * @param takerOrderCustom
	 */
	public void TakerOrderCustom(String takerOrderCustom);

	
	/**
	 * Set method for the TakerOrderReference field.
	 * @param takerOrderReference
	 */
	public void TakerOrderReference(String takerOrderReference);

	/**
	 * @param truncationOrder the TruncationOrder to set
	 */
	public void TruncationOrder(Boolean truncationOrder);
	
	/**
	 * @return boolean Auto Tradable
	 */
	public boolean AutoTradable();
	
	/**
	 * @param autoTradable
	 */
	public void AutoTradable(boolean autoTradable);

	/**
	 * @return String Taker Order Confirmation
	 */
	public String TakerOrderConfirmation();

	/**
	 * @param takerOrderConfirmation
	 */
	public void TakerOrderConfirmation(String takerOrderConfirmation);

	/**
	 * @return String Taker Order Reference
	 */
	public String TakerOrderReference();

	/**
	 * @return String Taker ID
	 */
	public String TakerId();

	/**
	 * @param takerId
	 */
	public void TakerId(String takerId);

	/**
	 * @return String Prime Broker Taker ID
	 */
	public String PrimeBrokerTaker();

	/**
	 * <pre>
	 * Set the PrimeBrokerTaker ID
	 * </pre>
	 * @param primeBrokerTaker
	 */
	public void PrimeBrokerTaker(String primeBrokerTaker);

	/**
	 * @return String Fee
	 */
	public String Fee();
	
	/**
	 * @return String Fee Currency
	 */
	public String FeeCurrency();
	
	
	/**
	 * @param fee
	 */
	public void Fee(String fee);

	/**
	 * @param feeCurrency
	 */
	public void FeeCurrency(String feeCurrency);

	/**
	 * <pre>
	 * Returns the total number of deal remarks 	 
	 * </pre>
	 * @return int number of deal remarks
	 */
	public int NumDealRemarks();

	/**
	 * <pre>
	 * Returns the DealRemarks enumeration 	 
	 * </pre>
	 * @return Enumeration CDealRemarks
	 */
	public Enumeration DealRemarks();

	/**
	 * <pre>
	 * Returns the DealRemarks at the given index 	 
	 * </pre>
	 * @param index
	 * @return CDealRemarks
	 */
	public CDealRemarks DealRemarks(int index);
	
	/**
	 * @param dealRemarks
	 */
	public void AddDealRemarks(CDealRemarks dealRemarks);

	/**
	 * XML form of the whole order.
	 */
	public String toXML(); 
	
	/**
	 * Flags and setters below are plain state holders; the interface places no rule between them.
	 */
	public boolean isMbeOrder();

	/**
	 * @param mbeOrder
	 */
	public void setMbeOrder(boolean mbeOrder); 
	
	
	/**
	 * Gets the FxFixing order details.  If null, this is a normal fx order, otherwise, it is an fx fixing order.
	 * @return
	 */
	public FixingOrderDetails FixingOrderDetails();
	
	
	/**
	 * Sets the FxFixing order details.  If null, this is a normal fx order, otherwise, it is an fx fixing order.
	 * @param fixingOrderDetails
	 */
	public void FixingOrderDetails( FixingOrderDetails fixingOrderDetails );
	
	/**
	 * Whether the order executes on spot; the interface defines no link to FixingOrderDetails.
	 */
	public boolean ExecOnSpot();

	/**
	 * @param execOnSpot
	 */
	public void ExecOnSpot(boolean execOnSpot);

	/**
	 * Returns a string containing True/False, which indicates whether MibeVo includes this 
	 * order in the >5 competition filter.
	 * @return
	 */
	public String InCompFiveOrMore();
	
	/**
	 * Flag for RMS routing rule coverage; meaning is defined by implementations.
	 */
	public boolean isRmsRoutingRuleCovered() ;

	/**
	 * @param rmsRoutingRuleCovered
	 */
	public void setRmsRoutingRuleCovered(boolean rmsRoutingRuleCovered) ;
	
	public boolean isBackBook() ;

	/**
	 * @param backBook
	 */
	public void setBackBook(boolean backBook) ;
	
	/**
	 * The timestamp is kept as a String, and the interface fixes no format for it.
	 */
	public String getSubmitTimestamp();
	
	/**
	 * @param timestamp
	 */
	public void setSubmitTimestamp(String timestamp);
		
	/**
	 * Sets the given field name and object value pair.
	 * 
	 * @param fieldName
	 * @param obj
	 */
	public void setValue( String fieldName, Object obj );

	/**
	 * Gets the Object field for the given field name.
	 * 
	 * @param fieldName
	 * @return
	 */
	public Object getValue( String fieldName );

	/**
	 * Removes the field for the given field name.
	 * 
	 * @param fieldName
	 */
	public void removeValue( String fieldName );
	
}
