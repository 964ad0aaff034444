/*
 * Sorts blotter orders newest first, ranking each order by the latest modify date found on the
 * order itself or on any of its requirements. Pairs it cannot rank are treated as equal so the
 * sort does not fail.
 */
package com.mibevo.util;

import com.mibevo.shared.quickoms.order.BlotterOrder;
import com.mibevo.shared.quickoms.order.BlotterRequirement;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlotterOrderComparator implements Comparator<BlotterOrder> {

    private static Logger LOGGER = Logger
            .getLogger(BlotterOrderComparator.class.getName());

    private static final String VERSION = "$Id$";
    static {
        LOGGER.info(VERSION);
    }

    @Override
    public int compare(BlotterOrder bo1, BlotterOrder bo2) {
        if (bo1 != null && bo2 != null) {
            Date md1;
            Date md2;
            try {
                md1 = getModifyDate(bo1);
                md2 = getModifyDate(bo2);
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "", e);
                // A failure reading either date, such as a ParseException, is logged and the pair
                // compares as equal so sorting continues.
                return 0;
            }
            // Negating the natural date order puts later dates first; 10:05 against 09:00 compares
            // as 1, negated to -1, so the 10:05 order sorts ahead.
            return md1.compareTo(md2) * -1;
        }
        return 0;
    }

    private Date getModifyDate(BlotterOrder order) throws ParseException {
        Date md = order.getModifyDateObj();

        List reqs = order.getRequirements();
        for (Object req : reqs) {
            BlotterRequirement requirement = (BlotterRequirement) req;
            Date d = requirement.getModifyDateObj();
            // A requirement date replaces the running value only when it is strictly later; null
            // requirement dates are skipped.
            if (d != null && d.after(md)) {
                md = d;
            }
        }

        return md;
    }
}
