/*
 * Shows a list of provinces in a RecyclerView and turns a row tap into an event on the shared
 * EventBus. onCreateViewHolder inflates each row, onBindViewHolder sets the name and attaches the
 * click listener, and getItemCount bounds positions by the list size. The mode fixed at
 * construction decides what a tap posts: mode 1 posts the Province itself, and any other mode
 * copies its id and name into a new CityModel.
 */
package app.location;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmevo.apan.R;

import app.main.core.event.EventBus;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {
    private List<Province> provinces ;
    /**
     * Only the value 1 is special; every other value, including this default 0, takes the
     * CityModel branch.
     */
    private int mode = 0 ;

    /**
     * The context argument is not stored. The list is kept by reference, so later changes by the
     * caller show up once the adapter is notified.
     */
    public ProvinceAdapter(Context context, List<Province> provinces,int mode) {
        this.provinces = provinces;
        this.mode = mode ;
    }

    @Override
    public void onBindViewHolder(ProvinceViewHolder holder, int position) {
        holder.nameText.setText(provinces.get(position).getProvinceName());
        // The listener captures the bind-time position and reads the list entry at that index when
        // the click happens.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1)
                EventBus.getInstance().post(provinces.get(position));
                else {
                    // Example: a Province with id 7 and name "A" posts a CityModel with cityId 7,
                    // cityName "A" and a null provinceId.
                    CityModel city = new CityModel();
                    city.setCityId(provinces.get(position).getProvinceId());
                    city.setCityName(provinces.get(position).getProvinceName());
                    EventBus.getInstance().post(city);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_province_layout,parent,false);
        return new ProvinceViewHolder(v);
    }

    /**
     * Finds the text view and the clickable container once per holder, so each bind only sets text
     * and a listener.
     */
    public class ProvinceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        private ConstraintLayout rootLayout ;
        public ProvinceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.text1);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }
}
