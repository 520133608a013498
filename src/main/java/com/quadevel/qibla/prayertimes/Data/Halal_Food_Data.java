/*
 * A mutable record for one place result, whose public fields callers set and read directly;
 * nothing here parses or checks them. Distance, rating and phone numbers are held as text, and
 * coordinates are held as a LatLng, a Location and two doubles.
 */
package com.quadevel.qibla.prayertimes.Data;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class Halal_Food_Data  {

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
     * Returns its argument unchanged and reads or sets no field.
     */
    public Location meth1(Location p)
    {
        return p;
    }
}
