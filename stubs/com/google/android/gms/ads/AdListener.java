// Stand-in for Google's ads library, which is not served here: only the members this app calls.
package com.google.android.gms.ads;

/** Stand-in: told by the stand-in AdView how a request ended. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
