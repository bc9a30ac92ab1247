/*
 * Shows a bottom-anchored list of dropdown items for one insulation type, loads them from
 * Firestore, and closes when a row is picked. The constructor builds an inner Dialog with the
 * spinneritems layout and its RecyclerView. _dialogshow displays that inner dialog and then starts
 * the query, whose result becomes a Details_type_adapter. The dialog passes itself to the adapter
 * as the Hidedialoge callback, so the adapter can dismiss it after reporting the choice through
 * setType_of_insulation_interface.
 */
package com.belroRio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.Adapters.Details_type_adapter;
import com.belroRio.R;
import com.belroRio.interfaces.Hidedialoge;
import com.belroRio.interfaces.SetType_of_Insulation_interface;
import com.belroRio.utils.Loading;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class Details_dialog extends Dialog implements Hidedialoge {
    Context context;
    /**
     * All showing and dismissing goes through this inner dialog; the code here never shows the
     * outer Dialog that this class extends.
     */
    Dialog dialog;
    SetType_of_Insulation_interface setType_of_insulation_interface;
    FirebaseFirestore db;
    RecyclerView recyclerView;
    Details_type_adapter details_type_adapter;
    /**
     * Points at this object, so the anonymous listener below can hand the dialog to the adapter as
     * its close callback.
     */
    Hidedialoge hidedialoge;
    Loading loading;

    public Details_dialog(Context context, SetType_of_Insulation_interface setType_of_insulation_interface) {
        super(context);
        this.context = context;
        this.setType_of_insulation_interface = setType_of_insulation_interface;
        dialog = new Dialog(context);
        hidedialoge = this;
        dialog.setContentView(R.layout.spinneritems);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Makes sure a default Firebase app exists before the Firestore instance is requested.
        FirebaseApp.initializeApp(context);
        db = FirebaseFirestore.getInstance();
        recyclerView = dialog.findViewById(R.id.recyclerView);
        //for using a linear layout manager for recycler view
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

    }

    /**
     * The list stays empty until the query completes, because the adapter is only attached in the
     * completion callback.
     */
    public void _dialogshow(int adapterPosition, String comp_id, List<DocumentSnapshot> documents) {
        dialog.show();
        getall_items(adapterPosition, comp_id, documents);

    }

    /**
     * adapterPosition must be a valid index into documents. The id of that document selects the
     * Type_of_Insulation entry under Components/comp_id, and that entry's Type_dropdown items are
     * read, sorted by item_name. Every item document needs an item_name field. If the query fails,
     * no adapter is set, so the shown list stays as it was.
     */
    public void getall_items(int adapterPosition, String comp_id, List<DocumentSnapshot> documents) {
        //getting data from the firestore
        db.collection("Components").document(comp_id).collection("Type_of_Insulation").document(documents.get(adapterPosition).getId())
                .collection("Type_dropdown").orderBy("item_name").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    ArrayList<String> dropdown = new ArrayList<>();

                    for (QueryDocumentSnapshot document : task.getResult()) {

                        dropdown.add(document.getData().get("item_name").toString());
                    }

                    //passing list values to the adapter
                    details_type_adapter = new Details_type_adapter(context, dropdown,
                            setType_of_insulation_interface, hidedialoge, adapterPosition);
                    recyclerView.setAdapter(details_type_adapter);

                }
            }
        });
    }

    public void _dialoghide() {
        dialog.dismiss();
    }

    @Override
    public void hide_dialoge() {
        _dialoghide();
    }
}
