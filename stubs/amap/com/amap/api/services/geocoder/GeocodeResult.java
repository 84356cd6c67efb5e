// Stand-in for the AMap SDK, not the real one: the result of a forward geocode, which this stand-in never runs.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
