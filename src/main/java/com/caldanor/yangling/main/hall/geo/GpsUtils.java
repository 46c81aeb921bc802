/*
 * Computes great-circle distances between two latitude/longitude points with the haversine
 * formula. gps2m scales the angle by an Earth radius in metres and formats a label, while gps2d
 * returns the bare central angle.
 */
package com.caldanor.yangling.main.hall.geo;

import java.text.DecimalFormat;

public class GpsUtils {

    public static String gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Earth's equatorial radius in metres, the WGS-84 value.
        double ra = 6378137;
        double radLat1 = (Math.PI * lat_a / 180.0);
        double radLat2 = (Math.PI * lat_b / 180.0);
        double a = radLat1 - radLat2;
        double b2 = (lng_a - lng_b) * Math.PI / 180.0;
        double s = Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b2 / 2), 2);
        s = Math.asin(Math.sqrt(s)) * 2 * ra;
        // long division: the result is truncated to whole meters
        s = Math.round(s * 10000) / 10000;
        // Under 1000 m the label is whole metres; otherwise it is kilometres with at most two
        // decimals. For example, (0,0) to (0,1) gives 111319 m and the label "111.32公里".
        if (s < 1000) {
            return (long) s + "米";
        } else {
            DecimalFormat df = new DecimalFormat("#.##");
            return df.format(s / 1000) + "公里";
        }
    }

    public static double gps2d(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (Math.PI * lat_a / 180.0);
        double radLat2 = (Math.PI * lat_b / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2);
        // This is the central angle in radians, not a distance; multiply it by a radius to get
        // one.
        double distance = Math.asin(Math.sqrt(s)) * 2;
        return distance;
    }
}
