/*
 * Lists the crafting items whose category is "Tools", sorted by item value, and may show a banner
 * ad below them. onCreateView builds the database helper, inflates the shared category layout and
 * binds the list, then calls refreshCategory, which reads all items, keeps the matching ones,
 * sorts them and sets a new adapter. The db field is static, so every instance of this class
 * shares one helper, and each new view replaces it.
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

public class ToolsCategoryFragment extends Fragment {

	private ListView mItemList;
	List<ItemCrafting> listItems;
	ArrayList<ItemCrafting> items;
	protected static DBInterface db;
	ListViewAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		
		// This must be assigned before refreshCategory runs, because that method opens and closes
		// this helper.
		db = new DBInterface(getActivity());

		View rootView = inflater
				.inflate(R.layout.fragment_categories, container, false);
		// refreshCategory sets its adapter on this view, so it has to be found first.
		mItemList = rootView.findViewById(android.R.id.list);

		// Populate ListView with items from the selected category
		refreshCategory();

		// Ads
		final AdView mAdView = rootView.findViewById(R.id.adViewItems);
		AdRequest adRequest = new AdRequest.Builder().build();
		Random rand = new Random();
		// A new coin flip on each view creation requests the ad about half the time. Otherwise the
		// banner is hidden at once.
		if(rand.nextBoolean()){
			mAdView.loadAd(adRequest);
			// The banner becomes visible only after it loads. On any load failure it is hidden,
			// whatever the error code.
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
			if (item.getCategory().equals("Tools"))
				listItems.add(item);
		}
		// Items are ordered by the natural ordering of getItem(), so "Axe" sorts before "Hatchet".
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
