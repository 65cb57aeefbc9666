/*
 * Picks one of three greetings from the hour of the current time in the device's default time
 * zone.
 */
package com.branotro.command.util;

import java.util.Calendar;

public final class GreetingUtils {

    /**
     * @return 按当前时段的问候语
     */
    public static String getGreeting() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 0 to 11 give the morning text, 12 to 17 the afternoon text and 18 to 23 the
        // evening text; at 17:59 the hour is 17.
        if (hour < 12) {
            return "上午好";
        } else if (hour < 18) {
            return "下午好";
        }
        return "晚上好";
    }
}
