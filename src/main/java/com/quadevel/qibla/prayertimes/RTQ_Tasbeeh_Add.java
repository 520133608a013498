/*
 * Collects a title, a target and one of five tasbeeh types, then inserts a new row into
 * tasbeeh_table through the shared database adapter and closes the screen. The creation time is
 * fixed once in onCreate and used for both timestamps of the row, while the type picked in the
 * dialog is held in tasbeeh_type_id until save. onResume runs an ad throttle shared with other
 * screens: it reads and writes the Curr_Timestamp preference and the static flags in
 * QCP_Constant_Data to decide whether to show a full-screen ad. The save menu item validates,
 * inserts and finishes in that order, so the screen stays open whenever input is rejected or the
 * insert throws.
 */
package com.quadevel.qibla.prayertimes;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.EditText_Dual_500;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RTQ_Tasbeeh_Add extends AppCompatActivity implements View.OnClickListener {

    private Calendar cal_create;

    private EditText_Dual_500 edt_title, edt_target;
    private TextView_Dual_500 txt_slect_tasbih_type;
    /**
     * Type ids run from 1 to 5 in the same order as the dialog options; the default of 1 means
     * saving without ever opening the dialog stores the first type.
     */
    private int tasbeeh_type_id = 1;

    private AdView adView;
    private QCP_SharedPreference qcp_sharedPreference;

    private ActionBar actionBar;

    /**
     * Both are set to the moment onCreate ran, not the moment of saving, so time spent filling the
     * form is not reflected; the counter screen later finds this row by matching create_timestamp.
     */
    private long create_timestamp, update_timestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tasbeeh_add);

        cal_create = Calendar.getInstance();
        create_timestamp = cal_create.getTimeInMillis();
        update_timestamp = create_timestamp;

        qcp_sharedPreference = QCP_SharedPreference.getInstance(this);

        // The adapter is a static field shared across activities, so it is created and opened here
        // only if no earlier screen did it, and this screen never closes it.
        if (QCP_Constant_Data.dbAdapter == null) {
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(this);
            QCP_Constant_Data.dbAdapter.open();
        }

        edt_title = findViewById(R.id.edt_title);
        edt_target = findViewById(R.id.edt_target);
        txt_slect_tasbih_type = findViewById(R.id.txt_slect_tasbih_type);

        txt_slect_tasbih_type.setOnClickListener(this);

        // The banner is built in code and appended to the layout's container; it is released in
        // onDestroy.
        adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                Log.e("onError", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                Log.e("onAdLoaded", ad.toString());
            }
        });
        adView.loadAd();

        // Places the cursor after any text the layout pre-fills, so typing appends instead of
        // inserting at the start.
        edt_title.setSelection(edt_title.getText().length());
        edt_target.setSelection(edt_target.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The action bar is configured on every resume rather than once in onCreate.
        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.Add_Tasbeeh));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Show the full-screen ad at most once every 90 seconds
        try {
            if (qcp_sharedPreference == null) {
                qcp_sharedPreference = QCP_SharedPreference.getInstance(this);
            }
            // The flag is cleared on each resume and set again only when no timestamp has been
            // stored yet (the stored value is 0) or at least 90 seconds have passed. For example,
            // a stored 1,000,000 ms and a current 1,095,000 ms give 95 seconds, so the ad is shown
            // and 1,095,000 becomes the new stored value.
            QCP_Constant_Data.ad_show_flag = false;
            long old_timestamp = qcp_sharedPreference.getLong("Curr_Timestamp");
            long curr_timestamp = Calendar.getInstance().getTimeInMillis();

            if ((old_timestamp == 0)) {
                QCP_Constant_Data.ad_show_flag = true;
            } else {
                long diffInMs = (curr_timestamp - old_timestamp);
                long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                Log.e("curr_timestamp", " :: " + curr_timestamp);
                Log.e("old_timestamp", " :: " + old_timestamp);
                Log.e("diffInSec", " :: " + diffInSec);
                if (diffInSec >= 90) {
                    QCP_Constant_Data.ad_show_flag = true;
                }
            }
            Log.e("ConstantData.ad_show_flag", " :: " + QCP_Constant_Data.ad_show_flag);
            if (QCP_Constant_Data.ad_show_flag) {
                QCP_Constant_Data.ad_show_flag_OnBackPressd = false;
                // The timestamp is written only when an ad is shown, so the 90-second window
                // counts from the last display, not from the last visit to any screen.
                qcp_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
                QCP_Constant_Data.facebook_ad_Show();
            }
        } catch (Exception e) {
            Log.e("facebook_ad_Show ", " :: " + e.toString());
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.txt_slect_tasbih_type) {

            QCP_Constant_Data.hideSoftKeyboard(this);

            // Dialog indices start at 0 while type ids start at 1, so a current id of 3 preselects
            // index 2.
            int selection_option = tasbeeh_type_id - 1;
            openDialog_for_slect_tasbih_type(selection_option);
        }
    }

    protected void openDialog_for_slect_tasbih_type(int selection_option) {
        try {
            CharSequence options[] = new CharSequence[]{getString(R.string.Allah_name), getString(R.string.Kalima), getString(R.string.Verse_Surah), getString(R.string.Durood), getString(R.string.General)};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.select_Tasbeeh_Type));

            // Both branches do nothing, so the Cancel button only closes the dialog and leaves the
            // current type unchanged.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };

            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel), dialogClickListener);

            // Tapping an option closes the dialog at once with no confirm step, then stores index
            // plus one as the type id and shows that option's label.
            alt_bld.setSingleChoiceItems(options, selection_option, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    dialog.dismiss();
                    if (item == 0) {
                        tasbeeh_type_id = 1;
                        txt_slect_tasbih_type.setText(getString(R.string.Allah_name));
                    } else if (item == 1) {
                        tasbeeh_type_id = 2;
                        txt_slect_tasbih_type.setText(getString(R.string.Kalima));
                    } else if (item == 2) {
                        tasbeeh_type_id = 3;
                        txt_slect_tasbih_type.setText(getString(R.string.Verse_Surah));
                    } else if (item == 3) {
                        tasbeeh_type_id = 4;
                        txt_slect_tasbih_type.setText(getString(R.string.Durood));
                    } else if (item == 4) {
                        tasbeeh_type_id = 5;
                        txt_slect_tasbih_type.setText(getString(R.string.General));
                    }
                }
            });
            AlertDialog alert = alt_bld.create();
            alert.show();
        } catch (Exception e) {
            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:

                String str_title = edt_title.getText().toString();
                String str_target = edt_target.getText().toString();

                boolean data_flag = true;

                // Checks run in order and only the first failure is reported: title, then target,
                // then type. An alert is shown when Text_is_Empty returns false for a field.
                if (!QCP_Constant_Data.Text_is_Empty(this, str_title)) {
                    data_flag = false;
                    QCP_Constant_Data.display_alert_dialog(this, getString(R.string.Alert), getString(R.string.Please_enter_title), false);
                } else if (!QCP_Constant_Data.Text_is_Empty(this, str_target)) {
                    data_flag = false;
                    QCP_Constant_Data.display_alert_dialog(this, getString(R.string.Alert), getString(R.string.Please_enter_proper_target), false);
                } else if (tasbeeh_type_id < 1) {
                    data_flag = false;
                    QCP_Constant_Data.display_alert_dialog(this, getString(R.string.Alert), getString(R.string.Please_select_tasbeeh_type), false);
                }

                if (data_flag) {

                    // Reached only when both fields are non-empty. A target of 0 or less, or one
                    // that is not a whole number within int range, is rejected with the same
                    // message as an empty one.
                    int target_value;
                    try {
                        target_value = Integer.parseInt(str_target);
                    } catch (NumberFormatException e) {
                        target_value = 0;
                    }
                    if (target_value <= 0) {
                        QCP_Constant_Data.display_alert_dialog(this, getString(R.string.Alert), getString(R.string.Please_enter_proper_target), false);
                    } else {
                        // Timestamps, target and counter are stored as strings and the counter
                        // starts at "0". The target is stored as typed, so "033" passes the check
                        // above because it parses to 33 but is saved as "033".
                        ContentValues contentValues_tasbeeh = new ContentValues();
                        contentValues_tasbeeh.put("create_timestamp", String.valueOf(create_timestamp));
                        contentValues_tasbeeh.put("last_update_timestamp", String.valueOf(update_timestamp));
                        contentValues_tasbeeh.put("title", str_title);
                        contentValues_tasbeeh.put("target", str_target);
                        contentValues_tasbeeh.put("counter", "0");
                        contentValues_tasbeeh.put("type_id", tasbeeh_type_id);
                        contentValues_tasbeeh.put("title", str_title);

                        try {
                            // finish is reached only when the insert returns without throwing; on
                            // an exception the error is logged and the form stays open with its
                            // input.
                            QCP_Constant_Data.dbAdapter.insertTableData("tasbeeh_table", contentValues_tasbeeh);

                            finish();

                            Log.e("QCP_Constant_Data.interstitialAd_tasbih_counter", "" + QCP_Constant_Data.interstitialAd_tasbih_counter);

                        } catch (Exception e) {
                            Log.e("TABLE_NAME_CITY_TABLE insertTableData", "" + e.toString());
                        }
                    }
                }

                break;
            default:
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_tasbeeh_add, menu);

        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate; the null check covers a destroy that happens
        // before the banner was built.
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
    }
}
