// Stand-in for Firebase Authentication (a sign-in service that can't be reached here): users kept
// in memory, one store per FirebaseApp. Anonymous sign-in makes a user with a fresh uid; e-mail and
// password accounts are kept by address; a phone credential signs in or links only when its code is
// the one PhoneAuthProvider sent for its verification id. Listeners run on the main thread.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class FirebaseAuth {
    // by identity: FirebaseApp.equals compares names only, and a re-initialised app must get fresh stores
    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new IdentityHashMap<>();

    private final Map<String, FirebaseUser> byEmail = new HashMap<>();
    private final Map<String, FirebaseUser> byPhone = new HashMap<>();
    final Map<String, String[]> sentCodes = new HashMap<>(); // verification id -> {phone, code}
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        return INSTANCES.computeIfAbsent(FirebaseApp.getInstance(), app -> new FirebaseAuth());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser(this, null, null));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = byEmail.get(email);
        if (user == null) return failed("There is no user record corresponding to this identifier.");
        if (!user.password.equals(password)) return failed("The password is invalid.");
        return signIn(user);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (byEmail.containsKey(email)) return failed("The email address is already in use by another account.");
        FirebaseUser user = new FirebaseUser(this, email, password);
        byEmail.put(email, user);
        return signIn(user);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String phone = verifiedPhone(credential);
        if (phone == null) return failed("The sms verification code is invalid.");
        FirebaseUser user = byPhone.get(phone);
        if (user == null) byPhone.put(phone, user = new FirebaseUser(this, null, null));
        return signIn(user);
    }

    public void signOut() {
        currentUser = null;
    }

    Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        String phone = verifiedPhone(credential);
        if (phone == null) return failed("The sms verification code is invalid.");
        byPhone.put(phone, user);
        return Tasks.forResult(new AuthResult());
    }

    private String verifiedPhone(AuthCredential credential) {
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String[] sent = sentCodes.get(phone.verificationId);
        return sent != null && sent[1].equals(phone.code) ? sent[0] : null;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }

    private static Task<AuthResult> failed(String message) {
        return Tasks.forException(new FirebaseException(message));
    }
}
