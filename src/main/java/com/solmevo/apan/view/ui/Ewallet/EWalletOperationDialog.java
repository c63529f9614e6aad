/*
 * Shows one e-wallet account as a dialog sized to part of the screen: a header with the account's
 * title, balance and number, and a three-column grid of nine operation tiles. Tile clicks come
 * back through onOperationClick, which checks the account's active, permission and PIN flags. It
 * then opens a follow-up dialog or activity, or shows a message or toast. For activation and
 * blocking, it opens a password dialog and waits for the password on the event bus. The password
 * and the chosen action go to EwalletSubscriberApi, whose showMessage or showError callback closes
 * the loading dialog and reports the result.
 */
package com.solmevo.apan.view.ui.Ewallet;

import android.support.v4.app.DialogFragment;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.event.EventBus;
import app.ewallet.adapters.EWalletOperationAdapter;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.model.EWalletModels.ScoreDetail;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.dialog.PasswordDialogFragment;
import com.solmevo.apan.view.ui.report.ReportsActivity;
import com.solmevo.apan.view.ui.Ewallet.password.SetEWalletPasswordDialog;
import com.solmevo.apan.view.ui.Ewallet.v.EwalletTransferDialog;

import java.util.ArrayList;

public class EWalletOperationDialog extends DialogFragment implements EWalletOperationAdapter.OnOperationClickListener, EwalletSubscriberApi.MessageCallback {


    /**
     * Bundle key shared by newInstance, which stores the account, and onViewCreated, which reads
     * it back.
     */
    private static String accountKey = "account";
    /**
     * Set in onViewCreated from the arguments; onOperationClick and onGetWalletPassword both rely
     * on it being loaded there first.
     */
    private Account account;
    /**
     * Remembers which status change the pending password is for: true after tile 7 and false after
     * tile 8. onGetWalletPassword sends it with the password.
     */
    private boolean passwordSetting = false;

    /**
     * Builds the dialog with the account in its arguments bundle, so it is rebuilt from the
     * arguments rather than kept in a constructor field.
     */
    public static EWalletOperationDialog newInstance(Account account) {

        final EWalletOperationDialog operationDialog = new EWalletOperationDialog();
        final Bundle bundle = new Bundle();

        bundle.putParcelable(accountKey, account);
        operationDialog.setArguments(bundle);

        return operationDialog;
    }


    @Override
    public void onResume() {
        super.onResume();

        // The bus registration lets onGetWalletPassword receive the entered password. It is paired
        // with the unregister in onPause(), so the two must stay together.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int percentHeight = 70;
        // The product is divided as ints before Math.round, so the fraction is already dropped;
        // for example, a 1920-pixel-high screen gives 1920*70/100 = 1344.
        float height = Math.round(((dm.heightPixels * percentHeight)) / 100);
        int percentWidth = 90;
        // Same calculation at 90 percent: a 1080-pixel-wide screen gives 972, and a 1081-pixel one
        // also gives 972 because 97290/100 truncates.
        float width = Math.round(((dm.widthPixels * percentWidth)) / 100);
        // The size is applied in onStart because the dialog window exists by then; the transparent
        // background lets the layout's own shape show through.
        getDialog().getWindow().setLayout((int) width, (int) height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    //region Overrides

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2: no-frame dialog style
        setStyle(2, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the content is set, which is why the title bar is
        // removed here, ahead of the inflate.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.ewallet_operation_dialog_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each tile's id (the second argument) is the value the adapter reports and
        // onOperationClick switches on, so ids 0 to 8 must match the cases there.
        final ArrayList<ScoreDetail> scoreDetails = new ArrayList<>();
        scoreDetails.add(new ScoreDetail("شارژ کیف پول", 0, R.drawable.ewallet_charge_img, true));
        scoreDetails.add(new ScoreDetail("گزارش تراکنش", 1, R.drawable.ewallet_report_img, true));
        scoreDetails.add(new ScoreDetail("عملیات رمز", 2, R.drawable.ewallet_password_img, true));
        scoreDetails.add(new ScoreDetail("سبد کالا", 3, R.drawable.ic_basket, true));
        scoreDetails.add(new ScoreDetail("فراموشی رمز", 4, R.drawable.ic_credit_privilage, true));
        scoreDetails.add(new ScoreDetail("انتقال اعتبار", 5, R.drawable.ic_transfer_ewallet, true));
        scoreDetails.add(new ScoreDetail("اعتبار زمانبندی", 6, R.drawable.ic_credit_schdule, true));
        scoreDetails.add(new ScoreDetail("فعالسازی کیف", 7, R.drawable.ic_active_ewallet, true));
        scoreDetails.add(new ScoreDetail("انسداد کیف", 8, R.drawable.ic_disable_ewallet, true));


        account = getArguments().getParcelable(accountKey);
        // Tiles are turned off by list position, so get(3) and get(6) only hit the basket and
        // scheduled-credit tiles while the list order above is unchanged.
        if (!account.getCanUseBascket())
            scoreDetails.get(3).setActive(false);
        if (!account.getCanUseScheduleCredits())
            scoreDetails.get(6).setActive(false);

        final EWalletOperationAdapter walletOperationAdapter = new EWalletOperationAdapter(getActivity(), account, scoreDetails, this);
        // A vertical grid three columns wide lays the nine tiles out as three rows of three.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.cardRecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(walletOperationAdapter);

        TextView accountName = view.findViewById(R.id.main_ewallet_name5);
        accountName.setText(account.getTitle());

        TextView accountBalance = (TextView)view.findViewById(R.id.main_ewallet_name8);
        // The balance is formatted by TextFormatter and followed by the currency word; the account
        // number is made into a string first so the same formatter can take it.
        accountBalance.setText(TextFormatter.format(account.getAmount()) + " ریال ");

        TextView accountNumber = (TextView)view.findViewById(R.id.main_ewallet_name9);
        accountNumber.setText(TextFormatter.format(account.getAccountNumber()+""));

    }

    @Override
    public void onOperationClick(Integer operationId) {
        // Cases 0 to 8 check getAccountIsActive first, and a null value counts as inactive, taking
        // the same path as false. Case 9 has no tile in the list built in onViewCreated.
        switch (operationId) {
            case 0: {
                //شارژ کیف پول
                if (account.getAccountIsActive() != null && account.getAccountIsActive()) {
                    // Charging needs both an active account and getCanMoneyCharge; otherwise a
                    // message says the feature is unavailable for this wallet.
                    if (account.getCanMoneyCharge()) {
                        ChargeWalletDialog chargeWalletDialog = ChargeWalletDialog.newInstance("", account);
                        chargeWalletDialog.show(getActivity().getFragmentManager(), "");
                    }
                    else {
                        showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "کاربر گرامی این امکان برای این کیف پول وجود ندارد", "باشه", null));
                    }

                } else {
                    showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "کاربر گرامی کیف پول انتخاب شده غیر فعال می باشد.", "باشه", null));
                }
                break;
            }
            case 1: {
                //                                                                                                     گزارش تراکنش
                if (account.getAccountIsActive() != null && account.getAccountIsActive()) {
                    final Intent intent = new Intent(getActivity(), ReportsActivity.class);
                    // ReportsActivity gets the whole account under the "account" extra rather than
                    // just its number.
                    intent.putExtra("account", account);
                    startActivity(intent);
                } else {
                    showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "کاربر گرامی کیف پول انتخاب شده غیر فعال می باشد.", "باشه", null));
                }
                break;
            }
            case 2: {
                //                                                                                                      عملیات رمز
                if (account.getAccountIsActive() != null && account.getAccountIsActive()) {
                    SetEWalletPasswordDialog passwordDialog = SetEWalletPasswordDialog.newInstance("", account);
                    passwordDialog.show(getActivity().getFragmentManager(), "");
                } else {
                    showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "کاربر گرامی کیف پول انتخاب شده غیر فعال می باشد.", "باشه", null));
                }
                break;

            }
            case 3: {
                //سبد کالا
                if (account.getAccountIsActive() != null && account.getAccountIsActive()) {
                    Toast.makeText(getActivity(), "این سرویس در حال حاضر ارائه نمی شود", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "کاربر گرامی کیف پول انتخاب شده غیر فعال می باشد.", "باشه", null));
                }
                break;
            }
            case 4: {
                //فراموشی رمز
                if (account.getAccountIsActive() != null && account.getAccountIsActive()) {
                    ResetAccountPinFragment resetFrag = ResetAccountPinFragment.newInstance(account);
                    // Unlike the other dialogs here, this one is shown with the activity's support
                    // fragment manager, not the platform one.
                    resetFrag.show(getActivity().getSupportFragmentManager(), "");
                } else {
                    showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "کاربر گرامی کیف پول انتخاب شده غیر فعال می باشد.", "باشه", null));
                }
                break;
            }
            case 5: {
                //انتقال اعتبار
                if (account.getAccountIsActive() != null && account.getAccountIsActive()) {
                    if (account.getCanMoneyTransfer()) {

                        // A transfer needs, in order: an active account, transfer permission, and
                        // getIsActivePin equal to 1; a null PIN flag is handled like "no PIN set".
                        if(account.getIsActivePin() != null && account.getIsActivePin() ==1 ) {
                            EwalletTransferDialog pinDialog = EwalletTransferDialog.newInstance("", account);
                            pinDialog.show(getActivity().getFragmentManager(), "");
                        }
                        else
                            showDialog(GlobalMessageDialogFragment.newInstance("پیغام",getString(R.string.set_password_for_ewallet),"باشه",null));

                    } else {
                        showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "کاربر گرامی این امکان برای این کیف پول وجود ندارد", "باشه", null));
                    }

                } else {
                    showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "کاربر گرامی کیف پول انتخاب شده غیر فعال می باشد.", "باشه", null));
                }
                break;

            }
            case 6: {
                //اعتبار زمانبندی
                if (account.getAccountIsActive() != null && account.getAccountIsActive()) {
                    Toast.makeText(getActivity(), "این سرویس در حال حاضر ارائه نمی شود", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "کاربر گرامی کیف پول انتخاب شده غیر فعال می باشد.", "باشه", null));
                }
                break;
            }
            case 7: {
                //فعالسازی کیف

                if (account.getAccountIsActive() != null && account.getAccountIsActive()) {
                    Toast.makeText(getActivity(), "کاربر گرامی کیف پول انتخاب شده  فعال می باشد.", Toast.LENGTH_SHORT).show();
                } else {


                    // Activation is only reached for an inactive wallet, and it still needs a PIN
                    // so the status change can be confirmed with it.
                    if( account.getIsActivePin() !=null && account.getIsActivePin()==1) {
                    //  if pinactive=1
                        passwordSetting = true;
                        showPasswordDialog();

                    }
                    else
                    {
                        showDialog(GlobalMessageDialogFragment.newInstance("پیغام",getString(R.string.set_password_for_ewallet),"باشه",null));

                    }
                }
                break;
            }
            case 8: {
                //انسداد کیف
                if (account.getAccountIsActive() != null && account.getAccountIsActive()) {
                     if( account.getIsActivePin() !=null && account.getIsActivePin()==1) {

                         // Blocking uses the same password flow as activation; only the false flag
                         // passed to changeCustomerAccountStatus tells the two apart.
                         passwordSetting = false;
                         showPasswordDialog();
                    }
                    else
                     {
                         showDialog(GlobalMessageDialogFragment.newInstance("پیغام",getString(R.string.set_password_for_ewallet),"باشه",null));

                     }

                } else {
                    // An already inactive wallet gets a toast here instead of the message dialog
                    // used by the other cases.
                    Toast.makeText(getActivity(), "کاربر گرامی کیف پول انتخاب شده غیر فعال می باشد.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 9: {
                Toast.makeText(getActivity(), "این سرویس در حال حاضر ارائه نمی شود", Toast.LENGTH_SHORT).show();
                break;
            }

        }
    }

    private void openWalletList(){
        // CLEAR_TOP clears any activities above an existing wallet list in the task, so after a
        // status change the user goes back to the list.
        Intent intent = new Intent(getActivity(), EWalletListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showError(String s, int statusCode) {
        // The loading dialog opened in onGetWalletPassword is closed first; then true is posted on
        // the bus to any subscriber of Boolean events before the error is shown.
        DialogHelper.LoadingDialog.dismiss();
        EventBus.getInstance().post(true);
        showDialog(GlobalMessageDialogFragment.newInstance("خطا", s, null, null));
    }
    //endregion

    //region Private Methods

    private void showPasswordDialog() {
        // Closes any leftover loading dialog before asking for the password; the password comes
        // back later as a String bus event.
        DialogHelper.LoadingDialog.dismiss();
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        PasswordDialogFragment.newInstance("").show(fragmentManager, "");
    }

    private void showDialog(GlobalMessageDialogFragment gmdf) {
        // Every message dialog in this class goes through the activity's platform fragment manager
        // with an empty tag.
        gmdf.show(getActivity().getFragmentManager(), "");
    }

    @com.squareup.otto.Subscribe
    public void onGetWalletPassword(String password) {
        // Only input without a separating ';' is used: "1234" gives one part and is sent, while
        // "12;34" gives two and is ignored. Java's split drops trailing empty parts, so "1234;"
        // also gives one part, and the whole original string, semicolon included, is what gets
        // sent.
        String[] inputArray = password.split(";");
        if (inputArray.length == 1) {
            DialogHelper.LoadingDialog.show(getActivity(), getResources().getString(R.string.processing));
            // The account number, the password, and passwordSetting (true for activate, false for
            // block) go to the API; this dialog is passed in as the callback for showMessage or
            // showError.
            EwalletSubscriberApi.changeCustomerAccountStatus(getActivity(), account.getAccountNumber(), password, passwordSetting, this);
        }
    }
    //endregion

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    @Override
    public void showMessage(String msg, int statusCode) {
        // Success path: like showError, it closes the loading dialog and posts true. The message
        // dialog's callback then opens the wallet list so it shows the account's new status.
        DialogHelper.LoadingDialog.dismiss();
        EventBus.getInstance().post(true);

        showDialog(GlobalMessageDialogFragment.newInstance(null, msg, null, ()->{
            openWalletList();
        }));

    }
}
