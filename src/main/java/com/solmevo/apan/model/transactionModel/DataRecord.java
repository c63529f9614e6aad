/*
 * Holds three row counters under the JSON keys skipRows, takeRows and totalRows. Each is a boxed
 * Integer, so a missing key leaves it null, and unboxing it without a check throws a
 * NullPointerException.
 */
package com.solmevo.apan.model.transactionModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class DataRecord {

    @SerializedName("skipRows")
    @Expose
    private Integer skipRows;
    @SerializedName("takeRows")
    @Expose
    private Integer takeRows;
    @SerializedName("totalRows")
    @Expose
    private Integer totalRows;

    public Integer getSkipRows() {
        return skipRows;
    }

    public Integer getTakeRows() {
        return takeRows;
    }

    public Integer getTotalRows() {
        return totalRows;
    }

    public void setSkipRows(Integer skipRows) {
        this.skipRows = skipRows;
    }

    public void setTakeRows(Integer takeRows) {
        this.takeRows = takeRows;
    }

    public void setTotalRows(Integer totalRows) {
        this.totalRows = totalRows;
    }
}
