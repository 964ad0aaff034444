/*
 * Generates simulated FX quotes from an in-memory table of currency pairs with randomized rates.
 * Each CurrencyPair constructor registers itself in ccyPairMap, so static initialization of
 * currencyPairs fills the table, and the static getQuote looks up the upper-cased "BASE.TERMS"
 * key, inventing and registering a random pair when none exists. A pair holds one rate per tenor,
 * index-aligned with tenors, and shifts the requested forward rate on every quote, so successive
 * quotes drift.
 */
package com.mibevo.shared.quicktrade.simulator;

import com.mibevo.shared.quicktrade.BlendedQuote;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Logger;

/**
 * The quotulator is a quasi-FeedHandler that serves up fairly reasonable quotes
 * in order to help mimic the behavior of the production platform.
 */
public class AdvancedQuotulator {
    private static final long DELAY_BEFORE_START = 5000;
    private Logger logger = Logger.getLogger(AdvancedQuotulator.class.getName());
    private static Random rand = new Random();
    private static Map ccyPairMap = new HashMap();
    private AdvancedQuotulator() {
    }

    /**
     * Class-level synchronization means a missing pair is created once per key even with several
     * callers; the first call also triggers static initialization of every preset pair.
     */
    public static synchronized BlendedQuote getQuote(String base, String terms, String tenor) {
        // Only the currencies are upper-cased; the tenor must already match a tenors entry
        // exactly, or null is returned.
        String pair = base.toUpperCase() + "." + terms.toUpperCase();
        CurrencyPair cp = (CurrencyPair) ccyPairMap.get(pair);
        if (cp == null) {
            System.err.println("Unknown currency pair: " + pair + "; creating a fake one.");
            // Fake spot is nextDouble times 1..100, so it lies in [0, 100); for example 0.5 with
            // nextInt giving 9 yields 5.0.
            cp = new CurrencyPair(base, terms, rand.nextDouble()*(1+rand.nextInt(100)), 4, 2);
            // The constructor already stored the pair under the caller's casing; this put adds the
            // upper-case key so later lookups hit.
            ccyPairMap.put(pair, cp);            
        }
        return cp.getQuote(tenor, cp.dps, cp.fwdDps);
    }

    /*
     *  CurrencyPair
     */
    public static class CurrencyPair {
        private String base;
        private String terms;
        private String pair;
        /**
         * Index 0 holds the spot rate and every later index the forward points of the tenor at the
         * same position in tenors.
         */
        private double[] rate;
        private double volatility;
        private DecimalFormat fmt4;
        private DecimalFormat fmt6;
        private DecimalFormat fmt2;
        private DecimalFormat fmt5;
        private final Calendar calendar = Calendar.getInstance();
        private Date today = new Date();
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        private int dps = 4;
        private int fwdDps = 6;

        /**
         * Fixes volatility at 1 and, unlike the six-argument form, moves today to 17:00. The
         * preset "USD.JPY" passes 2 and 4 here, giving 2 spot and 4 forward decimals.
         */
        public CurrencyPair(String base, String terms, double spotrate, int dps,
                              int fwdDps) {
            this.base = base;
            this.terms = terms;
            this.pair = base + "." + terms;
            rate = new double[tenors.length];

            volatility = 1;
            this.dps = dps;
            this.fwdDps = fwdDps;
            calendar.setTime(today);
            calendar.set(Calendar.HOUR_OF_DAY, 17);
            today = calendar.getTime();
            fmt2 = new DecimalFormat("0.00");
            fmt4 = new DecimalFormat("0.0000");
            fmt5 = new DecimalFormat("0.00000");
            fmt6 = new DecimalFormat("0.000000");
            init(spotrate);
            // Constructing a pair is enough to make it visible to getQuote, replacing any earlier
            // pair with the same key.
            ccyPairMap.put(pair, this);
        }

        public CurrencyPair(String base, String terms, double spotrate, double volatility, int dps,
                              int fwdDps) {

            this.base = base;
            this.terms = terms;
            this.pair = base + "." + terms;
            rate = new double[tenors.length];
            this.volatility = volatility;
            this.dps = dps;
            this.fwdDps = fwdDps;
            fmt2 = new DecimalFormat("0.00");
            fmt4 = new DecimalFormat("0.0000");
            fmt5 = new DecimalFormat("0.00000");
            fmt6 = new DecimalFormat("0.000000");
            init(spotrate);
            ccyPairMap.put(pair, this);
        }

        /**
         * Index 1 gets 1..15 and each later tenor multiplies its predecessor by 1, 2 or 3: rate[1]
         * = 5 with factors 2, 1, 3 gives 10, 10, 30 at indices 2..4, and the largest possible 1Y
         * value is 15 * 3^9 = 295245.
         */
        private void init(double spotrate) {
            rate[0] = spotrate;
            rate[1] = rand.nextInt(15) + 1;

            for (int i = 2; i < tenors.length; i++) {
                rate[i] = rate[i-1] * (1 + rand.nextInt(3));
            }
        }
        
        /**
         * Synchronized because rate and calendar are mutated on each call. The static getQuote
         * passes the pair's own dps and fwdDps.
         */
        public synchronized BlendedQuote getQuote(final String tenor, int dps, int fwdDps) {
            int tenorIndex = tenorsList.indexOf(tenor);
            if (tenorIndex == -1) {
                return null;
            }
            BlendedQuote quote = new BlendedQuote();
            // (Math.random() + 1) lies in [1, 2), so bid is always above rate[0]; with rate
            // 1.2315, volatility 1 and random 0.2 the bid is 1.23186, shown as "1.2319" at 4 dps.
            double bidSpot = rate[0] + (Math.random() + 1) * (3.00e-4 * volatility);
            // Ask adds (0, 1] times 3e-4 * volatility, so it always exceeds bid: random 0.5 gives
            // 1.23201, shown as "1.2320". rate[0] is never changed, so spot does not drift.
            double askSpot = bidSpot + ((-1 * Math.random()) + 1) * (3.00e-4 * volatility);           
            BigDecimal bdBidSpot = new BigDecimal(bidSpot);
            BigDecimal bdAskSpot = new BigDecimal(askSpot);
            quote.setBidSpot(bdBidSpot.setScale(dps, BigDecimal.ROUND_HALF_UP).toString());
            quote.setAskSpot(bdAskSpot.setScale(dps, BigDecimal.ROUND_HALF_UP).toString());
            if (tenorIndex != 0) {
                // Walks the stored points by -2, -1, 0 or +1 volatility units and keeps the result
                // for the next quote; ask points then sit 1 to 5 units below bid.
                rate[tenorIndex] = rate[tenorIndex] +
                        ((rand.nextInt(4) - 2) * volatility);
                double askPts = rate[tenorIndex] +
                        (rand.nextInt(5) + 1) * volatility * -1;
                double bidPts = rate[tenorIndex];
                BigDecimal bdBidPts = new BigDecimal(bidPts);
                BigDecimal bdAskPts = new BigDecimal(askPts);
                quote.setBidFwdPoints(bdBidPts.setScale(fwdDps, BigDecimal.ROUND_HALF_UP).toString());
                quote.setAskFwdPoints(bdAskPts.setScale(fwdDps, BigDecimal.ROUND_HALF_UP).toString());
                // Points become price by dividing by 10^dps: with dps 4, 12 points add 0.0012 to
                // the spot. All-in keeps dps + fwdDps decimals.
                BigDecimal bdAskAllIn= new BigDecimal(askSpot + askPts / Math.pow(10, dps));
                BigDecimal bdBidAllIn= new BigDecimal(bidSpot + bidPts / Math.pow(10, dps));
                quote.setAskAllIn(bdAskAllIn.setScale(dps + fwdDps, BigDecimal.ROUND_HALF_UP).toString());
                quote.setBidAllIn(bdBidAllIn.setScale(dps + fwdDps, BigDecimal.ROUND_HALF_UP).toString());
            } else {
                // Spot sets no forward points, and fmt4 shows four decimals whatever dps is.
                quote.setAskAllIn(fmt4.format(askSpot));
                quote.setBidAllIn(fmt4.format(bidSpot));
            }

            quote.setTenor(tenor);
            quote.setCcyPair(pair);

            /*
             *  Add days to today's date based upon the tenor
             */
            String s = (String) tenorToDaysMap.get(tenor);
            int days = 0;
            try {
                // parseInt also throws NumberFormatException on null, so a tenor missing from
                // tenorToDaysMap returns null here too.
                days = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                System.err.println("Couldn't determine the days for the tenor " + tenor);
                e.printStackTrace();
                return null;
            }

            // Counts calendar days from now, with no business-day adjustment (1M is now plus 30
            // days), then pins the time to 17:00:00, leaving milliseconds as they were.
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_YEAR, days);
            calendar.set(Calendar.HOUR_OF_DAY, 17);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date fwdDate = calendar.getTime();
            quote.setValueDate(fwdDate);
            return quote;
        }

    }

    /**
     * Position sets behaviour: index 0 is quoted as spot and index 1 receives the 1..15 seed, so
     * reordering changes which tenor is spot.
     */
    private static String[] tenors = {
        "SPOT",
        "SN",
        "TOM",
        "TN",
        "1W",
        "2W",
        "1M",
        "2M",
        "6M",
        "9M",
        "1Y"
    };

    /*
     *  tenor to days map
     */
    final static Map tenorToDaysMap = new HashMap(tenors.length);

    static {
        tenorToDaysMap.put("SPOT", "2");
        tenorToDaysMap.put("SN", "3");
        tenorToDaysMap.put("TOM", "1");
        tenorToDaysMap.put("TN", "2");
        tenorToDaysMap.put("1W", "7");
        tenorToDaysMap.put("2W", "14");
        tenorToDaysMap.put("1M", "30");
        tenorToDaysMap.put("2M", "60");
        tenorToDaysMap.put("6M", "180");
        tenorToDaysMap.put("9M", "270");
        tenorToDaysMap.put("1Y", "365");
    }

    /**
     * Static fields initialize in textual order; the currencyPairs array after this builds every
     * preset pair, whose constructors read tenors and rand and write ccyPairMap, so moving it
     * above any of them would fail class initialization with a NullPointerException.
     */
    private static List tenorsList = Arrays.asList(tenors);


    /**
     * The simulated currency pairs
     */
    private static CurrencyPair[] currencyPairs = {
        new CurrencyPair("ARS", "GBP", 1.22754, 4, 2),
        new CurrencyPair("MXN", "TRL", 1.22754, 4, 2),
        new CurrencyPair("AUD", "GBP", 1.22754, 4, 2),
        new CurrencyPair("AUD", "USD", .7190, 4, 2),
        new CurrencyPair("EUR", "AUD", 1.64053, 4, 2),
        new CurrencyPair("EUR", "CAD", 1.63706, 4, 2),
        new CurrencyPair("EUR", "CHF", 1.55150, 4, 2),
        new CurrencyPair("EUR", "CZK", 33.1128, 2.00, 4, 2),
        new CurrencyPair("EUR", "DKK", 7.44433, 4, 2),
        new CurrencyPair("EUR", "GBP", .67934, 5, 2),
        new CurrencyPair("EUR", "GRD", 340.75, 4, 2),
        new CurrencyPair("EUR", "HKD", 9.56584, 4, 2),
        new CurrencyPair("EUR", "JPY", 135.370, 4, 2),
        new CurrencyPair("EUR", "MXN", 13.4562, 4, 2),
        new CurrencyPair("EUR", "NOK", 8.45705, 4, 2),
        new CurrencyPair("EUR", "NZD", 1.87371, 4, 2),
        new CurrencyPair("EUR", "PLN", 4.69363, 4, 2),
        new CurrencyPair("EUR", "SAR", 4.60326, 4, 2),
        new CurrencyPair("EUR", "SEK", 9.23687, 4, 2),
        new CurrencyPair("EUR", "SGD", 2.07805, 4, 2),
        new CurrencyPair("EUR", "SKK", 40.2126, 4, 2),
        new CurrencyPair("EUR", "THB", 48.3913, 2.00, 4, 2),
        new CurrencyPair("EUR", "USD", 1.2315, 4, 2),
        new CurrencyPair("EUR", "ZAR", 8.1469, 4, 2),
        new CurrencyPair("GBP", "JPY", 195.393, 4, 2),
        new CurrencyPair("GBP", "USD", 1.8111, 4, 2),
        new CurrencyPair("IEP", "USD", 1.55859, 4, 2),
        new CurrencyPair("NZD", "USD", .655226, 4, 2),
        new CurrencyPair("USD", "AED", 3.67308, 4, 2),
        new CurrencyPair("USD", "ARS", 2.87982, 4.00, 4, 2),
        new CurrencyPair("USD", "BRL", 2.90219, 2.00, 4, 2),
        new CurrencyPair("USD", "CAD", 1.27220, 4, 2),
        new CurrencyPair("USD", "CHF", 1.25900, 4, 2),
        new CurrencyPair("USD", "CLP", 607.325, 4, 2),
        new CurrencyPair("USD", "CNY", 8.2770, 4, 2),
        new CurrencyPair("USD", "COP", 2670.99, 2.00, 4, 2),
        new CurrencyPair("USD", "CZK", 27.0053, 2.00, 4, 2),
        new CurrencyPair("USD", "EGP", 6.19388, 4.00, 4, 2),
        new CurrencyPair("USD", "GRD", 277.67, 4, 2),
        new CurrencyPair("USD", "HKD", 7.79313, 4, 2),
        new CurrencyPair("USD", "HUF", 206.723, 4, 2),
        new CurrencyPair("USD", "IDR", 8569.93, 5.00, 4, 2),
        new CurrencyPair("USD", "ILS", 4.48571, 4, 2),
        new CurrencyPair("USD", "INR", 45.1852, 2.00, 4, 2),
        new CurrencyPair("USD", "ISK", 71.04, 4, 2),
        new CurrencyPair("USD", "JOD", .709567, 4, 2),
        new CurrencyPair("USD", "JPY", 111.22, 2, 4),
        new CurrencyPair("USD", "KRW", 1156.54, 4, 2),
        new CurrencyPair("USD", "KWD", .294749, 4, 2),
        new CurrencyPair("USD", "LKR", 98.850, 3.00, 4, 2),
        new CurrencyPair("USD", "LVL", .53940, 4, 2),
        new CurrencyPair("USD", "MXN", 10.9668, 4, 2),
        new CurrencyPair("USD", "MYR", 3.80000, 4, 2),
        new CurrencyPair("USD", "NGN", 136.4, 5.00, 4, 2),
        new CurrencyPair("USD", "NOK", 6.88943, 4, 2),
        new CurrencyPair("USD", "PEN", 3.45653, 4, 2),
        new CurrencyPair("USD", "PHP", 56.4249, 4, 2),
        new CurrencyPair("USD", "PKR", 57.3298, 2.00, 4, 2),
        new CurrencyPair("USD", "PLN", 3.83398, 4, 2),
        new CurrencyPair("USD", "RUB", 28.5200, 4, 2),
        new CurrencyPair("USD", "SAR", 3.75010, 4, 2),
        new CurrencyPair("USD", "SEK", 7.52195, 4, 2),
        new CurrencyPair("USD", "SGD", 1.69303, 4, 2),
        new CurrencyPair("USD", "SKK", 32.7442, 2.00, 4, 2),
        new CurrencyPair("USD", "THB", 39.4300, 2.00, 4, 2),
        new CurrencyPair("USD", "TRL", 1318999.5, 100.00, 4, 2),
        new CurrencyPair("USD", "TWD", 33.1729, 4, 2),
        new CurrencyPair("USD", "VEB", 1918.00, 10.00, 4, 2),
        new CurrencyPair("USD", "XOF", 534.120, 4, 2),
        new CurrencyPair("USD", "ZAR", 6.64473, 4, 2),
        new CurrencyPair("USD", "ZWD", 800.00, 10.00, 4, 2)
    };

}
