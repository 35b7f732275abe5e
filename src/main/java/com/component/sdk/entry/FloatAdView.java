/*
 * A FrameLayout that shows an entrance's image and caption, filled in after an asynchronous lookup
 * by entrance id. Layout attributes set the text color, size, top margin and image width when the
 * view is built. showAd then requests the entrance, keeps it and the listener in fields, loads the
 * material image with Glide and logs a show event. A tap reaches the listener first and, once an
 * entrance has loaded, opens its URL and logs a click.
 */
package com.component.sdk.entry;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.component.sdk.ComponentSDK;
import com.component.sdk.R;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.net.entity.EntranceInfoBean;
import com.component.sdk.net.entity.ResultBean;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.utils.ViewUtils;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

/**
 * 宫格广告组件：，不需要生命周期
 */
public class FloatAdView extends FrameLayout implements View.OnClickListener {
    /**
     * Stays null until a lookup succeeds; onClick relies on that to decide whether there is
     * anything to open.
     */
    private EntranceInfoBean mEntranceInfoBean;
    private ImageView mImgView;
    private TextView mTextView;
    private Activity mActivity;
    private int mTextColor = 0;
    /**
     * Held in pixels after initView: the 12 here is replaced by the attribute value, or by 12dp
     * converted to pixels when the attribute is absent.
     */
    private int mTextSize = 12;
    private int mTextMarginTop = 0;
    /**
     * Pixel width for the image; 0 means the image is stretched to the parent's width instead.
     */
    private int mImageWidth = 0;
    private OnEntranceAdListener mOnEntranceAdListener;

    public FloatAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated with no parent and attached by addView at the end of initView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_ad_view_layout, null);
        mImgView = view.findViewById(R.id.img_icon);
        mTextView = view.findViewById(R.id.tv_icon);
        try {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FloatAdView, 0, 0);
            mTextColor = attributes.getColor(R.styleable.FloatAdView_text_color, 0);
            mTextSize = attributes.getDimensionPixelSize(R.styleable.FloatAdView_text_size, ViewUtils.dp2px(context, 12f));
            mTextMarginTop = attributes.getDimensionPixelSize(R.styleable.FloatAdView_text_top_margin, 0);
            mImageWidth = attributes.getDimensionPixelSize(R.styleable.FloatAdView_image_width, 0);

            LogUtils.showLogE("ComponentSDK", "FloatAdView initView--->  mTextColor: " + mTextColor + "，mTextSize: " + mTextSize + "，mTextMarginTop: " + mTextMarginTop + "，mImageWidth: " + mImageWidth);

            mTextView.setTextColor(mTextColor);
            // setTextSize takes scaled-pixel units, so the pixel size is converted back; for
            // example 36px at density 3 gives 12.
            mTextView.setTextSize(ViewUtils.px2dp(context, mTextSize));

            // The casts assume the text and image sit in a LinearLayout; if the cast throws, the
            // catch swallows it and the remaining steps of the block are skipped.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
            layoutParams.topMargin = mTextMarginTop;

            layoutParams = (LinearLayout.LayoutParams) mImgView.getLayoutParams();
            if (mImageWidth != 0) {
                layoutParams.width = mImageWidth;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            attributes.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the child view and the click listener are in place even
        // when attribute handling fails.
        addView(view);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener hears every tap, even before any lookup has succeeded; only opening the URL
        // and logging the click wait for a loaded entrance.
        if (mOnEntranceAdListener != null) {
            mOnEntranceAdListener.onClick();
        }
        if (mEntranceInfoBean != null) {
            Log.e("TAG", "点击组件入口----------> 组件链接getEntranceUrl: " + mEntranceInfoBean.getEntranceUrl());
            ComponentSDK.openComH5Activity(mActivity, mEntranceInfoBean.getEntranceUrl());
            LogEventUtils.logCCPClick(mEntranceInfoBean);
        }
    }

    public void showAd(final Activity activity, final String entrance_id) {
        // Passes no listener, so load, show and click results are not reported to the caller.
        showAd(activity, entrance_id, null);
    }

    /**
     * 展示广告组件
     *
     * @param activity
     * @param entrance_id
     * @param onEntranceAdListener
     */
    public void showAd(final Activity activity, final String entrance_id, OnEntranceAdListener onEntranceAdListener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The entrance is cleared before the request, so a tap while loading only reaches the
        // listener, and a listener from an earlier call is replaced.
        mActivity = activity;
        mEntranceInfoBean = null;
        this.mOnEntranceAdListener = onEntranceAdListener;
        NetworkManager.get().getEntranceInfoById(entrance_id, new ResponseObserver<ResultBean<EntranceInfoBean>>() {

            @Override
            protected void onError(String msg) {
                if (mOnEntranceAdListener != null) {
                    mOnEntranceAdListener.onLoadError(-1, msg);
                }
            }

            @Override
            protected void onSuccess(ResultBean<EntranceInfoBean> resultBean) {
                // The activity can be destroyed while the request is in flight; returning here
                // skips binding and every callback, including onLoadError.
                if (activity.isDestroyed()) {
                    return;
                }
                // On code 0 with data the order is onLoaded, then the image and text are bound, then onShow,
                // then the show event is logged. Any other result reaches onLoadError with the
                // server's code and message. A request error uses -1.
                if (resultBean.getCode() == 0 && resultBean.getData() != null) {
                    mEntranceInfoBean = resultBean.getData();
                    // The requested id is copied onto the bean so the show and click events carry
                    // it.
                    mEntranceInfoBean.setEntranceId(entrance_id);
                    if (mOnEntranceAdListener != null) {
                        mOnEntranceAdListener.onLoaded();
                    }
                    Glide.with(FloatAdView.this.getContext()).load(mEntranceInfoBean.getMaterialUrl()).into(mImgView);

                    // An empty or null remark leaves whatever caption the layout or an earlier
                    // load had set.
                    if (!TextUtils.isEmpty(mEntranceInfoBean.getRemark())) {
                        mTextView.setText(mEntranceInfoBean.getRemark());
                    }

                    if (mOnEntranceAdListener != null) {
                        mOnEntranceAdListener.onShow();
                    }
                    LogEventUtils.logCCPShow(mEntranceInfoBean);
                } else {
                    if (mOnEntranceAdListener != null) {
                        mOnEntranceAdListener.onLoadError(resultBean.getCode(), resultBean.getMsg());
                    }
                }
            }
        });
    }


}
