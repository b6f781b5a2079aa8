/*
 * Gives typed access to the views of the activity_global_theme_settings layout. inflate builds the
 * layout and hands it to bind, which looks up the fragment container and the toolbar by ID and
 * wraps them with the root LinearLayout. bind fails with a NullPointerException naming the first
 * missing ID, so a binding never holds a null view.
 */
package com.galvivel.app.mbpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvivel.app.mbpro.R;

public final class ActivityGlobalThemeSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer2;

  @NonNull
  public final Toolbar myToolbar2;

  private ActivityGlobalThemeSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer2, @NonNull Toolbar myToolbar2) {
    this.rootView = rootView;
    this.fragmentContainer2 = fragmentContainer2;
    this.myToolbar2 = myToolbar2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlobalThemeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlobalThemeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when a parent is given, so the parent supplies layout params only.
    // Attaching happens next, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_global_theme_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlobalThemeSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still holding the ID that failed, and the code after
    // the block turns it into a resource name for the exception message.
    missingId: {
      id = R.id.fragment_container2;
      FragmentContainerView fragmentContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer2 == null) {
        break missingId;
      }

      id = R.id.my_toolbar2;
      Toolbar myToolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityGlobalThemeSettingsBinding((LinearLayout) rootView, fragmentContainer2,
          myToolbar2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
