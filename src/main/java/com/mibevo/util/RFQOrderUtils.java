package com.mibevo.util;

import com.mibevo.coreOrder.CFXLeg;
import com.mibevo.coreOrder.CFXOrder;
import com.mibevo.coreOrder.CFXRequirement;
import com.mibevo.coreOrder.ICOrder;
import com.mibevo.gui.shared.refdata.IPrefInfo;
import com.mibevo.gui.shared.refdata.PrefInfo;
import com.mibevo.oms.UserPool;
import com.mibevo.server.entitlerefdata.Account;
import com.mibevo.server.entitlerefdata.User;
import com.mibevo.shared.quicktrade.RFQLeg;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQRequirement;
import com.mibevo.util.constants.OrderConstants;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

public class RFQOrderUtils
{

	private static final Logger LOGGER = Logger.getLogger(RFQOrderUtils.class
			.getName());

	/**
	 * Compared against String values below with equals, which is never true for a String.
	 */
	private static final BigDecimal BD_ZERO = new BigDecimal(0);

	/**
	 * This method returns CFX Requirement from the passed icOrder.
	 * 
	 * @return CFXRequirement
	 */
	public static CFXRequirement getCFXRequirement(ICOrder cOrder)
	{
		try
		{
			CFXLeg cfxLeg = getCFXLeg(cOrder);
			return (CFXRequirement) cfxLeg.Requirements().nextElement();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * This method returns CFX Leg from the passed icOrder.
	 * 
	 * @return CFXLeg
	 */
	public static CFXLeg getCFXLeg(ICOrder cOrder)
	{
		try
		{
			CFXOrder cfxOrder = getCFXOrder(cOrder);
			return (CFXLeg) cfxOrder.Legs().nextElement();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * This method returns CFX Order from the passed icOrder.
	 * 
	 * @return CFXOrder
	 */
	public static CFXOrder getCFXOrder(ICOrder cOrder)
	{
		try
		{
			// The RFQ and non-RFQ getters run the same chain: first instrument, first leg, first
			// requirement, with null on any failure.
			return (CFXOrder) cOrder.InstrumentOrders().nextElement();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * This method returns CFX Order from the passed icOrder.
	 * 
	 * @return CFXOrder
	 */
	public static CFXOrder getRFQCFXOrder(ICOrder cOrder)
	{
		try
		{
			return (CFXOrder) cOrder.InstrumentOrders().nextElement();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * This method returns CFX Leg Enumeration from the passed icOrder.
	 * 
	 * @return CFXLeg Enumeration
	 */
	public static Enumeration getRFQCFXLegs(ICOrder cOrder)
	{
		try
		{
			CFXOrder cfxOrder = getRFQCFXOrder(cOrder);
			return cfxOrder.Legs();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * This method returns CFX Leg from the passed icOrder.
	 * 
	 * @return CFXLeg
	 */
	public static CFXLeg getRFQCFXLeg(ICOrder cOrder)
	{
		try
		{
			CFXOrder cfxOrder = getRFQCFXOrder(cOrder);
			return (CFXLeg) cfxOrder.Legs().nextElement();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * This method returns an Enumeration of CFX Requirement from the passed
	 * icOrder.
	 * 
	 * @return CFXRequirement Enumeration
	 */
	public static Enumeration getRFQCFXRequirements(ICOrder cOrder)
	{
		Vector results = new Vector();
		try
		{
			// A null legs enumeration throws inside the try, so the whole method returns null
			// instead of an empty enumeration.
			Enumeration legs = getRFQCFXLegs(cOrder);
			while (legs.hasMoreElements())
			{
				CFXLeg leg = (CFXLeg) legs.nextElement();
				Enumeration requirements = leg.Requirements();
				while (requirements.hasMoreElements())
				{
					results.add(requirements.nextElement());
				}
			}
			return results.elements();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * This method returns CFX Requirement from the passed icOrder.
	 * 
	 * @return CFXRequirement
	 */
	public static CFXRequirement getRFQCFXRequirement(ICOrder cOrder)
	{
		try
		{
			CFXLeg cfxLeg = getRFQCFXLeg(cOrder);
			return (CFXRequirement) cfxLeg.Requirements().nextElement();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Comparator for RFQ Order Legs - Compare by their
	 * Value Date.
	 */
	static public class ValueDateComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			// Nulls, legs that are not RFQLeg, and missing value dates count as equal or as less,
			// so the ordering is not consistent for mixed lists.
			if (o1 == null || o2 == null)
			{
				return 0;
			}
			else if (!(o1 instanceof RFQLeg))
			{
				return -1;
			}
			else if (!(o2 instanceof RFQLeg))
			{
				return -1;
			}

			RFQLeg leg1 = (RFQLeg) o1;
			RFQLeg leg2 = (RFQLeg) o2;

			if (leg1.getValueDate() == null || leg2.getValueDate() == null)
			{
				return 0;
			}

			return leg1.getValueDate().compareTo(leg2.getValueDate());
		}
	}

	/**
	 * Reorders the legs in an order by Value, from earliest to latest.
	 * 
	 * @param rfqOrder
	 */
	public static void reorderRFQOrderLegsByValueDate(RFQOrder rfqOrder)
	{
		// Sorts the order's own leg list in place.
		Collections.sort(rfqOrder.getRFQLegs(), new ValueDateComparator());
	}

	/**
	 * Comparator for RFQ Requirements - Compare By Account, then by Amount. This
	 * ensures they are in some consistent order.
	 */
	private static class RFQRequirementComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			if (o1 == null || o2 == null)
				return 0;
			else if (!(o1 instanceof RFQRequirement))
				return -1;
			else if (!(o2 instanceof RFQRequirement))
				return -1;

			RFQRequirement req1 = (RFQRequirement) o1;
			RFQRequirement req2 = (RFQRequirement) o2;

			if (req1.getAccount() == null || req2.getAccount() == null)
				return 0;
			else if (req1.getDealtAmount() == null
					|| req2.getDealtAmount() == null)
				return 0;

			// Accounts are compared as strings; equal accounts fall back to the numeric dealt
			// amount, so "100" sorts before "20.5". A non-numeric amount throws
			// NumberFormatException.
			int n = req1.getAccount().compareTo(req2.getAccount());
			if (n == 0)
			{
				BigDecimal amt1 = new BigDecimal(req1.getDealtAmount());
				BigDecimal amt2 = new BigDecimal(req2.getDealtAmount());

				return amt1.compareTo(amt2);
			}
			else
			{
				return n;
			}
		}
	}

	/**
	 * Reorders the Requirements in an Order by Account then By Amount,
	 * ascending.
	 * 
	 * @param rfqOrder
	 */
	public static void reorderRFQOrderRequirementsByAccountAndAmount(
			RFQOrder rfqOrder)
	{
		Iterator iterator = rfqOrder.getRFQLegs().iterator();
		while (iterator.hasNext())
		{
			RFQLeg rfqLeg = (RFQLeg) iterator.next();
			Collections.sort(rfqLeg.getRequirements(),
					new RFQRequirementComparator());
		}
	}

	/**
	 * Translates the PB account in the requirements for the given User
	 * into the external account (if one exists). Also stores the PB account in
	 * the requirement under OrderConstants.PB_ACCOUNT.
	 * 
	 * @param order
	 * @param username
	 */
	public static void switchPBToExternalAccount(RFQOrder order,
			String username)
	{
		Iterator iterator = order.getRFQLegs().iterator();
		// Assumes UserPool returns a user; a null user makes the account lookup below throw.
		User user = UserPool.getUser(username);
		while (iterator.hasNext())
		{
			RFQLeg leg = (RFQLeg) iterator.next();
			Iterator iterator2 = leg.getRequirements().iterator();
			while (iterator2.hasNext())
			{
				RFQRequirement rfqReq = (RFQRequirement) iterator2.next();
				String account = rfqReq.getAccount();
				String externalAccount = user.getAccounts()
						.getExternalAccountForPBAccount(account);
				// Keeps the original PB account under PB_ACCOUNT so switchExternalToPBAccount can
				// restore it; requirements with no external mapping are left untouched.
				if (externalAccount != null && externalAccount.trim().length() > 0)
				{
					rfqReq.setAccount(externalAccount);
					rfqReq.setValue(OrderConstants.PB_ACCOUNT, account);
				}
			}
		}
	}

	/**
	 * Set RFQOrder Account to be the stored PB Account.
	 * 
	 * @param order
	 */
	public static void switchExternalToPBAccount(RFQOrder order)
	{
		Iterator iterator = order.getRFQLegs().iterator();
		while (iterator.hasNext())
		{
			RFQLeg leg = (RFQLeg) iterator.next();
			Iterator iterator2 = leg.getRequirements().iterator();
			while (iterator2.hasNext())
			{
				RFQRequirement rfqReq = (RFQRequirement) iterator2.next();
				String pbAccount = (String) rfqReq
						.getValue(OrderConstants.PB_ACCOUNT);
				// Blank or missing stored values leave the account as it is.
				if (pbAccount != null && pbAccount.trim().length() > 0)
					rfqReq.setAccount(pbAccount);
			}
		}
	}

	/**
	 * add diff spot rate to snapOrder if it has none yet
	 * 
	 * @param snapOrder
	 * @param diffSpotRate
	 */
	public static void populateDiffSpotRateIntoRfqOrder(RFQOrder snapOrder, String diffSpotRate)
	{
		// A null or empty rate is ignored, and a rate already on the order is never overwritten.
		if (null == diffSpotRate || diffSpotRate.length() == 0
			|| isZeroRate(diffSpotRate))
				return;

		if (null == snapOrder.getDiffSpotRate()
			|| snapOrder.getDiffSpotRate().length() == 0)
		{
			snapOrder.setDiffSpotRate(diffSpotRate);
		}
	}

	/**
	 * Sets the difference currency: keeps one already on the order, otherwise
	 * uses the triggering user's setting, then the given currency, then USD.
	 * 
	 * @param rfqOrder
	 * @param userName
	 * @param diffCurrency
	 * @return the difference currency set on the order
	 */
	public static String setDiffCurrency(RFQOrder rfqOrder, String userName, String diffCurrency)
	{
		String diffCcy = null;
		// Keeps any existing non-blank currency; a null or all-space one falls through to the
		// lookups below.
		if (null != rfqOrder.getDiffCurrency() &&
				(rfqOrder.getDiffCurrency() == null || rfqOrder.getDiffCurrency().trim().length() != 0))
		{
			diffCcy = rfqOrder.getDiffCurrency();
		}
		else
		{
			if (null != rfqOrder.getValue("TRIGGERING_USER"))
			{
				// The TRIGGERING_USER value replaces the userName argument, and a user with a diff
				// currency set wins over the diffCurrency argument.
				userName = (String) rfqOrder.getValue("TRIGGERING_USER");
				User user = UserPool.getUser(userName);
				if (user != null && user.getUserInfo() != null && user.getUserInfo().getDiffCurrency() != null)
				{
					rfqOrder.setDiffCurrency(user.getUserInfo().getDiffCurrency());
					return rfqOrder.getDiffCurrency();
				}
			}
			if (diffCurrency != null)
			{
				rfqOrder.setDiffCurrency(diffCurrency);
				diffCcy = rfqOrder.getDiffCurrency();
			}
			else
			{
				LOGGER.info("Set diff CCY to null");
				// USD is the last fallback when no argument is given.
				rfqOrder.setDiffCurrency("USD");
				diffCcy = rfqOrder.getDiffCurrency();
			}
		}
		return diffCcy;
	}

	/**
	 * Add Difference Currency to snapshots for import
	 * 
	 * @param snapshots
	 * @param defaultCCY
	 */
	public static void addDiffCcyToSnapshots(RFQOrder[] snapshots, String defaultCCY)
	{
		// The rate comes from the newest snapshot that has one; it is applied only when defaultCCY
		// is non-blank, and it never replaces a rate an order already holds.
		String diffSpotRate = getDiffSpotRateFromSnapshot(snapshots);
		if (defaultCCY == null || defaultCCY.trim().length() == 0)
			return; // default diff ccy not set

		for (RFQOrder order : snapshots)
		{
			order.setDiffCurrency(defaultCCY);
			populateDiffSpotRateIntoRfqOrder(order, diffSpotRate);
		}
	}

	public static boolean isShadowUserOrder(User user, RFQOrder order)
	{
		// Shadow users always count; otherwise the order is a shadow one when the user's customer
		// differs from that of the first requirement's account. An order with no legs or
		// requirements throws IndexOutOfBoundsException.
		if (user.isShadowUser())
		{
			return true;
		}
		else
		{
			String account = ((RFQRequirement) ((RFQLeg) order.getRFQLegs()
					.get(0)).getRequirements().get(0)).getAccount();
			if (!User2Customer.parse(user.getUserId()).equals(
					User2Customer.parse(account)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the uploaded providers that are mapped to the order's accounts,
	 * plus the preferred provider when mapped and not auto-executing.
	 * 
	 * @param user
	 * @param uploadedProviders
	 * @param order
	 * @param autoExec
	 * @return the filtered providers, empty if none
	 */
	public static String[] filterUnmappedProviders(User user,
			String[] uploadedProviders, RFQOrder order, boolean autoExec)
	{
		String[] mappedProviders = getMappedProviders(user, order);

		if (mappedProviders != null && mappedProviders.length > 0)
		{
			boolean prefProviderMapped = false;
			String prefProvider = user.getCustInfo().getPrefProvider();
			Set mappedProvidersResult = new HashSet(
					Arrays.asList(mappedProviders));
			if (prefProvider != null
					&& mappedProvidersResult.contains(prefProvider))
				prefProviderMapped = true;

			// Keep only the mapped providers the user uploaded quotes for.
			mappedProvidersResult.retainAll(Arrays.asList(uploadedProviders));

			// If PrefProvider is mapped, add it to the list of providers sent
			// to TCA (when not auto-executing)
			if (!autoExec
				&& prefProviderMapped
				&& !mappedProvidersResult.contains(prefProvider))
			{
				mappedProvidersResult.add(prefProvider);
				LOGGER.info("Added Perf Provider to uploaded List for TCA : "
						+ prefProvider);
			}

			if (mappedProvidersResult.size() > 0)
			{
				return (String[]) mappedProvidersResult
						.toArray(new String[mappedProvidersResult.size()]);
			}
		}

		// return nothing if mappedProviders is null or 0
		return new String[] {};
	}

	/**
	 * Returns the providers the specified user has defined for the passes order
	 * requirement accounts.
	 * 
	 * @param user
	 * @param order
	 * @return
	 */
	public static String[] getMappedProviders(User user, RFQOrder order)
	{
		// Looks up the RFQ Order accountId's provider array.
		// This is used as a filter on the uploaded providers
		Set acctSet = new HashSet();
		List legs = order.getRFQLegs();
		for (Iterator i = legs.iterator(); i.hasNext();)
		{
			RFQLeg leg = (RFQLeg) i.next();
			for (Iterator j = leg.getRequirements().iterator(); j.hasNext();)
			{
				String acctId = ((RFQRequirement) j.next()).getAccount();
				// Try to get account object directly, if not found then it might
				// be that a PB account was submitted, try to find the external acct
				// as a fall back. If nothing found then dont add to mapped list
				Account acct = user.getAccounts().getAccount(acctId);
				if (acct == null)
				{
					acctId = user.getAccounts().getExternalAccountForPBAccount(acctId);
					if (acctId != null) acct = user.getAccounts().getAccount(acctId);
				}
				if (acct != null)
					acctSet.add(acctId);
			}
		}
		if (acctSet.size() > 0)
		{
			// Provider lookup happens only when at least one account resolved; otherwise an empty
			// array comes back.
			return user.getAccounts().getAccountsProviderIdsInter(
					(String[]) acctSet.toArray(new String[acctSet.size()]));
		}
		return new String[] {};
	}

	private static boolean isZeroRate(String rate)
	{
		try
		{
			return new BigDecimal(rate).compareTo(BD_ZERO) == 0;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Retrieve different spot rate from the snapshots collection
	 * 
	 * @param snapshots
	 * @return
	 */
	public static String getDiffSpotRateFromSnapshot(
			RFQOrder[] snapshots)
{
	if (null == snapshots || snapshots.length == 0)
	{
		return null;
	}

	//search from the last snapshot backwards
		for (int i = snapshots.length-1; i >= 0; i--)
		{
			RFQOrder order = snapshots[i];
			if (null != order && order.getDiffSpotRate() != null
				&& order.getDiffSpotRate().length() > 0
				&& !isZeroRate(order.getDiffSpotRate()))
				return order.getDiffSpotRate();
	}

	return null;
	}

	/**
	 *
	 * Adjusts the preferences to meet with the SSP requirements (at most maxSSPProviders providers). 
	 * Approach is to drop the extra providers from "Others", then if there are not enough providers in "Others"
	 * the code will drop "TCA" providers and if no enough "TCA providers" then the code will drop "Always" providers.
	 * 
	 * @param prefInfo
	 * @param maxSSPProviders
	 * @return the adjusted preferences
	 */
	public static IPrefInfo adjustTCAPrefsForSSP(IPrefInfo prefInfo, int maxSSPProviders)
	{
		if (prefInfo == null || prefInfo.getIncludedProvidersCount() <= maxSSPProviders)
			return prefInfo;

		// need to adjust here
		IPrefInfo adjustedPrefInfo = (IPrefInfo) prefInfo.clone();
		// Example: 10 included, max 6, 3 others, 2 TCA: diff 4, othersCnt -1, so TCA drops to 1.
		// Others already above the needed cut only need the included count lowered.
		int diff = adjustedPrefInfo.getIncludedProvidersCount() - maxSSPProviders;
		int othersCnt = adjustedPrefInfo.getOtherProvidersCount() - diff;
		if (othersCnt < 0)
		{
			// we removed too many "Others"
			// need to readjust TCA and Always
			int tcaCnt = adjustedPrefInfo.getTcaProvidersCount() + othersCnt;
			if (tcaCnt < 0)
			{
				// we removed too many "Tca"
				adjustedPrefInfo.setTcaProvidersCount(0);
				// alwaysCnt is the number of Always providers to keep; list entries without the
				// TCA or Others suffix beyond that number are removed.
				int alwaysCnt = adjustedPrefInfo.getAlwaysProvidersCount() + tcaCnt;
				// finally just go and drop too many providers from the "Always" list
				List provList = adjustedPrefInfo.getProvidersArrayList();
				for (int i = 0; i < provList.size(); i++)
				{
	    			if (!provList.get(i).toString().endsWith(PrefInfo.TCA_CATEGORY_SUFFIX ) && !provList.get(i).toString().endsWith(PrefInfo.OTHERS_CATEGORY_SUFFIX ))
	    			{
	    				if (alwaysCnt > 0)
	    					alwaysCnt--;
	    				else if (alwaysCnt == 0)
	    					provList.remove(i--);
	    			}
				}
				adjustedPrefInfo.setProvidersArrayList(provList);
			}
			else
			{
				adjustedPrefInfo.setTcaProvidersCount(tcaCnt);
			}
		}
		// we have just enough
		adjustedPrefInfo.setIncludedProvidersCount(maxSSPProviders);
		LOGGER.info("Adjusted PerfInfo with maxSSPProvider : " + adjustedPrefInfo);
		return adjustedPrefInfo;

	}

}
