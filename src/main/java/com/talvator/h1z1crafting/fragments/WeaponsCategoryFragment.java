/*
 * Lists the crafting items whose category is "Weapons", sorted by item value, with a banner ad
 * that appears on some views. onCreateView builds the database helper and binds the list view
 * first, since refreshCategory uses both to load, filter, sort and display the items. The static
 * db field is shared by all instances of this class and is replaced each time a view is created.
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

public class WeaponsCategoryFragment extends Fragment {

	private ListView mItemList;
	List<ItemCrafting> listItems;
	ArrayList<ItemCrafting> items;
	protected static DBInterface db;
	ListViewAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		
		// refreshCategory depends on this helper, so it is created ahead of that call.
		db = new DBInterface(getActivity());

		View rootView = inflater
				.inflate(R.layout.fragment_categories, container, false);
		mItemList = rootView.findViewById(android.R.id.list);

		// Populate ListView with items from the selected category
		refreshCategory();

		// Ads
		final AdView mAdView = rootView.findViewById(R.id.adViewItems);
		AdRequest adRequest = new AdRequest.Builder().build();
		Random rand = new Random();
		// Each view flips a coin, so an ad is requested about half the time. Otherwise the banner
		// stays gone.
		if(rand.nextBoolean()){
			mAdView.loadAd(adRequest);
			// The banner is shown only once an ad has loaded, and it is hidden again if loading
			// fails for any reason.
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
		db.close();
		
		// Sort items from selected category
		// and create adapter for list view
		listItems = new ArrayList<ItemCrafting>();
		for (ItemCrafting item : items) {
			// The category must equal "Weapons" exactly. Items with other categories are dropped
			// before sorting.
			if (item.getCategory().equals("Weapons"))
				listItems.add(item);
		}
		Collections.sort(listItems, new Comparator<ItemCrafting>() {
            @Override
            public int compare(ItemCrafting result1, ItemCrafting  result2) {
                // Sorting uses getItem() values, so "Bow" comes before "Crossbow".
                return result1.getItem().compareTo(result2.getItem());
            }
        });
		adapter = new ListViewAdapter(getActivity(),
				listItems);
		// Each refresh builds a new adapter rather than updating the old one.
		mItemList.setAdapter(adapter);
	}

}
