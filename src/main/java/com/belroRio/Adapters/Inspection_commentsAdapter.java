/*
 * Shows Firestore comment documents as checkboxes and keeps the ids of the ticked ones in
 * sel_comments. That list is passed to Update_comments after each tap. When selcomment is
 * non-empty, it holds one Commentsstatus per row and sets each row's starting state. When it is
 * empty, the state comes from sel_comments or from each document's "comment_status" field. The
 * same sel_comments list object is passed on every tap, so the receiver also sees later changes to
 * it.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.R;
import com.belroRio.interfaces.Update_comments;
import com.belroRio.utils.Commentsstatus;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class Inspection_commentsAdapter extends RecyclerView.Adapter {
    Context context;
    List<DocumentSnapshot> data;
    Update_comments update_comments;
    /**
     * Ids of the ticked comments. Taps fill it, and so does binding a row whose stored status is
     * true when selcomment is in use.
     */
    ArrayList<String> sel_comments = new ArrayList<>();
    ArrayList<String> sel_commentsitems = new ArrayList<>();
    ArrayList<Commentsstatus> selcomment;

    public Inspection_commentsAdapter(Context context, List<DocumentSnapshot> data, ArrayList<Commentsstatus> selcomment,Update_comments update_comments) {
        this.context = context;
        this.data = data;
        this.update_comments = update_comments;
        this.selcomment = selcomment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.addcompnentslist_adapter,parent,false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewholder){
            // Stored text marks line breaks as a backslash followed by n. This turns each such
            // pair into a real newline, so the checkbox label breaks there.
            String newName=data.get(position).get("comment").toString().replace("\\n","\n");
            ((MyViewholder)holder).selitem.setText(newName);
            // A non-empty selcomment must match data index for index. Otherwise the check state
            // comes from sel_comments or "comment_status", and anything but "true" (any case) is
            // unchecked.
            if(selcomment.size()!=0){
                ((MyViewholder)holder).selitem.setChecked(selcomment.get(position).getstatus());
                if(selcomment.get(position).getstatus() && !sel_comments.contains(selcomment.get(position).getId())){
                    // A rebind of a checked row does not add its id again.
                    sel_comments.add(selcomment.get(position).getId());
                }
            }else{
                ((MyViewholder)holder).selitem.setChecked(sel_comments.contains(data.get(position).getId()) || Boolean.parseBoolean(data.get(position).get("comment_status").toString()));
            }

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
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
                if(selitem.isChecked()){
                     // A tick appends the row's id. An untick removes every copy of that id,
                     // matched without regard to case.
                     sel_comments.add(data.get(getAdapterPosition()).getId());
                }else{
                    for(int i = 0; i < sel_comments.size(); i++) {
                        if (data.get(getAdapterPosition()).getId().equalsIgnoreCase(sel_comments.get(i))) {
                            sel_comments.remove(i);
                            // stay on this index so the following entry is checked too
                            i--;
                        }
                    }
                }
                // The tap becomes the row's status, so a rebind keeps the user's choice.
                if(selcomment.size()!=0){
                    selcomment.get(getAdapterPosition()).setStatus(selitem.isChecked());
                }
                // Runs after both sel_comments and selcomment are updated, so the listener
                // receives the tap already applied.
                update_comments.sel_comments(sel_comments);

            }
        }
    }
}
