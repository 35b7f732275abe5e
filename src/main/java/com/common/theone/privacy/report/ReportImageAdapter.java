/*
 * Shows image paths in a RecyclerView, loading each one as a 200×200 grid thumbnail through
 * GlideEngine. An empty path is drawn as the add slot instead of an image. Clicks go to the
 * OnItemClickListener as the item's current adapter position; the caller owns the list and decides
 * what a click means.
 */
package com.common.theone.privacy.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.theone.R;
import com.common.theone.utils.GlideEngine;

import java.util.List;

/**
 * The chosen images as a grid; an empty path is the add slot.
 */
public class ReportImageAdapter extends RecyclerView.Adapter<ReportImageAdapter.ViewHolder> {

    private final Context context;
    /**
     * Holds the caller's own list rather than a copy, so changes the caller makes show up on the
     * next bind.
     */
    private List<String> imageList;
    private OnItemClickListener clickListener;

    public ReportImageAdapter(Context context) {
        this.context = context;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        // Does not notify the RecyclerView; the caller must do that after setting the list.
        this.imageList = imageList;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theone_report_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = imageList.get(position);
        // TextUtils.isEmpty treats both null and "" as the add slot.
        boolean addSlot = TextUtils.isEmpty(path);
        holder.tvAdd.setVisibility(addSlot ? View.VISIBLE : View.GONE);
        if (addSlot) {
            // Holders are reused, so a stale thumbnail from another row is cleared here.
            holder.ivImage.setImageDrawable(null);
        } else {
            GlideEngine.createGlideEngine().loadGridImage(context, path, holder.ivImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not at bind time, so it is still
                // right after items move. It can be RecyclerView.NO_POSITION (-1) while the layout
                // is changing.
                if (clickListener != null) clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set shows no items rather than throwing.
        return imageList == null ? 0 : imageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final View tvAdd;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvAdd = itemView.findViewById(R.id.tv_add);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
