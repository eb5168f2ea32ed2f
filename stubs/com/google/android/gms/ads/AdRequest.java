// Stand-in for Google's ads library, which is not served here: only the members this app calls.
package com.google.android.gms.ads;

/** Stand-in: a request carries nothing; the stand-in AdView answers every request alike. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
