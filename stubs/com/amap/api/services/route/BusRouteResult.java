// Stand-in for the AMap search SDK's BusRouteResult (not served): only a parameter type of the route
// listener; this stand-in plans walking routes only, so none is ever made.
package com.amap.api.services.route;

public class BusRouteResult {
}
