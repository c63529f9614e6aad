/*
 * Shows a paged list of transactions in a RecyclerView, with an optional date range chosen from
 * two Persian date pickers. Pages of 10 are requested through the ReportPresenter, which answers
 * through the ReportView methods showTransactions, showError and showConnectionError. Results
 * accumulate in the transactions list: the first page builds a new adapter, and later pages set
 * loadingMore and only refresh it. The @Subscribe handlers for scroll end, row clicks and retry
 * codes receive events only between onResume and onPause, while the activity is registered with
 * the event bus. Picking both dates resets paging and starts again from offset 0.
 */
package com.solmevo.apan.view.ui.report.shetabi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import com.github.ybq.android.spinkit.style.Wave;
import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.model.adapter.transaction.TransactionListAdapter;
import com.solmevo.apan.model.transactionModel.TransactionRecord;
import com.solmevo.apan.model.transactionModel.TransactionResultData;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.report.ReportPresenter;
import com.solmevo.apan.view.ui.report.ReportPresenterImpl;
import com.solmevo.apan.view.ui.report.ReportView;
import com.solmevo.apan.view.ui.report.transaction_details.TransactionDetailsActiviy;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ShetabiReportActivity extends AppCompatActivity implements ReportView {

    private Account account;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Button fromDateButton;
    private Button toDateButton;
    private ReportPresenter reportPresenter;
    /**
     * Holds the offset of the last requested page; it grows by 10 for each further page and goes
     * back to 0 when a full date range is picked.
     */
    private int pageOffset = 0;
    private Date fromDate;
    private Date toDate;
    private GregorianCalendar fromCalendar;
    private GregorianCalendar toCalendar;
    /**
     * Both flags must be true before the dates are used for scroll paging; until then, further
     * pages are requested without dates.
     */
    private boolean fromDateSelected = false;
    private boolean toDateSelected = false;
    private List<TransactionRecord> transactions;
    /**
     * Total row count reported by the server in showTransactions. Paging stops once the next
     * page offset reaches it.
     */
    private Integer totalRows;
    private TransactionListAdapter transactionAdapter;
    /**
     * Stays true while a further page is in flight, so showTransactions appends to the list and
     * refreshes the existing adapter instead of building a new one.
     */
    private boolean loadingMore = false;
    /**
     * Stays true until a page with results arrives. While it is true, error dialogs are built with
     * finish as a handler, and an empty result shows a not-found dialog that closes the screen.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        setContentView(R.layout.activity_shetabi_report);
        SessionHelper.logout(this, 0);
        if (reportPresenter == null) {
            reportPresenter = new ReportPresenterImpl(this);
        }

        initViews();

        // The list is created before the first load, so showTransactions has a list to append to.
        transactions = new ArrayList<>();
        account = getIntent().getParcelableExtra("account");

        // firstLoad is true on a fresh instance, so the first page is requested here at offset 0
        // with no dates and with the progress bar shown.
        if (firstLoad)
            loadTransactions(account, null, null, pageOffset, 10, 1);
    }



    private void closeScreen() {
        finish();
    }


    private void initViews() {
        recyclerView = findViewById(R.id.activity_reports_report_recycler_view);
        fromDateButton = findViewById(R.id.activity_report_btn_from_date);
        toDateButton = findViewById(R.id.activity_report_btn_to_date);

        TextView accountTypeText = findViewById(R.id.accountTypeText);
        TextView balanceText = findViewById(R.id.balanceText);
        progressBar = findViewById(R.id.spin_kit);
        Wave doubleBounce = new Wave();
        progressBar.setIndeterminateDrawable(doubleBounce);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onBtnDateFromClick(View view) {
        showDatePicker(fromDateButton);
    }

    /**
     * Receives a TransactionRecord from the event bus and opens the details screen with that
     * record under the "transaction_details" extra.
     */
    @Subscribe
    public void onBtnOfTransactionRecyclerViewClicked(final TransactionRecord transaction) {
        Intent intent = new Intent(this, TransactionDetailsActiviy.class);
        intent.putExtra("transaction_details", transaction);
        startActivity(intent);
    }


    public void onDateToClick(View view) {
        showDatePicker(toDateButton);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here matches the registration in onResume, so bus events are not delivered
        // while the activity is paused.
        app.main.core.event.EventBus.getInstance().unregister(this);
    }

    /**
     * Only the message "1" asks for another page. With totalRows 35 and pageOffset 20, 20 + 10 <
     * 35 holds, so offset 30 is requested; at offset 30, 40 < 35 fails and paging stops. A null
     * totalRows, before any page has reported it, also stops paging.
     */
    @Subscribe
    public void onRecyclerViewScrollEnd(String message) {
        if (message.equals("1")) {
            if (totalRows != null && pageOffset + 10 < totalRows) {
                pageOffset += 10;
                // The date range applies only once both dates are picked; otherwise the page is
                // requested without dates.
                if (fromDateSelected && toDateSelected) {
                    loadTransactions(account, fromDate, toDate, pageOffset, 10, 1);
                    loadingMore = true;
                } else {
                    loadingMore = true;
                    loadTransactions(account, null, null, pageOffset, 10, 1);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.main.core.event.EventBus.getInstance().register(this);
    }

    /**
     * Request code 1 reloads the current page with the current range. Code 10 closes the screen
     * only when nothing has been loaded yet, and other codes are ignored.
     */
    @Subscribe
    public void retryReturnDialogCallBack(Integer requestCode) {

        switch (requestCode) {
            case 1:
                loadTransactions(account, fromDate, toDate, pageOffset, 10, 1);
                break;

            case 10:
                if (transactions.size() == 0)
                    finish();
                break;
        }
    }

    /**
     * Both dialogs retry the same page without the progress bar (progress 0); only before the
     * first page are they also given finish as a handler.
     */
    @Override
    public void showConnectionError() {
        DialogHelper.LoadingDialog.dismiss();
        progressBar.setVisibility(View.GONE);
        DialogHelper.LoadingDialog.dismiss();


        if (firstLoad) {
            GlobalMessageDialogFragment dialog = GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                    null, this::finish, null, () -> {
                        loadTransactions(account, fromDate, toDate, pageOffset, 10, 0);
                    });
            showDialog(dialog);
        } else {
            GlobalMessageDialogFragment dialog = GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                    null, null, null, () -> {
                        loadTransactions(account, fromDate, toDate, pageOffset, 10, 0);
                    });
            showDialog(dialog);
        }

    }

    /**
     * Each call builds a new adapter over the shared transactions list, which later pages append
     * to in place.
     */
    private void setupAdapter(List<TransactionRecord> transactions) {
        transactionAdapter = new TransactionListAdapter(this, transactions);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(transactionAdapter);
    }

    /**
     * Only the first element of responseList is read, so an empty responseList throws. Its results
     * are appended, and when data records exist, the first one supplies totalRows. A null results
     * list is treated as no transactions.
     */
    @Override
    public void showTransactions(List<TransactionResultData> responseList) {
        DialogHelper.LoadingDialog.dismiss();
        progressBar.setVisibility(View.GONE);
        if (responseList.get(0).getResults() != null) {
            if (responseList.get(0).getDataRecords() != null) {
                totalRows = responseList.get(0).getDataRecords().get(0).getTotalRows();
            }
            // firstLoad is cleared only once results arrive, so errors before any page keep
            // showing the first-load dialogs.
            firstLoad = false;
            for (TransactionRecord transactionRecord : responseList.get(0).getResults()) {
                transactions.add(transactionRecord);
            }
            // A later page only notifies the existing adapter; otherwise a new adapter is built
            // over the whole list.
            if (loadingMore) {
                transactionAdapter.notifyDataSetChanged();
                loadingMore = false;
            } else {
                setupAdapter(transactions);
            }

        } else {
            // No results on the first load shows a dialog that closes the screen; on a later page
            // only a toast appears, and only while more was being loaded.
            if (firstLoad) {
                GlobalMessageDialogFragment dialog = GlobalMessageDialogFragment.newInstance("خطا", getResources().getString(R.string.transaction_not_found), null,
                        this::closeScreen);
                showDialog(dialog);
            } else {
                if (loadingMore) {
                    Toast.makeText(this, "تراکنشی یافت نشد", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * progress 1 shows the progress bar before fetching, and retries pass 0 so it stays hidden.
     * The dates, offset and page size go to fetchAll, and its answer comes back through the
     * ReportView methods.
     */
    private void loadTransactions(Account account, Date fromDate, Date toDate, int pageOffset,
                                  int pageSize, int progress) {
        if (progress == 1)
            progressBar.setVisibility(View.VISIBLE);
        reportPresenter.fetchAll(this, null, fromDate, toDate, pageOffset, pageSize);
    }

    /**
     * Opens a Persian date picker and writes the picked date into the given button. Which flag and
     * calendar are set depends on whether that button is fromDateButton, so any other button
     * counts as the end date.
     */
    private void showDatePicker(final Button persianDatePicker) {
        try {
            ir.hamsaa.persiandatepicker.PersianDatePickerDialog pdpDialog = new ir.hamsaa.persiandatepicker.PersianDatePickerDialog(this);
            pdpDialog.setPositiveButtonString(getResources().getString(R.string.datePickerOk));
            pdpDialog.setNegativeButton(getResources().getString(R.string.btn_cancel));
            pdpDialog.setMinYear(1396);
            pdpDialog.setMaxYear(1450);

            pdpDialog.setListener(new ir.hamsaa.persiandatepicker.Listener() {

                @Override
                public void onDismissed() {

                }

                @Override
                public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar selectedDate) {
                    try {
                        // The button shows year/month/day, with each part passed through
                        // TextFormatter.formatDigits.
                        persianDatePicker.setText(TextFormatter.formatDigits(Integer.toString(selectedDate.getPersianYear())) + "/" +
                                TextFormatter.formatDigits(Integer.toString(selectedDate.getPersianMonth())) + "/" +
                                TextFormatter.formatDigits(Integer.toString(selectedDate.getPersianDay())));


                        if (persianDatePicker == fromDateButton) {
                            fromDateSelected = true;
                            try {
                                // The pick is copied into a GregorianCalendar so the range can be
                                // read later as a java.util.Date.
                                fromCalendar = new GregorianCalendar();
                                fromCalendar.setTime(selectedDate.getTime());
                            } catch (Exception ex) {
                            }
                        } else {
                            toDateSelected = true;
                            try {
                                toCalendar = new GregorianCalendar();
                                toCalendar.setTime(selectedDate.getTime());
                            } catch (Exception ex) {
                            }
                        }
                        // The list is reset and reloaded only once both ends are picked; picking a
                        // single date changes just its button.
                        if (toDateSelected && fromDateSelected) {
                            pageOffset = 0;
                            // totalRows is zeroed so scroll-end events cannot page until the new
                            // first page reports a fresh total, because pageOffset + 10 < 0 is
                            // false.
                            totalRows = 0;
                            transactions.clear();
                            fromDate = fromCalendar.getTime();
                            // The start is moved to 00:00:00 and the end to 23:59:59, so both
                            // picked days are fully included.
                            fromDate.setHours(0);
                            fromDate.setMinutes(0);
                            fromDate.setSeconds(0);
                            toDate = toCalendar.getTime();
                            toDate.setHours(23);
                            toDate.setMinutes(59);
                            toDate.setSeconds(59);

                            // The old adapter is removed and firstLoad is restored, so the next
                            // result builds a fresh adapter and a failure shows the first-load
                            // dialogs again.
                            recyclerView.setAdapter(null);
                            transactions.clear();
                            firstLoad = true;
                            loadingMore = false;

                            // The checks run in order: start after now, then start after end, then
                            // range length. Each one shows a dialog and returns without loading,
                            // which leaves the list cleared.
                            if (fromDate != null && fromDate.after(new Date(System.currentTimeMillis()))) {
                                GlobalMessageDialogFragment dialog = GlobalMessageDialogFragment.newInstance("خطا", "تاریخ ابتدا نباید از تاریخ امروز بیشتر باشد", null,
                                        null);
                                showDialog(dialog);
                                return;
                            }

                            if (fromDate != null && toDate != null)

                                if (fromDate.after(toDate)) {
                                    GlobalMessageDialogFragment dialog = GlobalMessageDialogFragment.newInstance("خطا", "تاریخ انتها کمتر از تاریخ ابتدا می باشد", null,
                                            null);
                                    showDialog(dialog);
                                    return;
                                }

                            if (isRangeTooLong(fromDate, toDate)) {
                                GlobalMessageDialogFragment dialog = GlobalMessageDialogFragment.newInstance("خطا", "بازه انتخابی نباید بیشتر از 60 روز باشد",
                                        null, null);
                                showDialog(dialog);
                                return;
                            }

                            loadTransactions(account, fromDate, toDate, pageOffset, 10, 1);
                        }
                    } catch (Exception ex) {
                        String x = ex.getMessage();
                        String y = ex.getMessage();
                    }
                }
            });

            pdpDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Whole days are counted by integer division of the millisecond difference, so fractions are
     * dropped. From day 1 at 00:00:00 to day 61 at 23:59:59 is 60 days plus 86399 seconds, which
     * divides to 60, so it passes; ending on day 62 gives 61 and is rejected.
     */
    private boolean isRangeTooLong(Date from, Date to) {
        long diff = to.getTime() - from.getTime();
        return diff / (1000 * 60 * 60 * 24) > 60;
    }

    /**
     * errorCode and errorInfo are not shown; the same connection-error retry dialogs as in
     * showConnectionError are used, with finish as a handler only before the first page.
     */
    @Override
    public void showError(int errorCode, String errorInfo) {
        progressBar.setVisibility(View.GONE);
        DialogHelper.LoadingDialog.dismiss();

        if (firstLoad) {
            GlobalMessageDialogFragment dialog = GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                    null, this::finish, null, () -> {
                        loadTransactions(account, fromDate, toDate, pageOffset, 10, 0);
                    });
            showDialog(dialog);
        } else {
            GlobalMessageDialogFragment dialog = GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                    null, null, null, () -> {
                        loadTransactions(account, fromDate, toDate, pageOffset, 10, 0);
                    });
            showDialog(dialog);
        }
    }


    /**
     * The dialog is shown through the platform FragmentManager with an empty tag.
     */
    private void showDialog(GlobalMessageDialogFragment dialog) {
        dialog.show(getFragmentManager(), "");
    }
}
