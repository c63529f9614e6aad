/*
 * Sits between a ReportView and a ReportDataSourceImpl that it creates itself. Fetch calls go
 * straight to the data source. Because the presenter is that data source's ReportCallback, each
 * result, server error or connection failure comes back here and passes unchanged to the view. It
 * keeps no state beyond these two references, so paging and date bookkeeping stay in the view.
 */
package com.solmevo.apan.view.ui.report;

import android.content.Context;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.model.transactionModel.TransactionResultData;

import java.util.Date;
import java.util.List;

public class ReportPresenterImpl implements ReportPresenter, ReportDataSource.ReportCallback {
    private ReportView view;
    private ReportDataSource dataSource;

    public ReportPresenterImpl(ReportView view) {
        this.view = view;
        this.dataSource = new ReportDataSourceImpl(this);
    }

    @Override
    public void fetchByAccount(Context context, Account account, Date fromDate, Date toDate, int offset, int count) {
        dataSource.fetchByAccount(context, account, fromDate, toDate, offset, count);
    }

    @Override
    public void fetchAll(Context context, Account account, Date fromDate, Date toDate, int offset, int count) {
        dataSource.fetchAll(context, account, fromDate, toDate, offset, count);
    }

    @Override
    public void showConnectionError() {
        view.showConnectionError();
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        view.showError(errorCode, errorMessage);
    }

    @Override
    public void showTransactions(List<TransactionResultData> transactionResultData) {
        view.showTransactions(transactionResultData);
    }
}
