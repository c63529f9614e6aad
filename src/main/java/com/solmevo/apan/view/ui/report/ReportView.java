/*
 * Declares the three outcomes a report screen renders: a transaction list, a coded server error or
 * a connection failure.
 */
package com.solmevo.apan.view.ui.report;

import com.solmevo.apan.model.transactionModel.TransactionResultData;

import java.util.List;

public interface ReportView {
    void showError(int errorCode, String errorMessage);

    void showTransactions(List<TransactionResultData> transactionResultData);

    void showConnectionError();
}
