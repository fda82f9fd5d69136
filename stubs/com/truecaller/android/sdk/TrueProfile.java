// Stand-in for a profile shared by the Truecaller SDK (see TruecallerSDK): its phone number.
package com.truecaller.android.sdk;

public class TrueProfile {
    public String phoneNumber;
}
