// Stand-in for Google Play services' fused location provider (com.google.android.gms:play-services-location 18.x):
// the client library only talks to the provider inside Google Play services, which cannot run here. This one reads
// the device's own LocationManager (GPS provider) instead: only the members the app calls.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
