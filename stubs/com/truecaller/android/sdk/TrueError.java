// Stand-in for a Truecaller SDK failure (see TruecallerSDK): no profile could be shared.
package com.truecaller.android.sdk;

public class TrueError {
    TrueError() {
    }
}
