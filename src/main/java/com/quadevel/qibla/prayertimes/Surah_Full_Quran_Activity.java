/*
 * Shows one surah as a scrolling list in which each row joins four values by list position: the
 * verse number and text from quran_uthmani, the text from quran_en_transliteration, and a
 * translation read from a JSON asset. onCreate makes sure the shared database adapter is open and
 * starts a banner ad. It then reads meaning_id and title from the intent, empties and refills
 * three static lists, and only after that attaches the inner adapter, which reads those lists
 * directly. onResume decides whether to show a full-screen ad from a stored timestamp and a
 * 90-second gap.
 */
package com.quadevel.qibla.prayertimes;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Arbic;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Data.Arabic_Data;
import com.quadevel.qibla.prayertimes.Data.Quran_Meaning_Data;
import com.quadevel.qibla.prayertimes.Data.Quran_Tanslation_Data;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Surah_Full_Quran_Activity extends AppCompatActivity {

    private ActionBar actionBar;
    private QCP_SharedPreference qcp_sharedPreference;
    private String meaning_id = "", title = "";
    private ListView full_surah_list;
    /**
     * The three lists are static, so they are shared by every instance of this activity and keep
     * their rows after it finishes; onCreate empties them before loading a new surah.
     */
    private static ArrayList<Arabic_Data> arabicData_list = new ArrayList<>();
    private static ArrayList<Quran_Meaning_Data> meaning_data_list = new ArrayList<>();
    private static ArrayList<Quran_Tanslation_Data> trans_data_list = new ArrayList<>();
    private AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surah_quran_activity);

        full_surah_list = (ListView) findViewById(R.id.full_surah_list);
        // The adapter is a shared static, so only the first activity to get here creates and opens
        // it; later ones reuse the open connection.
        if (QCP_Constant_Data.dbAdapter == null) {
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(Surah_Full_Quran_Activity.this);
            QCP_Constant_Data.dbAdapter.open();
        }
        qcp_sharedPreference = QCP_SharedPreference.getInstance(Surah_Full_Quran_Activity.this);

        // Ad setup sits in its own try so that a failure there is logged and the surah list still
        // loads.
        try {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bdl = getIntent().getExtras();
        // Without extras, meaning_id stays "" and title stays "". A missing key gives null
        // instead. Either way the numeric parse in the query methods fails, their catch logs it,
        // and the list shows no rows.
        if (bdl != null) {
            meaning_id = bdl.getString("meaning_id");
            title = bdl.getString("title");
            Log.e("meaning_id", "" + meaning_id);
            Log.e("title", "" + title);
        }

        actionBar = getSupportActionBar();
        if (null != title) {
            actionBar.setTitle(title);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Only arabicData_list's size is checked, but all three lists are emptied together, so
        // rows left from a previously shown surah are not displayed again.
        if (arabicData_list.size() != 0) {
            arabicData_list.clear();
            meaning_data_list.clear();
            trans_data_list.clear();
        }

        //------  Get Quran Data - Count,Name,Meanings -------
        get_list_of_surah_counts(meaning_id);
        get_list_of_surah_meanings(meaning_id);

        //------  Get Quran Data - TransLations -------
        String json_file = "en_translation_" + meaning_id + ".json";
        meanig_quran_method(json_file);

        // The list is built only after all three loads finish; getView reads the static lists
        // itself, not the list passed in here.
        full_quran_Adapter full_quran_Adapter = new full_quran_Adapter(Surah_Full_Quran_Activity.this, meaning_data_list);
        full_surah_list.setAdapter(full_quran_Adapter);


    } // close OnCreate.......

    /**
     * Expects a JSON object with an int "count" and a "verse" object keyed verse_1 to verse_count.
     * For count 3 it reads verse_1, verse_2 and verse_3 and appends them in that order. A missing
     * key or a null asset string throws, and the catch leaves any entries already appended in
     * place.
     */
    private void meanig_quran_method(String json_file) {

        try {
            String jsonLocation = loadJSONFromAsset(json_file);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONObject jsonobject_data = jsonobject.getJSONObject("verse");
            int count = jsonobject.getInt("count");

            for (int i = 1; i <= count; i++) {
                Quran_Tanslation_Data trans = new Quran_Tanslation_Data();
                String verse_ = jsonobject_data.getString("verse_" + i);
                trans.setCount(i);
                trans.setTrans(verse_);

                trans_data_list.add(trans);
                Log.e("verse_" + i, "" + verse_);

            }
        } catch (Exception e) {

            Log.e("Exception", "" + e.toString());
        }
    }

    /**
     * Reads the whole asset into one buffer whose size comes from available() and decodes it as
     * UTF-8. On an IOException it returns null, which the caller's JSON parse then fails on.
     */
    public String loadJSONFromAsset(String id) {
        String json = null;
        try {
            InputStream is = getAssets().open(id);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    //  Get Meaning of Surah According to id ------>
    private void get_list_of_surah_meanings(String meaning_id) {

        try {
            // Only a numeric surah id goes into the query
            String sql = "SELECT * from quran_en_transliteration WHERE sura=" + Integer.parseInt(meaning_id);
            // Each row's aya and text become one Arabic_Data entry, in the order the cursor
            // returns them. The cursor is closed whether or not it had rows.
            Cursor cursor = QCP_Constant_Data.dbAdapter.execQuery(sql, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Arabic_Data meanig_arbi = new Arabic_Data();

                        String get_name_aya_mean = cursor.getString(cursor.getColumnIndex("aya"));
                        String get_name_text_mean = cursor.getString(cursor.getColumnIndex("text"));
                        meanig_arbi.setArbi_id(get_name_aya_mean);
                        meanig_arbi.setArbi_Text(get_name_text_mean);

                        arabicData_list.add(meanig_arbi);
                    }
                }
                cursor.close();
            }

        } catch (Exception e) {

            Log.e("record_isExits", "" + e.toString());
        }
    }

    //  Get Count of Surah According to id ------>
    private void get_list_of_surah_counts(String meaning_id) {

        try {
            // Only a numeric surah id goes into the query
            String sql = "SELECT * from quran_uthmani WHERE sura=" + Integer.parseInt(meaning_id);
            // Same pattern as the transliteration query. These rows fill meaning_data_list, whose
            // size sets how many rows the list shows.
            Cursor cursor = QCP_Constant_Data.dbAdapter.execQuery(sql, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Quran_Meaning_Data meanig = new Quran_Meaning_Data();

                        String get_name_aya = cursor.getString(cursor.getColumnIndex("aya"));
                        String get_name_text = cursor.getString(cursor.getColumnIndex("text"));

                        meanig.setId(get_name_aya);
                        meanig.setText(get_name_text);
                        meaning_data_list.add(meanig);
                    }
                }
                cursor.close();
            }

        } catch (Exception e) {

            Log.e("record_isExits", "" + e.toString());
        }
    }

    /**
     * Serves rows straight from the three static lists. getCount comes from meaning_data_list
     * alone, so arabicData_list and trans_data_list must hold at least as many entries, or getView
     * fails with an index error for the missing positions.
     */
    public class full_quran_Adapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        public full_quran_Adapter(Context activity, ArrayList<Quran_Meaning_Data> full_data) {

            layoutInflater = (LayoutInflater) Surah_Full_Quran_Activity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return meaning_data_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed by position; rows are filled from the lists inside getView
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when the ListView has none to recycle. Its four text
            // views are found once and kept in the tag, so a recycled row skips the findViewById
            // calls.
            if (null == convertView) {
                holder = new ViewHolder();

                convertView = layoutInflater.inflate(R.layout.row_quran_surah, null);
                holder.txt_id = (TextView_Dual_500) convertView.findViewById(R.id.txt_id);
                holder.txt_arbi = (TextView_Arbic) convertView.findViewById(R.id.txt_arbi);
                holder.txt_meanings = (TextView_Dual_300) convertView.findViewById(R.id.txt_meanings);
                holder.txt_trans = (TextView_Dual_300) convertView.findViewById(R.id.txt_trans);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Position n takes the verse number and text from meaning_data_list, the
            // transliteration from arabicData_list and the translation from trans_data_list, all
            // at index n.
            holder.txt_id.setText(meaning_data_list.get(position).getId());
            holder.txt_arbi.setText(meaning_data_list.get(position).getText());
            holder.txt_meanings.setText(arabicData_list.get(position).getArbi_Text());
            holder.txt_trans.setText(trans_data_list.get(position).getTrans());

            return convertView;
        }

        /**
         * Holds the four text views of one inflated row so getView can set their text without
         * looking them up again.
         */
        public class ViewHolder {
            TextView_Dual_500 txt_id;
            TextView_Arbic txt_arbi;
            TextView_Dual_300 txt_meanings, txt_trans;
        }
    }

    @Override
    protected void onResume() {

        try {

            if (null == qcp_sharedPreference) {
                qcp_sharedPreference = QCP_SharedPreference.getInstance(this);
            }

            // The shared flag is reset to false first, so an ad is shown only when one of the
            // checks below sets it again.
            QCP_Constant_Data.ad_show_flag = false;
            long old_timestamp = qcp_sharedPreference.getLong("Curr_Timestamp");
            long curr_timestamp = Calendar.getInstance().getTimeInMillis();

            // A stored value of 0 is treated as no earlier ad, so the first resume shows one.
            if (old_timestamp == 0) {
                QCP_Constant_Data.ad_show_flag = true;
            } else {
                long diffInMs = curr_timestamp - old_timestamp;
                long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                Log.e("curr_timestamp", " :: " + curr_timestamp);
                Log.e("old_timestamp", " :: " + old_timestamp);
                Log.e("diffInSec", " :: " + diffInSec);

                // Example: stored 1,000,000 ms and now 1,095,000 ms gives 95 s, so an ad is shown.
                // At 60 s nothing is shown and the stored time is left unchanged, so the gap is
                // always measured from the last ad actually shown.
                if (diffInSec >= 90) {
                    QCP_Constant_Data.ad_show_flag = true;
                }
            }

            Log.e("ConstantData.ad_show_flag", " :: " + QCP_Constant_Data.ad_show_flag);
            if (QCP_Constant_Data.ad_show_flag) {
                // Each time an ad is shown here, the back-press flag is cleared and the current
                // time is saved as the new starting point for the 90-second gap.
                QCP_Constant_Data.ad_show_flag_OnBackPressd = false;
                qcp_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);

                QCP_Constant_Data.facebook_ad_Show();
            }
        } catch (Exception e) {

            Log.e("facebook_ad_Show ", " :: " + e.toString());
        }
        // Everything above is inside the catch, so an ad or preference error cannot keep the
        // required super.onResume call from running.
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // adView stays null if creating the banner threw in onCreate; otherwise destroying it
        // frees the ad's resources along with the activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
