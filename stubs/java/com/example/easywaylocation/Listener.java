// Stand-in for EasyWayLocation's Listener (not served): the callback the app implements.
package com.example.easywaylocation;

import android.location.Location;

public interface Listener {
    void currentLocation(Location location);
}
