/*
 * Shows the rows whose category is exactly "Other", sorted by item name, with a banner ad on about
 * half of the times the view is created. onCreateView makes a DBInterface, inflates the categories
 * layout and calls refreshCategory. refreshCategory opens the database, loads all rows, closes it,
 * filters and sorts the rows, and binds them through a ListViewAdapter.
 */
package com.talvator.h1z1crafting.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talvator.h1z1crafting.ItemCrafting;
import com.talvator.h1z1crafting.ListViewAdapter;
import com.talvator.h1z1crafting.R;
import com.talvator.h1z1crafting.database.DBInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class OtherCategoryFragment extends Fragment {
    private ListView mItemList;
    /**
     * Static, so it is shared across instances and overwritten on every onCreateView.
     */
    protected static DBInterface db;
    ArrayList<ItemCrafting> items;
    List<ItemCrafting> listItems;
    ListViewAdapter adapter;

    public OtherCategoryFragment() {
        //empty
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);

        // Has to be set before refreshCategory, which reads the rows through it.
        db = new DBInterface(getActivity());

        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        mItemList = rootView.findViewById(android.R.id.list);
        refreshCategory();

        final AdView mAdView = rootView.findViewById(R.id.adViewItems);
        AdRequest adRequest = new AdRequest.Builder().build();
        Random random = new Random();
        // On false no ad is requested and the banner is hidden at once; on true an ad is loaded.
        if(random.nextBoolean()){
            mAdView.loadAd(adRequest);
            // Keeps the banner hidden unless an ad actually loads, and hides it again when loading
            // fails.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    mAdView.setVisibility(View.GONE);
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void refreshCategory() {
        db.open();
        items = db.getAllItems();
        db.close();

        // Every row is fetched, and the rows are filtered here rather than in SQL.
        listItems = new ArrayList<>();
        for (ItemCrafting item : items) {
            // Only an exact, case-sensitive match on "Other" is kept. A row whose category is none
            // of the listed names appears here only if it is stored as "Other".
            if(item.getCategory().equals("Other")){
                listItems.add(item);
            }
        }

        // Character-code order puts capitals first, so "Rope", "nail", "Key" become "Key", "Rope",
        // "nail". Equal names keep the newest-first order because the sort is stable.
        Collections.sort(listItems, new Comparator<ItemCrafting>() {
            @Override
            public int compare(ItemCrafting result1, ItemCrafting result2) {
                return result1.getItem().compareTo(result2.getItem());
            }
        });

        adapter = new ListViewAdapter(getActivity(), listItems);
        mItemList.setAdapter(adapter);
    }
}
