/*
 * Lists inspection categories, each row showing a category name and an optional unit from a
 * Categoriesmodel. Tapping a row opens the Gallery activity for that category with two extras: its
 * unit document id as "ins_unit_id" and its name as "cat_name". The click listener in MyViewholder
 * reads the adapter position at tap time, so one holder serves whichever entry it is bound to.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.R;
import com.belroRio.activities.Gallery;
import com.belroRio.utils.Categoriesmodel;

import java.util.ArrayList;

public class Gallary_categories_adapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<Categoriesmodel> data;

    public Gallary_categories_adapter(Context context, ArrayList<Categoriesmodel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gallerycatlist_adapter,parent,false);

        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof MyViewholder){
            ((MyViewholder)holder).catname.setText(data.get(position).getCat_name());
            // getCat_unit() must not be null. An empty unit clears the unit view instead of
            // writing "Unit: " with nothing after it.
            if(!data.get(position).getCat_unit().isEmpty()) {
                ((MyViewholder) holder).unit.setText("Unit: "+data.get(position).getCat_unit());
            }else {
                ((MyViewholder) holder).unit.setText("");
            }

        }
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    private class MyViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout cat_layout;
        TextView catname,unit;
        public MyViewholder(View view) {
            super(view);
            cat_layout=view.findViewById(R.id.cat_layout);
            catname=view.findViewById(R.id.catname);
            unit=view.findViewById(R.id.unit);
            // The listener is set once, when the holder is created. It still fits every entry the
            // holder is bound to later, because each tap looks the entry up again by position.
            cat_layout.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // Both extras come from the entry at the tapped position, and the activity is started
            // from the context given to the constructor.
            if (view.getId() == R.id.cat_layout) {
                Intent gallery_intent = new Intent(context, Gallery.class);
                gallery_intent.putExtra("ins_unit_id",data.get(getAdapterPosition()).getIns_unitdocid());
                gallery_intent.putExtra("cat_name",data.get(getAdapterPosition()).getCat_name());
                context.startActivity(gallery_intent);
            }
        }
    }
}
