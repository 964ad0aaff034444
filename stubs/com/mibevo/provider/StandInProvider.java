/*
 * Stand-in for a liquidity provider's (bank's) RFQ pricing and execution system, which is outside
 * this program. It prices each request with the project's quote simulator
 * (shared.quicktrade.simulator.AdvancedQuotulator) and executes an accepted price only while the
 * price it gave for that request is live.
 */
package com.mibevo.provider;

import com.mibevo.shared.quicktrade.BlendedQuote;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQQuote;
import com.mibevo.shared.quicktrade.simulator.AdvancedQuotulator;
import com.mibevo.util.ObjectCloner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * One provider, named by its provider id. Quotes are keyed by the request's mibevo id; the quote
 * id of a price is "mibevoId.providerId".
 */
public class StandInProvider {
	private static final Logger LOGGER = Logger.getLogger(StandInProvider.class.getName());

	private static final String SPOT = "SPOT";

	private static final Map<String, StandInProvider> PROVIDERS = new ConcurrentHashMap<String, StandInProvider>();

	private final String providerId;

	/** mibevo id -> the price given and not yet dealt on or withdrawn */
	private final Map<String, RFQOrder> liveQuotes = new ConcurrentHashMap<String, RFQOrder>();

	/** mibevo id -> deal reference of an executed deal */
	private final Map<String, String> deals = new ConcurrentHashMap<String, String>();

	/**
	 * The provider of the id, created on first use.
	 */
	public static StandInProvider getProvider(String providerId) {
		StandInProvider provider = PROVIDERS.get(providerId);
		if (provider == null) {
			PROVIDERS.putIfAbsent(providerId, new StandInProvider(providerId));
			provider = PROVIDERS.get(providerId);
		}
		return provider;
	}

	private StandInProvider(String providerId) {
		this.providerId = providerId;
	}

	/**
	 * Prices the request: a copy of it carrying this provider, the quote id and, on every leg, a
	 * two-way quote for the leg's tenor (an unknown tenor is priced as spot). The leg's value date
	 * is kept.
	 */
	public RFQOrder quote(RFQOrder request) {
		RFQOrder price = copy(request);
		price.setProvider(providerId);
		price.setQuoteID(request.getMibevoID() + "." + providerId);
		List legs = price.getRFQLegs();
		for (int i = 0; i < legs.size(); i++) {
			RFQLeg leg = (RFQLeg) legs.get(i);
			String tenor = leg.getValueDateType();
			if (tenor == null || "SP".equalsIgnoreCase(tenor))
				tenor = SPOT;
			BlendedQuote simulated = AdvancedQuotulator.getQuote(price.getBaseCCY(), price.getTermsCCY(), tenor.toUpperCase());
			if (simulated == null) {
				LOGGER.info(providerId + ": tenor " + tenor + " priced as spot");
				simulated = AdvancedQuotulator.getQuote(price.getBaseCCY(), price.getTermsCCY(), SPOT);
			}
			RFQQuote quote = new RFQQuote(price.getBaseCCY() + "." + price.getTermsCCY(), leg.getValueDateType(),
					leg.getValueDate() != null ? leg.getValueDate() : simulated.getValueDate(), simulated.getBidSpot(), simulated.getBidFwdPoints(),
					simulated.getBidAllIn(), simulated.getAskSpot(), simulated.getAskFwdPoints(), simulated.getAskAllIn(), 0);
			leg.setRfqQuote(quote);
		}
		liveQuotes.put(request.getMibevoID(), copy(price));
		LOGGER.info(providerId + " priced " + request.getMibevoID());
		return price;
	}

	/**
	 * Executes the accepted price. The deal reference, or null (denied) when this provider has no
	 * live price for the request or a leg's rates differ from the price it gave.
	 */
	public String execute(RFQOrder accepted) {
		RFQOrder quoted = liveQuotes.get(accepted.getMibevoID());
		if (quoted == null) {
			LOGGER.info(providerId + ": no live price for " + accepted.getMibevoID());
			return null;
		}
		List quotedLegs = quoted.getRFQLegs();
		List acceptedLegs = accepted.getRFQLegs();
		for (int i = 0; i < acceptedLegs.size() && i < quotedLegs.size(); i++) {
			RFQQuote a = ((RFQLeg) acceptedLegs.get(i)).getRfqQuote();
			RFQQuote q = ((RFQLeg) quotedLegs.get(i)).getRfqQuote();
			if (a != null && q != null && !(same(a.getBidAllIn(), q.getBidAllIn()) && same(a.getAskAllIn(), q.getAskAllIn()))) {
				LOGGER.info(providerId + ": rates of " + accepted.getMibevoID() + " differ from the price given");
				return null;
			}
		}
		if (liveQuotes.remove(accepted.getMibevoID()) == null)
			return null;
		String dealReference = providerId + "-" + accepted.getMibevoID();
		deals.put(accepted.getMibevoID(), dealReference);
		LOGGER.info(providerId + " executed " + accepted.getMibevoID() + " as " + dealReference);
		return dealReference;
	}

	/**
	 * The taker dealt elsewhere or not at all: the price for the request is withdrawn.
	 */
	public void nothingDone(String mibevoId) {
		liveQuotes.remove(mibevoId);
	}

	/**
	 * Cancels an executed deal; false if this provider has no such deal.
	 */
	public boolean cancel(String mibevoId) {
		return deals.remove(mibevoId) != null;
	}

	/**
	 * A chat line from the taker about a request; the provider's desk is outside this program.
	 */
	public void chat(String mibevoId, String from, String text) {
		LOGGER.info(providerId + " chat on " + mibevoId + " from " + from + ": " + text);
	}

	/** an accepted rate left empty is not compared */
	private static boolean same(String accepted, String quoted) {
		return accepted == null || accepted.length() == 0 || accepted.equals(quoted);
	}

	private static RFQOrder copy(RFQOrder order) {
		try {
			return (RFQOrder) ObjectCloner.deepCopy(order);
		} catch (Exception e) {
			throw new IllegalStateException("cannot copy order " + order.getMibevoID(), e);
		}
	}
}
