/*
 * Shows, for one category within one unit of the active inspection, two lists: the category's
 * components and the component details saved so far, plus two spinners for the primary and
 * secondary location. onCreate reads the category and unit from the intent. When the "fromnew"
 * preference is "1", it loads the category's default components, shows them and seeds them under
 * the inspection, which sets "fromnew" to "0". From then on, onResume reads the seeded list back.
 * The saved-details list is reloaded on every resume. Its rows call back through
 * update_saved_details, to delete, mark or copy a record, and through editcomp. Most Firestore
 * paths share two derived ids: activeinspection + lowercased category name with "/" turned into
 * "_" + unit for the unit document, and category id + the same lowercased name for the category
 * document. For example, "insp1", "Roof/Deck" and "2" give "insp1roof_deck2", and "c7" gives
 * "c7roof_deck".
 */
package com.belroRio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.Adapters.Components_adapter;
import com.belroRio.Adapters.Sel_Componentslist_adapter;
import com.belroRio.R;
import com.belroRio.interfaces.Edit_component;
import com.belroRio.interfaces.Updaterecords;
import com.belroRio.utils.CheckValidations;
import com.belroRio.utils.Loading;
import com.belroRio.utils.Saved_detailsstatus;
import com.belroRio.utils.Saved_observations;
import com.belroRio.utils.Sel_itemsmodel;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, spinner listener and row callback target, so the adapters and
 * views need no separate handler objects.
 */
public class Components extends AppCompatActivity implements View.OnClickListener, Updaterecords, Edit_component, AdapterView.OnItemSelectedListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.comp_recyclerview)
    RecyclerView comp_recyclerview;
    @BindView(R.id.unittext)
    TextView unittext;
    @BindView(R.id.camera)
    ImageView camera;
    @BindView(R.id.gallery)
    ImageView gallery;
    @BindView(R.id.add_comp)
    ImageView add_comp;
    @BindView(R.id.location_span)
    Spinner location_span;
    @BindView(R.id.seclocation_span)
    Spinner seclocation_span;

    Intent intent;
    Components_adapter components_adapter;
    Sel_Componentslist_adapter sel_componentslist_adapter;
    /**
     * Both hold this activity and are handed to Sel_Componentslist_adapter, so a row's delete,
     * complete, copy or edit action lands in update_saved_details or editcomp.
     */
    Updaterecords updaterecords;
    Edit_component edit_component;
    LinearLayoutManager linearLayoutManager, complinearLayoutManager;
    /**
     * sel_comp, sel_compid, sel_unit and catunit come from intent extras and feed every Firestore
     * path below. sel_location and sel_seclocation hold the current spinner choices, where an
     * empty string stands for the first spinner position.
     */
    String sel_comp = "", sel_compid = "", img_ref = "", sel_location = "", sel_seclocation = "", sel_unit = "", catunit = "";
    FirebaseFirestore db;
    /**
     * Scratch lists used by copy_record: they are filled from the source record's saved types and
     * observations, then written to the copy by create_newcopy and save_observations.
     */
    ArrayList<Sel_itemsmodel> items = new ArrayList<>();
    ArrayList<Saved_observations> saved_observations = new ArrayList<>();
    Loading loading;
    /**
     * Spinner contents, loaded once from string-array resources; in onItemSelected position 0 of
     * each means no location chosen.
     */
    ArrayList<String> location_list = new ArrayList<>(), sec_location_list = new ArrayList<>();
    CheckValidations checkValidations;
    /**
     * Rows behind comp_recyclerview, rebuilt by each get_allsaved_details call.
     */
    ArrayList<Saved_detailsstatus> saved_detailsstatuses = new ArrayList<>();
    /**
     * Tells getsavedcomp whether a category document with this screen's id already exists under
     * the unit; onResume resets it before each load.
     */
    boolean docavailable = false;
    private static final String TAG = "Components";
    FirebaseStorage storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components);
        ButterKnife.bind(this);
        // The helper must be initialized before any SharedPreferenceHelper.get below, including
        // the "fromnew" check at the end of this method.
        SharedPreferenceHelper.initialize(Components.this);
        storage = FirebaseStorage.getInstance();
        loading = new Loading(Components.this);
        checkValidations = new CheckValidations();
        FirebaseApp.initializeApp(this);
        // The two lists are filled before any adapter exists, and set_locationspan and
        // set_sec_locationspan later wrap them.
        Collections.addAll(location_list, getResources().getStringArray(R.array.located_at_spn));
        Collections.addAll(sec_location_list, getResources().getStringArray(R.array.secondary_location_spn));
        updaterecords = this;
        edit_component = this;
        db = FirebaseFirestore.getInstance();
        Intent intent = getIntent();
        sel_comp = intent.getStringExtra("sel_cat");
        sel_compid = intent.getStringExtra("sel_catid");
        sel_unit = intent.getStringExtra("unit");
        catunit = intent.getStringExtra("catunit");
        Log.e(TAG, "onCreate: " + catunit);

        // The label combines the unit with the "sub_cat" extra; that extra is not stored anywhere
        // else.
        String sec_loc = intent.getStringExtra("sub_cat");
        unittext.setText("Unit: " + sel_unit + " " + sec_loc);
        // img_ref keeps its empty default unless the caller passed an image reference; only
        // deleteunsaved_images reads it.
        if (intent.hasExtra("img_ref")) {
            img_ref = intent.getStringExtra("img_ref");
        }
        linearLayoutManager = new LinearLayoutManager(Components.this);
        complinearLayoutManager = new LinearLayoutManager(Components.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        comp_recyclerview.setLayoutManager(complinearLayoutManager);

        // Listeners are attached before the spinners have adapters; the adapters are set later in
        // get_comp_location, once stored locations are known.
        location_span.setOnItemSelectedListener(this);
        seclocation_span.setOnItemSelectedListener(this);

        back.setOnClickListener(this);
        add_comp.setOnClickListener(this);
        // "fromnew" equal to "1" means nothing has been seeded for this category yet, so the
        // defaults are loaded and copied in. onResume then skips getsavedcomp, because that read
        // would find no saved list yet.
        if (SharedPreferenceHelper.get("fromnew").equalsIgnoreCase("1")) {
            getall_sel_components();
        }

    }

    /**
     * Lists the saved component details for this category and unit. It reads every record of the
     * active inspection ordered by comp_saveunit, keeps only those whose category_Id equals
     * sel_compid and whose InspectionsUnit matches sel_unit ignoring case, and gives them to a new
     * Sel_Componentslist_adapter.
     */
    private void get_allsaved_details() {

        // Cleared before the query, so a reload replaces the earlier rows instead of adding to
        // them.
        saved_detailsstatuses.clear();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).
                collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).
                collection("Saved_Componentsdetail")
                .orderBy("comp_saveunit").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot document = task.getResult();
                    for (int i = 0; i < document.size(); i++) {
                        // The filter runs on the client: the query itself returns the records of
                        // every category and unit in the inspection.
                        if (document.getDocuments().get(i).getData().get("category_Id").toString().equals(sel_compid)
                                && sel_unit.equalsIgnoreCase(document.getDocuments().get(i).getData().get("InspectionsUnit").toString())) {
                            saved_detailsstatuses.add(
                                    new Saved_detailsstatus(
                                            (boolean) document.getDocuments().get(i).get("details_saved"),
                                            document.getDocuments().get(i).get("comp_name").toString(),
                                            document.getDocuments().get(i).get("comp_id").toString(),
                                            document.getDocuments().get(i).getId(),
                                            document.getDocuments().get(i).get("Comp_Signal").toString(),
                                            document.getDocuments().get(i).get("catunit").toString()

                                    )
                            );

                        }
                    }

                    // A fresh adapter is built on each load instead of notifying the old one, so
                    // the list always reflects this query's result.
                    sel_componentslist_adapter = new Sel_Componentslist_adapter(Components.this, sel_comp, updaterecords, edit_component, saved_detailsstatuses);
                    comp_recyclerview.setAdapter(sel_componentslist_adapter);
                } else {
                    Toast.makeText(Components.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before getsavedcomp, which sets it again only if it finds this screen's category
        // document.
        docavailable = false;
        // On the first visit, "fromnew" is "1" and onCreate has already started loading the
        // defaults, so the saved list is read only once seeding has marked it "0".
        if (SharedPreferenceHelper.get("fromnew").equalsIgnoreCase("0")) {
            getsavedcomp();
        }
        // Runs on every resume, so details added, edited or deleted in other screens show up when
        // the user comes back.
        get_allsaved_details();
    }

    /**
     * Loads the component list seeded for this category. It lists the unit's sel_categories
     * documents and looks for the one whose id is the category document id. If found, it reads
     * that document's saved_comp entries ordered by sel_coponent_unit, shows them and loads the
     * locations. If not found, it loads and seeds the defaults instead.
     */
    private void getsavedcomp() {

        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit")
                .document(SharedPreferenceHelper.get("activeinspection") +
                        sel_comp.replace("/", "_").toLowerCase() + sel_unit)
                .collection("sel_categories")
                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                for (int j = 0; j < task.getResult().size(); j++) {
                    // The id is built as category id + lowercased name with "/" replaced by "_";
                    // "c7" and "Roof/Deck" give "c7roof_deck", the same id that save_components
                    // writes.
                    if (task.getResult().getDocuments().get(j).getId().
                            equals(sel_compid + sel_comp.toLowerCase().replace("/", "_"))) {

                        // Set before the nested read starts; the check after the loop runs right
                        // away, not after the nested read returns.
                        docavailable = true;

                        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                                .collection("InspectionsUnit").document(SharedPreferenceHelper.get("activeinspection") +
                                sel_comp.replace("/", "_").toLowerCase() + sel_unit)
                                .collection("sel_categories").document(sel_compid + sel_comp.toLowerCase().replace("/", "_"))
                                .collection("saved_comp").orderBy("sel_coponent_unit").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                                if (task.isSuccessful()) {
                                    QuerySnapshot document = task.getResult();
                                    // The adapter is replaced only if no later onResume has reset
                                    // the flag while this read was pending.
                                    if (docavailable) {
                                        components_adapter = new Components_adapter(Components.this, document.getDocuments(), sel_comp, sel_compid, sel_unit, catunit);
                                        recyclerView.setAdapter(components_adapter);
                                    }
                                    // Locations are read after the component list, whichever
                                    // branch ran, so the spinners show the stored choice.
                                    get_comp_location();
                                } else {
                                    Log.e(TAG, "No: no resulet ");
                                }

                            }
                        });
                    }
                }
                // Reached when no sel_categories document matched. The defaults are loaded and
                // saved, and the spinners are built from whatever location document exists.
                if (!docavailable) {
                    getall_sel_components();
                    get_comp_location();
                }

            }


        });
    }

    /**
     * Builds the primary-location spinner from location_list and selects the entry equal to
     * sel_location, ignoring case. For example, a stored "kitchen" selects "Kitchen". With an
     * empty or unknown value, the spinner stays at its first position.
     */
    private void set_locationspan() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.custom_leftspinnerview, location_list) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return location_list.size();
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.custom_leftspinnerview);
        location_span.setAdapter(dataAdapter);
        // Every index is checked without stopping, so with duplicate entries the last match is the
        // one selected.
        for (int i = 0; i < location_list.size(); i++) {
            if (location_list.get(i).equalsIgnoreCase(sel_location)) {
                location_span.setSelection(i);
            }
        }
    }

    private void set_sec_locationspan() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.custom_leftspinnerview, sec_location_list) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return sec_location_list.size();
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.custom_leftspinnerview);
        seclocation_span.setAdapter(dataAdapter);
        // The same matching rule as in set_locationspan: case-insensitive, last match wins, first
        // position when nothing matches.
        for (int i = 0; i < sec_location_list.size(); i++) {
            if (sec_location_list.get(i).equalsIgnoreCase(sel_seclocation)) {
                seclocation_span.setSelection(i);
            }
        }
    }

    /**
     * Handles the back arrow and the add button; no other view is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.add_comp:
                Intent intent = new Intent(Components.this, Add_Component.class);
                // Passes both derived ids, so Add_Component can write into this category's
                // saved_comp list under the same unit document that getsavedcomp reads.
                intent.putExtra("insunit_doc_id", SharedPreferenceHelper.get("activeinspection") +
                        sel_comp.replace("/", "_").toLowerCase() + sel_unit);
                intent.putExtra("doc_id", sel_compid + sel_comp.toLowerCase().replace("/", "_"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Loads the category's default components from
     * Categories/<sel_compid>/Default_selected_components sorted by sel_comp_Name, shows them at
     * once, then hands the same snapshot to save_components to copy them under the inspection. The
     * loading dialog is hidden on both success and failure.
     */
    private void getall_sel_components() {
        loading.showDialog();
        db.collection("Categories").document(sel_compid).collection("Default_selected_components").orderBy("sel_comp_Name").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    loading.hideDialog();
                    QuerySnapshot document = task.getResult();
                    // The list shows the default documents themselves; the copies written by
                    // save_components are read only on later visits.
                    components_adapter = new Components_adapter(Components.this, document.getDocuments(), sel_comp, sel_compid, sel_unit, catunit);
                    recyclerView.setAdapter(components_adapter);
                    // Seeding starts only after a successful read, so a failed read leaves
                    // "fromnew" unchanged and the defaults are tried again on the next visit.
                    save_components(document);
                } else {
                    Log.e("TAG", "Error getting documents.", task.getException());
                    loading.hideDialog();
                    Toast.makeText(Components.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Deletes the Storage file whose URL is in img_ref and, on success, clears the "tempimg"
     * preference. A failure is only logged, so the preference keeps its value.
     */
    private void deleteunsaved_images() {
        StorageReference photoRef = storage.getReferenceFromUrl(img_ref);
// Delete the file
        photoRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Cleared only after the file is gone, so the preference never points to nothing
                // while the delete is still pending.
                SharedPreferenceHelper.save("tempimg", "");
                Log.d(TAG, "onSuccess: deleted file");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Log.d(TAG, "onFailure: did not delete file");
            }
        });
    }

    /**
     * Seeds this category under the unit. First it writes the category document with its name, id
     * and current locations. After that write succeeds, it adds one auto-id saved_comp document
     * per default. Each entry write succeeds or fails on its own, and failures are only logged.
     */
    private void save_components(QuerySnapshot document) {

        // The set below replaces the whole category document, so these four fields are all it
        // holds afterwards.
        Map<String, Object> data = new HashMap<>();
        data.put("cat_name", sel_comp);
        data.put("cat_id", sel_compid);
        data.put("location_pry", sel_location);
        data.put("location_sec", sel_seclocation);
        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit")
                .document(SharedPreferenceHelper.get("activeinspection") +
                        sel_comp.replace("/", "_").toLowerCase() + sel_unit)
                .collection("sel_categories").document(sel_compid
                + sel_comp.toLowerCase().replace("/", "_"))

                .set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Only the id, name and status of each default are copied, plus an
                        // ordering key; any other field of the default is dropped.
                        for (int i = 0; i < document.size(); i++) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("sel_comp_Id", document.getDocuments().get(i).get("sel_comp_Id"));
                            data.put("sel_comp_Name", document.getDocuments().get(i).get("sel_comp_Name"));
                            data.put("sel_coponent_status", document.getDocuments().get(i).get("sel_coponent_status"));
                            // The current time in milliseconds plus the row's position, stored
                            // as text, is the key getsavedcomp orders by, so the defaults keep
                            // their name order. Text order matches time order only while every
                            // value has the same number of digits.
                            data.put("sel_coponent_unit", String.valueOf(System.currentTimeMillis() + i));

                            db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                    .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit")
                                    .document(SharedPreferenceHelper.get("activeinspection") +
                                            sel_comp.replace("/", "_").toLowerCase() + sel_unit)
                                    .collection("sel_categories").document(sel_compid
                                    + sel_comp.toLowerCase().replace("/", "_")).collection("saved_comp")
                                    .document().set(data)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            Log.e(TAG, "onSuccess: ");
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {

                                            Log.e("TAG", "onFailure: " + e.getMessage());
                                        }
                                    });
                        }
                        // Both this call and the flag change run as soon as the entry writes have
                        // started, not when they finish.
                        get_comp_location();
                        // The defaults are seeded now: later visits read what was saved.
                        SharedPreferenceHelper.save("fromnew", "0");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        Log.e("TAG", "onFailure: " + e.getMessage());
                    }
                });
    }

    /**
     * Deletes one saved component detail by document id. It reads every record of the inspection,
     * finds the one whose id equals id ignoring case, deletes that record's gallery entries and
     * then the record itself. On success it shows a message and reloads the list.
     */
    private void dlt_record(String id) {
        loading.showDialog();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // The dialog closes as soon as the read returns; the deletes that follow run
                // without it.
                loading.hideDialog();
                QuerySnapshot document = task.getResult();
                for (int i = 0; i < document.size(); i++) {
                    if (document.getDocuments().get(i).getId().equalsIgnoreCase(id)) {
                        // The gallery path is built from the record's own category_name and
                        // InspectionsUnit, not from this screen's fields, so it finds the unit
                        // document the record was saved under.
                        delete_gallery_records(id, document.getDocuments().get(i).get("category_name").toString(),
                                document.getDocuments().get(i).getData().get("InspectionsUnit").toString());
                        // The gallery cleanup and this delete run in parallel; neither waits for
                        // the other.
                        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                                document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                                .document(id).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    checkValidations.showerror(findViewById(android.R.id.content), getString(R.string.comp_detail_delete));
                                    // The list reloads two seconds after the message is shown.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            get_allsaved_details();
                                        }
                                    }, 2000);
                                } else {
                                    Toast.makeText(Components.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }

                }


            }
        });
    }

    /**
     * Dispatches a row action by type, ignoring case: "delete" and "copy" use id as the
     * saved-detail document id, while "complete" matches id against comp_id. Any other type does
     * nothing.
     */
    @Override
    public void update_saved_details(String type, String id, boolean status, String docid, String signal) {
        if (type.equalsIgnoreCase("delete")) {
            dlt_record(id);
        } else if (type.equalsIgnoreCase("complete")) {

            save_record(id, status, docid, signal);
        } else if (type.equalsIgnoreCase("copy")) {
            copy_record(id);
        }
    }

    /**
     * Copies one saved component detail. It reads the source record, then reads its Saved_Types
     * and Saved_Observations documents in parallel into items and saved_observations. Once both
     * reads have finished, create_newcopy writes a new record from the source fields and the two
     * lists.
     */
    private void copy_record(String id) {
        // Cleared first so the copy carries only the source record's types and observations, not
        // those of an earlier copy.
        items.clear();
        saved_observations.clear();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                .document(id).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                // Each list is filled in its own listener. addOnCompleteListener returns the same
                // task, so whenAllComplete waits on these two reads.
                Task<DocumentSnapshot> types = db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                        document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                        .document(id).collection("Saved_Types").document("Saved_typedoc").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // The field name "saved_typeslist" must match what create_newcopy writes,
                        // so a copy can itself be copied.
                        List<Map<String, Object>> saveddropdown = (List<Map<String, Object>>) task.getResult().getData().get("saved_typeslist");
                        for (int j = 0; j < saveddropdown.size(); j++) {
                            items.add(
                                    new Sel_itemsmodel(
                                            saveddropdown.get(j).get("item").toString(),
                                            saveddropdown.get(j).get("title").toString()
                                    )
                            );
                        }
                        Log.e(TAG, "data: " + new Gson().toJson(items));
                    }
                });
                Task<DocumentSnapshot> observations = db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                        document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                        .document(id).collection("Saved_Observations").document("Saved_observationdoc").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        List<Map<String, Object>> observationslist = (List<Map<String, Object>>) task.getResult().getData().get("saved_observationsist");
                        for (int j = 0; j < observationslist.size(); j++) {
                            saved_observations.add(
                                    new Saved_observations(
                                            observationslist.get(j).get("itemname").toString(),
                                            (Boolean) observationslist.get(j).get("itemstatus"),
                                            observationslist.get(j).get("observationId").toString()

                                    )
                            );
                        }
                    }
                });

                // The copy is written once both lists above are read.
                Map<String, Object> data = task.getResult().getData();
                // whenAllComplete finishes when both reads are done, whether they succeeded or
                // failed.
                Tasks.whenAllComplete(types, observations).addOnCompleteListener(new OnCompleteListener<List<Task<?>>>() {
                    @Override
                    public void onComplete(@NonNull Task<List<Task<?>>> task) {
                        create_newcopy(data);
                    }
                });


            }
        });
    }

    /**
     * Writes the copy as a new auto-id record. Component fields come from the source, while
     * category and unit come from this screen. It then writes the types list under
     * Saved_Types/Saved_typedoc, and save_observations writes the observations, reloads the list
     * and reports the copy.
     */
    private void create_newcopy(Map<String, Object> data) {
        // document() with no argument creates a reference with a fresh random id. The read only
        // serves to hand that id to the listener, where it becomes both the new document id and
        // its doc_id field.
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                .document().get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                String id = task.getResult().getId();
                Map<String, Object> comp_data = new HashMap<>();
                comp_data.put("comp_id", data.get("comp_id"));
                comp_data.put("comp_name", data.get("comp_name"));
                comp_data.put("comment", data.get("comment"));
                if (data.get("Comp_Signal").toString().equalsIgnoreCase("Todo Signal")) {
                    comp_data.put("details_saved", false);
                } else {
                    comp_data.put("details_saved", true);
                }
                comp_data.put("comp_img", data.get("comp_img"));
                comp_data.put("doc_id", id);
                // Uses this screen's category and unit, so the copy appears in
                // get_allsaved_details here even if the source record stored different text.
                comp_data.put("category_name", sel_comp);
                comp_data.put("category_Id", sel_compid);
                comp_data.put("InspectionsUnit", sel_unit);
                comp_data.put("catunit", data.get("catunit"));
                comp_data.put("Comp_Signal", data.get("Comp_Signal"));
                // The copy gets the current time as its sort key, so in the ascending
                // comp_saveunit order it lands after the records saved before it.
                comp_data.put("comp_saveunit", System.currentTimeMillis());

                db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                        document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                        .document(task.getResult().getId()).set(
                        comp_data


                ).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        // Written inside the completion listener, so the types exist only once the
                        // record document write has finished, whether or not it succeeded.
                        Map<String, Object> data = new HashMap<>();
                        data.put("saved_typeslist", items);
                        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                                document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                                .document(id).collection("Saved_Types").
                                document("Saved_typedoc").set(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                loading.hideDialog();
                                // Observations are written only after the types succeed; if the
                                // types write fails, the copy has no Saved_Observations document.
                                save_observations(id);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override

                            public void onFailure(@NonNull Exception e) {
                                Log.e("TAG", "onFailure: " + e.getMessage());
                                Toast.makeText(Components.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });


                    }
                });
            }
        });
    }

    /**
     * Writes saved_observations under the record's Saved_Observations/Saved_observationdoc with
     * the field name that copy_record reads back. On success it reloads the saved list and shows
     * the copied message. On failure it shows a toast.
     */
    private void save_observations(String id) {
        loading.showDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("saved_observationsist", saved_observations);
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                .document(id).collection("Saved_Observations").
                document("Saved_observationdoc").set(data).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                loading.hideDialog();
                // The reload runs only after the last part of the copy is stored, so the new row
                // appears with its data in place.
                get_allsaved_details();
                checkValidations.showerror(findViewById(android.R.id.content), getString(R.string.record_copied));
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override

            public void onFailure(@NonNull Exception e) {
                Log.e("TAG", "onFailure: " + e.getMessage());
                loading.hideDialog();
                Toast.makeText(Components.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets details_saved and Comp_Signal on the saved detail that a row marked complete or
     * pending. It reads every record of the inspection and updates each one whose comp_id equals
     * id, whose doc_id equals docid and whose InspectionsUnit matches sel_unit ignoring case.
     */
    private void save_record(String id, boolean status, String docid, String signal) {
        Log.e(TAG, "save_record: " + status);
        loading.showDialog();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // The dialog closes when the read returns; the updates below are not waited for
                // and their result is not checked.
                loading.hideDialog();
                QuerySnapshot document = task.getResult();

                // update changes only these two fields and keeps the rest of each matched record.
                Map<String, Object> comp_data = new HashMap<>();
                comp_data.put("details_saved", status);
                comp_data.put("Comp_Signal", signal);

                for (int i = 0; i < document.size(); i++) {
                    // All three conditions must hold. Every match is updated, so duplicate records
                    // with the same comp_id, doc_id and unit all change together.
                    if (id.equals(document.getDocuments().get(i).getString("comp_id")) && (document.getDocuments().get(i).getString("doc_id")).equals(docid) &&
                            (sel_unit.equalsIgnoreCase(document.getDocuments().get(i).getString("InspectionsUnit")))) {
                        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                                document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                                .document(document.getDocuments().get(i).getId()).
                                update(comp_data).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                            }
                        });
                    }
                }


            }
        });
    }


    /**
     * Opens Components_Detail for one saved component, passing its ids and this screen's category
     * and unit.
     */
    @Override
    public void editcomp(String comp_id, String comp_name, String doc_id, String catunit) {

        Log.e(TAG, "editcomp: " + sel_unit);
        Intent intent = new Intent(Components.this, Components_Detail.class);
        intent.putExtra("comp_id", comp_id);
        intent.putExtra("comp_name", comp_name);
        intent.putExtra("doc_id", doc_id);
        intent.putExtra("sel_cate", sel_comp);
        intent.putExtra("sel_cate_Id", sel_compid);
        intent.putExtra("insunit", sel_unit);
        // This is the catunit parameter from the row, which shadows the field of the same name;
        // the field read from the intent is not used here.
        intent.putExtra("catunit", catunit);
        startActivity(intent);
    }

    /**
     * Records a spinner choice and stores both locations at once. Position 0 becomes an empty
     * string, and any other position takes the list entry at that index. Every call, whatever
     * triggered it, writes both fields back.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.location_span) {
            if (position != 0) {
                sel_location = location_list.get(position);
                save_comp_location();

            } else {
                sel_location = "";
                save_comp_location();
            }
        } else if (parent.getId() == R.id.seclocation_span) {
            if (position != 0) {
                sel_seclocation = sec_location_list.get(position);
                save_comp_location();

            } else {
                sel_seclocation = "";
                save_comp_location();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Stores the current primary and secondary location on this category's document. update
     * changes only these two fields and, unlike set, needs the document to exist already;
     * save_components creates it.
     */
    public void save_comp_location() {

        loading.showDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("location_pry", sel_location);
        data.put("location_sec", sel_seclocation);

        // The dialog is hidden in the completion listener, so it closes whether the update
        // succeeded or failed.
        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit")
                .document(SharedPreferenceHelper.get("activeinspection") +
                        sel_comp.replace("/", "_").toLowerCase() + sel_unit)
                .collection("sel_categories").document(sel_compid
                + sel_comp.toLowerCase().replace("/", "_"))

                .update(data)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        loading.hideDialog();

                    }
                });

    }

    /**
     * Reads the stored locations from this category's document and then builds both spinners. Each
     * field replaces the current choice only when present. If the read fails or the document is
     * missing, the spinners use the values already held, which start as empty, that is, first
     * position.
     */
    public void get_comp_location() {
        loading.showDialog();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit")
                .document(SharedPreferenceHelper.get("activeinspection") +
                        sel_comp.replace("/", "_").toLowerCase() + sel_unit)
                .collection("sel_categories").document(sel_compid
                + sel_comp.toLowerCase().replace("/", "_"))
                .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                loading.hideDialog();
                // getData() is null when the document does not exist, so a category not yet seeded
                // keeps the current location values.
                if (task.isSuccessful() && task.getResult().getData() != null) {
                    if (task.getResult().get("location_pry") != null) {
                        sel_location = task.getResult().get("location_pry").toString();
                    }
                    if (task.getResult().get("location_sec") != null) {
                        sel_seclocation = task.getResult().get("location_sec").toString();
                    }
                }
                // The spinners are built only here, after the read, so their initial selection
                // reflects the stored values rather than the defaults.
                set_locationspan();
                set_sec_locationspan();
            }
        });
    }

    /**
     * Deletes the Comp_Gallery entries of one saved detail. It lists the gallery under the unit
     * document built from category_name and inspectionsUnit, and deletes each entry whose
     * component_detail_doc_id equals cat_id. Each delete runs on its own and only success is
     * logged.
     */
    private void delete_gallery_records(String cat_id, String category_name, String inspectionsUnit) {

        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                .collection("InspectionsUnit").document(SharedPreferenceHelper.get("activeinspection") +
                        category_name.replace("/", "_").toLowerCase() + inspectionsUnit)
                .collection("Comp_Gallery").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                if (task.isSuccessful()) {
                    QuerySnapshot document = task.getResult();
                    for (int j = 0; j < document.size(); j++) {
                        // cat_id here is the saved-detail document id passed by dlt_record, so
                        // every gallery entry linked to that record is removed.
                        if (document.getDocuments().get(j).get("component_detail_doc_id").equals(cat_id)) {
                            Log.e(TAG, "Comp_Gallery: " + document.getDocuments().get(j).getId());

                            db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                    .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                                    .collection("InspectionsUnit").document(SharedPreferenceHelper.get("activeinspection") +
                                            category_name.replace("/", "_").toLowerCase() + inspectionsUnit)
                                    .collection("Comp_Gallery").
                                    document(document.getDocuments().get(j).getId()).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Log.e(TAG, "Comp_Gallery: deleted");
                                    }
                                }
                            });


                        }

                    }
                }
            }
        });
    }
}
