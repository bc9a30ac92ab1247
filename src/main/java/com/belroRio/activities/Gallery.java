/*
 * Shows a two-column grid of an inspection's images stored in Firebase Storage, choosing the
 * source from the category label passed in the launching intent. The label "Other Images" reads
 * the inspection-wide Gallery collection, and any other label reads the Comp_Gallery collection of
 * the unit given by ins_unit_id. Both loaders query Firestore under the user and active inspection
 * held in SharedPreferenceHelper. They resolve each stored image path to a download URL, collect
 * maps of name and URL, and hand the list to Gallary_adapter once every lookup has finished. A
 * loading dialog covers the work, and tvNoDataFound is shown whenever nothing could be listed.
 */
package com.belroRio.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.Adapters.Gallary_adapter;
import com.belroRio.R;
import com.belroRio.utils.Loading;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Gallery extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.catname)
    TextView catname;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tvNoDataFound)
    TextView tvNoDataFound;
    /**
     * Holds a GridLayoutManager with two columns; the field is typed as its superclass
     * LinearLayoutManager.
     */
    LinearLayoutManager linearLayoutManager;
    Gallary_adapter gallary_adapter;
    Uri img_uri;
    Loading loading;
    /**
     * Unit document id taken from the "ins_unit_id" extra. It stays null when the extra is absent,
     * and only the category loader reads it.
     */
    String  ins_unit_id;
    FirebaseFirestore db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        // Initializes the default Firebase app before FirebaseFirestore.getInstance and
        // FirebaseStorage are used in this activity.
        FirebaseApp.initializeApp(this);
        Intent intent=getIntent();
        if(intent.hasExtra("ins_unit_id")){
           ins_unit_id =intent.getStringExtra("ins_unit_id");
        }
        // The same label is shown in the header and is tested below to choose the loader.
        catname.setText(intent.getStringExtra("cat_name"));
        db = FirebaseFirestore.getInstance();
        loading=new Loading(this);
        linearLayoutManager =new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(linearLayoutManager);
        back.setOnClickListener(this);
        Log.e("TAG", "onCreate: "+intent.getStringExtra("cat_name").toString() );
        // The match ignores case, so "other images" also selects the inspection-wide gallery.
        // Every other label, including one with extra spaces, goes to the unit loader, which needs
        // ins_unit_id.
        if (intent.getStringExtra("cat_name").toString().equalsIgnoreCase("Other Images"))
        {
            getGalleryData();
        }else {
            getcatGalleryData();
        }

    }
    /**
     * Reads Users/{user_id}/Inspections/{activeinspection}/Gallery, where each document has one
     * name and one img_path, and starts one download URL lookup per document. Results are kept in
     * the order their lookups succeed, not query order, and a document whose lookup fails is
     * dropped. Example: with three documents where the second lookup fails, done[0] still reaches
     * 3 and the adapter gets two items.
     */
    private  void getGalleryData(){
        loading.showDialog();
        db.collection("Users")
                .document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                document(SharedPreferenceHelper.get("activeinspection")).collection("Gallery")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful() ) {
                            if (task.getResult().getDocuments() != null )
                            {
                                String path = FirebaseStorage.getInstance().getReference().toString();
                                StorageReference storageRef = FirebaseStorage.getInstance().getReference();
                                ArrayList<Map<String,Object>>data=new ArrayList<>();
                                // Counts the lookups that have finished, with or without a URL.
                                int[] done = {0};
                                if (task.getResult().getDocuments().size() > 0 )
                                {
                                    for (int i=0;i<task.getResult().getDocuments().size();i++)
                                    {
                                        // One map per document, captured by the success listener
                                        // below. It gains img_path only if its lookup succeeds,
                                        // and only then is it added to data.
                                        Map<String,Object>object=new HashMap<>();
                                        object.put("name",task.getResult().getDocuments().get(i).getString("name"));
                                        storageRef.child(task.getResult().getDocuments().get(i).get("img_path").toString().replace
                                                (path,"")).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                            @Override
                                            public void onSuccess(Uri uri) {

                                                object.put("img_path",uri.toString());
                                                data.add(object);

                                            }
                                        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Uri> lookup) {
                                                // The adapter is built when the last lookup finishes,
                                                // with or without a URL.
                                                if (++done[0] ==task.getResult().getDocuments().size())
                                                {
                                                    gallary_adapter = new Gallary_adapter(Gallery.this,data);
                                                    recyclerView.setAdapter(gallary_adapter);
                                                    loading.hideDialog();
                                                    // Reached with an empty list when every lookup
                                                    // failed, so the empty-state label is shown over an
                                                    // empty grid.
                                                    if (data.size() == 0)
                                                    {
                                                        tvNoDataFound.setVisibility(View.VISIBLE);
                                                    }else {
                                                        tvNoDataFound.setVisibility(View.GONE);
                                                        Log.e("TAG", "onSuccess: check data: "+data.toString() );
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }else {
                                    // With no documents no lookup starts and no completion
                                    // listener will run, so the dialog has to be closed here.
                                    loading.hideDialog();
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                }





                            }
                            else {
                                loading.hideDialog();
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            // A failed query ends the same way as an empty one: the dialog is
                            // closed and the empty-state label is shown.
                            loading.hideDialog();
                            tvNoDataFound.setVisibility(View.VISIBLE);

                        }
                    }
                });


    }
    private  void get_image_url(String img_path){
        String path = FirebaseStorage.getInstance().getReference().toString();
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        storageRef.child(img_path.replace(path, ""))
                    .getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    img_uri = uri;
                    Log.e("TAG", "onSuccess: --"+img_uri );
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });

    }
    /**
     * Reads the Comp_Gallery documents of unit ins_unit_id ordered by name. Each document's
     * img_path is a list of paths, and every entry gets its own lookup and its own map carrying
     * the document's name. Example: two documents with two and one paths raise pending[0] to 3;
     * each finished lookup lowers it, and the one that reaches 0 builds the adapter with up to
     * three items.
     */
    private  void getcatGalleryData(){
        Log.e("TAG", "ccc: "  );
        loading.showDialog();
        db.collection("Users")
                .document(SharedPreferenceHelper.get("user_id")).collection("Inspections").
                document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit")
                .document(ins_unit_id).collection("Comp_Gallery").orderBy("name")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful() ) {
                            if (task.getResult().getDocuments() != null )
                            {
                                String path = FirebaseStorage.getInstance().getReference().toString();
                                StorageReference storageRef = FirebaseStorage.getInstance().getReference();
                                ArrayList<Map<String,Object>>data=new ArrayList<>();
                                // Lookups not finished yet. Their listeners run on the main thread
                                // only after this loop has started all of them.
                                int[] pending = {0};
                                if (task.getResult().getDocuments().size() > 0 )
                                {
                                    for (int i=0;i<task.getResult().getDocuments().size();i++)
                                    {
                                        // The raw cast takes whatever list Firestore returns for
                                        // img_path, and its entries are then used as strings.
                                        List<String> imagesList = (List)task.getResult().getDocuments().get(i).get("img_path");
                                        for (int l =0;l<imagesList.size();l++)
                                        {
                                           // A copy of i that the anonymous listener can capture,
                                           // since i itself changes and is not effectively final.
                                           int pos=i;
                                            pending[0]++;
                                            storageRef.child(imagesList.get(l).replace
                                                    (path,"")).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                @Override
                                                public void onSuccess(Uri uri) {
                                                    // Built only on success, so a failed lookup leaves
                                                    // no entry. The name is read from the document at
                                                    // index pos of the same query result.
                                                    Map<String,Object>object=new HashMap<>();
                                                    object.put("name",task.getResult().getDocuments().get(pos).getString("name"));
                                                    object.put("img_path",uri.toString());
                                                    data.add(object);
                                                }
                                            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Uri> lookup) {
                                                    // The dialog is hidden when the first lookup
                                                    // finishes, not when all have finished.
                                                    loading.hideDialog();
                                                    // The last lookup to finish, with or without a
                                                    // URL, builds the adapter with everything
                                                    // collected.
                                                    if (--pending[0] == 0)
                                                    {
                                                        gallary_adapter = new Gallary_adapter(Gallery.this,data);
                                                        recyclerView.setAdapter(gallary_adapter);
                                                        if (data.size() == 0)
                                                        {
                                                            tvNoDataFound.setVisibility(View.VISIBLE);
                                                        }else {
                                                            tvNoDataFound.setVisibility(View.GONE);
                                                            Log.e("TAG", "onSuccess: check data: "+data.toString() );
                                                        }
                                                    }

                                                }
                                            });
                                        }



                                    }
                                    // Documents whose image lists are all empty start no lookup.
                                    if (pending[0] == 0)
                                    {
                                        // With no lookup started, no listener will close the
                                        // dialog, so it is closed here.
                                        loading.hideDialog();
                                        tvNoDataFound.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    loading.hideDialog();
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                loading.hideDialog();
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            // A failed query closes the dialog and shows the empty-state label,
                            // and no adapter is set.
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
        if(v.getId()==R.id.back ){
            onBackPressed();
        }
    }
}
