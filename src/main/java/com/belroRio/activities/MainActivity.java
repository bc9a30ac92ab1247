/*
 * Hosts the main screen: a navigation drawer with entries for the parts of an inspection, a
 * toolbar, and a frame that shows either Homefragment or NewInspection_fragment. Drawer entries
 * open their activities only when a network is available and the "activeinspection" preference is
 * non-empty. Homefragment is given this activity as its Updatefragment, and updatefrag swaps in
 * NewInspection_fragment. onBackPressed reverses that swap and, while an inspection is still
 * active, asks before leaving. loadFragment resets the "tempimg" preference on every swap, and
 * onActivityResult stores the URI of a picked image there.
 */
package com.belroRio.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.R;
import com.belroRio.Updatefragment;
import com.belroRio.fragments.Homefragment;
import com.belroRio.fragments.NewInspection_fragment;
import com.belroRio.utils.CheckValidations;
import com.belroRio.utils.SharedPreferenceHelper;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Updatefragment {

    private static final String TAG = "MainActivity";
    @BindView(R.id.menuicon)
    ImageView menuicon;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    /**
     * Firestore handle that deleteins uses to read and delete the user's inspections.
     */
    FirebaseFirestore db;
    @BindView(R.id.inspection_details)
    LinearLayout inspection_details;
    @BindView(R.id.gallery)
    LinearLayout gallery;
    @BindView(R.id.captureimg)
    ImageView captureimg;
    @BindView(R.id.inspection_comment)
    LinearLayout inspection_comment;
    @BindView(R.id.username)
    TextView username;
    FirebaseStorage storage;
    StorageReference storageReference;
    StorageReference ref;
    @BindView(R.id.structural_details)
    LinearLayout structural_details;
    @BindView(R.id.environmental_details)
    LinearLayout environmental_details;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.logout)
    LinearLayout logout;
    /**
     * The last URI returned to onActivityResult, or null when the result carried no data.
     */
    private Uri filePath;
    CheckValidations checkValidations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are bound before any listener or text is set below; the bound fields are null
        // until this call.
        ButterKnife.bind(this);
        FirebaseApp.initializeApp(this);
        db = FirebaseFirestore.getInstance();
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        setUpNavigationView();
        checkValidations = new CheckValidations();
        // This activity is the click listener for the menu icon, every drawer entry and the camera
        // shortcut, and onClick dispatches on the view id.
        menuicon.setOnClickListener(this);
        inspection_comment.setOnClickListener(this);
        inspection_details.setOnClickListener(this);
        structural_details.setOnClickListener(this);
        environmental_details.setOnClickListener(this);
        gallery.setOnClickListener(this);
        captureimg.setOnClickListener(this);
        logout.setOnClickListener(this);
        // SharedPreferenceHelper is initialized here before its first read, which is the name
        // Login saved under "First_name".
        SharedPreferenceHelper.initialize(MainActivity.this);
        username.setText(SharedPreferenceHelper.get("First_name"));
        // The camera shortcut stays hidden on the home screen; updatefrag is what shows it.
        captureimg.setVisibility(View.GONE);
        // Homefragment receives this activity, typed as Updatefragment, through its constructor.
        loadFragment(new Homefragment(this));
    }

    /**
     * Replaces whatever fragment is in frameLayout without adding a back-stack entry, so going
     * back between the two fragments is handled in onBackPressed.
     */
    private void loadFragment(Fragment fragment) {
        // Each swap clears any image URI that onActivityResult stored.
        SharedPreferenceHelper.save("tempimg", "");
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commitAllowingStateLoss();
    }

    private void setUpNavigationView() {
        // Whatever the toggle does, the selected item ends up checked and true is returned, so the
        // drawer shows it as selected. No screen is opened from here.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);
                return true;
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Every drawer entry except menuicon and logout follows the same guard. With no network
        // the nointernet message is shown, and with an empty "activeinspection" the noactive_insp
        // message is shown. Only otherwise is the drawer closed and the target activity started.
        switch (view.getId()) {
            case R.id.environmental_details:
                if (isNetworkConnected()) {
                    if (!SharedPreferenceHelper.get("activeinspection").isEmpty()) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Intent environmental_details = new Intent(MainActivity.this, Environment_Details.class);
                        startActivity(environmental_details);
                    } else {
                        CheckValidations.showerror(view, getResources().getString(R.string.noactive_insp));
                    }

                } else {
                    CheckValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;
            case R.id.structural_details:
                if (isNetworkConnected()) {
                    if (!SharedPreferenceHelper.get("activeinspection").isEmpty()) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Intent structural_details = new Intent(MainActivity.this, Structural_Details.class);
                        startActivity(structural_details);
                    } else {
                        CheckValidations.showerror(view, getResources().getString(R.string.noactive_insp));
                    }
                } else {
                    CheckValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;
            case R.id.inspection_details:
                if (isNetworkConnected()) {
                    if (!SharedPreferenceHelper.get("activeinspection").isEmpty()) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Intent inspection_details = new Intent(MainActivity.this, Inspection_Detail.class);
                        startActivity(inspection_details);
                    } else {
                        CheckValidations.showerror(view, getResources().getString(R.string.noactive_insp));
                    }
                } else {
                    CheckValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;
            case R.id.inspection_comment:
                if (isNetworkConnected()) {
                    if (!SharedPreferenceHelper.get("activeinspection").isEmpty()) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Intent intent = new Intent(MainActivity.this, Comments.class);
                        startActivity(intent);
                    } else {
                        CheckValidations.showerror(view, getResources().getString(R.string.noactive_insp));
                    }
                } else {
                    CheckValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;
            // gallery and captureimg both lead to the same Gallery_Categories screen.
            case R.id.gallery:
                if (isNetworkConnected()) {
                    if (!SharedPreferenceHelper.get("activeinspection").isEmpty()) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Intent gallery_intent = new Intent(MainActivity.this, Gallery_Categories.class);
                        startActivity(gallery_intent);
                    } else {
                        CheckValidations.showerror(view, getResources().getString(R.string.noactive_insp));
                    }
                } else {
                    CheckValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;
            case R.id.captureimg:
                if (isNetworkConnected()) {
                    if (!SharedPreferenceHelper.get("activeinspection").isEmpty()) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Intent gallery_intent = new Intent(MainActivity.this, Gallery_Categories.class);
                        startActivity(gallery_intent);
                    } else {
                        CheckValidations.showerror(view, getResources().getString(R.string.noactive_insp));
                    }
                } else {
                    CheckValidations.showerror(view, getResources().getString(R.string.nointernet));
                }
                break;
            case R.id.menuicon:
                // Only the menu icon opens the drawer; every navigating branch closes it before
                // starting its activity.
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.logout:
                // The drawer closes at once, and logoutfrom_app then asks for confirmation.
                drawer.closeDrawer(Gravity.LEFT);
                logoutfrom_app(view);
                break;
        }
    }

    /**
     * Starts a camera-only capture with cropping, compress(1024) and a 1080 by 1080 cap on the
     * result size. The chosen image comes back through onActivityResult.
     */
    private void capture_img() {
        ImagePicker.Companion.with(this).crop().compress(1024).
                cameraOnly().maxResultSize(1080, 1080).start();
    }

    /**
     * Switches the home screen to the new-inspection screen: gradient toolbar background, visible
     * camera shortcut, then NewInspection_fragment.
     */
    @Override
    public void updatefrag() {
        toolbar.setBackground(getResources().getDrawable(R.drawable.gradient_toolbar));
        captureimg.setVisibility(View.VISIBLE);
        loadFragment(new NewInspection_fragment());
    }

    @Override
    public void onBackPressed() {

        // The current fragment is identified by its simple class name, compared without regard to
        // case.
        String topFragmentTag = getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass().getSimpleName();
        // From NewInspection_fragment, back returns to Homefragment and restores the plain toolbar
        // instead of leaving the activity.
        if (topFragmentTag.equalsIgnoreCase("NewInspection_fragment")) {
            captureimg.setVisibility(View.GONE);
            toolbar.setBackground(null);
            loadFragment(new Homefragment(this));
        } else {
            // With no active inspection, back behaves normally.
            if (SharedPreferenceHelper.get("activeinspection").equalsIgnoreCase("")) {
                super.onBackPressed();
            } else {
                // The dialog cannot be cancelled, so one of the two buttons must be chosen. Yes
                // only dismisses the dialog and keeps the user here. No clears "activeinspection"
                // and calls onBackPressed again, which this time reaches the empty-preference
                // branch and runs super.onBackPressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
                builder.setTitle(getResources().getString(R.string.unsaved_insp));
                builder.setMessage(getResources().getString(R.string.unsaved_inspmsg));
                builder.setCancelable(false);
                builder.setPositiveButton(
                        getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.setNegativeButton(
                        getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                SharedPreferenceHelper.save("activeinspection", "");
                                onBackPressed();
                            }
                        });

                builder.create().show();
            }
        }
    }


    /**
     * Clears "activeinspection" first, then reads every document in the user's Inspections
     * collection. It deletes each one whose Completed_inspection field is false and keeps the
     * completed ones.
     */
    private void deleteins() {
        SharedPreferenceHelper.save("activeinspection", "");
        db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // The cast unboxes the field directly, so a document without a
                                // Boolean Completed_inspection throws here instead of being
                                // skipped.
                                if (!(boolean) document.getData().get("Completed_inspection")) {
                                    db.collection("Users").document(SharedPreferenceHelper.get("user_id")).collection("Inspections")
                                            .document(document.getId())
                                            .delete()
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    // Each delete runs on its own, and only its success
                                                    // is logged.
                                                    Log.e(TAG, "onSuccess: deleted" );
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
     * Confirmation dialog for logout. Yes clears every stored preference, signs out of Firebase
     * Authentication and shows logout_success on the given view, then starts Login after 2000 ms.
     * No only closes the drawers.
     */
    public void logoutfrom_app(final View view) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.log_out))
                .setMessage(getResources().getString(R.string.logoutmsg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        drawer.closeDrawers();
                        SharedPreferenceHelper.cleardata();
                        FirebaseAuth.getInstance().signOut();
                        CheckValidations.showerror(view, getResources().getString(R.string.logout_success));
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, Login.class);
                                // CLEAR_TASK together with NEW_TASK finishes the existing task's
                                // activities, so Login becomes the only screen and back cannot
                                // return here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }, 2000);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        drawer.closeDrawers();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The image URI is taken from any result, whatever its requestCode and resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick delivers no data
        filePath = data != null ? data.getData() : null;
        // When no URI came back, toString throws, the catch logs it and "tempimg" keeps its
        // previous value.
        try {
            SharedPreferenceHelper.save("tempimg", filePath.toString());
        } catch (Exception e) {
            Log.e(TAG, "onActivityResult: " + e.getMessage());
        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }
}
