/*
 * Lists report-type names in a RecyclerView and marks the one at checkIndex as selected. A click
 * reports the view and its position to the OnItemClickListener. The adapter never changes
 * checkIndex itself, so the listener must update it and notify the adapter for the selection to
 * move.
 */
package com.common.theone.privacy.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.theone.R;
import com.common.theone.https.entity.ReportType;

import java.util.List;

/**
 * The report types as a grid of names; the one at checkIndex is shown selected.
 */
public class ReportTypeAdapter extends RecyclerView.Adapter<ReportTypeAdapter.ViewHolder> {

    private final Context context;
    private List<ReportType> reportTypes;
    private OnItemClickListener clickListener;
    /**
     * Public and changed directly by the caller. The default of 0 selects the first type once the
     * list is filled.
     */
    public int checkIndex = 0;

    public ReportTypeAdapter(Context context) {
        this.context = context;
    }

    public List<ReportType> getReportTypes() {
        return reportTypes;
    }

    public void setReportTypes(List<ReportType> reportTypes) {
        // Keeps the caller's list as it is and does not notify; the caller refreshes the
        // RecyclerView.
        this.reportTypes = reportTypes;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theone_report_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(reportTypes.get(position).getName());
        // This is set on every bind, not only on the selected row, so a reused holder drops a
        // selection it had before.
        holder.tvName.setSelected(position == checkIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a click on the third row passes position 2, and checkIndex stays as
                // it was until the listener sets it.
                if (clickListener != null) clickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives an empty grid.
        return reportTypes == null ? 0 : reportTypes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
