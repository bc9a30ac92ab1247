/*
 * Shows the inspection comments from the Firestore collection "InspectionComments" and ticks the
 * ones already saved in the active inspection's comments/commentsdoc document. An image from the
 * camera or the gallery can be attached. On loading, getall_comments passes the catalogue to
 * getAll_selectedcomments, which merges in the stored ids and builds the adapter. The adapter then
 * reports each change through sel_comments, which replaces the comments field. Saving without an
 * image writes the document directly. With an image, the image is uploaded to Firebase Storage,
 * its download URL is converted to a data URI, and save_comments then writes the document and adds
 * a Gallery entry. filePath, ref and comments carry the state between these callbacks.
 */
package com.belroRio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.Adapters.Inspection_commentsAdapter;
import com.belroRio.R;
import com.belroRio.interfaces.Update_comments;
import com.belroRio.utils.CheckValidations;
import com.belroRio.utils.Commentsstatus;
import com.belroRio.utils.GetResponseCallback;
import com.belroRio.utils.Loading;
import com.belroRio.utils.SharedPreferenceHelper;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Comments extends AppCompatActivity implements View.OnClickListener, Update_comments {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.save)
    RelativeLayout save;

    LinearLayoutManager linearLayoutManager;
    FirebaseFirestore db;
    Loading loading;
    Inspection_commentsAdapter inspection_commentsAdapter;
    /**
     * These are the comment ids that a save writes. They start empty and are replaced either by
     * the stored list or by the adapter's callback.
     */
    ArrayList<String> comments = new ArrayList<>();
    /**
     * Holds one status per catalogue comment, with index i matching catalogue document i. It is
     * filled only when a stored document exists.
     */
    ArrayList<Commentsstatus> sel_comments = new ArrayList<>();

    FirebaseStorage storage;
    /**
     * ref is assigned only by upload_comments_img. save_comments checks it to decide whether to
     * store an image location and add a Gallery entry.
     */
    StorageReference storageReference, ref = null;
    /**
     * It is set from the picker result in onActivityResult. Save checks it to choose between a
     * plain save and an upload first.
     */
    Uri filePath = null;

    @BindView(R.id.btnCamera)
    ImageView btnCamera;

    @BindView(R.id.btnGallery)
    ImageView btnGallery;

    CheckValidations checkValidations;

    DocumentSnapshot selcomment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        ButterKnife.bind(this);
        loading = new Loading(Comments.this);
        FirebaseApp.initializeApp(this);
        db = FirebaseFirestore.getInstance();
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        checkValidations = new CheckValidations();

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        back.setOnClickListener(this);
        save.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        save.setOnClickListener(this);

        getall_comments();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:
                onBackPressed();

                break;
            case R.id.btnCamera:
                capture_img();
                break;


            case R.id.btnGallery:
                picfromgallery_img();
                break;

            case R.id.save:

                // When no image has been picked, the comments are saved with an empty image path.
                if (filePath == null) {
                    save_comments("");

                } else {
                    upload_comments_img();

                }

                break;
        }

    }

    private void capture_img() {
        // The picked image comes back through onActivityResult, which keeps its URI in filePath.
        // Nothing is uploaded until Save is pressed.
        ImagePicker.Companion.with(this)
                .crop()
                .compress(1024)
                .cameraOnly()
                .maxResultSize(1080, 1080)
                .start();
    }

    /**
     * It uses the same crop, compress and size limits as the camera picker, but reads from the
     * gallery only.
     */
    private void picfromgallery_img() {

        ImagePicker.Companion.with(this)
                .crop()
                .compress(1024)
                .galleryOnly()
                .maxResultSize(1080, 1080)
                .start();


    }



    private void getall_comments() {

        loading.showDialog();
        // The whole collection is read without any ordering, so the row order is whatever this
        // query returns.
        db.collection("InspectionComments").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // On success the dialog stays up here. getAll_selectedcomments hides it once its
                // own read completes.
                if (task.isSuccessful()) {

                    QuerySnapshot document = task.getResult();
                    getAll_selectedcomments(document);

                } else {
                    Log.e("TAG", "Error getting documents.", task.getException());
                    loading.hideDialog();
                    Toast.makeText(Comments.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getAll_selectedcomments(QuerySnapshot document) {

        loading.showDialog();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("comments").document("commentsdoc").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                loading.hideDialog();

                if (task.isSuccessful()) {
                    // When no document is stored yet, the adapter gets the empty status list and
                    // comments remains empty.
                    if (task.getResult().getData() == null) {

                        inspection_commentsAdapter = new Inspection_commentsAdapter(Comments.this, document.getDocuments(), sel_comments, Comments.this);
                        recyclerView.setAdapter(inspection_commentsAdapter);

                    } else {

                        // This is the list of comment ids saved earlier under "sel_comments". The
                        // unchecked cast assumes the field holds strings.
                        ArrayList<String> selbyuser = (ArrayList<String>) task.getResult().getData().get("sel_comments");
                        for (int i = 0; i < document.getDocuments().size(); i++) {

                            // A status is appended for each catalogue comment, and then each
                            // stored id is compared with it. For example, with catalogue [c1, c2,
                            // c3] and stored ["c3"], only index 2 is set to true.
                            sel_comments.add(new Commentsstatus(document.getDocuments().get(i).getId(), (Boolean) document.getDocuments().get(i).get("comment_status")));
                            for (int j = 0; j < selbyuser.size(); j++) {
                                if (selbyuser.get(j).equals(document.getDocuments().get(i).getId())) {

                                    sel_comments.get(i).setStatus(true);
                                }
                            }

                        }

                        Log.e("TAG", "onComplete1: " + new Gson().toJson(sel_comments));

                        inspection_commentsAdapter = new Inspection_commentsAdapter(Comments.this, document.getDocuments(), sel_comments, Comments.this);
                        recyclerView.setAdapter(inspection_commentsAdapter);
                        // A save before any tap keeps the comments shown checked.
                        comments = selbyuser;

                    }
                } else {
                    Toast.makeText(Comments.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * The document is written with set, so its three fields replace whatever it held before.
     */
    private void save_comments(String commentimg) {

        loading.showDialog();

        Map<String, Object> data = new HashMap<>();
        // This writes whichever list sel_comments() last delivered, or the saved choice if it
        // never ran.
        data.put("sel_comments", comments);
        // The stored location is the string form of the storage reference, not the download URL.
        if (ref!=null){
            data.put("comments_Img", String.valueOf(ref));
        }else {
            data.put("comments_Img","");
        }

        // commentimg is either "" or the data URI produced by convertUrlToBase64.
        data.put("comments_Img_path", commentimg);

        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("comments").document("commentsdoc").set(data).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // With an image, a second write adds a Gallery document. The success message and
                // finish wait for both writes.
                if (ref!=null){
                    // document() without an argument only creates a fresh id, which the set call
                    // below then uses.
                    String imgId=db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("Gallery").document().getId();
                    Log.e("ImagePath",imgId+"-->");

                    Map<String,Object>imgdata=new HashMap<>();
                    imgdata.put("name","Comments Image");
                    imgdata.put("img_path",String.valueOf(ref));

                    db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").document(SharedPreferenceHelper.get("activeinspection")).collection("Gallery").document(imgId).set(imgdata).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            loading.hideDialog();

                            checkValidations.showerror(findViewById(android.R.id.content), getString(R.string.comments_saved));

                            // The finish is delayed by two seconds so the saved message stays
                            // visible.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // On a failed gallery write the activity does not finish.
                            Log.e("ImageUploadErr",e.getMessage());
                            loading.hideDialog();
                            Toast.makeText(Comments.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                else {
                    // Without an image, the comments write alone is enough to report success.
                    loading.hideDialog();

                    checkValidations.showerror(findViewById(android.R.id.content), getString(R.string.comments_saved));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("TAG", "onFailure: " + e.getMessage());
                loading.hideDialog();
                // On failure the activity stays open, so Save can be pressed again.
                Toast.makeText(Comments.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Each upload goes to comments/<active inspection>/<random UUID>. ref is assigned before the
     * upload so that save_comments can see it.
     */
    private void upload_comments_img() {

        Log.e("TAG", "upload_withpicture: " + filePath);
        ProgressDialog progressDialog = new ProgressDialog(Comments.this);

        progressDialog.setTitle("Uploading...");
        progressDialog.show();

        ref =storageReference.child("comments/" + SharedPreferenceHelper.get("activeinspection") + "/" + UUID.randomUUID().toString());

        ref.putFile(filePath).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                progressDialog.dismiss();
                // The save runs only when the download URL resolves, inside the chain started
                // here.
                Task<Uri> task = ref.getDownloadUrl();
                task.addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        convertUrlToBase64(uri.toString());

                    }
                });
                // This toast fires as soon as the upload finishes, before the URL lookup or the
                // save has completed.
                Toast.makeText(Comments.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();

            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(Comments.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    // Progress Listener for loading
                    // percentage on the dialog box
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        // Multiplying by 100.0 first keeps the arithmetic in double. For example,
                        // 512000 of 1024000 bytes gives 50.0 and shows "Uploaded 50%".
                        double progress
                                = (100.0
                                * taskSnapshot.getBytesTransferred()
                                / taskSnapshot.getTotalByteCount());
                        progressDialog.setMessage(
                                "Uploaded "
                                        + (int) progress + "%");
                    }
                });

    }

    @Override
    public void sel_comments(ArrayList<String> sel_comments) {
        Log.e("TAG", "sel_comments: " + sel_comments);
        // The adapter's list replaces the field outright, so a later save writes exactly what the
        // adapter last reported.
        this.comments = sel_comments;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No result data when the picker is cancelled
        if (data == null) {
            return;
        }

        Log.e("TAG", "onActivityResult: " + data.getData());

        // Any result that carries data becomes the pending image, whatever its request or result
        // code.
        filePath = data.getData();

    }

    /**
     * Downloads the just-uploaded image on a background thread, re-encodes it as JPEG and saves it
     * as a data URI along with the comments.
     */
    public void convertUrlToBase64(String url) {
        // The callback's object is cast to String and passed to save_comments as the image path.
        CheckValidations.convertUrlToBase64(this, url, new GetResponseCallback() {
            @Override
            public void onResponse(Object imagesrc) {
                save_comments((String) imagesrc);
            }
        });
    }
}
