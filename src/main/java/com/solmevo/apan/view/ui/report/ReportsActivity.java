/*
 * Shows one account's transactions in a list paged ten rows per request, optionally limited to a
 * date range picked with two buttons. Requests go through loadTransactions to the presenter, and
 * answers return as ReportView callbacks that hide the progress bar, append rows, and rebuild or
 * refresh the adapter. The fields offset, totalRows, loadingMore and firstLoad carry paging state
 * between these calls. Bus subscribers receive events only while the activity is resumed.
 */
package com.solmevo.apan.view.ui.report;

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
import com.solmevo.apan.view.ui.Ewallet.EWalletListActivity;
import com.solmevo.apan.view.ui.report.transaction_details.TransactionDetailsActiviy;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ReportsActivity extends AppCompatActivity implements ReportView {
    private ReportPresenter presenter;
    private RecyclerView recyclerView;
    private Button fromDateButton;
    private Button toDateButton;
    private TextView accountTypeText;
    private TextView balanceText;
    private ProgressBar progressBar;

    private TransactionListAdapter adapter;
    private List<TransactionRecord> transactions;
    private GregorianCalendar fromCalendar;
    private GregorianCalendar toCalendar;
    private Date fromDate;
    private Date toDate;

    private Account account;
    /**
     * Start index of the next page; it grows by ten per scroll-end fetch and goes back to zero
     * when a new date range is applied.
     */
    private int offset = 0;
    /**
     * Total row count from the server. It stays null until a response carries data records, and
     * scroll paging is blocked until then.
     */
    private Integer totalRows;

    /**
     * Both flags must be set before the picked dates are used; until then, scroll loads go out
     * with null dates.
     */
    private boolean fromDateSelected = false;
    private boolean toDateSelected = false;
    /**
     * True while a scroll page is in flight, so its rows are added to the existing adapter instead
     * of a new one.
     */
    private boolean loadingMore = false;
    /**
     * True until a page with results arrives, and set again for each new date range. While it is
     * true, an empty result leaves for the e-wallet list and failure dialogs also get finish as an
     * action.
     */
    private boolean firstLoad = true;


    /**
     * Returns to the e-wallet list, clearing the activities above it, and closes this screen.
     */
    private void openEWalletList() {

        Intent intent = new Intent(this, EWalletListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_reports_report_recycler_view);
        fromDateButton = (Button) findViewById(R.id.activity_report_btn_from_date);
        toDateButton = (Button) findViewById(R.id.activity_report_btn_to_date);
        accountTypeText = (TextView) findViewById(R.id.accountTypeText);
        balanceText = (TextView) findViewById(R.id.balanceText);
        progressBar = (ProgressBar) findViewById(R.id.spin_kit);
        Wave spinKitDrawable = new Wave();
        progressBar.setIndeterminateDrawable(spinKitDrawable);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    public void onBtnDateFromClick(View view) {
        showDatePicker(fromDateButton);
    }

    @com.squareup.otto.Subscribe
    public void onBtnOfTransactionRecyclerViewClicked(TransactionRecord transaction) {
        Intent intent = new Intent(this, TransactionDetailsActiviy.class);
        intent.putExtra("transaction_details", transaction);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        setContentView(R.layout.activity_reports);
        SessionHelper.logout(this, 0);
        // The presenter is created only once per instance, and it builds its own data source wired
        // back to this activity.
        if (presenter == null) {
            presenter = new ReportPresenterImpl(this);
        }

        initViews();
        transactions = new ArrayList<>();
        // The account comes from the launching intent and must be present, because the title and
        // balance below are read from it.
        account = (Account) getIntent().getParcelableExtra("account");
        // The first page is requested with no dates, offset 0 and a visible progress bar.
        if (firstLoad)
            loadTransactions(account, null, null, offset, 10, 1);
        accountTypeText.setText(account.getTitle());
        balanceText.setText((TextFormatter.convertDigits("" + TextFormatter.formatAmount(account.getAmount())) + " " + "ریال"));


    }

    public void onDateToClick(View view) {
        showDatePicker(toDateButton);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registration in onResume, so bus events are ignored while the screen is
        // paused.
        app.main.core.event.EventBus.getInstance().unregister(this);
    }

    @com.squareup.otto.Subscribe
    public void onRecyclerViewScrollEnd(String isEnd) {
        // Only "1" triggers a fetch, and only while a next page exists: with totalRows 25, offsets
        // 10 and 20 are requested.
        if (isEnd.equals("1") && totalRows != null && offset + 10 < totalRows) {
            offset += 10;
            // A scroll page continues the selected range if both dates are set, otherwise the
            // undated list. loadingMore is set in both cases so that the reply appends rows.
            if (fromDateSelected && toDateSelected) {
                loadTransactions(account, fromDate, toDate, offset, 10, 1);
                loadingMore = true;
            } else {
                loadingMore = true;
                loadTransactions(account, null, null, offset, 10, 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.main.core.event.EventBus.getInstance().register(this);

    }


    @com.squareup.otto.Subscribe
    public void retryReturnDialogCallBack(Integer requestCode) {

        switch (requestCode) {
            case 1:
                loadTransactions(account, fromDate, toDate, offset, 10, 1);
                break;

            case 10:
                if (transactions.size() == 0)

                    finish();
                break;

        }
    }


    @Override
    public void showError(int errorCode, String errorMessage) {
        progressBar.setVisibility(View.GONE);
        DialogHelper.LoadingDialog.dismiss();
        if (firstLoad)
            showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید", null, this::finish, null, () -> loadTransactions(account, fromDate, toDate, offset, 10, 0)));

        else
            showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید", null, null, null, () -> loadTransactions(account, fromDate, toDate, offset, 10, 0)));

    }

    @Override
    public void showConnectionError() {
        DialogHelper.LoadingDialog.dismiss();
        progressBar.setVisibility(View.GONE);
        DialogHelper.LoadingDialog.dismiss();
        if (firstLoad)
            showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید", null, this::finish, null, () -> loadTransactions(account, fromDate, toDate, offset, 10, 0)));

        else
            showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید", null, null, null, () -> loadTransactions(account, fromDate, toDate, offset, 10, 0)));

    }

    /**
     * The new adapter wraps the shared transactions list, so later appends show up after
     * notifyDataSetChanged.
     */
    private void setupRecycler(List<TransactionRecord> transactions) {
        adapter = new TransactionListAdapter(this, transactions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showTransactions(List<TransactionResultData> transactionResultData) {
        DialogHelper.LoadingDialog.dismiss();
        progressBar.setVisibility(View.GONE);
        if (transactionResultData.get(0).getResults() != null) {
            if (transactionResultData.get(0).getDataRecords() != null)
                totalRows = transactionResultData.get(0).getDataRecords().get(0).getTotalRows();
            firstLoad = false;
            for (TransactionRecord rec : transactionResultData.get(0).getResults()) {
                transactions.add(rec);
            }
            // A scroll page refreshes the existing adapter; the first page or a new range installs
            // a fresh one.
            if (loadingMore) {
                adapter.notifyDataSetChanged();
                loadingMore = false;
            } else
                setupRecycler(transactions);
        } else {
            // With no results, the first load shows a not-found dialog whose action returns to the
            // e-wallet list, while a later scroll page shows a short toast.
            if (firstLoad)

                showDialog(GlobalMessageDialogFragment.newInstance("خطا", getResources().getString(R.string.transaction_not_found), null, () -> openEWalletList()));
            else {
                if (loadingMore)
                    Toast.makeText(this, "تراکنشی یافت نشد", Toast.LENGTH_SHORT).show();


            }
        }

    }


    /**
     * Every load uses fetchByAccount. A showPorgress of 1 shows the progress bar, which each
     * ReportView callback hides again.
     */
    private void loadTransactions(Account account, Date fromDate, Date toDate, int offset, int count, int showPorgress) {
        if (showPorgress == 1)
            progressBar.setVisibility(View.VISIBLE);
        presenter.fetchByAccount(this, account, fromDate, toDate, offset, count);
    }

    /**
     * Exceptions from building or showing the picker are swallowed, so on failure no picker
     * appears.
     */
    private void showDatePicker(final Button button) {
        try {
            final ir.hamsaa.persiandatepicker.PersianDatePickerDialog datePickerDialog;
            datePickerDialog = new ir.hamsaa.persiandatepicker.PersianDatePickerDialog(this);
            datePickerDialog.setPositiveButtonString(getResources().getString(R.string.datePickerOk));
            datePickerDialog.setNegativeButton(getResources().getString(R.string.btn_cancel));
            datePickerDialog.setMinYear(1396);
            datePickerDialog.setMaxYear(1450);
            datePickerDialog.setListener(new ir.hamsaa.persiandatepicker.Listener() {
                @Override
                public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar date) {
                    try {
                        button.setText(TextFormatter.convertDigits(Integer.toString(date.getPersianYear()))
                                + "/" + TextFormatter.convertDigits(Integer.toString(date.getPersianMonth()))
                                + "/" + TextFormatter.convertDigits(Integer.toString(date.getPersianDay())));
                        // The button's identity decides which end of the range is set, and the
                        // picked instant is copied into that end's calendar.
                        if (button == fromDateButton) {
                            fromDateSelected = true;
                            try {
                                fromCalendar = new GregorianCalendar();
                                fromCalendar.setTime(date.getTime());
                            } catch (Exception x) {
                            }
                        } else {
                            toDateSelected = true;
                            try {
                                toCalendar = new GregorianCalendar();
                                toCalendar.setTime(date.getTime());
                            } catch (Exception x) {

                            }
                        }

                        // Once both ends are set, every further pick restarts the report: paging
                        // resets, and the list and adapter are cleared before validation, so a
                        // rejected range leaves the list empty.
                        if (toDateSelected && fromDateSelected) {
                            offset = 0;
                            totalRows = 0;
                            transactions.clear();
                            // Each getTime call returns a new Date, so moving the start to
                            // 00:00:00 and the end to 23:59:59 local time leaves the calendars
                            // unchanged and makes the range cover both whole days.
                            fromDate = fromCalendar.getTime();
                            fromDate.setHours(0);
                            fromDate.setMinutes(0);
                            fromDate.setSeconds(0);

                            toDate = toCalendar.getTime();
                            toDate.setHours(23);
                            toDate.setMinutes(59);
                            toDate.setSeconds(59);
                            recyclerView.setAdapter(null);
                            transactions.clear();
                            firstLoad = true;
                            loadingMore = false;
                            // In this order, the checks reject a start after now, a start after
                            // the end, and a span over 60 days, each with a dialog and no request.
                            if (fromDate != null && fromDate.after(new Date(System.currentTimeMillis()))) {
                                showDialog(GlobalMessageDialogFragment.newInstance("خطا", "تاریخ ابتدا نباید از تاریخ امروز بیشتر باشد", null, null));
                                return;
                            } else if (fromDate != null && toDate != null && fromDate.after(toDate)) {
                                showDialog(GlobalMessageDialogFragment.newInstance("خطا", "تاریخ انتها کمتر از تاریخ ابتدا می باشد", null, null));
                                return;
                            } else if (isRangeTooLong(fromDate, toDate)) {
                                showDialog(GlobalMessageDialogFragment.newInstance("خطا", "بازه انتخابی نباید بیشتر از 60 روز باشد", null, null));
                                return;
                            }
                            loadTransactions(account, fromDate, toDate, offset, 10, 1);


                        }
                    } catch (Exception e) {
                        String x = e.getMessage();
                        x = e.getMessage();
                    }
                }

                @Override
                public void onDismissed() {

                }
            });
            datePickerDialog.show();
        } catch (Exception x) {
        }
    }

    private void showDialog(GlobalMessageDialogFragment dialog) {
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Counts whole days by integer division of the millisecond difference. From day 1 00:00:00 to
     * day 61 23:59:59 is 60 days and 86399 seconds, which gives 60 and passes; ending on day 62
     * gives 61 and fails.
     */
    private boolean isRangeTooLong(Date fromDate, Date toDate) {
        return (((toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24)) > 60);
    }

}
