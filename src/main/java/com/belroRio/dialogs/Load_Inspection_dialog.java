/*
 * Shows a bottom-anchored list of saved inspections, built by InspectionsAdapter from the list
 * given to each show_dialog call. The constructor only prepares an inner Dialog with its vertical
 * RecyclerView. The adapter receives load_update_inspection to report a choice, targetinsp
 * unchanged, and this dialog as the Hidedialoge it calls to close the sheet.
 */
package com.belroRio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.Adapters.InspectionsAdapter;
import com.belroRio.R;
import com.belroRio.interfaces.Hidedialoge;
import com.belroRio.interfaces.Load_update_inspection;
import com.belroRio.utils.CheckValidations;
import com.belroRio.utils.LoadUpdate_ins_Model;
import com.belroRio.utils.Loading;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

public class Load_Inspection_dialog extends Dialog  implements Hidedialoge{
    /**
     * This inner dialog is the one that is shown and dismissed, and touching outside it cancels
     * it.
     */
    Dialog dialog;
    Context context;
    Load_update_inspection load_update_inspection;
    RecyclerView recyclerview;
    CheckValidations checkValidations;
    EditText insp_name;
    RelativeLayout saveinsp;
    FirebaseFirestore db;
    String targetinsp;
    Hidedialoge hidedialoge;
    Loading loading;
    public Load_Inspection_dialog(@NonNull Context context, Load_update_inspection load_update_inspection,String targetinsp) {
        super(context);
        dialog=new Dialog(context);
        this.context=context;
        // Fixed for the dialog's lifetime and passed unchanged to every adapter created in
        // show_dialog.
        this.targetinsp=targetinsp;
        hidedialoge=this;
        this.load_update_inspection=load_update_inspection;
       checkValidations=new CheckValidations();
        FirebaseApp.initializeApp(context);
        db= FirebaseFirestore.getInstance();

        loading=new Loading(getContext());

        dialog.setContentView(R.layout.custome_inspections_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        recyclerview=dialog.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
    }

    public void show_dialog(ArrayList<LoadUpdate_ins_Model> inspections){
        dialog.show();
        // The list is rebound on every show, so it always reflects the inspections given to that
        // call.
        recyclerview.setAdapter(new InspectionsAdapter(context,inspections,load_update_inspection,hidedialoge,targetinsp));
    }

    public void hide_dialog() {
        dialog.dismiss();

    }

    /**
     * Lets the adapter close the sheet through the Hidedialoge callback without depending on this
     * class.
     */
    @Override
    public void hide_dialoge() {
        hide_dialog();
    }
}
