// Stand-in for the ad service's listener (not served in a usable form): the callbacks ImageEdit
// overrides, all empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was closed. */
    public void E() {
    }

    /** The user left the app through the ad. */
    public void M() {
    }

    /** The ad was opened. */
    public void U() {
    }

    /** The ad was loaded. */
    public void X() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
