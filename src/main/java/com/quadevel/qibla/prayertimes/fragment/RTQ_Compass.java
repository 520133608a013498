package com.quadevel.qibla.prayertimes.fragment;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Data.LowPassFilter;
import com.quadevel.qibla.prayertimes.R;

/**
 * The Qibla compass. The needle points from the stored location to the Kaaba: its bearing from
 * true north, turned by the device's heading from the accelerometer and the magnetometer, smoothed
 * by LowPassFilter. Until a heading arrives (or on a device without those sensors) the top of the
 * screen is taken as north.
 */
public class RTQ_Compass extends Fragment implements SensorEventListener {
    private SensorManager mSensorManager;
    private Sensor sensorAccelerometer;
    private Sensor sensorMagneticField;
    private final float[] grav = new float[3];
    private final float[] mag = new float[3];
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    private ImageView img_dial;
    private ImageView img_needle;
    private float qibla_bearing;
    private float declination;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rtq_compass, container, false);
        img_dial = (ImageView) view.findViewById(R.id.img_compass_dial);
        img_needle = (ImageView) view.findViewById(R.id.img_compass_needle);
        TextView txt_bearing = (TextView) view.findViewById(R.id.txt_qibla_bearing);

        QCP_SharedPreference qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
        QCP_Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);

        Location here = new Location("stored");
        here.setLatitude(QCP_Constant_Data.dbl_value_Latitude);
        here.setLongitude(QCP_Constant_Data.dbl_value_Longitude);
        Location kaaba = new Location("Kaaba");
        kaaba.setLatitude(QCP_Constant_Data.Makka_Latitude);
        kaaba.setLongitude(QCP_Constant_Data.Makka_Longitude);
        // bearingTo gives -180..180 degrees east of true north.
        qibla_bearing = (here.bearingTo(kaaba) + 360) % 360;
        // Declination at the stored location turns the magnetic heading into one from true north.
        declination = new GeomagneticField((float) QCP_Constant_Data.dbl_value_Latitude,
                (float) QCP_Constant_Data.dbl_value_Longitude, 0f, System.currentTimeMillis()).getDeclination();
        txt_bearing.setText(getString(R.string.qibla_bearing, qibla_bearing));
        turn(0);

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.compass_title));
        actionBar.setSubtitle("");
        // Without one of the sensors registerListener refuses it and the needle keeps north up.
        mSensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, sensorMagneticField, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] smoothed;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            smoothed = LowPassFilter.filter(event.values, grav);
            System.arraycopy(smoothed, 0, grav, 0, 3);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            smoothed = LowPassFilter.filter(event.values, mag);
            System.arraycopy(smoothed, 0, mag, 0, 3);
        }
        if (SensorManager.getRotationMatrix(rotation, null, grav, mag)) {
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth in radians.
            turn((float) Math.toDegrees(orientation[0]) + declination);
        }
    }

    /** The dial's north turns against the heading; the needle to the Qibla relative to it. */
    private void turn(float heading) {
        img_dial.setRotation(-heading);
        img_needle.setRotation(qibla_bearing - heading);
    }
}
