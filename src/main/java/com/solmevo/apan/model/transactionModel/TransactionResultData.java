/*
 * Pairs the DataRecord list of row counters with the Result list of TransactionRecord entries from
 * one reply element; either list is null when its key is missing.
 */
package com.solmevo.apan.model.transactionModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionResultData {

    @SerializedName("DataRecord")
    private List<DataRecord> dataRecords = null;

    @SerializedName("Result")
    private List<TransactionRecord> results = null;

    public List<DataRecord> getDataRecords() {
        return dataRecords;
    }

    public List<TransactionRecord> getResults() {
        return results;
    }
}
