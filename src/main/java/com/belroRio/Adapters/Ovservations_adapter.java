/*
 * Shows observation items as checkboxes whose ticks are written straight back into the
 * All_observations list passed in. No callback is made. The caller reads the result from that same
 * list, which the adapter holds by reference rather than copying.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.R;
import com.belroRio.utils.All_observations;

import java.util.ArrayList;

public class Ovservations_adapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<All_observations> documents;

    public Ovservations_adapter(Context context, ArrayList<All_observations> documents) {
        this.context = context;
        this.documents = documents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.ovservationlist_adapter,parent,false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewholder){
            ((MyViewholder)holder).selitem.setText(documents.get(position).getItemname());
            ((MyViewholder)holder).selitem.setChecked(documents.get(position).isItemstatus());
        }
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    private class MyViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox selitem;
        public MyViewholder(View view) {
            super(view);
            selitem=view.findViewById(R.id.selitem);
            selitem.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.selitem) {
                // Saving the checkbox state into the model on each tap keeps a row correct when it
                // scrolls away and is bound again.
                if(selitem.isChecked()){
                    documents.get(getAdapterPosition()).setItemstatus(true);
                }else{
                    documents.get(getAdapterPosition()).setItemstatus(false);
                }

            }
        }
    }
}
