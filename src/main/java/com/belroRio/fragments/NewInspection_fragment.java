/*
 * Runs a Firestore form that starts a new inspection or reopens the active one, then sends the
 * user on to the Components screen. onCreateView starts getallcategories. That method loads every
 * category and then calls create_newInspection when no active inspection id is stored, or
 * edit_inspection when one is. Either path ends by filling the two spinners. Choosing a unit
 * recounts saved component details per category through getinsp_status. Tapping the components
 * view validates the form and writes the inspection document, then the unit document, then opens
 * Components. The preference key "activeinspection" is the id that every read and write in this
 * class is keyed on.
 */
package com.belroRio.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.Adapters.Inspection_statusadapter;
import com.belroRio.R;
import com.belroRio.activities.Components;
import com.belroRio.utils.CheckValidations;
import com.belroRio.utils.Ins_Categories;
import com.belroRio.utils.Loading;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens for its own clicks and for spinner selections, so one onClick and one onItemSelected
 * switch on the id of the view that fired.
 */
public class NewInspection_fragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "NewInspection_fragment";
    View view;

    FirebaseStorage storage;
    StorageReference storageReference;
    FirebaseFirestore db;
    LinearLayoutManager linearLayoutManager;
    Inspection_statusadapter inspection_statusadapter;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.components)
    RelativeLayout components;
    @BindView(R.id.enter_address)
    TextView enter_address;
    @BindView(R.id.unitsspinner)
    Spinner unitsspinner;
    @BindView(R.id.categories_spinner)
    Spinner categories_spinner;
    @BindView(R.id.cat_count)
    TextView cat_count;
    @BindView(R.id.increase)
    TextView increase;
    @BindView(R.id.decrease)
    TextView decrease;
    @BindView(R.id.current_time)
    TextView current_time;
    @BindView(R.id.enter_inspection_id)
    TextView enter_inspection_id;
    @BindView(R.id.editable_inspection_id)
    TextView editable_inspection_id;
    @BindView(R.id.subcate)
    TextView subcate;

    CheckValidations checkValidations;
    Context context;

    /**
     * Set back to true each time Components is launched.
     */
    boolean checkins_status = true;

    String selectedcategory = "";
    String selectedcategoryId = "";

    String sel_unit = "";

    /**
     * Unit choices as strings; after onCreateView, index i holds the text of i + 1, so position 0
     * is "1" and position 299 is "300".
     */
    ArrayList<String> units = new ArrayList<>();
    ArrayList<String> categories = new ArrayList<>();
    /**
     * Kept parallel to categories, so the same index gives a category's name and its document id.
     */
    ArrayList<String> categoriesId = new ArrayList<>();
    ArrayList<Ins_Categories> categories_data = new ArrayList<>();
    /**
     * Filled only when create_newInspection makes a new inspection; every other method reads the
     * id from the "activeinspection" preference instead.
     */
    String newinsp_id = "";

    Loading loading;

    StorageReference ref = null;
    Uri filePath = null;
    int total = 0;
    int saved_total = 0;
    /**
     * Stored category count as text, "0" until a saved inspection supplies its "cat_unit" value;
     * copied into cat_count whenever a category is chosen.
     */
    String catunit = "0";
    String insp_name = "";

    /**
     * Spinner position of the stored category, found by edit_inspection; stays 0 when nothing
     * matches.
     */
    int selcate_pos = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.newinsp_fragment, container, false);
        // Fills the @BindView fields from the inflated layout, so it must come before any use of
        // those views below.
        ButterKnife.bind(this, view);

        //----------------------------------------------Initialize ------------------------------
        FirebaseApp.initializeApp(getActivity());
        db = FirebaseFirestore.getInstance();
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        loading = new Loading(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Shows the moment the screen was built; saveinspection_details later stores this same
        // text as "insp_datetime".
        Date currentTime = Calendar.getInstance().getTime();
        current_time.setText(currentTime.toString());
        // The category lists are filled only by getallcategories, which adds to them rather than
        // replacing them.
        categories.clear();
        categoriesId.clear();
        categories_data.clear();
        // Runs asynchronously, so the spinners are filled later from its callback and not by the
        // time this method returns.
        getallcategories();
        cat_count.setText(catunit);
        units.clear();
        // Fills the unit choices with "1" to "300" in order, which setunits relies on when it
        // turns a unit back into a position.
        for (int i = 1; i <= 300; i++) {
            units.add(String.valueOf(i));
        }
        components.setOnClickListener(this);
        unitsspinner.setOnItemSelectedListener(this);
        categories_spinner.setOnItemSelectedListener(this);
        increase.setOnClickListener(this);
        decrease.setOnClickListener(this);
        return view;
    }

    /**
     * Reloads the stored inspection into the form. Callers must fill categoriesId first, because
     * the stored category id is matched against that list to find selcate_pos.
     */
    private void edit_inspection() {
        loading.showDialog();
        enter_inspection_id.setText(SharedPreferenceHelper.get("activeinspection"));
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                loading.hideDialog();
                if (task.isSuccessful()) {
                    // A document without "Selected_CategoryID" leaves every field at its current
                    // value, but the spinners are still filled below.
                    if (task.getResult().getString("Selected_CategoryID")!=null){
                        enter_address.setText(task.getResult().getString("Address"));
                        // An empty "Editable_inspID" falls back to showing the document's own id
                        // in the editable field.
                        if (task.getResult().getString("Editable_inspID").equalsIgnoreCase("")){
                            editable_inspection_id.setText(SharedPreferenceHelper.get("activeinspection"));
                        }else {
                            editable_inspection_id.setText(task.getResult().getString("Editable_inspID"));
                        }
                        sel_unit = task.getResult().getString("Address_unit");
                        selectedcategory = task.getResult().getString("Sel_CAtegory");
                        selectedcategoryId = task.getResult().getString("Selected_CategoryID");
                        catunit = task.getResult().getString("cat_unit");
                        insp_name = task.getResult().getString("insp_name");
                        // Linear search with no break, so if an id were listed twice the last
                        // position would win; with no match selcate_pos stays where it was.
                        for (int i = 0; i < categoriesId.size(); i++) {
                            if (selectedcategoryId.equals(categoriesId.get(i))){
                                selcate_pos = i;
                            }
                        }
                    }
                    // Runs on success whether or not the stored fields were present, so both
                    // spinners always get adapters after a successful read.
                    setcategories();
                    setunits();
                } else {
                    Toast.makeText(getContext(), "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Writes a skeleton inspection with three fields and makes it the active one.
     */
    private void create_newInspection() {
        Log.e(TAG, "create_newInspection: ");
        loading.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("Completed_inspection", false);
        map.put("insp_name", "");
        map.put("insp_Img", "");
        // The id is the current time in milliseconds as a string, so an id such as "1700000000000"
        // becomes both the document name and the active id.
        newinsp_id = db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(String.valueOf(System.currentTimeMillis())).getId();
        enter_inspection_id.setText(newinsp_id);
        editable_inspection_id.setText(newinsp_id);
        // Saved before the write finishes, so later reads and onResume use this id even if the
        // write fails.
        SharedPreferenceHelper.save("activeinspection", newinsp_id);
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(newinsp_id)
                .set(map)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Runs on both success and failure, so the spinners are filled either way.
                        loading.hideDialog();
                        setcategories();
                        setunits();
                    }
                });
    }

    /**
     * Loads every category sorted by "category_name" and appends each to the three parallel lists.
     * Only after a successful load does it choose between creating and editing an inspection, so
     * that edit_inspection can match against categoriesId.
     */
    private void getallcategories() {
        loading.showDialog();
        db.collection("Categories")
                .orderBy("category_name")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        loading.hideDialog();
                        if (task.isSuccessful()) {
                            // Each category starts with total and saved counts of "0";
                            // getinsp_status fills in the real counts later.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                categories.add(document.getData().get("category_name").toString());
                                categoriesId.add(document.getId());
                                categories_data.add(new Ins_Categories(document.getData().get("category_name").toString(), document.getId(), "0", "0"));
                                Log.e("TAG", "get all documents " + document.getData().get("category_name"));
                            }
                            inspection_statusadapter = new Inspection_statusadapter(getContext(), categories, categories_data);
                            recyclerView.setAdapter(inspection_statusadapter);

                            // An empty stored id means no inspection is in progress, so a new
                            // document is made; otherwise the stored one is reopened.
                            if (SharedPreferenceHelper.get("activeinspection").equalsIgnoreCase("")) {
                                create_newInspection();
                            }else {
                                edit_inspection();
                            }

                        } else {
                            Log.e("TAG", "Error getting documents.", task.getException());
                            Toast.makeText(getContext(), "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Zero the counts before refetching. getinsp_status adds to the stored values, so it zeroes
        // them again when its result arrives.
        reset_counts();
        if (!SharedPreferenceHelper.get("activeinspection").isEmpty()) {
            getinsp_status();
        }
    }

    /**
     * Sets both counts of every category back to "0"; with empty lists it does nothing.
     */
    private void reset_counts() {
        for (int i = 0; i < categories_data.size(); i++) {
            categories_data.get(i).setTotal_details_count("0");
            categories_data.get(i).setSaved_details_count("0");
        }
    }

    /**
     * Counts the saved component details of the active inspection for each category, limited to
     * the unit chosen now. It then rebuilds the list adapter so the new counts show.
     */
    public void getinsp_status() {
        Log.e(TAG, "getinsp_status: "+sel_unit );
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections")
                .document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot result = task.getResult();
                    // Per-category totals build up across documents because each match adds 1 to the
                    // count already stored in categories_data. The fields total and saved_total only
                    // hold that one step. The counts are zeroed first, here, so two fetches that end
                    // one after the other do not add the same documents twice.
                    reset_counts();
                    for (int s = 0; s < result.size(); s++) {
                        total = 0;
                        saved_total = 0;
                        Log.e(TAG, "sel_unit: "+sel_unit );
                        for (int i = 0; i < categories_data.size(); i++) {
                            // A document counts only when its "category_Id" equals the category's
                            // id and its "InspectionsUnit" matches sel_unit, ignoring case. For
                            // example, three documents for category A with unit "2", two of them
                            // with details_saved true, give total "3" and saved "2" while unit "2"
                            // is chosen, and nothing while unit "5" is.
                            if (result.getDocuments().get(s).getData().get("category_Id").toString().equals(categories_data.get(i).getCat_id()) &&
                                    result.getDocuments().get(s).getData().get("InspectionsUnit").toString().equalsIgnoreCase(sel_unit)) {
                                total = Integer.parseInt(categories_data.get(i).getTotal_details_count()) + 1;
                                Log.e(TAG, "details_saved: "+result.getDocuments().get(s).getData().get("details_saved"));
                                // The "details_saved" value is cast to Boolean, so each matching
                                // document must hold a boolean there.
                                if ((Boolean) result.getDocuments().get(s).getData().get("details_saved")) {
                                    saved_total = Integer.parseInt(categories_data.get(i).getSaved_details_count()) + 1;
                                    categories_data.get(i).setSaved_details_count(String.valueOf(saved_total));
                                }
                                categories_data.get(i).setTotal_details_count(String.valueOf(total));
                            }
                        }
                    }
                    // A fresh adapter replaces the old one, so the list redraws with the counts
                    // just computed.
                    inspection_statusadapter = new Inspection_statusadapter(getContext(), categories, categories_data);
                    recyclerView.setAdapter(inspection_statusadapter);
                } else {
                    Toast.makeText(getContext(), "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Puts the category names into the category spinner and selects selcate_pos; any exception is
     * logged and the spinner keeps whatever it had.
     */
    private void setcategories() {
        try {
            ArrayAdapter<String> ar = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_items, categories) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    return super.getDropDownView(position, convertView, parent);
                }

                @Override
                public int getCount() {
                    // Reads the list's size each time it is asked, so names added to categories
                    // later are counted too.
                    return categories.size();
                }
            };
            ar.setDropDownViewResource(R.layout.custom_spinner_items);
            categories_spinner.setAdapter(ar);
            categories_spinner.setSelection(selcate_pos);
        } catch (Exception e) {
            Log.e(TAG, "setcategories: " + e.toString());
        }
    }

    /**
     * Puts units "1" to "300" into the unit spinner and, when a unit is known, selects its
     * position.
     */
    private void setunits() {
        try {
            ArrayAdapter<String> ar = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_items, units) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    return super.getDropDownView(position, convertView, parent);
                }

                @Override
                public int getCount() {
                    return units.size();
                }
            };
            Log.e(TAG, "setunits: "+sel_unit );
            ar.setDropDownViewResource(R.layout.custom_spinner_items);
            unitsspinner.setAdapter(ar);
            // The unit text is one more than its position, so "5" selects position 4. A value that
            // is not a number throws inside the try and is logged, leaving the spinner's adapter
            // set but its selection unchanged.
            if (!sel_unit.isEmpty()) {
                unitsspinner.setSelection(Integer.parseInt(sel_unit) - 1);
            }
        } catch (Exception e) {
            Log.e(TAG, "setunits: " + e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        // Only the components view and the two count buttons register this listener in
        // onCreateView.
        switch (view.getId()) {
            case R.id.components:
                // Checks run in order: editable id, then address, then network. The first failure
                // shows its message, and nothing is saved.
                if (!editable_inspection_id.getText().toString().trim().isEmpty()) {
                    if (!enter_address.getText().toString().trim().isEmpty()) {
                        if (isNetworkConnected()) {
                            saveinspection_details();
                        } else {
                            CheckValidations.showerror(view, getResources().getString(R.string.nointernet));
                        }
                    } else {
                        CheckValidations.showerror(view, getResources().getString(R.string.enteraddress));
                    }
                } else {
                    CheckValidations.showerror(view, getResources().getString(R.string.enterinsid));
                }
                break;
            case R.id.decrease:
                // Stops at zero, so the count never goes negative from this button.
                if (!cat_count.getText().toString().equals("0"))
                    setcatcount(Integer.parseInt(cat_count.getText().toString()) - 1);
                break;
            case R.id.increase:
                // Has no upper limit.
                setcatcount(Integer.parseInt(cat_count.getText().toString()) + 1);
                break;
        }
    }


    /**
     * True only when an active network exists and reports it is connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Writes the whole form over the active inspection document. set without merge replaces every
     * field, so "Completed_inspection" and "Total_inspections" go back to false and 0 on each
     * save. Only after success does it go on to savInspectionunit.
     */
    private void saveinspection_details() {
        loading.showDialog();
        Map<String, Object> inspdetail = new HashMap<>();
        inspdetail.put("Address", enter_address.getText().toString());
        inspdetail.put("Address_unit", sel_unit);
        inspdetail.put("Completed_inspection", false);
        inspdetail.put("Sel_subCAtegory", subcate.getText().toString());
        inspdetail.put("Sel_CAtegory", selectedcategory);
        inspdetail.put("Selected_CategoryID", selectedcategoryId);
        inspdetail.put("Total_inspections", 0);
        inspdetail.put("cat_unit", cat_count.getText().toString());
        inspdetail.put("insp_Id", SharedPreferenceHelper.get("activeinspection"));
        inspdetail.put("insp_name", insp_name);
        inspdetail.put("insp_datetime", current_time.getText().toString());
        inspdetail.put("Editable_inspID", editable_inspection_id.getText().toString());
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).set(inspdetail)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        loading.hideDialog();
                        // The unit document is written only after the inspection document is
                        // saved, and Components opens only after that, so a failed step stops the
                        // chain.
                        savInspectionunit();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        loading.hideDialog();
                        Toast.makeText(getContext(), "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Records the chosen unit and category under the inspection's "InspectionsUnit" collection.
     * The document name is the active id, then the category lowercased with "/" turned into "_",
     * then the unit. For example, id "1700", category "Roof/Deck" and unit "3" give
     * "1700roof_deck3". The replace is needed because Firestore reads "/" in a path as a
     * separator. Writing the same category and unit again overwrites the one document instead of
     * adding another.
     */
    private void savInspectionunit() {
        Map<String, Object> inspunit = new HashMap<>();
        inspunit.put("Address_unit", sel_unit);
        inspunit.put("Sel_CAtegory", selectedcategory);
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit")
                .document(SharedPreferenceHelper.get("activeinspection") + selectedcategory.replace("/", "_").toLowerCase() + sel_unit).
                set(inspunit)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        redirect_tocomp();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(getContext(), "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Passes the current choices and the count text to Components as intent extras; "get_def" is
     * always "def".
     */
    private void redirect_tocomp() {
        checkins_status = true;
        Intent components = new Intent(getContext(), Components.class);
        components.putExtra("sel_cat", selectedcategory);
        components.putExtra("sel_catid", selectedcategoryId);
        components.putExtra("unit", sel_unit);
        components.putExtra("sub_cat", subcate.getText().toString());
        components.putExtra("get_def", "def");
        components.putExtra("catunit", cat_count.getText().toString());
        // The "img_ref" extra is added only when ref has been set.
        if (ref != null) {
            components.putExtra("img_ref", ref.toString());
        }
        startActivity(components);
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // A new unit changes which saved details count, so the counts are zeroed and fetched again
        // for the active inspection.
        if (adapterView.getId() == R.id.unitsspinner) {
            sel_unit = units.get(i);
            reset_counts();
            if (!SharedPreferenceHelper.get("activeinspection").isEmpty()) {
                getinsp_status();
            }
        } else if (adapterView.getId() == R.id.categories_spinner) {
            selectedcategory = categories.get(i);
            selectedcategoryId = categoriesId.get(i);
            // The summary shows the category alone when catunit is "0", or else the category and
            // the count, so "Kitchen" with catunit "2" gives "Kitchen 2".
            if (catunit.equalsIgnoreCase("0")) {
                subcate.setText(selectedcategory);
            } else {
                subcate.setText(selectedcategory + " " + catunit);
            }
            // Choosing a category puts the count back to the stored catunit, dropping any changes
            // made with the count buttons.
            cat_count.setText(catunit);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Keeps the count text and the summary line in step: 3 gives "Kitchen 3", and 0 gives
     * "Kitchen" alone.
     */
    private void setcatcount(int catcount) {
        cat_count.setText(String.valueOf(catcount));
        if (catcount == 0) {
            subcate.setText(selectedcategory);
        } else {
            subcate.setText(selectedcategory + " " + catcount);
        }
    }

}
