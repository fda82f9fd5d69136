// Stand-in for a Firebase Authentication credential (see FirebaseAuth); the phone one is the only kind.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }
}
