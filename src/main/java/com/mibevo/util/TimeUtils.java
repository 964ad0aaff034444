/*
 * Formats a count of seconds as hours, minutes and seconds text, and main prints a few sample
 * conversions.
 */
package com.mibevo.util;

public class TimeUtils {


    /** Converts a time in seconds to a readable "hours, minutes, seconds" string.
     * @param timeInSeconds the time to convert **/
    public static String calcHMS(long timeInSeconds) {

        long time = timeInSeconds;
        int hours, minutes, seconds;

        // Integer division takes off whole hours, then whole minutes, and leaves the seconds, so
        // 3602 gives 1 hour, 0 minutes and 2 seconds.
        hours = (int) (time / 3600);
        time = time - (hours * 3600);
        minutes = (int) (time / 60);
        time = time - (minutes * 60);
        seconds = (int) time;
        // A unit becomes plural only above 1, so 0 prints as "0 hour, 0 minute, 0 second " and
        // 3602 as "1 hour, 0 minute, 2 seconds ", each ending with a space.
        return new String(hours + " hour" + (hours > 1 ? "s, " : ", ") + minutes + " minute" + (minutes > 1 ? "s, " : ", ") + seconds + " second" + (seconds > 1 ? "s " : " "));

    }

    /**
     * Prints each sample value, then its formatted text.
     */
    public static void main(String[] argv) {
        long time = 0;
        System.out.println("time=" + time);
        System.out.println(calcHMS(time));
        time = 1;
        System.out.println("time=" + time);
        System.out.println(calcHMS(time));
        time = 60;
        System.out.println("time=" + time);
        System.out.println(calcHMS(time));
        time = 120;
        System.out.println("time=" + time);
        System.out.println(calcHMS(time));
        time = 3600;
        System.out.println("time=" + time);
        System.out.println(calcHMS(time));
        time = 3600 + 2;
        System.out.println("time=" + time);
        System.out.println(calcHMS(time));
        time = 3600 + 3600;
        System.out.println("time=" + time);
        System.out.println(calcHMS(time));
    }
}
