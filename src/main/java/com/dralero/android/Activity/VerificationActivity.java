/*
 * Signs a user in by phone number through three routes that all end in emailLogin: a Truecaller
 * SDK profile share, a Firebase phone OTP, and one fixed test number that opens a
 * username-and-password dialog. emailLogin turns the number into an email-style account. It tries
 * to sign in, creates the account if that fails, writes the user record, logs which route was
 * used, then opens onboarding or the main screen. mVerificationId and mResendingToken carry state
 * from sending a code to checking it and to resending it. The dialog views are held in fields
 * shared by the dialog builders.
 */
package com.dralero.android.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.User;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VerificationActivity extends BaseActivity {

    /**
     * Filled only by showUserNamePwdDialog; they stay null until that dialog opens.
     */
    private TextInputEditText username, pwd;
    private MaterialButton btnSignin, btnResend;
    private View dialogView, dialogView2;
    /**
     * Set in onCodeSent and combined with the typed code to build the credential in the OTP
     * dialog.
     */
    private String mVerificationId;
    /**
     * Once set by a first send, later sends pass it to force a resend, and they use a 60-second
     * timeout instead of 30.
     */
    private PhoneAuthProvider.ForceResendingToken mResendingToken;
    private TextInputEditText otp1;
    /**
     * Shared by emailLogin's callbacks; each emailLogin call replaces it with a new dialog.
     */
    ProgressDialog progressDialog;

    @BindView(R.id.phone)
    TextInputLayout tilPhone;

    @BindView(R.id.ssl)
    ImageView ivSsl;

    @BindView(R.id.oauth)
    ImageView ivOauth;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);
        Glide.with(VerificationActivity.this).load(R.drawable.ssl).into(ivSsl);
        Glide.with(VerificationActivity.this).load(R.drawable.oauth).into(ivOauth);

        // Truecaller verification
        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(this, new TrueCaller())
                .consentMode(128)
                .loginTextPrefix(0)
                .loginTextSuffix(0)
                .ctaTextPrefix(0)
                .buttonShapeOptions(1024)
                .privacyPolicyUrl("https://www.truecaller.com").termsOfServiceUrl("https://www.truecaller.com")
                .footerType(64)
                .consentTitleOption(0)
                .sdkOptions(16)
                .build();
        // The SDK must be initialised before isUsable is asked; the button is made visible only
        // when the SDK reports it usable, and otherwise keeps its layout visibility.
        TruecallerSDK.init(trueScope);
        if(TruecallerSDK.getInstance().isUsable()) findViewById(R.id.truecaller).setVisibility(View.VISIBLE);
    }


    private class TrueCaller implements  ITrueCallback{

        @Override
        public void onSuccessProfileShared(@NonNull TrueProfile trueProfile) {
            // Keeps the last ten characters, so a number shaped like +91 plus ten digits, such as
            // +911234567890, becomes 1234567890. That string is both the login name and the
            // password. A shorter number makes substring throw.
            String phone = trueProfile.phoneNumber;
            phone = phone.substring(phone.length()-10);
            emailLogin(phone,phone,null);

        }

        @Override
        public void onFailureProfileShared(@NonNull TrueError trueError) {
            // Tells the user to fall back to the OTP route.
            Toast.makeText(VerificationActivity.this, "True Caller verification failed. Try otp verification", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onVerificationRequired() {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the SDK without checking requestCode, so the profile
        // callback above can fire after the SDK screen closes.
        TruecallerSDK.getInstance().onActivityResultObtained(VerificationActivity.this, resultCode, data);
    }

    @OnClick(R.id.truecaller)
    public void OnclickTrueCaller(){
       // Opens the SDK flow; the outcome arrives later through TrueCaller via onActivityResult.
       TruecallerSDK.getInstance().getUserProfile(VerificationActivity.this);
    }

    @OnClick(R.id.next)
    public void OnClickNext(){
        // Only the length is checked: fewer than ten characters shows an error. Longer input or
        // non-digit input passes, and +91 is prefixed before sending.
        if(tilPhone.getEditText().getText().toString().length()<10){
            tilPhone.setError("Enter valid number");
        }else {
            tilPhone.setError(null);
            sentOtp("+91" + tilPhone.getEditText().getText().toString());
        }
    }

    private void sentOtp( String phoneNumber) {

        // One fixed number skips Firebase entirely. It shows the code dialog locally with resend
        // left disabled, and only a matching fixed code opens the username-and-password dialog.
        if (phoneNumber.equals("+919999999999")) {
            dialogView = getLayoutInflater().inflate(R.layout.bottom_sheet_otp, null);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VerificationActivity.this);
            alertDialog.setView(dialogView);
            alertDialog.show();

            otp1 = dialogView.findViewById(R.id.otp1);

            btnResend = dialogView.findViewById(R.id.resend);

            btnResend.setEnabled(false);

            MaterialButton btnLogin = dialogView.findViewById(R.id.verify);
            btnLogin.setOnClickListener(view -> {
                if(otp1.getText().toString().equals("123456")) {
                    showUserNamePwdDialog();
                }else{
                    Toast.makeText(VerificationActivity.this,"Enter code properly", Toast.LENGTH_LONG).show();
                }
            });

        } else {
            // Each callback dismisses this dialog itself, whichever of them arrives first.
            ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Sending OTP...");
            pDialog.show();
            PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                @Override
                public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    verifyPhoneCredential(phoneAuthCredential);
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(VerificationActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    mVerificationId = verificationId;
                    mResendingToken = forceResendingToken;

                    showOtpBottomSheet();
                    super.onCodeSent(verificationId, forceResendingToken);
                }

                @Override
                public void onCodeAutoRetrievalTimeOut(String s) {
                    super.onCodeAutoRetrievalTimeOut(s);
                }
            };

            // A resend reuses the stored token with a 60-second timeout; the first send has no
            // token and uses 30 seconds.
            if (mResendingToken != null) {
                PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, VerificationActivity.this, mCallbacks, mResendingToken);
            } else {

                PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 30, TimeUnit.SECONDS, VerificationActivity.this, mCallbacks);
            }

        }

    }

    /**
     * The password is the typed phone field itself, so an account made through OTP uses its number
     * as both name and password. The field is read now, when the check runs, not when the code was
     * sent.
     */
    private void verifyPhoneCredential(PhoneAuthCredential phoneAuthCredential) {
        String mobile = tilPhone.getEditText().getText().toString();
        String password = mobile;
        // The code is checked by signing in with it; only a right code goes on to the login.
        mAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(VerificationActivity.this, task -> {
            if (task.isSuccessful()) {
                // The phone credential is passed on so that emailLogin can link it to the email
                // account.
                emailLogin(mobile, password , phoneAuthCredential);
            } else {
                Toast.makeText(VerificationActivity.this, "Wrong code, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the code dialog. Resend stays disabled through a 30-second countdown; when clicked,
     * it closes this dialog and calls sentOtp again. That call now carries the token, and
     * onCodeSent then opens a new dialog.
     */
    private void showOtpBottomSheet( ) {
        /*
         * Initialize dialog view
         */
        dialogView = getLayoutInflater().inflate(R.layout.bottom_sheet_otp, null);

        /*
         * Initialize dialog
         */
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VerificationActivity.this);
        alertDialog.setView(dialogView);
        AlertDialog otpDialog = alertDialog.show();

        otp1 = dialogView.findViewById(R.id.otp1);

        btnResend = dialogView.findViewById(R.id.resend);

        btnResend.setEnabled(false);

        btnResend.setOnClickListener(view -> {
            otpDialog.dismiss();
            sentOtp("+91" + tilPhone.getEditText().getText().toString());
        });

        // Submit
        MaterialButton btnSubmit = dialogView.findViewById(R.id.verify);
        btnSubmit.setOnClickListener(view -> {
            String otp = otp1.getText().toString();
            // Exactly six characters are accepted, with no check that they are digits; the code is
            // verified by signing in with the resulting credential.
            if(otp.length() ==6) {
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, otp);
                verifyPhoneCredential(credential);
            }else{
                Toast.makeText(VerificationActivity.this,"Enter code properly", Toast.LENGTH_LONG).show();
            }
        });

        // Counts 30000 ms and ticks every 1000 ms. The label shows whole seconds left, so 29500 ms
        // displays "Resend in 29s". At the end, resend is enabled.
        new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                btnResend.setText("Resend in " + millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                btnResend.setEnabled(true);
                btnResend.setText("Resend");
            }

        }.start();

    }

    /**
     * Shown only on the fixed-number route. The typed username and password go to emailLogin
     * without any phone credential.
     */
    private void showUserNamePwdDialog() {
        /*
         * Initialize dialog view
         */
        dialogView2 = getLayoutInflater().inflate(R.layout.activity_signin, null);

        /*
         * Initialize dialog
         */
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(dialogView2);
        alertDialog.show();

        username = dialogView2.findViewById(R.id.username);

        pwd = dialogView2.findViewById(R.id.pwd);

        btnSignin = dialogView2.findViewById(R.id.signin);
        btnSignin.setOnClickListener(view->{
                // Disabled while the sign-in runs, so repeated taps do not start parallel logins;
                // it is re-enabled only when account creation fails.
                btnSignin.setEnabled(false);
                emailLogin(username.getText().toString(), pwd.getText().toString(),null);
        });

    }



    /**
     * Uses the phone number, plus a fixed domain, as the email. On success of sign-in or of
     * sign-up, it merges mobile, uid and email into the user record, links any phone credential,
     * reloads the user and routes. A failed sign-up shows a toast and re-enables the sign-in
     * button.
     */
    private void emailLogin(String mobile, String password, PhoneAuthCredential authCredential){
        // Any exception while showing the dialog is swallowed, so the sign-in still goes ahead.
        try {
            progressDialog = new ProgressDialog(VerificationActivity.this);
            progressDialog.setMessage("Signing in...");
            progressDialog.show();
        }catch (Exception e){}

        mAuth.signInWithEmailAndPassword(mobile + "@learner.example",
                password)
                .addOnCompleteListener(VerificationActivity.this, task -> {
                    // Any sign-in failure, not only a missing account, falls through to creating
                    // one. For an existing account with another password, creation fails too and
                    // the failure toast appears.
                    if(task.isSuccessful()){
                        // signin success update user
                        Map<String, Object> values = new HashMap<>();
                        FirebaseUser firebaseUser = mAuth.getCurrentUser();
                        values.put("mobile", mobile);
                        values.put("uid", firebaseUser.getUid());
                        values.put("email", firebaseUser.getEmail());
                        // Linking is started without waiting for or checking its result.
                        if(authCredential!=null)
                        mAuth.getCurrentUser().linkWithCredential(authCredential);

                        mDataAccess.updateUser(values, task1 -> mDataAccess.getCurrentUser(false, user -> {
                            try{
                                // The route is read from the arguments. If mobile equals password,
                                // a credential means OTP and no credential means TRUE_CALLER;
                                // differing values mean the username-and-password route.
                                if(mobile.equals(password)){
                                    mDataAccess.logEvent("SIGNIN", authCredential != null ? "OTP" : "TRUE_CALLER");
                                }else{
                                    mDataAccess.logEvent("SIGNIN", "MASTER_OTP");
                                }
                            }catch (Exception e){

                            }
                            progressDialog.dismiss();
                            // Users not yet onboarded go to onboarding and the rest go to the main
                            // screen. finish() keeps this screen off the back stack either way.
                            if(!user.isIs_onboarded()) {
                                Intent intent = new Intent(VerificationActivity.this, OnboardingActivity.class);
                                startActivity(intent);
                               finish();
                            }else{
                                Intent intent = new Intent(VerificationActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }));
                    }else {
                        // signin failed, then create user
                        mAuth.createUserWithEmailAndPassword(mobile + "@learner.example",
                                password)
                                .addOnCompleteListener(VerificationActivity.this, task1 -> {
                                    if (task1.isSuccessful()) {
                                        // signup success update user

                                        Map<String, Object> values = new HashMap<>();
                                        FirebaseUser firebaseUser = mAuth.getCurrentUser();
                                        values.put("mobile", mobile);
                                        values.put("uid", firebaseUser.getUid());
                                        values.put("email", firebaseUser.getEmail());
                                        // created_on is written only on sign-up, so a returning
                                        // user's creation date is not overwritten by sign-in.
                                        values.put("created_on", Helper.currentDateTime());
                                        if(authCredential!=null)
                                        mAuth.getCurrentUser().linkWithCredential(authCredential);

                                        // The same record update, event logging and routing as
                                        // after sign-in, logged as SIGNUP.
                                        mDataAccess.updateUser(values, task11 -> mDataAccess.getCurrentUser(false, new OnCompleteSingleListener<User>() {
                                            @Override
                                            public void OnComplete(User user) {
                                                if(progressDialog!=null && progressDialog.isShowing()){
                                                    progressDialog.dismiss();
                                                }
                                              try{
                                                if(mobile.equals(password)){
                                                    mDataAccess.logEvent("SIGNUP", authCredential != null ? "OTP" : "TRUE_CALLER");
                                                }else{
                                                    mDataAccess.logEvent("SIGNUP", "MASTER_OTP");
                                                }
                                              }catch (Exception e){

                                              }
                                                if(!user.isIs_onboarded()){
                                                    Intent intent = new Intent(VerificationActivity.this, OnboardingActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }else{
                                                    Intent intent = new Intent(VerificationActivity.this, MainActivity.class);
                                                    startActivity(intent);
                                                    finish();

                                                }


                                            }
                                        }));
                                    } else {
                                        // signup failed
                                        progressDialog.dismiss();
                                        // btnSignin is null unless the username-and-password
                                        // dialog was opened, so the other routes skip re-enabling
                                        // it.
                                        if(btnSignin != null)
                                        btnSignin.setEnabled(true);
                                        Toast.makeText(VerificationActivity.this, "Login Failed, Please enter correct details. You have already set password for this username",  Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                });
    }
}
