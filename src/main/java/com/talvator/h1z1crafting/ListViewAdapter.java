/*
 * Turns each ItemCrafting into a list_item row, reusing the row the ListView hands back for
 * recycling and inflating a new one only when none is given.
 */
package com.talvator.h1z1crafting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * One row per item: its thumbnail, looked up as a drawable of the app by name, its name and its
 * ingredients.
 */
public class ListViewAdapter extends ArrayAdapter<ItemCrafting> {

    public ListViewAdapter(Context context, List<ItemCrafting> items) {
        super(context, R.layout.list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // With attachToRoot false the ListView adds the row itself; a recycled row keeps its old
        // contents until the three setters below overwrite them.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }
        ItemCrafting item = getItem(position);
        // getIdentifier gives 0 when no drawable has the thumbnail name, and the ImageView then
        // shows no image.
        Context context = getContext();
        ((ImageView) row.findViewById(R.id.thumbnail)).setImageResource(context.getResources()
                .getIdentifier(item.getThumbnail(), "drawable", context.getPackageName()));
        ((TextView) row.findViewById(R.id.item)).setText(item.getItem());
        ((TextView) row.findViewById(R.id.ingredients)).setText(item.getIngredientsOriginal());
        return row;
    }
}
