/*
 * Shows withdrawal amount options as a single-choice list in which each GradeInfo row displays its
 * money, its gold, a newcomer badge, and a pink selected style when its checked flag is set.
 * Selection state lives in the GradeInfo objects themselves. A click unchecks the previously
 * selected item, checks the clicked one, rebinds every row and then tells the listener the
 * position. mLastSelectGrade is refreshed only while binding, from whichever checked item was
 * bound last.
 */
package com.telrelia.withdraw.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrelia.withdraw.R;
import com.telrelia.withdraw.model.GradeInfo;
import com.telrelia.withdraw.ui.adapter.base.BaseRecycleAdapter;

public class WithDrawAmountAdapter extends BaseRecycleAdapter<GradeInfo> {
    private OnItemCheckedListener mOnItemCheckedListener;

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public void bindData(BaseViewHolder holder, int position) {
        View itemView = holder.itemView;
        GradeInfo gradeInfo = mDataList.get(position);

        ConstraintLayout clRoot = (ConstraintLayout) holder.getView(R.id.cl_root);
        TextView tvValue = (TextView) holder.getView(R.id.tv_value);
        TextView tvGoldCount = (TextView) holder.getView(R.id.tv_gold_count);
        ImageView imgNewcomers = (ImageView) holder.getView(R.id.img_newcomers);
        ImageView imgSelect = (ImageView) holder.getView(R.id.img_select);

        tvValue.setText(gradeInfo.getMoney() + "元");
        tvGoldCount.setText(gradeInfo.getGold() + "金币");
        // INVISIBLE rather than GONE keeps the badge's space, so row contents don't shift between
        // newcomer and ordinary options.
        imgNewcomers.setVisibility(gradeInfo.isNewPeople() ? View.VISIBLE : View.INVISIBLE);

        if (gradeInfo.isChecked()) {
            // Remembering the checked item here is what lets the next click uncheck it. After a
            // click, the rebind triggered by notifyDataSetChanged points it at the newly checked
            // item.
            mLastSelectGrade = gradeInfo;
            imgSelect.setVisibility(View.VISIBLE);
            clRoot.setBackgroundResource(R.drawable.bg_stroke_pink_10dp);
            tvValue.setTextColor(Color.parseColor("#ffef3c58"));
            tvGoldCount.setTextColor(Color.parseColor("#80ef3c58"));
        } else {
            imgSelect.setVisibility(View.INVISIBLE);
            clRoot.setBackgroundResource(R.drawable.bg_stroke_gray_10dp);
            tvValue.setTextColor(Color.parseColor("#ff000000"));
            tvGoldCount.setTextColor(Color.parseColor("#80000000"));
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLastSelectGrade != null) {
                    mLastSelectGrade.setChecked(false);
                }
                gradeInfo.setChecked(true);
                notifyDataSetChanged();
                if (mOnItemCheckedListener != null) {
                    // position is the value captured when this row was last bound.
                    mOnItemCheckedListener.onItemChecked(position);
                }

            }
        });
    }

    private GradeInfo mLastSelectGrade;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_withdraw_amount_layout;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position);
    }
}
