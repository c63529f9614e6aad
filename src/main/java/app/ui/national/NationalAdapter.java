/*
 * Shows GroupItem names in one of two row layouts and reports taps through the EventBus.
 * layoutStyle is fixed at construction and picks the layout for every row: 0 gives the main layout
 * and any other value the sub layout. The same value is what a tapped name posts, so a subscriber
 * learns the style but not which item was tapped. highlight only matters with style 1, where it
 * sets the row image background.
 */
package app.ui.national;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.view.ui.national.GroupItem;

import app.main.core.event.EventBus;

import java.util.List;

public class NationalAdapter extends RecyclerView.Adapter<NationalAdapter.NationalViewHolder> {
    /**
     * Boxed but filled from an int parameter, so it is never null; the comparisons with 0 and 1
     * unbox it.
     */
    private Integer layoutStyle ;
    private List<GroupItem> nationalItems ;
    private Context context ;
    /**
     * Compared with 1 only when layoutStyle is 1; the && skips that comparison in every other
     * case.
     */
    private Integer highlight ;
    public NationalAdapter(Context context, List<GroupItem> nationalItems,int layoutStyle,Integer highlight) {

        this.context = context ;
        this.nationalItems = nationalItems;
        this.layoutStyle = layoutStyle;
        this.highlight = highlight ;
    }

    @Override
    public NationalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        if (layoutStyle==0) {
             view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_national_produce_recyclerview, parent, false);
        }
        else {
             view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_national_produce_recyclerview_sub, parent, false);
        }
        return new NationalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NationalViewHolder holder, int position) {
        GroupItem item = nationalItems.get(position) ;
        holder.nameText.setText(item.getName());
        // Both values are fixed for the adapter's lifetime, so either every row gets this drawable
        // or none does.
        if (layoutStyle == 1 && highlight==1){
            holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.exit_menu));
        }
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the layout style instead of the position, so every row of one adapter
                // sends the same Integer.
                EventBus.getInstance().post(layoutStyle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return nationalItems.size();
    }

    public class NationalViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public TextView nameText ;
        public NationalViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.national_item_recyclerview_text);
            imageView= (ImageView) itemView.findViewById(R.id.national_item_recyclerview_img);
        }
    }
}
