// Stand-in for EasyWayLocation (not served), a location client. There is no GPS here: the device's
// position is what setLocation was given (by a test or the launcher). Each started client gets it on
// the main thread when it starts and whenever it changes; with none set, nothing is reported.
package com.example.easywaylocation;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

public class EasyWayLocation {
    private static Location deviceLocation;
    private static final List<EasyWayLocation> started = new ArrayList<>();

    private final Listener listener;

    public EasyWayLocation(Context context, LocationRequest locationRequest, boolean requireLastLocation, Listener listener) {
        this.listener = listener;
    }

    /** Stand-in only: sets the device's position and reports it to every started client. */
    public static void setLocation(double latitude, double longitude) {
        Location location = new Location("stand-in");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        deviceLocation = location;
        for (EasyWayLocation client : new ArrayList<>(started)) client.report();
    }

    public void startLocation() {
        if (!started.contains(this)) started.add(this);
        report();
    }

    public void endUpdates() {
        started.remove(this);
    }

    private void report() {
        final Location location = deviceLocation;
        if (location != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (started.contains(this)) listener.currentLocation(new Location(location));
            });
        }
    }
}
