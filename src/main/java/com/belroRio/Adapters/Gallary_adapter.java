/*
 * Shows gallery entries, each a map read by key, as rows with an image that Glide loads from
 * "img_path" and a caption from "name". The adapter keeps the list it is given rather than a copy,
 * so the caller's later edits appear once RecyclerView is notified. Each row inflates
 * gallerylist_adapter and is bound through MyViewholder.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belroRio.R;
import com.belroRio.views.TextMedium;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Gallary_adapter extends RecyclerView.Adapter {
    Context context;
    List<Map<String,Object>> data = new ArrayList<>();


    public Gallary_adapter(Context context, List<Map<String,Object>> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gallerylist_adapter,parent,false);

        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof MyViewholder){
            Log.e("TAG", "onBindViewHolder: "+data.get(position).get("img_path"));
            // Entries without "img_path" get their image view cleared. Every entry still needs a
            // non-null "name", because its toString() result is used as the caption.
            if(data.get(position).get("img_path")!=null){
                // Glide is tied to the application context, so the load is not bound to one
                // screen's lifecycle. Clearing in the else branch stops a recycled row from
                // keeping the image of an earlier entry.
                Glide.with(context.getApplicationContext())
                        .load(data.get(position).get("img_path"))
                        .into(((MyViewholder)holder).img);
            }else {
                Glide.with(context.getApplicationContext()).clear(((MyViewholder)holder).img);
            }
            ((MyViewholder)holder).imageName.setText(data.get(position).get("name").toString());

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class MyViewholder extends RecyclerView.ViewHolder {
        RelativeLayout comp;
        TextMedium imageName;
        ImageView img;
        /**
         * Looks up the caption and image views once per inflated row, so each bind only sets their
         * content.
         */
        public MyViewholder(View view) {
            super(view);
            imageName=view.findViewById(R.id.imageName);
            img=view.findViewById(R.id.img);

        }
    }
}
