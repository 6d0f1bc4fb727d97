// Stand-in for the AMap search SDK's RegeocodeAddress (not served): the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String township;

    RegeocodeAddress(String formatAddress, String township) {
        this.formatAddress = formatAddress;
        this.township = township;
    }

    public String getFormatAddress() { return formatAddress; }
    public String getTownship() { return township; }
}
