/*
 * Shows one tasbeeh's title, type and target with a counter that the user can raise, lower or
 * reset, writing each change straight back to tasbeeh_table. Its state arrives as intent extras,
 * and the row's create_timestamp string is the key that every update matches on. Each click
 * changes tasbeeh_counter, display_tasbehh_counter spreads its digits over four views and toggles
 * the target-completed image, and save_counter_data stores the count with a fresh update time.
 * onResume repeats the 90-second full-screen ad throttle through the shared preference and static
 * flags, and the edit menu passes the current values to RTQ_Tasbeeh_Edit and closes this screen.
 */
package com.quadevel.qibla.prayertimes;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RTQ_Tasbeeh_Counter extends AppCompatActivity implements View.OnClickListener {

    private TextView_Dual_500 txt_title;
    private TextView_Dual_300 txt_type, txt_target;
    private ImageView img_tasbeeh_type,img_target_completed;

    private LinearLayout ll_add_counter;
    private TextView_Dual_600 txt_counter_one, txt_counter_two, txt_counter_three, txt_counter_four;
    private ImageView img_add_counter, img_reset, img_minus;

    /**
     * Both are kept as strings. create_timestamp identifies the row in every update, and
     * update_timestamp is refreshed on each save so the edit screen receives the latest value.
     */
    private String create_timestamp, update_timestamp;
    private String str_title;
    private int tasbeeh_target;
    /**
     * Starts at 1 but is replaced by the counter extra whenever extras exist (Bundle.getInt gives
     * 0 for an absent key), and by the saved state after the activity is recreated.
     */
    private int tasbeeh_counter = 1;
    private int tasbeeh_type_id;
    private String str_type_name;
    private Calendar calendar;

    private AdView adView;
    private QCP_SharedPreference qcp_sharedPreference;

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tasbeeh_counter);

        calendar  = Calendar.getInstance();

        // Opens the static shared adapter only if no other screen has done so; save_counter_data
        // relies on it being non-null.
        if (QCP_Constant_Data.dbAdapter == null) {
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(this);
            QCP_Constant_Data.dbAdapter.open();
        }

        Intent int_get_data = getIntent();
        Bundle bundle_data = int_get_data.getExtras();
        // Without extras the title stays null, target and type stay 0 and the counter stays 1;
        // type 0 matches no branch below, so the first type's name is shown with the layout's
        // default image.
        if (bundle_data != null) {

            create_timestamp = bundle_data.getString("create_timestamp");
            update_timestamp = bundle_data.getString("last_update_timestamp");
            str_title = bundle_data.getString("title");
            tasbeeh_target = bundle_data.getInt("target");
            tasbeeh_counter = bundle_data.getInt("counter");
            tasbeeh_type_id = bundle_data.getInt("type_id");

        }
        // After recreation, for example on rotation, the saved count takes priority over the
        // extras, which still hold the count from launch.
        if (savedInstanceState != null) {
            tasbeeh_counter = savedInstanceState.getInt("counter", tasbeeh_counter);
        }

        qcp_sharedPreference = QCP_SharedPreference.getInstance(this);
        qcp_sharedPreference.getString("device_ID_MD5");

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

        txt_title = findViewById(R.id.txt_title);
        txt_type = findViewById(R.id.txt_type);
        txt_target = findViewById(R.id.txt_target);
        img_target_completed = findViewById(R.id.img_target_completed);
        img_tasbeeh_type = findViewById(R.id.img_tasbeeh_type);

        ll_add_counter = findViewById(R.id.ll_add_counter);
        txt_counter_one = findViewById(R.id.txt_counter_one);
        txt_counter_two = findViewById(R.id.txt_counter_two);
        txt_counter_three = findViewById(R.id.txt_counter_three);
        txt_counter_four = findViewById(R.id.txt_counter_four);
        img_add_counter = findViewById(R.id.img_add_counter);
        img_reset = findViewById(R.id.img_reset);
        img_minus = findViewById(R.id.img_minus);

        ll_add_counter.setOnClickListener(this);
        img_reset.setOnClickListener(this);
        img_minus.setOnClickListener(this);

        txt_title.setText(str_title);
        txt_target.setText(String.valueOf(tasbeeh_target));

        // Both icons are tinted with the same color resource, so drawables set later keep that
        // tint.
        img_tasbeeh_type.setColorFilter(getResources().getColor(R.color.background_white_color));
        img_target_completed.setColorFilter(getResources().getColor(R.color.background_white_color));

        str_type_name = getString(R.string.Allah_name);
        if (tasbeeh_type_id == 1) {
            str_type_name = getString(R.string.Allah_name);
            img_tasbeeh_type.setImageResource(R.drawable.allah_name_white);
        } else if (tasbeeh_type_id == 2) {
            str_type_name = getString(R.string.Kalima);
            img_tasbeeh_type.setImageResource(R.drawable.kalima_white);
        } else if (tasbeeh_type_id == 3) {
            str_type_name = getString(R.string.Verse_Surah);
            img_tasbeeh_type.setImageResource(R.drawable.verse_white);
        } else if (tasbeeh_type_id == 4) {
            str_type_name = getString(R.string.Durood);
            img_tasbeeh_type.setImageResource(R.drawable.durood_white);
        } else if (tasbeeh_type_id == 5) {
            str_type_name = getString(R.string.General);
            img_tasbeeh_type.setImageResource(R.drawable.general_white);
        }

        txt_type.setText(str_type_name);

        // With a target of 0 the completed image is visible from the start, since every count is
        // at least 0.
        if(tasbeeh_counter >= tasbeeh_target)
        {
            img_target_completed.setVisibility(View.VISIBLE);
        }else
        {
            img_target_completed.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.title_drawer_Tasbih));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Redraws on every resume so the digit views show tasbeeh_counter even before the first
        // click.
        display_tasbehh_counter(tasbeeh_counter);

        // Show the full-screen ad at most once every 90 seconds
        try {
            if (qcp_sharedPreference == null) {
                qcp_sharedPreference = QCP_SharedPreference.getInstance(this);
            }
            // Same throttle as the add screen: an ad is shown when no time is stored or at least
            // 90 seconds have passed since the stored time, which is then overwritten with the
            // current time.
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
                qcp_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
                QCP_Constant_Data.facebook_ad_Show();
            }
        } catch (Exception e) {
            Log.e("facebook_ad_Show ", " :: " + e.toString());
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_add_counter) {
            tasbeeh_counter++;
            // The count wraps to 0 on reaching tasbeeh_counter_max, so that value itself is never
            // shown or saved; the highest count shown is one below it.
            if (tasbeeh_counter >= QCP_Constant_Data.tasbeeh_counter_max) {
                tasbeeh_counter = 0;
            }

            display_tasbehh_counter(tasbeeh_counter);

            save_counter_data();

        } else if (v.getId() == R.id.img_reset) {

            tasbeeh_counter = 0;
            display_tasbehh_counter(tasbeeh_counter);

            save_counter_data();

        } else if (v.getId() == R.id.img_minus) {

            // Lowering never goes below 0, so pressing minus at 0 keeps 0 but still rewrites the
            // row with a new update time.
            tasbeeh_counter--;
            if (tasbeeh_counter <= 0) {
                tasbeeh_counter = 0;
            }
            display_tasbehh_counter(tasbeeh_counter);

            save_counter_data();
        }
    }

    /**
     * The parameter shadows the field, and every call sets all four digit views, with zeros in the
     * unused leading positions. For example, 123 has length 3, giving counter_three "1",
     * counter_two "2", counter_one "3" and counter_four "0". A count longer than four digits
     * matches no branch and shows 0000.
     */
    public void display_tasbehh_counter(int tasbeeh_counter) {

        String str_tasbeeh_counter = String.valueOf(tasbeeh_counter);

        String counter_one = "0";
        String counter_two = "0";
        String counter_three = "0";
        String counter_four = "0";

        int counter_length = str_tasbeeh_counter.length();

        // Spread the digits over the four views, counter_one holding the last digit
        if (counter_length == 1) {
            counter_one = str_tasbeeh_counter.substring(0, 1);
        } else if (counter_length == 2) {
            counter_two = str_tasbeeh_counter.substring(0, 1);
            counter_one = str_tasbeeh_counter.substring(1, 2);
        } else if (counter_length == 3) {
            counter_three = str_tasbeeh_counter.substring(0, 1);
            counter_two = str_tasbeeh_counter.substring(1, 2);
            counter_one = str_tasbeeh_counter.substring(2, 3);
        } else if (counter_length == 4) {
            counter_four = str_tasbeeh_counter.substring(0, 1);
            counter_three = str_tasbeeh_counter.substring(1, 2);
            counter_two = str_tasbeeh_counter.substring(2, 3);
            counter_one = str_tasbeeh_counter.substring(3, 4);
        }

        txt_counter_one.setText(counter_one);
        txt_counter_two.setText(counter_two);
        txt_counter_three.setText(counter_three);
        txt_counter_four.setText(counter_four);

        // Compares the shown count with the field tasbeeh_target, so a reset to 0 hides the image
        // unless the target is 0.
        if(tasbeeh_counter >= tasbeeh_target)
        {
            img_target_completed.setVisibility(View.VISIBLE);
        }else
        {
            img_target_completed.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_edit:

                // Every change has already been written by save_counter_data, so these values
                // match the stored row. Calling finish after startActivity means pressing back on
                // the edit screen does not return to this screen.
                Intent intent = new Intent(getApplicationContext(), RTQ_Tasbeeh_Edit.class);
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

                break;
            default:
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_tasbeeh_counter, menu);

        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, so it is released while the activity is
        // still being torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the count is saved; everything else is read again from the intent extras on
        // recreation.
        outState.putInt("counter", tasbeeh_counter);
    }

    /**
     * Updates only last_update_timestamp and counter in rows whose create_timestamp equals this
     * screen's, writing the counter as an int. Exceptions are logged and ignored, so the count on
     * screen can differ from the stored count.
     */
    public void save_counter_data(){

        // A new Calendar is taken on each save, so every update records the time of that click
        // rather than the time the screen opened.
        calendar = Calendar.getInstance();
        update_timestamp = String.valueOf(calendar.getTimeInMillis());

        ContentValues contentValues_tasbeeh = new ContentValues();
        contentValues_tasbeeh.put("last_update_timestamp", update_timestamp);
        contentValues_tasbeeh.put("counter", tasbeeh_counter);

        try {
            QCP_Constant_Data.dbAdapter.updateTableData("tasbeeh_table", contentValues_tasbeeh, "create_timestamp=?", new String[]{create_timestamp});

        } catch (Exception e) {
            Log.e("TABLE_NAME_CITY_TABLE insertTableData", "" + e.toString());
        }
    }
}
