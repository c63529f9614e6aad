/*
 * Shows ServiceContentResult items as property/value rows. Each row shows the item's title and, as
 * its value, either the formatted content, a fixed label for types 3, 4 and 5, or an empty string
 * when the content is null. Tapping a value that shows the fixed label posts the row's position on
 * the EventBus.
 */
package app.ui.factor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;

import app.main.core.event.EventBus;

import java.util.ArrayList;

public class FactorAdapter extends RecyclerView.Adapter<FactorAdapter.FactorViewHolder> {

    private ArrayList<ServiceContentResult> factorItems ;

    public FactorAdapter(ArrayList<ServiceContentResult> factorItems) {
        this.factorItems = factorItems;
    }

    @Override
    public FactorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_factor_recyclerview_layout,parent,false);
        return new FactorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FactorViewHolder holder, int position) {
        ServiceContentResult data = factorItems.get(position);
        holder.propertyText.setText(data.getFaTitle());
        // Null content is checked before type, so a type 4 item with null content shows an empty
        // value and never posts on tap.
        if (data.getContent()!=null)
            if (data.getType()==3||data.getType()==4||data.getType()==5)
                holder.valueText.setText("مشاهده");
            else
                holder.valueText.setText(TextFormatter.formatText(factorItems.get(position).getContent()));
        else holder.valueText.setText("");
        // The click test reads back the displayed text instead of the item type, so the label
        // compared here must match the one set above character for character.
        holder.valueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The int position is autoboxed, so subscribers receive an Integer, whereas
                // InternetPackageAdapter and NewsAdapter post their positions as Strings.
                if(holder.valueText.getText().equals("مشاهده"))
                EventBus.getInstance().post(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return factorItems.size();
    }

    public class FactorViewHolder extends RecyclerView.ViewHolder {
            TextView propertyText;
            TextView valueText;

        public FactorViewHolder(View itemView) {
            super(itemView);
            propertyText = (TextView)itemView.findViewById(R.id.textPropertis);
            valueText = (TextView)itemView.findViewById(R.id.textValues);
        }
    }

}
