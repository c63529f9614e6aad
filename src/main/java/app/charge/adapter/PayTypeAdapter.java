/*
 * Shows the payment methods as a selectable list whose first row is always styled as selected.
 * Each holder records its title colours and row background when it is created, before any bind
 * changes them. Binds at position 0 then apply the highlight, and binds at any other position put
 * those recorded values back. This matters because a holder used for position 0 may be recycled
 * for a later row. Taps on a row's title go out through PayTypeClickListener.
 */
package app.charge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.PayTypeViewHolder> {

    private List<PaymentMethodModel> items;
    private Context context;
    /**
     * Cleared the first time position 0 is bound and never set again.
     */
    private boolean firstBind = true;
    /**
     * Receives title taps; it gets the tapped view and the bound position.
     */
    private PayTypeClickListener listener;

    public PayTypeAdapter(Context context, List<PaymentMethodModel> items, PayTypeClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    public class PayTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ConstraintLayout constraintLayout;
        /**
         * Taken from the freshly inflated layout in the constructor, so it holds the unstyled look
         * even after the holder has shown the highlight.
         */
        private ColorStateList defaultTextColors;
        /**
         * Same idea for the row background; it may be null if the layout sets no background.
         */
        private Drawable defaultBackground;

        public PayTypeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.payType);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            defaultTextColors = title.getTextColors();
            defaultBackground = constraintLayout.getBackground();
        }
    }


    @Override
    public PayTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_pay_recyclerview, parent, false);
        PayTypeViewHolder holder = new PayTypeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayTypeViewHolder holder, final int position) {
        // Runs once per adapter, on the first bind of position 0.
        if (position == 0 && firstBind) {
            holder.title.setTextColor(Color.BLUE);
            firstBind = false;

        }
        // The item is read after that check, so the position-0 styling does not depend on the
        // item's content.
        final PaymentMethodModel paymentMethodModel = this.items.get(position);
        paymentMethodModel.getCode();
        holder.title.setText(paymentMethodModel.getTitle());

        // The first item is shown as selected
        if (position == 0) {
            // Position 0 gets the highlight background and black text on every bind. Other
            // positions get the holder's original styling back.
            holder.constraintLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBackItemDiscrit));
            holder.title.setTextColor(Color.BLACK);

        } else {
            // Restores the look recorded at holder creation; without this, a holder last bound at
            // position 0 would keep the highlight on another row.
            holder.constraintLayout.setBackgroundDrawable(holder.defaultBackground);
            holder.title.setTextColor(holder.defaultTextColors);
        }

        // Only the title view takes taps, not the whole row, and the handler reports the position
        // captured at this bind.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list held by reference.
        return this.items.size();
    }


    /**
     * Implemented by the host screen to react to a payment method tap.
     */
    public interface PayTypeClickListener {
        void onItemClick(View v, int pos);
    }
}
