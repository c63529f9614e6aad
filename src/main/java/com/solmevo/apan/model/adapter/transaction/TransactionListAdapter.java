/*
 * Shows a list of TransactionRecord items in a RecyclerView, one inflated row per record, with
 * alternating row colours, a 1-based row number, the transaction type title and a formatted
 * amount. Rows reach the rest of the app only through the EventBus singleton: tapping a row's
 * detail button posts that row's record, and binding the last row of a list of more than nine
 * items posts the string "1". The list is held by reference, so a caller that changes it must
 * notify the adapter.
 */
package com.solmevo.apan.model.adapter.transaction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.model.transactionModel.TransactionRecord;
import app.main.core.event.EventBus;

import java.util.List;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder> {
    private Context context;
    private List<TransactionRecord> items;

    public TransactionListAdapter(Context context, List<TransactionRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction_list_recyclerview, parent, false);
        return new TransactionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
       // Positions are 0-based, so even positions (the 1st, 3rd and 5th displayed rows) get the
       // list colour and odd ones white; both branches set a colour because a recycled view keeps
       // whatever colour it had last.
       if(position % 2==0) {
           holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.item_transaction_list_color));
       }
       else {
           holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));}

        final TransactionRecord record = items.get(position);
        // Position 0 is shown as "1", position 4 as "5".
        holder.rowNumber.setText(TextFormatter.toDisplayText(position + 1 + ""));
        holder.type.setText(record.getTransactionTypeTitle());
        holder.price.setText(TextFormatter.toDisplayText(TextFormatter.formatAmount(record.getAmount()) + " " + "ریال"));

        Integer counter = 1;

        // Notify listeners when the last row of a list longer than nine items is bound
        if (position == (items.size() - 1) && items.size() > 9) {
            // For a list of 10 items this fires when position 9 binds, and it fires again whenever
            // that row is rebound, such as after scrolling away and back.
            EventBus.getInstance().post(counter.toString());
        }

        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getInstance().post(record);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        Button btnDetail;
        TextView rowNumber;
        TextView type;
        TextView price;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            btnDetail = (Button) itemView.findViewById(R.id.transaction_list_btn_detail);
            rowNumber = (TextView) itemView.findViewById(R.id.transaction_row_number);
            type = (TextView) itemView.findViewById(R.id.transaction_list_type);
            price = (TextView) itemView.findViewById(R.id.transaction_list_price);
        }
    }
}
