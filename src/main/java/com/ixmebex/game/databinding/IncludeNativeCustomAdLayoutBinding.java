/*
 * Gives typed access to the nine views of a custom ad card laid out by
 * include_native_custom_ad_layout. inflate builds the tree and passes it to bind. bind finds
 * btn_ad_action, img_ad_icon, img_ad_image, img_ad_logo, iv_listitem_dislike, layout_ad_container,
 * mediaView, tv_ad_desc and tv_ad_name in that order. It constructs the holder only when all nine
 * exist and otherwise throws NullPointerException naming the first missing field. The root must be
 * a RelativeLayout because bind casts it.
 */
package com.ixmebex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmebex.game.R;

public final class IncludeNativeCustomAdLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnAdAction;

  @NonNull
  public final ImageView imgAdIcon;

  @NonNull
  public final ImageView imgAdImage;

  @NonNull
  public final ImageView imgAdLogo;

  @NonNull
  public final ImageView ivListitemDislike;

  /**
   * A child container found by id, separate from the root that getRoot returns; code that wants
   * the top of the card should use getRoot rather than this field.
   */
  @NonNull
  public final RelativeLayout layoutAdContainer;

  /**
   * Typed as FrameLayout, so it can hold child views added at run time; nothing in this class adds
   * any.
   */
  @NonNull
  public final FrameLayout mediaView;

  @NonNull
  public final TextView tvAdDesc;

  @NonNull
  public final TextView tvAdName;

  /**
   * The constructor is private, so every instance comes from bind and therefore has all nine views
   * non-null.
   */
  private IncludeNativeCustomAdLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnAdAction, @NonNull ImageView imgAdIcon, @NonNull ImageView imgAdImage,
      @NonNull ImageView imgAdLogo, @NonNull ImageView ivListitemDislike,
      @NonNull RelativeLayout layoutAdContainer, @NonNull FrameLayout mediaView,
      @NonNull TextView tvAdDesc, @NonNull TextView tvAdName) {
    this.rootView = rootView;
    this.btnAdAction = btnAdAction;
    this.imgAdIcon = imgAdIcon;
    this.imgAdImage = imgAdImage;
    this.imgAdLogo = imgAdLogo;
    this.ivListitemDislike = ivListitemDislike;
    this.layoutAdContainer = layoutAdContainer;
    this.mediaView = mediaView;
    this.tvAdDesc = tvAdDesc;
    this.tvAdName = tvAdName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNativeCustomAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent without attaching lets the inflater build the root's layout params from it, and
   * the root is added to parent by hand only when attachToParent is true. The one-argument form
   * passes null, so the root's layout_ attributes are not applied. Calling with attachToParent
   * true and a null parent throws on addView.
   */
  @NonNull
  public static IncludeNativeCustomAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_native_custom_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNativeCustomAdLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, the field name of the first one not found is reported.
    int id;
    String missingId;
    // Example: if img_ad_logo and mediaView are both absent, the search stops at the fourth lookup
    // and the message reads Missing required view with ID: imgAdLogo. The remaining five ids are
    // never looked up.
    missingId: {
      id = R.id.btn_ad_action;
      missingId = "btnAdAction";
      TextView btnAdAction = rootView.findViewById(id);
      if (btnAdAction == null) {
        break missingId;
      }

      id = R.id.img_ad_icon;
      missingId = "imgAdIcon";
      ImageView imgAdIcon = rootView.findViewById(id);
      if (imgAdIcon == null) {
        break missingId;
      }

      id = R.id.img_ad_image;
      missingId = "imgAdImage";
      ImageView imgAdImage = rootView.findViewById(id);
      if (imgAdImage == null) {
        break missingId;
      }

      id = R.id.img_ad_logo;
      missingId = "imgAdLogo";
      ImageView imgAdLogo = rootView.findViewById(id);
      if (imgAdLogo == null) {
        break missingId;
      }

      id = R.id.iv_listitem_dislike;
      missingId = "ivListitemDislike";
      ImageView ivListitemDislike = rootView.findViewById(id);
      if (ivListitemDislike == null) {
        break missingId;
      }

      id = R.id.layout_ad_container;
      missingId = "layoutAdContainer";
      RelativeLayout layoutAdContainer = rootView.findViewById(id);
      if (layoutAdContainer == null) {
        break missingId;
      }

      id = R.id.mediaView;
      missingId = "mediaView";
      FrameLayout mediaView = rootView.findViewById(id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.tv_ad_desc;
      missingId = "tvAdDesc";
      TextView tvAdDesc = rootView.findViewById(id);
      if (tvAdDesc == null) {
        break missingId;
      }

      id = R.id.tv_ad_name;
      missingId = "tvAdName";
      TextView tvAdName = rootView.findViewById(id);
      if (tvAdName == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new IncludeNativeCustomAdLayoutBinding((RelativeLayout) rootView, btnAdAction,
          imgAdIcon, imgAdImage, imgAdLogo, ivListitemDislike, layoutAdContainer, mediaView,
          tvAdDesc, tvAdName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
