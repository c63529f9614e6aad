/*
 * Shows two lists of fixed names: a horizontal strip of top-level groups and a three-column grid
 * of sub-groups. The first argument given to newInstance picks which pair of hard-coded lists
 * fills them: "0" selects the A lists and anything else the B lists. Views are bound in
 * onCreateView, and onResume rebuilds the lists, layout managers and adapters every time the
 * fragment resumes. The host context must implement OnFragmentInteractionListener or attaching
 * fails.
 */
package com.solmevo.apan.view.ui.national;

import android.support.v4.app.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.national.NationalAdapter;

import com.solmevo.apan.R;

import java.util.ArrayList;
import java.util.List;

public class NationalSubItemsFragment extends Fragment {
    /**
     * Bundle keys: param1 carries the variant selector that is read into param, and param2 is
     * stored alongside it.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Variant selector from the arguments. It must be non-null by onResume, which calls equals on
     * it, so the fragment has to be created through newInstance.
     */
    private String param;
    private List<GroupItem> totalGroupItems;
    private List<GroupItem> subGroupItems;
    private RecyclerView totalGroupRecyclerView, subGroupRecyclerView;
    /**
     * Reassigned twice in each onResume, so after it runs it refers to the sub-group grid's
     * adapter.
     */
    private NationalAdapter adapter;

    /**
     * Passing the values through setArguments rather than fields lets the framework restore them
     * when it recreates the fragment with the empty constructor.
     */
    public static NationalSubItemsFragment newInstance(String param1, String param2) {
        NationalSubItemsFragment fragment = new NationalSubItemsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        totalGroupRecyclerView = (RecyclerView) view.findViewById(R.id.national_total_group_recyclerView);
        subGroupRecyclerView = (RecyclerView) view.findViewById(R.id.national_sub_group_recyclerView);
    }

    /**
     * Each populate method builds a new list instead of adding to the old one, so repeated
     * onResume calls never stack duplicate entries.
     */
    private void populateTotalGroupsA(){
        totalGroupItems = new ArrayList<>();
        GroupItem groupItem1 = new GroupItem("لوزام الکترونیکی","");
        totalGroupItems.add(groupItem1);
        GroupItem groupItem2 = new GroupItem("صنعتی","");
        totalGroupItems.add(groupItem2);
        GroupItem groupItem3 = new GroupItem("کشاورزی","");
        totalGroupItems.add(groupItem3);
        GroupItem groupItem4 = new GroupItem("لوازم خانگی","");
        totalGroupItems.add(groupItem4);
    }
    private void populateTotalGroupsB(){
        totalGroupItems = new ArrayList<>();
        GroupItem groupItem1 = new GroupItem("یخچال","");
        totalGroupItems.add(groupItem1);
        GroupItem groupItem2 = new GroupItem("تلویزیون","");
        totalGroupItems.add(groupItem2);
        GroupItem groupItem3 = new GroupItem("جارو برقی","");
        totalGroupItems.add(groupItem3);
        GroupItem groupItem4 = new GroupItem("اتو","");
        totalGroupItems.add(groupItem4);
    }
    private void populateSubGroupsA(){
        subGroupItems = new ArrayList<>();
        GroupItem groupItem1 = new GroupItem("ارج","");
        subGroupItems.add(groupItem1);
        GroupItem groupItem2 = new GroupItem("پارس خزر","");
        subGroupItems.add(groupItem2);
        GroupItem groupItem3 = new GroupItem("ایران رادیاتور","");
        subGroupItems.add(groupItem3);
        GroupItem groupItem4 = new GroupItem("پاکرخ","");
        subGroupItems.add(groupItem4);
        GroupItem groupItem5 = new GroupItem("هاکوپیان","");
        subGroupItems.add(groupItem5);
        GroupItem groupItem6 = new GroupItem("جی ال ایکس","");
        subGroupItems.add(groupItem6);
        GroupItem groupItem7 = new GroupItem("پاگسان","");
        subGroupItems.add(groupItem7);
        GroupItem groupItem8 = new GroupItem("فولاد کاوه","");
        subGroupItems.add(groupItem8);
        GroupItem groupItem9 = new GroupItem("پاگسان","");
        subGroupItems.add(groupItem9);
    }
    private void populateSubGroupsB(){
        subGroupItems = new ArrayList<>();
        GroupItem groupItem1 = new GroupItem("جارو برقی","");
        subGroupItems.add(groupItem1);
        GroupItem groupItem2 = new GroupItem("تلویزیون","");
        subGroupItems.add(groupItem2);
        GroupItem groupItem3 = new GroupItem("رسیور دیجیتال","");
        subGroupItems.add(groupItem3);
        GroupItem groupItem4 = new GroupItem("دی وی دی ","");
        subGroupItems.add(groupItem4);
        GroupItem groupItem5 = new GroupItem("اتو","");
        subGroupItems.add(groupItem5);
        GroupItem groupItem6 = new GroupItem("یخچال","");
        subGroupItems.add(groupItem6);
        GroupItem groupItem7 = new GroupItem("مایکرویو","");
        subGroupItems.add(groupItem7);
        GroupItem groupItem8 = new GroupItem("لباسشویی","");
        subGroupItems.add(groupItem8);
        GroupItem groupItem9 = new GroupItem("اتو مو","");
        subGroupItems.add(groupItem9);
    }


    /**
     * Set to the host context in onAttach.
     */
    private OnFragmentInteractionListener mListener;

    public NationalSubItemsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        totalGroupRecyclerView.setLayoutManager(horizontalLayoutManagaer);

        // Three columns, so the nine sub-group entries of either variant fill exactly three rows.
        GridLayoutManager gridLayoutManager =new GridLayoutManager(getContext(), 3);
        subGroupRecyclerView.setLayoutManager(gridLayoutManager);
        // Only the exact string "0" picks the A lists; "1" or any other value takes the B branch.
        // The third adapter argument is 0 for the top strip and 1 for the grid, and the fourth is
        // 0 for A and 1 for B.
        if (param.equals("0")) {
            populateTotalGroupsA();
            populateSubGroupsA();
            adapter = new NationalAdapter(getContext(),totalGroupItems,0,0);
            totalGroupRecyclerView.setAdapter(adapter);
            adapter = new NationalAdapter(getContext(),subGroupItems,1,0);
            subGroupRecyclerView.setAdapter(adapter);
        }else {
            populateTotalGroupsB();
            populateSubGroupsB();
            adapter = new NationalAdapter(getContext(),totalGroupItems,0,1);
            totalGroupRecyclerView.setAdapter(adapter);
            adapter = new NationalAdapter(getContext(),subGroupItems,1,1);
            subGroupRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_national_sub_items, container, false);
        // Binding here, inside onCreateView, makes sure both RecyclerViews exist before onResume
        // configures them.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the listener;
        // NationalProductionActivity does implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Declares no methods; hosts only need to implement it to pass the onAttach check.
     */
    public interface OnFragmentInteractionListener {
    }
}
