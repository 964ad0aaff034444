/*
 * Flattens a two-sided FX quote into one object: stream and currency identifiers, the maker's
 * identity, and for each of two components a spot rate, size, reference and bid flag. valueOf
 * builds it from the first instrument order, that order's first leg and the leg's first two rate
 * components, replaces null strings with empty ones, then validates the result. The bid and ask
 * accessors choose component 1 or 2 by isBid1, which validate guarantees differs from isBid2.
 */
package com.mibevo.coreOrder;

import com.mibevo.constants.PriceSide;
import com.mibevo.util.SmallDecimal;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.Enumeration;

public class ProviderQFQuote implements Externalizable
{
	public String streamId;
	public String dealtCcy;

	public String makerId;
	public String makerOrderCustom;
	public String makerLocation;
	public String makerOrderReference;
	
	public SmallDecimal quoteSpot1;
	public String quoteReference1;
	public boolean isBid1;
	public SmallDecimal quoteSize1;
	
	public SmallDecimal quoteSpot2;
	public String quoteReference2;
	public boolean isBid2;
	public SmallDecimal quoteSize2;

	public ProviderQFQuote()
	{
	}
	
	/**
	 * Writes the contents of this object to external storage.
	 * This method is called during object serialisation.
	 * 
	 * @param out The ObjectOutput to write the externalized data to
	 * @exception IOException 
	 * @see Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// writeUTF throws NullPointerException on a null string, so every string field must be
		// non-null here; in quotes built by valueOf, the empty-string fills and validate's checks
		// cover all eight.
		out.writeUTF(streamId);
		out.writeUTF(dealtCcy);

		out.writeUTF(makerId);
		out.writeUTF(makerOrderCustom);
		out.writeUTF(makerLocation);
		out.writeUTF(makerOrderReference);

		// SmallDecimal values go through writeObject, so they may be null; the order spot, size,
		// reference, bid must stay the same in readExternal.
		out.writeObject(quoteSpot1);
		out.writeObject(quoteSize1);
		out.writeUTF(quoteReference1);
		out.writeBoolean(isBid1);
		
		out.writeObject(quoteSpot2);
		out.writeObject(quoteSize2);
		out.writeUTF(quoteReference2);
		out.writeBoolean(isBid2);
	}

	/**
	 * Reads the object from external storage.
	 * This method called during object deserialisation.
	 * 
	 * @param in The ObjectInput to read the data from
	 * @see Externalizable#readExternal(ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		streamId = in.readUTF();
		dealtCcy = in.readUTF();
		
		makerId = in.readUTF();
		makerOrderCustom = in.readUTF();
		makerLocation = in.readUTF();
		makerOrderReference = in.readUTF();

		quoteSpot1 = (SmallDecimal)in.readObject();
		quoteSize1 = (SmallDecimal)in.readObject();
		quoteReference1 = in.readUTF();
		isBid1 = in.readBoolean();
		
		quoteSpot2 = (SmallDecimal)in.readObject();
		quoteSize2 = (SmallDecimal)in.readObject();
		quoteReference2 = in.readUTF();
		isBid2 = in.readBoolean();
	}

	/**
	 * Expects the first instrument order to be a CFXOrder whose first leg is a CFXLeg holding at
	 * least two CFXRateComponent entries; fewer elements throw NoSuchElementException, other types
	 * throw ClassCastException, and any components after the second are ignored.
	 */
	public static ProviderQFQuote valueOf(ICOrder order)
	{
		ProviderQFQuote qfQuote = new ProviderQFQuote();
		Enumeration orderEnum = order.InstrumentOrders();
		IInstrumentOrder instOrder = (IInstrumentOrder) orderEnum.nextElement();
		CFXOrder cfxorder = (CFXOrder) instOrder;

		qfQuote.streamId = order.MibeVoId();
		qfQuote.dealtCcy = cfxorder.DealtCurrency();
		qfQuote.makerId = order.MakerId();
		qfQuote.makerOrderCustom = order.MakerOrderCustom();
		qfQuote.makerLocation = order.MakerLocation();
		qfQuote.makerOrderReference = order.MakerOrderReference();
		
		Enumeration legEnum = instOrder.Legs();
		CFXLeg leg = (CFXLeg) legEnum.nextElement();
		Enumeration compEnum = leg.Components();
		CFXRateComponent rate1 = (CFXRateComponent) compEnum.nextElement();
		qfQuote.quoteSpot1 = new SmallDecimal(rate1.Quote().SpotRate());
		qfQuote.quoteReference1 = rate1.Quote().Reference();
		// Side must be non-null, since equals is called on it.
		qfQuote.isBid1 = rate1.Side().equals(PriceSide.BID) ? true : false;
		// a size of "-1" means the whole dealt amount
		if ("-1".equals(rate1.Quote().getSize()))
		{
			// For example, with a component size of "-1" and a dealt amount of "1000000", the
			// component size becomes 1000000.
			qfQuote.quoteSize1 = new SmallDecimal(cfxorder.DealtAmount());
		}
		else
		{
			qfQuote.quoteSize1 = new SmallDecimal(rate1.Quote().getSize());
		}
		
		CFXRateComponent rate2 = (CFXRateComponent) compEnum.nextElement();
		qfQuote.quoteSpot2 = new SmallDecimal(rate2.Quote().SpotRate());
		qfQuote.quoteReference2 = rate2.Quote().Reference();
		qfQuote.isBid2 = rate2.Side().equals(PriceSide.BID) ? true : false;
		if ("-1".equals(rate2.Quote().getSize()))
		{
			qfQuote.quoteSize2 = new SmallDecimal(cfxorder.DealtAmount());
		}
		else
		{
			qfQuote.quoteSize2 = new SmallDecimal(rate2.Quote().getSize());
		}
		
		// Blanks replace nulls so the writeUTF calls in writeExternal do not fail; streamId and
		// dealtCcy are left for validate to reject.
		if (qfQuote.makerId == null)
			qfQuote.makerId = "";
		if (qfQuote.makerLocation == null)
			qfQuote.makerLocation = "";
		if (qfQuote.makerOrderCustom == null)
			qfQuote.makerOrderCustom = "";
		if (qfQuote.makerOrderReference == null)
			qfQuote.makerOrderReference = "";
		if (qfQuote.quoteReference1 == null)
			qfQuote.quoteReference1 = "";
		if (qfQuote.quoteReference2 == null)
			qfQuote.quoteReference2 = "";

		validate(qfQuote);
		return qfQuote;
	}
	
	/**
	 * Rejects a missing stream id or dealt currency, and any quote whose two components are on the
	 * same side, because the bid and ask accessors assume exactly one of them is the bid.
	 */
	public static void validate(ProviderQFQuote qfQuote)
	{
		if (qfQuote.streamId == null || qfQuote.streamId.length() == 0)
			throw new IllegalArgumentException("MibeVoId in quote is NULL or empty.");
		if (qfQuote.dealtCcy == null || qfQuote.dealtCcy.length() == 0)
			throw new IllegalArgumentException("DealtCurrency in quote is NULL or empty.");
		if (qfQuote.isBid1 == qfQuote.isBid2)
			throw new IllegalArgumentException("Both components are the same side");
	}
	
	/**
	 * With isBid1 false and isBid2 true, this returns quoteSpot2, and getAskSpot returns
	 * quoteSpot1.
	 */
	public SmallDecimal getBidSpot()
	{
		if (isBid1)
			return quoteSpot1;
		return quoteSpot2;
	}
	
	public String getBidReference()
	{
		if (isBid1)
			return quoteReference1;
		return quoteReference2;
	}

	public SmallDecimal getBidSize()
	{
		if (isBid1)
			return quoteSize1;
		return quoteSize2;
	}
	
	/**
	 * The size is passed to SmallDecimal as the text from BigDecimal.toString, so a value of
	 * 1500000.50 arrives as "1500000.50".
	 */
	public void setBidSize( BigDecimal size )
	{
		if(isBid1) quoteSize1 = new SmallDecimal(size.toString());
		else quoteSize2 = new SmallDecimal(size.toString());
	}

	public SmallDecimal getAskSpot()
	{
		if (isBid1)
			return quoteSpot2;
		return quoteSpot1;
	}
	
	public String getAskReference()
	{
		if (isBid1)
			return quoteReference2;
		return quoteReference1;
	}

	public SmallDecimal getAskSize()
	{
		if (isBid1)
			return quoteSize2;
		return quoteSize1;
	}
	
	/**
	 * Mirrors setBidSize by writing whichever slot is not the bid.
	 */
	public void setAskSize( BigDecimal size)
	{
		if(isBid1) quoteSize2 = new SmallDecimal(size.toString());
		else quoteSize1 = new SmallDecimal(size.toString());
	}
	
}
