/*
 * Edits the structural-details record of the active inspection, kept as the single Firestore
 * document "structuredoc" under Users/{user_id}/Inspections/{activeinspection}/StructuralDetails.
 * onCreate fills the spinner lists from string-array resources, then getStructural_details loads
 * any saved document into the sel_ fields and widgets before the four spinner setters build
 * adapters and select the matching entries. Spinner choices reach the sel_ fields through
 * onItemSelected, while checkboxes and text fields are read directly at save time. A save either
 * writes at once or first uploads the picked image to Storage, converts its download URL to Base64
 * and then writes, adding a Gallery entry when an upload happened; success closes the screen after
 * two seconds.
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
import com.belroRio.utils.CheckValidations;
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
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The activity is its own spinner and click listener, so a single onItemSelected and a single
 * onClick serve every registered widget and tell them apart by view id.
 */
public class Structural_Details extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.current_time)
    TextView current_time;
    @BindView(R.id.save)
    RelativeLayout save;
    @BindView(R.id.occupation)
    Spinner occupation;
    @BindView(R.id.building_type)
    Spinner building_type;
    @BindView(R.id.secondry_building_type)
    Spinner secondry_building_type;
    @BindView(R.id.building_structure)
    Spinner building_structure;
    @BindView(R.id.number_of_stories)
    EditText number_of_stories;
    @BindView(R.id.camera)
    ImageView camera;
    @BindView(R.id.gallery)
    ImageView gallery;
    @BindView(R.id.construction_year)
    EditText construction_year;
    @BindView(R.id.split_level_type_structure)
    CheckBox split_level_type_structure;
    @BindView(R.id.bachelor_apartment_present)
    CheckBox bachelor_apartment_present;
    @BindView(R.id.with_a_full_basement)
    CheckBox with_a_full_basement;
    @BindView(R.id.with_a_concrete_slab)
    CheckBox with_a_concrete_slab;
    @BindView(R.id.with_a_crawl_space)
    CheckBox with_a_crawl_space;
    @BindView(R.id.with_flatlot)
    CheckBox with_flatlot;
    @BindView(R.id.with_slopedlot)
    CheckBox with_slopedlot;
    /**
     * Each list is handed by reference to its spinner's adapter, so it has to be filled in
     * onCreate before the setters run. onItemSelected treats index 0 of each list as "no choice".
     */
    ArrayList<String> occupation_list = new ArrayList<>();
    ArrayList<String> building_type_list = new ArrayList<>();
    ArrayList<String> secondry_building_type_list = new ArrayList<>();
    ArrayList<String> building_structure_list = new ArrayList<>();
    ArrayList<String> number_of_stories_list = new ArrayList<>();
    int choosenYear = 2010;
    StorageReference storageReference;
    FirebaseStorage storage;
    Loading loading;
    /**
     * Null until upload_withpicture runs. save_structural_details checks it to choose between the
     * new storage path and stored_img, and to decide whether to add a Gallery entry.
     */
    StorageReference ref  = null;
    CheckValidations checkValidations;
    /**
     * Set only by onActivityResult. A null value makes save write at once, and a non-null value
     * routes save through the upload chain.
     */
    Uri filePath = null;
    /**
     * The stored image reference and data URI, written back by a save that picks no new picture.
     */
    String stored_img = "", stored_img_path = "";
    FirebaseFirestore db;
    /**
     * Current spinner choices. They are filled from the loaded document, looked up
     * case-insensitively by the setters, and later overwritten by onItemSelected. An empty string
     * matches no list entry, so that spinner stays on position 0.
     */
    String sel_occupation = "", sel_building_type = "",sel_building_structure = "",sel_number_of_stories = "", sel_secondry_building_type = "";
    /**
     * Mirror the checkbox states through onClick. save_structural_details reads isChecked on the
     * widgets instead, so the saved values come from the widgets.
     */
    boolean sel_bachelor_apartment_present = false ,sel_split_level_type_structure= false,sel_with_a_full_basement = false,
            sel_with_a_concrete_slab = false,sel_with_a_crawl_space = false,sel_with_slopedlot=false,sel_with_flatlot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_structural__details);
        ButterKnife.bind(this);
        // Has to come before any SharedPreferenceHelper.get call, because getStructural_details
        // and the save path read "user_id" and "activeinspection" through it.
        SharedPreferenceHelper.initialize(this);
        loading = new Loading(this);
        // Shows the device time when the screen opens, in Date.toString form. It is not refreshed
        // afterwards.
        Date c = Calendar.getInstance().getTime();
        current_time.setText(c.toString());
        // Firebase is initialized before the Firestore and Storage instances and the root storage
        // reference are fetched.
        FirebaseApp.initializeApp(this);
        db = FirebaseFirestore.getInstance();
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        checkValidations = new CheckValidations();
        // The lists must be filled before getStructural_details, because the spinner setters read
        // them both when building adapters and when matching the selection.
        Collections.addAll(occupation_list, getResources().getStringArray(R.array.occupation_type_array));
        Collections.addAll(building_type_list, getResources().getStringArray(R.array.structure_type_array));
        Collections.addAll(secondry_building_type_list, getResources().getStringArray(R.array.secondry_building_type));
        Collections.addAll(building_structure_list, getResources().getStringArray(R.array.building_structure));
        occupation.setOnItemSelectedListener(this);
        building_type.setOnItemSelectedListener(this);
        secondry_building_type.setOnItemSelectedListener(this);
        building_structure.setOnItemSelectedListener(this);
        back.setOnClickListener(this);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        split_level_type_structure.setOnClickListener(this);
        bachelor_apartment_present.setOnClickListener(this);
        with_a_full_basement.setOnClickListener(this);
        with_a_concrete_slab.setOnClickListener(this);
        with_a_crawl_space.setOnClickListener(this);
        save.setOnClickListener(this);
        // The load runs last, once views are bound, listeners are set and lists are filled, so its
        // callback can safely write to widgets and call the setters.
        getStructural_details();
    }

    /**
     * With an active inspection it reads the document asynchronously, and the four setters run
     * inside the completion callback whatever the outcome, so they see any loaded sel_ values.
     * Without one the setters run at once with empty selections, which leaves every spinner on
     * position 0.
     */
    private void getStructural_details() {
        if (!SharedPreferenceHelper.get("activeinspection").isEmpty()){
            loading.showDialog();
            db.collection("Users")
                    .document(SharedPreferenceHelper.get("user_id"))
                    .collection("Inspections")
                    .document(SharedPreferenceHelper.get("activeinspection"))
                    .collection("StructuralDetails").document("structuredoc")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            loading.hideDialog();
                            // getData() is null when the document does not exist yet, as on a
                            // first visit. The fields then keep their defaults and only the
                            // spinners are set up.
                            if (task.isSuccessful()) {
                                if (task.getResult().getData() != null){
                                    // These keys match the ones save_structural_details writes,
                                    // spellings included, so a document saved here loads back
                                    // field for field.
                                    sel_occupation = task.getResult().getData().get("Ocupation").toString();
                                    sel_building_type = task.getResult().getData().get("Building_type").toString();
                                    sel_building_structure = task.getResult().getData().get("Building_structure").toString();
                                    number_of_stories.setText(task.getResult().getData().get("Number_of_stories").toString());
                                    sel_secondry_building_type = task.getResult().getData().get("Secondry_building_type").toString();
                                    // Year is saved as the typed string, and String.valueOf shows
                                    // it unchanged in the field.
                                    construction_year.setText(String.valueOf(task.getResult().getData().get("Year")));
                                    with_a_concrete_slab.setChecked((boolean) task.getResult().getData().get("With_a_concrete_slab"));
                                    split_level_type_structure.setChecked((boolean) task.getResult().getData().get("Split_level_type_structure"));
                                    with_a_full_basement.setChecked((boolean) task.getResult().getData().get("With_a_full_basement"));
                                    bachelor_apartment_present.setChecked((boolean) task.getResult().getData().get("Bachelor_apartment_present"));
                                    with_a_crawl_space.setChecked((boolean) task.getResult().getData().get("With_a_crawl_space"));
                                    with_flatlot.setChecked((boolean) task.getResult().getData().get("with_flatlot"));
                                    with_slopedlot.setChecked((boolean) task.getResult().getData().get("with_slopedlot"));
                                    // Both image values are kept so that a later save that picks
                                    // no new picture writes them back rather than blanking them.
                                    stored_img = task.getResult().getData().get("str_Img").toString();
                                    stored_img_path = task.getResult().getData().get("stru_img_path").toString();
                                }
                            } else {
                                Toast.makeText(Structural_Details.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // The setters run after both success and failure, so the spinners get
                            // adapters even when the read fails and the failure toast is shown.
                            setoccupation();
                            setbuiding_type();
                            set_sec_buiding_type();
                            set_buildingstructure();
                        }
                    });
        }else {
            setoccupation();
            setbuiding_type();
            set_sec_buiding_type();
            set_buildingstructure();
        }
    }

    /**
     * Binds building_structure_list to its spinner, using custom_leftspinnerview for both the
     * closed view and the dropdown rows. It then selects the entry equal to
     * sel_building_structure, ignoring case. For example, a stored "steel" selects a list entry
     * "Steel" at index 3 through setSelection(3). If several entries match, the last one wins, and
     * if none match, the spinner stays at 0.
     */
    private void set_buildingstructure() {
        ArrayAdapter<String> building_structure_adapter = new ArrayAdapter<String>(this,
                R.layout.custom_leftspinnerview, building_structure_list) {
            @Override
            public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            // Reads the list size each time it is called, so the adapter's count follows the
            // backing list.
            @Override
            public int getCount() {
                return building_structure_list.size();
            }
        };
        building_structure_adapter.setDropDownViewResource(R.layout.custom_leftspinnerview);
        building_structure.setAdapter(building_structure_adapter);
        // The scan runs over the whole list without stopping at the first match, so the last
        // case-insensitive match is the one selected.
        for (int it = 0; it< building_structure_list.size(); it++){
            if (building_structure_list.get(it).equalsIgnoreCase(sel_building_structure)){
                building_structure.setSelection(it);
            }
        }
    }

    /**
     * Same pattern as set_buildingstructure, for the secondary building type list and
     * sel_secondry_building_type.
     */
    private void set_sec_buiding_type() {
        ArrayAdapter<String> secondry_building_type_list_adapter = new ArrayAdapter<String>(this,
                R.layout.custom_leftspinnerview, secondry_building_type_list) {
            @Override
            public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return secondry_building_type_list.size();
            }
        };
        secondry_building_type_list_adapter.setDropDownViewResource(R.layout.custom_leftspinnerview);
        secondry_building_type.setAdapter(secondry_building_type_list_adapter);
        for (int et = 0; et< secondry_building_type_list.size(); et++){
            if (secondry_building_type_list.get(et).equalsIgnoreCase(sel_secondry_building_type)){
                secondry_building_type.setSelection(et);
            }
        }
    }

    /**
     * Same pattern as set_buildingstructure, for the occupation list and sel_occupation.
     */
    private void setoccupation() {
        ArrayAdapter<String> occupation_adapter = new ArrayAdapter<String>(this,
                R.layout.custom_leftspinnerview, occupation_list) {
            @Override
            public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return occupation_list.size();
            }
        };
        occupation_adapter.setDropDownViewResource(R.layout.custom_leftspinnerview);
        occupation.setAdapter(occupation_adapter);
        for (int it = 0; it < occupation_list.size(); it++) {
            if (occupation_list.get(it).equalsIgnoreCase(sel_occupation)) {
                occupation.setSelection(it);
            }
        }
    }

    /**
     * Same pattern as set_buildingstructure, for the building type list and sel_building_type.
     */
    private void setbuiding_type() {
        ArrayAdapter<String> building_type_adapter = new ArrayAdapter<String>(this,
                R.layout.custom_leftspinnerview, building_type_list) {
            @Override
            public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return building_type_list.size();
            }
        };
        building_type_adapter.setDropDownViewResource(R.layout.custom_leftspinnerview);
        building_type.setAdapter(building_type_adapter);
        for (int et = 0; et< building_type_list.size(); et++){
            if (building_type_list.get(et).equalsIgnoreCase(sel_building_type)){
                building_type.setSelection(et);
            }
        }
    }

    /**
     * Routes by the spinner's id and stores the chosen string in the matching sel_ field. Position
     * 0 is skipped, so picking the first entry keeps the earlier value instead of clearing it.
     * Selections made by the setters' setSelection calls also land here and store the same value
     * back.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        // i indexes the same list the adapter was built from, so get(i) returns the shown entry.
        if (parent.getId()==R.id.occupation){
            if (i!=0){
                sel_occupation = occupation_list.get(i);
            }
        }else if (parent.getId()==R.id.building_type){
            if (i!=0){
                sel_building_type = building_type_list.get(i);
            }
        }else if (parent.getId()==R.id.secondry_building_type){
            if (i!=0){
                sel_secondry_building_type = secondry_building_type_list.get(i);
            }
        }else if (parent.getId()==R.id.building_structure){
            if (i!=0){
                sel_building_structure = building_structure_list.get(i);
            }
        }
    }

    /**
     * Nothing is cleared here, so the sel_ fields keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Dispatches by id for back, save, the two image pickers and the checkboxes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.save:
                // The year may be left empty. Otherwise it must be exactly four characters: "98"
                // shows the error and stops the save, while "1998" passes. Only the length is
                // checked here.
                if (!construction_year.getText().toString().isEmpty() && construction_year.getText().toString().length()!=4){
                    CheckValidations.showerror(findViewById(android.R.id.content), getString(R.string.incorrect_consyear));
                }else {
                    // With no picture the document is saved at once with the stored image path. With
                    // a picture the upload chain calls save_structural_details itself once the
                    // image is encoded.
                    if (filePath == null){
                        save_structural_details(stored_img_path);
                    }else {
                        upload_withpicture();
                    }
                }
                break;
            case R.id.gallery:
                picfromgallery_img();
                break;
            case R.id.camera:
                capture_img();
                break;
            // The checkbox cases copy the new checked state into the matching sel_ flag after each
            // tap.
            case R.id.split_level_type_structure:
                sel_split_level_type_structure = split_level_type_structure.isChecked();
                break;
            case R.id.bachelor_apartment_present:
                sel_bachelor_apartment_present = bachelor_apartment_present.isChecked();
                break;
            case R.id.with_a_full_basement:
                sel_with_a_full_basement = with_a_full_basement.isChecked();
                break;
            case R.id.with_a_concrete_slab:
                sel_with_a_concrete_slab = with_a_concrete_slab.isChecked();
                break;
            case R.id.with_a_crawl_space:
                sel_with_a_crawl_space = with_a_crawl_space.isChecked();
                break;
            case R.id.with_flatlot:
                sel_with_flatlot = with_flatlot.isChecked();
                break;
            case R.id.with_slopedlot:
                sel_with_slopedlot = with_slopedlot.isChecked();
                break;
        }
    }

    /**
     * Builds the complete field map and writes it over "structuredoc". The loading dialog shown
     * here is hidden on each success and failure branch. When ref is set, it also adds a Gallery
     * document pointing at the uploaded image before closing. stru_imgpath is the stored data URI
     * for a save without a picture, and the freshly encoded one after an upload.
     */
    private void save_structural_details(String stru_imgpath) {
        loading.showDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("Ocupation", sel_occupation);
        data.put("Building_type", sel_building_type);
        data.put("Secondry_building_type", sel_secondry_building_type);
        data.put("Building_structure", sel_building_structure);
        // Number of stories and year are stored as the raw text typed, not as numbers.
        data.put("Number_of_stories", number_of_stories.getText().toString());
        data.put("Year", construction_year.getText().toString());
        data.put("Split_level_type_structure", split_level_type_structure.isChecked());
        data.put("Bachelor_apartment_present", bachelor_apartment_present.isChecked());
        data.put("With_a_full_basement", with_a_full_basement.isChecked());
        data.put("With_a_concrete_slab",with_a_concrete_slab.isChecked());
        data.put("With_a_crawl_space", with_a_crawl_space.isChecked());
        data.put("with_flatlot", with_flatlot.isChecked());
        data.put("with_slopedlot", with_slopedlot.isChecked());
        // ref is non-null only after upload_withpicture has run in this activity. str_Img then
        // holds the storage reference's string form, while stru_img_path carries the Base64 data
        // URI. Otherwise both keep the stored values.
        if (ref!=null){
            data.put("str_Img", ref.toString());
        }else {
            data.put("str_Img", stored_img);
        }
        data.put("stru_img_path",stru_imgpath);

        // set(data) replaces the whole document, which is why every field, both image values
        // included, is written on each save. The path is the same one getStructural_details reads.
        db.collection("Users")
                .document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections")
                .document(SharedPreferenceHelper.get("activeinspection"))
                .collection("StructuralDetails").document("structuredoc")
                .set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (ref!=null){
                            // document().getId() makes a new random id on the client without
                            // writing anything. That id is then used for the set below.
                            String imgId = db.collection("Users")
                                    .document(SharedPreferenceHelper.get("user_id"))
                                    .collection("Inspections")
                                    .document(SharedPreferenceHelper.get("activeinspection"))
                                    .collection("Gallery")
                                    .document().getId();
                                Map<String, Object> imgdata = new HashMap<>();
                                // The Gallery entry records only a fixed display name and the
                                // storage reference string, not the Base64 data.
                                imgdata.put("name", "Structure Image");
                                imgdata.put("img_path", ref.toString());
                                db.collection("Users")
                                        .document(SharedPreferenceHelper.get("user_id")).collection("Inspections")
                                        .document(SharedPreferenceHelper.get("activeinspection")).collection("Gallery")
                                        .document(imgId).set(imgdata)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void unused) {
                                                loading.hideDialog();
                                                CheckValidations.showerror(findViewById(android.R.id.content), getString(R.string.struct_saved));
                                                // The two-second delay leaves the saved message on
                                                // screen before finish closes the activity.
                                                // Handler() binds to the thread running this success
                                                // callback.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                    }
                                                }, 2000);
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    // At this point the structural document is already saved; only
                                    // the Gallery entry failed. The screen stays open with the
                                    // error toast.
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.e("ImageUploadErr",e.getMessage());
                                        loading.hideDialog();
                                        Toast.makeText(Structural_Details.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                        }else {
                            loading.hideDialog();
                            CheckValidations.showerror(findViewById(android.R.id.content), getString(R.string.struct_saved));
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
                    // The structural document was not written. The dialog is hidden and the screen
                    // stays open, so the user can retry.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("TAG", "onFailure: " + e.getMessage());
                        loading.hideDialog();
                        Toast.makeText(Structural_Details.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens the camera-only picker with cropping, compression and a size cap. The result reaches
     * onActivityResult, which only records the URI; nothing is uploaded until save is pressed.
     */
    private void capture_img() {
        ImagePicker.Companion.with(this)
                .crop()	    			//Crop image(Optional)
                .compress(1024)			//Final image size will be less than 1 MB(Optional)
                .cameraOnly()
                .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080(Optional)
                .start();
    }

    /**
     * Same as capture_img, but picks from the gallery only.
     */
    private void picfromgallery_img() {
        ImagePicker.Companion.with(this)
                .crop()	    			//Crop image(Optional)
                .compress(1024)			//Final image size will be less than 1 MB(Optional)
                .galleryOnly()
                .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080(Optional)
                .start();
    }
    /**
     * requestCode and resultCode are not checked, so any returned intent's data replaces filePath,
     * and the last pick wins.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker is cancelled
        if (data != null) {
            Log.e("TAG", "onActivityResult: "+data.getData());
            filePath = data.getData();
        }
    }

    /**
     * Uploads filePath to structure/{activeinspection}/{random UUID}, so each save with a picture
     * creates a new object. On success it fetches the download URL and hands it to
     * convertUrlToBase64. That callback calls save_structural_details, so the document is written
     * only after the whole chain succeeds.
     */
    private void upload_withpicture() {
        Log.e("TAG", "upload_withpicture: "+filePath);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Uploading...");
        progressDialog.show();
        ref = storageReference.child("structure/"+SharedPreferenceHelper.get("activeinspection")+"/"+ UUID.randomUUID().toString());

        ref = storageReference.child("structure/"+SharedPreferenceHelper.get("activeinspection")+"/" + UUID.randomUUID().toString());
        // The progress, success and failure listeners are attached to the same UploadTask, and the
        // progress dialog tracks it until success or failure.
        ref.putFile(filePath)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The upload dialog closes here. save_structural_details later shows its
                        // own loading dialog for the Firestore write.
                        progressDialog.dismiss();
                        ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                convertUrlToBase64(uri.toString());
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(Structural_Details.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The toast is shown right after the URL request is made, before the URL
                        // or the conversion finishes.
                        Toast.makeText(Structural_Details.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(Structural_Details.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        // Percent uploaded. For example, 524288 of 1048576 bytes gives 50.0 and
                        // "Uploaded 50%", and the int cast turns 49.9 into 49.
                        double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                        progressDialog.setMessage("Uploaded " + (int) progress + "%");
                    }
                });
    }

    /**
     * Downloads the uploaded image from its URL on a worker thread and re-encodes it as a JPEG at
     * quality 80. It then saves it, on the UI thread, as a "data:image/jpeg;base64," string.
     * Base64.DEFAULT inserts line breaks into the encoded text.
     */
    public void convertUrlToBase64(final String url) {
        // The callback result is cast to String and passed on as stru_img_path. ref is still set
        // from the upload at this point, so the same save also writes the storage reference into
        // str_Img and adds the Gallery entry.
        CheckValidations.convertUrlToBase64(this, url, new GetResponseCallback() {
            @Override
            public void onResponse(Object imagesrc) {
                save_structural_details((String) imagesrc);
            }
        });
    }
}
