/*
 * Binds the OTP settings list: each row shows its title from items, and rows at positions 0 to 3
 * also get a fixed icon and a value chosen by position. Position 0 shows the stored lock time,
 * position 1 shows which unlock method is configured, and positions 2 and 3 show only an icon.
 * Rows past position 3 get no icon or value, so a recycled holder can keep what an earlier row
 * set. Every row passes its position to OptionClickListener on tap.
 */
package com.solmevo.apan.view.ui.otp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.view.AppController;

import java.util.ArrayList;

public class OtpSettingsAdapter extends RecyclerView.Adapter<OtpSettingsAdapter.OptionViewHolder> {
    private ArrayList<String> items;
    private Context context;
    private OptionClickListener listener;

    public OtpSettingsAdapter(Context context, ArrayList<String> items, OptionClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(OptionViewHolder viewHolder, final int position) {
        String optionText = items.get(position);
        // Concatenating with an empty string means a null item shows the text "null" instead of
        // throwing.
        viewHolder.titleText.setText(optionText + "");
        switch (position) {
            case 0:
                String defaultPeriod = AppController.getPreferences().getOtpLockTime();
                // An empty stored lock time falls back to the 60-second label, which matches one
                // of the labels that OtpDisplayFragment recognises.
                if (defaultPeriod.isEmpty()) {
                    defaultPeriod = "60 ثانیه";
                }
                viewHolder.valueText.setText(TextFormatter.toDisplayText(defaultPeriod));
                Drawable lockIcon = android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_lock_time);
                viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, lockIcon, null);
                break;
            case 1:
                String pattern = AppController.getPreferences().getPattern();
                String pin = AppController.getPreferences().getOtpPinHashed();
                // With no stored PIN hash the first label is shown; otherwise, with no stored
                // pattern, the second label. When both are set, valueText is not touched and keeps
                // any text from a recycled row.
                if (pin.isEmpty())
                    viewHolder.valueText.setText("پین");
                else if (pattern.isEmpty())
                    viewHolder.valueText.setText("الگو");
                Drawable lockIcon2 = android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_authentication);
                viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, lockIcon2, null);
                break;
            case 2:
                Drawable lockIcon3 = android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_reset);
                viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, lockIcon3, null);
                // Cleared so a recycled holder does not carry a value over from rows 0 or 1.
                viewHolder.valueText.setText("");
                break;
            case 3:
                Drawable lockIcon4 = android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_contact_bank);
                viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, lockIcon4, null);
                viewHolder.valueText.setText("");
                break;
        }
        // The listener is attached again on every bind and captures the position given to this
        // bind.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opt_setting_fragment, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OptionClickListener {
        void onItemClick(int position);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText, valueText;
        private ConstraintLayout container;

        public OptionViewHolder(View itemView) {
            super(itemView);
            // Title, value and container come from the item_opt_setting_fragment layout inflated
            // in onCreateViewHolder.
            titleText = itemView.findViewById(R.id.textView59);
            valueText = itemView.findViewById(R.id.textView60);
            container = itemView.findViewById(R.id.constraintLayout);
        }
    }
}
