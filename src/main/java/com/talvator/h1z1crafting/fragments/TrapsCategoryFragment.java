/*
 * Lists the crafting items whose category is "Traps", sorted by item value, with a banner ad shown
 * on some views. onCreateView creates the database helper, inflates the shared category layout and
 * finds the list before calling refreshCategory. refreshCategory loads every item, filters and
 * sorts them, and sets a fresh adapter on that list. Because db is static, all instances share the
 * helper, and each new view overwrites it.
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

public class TrapsCategoryFragment extends Fragment {

	private ListView mItemList;
	List<ItemCrafting> listItems;
	ArrayList<ItemCrafting> items;
	protected static DBInterface db;
	ListViewAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		
		// Opened and closed by refreshCategory, so it must exist before that call.
		db = new DBInterface(getActivity());

		View rootView = inflater
				.inflate(R.layout.fragment_categories, container, false);
		// Needed before refreshCategory, which attaches the adapter here.
		mItemList = rootView.findViewById(android.R.id.list);

		// Populate ListView with items from the selected category
		refreshCategory();

		// Ads
		final AdView mAdView = rootView.findViewById(R.id.adViewItems);
		AdRequest adRequest = new AdRequest.Builder().build();
		Random rand = new Random();
		// The coin flip means roughly one view in two requests an ad. On the other branch the
		// banner is hidden without loading anything.
		if(rand.nextBoolean()){
			mAdView.loadAd(adRequest);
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
	
	private void refreshCategory(){
		db.open();
		items = db.getAllItems();
		// The helper is closed right after the read. The filtering and sorting below use only the
		// returned list.
		db.close();
		
		// Sort items from selected category
		// and create adapter for list view
		listItems = new ArrayList<ItemCrafting>();
		for (ItemCrafting item : items) {
			// Only items whose category equals "Traps" exactly are kept. With no match, the
			// adapter gets an empty list.
			if (item.getCategory().equals("Traps"))
				listItems.add(item);
		}
		Collections.sort(listItems, new Comparator<ItemCrafting>() {
            @Override
            public int compare(ItemCrafting result1, ItemCrafting  result2) {
                return result1.getItem().compareTo(result2.getItem());
            }
        });
		adapter = new ListViewAdapter(getActivity(),
				listItems);
		mItemList.setAdapter(adapter);
	}

}
