/*
 * Declares the two report fetches a view can request: one account's transactions or all of them,
 * over a date range and page window.
 */
package com.solmevo.apan.view.ui.report;

import android.content.Context;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;

import java.util.Date;

public interface ReportPresenter {
    void fetchByAccount(Context context, Account account, Date fromDate, Date toDate, int offset, int count);

    void fetchAll(Context context, Account account, Date fromDate, Date toDate, int offset, int count);
}
