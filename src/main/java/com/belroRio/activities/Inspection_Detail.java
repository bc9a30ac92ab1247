/*
 * Edits the detail record of the active inspection, kept in Firestore at
 * Users/{user_id}/Inspections/{activeinspection}/inspection_detail/inspectiondoc. onCreate fills
 * the two single-choice spinners and two multi-choice spinners from string-array resources, and
 * getInspection_details then copies the stored record into the sel_ fields and the views before
 * the spinners select matching items. On save, a newly picked image goes first to Firebase
 * Storage. Its download URL is fetched again and encoded by convertUrlToBase64, and that text
 * reaches saveinspection_details. Otherwise the record is written at once with the image values
 * loaded earlier.
 */
package com.belroRio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.R;
import com.belroRio.interfaces.MultiSpinnerListener;
import com.belroRio.utils.CheckValidations;
import com.belroRio.utils.GetResponseCallback;
import com.belroRio.utils.KeyPairBoolData;
import com.belroRio.utils.Loading;
import com.belroRio.utils.SharedPreferenceHelper;
import com.belroRio.views.PreferMultiSpinner;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One activity is the click listener for every button and checkbox and the item-selected listener
 * for both single-choice spinners, so onClick and onItemSelected branch on the view id.
 */
public class Inspection_Detail extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "Inspection_Detail";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.insp_type)
    Spinner insp_type;
    @BindView(R.id.inspecteur)
    PreferMultiSpinner inspecteur;
    @BindView(R.id.inspection_author)
    PreferMultiSpinner inspection_author;
    @BindView(R.id.sellers_declaration)
    Spinner sellers_declaration;

    @BindView(R.id.present_client)
    EditText present_client;


    @BindView(R.id.current_time)
    TextView current_time;
    @BindView(R.id.camera)
    ImageView camera;
    @BindView(R.id.gallery)
    ImageView gallery;
    @BindView(R.id.selitem)
    CheckBox selitem;
    @BindView(R.id.seller_was_present)
    EditText seller_was_present;
    @BindView(R.id.sel_seller_was_present)
    CheckBox sel_seller_was_present;
    @BindView(R.id.collaborating_agent_was_present)
    EditText collaborating_agent_was_present;
    @BindView(R.id.sel_collaborating_agent_was_present)
    CheckBox sel_collaborating_agent_was_present;
    @BindView(R.id.listing_agent_was_present)
    EditText listing_agent_was_present;
    @BindView(R.id.sel_listing_agent_was_present)
    CheckBox sel_listing_agent_was_present;
    @BindView(R.id.save)
    RelativeLayout save;
    /**
     * These are the texts of the inspection type spinner. onItemSelected never stores index 0, so
     * the first entry acts as a prompt rather than a value.
     */
    ArrayList<String> insp_typelist = new ArrayList<>();
    /**
     * These are the raw inspector names. inspecteur_list wraps each one in a KeyPairBoolData with
     * a selected flag, and set_inspecteur sets that flag from the stored text.
     */
    ArrayList<String> inspec_list = new ArrayList<>();
    ArrayList<KeyPairBoolData> inspecteur_list = new ArrayList<>();
    /**
     * These are the author names and their KeyPairBoolData wrappers for the author multi-spinner,
     * filled the same way as the inspector pair.
     */
    ArrayList<String> inspec_author_list = new ArrayList<>();
    ArrayList<KeyPairBoolData> inspection_author_list = new ArrayList<>();
    ArrayList<String> sellers_declaration_list = new ArrayList<>();

    CheckValidations checkValidations;
    /**
     * These four fields hold the current choices that saveinspection_details writes, with ""
     * meaning nothing chosen. The two multi-spinner values are the spinner's joined selected text,
     * which set_inspecteur and set_inspection_author later split on commas.
     */
    String sel_insp_type = "";
    String sel_inspecteur = "";
    String sel_inspection_author = "";
    String sel_sellers_declaration = "";

    FirebaseFirestore db;
    FirebaseStorage storage;
    StorageReference storageReference;
    Loading loading;
    /**
     * This is the Storage location of the image uploaded in this session, null until
     * upload_insp_del_img runs. When it is non-null, saveinspection_details stores its toString
     * form and also adds a Gallery entry.
     */
    StorageReference ref = null;
    /**
     * This is the URI returned by the image picker, and it stays null until onActivityResult gets
     * a result. onClick reads it to decide whether saving must upload first.
     */
    Uri filePath = null;
    /**
     * The stored image reference and data URI, written back by a save that picks no new image.
     */
    String stored_img = "", stored_img_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection__detail);
        // Binding must come before any use of the annotated view fields below, or they are still
        // null.
        ButterKnife.bind(this);
        // The helper is initialised before getInspection_details and the save path read user_id
        // and activeinspection through it.
        SharedPreferenceHelper.initialize(this);
        loading = new Loading(this);
        FirebaseApp.initializeApp(this);
        db = FirebaseFirestore.getInstance();

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();


        checkValidations = new CheckValidations();
        // The device time is shown in Date.toString's default form for display only, and
        // saveinspection_details does not store it.
        Date currentTime = Calendar.getInstance().getTime();
        current_time.setText(currentTime.toString());
        Collections.addAll(insp_typelist, getResources().getStringArray(R.array.inspection_type_array));
        Collections.addAll(inspec_list, getResources().getStringArray(R.array.inspector_array));
        // Each name becomes an unselected entry. An empty resource array leaves the list empty.
        if(inspec_list.size()>0){
            for (int i = 0; i < inspec_list.size(); i++) {
                inspecteur_list.add(new KeyPairBoolData(inspec_list.get(i).toString(), false));
            }
        }
        inspecteur.setSearchEnabled(false);
        // The later call wins, so the spinner shows no select-all button.
        inspecteur.setShowSelectAllButton(true);
        inspecteur.setClearText("Close & Clear");
        inspecteur.setShowSelectAllButton(false);
        inspecteur.setItems(inspecteur_list, new MultiSpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                // A selection whose text equals the prompt that set_inspecteur shows is stored as
                // "". Any other text is kept whole, so it must stay comma-joined for
                // set_inspecteur to split it back.
                if(inspecteur.getSelectedText().toString().equals("—Select Inspecteur—")){
                    sel_inspecteur = "";
                }
                else{
                    sel_inspecteur = inspecteur.getSelectedText().toString();
                }

            }
        });

        // The author list is built the same way as the inspector list, with one unselected entry
        // per resource string.
        Collections.addAll(inspec_author_list, getResources().getStringArray(R.array.inspector_author_array));
        if(inspec_author_list.size()>0){
            for (int i = 0; i < inspec_author_list.size(); i++) {
                inspection_author_list.add(new KeyPairBoolData(inspec_author_list.get(i).toString(), false));
            }
        }
        inspection_author.setSearchEnabled(false);
        // As with the inspector spinner, the second call leaves the select-all button hidden.
        inspection_author.setShowSelectAllButton(true);
        inspection_author.setClearText("Close & Clear");
        inspection_author.setShowSelectAllButton(false);
        inspection_author.setItems(inspection_author_list, new MultiSpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                // The author prompt maps to "" the same way, so a cleared selection saves as an
                // empty string.
                if (inspection_author.getSelectedText().toString().equals("—Select Author—")) {
                    sel_inspection_author = "";
                } else {
                    sel_inspection_author = inspection_author.getSelectedText().toString();
                }

            }
        });
        Collections.addAll(sellers_declaration_list, getResources().getStringArray(R.array.sellers_declaration));
        back.setOnClickListener(this);
        insp_type.setOnItemSelectedListener(this);
        sellers_declaration.setOnItemSelectedListener(this);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        selitem.setOnClickListener(this);
        save.setOnClickListener(this);
        sel_seller_was_present.setOnClickListener(this);
        sel_collaborating_agent_was_present.setOnClickListener(this);
        sel_listing_agent_was_present.setOnClickListener(this);
        // This runs last so that every view is bound and every list filled before the stored
        // values are applied.
        getInspection_details();
    }

    /**
     * Attaches the adapter and then selects the entry equal to sel_insp_type, ignoring case. When
     * nothing matches, as with "" for a new record, the spinner stays on entry 0. If several
     * entries match, the last one is selected because the loop never stops early.
     */
    private void set_insp_type() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_leftspinnerview, insp_typelist) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return insp_typelist.size();
            }
        };
        adapter.setDropDownViewResource(R.layout.custom_leftspinnerview);
        insp_type.setAdapter(adapter);

        // setAdapter first reports position 0, which onItemSelected ignores, so sel_insp_type
        // still holds the loaded value when this loop reads it.
        for (int i = 0; i < insp_typelist.size(); i++) {
            if (insp_typelist.get(i).equalsIgnoreCase(sel_insp_type)) {
                insp_type.setSelection(i);
            }
        }
    }

    /**
     * Rebuilds the inspector selection from sel_inspecteur. Example: "X, Y" splits into "X" and "
     * Y", which trim to "X" and "Y". Every list entry whose name equals one of these exactly, with
     * case counting, is flagged selected, and the spinner then shows the original text "X, Y". An
     * empty value shows the prompt instead.
     */
    private void set_inspecteur() {
        if (!sel_inspecteur.equals("")) {
            String[] items = sel_inspecteur.split(",");
            if (items.length > 0) {
                for (int j = 0; j < inspecteur_list.size(); j++) {
                    for (int k = 0; k < items.length; k++) {
                        if (inspecteur_list.get(j).getName().equals(items[k].toString().trim())) {
                            inspecteur_list.get(j).setSelected(true);
                        }
                    }
                }
            }
            inspecteur.setSelectedText(sel_inspecteur);
        } else {
            inspecteur.setSelectedText("—Select Inspecteur—");
        }
    }

    /**
     * Rebuilds the author selection with the same split, trim and exact-match steps as
     * set_inspecteur. It shows the stored text, or the author prompt when the value is empty.
     */
    private void set_inspection_author() {
        if (!sel_inspection_author.equals("")) {
            String[] items = sel_inspection_author.split(",");
            if (items.length > 0) {
                for (int l = 0; l < inspection_author_list.size(); l++) {
                    for (int m = 0; m < items.length; m++) {
                        if (inspection_author_list.get(l).getName().equals(items[m].toString().trim())) {
                            inspection_author_list.get(l).setSelected(true);
                        }
                    }
                }
            }
            inspection_author.setSelectedText(sel_inspection_author);
        } else {
            inspection_author.setSelectedText("—Select Author—");
        }
    }


    /**
     * Works like set_insp_type for the seller's declaration: an equal entry, ignoring case, is
     * selected, and otherwise the spinner stays at entry 0.
     */
    private void set_sellers_declaration() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_leftspinnerview, sellers_declaration_list) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return sellers_declaration_list.size();
            }
        };
        adapter.setDropDownViewResource(R.layout.custom_leftspinnerview);
        sellers_declaration.setAdapter(adapter);

        for (int i = 0; i < sellers_declaration_list.size(); i++) {
            if (sellers_declaration_list.get(i).equalsIgnoreCase(sel_sellers_declaration)) {
                sellers_declaration.setSelection(i);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.camera:
                capture_img();
                break;
            case R.id.gallery:
                picfromgallery_img();
                break;
            case R.id.save:
                // Without a picked image the document is saved at once with the stored path.
                // Otherwise saving waits for the upload chain to finish.
                if (filePath == null)
                    saveinspection_details(stored_img_path);
                else
                    upload_insp_del_img();
                break;
        }
    }

    /**
     * Opens the camera through ImagePicker with cropping, compression to about 1024 KB and a
     * result of at most 1080 by 1080. The chosen image comes back through onActivityResult.
     */
    private void capture_img() {

        ImagePicker.Companion.with(this)
                .crop()
                .compress(1024)
                .cameraOnly()
                .maxResultSize(1080, 1080)
                .start();
    }

    /**
     * Works like capture_img but lets the user choose from the gallery, with the same crop, size
     * and result path.
     */
    private void picfromgallery_img() {

        ImagePicker.Companion.with(this)
                .crop()
                .compress(1024)
                .galleryOnly()
                .maxResultSize(1080, 1080)
                .start();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a cancelled picker returns no intent
        if (data == null) {
            return;
        }
        Log.e("TAG", "onActivityResult: " + data.getData());
        // Any non-null result is taken as the picked image, because neither requestCode nor
        // resultCode is checked. Picking again replaces the earlier URI, and nothing is uploaded
        // until save is pressed.
        filePath = data.getData();

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.insp_type) {
            if (position != 0) {
                sel_insp_type = insp_typelist.get(position);
            }
        } else if (parent.getId() == R.id.sellers_declaration) {
            if (position != 0) {
                sel_sellers_declaration = sellers_declaration_list.get(position);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Writes all fourteen fields in one set call, which replaces the whole document, so every
     * field must be supplied on each save. The loading dialog shown here is hidden on each of the
     * four success and failure endings below.
     */
    private void saveinspection_details(String insp_detailimg_path) {
        loading.showDialog();

        Map<String, Object> data = new HashMap<>();
        data.put("sellers_declaration", sel_sellers_declaration);
        data.put("insp_type", sel_insp_type);
        data.put("inspecteur", sel_inspecteur);
        data.put("inspection_author", sel_inspection_author);
        // The free-text fields are saved exactly as typed, including an empty string.
        data.put("present_client", present_client.getText().toString());
        data.put("seller_was_present", seller_was_present.getText().toString());
        data.put("collaborating_agent_was_present", collaborating_agent_was_present.getText().toString());
        data.put("listing_agent_was_present", listing_agent_was_present.getText().toString());
        // The checkbox states are stored as Booleans because getInspection_details casts them back
        // with (Boolean).
        data.put("preclient", selitem.isChecked());
        data.put("sel_seller_was_present", sel_seller_was_present.isChecked());
        data.put("sel_collaborating_agent_was_present", sel_collaborating_agent_was_present.isChecked());
        data.put("sel_listing_agent_was_present", sel_listing_agent_was_present.isChecked());
        // ref is non-null only after upload_insp_del_img ran in this session. Otherwise the image
        // reference loaded from the stored record is written back unchanged.
        if (ref != null) {
            data.put("inspdetail_Img", ref.toString());
        } else {
            data.put("inspdetail_Img", stored_img);
        }
        // Holds either the "data:image/jpeg;base64," string from convertUrlToBase64 or, when no
        // image was picked, the stored one ("" if none).
        data.put("inspdetail_Img_path", insp_detailimg_path);
        db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                .collection("inspection_detail").document("inspectiondoc")
                .set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // An uploaded image is also listed in the inspection's Gallery collection.
                        // Each image save adds a new document there rather than replacing an
                        // earlier one.
                        if(ref!=null){
                            // document() with no path makes a new random id on the device, so the
                            // Gallery document can be addressed before it exists.
                            String imgId = db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                    .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                                    .collection("Gallery").document().getId();
                            Map<String, Object> imgdata = new HashMap<>();
                            imgdata.put("name", "Inspection Image");
                            imgdata.put("img_path", ref.toString());
                            db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                                    .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                                    .collection("Gallery").document(imgId)
                                    .set(imgdata)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void unused) {
                                            loading.hideDialog();
                                            checkValidations.showerror(findViewById(android.R.id.content), getString(R.string.insp_saved));
                                            // The screen closes 2000 ms after the saved message,
                                            // giving the user time to read it.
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
                                            // The detail record is already saved at this point.
                                            // Only the Gallery entry failed, and the screen stays
                                            // open.
                                            Log.e("ImageUploadErr", e.getMessage());
                                            loading.hideDialog();
                                            Toast.makeText(Inspection_Detail.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                        else {
                            loading.hideDialog();
                            checkValidations.showerror(findViewById(android.R.id.content), getString(R.string.insp_saved));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("TAG", "onFailure: " + e.getMessage());
                        loading.hideDialog();
                        Toast.makeText(Inspection_Detail.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Uploads filePath to inspectiondetail/{activeinspection}/{random UUID}, so each upload makes
     * a new object. ref is set before the upload starts, and saveinspection_details later reads
     * it. A successful upload goes on to fetch the download URL and then convertUrlToBase64.
     */
    private void upload_insp_del_img() {
        Log.e("TAG", "upload_withpicture: " + filePath);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Uploading...");
        progressDialog.show();
        ref = storageReference.child("inspectiondetail/" + SharedPreferenceHelper.get("activeinspection") + "/" + UUID.randomUUID().toString());
        ref.putFile(filePath)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The dialog closes once the bytes are stored. Saving still waits on the
                        // URL fetch and encoding, and no dialog is shown during that wait.
                        progressDialog.dismiss();
                        ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                convertUrlToBase64(uri.toString());
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(Inspection_Detail.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // This toast appears as soon as the URL request is made, before the URL
                        // arrives.
                        Toast.makeText(Inspection_Detail.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        progressDialog.dismiss();
                        Toast.makeText(Inspection_Detail.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    // Progress Listener for loading
                    // percentage on the dialog box
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        // Multiplying by 100.0 first keeps the division in floating point.
                        // Example: 512 of 2048 bytes gives 25.0, shown as "Uploaded 25%".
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

    /**
     * Reads the stored record when an inspection is active, copies its values into the fields and
     * views, and then applies the spinner selections. With no active inspection, the read is
     * skipped and the spinners show their prompts.
     */
    private void getInspection_details() {
        if(!SharedPreferenceHelper.get("activeinspection").isEmpty()){
            loading.showDialog();
            db.collection("Users").document(SharedPreferenceHelper.get("user_id"))
                    .collection("Inspections").document(SharedPreferenceHelper.get("activeinspection"))
                    .collection("inspection_detail").document("inspectiondoc")
                    .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // The dialog is hidden before checking the result, so it closes on
                            // success and on failure alike.
                            loading.hideDialog();
                            if(task.isSuccessful()){
                                Log.e("TAG", "onComplete: "+task.getResult().getData());
                                // getData is null when the document does not exist yet, so a new
                                // inspection keeps the "" defaults.
                                if(task.getResult().getData()!=null) {
                                    // Every key written by saveinspection_details must be present
                                    // here, because each value is read with toString or a Boolean
                                    // cast.
                                    sel_sellers_declaration = task.getResult().getData().get("sellers_declaration").toString();
                                    sel_insp_type = task.getResult().getData().get("insp_type").toString();
                                    sel_inspecteur = task.getResult().getData().get("inspecteur").toString();
                                    sel_inspection_author = task.getResult().getData().get("inspection_author").toString();
                                    present_client.setText(task.getResult().getData().get("present_client").toString());
                                    seller_was_present.setText(task.getResult().getData().get("seller_was_present").toString());
                                    collaborating_agent_was_present.setText(task.getResult().getData().get("collaborating_agent_was_present").toString());
                                    listing_agent_was_present.setText(task.getResult().getData().get("listing_agent_was_present").toString());
                                    // The stored Boolean is unboxed by setChecked.
                                    selitem.setChecked((Boolean) task.getResult().getData().get("preclient"));
                                    sel_seller_was_present.setChecked((Boolean) task.getResult().getData().get("sel_seller_was_present"));
                                    sel_collaborating_agent_was_present.setChecked((Boolean) task.getResult().getData().get("sel_collaborating_agent_was_present"));
                                    sel_listing_agent_was_present.setChecked((Boolean) task.getResult().getData().get("sel_listing_agent_was_present"));
                                    // These two values are kept so that a later save without a new
                                    // image writes the same image data back.
                                    stored_img = task.getResult().getData().get("inspdetail_Img").toString();
                                    stored_img_path = task.getResult().getData().get("inspdetail_Img_path").toString();
                                }
                            } else {
                                Toast.makeText(Inspection_Detail.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // These must run after the sel_ fields are loaded, because each
                            // one selects items from those values. A failed read leaves them "".
                            set_insp_type();
                            set_inspecteur();
                            set_inspection_author();
                            set_sellers_declaration();

                        }
                    });
        }
        else{
            // Without an active inspection the sel_ fields are still "", so each spinner shows its
            // prompt or entry 0.
            set_insp_type();
            set_inspecteur();
            set_inspection_author();
            set_sellers_declaration();
        }

    }


    /**
     * Downloads the uploaded image again from its download URL on a worker thread, re-encodes it as
     * a JPEG at quality 80 and saves it, on the UI thread, as a data URI, so inspdetail_Img_path
     * holds the whole image as text. Any exception is shown as a "Failed" toast, and
     * saveinspection_details is then not called.
     */
    public void convertUrlToBase64(final String url) {
        // This callback is the only route from an upload to saveinspection_details, so the record
        // is written only after the image has been fetched and encoded.
        CheckValidations.convertUrlToBase64(this, url, new GetResponseCallback() {
            @Override
            public void onResponse(Object imagesrc) {
                // The result is cast to String, because it is the data URI stored as
                // inspdetail_Img_path.
                saveinspection_details((String) imagesrc);
            }
        });
    }


}
