// Stand-in data for the AMap search services (not served): the POI table (pois.tsv beside this class,
// on the class path) that PoiSearch and GeocodeSearch answer from, and the distance they measure.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalPois {
    private static List<Entry> entries;

    private LocalPois() {
    }

    // columns: id, title, type, latitude, longitude, province, city, district, township, address
    public static synchronized List<Entry> all() {
        if (entries == null) {
            List<Entry> loaded = new ArrayList<Entry>();
            InputStream in = LocalPois.class.getResourceAsStream("pois.tsv");
            if (in == null) {
                throw new IllegalStateException("pois.tsv is not on the class path");
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    loaded.add(new Entry(f[1], f[2], new LatLonPoint(Double.parseDouble(f[3]),
                            Double.parseDouble(f[4])), f[5], f[6], f[7], f[8], f[9]));
                }
                reader.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            entries = Collections.unmodifiableList(loaded);
        }
        return entries;
    }

    // great-circle distance in metres
    public static int distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    public static final class Entry {
        public final String title;
        public final String type;
        public final LatLonPoint point;
        public final String province;
        public final String city;
        public final String district;
        public final String township;
        public final String address;

        Entry(String title, String type, LatLonPoint point, String province, String city,
              String district, String township, String address) {
            this.title = title;
            this.type = type;
            this.point = point;
            this.province = province;
            this.city = city;
            this.district = district;
            this.township = township;
            this.address = address;
        }
    }
}
