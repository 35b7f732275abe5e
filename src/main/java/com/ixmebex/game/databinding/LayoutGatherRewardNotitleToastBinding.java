/*
 * Binds a toast layout whose FrameLayout root must contain a TextView with the platform id
 * android.R.id.message, the only child view this binding exposes. inflate builds the view from
 * layout_gather_reward_notitle_toast, and bind checks that one child before constructing the
 * binding.
 */
package com.ixmebex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmebex.game.R;

public final class LayoutGatherRewardNotitleToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView message;

  private LayoutGatherRewardNotitleToastBinding(@NonNull FrameLayout rootView,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGatherRewardNotitleToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGatherRewardNotitleToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attaching is requested, the addView below does it rather than the inflater.
    View root = inflater.inflate(R.layout.layout_gather_reward_notitle_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGatherRewardNotitleToastBinding bind(@NonNull View rootView) {
    // The id comes from android.R rather than the app's R, so the layout must declare the
    // framework message id for this lookup to succeed.
    TextView message = rootView.findViewById(android.R.id.message);
    if (message == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("message"));
    }

    // The root must be a FrameLayout, or the cast throws.
    return new LayoutGatherRewardNotitleToastBinding((FrameLayout) rootView, message);
  }
}
