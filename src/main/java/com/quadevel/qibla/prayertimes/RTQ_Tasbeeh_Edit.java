/*
 * Edits an existing tasbeeh record. onCreate fills the title, target and type from the launching
 * intent's extras. The type dialog changes tasbeeh_type_id. The save menu item checks the inputs,
 * updates the tasbeeh_table row whose create_timestamp matches, then opens RTQ_Tasbeeh_Counter
 * with the saved values. The create timestamp is the row key and the counter is passed through
 * unchanged. A banner ad lives from onCreate to onDestroy. onResume shows an interstitial only
 * when none has been recorded or at least 90 seconds have passed since the stored time.
 */
package com.quadevel.qibla.prayertimes;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RTQ_Tasbeeh_Edit extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used only in onCreate, to stamp update_timestamp.
     */
    private Calendar calendar;

    private EditText_Dual_500 edt_title, edt_target;
    private TextView_Dual_500 txt_slect_tasbih_type;

    private String str_title;
    /**
     * Key of the row being edited: it is the where argument on save and is forwarded to the
     * counter screen.
     */
    private String create_timestamp;
    private String str_target;
    /**
     * Captured when the screen opens, not when Save is pressed, so the saved last-update time is
     * the moment editing began.
     */
    private String update_timestamp;
    private int tasbeeh_target;
    /**
     * Starts at 1, but it is overwritten whenever any extras are present, and getInt gives 0 for a
     * missing key. Save writes it back unchanged.
     */
    private int tasbeeh_counter=1;
    /**
     * Values 1 to 5 match the five dialog entries in order; 0 means no type, which blocks saving.
     */
    private int tasbeeh_type_id;

    private String str_type_name;
    private ActionBar actionBar;

    private QCP_SharedPreference qcp_sharedPreference;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.tasbeeh_add);

        Intent int_get_data = getIntent();
        Bundle bundle_data = int_get_data.getExtras();
        calendar = Calendar.getInstance();
        update_timestamp = String.valueOf(calendar.getTimeInMillis());

        // Without extras every record field keeps its default: create_timestamp stays null and the
        // type stays 0.
        if(bundle_data != null)
        {
            create_timestamp = bundle_data.getString("create_timestamp");
            str_title = bundle_data.getString("title");
            tasbeeh_target = bundle_data.getInt("target");
            tasbeeh_counter = bundle_data.getInt("counter");
            tasbeeh_type_id = bundle_data.getInt("type_id");
        }

        //---------get Preferences File------------------
        qcp_sharedPreference = QCP_SharedPreference.getInstance(this);

        edt_title = (EditText_Dual_500) findViewById(R.id.edt_title);
        edt_target = (EditText_Dual_500) findViewById(R.id.edt_target);
        txt_slect_tasbih_type = (TextView_Dual_500)findViewById(R.id.txt_slect_tasbih_type);
        txt_slect_tasbih_type.setOnClickListener(this);

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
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

        // Default label, kept for type 0 or any id outside 1 to 5.
        str_type_name = getString(R.string.Allah_name);

        // Maps the stored id to its label; for example, id 4 shows Durood.
        if(tasbeeh_type_id == 1)
        {
            str_type_name = getString(R.string.Allah_name);
        }else if(tasbeeh_type_id == 2)
        {
            str_type_name = getString(R.string.Kalima);
        }else if(tasbeeh_type_id == 3)
        {
            str_type_name = getString(R.string.Verse_Surah);
        }else if(tasbeeh_type_id == 4)
        {
            str_type_name = getString(R.string.Durood);
        }else if(tasbeeh_type_id == 5)
        {
            str_type_name = getString(R.string.General);
        }

        edt_target.setText(String.valueOf(tasbeeh_target));
        edt_title.setText(str_title);
        txt_slect_tasbih_type.setText(str_type_name);
        // Puts the cursor after the prefilled text in both fields.
        edt_title.setSelection(edt_title.getText().length());
        edt_target.setSelection(edt_target.getText().length());

    }

    @Override
    protected void onResume() {

        // The action bar is set up here, not in onCreate, so it is applied again on every resume.
        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.Edit_Tasbeeh));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        try
        {
            if(qcp_sharedPreference == null)
            {
                qcp_sharedPreference = QCP_SharedPreference.getInstance(this);
            }

            // Ad throttle: clear the shared flag, then raise it if getLong gives 0 (no time
            // stored) or at least 90 seconds have passed. Example: with 1,000,000 ms stored, a now
            // of 1,095,000 ms gives 95 s and the ad shows; a now of 1,080,000 ms gives 80 s and
            // nothing shows.
            QCP_Constant_Data.ad_show_flag = false;
            long old_timestamp = qcp_sharedPreference.getLong("Curr_Timestamp");
            long curr_timestamp = Calendar.getInstance().getTimeInMillis();

            if(old_timestamp == 0)
            {
                QCP_Constant_Data.ad_show_flag = true;
            }else
            {
                long diffInMs = curr_timestamp - old_timestamp;
                long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                Log.e("curr_timestamp", " :: " + curr_timestamp);
                Log.e("old_timestamp", " :: " + old_timestamp);
                Log.e("diffInSec", " :: " + diffInSec);

                if(diffInSec >= 90)
                {
                    QCP_Constant_Data.ad_show_flag = true;
                }
            }

            Log.e("ConstantData.ad_show_flag", " :: " + QCP_Constant_Data.ad_show_flag);

            if(QCP_Constant_Data.ad_show_flag)
            {
                QCP_Constant_Data.ad_show_flag_OnBackPressd = false;
                // The time is stored only when an ad is shown, so the 90 seconds count from the
                // last ad, not the last resume.
                qcp_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
                QCP_Constant_Data.facebook_ad_Show();
            }
        }catch(Exception e)
        {
            // Any exception skips the ad without stopping the resume; super.onResume still runs
            // after this block.
            Log.e("facebook_ad_Show ", " :: " + e.toString());
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.txt_slect_tasbih_type)
        {
            QCP_Constant_Data.hideSoftKeyboard(RTQ_Tasbeeh_Edit.this);

            // Turns the 1-based type id into the dialog's 0-based index. For example, type 3
            // preselects index 2 (Verse_Surah); type 0 also preselects the first entry.
            int selection_option = 0;
            if(tasbeeh_type_id == 0)
            {
                selection_option = 0;
            }else
            {
                selection_option = tasbeeh_type_id - 1;
            }
            openDialog_for_slect_tasbih_type(selection_option);
        }
    }

    protected void openDialog_for_slect_tasbih_type(int selection_option ) {
        try
        {
            // This order must match the id mapping in onCreate and in the item listener below,
            // because position i means type id i + 1.
            final CharSequence[] options = {getString(R.string.Allah_name), getString(R.string.Kalima),
                    getString(R.string.Verse_Surah), getString(R.string.Durood), getString(R.string.General)};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(RTQ_Tasbeeh_Edit.this);
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.select_Tasbeeh_Type));
            // Neither button case does anything. Tapping Cancel just closes the dialog and leaves
            // the type as it was.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    switch(which)
                    {
                        case DialogInterface.BUTTON_POSITIVE :
                            break;
                        case DialogInterface.BUTTON_NEGATIVE :
                            // Cancel button clicked
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel), dialogClickListener);

            // Picking an entry closes the dialog at once and stores id item + 1 with its label, so
            // no confirm button is needed.
            alt_bld.setSingleChoiceItems(options, selection_option, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int item)
                {
                    dialog.dismiss();

                    if(item == 0)
                    {
                        tasbeeh_type_id = 1;
                        txt_slect_tasbih_type.setText(getString(R.string.Allah_name));
                    }else if(item == 1)
                    {
                        tasbeeh_type_id = 2;
                        txt_slect_tasbih_type.setText(getString(R.string.Kalima));
                    }else if(item == 2)
                    {
                        tasbeeh_type_id = 3;
                        txt_slect_tasbih_type.setText(getString(R.string.Verse_Surah));
                    }else if(item == 3)
                    {
                        tasbeeh_type_id = 4;
                        txt_slect_tasbih_type.setText(getString(R.string.Durood));
                    }else if(item == 4)
                    {
                        tasbeeh_type_id = 5;
                        txt_slect_tasbih_type.setText(getString(R.string.General));
                    }
                }
            });
            AlertDialog alert = alt_bld.create();
            alert.show();
        }
        catch(Exception e)
        {
            Log.e("Error playing file:- ", ""+e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {

            case android.R.id.home:

                finish();
                break;

            case R.id.menu_save:

                // Save path: read both fields, then check the title, the target text and the type
                // in that order, showing the alert for the first check that fails.
                str_title = edt_title.getText().toString();
                str_target = edt_target.getText().toString();

                boolean data_flag = true;
                // The alert shows whenever Text_is_Empty returns false for the given text.
                if(!QCP_Constant_Data.Text_is_Empty(this, str_title))
                {
                    data_flag = false;

                    QCP_Constant_Data.display_alert_dialog(this, getString(R.string.Alert), getString(R.string.Please_enter_title), false);
                }
                else if(!QCP_Constant_Data.Text_is_Empty(this, str_target))
                {
                    data_flag = false;
                    QCP_Constant_Data.display_alert_dialog(this, getString(R.string.Alert), getString(R.string.Please_enter_proper_target), false);
                }
                else if(tasbeeh_type_id < 1)
                {
                    data_flag = false;
                    QCP_Constant_Data.display_alert_dialog(this, getString(R.string.Alert), getString(R.string.Please_select_tasbeeh_type), false);
                }

                if(data_flag)
                {
                    // Non-numeric text such as "abc", or a number beyond int range, becomes 0.
                    // Those and any value of zero or less get the same alert; "33" is saved as 33.
                    int parsed_target;
                    try
                    {
                        parsed_target = Integer.parseInt(str_target);
                    }catch(NumberFormatException e)
                    {
                        parsed_target = 0;
                    }
                    if(parsed_target <= 0)
                    {
                        QCP_Constant_Data.display_alert_dialog(this, getString(R.string.Alert), getString(R.string.Please_enter_proper_target), false);
                    }else
                    {
                        tasbeeh_target = parsed_target;
                        // create_timestamp is written back with its own value and the counter is
                        // kept, so only the title, target, type and update time change.
                        ContentValues contentValues_tasbeeh = new ContentValues();

                        contentValues_tasbeeh.put("create_timestamp", String.valueOf(create_timestamp));
                        contentValues_tasbeeh.put("last_update_timestamp", String.valueOf(update_timestamp));
                        contentValues_tasbeeh.put("title", str_title);
                        contentValues_tasbeeh.put("target", tasbeeh_target);
                        contentValues_tasbeeh.put("counter", tasbeeh_counter);
                        contentValues_tasbeeh.put("type_id", tasbeeh_type_id);

                        try
                        {
                            String where_clause = "create_timestamp=?";

                            // Updates the rows whose create_timestamp equals the key from the
                            // extras. If an exception is thrown it is logged and the screen stays
                            // open.
                            QCP_Constant_Data.dbAdapter.updateTableData("tasbeeh_table", contentValues_tasbeeh, where_clause, new String[] {create_timestamp});

                            Log.e("QCP_Constant_Data.interstitialAd_tasbih_counter", "" + QCP_Constant_Data.interstitialAd_tasbih_counter);
                            // The counter screen opens only after the update call returns without
                            // throwing.
                            call_Tasbeeh_Counter_Activity();
                        }catch(Exception e)
                        {
                            Log.e("TABLE_NAME_CITY_TABLE insertTableData", "" + e.toString());
                        }
                    }
                }
                break;

            default:

                return super.onOptionsItemSelected(item);
        }
        // Home and Save both report the item as handled, even when a check fails.
        return true;
    }

    public void call_Tasbeeh_Counter_Activity()
    {
        // Sends the saved values under the same keys this screen reads, plus
        // last_update_timestamp. It then finishes, so Back from the counter skips this screen.
        Intent intent = new Intent(getApplicationContext(), RTQ_Tasbeeh_Counter.class);
        Bundle bundle_data = new Bundle();
        bundle_data.putString("create_timestamp", String.valueOf(create_timestamp));
        bundle_data.putString("last_update_timestamp", String.valueOf(update_timestamp));
        bundle_data.putString("title", str_title);
        bundle_data.putInt("target", tasbeeh_target);
        bundle_data.putInt("counter", tasbeeh_counter);
        bundle_data.putInt("type_id", tasbeeh_type_id);

        intent.putExtras(bundle_data);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the menu_save item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_tasbeeh_add, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the banner created in onCreate.
        if (adView != null) {
            adView.destroy();
        }
    }
}
