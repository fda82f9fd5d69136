// Stand-in for the result of a Firebase Authentication sign-in (see FirebaseAuth); the signed-in
// user is FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
