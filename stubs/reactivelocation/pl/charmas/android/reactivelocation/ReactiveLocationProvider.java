// Stand-in for ReactiveLocationProvider (pl.charmas.android:android-reactive-location, RxJava 1),
// which no registry serves: only the members this app calls, over Android's LocationManager
// instead of Google Play services' fused location.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {

    private static final List<String> PROVIDERS = Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);

    private final LocationManager locationManager;

    public ReactiveLocationProvider(Context ctx) {
        locationManager = (LocationManager) ctx.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    // Settings are met while the GPS or the network provider is on; they can't be changed from here
    public Observable<LocationSettingsResult> checkLocationSettings(final LocationSettingsRequest locationSettingsRequest) {
        return Observable.fromCallable(() -> {
            // The request's contents are ignored and any enabled provider counts as success; the
            // library checks what the request needs and may answer RESOLUTION_REQUIRED.
            boolean enabled = false;
            for (String provider : PROVIDERS) {
                enabled |= locationManager.isProviderEnabled(provider);
            }
            int code = enabled ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
            return new LocationSettingsResult(new Status(code));
        });
    }

    // The locations the enabled providers report, at most request.getNumUpdates() of them; a
    // missing location permission ends the stream with a SecurityException
    public Observable<Location> getUpdatedLocation(final LocationRequest locationRequest) {
        Observable<Location> updates = Observable.create((Subscriber<? super Location> subscriber) -> {
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!subscriber.isUnsubscribed()) subscriber.onNext(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                for (String provider : PROVIDERS) {
                    if (locationManager.isProviderEnabled(provider)) {
                        // Only the request's interval and number of updates are used; its
                        // priority, fastest interval and smallest displacement are ignored, though
                        // fused location honours them.
                        locationManager.requestLocationUpdates(provider, locationRequest.getInterval(), 0f, listener, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                subscriber.onError(e);
                return;
            }
            subscriber.add(Subscriptions.create((Action0) () -> locationManager.removeUpdates(listener)));
        });
        int numUpdates = locationRequest.getNumUpdates();
        return numUpdates < Integer.MAX_VALUE ? updates.take(numUpdates) : updates;
    }
}
