/*
 * Asks for an inspection name, marks the active inspection as completed in Firestore with that
 * name and the current time, and then deletes every inspection that is still incomplete, together
 * with its known subcollections. onClick checks the input and starts saveinsp_name. When that
 * update succeeds, it clears the active-inspection key and runs delete_unsaved_comp_details. That
 * method lists the user's inspections and, for each one not completed, deletes the document, its
 * Saved_Componentsdetail tree and, through delete_unsaveddetails, its other subcollections.
 */
package com.belroRio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.belroRio.R;
import com.belroRio.interfaces.Hidedialoge;
import com.belroRio.utils.CheckValidations;
import com.belroRio.utils.Loading;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Save_Inspectionname extends Dialog implements View.OnClickListener {
    Dialog dialog;
    Context context;
    /**
     * Callback owned by the caller. It is called only after the cleanup pass or a failed listing,
     * not when this name dialog closes.
     */
    Hidedialoge hidedialoge;
    CheckValidations checkValidations;
    EditText insp_name;
    RelativeLayout saveinsp;
    FirebaseFirestore db;
    Loading loading;
    String updateinsp_name="";

    public Save_Inspectionname(@NonNull Context context, Hidedialoge hidedialoge,String updateinsp_name) {
        super(context);
        dialog = new Dialog(context);
        this.context = context;
        this.hidedialoge = hidedialoge;
        // The given name is placed in the text box when the dialog opens, so saving again can keep
        // it or change it.
        this.updateinsp_name=updateinsp_name;
        checkValidations = new CheckValidations();
        FirebaseApp.initializeApp(context);
        db = FirebaseFirestore.getInstance();

        loading = new Loading(getContext());

        dialog.setContentView(R.layout.save_inspname);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        saveinsp = dialog.findViewById(R.id.saveinsp);
        insp_name = dialog.findViewById(R.id.insp_name);
        insp_name.setText(updateinsp_name);
        saveinsp.setOnClickListener(this);
    }

    public void show_dialog() {
        dialog.show();
    }

    public void hide_dialog() {
        dialog.dismiss();

    }

    /**
     * Only the save button is handled. A name made only of spaces counts as empty and shows an
     * error instead of saving. A valid name starts the save and closes this dialog at once,
     * without waiting for Firestore. The loading indicator stays up until a later step hides it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveinsp) {
            if (!insp_name.getText().toString().trim().isEmpty()) {
               saveinsp_name();
               hide_dialog();
            } else {
                CheckValidations.showerror(v, context.getResources().getString(R.string.please_enterinspectionmsg));
                    }
            }


    }


    private void saveinsp_name() {
        // Taken once, so the stored time marks when saving started, not when the write completed.
        Date currentTime = Calendar.getInstance().getTime();

        loading.showDialog();

        Map<String, Object> updatedata = new HashMap<>();
        // The text is stored as typed, with any surrounding spaces kept; trim is used only for the
        // emptiness check above.
        updatedata.put("insp_name", insp_name.getText().toString());
        // This flag keeps the inspection out of the cleanup pass, which deletes only documents
        // whose flag is false.
        updatedata.put("Completed_inspection", true);
        updatedata.put("insp_datetime", currentTime);


        // Uses update, not set, so Firestore rejects the write if the active inspection document
        // does not exist, and the document's other fields are left untouched. The user id and
        // inspection id are both read from SharedPreferenceHelper.
        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).update(updatedata
        ).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                        // The active-inspection key is cleared and cleanup starts only when the
                        // update succeeded; otherwise the still incomplete inspection would be deleted.
                        if (task.isSuccessful()) {
                            SharedPreferenceHelper.save("activeinspection","");
                            // Runs only after the flag is stored, so the listing in the cleanup
                            // already sees this inspection as completed and keeps it.
                            delete_unsaved_comp_details();
                        } else {
                            loading.hideDialog();
                            // Loading is hidden here because the cleanup, which would otherwise
                            // hide it, does not run after a failure.
                            Toast.makeText(context, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
        });
    }

    /**
     * Deleting a Firestore document does not remove its subcollections, so each known
     * subcollection is cleared here. Single documents with fixed ids are deleted directly. Gallery
     * and sel_categories are listed first, and then each of their documents is deleted. All calls
     * start without waiting for one another, and only failed listings are logged.
     */
    private void delete_unsaveddetails(String doc_id) {

        //deleting structural details
        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(doc_id).collection("StructuralDetails").
                document("structuredoc").delete();

        //deleting environment details

        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(doc_id).collection("environment_detail").
                document("environmetdoc").delete();


        //deleting comments and inspection details


        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(doc_id).collection("comments").
                document("commentsdoc").delete();


        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(doc_id).collection("inspection_detail").
                document("inspectiondoc").delete();


        //fetching gallery listfrom the firestore

        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(doc_id).collection("Gallery").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {


                if (task.isSuccessful()) {
                    //for loops to iterate the task
                    for (QueryDocumentSnapshot doc : task.getResult()) {

                       db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                .collection("Inspections").document(doc_id).collection("Gallery").document(
                                doc.getId()).
                                delete();

                    }
                } else {
                    Log.e("TAG", "Error getting documents.", task.getException());
                }
            }
        });





        //fetching seleted catgeories list from the firestore

        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(doc_id).collection("sel_categories").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {


                        if (task.isSuccessful()) {
                            //for loops to iterate the task
                            for (QueryDocumentSnapshot document : task.getResult()) {


                               // The sel_categories document is deleted before its saved_comp
                               // children are read. This still works because Firestore keeps the
                               // child collection after the parent is deleted.
                               db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                        .collection("Inspections").document(doc_id).collection("sel_categories").document(
                                        document.getId()).
                                        delete();


                                //fetching saved comp list from the collection

                                db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                        .collection("Inspections").document(doc_id).collection("sel_categories").document(
                                        document.getId()).
                                        collection("saved_comp").
                                        get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {


                                                if (task.isSuccessful()) {
                                                    // Example: a category with two saved_comp documents
                                                    // leads to two separate deletes under that
                                                    // category's id.
                                                    for (QueryDocumentSnapshot saved_comp : task.getResult()) {

                                                        //deleting saved componet details
                                                        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                                                .collection("Inspections").document(doc_id).
                                                                collection("sel_categories").document(document.getId()).
                                                                collection("saved_comp").document(saved_comp.getId()).
                                                                delete();

                                                    }


                                                } else {
                                                    Log.e("TAG", "Error getting documents.", task.getException());
                                                }
                                            }
                                        });

                            }
                        } else {
                            Log.e("TAG", "Error getting documents.", task.getException());
                        }
                    }
                });



    }

    /**
     * Walks every inspection of the user and deletes those whose Completed_inspection is false,
     * along with their subcollections; completed inspections are left as they are.
     */
    private void delete_unsaved_comp_details() {
        loading.showDialog();

        //getting the inspection doc id from firestore
        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot document = task.getResult();
                    //fetching the id from query snapshot
                    for (int i = 0; i < document.size(); i++) {

                        Boolean completed = (Boolean) document.getDocuments().get(i).get("Completed_inspection");
                        // Example: with three inspections whose flags are true, false and true,
                        // only the second is deleted, and its id goes to the cleanup calls below.
                        if (!completed) {

                            String doc_id = document.getDocuments().get(i).getId();

                            // The parent document is deleted first. Its Saved_Componentsdetail
                            // children are read in the success listener and still exist then,
                            // because Firestore keeps the subcollections of a deleted document.
                            db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                    .collection("Inspections").document(doc_id).
                                    delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                    Log.e("TAG", "onSuccess: deleted");


                                    db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                            .collection("Inspections").document(doc_id).
                                            collection("Saved_Componentsdetail").get().
                                            addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                @Override
                                                public void onComplete(@NonNull Task<QuerySnapshot> task) {

                                                    if (task.isSuccessful()) {
                                                        for (QueryDocumentSnapshot document : task.getResult()) {

                                                            db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                                                    .collection("Inspections").document(doc_id).
                                                                    collection("Saved_Componentsdetail").document(document.getId()).
                                                                    delete()
                                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                        // Runs whether or not the component delete
                                                                        // succeeded. It removes the fixed
                                                                        // Saved_observationdoc and Saved_typedoc entries
                                                                        // that sit under each component.
                                                                        @Override
                                                                        public void onComplete(@NonNull Task<Void> task) {
                                                                            //deleting all the details under selected item
                                                                            db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                                                                    .collection("Inspections").document(doc_id).
                                                                                    collection("Saved_Componentsdetail").document(document.getId()).
                                                                                    collection("Saved_Observations").document("Saved_observationdoc").
                                                                                    delete();


                                                                            db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                                                                    .collection("Inspections").document(doc_id).
                                                                                    collection("Saved_Componentsdetail").document(document.getId()).
                                                                                    collection("Saved_Types").document("Saved_typedoc").
                                                                                    delete();
                                                                        }
                                                                    });

                                                        }

                                                    } else {
                                                        Log.e("TAG", "Error getting documents.", task.getException());
                                                    }
                                                }
                                            });

                                }
                            });

                            // Started as soon as the parent delete is requested, not after it
                            // succeeds, so the other subcollections are cleared even if that
                            // delete fails.
                            delete_unsaveddetails(doc_id);

                        }

                        // Closing happens when the loop reaches its last index, which is once
                        // every delete has been started. The deletes are asynchronous and may
                        // still be running when the loading dialog closes and hidedialoge is told.
                        // In the three-inspection example, this fires at i equal to 2.
                        if (i == document.size() - 1) {
                            loading.hideDialog();
                            hidedialoge.hide_dialoge();
                        }
                    }


                } else {
                    // The inspection is already saved when this listing fails, so only the cleanup
                    // of the others is skipped: the dialog closes and hidedialoge is notified.
                    Log.e("TAG", "Error getting documents.", task.getException());
                    loading.hideDialog();
                    hidedialoge.hide_dialoge();
                }
            }
        });
    }
}
