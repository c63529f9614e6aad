/*
 * Lists the active entries of a set of ScoreDetail operations as tappable rows, each with a
 * description and an icon. The constructor copies only the entries whose getActive() is true into
 * the adapter's own list. Positions and the item count therefore refer to that filtered list, not
 * to the one passed in. Tapping a row sends that entry's price to an OnOperationClickListener.
 */
package app.ewallet.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.model.EWalletModels.ScoreDetail;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;

import java.util.ArrayList;

public class EWalletOperationAdapter extends RecyclerView.Adapter<EWalletOperationAdapter.OperationViewHolder> {

    private Context context;
    /**
     * Filled once by the constructor, so later changes to the caller's list do not reach it.
     */
    private ArrayList<ScoreDetail> operations = new ArrayList<>();
    private OnOperationClickListener listener;

    public EWalletOperationAdapter(Context context, Account account, ArrayList<ScoreDetail> operations, OnOperationClickListener listener){
        for (ScoreDetail s :operations) {
            if (s.getActive()){
                this.operations.add(s);
            }
        }
        this.listener = listener;
        this.context = context;
    }

    @Override
    public OperationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ewallet_operation, viewGroup, false);
        return new OperationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OperationViewHolder operationViewHolder, final int position) {
        final ScoreDetail scoreDetail = operations.get(position);
        operationViewHolder.title.setText(scoreDetail.getDescription());
        // The entry's score value is used as a drawable resource id, so it must name an existing
        // drawable or the lookup throws Resources.NotFoundException.
        Drawable icon = context.getResources().getDrawable(scoreDetail.getScore()) ;
        operationViewHolder.icon.setBackground(icon);

        operationViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scoreDetail is captured when the row is bound, so a recycled row reports the
                // price of the entry it currently shows.
                listener.onOperationClick(scoreDetail.getPrice());
            }
        });
    }

    @Override
    public int getItemCount() {
        return operations.size();
    }

    public class OperationViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView icon;
        ConstraintLayout container;
        public OperationViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.sublist_ewallet_btn_password3);
            icon =(ImageView) itemView.findViewById(R.id.imageView4);
            container =(ConstraintLayout) itemView.findViewById(R.id.constraintLayout);
        }
    }


    public interface OnOperationClickListener{
        public void onOperationClick(Integer price);
    }
}
