/*
 * Shows the saved records for one selected component type as a RecyclerView list. Each row has a
 * numbered label, the component name and one status icon chosen from the record's stored signal
 * string. The edit, copy and delete buttons pass the record's ids to the Edit_component and
 * Updaterecords callbacks, and delete first asks for confirmation in a yes/no dialog. Tapping the
 * visible status icon moves the row to the next status in a fixed eight-step cycle, reports the
 * new signal through Updaterecords and switches the icon on the view straight away. The adapter
 * only reads the backing list and never changes it.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.R;
import com.belroRio.interfaces.Edit_component;
import com.belroRio.interfaces.Updaterecords;
import com.belroRio.utils.MyConstants;
import com.belroRio.utils.Saved_detailsstatus;

import java.util.ArrayList;

/**
 * The adapter is declared on the raw RecyclerView.Adapter type, so every holder it receives is
 * cast to MyViewholder before use.
 */
public class Sel_Componentslist_adapter extends RecyclerView.Adapter {
    Context context;
    /**
     * This text is the prefix of every row label, joined to each record's catunit with a hyphen.
     */
    String sel_comp;
    /**
     * Every copy, delete and status change goes through this callback. The first argument is an
     * action word: "copy", "delete" or "complete".
     */
    Updaterecords updaterecords;
    Edit_component edit_component;
    /**
     * The backing list, indexed by adapter position. New signals are never written back into it,
     * so a later rebind shows whatever comp_signal the list holds at that point.
     */
    ArrayList<Saved_detailsstatus> saved_detailsstatuses;

    public Sel_Componentslist_adapter(Context context, String sel_comp, Updaterecords updaterecords, Edit_component edit_component, ArrayList<Saved_detailsstatus> saved_detailsstatuses) {
        this.context = context;
        this.sel_comp = sel_comp;
        this.updaterecords = updaterecords;
        this.edit_component = edit_component;
        this.saved_detailsstatuses = saved_detailsstatuses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sel_compnentslist_adapter, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The check always succeeds here, because onCreateViewHolder only ever creates
        // MyViewholder.
        if (holder instanceof MyViewholder) {
            ((MyViewholder) holder).category_name.setText(((position + 1) + ". "+ sel_comp.concat("-").concat(saved_detailsstatuses.get(position).getCatunit())));
            // Compares case-insensitively against two literal strings and six MyConstants values,
            // then shows the one matching icon and hides the other seven.
            if (saved_detailsstatuses.get(position).getComp_signal().equalsIgnoreCase("Todo Signal")) {
                ((MyViewholder) holder).todosignal();
            } else if (saved_detailsstatuses.get(position).getComp_signal().equalsIgnoreCase(MyConstants.reviewsig)) {
                ((MyViewholder) holder).review_signal();
            } else if (saved_detailsstatuses.get(position).getComp_signal().equalsIgnoreCase(MyConstants.saftysig)) {
                ((MyViewholder) holder).safty_signal();
            } else if (saved_detailsstatuses.get(position).getComp_signal().equalsIgnoreCase(MyConstants.imeg_repair)) {
                ((MyViewholder) holder).imi_rep_signals();
            } else if (saved_detailsstatuses.get(position).getComp_signal().equalsIgnoreCase(MyConstants.mjrrepairsig)) {
                ((MyViewholder) holder).mjrinsp_signal();
            } else if (saved_detailsstatuses.get(position).getComp_signal().equalsIgnoreCase(MyConstants.nonesig)) {
                ((MyViewholder) holder).none_signal();
            } else if (saved_detailsstatuses.get(position).getComp_signal().equalsIgnoreCase(MyConstants.notinsp_sig)) {
                ((MyViewholder) holder).notins_signal();
            } else if (saved_detailsstatuses.get(position).getComp_signal().equalsIgnoreCase("Complete Signal")) {
                ((MyViewholder) holder).comp_signal();
            }

            ((MyViewholder) holder).comp_name.setText(saved_detailsstatuses.get(position).getComp_name());
        }
    }

    @Override
    public int getItemCount() {
        return saved_detailsstatuses.size();
    }

    /**
     * Asks for confirmation before deleting. The position is captured when the dialog opens, and
     * the record it points to is looked up only when Yes is pressed.
     */
    private void delete_record(int adapterPosition) {
        new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(R.string.deleterec))
                .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // For delete, the second argument is the record's doc_id. The status
                        // updates pass comp_id in this slot and doc_id fourth.
                        updaterecords.update_saved_details("delete", saved_detailsstatuses.get(adapterPosition).getDoc_id(), false, "", "");

                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    // No does nothing beyond the dialog closing by default.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }


    /**
     * Holds one row's views. A single click handler serves all eleven clickable images and
     * dispatches on the view id.
     */
    private class MyViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView comp_name, category_name;
        /**
         * Eight of these are status icons, and the display helpers keep exactly one of them
         * visible. complete is looked up but never given a listener.
         */
        ImageView complete, editcomp, copycomp, dltcomp, todo_sig, comp_sig, review_sig, imi_rep_sig, safty_sig, mjr_rep_sig, none_sig, notinsp_sig;


        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            comp_name = itemView.findViewById(R.id.comp_name);
            category_name = itemView.findViewById(R.id.category_name);
            complete = itemView.findViewById(R.id.complete);
            editcomp = itemView.findViewById(R.id.editcomp);
            copycomp = itemView.findViewById(R.id.copycomp);
            dltcomp = itemView.findViewById(R.id.dltcomp);
            todo_sig = itemView.findViewById(R.id.todo_sig);
            comp_sig = itemView.findViewById(R.id.comp_sig);
            review_sig = itemView.findViewById(R.id.review_sig);
            imi_rep_sig = itemView.findViewById(R.id.imi_rep_sig);
            safty_sig = itemView.findViewById(R.id.safty_sig);
            mjr_rep_sig = itemView.findViewById(R.id.mjr_rep_sig);
            none_sig = itemView.findViewById(R.id.none_sig);
            notinsp_sig = itemView.findViewById(R.id.notinsp_sig);
            // The row action buttons are edit, copy and delete.
            dltcomp.setOnClickListener(this);
            copycomp.setOnClickListener(this);
            editcomp.setOnClickListener(this);

            // Every status icon gets the same listener. Only the visible icon can be tapped, and
            // that tap advances the status.
            todo_sig.setOnClickListener(this);
            comp_sig.setOnClickListener(this);
            review_sig.setOnClickListener(this);
            imi_rep_sig.setOnClickListener(this);
            safty_sig.setOnClickListener(this);
            mjr_rep_sig.setOnClickListener(this);
            none_sig.setOnClickListener(this);
            notinsp_sig.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Each case reads the record at getAdapterPosition() at the moment of the click, so
            // the action follows the row's current position rather than the one it was bound at.
            switch (view.getId()) {
                case R.id.editcomp:
                    // Passes comp_id, comp_name, doc_id and catunit in that order.
                    edit_component.editcomp(saved_detailsstatuses.get(getAdapterPosition()).getComp_id(), saved_detailsstatuses.get(getAdapterPosition()).getComp_name(),saved_detailsstatuses.get(getAdapterPosition()).getDoc_id(), saved_detailsstatuses.get(getAdapterPosition()).getCatunit());
                    break;
                case R.id.dltcomp:
                    delete_record(getAdapterPosition());
                    break;
                case R.id.copycomp:
                    // Copy goes straight to the callback, with no confirmation, using the record's
                    // doc_id.
                    updaterecords.update_saved_details("copy", saved_detailsstatuses.get(getAdapterPosition()).getDoc_id(), false, "", "");
                    break;
                case R.id.todo_sig:
                    updatetodosignal();
                    break;
                case R.id.comp_sig:
                    updatecomp_signal();
                    break;
                case R.id.review_sig:
                    updatereview_signal();
                    break;
                case R.id.imi_rep_sig:
                    updateimi_rep_signals();
                    break;
                case R.id.safty_sig:
                    updatesafty_signal();
                    break;
                case R.id.mjr_rep_sig:
                    updatemjrinsp_signal();
                    break;
                case R.id.none_sig:
                    updatenone_signal();
                    break;
                case R.id.notinsp_sig:
                    updatenotins_signal();
                    break;
            }
        }

        private void notins_signal() {
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.VISIBLE);
        }

        private void none_signal() {
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.VISIBLE);
            notinsp_sig.setVisibility(View.GONE);
        }

        private void mjrinsp_signal() {
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.VISIBLE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        private void safty_signal() {
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.VISIBLE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        private void imi_rep_signals() {
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.VISIBLE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        private void review_signal() {
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.VISIBLE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        private void comp_signal() {
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.VISIBLE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        private void todosignal() {
            todo_sig.setVisibility(View.VISIBLE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        private void updatenotins_signal() {
            updaterecords.update_saved_details("complete", saved_detailsstatuses.get(getAdapterPosition()).getComp_id(), false, saved_detailsstatuses.get(getAdapterPosition()).getDoc_id(), "Todo Signal");
            // The icon is switched on the view directly rather than through a rebind, so the row
            // changes even though the backing list keeps its old signal.
            todo_sig.setVisibility(View.VISIBLE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        private void updatenone_signal() {
            updaterecords.update_saved_details("complete", saved_detailsstatuses.get(getAdapterPosition()).getComp_id(), true, saved_detailsstatuses.get(getAdapterPosition()).getDoc_id(), MyConstants.notinsp_sig);
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.VISIBLE);

        }

        /**
         * Moves from major repair to none.
         */
        private void updatemjrinsp_signal() {
            updaterecords.update_saved_details("complete", saved_detailsstatuses.get(getAdapterPosition()).getComp_id(), true, saved_detailsstatuses.get(getAdapterPosition()).getDoc_id(), MyConstants.nonesig);
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.VISIBLE);
            notinsp_sig.setVisibility(View.GONE);
        }

        /**
         * Moves from safety to major repair.
         */
        private void updatesafty_signal() {
            updaterecords.update_saved_details("complete", saved_detailsstatuses.get(getAdapterPosition()).getComp_id(), true, saved_detailsstatuses.get(getAdapterPosition()).getDoc_id(), MyConstants.mjrrepairsig);
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.VISIBLE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        /**
         * Moves from immediate repair to safety. This is the only step that wraps its callback in
         * a try block.
         */
        private void updateimi_rep_signals() {
            try {
                updaterecords.update_saved_details("complete", saved_detailsstatuses.get(getAdapterPosition()).getComp_id(), true, saved_detailsstatuses.get(getAdapterPosition()).getDoc_id(), MyConstants.saftysig);
            } catch (Exception e) {
                Log.e("TAG", "updateimi_rep_signals: " + e.getMessage());
                // The icon stays on immediate repair when the update threw.
                return;
            }
            // These lines are reached only if the update call returned normally.
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.VISIBLE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        /**
         * Moves from review to immediate repair.
         */
        private void updatereview_signal() {
            updaterecords.update_saved_details("complete", saved_detailsstatuses.get(getAdapterPosition()).getComp_id(), true, saved_detailsstatuses.get(getAdapterPosition()).getDoc_id(), MyConstants.imeg_repair);
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.VISIBLE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        /**
         * Moves from complete to review.
         */
        private void updatecomp_signal() {
            updaterecords.update_saved_details("complete", saved_detailsstatuses.get(getAdapterPosition()).getComp_id(), true, saved_detailsstatuses.get(getAdapterPosition()).getDoc_id(), MyConstants.reviewsig);
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.GONE);
            review_sig.setVisibility(View.VISIBLE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

        private void updatetodosignal() {
            updaterecords.update_saved_details("complete", saved_detailsstatuses.get(getAdapterPosition()).getComp_id(), true, saved_detailsstatuses.get(getAdapterPosition()).getDoc_id(), "Complete Signal");
            todo_sig.setVisibility(View.GONE);
            comp_sig.setVisibility(View.VISIBLE);
            review_sig.setVisibility(View.GONE);
            imi_rep_sig.setVisibility(View.GONE);
            safty_sig.setVisibility(View.GONE);
            mjr_rep_sig.setVisibility(View.GONE);
            none_sig.setVisibility(View.GONE);
            notinsp_sig.setVisibility(View.GONE);
        }

    }


}
