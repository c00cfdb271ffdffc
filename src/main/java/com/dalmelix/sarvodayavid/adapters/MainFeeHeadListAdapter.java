/*
 * Shows each MainFeeHeadModel's fee head name as one item_main_fee_head row of a RecyclerView. The
 * adapter binds text only and sets no click handling, so taps on a row have to be caught by a
 * touch listener added to the RecyclerView, such as RecyclerItemClickListener, whose reported
 * position indexes this same list.
 */
package com.dalmelix.sarvodayavid.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmelix.sarvodayavid.R;
import com.dalmelix.sarvodayavid.models.MainFeeHeadModel;

import java.util.ArrayList;

public class MainFeeHeadListAdapter extends RecyclerView.Adapter<MainFeeHeadListAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MainFeeHeadModel> mainFeeHeadModels;

    public MainFeeHeadListAdapter(Context context, ArrayList<MainFeeHeadModel> mainFeeHeadModels) {
        this.context = context;
        this.mainFeeHeadModels = mainFeeHeadModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_fee_head, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null name from the model shows as empty text.
        holder.tv_fee_head_name.setText(mainFeeHeadModels.get(position).getFeeHeadName());
    }

    @Override
    public int getItemCount() {
        return mainFeeHeadModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_fee_head_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_fee_head_name = (TextView) itemView.findViewById(R.id.tv_fee_head_name);
        }
    }
}
