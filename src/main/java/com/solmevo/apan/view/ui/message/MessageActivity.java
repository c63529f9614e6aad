package com.solmevo.apan.view.ui.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;

import java.util.List;

/**
 * Shows the user's message list and, on tap, fetches that message's full text. Implements both the
 * list and detail callbacks.
 */
public class MessageActivity extends AppCompatActivity implements SubscriberApiRequest.NewsListListener , NewsAdapter.OnNewsClickListener,SubscriberApiRequest.NewsDetailListener {

    private RecyclerView newsRecyclerView;
    private NewsAdapter adapter;
    private List<GroupsNews> newsList;
    private Dialog dialog;
    /**
     * Index of the last tapped row. onNewsLoaded marks this row read, so it must still match
     * newsList when the reply arrives.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        setContentView(R.layout.activity_message);
        // Zero asks for the whole list. fetchNews builds its request with 0 whatever is passed.
        Integer nidPersonMessage = 0;
        SessionHelper.logout(this, nidPersonMessage);
        initViews();
        // Every fetchNews outcome dismisses this loading dialog, including failures.
        DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));

        SubscriberApiRequest.fetchNews(this, nidPersonMessage,this);

    }

    private void initViews() {
        newsRecyclerView = findViewById(R.id.newsRecyclerView);
    }

    private void showAlert(GlobalMessageDialogFragment newInstance) {
        newInstance.show(getFragmentManager(), "");
    }


    /**
     * A null list means no messages, and the alert closes the activity. An empty list shows an
     * empty RecyclerView.
     */
    @Override
    public void onNewsListLoaded(List<GroupsNews> newsList) {
        DialogHelper.LoadingDialog.dismiss();
        if (newsList == null) {
            showAlert(GlobalMessageDialogFragment.newInstance("پپغام", "پیامی یافت نشد", null, () -> finish()));
            return;
        }
        this.newsList = newsList;
        adapter = new NewsAdapter(this, this.newsList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        newsRecyclerView.setLayoutManager(linearLayoutManager);
        newsRecyclerView.setAdapter(adapter);
    }

    /**
     * Every list error finishes the activity once the alert is acknowledged.
     */
    @Override
    public void onNewsListError(String errorMessage) {
        DialogHelper.LoadingDialog.dismiss();
        showAlert(GlobalMessageDialogFragment.newInstance("پپغام", "پیامی یافت نشد", null, () -> finish()));
    }

    @Override
    public void onConnectionError() {
        DialogHelper.LoadingDialog.dismiss();
        showAlert(GlobalMessageDialogFragment.newInstance("پپغام", getResources().getString(R.string.server_connection_error), null, () -> finish()));
    }


    @Override
    public void onServerError() {
        DialogHelper.LoadingDialog.dismiss();
        showAlert(GlobalMessageDialogFragment.newInstance("پپغام", getResources().getString(R.string.server_error), null, () -> finish()));
    }





    /**
     * The position is saved because the detail reply carries only a GroupsNews, not its index.
     */
    @Override
    public void onItemClick(GroupsNews news,int position) {
        DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
        selectedPosition = position;
        SubscriberApiRequest.fetchNewsDetail(this,  news.getNidPersonMessage(),this);
    }

    @Override
    public void onNewsLoaded(GroupsNews news) {
        DialogHelper.LoadingDialog.dismiss();
        // The stored list row is flagged, not the returned copy, so the adapter redraws it.
        newsList.get(selectedPosition).setIsRead(true);
        // The counter is clamped at zero. Opening an already-read message still decrements it
        // while it is above zero.
        int unreadCount = AppController.getPreferences().getNumOfMessage();
        if (unreadCount > 0) {
            AppController.getPreferences().setNumOfMessage(unreadCount - 1);
        }
        adapter.notifyDataSetChanged();
        showExitDialog(news.getDescription());

    }

    /**
     * A detail failure closes the whole activity, not just the request.
     */
    @Override
    public void onMessageError(String errorMessage) {
        DialogHelper.LoadingDialog.dismiss();
        showAlert(GlobalMessageDialogFragment.newInstance("پپغام", "خطا در انجام عملیات", null, () -> finish()));
    }

    /**
     * Builds a one-button dialog holding the message text. The retry button is hidden and the
     * other becomes the back button.
     */
    private void showExitDialog(String text) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_yes_no_layout, null);
            ((TextView) layout.findViewById(R.id.dialog_yes_no_title)).setText("پیغام");
            TextView exitPrivateButton = layout.findViewById(R.id.btnRetry);
            TextView cancelButton = layout.findViewById(R.id.addFilter);
            exitPrivateButton.setVisibility(View.GONE);
            cancelButton.setText("بازگشت");
            TextView title = layout.findViewById(R.id.text);
            title.setText(text);
            builder.setCancelable(false);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog is assigned below, before the button can be clicked.
                    dialog.dismiss();
                }
            });


            builder.setView(layout);
            dialog = builder.show();
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, MessageActivity.class.getName(), "showExitDialog");
        }
    }
}
