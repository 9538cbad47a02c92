/*
 * Holds a time of day as minutes since midnight. setTime keeps the value within 0 to 1439, and the
 * text form "<minutes>#time#" is written by toString and read back by parse.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

public class TimeOfDay {

    private int minutes = 0;

    public int getMinutes() {
        return minutes;
    }

    public TimeOfDay() {
    }


    public void setTime(int hourOfDay, int minute) {
        // The absolute value is taken first, then reduced modulo 1440. For example, 25:30 gives
        // 1530 % 1440 = 90 (01:30), and hour -1 with minute 0 gives 60.
        minutes = Math.abs(hourOfDay * 60 + minute);
        minutes = minutes % (24 * 60);
    }

  
    public void parse(String timeOfDay) {
        int index = timeOfDay.indexOf("#time#");
        // At least one character must come before the marker; otherwise minutes stays unchanged.
        // Non-numeric text makes Integer.valueOf throw, and a negative number is accepted here but
        // fails isValid.
        if (index > 0) {
            minutes = Integer.valueOf(timeOfDay.substring(0, index));
        }
    }

    public int getHour() {
        return minutes / 60;
    }

    public int getMinute() {
        return minutes % 60;
    }

    public boolean isValid() {
        return minutes >= 0;
    }
    @Override
    public String toString() {
        return (minutes + "#time#"); 
    }
}
