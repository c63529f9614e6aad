/*
 * Declares transaction-list fetches, either for one account or for all accounts. Each takes a date
 * range and an offset/count page window. Results, server errors and connection failures come back
 * through the nested callback.
 */
package com.solmevo.apan.view.ui.report;

import android.content.Context;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.model.transactionModel.TransactionResultData;

import java.util.Date;
import java.util.List;

public interface ReportDataSource {
    void fetchByAccount(Context context, Account account, Date fromDate, Date toDate, int offset, int count);

    void fetchAll(Context context, Account account, Date fromDate, Date toDate, int offset, int count);

    interface ReportCallback {
        void showError(int errorCode, String errorMessage);

        void showTransactions(List<TransactionResultData> transactionResultData);

        void showConnectionError();
    }
}
