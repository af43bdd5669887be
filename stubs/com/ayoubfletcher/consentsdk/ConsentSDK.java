/*
 * Stand-in for the ConsentSDK library, which no reachable registry serves. It holds only the call
 * that this app makes, and builds the ad request with the real ads SDK; it asks the user for no
 * consent.
 */
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
