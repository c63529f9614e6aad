/*
 * Shows a Google map with the nearby shops of one shop type, picked from a horizontal list loaded
 * from the server when the screen opens. onCreate asks the presenter for the types; tapping a type
 * reads the map's own location and asks for near shops. Each reply comes back through the
 * NearShopsView methods, which dismiss the loading dialog and then either draw markers or show a
 * retry dialog. The last type id, filter value and shop list are kept in fields so that filtering,
 * retries and marker taps can reuse them. Location permission is checked on each load and
 * requested with request code 1.
 */
package com.solmevo.apan.view.ui.shop;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.event.EventBus;
import app.ui.nearshop.ShopAdapter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.terminal.shop.GetNearShopsModel;
import com.solmevo.apan.model.terminal.shop.ShopInfo;
import com.solmevo.apan.model.terminal.shop.ShopTypeItem;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;

import java.util.List;

public class NearMeActivity extends android.support.v4.app.FragmentActivity implements OnMapReadyCallback, ShopAdapter.OnItemClickListener, NearShopsView {

    /**
     * Shop types from the last showShopTypes call; indexed by selectedTypeIndex to name the group
     * when no shops come back.
     */
    private List<ShopTypeItem> shopTypes;

    /**
     * Null until onMapReady runs; the filter button and loadNearShops check for null before using
     * it.
     */
    private GoogleMap googleMap;
    private RecyclerView shopTypeRecyclerView;
    /**
     * Type id of the last tapped shop type, reused when the filter dialog or a retry reloads the
     * shops.
     */
    private int shopTypeId; //in sashi code
    /**
     * Adapter position of the last tapped type, used as an index into shopTypes.
     */
    private int selectedTypeIndex; // dar list shoopes
    private ImageView filterImage;
    /**
     * Holds whichever was created last, the filter dialog or the shop detail dialog, since both
     * methods assign to this field.
     */
    private AlertDialog filterDialog;
    /**
     * Dialog asking for location access, shown when neither fine nor coarse location is granted.
     */
    private AlertDialog permissionDialog;

    private boolean filterEnabled;
    /**
     * Starts at 0 and holds the filter value of the last near shop load, null when unfiltered.
     * Retries resend this stored value.
     */
    private Integer filterValue = 0;
    /**
     * Location read from the map at the last near-shop load; it is null when the map had no fix.
     */
    private Location currentLocation;
    private Typeface typeface;
    private NearShopsPresenter presenter;
    /**
     * Last near-shop response; marker taps search it by coordinates, and it is null before the
     * first load or after an empty reply.
     */
    private List<ShopInfo> nearShops;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_me);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        SessionHelper.logout(this, 0);

        // The font is loaded once here and applied to every text view this screen builds.
        typeface = Typeface.createFromAsset(getAssets(), "irsans.ttf");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later, so googleMap stays null until the map is loaded.
        mapFragment.getMapAsync(this);

        // The presenter creates its own interactor and sends every result back to this activity
        // through NearShopsView.
        if (presenter == null) presenter = new NearShopsPresenterImpl(this);

        initViews();

        // The loading dialog stays up until showShopTypes or one of the error callbacks dismisses
        // it.
        DialogHelper.LoadingDialog.show(this,getResources().getString(R.string.processing));
        presenter.loadShopTypes(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so bus events reach this activity only while
        // it is in the foreground.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the requestPermissions calls in onMapReady and loadNearShops; any other
        // code is ignored.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only fine location is requested, so it is checked again before the
                    // my-location layer is turned on.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // If the map is not ready yet, onMapReady sets up the same layer and
                        // listener once it arrives. Granting does not start a load; shops load on
                        // the next type tap.
                        if (googleMap != null) {
                            googleMap.setMyLocationEnabled(true);
                            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    LatLng markerLatLng = marker.getPosition();
                                    ShopInfo shop = null;
                                    if (nearShops != null) {
                                        for (int i = 0; i < nearShops.size(); i++) {
                                            // A marker is tied to its shop only by exact equality
                                            // of latitude and longitude; the first match in the
                                            // list wins.
                                            if (nearShops.get(i).getLatitude() == markerLatLng.latitude && nearShops.get(i).getLongitude() == markerLatLng.longitude) {
                                                shop = nearShops.get(i);
                                                break;
                                            }
                                        }
                                    }
                                    if (shop != null) showShopDetail(shop);
                                    // Returning false lets the map run its default marker
                                    // behaviour as well, moving the camera and opening the title
                                    // window.
                                    return false;
                                }
                            });
                        }

                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for the @Subscribe method retryReturnDialogCallBack; it must stay balanced
        // with unregister in onPause.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void showServerError() {
        DialogHelper.LoadingDialog.dismiss();
        // One callback finishes the activity and the other requests the shop types again.
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا",
                getResources().getString(R.string.server_error),
                null,
                () -> finish(),
                null,
                () -> presenter.loadShopTypes(this)));
    }

    @Override
    public void showRetryError() {
        DialogHelper.LoadingDialog.dismiss();
        // The retry sends the near-shop request again with the stored shopTypeId and filterValue,
        // so a filtered search stays filtered.
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا",
                getResources().getString(R.string.server_error),
                null,
                () -> finish(),
                null,
                () -> loadNearShops(shopTypeId, filterValue)));
        // Closes the dialog held in filterDialog, if open, so the error dialog is not left behind
        // it.
        if (filterDialog != null && filterDialog.isShowing()) filterDialog.dismiss();
    }

    @Override
    public void showOperationError() {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا",
                getResources().getString(R.string.error_in_operation),
                null,
                () -> finish(),
                null,
                () -> presenter.loadShopTypes(this)));
    }

    private void initViews() {
        ((TextView) findViewById(R.id.text_name)).setTypeface(typeface);
        shopTypeRecyclerView = findViewById(R.id.shopsTypeRecyclerView);

        filterImage = (ImageView) findViewById(R.id.imgFilter);
        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
    }

    private void showFilterDialog() {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new layout and a new dialog are built on each call, so the radio button always starts
        // in its layout's default state.
        final View layout = inflater.inflate(R.layout.filter_dialog_layuot, null);

        TextView onOffTxtView = layout.findViewById(R.id.text);
        onOffTxtView.setTypeface(typeface);

        RadioButton onOffRadioButton = layout.findViewById(R.id.rdBtnOff);
        onOffRadioButton.setTypeface(typeface);

        TextView addFilterButton = layout.findViewById(R.id.addFilter);
        addFilterButton.setTypeface(typeface);
        addFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap != null) {
                    // Checked sends filter value 1; unchecked sends null. The dialog stays open
                    // until showNearShops or showRetryError dismisses it.
                    if (onOffRadioButton.isChecked()) {
                        filterEnabled = true;
                        filterValue = 1;
                        loadNearShops(shopTypeId, filterValue);
                    } else {
                        // With the filter off, null is sent; filterEnabled keeps its old value.
                        loadNearShops(shopTypeId, null);
                    }
                } else {
                    Toast.makeText(NearMeActivity.this, "خطا در دسترسی به نقشه", Toast.LENGTH_SHORT).show();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        filterDialog = builder.create();
        filterDialog.show();

    }

    private void showDialog(GlobalMessageDialogFragment newInstance) {
        // Uses the platform fragment manager with an empty tag, so several message dialogs can be
        // shown at once.
        newInstance.show(getFragmentManager(), "");
    }

    @com.squareup.otto.Subscribe
    public void retryReturnDialogCallBack(Integer i) {
        DialogHelper.LoadingDialog.dismiss();
        switch (i) {
            case 1:
                DialogHelper.LoadingDialog.dismiss();
                DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
                presenter.loadShopTypes(this);
                break;
            case 2:
                DialogHelper.LoadingDialog.dismiss();
                DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
                loadNearShops(shopTypeId, filterValue);
                break;
        }
    }

    @Override
    public void showShopTypes(List<ShopTypeItem> shopTypes) {
        DialogHelper.LoadingDialog.dismiss();
        this.shopTypes = shopTypes;
        ShopAdapter shopAdapter = new ShopAdapter(NearMeActivity.this, shopTypes, this);
        // reverseLayout true lays out the items from the end, so the first type sits at the right
        // edge of the horizontal list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, true);
        shopTypeRecyclerView.setLayoutManager(layoutManager);
        shopTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        shopTypeRecyclerView.setAdapter(shopAdapter);
        shopAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNearShops(List<ShopInfo> response) {
        DialogHelper.LoadingDialog.dismiss();
        // Closes the filter or detail dialog once the new result has arrived.
        if (filterDialog != null && filterDialog.isShowing()) filterDialog.dismiss();

        this.nearShops = response;
        // Old markers are removed before the null check, so a null reply also leaves the map
        // empty. An empty list clears the map and shows no message.
        googleMap.clear();
        if (response != null) {
            for (ShopInfo shop : response) {
                final LatLng marker = new LatLng(shop.getLatitude(), shop.getLongitude());

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(marker);
                markerOptions.title(shop.getTitle());
                // 330 is a hue in degrees on the 0 to 360 colour wheel used for default markers.
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(330.0F));

                googleMap.addMarker(markerOptions);
                // The camera moves once for each shop, so it ends on the last shop in the list at
                // zoom 11.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker, 11.0F));
            }

        } else {
            DialogHelper.LoadingDialog.dismiss();
            // selectedTypeIndex comes from the last onItemClick; if the type has no title, a
            // generic no-shop message is shown.
            String title = shopTypes.get(selectedTypeIndex).getTitle();
            if (title != null && !title.isEmpty())
                showDialog(GlobalMessageDialogFragment.newInstance(null, "فروشگاهی در گروه  "+title+" در اطراف شما یافت نشد!", "باشه", null));
            else
                showDialog(GlobalMessageDialogFragment.newInstance(null, getString(R.string.no_shop_near_text), "باشه", null));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Either fine or coarse permission is enough to turn on the my-location layer here.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            // Same marker-to-shop lookup as in onRequestPermissionsResult; the listener is only
            // attached when a location permission is already granted.
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    LatLng markerLatLng = marker.getPosition();
                    ShopInfo shop = null;
                    if (nearShops != null) {
                        for (int i = 0; i < nearShops.size(); i++) {
                            if (nearShops.get(i).getLatitude() == markerLatLng.latitude && nearShops.get(i).getLongitude() == markerLatLng.longitude) {
                                shop = nearShops.get(i);
                                break;
                            }
                        }
                    }
                    if (shop != null) showShopDetail(shop);
                    return false;
                }
            });
        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without permission, a message dialog is shown whose button starts the request
            // handled in onRequestPermissionsResult.
            View layout = inflater.inflate(R.layout.item_dialog_success, null);

            TextView addFilterButton = layout.findViewById(R.id.addFilter);
            TextView txtView = layout.findViewById(R.id.text);
            txtView.setText(getResources().getString(R.string.location_permision_message));
            txtView.setTypeface(typeface);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(layout);
            permissionDialog = builder.show();

            addFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permissionDialog.dismiss();
                    android.support.v4.app.ActivityCompat.requestPermissions(NearMeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            });
        }
    }

    private void showShopDetail(ShopInfo shop){
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.near_shop_detials_layout, null);
        ((TextView) layout.findViewById(R.id.textView13)).setTypeface(typeface);
        ((TextView) layout.findViewById(R.id.textView131)).setTypeface(typeface);
        ((TextView) layout.findViewById(R.id.textView14)).setTypeface(typeface);
        ((TextView) layout.findViewById(R.id.textView15)).setTypeface(typeface);
        TextView txtShopName = layout.findViewById(R.id.qr_detail_shop_name_value);
        txtShopName.setTypeface(typeface);
        TextView txtType = layout.findViewById(R.id.shop_detail_value);
        txtType.setTypeface(typeface);
        TextView txtTel = layout.findViewById(R.id.qr_detail_tel_value);
        txtTel.setTypeface(typeface);
        TextView txtAddress = layout.findViewById(R.id.qr_detail_address_value);
        txtAddress.setTypeface(typeface);
        // A null field is shown as "---"; non-null values are turned into strings and passed
        // through TextFormatter.
        if (shop.getTitle() != null)
            txtShopName.setText(TextFormatter.format(shop.getTitle() + ""));
        else txtShopName.setText("---");
        txtShopName.setTypeface(typeface);
        if (shop.getShopType() != null)
            txtType.setText(TextFormatter.format(shop.getShopType() + ""));
        else txtType.setText("---");
        if (shop.getTel() != null)
            txtTel.setText(TextFormatter.format(shop.getTel() + ""));
        else txtTel.setText("---");
        if (shop.getAddress() != null)
            txtAddress.setText(TextFormatter.format(shop.getAddress() + ""));
        else txtAddress.setText(TextFormatter.format("---"));
        Button btnOk = layout.findViewById(R.id.qr_detail_btn_ok);
        btnOk.setTypeface(typeface);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss through the filterDialog field, which points at this detail
                // dialog once it is assigned below.
                filterDialog.dismiss();
            }
        });
        Button btnCancel = layout.findViewById(R.id.bill_detail_btn_cancel);
        btnCancel.setTypeface(typeface);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        filterDialog = builder.create();
        filterDialog.show();
        // Keeps the screen on for as long as this detail dialog is showing.
        filterDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float logicalDensity = metrics.density;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Sizes are in pixels: on a 1080 by 1920 display the dialog becomes 810 wide and 960 high,
        // 75 percent of the width and 50 percent of the height.
        float dpHeight = Math.round(height * 50 / 100);
        float dpWidth = Math.round(metrics.widthPixels * 75 / 100);
        filterDialog.getWindow().setLayout((int) dpWidth, (int) dpHeight); //---width,height of dialog-----
        // A transparent window background lets the layout's own background show.
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onItemClick(int shopTypeId, int selectedPosition) {
        this.shopTypeId = shopTypeId;
        this.selectedTypeIndex = selectedPosition;

        // A new type always loads unfiltered, so a filter set for the previous type is dropped.
        loadNearShops(shopTypeId, null);
    }

    private void loadNearShops(int shopTypeId, Integer filterValue) {
        // Stored first so that showRetryError and bus event 2 resend the same filter, including
        // null.
        this.filterValue = filterValue;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // If the map is not ready, nothing is requested and no loading dialog appears.
            if (googleMap != null) {
                // The location comes from the map's my-location layer, which only has a value once
                // it is enabled and has a fix.
                this.currentLocation = googleMap.getMyLocation();

                try{
                    // Longitude is passed before latitude in this constructor; a null location
                    // throws here and is handled by the catch below.
                    GetNearShopsModel getNearShopsModel = new GetNearShopsModel(shopTypeId, currentLocation.getLongitude(), currentLocation.getLatitude(), 10, 50, filterValue);
                    DialogHelper.LoadingDialog.show(this,getResources().getString(R.string.processing));
                    presenter.loadNearShops(this, getNearShopsModel);
                }catch (Exception e){
                    DialogHelper.LoadingDialog.dismiss();
                    Toast.makeText(this,getString(R.string.no_shop_near_text),Toast.LENGTH_SHORT).show();
                    // Any failure while building or sending the request is shown as no shops found
                    // and reported with the session token.
                    ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, NearMeActivity.class.getName(),"getNearShops");
                }

            }
        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.item_dialog_success, null);

            // This branch loads the font into a local variable that hides the typeface field.
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), "irsans.ttf");
            TextView addFilterButton = layout.findViewById(R.id.addFilter);
            addFilterButton.setTypeface(typeface);
            TextView txtView = layout.findViewById(R.id.text);
            txtView.setTypeface(typeface);
            txtView.setText(getResources().getString(R.string.location_permision_message));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(layout);
            permissionDialog = builder.show();

            addFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permissionDialog.dismiss();
                    // Asks for fine location only, with the request code that
                    // onRequestPermissionsResult handles.
                    android.support.v4.app.ActivityCompat.requestPermissions(NearMeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            });

        }
    }

}
