/*
 * Binds a list of menu items to grid cells of one fixed width and reports taps to the listener by
 * adapter position. The caller supplies the width in pixels, and each inflated cell takes it
 * before binding.
 */
package com.solmevo.apan.view.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevo.apan.R;

import java.util.List;

import app.localstore.MenuItem2;

/** The home and sub menu grid: one cell per menu item; null items (page filler) stay empty. */
public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder> {

    public interface OnMenuItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<MenuItem2> items;
    private final int itemWidth;
    private final OnMenuItemClickListener listener;

    public MainMenuAdapter(Context context, List<MenuItem2> items, int itemWidth, OnMenuItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_menu, parent, false);
        // Overrides the layout file's width, so every cell is exactly itemWidth pixels wide.
        view.getLayoutParams().width = itemWidth;
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        MenuItem2 item = items.get(position);
        // INVISIBLE rather than GONE keeps the filler cell's space, so the real items keep their
        // grid positions.
        holder.itemView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
        holder.title.setText(item == null ? "" : item.getTitle());
        // Empty filler cells get a listener too, so the listener may receive a position whose item
        // is null. The position is captured at bind time.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of throwing.
        return items == null ? 0 : items.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        MenuViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_main_menu_icon);
            title = view.findViewById(R.id.item_main_menu_title);
        }
    }
}
