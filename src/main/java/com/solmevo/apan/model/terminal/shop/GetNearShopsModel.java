/*
 * Carries the parameters of a nearby-shops request (a code, a coordinate pair, a result cap, a
 * search radius and an optional discount filter) on top of whatever BaseRequestApiModel adds. The
 * constructor sets every field at once, and the setters let a caller change single values before
 * the object is used.
 */
package com.solmevo.apan.model.terminal.shop;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

@DontObsfcate
public class GetNearShopsModel extends BaseRequestApiModel {

    private int code;
    /**
     * Coordinates are boxed Doubles, so either may be null, and nothing here checks their ranges
     * or that both are set.
     */
    private Double longitude;
    private Double latitude;
    private int maxCount;
    private int maxDistanceAround;
    /**
     * Unlike the int fields, which the constructor always fills with a number, hasDiscount is an
     * Integer and can stay null when no discount filter is wanted.
     */
    private Integer hasDiscount;

    public GetNearShopsModel(int code, Double longitude, Double latitude, int maxCount, int maxDistanceAround, Integer hasDiscount) {
        this.code = code;
        this.longitude = longitude;
        this.latitude = latitude;
        this.maxCount = maxCount;
        this.maxDistanceAround = maxDistanceAround;
        this.hasDiscount = hasDiscount;
    }

    public int getCode() { return code; }

    public Integer getHasDiscount() { return hasDiscount; }

    public Double getLatitude() { return latitude; }

    public Double getLongitude() { return longitude; }

    public int getMaxCount() { return maxCount; }

    public int getMaxDistanceAround() { return maxDistanceAround; }

    public void setCode(int code) { this.code = code; }

    public void setHasDiscount(Integer hasDiscount) { this.hasDiscount = hasDiscount; }

    public void setLatitude(Double latitude) { this.latitude = latitude; }

    public void setLongitude(Double longitude) { this.longitude = longitude; }

    public void setMaxCount(int maxCount) { this.maxCount = maxCount; }

    public void setMaxDistanceAround(int maxDistanceAround) { this.maxDistanceAround = maxDistanceAround; }
}
