package com.mibevo.util;

import com.mibevo.session.ping.PingInfoDetailed;

import java.util.logging.Logger;

/**
 * Tracks five sub-latencies of each ping alongside the total, each in a 300-slot ring shared with
 * the superclass head index, with a running sum for each of three windows.
 */
public class LatencyCalculatorDetailed extends LatencyCalculator {

    private static final Logger LOGGER = Logger
            .getLogger(LatencyCalculatorDetailed.class.getName());

    // Server to GUI network
    protected long[] sgn;
    /**
     * Running sums for the short, medium and long windows, kept in step with sgn by addLatency and
     * adjustTotals.
     */
    protected int sgns, sgnm, sgnl;

    // GUI network to Server
    protected long[] gsn;
    protected int gsns, gsnm, gsnl;

    // GUI processing incoming
    protected long[] gpi;
    protected int gpis, gpim, gpil;

    // GUI processing outgoing
    protected long[] gpo;
    protected int gpos, gpom, gpol;

    // Server processing total
    protected long[] sp;
    protected int sps, spm, spl;

    protected int guiSendSocketCountMax = 0;

    protected int guiSendQueueSizeMax = 0;

    protected boolean guiClockAlert = false;

    /**
     * default constructor
     */
    public LatencyCalculatorDetailed() {
        super();
        clear();
    }



    /**
     * Adds the detailed latency information of a ping to the set of
     * observations, including the sub-latencies.
     *
     * @param ping a PingInfoDetailed object that contains the latency information to add
     */
    public void addLatency(PingInfoDetailed ping) {
        // Must run before the new values are written, because the long window subtracts the slot
        // at head that is about to be overwritten.
        adjustTotals();

        // TODO: This forces the total latency into an integer. Those getting
        // more than 2 billion milleseconds in their latency will be disappointed.
        int latency = (int) (ping.srvPingDoneTime - ping.srvStartTime);
        shortTotal += latency;
        medTotal += latency;
        longTotal += latency;
        latencies[head] = latency;

        // A negative value here or in gsnPing means the GUI and server clocks disagree, which is
        // what raises guiClockAlert.
        int sgnPing = (int)(ping.guiRcvTime - ping.srvSendTime);
        sgns += sgnPing;
        sgnm += sgnPing;
        sgnl += sgnPing;
        sgn[head] = sgnPing;

        int gsnPing = (int)(ping.srvRcvEchoTime - ping.guiSendEchoTime);
        gsns += gsnPing;
        gsnm += gsnPing;
        gsnl += gsnPing;
        gsn[head] = gsnPing;

        int gpiPing = (int)(ping.guiStartEchoSendTime - ping.guiRcvTime);
        gpis += gpiPing;
        gpim += gpiPing;
        gpil += gpiPing;
        gpi[head] = gpiPing;

        int gpoPing = (int)(ping.guiSendEchoTime - ping.guiStartEchoSendTime);
        gpos += gpoPing;
        gpom += gpoPing;
        gpol += gpoPing;
        gpo[head] = gpoPing;

        // Server time is the two server-side spans with the GUI round trip cut out: send minus
        // start plus done minus echo receipt. For instance 5 - 0 + 40 - 30 gives 15.
        int spPing = (int)(ping.srvSendTime - ping.srvStartTime
                + ping.srvPingDoneTime - ping.srvRcvEchoTime);
        sps += spPing;
        spm += spPing;
        spl += spPing;
        sp[head] = spPing;

        if (ping.guiSendEchoSocketCount > guiSendSocketCountMax) {
            guiSendSocketCountMax = ping.guiSendEchoSocketCount;
        }

        if (ping.guiStartEchoSendQueueSize > guiSendQueueSizeMax) {
            guiSendQueueSizeMax = ping.guiStartEchoSendQueueSize;
        }

        // Once set the alert stays set until clear(); a later clean ping never resets it.
        if (!guiClockAlert) {
            if ((sgnPing < 0) || (gsnPing < 0)) {
                guiClockAlert = true;
            }
        }

        // Advance only after every ring has written slot head, so all six arrays hold the same
        // ping at the same index.
        head = (head + 1) % LONG_TERM;
        // wrapped marks that all 300 slots now hold real observations, which lets the long window
        // count a full 300.
        if (head == 0) {
            wrapped = true;
        }
    }



    /**
     * Do nothing, this class only accepts detailed ping information
     *
     * @param latency unused
     */
    @Override
    public void addLatency(int latency) {
    }


    /**
    *
    * Function will adjust the total latency (also updates individual short, long, and medium values)
    * by removing the observations that fall out of each window.
    *
    */
    @Override
    protected void adjustTotals() {
        // With head at 0, medIndex is 240 and shortIndex is 299, the slots that leave the 60-wide
        // and 1-wide windows. Before the ring fills these slots are still zero, so subtracting
        // them has no effect.
        int medIndex = (head + LONG_TERM - MED_TERM) % LONG_TERM;  // 60 intervals back
        int shortIndex = (head + LONG_TERM - SHORT_TERM) % LONG_TERM; // 1 interval back

        longTotal -= latencies[head];
        medTotal -= latencies[medIndex];
        shortTotal -= latencies[shortIndex];

        // Each sub-latency drops the same three slots as the total so every window covers the same
        // pings.
        sgnl -= sgn[head];
        sgnm -= sgn[medIndex];
        sgns -= sgn[shortIndex];

        gsnl -= gsn[head];
        gsnm -= gsn[medIndex];
        gsns -= gsn[shortIndex];

        gpil -= gpi[head];
        gpim -= gpi[medIndex];
        gpis -= gpi[shortIndex];

        gpol -= gpo[head];
        gpom -= gpo[medIndex];
        gpos -= gpo[shortIndex];

        spl -= sp[head];
        spm -= sp[medIndex];
        sps -= sp[shortIndex];
    }


    /**
     * Return Server-to-GUI latency of the last observation
     *
     * @return the short-term Server-to-GUI latency
     */
    public int getServerToGUINetworkShort() {
        // The averaging is done by the superclass helpers; this class only supplies the matching
        // running sum.
        return getShortTermValue(sgns);
    }

    /**
     * Return the server-to-GUI latency over the last 60 observations
     *
     * @return the medium-term Server-to-GUI latency
     */
    public int getServerToGUINetworkMed() {
        return getMedTermValue(sgnm);
    }


    /**
     * Return the Server-to-GUI latency over the last 300 observations
     *
     * @return the long-term Server-to-GUI latency
     */
    public int getServerToGUINetworkLong() {
        return getLongTermValue(sgnl);
    }


    public int getGuiToServerNetworkShort() {
        return getShortTermValue(gsns);
    }

    public int getGuiToServerNetworkMed() {
        return getMedTermValue(gsnm);
    }

    public int getGuiToServerNetworkLong() {
        return getLongTermValue(gsnl);
    }

    public int getGuiProcInShort() {
        return getShortTermValue(gpis);
    }

    public int getGuiProcInMed() {
        return getMedTermValue(gpim);
    }

    public int getGuiProcInLong() {
        return getLongTermValue(gpil);
    }

    public int getGuiProcOutShort() {
        return getShortTermValue(gpos);
    }

    public int getGuiProcOutMed() {
        return getMedTermValue(gpom);
    }

    public int getGuiProcOutLong() {
        return getLongTermValue(gpol);
    }

    public int getServerProcShort() {
        return getShortTermValue(sps);
    }

    public int getServerProcMed() {
        return getMedTermValue(spm);
    }

    public int getServerProcLong() {
        return getLongTermValue(spl);
    }

    public int getGuiSendSocketCountMax() {
        return guiSendSocketCountMax;
    }

    public int getGuiSendQueueSizeMax() {
        return guiSendQueueSizeMax;
    }

    public boolean getGuiClockAlert() {
        return guiClockAlert;
    }



    /**
     * Reset the internal state of the calculator to (basically) a "new
     * instance"
     */
    @Override
    public void clear() {
        // New zeroed arrays are required: adjustTotals subtracts old slot values, so stale entries
        // would corrupt the fresh sums.
        super.clear();

        sgn = new long[LONG_TERM];
        sgns = 0;
        sgnm = 0;
        sgnl = 0;

        gsn = new long[LONG_TERM];
        gsns = 0;
        gsnm = 0;
        gsnl = 0;

        gpi = new long[LONG_TERM];
        gpis = 0;
        gpim = 0;
        gpil = 0;

        gpo = new long[LONG_TERM];
        gpos = 0;
        gpom = 0;
        gpol = 0;

        sp = new long[LONG_TERM];
        sps = 0;
        spm = 0;
        spl = 0;

        guiSendSocketCountMax = 0;

        guiSendQueueSizeMax = 0;

        guiClockAlert = false;
    }


    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return toString(" ");
    }


    /**
     * lf is placed between groups; toString() passes a space to keep the result on one line.
     */
    public String toString(String lf) {
        final String sep = "/";
        StringBuilder sb = new StringBuilder();

        sb.append("TotalMS:").append(getShortTerm()).append(sep)
                .append(getMedTerm()).append(sep)
                .append(getLongTerm()).append(lf);
        sb.append("SrvGUINetMS:").append(getServerToGUINetworkShort()).append(sep)
                .append(getServerToGUINetworkMed()).append(sep)
                .append(getServerToGUINetworkLong()).append(lf);
        sb.append("GUISrvNetMS:").append(getGuiToServerNetworkShort()).append(sep)
                .append(getGuiToServerNetworkMed()).append(sep)
                .append(getGuiToServerNetworkLong()).append(lf);
        sb.append("GUIProcInMS:").append(getGuiProcInShort()).append(sep)
                .append(getGuiProcInMed()).append(sep)
                .append(getGuiProcInLong()).append(lf);
        sb.append("GUIProcOutMS:").append(getGuiProcOutShort()).append(sep)
                .append(getGuiProcOutMed()).append(sep)
                .append(getGuiProcOutLong()).append(lf);
        sb.append("SrvProcTotMS:").append(getServerProcShort()).append(sep)
                .append(getServerProcMed()).append(sep)
                .append(getServerProcLong()).append(lf);
        sb.append("GUISendSocksMax:").append(getGuiSendSocketCountMax()).append(lf);
        sb.append("GUISendQMax:").append(getGuiSendQueueSizeMax()).append(lf);
        sb.append("GUIClockAlert:").append(getGuiClockAlert());

        return sb.toString();
    }
}
