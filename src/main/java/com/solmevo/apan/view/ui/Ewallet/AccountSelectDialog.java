/*
 * Shows the accounts passed in its arguments as a scrolling picker inside a dialog that cannot be
 * cancelled, sized to 80% of screen width and 70% of screen height. The account the picker settles
 * on becomes the selection, which starts as the first account. OK hands that selection to the
 * listener given through setListener and closes the dialog, while Cancel only closes it. The
 * dialog is registered on the app event bus only while it is resumed.
 */
package com.solmevo.apan.view.ui.Ewallet;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.ui.select.AccountAdapter;
import app.main.core.event.EventBus;

import com.solmevo.apan.R;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;

public class AccountSelectDialog extends DialogFragment implements AccountAdapter.OnAccountClickListener {
    /**
     * Filled from the "accounts" argument in onViewCreated. Positions in this list match adapter
     * positions, which onScrollEnd relies on.
     */
    private ArrayList<Account> accounts;
    /**
     * Set to the first account in onViewCreated. It stays null when the list is null or empty, and
     * OK then passes null to the listener.
     */
    private Account selectedAccount;
    /**
     * Must be set through setListener before OK is pressed, because OK calls it without a null
     * check.
     */
    private AccountAdapter.OnAccountClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this off, back presses and touches outside leave the dialog open, so only OK or
        // Cancel close it.
        setCancelable(false);

        getArguments().getParcelableArrayList("paymentMethods");
        getArguments().getLong("idService");
        getArguments().getLong("transactionAmount");


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature has to run before the dialog's content is set, which is why it comes
            // before the layout is returned.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        final View view = inflater.inflate(R.layout.account_customer_lists_layout, container);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits bus delivery to the resumed state
        // and pairs each register with one unregister.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The integer math runs before rounding. A 1920-pixel-high screen gives 1920 * 70 / 100 =
        // 1344 pixels, and a 1080-pixel-wide one gives 864 for the width below.
        int height = Math.round(displayMetrics.heightPixels * 70 / 100);
        int density = Math.round(displayMetrics.density);
        int width = Math.round(displayMetrics.widthPixels * 80 / 100);
        getDialog().getWindow().setLayout(width, height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Asks for the soft keyboard to be shown when the dialog window takes focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DiscreteScrollView payTypeRecyclerView = (DiscreteScrollView) view.findViewById(R.id.payment_type_recyclerView);
        Button btnOk = (Button) view.findViewById(R.id.dialog_btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);


        accounts = getArguments().getParcelableArrayList("accounts");
        // The dialog passes itself as the click listener, but the selection is tracked from
        // scrolling in onScrollEnd.
        payTypeRecyclerView.setAdapter(new AccountAdapter(getActivity(), accounts, this));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever onScrollEnd last stored, or the first account if the user never
                // scrolled.
                listener.onAccountSelected(selectedAccount);
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //set default selected account

        if (accounts != null && !accounts.isEmpty())
            selectedAccount = accounts.get(0);

        // Starts the picker on the first item so the screen matches the default selection set
        // above.
        payTypeRecyclerView.scrollToPosition(0);
        payTypeRecyclerView.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                // Scroll start and scroll end reset the item to black text on the item background
                // colour. onScroll paints the current item blue on white while it moves.
                AccountAdapter.AccountViewHolder holder = ((AccountAdapter.AccountViewHolder) viewHolder);
                holder.titleText.setTextColor(Color.BLACK);
                holder.container.setBackgroundColor(getResources().getColor(R.color.colorBackItemDiscrit));
            }

            @Override
            public void onScrollEnd(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                AccountAdapter.AccountViewHolder holder = ((AccountAdapter.AccountViewHolder) viewHolder);
                holder.titleText.setTextColor(Color.BLACK);
                holder.container.setBackgroundColor(getResources().getColor(R.color.colorBackItemDiscrit));
                // adapterPosition indexes the same list that was given to the adapter, so it picks
                // the account now shown as current.
                selectedAccount = accounts.get(adapterPosition);
            }

            @Override
            public void onScroll(float v, int i, int i1, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                AccountAdapter.AccountViewHolder holder = ((AccountAdapter.AccountViewHolder) viewHolder);
                holder.titleText.setTextColor(Color.BLUE);
                holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
    }

    /**
     * Stores the list under the "accounts" key, which onViewCreated reads back.
     */
    public static AccountSelectDialog newInstance(ArrayList<Account> accounts){
        AccountSelectDialog dialog = new AccountSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("accounts",accounts);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(AccountAdapter.OnAccountClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adapter clicks arrive here but change nothing; the choice comes from the scroll position.
     */
    @Override
    public void onAccountSelected(Account account) {

    }
}
