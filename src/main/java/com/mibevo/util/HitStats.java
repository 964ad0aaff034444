/*
 * Tracks hit rates in hits per second: the rate since the previous update, the rate since
 * construction or reset, and the highest per-update rate with its time. Each update measures
 * elapsed wall-clock milliseconds from stored timestamps.
 */
package com.mibevo.util;

import java.util.Date;

public class HitStats {
    
    float lifeAvg;
    float lastAvg;
    float maxAvg;
    int lifeCount;
    int lastCount;
    Date lastTime;
    Date maxAvgTime;
    Date startTime;

    private String name = "HitStats";

    public HitStats() {
        doReset();
    }
    
    public HitStats(String name) {
        this.name = name;
        doReset();
    }
    
    public void reset() {
        doReset();
    }
    
    private void doReset() {
        Date date = new Date();
        maxAvgTime = date;
        lastTime = date;
        startTime = date;
        
        lastCount = 0;
        lifeCount = 0;
        
        maxAvg =  0;
        lastAvg = 0;
        lifeAvg = 0;
    }

    public void update () {
        update(1);
    }
    
    public void update (int count) {
        Date currentTime = new Date();        
        lastCount = count;
        // Count divided by milliseconds since the previous update, scaled to seconds: 5 hits 250
        // ms later gives 5 / 250 * 1000 = 20.
        float elapsed = currentTime.getTime() - lastTime.getTime();
        // Two updates within the same millisecond leave lastAvg at its previous value.
        if (elapsed > 0) {
            lastAvg = lastCount / elapsed * 1000F;
        }
        
        lifeCount += lastCount;
        elapsed = currentTime.getTime() - startTime.getTime();
        if (elapsed > 0) {
            lifeAvg = lifeCount / elapsed * 1000F;
        }
        
        // Using >= lets a tie move maxAvgTime to the latest time.
        if (lastAvg >= maxAvg) {
            maxAvg = lastAvg;
            maxAvgTime = currentTime;
        }

        lastTime = currentTime;
    }

    public String toString() {

        return name + "{" +
                "lastCount=" + lastCount +
                ", lastAvg=" + lastAvg +
                ", lastTime=" + lastTime +
                ", lifeCount=" + lifeCount +
                ", lifeAvg=" + lifeAvg +
                ", maxAvg=" + maxAvg +
                ", maxAvgTime=" + maxAvgTime +
            "}";
    }
}
