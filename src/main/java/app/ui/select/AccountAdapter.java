/*
 * A RecyclerView adapter that shows one title row per Account and reports a tapped account to a
 * listener. It keeps the caller's list by reference and reads it on each bind. Row 0 gets a
 * distinct background and black text. Every other row is reset to the background and text colors
 * its holder captured when the view was created. That reset is needed because RecyclerView reuses
 * views, and a view that last showed row 0 would otherwise keep its styling.
 */
package app.ui.select;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {

    private boolean firstBind = true;
    private Context context;
    private List<Account> accounts;

    private OnAccountClickListener listener;

    public AccountAdapter(Context context, List<Account> account, OnAccountClickListener onAccountClickListener) {
        this.context = context;
        this.accounts = account;
        listener = onAccountClickListener;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_pay_recyclerview, parent, false);

        return new AccountViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        if (position == 0 && firstBind) {
            holder.titleText.setTextColor(Color.BLUE);
            firstBind = false;
        }
        final Account account = accounts.get(position);
        holder.titleText.setText(account.getTitle());
        if (position == 0) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.colorBackItemDiscrit));
            holder.titleText.setTextColor(Color.BLACK);
        } else {
            // Restores the styling captured from the freshly inflated view, undoing any row-0
            // highlight left on a recycled view.
            holder.container.setBackgroundDrawable(holder.defaultBackground);
            holder.titleText.setTextColor(holder.defaultTextColors);
        }
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAccountSelected(account);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public interface OnAccountClickListener {
        void onAccountSelected(Account account);
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ConstraintLayout container;
        private Drawable defaultBackground;
        private ColorStateList defaultTextColors;

        public AccountViewHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.payType);
            container = (ConstraintLayout) view.findViewById(R.id.constraintLayout);
            // The background and text colors are read before any binding changes them, so they
            // hold the layout's defaults.
            defaultBackground = container.getBackground();
            defaultTextColors = titleText.getTextColors();
        }
    }

}
