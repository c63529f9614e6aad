/*
 * Shows shop types as buttons and reports a tap to the listener given at construction, not to the
 * EventBus. onItemClick receives the tapped type's code first and the row position second. Each
 * view holder loads a typeface from the app assets through the adapter's context and applies it to
 * its button.
 */
package app.ui.nearshop;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solmevo.apan.R;
import com.solmevo.apan.model.terminal.shop.ShopTypeItem;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {
    private List<ShopTypeItem> shops ;
    private Context context ;
    private OnItemClickListener listener ;

    /**
     * Despite its name, the first argument carries ShopTypeItem's code, and index carries the
     * adapter position. Example: tapping row 2 whose code is 15 calls onItemClick(15, 2).
     */
    public interface OnItemClickListener {
        void onItemClick(int position,int index) ;
    }
    public ShopAdapter(Context context, List<ShopTypeItem> shops,OnItemClickListener listener) {
        this.shops = shops;
        this.listener = listener;
        this.context = context ;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_near_shop_recyclerview,parent,false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {

        holder.shopTypeButton.setText(shops.get(position).getTitle());
        holder.shopTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(shops.get(position).getCode(), position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return shops.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        Button shopTypeButton ;
        public ShopViewHolder(View itemView) {
            super(itemView);
            // Runs once per created holder, not once per bind. The inner class reads the outer
            // context, which the adapter constructor has already set.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),"irsans.ttf");
            shopTypeButton = (Button)itemView.findViewById(R.id.btnShopType);
            shopTypeButton.setTypeface(typeface);
        }
    }
}
