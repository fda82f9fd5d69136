// Stand-in for Firebase Dynamic Links (the served library needs Google Play services to shorten a
// link): createDynamicLink gives a builder (see DynamicLink) whose short link is made here.
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
