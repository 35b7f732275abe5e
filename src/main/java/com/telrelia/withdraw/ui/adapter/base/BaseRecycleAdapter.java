/*
 * Generic RecyclerView adapter base in which subclasses supply a layout id per view type and a
 * bindData implementation. This class inflates the rows, counts items from mDataList and gives
 * each row a view holder that caches findViewById results by id. setData swaps the backing list
 * and refreshes every row.
 */
package com.telrelia.withdraw.ui.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrelia.withdraw.ui.adapter.listener.OnItemPositionClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleAdapter<T>.BaseViewHolder> {
    protected List<T> mDataList = new ArrayList<>();
    protected String TAG = getClass().getSimpleName();
    protected OnItemPositionClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemPositionClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setData(List<T> mDataList) {
        // A null list clears the held list in place. That also empties a list a caller passed in
        // earlier, since that list is held by reference.
        if (mDataList == null) {
            this.mDataList.clear();
            notifyDataSetChanged();
        } else {
            // The caller's list is stored by reference, not copied, so later edits to it appear
            // after the next notify.
            this.mDataList = mDataList;
            notifyDataSetChanged();
        }
    }

    public abstract void bindData(BaseViewHolder holder, int position);

    public abstract int getLayoutId(int viewType);

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * 缓存已查找过的控件
         */
        private Map<Integer, View> mViewMap = new HashMap<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 获取控件
         */
        public View getView(int viewId) {
            View view = mViewMap.get(viewId);
            // An id that isn't found caches null, so later lookups for it fall through to
            // findViewById again.
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViewMap.put(viewId, view);
            }
            return view;
        }
    }
}
