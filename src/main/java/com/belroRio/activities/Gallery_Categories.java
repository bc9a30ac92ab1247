/*
 * Lists the units of the active inspection that have gallery images, followed by an "Other Images"
 * entry, in a vertical RecyclerView. It first queries the InspectionsUnit collection ordered by
 * Sel_CAtegory, then runs one Comp_Gallery query per unit. For each unit whose query returns at
 * least one document, it adds a Categoriesmodel built from the unit's Sel_CAtegory, Address_unit
 * and document id. The shared categoriesmodels list collects these results and is given to
 * Gallary_categories_adapter when the callback for the unit at the last index of the first query
 * runs. "Other Images" is the same label that Gallery matches to show the inspection-wide gallery.
 */
package com.belroRio.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.Adapters.Gallary_categories_adapter;
import com.belroRio.R;
import com.belroRio.utils.Categoriesmodel;
import com.belroRio.utils.Loading;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class Gallery_Categories extends AppCompatActivity  implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tvNoDataFound)
    TextView tvNoDataFound;
    LinearLayoutManager linearLayoutManager;
    Gallary_categories_adapter gallary_categories_adapter;
    Loading loading;
    FirebaseFirestore db;
    /**
     * Filled by the per-unit callbacks in the order they finish, then the "Other Images" entry is
     * added. It is created once per activity and never cleared.
     */
    ArrayList<Categoriesmodel> categoriesmodels=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_categories);
        ButterKnife.bind(this);
        FirebaseApp.initializeApp(this);
        db = FirebaseFirestore.getInstance();
        loading=new Loading(this);
        linearLayoutManager =new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        back.setOnClickListener(this);
        getGalleryData();



    }
    private  void getGalleryData(){
        loading.showDialog();
        db.collection("Users")
                .document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit")
                .orderBy("Sel_CAtegory")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful() ) {
                                // The dialog is closed as soon as the unit list arrives, before
                                // any per-unit gallery query has finished.
                                loading.hideDialog();
                                QuerySnapshot document = task.getResult();
                                if (document.size() != 0){
                                    tvNoDataFound.setVisibility(View.GONE);
                                    for (int i=0;i<document.size();i++) {
                                        // An effectively final copy of i for the listener below,
                                        // which reads the unit at this index after the loop has
                                        // moved on.
                                        int finalI = i;
                                        // Only units that have gallery images are listed; "Other Images" is appended after the last unit
                                        db.collection("Users")
                                                .document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                                                document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit").
                                                document(document.getDocuments().get(i).getId()).collection("Comp_Gallery").orderBy("name").get()
                                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                        if (task.isSuccessful() ) {
                                                            if (task.getResult().getDocuments() != null )
                                                            {
                                                                if (task.getResult().getDocuments().size() > 0) {
                                                                // Sel_CAtegory and Address_unit are read with
                                                                // toString, so each listed unit needs both fields.
                                                                categoriesmodels.add(new Categoriesmodel(document.getDocuments().get(finalI).getData().get("Sel_CAtegory").toString(),
                                                                        document.getDocuments().get(finalI).getData().get("Address_unit").toString(),
                                                                        document.getDocuments().get(finalI).getId()));
                                                                    if (document.getDocuments().size() ==finalI+1) {
                                                                        // The closing entry carries empty address and unit
                                                                        // id strings.
                                                                        categoriesmodels.add(new Categoriesmodel("Other Images","",""));

                                                                        gallary_categories_adapter = new Gallary_categories_adapter(Gallery_Categories.this,categoriesmodels);
                                                                        recyclerView.setAdapter(gallary_categories_adapter);
                                                                    }
                                                                }else {
                                                                    // A unit with no gallery documents is left out, but
                                                                    // when it sits at the last index this branch still
                                                                    // appends "Other Images" and sets the adapter.
                                                                    // Example: with three units where only the first has
                                                                    // images and callbacks finishing in index order, the
                                                                    // list holds the first unit, then "Other Images".
                                                                    if (document.getDocuments().size() ==finalI+1)
                                                                    {
                                                                        categoriesmodels.add(new Categoriesmodel("Other Images","",""));

                                                                        gallary_categories_adapter = new Gallary_categories_adapter(Gallery_Categories.this,categoriesmodels);
                                                                        recyclerView.setAdapter(gallary_categories_adapter);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                } else {
                                    // An inspection with no units shows only the empty-state
                                    // label. No gallery query runs, no adapter is set, and "Other
                                    // Images" is not offered.
                                    tvNoDataFound.setVisibility(View.VISIBLE);

                                }
                        }
                        else {
                            // A failed unit query closes the dialog and shows the empty-state
                            // label without starting any gallery query.
                            loading.hideDialog();
                            tvNoDataFound.setVisibility(View.VISIBLE);
                        }
                    }
                });



    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view given this listener, and it acts like the system back
        // button.
        if(v.getId()==R.id.back){
            onBackPressed();
        }
    }
}
