/*
 * Shows a single-choice dialog of theme names. It reads a comma-separated list from the
 * "themeNameList" argument, maps each known key to a localized label and remembers the chosen
 * position. The chosen index is also written back into the arguments, so a recreated dialog starts
 * with the same choice. Subclasses handle OK and Cancel through their own onClick and can turn a
 * label back into its key with findKeyFromValue.
 */
package com.galvivel.app.mbpro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractThemeSelectionDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Counts positions in itemList, not in the raw name list; for "WHITEBOARD,FOO,AUTUMN" the
     * items are the whiteboard and autumn labels, so index 1 means AUTUMN.
     */
    private int selectedIndex;

    protected final int getSelectedIndex() {
        return (selectedIndex);
    }

    /**
     * remembers the chosen option, also in the arguments
     */
    private final DialogInterface.OnClickListener optionItemClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            selectedIndex = which;

            requireArguments().putInt("selectedIndex", which);
        }
    };

    private Map<String, String> _map;

    /**
     * Built on first use because the labels need the fragment's resources; only the keys
     * WHITEBOARD, BLACKBOARD and AUTUMN are known.
     */
    private Map<String, String> getMap() {
        if (_map  == null) {
            _map = new HashMap<String, String>();
            _map.put("WHITEBOARD", getResources().getString(R.string.theme_name_whiteboard));
            _map.put("BLACKBOARD", getResources().getString(R.string.theme_name_blackboard));
            _map.put("AUTUMN", getResources().getString(R.string.theme_name_autumn));
        }
        return (_map);
    }

    /**
     * Reverse lookup by linear scan; returns null when no label equals the value.
     */
    protected final String findKeyFromValue(String value) {
        Map<String, String> m = getMap();
        for (String key : m.keySet()) {
            String x = m.get(key);
            if (x != null) {
                if (x.equals(value)) {
                    return (key);
                }
            }
        }
        return (null);
    }

    private final List<String> itemList = new ArrayList<String>();

    protected final List<String> getItemList() {
        return (itemList);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getResources().getString(R.string.d_title_theme_selection);

        Bundle args = requireArguments();
        String themeNameText = args.getString("themeNameList");
        // Names without a label in the map are skipped below, so itemList can be shorter than
        // themeNames.
        String[] themeNames = themeNameText.split(",");

        // Reads 0 when the argument was never stored, so the first item starts selected.
        selectedIndex = args.getInt("selectedIndex");

        //re-create itemList
        itemList.clear();
        for (String themeName : themeNames) {
            String item = getMap().get(themeName);
            if (item != null) {
                itemList.add(item);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // When splitting yields no names, no choice list is set and only the buttons are shown.
        if (themeNames.length > 0) {
            builder.setSingleChoiceItems(itemList.toArray(new String[0]), selectedIndex, optionItemClickListener);
        }

        // Both buttons go to the subclass's onClick, which reads the choice through
        // getSelectedIndex.
        builder.setPositiveButton(R.string.ok_button_label, this);
        builder.setNegativeButton(R.string.cancel_button_label, this);

        return builder.create();
    }
}
