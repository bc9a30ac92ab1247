/*
 * Signs a user in with email and password through Firebase Authentication and records the account
 * in Firestore. A click on submit is validated first; login then shows a progress dialog and
 * starts the sign-in, with this activity as the completion listener. onComplete stores the user's
 * details through SharedPreferenceHelper and calls insertusertodb. That method writes a Users
 * document keyed by uid and, once the write succeeds, opens MainActivity after a two-second delay.
 */
package com.belroRio.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belroRio.R;
import com.belroRio.utils.CheckValidations;
import com.belroRio.utils.Loading;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class Login extends AppCompatActivity implements View.OnClickListener, OnCompleteListener<AuthResult> {

    private static final String TAG = "Login";
    FirebaseFirestore db;
    CheckValidations checkValidations;
    Loading loading;
    @BindView(R.id.submit)
    RelativeLayout submit;
    private FirebaseAuth auth;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // SharedPreferenceHelper is initialized here, before onComplete saves values through it.
        SharedPreferenceHelper.initialize(Login.this);
        loading = new Loading(this);
        auth = FirebaseAuth.getInstance();
        // Binding has to happen before submit gets its listener below, or submit would still be
        // null.
        ButterKnife.bind(this);
        FirebaseApp.initializeApp(this);
        db = FirebaseFirestore.getInstance();

        submit.setOnClickListener(this);
        checkValidations = new CheckValidations();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The progress dialog stays up until onComplete hides it, whichever way the sign-in ends. The
     * text is passed exactly as typed, without trimming.
     */
    private void login() {
        loading.showDialog();
        auth.signInWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                .addOnCompleteListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Sign-in starts only when CheckValidations.validationlogin returns true for the
                // current email and password.
                if (CheckValidations.validationlogin(view, Login.this, email.getText().toString(), password.getText().toString())) {
                    login();
                }
                break;
        }
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            loading.hideDialog();
            // If getPhotoUrl returns null, the last save throws and the catch logs it. The email,
            // name and uid saved before it are kept.
            try {
                SharedPreferenceHelper.save("email", task.getResult().getUser().getEmail());
                SharedPreferenceHelper.save("First_name", task.getResult().getUser().getDisplayName());
                SharedPreferenceHelper.save("user_id", task.getResult().getUser().getUid());
                SharedPreferenceHelper.save("user_image", task.getResult().getUser().getPhotoUrl().toString());
            } catch (Exception e) {
                Log.e(TAG, "onComplete: " + e.getMessage());
            }
            CheckValidations.showerror(findViewById(android.R.id.content), getResources().getString(R.string.loginsuccess_msg));
            // The Firestore write runs even if the preference saves above failed.
            insertusertodb(task.getResult().getUser().getUid(), task.getResult().getUser().getEmail(),
                    task.getResult().getUser().getDisplayName(), task.getResult().getUser().getPhotoUrl());
        } else {
            loading.hideDialog();
            // On failure, the exception's message is shown and the user stays on this screen.
            CheckValidations.showerror(findViewById(android.R.id.content), task.getException().getMessage());
        }
    }


    /**
     * set replaces any existing document with this uid, so a repeat login rewrites the same record
     * instead of adding a new one.
     */
    private void insertusertodb(String uid, String email, String displayName, Uri image) {
        Map<String, Object> userdata = new HashMap<>();
        userdata.put("uid", uid);
        userdata.put("email", email);
        userdata.put("name", displayName);
        // Firestore cannot store a Uri, so its string form is written.
        userdata.put("image", image == null ? null : image.toString());
        db.collection("Users")
                .document(uid)
                .set(userdata)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // After 2000 ms MainActivity is opened. finish removes Login from the back
                        // stack, so pressing back does not return to it.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(Login.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed write only shows a toast; the user is signed in but stays on
                        // Login.
                        Toast.makeText(Login.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
