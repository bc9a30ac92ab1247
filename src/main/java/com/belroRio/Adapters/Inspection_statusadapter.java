/*
 * Rows are inflated from the inspectionadapter layout and bound by position only. No click
 * handling is attached, so the list is display-only. Both lists are kept by reference, so the
 * caller's edits appear once RecyclerView is notified.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.R;
import com.belroRio.utils.Ins_Categories;

import java.util.ArrayList;

/**
 * One row per category name, with its saved and total counts taken from categories_data at the
 * same index.
 */
public class Inspection_statusadapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<String> categories;
    ArrayList<Ins_Categories> categories_data;

    public Inspection_statusadapter(Context context, ArrayList<String> categories, ArrayList<Ins_Categories> categories_data) {
        this.context = context;
        this.categories = categories;
        this.categories_data = categories_data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, because RecyclerView
        // attaches rows itself.
        View view= LayoutInflater.from(context).inflate(R.layout.inspectionadapter,parent,false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // categories_data must be at least as long as categories. The counts read as "saved /
        // total", so 2 of 3 show "2 / 3".
        if (holder instanceof MyViewholder) {
            ((MyViewholder) holder).inspection.setText(categories.get(position));
            ((MyViewholder) holder).inspection_count.setText(categories_data.get(position).getSaved_details_count() + " / " + categories_data.get(position).getTotal_details_count());
        }
    }

    @Override
    public int getItemCount() {
        // Only categories sets the row count, so extra entries in categories_data are never shown.
        return categories.size();
    }

    private class MyViewholder extends RecyclerView.ViewHolder {
         TextView inspection,inspection_count;

        /**
         * Each holder finds its name and count views once, when it is inflated.
         */
        public MyViewholder(View view) {
            super(view);
            inspection=view.findViewById(R.id.inspection);
            inspection_count=view.findViewById(R.id.inspection_count);
        }
    }
}
