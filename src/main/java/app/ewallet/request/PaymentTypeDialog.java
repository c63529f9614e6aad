/*
 * Shows a non-cancelable dialog where the user picks a payment method from a snapping horizontal
 * carousel, then presses OK or cancel. The payment list, service id and amount arrive as fragment
 * arguments from newInstance, while the result listener and confirm callback must be supplied
 * through setListeners. The method centered when scrolling ends is kept in selectedCharge, and OK
 * branches on its code: "22" asks the server for the customer's wallet accounts, and "11" confirms
 * straight away through the callback. Wallet-account results come back to this fragment through
 * its AccountCallback methods, which either pass accounts to the listener and close, or show a
 * message dialog.
 */
package app.ewallet.request;

import android.support.v4.app.DialogFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.event.EventBus;
import app.charge.adapter.PayTypeAdapter;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.Ewallet.customer.CustomerRegisterDialog;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;

/**
 * Implementing AccountCallback lets the fragment pass itself to
 * SubscriberApiRequest.returnCustomerAccounts, so every outcome of the wallet request returns to
 * the methods below.
 */
public class PaymentTypeDialog extends DialogFragment implements PayTypeAdapter.PayTypeClickListener, SubscriberApiRequest.AccountCallback {

    private DiscreteScrollView paymentRecycler;
    private ArrayList<PaymentMethodModel> paymentMethods;
    /**
     * Set to the first method in onViewCreated and replaced at every scroll end; the OK button
     * reads its code to choose what to do.
     */
    private PaymentMethodModel selectedCharge;
    private PayTypeAdapter paymentAdapter;
    /**
     * Kept in a field so the button listeners inside the yes/no prompt, created before the prompt
     * is shown, can close it.
     */
    private AlertDialog confirmDialog;
    /**
     * Called only for the method with code "11".
     */
    private PaymentTypeCallback callback;
    /**
     * Receives the accounts on a successful wallet request and onEmpty when the user cancels.
     */
    private SubscriberApiRequest.AccountCallback listener;
    /**
     * These defaults only last until onCreate runs. Bundle.getLong returns 0 for a missing key, so an
     * id or amount left out of newInstance arrives as 0, not null.
     */
    private Long serviceId = null;
    private Long transactionAmount = null;

    // unregisters from the event hub
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so this fragment is on the event hub only
        // while it is resumed.
        EventBus.getInstance().unregister(this);
    }

    // registers with the event hub
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    // sizes the dialog window to 80% of the screen width and 70% of its height
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        float density = dm.density;
        int dpWidth = dm.widthPixels;
        // The multiplication and division are done in int arithmetic before Math.round sees them,
        // so the fraction is already dropped: a 1921 px tall screen gives 134470 / 100 = 1344.
        int dialogHeight = Math.round(height * 70 / 100);
        // For example, a screen 1080 px wide gives a dialog 864 px wide.
        int dialogWidth = Math.round(dm.widthPixels * 80 / 100);

        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Uses the superclass dialog unchanged; the window is adjusted later in onCreateView and
     * onStart.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSuccess(DataModel accounts) {
        if (accounts.getAccounts() != null) {
            listener.onSuccess(accounts);
            dismiss();
        } else {
            DialogHelper.LoadingDialog.dismiss();
            showAlert(GlobalMessageDialogFragment.newInstance("پیغام", "شما هیچ کیف پولی ندارید. می توانید از دیگر روشهای پرداخت استفاده کنید", null, null));
        }
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a rotation, the dialog has lost the listener and callback that
        // setListeners set, so it closes instead of failing on OK or cancel.
        if (savedInstanceState != null)
            dismiss();
        // Back presses and outside touches no longer close the dialog, so it closes only through
        // OK, cancel, a successful account result or the rotation check above.
        setCancelable(false);
        // Assumes the fragment was built by newInstance; without arguments getArguments returns
        // null.
        paymentMethods = getArguments().getParcelableArrayList("paymentMethods");
        serviceId = getArguments().getLong("idService");
        transactionAmount = getArguments().getLong("transactionAmount");
    }

    @Override
    public void onFailure2() {
        DialogHelper.LoadingDialog.dismiss();
        showAlert(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                null, null,
                null
                , () -> {
                    SubscriberApiRequest.returnCustomerAccounts(getActivity().getApplicationContext(),
                            serviceId,
                            transactionAmount,
                            this);
                }));
    }

    /**
     * These bundle keys must match the ones read in onCreate. The listener and callback are not stored
     * here; they come only from setListeners.
     */
    public static PaymentTypeDialog newInstance(Long idService, Long transactionAmount, ArrayList<PaymentMethodModel> paymentMethods, SubscriberApiRequest.AccountCallback listener) {
        PaymentTypeDialog dialog = new PaymentTypeDialog();
        Bundle bundle = new Bundle();
        if (idService != null) {
            bundle.putLong("idService", idService);
        }
        if (transactionAmount != null) {
            bundle.putLong("transactionAmount", transactionAmount);
        }
        // putParcelableArrayList requires PaymentMethodModel to be Parcelable; the list is read
        // back under the same key in onCreate.
        bundle.putParcelableArrayList("paymentMethods", paymentMethods);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onError(String error) {
        DialogHelper.LoadingDialog.dismiss();
        showAlert(GlobalMessageDialogFragment.newInstance("خطا", error, null, null));
    }

    /**
     * Must be called after newInstance and before the user can press OK or cancel, since both
     * buttons and onSuccess call these references.
     */
    public void setListeners(SubscriberApiRequest.AccountCallback listener, PaymentTypeCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//rgb transperant
            // A window feature has to be requested before the dialog's content is set, which
            // DialogFragment does only after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        }
        return inflater.inflate(R.layout.pay_type_select_layout, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView advantageValue;
        advantageValue = view.findViewById(R.id.advantage_value);
        // The stored rial value is a string, so it is parsed to a long before formatting; with no
        // stored value the label shows a formatted 0.
        if (AppController.getPreferences().getUserAdvantageRial() != null) {
            advantageValue.setText(TextFormatter.formatNumber(Long.parseLong("" + AppController.getPreferences().getUserAdvantageRial())) + " " + "ریال ");
        } else {
            advantageValue.setText(TextFormatter.formatNumber(0L) + " " + "ریال ");
        }
        ImageView imgHelp;
        imgHelp = view.findViewById(R.id.imgHelp);
        // Opens a separate help dialog whose text gets the user's points and their rial equivalent
        // appended; tapping its title closes it.
        imgHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // custom dialog
                android.support.v7.app.AlertDialog.Builder helpBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewHelp = inflater.inflate(R.layout.advantage_help_layout, null);
                TextView advantage_value_help = (TextView) viewHelp.findViewById(R.id.text);
                advantage_value_help.append("\n" + "امتیاز شما: " + TextFormatter.formatNumber(AppController.getPreferences().getUserAdvantage()) + "\n" + "معادل ریالی امتیاز شما:" + TextFormatter.formatNumber(AppController.getPreferences().getUserAdvantageRial() != null ? Long.parseLong(AppController.getPreferences().getUserAdvantageRial()) : 0L));
                TextView help_main_text_title = (TextView) viewHelp.findViewById(R.id.help_main_text_title);
                helpBuilder.setView(viewHelp);
                helpBuilder.create();

                // Kept as a local that the inner title listener captures, so that listener can
                // close this exact help dialog.
                android.support.v7.app.AlertDialog dialog = helpBuilder.show();

                help_main_text_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });


        Button dialog_btn_ok, dialog_btn_cancel;
        dialog_btn_ok = (Button) view.findViewById(R.id.dialog_btn_ok);
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Code "22" is the wallet path. It requests the customer's accounts if the
                    // profile has an address, and otherwise offers customer registration.
                    if (selectedCharge != null && selectedCharge.getCode().equals("22")) {

                        if (AppController.getService().getProfile().getAddress() != null) {
                            DialogHelper.LoadingDialog.show(getActivity(), getResources().getString(R.string.processing));
                            // The loading dialog shown just above is closed by onSuccess when no
                            // accounts come back, and by onError or onFailure2 on failure.
                            SubscriberApiRequest.returnCustomerAccounts(getActivity().getApplicationContext(),
                                    serviceId,
                                    transactionAmount,
                                    PaymentTypeDialog.this);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            LayoutInflater customDialogInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                            View dialogLayout = customDialogInflater.inflate(R.layout.dialog_yes_no_layout, null);
                            TextView btnRetry = (TextView) dialogLayout.findViewById(R.id.btnRetry);
                            btnRetry.setText("تایید");

                            TextView btnCancel = (TextView) dialogLayout.findViewById(R.id.addFilter);
                            btnCancel.setText("انصراف");

                            TextView text = dialogLayout.findViewById(R.id.text);
                            text.setText(R.string.dont_costumer_user);

                            btnRetry.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getActivity().getSupportFragmentManager();
                                    // Registration opens through the activity's platform fragment
                                    // manager, then the yes/no prompt closes; this payment dialog
                                    // stays open.
                                    CustomerRegisterDialog.newInstance("title").show(getActivity().getFragmentManager(), "");
                                    confirmDialog.dismiss();
                                }
                            });

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }
                            });
                            builder.setView(dialogLayout);

                            confirmDialog = builder.show();
                        }

                    } else if (selectedCharge != null && selectedCharge.getCode().equals("11")) {
                        callback.onServiceConfirmed();
                        dismiss();
                    } else {
                        // A null selection or any other code shows only a toast, and the dialog
                        // stays open.
                        Toast.makeText(getActivity(), getResources().getString(R.string.service_out_of_reach) + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog and reports onEmpty to the listener, so the caller
                // cannot tell a cancel from an empty result.
                getDialog().dismiss();
                listener.onEmpty();
            }
        });
        paymentRecycler = (DiscreteScrollView) view.findViewById(R.id.payment_type_recyclerView);
        // The adapter reports item taps to this fragment, but onItemClick does nothing, so
        // selection changes only through the scroll callbacks below.
        paymentAdapter = new PayTypeAdapter(getActivity(), paymentMethods, this);
        paymentRecycler.setAdapter(paymentAdapter);
        if (paymentMethods != null) {
            // Preselects the first method so OK works without any scrolling.
            selectedCharge = paymentMethods.get(0);
        }
        paymentRecycler.scrollToPosition(0);

        // While scrolling, the item being left is shown in blue on white. At scroll start and end
        // it returns to black on the carousel background color.
        paymentRecycler.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                PayTypeAdapter.PayTypeViewHolder currHolder = (PayTypeAdapter.PayTypeViewHolder) currentItemHolder;
                currHolder.title.setTextColor(Color.BLACK);
                currHolder.constraintLayout.setBackgroundColor(getResources().getColor(R.color.colorBackItemDiscrit));
            }

            @Override
            public void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                PayTypeAdapter.PayTypeViewHolder currHolder = (PayTypeAdapter.PayTypeViewHolder) currentItemHolder;
                currHolder.title.setTextColor(Color.BLACK);
                currHolder.constraintLayout.setBackgroundColor(getResources().getColor(R.color.colorBackItemDiscrit));
                // adapterPosition indexes paymentMethods directly because the adapter was built
                // from this same list.
                selectedCharge = paymentMethods.get(adapterPosition);
            }

            @Override
            public void onScroll(float position, int currentIndex, int newIndex, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newCurrent) {
                PayTypeAdapter.PayTypeViewHolder currHolder = (PayTypeAdapter.PayTypeViewHolder) currentHolder;
                currHolder.title.setTextColor(Color.BLUE);
                currHolder.constraintLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });

    }


    /**
     * Shown through the activity's platform fragment manager with an empty tag.
     */
    private void showAlert(GlobalMessageDialogFragment dialog) {
        dialog.show(getActivity().getFragmentManager(), "");
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Implemented by the caller to go ahead with a payment method that needs no wallet accounts.
     */
    public interface PaymentTypeCallback {
        void onServiceConfirmed();
    }
}
