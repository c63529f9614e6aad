/*
 * Shows a paged news feed fetched ten items at a time through NewsApiRequest, appending each page
 * to one list that backs a NewsAdapter. The first page is requested in onCreate at offset 0 behind
 * a loading dialog, and later pages come from the adapter's onLoadMore. On failure the first page
 * gets a retry dialog, while a failed later page rolls offset back by 10 so the same page is
 * requested again. While resumed it also takes bus events: a String position opens a detail dialog
 * for that item, and Integer flags either retry or finish.
 */
package com.solmevo.apan.view.ui.news;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.main.core.event.EventBus;
import app.ui.news.NewsAdapter;
import com.squareup.otto.Subscribe;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.date.DateFormatter;
import com.solmevo.apan.model.news.NewsDataModel;
import com.solmevo.apan.model.news.NewsResult;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends AppCompatActivity implements NewsApiRequest.NewsApiCallback, NewsAdapter.OnLoadMoreListener {
    private RecyclerView newsRecyclerView;
    /**
     * Accumulates every loaded page. The adapter is built on this same list, so appending to it
     * and calling notifyDataSetChanged refreshes the view.
     */
    private List<NewsResult> newsResults = null;
    private AlertDialog dialog;

    /**
     * Start of the last requested page. totalRows is the server's total from the latest page and
     * bounds onLoadMore.
     */
    private int offset = 0;
    private Integer totalRows = 0;

    /**
     * Passed to the message dialogs as a callback. It leaves the screen only if nothing has been
     * loaded yet, so a failure on a later page keeps what is already shown.
     */
    private void finishIfEmpty() {
        if (newsResults == null || newsResults.size() <= 0)
            finish();
    }

    private void bindViews() {
        newsRecyclerView = findViewById(R.id.newsRecyclerView);
    }

    @Override
    public void onServerFailure() {
        DialogHelper.LoadingDialog.dismiss();

        if (offset == 0)
            showDialog(GlobalMessageDialogFragment.newInstanceWithRetry(
                    "خطا",
                    getResources().getString(R.string.server_error),
                    null,
                    this::finishIfEmpty,
                    null,
                    () -> NewsApiRequest.fetchNews(this,offset,this)
            ));
        else {
            // Example: a failed request for offset 20 drops it to 10, so the next onLoadMore asks
            // for 20 again.
            offset = offset - 10;
            Toast.makeText(NewsActivity.this,
                    getResources().getString(R.string.server_connection_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore() {
         // offset advances before the request is sent, so a retry asks for the same new page. With
         // totalRows 25 the requested offsets are 10 and 20, after which paging stops.
         if (offset + 10 < totalRows) {
            offset = offset + 10;
            NewsApiRequest.fetchNews(this, offset, this);
        }
    }

    @Override
    public void onNewsLoaded(List<NewsDataModel> newsDataModel) {
        DialogHelper.LoadingDialog.dismiss();

        // This local list holds only this page's items and shadows the field that holds all pages.
        // The response must contain at least one data model.
        List<NewsResult> newsResults = newsDataModel.get(0).getResult();

        if (newsResults == null) {
            showDialog(GlobalMessageDialogFragment.newInstance(
                    "پپغام",
                    "خبری یافت نشد",
                    null,
                    this::finishIfEmpty));
        } else {
            for (NewsResult result:newsResults){
                this.newsResults.add(result);
            }

            // Refreshed on every page so that onLoadMore checks against the latest count.
            totalRows = newsDataModel.get(0).getDataRecord().get(0).getTotalRows();

            // The adapter is bound on the first page and the existing one is updated afterwards.
            if (newsRecyclerView.getAdapter() == null) {
                NewsAdapter adapter = new NewsAdapter(NewsActivity.this, this.newsResults,this);

                LinearLayoutManager newsLayoutManager = new LinearLayoutManager(this);

                newsRecyclerView.setLayoutManager(newsLayoutManager);
                newsRecyclerView.setAdapter(adapter);
            } else {
                newsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNewsError(String errorMessage) {
        DialogHelper.LoadingDialog.dismiss();

        // A null message shows the generic connection-error dialog at any offset, without rolling
        // offset back, and its retry reloads the current offset.
        if (errorMessage == null)
            showDialog(GlobalMessageDialogFragment.newInstanceWithRetry(
                    "خطا",
                    getResources().getString(R.string.server_connection_error),
                    null,
                    this::finishIfEmpty,
                    null,
                    () -> NewsApiRequest.fetchNews(this,offset,this)
            ));
        else if (offset == 0)
            showDialog(GlobalMessageDialogFragment.newInstanceWithRetry(
                    "خطا",
                    errorMessage,
                    null,
                    this::finishIfEmpty,
                    null,
                    () -> NewsApiRequest.fetchNews(this,offset,this)
            ));
        else {
            // Same rollback as in onServerFailure, so the failed page is requested again on the
            // next scroll.
            offset = offset - 10;
            Toast.makeText(NewsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);

        bindViews();

        newsResults = new ArrayList<>();

        // The loading dialog is dismissed by whichever callback ends the request.
        DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
        NewsApiRequest.fetchNews(this,offset,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onNewsClicked(String position) {
        // The String event carries the item's list index as text. It must parse as an integer and
        // lie within newsResults.
        int index = Integer.parseInt(position);
        AlertDialog.Builder builder;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.news_details_layout, null);
        ImageButton closeBtn = view.findViewById(R.id.closeBtn);
        ImageView imgNews = view.findViewById(R.id.imgNews);

        // The image URL joins the item's base URL and image name with a slash.
        // DiskCacheStrategy.ALL keeps both the fetched and the decoded image on disk.
        RequestBuilder<Drawable> thumbnail = com.bumptech.glide.Glide.with(this).load(
                (newsResults.get(index).getBaseImageUrl()) + "/" + newsResults.get(index).getImageName());
        thumbnail.apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
        thumbnail.into(imgNews);

        // The dialog field is assigned below when the dialog is shown, so this button dismisses
        // the dialog opened by this click.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView newsTitle= view.findViewById(R.id.newsTitle);
        newsTitle.setText(newsResults.get(index).getTitle());

        TextView newsDateTime = view.findViewById(R.id.newsDateTime);
        newsDateTime.setText(TextFormatter.format(DateFormatter.formatDate(
                newsResults.get(index).getDateTime(), "yyyy-MM-dd'T'HH:mm:ss")));

        TextView newsDetails = view.findViewById(R.id.newsDetails);
        newsDetails.setText(newsResults.get(index).getDescription());
        // Lets a long description scroll inside its TextView.
        newsDetails.setMovementMethod(new ScrollingMovementMethod());
        builder = new AlertDialog.Builder(this);
        builder.setView(view);
        dialog = builder.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so bus events reach this activity
        // only while it is in the foreground.
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventBus.getInstance().register(this);
    }

    @Subscribe
    public void retryReturnDialogCallBack(Integer flag) {
        // Flag 2 shows the loading dialog and refetches the current offset, flag 10 closes the
        // screen, and other values are ignored.
        switch (flag) {
            case 2:
                DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
                NewsApiRequest.fetchNews(this,offset,this);
                break;

            case 10:
                finish();
                break;
        }
    }

    private void showDialog(GlobalMessageDialogFragment newInstance) {
        // Uses the platform fragment manager with an empty tag.
        newInstance.show(getFragmentManager(), "");
    }
}
