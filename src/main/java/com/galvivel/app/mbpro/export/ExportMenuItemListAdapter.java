/*
 * Shows IExportMenuItem entries in a list, one row per item, inflated from the export menu layout
 * with the item's title in its text view. Disabled items are drawn in light grey and are not
 * otherwise blocked here.
 */
package com.galvivel.app.mbpro.export;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvivel.app.mbpro.R;

public class ExportMenuItemListAdapter extends ArrayAdapter<IExportMenuItem> {

    private LayoutInflater layoutInflator;

    public ExportMenuItemListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        layoutInflator = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IExportMenuItem item = super.getItem(position);

        // A fresh row is inflated on every call and convertView is not reused, so a grey colour
        // set for a disabled item can never carry over to an enabled one.
        final View ret = layoutInflator.inflate(R.layout.export_menu_item, null);
        final TextView title = (TextView) ret.findViewById(R.id.export_menu_item_title);
        title.setText(item.getTitle());
        if (!item.isEnabled()) {
            title.setTextColor(Color.LTGRAY);
        }
        return ret;
    }

}
