/*
 * Shows a checkbox list of Saved_Components and rewrites the ticked set to Firestore under the
 * stored user, the active inspection, this inspection unit and a category. Ticking a row changes
 * that item's status in the shared data list and stamps it with the current time in milliseconds,
 * while unticking clears both. Saving starts at dlt_all: it reads the category's existing
 * saved_comp documents, remembers the unit value of each one that has one, issues a delete for
 * each, then calls save_components. save_components writes one new document per ticked item and
 * closes the hosting Activity after a delay. The remembered units are held in
 * dummycompponets_unitmodels and matched by component name.
 */
package com.belroRio.Adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.R;
import com.belroRio.utils.Dummycompponets_unitmodel;
import com.belroRio.utils.Loading;
import com.belroRio.utils.Saved_Components;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddComponents_adapter extends RecyclerView.Adapter {
    Context context;
    List<Saved_Components> data;
    FirebaseFirestore db;
    Loading loading;
    /**
     * Id of the InspectionsUnit document that every read, delete and write in this adapter goes
     * under.
     */
    String insunit_doc_id;
    boolean itemfound = false;
    /**
     * Filled by dlt_all with the id, name and unit of each stored component that had a
     * sel_coponent_unit, and read by save_components.
     */
    ArrayList<Dummycompponets_unitmodel> dummycompponets_unitmodels = new ArrayList<>();

    public AddComponents_adapter(Context context, ArrayList<Saved_Components> data, String insunit_doc_id) {
        this.context = context;
        this.data = data;
        this.insunit_doc_id = insunit_doc_id;
        // Ensures the default Firebase app exists before the Firestore client is requested on the
        // next line.
        FirebaseApp.initializeApp(context);
        db = FirebaseFirestore.getInstance();
        loading = new Loading(context);
        Log.e("TAG", "AddComponents_adapter: " + new Gson().toJson(data));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(context).inflate(R.layout.addcompnentslist_adapter, parent, false);
        return new MyViewholder(rowItem);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The checkbox state is taken from the model on every bind, so a recycled row shows its
        // own item's selection and not that of the row it last held.
        if (holder instanceof MyViewholder) {
            ((MyViewholder) holder).selitem.setText(data.get(position).getSel_comp_Name().toString());
            ((MyViewholder) holder).selitem.setChecked(data.get(position).getSel_coponent_status());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class MyViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox selitem;

        public MyViewholder(View itemView) {
            super(itemView);
            selitem = itemView.findViewById(R.id.selitem);
            selitem.setOnClickListener(this);
        }

        @Override
        public void onClick(@NonNull View v) {
            if (v.getId() == R.id.selitem) {
                Log.e("TAG", "onClick: " + getAdapterPosition() + "," + selitem.isChecked());
                // isChecked already holds the new state when the click listener runs. The change
                // stays in memory only, and nothing reaches Firestore until dlt_all runs.
                if (selitem.isChecked()) {
                    data.get(getAdapterPosition()).setSel_coponent_status(true);
                    data.get(getAdapterPosition()).setCurrentmili("" + System.currentTimeMillis());

                } else {
                    data.get(getAdapterPosition()).setSel_coponent_status(false);
                    data.get(getAdapterPosition()).setCurrentmili("");
                }

            }
        }
    }

    /**
     * Shows the loading dialog, then fetches every document in this category's saved_comp
     * collection. user_id and activeinspection must already be stored in SharedPreferenceHelper,
     * because both form part of the path.
     */
    public void dlt_all(String doc_id) {
        loading.showDialog();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                .collection("InspectionsUnit").document(insunit_doc_id)
                .collection("sel_categories").document(doc_id)
                .collection("saved_comp").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // If the read fails, the dialog is hidden and the user is told; nothing is
                        // saved.
                        if (task.isSuccessful()) {

                            // For each fetched document, its unit is remembered if it has one, so
                            // that the unit survives the rewrite; then the document itself is
                            // deleted.
                            for (int k = 0; k < task.getResult().size(); k++) {

                                // Documents without sel_coponent_unit are deleted without being
                                // remembered. A document with a unit but no sel_comp_Id or
                                // sel_comp_Name would throw on toString here.
                                if (task.getResult().getDocuments().get(k).get("sel_coponent_unit") != null) {
                                    dummycompponets_unitmodels.add(new Dummycompponets_unitmodel(task.getResult().getDocuments().get(k).get("sel_comp_Id").toString(), task.getResult().getDocuments().get(k).get("sel_comp_Name").toString(),
                                            task.getResult().getDocuments().get(k).get("sel_coponent_unit").toString()));

                                }
                                db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                        .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                                        .collection("InspectionsUnit").document(insunit_doc_id)
                                        .collection("sel_categories").document(doc_id)
                                        .collection("saved_comp").document(task.getResult().getDocuments().get(k).getId())
                                        .delete()
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Log.e("TAG", "onSuccess: deleted");
                                            }
                                        });

                            }
                            // Runs once every delete has been issued, not once they have finished.
                            // The remembered units are complete at this point because the loop
                            // that fills them has run to the end.
                            save_components(doc_id);

                        } else {
                            Log.e("TAG", "Error getting documents.", task.getException());
                            loading.hideDialog();
                            Toast.makeText(context, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Writes one new saved_comp document per ticked item, holding its id, name, status and a unit
     * value. If data is empty, nothing is written and no close is scheduled.
     */
    public void save_components(String doc_id) {
        Log.e("TAG", "save_components: " + data.size());
        if (data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getSel_coponent_status()) {
                    Map<String, Object> compdata = new HashMap<>();
                    compdata.put("sel_comp_Id", data.get(i).getSel_comp_Id());
                    compdata.put("sel_comp_Name", data.get(i).getSel_comp_Name());
                    compdata.put("sel_coponent_status", data.get(i).getSel_coponent_status());
                    // Keep the saved unit of a component that was already stored before
                    for (int j = 0; j < dummycompponets_unitmodels.size(); j++) {
                        // Names are compared case-insensitively, so a ticked "Roof" picks up the
                        // unit stored for "roof".
                        if (dummycompponets_unitmodels.get(j).getSel_comp_Name().toString().equalsIgnoreCase(data.get(i).getSel_comp_Name().toString())) {
                            itemfound = true;
                            compdata.put("sel_coponent_unit", dummycompponets_unitmodels.get(j).getCurrentmili());
                            break;
                        } else {
                            itemfound = false;
                        }
                    }
                    // With no stored match, the item's own value from its checkbox click becomes
                    // sel_coponent_unit.
                    if (!itemfound) {
                        compdata.put("sel_coponent_unit", data.get(i).getCurrentmili());
                    }


                    // document() with no argument creates a new random id, so each save adds
                    // documents instead of overwriting them. The deletes in dlt_all are what stop
                    // the collection from filling with duplicates.
                    db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                            .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                            .collection("InspectionsUnit").document(insunit_doc_id)
                            .collection("sel_categories").document(doc_id)
                            .collection("saved_comp").document()
                            .set(compdata)

                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Log.e("TAG", "onSuccess: done");

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.e("TAG", "onFailure: " + e.getMessage());

                                }
                            });
                }
                // This is scheduled on every pass of the loop, whether or not the item is ticked.
                // Writes are not awaited, so closing waits a fixed 1500 ms instead of waiting for
                // their results. The run hides the dialog, stores fromnew as "0" and finishes the
                // screen, so context must be an Activity for the cast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.hideDialog();
                        SharedPreferenceHelper.save("fromnew", "0");
                        ((Activity) context).finish();
                    }
                }, 1500);
            }
        }
    }
}
