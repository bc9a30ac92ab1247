/*
 * Drives a home screen of inspection actions: each tap in onClick checks state kept in
 * SharedPreferenceHelper (the user id, the active inspection id and a fromnew flag) and, for most
 * actions, network access before it reaches Firestore or hands control to the host through
 * updatefragment.updatefrag(). Saved inspections are read from the user's Inspections collection
 * and shown in Load_Inspection_dialog, which calls back into update_inspection with a mode string
 * that picks loading, exporting or renaming. Export runs through Services.exportfile, then fetches
 * a download URL from Firebase Storage and queues the file with DownloadManager, but only after
 * the requested permissions are granted.
 */
package com.belroRio.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.R;
import com.belroRio.Updatefragment;
import com.belroRio.dialogs.Load_Inspection_dialog;
import com.belroRio.dialogs.Save_Inspectionname;
import com.belroRio.interfaces.Hidedialoge;
import com.belroRio.interfaces.Load_update_inspection;
import com.belroRio.utils.CheckValidations;
import com.belroRio.utils.Exportmodel;
import com.belroRio.utils.GetResponseCallback;
import com.belroRio.utils.LoadUpdate_ins_Model;
import com.belroRio.utils.Loading;
import com.belroRio.utils.Services;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Homefragment extends Fragment implements View.OnClickListener, Hidedialoge, Load_update_inspection {
/**
 * The inflated root, used as the anchor for error messages shown through checkValidations.
 */
View view;
/**
 * Points at this fragment; passed to Save_Inspectionname so the dialog can call hide_dialoge after
 * a save.
 */
Hidedialoge hidedialoge;
    @BindView(R.id.exportfile)
    TextView exportfile;

    @BindView(R.id.newinspection)
    CardView newinspection;
    @BindView(R.id.activeinspection)
    CardView activeinspection;
    @BindView(R.id.targetinspection)
    CardView targetinspection;
    @BindView(R.id.saveinsp)
    RelativeLayout saveinsp;
    @BindView(R.id.loadinspection)
    CardView loadinspection;
    FirebaseStorage storage;
    Loading loading;
    CheckValidations checkValidations;
    /**
     * Request code matched in onRequestPermissionsResult; results for other codes are ignored
     * there.
     */
    private static final int REQUEST_PERMISSION = 9012;
    /**
     * Set once every permission is held after a request, so the export listing is started only
     * once even when several grant results arrive together.
     */
    boolean permissionsgrated = false;
    FirebaseFirestore db;
    Updatefragment updatefragment;
    FirebaseFunctions mFunctions;
    /**
     * Points at this fragment; handed to Load_Inspection_dialog, which reports the picked
     * inspection through update_inspection.
     */
    Load_update_inspection load_update_inspection;
    boolean permissiondialoge = false;
    /**
     * Makes the app settings screen open at most once per fragment instance, even if several
     * permissions come back permanently denied.
     */
    boolean settings_permissiondialoge = false;
    String exportid = "";

    /**
     * Keeps the host callback that onClick and update_inspection use to switch to the inspection
     * screen.
     */
    public Homefragment(Updatefragment updatefragment) {
        this.updatefragment = updatefragment;
    }

    /**
     * Used by the framework to re-create the fragment when the activity is recreated;
     * updatefragment is then the hosting activity, set in onCreateView.
     */
    public Homefragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment_first, container, false);
        ButterKnife.bind(this, view);
        // A fragment re-created by the framework has no callback yet, so the hosting activity is
        // cast to Updatefragment; a host that does not implement it fails here with
        // ClassCastException.
        if (updatefragment == null) {
            updatefragment = (Updatefragment) getActivity();
        }
        // Firebase must be initialised before the getInstance calls below.
        FirebaseApp.initializeApp(getActivity());
        db = FirebaseFirestore.getInstance();
        loading = new Loading(getActivity());
        hidedialoge = this;
        checkValidations = new CheckValidations();
        mFunctions = FirebaseFunctions.getInstance();
        load_update_inspection = this;
        storage = FirebaseStorage.getInstance();
        newinspection.setOnClickListener(this);
        loadinspection.setOnClickListener(this);
        activeinspection.setOnClickListener(this);
        targetinspection.setOnClickListener(this);
        saveinsp.setOnClickListener(this);
        exportfile.setOnClickListener(this);
        return view;
    }

    /**
     * Reads every document under Users/<user_id>/Inspections and keeps only those whose
     * Completed_inspection flag is true, pairing each id with its insp_name. targetinsp is not
     * used here; it is carried into the dialog and returned through update_inspection to pick the
     * action. With no completed inspections an error message is shown instead of the dialog.
     */
    private void get_SavedInspectionsFromDb(String targetinsp) {
        loading.showDialog();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // The loading dialog is hidden before the result is checked, so it also
                        // closes when the query fails.
                        loading.hideDialog();
                        if (task.isSuccessful()) {
                            if (task.getResult().getDocuments() != null) {
                                ArrayList<LoadUpdate_ins_Model> data = new ArrayList<>();
                                for (int i = 0; i < task.getResult().getDocuments().size(); i++) {
                                    // Each document needs a Completed_inspection field: getBoolean
                                    // returns null when it is absent, and unboxing that null in
                                    // the if throws NullPointerException.
                                    if (task.getResult().getDocuments().get(i).getBoolean("Completed_inspection")) {
                                        data.add(new LoadUpdate_ins_Model(task.getResult().getDocuments().get(i).getId(),
                                                task.getResult().getDocuments().get(i).getString("insp_name")));
                                    }
                                }
                                if (data.size() > 0) {
                                    Load_Inspection_dialog load_inspection_dialog = new Load_Inspection_dialog(getContext(), load_update_inspection, targetinsp);
                                    load_inspection_dialog.show_dialog(data);
                                }else {
                                    checkValidations.showerror(view, getResources().getString(R.string.nosaved_inspmsg));
                                }
                            } else {
                                Log.e("Inspections", "didn't get data");
                            }
                        } else {
                            Log.e("Inspections", "task unsuccesss");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each branch that leads on writes fromnew first: "1" only for a new inspection, "0" for
        // every other path.
        switch (view.getId()) {
            // A new inspection may start only while the stored active inspection id is empty;
            // unlike the other actions this one needs no network check.
            case R.id.newinspection:
                if (SharedPreferenceHelper.get("activeinspection").isEmpty()) {
                    SharedPreferenceHelper.save("activeinspection", "");
                    SharedPreferenceHelper.save("fromnew", "1");
                    updatefragment.updatefrag();
                } else {
                    checkValidations.showerror(view, getResources().getString(R.string.activeinspectionmsg));
                }
                break;

            case R.id.activeinspection:
                if (isNetworkConnected()) {
                    if (!SharedPreferenceHelper.get("activeinspection").isEmpty()) {
                        SharedPreferenceHelper.save("fromnew", "0");
                        updatefragment.updatefrag();
                    } else {
                        checkValidations.showerror(view, getResources().getString(R.string.noactive_insp));
                    }
                } else {
                    checkValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;

            // Export first needs permissions; when checkPermission returns false it has just
            // requested them, and onRequestPermissionsResult restarts the listing once all are
            // granted.
            case R.id.exportfile:
                if (isNetworkConnected()) {
                    if(checkPermission()){
                    SharedPreferenceHelper.save("fromnew", "0");
                    get_SavedInspectionsFromDb("exportfile");
                    }
                } else {
                    checkValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;

            // The mode string comes back through update_inspection, where "targetinsp" falls into
            // the rename branch.
            case R.id.targetinspection:
                if (isNetworkConnected()) {
                    SharedPreferenceHelper.save("fromnew", "0");
                    get_SavedInspectionsFromDb("targetinsp");
                } else {
                    checkValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;

            // Saving needs an active inspection; getActiveInsp_name then decides between asking
            // for a name and marking it complete.
            case R.id.saveinsp:
                if (isNetworkConnected()) {
                    if (!SharedPreferenceHelper.get("activeinspection").isEmpty()) {
                        getActiveInsp_name();
                    } else {
                        checkValidations.showerror(view, getResources().getString(R.string.noactive_insp));
                    }
                } else {
                    checkValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;

            case R.id.loadinspection:
                if (isNetworkConnected()) {
                    SharedPreferenceHelper.save("fromnew", "0");
                    get_SavedInspectionsFromDb("loadins");
                } else {
                    checkValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;
        }
    }

    /**
     * Fetches the active inspection document. An empty insp_name opens Save_Inspectionname with an
     * empty default; any other name marks the inspection complete through saveinsp_name. A failed
     * read or a document with no data only hides the loading dialog.
     */
    private void getActiveInsp_name() {
        loading.showDialog();
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections")
                .document(SharedPreferenceHelper.get("activeinspection")).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                loading.hideDialog();
                if (task.isSuccessful()) {
                    Log.e("TAG", "onComplete: " + task.getResult().getData());
                    if (task.getResult().getData() != null) {
                        // insp_name must be present: get returns null for a missing field, and
                        // toString on that throws.
                        if(task.getResult().get("insp_name").toString().equalsIgnoreCase("")) {
                            Save_Inspectionname save_inspectionname = new Save_Inspectionname(getActivity(), hidedialoge,"");
                            save_inspectionname.show_dialog();
                        } else {
                            saveinsp_name();
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the active inspection completed and stamps it with the device's current time; the
     * completed flag is what makes it appear in get_SavedInspectionsFromDb's list.
     */
    private void saveinsp_name() {
        Date currentTime = Calendar.getInstance().getTime();
        loading.showDialog();
        Map<String, Object> updatedata = new HashMap<>();
        updatedata.put("Completed_inspection", true);
        updatedata.put("insp_datetime", currentTime);
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections")
                .document(SharedPreferenceHelper.get("activeinspection")).update(updatedata)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The active id is cleared only when the update succeeded, so a failed
                        // save can be resumed and retried.
                        if (task.isSuccessful()) {
                            SharedPreferenceHelper.save("activeinspection", "");
                        } else {
                            Toast.makeText(getContext(), "Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        loading.hideDialog();
                    }
                });
    }

    /**
     * Called through hidedialoge by Save_Inspectionname; clears the active id so a new inspection
     * can be started, and shows the saved message on the activity's content view.
     */
    @Override
    public void hide_dialoge() {
       SharedPreferenceHelper.save("activeinspection", "");
        checkValidations.showerror(getActivity().findViewById(android.R.id.content), getActivity().getResources().getString(R.string.fullinsp_saved));
    }

    /**
     * Dispatches on the mode string chosen in onClick, compared ignoring case: "loadins" makes the
     * picked inspection active and opens it, "exportfile" starts the export, and any other value,
     * here "targetinsp", makes it active and opens Save_Inspectionname prefilled with its current
     * name.
     */
    @Override
    public void update_inspection(String id, String targetinsp, String insp_name) {
        if(targetinsp.equalsIgnoreCase("loadins")){
            SharedPreferenceHelper.save("activeinspection", id);
            updatefragment.updatefrag();
        }else if(targetinsp.equalsIgnoreCase("exportfile")){
getexportfile(id);
        }else{
            SharedPreferenceHelper.save("activeinspection", id);
            Save_Inspectionname save_inspectionname = new Save_Inspectionname(getActivity(), hidedialoge, insp_name);
            save_inspectionname.show_dialog();
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }



    /**
     * Asks the backend through Services.exportfile to build the document for this inspection; only
     * an Exportmodel with status true moves on to downloadfile, a false status shows a network
     * error, and any other object is only logged.
     */
    public void getexportfile(String id){
        loading.showDialog();
        Services.exportfile(getActivity(),SharedPreferenceHelper.get("user_id"),id, new GetResponseCallback() {
            @Override
            public void onResponse(Object object) {
                // Every answer ends the export's wait: a reply, an error response or a failure.
                loading.hideDialog();
                if(object instanceof Exportmodel){
                    Exportmodel exportmodel = (Exportmodel)object;
                    if(exportmodel.getStatus()){
                        downloadfile(id);
                    }else {
                        checkValidations.showerror(getView(),getContext().getResources().getString(R.string.networkerror));
                    }
                }else {
                    Log.e("TAG", "onResponse: ");
                }
            }
        });
    }
    private void downloadfile(String id) {
        loading.showDialog();
        String path = FirebaseStorage.getInstance().getReference().toString();
        StorageReference ref = FirebaseStorage.getInstance().getReference();
        ref.child(("gs://storage-bucket.example/exportedfiles/" + id + ".docx").replace(path, "")).getDownloadUrl()
                .addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        loading.hideDialog();
                        // The millisecond timestamp keeps each saved file name distinct; for
                        // example time 1234 gives "Inspection Document1234.docx" in Downloads.
                        String time = String.valueOf(System.currentTimeMillis());
                        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                        request.setTitle(getResources().getString(R.string.donloadins_msg));
                        request.setDescription(getResources().getString(R.string.downloading_text));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Inspection Document" + time + ".docx");
                        request.setMimeType("*/*");

                        // DownloadManager performs the transfer in the background and shows its
                        // own notification; nothing here tracks completion.
                        downloadManager.enqueue(request);
                    }
                    }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // Both outcomes hide the loading dialog shown at the start of this method.
                        loading.hideDialog();
                        Toast.makeText(getContext(), "Failed " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns true when all three permissions are held, or on releases before Android 6.0 where
     * they are granted at install. Otherwise it requests them and returns false, so the caller
     * must wait for onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkAllGrantedOrNot(PERMISSIONS)) {
                requestPermissions(PERMISSIONS, REQUEST_PERMISSION);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Checks every permission without stopping early and returns false if any is missing; an empty
     * array gives true.
     */
    private boolean checkAllGrantedOrNot(String[] permissions) {
        boolean ret_val = true;
        for (String permission : permissions) {
            if (!hasPermission(requireContext(), permission)) {
                ret_val = false;

            }
        }
        return ret_val;

    }

    public boolean hasPermission(Context context, String permission) {
        int res = context.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Handles only REQUEST_PERMISSION. Each entry in grantResults is checked on its own, so one
     * request can reach both branches.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // For a grant, the export listing starts once every permission is held and
                // permissionsgrated is still false; afterwards the flag blocks further runs from
                // this instance.
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_GRANTED) {
                        String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (!permissionsgrated)
                        {
                            if (checkAllGrantedOrNot(PERMISSIONS)) {
                                permissionsgrated = true;
                                SharedPreferenceHelper.save("fromnew", "0");
                                get_SavedInspectionsFromDb("exportfile");
                            }
                        }
                    } else {
                        // No rationale for any of the three means the user chose not to be asked
                        // again, so the only way forward is the app details screen in Settings.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            if (!settings_permissiondialoge) {
                                settings_permissiondialoge = true;
                                Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getContext().getPackageName()));
                                myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                                // Opens Settings in its own task, as the intent leaves this app's
                                // back stack.
                                myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(myAppSettings);
                            }
                        } else {
                            if (!permissiondialoge) {
                                permissiondialoge = true;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
