/*
 * Loads the component catalogue from the Firestore collection "Components", sorted by
 * component_name, and marks the entries already stored for one category of one inspection unit.
 * The category and unit ids come from the intent. getall_components fetches the catalogue and
 * passes it to get_saved_components, which reads that category's saved_comp subcollection and
 * merges the two into saved_comp. saved_comp is then handed to an AddComponents_adapter. Clear all
 * unticks every entry in memory, Save hands the category id to the adapter's dlt_all, and Back
 * stores "fromnew" as "0".
 */
package com.belroRio.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.Adapters.AddComponents_adapter;
import com.belroRio.R;
import com.belroRio.utils.Loading;
import com.belroRio.utils.Saved_Components;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Add_Component extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.current_time)
    TextView current_time;
    @BindView(R.id.clearall)
    TextView clearall;
    @BindView(R.id.save)
    RelativeLayout save;

    LinearLayoutManager linearLayoutManager;
    FirebaseFirestore db;
    Loading loading;
    AddComponents_adapter addComponents_adapter;
    private static final String TAG = "Add_Component";

    /**
     * Both ids are read from the intent in onCreate and form part of the saved_comp path, together
     * with the user and active inspection ids from SharedPreferenceHelper.
     */
    String doc_id = "", insunit_doc_id = "";
    /**
     * Entry i matches catalogue document i, because the merge appends the entries in query order
     * after clearing the list.
     */
    ArrayList<Saved_Components> saved_comp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__component);

        ButterKnife.bind(this);
        loading = new Loading(Add_Component.this);
        FirebaseApp.initializeApp(this);
        db = FirebaseFirestore.getInstance();
        Date currentTime = Calendar.getInstance().getTime();
        current_time.setText(currentTime.toString());
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        clearall.setOnClickListener(this);
        // Both ids must be set before getall_components runs, because the second query's path uses
        // them.
        insunit_doc_id = getIntent().getStringExtra("insunit_doc_id");
        doc_id = getIntent().getStringExtra("doc_id");
        getall_components();
    }

    private void getall_components() {

        loading.showDialog();
        // The orderBy sets the row order, since saved_comp follows the order of this result.
        db.collection("Components").orderBy("component_name").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // The dialog is hidden before get_saved_components shows it again for the
                    // second query.
                    loading.hideDialog();
                    QuerySnapshot document = task.getResult();

                    get_saved_components(document);

                } else {
                    Log.e("TAG", "Error getting documents.", task.getException());
                    loading.hideDialog();
                    Toast.makeText(Add_Component.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void get_saved_components(QuerySnapshot document) {

        // Clearing is needed because the merge below finds each entry by its index i; leftover
        // entries would shift that index.
        saved_comp.clear();
        loading.showDialog();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit").document(insunit_doc_id).collection("sel_categories").document(doc_id).collection("saved_comp").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                loading.hideDialog();
                if (task.isSuccessful()) {
                        Log.e(TAG, "onComplete: "+document.getDocuments().size() );
                        Log.e(TAG, "onComplete: "+task.getResult().size() );
                    // Every catalogue document is compared with every saved document's
                    // sel_comp_Id. For example, with catalogue [A, B, C] and one saved document
                    // whose sel_comp_Id is B, only entry 1 is flagged as selected.
                    for (int i = 0; i < document.getDocuments().size(); i++) {
                        saved_comp.add(new Saved_Components(document.getDocuments().get(i).getId(), document.getDocuments().get(i).get("component_name"), (Boolean) document.getDocuments().get(i).get("component_status")));

                        for (int j = 0; j < task.getResult().size(); j++) {
                            if (task.getResult().getDocuments().get(j).get("sel_comp_Id").equals(document.getDocuments().get(i).getId())){
                                saved_comp.get(i).setSel_coponent_status(true);
                            // The current-millis stamp is refreshed only when the entry already
                            // has a non-empty one.
                            if (!saved_comp.get(i).getCurrentmili().isEmpty()){
                                saved_comp.get(i).setCurrentmili(String.valueOf(System.currentTimeMillis()));
                            }
                            }
                        }
                    }

                    // The adapter is rebuilt, not updated, so it receives the merged list together
                    // with the unit id.
                    addComponents_adapter = new AddComponents_adapter(Add_Component.this, saved_comp, insunit_doc_id);

                    recyclerView.setAdapter(addComponents_adapter);
                } else {
                    Toast.makeText(Add_Component.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:
                onBackPressed();

                break;

            case R.id.clearall:

                clearall_data();
                break;

            case R.id.save:

                // Saving is delegated to the adapter, with the category document id.
                addComponents_adapter.dlt_all(doc_id);
                break;
        }
    }

    /**
     * Only the in-memory flags are reset, and nothing is written here. The adapter is rebuilt so
     * that every row redraws unticked.
     */
    private void clearall_data() {

        for (int i = 0; i < saved_comp.size(); i++) {

            saved_comp.get(i).setSel_coponent_status(false);

        }

        addComponents_adapter = new AddComponents_adapter(Add_Component.this, saved_comp,insunit_doc_id);
        recyclerView.setAdapter(addComponents_adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is written after the activity has begun closing.
        SharedPreferenceHelper.save("fromnew","0");
    }
}
