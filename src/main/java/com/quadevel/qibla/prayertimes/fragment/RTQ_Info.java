package com.quadevel.qibla.prayertimes.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevel.qibla.prayertimes.R;

/**
 * The drawer's Info screen: the app's name and version.
 */
public class RTQ_Info extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rtq_info, container, false);
        TextView txt_app_name = (TextView) view.findViewById(R.id.txt_info_app_name);
        TextView txt_version = (TextView) view.findViewById(R.id.txt_info_version);
        txt_app_name.setText(getString(R.string.app_name));
        String version = "";
        try {
            version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        txt_version.setText(getString(R.string.info_version, version));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.info_title));
        actionBar.setSubtitle("");
    }
}
