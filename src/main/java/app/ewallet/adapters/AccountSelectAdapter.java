/*
 * Shows accounts as rows of titles for the user to pick from, with row 0 given a tinted background
 * and every other row left transparent. The adapter binds only text and colors and sets no click
 * listeners.
 */
package app.ewallet.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;

import java.util.List;

public class AccountSelectAdapter extends RecyclerView.Adapter<AccountSelectAdapter.AccountViewHolder> {

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView payType;
        public AccountViewHolder(View itemView) {
            super(itemView);
            payType = (TextView) itemView.findViewById(R.id.payType);
            container = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout);
        }
    }

    /**
     * True until row 0 is first bound. After that, the blue-text branch below never runs again for
     * this adapter instance.
     */
    private boolean firstBindPending = true;
    private Context context;
    private List<Account> accounts;

    public AccountSelectAdapter(Context context, List<Account> accounts){
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        if (position == 0 && firstBindPending){
            holder.payType.setTextColor(Color.BLUE);
            firstBindPending = false;
        }

        // Runs on every bind of row 0. Other rows reset the background but not the color set here,
        // so a holder recycled from row 0 keeps the color.
        if (position == 0){
            // colorBackItemDiscrit is read from resources on each bind of row 0.
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.colorBackItemDiscrit));
            holder.payType.setTextColor(Color.BLACK);
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }

        // Each row shows its account's title. The list is read directly, so its order decides
        // which account gets the row 0 highlight.
        Account en = accounts.get(position);
        String accountNumber = en.getAccountNumber().toString();
        holder.payType.setText(en.getTitle());
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_pay_recyclerview, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }
}
