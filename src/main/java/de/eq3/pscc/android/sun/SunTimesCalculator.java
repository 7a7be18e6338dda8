/*
 * Estimates sunrise and sunset for a place and day using integer arithmetic over fixed lookup
 * tables. calculate rounds longitude and latitude to tenths of a degree and clamps them. It reads
 * the declination tables by day of year and the latitude tables by shifted latitude, then combines
 * them into an index for hourAngleTable. That value becomes a span in minutes placed around minute
 * 720. A day-based correction, a longitude shift and a time zone shift follow, and the totals are
 * wrapped into one day. interpolate performs every table read.
 */
package de.eq3.pscc.android.sun;

public class SunTimesCalculator {

    /**
     * 38 entries, one for every 10 days; reading day 366 uses entries 36 and 37.
     */
    private static final short [] sinDeclinationTable = {
            -3902, -3715, -3420, -3025, -2536, -1967, -1334,  -655,
            45,   745,  1419,  2045,  2605,  3082,  3465, 3745,
            3918,  3981,  3933,  3775,  3509,  3139,  2674, 2125,
            1507,   838,   140,  -561, -1244, -1885, -2464, -2964,
            -3373, -3681, -3883, -3975, -3957, -3827 };

    private static final short[] cosDeclinationTable = {
            920,  928,  939,  953,  967,  980,  991,  997,
            999,  997,  989,  978,  965,  951,  938,  927,
            920,  917,  919,  925,  936,  949,  963,  977,
            988,  996,  999,  998,  992,  982,  969,  955,
            941,  929,  921,  917,  918,  923 };

    /**
     * 26 entries, one for every 50 steps of latitude index. The latitude clamp keeps the highest
     * read at entry 25.
     */
    private static final short[] sinLatitudeTable = {
            -8660, -8191, -7660, -7071, -6427, -5735, -4999, -4226,
            -3420, -2588, -1736,  -871,     0,   871,  1736,  2588,
            3420,  4226,  4999,  5735,  6427,  7071,  7660,  8191,
            8660,  9063 };

    private static final short[] cosLatitudeTable = {
            500,  573,  642,  707,  766,  819,  866,  906,
            939,  965,  984,  996, 1000,  996,  984,  965,
            939,  906,  866,  819,  766,  707,  642,  573,
            500,  422 };

    private static final short[] hourAngleTable = {
            31415, 26905, 24980, 23461, 22142, 20943, 19823, 18754,
            17721, 16709, 15707, 14706, 13694, 12661, 11592, 10471,
            9272,  7953,  6435,  4510,     0 };

    private static final short[] corrections = {
            -3, -7, -11, -13, -14, -13, -12, -9,
            -6, -3, 0,    1,   3,  3,   3,   2,
            0, -1, -3,  -5,  -6,  -6,  -5,  -3,
            -1,  2,  5,   9,  12,  15,  16,  16,
            15, 12,  8,   4,   0,  -5 };


    public static SunTimes calculate(double longitude, double latitude, int dayOfYear, int timeZone) {

        // Rounds to tenths of a degree: 13.47 gives (1347 + 5) / 10 = 135. Truncation toward zero
        // makes negative values round up, so -13.47 gives -134.
        int long_i = (int)((longitude*100.f + 5) / 10);
        if( long_i > 1800 ) {
            long_i = 1800;
        }
        else if( long_i < -1800 ) {
            long_i = -1800;
        }

        // Keeps latitude strictly inside ±65°, so latitudeIndex stays at most 1249. At 1250,
        // interpolate would read one entry past the end of sinLatitudeTable and cosLatitudeTable.
        int lati_i = (int)((latitude*100.f + 5) / 10);
        if( lati_i >= 650) {
            lati_i = 649;
        }
        else if( lati_i <= -650 ) {
            lati_i = -649;
        }

        SunTimes sunTimes = new SunTimes();

        // Reads in steps of 10 days. Day 125 uses entries 12 and 13 plus half their difference:
        // 2605 + 5*(3082-2605)/10 = 2843. Days above 366 read 0.
        int factFor10thDay = interpolate (sinDeclinationTable, dayOfYear, 10, 366 );

        boolean isSignNegative = false;
        if (factFor10thDay< 0) {
            isSignNegative = true;
            factFor10thDay *= -1;
        }

        // Shifts latitude so index 0 is -60.0°, with one table entry every 50 steps. For example,
        // 47.5° gives 475 + 600 = 1075, which is entry 21 plus half the step to entry 22.
        int latitudeIndex = lati_i+600;
        int factFor50thLat = interpolate(sinLatitudeTable, latitudeIndex, 50, 1250);
        int sinEquation = factFor10thDay * factFor50thLat;
        int nominator = isSignNegative ? sinEquation * -1 : sinEquation;
        nominator  = -1453653 - nominator;

        // Dividing by both cosine table values brings the numerator down to an offset for
        // hourAngleTable. interpolate returns 0 when lv + 100 exceeds 200.
        int lv =
                nominator /
                        interpolate(cosDeclinationTable, dayOfYear, 10, 366) /
                        interpolate(cosLatitudeTable, latitudeIndex, 50, 1250);

        int lv_t = interpolate(hourAngleTable, lv + 100, 10, 200);
        // Scales the table value to minutes: 15707*7200/314000 = 360, so sunrise and sunset lie
        // 360 minutes either side of minute 720 before corrections. The largest product,
        // 31415*7200, stays within int range.
        int neu_lv = lv_t * 7200 / 314000;
        // The correction is subtracted from both times, so it moves them together without changing
        // the time between them.
        int vp = interpolate(corrections, dayOfYear, 10, 365);

        sunTimes.setSunriseMinutes( 720 - neu_lv - vp );
        sunTimes.setSunsetMinutes( 720 + neu_lv - vp );

        // Correct for the longitude relative to 15° east and for the time zone relative to UTC+1.
        int addition =  ((150 - long_i) * 60 / 150);

        // For example, long_i 135 gives (150-135)*60/150 = 6 extra minutes, and timeZone 2 adds
        // another 60.
        sunTimes.setSunriseMinutes( sunTimes.getSunriseMinutes() + addition + ((timeZone-1)*60));
        sunTimes.setSunsetMinutes(  sunTimes.getSunsetMinutes() + addition + ((timeZone-1)*60));

        // A negative total gains 1440 once, which brings it back into the same day.
        if (sunTimes.getSunriseMinutes() < 0) {
            sunTimes.setSunriseMinutes(sunTimes.getSunriseMinutes() + 1440);
        }

        if (sunTimes.getSunsetMinutes() < 0) {
            sunTimes.setSunsetMinutes(sunTimes.getSunsetMinutes() + 1440);
        }

        if ( sunTimes.getSunriseMinutes() > 1440) {
            sunTimes.setSunriseMinutes( sunTimes.getSunriseMinutes() % 1440 ); // mod 24
        }

        if (sunTimes.getSunsetMinutes() > 1440) {
            sunTimes.setSunsetMinutes( sunTimes.getSunsetMinutes() % 1440); // mod 24
        }

        // Hour and minute come from the wrapped total; for example, 455 gives 7 and 35.
        sunTimes.setSunriseHour(sunTimes.getSunriseMinutes() / 60);
        sunTimes.setSunriseMinute(sunTimes.getSunriseMinutes() % 60);

        sunTimes.setSunsetHour(sunTimes.getSunsetMinutes() / 60);
        sunTimes.setSunsetMinute(sunTimes.getSunsetMinutes() % 60);

        return sunTimes;
    }

    // Linear interpolation between table entries spaced valuesPerUnit apart; 0 beyond maxIndex.
    private static int interpolate(short table[], int dayOrLatIndex, int valuesPerUnit, int maxIndex )
    {
        // An index above maxIndex returns 0 without reading the table. Otherwise, index 37 with 10
        // values per unit reads entries 3 and 4 and adds 7/10 of their difference, with integer
        // division truncating toward zero.
        if (dayOrLatIndex > maxIndex)
            return 0;
        int vx = dayOrLatIndex / valuesPerUnit;
        int modIndex = dayOrLatIndex % valuesPerUnit;
        return table[vx] + modIndex * (table[vx + 1] - table[vx]) / valuesPerUnit;
    }
}
