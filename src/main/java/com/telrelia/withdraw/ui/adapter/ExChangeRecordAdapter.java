/*
 * Binds each ExChangeRecord in the shared list to one row of item_exchange_record_layout, filling
 * the money, message and apply-date text views. Inflation, item count and view lookup come from
 * BaseRecycleAdapter.
 */
package com.telrelia.withdraw.ui.adapter;

import android.widget.TextView;

import com.telrelia.withdraw.R;
import com.telrelia.withdraw.model.ExChangeRecord;
import com.telrelia.withdraw.ui.adapter.base.BaseRecycleAdapter;

public class ExChangeRecordAdapter extends BaseRecycleAdapter<ExChangeRecord> {
    @Override
    public void bindData(BaseViewHolder holder, int position) {
        ExChangeRecord exChangeRecord = mDataList.get(position);

        TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
        TextView tvMsg = (TextView) holder.getView(R.id.tv_msg);
        TextView tvApplyDate = (TextView) holder.getView(R.id.tv_apple_date);

        // The amount gets the yuan suffix, so a money value of 50 shows as 50元.
        tvMoney.setText(exChangeRecord.getMoney() + "元");
        tvMsg.setText(exChangeRecord.getMsg());
        tvApplyDate.setText(exChangeRecord.getApplyDate());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_exchange_record_layout;
    }
}
