// Stand-in for the AMap search SDK's GeocodeResult (not served): only a parameter type of the
// geocode listener; this stand-in answers reverse lookups only, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
