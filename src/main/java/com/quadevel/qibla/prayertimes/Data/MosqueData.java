/*
 * A mutable record for one mosque result, whose public fields callers fill in and read directly
 * with no checks. Distance and rating are kept as text, and position is kept as a LatLng, a
 * Location and two doubles.
 */
package com.quadevel.qibla.prayertimes.Data;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class MosqueData {

    public String id;
    public String name;
    public String url;
    public LatLng latLng;
    public String Opening_Hours;
    public String phoneNo;
    public String internationPhoneNo;
    public String website;
    public String address;
    public String rating;
    public String vicinity;
    public String reference;
    public String distantce;
    public String icon;
    public String types;
    public Location endingpoint;
    public String timing;
    public double startlat,startlong;

    /**
     * Returns the given Location as is and leaves every field untouched.
     */
    public Location meth1(Location p)
    {
        return p;
    }
}
