/*
 * A tradeable quote from one maker, holding prices and size as decimal strings and currencies and
 * maker as int codes. Its identity for equals and hashCode is the client id, stream id and maker
 * only. It serves the Quote interface through string spot prices, while its BigDecimal accessors
 * yield null. Externalizable streaming wraps prices and size in SmallDecimal on write and turns
 * them back into strings on read, so both sides must keep the same field order.
 */
package com.mibevo.client.qf.client;

import com.mibevo.gui.shared.trading.Quote;
import com.mibevo.util.SmallDecimal;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.logging.Logger;

public class QFQuote implements  Externalizable, Quote {    
	static Logger LOG = Logger.getLogger(QFQuote.class.getName());
    String streamid;
    int makerName;
    String   bidprice;
    String   askprice;
    int    baseCur;
    int    termCur;
    int   dealCur;
    String    clntId;
    String   size;

    public static final byte TREND_UP = 0x1;
    public static final byte TREND_DOWN = 0x10;
    public static final byte NO_TREND = 0x11;

    public QFQuote() {
    }
    
    /**
     * Sets exactly the three fields that equals and hashCode depend on; prices, size and
     * currencies stay unset until their setters run.
     */
    public QFQuote(String streamID,int maker,String clntID){
	streamid = streamID;
	makerName = maker;
	clntId = clntID;
    }
    
    public String StreamId(){
	return streamid;
    }

    public void StreamId(String id){
	streamid = id;
    }

    public int MakerName(){
	return makerName;
    }

    public void MakerName(int nm){
	makerName = nm;
    }

    public String Size(){
    	return size;	
    }
    
    public void Size(String s){
    	size = s;
    }
    public void BidPrice(String pr) {
    	bidprice = pr;
    }
    
    public String BidPrice(){
    	return bidprice;
    }
    
    public void AskPrice(String pr) {
    	askprice = pr;
    }
    
    public String AskPrice(){
    	return askprice;
    }
     
    public void BaseCurrency(int base){
    	baseCur = base;
    }

    public int BaseCurrency(){
    	return baseCur;
    }
    
    public int TermCurrency(){
    	return termCur;
    }
    
    public void TermCurrency(int tc){
    	termCur = tc;
    }
    public void DealtCurrency(int dc) {
    	dealCur = dc;
    }
   
    public int DealtCurrency() {
    	return dealCur;
    }
    
    public void ClntID(String id){
    	clntId = id;
    }
    
    public String ClntID(){
    	return clntId;
    }

    public String toString() {
	return 	"[streamid="+streamid+",clntid="+clntId+",basecur="+baseCur+
	    ",termcur="+termCur+",makName="+makerName+
	    ",bidprice="+bidprice+",askprice="+askprice+",size="+size+
	    "]";
    }
    /**
     * Field values are concatenated as they are, so an unset field appears as the text "null"
     * inside its element.
     */
    public String toXml(){
	StringBuffer sb = new StringBuffer();
	sb.append("<FXQuote>");
	sb.append("<streamid>"+streamid+"</streamid>");
	sb.append("<clntId>"+clntId+"</clntId>");
	sb.append("<baseCur>"+baseCur+"</baseCur>");
	sb.append("<termCur>"+termCur+"</termCur>");
	sb.append("<makerName>"+makerName+"</makerName>");
	sb.append("<bidprice>"+bidprice+"</bidprice>");
        sb.append("<askprice>"+askprice+"</askprice>");
        sb.append("<size>"+size+"</size>");
	sb.append("</FXQuote>");
	return sb.toString();
	
    }
    
    /**
     * Two distinct objects are equal only when both have non-null client and stream ids and
     * nonzero makers and all three match. If any side lacks one, a message goes to standard error
     * and that part counts as unequal. Prices, size and currencies play no part.
     */
    public boolean equals(Object o){
	if(this == o)return true;
	if(o instanceof QFQuote){
	    QFQuote other = (QFQuote)o;
	    boolean isSameClientId = false;
	    boolean isSameStreamId = false;
	    boolean isSameMakerName = false;
	    if( clntId == null) {
	        System.err.println( "...ERROR: this.clntid is NULL" );
	    }
	    else if (other.clntId == null) {
	        System.err.println( "...ERROR: other.cntid is NULL" );
	    }
	    else {
	        isSameClientId = clntId.equals( other.clntId );
	    }
	    if( streamid == null ) {
	        System.err.println( "...ERROR: this.streamid is NULL" );
	    } else if( other.streamid == null ) {
	        System.err.println( "...ERROR: this.streamid is NULL" );
	    } else {
	        isSameStreamId = streamid.equals( other.streamid );
	    }
	    if( makerName == 0 ) {
	        System.err.println( "...ERROR: this.makerName is NULL" );
	    } else if( other.makerName == 0 ) {
	        System.err.println( "...ERROR: other.makerName is NULL" );
	    } else {
	        isSameMakerName = ( makerName == other.makerName );
	    }
	    return isSameClientId && isSameStreamId && isSameMakerName;
	}
	return false;
    } 
    
    /**
     * Combines the same three fields as equals: ((31 + clntId hash) * 31 + streamid hash) * 31 +
     * makerName. A null client or stream id throws NullPointerException here.
     */
    public int hashCode(){
		int hash = 1;
		hash = hash * 31 + clntId.hashCode();
		hash = hash * 31 + streamid.hashCode();
		hash = hash * 31 + makerName;
		return hash;
    }    
    
    
    public String getBidSpot(){
    	return BidPrice();
    }
    	
    public String getAskSpot(){
    	return AskPrice();
    }
    /**
     * The four BigDecimal accessors return null; callers get prices only as strings through
     * getBidSpot and getAskSpot.
     */
    public BigDecimal getBidPrice() {
        return null;
    }
    public BigDecimal getAskPrice() {
        return null;
    }
    public BigDecimal getBidSize() {
        return null;
    }
    public BigDecimal getAskSize() {
        return null;
    }
    public int getProviderID() {
        return MakerName();
    }

	/**
	 * Reads in the exact order writeExternal writes. Prices and size are rebuilt from the
	 * deserialized object's toString rather than the original text.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {		
		streamid = in.readUTF();
        makerName = in.readInt();
        bidprice = in.readObject().toString();
        askprice = in.readObject().toString();
        baseCur = in.readInt();
        termCur = in.readInt();
        dealCur = in.readInt();
        clntId = in.readUTF();
        size = in.readObject().toString();
		
	}

	/**
	 * streamid and clntId must be non-null, since writeUTF cannot encode null.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeUTF(streamid);
		out.writeInt(makerName);
		out.writeObject(new SmallDecimal(bidprice));
		out.writeObject(new SmallDecimal(askprice));
		out.writeInt(baseCur);
		out.writeInt(termCur);
		out.writeInt(dealCur);
		out.writeUTF(clntId);
		out.writeObject(new SmallDecimal(size));
	}

}
