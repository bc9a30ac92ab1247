/*
 * Records the environment conditions for the active inspection: a weather type, start and end
 * times, temperature and accumulation text, six condition checkboxes and one optional image. On
 * creation it binds the views, sets up Firestore and Storage, and reads any stored environment
 * document to fill the form before it fills the weather spinner. Saving writes one fixed document
 * under the user's active inspection. If an image was picked, it is first uploaded to Storage, its
 * download URL goes through CheckValidations.convertUrlToBase64, and the callback's result is
 * saved along with a Gallery entry. The fields filePath, ref, stored_img and stored_img_path carry
 * state from picking through upload to save, and a successful save closes the screen two seconds
 * later.
 */
package com.belroRio.activities;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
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
 * The activity is its own click and spinner listener, so onClick and onItemSelected tell their
 * sources apart by view id.
 */
public class Environment_Details extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.current_time)
    TextView current_time;
    @BindView(R.id.start_time)
    TextView start_time;
    @BindView(R.id.end_time)
    TextView end_time;

    @BindView(R.id.weather_type)
    Spinner weather_type;
    /**
     * Filled from the weather_type_array resource in onCreate. Position 0 is never copied into
     * sel_weather_type by onItemSelected.
     */
    ArrayList<String> weather_type_list = new ArrayList<>();
    /**
     * Empty until the user picks a non-first entry or a stored document supplies one. It is saved
     * as it stands, so an empty string is written when nothing was chosen.
     */
    String sel_weather_type = "";

    /**
     * Set to the current hour and minute only to open the time picker there.
     */
    int mHour,mMinute;

    @BindView(R.id.camera)
    ImageView camera;
    @BindView(R.id.gallery)
    ImageView gallery;

    @BindView(R.id.save)
    RelativeLayout save;

    @BindView(R.id.exterior_temperature)
    EditText exterior_temperature;
    @BindView(R.id.show_accumulation)
    EditText show_accumulation;

    @BindView(R.id.windy)
    CheckBox windy;
    @BindView(R.id.clear)
    CheckBox clear;
    @BindView(R.id.rainy)
    CheckBox rainy;
    @BindView(R.id.cloudy)
    CheckBox cloudy;
    @BindView(R.id.snowy)
    CheckBox snowy;
    @BindView(R.id.limited_inspections_due_to_winter)
    CheckBox limited_inspections_due_to_winter;

    // Uploading Image code
    FirebaseStorage storage;
    /**
     * The root of the default Storage bucket; each upload makes a child under it.
     */
    StorageReference storageReference;
    /**
     * Set by upload_insp_del_img to the new object. While non-null, a save writes its toString as
     * the image reference and adds a Gallery entry.
     */
    StorageReference ref = null;
    /**
     * Set by onActivityResult after a successful pick. Non-null on save routes the save through an
     * upload first.
     */
    Uri filePath = null;
    /**
     * The stored image reference and data URI, written back by a save that picks no new image.
     */
    String stored_img = "", stored_img_path = "";

    //Firebase
    FirebaseFirestore db;

    CheckValidations checkValidations;
    Loading loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because the binding looks up each
        // annotated id in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment__details);
        ButterKnife.bind(this);

        //shared preference
        SharedPreferenceHelper.initialize(this);
        // Created before getenviornment_details, which shows and hides this dialog around the
        // read.
        loading = new Loading(this);

        // This local shadows the field of the same name, so the next line needs this.current_time.
        // The text uses Date.toString's default format.
        Date current_time = Calendar.getInstance().getTime();
        this.current_time.setText(current_time.toString());

        //Firebase Initialize
        FirebaseApp.initializeApp(this);
        // Firestore and Storage instances are taken after FirebaseApp.initializeApp has run.
        db = FirebaseFirestore.getInstance();

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        checkValidations = new CheckValidations();

        // The list must be filled before set_weather_type builds the adapter, which reads it for
        // its count and items.
        Collections.addAll(weather_type_list, getResources().getStringArray(R.array.weather_type_array));

        // All listeners are attached before getenviornment_details runs, so the views are ready
        // when the async read fills them.
        back.setOnClickListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        weather_type.setOnItemSelectedListener(this);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        save.setOnClickListener(this);

        //get inspection details if inspection selected for edit
        getenviornment_details();
    }

    /**
     * Called only after any stored document has been read or its read failed, so the saved
     * weather type can be selected again. The match ignores case, and the last matching entry
     * wins. With no match the spinner keeps its default position.
     */
    private void set_weather_type() {
        // The overrides keep the default drop-down view and read the count from weather_type_list
        // itself.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.custom_leftspinnerview, weather_type_list)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return weather_type_list.size();
            }
        };
        adapter.setDropDownViewResource(R.layout.custom_leftspinnerview);
        weather_type.setAdapter(adapter);
        // No break, so every entry is checked and a later match overrides an earlier one.
        for (int i=0;i<weather_type_list.size();i++){
            if (weather_type_list.get(i).equalsIgnoreCase(sel_weather_type)){
                weather_type.setSelection(i);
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

            case R.id.end_time:
                set_time("end_time");
                break;

            case R.id.gallery:
                picfromgallery_img();
                break;

            case R.id.save:
                // A save without a new image writes straight away; with one, the upload chain ends
                // in the same save through convertUrlToBase64.
                if (filePath==null){
                    save_enviorement_details(stored_img_path); //if no image select by user, keep the stored one
                }
                else {
                    upload_insp_del_img();
                }
                break;

            case R.id.start_time:
                set_time("start_time");
                break;
        }
    }

    private void capture_img() {
        // Opens the library's camera flow with cropping, compress(1024) and a 1080 by 1080 limit.
        // The result comes back through onActivityResult.
        ImagePicker.Companion.with(this)
                .crop()
                .compress(1024)
                .cameraOnly()
                .maxResultSize(1080, 1080)
                .start();
    }

    /**
     * The same settings as capture_img, but the picker is limited to the gallery.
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
        // Any request code is accepted. So any OK result with data replaces filePath, while a
        // cancelled pick keeps the previous image.
        super.onActivityResult(requestCode, resultCode, data);
        //Image Uri will not be null for RESULT_OK
        if (resultCode == RESULT_OK && data != null) {
            Log.e("TAG", "onActivityResult: " + data.getData());
            filePath = data.getData();
        }
    }

    /**
     * Opens a 24-hour picker at the current time and writes the result as hour:minute with no zero
     * padding, so 9:05 is shown as "9:5". That text is what the save stores.
     */
    private void set_time(final String time_type) {

            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
                            // Any time_type other than "start_time" writes to end_time.
                            if (time_type.equalsIgnoreCase("start_time")) {
                                start_time.setText(hourOfDay + ":" + minute );
                            } else {
                                end_time.setText(hourOfDay + ":" + minute );
                            }
                        }
                    }, mHour, mMinute, true);
            timePickerDialog.show();
        }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId() == R.id.weather_type) {
            // Position 0 is skipped, so selecting it keeps any earlier choice, including one
            // restored from the stored document.
            if (i != 0) {
                sel_weather_type = weather_type_list.get(i);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Builds the whole record each time. set() replaces the document at
     * Users/{user_id}/Inspections/{activeinspection}/environment_detail/environmetdoc, so every
     * field is rewritten. env_imgpath is either stored_img_path or the converted download URL.
     */
    private void save_enviorement_details(String env_imgpath) {
        loading.showDialog();
        Map<String,Object> data = new HashMap<>();
        data.put("sel_weather_type",sel_weather_type);
        data.put("exterior_temperature",exterior_temperature.getText().toString());
        data.put("show_accumulation",show_accumulation.getText().toString());
        data.put("start_time",start_time.getText().toString());
        data.put("end_time",end_time.getText().toString());

        data.put("windy",windy.isChecked());
        data.put("clear",clear.isChecked());
        data.put("rainy",rainy.isChecked());
        data.put("cloudy",cloudy.isChecked());
        data.put("snowy",snowy.isChecked());
        data.put("limited_inspections_due_to_winter",limited_inspections_due_to_winter.isChecked());
        if (ref!=null){
            data.put("inspdetail_Img",ref.toString());
        }
        else {
            data.put("inspdetail_Img",stored_img);
        }
        data.put("inspdetail_Img_path",env_imgpath);

        //Store environment details in database
        db.collection("Users")
                .document(SharedPreferenceHelper.get("user_id"))
                .collection("Inspections")
                .document(SharedPreferenceHelper.get("activeinspection"))
                .collection("environment_detail")
                .document("environmetdoc")
                .set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // insert image path in gallery
                        if (ref!=null){
                            // document() makes a new random id locally; nothing is written until
                            // the set below.
                            String imgId = db.collection("Users")
                                    .document(SharedPreferenceHelper.get("user_id"))
                                    .collection("Inspections")
                                    .document(SharedPreferenceHelper.get("activeinspection"))
                                    .collection("Gallery")
                                    .document()
                                    .getId();

                            Log.e("ImagePath",imgId+"-->");
                            Map<String,Object> imgdata = new HashMap<>();
                            imgdata.put("name","Environment Image");
                            imgdata.put("img_path",ref.toString());
                            //Store Inspection images in database
                            db.collection("Users")
                                    .document(SharedPreferenceHelper.get("user_id"))
                                    .collection("Inspections")
                                    .document(SharedPreferenceHelper.get("activeinspection"))
                                    .collection("Gallery")
                                    .document(imgId)
                                    .set(imgdata)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void unused) {
                                            loading.hideDialog();
                                            checkValidations.showerror(findViewById(android.R.id.content),getString(R.string.env_saved));
                                            // The 2000 ms delay keeps the saved message on screen
                                            // before finish() closes the activity.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            },2000);
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                // Reached after the environment document is already written, so
                                // the environment data is saved without its Gallery entry.
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.e("ImageUploadErr",e.getMessage());
                                    loading.hideDialog();
                                    Toast.makeText(Environment_Details.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        else {
                            loading.hideDialog();
                            checkValidations.showerror(findViewById(android.R.id.content),getString(R.string.env_saved));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },2000);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    // The environment write failed. The dialog is hidden and the activity stays
                    // open so the user can try again.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("TAG", "onFailure: "+e.getMessage() );
                        loading.hideDialog();
                        Toast.makeText(Environment_Details.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each upload goes to environmentdetails/{activeinspection}/{random UUID}, so a new object is
     * created rather than a previous image being replaced.
     */
    private void upload_insp_del_img() {
        Log.e("TAG", "upload_withpicture: "+filePath );
        final ProgressDialog progressDialog
                = new ProgressDialog(this);
        progressDialog.setTitle("Uploading...");
        progressDialog.show();

        ref = storageReference.child("environmentdetails/" + SharedPreferenceHelper.get("activeinspection") + "/" + UUID.randomUUID().toString());
        ref.putFile(filePath)
                .addOnSuccessListener(
                        new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                // The dialog closes before the download URL is fetched, and the
                                // toast below shows at once, without waiting for the URL or the
                                // save.
                                progressDialog.dismiss();
                                ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        //get Filepath and convert into base64 format
                                        convertUrlToBase64(uri.toString());
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Toast.makeText(Environment_Details.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                Toast.makeText(Environment_Details.this, "Image Uploaded!!", Toast.LENGTH_SHORT).show();
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(Environment_Details.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnProgressListener(
                        new OnProgressListener<UploadTask.TaskSnapshot>() {

                            @Override
                            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                // For example, 512 of 2048 bytes gives 25.0, shown as "Uploaded
                                // 25%".
                                double progress  = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                                progressDialog.setMessage("Uploaded " + (int)progress + "%");
                            }
                        });
    }

    private void getenviornment_details() {
        // With no active inspection there is nothing to read, so only the spinner is filled.
        if (!SharedPreferenceHelper.get("activeinspection").isEmpty()){
            loading.showDialog();
            db.collection("Users")
                    .document(SharedPreferenceHelper.get("user_id"))
                    .collection("Inspections")
                    .document(SharedPreferenceHelper.get("activeinspection"))
                    .collection("environment_detail")
                    .document("environmetdoc")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // The dialog is hidden first, whatever the outcome.
                            loading.hideDialog();
                            if (task.isSuccessful()){
                                // getData() is null when no environment document exists yet, and
                                // the form then keeps its defaults.
                                if (task.getResult().getData() != null){
                                    // Each key is read with toString or a Boolean cast, so these
                                    // lines expect every key that save_enviorement_details writes.
                                    sel_weather_type = task.getResult().getData().get("sel_weather_type").toString();
                                    exterior_temperature.setText(task.getResult().getData().get("exterior_temperature").toString());
                                    show_accumulation.setText(task.getResult().getData().get("show_accumulation").toString());
                                    start_time.setText(task.getResult().getData().get("start_time").toString());
                                    end_time.setText(task.getResult().getData().get("end_time").toString());
                                    windy.setChecked((Boolean) task.getResult().getData().get("windy"));
                                    clear.setChecked((Boolean) task.getResult().getData().get("clear"));
                                    rainy.setChecked((Boolean) task.getResult().getData().get("rainy"));
                                    cloudy.setChecked((Boolean) task.getResult().getData().get("cloudy"));
                                    snowy.setChecked((Boolean) task.getResult().getData().get("snowy"));
                                    limited_inspections_due_to_winter.setChecked((Boolean) task.getResult().getData().get("limited_inspections_due_to_winter"));
                                    // Kept so that a later save without a new image writes back
                                    // the same image reference and path.
                                    stored_img = task.getResult().getData().get("inspdetail_Img").toString();
                                    stored_img_path = task.getResult().getData().get("inspdetail_Img_path").toString();
                                }
                            } else {
                                Toast.makeText(Environment_Details.this, "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // Runs after a successful read, whether or not a document was
                            // stored, and after a failed one.
                            set_weather_type();
                        }
                    });
        }
        else {
            set_weather_type();
        }
    }

    //Convert Url file to base64 format
    // The download and encoding run on a worker thread; the save goes back to the UI thread.
    public void convertUrlToBase64(final String url){
        // The callback's Object is cast to String and saved as inspdetail_Img_path.
        CheckValidations.convertUrlToBase64(this, url, new GetResponseCallback() {
            @Override
            public void onResponse(Object imagesrc) {
                save_enviorement_details((String) imagesrc);
            }
        });
    }
}
