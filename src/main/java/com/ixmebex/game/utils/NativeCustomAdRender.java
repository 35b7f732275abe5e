/*
 * Inflates one custom native-ad layout per instance and fills it from a NativeCustomAdInfo. The
 * constructor builds the view tree and looks up the media container and the dislike icon, which
 * the getters expose to the code that attaches the ad. renderView then sets the text, icon, logo,
 * action label and image on that same tree.
 */
package com.ixmebex.game.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrivio.sdk.data.entity.AdImage;
import com.torrivio.sdk.data.entity.NativeCustomAdInfo;
import com.ixmebex.game.R;

import java.util.List;

public class NativeCustomAdRender {

    private View mCustomView;
    private ViewGroup mAdMediaView;
    private ImageView dislike;

    public NativeCustomAdRender(Context context) {
        if (mCustomView == null) {
            // The layout is inflated with no parent, so the caller must add getCustomView() to a
            // container itself.
            mCustomView = LayoutInflater.from(context).inflate(R.layout.include_native_custom_ad_layout, null);
        }
        mAdMediaView = mCustomView.findViewById(R.id.mediaView);
        dislike = mCustomView.findViewById(R.id.iv_listitem_dislike);
    }

    public View getCustomView() {
        return mCustomView;
    }

    public ImageView getDislike() {
        return dislike;
    }

    public ViewGroup getMediaView() {
        return mAdMediaView;
    }

    public void renderView(Context context, NativeCustomAdInfo info) {
        // A null info leaves the view as it was.
        if (info == null)
            return;

        TextView tvAdDesc = mCustomView.findViewById(R.id.tv_ad_desc);
        tvAdDesc.setText(info.getDescriptionText());

        ImageView ivAdIcon = mCustomView.findViewById(R.id.img_ad_icon);
        // Images are only set when a value exists, so rendering new info without an icon into a
        // reused instance keeps the previous icon.
        if (info.getIconUrl() != null) {
            Glide.with(context).load(info.getIconUrl()).into(ivAdIcon);
        }

        TextView tvAdName = mCustomView.findViewById(R.id.tv_ad_name);
        tvAdName.setText(info.getTitle());

        ImageView ivAdLogo = mCustomView.findViewById(R.id.img_ad_logo);
        if (info.getAdLogo() != null) {
            ivAdLogo.setImageBitmap(info.getAdLogo());
        }

        TextView btnAd = mCustomView.findViewById(R.id.btn_ad_action);
        // An interactionType of 1 gives the label 下载 (download); any other value gives 查看详情 (view
        // details).
        if (info.getInteractionType() == 1) {//下载
            btnAd.setText("下载");
        } else {
            btnAd.setText("查看详情");
        }

        // 素材类型不为1时加载第一张广告图片
        if (info.getMaterialType() != 1) {
            ImageView ivAdImage = mCustomView.findViewById(R.id.img_ad_image);
            List<AdImage> adImageList = info.getAdImageList();
            // Only the first image is used, and a null or empty list leaves the image view
            // unchanged.
            if (adImageList != null && !adImageList.isEmpty()) {
                Glide.with(context).load(adImageList.get(0).getImageUrl()).into(ivAdImage);
            }
        }
    }
}
