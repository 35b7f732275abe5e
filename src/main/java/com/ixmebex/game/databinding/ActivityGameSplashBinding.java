/*
 * Gives typed access to the splash layout's views. inflate builds the tree from
 * activity_game_splash, then bind finds frameLayout, ll_skip, ll_view and tv_time in that order
 * and wraps them with the root, which must be a RelativeLayout. llView is typed only as View, so a
 * caller needs a cast to use anything beyond View methods on it.
 */
package com.ixmebex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmebex.game.R;

public final class ActivityGameSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout llSkip;

  @NonNull
  public final View llView;

  @NonNull
  public final TextView tvTime;

  private ActivityGameSplashBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout llSkip, @NonNull View llView,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.llSkip = llSkip;
    this.llView = llView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent without attaching lets the inflater build the root's layout params from it.
   * The one-argument overload passes null, so the root's layout_ attributes are dropped.
   */
  @NonNull
  public static ActivityGameSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_game_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameSplashBinding bind(@NonNull View rootView) {
    // On a missing view, the field name of the first one not found is reported.
    int id;
    String missingId;
    // Example: a tree that holds frameLayout and ll_skip but not ll_view ends with Missing
    // required view with ID: llView, and tv_time is never looked up.
    missingId: {
      id = R.id.frameLayout;
      missingId = "frameLayout";
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ll_skip;
      missingId = "llSkip";
      LinearLayout llSkip = rootView.findViewById(id);
      if (llSkip == null) {
        break missingId;
      }

      id = R.id.ll_view;
      missingId = "llView";
      View llView = rootView.findViewById(id);
      if (llView == null) {
        break missingId;
      }

      id = R.id.tv_time;
      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivityGameSplashBinding((RelativeLayout) rootView, frameLayout, llSkip, llView,
          tvTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
