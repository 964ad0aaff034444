/*
 * Averages the last 1, 60 and 300 positive latency samples, using a 300-slot circular buffer and
 * one running total per window that each add updates incrementally.
 */
package com.mibevo.util;

public class LatencyCalculator {
    final static int SHORT_TERM = 1;
    final static int MED_TERM = 60;
    final static int LONG_TERM = 300;
    
    protected long [] latencies;
    protected int head = 0;
    protected int shortTotal;
    protected int medTotal;
    protected int longTotal;
    protected boolean wrapped = false;
    
    
    public LatencyCalculator()
    {
        clear();
    }
    
    public void addLatency(int latency)
    {
        // Zero and negative latencies are ignored and do not count toward any window.
        if (latency > 0) 
        {
            // drop the latencies that fall out of each window
            adjustTotals();
           
            shortTotal += latency;
            medTotal += latency;
            longTotal += latency;
            
            latencies[head] = latency;
            head = (head + 1) % LONG_TERM;

            if(head == 0) 
            {
                wrapped = true;
            }
        }
    }
    
    protected void adjustTotals()
    {
        // head is the next slot to write, so latencies[head] is the sample 300 back; the other
        // indexes step 60 and 1 back, so head 100 drops slots 40 and 99. Unfilled slots hold zero,
        // so nothing is subtracted before a window fills.
        longTotal -= latencies[head];
        medTotal  -= latencies[(head + LONG_TERM - MED_TERM) % LONG_TERM];
        shortTotal-= latencies[(head + LONG_TERM - SHORT_TERM) % LONG_TERM];
    }
    
    public int getShortTerm()
    {
        return getShortTermValue(shortTotal);
    }
    
    public int getMedTerm()
    {
        return getMedTermValue(medTotal);
    }    
    
    public int getLongTerm()
    {
        return getLongTermValue(longTotal);
    }
    
    
    protected int getShortTermValue(int shortTermTotal) {
        int shortDiv = wrapped || head >= SHORT_TERM? SHORT_TERM : head;
        return shortDiv != 0 ? shortTermTotal/shortDiv : 0;
    }
    
    public int getMedTermValue(int medTermTotal) {
        // Until a window fills, the divisor is the number of samples so far, so with head 30 and
        // no wrap the medium average divides by 30; integer division truncates.
        int medDiv = wrapped || head >= MED_TERM ? MED_TERM : head;
        return medDiv != 0 ?(medTermTotal /medDiv): 0;
    }
    
    public int getLongTermValue(int longTermTotal) {
        int longDiv = wrapped ? LONG_TERM: head;
        return longDiv != 0 ? (longTermTotal /(longDiv)): 0;
    }

    public void clear()
    {
        head = 0;
        wrapped = false;
        latencies = new long[LONG_TERM];
        
        longTotal = 0;
        medTotal = 0;
        shortTotal = 0;
    }
    
    public String toString()
    {
        return "S=" + getShortTerm() + " M=" + getMedTerm() + " L=" + getLongTerm();
        
    }
    
}
