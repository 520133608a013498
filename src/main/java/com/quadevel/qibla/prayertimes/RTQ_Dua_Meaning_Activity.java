/*
 * Shows a numbered list of duas that arrives as a JSON array string in the launching intent,
 * together with a Facebook banner ad and a timed full-screen ad check. onCreate reads the "id",
 * "title" and "dua_array" extras and parses the array into Meaning_Dua_Data objects in
 * Meaning_Dua_list. It then binds that list through the inner Meaning_Dua_Adapter, which reads the
 * outer field by position. onResume uses a "Curr_Timestamp" preference and static flags in
 * QCP_Constant_Data to decide whether to call facebook_ad_Show. onDestroy destroys the banner.
 */
package com.quadevel.qibla.prayertimes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Data.Meaning_Dua_Data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class RTQ_Dua_Meaning_Activity extends Activity implements View.OnClickListener {
    private QCP_SharedPreference qcp_sharedPreference;
    private ListView meaning_dua_lst;
    private ImageView img_back;
    private TextView txt_title;
    /**
     * Raw JSON text from the "dua_array" extra; it stays null when the intent carries no extras.
     */
    private String Dua_Array;
    private String Dua_title;
    private int title_id;
    /**
     * Filled once in onCreate, in the same order as the JSON array; the adapter reads it by row
     * position, so row N shows element N.
     */
    private ArrayList<Meaning_Dua_Data> Meaning_Dua_list = new ArrayList<Meaning_Dua_Data>();

    private AdView adView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meaning_dua_activity);

        meaning_dua_lst = (ListView) findViewById(R.id.meaning_dua_list);
        qcp_sharedPreference = QCP_SharedPreference.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        img_back = (ImageView) toolbar.findViewById(R.id.img_back);
        txt_title = (TextView) toolbar.findViewById(R.id.txt_title);


        // Without extras, title_id stays 0 and both strings stay null, so the title is left as the
        // layout sets it and parsing yields no rows.
        Bundle dua_bundle = getIntent().getExtras();
        if (dua_bundle != null) {
            title_id = dua_bundle.getInt("id");
            Dua_title = dua_bundle.getString("title");
            Dua_Array = dua_bundle.getString("dua_array");
            Log.e("title_id", "" + title_id);
            Log.e("Dua_title", "" + Dua_title);
            Log.e("Dua_Array", "" + Dua_Array);
        }
        if (Dua_title != null) {
            txt_title.setText(Dua_title);
        }

        // The banner is built in code and added to banner_container; its listener only logs load
        // results and errors.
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


        // Any exception while parsing, such as an element that is not a JSONObject failing the
        // cast, ends the loop; items added before it stay in the list and are still shown.
        try {
            JSONArray jsn_dua_array = new JSONArray(Dua_Array);
            for (int i = 0; i < jsn_dua_array.length(); i++) {
                JSONObject Meaning_dua = (JSONObject) jsn_dua_array.get(i);
                Meaning_Dua_Data Meaning_Dua = new Meaning_Dua_Data();
                // Each key is optional; a missing key skips its setter, so that field keeps
                // whatever Meaning_Dua_Data starts with.
                if (Meaning_dua.has("id")) {
                    int str_id = Meaning_dua.getInt("id");
                    Log.e("" + i, " " + str_id);
                    Meaning_Dua.setDua_id(str_id);

                }
                if (Meaning_dua.has("meaning")) {
                    String str_meaning = Meaning_dua.getString("meaning");
                    Log.e("" + i, " " + str_meaning);
                    Meaning_Dua.setMeaning(str_meaning);
                }
                if (Meaning_dua.has("arabic")) {
                    String str_arabic = Meaning_dua.getString("arabic");
                    // A lone "." is treated like an empty value so the row hides this view; for
                    // example "arabic":"." is stored as "" and getView sets the Arabic text to
                    // GONE.
                    if (str_arabic.equalsIgnoreCase(".") || str_arabic.equalsIgnoreCase("")) {
                        str_arabic = "";
                    }
                    Log.e("" + i, " " + str_arabic);
                    Meaning_Dua.setArabic(str_arabic);
                }
                if (Meaning_dua.has("transliteration")) {
                    String str_transliteration = Meaning_dua.getString("transliteration");
                    if (str_transliteration.equalsIgnoreCase(".") || str_transliteration.equalsIgnoreCase("")) {
                        str_transliteration = "";
                    }
                    Log.e("" + i, " " + str_transliteration);
                    Meaning_Dua.setTransliteration(str_transliteration);
                }
                Meaning_Dua_list.add(Meaning_Dua);
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        // The adapter is attached only after parsing finishes, so getCount sees the complete list
        // on the first layout.
        Meaning_Dua_Adapter Meaning_Adapter = new Meaning_Dua_Adapter(RTQ_Dua_Meaning_Activity.this, Meaning_Dua_list);
        meaning_dua_lst.setAdapter(Meaning_Adapter);

        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The toolbar's back image behaves like the system back key.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        //load ad code
        try {

            if (qcp_sharedPreference == null) {
                qcp_sharedPreference = QCP_SharedPreference.getInstance(RTQ_Dua_Meaning_Activity.this);
            }

            // The flag is reset on every resume and set only on first use or after the interval. A
            // stored timestamp of 0 counts as never shown. Otherwise the gap is compared in whole
            // seconds: stored 1,000,000 ms and now 1,095,000 ms gives 95 s, so the ad shows; now
            // 1,080,000 ms gives 80 s, so it does not.
            QCP_Constant_Data.ad_show_flag = false;
            long old_timestamp = qcp_sharedPreference.getLong("Curr_Timestamp");
            long curr_timestamp = Calendar.getInstance().getTimeInMillis();
            long diffInMs;
            long diffInSec;
            if (old_timestamp == 0) {
                QCP_Constant_Data.ad_show_flag = true;
            } else {

                diffInMs = (curr_timestamp - old_timestamp);

                diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                Log.e("curr_timestamp", " :: " + curr_timestamp);
                Log.e("old_timestamp", " :: " + old_timestamp);
                Log.e("diffInSec", " :: " + diffInSec);

                if (diffInSec >= 90l) {
                    QCP_Constant_Data.ad_show_flag = true;
                }
            }

            Log.e("ConstantData.ad_show_flag", " :: " + QCP_Constant_Data.ad_show_flag);
            if (QCP_Constant_Data.ad_show_flag) {
                QCP_Constant_Data.ad_show_flag_OnBackPressd = false;

                // The timestamp is saved only when an ad is shown, so the 90-second window counts
                // from the last ad shown, not from the last resume.
                qcp_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
                QCP_Constant_Data.facebook_ad_Show();
            }

        } catch (Exception e) {
            Log.e("facebook_ad_Show ", " :: " + e.toString());
        }

        // super.onResume runs after the ad logic, even when that logic threw and its exception was
        // logged.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner that onCreate created; adView stays null only if onCreate never
        // reached its creation.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates a fresh row view on every call instead of reusing convertView, and fills it from
     * Meaning_Dua_list at the given position.
     */
    public class Meaning_Dua_Adapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public Meaning_Dua_Adapter(RTQ_Dua_Meaning_Activity rtq_dua_meaning_activity, ArrayList<Meaning_Dua_Data> meaning_dua_list) {
            super();
            // The inflater comes from the enclosing activity's getSystemService, which this inner
            // class can call directly.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }

        @Override
        public int getCount() {
            return Meaning_Dua_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            final View view = layoutInflater.inflate(R.layout.row_meaning_dua_data, null);
            holder.txt_dua_arbic = (TextView_Dual_500) view.findViewById(R.id.txt_dua_arbic);
            holder.txt_dua_transliteration = (TextView_Dual_300) view.findViewById(R.id.txt_dua_transliteration);
            holder.txt_dua_meaning = (TextView_Dual_300) view.findViewById(R.id.txt_dua_meaning);
            holder.txt_no = (TextView_Dual_500) view.findViewById(R.id.txt_no);

            view.setTag(holder);

            String str_dua_no = "";
            // The label is 1-based and zero-padded below 10: position 0 gives "01.", position 8
            // gives "09.", and position 12 gives "13.".
            int dua_no = position + 1;
            if (dua_no < 10) {
                str_dua_no = "0" + dua_no;
            } else {
                str_dua_no = dua_no + "";
            }

            // Empty Arabic or transliteration, including values that were "." in the JSON, makes
            // the view GONE so it takes no space in the row.
            if (Meaning_Dua_list.get(position).getArabic().equalsIgnoreCase("")) {
                holder.txt_dua_arbic.setVisibility(View.GONE);
            } else {
                holder.txt_dua_arbic.setVisibility(View.VISIBLE);
            }
            if (Meaning_Dua_list.get(position).getTransliteration().equalsIgnoreCase("")) {
                holder.txt_dua_transliteration.setVisibility(View.GONE);
            } else {
                holder.txt_dua_transliteration.setVisibility(View.VISIBLE);
            }
            // Each text goes through Html.fromHtml, so HTML markup in the JSON is shown as styled
            // text rather than as tags.
            holder.txt_dua_arbic.setText(Html.fromHtml(Meaning_Dua_list.get(position).getArabic()));
            holder.txt_dua_transliteration.setText(Html.fromHtml(Meaning_Dua_list.get(position).getTransliteration()));
            holder.txt_dua_meaning.setText(Html.fromHtml(Meaning_Dua_list.get(position).getMeaning()));
            holder.txt_no.setText(String.valueOf(str_dua_no + "."));

            return view;
        }

        public class ViewHolder {
            TextView_Dual_500 txt_dua_arbic;
            TextView_Dual_300 txt_dua_transliteration;
            TextView_Dual_300 txt_dua_meaning;
            TextView_Dual_500 txt_no;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item closes this screen; other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
