/*
 * Shows a paged grid of the child menu items under the parent menu id passed in the launching
 * Intent, and routes each tap to a screen or dialog chosen from the item's level and route string.
 * onCreate binds the views, builds the grid from AppController's menu service, shows the stored
 * advantage value and registers a drawer listener, while onResume refreshes the unread-message
 * badge. Drawer and button handlers mostly go through navigateTo, which checks the profile address
 * before opening the first two destinations. The exit dialog sends a server request whose
 * onSuccess callback wipes stored session data and returns to PreLoginActivity, while onError
 * shows the error text in a message dialog.
 */
package com.solmevo.apan.view.ui.submenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.Ewallet.EWalletListActivity;
import com.solmevo.apan.view.ui.Ewallet.customer.CustomerRegisterDialog;
import com.solmevo.apan.view.ui.QR.QRActivity;
import com.solmevo.apan.view.ui.about.AboutActivity;
import com.solmevo.apan.view.ui.balance.CardBalanceDialog;
import com.solmevo.apan.view.ui.bill.BillActivity;
import com.solmevo.apan.view.ui.buy_internet_package.InternetPackageActivity;
import com.solmevo.apan.view.ui.card2card.Card2CardActivity;
import com.solmevo.apan.view.ui.charge.ChargeActivity;
import com.solmevo.apan.view.ui.charity.CharityActivity;
import com.solmevo.apan.view.ui.exchange_scores.TransferScoreDialog;
import com.hhl.recyclerviewindicator.CirclePageIndicator;
import com.solmevo.apan.view.ui.home.DisplayUtils;
import com.bumptech.glide.Glide;
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper;
import com.hhl.gridpagersnaphelper.GridPagerUtils;
import com.hhl.gridpagersnaphelper.transform.ThreeRowDataTransform;
import com.solmevo.apan.view.ui.home.MainMenuAdapter;
import com.solmevo.apan.view.ui.message.MessageActivity;
import com.solmevo.apan.view.ui.mycards.MyCardActivity;
import com.solmevo.apan.view.ui.national.NationalProductionActivity;
import com.solmevo.apan.view.ui.news.NewsActivity;
import com.solmevo.apan.view.ui.otp.OTPActivity;
import com.solmevo.apan.view.ui.otp.OtpCallback;
import com.solmevo.apan.view.ui.otp.OtpSetDialogFragment;
import com.solmevo.apan.view.ui.pre_login.PreLoginActivity;
import com.solmevo.apan.view.ui.profile.ProfileActivity;
import com.solmevo.apan.view.ui.report.shetabi.ShetabiReportActivity;
import com.solmevo.apan.view.ui.setting.password.SettingActivity;
import com.solmevo.apan.view.ui.shop.NearMeActivity;
import com.solmevo.apan.view.ui.suggestion.SuggestionActivity;
import com.solmevo.apan.view.ui.web.UrlActivity;

import app.localstore.MenuItem2;

import java.util.List;

/**
 * MainMenuAdapter reports grid taps through onItemClick, and ServerRequests reports the result of
 * the exit request through onSuccess or onError, because this activity passes itself as the
 * callback in showExitDialog.
 */
public class SubMenuActivity extends AppCompatActivity implements MainMenuAdapter.OnMenuItemClickListener, ServerRequests.MessageCallback {

    //region private field

    private SubMenuActivity activity;

    /**
     * Kept as fields so that the click listeners built inside each dialog's view can dismiss the
     * dialog; each is assigned from Builder.show() before any of its buttons can be tapped.
     */
    private android.support.v7.app.AlertDialog exitDialog, helpDialog;
    private CirclePageIndicator pageIndicator;
    private TextView advantageView, messageCountView;
    private DrawerLayout drawerLayout;
    private TextView nameView, phoneView;
    /**
     * Holds the list after the three-row transform, so adapter positions index into it directly;
     * padding cells can be null, which is why onItemClick checks each entry.
     */
    private List<MenuItem2> menuItems;
    /**
     * Read from the launching Intent in onCreate, falling back to 0 when the extra is absent, and
     * used to pick which child items fill the grid.
     */
    private long parentMenuId;
    private String parentMenuIdExtra = "parentMenuId";
    /**
     * A platform AlertDialog, unlike exitDialog and helpDialog, set in navigateTo so the register
     * prompt's own buttons can close it.
     */
    private AlertDialog customerDialog;
//endregion

    @Override
    public void onSuccess() {

        // Runs after the exit request succeeds: the preference writes reset the advantage and
        // wallet balance to "0", the tokens to null, the national and customer codes to empty and
        // the message count to 0, and the service drops its cached profile and menu items.
        AppController.clearCache(this);
        AppController.getPreferences().setUserAdvantage("0");
        AppController.getPreferences().setWalletBalance("0");
        AppController.getPreferences().setAccessToken(null);
        AppController.getPreferences().setRefreshToken(null);
        AppController.getPreferences().markLoggedOut();
        AppController.getPreferences().setNationalCode("");
        AppController.getPreferences().setCustomerCode("");
        AppController.getPreferences().markLoggedOut();
        AppController.getService().clearProfile();
        AppController.getService().clearMenuItems();
        AppController.getPreferences().setNumOfMessage(0);
        AppController.getPreferences().setCustomerCode("");

        // Glide's clearDiskCache must not run on the main thread, so it is started on a plain
        // background thread and the screen change below does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(getApplication().getApplicationContext()).clearDiskCache();
            }
        }).start();

        Intent intent = new Intent(this, PreLoginActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing PreLoginActivity in the task has every
        // activity above it finished and receives this Intent itself; finish() then removes this
        // screen whether or not that happened.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String error) {
        // Shows the server's error text under a fixed title; the last two arguments are passed as
        // null.
        showMessageDialog(GlobalMessageDialogFragment.newInstance("خطا", error, null, null));
    }

    public void onAboutClick(View view) {
        navigateTo(4);
    }

    @Override
    public void onBackPressed() {
        // The drawer is attached to the right edge, so the first Back press only closes it; the
        // activity finishes, with the slide animation, only when the drawer is already closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    public void onCardDrawerClick(View view) {

        try {

            this.startActivity(new Intent(SubMenuActivity.this, MyCardActivity.class));
        } catch (Exception ex) {

            // A failure to start the card screen is not shown to the user; it is only reported
            // with this method's name as the tag.
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), ex, SubMenuActivity.class.getName(), "onCardDrawerClick");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide animation is set before the layout so it applies to this screen's entry
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        setContentView(R.layout.activity_sub_menu);

        // Called on every creation, before the extra is read and before any view is bound.
        SessionHelper.logout(this, 0);

        parentMenuId = getIntent().getLongExtra(parentMenuIdExtra, 0);
        // The order matters: initView must fill pageIndicator, advantageView and drawerLayout
        // before initAdapter, showAdvantage and setupDrawer use them.
        initView();
        initAdapter();
        showAdvantage();
        setupDrawer();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onDrawerClick(View v) {
        // Opens the drawer and refreshes its header from the current profile on each tap; the name
        // line joins postal code and city with one space, and the exit handler is attached again
        // each time.
        drawerLayout.openDrawer(Gravity.RIGHT);
        nameView = (TextView) drawerLayout.findViewById(R.id.text_name);
        nameView.setText(AppController.getService().getProfile().getPostalCode() + " " + AppController.getService().getProfile().getCity());
        phoneView = (TextView) drawerLayout.findViewById(R.id.text_phone);
        phoneView.setText(TextFormatter.formatPhoneNumber(AppController.getService().getProfile().getMobile()));
        TextView exit = (TextView) drawerLayout.findViewById(R.id.exit_text);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    public void onEWalletDrawerClick(View view) {
        // Position 0 in navigateTo, the same destination as onEwalletBtnClick.
        navigateTo(0);
    }

    public void onEwalletBtnClick(View view) {
        navigateTo(0);

    }

    public void onHelpClick(View view) {
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because the dialog supplies the container; the only
            // close action is a tap on the title view.
            final View dialogView = inflater.inflate(R.layout.main_activity_help_layout, null);
            TextView showProduct = (TextView) dialogView.findViewById(R.id.help_main_text_title);
            showProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // helpDialog is assigned when the builder shows the dialog, which happens
                    // before this view can receive a tap.
                    helpDialog.dismiss();
                }
            });
            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
            dialogBuilder.setView(dialogView);
            helpDialog = dialogBuilder.show();

        } catch (Exception ex){

            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), ex, SubMenuActivity.class.getName(), "onHelpClick");
        }
    }

    public void onInviteFriend(View view) {

        try {
            // Builds a plain-text share Intent and wraps it in a system chooser, whose title is
            // the same string resource as the message body.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.inviteFriend));
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.inviteFriend)));
        } catch (Exception e) {

            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, SubMenuActivity.class.getName(), "onInviteFriend");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key straight to the superclass; Back handling lives in onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    public void onMessageClick(View v) {
        startActivity(new Intent(this, MessageActivity.class));
    }

    public void onNearMe(View view) {
        // Goes to navigateTo position 5, which opens ShetabiReportActivity, whereas
        // onNearMeBtnClick opens NearMeActivity directly.
        navigateTo(5);
    }

    public void onNearMeBtnClick(View view) {
        // Starts the screen directly, so no profile-address check applies.
        startActivity(new Intent(this, NearMeActivity.class));
    }

    public void onNewsClick(View view) {
        startActivity(new Intent(this, NewsActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onPositionClick(View v) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    public void onQR(View view) {
        navigateTo(1);
    }

    public void onQrBtnClick(View view) {
        navigateTo(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int numOfMessage = AppController.getPreferences().getNumOfMessage();
        // Rechecked on every resume so the badge reflects the count after returning from other
        // screens; a count of 0 uses GONE so the badge takes no layout space.
        if (numOfMessage != 0) {
            // Appending "" turns the int into a String for the formatter, so a count of 3 is
            // formatted from "3".
            messageCountView.setText(TextFormatter.formatNumber(numOfMessage + ""));
            messageCountView.setVisibility(View.VISIBLE);
        } else
            messageCountView.setVisibility(View.GONE);
    }

    public void onSetting(View view) {
        navigateTo(3);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onSuggestionTextClicked(View view) {

        navigateTo(2);
    }

    public void onTransferScoreClick(View view) {
        // Position 7 shows TransferScoreDialog whether or not the profile has an address.
        navigateTo(7);
    }

    //region private method
    private void initAdapter() {

        try {

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_main_viewPager);
            // A horizontal GridLayoutManager with span count 3 stacks three rows and lays items
            // out column by column; the snap helper set to 3 rows by 3 columns then scrolls one
            // page of nine cells per fling.
            recyclerView.setHasFixedSize(true);

            recyclerView.setLayoutManager(new GridLayoutManager(this,
                    3, GridLayoutManager.HORIZONTAL, false));
            GridPagerSnapHelper manager = new GridPagerSnapHelper();
            manager.setRow(3);
            manager.setColumn(3);
            manager.attachToRecyclerView(recyclerView);
            // Each cell is one third of the screen width so that three columns fill a page; on a
            // 1080 px wide screen each cell is 360 px.
            int width = DisplayUtils.getScreenWidth(this) / 3;

            // Only the children of parentMenuId are shown, so the launching Intent decides what
            // this grid contains.
            menuItems = AppController.getService().getChildMenuItems(parentMenuId);

            // Rearranges the items into pages of three columns
            menuItems = GridPagerUtils.transformAndFillEmptyData(new ThreeRowDataTransform<>(3), menuItems);
            // The adapter receives the same transformed list that menuItems now holds, so a
            // position reported back to onItemClick indexes the matching entry.
            MainMenuAdapter menuItemsAdapter = new MainMenuAdapter(this, menuItems, width, this);
            recyclerView.setAdapter(menuItemsAdapter);
            // The indicator is attached after the adapter is set and is told there are three
            // columns per page, matching the snap helper.
            pageIndicator.setRecyclerView(recyclerView);
            pageIndicator.setPageColumn(3);
        } catch (Exception exception) {
            // Any failure while building the grid is reported under the tag "initAdapter3" and
            // leaves the grid empty.
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), exception, SubMenuActivity.class.getName(), "initAdapter3");
        }
    }

    private void initView() {
        try {

            // Stored so that code inside anonymous listeners and the URL helpers can use the
            // activity as a Context.
            activity = this;

            pageIndicator = (CirclePageIndicator) findViewById(R.id.activity_main_pagerIndicator);
            advantageView = (TextView) findViewById(R.id.advantage_value);
            drawerLayout = (DrawerLayout) findViewById(R.id.mainDrawer);
            messageCountView = (TextView) findViewById(R.id.textViewNumOfMessage);
        } catch (Exception exception) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), exception, SubMenuActivity.class.getName(), "initView");
        }
    }

    private void showAdvantage() {
        String advantage = AppController.getPreferences().getUserAdvantage();
        // A null stored value is shown as "0"; any other value, including an empty string, is
        // shown as it is.
        if (advantage == null)
            advantageView.setText("0");
        else
            advantageView.setText(advantage);
    }

    private void setupDrawer() {
        // Passed a null toolbar and 0 for both string ids; the toggle is used only as a drawer
        // listener whose callbacks refresh the drawer contents.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, null, 0, 0) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Re-attaches the exit handler each time the drawer finishes opening, so swiping
                // the drawer open also wires up the exit view.
                TextView exit = (TextView) drawerLayout.findViewById(R.id.exit_text);
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExitDialog();

                    }
                });
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // onDrawerSlide fires repeatedly while the drawer is dragged, so the name and
                // phone lines are re-read from the profile on each step; failures are logged under
                // the anonymous toggle's class name rather than SubMenuActivity.
                nameView = (TextView) drawerLayout.findViewById(R.id.text_name);
                phoneView = (TextView) drawerLayout.findViewById(R.id.text_phone);
                try {

                    nameView.setText(AppController.getService().getProfile().getPostalCode() + " " + AppController.getService().getProfile().getCity());
                    phoneView.setText(TextFormatter.formatPhoneNumber(AppController.getService().getProfile().getMobile()));
                } catch (Exception ex) {
                    ServerRequests.sendErrorLog(SubMenuActivity.this, AppController.getPreferences().getTokenId(), ex,
                            getClass().getName(), "onDrawerSlide");
                }
            }
        };
        drawerLayout.addDrawerListener(toggle);
    }

    /**
     * Positions 0 to 7 select a destination, and any other value does nothing. When the profile
     * address is non-null every position opens its screen; when it is null, positions 0 and 1 show
     * a register prompt instead, for example position 1 with a null address shows the yes/no
     * dialog, while with an address it opens QRActivity.
     */
    private void navigateTo(int position) {
        try {
            final String customerUserName = AppController.getService().getProfile().getAddress();
            if (customerUserName != null) {
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(this, EWalletListActivity.class);
                        break;
                    case 1:
                        intent = new Intent(this, QRActivity.class);
                        break;
                    case 2:
                        intent = new Intent(this, SuggestionActivity.class);
                        break;
                    case 3:
                        intent = new Intent(this, SettingActivity.class);
                        break;
                    case 4:
                        intent = new Intent(this, AboutActivity.class);
                        break;
                    case 5:
                        intent = new Intent(this, ShetabiReportActivity.class);
                        break;
                    case 6:
                        intent = new Intent(this, MessageActivity.class);
                        break;
                    case 7:
                        // Case 7 shows a dialog fragment through the platform fragment manager and
                        // leaves intent null, so the check below starts no activity for it.
                        getSupportFragmentManager();
                        TransferScoreDialog.newInstance("title").show(getFragmentManager(), "");
                        break;
                }
                if (intent != null)
                    startActivity(intent);
            } else {
                // Only the wallet list and QR screens need a profile address; other positions fall
                // through to the second switch.
                if (position == 0 || position == 1) {
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    // Reuses the shared yes/no layout, with the btnRetry view as the confirm
                    // button and the addFilter view as cancel, and relabels both.
                    final View dialogView = inflater.inflate(R.layout.dialog_yes_no_layout, null);
                    TextView yes = (TextView) dialogView.findViewById(R.id.btnRetry);
                    yes.setText("تایید");
                    TextView no = (TextView) dialogView.findViewById(R.id.addFilter);
                    no.setText("انصراف");

                    TextView text = (TextView) dialogView.findViewById(R.id.text);
                    text.setText(R.string.dont_costumer_user);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSupportFragmentManager();
                            // Confirm opens CustomerRegisterDialog and then closes this prompt;
                            // customerDialog is assigned when the prompt is shown, before either
                            // button can be tapped.
                            CustomerRegisterDialog.newInstance("title").show(getFragmentManager(), "");
                            customerDialog.dismiss();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customerDialog.dismiss();
                        }
                    });

                    dialogBuilder.setView(dialogView);
                    customerDialog = dialogBuilder.show();


                } else {
                    // The same mapping as the first switch for positions 2 to 7, so those
                    // positions behave alike with or without an address.
                    Intent intent = null;
                    switch (position) {
                        case 2:
                            intent = new Intent(this, SuggestionActivity.class);
                            break;
                        case 3:
                            intent = new Intent(this, SettingActivity.class);
                            break;
                        case 4:
                            intent = new Intent(this, AboutActivity.class);
                            break;
                        case 5:
                            intent = new Intent(this, ShetabiReportActivity.class);
                            break;
                        case 6:
                            intent = new Intent(this, MessageActivity.class);
                            break;
                        case 7:
                            getSupportFragmentManager();
                            TransferScoreDialog.newInstance("title").show(getFragmentManager(), "");
                            break;
                    }
                    if (intent != null)
                        startActivity(intent);
                }
            }
        } catch (Exception ex) {

            // Errors from every position are reported under the one tag "onEWalletDrawerClick".
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), ex, SubMenuActivity.class.getName(), "onEWalletDrawerClick");
        }
    }

    /**
     * Asks the user to confirm leaving the account; confirm shows a loading dialog and sends the
     * request whose result arrives in onSuccess or onError, and cancel closes the dialog.
     */
    private void showExitDialog() {

        try {

            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(SubMenuActivity.this);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = inflater.inflate(R.layout.dialog_yes_no_layout, null);
            TextView title = (TextView) dialogView.findViewById(R.id.dialog_yes_no_title);
            title.setText("خروج از حساب کاربری");
            TextView ok = (TextView) dialogView.findViewById(R.id.btnRetry);
            TextView no = (TextView) dialogView.findViewById(R.id.addFilter);
            TextView filter = (TextView) dialogView.findViewById(R.id.text);
            filter.setText("آیا میخواهید از حساب کاربری خود خارج شوید؟ \n در صورت خروج از حساب کاربری باید دوباره در نرم افزار ورود کنید.");
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    // The loading dialog is shown before the request is sent, using the activity
                    // field set in initView as the Context.
                    DialogHelper.LoadingDialog.show(activity, getString(R.string.processing));
                    // The activity is passed twice, once as the Context and once as the
                    // MessageCallback that receives the result.
                    ServerRequests.sendMessageRequest(SubMenuActivity.this, SubMenuActivity.this);


                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });

            dialogBuilder.setView(dialogView);
            exitDialog = dialogBuilder.show();

        } catch (Exception ex) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), ex, SubMenuActivity.class.getName(), "showExitDialog");
        }
    }

    private void showMessageDialog(GlobalMessageDialogFragment messageDialog) {
        // Uses the platform fragment manager with an empty tag.
        messageDialog.show(getFragmentManager(), "");
    }
//endregion

    private void openActionUrl(String url, Long destServiceId, int serviceId, String title, String description) {
        // Used for level-1 "url_service" items: it puts five extras on the UrlActivity Intent,
        // with destServiceId as a boxed Long, and shows the loading dialog before starting it.
        Intent intent = new Intent(activity, UrlActivity.class);
        intent.putExtra("action_url", url);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("destServiceId", destServiceId);

        DialogHelper.LoadingDialog.show(activity, activity.getResources().getString(R.string.processing));
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        // Null padding cells from the grid transform are ignored; a real item is opened by its
        // menu id, which is looked up again in openMenuItem.
        if (menuItems.get(position) != null) openMenuItem(menuItems.get(position).getMenuId());
    }

    /**
     * Works in two steps: the item's level and route become an action code, then the code picks
     * the action. Level 1 maps the eight known routes to codes 0 to 7 and any other route to -1,
     * level 2 gives 200, level 3 gives 100, and any other level gives -1; for example, level 1
     * with route "charge_service" gives 1 and opens ChargeActivity.
     */
    public void openMenuItem(long menuItemId) {

        try {

            // Any exception from the lookup or the routing below, such as a null item, lands in
            // the outer catch, which shows the no-content message and logs the error.
            MenuItem2 item = AppController.getService().findMenuItem(menuItemId);
            String url = item.getUrl();
            String rawActionName = item.getRoute();

            int baseActionCode = item.getLevel();
            int fullActionCode;

            switch (baseActionCode) {
                case 1:

                    // A switch on a null String throws NullPointerException in Java, so an item at
                    // level 1 without a route also ends in the outer catch.
                    switch (rawActionName) {
                        case "receipt_service":
                            fullActionCode = 0;
                            break;
                        case "charge_service":
                            fullActionCode = 1;
                            break;
                        case "internet_package_service":
                            fullActionCode = 2;
                            break;
                        case "url_service":
                            fullActionCode = 3;
                            break;
                        case "Hemayat-Action":
                            fullActionCode = 4;
                            break;
                        case "balance_service":
                            fullActionCode = 5;
                            break;
                        case "card_to_card_service":
                            fullActionCode = 6;
                            break;
                        case "otp_service":
                            fullActionCode = 7;
                            break;
                        default:
                            fullActionCode = -1;

                    }

                    break;
                case 2:
                    fullActionCode = 200;
                    break;
                case 3:
                    fullActionCode = 100;
                    break;
                default:
                    fullActionCode = -1;
                    break;
            }

            Intent intent;

            switch (fullActionCode) {

                //Receipt service
                case 0:
                    intent = new Intent(this, BillActivity.class);
                    // The destServiceId extra carries the item's getUpdatedAt value, as do the
                    // charge and internet package cases.
                    intent.putExtra("destServiceId", item.getUpdatedAt());
                    startActivity(intent);
                    break;

                //Charge service
                case 1:
                    intent = new Intent(this, ChargeActivity.class);
                    intent.putExtra("destServiceId", item.getUpdatedAt());
                    startActivity(intent);
                    break;

                //Internet package service
                case 2:

                    intent = new Intent(this, InternetPackageActivity.class);
                    intent.putExtra("destServiceId", item.getUpdatedAt());
                    startActivity(intent);
                    break;

                //url service
                case 3:

                    // A null or empty URL shows the no-content message instead of opening the web
                    // screen.
                    if (url != null && !TextUtils.isEmpty(url))
                        openActionUrl(url, item.getUpdatedAt(), item.getSortOrder(), item.getTitle(), item.getDescription());
                    else
                        showMessageDialog(GlobalMessageDialogFragment.newInstance(null,
                                activity.getResources().getString(R.string.no_content_for_view), "باشه", null));

                    break;

                //Hemayat-Action
                case 4:
                    intent = new Intent(activity, NationalProductionActivity.class);
                    startActivity(intent);
                    break;

                //Balance service
                case 5:
                    // Balance opens a dialog in place rather than a new activity.
                    CardBalanceDialog.newInstance("").show(getFragmentManager(), "");
                    break;

                //card to card service
                case 6:

                    intent = new Intent(activity, Card2CardActivity.class);
                    startActivity(intent);
                    break;

                //OTP action
                case 7:

                    // Starts as an empty string so that a failed key lookup, whose exception is
                    // swallowed, is treated the same as having no key.
                    String otpSecretKey = "";
                    try {

                        otpSecretKey = AppController.getService().getSecretKey().getSecretKey();
                    } catch (Exception exception) {

                    }

                    try {
                        // True only for an empty key, which opens OTPActivity; a non-empty key
                        // opens OtpSetDialogFragment, created with the argument 5.
                        if (otpSecretKey.equals("") && otpSecretKey.isEmpty()) {

                            intent = new Intent(activity, OTPActivity.class);
                            startActivity(intent);

                        } else {

                            OtpSetDialogFragment fragment = OtpSetDialogFragment.newInstance(5);
                            final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
                            // The support fragment manager is both handed to the fragment and used
                            // to show it; the result callback is given empty bodies.
                            fragment.setFragmentManager(fragmentManager);
                            fragment.setResultListener(new OtpCallback() {
                                @Override
                                public void onOtpResult(Boolean result) {
                                }

                                @Override
                                public void onOtpStep(int step) {

                                }
                            });
                            fragment.show(fragmentManager, "");
                        }
                    } catch (Exception exception) {

                        // A failure in either OTP branch shows the no-content message and is
                        // logged under the tag "onGridItemClick".
                        showMessageDialog(GlobalMessageDialogFragment.newInstance(null,
                                activity.getResources().getString(R.string.no_content_for_view), "باشه", null));

                        ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), exception,
                                SubMenuActivity.class.getName(), "onGridItemClick");
                    }

                    break;

                //Charity service
                case 100:

                    // The item's menu code is saved as the charity merchant in preferences before
                    // CharityActivity starts, and the key name travels as the
                    // idHashMerchantTerminal extra.
                    AppController.getPreferences().setCharityMerchant(item.getMenuCode());
                    intent = new Intent(this, CharityActivity.class);
                    intent.putExtra("destServiceId", item.getUpdatedAt());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("description", item.getDescription());
                    intent.putExtra("idHashMerchantTerminal", item.getKeyName());
                    startActivity(intent);
                    break;

                //Web page item, opened without the loading dialog
                case 200:

                    // Sets the same five extras, from the same item fields, that openActionUrl
                    // sets for level-1 URL items.
                    if (url != null && !TextUtils.isEmpty(url)) {
                        intent = new Intent(activity, UrlActivity.class);
                        intent.putExtra("destServiceId", item.getUpdatedAt());
                        intent.putExtra("action_url", url);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("description", item.getDescription());
                        intent.putExtra("serviceId", item.getSortOrder());
                        startActivity(intent);
                    } else
                        showMessageDialog(GlobalMessageDialogFragment.newInstance(null,
                                activity.getResources().getString(R.string.no_content_for_view), "باشه", null));

                    break;
                default:

                    // Reached for code -1, meaning an unknown level-1 route or a level other than
                    // 1, 2 or 3.
                    showMessageDialog(GlobalMessageDialogFragment.newInstance(null,
                            activity.getResources().getString(R.string.no_content_for_view), "باشه", null));

                    break;
            }
        } catch (Exception ex) {

            showMessageDialog(GlobalMessageDialogFragment.newInstance(null,
                    activity.getResources().getString(R.string.no_content_for_view), "باشه", null));
            // Logged under the tag "onGridItemClick" after the message is shown, so the user sees
            // the message even if logging fails.
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), ex, SubMenuActivity.class.getName(), "onGridItemClick");
        }

    }

}
