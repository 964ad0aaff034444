/*
 * Copies a ProviderQFQuote to and from a JMS StreamMessage field by field, splitting each
 * SmallDecimal into its whole, fraction and decimalPlaces parts. Stream messages have no field
 * names, so writeStreamMessage and readStreamMessage rely on exactly the same sequence of writes
 * and reads. The reader also accepts a layout that carries one shared size in the header instead
 * of two per-side sizes at the end.
 */
package com.mibevo.coreOrder;

import com.mibevo.util.SmallDecimal;

import javax.jms.JMSException;
import javax.jms.StreamMessage;

public class ProviderQFQuoteHelper
{
	/**
	 * Every SmallDecimal field of the quote must be non-null, since its parts are read directly.
	 */
	public static void writeStreamMessage(ProviderQFQuote quote, StreamMessage streamMessage) throws JMSException
	{
		streamMessage.writeString(quote.streamId);
		streamMessage.writeString(quote.dealtCcy);
		
		// a whole part of -1 marks that per-side sizes follow at the end
		streamMessage.writeLong(-1);
		// The rest of the header slot is filled with zeros so the reader consumes the same three
		// values in either layout.
		streamMessage.writeLong(0);
		streamMessage.writeInt(0);

		streamMessage.writeString(quote.makerId);
		streamMessage.writeString(quote.makerOrderCustom);
		streamMessage.writeString(quote.makerLocation);
		streamMessage.writeString(quote.makerOrderReference);
		

		streamMessage.writeLong(quote.quoteSpot1.whole);
		streamMessage.writeLong(quote.quoteSpot1.fraction);
		streamMessage.writeInt(quote.quoteSpot1.decimalPlaces);
		streamMessage.writeString(quote.quoteReference1);
		streamMessage.writeBoolean(quote.isBid1);
		
		streamMessage.writeLong(quote.quoteSpot2.whole);
		streamMessage.writeLong(quote.quoteSpot2.fraction);
		streamMessage.writeInt(quote.quoteSpot2.decimalPlaces);
		streamMessage.writeString(quote.quoteReference2);
		streamMessage.writeBoolean(quote.isBid2);
		
		// The two per-side sizes come last, after both components, which is where the reader looks
		// once it sees the -1 marker.
		streamMessage.writeLong(quote.quoteSize1.whole);
		streamMessage.writeLong(quote.quoteSize1.fraction);
		streamMessage.writeInt(quote.quoteSize1.decimalPlaces);

		streamMessage.writeLong(quote.quoteSize2.whole);
		streamMessage.writeLong(quote.quoteSize2.fraction);
		streamMessage.writeInt(quote.quoteSize2.decimalPlaces);
	}

	public static void readStreamMessage(ProviderQFQuote quote, StreamMessage streamMessage) throws JMSException
	{
		quote.streamId = streamMessage.readString();
		quote.dealtCcy = streamMessage.readString();

		// The header slot goes into a temporary value because its meaning is known only from its
		// whole part.
		SmallDecimal size = new SmallDecimal();
		size.whole = streamMessage.readLong();
		size.fraction = streamMessage.readLong();
		size.decimalPlaces = streamMessage.readInt();

		quote.makerId = streamMessage.readString();
		quote.makerOrderCustom = streamMessage.readString();
		quote.makerLocation = streamMessage.readString();
		quote.makerOrderReference = streamMessage.readString();

		quote.quoteSpot1 = new SmallDecimal();
		quote.quoteSpot1.whole = streamMessage.readLong();
		quote.quoteSpot1.fraction = streamMessage.readLong();
		quote.quoteSpot1.decimalPlaces = streamMessage.readInt();
		quote.quoteReference1 = streamMessage.readString();
		quote.isBid1 = streamMessage.readBoolean();
		
		quote.quoteSpot2 = new SmallDecimal();
		quote.quoteSpot2.whole = streamMessage.readLong();
		quote.quoteSpot2.fraction = streamMessage.readLong();
		quote.quoteSpot2.decimalPlaces = streamMessage.readInt();
		quote.quoteReference2 = streamMessage.readString();
		quote.isBid2 = streamMessage.readBoolean();
		
		// A whole part of -1 means the two sizes follow; otherwise the header value is copied into
		// both quoteSize1 and quoteSize2 as separate objects.
		if (size.whole == -1L)
		{
			quote.quoteSize1 = new SmallDecimal();
			quote.quoteSize1.whole = streamMessage.readLong();
			quote.quoteSize1.fraction = streamMessage.readLong();
			quote.quoteSize1.decimalPlaces = streamMessage.readInt();

			quote.quoteSize2 = new SmallDecimal();
			quote.quoteSize2.whole = streamMessage.readLong();
			quote.quoteSize2.fraction = streamMessage.readLong();
			quote.quoteSize2.decimalPlaces = streamMessage.readInt();
		}
		else
		{
			quote.quoteSize1 = new SmallDecimal(size.whole, size.fraction, size.decimalPlaces);
			quote.quoteSize2 = new SmallDecimal(size.whole, size.fraction, size.decimalPlaces);
		}
	}

}
