/*
 * Hosts one container that shows a single NationalSubItemsFragment at a time, starting with the
 * "0" variant. While resumed it listens on the shared event bus for Integer events and swaps the
 * fragment. A value of 1 loads the "1" variant, and any other value loads the "0" variant again.
 */
package com.solmevo.apan.view.ui.national;

import android.support.v4.app.FragmentTransaction;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.main.core.event.EventBus;
import com.squareup.otto.Subscribe;

import com.solmevo.apan.R;

public class NationalProductionActivity extends AppCompatActivity implements NationalSubItemsFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_production_national);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, so skipping this keeps whichever variant was showing.
        if (savedInstanceState == null) {
            initial();
        }
    }

    private void initial() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.national_production_containerItems, NationalSubItemsFragment.newInstance("0", "1"));
        fragmentTransaction.commit();
    }

    @Subscribe
    public void onBtnOfTransactionRecyclerViewClicked(Integer item) {
       if (item==1){
           FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
           fragmentTransaction.replace(R.id.national_production_containerItems, NationalSubItemsFragment.newInstance("1", "0"));
           fragmentTransaction.commit();
       }else {
           FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
           fragmentTransaction.replace(R.id.national_production_containerItems, NationalSubItemsFragment.newInstance("0", "1"));
           fragmentTransaction.commit();
       }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registration lasts from onResume to onPause, so Integer events posted while the activity
        // is in the background are not delivered here.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getInstance().unregister(this);
    }
}
