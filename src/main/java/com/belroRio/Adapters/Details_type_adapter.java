/*
 * Shows a list of strings in a dialog and reports the tapped one to a
 * SetType_of_Insulation_interface, tagged with the dropdownPosition fixed at construction, then
 * asks Hidedialoge to close the dialog. The same position is sent for every pick, so it identifies
 * which dropdown the list serves, not the row inside the list.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.R;
import com.belroRio.interfaces.Hidedialoge;
import com.belroRio.interfaces.SetType_of_Insulation_interface;

import java.util.ArrayList;

public class Details_type_adapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<String> dropdown;
    SetType_of_Insulation_interface setType_of_insulation_interface;
    /**
     * Index of the dropdown this list fills. It is sent back unchanged with whichever text is
     * chosen.
     */
    int dropdownPosition;
    Hidedialoge hidedialoge;

    public Details_type_adapter(Context context, ArrayList<String> dropdown, SetType_of_Insulation_interface setType_of_insulation_interface, Hidedialoge hidedialoge, int dropdownPosition) {
        this.context = context;
        this.dropdown = dropdown;
        this.setType_of_insulation_interface = setType_of_insulation_interface;
        this.hidedialoge = hidedialoge;
        this.dropdownPosition = dropdownPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(context).inflate(R.layout.dialogelist, parent, false);
        return new MyViewholder(rowItem);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
if(holder instanceof MyViewholder){
    ((MyViewholder) holder).itemname.setText(dropdown.get(position));
}
    }

    @Override
    public int getItemCount() {
        return dropdown.size();
    }
    private class MyViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemname;

        public MyViewholder(View itemView) {
            super(itemView);
            itemname = itemView.findViewById(R.id.itemname);
            itemname.setOnClickListener(this);
        }

        @Override
        public void onClick(@NonNull View v) {
            // The choice is passed on first and the dialog is closed second. For example, tapping
            // the third row sends dropdown.get(2) together with dropdownPosition.
            if(v.getId()==R.id.itemname){
                setType_of_insulation_interface.typelist(dropdown.get(getAdapterPosition()),dropdownPosition);
                hidedialoge.hide_dialoge();
            }
        }
    }
}
