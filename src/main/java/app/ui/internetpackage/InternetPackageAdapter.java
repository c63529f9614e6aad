/*
 * Lists internet packages with name and price and reports the chosen one through the EventBus.
 * Each row's select button posts that row's index as a String. A subscriber must parse the index
 * back and look it up in the same list to reach the package. onCreateViewHolder inflates the row
 * and onBindViewHolder fills it and wires the button.
 */
package app.ui.internetpackage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.model.internet_package_model.InternetPack;

import app.main.core.event.EventBus;

import java.util.List;

public class InternetPackageAdapter extends RecyclerView.Adapter<InternetPackageAdapter.PackageViewHolder> {

    /**
     * The posted index only means something against this same list, so its order must stay as
     * displayed while a tap can still arrive.
     */
    List<InternetPack> packages ;

    public InternetPackageAdapter(List<InternetPack> packages) {
        this.packages = packages;
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_select_internet_package,parent,false);
        return new PackageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {
        InternetPack data = packages.get(position);
        holder.titleText.setText(data.getName());
        // The formatted price gets a space and a fixed suffix appended, so the view always shows
        // the suffix even when the formatter returns an empty string.
        holder.priceText.setText((TextFormatter.formatText(data.getPrice()))+ " \u0631\u06cc\u0627\u0644");
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tapping the button on the third row posts the String "2", not an
                // Integer.
                EventBus.getInstance().post(String.valueOf(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Looks up the three row views once per holder so binding only sets text and a listener.
     */
    public class PackageViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView priceText;
        Button selectButton;
        public PackageViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.package_title);
            priceText = (TextView)itemView.findViewById(R.id.package_price);
            selectButton = (Button)itemView.findViewById(R.id.btnSelectPackage);

        }
    }
}
