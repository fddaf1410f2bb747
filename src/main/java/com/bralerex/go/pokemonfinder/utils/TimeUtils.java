package com.bralerex.go.pokemonfinder.utils;

import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Takes a date whose fields were read in the device's zone although they were written in
     * Config.serverTimezone, and gives the instant they stand for.
     */
    public static Date convertFromOneTimeZoneToOther(Date date) {
        TimeZone serverZone = TimeZone.getTimeZone(Config.serverTimezone);
        TimeZone deviceZone = TimeZone.getDefault();
        long time = date.getTime();
        // Offsets are taken at this instant, so daylight saving counts. Device at UTC+2, server at
        // UTC: "12:00" read locally is 10:00 UTC, plus 2h gives 12:00 UTC.
        return new Date(time + deviceZone.getOffset(time) - serverZone.getOffset(time));
    }
}
