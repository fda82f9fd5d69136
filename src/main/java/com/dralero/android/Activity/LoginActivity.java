package com.dralero.android.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.dralero.android.Application.Helper;
import com.dralero.android.R;

/**
 * Login screen whose only action is skip, which signs the user in anonymously.
 */
public class LoginActivity extends BaseActivity {

    private ProgressDialog dialog;
    private static final int MY_PERMISSIONS_REQUEST_SMS_PERMISSION = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    /**
     * Routing: a signed-in user without a record or mobile number goes to verification with login
     * "none". A user who is not yet onboarded goes to onboarding, and everyone else goes to main.
     * With no user yet, LoginUserListener routes once the sign-in below completes. Each branch
     * finishes this activity.
     */
    @OnClick(R.id.skip)
    public void skipSignin(){
        mDataAccess.getCurrentUser(false, (data) -> {
            if (data != null) {
                if (Helper.IsNullOrEmpty(data.getMobile())) {
                    Intent profileintent = new Intent(LoginActivity.this, VerificationActivity.class);
                    profileintent.putExtra("login", "none");
                    startActivity(profileintent);
                    finish();
                } else if(!data.isIs_onboarded()){
                    Intent booksLanguageIntent = new Intent(LoginActivity.this, OnboardingActivity.class);
                    startActivity(booksLanguageIntent);
                    finish();
                } else{
                    Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            } else if (mAuth.getCurrentUser() != null) {
                Intent profileintent = new Intent(LoginActivity.this, VerificationActivity.class);
                profileintent.putExtra("login", "none");
                startActivity(profileintent);
                finish();
            }
        });
        // Anonymous sign-in starts at the same time as the lookup above; this screen stays until it
        // completes, as its listener is dropped when the screen stops. Its empty token and login
        // "none" later end up stored as facebook_id.
        connectToFirebase(null, "","none");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog stays up until auth completes. Because the listener is registered with this
     * activity, it is removed when the activity stops. On success the current auth user is handed
     * to LoginUserListener.
     */
    private void connectToFirebase(AuthCredential authCredential, String token, String loginType) {
        dialog = new ProgressDialog(LoginActivity.this);
        dialog.setMessage("Logging you in ...");
        dialog.show();
        OnCompleteListener<AuthResult> onCompleteListener = task -> {
            dialog.dismiss();
            if (task.isSuccessful()) {
                Toast.makeText(LoginActivity.this, "SignIn Success ", Toast.LENGTH_LONG).show();
                FirebaseUser firebaseUser = mAuth.getCurrentUser();
                mDataAccess.getCurrentUser(false, new LoginUserListener(LoginActivity.this, firebaseUser, loginType, token));
            } else {
                Toast.makeText(LoginActivity.this, "SignIn Failed Please try again", Toast.LENGTH_LONG).show();
            }
        };

        // Without a credential the user is signed in anonymously
        if (authCredential == null) {
            mAuth.signInAnonymously().addOnCompleteListener(LoginActivity.this, onCompleteListener);
        } else {
            mAuth.signInWithCredential(authCredential).addOnCompleteListener(LoginActivity.this, onCompleteListener);
        }

    }
}
