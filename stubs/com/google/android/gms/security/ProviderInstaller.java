// Stand-in for Google Play services' ProviderInstaller (com.google.android.gms:play-services-base).
// Play services (which would update the security provider) are not on this machine, so
// installIfNeeded leaves the platform's provider as it is.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {
    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
