/*
 * Turns report fetches into TransactionListRequest calls and passes the outcome on to the
 * ReportCallback given at construction. Each fetch packs the date range and paging window into a
 * SearchCustomerTransactionModel and sets this object as the request's callback.
 * onTransactionsReceived, onError and onRequestFailed then forward to showTransactions, showError
 * and showConnectionError.
 */
package com.solmevo.apan.view.ui.report;

import android.content.Context;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.model.adapter.transaction.SearchCustomerTransactionModel;
import com.solmevo.apan.model.transactionModel.TransactionResultData;

import java.util.Date;
import java.util.List;

public class ReportDataSourceImpl implements ReportDataSource, TransactionListRequest.TransactionListCallback {
    private ReportDataSource.ReportCallback callback;

    public ReportDataSourceImpl(ReportDataSource.ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void fetchByAccount(Context context, Account account, Date fromDate, Date toDate, int offset, int count) {
        // The account number is sent as a string, so account must be non-null here.
        TransactionListRequest.getTransactionList(context, new SearchCustomerTransactionModel("", String.valueOf(account.getAccountNumber()), fromDate, toDate, offset, count), this);
    }

    @Override
    public void fetchAll(Context context, Account account, Date fromDate, Date toDate, int offset, int count) {
        // The account argument is ignored: getAllTransactionList gets a null account number
        // instead.
        TransactionListRequest.getAllTransactionList(context, new SearchCustomerTransactionModel("", null, fromDate, toDate, offset, count), this);
    }

    @Override
    public void onTransactionsReceived(List<TransactionResultData> data) {
        callback.showTransactions(data);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        callback.showError(errorCode, errorMessage);
    }

    @Override
    public void onRequestFailed() {
        callback.showConnectionError();
    }
}
