/*
 * Binds the titled toast layout: a FrameLayout root with a message TextView under the framework
 * message id and a title TextView under the app's tv_title id. inflate builds the view from
 * layout_gather_reward_toast. bind then checks message first and tvTitle second before
 * constructing the binding.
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

public final class LayoutGatherRewardToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView tvTitle;

  private LayoutGatherRewardToastBinding(@NonNull FrameLayout rootView, @NonNull TextView message,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.message = message;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGatherRewardToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGatherRewardToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps parent for layout params only; the explicit addView does
    // any attaching.
    View root = inflater.inflate(R.layout.layout_gather_reward_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGatherRewardToastBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found
    String missingId;
    // missingId is set before each lookup, so the throw after the block names the first absent
    // view. If both views are missing, only "message" is reported, because checking stops there.
    missingId: {
      missingId = "message";
      TextView message = rootView.findViewById(android.R.id.message);
      if (message == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Both views are non-null here, matching the @NonNull fields; the root is cast to
      // FrameLayout.
      return new LayoutGatherRewardToastBinding((FrameLayout) rootView, message, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
