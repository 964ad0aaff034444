package com.mibevo.shared.fixing;

import com.mibevo.client.rfq.client.RFQOrderHelper;
import com.mibevo.session.server.jms.ReloadEntitlement;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class FixingRefData implements IFixingRefData, Externalizable
{
    private static Logger LOGGER = Logger.getLogger(FixingRefData.class.getName());

    private static final String VERSION = "$Id$";

    /**
     * The version string is logged once, when the class is loaded.
     */
    static
    {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = 7600892356112073184L;

    protected Map values = new HashMap();

    private static final String FIXING_TOLERANCES_KEY = "FIXING_TOLERANCES";

    private static final String PROVIDER_SUPPORTED_ORDER_TYPE = "PROVIDER_SUPPORTED_ORDER_TYPE";

    private static final String FIXING_SUPPORTED_METHOD_MAP = "SUPPORTED_METHOD_MAP";

    private static final String MARKET_SPECIFIC_FIXING_SERIES = "MARKET_SPECIFIC_FIXING_SERIES";

    public static final String SUPPORTED_METHOD_CT = "CT";

    public static final String SUPPORTED_METHOD_AUTO = "AUTO";

    public static final String AUTO_FIX_CCY_WILDCARD = "ALL";

    private Map providerToFixingSeriesMap = new HashMap();

    private Map providerToFixingIDMap = new HashMap();

    private Map fixingSeriesToFixingID = new HashMap();

    private Map ccypairToFixingIDMap = new HashMap();

    private Map fixingIDToTenorMap = new HashMap();

    private Map fixingIDToFixingTimeMap = new HashMap();

    private List lessOrEqualOneYearTenors = new ArrayList();

    private Map cityToRealTimeZone = new HashMap();

    public static boolean isLegacyCcyAndTenorCheckEnabled(String provider)
    {
        // This must not return null, or split throws. A null provider throws on equalsIgnoreCase
        // once the list has an entry.
        String legacyEntities = ReloadEntitlement.getInstance().getLegacyEntities();

        // The list is split on commas with no trimming, so with "A, B" only "A" and " B" match;
        // the match itself ignores case, so "a" matches "A".
        String[] legacyList = legacyEntities.split(",");
        for (String entity : legacyList)
        {
            if (provider.equalsIgnoreCase(entity))
            {
                return true;
            }
        }
        return false;
    }

    // Method to get the fixing series for set of providers provided
    @Override
    public String[] getFixingSeries(String[] providers)
    {
        if (providers == null)
        {
            return null;
        }

        /* take a set to remove duplicate fixing series */
        Set fixingSeries = new HashSet();

        for (int i = 0; i < providers.length; i++)
        {
            if (providerToFixingSeriesMap.get(providers[i]) != null)
            {
                Set set = (Set) providerToFixingSeriesMap.get(providers[i]);
                /* Collect all fixing series in the fixingSeries set */
                for (Iterator it = set.iterator(); it.hasNext();)
                {
                    fixingSeries.add(it.next());
                }
            }
        }

        // The method returns null rather than an empty array when no provider has a series;
        // callers must check for null.
        if (fixingSeries.isEmpty())
        {
            return null;
        }

        return (String[]) fixingSeries.toArray(new String[fixingSeries.size()]);
    }

    // Method to get fixing times for a given fixing series ,ccy, tenor and
    // providers
    @Override
    public String[] getFixingTimes(String fixingseries, String ccypair, String tenor, String[] providers)
    {
        if (providers == null)
        {
            return null;
        }

        // First find all the providers for the
        // FixingSeries = fixingseries and stuff them in a arraylist
        ArrayList al = new ArrayList();
        for (int i = 0; i < providers.length; i++)
        {
            if (providerToFixingSeriesMap.get(providers[i]) != null)
            {
                Set set = (Set) providerToFixingSeriesMap.get(providers[i]);
                // A provider is kept only if its own series set names this fixing series;
                // providers that do not appear in the map are skipped silently.
                if (set != null && !set.isEmpty() && set.contains(fixingseries))
                {
                    al.add(providers[i]);
                }
            }
        }
        if (al.isEmpty())
        {
            return null;
        }

        // Now time to find the fixingID
        // Take a set to hold the fixed ids for all fixings
        // because it is possible that a same fixingID
        // will be accessible through multiple providers

        Set fixingID = new HashSet();

        for (int i = 0; i < al.size(); i++)
        {
            // get the fixids for a given provider and add to a set
            // For a given provider grab the fixingid belonging to it.
            String providerName = (String) al.get(i);
            // The provider's ID set is copied before retainAll, so the intersection never alters
            // the sets held in providerToFixingIDMap.
            Set fixingIDForProvider = new HashSet();
            if (providerToFixingIDMap.get(providerName) != null)
            {
                fixingIDForProvider.addAll((Set) providerToFixingIDMap.get(providerName));
            }
            // Also a copy, so the shared fixingSeriesToFixingID entry is left untouched.
            Set fixingIDForFixingSeries = new HashSet();
            if (fixingSeriesToFixingID.get(fixingseries) != null)
            {
                fixingIDForFixingSeries.addAll((Set) fixingSeriesToFixingID.get(fixingseries));
            }

            // Provider and fixing series met. So get the set intersection
            // of the above two sets whcih are internal to the for loop
            if (fixingIDForProvider != null)
            {
                fixingIDForProvider.retainAll(fixingIDForFixingSeries);
            }

            // Stuff the above retained(intersected) sets into the fixingID set
            // which is external to the for loop
            fixingID.addAll(fixingIDForProvider);

        }

        // At this juncture we will have a set of fixingID having
        // matching FixingSeries and Providers.
        // Now get only those fixedID which have matching ccypair

        if (fixingID.isEmpty())
        {
            return null;
        }
        Set fixingIDForCcypair = new HashSet();
        // A ccy pair with no entry at all gives null, the same as a pair whose IDs all fail to
        // match.
        if (ccypairToFixingIDMap.get(ccypair) != null)
        {
            // This reference points at the stored set, but retainAll below changes only the local
            // fixingID set, never the map entry.
            fixingIDForCcypair = (Set) ccypairToFixingIDMap.get(ccypair);

            fixingID.retainAll(fixingIDForCcypair);

            // Now grab only those fixingID which have matching tenors

            if (fixingID.isEmpty())
            {
                return null;
            }

            // Tenor selected by the user
            String tenorFromGui = null;
            if (null != tenor)
            {
                // The tenor is upper-cased so "1m" matches a stored "1M". Stored tenors must
                // therefore be upper case, and a null tenor stays null and matches only a null
                // entry.
                tenorFromGui = tenor.toUpperCase(); // sample tenor= "1M"
            }
            Set finalFixingID = new HashSet();
            // get the relevant fixingids one by one
            // and then obtain the corresponding tenors for that fixingID
            for (Iterator it = fixingID.iterator(); it.hasNext();)
            {
                String element = (String) it.next();

                // Grab the tenors for the given element
                Set tenors = (Set) fixingIDToTenorMap.get(element);
                // Now check if the tenor is either "Any" or "Any<=1Y"
                // or it matches the tenor in the gui entered
                // by user
                if (tenors != null && !tenors.isEmpty())
                {
                    // "Any" and "Any<=1Y" both accept every tenor here, because this overload has
                    // no value date to test the one-year limit against.
                    if (tenors.contains("Any") || tenors.contains("Any<=1Y"))
                    {
                        finalFixingID.add(element);
                    }
                    else if (tenors.contains(tenorFromGui))
                    {
                        finalFixingID.add(element);
                    }
                }
            }

            // just for those fixingID which have matching
            // ccy and tenors obtain the fixing times for them
            if (finalFixingID.isEmpty())
            {
                return null;
            }

            Set fixingTimes = new HashSet();
            for (Iterator it = finalFixingID.iterator(); it.hasNext();)
            {
                String element = (String) it.next();
                // Several IDs may share a time; the set collapses them, so the array may be
                // shorter than finalFixingID and comes back in no fixed order.
                if (fixingIDToFixingTimeMap.get(element) != null)
                {
                    fixingTimes.add(fixingIDToFixingTimeMap.get(element));
                }
            }

            if (fixingTimes.isEmpty())
            {
                return null;
            }

            return (String[]) fixingTimes.toArray(new String[fixingTimes.size()]);
        }
        else
        {
            return null;
        }
    }

    /**
     * This overload filters by value date instead of tenor: "Any" always passes, and "Any<=1Y"
     * passes only within one year from now. No other tenor string is ever matched here.
     */
    @Override
    public String[] getFixingTimes(String fixingseries, String ccypair, Date valuedate, String[] providers)
    {
        if (providers == null)
        {
            return null;
        }

        // Find the providers supporting the given fixing series
        ArrayList al = new ArrayList();
        for (int i = 0; i < providers.length; i++)
        {
            if (providerToFixingSeriesMap.get(providers[i]) != null)
            {
                Set set = (Set) providerToFixingSeriesMap.get(providers[i]);
                if (set != null && !set.isEmpty() && set.contains(fixingseries))
                {
                    al.add(providers[i]);
                }
            }
        }
        if (al.isEmpty())
        {
            return null;
        }
        // Now time to find the fixingID
        /*
         * take a set to hold the fixed ids for all fixings because it is possible that a same fixingID will be accessible through multiple providers
         */

        Set fixingID = new HashSet();

        for (int i = 0; i < al.size(); i++)
        {
            // get the fixids for a given provider and add to a set
            // For a given provider grab the fixingid belonging to it.
            String providerName = (String) al.get(i);
            Set fixingIDForProvider = new HashSet();
            if (providerToFixingIDMap.get(providerName) != null)
            {
                fixingIDForProvider.addAll((Set) providerToFixingIDMap.get(providerName));
            }
            Set fixingIDForFixingSeries = new HashSet();
            if (fixingSeriesToFixingID.get(fixingseries) != null)
            {
                fixingIDForFixingSeries.addAll((Set) fixingSeriesToFixingID.get(fixingseries));
            }

            // Provider and fixing series met. So get the set intersection
            // of the above two sets whcih are internal to the for loop
            if (fixingIDForProvider != null)
            {
                fixingIDForProvider.retainAll(fixingIDForFixingSeries);
            }

            // Stuff the above retained(intersected) sets into the fixingID set
            // which is external to the for loop
            fixingID.addAll(fixingIDForProvider);

        }

        // At this juncture we will have a set of fixingID having
        // matching FixingSeries and Providers.
        // Now get only those fixedID which have matching ccypair

        if (fixingID.isEmpty())
        {
            return null;
        }
        Set fixingIDForCcypair = new HashSet();
        if (ccypairToFixingIDMap.get(ccypair) != null)
        {
            fixingIDForCcypair = (Set) ccypairToFixingIDMap.get(ccypair);

            fixingID.retainAll(fixingIDForCcypair);
            // Now grab only those fixingID which have matching tenors

            if (fixingID.isEmpty())
            {
                return null;
            }

            Set finalFixingID = new HashSet();
            // get the relevant fixingids one by one
            // and then obtain the corresponding tenors for that fixingID
            for (Iterator it = fixingID.iterator(); it.hasNext();)
            {
                String element = (String) it.next();

                // Grab the tenors for the given element
                Set tenors = (Set) fixingIDToTenorMap.get(element);
                // Now if the tenor=Any add it
                // or if valuedate is <= 1year from today add the fixing ID
                if (tenors != null && !tenors.isEmpty())
                {
                    // "Any" accepts any value date. Unlike the tenor variant, this path never
                    // compares a tenor string.
                    if (tenors.contains("Any"))
                    {
                        finalFixingID.add(element);
                        continue;
                    }

                    // The one-year cutoff is taken from the current clock time for each fixing ID.
                    // A value date exactly one year from now passes, and one a day later fails.
                    GregorianCalendar gc = new GregorianCalendar();
                    gc.add(Calendar.YEAR, 1);
                    Date nextyear = gc.getTime();
                    // "Any<=1Y" is accepted only when valuedate is on or before now plus one year.
                    // A null valuedate makes compareTo throw once a fixing ID without "Any" is
                    // reached.
                    if (nextyear.compareTo(valuedate) >= 0 && tenors.contains("Any<=1Y"))
                    {
                        finalFixingID.add(element);
                    }
                }
            }

            if (finalFixingID.isEmpty())
            {
                return null;
            }
            // just for those fixingID which have matching
            // ccy and tenors obtain the fixing times for them
            Set fixingTimes = new HashSet();
            for (Iterator it = finalFixingID.iterator(); it.hasNext();)
            {
                String element = (String) it.next();
                if (fixingIDToFixingTimeMap.get(element) != null)
                {
                    // Duplicate times collapse in the set, so there is one array entry per
                    // distinct time, in no fixed order.
                    fixingTimes.add(fixingIDToFixingTimeMap.get(element));
                }
            }

            if (fixingTimes.isEmpty())
            {
                return null;
            }

            return (String[]) fixingTimes.toArray(new String[fixingTimes.size()]);
        }
        else
        {
            return null;
        }

    }

    // Check for Same Ccypair and Tenor for the Selected Provider
    public boolean passedLegacyCcyAndTenorCheck(String fixingseries, String ccypair, Date valuedate, String selectedProvider, String selectedFixingId,
            String tenor)
    {
        // Providers without the legacy flag pass at once. The maker name is looked up before
        // selectedProvider is checked for null, so that lookup sees a null provider too.
        if (false == isLegacyCcyAndTenorCheckEnabled(RFQOrderHelper.getMakerName(selectedProvider)))
        {
            return true;
        }

        // For a provider with the legacy check enabled, a missing provider fails the check rather
        // than passing it.
        if (selectedProvider == null)
        {
            return false;
        }

        ArrayList al = new ArrayList();

        Set set = (Set) providerToFixingSeriesMap.get(selectedProvider);

        if (set != null && !set.isEmpty() && set.contains(fixingseries))
        {
            al.add(selectedProvider);
        }

        if (al.isEmpty())
        {
            return false;
        }

        // Now time to find the fixingID
        /*
         * take a set to hold the fixed ids for all fixings because it is possible that a same fixingID will be accessible through multiple providers
         */

        Set fixingID = new HashSet();

        for (int i = 0; i < al.size(); i++)
        {
            String providerName = (String) al.get(i);
            Set fixingIDForProvider = new HashSet();
            if (providerToFixingIDMap.get(providerName) != null)
            {
                fixingIDForProvider.addAll((Set) providerToFixingIDMap.get(providerName));
            }
            Set fixingIDForFixingSeries = new HashSet();
            if (fixingSeriesToFixingID.get(fixingseries) != null)
            {
                fixingIDForFixingSeries.addAll((Set) fixingSeriesToFixingID.get(fixingseries));
            }
            if (fixingIDForProvider != null)
            {
                fixingIDForProvider.retainAll(fixingIDForFixingSeries);
            }
            fixingID.addAll(fixingIDForProvider);
        }

        if (fixingID.isEmpty())
        {
            return false;
        }
        Set fixingIDForCcypair = new HashSet();
        if (ccypairToFixingIDMap.get(ccypair) != null)
        {
            fixingIDForCcypair = (Set) ccypairToFixingIDMap.get(ccypair);

            fixingID.retainAll(fixingIDForCcypair);

            // Now grab only those fixingID which have matching tenors

            if (fixingID.isEmpty())
            {
                return false;
            }

            Set finalFixingID = new HashSet();

            // get the relevant fixingids one by one
            // and then obtain the corresponding tenors for that fixingID
            for (Iterator it = fixingID.iterator(); it.hasNext();)
            {
                String element = (String) it.next();

                // Grab the tenors for the given element
                Set tenors = (Set) fixingIDToTenorMap.get(element);
                // Now if the tenor=Any add it
                // or if valuedate is <= 1year from today add the fixing ID
                // or if the tenor matches the given tenor add it
                if (tenors != null && !tenors.isEmpty())
                {
                    if (tenors.contains("Any"))
                    {
                        finalFixingID.add(element);
                        continue;
                    }

                    // Same one-year cutoff as getFixingTimes by date: it is recomputed from the
                    // clock for each ID, and a null valuedate throws here.
                    GregorianCalendar gc = new GregorianCalendar();
                    gc.add(Calendar.YEAR, 1);
                    Date nextyear = gc.getTime();
                    if (nextyear.compareTo(valuedate) >= 0 && tenors.contains("Any<=1Y"))
                    {
                        finalFixingID.add(element);
                        continue;
                    }
                    // This line is reached only when neither "Any" nor the one-year rule matched,
                    // and a null tenor would throw here.
                    String tenorFromGui = tenor.toUpperCase();
                    if (tenors.contains(tenorFromGui))
                    {
                        finalFixingID.add(element);
                    }
                }
            }
            if (finalFixingID.isEmpty())
            {
                return false;
            }

            // the selected fixing ID must have a fixing time and
            // match the ccy and tenor checks above

            if (null != fixingIDToFixingTimeMap.get(selectedFixingId) && true == finalFixingID.contains(selectedFixingId))
            {
                return true;
            }

            return false;
        }
        else
        {
            return false;
        }
    }

    // Returns a map of provider to matching fixing ID for the given series, time, ccy pair and tenor
    @Override
    public Map getProviders(String fixingseries, String fixingtime, String ccypair, String tenor, String[] providers)
    {
        if (providers == null)
        {
            return null;
        }

        // First find all the providers for the FixingSeries = fixingseries and stuff them in a arraylist
        String fixingseriesFromGui = fixingseries;
        ArrayList providersArrayList = new ArrayList();
        for (int i = 0; i < providers.length; i++)
        {
            if (providerToFixingSeriesMap.get(providers[i]) != null)
            {
                Set fixingseriesSet = (Set) providerToFixingSeriesMap.get(providers[i]);
                if (fixingseriesSet != null && !fixingseriesSet.isEmpty() && fixingseriesSet.contains(fixingseriesFromGui))
                {
                    providersArrayList.add(providers[i]);
                }
            }
        }
        if (providersArrayList.isEmpty())
        {
            return null;
        }

        // providersArrayList holds all providers who support the fixingseries above

        // Now time to find the fixingID
        // take a set to hold the fixed ids for all fixings
        // because it is possible that a same fixingID
        // will be accessible through multiple providers

        Set fixingID = new HashSet();

        for (int i = 0; i < providersArrayList.size(); i++)
        {
            // get the fixids for a given provider and add to a set
            // For a given provider grab the fixingid belonging to it.
            String providerName = (String) providersArrayList.get(i);
            Set fixingIDForProvider = new HashSet();
            if (providerToFixingIDMap.get(providerName) != null)
            {
                fixingIDForProvider.addAll((Set) providerToFixingIDMap.get(providerName));
            }
            Set fixingIDForFixingSeries = new HashSet();

            if (fixingSeriesToFixingID.get(fixingseriesFromGui) != null)
            {
                fixingIDForFixingSeries.addAll((Set) fixingSeriesToFixingID.get(fixingseriesFromGui));
            }
            // Provider and fixing series met. So get the set intersection
            // of the above two sets whcih are internal to the for loop
            if (fixingIDForProvider != null)
            {
                fixingIDForProvider.retainAll(fixingIDForFixingSeries);
            }

            // Stuff the above retained(intersected) sets into the fixingID set
            // which is external to the for loop
            fixingID.addAll(fixingIDForProvider);

        }

        // At this juncture we will have a set of fixingID having
        // matching FixingSeries and Providers.
        /* Check if the fixingID set is not empty,then proceed */
        if (fixingID.isEmpty())
        {
            return null;
        }

        // Now grab only those fixingID which have matching fixing time with the fixingTime from the UI || Selected Fixingtime;
        String fixingtime1 = null;
        String fixingtimeFromGui = fixingtime;
        Set fixingIDSet = new HashSet();
        String element;
        for (Iterator it = fixingID.iterator(); it.hasNext();)
        {
            element = (String) it.next();
            fixingtime1 = (String) fixingIDToFixingTimeMap.get(element);
            // Fixing times match regardless of case. A fixing ID with no time is dropped here,
            // before the ccy pair is checked.
            if (fixingtime1 != null && fixingtime1.equalsIgnoreCase(fixingtimeFromGui))
            {
                fixingIDSet.add(element);
            }
        }

        /* check whether the fixingIDSet which has matched fixing times with the selected fixing times,now check if it is empty/not */
        if (fixingIDSet.isEmpty())
        {
            return null;
        }

        Set fixingIDForCcypair = new HashSet();
        if (ccypairToFixingIDMap.get(ccypair) != null)
        {
            fixingIDForCcypair = (Set) ccypairToFixingIDMap.get(ccypair);

            fixingIDSet.retainAll(fixingIDForCcypair);

            // Now grab only those fixingID which have matching tenors

            if (fixingIDSet.isEmpty())
            {
                return null;
            }

            // Unlike getFixingTimes by tenor, this tenor is not upper-cased, so "1m" does not
            // match a stored "1M".
            String tenorFromGui = tenor; // sample tenor= "1M"
            Set finalFixingID = new HashSet();
            // get the relevant fixingids one by one
            // and then obtain the corresponding tenors for that fixingID
            for (Iterator it = fixingIDSet.iterator(); it.hasNext();)
            {
                element = (String) it.next();

                // Grab the tenors for the given element
                Set tenors = (Set) fixingIDToTenorMap.get(element);

                // Now check if the tenor is either "Any" or "Any<=1Y"
                // or it matches the tenor in the gui entered
                // by user
                if (tenors != null && !tenors.isEmpty())
                {
                    if (tenors.contains("Any") || tenors.contains("Any<=1Y"))
                    {
                        finalFixingID.add(element);
                    }
                    else if (tenors.contains(tenorFromGui))
                    {
                        finalFixingID.add(element);
                    }
                }
            }

            // just for those fixingID which have matching
            // ccy and tenors obtain the providers for them
            if (finalFixingID.isEmpty())
            {
                return null;
            }

            // get finalset of providers which has this finalfixingID
            Map result = new HashMap();
            // Providers are pruned from providersArrayList through its iterator, because removing
            // through the list while iterating would throw ConcurrentModificationException.
            Iterator provIterator = providersArrayList.iterator();
            while (provIterator.hasNext())
            {
                String prov = (String) provIterator.next();
                Set fixingIDSetForProvider = (Set) providerToFixingIDMap.get(prov);
                // An Iterator may be removed from only once per next(); the flag stops a second
                // remove for the same provider, which would throw IllegalStateException when
                // several final IDs are missing from its set.
                boolean removed = false;
                for (Iterator it = finalFixingID.iterator(); it.hasNext();)
                {
                    element = (String) it.next();
                    if (null != fixingIDSetForProvider && !fixingIDSetForProvider.isEmpty())
                    {
                        if (!fixingIDSetForProvider.contains(element))
                        {
                            // the provider can only be removed once
                            if (!removed)
                            {
                                provIterator.remove();
                                removed = true;
                            }
                        }
                        else
                        {
                            // When a provider matches several final IDs, it keeps whichever one
                            // the HashSet iterates last, so the chosen ID is not predictable.
                            result.put(prov, element);
                        }
                    }
                }
            }

            if (providersArrayList.isEmpty() && result.isEmpty())
            {
                return null;
            }

            return result;
        }
        else
        {
            return null;
        }
    }

    // Returns a map of provider to matching fixing ID for the given series, time, ccy pair and value date
    @Override
    public Map getProviders(String fixingseries, String fixingtime, String ccypair, Date valuedate, String[] providers)
    {

        if (providers == null)
        {
            return null;
        }

        // First find all the providers for the
        // FixingSeries = fixingseries and stuff them in a arraylist
        String fixingseriesFromGui = fixingseries;

        ArrayList providersArrayList = new ArrayList();
        for (int i = 0; i < providers.length; i++)
        {
            if (providerToFixingSeriesMap.get(providers[i]) != null)
            {
                Set fixingseriesSet = (Set) providerToFixingSeriesMap.get(providers[i]);
                if (fixingseriesSet != null && !fixingseriesSet.isEmpty() && fixingseriesSet.contains(fixingseriesFromGui))
                {
                    providersArrayList.add(providers[i]);
                }
            }
        }
        if (providersArrayList.isEmpty())
        {
            return null;
        }

        // providersArrayList holds all providers who support the fixingseries above
        // Now time to find the fixingID
        // take a set to hold the fixed ids for all fixings
        // because it is possible that a same fixingID
        // will be accessible through multiple providers

        Set fixingID = new HashSet();

        for (int i = 0; i < providersArrayList.size(); i++)
        {
            // get the fixids for a given provider and add to a set
            // For a given provider grab the fixingid belonging to it.
            String providerName = (String) providersArrayList.get(i);
            Set fixingIDForProvider = new HashSet();
            if (providerToFixingIDMap.get(providerName) != null)
            {
                fixingIDForProvider.addAll((Set) providerToFixingIDMap.get(providerName));
            }
            Set fixingIDForFixingSeries = new HashSet();
            if (fixingSeriesToFixingID.get(fixingseriesFromGui) != null)
            {
                fixingIDForFixingSeries.addAll((Set) fixingSeriesToFixingID.get(fixingseriesFromGui));
            }
            if (fixingIDForProvider != null)
            {
                fixingIDForProvider.retainAll(fixingIDForFixingSeries);
            }
            // Stuff the above retained(intersected) sets into the fixingID set
            // which is external to the for loop
            fixingID.addAll(fixingIDForProvider);

        }

        // At this juncture we will have a set of fixingID having
        // matching FixingSeries and Providers.
        if (fixingID.isEmpty())
        {
            return null;
        }

        // Now grab only those fixingID which have matching fixingtime with the input selected fixingtime
        String fixingtime1 = null;
        String fixingtimeFromGui = fixingtime;
        Set fixingIDSet = new HashSet();
        String element;
        for (Iterator it = fixingID.iterator(); it.hasNext();)
        {
            element = (String) it.next();
            fixingtime1 = (String) fixingIDToFixingTimeMap.get(element);
            // Same case-insensitive time match as the tenor variant; IDs without a time are
            // discarded.
            if (fixingtime1 != null && fixingtime1.equalsIgnoreCase(fixingtimeFromGui))
            {
                fixingIDSet.add(element);
            }
        }

        /* check whether the fixingIDSet which has matched fixing times with the selected fixing times,now check if it is empty/not */
        if (fixingIDSet.isEmpty())
        {
            return null;
        }

        Set fixingIDForCcypair = new HashSet();
        if (ccypairToFixingIDMap.get(ccypair) != null)
        {
            fixingIDForCcypair = (Set) ccypairToFixingIDMap.get(ccypair);

            fixingIDSet.retainAll(fixingIDForCcypair);

            if (fixingIDSet.isEmpty())
            {
                return null;
            }
            Set finalFixingID = new HashSet();
            // get the relevant fixingids one by one
            // and then obtain the corresponding tenors for that fixingID
            for (Iterator it = fixingIDSet.iterator(); it.hasNext();)
            {
                element = (String) it.next();
                // Grab the tenors for the given element
                Set tenors = (Set) fixingIDToTenorMap.get(element);

                // Now if the tenor=Any add it
                // or if valuedate is <= 1year from today add the fixing ID
                if (tenors != null && !tenors.isEmpty())
                {
                    if (tenors.contains("Any"))
                    {
                        finalFixingID.add(element);
                        continue;
                    }
                    else
                    {
                        GregorianCalendar gc = new GregorianCalendar();
                        gc.add(Calendar.YEAR, 1);
                        Date nextyear = gc.getTime();
                        // "Any<=1Y" needs a value date no later than one year from now; a null
                        // valuedate throws here.
                        if (nextyear.compareTo(valuedate) >= 0 && tenors.contains("Any<=1Y"))
                        {
                            finalFixingID.add(element);
                        }
                    }
                }
            }

            if (finalFixingID.isEmpty())
            {
                return null;
            }
            // get finalset of providers which has this finalfixingID
            Map result = new HashMap();
            Iterator provIterator = providersArrayList.iterator();
            while (provIterator.hasNext())
            {
                String prov = (String) provIterator.next();
                Set fixingIDSetForProvider = (Set) providerToFixingIDMap.get(prov);
                // The same once-per-provider guard as in the tenor variant: a second provider
                // iterator remove would throw IllegalStateException.
                boolean removed = false;
                for (Iterator it = finalFixingID.iterator(); it.hasNext();)
                {
                    element = (String) it.next();
                    if (null != fixingIDSetForProvider && !fixingIDSetForProvider.isEmpty())
                    {
                        if (!fixingIDSetForProvider.contains(element))
                        {
                            // the provider can only be removed once
                            if (!removed)
                            {
                                provIterator.remove();
                                removed = true;
                            }
                        }
                        else
                        {
                            // With several matching final IDs, the entry keeps the last one in
                            // HashSet order.
                            result.put(prov, element);
                        }
                    }
                }
            }

            if (providersArrayList.isEmpty() && result.isEmpty())
            {
                return null;
            }
            return result;
        }
        else
        {
            return null;
        }

    }

    // Get Real TimeZone
    @Override
    public String getRealTimeZone(String cityTimeZone)
    {
        // Returns null for an unknown city and for a city mapped to null.
        if (cityToRealTimeZone.get(cityTimeZone) != null)
        {
            return (String) cityToRealTimeZone.get(cityTimeZone);
        }
        return null;
    }

    public List getFixingCCYTolerances()
    {
        // Returns null until setFixingCCYTolerances has stored a list under this key.
        return (List) values.get(FIXING_TOLERANCES_KEY);
    }

    public void setFixingCCYTolerances(List ccyTolerances)
    {
        values.put(FIXING_TOLERANCES_KEY, ccyTolerances);
    }

    /**
     * The live map is returned, not a copy, so changes a caller makes show up in every lookup.
     */
    public Map getProviderToFixingSeriesMap()
    {
        return providerToFixingSeriesMap;
    }

    /**
     * The setters keep the caller's map itself; later changes the caller makes to it alter lookups
     * directly. Values must be Sets of Strings, or the casts in the lookups throw.
     */
    public void setProviderToFixingSeriesMap(Map map)
    {
        providerToFixingSeriesMap = map;
    }

    public Map getProviderToFixingIDMap()
    {
        return providerToFixingIDMap;
    }

    public void setProviderToFixingIDMap(Map map)
    {
        providerToFixingIDMap = map;
    }

    public Map getFixingSeriesToFixingID()
    {
        return fixingSeriesToFixingID;
    }

    public void setFixingSeriesToFixingID(Map map)
    {
        fixingSeriesToFixingID = map;
    }

    public Map getCcypairToFixingIDMap()
    {
        return ccypairToFixingIDMap;
    }

    /**
     * Values must be Sets of fixing IDs; a missing key makes every lookup for that pair return
     * null or false.
     */
    public void setCcypairToFixingIDMap(Map map)
    {
        ccypairToFixingIDMap = map;
    }

    public Map getFixingIDToTenorMap()
    {
        return fixingIDToTenorMap;
    }

    /**
     * Values must be Sets holding tenor strings, which may include "Any" and "Any<=1Y".
     */
    public void setFixingIDToTenorMap(Map map)
    {
        fixingIDToTenorMap = map;
    }

    public Map getFixingIDToFixingTimeMap()
    {
        return fixingIDToFixingTimeMap;
    }

    /**
     * Values must be Strings, because getProviders casts each fixing time to String.
     */
    public void setFixingIDToFixingTimeMap(Map map)
    {
        fixingIDToFixingTimeMap = map;
    }

    public void setCityToRealTimeZone(Map cityToRealTimeZone)
    {
        this.cityToRealTimeZone = cityToRealTimeZone;
    }

    public Map getCityToRealTimeZone()
    {
        return cityToRealTimeZone;
    }

    public HashMap getProviderSupportedOrderTypes()
    {
        // The stored value must be a HashMap for this cast to succeed; returns null until the
        // setter has been called.
        return (HashMap) values.get(PROVIDER_SUPPORTED_ORDER_TYPE);
    }

    public void setProviderSupportedOrderTypes(HashMap providerSupportedOrderType)
    {
        values.put(PROVIDER_SUPPORTED_ORDER_TYPE, providerSupportedOrderType);
    }

    public Set<String> getSupportedMethodsMapfromProviderFixingKey(String providerFixingKey)
    {
        Map<String, HashSet<String>> allFixingsToSupportedMethods = (Map<String, HashSet<String>>) values.get(FIXING_SUPPORTED_METHOD_MAP);

        // Returns null both when no method map was ever set and when the key has no entry.
        if (null == allFixingsToSupportedMethods)
        {
            return null;
        }

        return allFixingsToSupportedMethods.get(providerFixingKey);
    }

    public Set<String> getSupportedMethodsMapfromProviderFixingKey(String provider, String fixingSeriesName, String fixingId)
    {
        // The lookup key is the three parts joined with "+", so this matches only entries stored
        // under the same joined form.
        String providerFixingKey = getFixingSeriesTimeKey(provider, fixingSeriesName, fixingId);
        return getSupportedMethodsMapfromProviderFixingKey(providerFixingKey);
    }

    /**
     * Example: "P", "S" and "ID1" give "P+S+ID1". A "+" inside a part makes the joined key
     * ambiguous, and null parts become the text "null".
     */
    public static String getFixingSeriesTimeKey(String provider, String fixingSeriesName, String fixingId)
    {
        return provider + "+" + fixingSeriesName + "+" + fixingId;
    }

    public Map<String, HashSet<String>> getSupportedMethodsMap()
    {
        return (Map<String, HashSet<String>>) values.get(FIXING_SUPPORTED_METHOD_MAP);
    }

    public void setSupportedMethodsMap(Map<String, HashSet<String>> allFixingsToSupportedMethods)
    {
        values.put(FIXING_SUPPORTED_METHOD_MAP, allFixingsToSupportedMethods);
    }

    public void setMarketSpecificFixings(Set<String> marketSpecific)
    {
        values.put(MARKET_SPECIFIC_FIXING_SERIES, marketSpecific);
    }

    public Set<String> getMarketSpecificFixings()
    {
        return (Set<String>) values.get(MARKET_SPECIFIC_FIXING_SERIES);
    }

    public boolean isMarketSpecificSeries(String fixingSeriesName)
    {
        // The stored set must be a HashSet, and one must have been set, or this cast or call
        // throws.
        return ((HashSet<String>) values.get(MARKET_SPECIFIC_FIXING_SERIES)).contains(fixingSeriesName);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Fields must be read in exactly the order writeExternal writes them; a change to either
        // method without the other shifts every later field onto the wrong slot.
        values = (Map) in.readObject();
        providerToFixingSeriesMap = (Map) in.readObject();
        providerToFixingIDMap = (Map) in.readObject();
        fixingSeriesToFixingID = (Map) in.readObject();
        ccypairToFixingIDMap = (Map) in.readObject();
        fixingIDToTenorMap = (Map) in.readObject();
        fixingIDToFixingTimeMap = (Map) in.readObject();
        lessOrEqualOneYearTenors = (List) in.readObject();
        // unused slot kept for stream compatibility
        in.readObject();
        cityToRealTimeZone = (Map) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The values map carries the tolerances, supported order types, supported-method map and
        // market-specific series under the private key constants, so all of them travel in this
        // single slot.
        out.writeObject(values);
        out.writeObject(providerToFixingSeriesMap);
        out.writeObject(providerToFixingIDMap);
        out.writeObject(fixingSeriesToFixingID);
        out.writeObject(ccypairToFixingIDMap);
        out.writeObject(fixingIDToTenorMap);
        out.writeObject(fixingIDToFixingTimeMap);
        out.writeObject(lessOrEqualOneYearTenors);
        // An empty map fills the ninth slot so readers that expect ten objects stay in step;
        // remove it only together with the matching read in readExternal.
        out.writeObject(new HashMap());
        out.writeObject(cityToRealTimeZone);
    }

    @Override
    public String toString()
    {
        // Only the lookup maps are listed; the entries in values and lessOrEqualOneYearTenors are
        // left out of the text.
        StringBuilder sb = new StringBuilder(256);
        sb.append("FixingReferenceData [providerToFixingSeries=").append(getProviderToFixingSeriesMap()).append("  providerToFixingID=")
                .append(getProviderToFixingIDMap()).append("  fixingSeriesToFixingID=").append(getFixingSeriesToFixingID()).append("  ccypairToFixingID=")
                .append(getCcypairToFixingIDMap()).append("  fixingIDToTenor=").append(getFixingIDToTenorMap()).append("  fixingIDToFixingTime=")
                .append(getFixingIDToFixingTimeMap()).append("  cityToRealTimeZone=").append(getCityToRealTimeZone());

        return sb.toString();
    }
}
