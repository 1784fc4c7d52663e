package playservices;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Google Play services, which a phone has and Robolectric, the host
 * here, has not: the availability check answers that they are there and up to date. They hold no
 * advertising-id service, so binding to it fails, as on a device without it, instead of waiting
 * forever for a connection (the Facebook SDK asks for it after this check). Registered for every
 * run in robolectric.properties.
 */
@Implements(GooglePlayServicesUtil.class)
public class ShadowGooglePlayServicesUtil {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        return ConnectionResult.SUCCESS;
    }
}
