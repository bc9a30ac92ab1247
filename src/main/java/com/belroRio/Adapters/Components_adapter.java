/*
 * Lists component documents by their sel_comp_Name field. When a row is tapped while a network
 * connection exists, it opens Components_Detail for that component. The category name and id, the
 * inspection unit and catunit given to the constructor are passed along unchanged as extras, and
 * the tapped document supplies the component id and name. Without a connection, the tap only shows
 * the nointernet message through CheckValidations.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.R;
import com.belroRio.activities.Components_Detail;
import com.belroRio.utils.CheckValidations;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.List;

public class Components_adapter extends RecyclerView.Adapter {
    Context context;
    List<DocumentSnapshot> document;
    String sel_comp;
    String sel_compid;
    String sel_unit;

    private static final String TAG = "Components_adapter";
    CheckValidations checkValidations;
    String catunit;

    /**
     * sel_comp and sel_compid are sent out as sel_cate and sel_cate_Id, and sel_unit is sent out
     * as insunit.
     */
    public Components_adapter(Context context, List<DocumentSnapshot> document, String sel_comp, String sel_compid, String sel_unit, String catunit) {
        this.context = context;
        this.document = document;
        this.sel_comp = sel_comp;
        this.sel_compid = sel_compid;
        this.sel_unit = sel_unit;
        this.catunit = catunit;
        checkValidations = new CheckValidations();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(context).inflate(R.layout.compnentslist_adapter, parent, false);
        return new MyViewholder(rowItem);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each document must have sel_comp_Name set, because a missing field would throw on
        // toString.
        if (holder instanceof MyViewholder) {
            ((MyViewholder) holder).comp_name.setText(document.get(position).get("sel_comp_Name").toString());
        }
    }

    @Override
    public int getItemCount() {
        return document.size();
    }

    private class MyViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView comp_name;
        RelativeLayout comp;

        public MyViewholder(View itemView) {
            super(itemView);
            comp = itemView.findViewById(R.id.comp);
            comp_name = itemView.findViewById(R.id.comp_name);
            comp.setOnClickListener(this);
        }

        @Override
        public void onClick(@NonNull View v) {
            // The listener is on the whole row layout, so a tap anywhere on the row counts.
            if (v.getId() == R.id.comp) {
                if (isNetworkConnected()) {
                    getcomponentId(getAdapterPosition());

                } else {
                    checkValidations.showerror(v, context.getResources().getString(R.string.nointernet));
                }
            }
        }
    }

    /**
     * Builds the detail Intent from the document at the tapped position. doc_id is sent as an
     * empty string, and the document must have both sel_comp_Id and sel_comp_Name.
     */
    private void getcomponentId(int adapterPosition) {
        Intent intent = new Intent(context, Components_Detail.class);
        intent.putExtra("comp_id", document.get(adapterPosition).get("sel_comp_Id").toString());
        intent.putExtra("comp_name", document.get(adapterPosition).get("sel_comp_Name").toString());
        intent.putExtra("sel_cate", sel_comp);
        intent.putExtra("sel_cate_Id", sel_compid);
        intent.putExtra("doc_id", "");
        intent.putExtra("insunit", sel_unit);
        intent.putExtra("catunit", catunit);
        context.startActivity(intent);
    }

    /**
     * Returns true only when the system reports an active network that is connected. A null active
     * network counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
