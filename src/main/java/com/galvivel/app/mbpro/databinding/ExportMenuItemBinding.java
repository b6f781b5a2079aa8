/*
 * Wraps one row of the export menu: the export_menu_item layout is inflated, then bind finds its
 * single title TextView and pairs it with the LinearLayout root.
 */
package com.galvivel.app.mbpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvivel.app.mbpro.R;

public final class ExportMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exportMenuItemTitle;

  private ExportMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exportMenuItemTitle) {
    this.rootView = rootView;
    this.exportMenuItemTitle = exportMenuItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the row to parent only when attachToParent is true; a null
    // parent with true throws.
    View root = inflater.inflate(R.layout.export_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportMenuItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With one required view, export_menu_item_title is the only ID that can reach the exception.
    missingId: {
      id = R.id.export_menu_item_title;
      TextView exportMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (exportMenuItemTitle == null) {
        break missingId;
      }

      // Casting the root fails with a ClassCastException if the layout root is not a LinearLayout.
      return new ExportMenuItemBinding((LinearLayout) rootView, exportMenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
