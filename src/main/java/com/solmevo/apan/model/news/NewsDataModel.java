/*
 * Gson-bound news payload holding two lists, DataRecord entries and NewsResult items, and exposing
 * both through getters and setters.
 */
package com.solmevo.apan.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.transactionModel.DataRecord;

import java.util.List;

@DontObsfcate
public class NewsDataModel {
    /**
     * Stays null rather than empty when the response lacks the DataRecord key.
     */
    @SerializedName("DataRecord")
    @Expose
    private List<DataRecord> dataRecord = null;
    /**
     * Holds the news items themselves; like dataRecord, it is null when the Result key is absent.
     */
    @SerializedName("Result")
    @Expose
    private List<NewsResult> result = null;

    public List<DataRecord> getDataRecord() {
        return dataRecord;
    }

    public List<NewsResult> getResult() {
        return result;
    }

    public void setDataRecord(List<DataRecord> dataRecord) {
        this.dataRecord = dataRecord;
    }

    public void setResult(List<NewsResult> result) {
        this.result = result;
    }
}
