/*
 * Feeds a spinner from a list of ResponseStatus items, showing each item's message in an
 * end-aligned text row. The same row is used both in the closed spinner and in its drop-down.
 * Items are addressed by list position: getItem indexes the list and getItemId returns the
 * position itself. The list is held by reference, not copied.
 */
package com.solmevo.apan.view.ui.charge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.model.chargeModel.ResponseStatus;

import java.util.List;

public class ChargeItemAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;
    private List<ResponseStatus> chargeItems;

    public ChargeItemAdapter(Context context, List<ResponseStatus> chargeItems, int typeId) {
        this.context = context;
        this.chargeItems = chargeItems;
    }

    @Override
    public int getCount() {
        return chargeItems.size();
    }

    @Override
    public Object getItem(int i) {
        return chargeItems.get(i);
    }

    /**
     * The position doubles as the id, so an item's id changes if items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView. The message is
        // aligned to the end of the row.
        convertView = View.inflate(context, R.layout.item_city_province_select, null);
        TextView textView = convertView.findViewById(R.id.textViewChargeItem);
        textView.setText(chargeItems.get(position).getMessage());
        textView.setGravity(Gravity.END);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This builds the same row as the drop-down, but returns the TextView found inside it
        // rather than the inflated root.
        convertView = View.inflate(context, R.layout.item_city_province_select, null);
        TextView textView = convertView.findViewById(R.id.textViewChargeItem);
        textView.setText(chargeItems.get(position).getMessage());
        textView.setGravity(Gravity.END);
        return textView;
    }
}
