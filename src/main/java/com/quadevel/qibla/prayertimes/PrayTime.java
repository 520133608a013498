package com.quadevel.qibla.prayertimes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Computes the day's prayer times from the sun's position for a date, a place and a time zone.
 *
 * The sun's declination and the equation of time come from the low-precision solar coordinates
 * of the Astronomical Almanac (good to about a minute of time until 2100). Each time is the moment
 * the sun's centre reaches a given altitude:
 * Fajr and Isha a depression angle of the method, Sunrise and Sunset -0.833 degrees (refraction and
 * the sun's radius), Dhuhr the transit, Asr the altitude where an object's shadow is its noon
 * shadow plus one (Shafii) or two (Hanafi) times its length. Maghrib and Isha are an angle or a
 * number of minutes, by method. Every time is worked out twice, the second time with the sun's
 * position at the first result.
 *
 * The times come in this order: Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha. A time the sun
 * never reaches that day (near the poles, with no high-latitude rule) is given as "-----".
 */
public class PrayTime {

    /** What getPrayerTimes gives for a time the sun does not reach. */
    private static final String INVALID_TIME = "-----";

    private static final String[] TIME_NAMES =
            {"Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"};

    /**
     * Per method, in the order of the Settings list: Fajr angle; Maghrib as an angle (0) or as
     * minutes after sunset (1) and its value; Isha as an angle (0) or as minutes after Maghrib (1)
     * and its value.
     */
    private static final double[][] METHOD_PARAMS = {
            {16, 0, 4, 0, 14},      // 0 Ithna-Ashari (Jafari)
            {18, 1, 0, 0, 18},      // 1 University of Islamic Sciences, Karachi
            {15, 1, 0, 0, 15},      // 2 Islamic Society of North America
            {18, 1, 0, 0, 17},      // 3 Muslim World League
            {18.5, 1, 0, 1, 90},    // 4 Umm al-Qura, Makkah
            {19.5, 1, 0, 0, 17.5},  // 5 Egyptian General Authority of Survey
            {18, 1, 0, 0, 17},      // 6 Custom (no way to set it is offered, so the MWL angles)
            {17.7, 0, 4.5, 0, 14},  // 7 Institute of Geophysics, University of Tehran
    };

    /** Altitude of the sun's centre at sunrise and sunset, in degrees. */
    private static final double SUNRISE_ALTITUDE = -0.833;

    private static final int NONE = 0;
    private static final int MID_NIGHT = 1;
    private static final int ONE_SEVENTH = 2;
    private static final int ANGLE_BASED = 3;

    private int calcMethod = 3;
    private int asrJuristic = 0;
    private int adjustHighLats = ANGLE_BASED;
    private int timeFormat = 0;
    private int[] offsets = new int[7];

    private double lat;
    private double lng;
    private double timeZone;
    /** Julian date of the day's local-mean-time midnight. */
    private double jDate;

    /** 0 Jafari, 1 Karachi, 2 ISNA, 3 MWL, 4 Umm al-Qura, 5 Egypt, 6 Custom, 7 Tehran. */
    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    /** 0 Shafii (shadow factor 1), 1 Hanafi (shadow factor 2). */
    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    /** 0 none, 1 middle of the night, 2 one-seventh of the night, 3 angle/60 of the night. */
    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    /** 0 "HH:mm", 1 "hh:mm am", 2 "hh:mm" (12 h, no suffix), 3 hours as a decimal number. */
    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    /** Minutes added to each time, in the order of getTimeNames. */
    public void tune(int[] offsetTimes) {
        offsets = Arrays.copyOf(offsetTimes, 7);
    }

    public ArrayList<String> getTimeNames() {
        return new ArrayList<String>(Arrays.asList(TIME_NAMES));
    }

    /** The device's standard offset from UTC in hours, without daylight saving. */
    public double getBaseTimeZone() {
        return TimeZone.getDefault().getRawOffset() / 3600000.0;
    }

    /** The daylight saving in force now in the device's zone, in milliseconds (0 if none). */
    public double detectDaylightSaving() {
        TimeZone tz = TimeZone.getDefault();
        return tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0;
    }

    /**
     * The seven times for the calendar's date at latitude and longitude (degrees, east and north
     * positive), in a zone tZone hours ahead of UTC, in the format set by setTimeFormat.
     */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double tZone) {
        lat = latitude;
        lng = longitude;
        timeZone = tZone;
        jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24.0);

        double[] times = {5, 6, 12, 13, 18, 18, 18};
        for (int i = 0; i < 2; i++) {
            times = computeTimes(times);
        }
        adjustTimes(times);

        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < times.length; i++) {
            result.add(formatTime(times[i] + offsets[i] / 60.0));
        }
        return result;
    }

    // ---------------------------------------------------------------- astronomy

    /** Julian date at 0h UT of a Gregorian calendar date. */
    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** {declination in degrees, equation of time in hours} at a Julian date. */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dSin(g) + 0.020 * dSin(2 * g));
        double e = 23.439 - 0.00000036 * d;

        double ra = Math.toDegrees(Math.atan2(dCos(e) * dSin(l), dCos(l))) / 15;
        double decl = Math.toDegrees(Math.asin(dSin(e) * dSin(l)));
        double eqt = q / 15 - fixHour(ra);
        // q/15 and ra can lie on either side of 0/24 h; the equation of time stays within minutes.
        eqt = eqt - 24 * Math.round(eqt / 24);
        return new double[]{decl, eqt};
    }

    /** Local mean time of the sun's transit, near hour t of the day. */
    private double midDay(double t) {
        double eqt = sunPosition(jDate + t / 24)[1];
        return fixHour(12 - eqt);
    }

    /**
     * Local mean time at which the sun's centre has the given altitude, before noon (morning) or
     * after it; NaN when it never does that day.
     */
    private double sunAltitudeTime(double altitude, double t, boolean morning) {
        double decl = sunPosition(jDate + t / 24)[0];
        double noon = midDay(t);
        double cosH = (dSin(altitude) - dSin(decl) * dSin(lat)) / (dCos(decl) * dCos(lat));
        double h = Math.toDegrees(Math.acos(cosH)) / 15;
        return noon + (morning ? -h : h);
    }

    /** Asr: the shadow is its noon length plus factor times the object's height. */
    private double asrTime(int factor, double t) {
        double decl = sunPosition(jDate + t / 24)[0];
        double altitude = Math.toDegrees(Math.atan(1 / (factor + dTan(Math.abs(lat - decl)))));
        return sunAltitudeTime(altitude, t, false);
    }

    private double[] computeTimes(double[] t) {
        double[] params = METHOD_PARAMS[calcMethod];
        double fajr = sunAltitudeTime(-params[0], t[0], true);
        double sunrise = sunAltitudeTime(SUNRISE_ALTITUDE, t[1], true);
        double dhuhr = midDay(t[2]);
        double asr = asrTime(1 + asrJuristic, t[3]);
        double sunset = sunAltitudeTime(SUNRISE_ALTITUDE, t[4], false);
        double maghrib = sunAltitudeTime(-params[2], t[5], false);
        double isha = sunAltitudeTime(-params[4], t[6], false);
        return new double[]{fajr, sunrise, dhuhr, asr, sunset, maghrib, isha};
    }

    /** From local mean time to the zone's clock time, then the minute rules and high latitudes. */
    private void adjustTimes(double[] times) {
        double[] params = METHOD_PARAMS[calcMethod];
        for (int i = 0; i < times.length; i++) {
            times[i] += timeZone - lng / 15;
        }
        if (params[1] == 1) {
            times[5] = times[4] + params[2] / 60;
        }
        if (params[3] == 1) {
            times[6] = times[5] + params[4] / 60;
        }
        if (adjustHighLats != NONE) {
            adjustHighLatTimes(times, params);
        }
    }

    /**
     * Where Fajr or an angle-based Maghrib or Isha is missing or lies further from sunrise or sunset
     * than a share of the night allows, it is set at that share: half the night, a seventh of it,
     * or angle/60 of it.
     */
    private void adjustHighLatTimes(double[] times, double[] params) {
        double night = fixHour(times[1] - times[4]);

        double fajrLimit = nightPortion(params[0]) * night;
        if (Double.isNaN(times[0]) || fixHour(times[1] - times[0]) > fajrLimit) {
            times[0] = times[1] - fajrLimit;
        }
        if (params[1] == 0) {
            double maghribLimit = nightPortion(params[2]) * night;
            if (Double.isNaN(times[5]) || fixHour(times[5] - times[4]) > maghribLimit) {
                times[5] = times[4] + maghribLimit;
            }
        }
        if (params[3] == 0) {
            double ishaLimit = nightPortion(params[4]) * night;
            if (Double.isNaN(times[6]) || fixHour(times[6] - times[4]) > ishaLimit) {
                times[6] = times[4] + ishaLimit;
            }
        }
    }

    private double nightPortion(double angle) {
        if (adjustHighLats == MID_NIGHT) {
            return 1 / 2.0;
        } else if (adjustHighLats == ONE_SEVENTH) {
            return 1 / 7.0;
        }
        return angle / 60;
    }

    // ---------------------------------------------------------------- formatting

    private String formatTime(double time) {
        if (Double.isNaN(time)) {
            return INVALID_TIME;
        }
        if (timeFormat == 3) {
            return String.valueOf(fixHour(time));
        }
        double rounded = fixHour(time + 0.5 / 60);
        int hours = (int) Math.floor(rounded);
        int minutes = (int) Math.floor((rounded - hours) * 60);
        if (timeFormat == 1 || timeFormat == 2) {
            String suffix = hours < 12 ? " am" : " pm";
            int hours12 = (hours + 11) % 12 + 1;
            return String.format(Locale.ENGLISH, "%02d:%02d", hours12, minutes)
                    + (timeFormat == 1 ? suffix : "");
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);
    }

    // ---------------------------------------------------------------- degree maths

    private static double dSin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dCos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double dTan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double h) {
        h = h - 24 * Math.floor(h / 24);
        return h < 0 ? h + 24 : h;
    }
}
