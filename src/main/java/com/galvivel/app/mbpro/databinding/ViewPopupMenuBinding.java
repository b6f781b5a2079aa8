/*
 * Binds the popup menu layout to typed fields: inflate loads the layout and passes its root to
 * bind, which looks up six MenuItemButton children by ID and builds the binding, or throws naming
 * the first ID it cannot find. Callers then read the public fields to wire up the menu entries,
 * and use getRoot to place the view.
 */
package com.galvivel.app.mbpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvivel.app.mbpro.R;
import com.galvivel.app.mbshare.popup.MenuItemButton;

public final class ViewPopupMenuBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to LinearLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuItemButton editPageContents;

  @NonNull
  public final MenuItemButton exportPageWithCloud;

  @NonNull
  public final MenuItemButton makePageCopy;

  @NonNull
  public final MenuItemButton movePageToArchive;

  @NonNull
  public final MenuItemButton movePageToPrimary;

  @NonNull
  public final MenuItemButton movePageToTrashcan;

  private ViewPopupMenuBinding(@NonNull LinearLayout rootView,
      @NonNull MenuItemButton editPageContents, @NonNull MenuItemButton exportPageWithCloud,
      @NonNull MenuItemButton makePageCopy, @NonNull MenuItemButton movePageToArchive,
      @NonNull MenuItemButton movePageToPrimary, @NonNull MenuItemButton movePageToTrashcan) {
    this.rootView = rootView;
    this.editPageContents = editPageContents;
    this.exportPageWithCloud = exportPageWithCloud;
    this.makePageCopy = makePageCopy;
    this.movePageToArchive = movePageToArchive;
    this.movePageToPrimary = movePageToPrimary;
    this.movePageToTrashcan = movePageToTrashcan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view itself afterwards, so parent must be
    // non-null whenever attachToParent is true; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before every lookup, so when a lookup returns null and breaks out of the block,
      // id still holds that child's ID for the error message below.
      id = R.id.edit_page_contents;
      MenuItemButton editPageContents = ViewBindings.findChildViewById(rootView, id);
      if (editPageContents == null) {
        break missingId;
      }

      id = R.id.export_page_with_cloud;
      MenuItemButton exportPageWithCloud = ViewBindings.findChildViewById(rootView, id);
      if (exportPageWithCloud == null) {
        break missingId;
      }

      id = R.id.make_page_copy;
      MenuItemButton makePageCopy = ViewBindings.findChildViewById(rootView, id);
      if (makePageCopy == null) {
        break missingId;
      }

      id = R.id.move_page_to_archive;
      MenuItemButton movePageToArchive = ViewBindings.findChildViewById(rootView, id);
      if (movePageToArchive == null) {
        break missingId;
      }

      id = R.id.move_page_to_primary;
      MenuItemButton movePageToPrimary = ViewBindings.findChildViewById(rootView, id);
      if (movePageToPrimary == null) {
        break missingId;
      }

      id = R.id.move_page_to_trashcan;
      MenuItemButton movePageToTrashcan = ViewBindings.findChildViewById(rootView, id);
      if (movePageToTrashcan == null) {
        break missingId;
      }

      return new ViewPopupMenuBinding((LinearLayout) rootView, editPageContents,
          exportPageWithCloud, makePageCopy, movePageToArchive, movePageToPrimary,
          movePageToTrashcan);
    }
    // Reached only through a break; turns the numeric ID into its full resource name so the
    // exception says which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
