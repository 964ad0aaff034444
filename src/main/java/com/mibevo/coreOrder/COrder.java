package com.mibevo.coreOrder;

import com.mibevo.constants.COrderState;
import com.mibevo.constants.OfferToDealVariants;
import com.mibevo.constants.TradingProtocol;
import com.mibevo.util.constants.OrderConstants;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class COrder implements ICOrder, Externalizable {

    /**
     * Read once per instance in the constructor; changing it later affects only orders created
     * afterwards.
     */
    public static boolean DEFAULT_BACKWARDSCOMPATIBLE = false;

    static final long serialVersionUID =  -6919171722713044629L;
    /**
     * Static and shared: holds the version string from the most recent readExternal call on any
     * COrder.
     */
    public static String READ_VERSION;
    /**
     * Holds extra attributes by key; flags kept here read as false when missing, and toXML writes
     * every entry as its own tag.
     */
    protected Map values = new HashMap();

    protected boolean backwardsCompatible;

    public COrder() {
        super();
        backwardsCompatible = DEFAULT_BACKWARDSCOMPATIBLE;
    }

    public boolean isBackwardsCompatible() {
        return backwardsCompatible;
    }

    /**
     * Pushes the flag down to every instrument order and deal remark so that one write of the
     * order uses the same layout throughout its nested objects.
     */
    public void setBackwardsCompatible(boolean backwardsCompatible) {
        this.backwardsCompatible = backwardsCompatible;
        // Both vectors are assumed non-null here; after readExternal they are whatever was read,
        // and a null one makes this loop throw.
        for (int i = 0; i < InstrumentOrders.size(); i++) {
            IInstrumentOrder order =
                (IInstrumentOrder)InstrumentOrders.elementAt(i);
            order.setBackwardsCompatible(backwardsCompatible);
        }
        for (int i = 0; i < remarks.size(); i++) {
            CDealRemarks remark =
                (CDealRemarks)remarks.elementAt(i);
            remark.setBackwardsCompatible(backwardsCompatible);
        }
    }

    /**
     * return true if order is for mbe.
     *
     * @return boolean
     */
    public boolean isMbeOrder() {
        Boolean mbe =
            (Boolean)values.get(OrderConstants.KEY_MBE);
        // A missing entry counts as false; a value of another type under this key makes the cast
        // throw.
        return (mbe != null) ? mbe.booleanValue() : false;
    }

    /**
     * Set is order for mbe.
     *
     * @param isMbe boolean
     */
    public void setMbeOrder(boolean isMbe) {
        // Stored boxed, so it reads back as a Boolean through getValue as well.
        values.put(OrderConstants.KEY_MBE, isMbe);
    }

    /**
     *Fixing Order Details.
     *
     */
    public FixingOrderDetails FixingOrderDetails() {
        return (FixingOrderDetails)values.get("FIXING_DETAILS");
    }

    /**
     *Set Fixing Details of an order
     *
     */
    public void FixingOrderDetails(FixingOrderDetails fixingOrderDetails) {
        values.put("FIXING_DETAILS", fixingOrderDetails);

    }

    /**
     * return true if order is executed on spot.
     *
     * @return boolean
     */
    public boolean ExecOnSpot() {
        Boolean execOnSpot =
            (Boolean)values.get(OrderConstants.KEY_EXEC_ON_SPOT);
        return (execOnSpot != null) ? execOnSpot.booleanValue() : false;
    }

    /**
         * Set is order executed on spot.
         *
         * @param execOnSpot boolean
         */
    public void ExecOnSpot(boolean execOnSpot) {
        values.put(OrderConstants.KEY_EXEC_ON_SPOT, execOnSpot);
    }

    /**
     * set snap in rate
     * @param b
     */
    public void setSnapInRate(Boolean b) {
        // Unboxes the argument, so a null Boolean throws NullPointerException here.
        values.put("SNAP_RATE_BOOLEAN", b.booleanValue());
    }

    /**
     * @return Boolean
     */
    public boolean isSnapInRate() {
        Boolean isSnapInRate = (Boolean)values.get("SNAP_RATE_BOOLEAN");
        return (isSnapInRate != null) ? isSnapInRate.booleanValue() : false;
    }


    /** @supplierCardinality 0..1
     * @supplierRole AutoTradable*/
    private boolean AutoTradable;

    /** @supplierCardinality 0..1
     * @supplierRole MakerId*/
    private String MakerId;

    /** @supplierCardinality 0..1
     * @supplierRole DealDate*/
    private String DealDate;

    /** @supplierCardinality 0..1
     * @supplierRole DealTime*/
    private String DealTime;

    /** @supplierCardinality 0..1
     * @supplierRole AcceptDate*/
    private String AcceptDate;

    /** @supplierCardinality 0..1
     * @supplierRole AcceptTime*/
    private String AcceptTime;

    /** @supplierCardinality 0..1
     * @semantics Represents the MibeVo order ID for this order*/
    private String MibeVoId;

    /** @supplierCardinality 0..1
     * @semantics The number of competitors in the auction for the customer order*/
    private int InCompetition;

    /** @supplierCardinality 0..1
     * @semantics The shortened shortcode for the instrument in this order*/
    private String Instrument;

    /** @supplierCardinality 0..1
     * @semantics The maker's group name*/
    private String MakerGroupName;

    /** @supplierCardinality 0..1
     * @semantics The maker's institution name*/
    private String MakerInstitution;

    /** @supplierCardinality 0..1
     * @semantics The maker's location*/
    private String MakerLocation;

    /** @supplierCardinality 0..1
     * @semantics The maker's alias*/
    private String MakerName;

    /** @supplierCardinality 0..1
     * @semantics The maker's confirmation message*/
    private String MakerOrderConfirmation;

    /** @supplierCardinality 0..1
     * @semantics Optional custom order object defined and used by the maker*/
    private String MakerOrderCustom;

    /** @supplierCardinality 0..1
     * @semantics maker order reference*/
    private String MakerOrderReference;


    /** @supplierCardinality 0..1
     * @semantics Indicates whether or not this order was sent as a non-negotiated trade*/
    private boolean NonNegotiated;

    /** @supplierCardinality 0..1
     * @semantics The number of orders in the batch*/
    private int OrderBatchCount;

    /** @supplierCardinality 0..1
     * @semantics Unique identifier for a batch of one or more orders*/
    private int OrderBatchId;

    /** @supplierCardinality 0..1
     * @semantics The MakerId for the original order sent to initiate the workflow for this response*/
    private String OriginalMakerId;

    /** @supplierCardinality 0..1
     * @semantics The MibeVoId of the order to which this order is a response*/
    private String OriginalMibeVoId;

    /** @supplierCardinality 0..1
     * @semantics The TakerId for the original order sent to initiate the workflow for this response*/
    private String OriginalTakerId;

    /** @supplierCardinality 0..1
     * @semantics The offer to deal variant*/
    private OfferToDealVariants OtdVariant;

    /** @supplierCardinality 0..1
     * @semantics 	The ID assigned by the prime broker for the taker*/
    private String PrimeBrokerTaker;

    /** @supplierCardinality 0..1
     * @semantics	The trading protocol used to submit this order*/
    private TradingProtocol Protocol;

    /** @supplierCardinality 0..1
     * @semantics Indicates that the Maker was determined at the Server*/
    private boolean ServerMatched;


    /** @supplierCardinality 0..1
     * @semantics The life cycle state for this particular order*/
    private COrderState State;

    /** @supplierCardinality 0..1
     * @semantics the taker group name */
    private String TakerGroupName;

    /** @supplierCardinality 0..1
     * @semantics the taker institution */
    private String TakerInstitution;

    /** @supplierCardinality 0..1
     * @semantics the taker name */
    private String TakerName;

    /** @supplierCardinality 0..1
     * @semantics The taker's order confirmation*/
    private String TakerOrderConfirmation;

    /** @supplierCardinality 0..1
     * @semantics Optional custom order text of the taker*/
    private  String TakerOrderCustom;

    /** @supplierCardinality 0..1
     * @semantics The taker's own id for this order*/
    private String TakerOrderReference;

    /** @supplierCardinality 0..1
     * @semantics The taker id*/
    private String TakerId;

    /** @supplierCardinality 0..1
     * @semantics TruncationOrder used when there is quantity trimmed.*/
    private boolean truncationOrder;


    /** @supplierCardinality 0..1
     * @semantics fee if any*/
    private String Fee;

    /** @supplierCardinality 0..1
     * @semantics fee currency, if any*/
    private String FeeCurrency;

    /** @supplierCardinality 1..n
     * @semantics A collection of instrument specific orders within the order batch*/
    private Vector InstrumentOrders = new Vector(1);

    /** Deal remarks attached to the order */
    private Vector remarks = new Vector(1);

    /**
     * Indicates if TC has been edited for the order
     */
    public boolean isTCChanged() {
        Boolean isTCChanged = (Boolean)values.get(OrderConstants.IS_TC_CHANGED);
        // A missing entry reads as false; the stored Boolean is unboxed on return.
        return isTCChanged != null ? isTCChanged : false;
    }

    /**
     * Sets if the TC is changed for the order
     * @param isTCChanged - flag for setting tc change
     */
    public void setTCChanged(boolean isTCChanged) {
        values.put(OrderConstants.IS_TC_CHANGED, isTCChanged);
    }

    public boolean isRmsRoutingRuleCovered() {
    	Boolean isRmsRouting = (Boolean)values.get("RMS_ROUTING_RULE");
        return isRmsRouting != null ? isRmsRouting : false;
	}

    public void setRmsRoutingRuleCovered(boolean cover) {
    	values.put("RMS_ROUTING_RULE", cover);
    }

    public boolean isBackBook() {
    	Boolean backbook = (Boolean)values.get("BACKBOOK");
        return backbook != null ? backbook : false;
	}

    public void setBackBook(boolean backbook) {
    	values.put("BACKBOOK", backbook);
    }




    public String getSubmitTimestamp() {
        return (String)values.get("SUBMIT_TIMESTAMP");
    }

    public void setSubmitTimestamp(String submitTimestamp) {
       values.put("SUBMIT_TIMESTAMP", submitTimestamp);
    }

    /**
     * Creates a string representation of this object.
     *
     * @return A ',' delimited string  of all attributes and values.
     */
    public String toString() {

        StringBuilder buffer = new StringBuilder();


        // The first appended field adds a leading comma after the bracket; the prefix says
        // DefaultCOrder although the class is COrder.
        buffer.append("DefaultCOrder[");

        buffer.append(", MakerId = ");
        buffer.append(MakerId);

        buffer.append(", DealDate = ");
        buffer.append(DealDate);

        buffer.append(", DealTime = ");
        buffer.append(DealTime);

        buffer.append(", AcceptDate = ");
        buffer.append(AcceptDate);

        buffer.append(", AcceptTime = ");
        buffer.append(AcceptTime);

        buffer.append(", MibeVoId = ");
        buffer.append(MibeVoId);

        buffer.append(", InCompetition = ");
        buffer.append(InCompetition);

        buffer.append(", Instrument = ");
        buffer.append(Instrument);

        buffer.append(", MakerGroupName = ");
        buffer.append(MakerGroupName);

        buffer.append(", MakerInstitution = ");
        buffer.append(MakerInstitution);

        buffer.append(", MakerLocation = ");
        buffer.append(MakerLocation);

        buffer.append(", MakerName = ");
        buffer.append(MakerName);

        buffer.append(", MakerOrderConfirmation = ");
        buffer.append(MakerOrderConfirmation);

        buffer.append(", MakerOrderCustom = ");
        buffer.append(MakerOrderCustom);

        buffer.append(", MakerOrderReference = ");
        buffer.append(MakerOrderReference);

        buffer.append(", NonNegotiated = ");
        buffer.append(NonNegotiated);

        buffer.append(", OrderBatchCount = ");
        buffer.append(OrderBatchCount);

        buffer.append(", OrderBatchId = ");
        buffer.append(OrderBatchId);

        buffer.append(", OriginalMakerId = ");
        buffer.append(OriginalMakerId);

        buffer.append(", OriginalMibeVoId = ");
        buffer.append(OriginalMibeVoId);

        buffer.append(", OriginalTakerId = ");
        buffer.append(OriginalTakerId);

        buffer.append(", OtdVariant = ");
        buffer.append(OtdVariant);

        buffer.append(", PrimeBrokerTaker = ");
        buffer.append(PrimeBrokerTaker);

        buffer.append(", Protocol = ");
        buffer.append(Protocol);

        buffer.append(", ServerMatched = ");
        buffer.append(ServerMatched);

        buffer.append(", State = ");
        buffer.append(State);

        buffer.append(", TakerGroupName = ");
        buffer.append(TakerGroupName);

        buffer.append(", TakerInstitution = ");
        buffer.append(TakerInstitution);

        buffer.append(", TakerName = ");
        buffer.append(TakerName);

        buffer.append(", TakerOrderConfirmation = ");
        buffer.append(TakerOrderConfirmation);

        buffer.append(", TakerOrderCustom = ");
        buffer.append(TakerOrderCustom);

        buffer.append(", TakerOrderReference = ");
        buffer.append(TakerOrderReference);

        buffer.append(", TakerId = ");
        buffer.append(TakerId);

        buffer.append(", truncationOrder = ");
        buffer.append(truncationOrder);

        buffer.append(", Fee = ");
        buffer.append(Fee);

        buffer.append(", FeeCurrency = ");
        buffer.append(FeeCurrency);

        buffer.append(", InstrumentOrders = ");
        buffer.append(InstrumentOrders);

        buffer.append(", remarks = ");
        buffer.append(remarks);

        Boolean execOnSpot =
            (Boolean)values.get(OrderConstants.KEY_EXEC_ON_SPOT);
        buffer.append(", EXEC_ON_SPOT = ");
        // Execute-on-spot is the only entry from values shown here; other values entries are left
        // out.
        buffer.append((execOnSpot != null) ? execOnSpot.toString() : "null");

        buffer.append("]");

        return buffer.toString();

    }

    /** Creates an XML representation of this order. */
    public String toXML() {
        StringBuilder sb = new StringBuilder(512);
        sb.append("<COrder>");
        sb.append("<VERSION>");
        sb.append("1.0");
        sb.append("</VERSION>");
        sb.append("<MibeVoId>");
        sb.append(MibeVoId);
        sb.append("</MibeVoId>");
        sb.append("<MakerId>");
        sb.append(MakerId);
        sb.append("</MakerId>");
        sb.append("<DealDate>");
        sb.append(DealDate);
        sb.append("</DealDate>");
        sb.append("<DealTime>");
        sb.append(DealTime);
        sb.append("</DealTime>");
        sb.append("<AcceptDate>");
        // The plain AcceptDate and AcceptTime fields are written here, while the AcceptDate() and
        // AcceptTime() accessors read from values, so these tags can differ from what the
        // accessors return.
        sb.append(AcceptDate);
        sb.append("</AcceptDate>");
        sb.append("<AcceptTime>");
        sb.append(AcceptTime);
        sb.append("</AcceptTime>");
        sb.append("<InCompetition>");
        // InCompetition here is the derived flag, true only when more than one competitor, while
        // NumCompetitors gives the raw count; with 1 competitor this gives false and 1.
        sb.append(InCompetition());
        sb.append("</InCompetition>");
        sb.append("<NumCompetitors>");
        sb.append(NumCompetitors());
        sb.append("</NumCompetitors>");
        sb.append("<InCompFiveOrMore>");
        sb.append(InCompFiveOrMore());
        sb.append("</InCompFiveOrMore>");
        sb.append("<AutoTradable>");
        sb.append(AutoTradable);
        sb.append("</AutoTradable>");
        sb.append("<Instrument>");
        sb.append(Instrument);
        sb.append("</Instrument>");
        sb.append("<MakerGroupName>");
        sb.append(MakerGroupName);
        sb.append("</MakerGroupName>");
        sb.append("<MakerInstitution>");
        sb.append(MakerInstitution);
        sb.append("</MakerInstitution>");
        sb.append("<MakerLocation>");
        sb.append(MakerLocation);
        sb.append("</MakerLocation>");
        sb.append("<MakerName>");
        sb.append(MakerName);
        sb.append("</MakerName>");
        sb.append("<MakerOrderConfirmation>");
        sb.append(MakerOrderConfirmation);
        sb.append("</MakerOrderConfirmation>");
        sb.append("<MakerOrderCustom>");
        sb.append(MakerOrderCustom);
        sb.append("</MakerOrderCustom>");
        sb.append("<MakerOrderReference>");
        sb.append(MakerOrderReference);
        sb.append("</MakerOrderReference>");
        sb.append("<NonNegotiated>");
        sb.append(NonNegotiated);
        sb.append("</NonNegotiated>");
        sb.append("<OrderBatchCount>");
        sb.append(OrderBatchCount);
        sb.append("</OrderBatchCount>");
        sb.append("<OrderBatchId>");
        sb.append(OrderBatchId);
        sb.append("</OrderBatchId>");
        sb.append("<OriginalMakerId>");
        sb.append(OriginalMakerId);
        sb.append("</OriginalMakerId>");
        sb.append("<OriginalMibeVoId>");
        sb.append(OriginalMibeVoId);
        sb.append("</OriginalMibeVoId>");
        sb.append("<OriginalTakerId>");
        sb.append(OriginalTakerId);
        sb.append("</OriginalTakerId>");
        sb.append("<OtdVariant>");
        sb.append(OtdVariant);
        sb.append("</OtdVariant>");
        sb.append("<PrimeBrokerTaker>");
        sb.append(PrimeBrokerTaker);
        sb.append("</PrimeBrokerTaker>");
        sb.append("<Protocol>");
        sb.append(Protocol);
        sb.append("</Protocol>");
        sb.append("<ServerMatched>");
        sb.append(ServerMatched);
        sb.append("</ServerMatched>");
        sb.append("<State>");
        sb.append(State);
        sb.append("</State>");
        sb.append("<TakerGroupName>");
        sb.append(TakerGroupName);
        sb.append("</TakerGroupName>");
        sb.append("<TakerInstitution>");
        sb.append(TakerInstitution);
        sb.append("</TakerInstitution>");
        sb.append("<TakerName>");
        sb.append(TakerName);
        sb.append("</TakerName>");
        sb.append("<TakerOrderConfirmation>");
        sb.append(TakerOrderConfirmation);
        sb.append("</TakerOrderConfirmation>");
        sb.append("<TakerOrderCustom>");
        sb.append(TakerOrderCustom);
        sb.append("</TakerOrderCustom>");
        sb.append("<TakerOrderReference>");
        sb.append(TakerOrderReference);
        sb.append("</TakerOrderReference>");
        sb.append("<TakerId>");
        sb.append(TakerId);
        sb.append("</TakerId>");
        sb.append("<SnapInRate>");
        sb.append(isSnapInRate());
        sb.append("</SnapInRate>");
        sb.append("<truncationOrder>");
        sb.append(truncationOrder);
        sb.append("</truncationOrder>");
        sb.append("<Fee>");
        sb.append(Fee);
        sb.append("</Fee>");
        sb.append("<FeeCurrency>");
        sb.append(FeeCurrency);
        sb.append("</FeeCurrency>");
        // Each entry becomes <key>value</key> using the key's string form and the value's
        // toString; a key or value holding markup characters is written as is.
        if (values != null) {
            Iterator iterator = values.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                // Fixing details are written through their own toXML rather than as a plain tag;
                // the key test ignores case.
                if(key instanceof String  && ((String)key).equalsIgnoreCase("FIXING_DETAILS")){
                	key = OrderConstants.FIXING_ORDER_DETAILS_KEY;
        				// The lookup uses the exact key "FIXING_DETAILS", so a key that matched
        				// only by ignoring case gives null here and falls through to the plain
        				// tag.
        				FixingOrderDetails fixingOrderDetails = (FixingOrderDetails) values.get("FIXING_DETAILS");
        				if(fixingOrderDetails!=null) {
        				sb.append(fixingOrderDetails.toXML());
        				}else {
        					// Looks up by the renamed key, so this writes whatever values holds
        					// under FIXING_ORDER_DETAILS_KEY, often the text null.
        					sb.append("<").append(key).append(">").append(values.get(key)).append("</").append(key).append(">");
        				}
        		}else {
                // all values are serialized into tags, Mixed Dealt Order is a special case
                // where the key contains spaces
                	Object value = values.get(key);
                	if (key instanceof String
                        && ((String) key).equalsIgnoreCase("Mixed Dealt Order")) {
                    	key = "MixedDealtOrder";
                    }
                	sb.append("<").append(key).append(">").append(value).append("</").append(key).append(">");
                }
        }
        }

        // Only CFXOrder entries are written; other instrument order types are skipped, though the
        // wrapper tag is still written once the vector is not empty.
        if (InstrumentOrders.size() > 0) {
            sb.append("<InstrumentOrders>");
            for (int i = 0; i < InstrumentOrders.size(); i++) {
                IInstrumentOrder iInstrumentOrder = (IInstrumentOrder)InstrumentOrders.elementAt(i);
                if (iInstrumentOrder instanceof CFXOrder) {
                    CFXOrder fxOrder = (CFXOrder)iInstrumentOrder;
                    sb.append("<CFXOrder>").append(fxOrder.toXML()).append("</CFXOrder>");
                }
            }
            sb.append("</InstrumentOrders>");
        }

        if (remarks.size() > 0) {
            sb.append("<DealRemarks>");
            for (int i = 0; i < remarks.size(); i++) {
                CDealRemarks dr = (CDealRemarks)remarks.elementAt(i);
                sb.append("<remark>");
                // Each remark is written as its lines in order; a remark with no lines gives an
                // empty <remark></remark>.
                Enumeration eLines = dr.DealRemarkLines();
                while (eLines.hasMoreElements()) {
                    String line = (String)eLines.nextElement();
                    sb.append("<Line>").append(line).append("</Line>");
                }
                sb.append("</remark>");
            }
            sb.append("</DealRemarks>");
        }
        sb.append("<MBE>").append(isMbeOrder()).append("</MBE>");
        sb.append("<ExecOnSpot>").append(ExecOnSpot()).append("</ExecOnSpot>"); 
        sb.append("</COrder>");
        return sb.toString();
    }

    /* ICOrder interface methods */

    /**
     * Gets the maker id associated with the order
     *
     * @return The maker id.
     */
    public String MakerId() {
        return MakerId;
    }

    /**
     * Sets the maker id associated with the order.
     *
     * @param strMakerId The maker id associated with the order.
     */
    public void MakerId(String strMakerId) {
        MakerId = strMakerId;
    }
    /**
     * Gets the date associated with the order as a string.
     *
     * @return The date associated with the order.
     */
    public String DealDate() {
        return DealDate;
    }

    /**
     * Sets the date associated with the order
     *
     * @param strDealDate The date associated with the order
     */
    public void DealDate(String strDealDate) {
        DealDate = strDealDate;
    }

    /**
     * Gets the time associated with the order as a string.
     *
     * @return The time associated with the order.
     */
    public String DealTime() {
        return DealTime;
    }

    /**
     * Sets the time associated with the order
     *
     * @param strDealTime The time associated with the order
     */
    public void DealTime(String strDealTime) {
        DealTime = strDealTime;
    }

    /**
     * Gets the accept date associated with the order as a string.
     *
     * @return The  accept date associated with the order.
     */
    public String AcceptDate() {
       // Accept date and time live in values, not in the fields of the same name, so they travel
       // only in the non-backwards-compatible stream.
       return (String)values.get(OrderConstants.ACCEPT_DATE);
    }

    /**
     * Sets the accept date associated with the order
     *
     * @param strAcceptDate The accept date associated with the order
     */
    public void AcceptDate(String strAcceptDate) {
        values.put(OrderConstants.ACCEPT_DATE, strAcceptDate);
    }

    /**
     * Gets the accept time associated with the order as a string.
     *
     * @return The  accept time associated with the order.
     */
    public String AcceptTime(){
        return (String)values.get(OrderConstants.ACCEPT_TIME);
    }

    /**
     * Sets the accept time associated with the order
     *
     * @param strAcceptTime The accept time associated with the order
     */
    public void AcceptTime(String strAcceptTime) {
    	values.put(OrderConstants.ACCEPT_TIME, strAcceptTime);
    }

    /**
     * Gets the instrument order object associated with the order
     *
     * @return The instrument  order object associated with the order
     */
    public Enumeration InstrumentOrders(){
        // The vector is null only if readExternal read a null; callers then get null rather than
        // an empty enumeration.
        if (InstrumentOrders != null) {
            return InstrumentOrders.elements();
        }
        else
            return null;
    }

    /**
     * Gets the group name associated with the maker
     *
     * @return The group name associated with the maker
     */
    public String MakerGroupName(){
        return MakerGroupName;
    }

    /**
     * Gets the institution name associated with the maker
     *
     * @return The institution name associated with the maker
     */
    public String MakerInstitution(){
        return MakerInstitution;
    }

    /**
     * Gets the maker's location
     *
     * @return The maker's location
     */
    public String MakerLocation(){
        return MakerLocation;
    }

    /**
     * Gets the Maker order custom text
     *
     * @return The Maker order custom text
     */
    public String MakerOrderCustom(){
        return MakerOrderCustom;
    }

    /**
     * Gets the number of instrument orders associated with the order batch.
     *
     * @return The number of instrument orders associated with the order batch.
     */
    public int NumInstrumentOrders(){
        // Checks the vector through InstrumentOrders(), so a null vector counts as 0.
        if(InstrumentOrders() != null)
            return InstrumentOrders.size();
        else
            return 0;
    }

    /**
     * Gets the original maker id
     *
     * @return The original maker id
     */
    public String OriginalMakerId(){
        return OriginalMakerId;
    }


    /**
     * Gets the original FXallid order id
     *
     * @return The original FXallid order id
     */
    public String OriginalMibeVoId(){
        return OriginalMibeVoId;
    }

    /**
     * Gets the original taker order id
     *
     * @return The original taker order id
     */
    public String OriginalTakerId(){
        return OriginalTakerId;
    }

    /**
     * Gets the Offer to Deal variant
     *
     * @return the Offer to Deal variant
     */
    public OfferToDealVariants OtdVariant(){
        if (OtdVariant == null) {
            // A missing variant reads as AT_QUOTE, matching what writeExternal writes for null.
            return OfferToDealVariants.AT_QUOTE;
        }
        else
            return OtdVariant;
    }

    /**
     * Gets the protocol type associated with the order.
     *
     * @return The protocol type associated with the order.
     */
    public TradingProtocol Protocol()
    {
        return Protocol;
    }

    /**
     * Gets the state of the master order.
     *
     * @return The state of the master order.
     */
    public COrderState State()
    {
        return State;
    }

    /**
     * Gets the group name associated with the taker
     *
     * @return The group name associated with the taker
     */
    public String TakerGroupName()
    {
        return TakerGroupName;
    }

    /**
     * Gets the institution name associated with the taker
     *
     * @return The institution name associated with the taker
     */
    public String TakerInstitution()
    {
        return TakerInstitution;
    }

    /**
     * Gets the taker name
     *
     * @return The taker name
     */
    public String TakerName()
    {
        return TakerName;
    }

    /**
     * Gets the taker order custom text
     *
     * @return The taker order custom text
     */
    public String TakerOrderCustom()
    {
        return TakerOrderCustom;
    }

    /**
     * Gets the FXallid which was initially assigned to this order by the dealing system
     *
     * @return The FXallid which was initially assigned to this order by the dealing system
     */
    public String MibeVoId()
    {
        return MibeVoId;
    }

    /**
      * Set the dealing system id to this order.
      */
    public void MibeVoId(String strMibeVoId )
    {
        MibeVoId = strMibeVoId;
    }

     /**
     * Gets instrument shortcode associated with the order
     *
     * @return instrument shortcode associated with the order
     */
    public java.lang.String Instrument()
    {
        return Instrument;
    }

    /**
     * Sets instrument shortcode associated with the order
     *
     * @param string instrument shortcode associated with the order
     */
    public void Instrument(String string)
    {
        Instrument = string;
    }

    /**
     * Gets if order is part of a competition.
     *
     * @return
     */
    public Boolean InCompetition()
    {
        // True only with two or more competitors; 0 or 1 gives false.
        return InCompetition > 1;
    }

    /**
     * Gets if order is server matched
     *
     * @return
     */
    public Boolean ServerMatched(){
        return ServerMatched;
    }

    /**
     * Gets if order is truncationOrder
     *
     * @return
     */
    public Boolean TruncationOrder(){
        return truncationOrder;
    }

    /**
     * Gets the market maker's alias associated with the order
     *
     * @return The market maker's alias associated with the order
     */
    public String MakerName()
    {
        return MakerName;
    }

    /**
     * Sets the market maker's alias associated with the order
     *
     * @param strMakerName the market maker's alias
     */
    public void MakerName(String strMakerName ){
        MakerName = strMakerName;
    }

    /**
     * Gets the market maker's confirmation message the order
     *
     * @return The  market maker's confirmation message
     */
    public String MakerOrderConfirmation()
    {
        return MakerOrderConfirmation;
    }

    /**
     * Sets the market maker's confirmation message the order.
     *
     * @param strMakerOrderConfirmation the market maker's confirmation message
     */
    public void MakerOrderConfirmation(String strMakerOrderConfirmation )
    {
        MakerOrderConfirmation = strMakerOrderConfirmation;
    }


    /**
     * Gets the maker's custom order ID
     *
     * @return The maker's custom order ID
     */
    public String MakerOrderReference()
    {
        return MakerOrderReference;
    }

    /**
     * Sets the maker's custom order ID
     *
     * @param strMakerOrderReference the maker's custom order ID
     */
    public void MakerOrderReference(String strMakerOrderReference)
    {
        MakerOrderReference = strMakerOrderReference;
    }

    /**
     * Gets the number of orders contained within the order batch.
     *
     * @return The number of orders contained within the order batch.
     */
    public Integer OrderBatchCount()
    {
        // Boxes the stored int; an unset value reads as 0, not null.
        return new Integer(OrderBatchCount);
    }

    public void OrderBatchCount(Integer intOrderBatchCount )
    {
        // A null argument leaves the current value unchanged.
        if(intOrderBatchCount != null)
            OrderBatchCount = intOrderBatchCount.intValue();
    }

    /**
     * Gets the unique identifier for the order batch.
     *
     * @return The unique identifier for the order batch.
     */
    public Integer OrderBatchId()
    {
        return new Integer(OrderBatchId);
    }

    /**
     * Sets the unique identifier for the order.
     *
     * @param intOrderBatchId The order batch id
     */
    public void OrderBatchId(Integer intOrderBatchId )
    {
        // A null argument leaves the current id unchanged.
        if(intOrderBatchId != null)
            OrderBatchId = intOrderBatchId.intValue();
    }

    /**
     * Gets the number of competitors associated with the order.
     *
     * @return The number of competitors associated with the order.
     */
    public int NumCompetitors()
    {
        return InCompetition;
    }

    /**
     * Sets the number of competitors associated with the order
     *
     * @param n the competitors for the order
     */
    public void NumCompetitors(int n)
    {
        InCompetition = n ;
    }

    /**
     * Adds an individual instrument order to the collection contained by this batch
     *
     * @param oInstrumentOrder The instrument order to be added to the batch.
     */
    public void AddInstrumentOrder(IInstrumentOrder oInstrumentOrder)
    {
        // Duplicates are kept; the same order added twice is written twice.
        InstrumentOrders.add( oInstrumentOrder );
    }

    public void MakerGroupName(String strMakerGroupName )
    {
        MakerGroupName= strMakerGroupName;
    }

    public void MakerInstitution(String strMakerInstitution)
    {
        MakerInstitution = strMakerInstitution;
    }

    public void MakerLocation(String strMakerLocation )
    {
        MakerLocation= strMakerLocation;
    }

    public void MakerOrderCustom(String strMakerOrderCustom )
    {
        MakerOrderCustom = strMakerOrderCustom;
    }

    public void OriginalMakerId(String strOriginalMakerId )
    {
        OriginalMakerId= strOriginalMakerId;
    }

    public void OriginalMibeVoId(String strOriginalMibeVoId )
    {
        OriginalMibeVoId= strOriginalMibeVoId;
    }

    public void OriginalTakerId(String strOriginalTakerId )
    {
        OriginalTakerId= strOriginalTakerId;
    }

    public void OtdVariant(OfferToDealVariants oOtdVariant )
    {
        OtdVariant = oOtdVariant;
    }

    public void Protocol(TradingProtocol oProtocol)
    {
        Protocol = oProtocol;
    }

    public void ServerMatched(Boolean boolServerMatched )   {
        // Unboxes the argument, so null throws NullPointerException.
        ServerMatched = boolServerMatched;
    }

    public void State(COrderState oState)
    {
        State = oState;
    }

    public boolean AutoTradable() { return AutoTradable; }

    public void AutoTradable(boolean autoTradable) { AutoTradable = autoTradable; }

    public void TakerGroupName(String strTakerGroupName )
    {
        TakerGroupName = strTakerGroupName;
    }

    public void TakerInstitution(String strTakerInstitution )
    {
        TakerInstitution = strTakerInstitution;
    }

    public void TakerName(String strTakerName )
    {
        TakerName = strTakerName;
    }

    public void TakerOrderCustom(String strTakerOrderCustom )
    {
        TakerOrderCustom = strTakerOrderCustom;
    }

    public void TakerOrderReference(String strTakerOrderReference )
    {
        TakerOrderReference= strTakerOrderReference;
    }

    public void TruncationOrder(Boolean boolTruncationOrder ) {
        // Unboxes the argument, so null throws NullPointerException.
        truncationOrder = boolTruncationOrder;
    }

    public String TakerOrderConfirmation(){
        return TakerOrderConfirmation;
    }

    public void TakerOrderConfirmation(String strTakerOrderConfirmation )
    {
        TakerOrderConfirmation= strTakerOrderConfirmation;
    }

    public String TakerOrderReference(){
        return TakerOrderReference;
    }

    /**
     * Get the TakerId.
     * @return java.lang.String
     */
    public String TakerId() {
        return TakerId;
    }

    /**
     * Set the TakerId.
     * @param string The TakerId to set
     */
    public void TakerId(String string) {
        TakerId = string;
    }

    /**
     * Get the PrimeBrokerTaker.
     * @return java.lang.String
     */
    public String PrimeBrokerTaker() {
        return PrimeBrokerTaker;
    }

    /**
     * Set the PrimeBrokerTaker.
     * @param strPrimeBrokerTaker The PrimeBrokerTaker to set
     */
    public void PrimeBrokerTaker(String strPrimeBrokerTaker) {
        PrimeBrokerTaker = strPrimeBrokerTaker;
    }


    /**
     * Indicates whether or not this order was sent as a non-negotiated trade.
     *  
     * @return the non-negotiated flag of the order. 
     */
    public boolean NonNegotiated()  {
        return NonNegotiated;
    }
    
    /**
     * Use this mutator to set whether or not this order was non-negotiated.
     * 
     * @param nonNegotiated the non-negotiated flag of the order.     
     */
    public void NonNegotiated(boolean nonNegotiated)  {
        NonNegotiated = nonNegotiated;
    }

    /**
     * Get the Taker fee Amount.
     * @return String Taker fee amount
     */
    public String Fee(){
        return Fee;
    }


    /**
     * Get the Taker fee currency.
     * @return String Taker fee currency
     */
    public String FeeCurrency(){
        return FeeCurrency;
    }

    /**
     * Set the Taker fee Amount.
     * @param strFee Taker fee Amount
     */
    public void Fee(String strFee){
        Fee = strFee;
    }
    /**
     * Set the Taker fee currency.
     * @param strFeeCurrency Taker fee currency
     */
    public void FeeCurrency(String strFeeCurrency ){
        FeeCurrency = strFeeCurrency;
    }

    /**
     * Get the Number of Deal Remarks.
     * @return int Number of Deal Remarks.
     */
    public int NumDealRemarks(){
        return remarks.size();
    }

    /**
     * Get the Deal Remarks.
     * @return Enumeration a collection of instances of CDealRemarks.
     */
    public Enumeration DealRemarks(){
        return remarks.elements();
    }

    /**
     * @see ICOrder
     */
    public String InCompFiveOrMore() {
        // Stored as a string under IN_COMP_FIVE and not derived from the competitor count; null
        // when never set.
        return (String) values.get("IN_COMP_FIVE");
    }
    /**
     * @param inCompFiveOrMore
     */
    public void InCompFiveOrMore(String inCompFiveOrMore) {
        values.put("IN_COMP_FIVE", inCompFiveOrMore);
    }


    /**
     * Entries set this way are also written by toXML and, when not backwards compatible, by
     * writeExternal.
     */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public Object getValue(String name) {
        return values.get(name);
    }

    public void putAllValues(Map newValues) {
        // Existing keys are overwritten by those in the given map.
        values.putAll(newValues);
    }


    public void removeValue(String name) {
        values.remove(name);
    }

    /**
     * Get the Requested Dealing Remark by index.
     * @return CDealRemarks, or null if the index is out of range.
     */
    public CDealRemarks DealRemarks(int index){
        // An index outside the range gives null instead of an exception; Vector.elementAt throws
        // ArrayIndexOutOfBoundsException for both negative and too-large indexes.
        try{
            return (CDealRemarks) remarks.elementAt(index);
        }catch(ArrayIndexOutOfBoundsException ioobe){
            return null;
        }
    }



    /**
     * Add a deal remark to the order.
     * @param oDealRemarks the deal remark to add
     */
    public void AddDealRemarks(CDealRemarks oDealRemarks){
        remarks.add(oDealRemarks);
    }

    /**
     * Reads the layout written by writeExternal, field for field in the same order; any change to
     * the write order must be mirrored here or every later field is read into the wrong slot.
     */
    public void readExternal(ObjectInput in) throws IOException,
                                             ClassNotFoundException {
    	
    	// The first object is either the values map or the version string: a stream written with
    	// backwardsCompatible set has no map in front, so the type of this object decides which
    	// layout follows.
    	Object o = in.readObject();
        if(o instanceof Map){
            // The map read from the stream replaces the whole values map, so entries set on this
            // instance before reading are dropped.
            values = (Map)o;
            // READ_VERSION is static, so each read overwrites the one value shared by every COrder
            // in the process.
            READ_VERSION  = (String)in.readObject();
        }else{
           // In the older layout the version string comes first and values keeps whatever it held
           // before the read, usually the empty map from construction.
           READ_VERSION  = (String)o;
        }

        //Map: values; String: READ_VERSION

        MakerId = (String)in.readObject(); //String: Maker
        DealDate = (String)in.readObject(); //String: Transaction Date
        DealTime = (String)in.readObject(); //String: Transaction Time
        MibeVoId = (String)in.readObject();    //String: MibeVoId
        InCompetition = in.readInt(); //int: inComp

        Instrument = (String) in.readObject(); //String tradedInstr

        MakerGroupName = (String)in.readObject(); //String: maker group name
        MakerInstitution = (String)in.readObject();
        MakerLocation = (String)in.readObject();
        MakerName = (String)in.readObject(); //String: maker alias
        MakerOrderConfirmation = (String)in.readObject();
        MakerOrderCustom = (String)in.readObject();
        MakerOrderReference = (String)in.readObject();
        NonNegotiated = in.readBoolean(); //boolean: isNonNegotiated

        OrderBatchCount = in.readInt(); //int: orderBatchSize
        OrderBatchId = in.readInt(); //int: orderBatchId

        OriginalMakerId = (String)in.readObject(); //String: originalMaker
        OriginalMibeVoId = (String)in.readObject();
        OriginalTakerId = (String)in.readObject();

        String sOTD = (String)in.readObject(); //String: otdVariant
        // A string that matches none of the known variants leaves OtdVariant unchanged;
        // OtdVariant() then still answers AT_QUOTE if it was null.
        if( OfferToDealVariants.AT_BEST.toString().equals( sOTD) ) {
            OtdVariant = OfferToDealVariants.AT_BEST;
        }
        else if ( OfferToDealVariants.AT_QUOTE.toString().equals( sOTD) ){
            OtdVariant = OfferToDealVariants.AT_QUOTE ;
        }
        // The else chain ends after AT_QUOTE, so MARKET and NO_WORSE are tested on their own; this
        // only gives the same result while the variant strings are all distinct.
        if ( OfferToDealVariants.MARKET.toString().equals( sOTD) ){
            OtdVariant = OfferToDealVariants.MARKET ;
        }
        if ( OfferToDealVariants.NO_WORSE.toString().equals( sOTD) ){
            OtdVariant = OfferToDealVariants.NO_WORSE ;
        }

        PrimeBrokerTaker = (String)in.readObject(); //String: primeBrokerTaker

        String prot = (String)in.readObject(); //String: Protocol

        // Only these six protocols are recognised; any other string, including null, leaves
        // Protocol as it was.
        if( TradingProtocol.CLASSIC_RFQ.toString().equals(prot)  ) {
            Protocol = TradingProtocol.CLASSIC_RFQ;
        }
        else if( TradingProtocol.QUICK_FILL.toString().equals(prot) ) {
            Protocol = TradingProtocol.QUICK_FILL;
        }
        if( TradingProtocol.QUICK_TRADE.toString().equals(prot) ) {
            Protocol = TradingProtocol.QUICK_TRADE;
        }
        if( TradingProtocol.RESTING.toString().equals(prot) ) {
            Protocol = TradingProtocol.RESTING;
        }
        if( TradingProtocol.FIXING_ORDER.toString().equals(prot) ) {
            Protocol = TradingProtocol.FIXING_ORDER;
        }
        if( TradingProtocol.XCCY.toString().equals(prot) ) {
            Protocol = TradingProtocol.XCCY;
        }

        ServerMatched = in.readBoolean(); //boolean: isServerMatched

        String sState = (String)in.readObject(); //String: oState

        // Only COMPLETED and LIVE are restored; a null written for a missing state, or any other
        // state name, leaves State unchanged.
        if( COrderState.COMPLETED.toString().equals( sState )  ){
            State = COrderState.COMPLETED;
        }
        else if( COrderState.LIVE.toString().equals(sState) ){
            State = COrderState.LIVE;
        }
        TakerGroupName = (String)in.readObject(); //String: takerGroup
        TakerInstitution = (String)in.readObject(); //String: takerInstit
        TakerName = (String)in.readObject(); //String: takerName
        TakerOrderConfirmation = (String)in.readObject(); //String: takerOrderText
        TakerOrderCustom = (String)in.readObject(); //String: takerOrderCustom
        TakerOrderReference = (String)in.readObject(); //String: takerOrderRef
        TakerId = (String)in.readObject(); //String:taker
        truncationOrder = in.readBoolean(); //boolean: isTruncationOrder
        Fee = (String)in.readObject(); //String:Fee
        FeeCurrency = (String)in.readObject(); //String:feeCurrency
        // The vectors from the stream replace the ones built in the constructor, so they can be
        // null if null was written.
        InstrumentOrders = (Vector) in.readObject();

        remarks = (Vector)in.readObject(); //Vector
        // AutoTradable is the last item in the stream; it is written last in writeExternal too.
        AutoTradable = in.readBoolean(); //Boolean: AutoTradable
    }

    /**
     * Writes the fields in the fixed order readExternal expects. The values map goes first only
     * when backwardsCompatible is false; with it set, the stream starts with the version string so
     * an older reader sees its own layout.
     */
    public void writeExternal(ObjectOutput out) throws IOException {


        // With backwardsCompatible set nothing is written here, so everything kept in values
        // (accept date and time, flags, fixing details, etc.) is not carried in the stream.
        if(backwardsCompatible){
        }else{
            out.writeObject(values);
        }

        // The version string is written in both layouts; readExternal uses it to tell the two
        // apart only by whether a Map precedes it.
        out.writeObject("1.0"); //String: WRITE_VERSION

        out.writeObject(MakerId); //String: Maker
        out.writeObject(DealDate);
        out.writeObject(DealTime);
        out.writeObject(MibeVoId);           //String: MibeVoId
        out.writeInt(InCompetition); //int: inComp

        out.writeObject(Instrument);

        out.writeObject(MakerGroupName);
        out.writeObject(MakerInstitution);
        out.writeObject(MakerLocation);
        out.writeObject(MakerName);
        out.writeObject(MakerOrderConfirmation);
        out.writeObject(MakerOrderCustom);
        out.writeObject(MakerOrderReference);
        out.writeBoolean(NonNegotiated); //boolean: isNonNegotiated

        out.writeInt(OrderBatchCount);  //int: orderBatchSize
        out.writeInt(OrderBatchId); //int: orderBatchId

        out.writeObject(OriginalMakerId);

        out.writeObject(OriginalMibeVoId);
        out.writeObject(OriginalTakerId);
        // A null variant is written as AT_QUOTE, the same default OtdVariant() gives, so a round
        // trip turns null into AT_QUOTE.
        if(OtdVariant != null) {
            out.writeObject( OtdVariant.toString());
        }
        else {
            out.writeObject( OfferToDealVariants.AT_QUOTE.toString());
        }
        out.writeObject(PrimeBrokerTaker);
        // A null protocol is written as CLASSIC_RFQ, so a round trip turns null into CLASSIC_RFQ.
        if( Protocol != null )
        {
            out.writeObject(Protocol.toString() );
        }
        else {
            out.writeObject(TradingProtocol.CLASSIC_RFQ.toString());
        }

        out.writeBoolean(ServerMatched); //boolean: isServerMatched

        // A null state is written as a null object so the slot is still there and the stream stays
        // aligned.
        if( State != null ) {
            out.writeObject( State.toString() ); //write out state;
        }
        else {
            out.writeObject( null );
        }

        out.writeObject(TakerGroupName); //taker group name
        out.writeObject(TakerInstitution);
        out.writeObject(TakerName); //String: taker name
        out.writeObject(TakerOrderConfirmation);
        out.writeObject(TakerOrderCustom);
        out.writeObject(TakerOrderReference);
        out.writeObject(TakerId);
        out.writeBoolean(truncationOrder);
        out.writeObject(Fee);
        out.writeObject(FeeCurrency);

        // The vectors are written whole, so each element must itself be serializable or this write
        // throws.
        out.writeObject(InstrumentOrders);

        out.writeObject(remarks); //Vector

        out.writeBoolean(AutoTradable);

    }

}
