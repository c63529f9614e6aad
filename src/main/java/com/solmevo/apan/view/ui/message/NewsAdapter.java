package com.solmevo.apan.view.ui.message;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.date.DateFormatter;

import java.util.List;

/**
 * Binds GroupsNews rows and reports taps with the row position. It holds the caller's list, so
 * changes there show after notifyDataSetChanged.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    List<GroupsNews> news = null;
    Context context;
    OnNewsClickListener listener;

    public NewsAdapter(Context context, List<GroupsNews> list, OnNewsClickListener listener) {
        this.news = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public NewsAdapter.NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_recycler_view, parent, false);
        return new NewsAdapter.NewsViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never rebound to a different row.
        return position;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final GroupsNews item = news.get(position);
        holder.titleView.setText(item.getTitle());
        holder.dateView.setText(formatDate(item.getDateTime()));
        holder.timeView.setText(formatTime(item.getDateTime()));
        // Unboxes isRead, so a row with no IsRead value throws here. The background is only ever
        // set, never cleared. That holds because holders are not shared across rows.
        if (item.getRead()) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_message_unread));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is used by MessageActivity as the index into
                // its newsList.
                listener.onItemClick(item, position);
            }
        });
    }

    /**
     * Both helpers parse the same server timestamp with the same pattern.
     */
    private String formatDate(String date) {
        return TextFormatter.format(DateFormatter.getDate(date, "yyyy-MM-dd'T'HH:mm:ss"));
    }

    private String formatTime(String date) {
        return TextFormatter.format(DateFormatter.getTime(date, "yyyy-MM-dd'T'HH:mm:ss"));
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView dateView;
        private TextView timeView;
        private ConstraintLayout container;

        public NewsViewHolder(final View v) {
            super(v);
            titleView = v.findViewById(R.id.messageDetails);
            timeView = v.findViewById(R.id.messageDateTime);
            ImageView image = v.findViewById(R.id.imageViewMessage);
            dateView = v.findViewById(R.id.messageDate);
            container = v.findViewById(R.id.messageConstraint);
        }


    }

    public interface OnNewsClickListener {
        void onItemClick(GroupsNews item, int position);
    }
}
