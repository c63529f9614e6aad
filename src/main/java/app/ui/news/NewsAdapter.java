/*
 * Lists news items with title, description and a formatted date on alternating row backgrounds,
 * and drives paging. Binding the last row of a list with more than nine items calls the
 * OnLoadMoreListener so the owner can fetch and append more. Tapping a row posts its position as a
 * String on the EventBus. getItemCount reads the same list, so appended items show once the
 * adapter is notified.
 */
package app.ui.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.date.DateFormatter;
import com.solmevo.apan.model.news.NewsResult;

import app.main.core.event.EventBus;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder>{
    /**
     * Implemented by the list's owner and called from onBindViewHolder, which RecyclerView runs on
     * the main thread during layout.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    List<NewsResult> newsList=null ;
    Context context;
    OnLoadMoreListener loadMoreListener ;
    public NewsAdapter(Context context,List<NewsResult> newsList,OnLoadMoreListener loadMoreListener) {
        this.newsList = newsList;
        this.context = context;
        this.loadMoreListener = loadMoreListener ;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_recycler_view,parent,false);
        return new NewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.titleText.setText(newsList.get(position).getTitle());
        holder.detailsText.setText(newsList.get(position).getDescription());
        // DateFormatter is given the pattern yyyy-MM-dd'T'HH:mm:ss to read the stored date string,
        // and TextFormatter then runs on its result.
        holder.dateText.setText(TextFormatter.formatText(DateFormatter.
                format(newsList.get(position).getDateTime(),"yyyy-MM-dd'T'HH:mm:ss")));
        // Even positions get the list colour and odd positions white; both branches set a colour,
        // so a recycled row never keeps the other row's background.
        if (position % 2 == 0)
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.item_transaction_list_color));
        else
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

        // Example: with 10 items, binding position 9 calls onLoadMore; with 9 or fewer items it is
        // never called. The call repeats each time that last row is bound again.
        if (position == newsList.size()-1 && newsList.size()>9)
            loadMoreListener.onLoadMore();


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with "" turns the position into a String, so tapping row 3 posts
                // "3".
                EventBus.getInstance().post(position+"");
            }
        });

    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView detailsText;
        private TextView dateText;
        public NewsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.newsTitle);
            detailsText = (TextView)itemView.findViewById(R.id.newsDetails);
            dateText = (TextView)itemView.findViewById(R.id.newsDateTime);
        }
    }
}
