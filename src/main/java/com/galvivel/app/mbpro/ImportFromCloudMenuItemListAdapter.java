/*
 * ArrayAdapter that renders each ImportFromCloudMenuItem as a row from R.layout.export_menu_item
 * showing its title, grayed out when the item is disabled.
 */
package com.galvivel.app.mbpro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class ImportFromCloudMenuItemListAdapter extends ArrayAdapter<ImportFromCloudMenuItem>
{
    private LayoutInflater layoutInflator;
    
    ImportFromCloudMenuItemListAdapter(final Context context_, int resource_) {
	super(context_, resource_ );
	layoutInflator = (LayoutInflater)context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** view layout is R.layout.export_menu_item */
    @Override 
    public View getView(int position_, View convertView, ViewGroup parent) 
    { 
	final ImportFromCloudMenuItem importFromCloudMenuItem
	    = getItem(position_);
	// A new row is inflated on every call and convertView is not reused, so a gray color set for
	// an earlier disabled item cannot carry over into an enabled row.
	final View v = layoutInflator.inflate(R.layout.export_menu_item, null); 
	final TextView text = (TextView)v.findViewById(R.id.export_menu_item_title);
	text.setText(importFromCloudMenuItem.getTitle());
	if (!importFromCloudMenuItem.isEnabled()) {
	    text.setTextColor(Color.LTGRAY);
	}
	return v; 
    }
}
