/*
 * Feeds a RecyclerView from a list of FeesListModel, one item_fees_paid row per entry, with only
 * the bill number bound into tv_bill_no. The adapter keeps the caller's list itself, so its size
 * and contents are read each time rows are bound, not when the adapter is built.
 */
package com.dalmelix.sarvodayavid.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmelix.sarvodayavid.R;
import com.dalmelix.sarvodayavid.models.FeesListModel;

import java.util.ArrayList;

public class FeesPaidListAdapter extends RecyclerView.Adapter<FeesPaidListAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<FeesListModel> feesListPaid;

    public FeesPaidListAdapter(Context context, ArrayList<FeesListModel> feesListPaid) {
        this.context = context;
        this.feesListPaid = feesListPaid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row gets its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fees_paid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_bill_no.setText(feesListPaid.get(position).getOFBillNo());
    }

    @Override
    public int getItemCount() {
        return feesListPaid.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_bill_no;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_bill_no = (TextView) itemView.findViewById(R.id.tv_bill_no);
        }
    }
}
