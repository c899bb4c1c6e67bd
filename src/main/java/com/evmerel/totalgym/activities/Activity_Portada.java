/*
 * Acts as the entry screen and decides how the user gets in. If a Firebase user is already signed
 * in, it hides the login options and opens the Inicio activity after a short pause. Otherwise it
 * offers anonymous Firebase sign-in or Google sign-in. The Google account comes back through
 * onActivityResult and is exchanged for a Firebase credential. Every path ends in
 * loadNextActivity.
 */
package com.evmerel.totalgym.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.TFActivity;
import com.evmerel.totalgym.navigation.Navigator;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.squareup.picasso.Picasso;

public class Activity_Portada extends TFActivity {

    /**
     * Request code that links the result in onActivityResult to the intent started in
     * onLoginWithGoogleClicked.
     */
    private static int RC_GOOGLE_SIGN_IN = 10001;

    /**
     * Created only in the signed-out branch of onCreate, and only that branch wires up the Google
     * button that uses it.
     */
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portada);

        Picasso.get().load(R.drawable.splash).into(((ImageView) findViewById(R.id.imageViewPortada)));

        // Any persisted Firebase user, anonymous included, skips the login choices.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {

            findViewById(R.id.linearLayoutUserNotLogged).setVisibility(View.GONE);

            loadNextActivityWithDelay();

        } else {

            // The progress bar stays hidden while the user chooses and appears again once
            // anonymous sign-in starts.
            findViewById(R.id.progressBarPortada).setVisibility(View.GONE);

            findViewById(R.id.textViewEnterWithoutLogIn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choices are hidden while the anonymous request runs so they can't be
                    // tapped a second time.
                    findViewById(R.id.progressBarPortada).setVisibility(View.VISIBLE);

                    findViewById(R.id.linearLayoutUserNotLogged).setVisibility(View.GONE);

                    FirebaseAuth.getInstance()
                            .signInAnonymously()
                            .addOnCompleteListener(Activity_Portada.this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {

                                    // onComplete runs whether the task succeeded or failed, and
                                    // the result is not checked here, so the next screen opens in
                                    // both cases.
                                    loadNextActivity();
                                }
                            });
                }
            });

            // Configure Google Sign In
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            // The ID token requested for the web client id is what firebaseAuthWithGoogle turns
            // into a Firebase credential.
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            findViewById(R.id.google_sign_in_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLoginWithGoogleClicked();
                }
            });

        }
    }

    /**
     * Keeps the splash visible for 1750 ms on a background thread, then posts back to the UI
     * thread to open the next screen; an interrupt only cuts the wait short.
     */
    private void loadNextActivityWithDelay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1750);
                } catch (InterruptedException e) {
                    // ignore
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadNextActivity();
                    }
                });
            }
        }).start();
    }

    /**
     * Single exit point shared by the already-signed-in, anonymous and Google paths.
     */
    private void loadNextActivity() {
        Navigator.startActivityInicio(this, true);
    }

    private void onLoginWithGoogleClicked() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The chosen account arrives in onActivityResult tagged with RC_GOOGLE_SIGN_IN.
        startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // getResult throws ApiException when Google sign-in fails or is cancelled; the catch
            // does nothing, so the login choices stay on screen.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);

                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
            }
        }
    }

    /**
     * Builds a Firebase credential from the Google ID token with a null access token and opens the
     * next screen only on success. The listener is scoped to this activity, so the Tasks API drops
     * it once the activity stops.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                       if (task.isSuccessful()) {
                           loadNextActivity();
                       }
                    }
                });
    }
}
