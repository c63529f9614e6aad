/*
 * Lists the signed-in customer's wallet accounts in an expandable list, where each account is a
 * group with one operation entry and at most one group is open at a time. On create it builds an
 * AccountsPresenter and then either requests all accounts behind a loading dialog or, when there
 * is no profile, asks the user to register. Results come back through the AccountsView callbacks.
 * Data fills the list, a missing account list or an error shows a message that ends the activity,
 * and a connection error offers a retry. While resumed it listens on the event bus, where an event
 * of 0 moves on to MenuUpdateActivity.
 */
package com.solmevo.apan.view.ui.Ewallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.ewallet.adapters.EWalletExpandableAdapter;
import app.main.core.event.EventBus;
import com.squareup.otto.Subscribe;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.Ewallet.customer.CustomerRegisterDialog;
import com.solmevo.apan.view.ui.update.MenuUpdateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * show account list in expandable list view
 */

public class EWalletListActivity extends AppCompatActivity implements EWalletExpandableAdapter.OnAccountClickListener, EwalletSubscriberApi.MessageCallback, AccountsView {
    private ExpandableListView listView;
    private EWalletExpandableAdapter accountAdapter;
    private AlertDialog errorDialog;
    private List<String> groupTitles;
    /**
     * Maps each group title to its child labels. Every title shares the same one-entry list built
     * in prepareAccountData.
     */
    private HashMap<String, List<String>> childItems;
    private List<Account> accounts;
    /**
     * Created in onCreate before loadAccounts runs, and reused by retries from onConnectionError.
     */
    private AccountsLoader presenter;

    /**
     * request for existed customer account list
     */
    private void loadAccounts() {
        // Without a profile there is no customer to query, so the user is offered registration
        // instead of a request.
        if (AppController.getService().getProfile() != null) {
            DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
            // Null page size and page number are passed through the presenter to the request. The
            // loading dialog shown above is dismissed by whichever AccountsView callback answers.
            presenter.requestAccounts(this, null, null);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getSupportFragmentManager();
                    CustomerRegisterDialog.newInstance("title").show(getFragmentManager(), "");
                }
            });

            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Closes the prompt and then the activity, since there is nothing to list
                    // without a profile.
                    noAccountDialog.dismiss();
                    finish();
                }
            });
            builder.setMessage(R.string.dont_costumer_user);
            noAccountDialog = builder.show();

        }
    }

    /**
     * Holds the prompt returned by builder.show() so the Cancel handler can dismiss it. It is
     * assigned before any button can be pressed.
     */
    private AlertDialog noAccountDialog;


    private void initViews(){
        TextView emptyView = (TextView) findViewById(R.id.ewallet_list_text_empty);
        listView = (ExpandableListView) findViewById(R.id.activity_ewallet_list_expandable_listview);
        listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // -1 means no group has been expanded yet, so the first expansion collapses nothing.
            private int lastExpandedGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding group 2 and then group 5 collapses 2 and leaves only 5 open. Expanding
                // the same group again collapses nothing.
                if (lastExpandedGroup != -1 && groupPosition != lastExpandedGroup) {
                    listView.collapseGroup(lastExpandedGroup);
                }
                lastExpandedGroup = groupPosition;
            }
        });
    }

    /**
     * define account title in expandable list view
     */
    private void prepareAccountData() {
        // Rebuilt on each load so titles from an earlier response do not linger.
        groupTitles = new ArrayList<>();
        childItems = new HashMap<>();

        //set group headers

        if (accounts != null) {
            for (Account account : accounts) {
                groupTitles.add(account.getTitle());
            }
        }

        List<String> accountInfo = new ArrayList<>();
        List<String> header1 = new ArrayList<>();


        List<String> spField = new ArrayList<>();

        accountInfo.add("عملیات رمز");
        header1.add("گزارش تراکنش ها");
        spField.add("شارژ کیف پول");

        // Runs only from onDataLoaded, after accounts was checked for null. Index i pairs each
        // title with its account, every title maps to the same accountInfo list, and two accounts
        // with the same title share one map key.
        for (int i = 0; i < accounts.size(); i++) {
            childItems.put(groupTitles.get(i), accountInfo);
        }
    }

    @Override
    public void onConnectionError() {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید", null, this::finish, null, () -> {
            // Retry sends the same request again through the presenter.
            presenter.requestAccounts(this, null, null);
        }));
    }

    @Subscribe
    public void infoUpdated(Integer event) {
        // Only 0 leads to MenuUpdateActivity, and any other value is ignored. This activity
        // finishes after starting it.
        if (event == 0) {
            Intent intent = new Intent(this, MenuUpdateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    @Subscribe
    public void closDialogFragment(boolean event) {
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewallet_list);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        SessionHelper.logout(this,0);
        initViews();
        if (presenter == null)
            presenter = new AccountsPresenter(this);
        loadAccounts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);

        // Checked on every resume, so coming back to this screen while the app state is 1 closes
        // it.
        if (AppController.getPreferences().getAppState() == 1)
            finish();
    }

    /**
     * on account clicked
     * show account operation dialog
     *
     * @param account current account
     */
    @Override
    public void onAccountClick(Account account) {
        // Opens the operations dialog for the tapped account on the support fragment manager,
        // while showDialog uses the framework manager.
        EWalletOperationDialog.newInstance(account).show(getSupportFragmentManager(), "");
    }


    @Override
    public void showError(String message, int state) {

    }

    @Override
    public void showMessage(String message, int state) {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        // Closes the loading dialog before showing the message under a fixed error title.
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstance("خطا", message, null, null));
    }

    @Override
    public void onDataLoaded(DataModel model) {
        DialogHelper.LoadingDialog.dismiss();
        // A null list counts as having no wallets and ends the activity once the message is
        // acknowledged. An empty but non-null list still goes on to build a list with no groups.
        accounts = model.getAccounts();
        if (accounts == null) {
            showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "شما هیچ کیف پولی ندارید.", null, () -> {
                finish();
            }));
        } else {
            prepareAccountData();
            accountAdapter = new EWalletExpandableAdapter(this, accounts, childItems, this);
            listView.setAdapter(accountAdapter);
        }
    }

    @Override
    public void onError(String message) {
        DialogHelper.LoadingDialog.dismiss();
        // Any server error message ends the activity once the user dismisses it.
        showDialog(GlobalMessageDialogFragment.newInstance("خطا", message, null, this::finish));
    }


    private void showDialog(GlobalMessageDialogFragment dialogFragment) {
        // Shown on the framework fragment manager with an empty tag.
        dialogFragment.show(getFragmentManager(), "");
    }

}
