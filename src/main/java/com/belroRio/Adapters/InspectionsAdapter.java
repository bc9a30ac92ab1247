/*
 * Lists inspections by name for the user to pick from. A tap first calls hide_dialoge on the
 * Hidedialoge listener. It then passes the chosen inspection's id and name, along with the
 * targetinsp string given at construction, to Load_update_inspection. The adapter stores no
 * selection, so each result leaves through that callback.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.R;
import com.belroRio.interfaces.Hidedialoge;
import com.belroRio.interfaces.Load_update_inspection;
import com.belroRio.utils.LoadUpdate_ins_Model;

import java.util.ArrayList;

public class InspectionsAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<LoadUpdate_ins_Model> data;
    Load_update_inspection load_update_inspection;
    /**
     * Passed unchanged as the second argument of every update_inspection call this adapter makes.
     */
    String targetinsp;
    Hidedialoge hidedialoge;

    public InspectionsAdapter(Context context, ArrayList<LoadUpdate_ins_Model> data, Load_update_inspection load_update_inspection, Hidedialoge hidedialoge, String targetinsp) {
        this.context = context;
        this.data = data;
        this.load_update_inspection = load_update_inspection;
        this.hidedialoge = hidedialoge;
        this.targetinsp = targetinsp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.inspections_item_layout,parent,false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewholder){
            ((MyViewholder)holder).itemname.setText(data.get(position).getInsp_name());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class MyViewholder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView itemname;

        public MyViewholder(View view) {
            super(view);
            itemname=view.findViewById(R.id.itemname);
            itemname.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.itemname) {
                // The hide call is made before update_inspection, and the callback reads the entry
                // at the position current at tap time.
                hidedialoge.hide_dialoge();
                load_update_inspection.update_inspection(data.get(getAdapterPosition()).getId(),targetinsp,data.get(getAdapterPosition()).getInsp_name());
            }
        }
    }
}
