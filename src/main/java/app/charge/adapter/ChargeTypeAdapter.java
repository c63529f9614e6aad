/*
 * Shows a list of charge options as buttons, each labelled with a ResponseStatus message. The
 * operator string passed at construction picks one background drawable, which every button in the
 * list shares. The Context and ChargeMarker constructor arguments are not stored.
 */
package app.charge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solmevo.apan.R;
import com.solmevo.apan.model.chargeModel.ResponseStatus;
import com.solmevo.apan.view.ui.charge.ChargeMarker;

import java.util.List;

public class ChargeTypeAdapter extends RecyclerView.Adapter<ChargeTypeAdapter.ChargeTypeViewHolder> {

    private List<ResponseStatus> items;
    /**
     * Fixed for the adapter's lifetime; it alone decides the button background, so all rows look
     * the same.
     */
    private String chargeType;

    public ChargeTypeAdapter(Context context, List<ResponseStatus> items, String chargeType, ChargeMarker chargeMarker) {
        this.items = items;
        this.chargeType = chargeType;
    }


    public class ChargeTypeViewHolder extends RecyclerView.ViewHolder {
        Button typeButton;

        public ChargeTypeViewHolder(View itemView) {
            super(itemView);
            typeButton = itemView.findViewById(R.id.btn_charge_type);
        }
    }


    @Override
    public ChargeTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_recyclerview, parent, false);
        ChargeTypeViewHolder holder = new ChargeTypeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChargeTypeViewHolder holder, final int position) {

        // Rows are read straight from the list given at construction.
        final ResponseStatus responseStatus = this.items.get(position);
        responseStatus.getCode();
        holder.typeButton.setText(responseStatus.getMessage());

        // Stays -1 when chargeType matches none of the four known strings; then neither switch
        // sets a background and the button keeps the one from the layout.
        int i = -1;

        // Pick the button background of the selected operator
        switch (chargeType) {
            case "hamrahavaal":
                i = 0;
                break;
            case "rightel":
                i = 1;
                break;
            case "irancell":
                i = 2;
                break;
            case "taliya":
                i = 3;
                break;
        }
        // Maps the index from the string switch above to a drawable, one drawable per known
        // operator string.
        switch (i) {
            case 0:
                holder.typeButton.setBackgroundResource(R.drawable.bg_hamrahavval_charge_type);
                break;
            case 1:
                holder.typeButton.setBackgroundResource(R.drawable.bg_rightel_charge_type);
                break;
            case 2:
                holder.typeButton.setBackgroundResource(R.drawable.bg_irancell_charge_type);

                break;
            case 3:
                holder.typeButton.setBackgroundResource(R.drawable.bg_taliya_charge_type);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Row count is the size of the list held by reference.
        return this.items.size();
    }
}
