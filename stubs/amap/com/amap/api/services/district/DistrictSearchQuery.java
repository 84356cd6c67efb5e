// Stand-in for the AMap SDK, not the real one: a district search query by name.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    String keywords;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
