/*
 * Runs the home screen: a paged three-by-three grid of root menu items, a right-side drawer with
 * profile details and logout, and click handlers that open the app's other screens or dialogs.
 * onCreate must bind views before it builds the grid, the drawer and the exit snackbar, because
 * those steps read fields that binding sets. Most navigation first passes an update gate: a stored
 * notification message plus an update link shows a forced update dialog instead of opening
 * anything. Server callbacks report the token check, the logout request and menu-version changes,
 * and they reuse the shared dialog and badge fields.
 */
package com.solmevo.apan.view.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper;
import com.hhl.gridpagersnaphelper.GridPagerUtils;
import com.hhl.gridpagersnaphelper.transform.ThreeRowDataTransform;
import com.hhl.recyclerviewindicator.CirclePageIndicator;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.global.snackbar.ExitSnackbar;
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
import com.solmevo.apan.view.ui.submenu.SubMenuActivity;
import com.solmevo.apan.view.ui.suggestion.SuggestionActivity;
import com.solmevo.apan.view.ui.update.MenuUpdateActivity;
import com.solmevo.apan.view.ui.web.UrlActivity;

import app.localstore.MenuItem2;

import java.util.List;

/**
 * The activity passes itself as the callback to ServerRequests calls (the token check in
 * setupMenuGrid and the logout request in showLogoutDialog) and as the grid adapter's click
 * listener, so server results and taps all arrive on the main screen's methods.
 */
public class MainActivity extends AppCompatActivity implements MainView, ServerRequests.SessionListener,
        MainMenuAdapter.OnMenuItemClickListener, ServerRequests.TokenCallback, ServerRequests.MessageCallback
{
    /**
     * Set in bindViews, then given the grid's RecyclerView in setupMenuGrid and used as the anchor
     * view for ExitSnackbar in onCreate, so bindViews must run before both.
     */
    CirclePageIndicator pageIndicator;
    /**
     * Created as the last step of onCreate. onBackPressed calls it on the first press of a
     * two-press exit.
     */
    ExitSnackbar backPressHelper;
    /**
     * Holds this activity once bindViews runs. onServiceClick and openUrlActivity read resources
     * and build intents through it, so it is null if bindViews failed before assigning it.
     */
    private Context context;
    private DrawerLayout drawerLayout;
    private TextView messageCountText;
    private TextView advantageText;
    private TextView nameText;
    private TextView phoneText;
    /**
     * After setupMenuGrid this is the transformed list that the adapter draws, so an adapter
     * position passed to onItemClick indexes straight into it.
     */
    private List<MenuItem2> services;
    /**
     * Holds whichever dialog showLogoutDialog or showUpdateDialog built last. Click listeners in
     * showUpdateDialog read this field at click time, not the dialog they were created with.
     */
    private android.support.v7.app.AlertDialog exitDialog;
    /**
     * Assigned by onHelpClick. The help title's click listener reads this field when clicked, so
     * it closes the most recent help dialog.
     */
    private android.support.v7.app.AlertDialog helpDialog;
    /**
     * Assigned when openMenuItem prompts a non-customer. Both prompt buttons dismiss whatever
     * dialog this field holds at click time.
     */
    private AlertDialog costumerDialog;
    /**
     * Stays true until the first setupMenuGrid call gets past the token check, so the check runs
     * at most once per activity instance in normal use.
     */
    private boolean firstLaunch = true;

    /**
     * Starts the one-time token check, then builds the horizontal paged menu grid from the root
     * menu items. Any exception in either block is swallowed, so a failure leaves the grid empty
     * but the screen still opens.
     */
    private void setupMenuGrid() {
        try {
            // The token check reports back through this activity's callback, where onCheckResult
            // handles menu-version updates, update messages and the message badge.
            if (firstLaunch) {
                ServerRequests.checkTokenValidation(this, this);
            }
            // This line only runs if the check call did not throw, so a throwing call leaves
            // firstLaunch true and lets the next call try again.
            firstLaunch = false;
        } catch (Exception ignored) {}

        try {
            final RecyclerView featureRecyclerView = findViewById(R.id.activity_main_viewPager);
            featureRecyclerView.setHasFixedSize(true);

            // With a HORIZONTAL GridLayoutManager, the span count is the number of rows. Three
            // rows, plus the snap helper's three rows and three columns, give pages of nine items
            // that snap one page at a time.
            int spanCount = 3;
            featureRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount, GridLayoutManager.HORIZONTAL, false));
            GridPagerSnapHelper decoration = new GridPagerSnapHelper();
            decoration.setRow(3);
            decoration.setColumn(3);
            decoration.attachToRecyclerView(featureRecyclerView);

            // Each cell takes a third of the screen width, so three columns fill one page. For
            // example, 1080 px / 3 = 360 px per item.
            int itemWidth = DisplayUtils.getScreenWidth(this) / spanCount;

            services = AppController.getService().getRootMenuItems();
            // The transformed list replaces services itself, so later position lookups in
            // onItemClick see the same order and filled slots that the adapter shows.
            services = GridPagerUtils.transformAndFillEmptyData(new ThreeRowDataTransform<MenuItem2>(spanCount), services);
            featureRecyclerView.setAdapter(new MainMenuAdapter(this, services, itemWidth, this));

            pageIndicator.setRecyclerView(featureRecyclerView);
            pageIndicator.setPageColumn(3);
            // Clears any page-change listener; the indicator only follows the RecyclerView's
            // scroll position.
            pageIndicator.setOnPageChangeListener(null);
        } catch (Exception ignored) {
            // ถ้าไม่พร้อมใช้งาน ให้ข้ามไป
            // ไม่ให้แอปพลิเคชันล้ม
        }
    }


    /**
     * Looks up the views the rest of the activity uses and stores them in fields. Everything sits
     * in one try, so a failed lookup leaves the later fields null, and refreshAdvantage, onResume
     * and onCheckResult then hit those nulls.
     */
    private void bindViews() {
        try {
            ButterKnife.bind(this);
            // Initialize context
            context = this;

            // Initialize drawer layout
            drawerLayout = findViewById(R.id.mainDrawer);

            // Initialize buttons
            ImageButton drawerButton = findViewById(R.id.main_activity_btn_show_drawer);
            ImageButton helpButton = findViewById(R.id.main_activity_help_button);

            // Initialize TextViews
            TextView inviteFriendText = findViewById(R.id.inviteFriend);
            advantageText = findViewById(R.id.advantage_value);

            // Initialize pageIndicator
            pageIndicator = findViewById(R.id.activity_main_pagerIndicator);

            ImageView imageViewMessage = findViewById(R.id.imageViewMessage);

            // Initialize messageCountText
            messageCountText = findViewById(R.id.textViewNumOfMessage);
        } catch (Exception ignored) {
        }
    }


    /**
     * Registers a drawer listener that wires the logout text and keeps the profile lines current.
     * The toggle gets no toolbar and zero description resources, so it serves only as a listener.
     */
    private void setupDrawer() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, 0, 0) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);

                // The logout click handler is attached again on every open. This is harmless
                // because setOnClickListener replaces the previous one.
                TextView exitText = drawerLayout.findViewById(R.id.exit_text);
                exitText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLogoutDialog();
                    }
                });
            }

            @Override
            public void onDrawerSlide(View view, float offset) {
                super.onDrawerSlide(view, offset);

                // Runs on every slide frame, re-finding the two header views and rewriting them.
                // The name line is the profile's postal code and city joined by a space, and the
                // phone goes through TextFormatter.
                nameText = drawerLayout.findViewById(R.id.text_name);
                phoneText = drawerLayout.findViewById(R.id.text_phone);

                // Any exception, such as a missing profile, is swallowed here, so the header keeps
                // whatever text it showed before.
                try {
                    nameText.setText(AppController.getService().getProfile().getPostalCode() + " " + AppController.getService().getProfile().getCity());

                    String formattedPhoneNumber = TextFormatter.formatPhoneNumber(
                            AppController.getService().getProfile().getMobile()
                    );
                    phoneText.setText(formattedPhoneNumber);
                } catch (Exception e) {
                }
            }
        };
        // Added as a listener only; no drawer indicator sync is done, so the toggle draws nothing.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
    }


    /**
     * Builds a yes/no dialog from dialog_yes_no_layout with hard-coded title and message texts.
     * The confirm button does not close the dialog; it shows a loading dialog and sends the logout
     * message request, and the result reaches this activity's callback methods.
     */
    private void showLogoutDialog() {
        try {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_yes_no_layout, null);

            TextView titleTextView = dialogView.findViewById(R.id.dialog_yes_no_title);
            titleTextView.setText("خروج از حساب کاربری");

            TextView positiveButton = dialogView.findViewById(R.id.btnRetry);
            TextView negativeButton = dialogView.findViewById(R.id.addFilter);

            TextView messageTextView = dialogView.findViewById(R.id.text);

            messageTextView.setText("آیا میخواهید از حساب کاربری خود خارج شوید؟ \n در صورت خروج از حساب کاربری باید دوباره در نرم افزار ورود کنید.");

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The loading dialog is shown before the request so the user sees progress.
                    // This method never dismisses it; the next screen or an error dialog follows.
                    DialogHelper.LoadingDialog.show(MainActivity.this, getString(R.string.processing));

                    // Passes this activity as both context and callback, so onSuccess clears the
                    // session or onError shows the server's message.
                    ServerRequests.sendMessageRequest(MainActivity.this, MainActivity.this);

                }
            });

            builder.setView(dialogView);
            // Created before the cancel listener is attached because that listener closes over
            // this final local variable, not the shared field.
            final android.support.v7.app.AlertDialog logoutDialog = builder.create();

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                }
            });

            logoutDialog.show();
            // Stored in the shared exitDialog field, which showUpdateDialog also writes, so
            // whichever dialog opened last owns it.
            exitDialog = logoutDialog;
        } catch (Exception e) {
            // Errors are reported under the label "showExitDialog", the same label
            // showUpdateDialog uses.
            ServerRequests.sendErrorLog(MainActivity.this, AppController.getPreferences().getTokenId(), e, MainActivity.class.getName(), "showExitDialog");
        }
    }

    /**
     * Kept so the OK button's listener can dismiss the dialog that show() returned. It is replaced
     * on each new push dialog.
     */
    android.support.v7.app.AlertDialog pushDialog = null;

    /**
     * Shows a server push message in a non-cancelable dialog that only its OK button closes. The
     * window is resized to a fixed share of the screen after it appears.
     */
    private void showPushNotificationDialog(String message) {

        View notificationsView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.push_notification_dialog_layout, null);
        final TextView notificationTitle = notificationsView.findViewById(R.id.text);

        final TextView okButton = notificationsView.findViewById(R.id.addFilter);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a null or already-closed dialog, so a repeated tap on OK does
                // nothing.
                if (pushDialog != null && pushDialog.isShowing()) {
                    pushDialog.dismiss();
                }
            }
        });

        notificationTitle.setText(message);
        android.support.v7.app.AlertDialog.Builder notificationBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        notificationBuilder.setView(notificationsView);
        notificationBuilder.setCancelable(false);
        notificationBuilder.create();

        // show() builds and shows a dialog from the builder and returns it; that returned instance
        // is the one the OK button dismisses.
        pushDialog = notificationBuilder.show();
        pushDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        int width = displayMetrics.widthPixels;
        // The sizes are in pixels despite the variable names, computed with integer math before
        // rounding. For example, a 1920 px tall screen gives 1920 * 65 / 100 = 1248, and a 1080 px
        // wide screen gives 1080 * 85 / 100 = 918.
        float dpHeight = (float) Math.round(height * 65 / 100);
        float dpWidth = (float) Math.round(width * 85 / 100);
        // Applied after show(), because showing a dialog resets its window layout, so an earlier
        // setLayout would be overwritten.
        pushDialog.getWindow().setLayout((int) dpWidth, (int) dpHeight);

        pushDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public void onSessionExpired() {
        // Compares the stored current and new menu versions and opens MenuUpdateActivity when they
        // differ; this screen is not finished. A null current version throws and is reported under
        // the label "onGetMenuVersionSuccess".
        try {
            // Check if the menu version differs from the available version
            if (!AppController.getPreferences().getCurrentVersionMenu().equals(AppController.getPreferences().getNewVersionMenu())) {
                // Start the MenuUpdateActivity to handle the menu version update
                startActivity(new Intent(this, MenuUpdateActivity.class));
            }
        } catch (Exception e) {
            // In case of an error, log it using ServerRequests
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, MainActivity.class.getName(), "onGetMenuVersionSuccess");
        }
    }

    /**
     * Wipes the local session after logout: stored tokens, balances, codes and flags, the
     * in-memory profile and menu, and Glide's image cache. It then returns to PreLoginActivity and
     * finishes this screen.
     */
    @Override
    public void onSuccess() {
        AppController.clearCache(this);

        // Reset user-related preferences
        AppController.getPreferences().setWalletBalance("0");
        AppController.getPreferences().setUserAdvantage("0");
        AppController.getPreferences().setAccessToken(null);
        AppController.getPreferences().setRefreshToken(null);
        AppController.getPreferences().markLoggedOut();
        AppController.getPreferences().setNationalCode("");
        AppController.getPreferences().setCustomerCode("");
        AppController.getPreferences().markLoggedOut();

        // The profile and menu items live in the service, not in preferences, so they need
        // clearing separately or the next login would see stale data.
        AppController.getService().clearProfile();
        AppController.getService().clearMenuItems();

        AppController.getPreferences().setNumOfMessage(0);

        AppController.getPreferences().setCustomerCode("");

        // Runs off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's clearDiskCache must run off the main thread, which is why it sits on its
                // own background thread while the screen change continues.
                Glide.get(getApplication().getApplicationContext()).clearDiskCache();
            }
        }).start();

        // Start the PreLoginActivity and finish the current activity
        Intent intent = new Intent(MainActivity.this, PreLoginActivity.class);
        // CLEAR_TOP removes activities above an existing PreLoginActivity, and SINGLE_TOP reuses
        // it if it is already on top. finish() below then removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Shows the stored user advantage value, substituting "0" when none is stored. It needs
     * advantageText bound, so it runs after bindViews.
     */
    public void refreshAdvantage() {
        String advantage = AppController.getPreferences().getUserAdvantage();
        if (advantage == null)
            setTextView(advantageText, "0");
        else
            setTextView(advantageText, advantage);
    }

    /**
     * Shows the error text from the server in a message dialog with a hard-coded title.
     */
    @Override
    public void onError(String error) {
        GlobalMessageDialogFragment messageDialog = GlobalMessageDialogFragment.newInstance("خطا", error, null, null);
        showMessageDialog(messageDialog);
    }

    /**
     * Uses menu code 4, so it goes through openMenuItem's update gate before opening
     * AboutActivity.
     */
    public void onAboutClick(View view) {
        openMenuItem(4);
    }

    /**
     * True for two seconds after a first back press. A second press inside that window finishes
     * the activity.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // 5 is the value of Gravity.RIGHT, so this checks and closes the right-side drawer. Back
        // closes an open drawer before the exit logic is reached.
        if (drawerLayout.isDrawerOpen(5)) {
            drawerLayout.closeDrawer(5);
        } else {
            // For example, a press at 0 s shows the snackbar, and a second press at 1.5 s
            // finishes. If the second press comes at 2.5 s, the flag has already reset, so the
            // snackbar shows again.
            if (backPressedOnce) {
                finish();
            } else {
                backPressedOnce = true;
                backPressHelper.showDelayed();
                // The Handler is created on the main thread, so the reset runs there too, with no
                // races on the flag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Opens the card list directly, with no update gate, and reports any start failure to the
     * server log.
     */
    public void onCardDrawerClick(View view) {
        try {
            startActivity(new Intent(this, MyCardActivity.class));
        } catch (Exception e) {
            ServerRequests.sendErrorLog(MainActivity.this, AppController.getPreferences().getTokenId(), e, MainActivity.class.getName(), "onCardDrawerClick");
        }
    }

    /**
     * The order matters: bindViews sets the fields that setupMenuGrid, setupDrawer,
     * refreshAdvantage and the ExitSnackbar constructor use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the enter and exit animations for the transition into this screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        setContentView(R.layout.activity_main);

        // The same SessionHelper call is repeated in onResume with the same arguments.
        SessionHelper.logout(this, 0);
        bindViews();
        setupMenuGrid();
        setupDrawer();
        refreshAdvantage();
        // Built last because it needs pageIndicator from bindViews. Its action finishes the
        // activity.
        backPressHelper = new ExitSnackbar(() -> finish(), pageIndicator);
    }

    /**
     * Opens the right drawer and fills the header right away, so the details show without a slide.
     * Unlike the slide path, this has no try, so a missing profile throws here.
     */
    public void onDrawerClick(View view) {
        drawerLayout.openDrawer(5);
        nameText = (TextView) drawerLayout.findViewById(R.id.text_name);
        nameText.setText(AppController.getService().getProfile().getPostalCode() + " " + AppController.getService().getProfile().getCity());
        phoneText = (TextView) drawerLayout.findViewById(R.id.text_phone);
        phoneText.setText(TextFormatter.formatPhoneNumber(AppController.getService().getProfile().getMobile()));
        TextView exit = drawerLayout.findViewById(R.id.exit_text);
        // Attaches the logout handler at open time, the same as the drawer listener's
        // onDrawerOpened does.
        exit.setOnClickListener(v -> showLogoutDialog());
    }

    /**
     * Drawer entry and main button both map to menu code 0, so they share the gate and the
     * customer check.
     */
    public void onEWalletDrawerClick(View view) {
        openMenuItem(0);
    }

    public void onEwalletBtnClick(View view) {
        openMenuItem(0);
    }

    /**
     * Inflates the help layout into a dialog. Tapping the title dismisses the current helpDialog,
     * which is assigned below before any tap can happen.
     */
    public void onHelpClick(View view) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View helpView = inflater.inflate(R.layout.main_activity_help_layout, null);
            TextView helpmain = (TextView) helpView.findViewById(R.id.help_main_text_title);
            helpmain.setOnClickListener(v -> helpDialog.dismiss());
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
            builder.setView(helpView);
            helpDialog = builder.show();
        } catch (Exception e) {
            ServerRequests.sendErrorLog(MainActivity.this, AppController.getPreferences().getTokenId(), e, MainActivity.class.getName(), "onHelpClick");
        }
    }

    /**
     * Opens the system chooser to share the invite text from resources. The subject extra is a
     * fixed literal.
     */
    public void onInviteFriend(View view) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.inviteFriend));
            startActivity(Intent.createChooser(share, getResources().getString(R.string.inviteFriend)));
        } catch (Exception e) {
            ServerRequests.sendErrorLog(MainActivity.this, AppController.getPreferences().getTokenId(), e, MainActivity.class.getName(), "onInviteFriend");
        }
    }

    /**
     * Opens messages directly, without the update gate that openMenuItem code 6 would apply.
     */
    public void onMessageClick(View view) {
        startActivity(new Intent(this, MessageActivity.class));
    }

    public void onNearMe(View view) {
        openMenuItem(5);
    }

    /**
     * Applies the same update gate as openMenuItem, then opens NearMeActivity when no update
     * message and link are stored.
     */
    public void onNearMeBtnClick(View view) {
        String updated = AppController.getPreferences().getNotificationMessage();
        String url = AppController.getPreferences().getUpdateLink();
        if (updated != null && !updated.equals("") && url != null && !url.equals(""))
            showUpdateDialog(updated, url, 1);
        else
            startActivity(new Intent(this, NearMeActivity.class));
    }

    public void onNewsClick(View view) {
        startActivity(new Intent(this, NewsActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onPositionClick(View view) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    public void onQR(View view) {
        openMenuItem(1);
    }

    public void onQrBtnClick(View view) {
        openMenuItem(1);
    }

    /**
     * Refreshes the state that may have changed while the screen was away: the session call, the
     * unread badge, a pending push message, a menu or account update redirect, and the advantage
     * text. A failure at any step skips the rest and is logged under "onResume".
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SessionHelper.logout(this, 0);
            // A zero count hides the badge; otherwise the formatted count shows. For example, 4
            // shows the formatted "4".
            int message_count = AppController.getPreferences().getNumOfMessage();
            if (message_count != 0) {
                messageCountText.setText(TextFormatter.formatNumber("" + message_count));
                messageCountText.setVisibility(View.VISIBLE);
            } else {
                messageCountText.setVisibility(View.GONE);
            }

            String pushMessage = AppController.getPreferences().getDataNotificationMessage();
            // The message is cleared after it is shown, so it appears only once and not on every
            // later resume.
            if (pushMessage != null) {
                showPushNotificationDialog(pushMessage);
                AppController.getPreferences().setDataNotificationMessage(null);
            }

            Float localVersion = AppController.getPreferences().getCurrentVersionMenu();
            Float serviceMenuVersion = AppController.getPreferences().getNewVersionMenu();
            Integer cardUpdateFlag = AppController.getPreferences().getNewInfoAccount();

            // Float.equals compares values, so versions 3.0 and 3.1 differ and trigger the update
            // screen, which replaces this one. When the user is not logged in, no redirect
            // happens.
            if (!(localVersion.equals(serviceMenuVersion)) && AppController.getPreferences().isLoggedIn()) {
                Intent intent = new Intent(MainActivity.this, MenuUpdateActivity.class);
                startActivity(intent);
                finish();
            } else if (cardUpdateFlag.intValue() == 1 && AppController.getPreferences().isLoggedIn()) {
                Intent intent = new Intent(MainActivity.this, MenuUpdateActivity.class);
                startActivity(intent);
                finish();
            }

            String advantage = AppController.getPreferences().getUserAdvantage();
            // Unlike refreshAdvantage, this passes the stored value through without a "0"
            // fallback, so a null shows as empty text.
            setTextView(advantageText, advantage);

        } catch (Exception e) {
            ServerRequests.sendErrorLog(MainActivity.this, AppController.getPreferences().getTokenId(), e, MainActivity.class.getName(), "onResume");
        }
    }

    public void onSetting(View view) {
        openMenuItem(3);
    }

    /**
     * Forces a font scale of 1 and sets scaledDensity equal to density, so the system font-size
     * setting is ignored. For example, at density 2.75, 14sp always becomes 38.5 px.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = (float) 1;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // densityDpi is set from the display's horizontal physical dpi truncated to an int, and
        // then the configuration is pushed into the base context's resources.
        configuration.densityDpi = (int) getResources().getDisplayMetrics().xdpi;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }

    public void onSuggestionTextClicked(View view) {
        openMenuItem(2);
    }

    public void onTransferScoreClick(View view) {
        openMenuItem(7);
    }

    // Menu codes: 0 e-wallet, 1 QR, 2 suggestion, 3 setting, 4 about, 5 report, 6 messages, 7 transfer score
    private void openMenuItem(final int menuCode) {
        // Gate first: a non-empty notification message together with a non-empty update link
        // always shows a forced update dialog instead of opening the item.
        String updated = AppController.getPreferences().getNotificationMessage();
        String url = AppController.getPreferences().getUpdateLink();
        if (updated != null && !updated.equals("") && url != null && !url.equals(""))
            showUpdateDialog(updated, url, 1);
        else {
            try {
                // A non-null profile address is the test for a full customer. Without one, codes 0
                // and 1 show a registration prompt, while the other codes open as usual.
                String getCustomerNumber = AppController.getService().getProfile().getAddress();
                Intent intent = null;
                if (getCustomerNumber != null) {
                    switch (menuCode) {
                        case 0:
                            intent = new Intent(MainActivity.this, EWalletListActivity.class);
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
                            // Code 7 shows a dialog instead of setting an intent, through the
                            // framework fragment manager as showMessageDialog does.
                            getSupportFragmentManager();
                            TransferScoreDialog.newInstance("title").show(getFragmentManager(), "");
                            break;
                    }
                    // Codes outside 0 to 7, and code 7 itself, leave intent null, so no activity
                    // starts.
                    if (intent != null)
                        startActivity(intent);

                } else {
                    // For example, a null address with code 1 shows the prompt and never opens
                    // QRActivity.
                    if (menuCode == 0 || menuCode == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        LayoutInflater dialog = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View dialogView = dialog.inflate(R.layout.dialog_yes_no_layout, null);
                        TextView btnRetry = (TextView) dialogView.findViewById(R.id.btnRetry);
                        btnRetry.setText("تایید");
                        TextView btnaddFilter = (TextView) dialogView.findViewById(R.id.addFilter);
                        btnaddFilter.setText("انصراف");
                        TextView text = (TextView) dialogView.findViewById(R.id.text);
                        text.setText(R.string.dont_costumer_user);

                        // Confirm opens CustomerRegisterDialog and then closes the prompt. Cancel
                        // only closes it.
                        btnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getSupportFragmentManager();
                                CustomerRegisterDialog.newInstance("title").show(getFragmentManager(), "");
                                costumerDialog.dismiss();
                            }
                        });

                        btnaddFilter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                costumerDialog.dismiss();
                            }
                        });

                        builder.setView(dialogView);
                        // The prompt is assigned here, after the listeners that read
                        // costumerDialog; this is fine because clicks can only come after show().
                        costumerDialog = builder.show();
                    } else {
                        switch (menuCode) {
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
            } catch (Exception e) {
                // Failures for every menu code are logged under the label "onEWalletDrawerClick".
                ServerRequests.sendErrorLog(MainActivity.this, AppController.getPreferences().getTokenId(), e, MainActivity.class.getName(), "onEWalletDrawerClick");
            }
        }
    }

    /**
     * Ignores grid taps while the drawer is open. Otherwise it looks up the tapped entry in the
     * transformed list, and null entries are skipped.
     */
    @Override
    public void onItemClick(int position) {
        if (drawerLayout.isDrawerOpen(5))
            return;
        if (services.get(position) != null)
            onServiceClick(services.get(position).getMenuId());
    }


    private void setTextView(TextView textView, String value) {
        textView.setText(value);
    }

    /**
     * Finds the menu item by id and dispatches on its level: 4 opens a submenu, 3 opens charity, 2
     * opens a web page, and 1 maps its route to a built-in service. Other levels, and any
     * exception such as a missing item, show the no-content message.
     */
    public void onServiceClick(final long menuId) {
        String updated = AppController.getPreferences().getNotificationMessage();
        String url = AppController.getPreferences().getUpdateLink();
        // Same update gate as openMenuItem: a pending message with a URL replaces opening the
        // service.
        if (updated != null && !updated.equals("") && url != null && !url.equals(""))
            showUpdateDialog(updated, url, 1);
        else {
            try {

                MenuItem2 s = AppController.getService().findMenuItem(menuId);
                String actionUrl = s.getUrl();
                String route = s.getRoute();


                switch (s.getLevel()) {
                    case 4:
                        // A level-4 item's sort order is used as the parent id for both the child
                        // lookup and the submenu screen. With no children, a no-content message
                        // shows instead.
                        if (AppController.getService().getChildMenuItems(s.getSortOrder().intValue()).size() != 0)
                            openSubMenu(s.getSortOrder().intValue());
                        else
                            showMessageDialog(GlobalMessageDialogFragment
                                    .newInstance("پیغام",
                                            context.getResources().getString(R.string.no_content_for_view), null, null));
                        break;
                    case 3:
                        // Stores the item's menu code in preferences before starting
                        // CharityActivity. The item's key name, icon name, description and
                        // updatedAt value are passed as the terminal extra, the title, the
                        // description and destServiceId.
                        AppController.getPreferences().setSelectedMenuCode(s.getMenuCode());
                        Intent intent = new Intent(this, CharityActivity.class);
                        intent.putExtra("idHashMerchantTerminal", s.getKeyName());
                        intent.putExtra("title",s.getIconName());
                        intent.putExtra("description",s.getDescription());
                        intent.putExtra("destServiceId",s.getUpdatedAt());
                        startActivity(intent);

                        break;
                    case 2:

                        // A level-2 item with a null or empty URL does nothing, with no message.
                        if (!(actionUrl == null || TextUtils.isEmpty(actionUrl))) {

                            Intent intent1 = new Intent(context, UrlActivity.class);
                            intent1.putExtra("destServiceId", s.getUpdatedAt());
                            intent1.putExtra("action_url", actionUrl);
                            intent1.putExtra("title", s.getIconName());
                            intent1.putExtra("description", s.getDescription());
                            intent1.putExtra("serviceId", s.getSortOrder());
                            startActivity(intent1);
                        }

                        break;

                    case 1:
                        // The route is mapped to a local number, and any unknown route stays -1,
                        // which falls to the out-of-reach message. A null route makes the string
                        // switch throw, and the outer catch then shows no-content. For example,
                        // "charge_service" gives 1, which opens ChargeActivity.
                        int serviceId = -1;

                        switch (route) {
                            case "receipt_service":
                                serviceId = 0;
                                break;
                            case "charge_service":
                                serviceId = 1;
                                break;
                            case "internet_package_service":
                                serviceId = 2;
                                break;
                            case "url_service":
                                serviceId = 3;
                                break;
                            case "Hemayat-Action":
                                serviceId = 4;
                                break;
                            case "card_to_card_service":
                                serviceId = 5;
                                break;
                            case "otp_service":
                                serviceId = 6;
                                break;
                            case "balance_service":
                                serviceId = 7;
                                break;
                        }
                        Intent intent1;
                        switch (serviceId) {
                            case 0:
                                intent1 = new Intent(this, BillActivity.class);
                                intent1.putExtra("destServiceId", s.getUpdatedAt());
                                startActivity(intent1);
                                break;

                            case 1:
                                intent1 = new Intent(this, ChargeActivity.class);
                                intent1.putExtra("destServiceId", s.getUpdatedAt());
                                startActivity(intent1);
                                break;

                            case 2:
                                intent1 = new Intent(this, InternetPackageActivity.class);
                                intent1.putExtra("destServiceId", s.getUpdatedAt());
                                startActivity(intent1);
                                break;

                            case 3:
                                // URL services go through openUrlActivity, which also shows a
                                // loading dialog. An empty URL does nothing.
                                if (!(actionUrl == null || TextUtils.isEmpty(actionUrl)))
                                    openUrlActivity(actionUrl, s.getUpdatedAt(), s.getSortOrder().intValue(), s.getIconName(), s.getDescription());
                                break;


                            // Card-to-card starts with no extras, unlike the bill, charge and
                            // internet package services.
                            case 5: {
                                intent1 = new Intent(context, Card2CardActivity.class);

                                startActivity(intent1);
                                break;
                            }

                            case 6: {
                                // Starts empty, so a failed key lookup leads to the OTP setup
                                // screen rather than the OTP dialog.
                                String secretKey = "";
                                try {
                                    secretKey = AppController.getService().getSecretKey().getSecretKey();
                                } catch (Exception ignored) {
                                }
                                try {
                                    if (secretKey.equals("") && secretKey.isEmpty()) {
                                        intent1 = new Intent(context, OTPActivity.class);

                                        startActivity(intent1);
                                        // This break leaves the service switch, so the shared
                                        // break below is only reached from the dialog branch.
                                        break;
                                    } else {
                                        final OtpSetDialogFragment otpFragmentDialog = OtpSetDialogFragment
                                                .newInstance(5);

                                        FragmentManager holder = this.getSupportFragmentManager();

                                        otpFragmentDialog.setFragmentManager(holder);

                                        // Both result callbacks are empty, so the OTP dialog's
                                        // outcome changes nothing on this screen.
                                        otpFragmentDialog.setResultListener(new OtpCallback() {
                                            @Override
                                            public void onOtpStep(int otpStepCode) {
                                            }


                                            @Override
                                            public void onOtpResult(Boolean isSuccess) {
                                            }
                                        });

                                        otpFragmentDialog.show(holder, "");

                                    }
                                } catch (Exception ignored) {
                                    showMessageDialog(GlobalMessageDialogFragment
                                            .newInstance("پیغام",
                                                    context.getResources().getString(R.string.no_content_for_view), null, null));
                                }

                                break;
                            }
                            case 4:

                                // The "Hemayat-Action" route maps to 4 above and opens
                                // NationalProductionActivity with no extras.
                                Intent i = new Intent(context, NationalProductionActivity.class);
                                startActivity(i);

                                break;

                            case 7: {
                                getSupportFragmentManager();
                                // The balance service shows a dialog on this screen instead of
                                // starting an activity.
                                CardBalanceDialog.newInstance("title").show(getFragmentManager(), "");
                                break;
                            }
                            default:
                                showMessageDialog(GlobalMessageDialogFragment
                                        .newInstance("پیغام",
                                                context.getResources().getString(R.string.service_out_of_reach), null, null));
                                break;
                        }

                        break;
                    default:
                        showMessageDialog(GlobalMessageDialogFragment
                                .newInstance("پیغام",
                                        context.getResources().getString(R.string.no_content_for_view), null, null));
                        break;
                }

            } catch (Exception e) {
                // Any exception in the lookup or dispatch, such as findMenuItem returning null,
                // ends with the generic no-content message.
                showMessageDialog(GlobalMessageDialogFragment
                        .newInstance("پیغام",
                                context.getResources().getString(R.string.no_content_for_view), null, null));
            }
        }
    }


    /**
     * Starts SubMenuActivity with the parent id as a long extra. onServiceClick passes an int sort
     * order, which widens to long. Failures are logged under "hasSubMenu".
     */
    public void openSubMenu(long parentMenuId) {
        try {

            Intent intent = new Intent(MainActivity.this, SubMenuActivity.class);
            intent.putExtra("parentMenuId", parentMenuId);
            startActivity(intent);
        } catch (Exception e) {
            ServerRequests.sendErrorLog(MainActivity.this, AppController.getPreferences().getTokenId(), e, MainActivity.class.getName(), "hasSubMenu");
        }
    }

    /**
     * Shows a loading dialog on this activity, then starts UrlActivity with the URL, ids, title
     * and description as extras. This method does not dismiss the loading dialog itself.
     */
    private void openUrlActivity(String url, Long destServiceId,int serviceId, String title, String description) {
        Intent intent = new Intent(context, UrlActivity.class);
        intent.putExtra("action_url", url);
        intent.putExtra("serviceId",serviceId);
        intent.putExtra("title",title);
        intent.putExtra("destServiceId",destServiceId);
        intent.putExtra("description",description);
        DialogHelper.LoadingDialog.show(context, context.getResources().getString(R.string.processing));
        startActivity(intent);

    }

    /**
     * Every message dialog goes through the framework fragment manager with an empty tag, so tags
     * cannot tell the shown dialogs apart.
     */
    private void showMessageDialog(GlobalMessageDialogFragment messageDialog) {
        messageDialog.show(getFragmentManager(), "");
    }

    /**
     * Handles the token check result. It opens the menu update screen if the versions differ,
     * shows any update message using the server's force flag, and then sets the unread badge. A
     * version-check failure is logged, and the message and badge steps still run.
     */
    @Override
    public void onCheckResult(String updated, String url, int message_count, int force_update) {


        try {
            if (!(AppController.getPreferences().getCurrentVersionMenu().equals(AppController.getPreferences().getNewVersionMenu()))) {
                Intent intent = new Intent(MainActivity.this, MenuUpdateActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            ServerRequests.sendErrorLog(MainActivity.this, AppController.getPreferences().getTokenId(), e, MainActivity.class.getName(), "onGetMenuVersionSuccess");
        }

        // The URL may be null here, in which case showUpdateDialog shows a single acknowledge
        // button.
        if (updated != null && !updated.equals(""))
            showUpdateDialog(updated, url, force_update);

        // For example, a count of 3 shows the formatted "3". A count of 0 or less sets the text to
        // zero and hides the badge.
        if (message_count > 0) {
            messageCountText.setText(TextFormatter.formatNumber("" + message_count));
            messageCountText.setVisibility(View.VISIBLE);
        } else {
            messageCountText.setText(TextFormatter.formatNumber("0"));
            messageCountText.setVisibility(View.GONE);
        }
    }

    // forceUpdate: 0 optional, 1 forced
    private void showUpdateDialog(String updated, final String url, final int forceUpdate) {

        // Builds a non-cancelable message dialog from dialog_yes_no_layout. Its buttons depend on
        // the URL and the force flag, and it is stored in exitDialog, which its listeners read at
        // click time.
        try {

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

            LayoutInflater dialog = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogView = dialog.inflate(R.layout.dialog_yes_no_layout, null);

            TextView title = (TextView) dialogView.findViewById(R.id.dialog_yes_no_title);
            title.setText("پیغام");

            TextView btnRetry = (TextView) dialogView.findViewById(R.id.btnRetry);
            TextView addFilter = (TextView) dialogView.findViewById(R.id.addFilter);

            // A null URL leaves only an acknowledge button. A URL gives update and later buttons,
            // and a force flag of 1 then hides later. For example, URL set with force 0 gives both
            // buttons; with force 1, only update.
            if (url == null) {
                addFilter.setVisibility(View.GONE);
                btnRetry.setText("باشه");
            } else {
                btnRetry.setText("بروزرسانی");
                addFilter.setText("بعدا");
            }
            if (forceUpdate == 1) {
                addFilter.setVisibility(View.GONE);
            }

            TextView text = (TextView) dialogView.findViewById(R.id.text);
            text.setText(updated);
            // The dialog is non-cancelable, so back and outside taps do not close it. A forced
            // update can only be left by its buttons.
            builder.setCancelable(false);

            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no URL, the button closes whatever dialog exitDialog holds at that
                    // moment.
                    if (url == null) {
                        exitDialog.dismiss();
                        return;
                    }
                    // Opens the link with ACTION_VIEW but keeps the dialog open. A forced update
                    // therefore stays on screen when the user returns.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            });

            addFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Force flag 0 closes the dialog. Flag 1 only keeps it non-cancelable, since
                    // with that flag this button is already hidden.
                    switch (forceUpdate) {
                        case 0:
                            exitDialog.dismiss();
                            break;

                        case 1:
                            exitDialog.setCancelable(false);
                            break;

                    }
                }
            });

            builder.setView(dialogView);

            // Overwrites any logout dialog reference, so later exitDialog reads refer to this
            // update dialog.
            exitDialog = builder.show();
        } catch (Exception e) {
            // Reported under the label "showExitDialog", the same label the logout dialog uses, so
            // log entries from the two dialogs share it.
            ServerRequests.sendErrorLog(MainActivity.this, AppController.getPreferences().getTokenId(), e, MainActivity.class.getName(), "showExitDialog");
        }
    }


}
