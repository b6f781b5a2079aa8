/*
 * Gives typed access to the fragment_nowloading layout, whose FrameLayout root holds a single
 * NowLoadingView. inflate builds the layout and bind finds that view by ID, throwing a
 * NullPointerException with its resource name when it is absent.
 */
package com.galvivel.app.mbpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvivel.app.mbpro.R;
import com.galvivel.app.mbpro.view.NowLoadingView;

public final class FragmentNowloadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NowLoadingView nowLoadingView;

  private FragmentNowloadingBinding(@NonNull FrameLayout rootView,
      @NonNull NowLoadingView nowLoadingView) {
    this.rootView = rootView;
    this.nowLoadingView = nowLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNowloadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNowloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the later addView does so only when attachToParent is true, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_nowloading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNowloadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // now_loading_view is the one lookup, so it is the only ID that can be reported missing.
    missingId: {
      id = R.id.now_loading_view;
      NowLoadingView nowLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (nowLoadingView == null) {
        break missingId;
      }

      // Casting to FrameLayout assumes the layout's root type.
      return new FragmentNowloadingBinding((FrameLayout) rootView, nowLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
