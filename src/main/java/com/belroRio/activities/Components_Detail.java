/*
 * Shows one component of the signed-in user's active inspection and lets the user tick
 * observations, pick type values, write a comment and attach up to two pictures, then writes
 * everything back to Firestore. onCreate reads the component and category from the launching
 * intent and starts two load chains that run side by side. One loads the component's
 * Other_ovservations and then any saved ticks, comment and pictures for the same comp_id and
 * doc_id. The other loads its Type_of_Insulation titles and then any saved type values. Saving
 * runs save, savenew_details, save_observations, save_imagetogalley and save_images in that order
 * through completion callbacks, preceded by upload_withpicture when pictures were picked on this
 * screen. images_list, image_ref_list and encoded_images_list have entries removed by the same
 * position in onActivityResult and remove_mage, and limit tracks how many more pictures the picker
 * may return.
 */
package com.belroRio.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.Adapters.Dropdowns_adapter;
import com.belroRio.Adapters.Ovservations_adapter;
import com.belroRio.Adapters.UploadImagesAdapter;
import com.belroRio.R;
import com.belroRio.interfaces.SetType_of_Insulation_interface;
import com.belroRio.utils.All_observations;
import com.belroRio.utils.CheckValidations;
import com.belroRio.utils.Loading;
import com.belroRio.utils.MyConstants;
import com.belroRio.utils.Saved_observations;
import com.belroRio.utils.Sel_itemsmodel;
import com.belroRio.utils.SharedPreferenceHelper;
import com.belroRio.utils.UplaodImage;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as its own click listener and as the UploadImagesAdapter removal callback, and is handed to
 * Dropdowns_adapter as its SetType_of_Insulation_interface, so a value chosen in a type row comes
 * back through typelist.
 */
public class Components_Detail extends AppCompatActivity implements View.OnClickListener,
        SetType_of_Insulation_interface, UploadImagesAdapter.RemoveImage {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerview_ovservation)
    RecyclerView recyclerview_ovservation;
    @BindView(R.id.comp_type)
    TextView comp_type;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.time)
    TextView current_time;
    @BindView(R.id.camera)
    ImageView camera;
    @BindView(R.id.gallery)
    ImageView gallery;
    @BindView(R.id.save)
    RelativeLayout save;
    @BindView(R.id.enter_comment)
    EditText enter_comment;
    @BindView(R.id.recyclerview_images)
    RecyclerView recyclerview_images;
    CheckValidations checkValidations;
    LinearLayoutManager linearLayoutManager;
    LinearLayoutManager linearLayout_ovservation_manager;
    LinearLayoutManager linearLayoutManager_images;
    Dropdowns_adapter dropdowns_adapter;
    Ovservations_adapter ovservations_adapter;
    /**
     * One Sel_itemsmodel per Type_of_Insulation document in query order, each created with "---"
     * and the document's title; getallsaved_details overwrites them by position, and
     * savenew_details writes the whole list as saved_typeslist.
     */
    ArrayList<Sel_itemsmodel> items = new ArrayList<>();
    /**
     * Rebuilt by savenew_details from the ticked observations only, then written by
     * save_observations.
     */
    ArrayList<Saved_observations> saved_observations = new ArrayList<>();
    /**
     * Every Other_ovservations document ordered by its ovservation text; index k here matches
     * document k of that query, and get_allsavedobservations relies on this when it copies saved
     * ticks.
     */
    ArrayList<All_observations> all_observations = new ArrayList<>();
    FirebaseFirestore db;
    FirebaseStorage storage;
    Loading loading;
    /**
     * Values written by the two create...collection methods, one new Firestore document per entry.
     */
    ArrayList<String> datalist = new ArrayList<>();
    String comp_name;
    String comp_id;
    /**
     * Component name that the create...collection methods compare, ignoring case, against each
     * component's component_name field.
     */
    String comp;
    /**
     * Category name and id from the intent; savenew_details stores both, and sel_cate also forms
     * part of the inspection unit document id used for the gallery.
     */
    String sel_cate;
    String sel_cate_Id;
    /**
     * Stays empty unless the intent carries doc_id; together with comp_id it picks which saved
     * Saved_Componentsdetail entry is loaded, and which one is deleted and replaced on save.
     */
    String doc_id = "";
    /**
     * Title given to the Type_of_Insulation document that createDropdownnew_collection adds.
     */
    String titlename;
    /**
     * Holds this activity so the anonymous Firestore callbacks can pass it to Dropdowns_adapter.
     */
    SetType_of_Insulation_interface setType_of_insulation_interface;
    UploadImagesAdapter uploadImagesAdapter;
    /**
     * Inspection unit from the intent; stored as InspectionsUnit and ins_unit, and appended to the
     * unit document id in the gallery methods.
     */
    String insunit;
    String catunit="";
    /**
     * Set to the Uri of the last picture accepted in onActivityResult; while it is null, onClick
     * saves directly without calling upload_withpicture.
     */
    Uri filePath = null;
    /**
     * ref is the storage reference of the most recent upload started in upload_withpicture;
     * storageReference is the bucket root that the upload paths are built under.
     */
    StorageReference ref = null, storageReference;
    private static final String TAG = "Components_Detail";
    /**
     * Id of the entry savenew_details just created; save_images stores it as
     * component_detail_doc_id so the next save can find and delete that gallery entry.
     */
    String image_comp_id = "";
    /**
     * Each flag is set inside a synchronous loop when a saved entry matching comp_id and doc_id is
     * found, so the check after that loop can skip the default adapter or the direct create.
     */
    boolean update_drop = false;
    boolean update_obser = false;
    boolean save_update = false;
    private List<Uri> userSelectedImageUriList = null;
    /**
     * totalimages caps pictures per component at 2, limit is how many more the picker may return,
     * and fileSize is the largest accepted compressed picture in whole MB. With one saved picture
     * loaded, limit becomes 2 - 1 = 1.
     */
    int totalimages = 2, limit = totalimages, fileSize = 2;
    /**
     * Pictures shown in recyclerview_images; each item's type tells a saved storage reference
     * (MyConstants.firebase_url) from a new local file (MyConstants.bitmap), and only the latter
     * are uploaded and encoded.
     */
    ArrayList<UplaodImage> images_list = new ArrayList<>();
    /**
     * Base64 data URIs written as comp_img_path: the ones loaded from the saved entry, plus one
     * appended by convertUrlToBase64 for each new picture at save time.
     */
    List<String> encoded_images_list = new ArrayList<>();
    ArrayList<Sel_itemsmodel> items_list = new ArrayList<>();
    Boolean isImageUpload = false;
    /**
     * Storage reference strings written as comp_img and as the gallery's img_path; filled from the
     * saved entry and by upload_withpicture.
     */
    ArrayList<String> image_ref_list = new ArrayList<>();
    /**
     * Request code for the camera and storage permission request that CheckPermission makes.
     */
    static final int REQUEST_PERMISSION = 100;
    /**
     * permissionsgrated is set once the camera has been opened from a permission result, so later
     * grant results do not open it again; the two dialog flags are only set, never shown.
     */
    boolean permissionsgrated = false, permissiondialoge = false, settings_permissiondialoge = false;

    /**
     * Binds views, wires the three lists and the click listeners, reads the intent and starts both
     * load chains. The Firestore calls return at once, and their callbacks fill the lists and
     * attach adapters later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components__detail);
        ButterKnife.bind(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayout_ovservation_manager = new LinearLayoutManager(this);
        // Picture thumbnails scroll sideways; the type and observation lists are vertical.
        linearLayoutManager_images = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        setType_of_insulation_interface = this;
        loading = new Loading(this);
        checkValidations = new CheckValidations();
        Date currentTime = Calendar.getInstance().getTime();
        // Must run before any SharedPreferenceHelper get or save, including the water heater reset
        // below and every Firestore path built from user_id and activeinspection.
        SharedPreferenceHelper.initialize(this);
        // Shows the Date.toString text of the moment the screen was opened.
        current_time.setText(currentTime.toString());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerview_ovservation.setLayoutManager(linearLayout_ovservation_manager);
        recyclerview_images.setLayoutManager(linearLayoutManager_images);
        // The adapter works over images_list itself, so adding to or removing from that list and
        // then calling notifyDataSetChanged is enough to refresh the thumbnails.
        uploadImagesAdapter = new UploadImagesAdapter(this, images_list, this);
        recyclerview_images.setAdapter(uploadImagesAdapter);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        db = FirebaseFirestore.getInstance();
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        Intent intent = getIntent();
        sel_cate = intent.getStringExtra("sel_cate");
        sel_cate_Id = intent.getStringExtra("sel_cate_Id");
        comp_id = intent.getStringExtra("comp_id");
        comp_name = intent.getStringExtra("comp_name");
        insunit = intent.getStringExtra("insunit");
        catunit = intent.getStringExtra("catunit");
        // When the extra is absent the field keeps "", so the string comparisons against saved
        // doc_id values never meet null.
        if (intent.hasExtra("doc_id"))
            doc_id = intent.getStringExtra("doc_id");
        comp_type.setText(intent.getStringExtra("comp_name"));
        // The observation chain and the type chain are started one after the other, but their
        // callbacks may finish in either order.
        getcomponentsdetail(intent.getStringExtra("comp_id"));
        Log.e(TAG, "onCreate: " + intent.getStringExtra("comp_id"));
        get_dropdowns(intent.getStringExtra("comp_id"));
        // Clears any manufacture year and position left in preferences by an earlier screen,
        // because onClick checks these keys before saving a water heater.
        if (comp_name.equalsIgnoreCase("Water heater")) {
            SharedPreferenceHelper.save("man_year", "");
            SharedPreferenceHelper.save("man_yearpos", "");
        }
    }


    /**
     * all_document must be the Other_ovservations snapshot that filled all_observations, since
     * document k of it is matched to entry k of that list. It looks for a saved entry with the
     * same comp_id and doc_id, copies its saved ticks, restores the comment and pictures, and
     * attaches the observations adapter.
     */
    private void get_allsavedobservations(QuerySnapshot all_document) {
        // The dialog is hidden as soon as the saved entry list arrives, before the nested reads
        // for a matching entry finish.
        loading.showDialog();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {

                    QuerySnapshot document = task.getResult();
                    Log.e(TAG, "get_data_firestore " + document.toString());
                    loading.hideDialog();


                    // An empty saved list means nothing was saved for this inspection, so the
                    // adapter is attached with the default statuses.
                    if (document.size() != 0) {
                        for (int i = 0; i < document.size(); i++) {


                            // An entry belongs to this screen only when both comp_id and doc_id
                            // equal its values; savenew_details stores each entry's own document
                            // id as its doc_id.
                            if (document.getDocuments().get(i).getData().get("comp_id").toString().equals(comp_id) && document.getDocuments().get(i).getData().get("doc_id").toString().equals(doc_id)) {
                                update_obser = true;
                                // Copied into an effectively final local so the nested callback
                                // can read the same entry's id again.
                                int finalI = i;
                                db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).
                                        collection("Saved_Componentsdetail").document(document.getDocuments().get(i).getId()).collection("Saved_Observations").document("Saved_observationdoc").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                        // Each saved map holds an observationId and an itemstatus,
                                        // as written by save_observations.
                                        List<Map<String, Object>> saved_observations = (List<Map<String, Object>>) task.getResult().getData().get("saved_observationsist");
                                        // Each saved tick is matched by document id. If a saved
                                        // observationId equals the id of query document 3, then
                                        // all_observations entry 3 takes the saved status;
                                        // unmatched observations keep the status from their
                                        // component document.
                                        for (int j = 0; j < saved_observations.size(); j++) {
                                            for (int k = 0; k < all_document.size(); k++) {
                                                if (saved_observations.get(j).get("observationId").toString().equals(all_document.getDocuments().get(k).getId())) {
                                                    all_observations.get(k).setItemstatus((Boolean) saved_observations.get(j).get("itemstatus"));
                                                }
                                            }
                                        }

                                        // A third read fetches the saved entry itself for its
                                        // comment, comp_img and comp_img_path.
                                        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).
                                                collection("Saved_Componentsdetail").document(document.getDocuments().get(finalI).getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                String comp_comment = (task.getResult().getString("comment"));
                                                enter_comment.setText(comp_comment);
                                                List<String> imagesList = (List<String>) task.getResult().getData().get("comp_img");
                                                // A missing comp_img list makes the loop throw; the
                                                // exception is only logged and no saved pictures are
                                                // added.
                                                try {
                                                    for (int l = 0; l < imagesList.size(); l++) {
                                                        image_ref_list.add(imagesList.get(l));

                                                        // Each stored reference is shown as a firebase_url
                                                        // item, so upload_withpicture skips it and
                                                        // convertUrlToBase64 is not run for it again.
                                                        images_list.add(new UplaodImage(MyConstants.firebase_url, imagesList.get(l)));
                                                    }
                                                } catch (Exception e) {
                                                    Log.e(TAG, "onComplete: " + e.getMessage());
                                                }

                                                // Saved base64 encodings are kept in the same order
                                                // as their references.
                                                List<String> encodedList = (List<String>) task.getResult().getData().get("comp_img_path");

                                                try {
                                                    for (int k = 0; k < encodedList.size(); k++) {
                                                        encoded_images_list.add(encodedList.get(k));

                                                    }
                                                } catch (Exception e) {
                                                    Log.e(TAG, "exception: " + e.getMessage());
                                                }
                                                // The remaining picker allowance shrinks by the
                                                // saved picture count, for example 2 - 2 = 0 when
                                                // two were saved.
                                                limit = limit - imagesList.size();

                                                uploadImagesAdapter.notifyDataSetChanged();
                                                Log.e(TAG, "onComplete: " + image_ref_list.toString());
                                            }
                                        });
                                        // Attached once the saved ticks are copied, while the
                                        // comment and picture read above may still be running.
                                        ovservations_adapter = new Ovservations_adapter(Components_Detail.this, all_observations);
                                        recyclerview_ovservation.setAdapter(ovservations_adapter);
                                    }
                                });


                            }

                        }
                        // No matching entry was found in the loop, so the observations keep their
                        // default statuses.
                        if (!update_obser) {
                            ovservations_adapter = new Ovservations_adapter(Components_Detail.this, all_observations);
                            recyclerview_ovservation.setAdapter(ovservations_adapter);
                        }
                    } else {
                        ovservations_adapter = new Ovservations_adapter(Components_Detail.this, all_observations);
                        recyclerview_ovservation.setAdapter(ovservations_adapter);
                    }
                } else {
                    Log.e(TAG, "no data: ");
                    loading.hideDialog();
                    Toast.makeText(Components_Detail.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * size and all_documents are the Type_of_Insulation result and are passed through to
     * Dropdowns_adapter unchanged. It looks up the saved entry for this comp_id and doc_id and
     * copies its type values into items before attaching the adapter.
     */
    private void getallsaved_details(int size, List<DocumentSnapshot> all_documents) {

        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot document = task.getResult();
                    if (document.size() != 0) {
                        for (int i = 0; i < document.size(); i++) {
                            if (document.getDocuments().get(i).getData().get("comp_id").toString().equals(comp_id) && document.getDocuments().get(i).getData().get("doc_id").toString().equals(doc_id))
                            {
                                // Set synchronously, so the check after the loop sees it even
                                // though the saved types are still loading.
                                update_drop = true;

                                db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).
                                        collection("Saved_Componentsdetail").document(document.getDocuments().get(i).getId()).collection("Saved_Types").document("Saved_typedoc").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                        List<Map<String, Object>> saveddropdown = (List<Map<String, Object>>) task.getResult().getData().get("saved_typeslist");

                                        // Saved values are copied onto items by position, so the
                                        // saved list's order must match the Type_of_Insulation
                                        // order that get_dropdowns used to build items.
                                        for (int j = 0; j < saveddropdown.size(); j++) {
                                            items.get(j).setItem(saveddropdown.get(j).get("item").toString());
                                        }
                                        // The adapter is created only after the saved values are
                                        // in items, so the rows open showing them.
                                        dropdowns_adapter = new Dropdowns_adapter(Components_Detail.this, size, comp_id, all_documents, setType_of_insulation_interface, items);
                                        recyclerView.setAdapter(dropdowns_adapter);

                                    }
                                });
                            }
                        }
                        if (!update_drop) {
                            dropdowns_adapter = new Dropdowns_adapter(Components_Detail.this, size, comp_id, all_documents, setType_of_insulation_interface, items);
                            recyclerView.setAdapter(dropdowns_adapter);
                        }
                    } else {
                        dropdowns_adapter = new Dropdowns_adapter(Components_Detail.this, size, comp_id, all_documents, setType_of_insulation_interface, items);
                        recyclerView.setAdapter(dropdowns_adapter);
                    }
                } else {
                    // On failure only a log line is written and no type adapter is attached.
                    Log.e(TAG, "no data: ");
                }
            }
        });

    }

    /**
     * Loads the component's observations sorted by their ovservation text, each with its default
     * status and document id, then passes the same snapshot on so saved ticks can be matched by
     * index.
     */
    private void getcomponentsdetail(String comp_id) {

        db.collection("Components").document(comp_id).collection("Other_ovservations").orderBy("ovservation").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot document = task.getResult();

                    // The status field is cast to Boolean and becomes the default tick for that
                    // observation.
                    for (int i = 0; i < document.getDocuments().size(); i++) {
                        all_observations.add(new All_observations(document.getDocuments().get(i).get("ovservation").toString(), (Boolean) document.getDocuments().get(i).get("status"), document.getDocuments().get(i).getId()));

                    }
                    get_allsavedobservations(document);
                }
            }
        });
    }

    /**
     * Builds items from every Type_of_Insulation document of the component, then hands the count
     * and documents to getallsaved_details.
     */
    public void get_dropdowns(String comp_id) {
        Log.e(TAG, "get_dropdowns: " + comp_id);

        // The id is trimmed only here; getcomponentsdetail uses it as given.
        db.collection("Components").document(comp_id.trim()).collection("Type_of_Insulation").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot document = task.getResult();

                    Log.e(TAG, "onComplete: " + document.size());

                    // Each row starts with "---" until a saved value or a user choice replaces it.
                    for (int i = 0; i < document.size(); i++) {
                        items.add(new Sel_itemsmodel("---", document.getDocuments().get(i).getString("title")));
                    }
                    getallsaved_details(task.getResult().size(), document.getDocuments());
                }
            }
        });
    }

    /**
     * Handles back, camera, gallery and save. Camera and gallery are refused once totalimages
     * pictures are shown, and save is refused without a network.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.camera:
                if (images_list.size() == totalimages) {

                    CheckValidations.showerror(findViewById(android.R.id.content), getString(R.string.limit_exceed_img));
                } else {
                    // When CheckPermission has to request permissions it returns false, and the
                    // camera is then opened from onRequestPermissionsResult instead.
                    if (CheckPermission())
                        pickCameraImage();

                }
                break;
            case R.id.gallery:
                // The gallery picker is started without a permission check.
                if (images_list.size() == totalimages) {

                    CheckValidations.showerror(findViewById(android.R.id.content), getString(R.string.limit_exceed_img));
                } else {
                    pickMultipleImages();
                }
                break;
            case R.id.save:
                if (isNetworkConnected()) {
                    // A water heater can only be saved with a manufacture year of at least four
                    // characters. The year is then copied into the type row whose index is stored
                    // in man_yearpos; for example man_year "2015" with man_yearpos "1" sets items
                    // entry 1 to "2015".
                    if (comp_name.equalsIgnoreCase("Water heater")) {

                        if (!SharedPreferenceHelper.get("man_year").equalsIgnoreCase("")) {

                            if (SharedPreferenceHelper.get("man_year").length() < 4) {
                                CheckValidations.showerror(findViewById(android.R.id.content), getString(R.string.incorrectyear));
                            } else {
                                items.get(Integer.parseInt(SharedPreferenceHelper.get("man_yearpos"))).setItem(SharedPreferenceHelper.get("man_year"));

                                // Without a picture picked on this screen there is nothing to
                                // upload, so save runs with an empty path.
                                if (filePath == null) {
                                    save("");
                                } else {
                                    upload_withpicture();
                                }
                            }
                        } else {
                            CheckValidations.showerror(findViewById(android.R.id.content), getString(R.string.enteryear));
                        }


                        // The year keys are cleared after every water heater save attempt, so a
                        // rejected attempt also leaves them empty.
                        SharedPreferenceHelper.save("man_year", "");
                        SharedPreferenceHelper.save("man_yearpos", "");


                    } else {

                        if (filePath == null) {
                            save("");
                        } else {
                            upload_withpicture();
                        }
                    }
                } else {
                    CheckValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Replaces this component's saved entry. When an entry with the same comp_id and doc_id
     * exists, its Saved_Observations document, its Saved_Types document and then the entry itself
     * are deleted one after another before savenew_details writes a fresh entry; otherwise
     * savenew_details runs at once. imagepath is passed through to savenew_details.
     */
    private void save(String imagepath) {
        loading.showDialog();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                if (task.isSuccessful()) {
                    // An empty saved list means there is nothing to replace.
                    if (task.getResult().getDocuments().size() == 0) {
                        savenew_details(imagepath);
                    } else {

                        for (int i = 0; i < task.getResult().size(); i++) {
                            if (task.getResult().getDocuments().get(i).getData().get("comp_id").toString().equals(comp_id)
                                    && task.getResult().getDocuments().get(i).getData().get("doc_id").toString().equals(doc_id))

                            {
                                // Set synchronously so the check after the loop does not also
                                // start a second direct create for this match.
                                save_update = true;
                                String id = task.getResult().getDocuments().get(i).getId();
                                // The child documents are deleted before their parent because
                                // deleting a Firestore document leaves its subcollections in
                                // place.
                                db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).
                                        collection("Saved_Componentsdetail").
                                        document(task.getResult().getDocuments().get(i).getId()).collection("Saved_Observations").document("Saved_observationdoc").delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).
                                                collection("Saved_Componentsdetail").document(id).collection("Saved_Types").document("Saved_typedoc").delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                                                        .collection("Saved_Componentsdetail").document(id).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        // Runs from onComplete, so the new entry is written
                                                        // whether or not the deletes succeeded.
                                                        savenew_details(imagepath);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });


                            }

                        }
                        if (!save_update) {
                            savenew_details(imagepath);
                        }
                    }
                } else {
                    // A failed lookup stops the save here, with the error shown in a toast.
                    loading.hideDialog();
                    Toast.makeText(Components_Detail.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Writes a new entry under a fresh auto id: first the main fields, then Saved_Types, then
     * save_observations for the ticked observations. The new id becomes both the document id and
     * its doc_id field.
     */
    private void savenew_details(String imagepath) {
        // Cleared first because the list is a field and would otherwise keep ticks from an earlier
        // save on this screen.
        saved_observations.clear();
        for (int i = 0; i < all_observations.size(); i++) {
            if (all_observations.get(i).isItemstatus())
                saved_observations.add(new Saved_observations(all_observations.get(i).getItemname(), all_observations.get(i).isItemstatus(), all_observations.get(i).getObservationId()));
        }
        // document() creates a reference with a new random id; the read exists only to receive
        // that id in the callback, and no document exists there yet.
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail").
                document().get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                String id = task.getResult().getId();
                // Kept so save_images can point the gallery entry back at this entry.
                image_comp_id = id;
                Map<String, Object> comp_data = new HashMap<>();
                comp_data.put("comp_id", comp_id);
                comp_data.put("comp_name", comp_name);
                comp_data.put("comment", enter_comment.getText().toString());
                comp_data.put("details_saved", false);
                comp_data.put("doc_id", id);
                comp_data.put("category_name", sel_cate);
                comp_data.put("category_Id", sel_cate_Id);
                comp_data.put("InspectionsUnit", insunit);
                comp_data.put("catunit", catunit);
                comp_data.put("Comp_Signal", "Todo Signal");
                comp_data.put("comp_saveunit", System.currentTimeMillis());
                // comp_img carries the references loaded from the previous save plus those
                // recorded by upload_withpicture for this save.
                comp_data.put("comp_img", image_ref_list);


                // Each new local picture is encoded and appended to encoded_images_list before the
                // set call below, so the written comp_img_path includes it.
                if (images_list.size() > 0) {
                    for (int i = 0; i < images_list.size(); i++) {
                        UplaodImage images = images_list.get(i);
                        if (images.getType().equals(MyConstants.bitmap)) {
                            convertUrlToBase64(images.getImage());
                        }
                    }
                }
                comp_data.put("comp_img_path", encoded_images_list);


                // task.getResult().getId() is the same id as the local id above.
                db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail")
                        .document(task.getResult().getId()).set(comp_data).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.e(TAG, "onComplete saved_types: " + task);
                        Map<String, Object> data = new HashMap<>();


                        // Firestore stores each Sel_itemsmodel as a map of its properties;
                        // getallsaved_details reads the value back by the "item" key.
                        data.put("saved_typeslist", items);

                        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail").
                                document(id).collection("Saved_Types").document("Saved_typedoc").set(data)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // The dialog is hidden here and shown again at the start
                                        // of save_observations.
                                        loading.hideDialog();
                                        save_observations(id);
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.e("TAG", "onFailure: " + e.getMessage());
                                        loading.hideDialog();
                                        Toast.makeText(Components_Detail.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });


            }
        });
    }

    /**
     * Writes the ticked observations into the entry's Saved_Observations document and, on success,
     * moves on to the gallery step.
     */
    private void save_observations(String id) {
        loading.showDialog();
        Map<String, Object> data = new HashMap<>();

        // The key must stay spelled exactly as get_allsavedobservations reads it.
        data.put("saved_observationsist", saved_observations);
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("Saved_Componentsdetail").
                document(id).collection("Saved_Observations").
                document("Saved_observationdoc").set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e(TAG, "onSuccess: ----------" + id);
                        save_imagetogalley();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("TAG", "onFailure: " + e.getMessage());
                        loading.hideDialog();
                        Toast.makeText(Components_Detail.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Deletes gallery entries whose component_detail_doc_id equals this screen's doc_id, then
     * either writes a new gallery entry through save_images or, when there are no picture
     * references, closes the screen after two seconds. The query and deletes run in the background
     * while the code below continues.
     */
    private void save_imagetogalley() {

        // The unit document id joins activeinspection, the lowercased category with "/" turned
        // into "_", and insunit. For example "A1", "Roof/Attic" and "2" give "A1roof_attic2"; a
        // raw "/" would split the document path.
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit").
                document(SharedPreferenceHelper.get("activeinspection") + sel_cate.replace("/", "_").toLowerCase() + insunit).
                collection("Comp_Gallery").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot document = task.getResult();
                    for (int i = 0; i < document.getDocuments().size(); i++) {
                        if (document.getDocuments().get(i).get("component_detail_doc_id").toString().equals(doc_id)) {
                            db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit").
                                document(SharedPreferenceHelper.get("activeinspection") + sel_cate.replace("/", "_").toLowerCase() + insunit).
                                    collection("Comp_Gallery").document(document.getDocuments().get(i).getId()).delete()
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                        }
                                    });
                        }
                    }
                }
            }
        });
        // With no picture references there is nothing to put in the gallery.
        if (image_ref_list.size() > 0) {
            save_images();
        } else {

            // After 2000 ms the dialog is hidden and the activity finishes, returning to the
            // previous screen.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            loading.hideDialog();

                            finish();
                        }
                    },
                    2000);
        }
    }

    /**
     * Adds a gallery document under an auto id in the same unit path, holding the component name,
     * all picture references, the unit and the new entry's id, then shows the saved message and
     * closes the screen after two seconds.
     */
    private void save_images() {


        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit").
                document(SharedPreferenceHelper.get("activeinspection") + sel_cate.replace("/", "_").toLowerCase() + insunit).
                collection("Comp_Gallery").document().get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                String imgId = task.getResult().getId();

                Log.e(TAG, "onComplete: " + image_comp_id);
                Map<String, Object> imgdata = new HashMap<>();

                imgdata.put("name", comp_name);
                imgdata.put("img_path", image_ref_list);
                imgdata.put("ins_unit", insunit);
                // This is the field save_imagetogalley matches against doc_id when it removes the
                // old gallery entry on a later save.
                imgdata.put("component_detail_doc_id", image_comp_id);

                db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("InspectionsUnit").
                        document(SharedPreferenceHelper.get("activeinspection") + sel_cate.replace("/", "_").toLowerCase() + insunit).
                        collection("Comp_Gallery").document(imgId).set(imgdata)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                                checkValidations.showerror(findViewById(android.R.id.content), getString(R.string.comp_detail_saved));
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                loading.hideDialog();

                                                finish();
                                            }
                                        },
                                        2000);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                                // A failed gallery write is only logged.
                                Log.e("ImageUploadErr", e.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Called by Dropdowns_adapter with the chosen value and its row; the value is stored in items,
     * so the next save writes it.
     */
    @Override
    public void typelist(String item, int pos) {
        Log.e(TAG, "typelist: " + item + "," + pos);
        items.get(pos).setItem(item);
        dropdowns_adapter.notifyDataSetChanged();
    }

    /**
     * For each component whose component_name equals comp ignoring case, adds a Type_of_Insulation
     * document titled titlename and then one Type_dropdown child per datalist entry.
     */
    public void createDropdownnew_collection() {
        db.collection("Components").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot document = task.getResult();
                    for (int i = 0; i < document.size(); i++) {
                        if (document.getDocuments().get(i).getData().get("component_name").toString().equalsIgnoreCase(comp)) {
                            String id = document.getDocuments().get(i).getId();
                            Map<String, Object> data = new HashMap<>();
                            data.put("title", titlename);
                            int finalI = i;
                            db.collection("Components").document(document.getDocuments().get(i).getId()).collection("Type_of_Insulation")
                                    .document(String.valueOf(System.currentTimeMillis())).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                    db.collection("Components").document(document.getDocuments().get(finalI).getId()).collection("Type_of_Insulation").document(task.getResult().getId()).set(data);

                                    // The set and this read are both started without waiting on
                                    // each other; this callback uses only the document id to place
                                    // the children.
                                    db.collection("Components").document(document.getDocuments().get(finalI).getId()).collection("Type_of_Insulation").document(task.getResult().getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                            // Each datalist entry becomes a Type_dropdown document
                                            // with an auto id and an item_name field.
                                            for (int k = 0; k < datalist.size(); k++) {
                                                Map<String, Object> data = new HashMap<>();
                                                data.put("item_name", datalist.get(k));

                                                db.collection("Components").document(id).collection("Type_of_Insulation").document(task.getResult().getId()).collection("Type_dropdown")
                                                        .document().set(data).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {

                                                    }
                                                });


                                            }
                                        }
                                    });

                                }
                            });


                        }
                    }


                } else {
                    Log.e("TAG", "Error getting documents.", task.getException());
                }
            }
        });
    }

    /**
     * For each component whose component_name equals comp ignoring case, adds one
     * Other_ovservations document per datalist entry with status false, so it appears unticked by
     * default.
     */
    public void createnew_ovservation_collection() {
        db.collection("Components").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot document = task.getResult();
                    for (int i = 0; i < document.size(); i++) {
                        if (document.getDocuments().get(i).getData().get("component_name").toString().equalsIgnoreCase(comp)) {
                            String id = document.getDocuments().get(i).getId();

                            for (int k = 0; k < datalist.size(); k++) {
                                Map<String, Object> data = new HashMap<>();
                                data.put("ovservation", datalist.get(k));
                                data.put("status", false);

                                db.collection("Components").document(document.getDocuments().get(i).getId()).collection("Other_ovservations")
                                        .document().set(data).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {

                                    }
                                });
                            }
                        }
                    }


                } else {
                    Log.e("TAG", "Error getting documents.", task.getException());
                }
            }
        });
    }

    /**
     * Opens the system content picker for images; the result comes back with request code 2000 and
     * is handled at the end of onActivityResult.
     */
    private void openPictureGallery() {
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        openAlbumIntent.setType("image/*");
        openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(openAlbumIntent, 2000);
    }


    /**
     * Handles two sources. ImagePicker results from the camera or multi-pick are compressed,
     * checked against fileSize and added to or replace entries in images_list. Request code 2000
     * from openPictureGallery only shows the chosen picture on the gallery button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            List<Image> images = ImagePicker.getImages(data);
            Image image = images.get(0);


            // Makes the size error appear once per batch even when several pictures are too large.
            boolean isShow = false;
            Log.e(TAG, "onActivityResult: " +
                    images_list.size() + "----" +
                    image_ref_list.size() + "--" +
                    encoded_images_list.size());
            for (int i = 0; i < images.size(); i++) {
                Log.e(TAG, "onActivityResult: " + i);

                // The size check below applies to the compressed file whose path compressImage
                // returns, not to the original.
                File img = new File(CheckValidations.compressImage(this, images.get(i).getPath()));


                long fileSizeInBytes = img.length();
                // Integer division truncates. 2,500,000 bytes gives 2441 KB and then 2 MB, which
                // is not above fileSize and is accepted; 3,200,000 bytes gives 3125 KB and then 3
                // MB, which is rejected.
                long fileSizeInKB = fileSizeInBytes / 1024;
                long fileSizeInMB = fileSizeInKB / 1024;

                if (fileSizeInMB > fileSize) {

                    if (!isShow) {
                        CheckValidations.showerror(this.getWindow().getDecorView(), "Image should be less than " + fileSize + "MB");
                        isShow = true;
                    }

                } else {

                    Uri image_url = Uri.parse(img.getPath());
                    File file = new File(image_url.toString());
                    // The last accepted picture wins, and onClick then takes the upload path
                    // because this is no longer null.
                    filePath = Uri.fromFile(new File(img.getPath()));
                    Log.e(TAG, "onActivityResult: " + file);
                    if (images_list.size() > 0) {
                        // Once the list holds totalimages entries, later pictures in the batch
                        // overwrite the entry at batch index i instead of growing the list. The
                        // reference and encoding lists are cleared for a full batch, or lose their
                        // entry at i otherwise.
                        if (images_list.size() == totalimages) {

                            images_list.get(i).setImage(filePath.toString());
                            images_list.get(i).setType(MyConstants.bitmap);
                            if (images.size() == totalimages) {
                                image_ref_list.clear();
                                encoded_images_list.clear();
                            } else {
                                if (image_ref_list.size() != i) {
                                    image_ref_list.remove(i);
                                    encoded_images_list.remove(i);
                                }
                            }
                            Log.e(TAG, "onActivityResult: " +
                                    images_list.size() + "----" +
                                    image_ref_list.size() + "--" +
                                    encoded_images_list.size());
                        } else {
                            images_list.add(new UplaodImage(MyConstants.bitmap, filePath.toString()));
                        }
                    } else {
                        images_list.add(new UplaodImage(MyConstants.bitmap, filePath.toString()));
                    }
                    Log.e(TAG, "onActivityResult: " +
                            images_list.size() + "----" +
                            image_ref_list.size() + "--" +
                            encoded_images_list.size());
                }
            }
            // The allowance is recomputed from the final list size: one picture leaves 1, two
            // leave 0.
            if (images_list.size() == totalimages) {
                limit = 0;
            } else if (images_list.size() < totalimages) {
                limit = totalimages - images_list.size();
            } else {
                limit = totalimages;
            }
            Log.e(TAG, "limit: " + limit);

            uploadImagesAdapter.notifyDataSetChanged();
        }

        // Lets the base class handle request codes this activity does not claim.
        super.onActivityResult(requestCode, resultCode, data);


        // Only the single Uri from getData is taken.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            Uri fileUri = data.getData();

            if (userSelectedImageUriList == null) {
                userSelectedImageUriList = new ArrayList<>();
            }

            // Adding uri to the list

            userSelectedImageUriList.add(fileUri);

            Log.e("TAG_BROWSE_PICTURE", userSelectedImageUriList.toString());

            // Open the input stream for the selected photo's Uri

            ContentResolver contentResolver = this.getContentResolver();

            try {
                // The decoded bitmap is shown on the gallery button only; it is not added to
                // images_list and is not uploaded.
                InputStream inputStream = contentResolver.openInputStream(fileUri);

                // Transform that input stream to a bitmap

                Bitmap imgBitmap = BitmapFactory.decodeStream(inputStream);

                // Load that bitmap to the image view
                gallery.setImageBitmap(imgBitmap);
                inputStream.close();

            } catch (FileNotFoundException ex) {
                Log.e("TAG_BROWSE_PICTURE", ex.getMessage(), ex);
            } catch (IOException ex) {
                Log.e("TAG_BROWSE_PICTURE", ex.getMessage(), ex);
            }

        }
    }

    /**
     * Starts one storage upload per picture picked on this screen. Each reference is recorded as
     * soon as it is generated, and save() runs once every upload has succeeded. A failed upload
     * drops this batch's references again and saves nothing.
     */
    private void upload_withpicture() {
        Log.e(TAG, "upload_withpicture: " + filePath);

        // One dialog serves every upload in this batch and shows the percentage of whichever
        // upload reported last.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Uploading...");
        // uploads[0] counts the uploads still running; refs is where this batch's references start.
        int[] uploads = {0};
        int refs = image_ref_list.size();
        if (images_list.size() > 0) {
            for (int i = 0; i < images_list.size(); i++) {
                UplaodImage images = images_list.get(i);
                Log.e(TAG, "upload_withpicture: " + images.getType());
                if (images.getType().equals(MyConstants.bitmap)) {

                    // Each upload goes under Component/<activeinspection>/<random UUID>, so two
                    // pictures never share a storage name.
                    ref = storageReference.child("Component/" + SharedPreferenceHelper.get("activeinspection") + "/" + UUID.randomUUID().toString());
                    Log.e(TAG, "upload_withpicture: " + Uri.parse(images.getImage()).toString());
                    // The reference is recorded before its upload finishes, so comp_img already
                    // lists it when the final success calls save.
                    image_ref_list.add(ref.toString());
                    uploads[0]++;
                    progressDialog.show();
                    ref.putFile(Uri.parse(images.getImage()))
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    progressDialog.dismiss();
                                    ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            Log.e(TAG, "onSuccess: " + uri.toString());
                                        }
                                    });
                                    // With two new pictures the counter starts at 2; the first
                                    // success leaves 1 and the second reaches 0 and starts save.
                                    if (--uploads[0] == 0) {
                                        save(filePath.toString());
                                    }
                                }
                            })

                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {

                                    progressDialog.dismiss();
                                    // With one loaded reference, refs is 1 and this batch added
                                    // entries 1 and 2, so removing from 1 to the end leaves only
                                    // the loaded reference.
                                    image_ref_list.subList(refs, image_ref_list.size()).clear();
                                    Toast
                                            .makeText(Components_Detail.this,
                                                    "Failed " + e.getMessage(),
                                                    Toast.LENGTH_SHORT)
                                            .show();
                                }
                            })
                            .addOnProgressListener(
                                    new OnProgressListener<UploadTask.TaskSnapshot>() {
                                        @Override
                                        public void onProgress(
                                                UploadTask.TaskSnapshot taskSnapshot) {
                                            // Percentage of the current upload's bytes sent,
                                            // truncated to an int for the message.
                                            double progress
                                                    = (100.0
                                                    * taskSnapshot.getBytesTransferred()
                                                    / taskSnapshot.getTotalByteCount());
                                            progressDialog.setMessage(
                                                    "Uploaded " + (int) progress + "%");
                                        }
                                    });


                }
            }
        }
        // When no item is a new local picture, no upload starts and save runs at once.
        if (uploads[0] == 0) {
            save(filePath.toString());
        }
    }

    /**
     * Reads the picture at url, re-encodes it as JPEG at quality 80, and appends it as a
     * data:image/jpeg;base64 URI. On any failure it only logs, so nothing is appended for that
     * picture.
     */
    public void convertUrlToBase64(String url) {
        try {
            // Relaxes the calling thread's StrictMode policy so the synchronous read in
            // CheckValidations.convertUrlToBase64 is not flagged on the main thread; the relaxed
            // policy stays in force on that thread afterwards.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            encoded_images_list.add(CheckValidations.convertUrlToBase64(url));
            Log.e(TAG, "onComplete convertUrlToBase64: " + encoded_images_list.toString());
        } catch (Exception e) {
            Log.e(TAG, "convertUrlToBase64: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Opens the folder-based multi-picker without a camera tile, capped at limit pictures; the
     * result is handled in onActivityResult through ImagePicker.shouldHandle.
     */
    private void pickMultipleImages() {

        Log.e(TAG, "pickMultipleImages: "+limit);

        ImagePicker.create(this) // Activity or Fragment
                .returnMode(ReturnMode.NONE)
                .folderMode(true)
                .toolbarFolderTitle("Folder")
                .toolbarImageTitle("Tap to select")
                .toolbarArrowColor(Color.WHITE)
                .includeVideo(false)
                .multi()


                .limit(limit)
                .showCamera(false)
                .imageDirectory("Camera")
                .theme(R.style.ef_CustomToolbarTheme)
                .enableLog(false)
                .start();
    }

    /**
     * Opens the camera for a single picture; the result also goes through ImagePicker.shouldHandle
     * in onActivityResult.
     */
    private void pickCameraImage() {
        Log.e(TAG, "pickCameraImage: "+limit);
        //Start image picker activity with request code
        ImagePicker.create(this)
                .returnMode(ReturnMode.CAMERA_ONLY)
                .toolbarArrowColor(Color.WHITE)
                .single()
                .includeVideo(false)
                .limit(limit)

                .showCamera(true)
                .imageDirectory("Camera")
                .theme(R.style.ef_CustomToolbarTheme)
                .enableLog(false)
                .start();
        isImageUpload = true;
    }

    /**
     * Returns true below Android M or when camera, read storage and write storage are all granted.
     * Otherwise it requests them under REQUEST_PERMISSION and returns false, and the camera waits
     * for onRequestPermissionsResult.
     */
    public boolean CheckPermission() {

        boolean ret_val = true;
        // List of permissions to request.
        final String[] perms = {
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Check for permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check whether all needed permissions are granted or not.
            if (!checkAllGrantedOrNot(perms)) {
                // Request permission if needed.
                requestPermissions(perms, REQUEST_PERMISSION);
                ret_val = false;
            }
        }
        return ret_val;
    }

    /**
     * True only when every listed permission is granted; an empty array gives true.
     */
    private boolean checkAllGrantedOrNot(final String[] perms) {
        boolean ret_val = true;
        //loop through the permissions
        for (final String perm : perms) {
            //check whether permission is granted or not
            if (!hasPermission(this, perm)) {
                ret_val = false;
            }
        }
        return ret_val;
    }

    /**
     * Compares checkCallingOrSelfPermission with PERMISSION_GRANTED.
     */
    public boolean hasPermission(final Context context, final String permission) {
        final int res = context.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * For REQUEST_PERMISSION, every granted result checks the four permissions again, and the
     * first check that finds all granted opens the camera. For request code 1000, the first result
     * decides between opening the gallery and showing a denial toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            Log.e(TAG, "onRequestPermissionsResult: ");
            for (int results :
                    grantResults) {
                if (results == PackageManager.PERMISSION_GRANTED) {

                    final String[] perms = {
                            Manifest.permission.INTERNET,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    // permissionsgrated is never reset, so the camera opens from here at most once
                    // per activity instance; afterwards CheckPermission returns true and onClick
                    // opens it directly.
                    if (!permissionsgrated) {
                        if (checkAllGrantedOrNot(perms)) {
                            permissionsgrated = true;
                            pickCameraImage();
                        }
                    }
                } else {
                    // A denied result only sets one of the two dialog flags, depending on whether
                    // the system would show a rationale.
                    Log.e("OnRequestResult", "fdsgg");

                    if (
                            (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                                    || (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                                    || (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    ) {
                        if (!permissiondialoge) {
                            permissiondialoge = true;
                        }
                    } else {
                        if (!settings_permissiondialoge) {
                            settings_permissiondialoge = true;
                        }
                    }

                }


            }
        } else if (requestCode == 1000) {
            // Only the first grant result is read for this request code.
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    openPictureGallery();
                } else {
                    Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Called by UploadImagesAdapter with the tapped picture's position. It removes that position
     * from images_list and, where that index exists, from the encoding and reference lists, then
     * recomputes the picker allowance.
     */
    @Override
    public void remove_mage(int pos) {

        if (images_list.size() > 0)
            images_list.remove(pos);
        // Both checks guard against a picture picked on this screen that has no encoding or
        // reference at its position yet.
        if (pos < encoded_images_list.size())
            if (encoded_images_list.size() > 0)
                encoded_images_list.remove(pos);
        if (pos < image_ref_list.size())
            if (image_ref_list.size() > 0)
                image_ref_list.remove(pos);


        Log.e(TAG, "limit: " + limit);
        // Removing the only picture restores the full allowance of 2; going from two pictures to
        // one leaves 2 - 1 = 1.
        if (images_list.size() == 0) {
            limit = totalimages;
        } else if (images_list.size() < totalimages) {
            if (images_list.size() > 0) {
                limit = totalimages - images_list.size();

            }

        } else {
            // Reached only if the list still holds at least totalimages pictures after the
            // removal; the allowance then grows by one.
            limit += 1;
        }

        Log.e(TAG, "limit->: " + limit + "--" + images_list.size());

        uploadImagesAdapter.notifyDataSetChanged();
    }


}
