/*
 * Compares two order trees field by field and reports each differing field as text of the form
 * "Name-newValue:originalValue,". An empty result means no checked field differed. corderEquals
 * checks the top-level order fields, then pairs instrument orders and deal remarks by position and
 * hands each pair down. Each lower level does the same for its own fields and children: order to
 * legs, legs to rate components and requirements, requirements to settlement details, and
 * components to quotes and breakdowns. An optional Mnemonics value is passed down the order, leg
 * and requirement levels. Where the new value equals the matching mnemonic, it hides differences
 * in the taker group, institution, taker name and requirement account.
 */
package com.mibevo.util.order;

import com.mibevo.coreOrder.CDealRemarks;
import com.mibevo.coreOrder.CFXLeg;
import com.mibevo.coreOrder.CFXOrder;
import com.mibevo.coreOrder.CFXQuote;
import com.mibevo.coreOrder.CFXQuoteBreakdown;
import com.mibevo.coreOrder.CFXRateComponent;
import com.mibevo.coreOrder.CFXRequirement;
import com.mibevo.coreOrder.CFXSettlementDetails;
import com.mibevo.coreOrder.ICOrder;
import com.mibevo.trade.Mnemonics;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

/**
 * Stateless holder of static comparison methods; every method builds its own buffer and returns a
 * string, so calls can run in any order and nest freely.
 */
public class OrderCompare {

	private static Logger LOGGER = Logger.getLogger(OrderCompare.class.getName());

	/**
	 * Passes a null Mnemonics, so every differing taker or account field is reported without
	 * mnemonic filtering.
	 */
	public static String corderEquals(ICOrder newOrder, ICOrder originalOrder) {
		return corderEquals(newOrder, originalOrder, null);
	}
	
	/**
	 * Fields are checked in a fixed order, and each difference is appended in that order, so the
	 * output order is stable for the same inputs. For example, a State of "A" against "B" plus a
	 * TakerId of "1" against "2" gives "State-A:B,TakerId-1:2". Nested results from instrument
	 * orders and deal remarks come after all top-level fields, and only this method removes the
	 * final comma.
	 */
	public static String corderEquals(ICOrder newOrder, ICOrder originalOrder,
			Mnemonics mnemonics) {

		StringBuffer sb = new StringBuffer();

		// Both null counts as equal and yields an empty string. A null new order with a non-null
		// original returns the fixed marker at once, and that early return keeps its trailing
		// comma because the stripping step below is never reached.
		if (newOrder == null) {
			if (originalOrder != null) {
				sb.append("orionOrder-newOrder:originalOrder,");
				return sb.toString();
			} else {
				return sb.toString();
			}
		}

		// Past this point both orders are non-null, so every getter call below on either order is
		// safe from a null receiver.
		if (originalOrder == null && newOrder != null) {
			sb.append("orionOrder-originalOrder:newOrder,");
			return sb.toString();
		}

		// Null-aware pattern repeated for most fields: a null new value is reported only when the
		// original is non-null, and a non-null new value relies on its equals, which also flags a
		// null original. String concatenation prints a null side as "null", so new null against
		// original "X" gives "DealDate-null:X,".
		if (newOrder.DealDate() == null) {
			if (originalOrder.DealDate() != null) {
				sb.append("DealDate-" + newOrder.DealDate() + ":"
						+ originalOrder.DealDate() + ",");
			}
		} else if (!newOrder.DealDate().equals(originalOrder.DealDate())) {
			sb.append("DealDate-" + newOrder.DealDate() + ":"
					+ originalOrder.DealDate() + ",");
		}
		
		if (newOrder.DealTime() == null) {
			if (originalOrder.DealTime() != null) {
				sb.append("DealTime-" + newOrder.DealTime() + ":"
						+ originalOrder.DealTime() + ",");
			}
		} else if (!newOrder.DealTime().equals(originalOrder.DealTime())) {
			sb.append("DealTime-" + newOrder.DealTime() + ":"
					+ originalOrder.DealTime() + ",");
		}
		
		if (newOrder.MibeVoId() == null) {
			if (originalOrder.MibeVoId() != null) {
				sb.append("MibeVoId-" + newOrder.MibeVoId() + ":"
						+ originalOrder.MibeVoId() + ",");
			}
		} else if (!newOrder.MibeVoId().equals(originalOrder.MibeVoId())) {
			sb.append("MibeVoId-" + newOrder.MibeVoId() + ":"
					+ originalOrder.MibeVoId() + ",");
		}
		
		if (newOrder.InCompetition() == null) {
			if (originalOrder.InCompetition() != null) {
				sb.append("InCompetition-" + newOrder.InCompetition() + ":"
						+ originalOrder.InCompetition() + ",");
			}
		} else if (!newOrder.InCompetition().equals(
				originalOrder.InCompetition())) {
			sb.append("InCompetition-" + newOrder.InCompetition() + ":"
					+ originalOrder.InCompetition() + ",");
		}
		
		if (newOrder.Instrument() == null) {
			if (originalOrder.Instrument() != null) {
				sb.append("Instrument-" + newOrder.Instrument() + ":"
						+ originalOrder.Instrument() + ",");
			}
		} else if (!newOrder.Instrument().equals(originalOrder.Instrument())) {
			sb.append("Instrument-" + newOrder.Instrument() + ":"
					+ originalOrder.Instrument() + ",");
		}
		
		if (newOrder.MakerGroupName() == null) {
			if (originalOrder.MakerGroupName() != null) {
				sb.append("MakerGroupName-" + newOrder.MakerGroupName() + ":"
						+ originalOrder.MakerGroupName() + ",");
			}
		} else if (!newOrder.MakerGroupName().equals(
				originalOrder.MakerGroupName())) {			
			sb.append("MakerGroupName-" + newOrder.MakerGroupName() + ":"
					+ originalOrder.MakerGroupName() + ",");
		}

		// Both batch counters are compared as ints, so a null from either getter throws a
		// NullPointerException. The catch prints it and moves on. If OrderBatchCount is null, the
		// OrderBatchId check in the same block is skipped too, and no difference is recorded for
		// either field.
		try {
			if (newOrder.OrderBatchCount().intValue() != originalOrder.OrderBatchCount().intValue())
				sb.append("OrderBatchCount-" + newOrder.OrderBatchCount().intValue() + ":"
						+ originalOrder.OrderBatchCount().intValue() + ",");
			
			if (newOrder.OrderBatchId().intValue() != originalOrder.OrderBatchId().intValue())
				sb.append("OrderBatchId-" + newOrder.OrderBatchId().intValue() + ":"
						+ originalOrder.OrderBatchId().intValue() + ",");
			
		} catch (Exception e) {
			System.out.println(e);
		}

		if (newOrder.OriginalMibeVoId() == null) {
			if (originalOrder.OriginalMibeVoId() != null) {
				sb.append("OriginalMibeVoId-" + newOrder.OriginalMibeVoId()
						+ ":" + originalOrder.OriginalMibeVoId() + ",");
			}
		} else if (!newOrder.OriginalMibeVoId().equals(
				originalOrder.OriginalMibeVoId())) {
			sb.append("OriginalMibeVoId-" + newOrder.OriginalMibeVoId()
					+ ":" + originalOrder.OriginalMibeVoId() + ",");
		}

		if (newOrder.OriginalTakerId() == null) {
			if (originalOrder.OriginalTakerId() != null) {
				sb.append("OriginalTakerId-" + newOrder.OriginalTakerId()
						+ ":" + originalOrder.OriginalTakerId() + ",");
			}
		} else if (!newOrder.OriginalTakerId().equals(
				originalOrder.OriginalTakerId())) {
			sb.append("OriginalTakerId-" + newOrder.OriginalTakerId()
					+ ":" + originalOrder.OriginalTakerId() + ",");
		}
		
		if (newOrder.OtdVariant() == null) {
			if (originalOrder.OtdVariant() != null) {
				sb.append("OtdVariant-" + newOrder.OtdVariant() + ":"
						+ originalOrder.OtdVariant() + ",");
			}
		} else if (!newOrder.OtdVariant().equals(originalOrder.OtdVariant())) {
			sb.append("OtdVariant-" + newOrder.OtdVariant() + ":"
					+ originalOrder.OtdVariant() + ",");
		}
		
		if (newOrder.PrimeBrokerTaker() == null) {
			if (originalOrder.PrimeBrokerTaker() != null) {
				sb.append("PrimeBrokerTaker-" + newOrder.PrimeBrokerTaker()
						+ ":" + originalOrder.PrimeBrokerTaker() + ",");
			}
		} else if (!newOrder.PrimeBrokerTaker().equals(
				originalOrder.PrimeBrokerTaker())) {
			sb.append("PrimeBrokerTaker-" + newOrder.PrimeBrokerTaker()
					+ ":" + originalOrder.PrimeBrokerTaker() + ",");
		}
		
		if (newOrder.Protocol() == null) {
			if (originalOrder.Protocol() != null) {
				sb.append("Protocol-" + newOrder.Protocol() + ":"
						+ originalOrder.Protocol() + ",");
			}
		} else if (!newOrder.Protocol().equals(originalOrder.Protocol())) {
			sb.append("Protocol-" + newOrder.Protocol() + ":"
					+ originalOrder.Protocol() + ",");
		}

		if (newOrder.ServerMatched() == null) {
			if (originalOrder.ServerMatched() != null) {
				sb.append("ServerMatched-" + newOrder.ServerMatched() + ":"
						+ originalOrder.ServerMatched() + ",");
			}
		} else if (!newOrder.ServerMatched().equals(
				originalOrder.ServerMatched())) {
			sb.append("ServerMatched-" + newOrder.ServerMatched() + ":"
					+ originalOrder.ServerMatched() + ",");
		}
		
		if (newOrder.State() == null) {
			if (originalOrder.State() != null) {
				sb.append("State-" + newOrder.State() + ":"
						+ originalOrder.State() + ",");
			}
		} else if (!newOrder.State().equals(originalOrder.State())) {
			sb.append("State-" + newOrder.State() + ":"
					+ originalOrder.State() + ",");
		}
		
		// With mnemonics supplied, a changed TakerGroupName is reported only when the new value is
		// not the customer mnemonic. For example, new "M", original "G" and customer mnemonic "M"
		// produce no entry, while new "H" produces "TakerGroupName-H:G,".
		if (newOrder.TakerGroupName() == null) {
			if (originalOrder.TakerGroupName() != null) {
				sb.append("TakerGroupName-" + newOrder.TakerGroupName()
						+ ":" + originalOrder.TakerGroupName() + ",");
			}
		} else if (!newOrder.TakerGroupName().equals(
				originalOrder.TakerGroupName())) {
			if(mnemonics == null){
				sb.append("TakerGroupName-" + newOrder.TakerGroupName()
					+ ":" + originalOrder.TakerGroupName() + ",");
			}else if(mnemonics!=null && !newOrder.TakerGroupName().equals(mnemonics.getCustomerMnemonic()))
				sb.append("TakerGroupName-" + newOrder.TakerGroupName()
					+ ":" + originalOrder.TakerGroupName() + ",");
		}
		
		// Same filtering as the group name, also against the customer mnemonic, but applied to
		// TakerInstitution.
		if (newOrder.TakerInstitution() == null) {
			if (originalOrder.TakerInstitution() != null) {
				sb.append("TakerInstitution-" + newOrder.TakerInstitution()
						+ ":" + originalOrder.TakerInstitution() + ",");
			}
		} else if (!newOrder.TakerInstitution().equals(
				originalOrder.TakerInstitution())) {
			if(mnemonics == null){
				sb.append("TakerInstitution-" + newOrder.TakerInstitution()
					+ ":" + originalOrder.TakerInstitution() + ",");
			}else if(mnemonics!=null && !newOrder.TakerInstitution().equals(mnemonics.getCustomerMnemonic()))
				sb.append("TakerInstitution-" + newOrder.TakerInstitution()
					+ ":" + originalOrder.TakerInstitution() + ",");
		}

		// TakerName is filtered against the user mnemonic rather than the customer mnemonic used
		// for the two fields above.
		if (newOrder.TakerName() == null) {
			if (originalOrder.TakerName() != null) {
				sb.append("TakerName-" + newOrder.TakerName() + ":"
						+ originalOrder.TakerName() + ",");
			}
		} else if (!newOrder.TakerName().equals(originalOrder.TakerName())) {
			if(mnemonics == null){
				sb.append("TakerName-" + newOrder.TakerName() + ":"
						+ originalOrder.TakerName() + ",");
			}else if(mnemonics!=null && !newOrder.TakerName().equals(mnemonics.getUserMnemonic()))
				sb.append("TakerName-" + newOrder.TakerName() + ":"
						+ originalOrder.TakerName() + ",");
		}

		if (newOrder.TakerOrderConfirmation() == null) {
			if (originalOrder.TakerOrderConfirmation() != null) {
				sb.append("TakerOrderConfirmation-"
						+ newOrder.TakerOrderConfirmation() + ":"
						+ originalOrder.TakerOrderConfirmation() + ",");
			}
		} else if (!newOrder.TakerOrderConfirmation().equals(
				originalOrder.TakerOrderConfirmation())) {
			sb.append("TakerOrderConfirmation-"
					+ newOrder.TakerOrderConfirmation() + ":"
					+ originalOrder.TakerOrderConfirmation() + ",");
		}

		if (newOrder.TakerOrderCustom() == null) {
			if (originalOrder.TakerOrderCustom() != null) {
				sb.append("TakerOrderCustom-"
						+ newOrder.TakerOrderCustom() + ":"
						+ originalOrder.TakerOrderCustom() + ",");
			}
		} else if (!newOrder.TakerOrderCustom().equals(
				originalOrder.TakerOrderCustom())) {
			sb.append("TakerOrderCustom-"
					+ newOrder.TakerOrderCustom() + ":"
					+ originalOrder.TakerOrderCustom() + ",");
		}

		if (newOrder.TakerOrderReference() == null) {
			if (originalOrder.TakerOrderReference() != null) {
				sb.append("TakerOrderReference-" + newOrder.TakerOrderReference() + ":"
						+ originalOrder.TakerOrderReference() + ",");
			}
		} else if (!newOrder.TakerOrderReference().equals(originalOrder.TakerOrderReference())) {
			sb.append("TakerOrderReference-" + newOrder.TakerOrderReference() + ":"
					+ originalOrder.TakerOrderReference() + ",");
		}

		if (newOrder.TakerId() == null) {
			if (originalOrder.TakerId() != null) {
				sb.append("TakerId-" + newOrder.TakerId() + ":"
						+ originalOrder.TakerId() + ",");
			}
		} else if (!newOrder.TakerId().equals(originalOrder.TakerId())) {
			sb.append("TakerId-" + newOrder.TakerId() + ":"
					+ originalOrder.TakerId() + ",");
		}

		if (newOrder.TruncationOrder() == null) {
			if (originalOrder.TruncationOrder() != null) {
				sb.append("TruncationOrder-" + newOrder.TruncationOrder()
						+ ":" + originalOrder.TruncationOrder() + ",");
			}
		} else if (!newOrder.TruncationOrder().equals(
				originalOrder.TruncationOrder())) {
			sb.append("TruncationOrder-" + newOrder.TruncationOrder()
					+ ":" + originalOrder.TruncationOrder() + ",");
		}

		if (newOrder.Fee() == null) {
			if (originalOrder.Fee() != null) {
				sb.append("Fee-" + newOrder.Fee() + ":"
						+ originalOrder.Fee() + ",");
			}
		} else if (!newOrder.Fee().equals(originalOrder.Fee())) {
			sb.append("Fee-" + newOrder.Fee() + ":"
					+ originalOrder.Fee() + ",");
		}

		if (newOrder.FeeCurrency() == null) {
			if (originalOrder.FeeCurrency() != null) {
				sb.append("FeeCurrency-" + newOrder.FeeCurrency() + ":"
						+ originalOrder.FeeCurrency() + ",");
			}
		} else if (!newOrder.FeeCurrency()
				.equals(originalOrder.FeeCurrency())) {
			sb.append("FeeCurrency-" + newOrder.FeeCurrency() + ":"
					+ originalOrder.FeeCurrency() + ",");
		}

		// Instrument orders are paired by position: the nth element of the new order is compared
		// with the nth of the original. When the original runs out first, nextElement throws and
		// one "fxdr," is added per unmatched new element. The casts assume every element is a
		// CFXOrder.
		Enumeration e1 = newOrder.InstrumentOrders();
		Enumeration e2 = originalOrder.InstrumentOrders();
		while (e1.hasMoreElements()) {
			try {
				CFXOrder fxorder1 = (CFXOrder) e1.nextElement();
				CFXOrder fxorder2 = (CFXOrder) e2.nextElement();
				// The nested result keeps its own trailing comma, which separates it from whatever
				// is appended next.
				sb.append(fxorderEquals(fxorder1, fxorder2, mnemonics));
			} catch (NoSuchElementException e) {
				sb.append("fxdr,");
			}
		}

		// Leftover originals add a single "fxdr," however many remain. With one new and three
		// original instrument orders, the output is the first pair's result followed by one
		// "fxdr,".
		if (e2.hasMoreElements()) {
			sb.append("fxdr,");
		}
		
		// Deal remarks use the same positional pairing and the same "fxdr," marker, so an
		// unmatched instrument order and an unmatched remark produce identical text.
		Enumeration edr1 = newOrder.DealRemarks();
		Enumeration edr2 = originalOrder.DealRemarks();
		while (edr1.hasMoreElements()) {
			try {
				CDealRemarks fxdr1 = (CDealRemarks) edr1.nextElement();
				CDealRemarks fxdr2 = (CDealRemarks) edr2.nextElement();
				sb.append(fxdealRemarksEquals(fxdr1, fxdr2));
			} catch (NoSuchElementException e) {
				sb.append("fxdr,");
			}
		}

		if (edr2.hasMoreElements()) {
			sb.append("fxdr,");
		}

		// Removes exactly one trailing comma, so "State-A:B," becomes "State-A:B". Inner commas
		// stay, and an empty result stays empty.
		String res = sb.toString(); 
        if (res != null && res.length()>0 && res.charAt(res.length()-1) == ',') 
        { 
          res=res.substring(0, res.length()-1); 
        }
        
		return res;
	}

	// FX Order

	public static String fxorderEquals(CFXOrder newFXOrder,
			CFXOrder originalFXOrder) {
		return fxorderEquals(newFXOrder, originalFXOrder, null);
	}
	
	/**
	 * Unlike corderEquals, this method has no separate check for a null original. The field reads
	 * below dereference originalFXOrder whenever newFXOrder is non-null, so callers must pass a
	 * non-null original in that case. The result keeps its trailing comma for the caller to
	 * concatenate.
	 */
	public static String fxorderEquals(CFXOrder newFXOrder,
			CFXOrder originalFXOrder, Mnemonics mnemonics) {

		StringBuffer sb = new StringBuffer();

		// Both null returns an empty string. Only a null new order with a non-null original
		// produces the marker.
		if (newFXOrder == null) {
			if (originalFXOrder != null) {
				sb.append("orionFXOrder-newFXOrder:originalFXOrder,");
				return sb.toString();
			} else {
				return sb.toString();
			}
		}

		// Uses the same null-aware equals pattern as the order level, once for each currency,
		// amount, decimal-place and rounding field.
		if (newFXOrder.Type() == null) {
			if (originalFXOrder.Type() != null) {
				sb.append("Type-" + newFXOrder.Type() + ":"
						+ originalFXOrder.Type() + ",");
			}
		} else if (!newFXOrder.Type().equals(originalFXOrder.Type())) {
			sb.append("Type-" + newFXOrder.Type() + ":"
					+ originalFXOrder.Type() + ",");
		}

		if (newFXOrder.BaseCurrency() == null) {
			if (originalFXOrder.BaseCurrency() != null) {
				sb.append("BaseCurrency-" + newFXOrder.BaseCurrency() + ":"
						+ originalFXOrder.BaseCurrency() + ",");
			}
		} else if (!newFXOrder.BaseCurrency().equals(
				originalFXOrder.BaseCurrency())) {
			sb.append("BaseCurrency-" + newFXOrder.BaseCurrency() + ":"
					+ originalFXOrder.BaseCurrency() + ",");
		}

		if (newFXOrder.TermsCurrency() == null) {
			if (originalFXOrder.TermsCurrency() != null) {
				sb.append("TermsCurrency-" + newFXOrder.TermsCurrency() + ":"
						+ originalFXOrder.TermsCurrency() + ",");
			}
		} else if (!newFXOrder.TermsCurrency().equals(
				originalFXOrder.TermsCurrency())) {
			sb.append("TermsCurrency-" + newFXOrder.TermsCurrency() + ":"
					+ originalFXOrder.TermsCurrency() + ",");
		}

		if (newFXOrder.DealtCurrency() == null) {
			if (originalFXOrder.DealtCurrency() != null) {
				sb.append("DealtCurrency-" + newFXOrder.DealtCurrency() + ":"
						+ originalFXOrder.DealtCurrency() + ",");
			}
		} else if (!newFXOrder.DealtCurrency().equals(
				originalFXOrder.DealtCurrency())) {
			sb.append("DealtCurrency-" + newFXOrder.DealtCurrency() + ":"
					+ originalFXOrder.DealtCurrency() + ",");
		}

		if (newFXOrder.DealtAmount() == null) {
			if (originalFXOrder.DealtAmount() != null) {
				sb.append("DealtAmount-" + newFXOrder.DealtAmount() + ":"
						+ originalFXOrder.DealtAmount() + ",");
			}
		} else if (!newFXOrder.DealtAmount().equals(
				originalFXOrder.DealtAmount())) {
			sb.append("DealtAmount-" + newFXOrder.DealtAmount() + ":"
					+ originalFXOrder.DealtAmount() + ",");
		}

		if (newFXOrder.ContraAmount() == null) {
			if (originalFXOrder.ContraAmount() != null) {
				sb.append("ContraAmount-" + newFXOrder.ContraAmount() + ":"
						+ originalFXOrder.ContraAmount() + ",");
			}
		} else if (!newFXOrder.ContraAmount().equals(
				originalFXOrder.ContraAmount())) {
			sb.append("ContraAmount-" + newFXOrder.ContraAmount() + ":"
					+ originalFXOrder.ContraAmount() + ",");
		}

		if (newFXOrder.BaseAmountDPs() == null) {
			if (originalFXOrder.BaseAmountDPs() != null) {
				sb.append("BaseAmountDPs-" + newFXOrder.BaseAmountDPs() + ":"
						+ originalFXOrder.BaseAmountDPs() + ",");
			}
		} else if (!newFXOrder.BaseAmountDPs().equals(
				originalFXOrder.BaseAmountDPs())) {
			sb.append("BaseAmountDPs-" + newFXOrder.BaseAmountDPs() + ":"
					+ originalFXOrder.BaseAmountDPs() + ",");
		}

		if (newFXOrder.TermsAmountDPs() == null) {
			if (originalFXOrder.TermsAmountDPs() != null) {
				sb.append("TermsAmountDPs-" + newFXOrder.TermsAmountDPs() + ":"
						+ originalFXOrder.TermsAmountDPs() + ",");
			}
		} else if (!newFXOrder.TermsAmountDPs().equals(
				originalFXOrder.TermsAmountDPs())) {
			sb.append("TermsAmountDPs-" + newFXOrder.TermsAmountDPs() + ":"
					+ originalFXOrder.TermsAmountDPs() + ",");
		}

		if (newFXOrder.RoundDownCurrencies() == null) {
			if (originalFXOrder.RoundDownCurrencies() != null) {
				sb.append("RoundDownCurrencies-"
						+ newFXOrder.RoundDownCurrencies() + ":"
						+ originalFXOrder.RoundDownCurrencies() + ",");
			}
		} else if (!newFXOrder.RoundDownCurrencies().equals(
				originalFXOrder.RoundDownCurrencies())) {
			sb.append("RoundDownCurrencies-"
					+ newFXOrder.RoundDownCurrencies() + ":"
					+ originalFXOrder.RoundDownCurrencies() + ",");
		}

		// Legs are paired by position. Each unmatched new leg adds "leg,", and any leftover
		// original legs together add one more "leg,". Mnemonics are passed on so requirement
		// accounts can be filtered further down.
		Enumeration eComp1 = newFXOrder.Legs();
		Enumeration eComp2 = originalFXOrder.Legs();
		while (eComp1.hasMoreElements()) {
			try {
				CFXLeg leg1 = (CFXLeg) eComp1.nextElement();
				CFXLeg leg2 = (CFXLeg) eComp2.nextElement();
				sb.append(fxlegEquals(leg1, leg2, mnemonics));
			} catch (NoSuchElementException e) {
				sb.append("leg,");
			}
		}

		if (eComp2.hasMoreElements()) {
			sb.append("leg,");
		}

		return sb.toString();
	}

	// FX Leg

	public static String fxlegEquals(CFXLeg newLeg, CFXLeg originalLeg) {
		return fxlegEquals(newLeg, originalLeg, null);
	}
	
	/**
	 * Same precondition as the order level: a non-null new leg needs a non-null original leg,
	 * because its getters are called directly.
	 */
	public static String fxlegEquals(CFXLeg newLeg, CFXLeg originalLeg, Mnemonics mnemonics) {

		StringBuffer sb = new StringBuffer();

		// Both null yields an empty string. A null new leg with a non-null original yields only
		// the marker.
		if (newLeg == null) {
			if (originalLeg != null) {
				sb.append("orionFXLeg-orionLeg1:orionLeg2,");
				return sb.toString();
			} else {
				return sb.toString();
			}
		}

		// Direction, spot date, dealt, contra and risk fields all use the null-aware equals check,
		// and each difference is written as new value then original value.
		if (newLeg.TakerBuysBase() == null) {
			if (originalLeg.TakerBuysBase() != null) {
				sb.append("TakerBuysBase-" + newLeg.TakerBuysBase() + ":"
						+ originalLeg.TakerBuysBase() + ",");
			}
		} else if (!newLeg.TakerBuysBase().equals(originalLeg.TakerBuysBase())) {
			sb.append("TakerBuysBase-" + newLeg.TakerBuysBase() + ":"
					+ originalLeg.TakerBuysBase() + ",");
		}

		if (newLeg.SpotDate() == null) {
			if (originalLeg.SpotDate() != null) {
				sb.append("SpotDate-" + newLeg.SpotDate() + ":"
						+ originalLeg.SpotDate() + ",");
			}
		} else if (!newLeg.SpotDate().equals(originalLeg.SpotDate())) {
			sb.append("SpotDate-" + newLeg.SpotDate() + ":"
					+ originalLeg.SpotDate() + ",");
		}

		if (newLeg.DealtCurrency() == null) {
			if (originalLeg.DealtCurrency() != null) {
				sb.append("DealtCurrency-" + newLeg.DealtCurrency() + ":"
						+ originalLeg.DealtCurrency() + ",");
			}
		} else if (!newLeg.DealtCurrency()
				.equals(originalLeg.DealtCurrency())) {
			sb.append("DealtCurrency-" + newLeg.DealtCurrency() + ":"
					+ originalLeg.DealtCurrency() + ",");
		}

		if (newLeg.DealtAmount() == null) {
			if (originalLeg.DealtAmount() != null) {
				sb.append("DealtAmount-" + newLeg.DealtAmount() + ":"
						+ originalLeg.DealtAmount() + ",");
			}
		} else if (!newLeg.DealtAmount().equals(originalLeg.DealtAmount())) {
			sb.append("DealtAmount-" + newLeg.DealtAmount() + ":"
					+ originalLeg.DealtAmount() + ",");
		}

		if (newLeg.ContraAmount() == null) {
			if (originalLeg.ContraAmount() != null) {
				sb.append("ContraAmount-" + newLeg.ContraAmount() + ":"
						+ originalLeg.ContraAmount() + ",");
			}
		} else if (!newLeg.ContraAmount().equals(originalLeg.ContraAmount())) {
			sb.append("ContraAmount-" + newLeg.ContraAmount() + ":"
					+ originalLeg.ContraAmount() + ",");
		}

		if (newLeg.RiskCurrency() == null) {
			if (originalLeg.RiskCurrency() != null) {
				sb.append("RiskCurrency-" + newLeg.RiskCurrency() + ":"
						+ originalLeg.RiskCurrency() + ",");
			}
		} else if (!newLeg.RiskCurrency().equals(originalLeg.RiskCurrency())) {
			sb.append("RiskCurrency-" + newLeg.RiskCurrency() + ":"
					+ originalLeg.RiskCurrency() + ",");
		}

		if (newLeg.RiskAmount() == null) {
			if (originalLeg.RiskAmount() != null) {
				sb.append("RiskAmount-" + newLeg.RiskAmount() + ":"
						+ originalLeg.RiskAmount() + ",");
			}
		} else if (!newLeg.RiskAmount().equals(originalLeg.RiskAmount())) {
			sb.append("RiskAmount-" + newLeg.RiskAmount() + ":"
					+ originalLeg.RiskAmount() + ",");
		}

		// Rate components are paired by position and compared without mnemonics. A shortfall on
		// either side is recorded with "comp,", using the same counting rule as the legs.
		Enumeration eComp1 = newLeg.Components();
		Enumeration eComp2 = originalLeg.Components();
		while (eComp1.hasMoreElements()) {
			try {
				CFXRateComponent comp1 = (CFXRateComponent) eComp1
						.nextElement();
				CFXRateComponent comp2 = (CFXRateComponent) eComp2
						.nextElement();
				sb.append(fxcomponentEquals(comp1, comp2));
			} catch (NoSuchElementException e) {
				sb.append("comp,");
			}
		}

		if (eComp2.hasMoreElements()) {
			sb.append("comp,");
		}
		
		// Requirements are checked after components, and mnemonics are passed on so account
		// differences can be suppressed. Unmatched entries add "req,".
		Enumeration eReq1 = newLeg.Requirements();
		Enumeration eReq2 = originalLeg.Requirements();
		while (eReq1.hasMoreElements()) {
			try {
				CFXRequirement req1 = (CFXRequirement) eReq1.nextElement();
				CFXRequirement req2 = (CFXRequirement) eReq2.nextElement();
				sb.append(fxrequirementEquals(req1, req2, mnemonics));
			} catch (NoSuchElementException e) {
				sb.append("req,");
			}
		}

		if (eReq2.hasMoreElements()) {
			sb.append("req,");
		}
		
		return sb.toString();
	}


	// FX Requirement

	public static String fxrequirementEquals(CFXRequirement newRequirement,
			CFXRequirement originalRequirement) {
		return fxrequirementEquals(newRequirement, originalRequirement, null);
	}
	
	/**
	 * A non-null new requirement needs a non-null original, since its getters are called directly.
	 * Only the Account field is subject to mnemonic filtering here.
	 */
	public static String fxrequirementEquals(CFXRequirement newRequirement,
			CFXRequirement originalRequirement, Mnemonics mnemonics) {

		StringBuffer sb = new StringBuffer();

		if (newRequirement == null) {
			if (originalRequirement != null) {
				sb.append("orionReq-newRequirement:originalRequirement,");
				return sb.toString();
			} else {
				return sb.toString();
			}
		}

		// A changed Account is hidden when mnemonics are given and the new account equals the
		// account mnemonic. For example, new "ACC1", original "ACC2" and account mnemonic "ACC1"
		// add nothing.
		if (newRequirement.Account() == null) {
			if (originalRequirement.Account() != null) {
				sb.append("Account-" + newRequirement.Account() + ":"
						+ originalRequirement.Account() + ",");
			}
		} else if (!newRequirement.Account().equals(
				originalRequirement.Account())) {
			if (mnemonics == null) {
				sb.append("Account-" + newRequirement.Account() + ":"
						+ originalRequirement.Account() + ",");
			} else if (mnemonics != null && !newRequirement.Account() .equals(mnemonics.getAcctMnemonic()) ) {
				sb.append("Account-" + newRequirement.Account() + ":"
						+ originalRequirement.Account() + ",");
			}
		}

		// AccountLongName is never filtered, so a long name that differs is reported even when the
		// short account matched a mnemonic.
		if (newRequirement.AccountLongName() == null) {
			if (originalRequirement.AccountLongName() != null) {
				sb.append("AccountLongName-" + newRequirement.AccountLongName()
						+ ":" + originalRequirement.AccountLongName() + ",");
			}
		} else if (!newRequirement.AccountLongName().equals(
				originalRequirement.AccountLongName())) {
			sb.append("AccountLongName-" + newRequirement.AccountLongName()
					+ ":" + originalRequirement.AccountLongName() + ",");
		}
		
		if (newRequirement.ContraAmount() == null) {
			if (originalRequirement.ContraAmount() != null) {
				sb.append("ContraAmount-" + newRequirement.ContraAmount() + ":"
						+ originalRequirement.ContraAmount() + ",");
			}
		} else if (!newRequirement.ContraAmount().equals(
				originalRequirement.ContraAmount())) {
			sb.append("ContraAmount-" + newRequirement.ContraAmount() + ":"
					+ originalRequirement.ContraAmount() + ",");
		}

		if (newRequirement.DealtAmount() == null) {
			if (originalRequirement.DealtAmount() != null) {
				sb.append("DealtAmount-" + newRequirement.DealtAmount() + ":"
						+ originalRequirement.DealtAmount() + ",");
			}
		} else if (!newRequirement.DealtAmount().equals(
				originalRequirement.DealtAmount())) {
			sb.append("DealtAmount-" + newRequirement.DealtAmount() + ":"
					+ originalRequirement.DealtAmount() + ",");
		}

		if (newRequirement.DealtCurrency() == null) {
			if (originalRequirement.DealtCurrency() != null) {
				sb.append("DealtCurrency-" + newRequirement.DealtCurrency()
						+ ":" + originalRequirement.DealtCurrency() + ",");
			}
		} else if (!newRequirement.DealtCurrency().equals(
				originalRequirement.DealtCurrency())) {
			sb.append("DealtCurrency-" + newRequirement.DealtCurrency() + ":"
					+ originalRequirement.DealtCurrency() + ",");
		}

		if (newRequirement.TakerBuysBase() == null) {
			if (originalRequirement.TakerBuysBase() != null) {
				sb.append("TakerBuysBase-" + newRequirement.TakerBuysBase()
						+ ":" + originalRequirement.TakerBuysBase() + ",");
			}
		} else if (!newRequirement.TakerBuysBase().equals(
				originalRequirement.TakerBuysBase())) {
			sb.append("TakerBuysBase-" + newRequirement.TakerBuysBase() + ":"
					+ originalRequirement.TakerBuysBase() + ",");
		}

		
		// Settlement details are compared only when both enumerations are non-null. If either
		// getter returns null, this whole section is skipped and nothing is reported for it.
		Enumeration e1 = newRequirement.SettlementDetails();
		Enumeration e2 = originalRequirement.SettlementDetails();
		if (e1 != null && e2 != null) {
			while (e1.hasMoreElements()) {
				try {
					CFXSettlementDetails sd1 = (CFXSettlementDetails) e1
							.nextElement();
					CFXSettlementDetails sd2 = (CFXSettlementDetails) e2
							.nextElement();
					sb.append(fxSettleDetailsEquals(sd1, sd2));
				} catch (NoSuchElementException e) {
					// An unmatched new settlement entry is marked "orionReq,". The leftover check
					// below adds one more marker for any surplus originals.
					sb.append("orionReq,");
				}
			}
			if (e2.hasMoreElements()) {
				sb.append("orionReq,");
			}
		}
		
		return sb.toString();
	}

	
	// FX Settlement Details

	public static String fxSettleDetailsEquals(
			CFXSettlementDetails newSettlementDetails,
			CFXSettlementDetails originalSettlementDetails) {

		// Compares settlement details: Num, NumLines, Type, then the text lines by position. A
		// non-null new entry needs a non-null original whose Num is also non-null, because Num is
		// unboxed on both sides without a null check. There is no mnemonic parameter, so nothing
		// here is filtered.
		StringBuffer sb = new StringBuffer();

		if (newSettlementDetails == null) {
			if (originalSettlementDetails != null) {
				sb.append("settleDetails-sd1:sd2,");
				return sb.toString();
			} else {
				return sb.toString();
			}
		}

		// Num is compared by int value, so two distinct Integer objects holding the same number
		// count as equal.
		if (newSettlementDetails.Num().intValue() != originalSettlementDetails
				.Num().intValue()) {
			sb.append("Num-" + newSettlementDetails.Num() + ":"
					+ originalSettlementDetails.Num() + ",");
		}

		if (newSettlementDetails.NumLines() != originalSettlementDetails
				.NumLines()) {
			sb.append("NumLines-" + newSettlementDetails.NumLines() + ":"
					+ originalSettlementDetails.NumLines() + ",");
		}

		if (newSettlementDetails.Type() == null) {
			if (originalSettlementDetails.Type() != null) {
				sb.append("Type-" + newSettlementDetails.Type() + ":"
						+ originalSettlementDetails.Type() + ",");
			}
		} else if (!newSettlementDetails.Type().equals(
				originalSettlementDetails.Type())) {
			sb.append("Type-" + newSettlementDetails.Type() + ":"
					+ originalSettlementDetails.Type() + ",");
		}
		
		// Lines are plain strings paired by position and compared with equals. For example, "a"
		// against "b" adds "line-a:b,". Unmatched lines on either side add "settleDetails,".
		Enumeration e1 = newSettlementDetails.Lines();
		Enumeration e2 = originalSettlementDetails.Lines();
		while (e1.hasMoreElements()) {
			try {
				String line1 = (String) e1.nextElement();
				String line2 = (String) e2.nextElement();
				if (!line1.equals(line2)) {
					sb.append("line-" + line1 + ":" + line2 + ",");
				}
			} catch (NoSuchElementException e) {
				sb.append("settleDetails,");
			}
		}

		if (e2.hasMoreElements()) {
			sb.append("settleDetails,");
		}
		
		return sb.toString();
	}
	

	// FX Component

	public static String fxcomponentEquals(CFXRateComponent comp1,
			CFXRateComponent comp2) {
		// Compares a rate component; comp1 is the new side and comp2 the original. A non-null
		// comp1 needs a non-null comp2, since comp2's getters are called directly.
		StringBuffer sb = new StringBuffer();

		if (comp1 == null) {
			if (comp2 != null) {
				sb.append("fxComp-comp1:comp2,");
				return sb.toString();
			} else {
				return sb.toString();
			}
		}

		if (comp1.CurrencyPair() == null) {
			if (comp2.CurrencyPair() != null) {
				sb.append("CurrencyPair-" + comp1.CurrencyPair() + ":"
						+ comp2.CurrencyPair() + ",");
			}
		} else if (!comp1.CurrencyPair().equals(comp2.CurrencyPair())) {
			sb.append("CurrencyPair-" + comp1.CurrencyPair() + ":"
					+ comp2.CurrencyPair() + ",");
		}

		// When the new indicative quote exists, the comparison is handed to fxquoteEquals, which
		// itself handles a null original quote. The fixed marker here contains an inner comma, so
		// splitting the result on commas yields two pieces for it.
		if (comp1.IndicativeQuote() == null) {
			if (comp2.IndicativeQuote() != null) {
				sb.append("IndicativeQuote-IQ1,IQ2,");
			}
		} else {
			sb.append(fxquoteEquals(comp1.IndicativeQuote(),
					comp2.IndicativeQuote()));
		}

		// The firm quote follows the same delegation as the indicative quote, with its own marker
		// text.
		if (comp1.Quote() == null) {
			if (comp2.Quote() != null) {
				sb.append("Quote-Q1,Q2,");
			}
		} else {
			sb.append(fxquoteEquals(comp1.Quote(), comp2.Quote()));
		}

		// fxquotebdEquals checks only its second argument for null, so it is called only after
		// comp1's breakdown has been found non-null here.
		if (comp1.QuoteBreakdown() == null) {
			if (comp2.QuoteBreakdown() != null) {
				sb.append("QuoteBreakdown-QB1,QB2,");
			}
		} else {
			sb.append(fxquotebdEquals(comp1.QuoteBreakdown(),
					comp2.QuoteBreakdown()));
		}

		// Side uses the usual null-aware equals comparison.
		if (comp1.Side() == null) {
			if (comp2.Side() != null) {
				sb.append("Side-" + comp1.Side() + ":" + comp2.Side() + ",");
			}
		} else if (!comp1.Side().equals(comp2.Side())) {
			sb.append("Side-" + comp1.Side() + ":" + comp2.Side() + ",");
		}

		// Decimal places are compared as ints. A null on either side throws inside the try, its
		// stack trace is printed, and no difference is recorded for this field.
		try {
			if (comp1.SpotDecimalPlaces().intValue() != comp2
					.SpotDecimalPlaces().intValue()) {
				sb.append("SpotDecimalPlaces-" + comp1.SpotDecimalPlaces()
						+ ":" + comp2.SpotDecimalPlaces() + ",");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	// Quote
	public static String fxquoteEquals(CFXQuote orionQuote1,
			CFXQuote orionQuote2) {
		// Both quotes null gives an empty string. A null first quote with a non-null second
		// returns "Quote-Q1,Q2" with no trailing comma, while a null second quote returns the same
		// text with a comma.
		StringBuffer sb = new StringBuffer();

		if (orionQuote1 == null) {
			if (orionQuote2 != null) {
				sb.append("Quote-Q1,Q2");
				return sb.toString();
			} else {
				return sb.toString();
			}
		}

		if (orionQuote2 == null) {
			sb.append("Quote-Q1,Q2,");
			return sb.toString();
		}

		// A null rate and an empty-string rate are both treated as absent on the first quote. When
		// both rates are present they are compared as doubles, so "1.50" and "1.5" count as equal.
		// Any non-empty rate must parse as a number, because a NumberFormatException from
		// parseDouble is not caught.
		if (orionQuote1.AllInRate() != null
				&& !"".equalsIgnoreCase(orionQuote1.AllInRate())) {
			if (orionQuote2.AllInRate() != null
					&& !"".equalsIgnoreCase(orionQuote2.AllInRate())) {
				if (Double.parseDouble(orionQuote1.AllInRate()) != Double
						.parseDouble(orionQuote2.AllInRate())) {
					sb.append("AllInRate-" + orionQuote1.AllInRate() + ":"
							+ orionQuote2.AllInRate() + ",");
				}
			} else {
				// This branch is reached when the first quote has a rate and the second is null or
				// empty. It writes the second quote's value before the first, so a first rate of
				// "1.2" with a null second gives "AllInRate-null:1.2,".
				if (orionQuote1.AllInRate() != null) {
					sb.append("AllInRate-" + orionQuote2.AllInRate() + ":"
							+ orionQuote1.AllInRate() + ",");
				}
			}
		} else {
			// Here the first rate is null or empty. Any non-null second rate produces an entry, so
			// an empty first rate against "1.2" gives "AllInRate-:1.2,".
			if (orionQuote2.AllInRate() != null) {
				sb.append("AllInRate-" + orionQuote1.AllInRate() + ":"
						+ orionQuote2.AllInRate() + ",");
			}
		}

		// TimeToLive uses the null-aware equals check on the objects as returned, with no numeric
		// parsing.
		if (orionQuote1.TimeToLive() == null) {
			if (orionQuote2.TimeToLive() != null) {
				sb.append("TimeToLive-" + orionQuote1.TimeToLive() + ":"
						+ orionQuote2.TimeToLive() + ",");
			}
		} else if (!orionQuote1.TimeToLive().equals(orionQuote2.TimeToLive())) {
			sb.append("TimeToLive-" + orionQuote1.TimeToLive() + ":"
					+ orionQuote2.TimeToLive() + ",");
		}

		return sb.toString();
	}

	// Quote BreakDown
	public static String fxquotebdEquals(CFXQuoteBreakdown orionQuoteBD1,
			CFXQuoteBreakdown orionQuoteBD2) {
		// Only a null second breakdown is handled, by returning the marker. The first breakdown
		// must be non-null, which the only caller shown, fxcomponentEquals, guarantees.
		StringBuffer sb = new StringBuffer();

		if (orionQuoteBD2 == null) {
			sb.append("QuoteBreakdown-QB1,QB2,");
			return sb.toString();
		}

		// The markup, forward-point and spot-rate fields are compared with equals on the values as
		// returned, not numerically as AllInRate is.
		if (orionQuoteBD1.ForwardMarkup() == null) {
			if (orionQuoteBD2.ForwardMarkup() != null) {
				sb.append("ForwardMarkup-" + orionQuoteBD1.ForwardMarkup()
						+ ":" + orionQuoteBD2.ForwardMarkup() + ",");
			}
		} else if (!orionQuoteBD1.ForwardMarkup().equals(
				orionQuoteBD2.ForwardMarkup())) {
			sb.append("ForwardMarkup-" + orionQuoteBD1.ForwardMarkup() + ":"
					+ orionQuoteBD2.ForwardMarkup() + ",");
		}

		if (orionQuoteBD1.MarketForwardPoints() == null) {
			if (orionQuoteBD2.MarketForwardPoints() != null) {
				sb
						.append("MarketForwardPoints-"
								+ orionQuoteBD1.MarketForwardPoints() + ":"
								+ orionQuoteBD2.MarketForwardPoints() + ",");
			}
		} else if (!orionQuoteBD1.MarketForwardPoints().equals(
				orionQuoteBD2.MarketForwardPoints())) {
			sb.append("MarketForwardPoints-"
					+ orionQuoteBD1.MarketForwardPoints() + ":"
					+ orionQuoteBD2.MarketForwardPoints() + ",");
		}

		if (orionQuoteBD1.MarketSpotRate() == null) {
			if (orionQuoteBD2.MarketSpotRate() != null) {
				sb.append("MarketSpotRate-" + orionQuoteBD1.MarketSpotRate()
						+ ":" + orionQuoteBD2.MarketSpotRate() + ",");
			}
		} else if (!orionQuoteBD1.MarketSpotRate().equals(
				orionQuoteBD2.MarketSpotRate())) {
			sb.append("MarketSpotRate-" + orionQuoteBD1.MarketSpotRate() + ":"
					+ orionQuoteBD2.MarketSpotRate() + ",");
		}

		if (orionQuoteBD1.SpotMarkup() == null) {
			if (orionQuoteBD2.SpotMarkup() != null) {
				sb.append("SpotMarkup-" + orionQuoteBD1.SpotMarkup() + ":"
						+ orionQuoteBD2.SpotMarkup() + ",");
			}
		} else if (!orionQuoteBD1.SpotMarkup().equals(
				orionQuoteBD2.SpotMarkup())) {
			sb.append("SpotMarkup-" + orionQuoteBD1.SpotMarkup() + ":"
					+ orionQuoteBD2.SpotMarkup() + ",");
		}

		return sb.toString();
	}

	/**
	 * Compares deal remarks: the Num field, then the remark lines by position. A non-null dr1
	 * needs a non-null dr2, since dr2's getters are called directly.
	 */
	public static String fxdealRemarksEquals(CDealRemarks dr1, CDealRemarks dr2) {	
		StringBuffer sb = new StringBuffer();

		if (dr1 == null) {
			if (dr2 != null) {
				sb.append("DealRemarks-dr1:dr2,");
				return sb.toString();
			} else {
				return sb.toString();
			}
		}

		// Num is null-safe on both sides and otherwise compared by int value. For example, dr1 Num
		// 2 against a null dr2 Num gives "Num-2:null,", and two Nums both holding 3 produce
		// nothing.
		if (dr1.Num() == null) {
			if (dr2.Num() != null) {
				sb.append("Num-" + dr1.Num() + ":" + dr2.Num() + ",");
			}
		} else if (dr2.Num() == null || dr1.Num().intValue() != dr2.Num().intValue()) {
			sb.append("Num-" + dr1.Num() + ":" + dr2.Num() + ",");
		}
		
		// Remark lines are paired by position and compared as strings. A differing pair adds
		// "Line-old:new" style text in new-then-original order, and unmatched lines on either side
		// add "dr,".
		Enumeration e1 = dr1.DealRemarkLines();
		Enumeration e2 = dr2.DealRemarkLines();
		while (e1.hasMoreElements()) {
			try {
				String line1 = (String) e1.nextElement();
				String line2 = (String) e2.nextElement();
				if (!line1.equals(line2)) {
					sb.append("Line-" + line1 + ":" + line2 + ",");
				}
			} catch (NoSuchElementException e) {
				sb.append("dr,");
			}
		}

		if (e2.hasMoreElements()) {
			sb.append("dr,");
		}

		return sb.toString();
	}
	
}
