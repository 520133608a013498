/*
 * Lists duas read from the bundled asset dua.json and opens RTQ_Dua_Meaning_Activity for the
 * tapped entry. onCreateView reads the asset as text through loadJSONFromAsset, parses
 * response.data into Dua_Data objects, sorts them by id and binds them to Dua_Adapter with a
 * fall-down layout animation. The adapter and the click handler both read the same sorted
 * Dua_list, so a list position maps to the same entry in both. The options menu shows a star item
 * that opens this package's market page.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.NativeAd;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Data.Dua_Data;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.RTQ_Dua_Meaning_Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RTQ_Duas extends Fragment {
    public static ActionBar mActionBar;
    private ListView dua_list_title;
    private LinearLayout medium_rectangle_view;
    private Menu menu;
    private MenuItem settingsItem;
    private QCP_SharedPreference qcp_sharedPreference;
    private LinearLayout adView;
    private NativeAd nativeAd;
    /**
     * Shared by the adapter and the click handler; it is cleared before each parse so a rebuilt
     * view does not show entries twice.
     */
    private ArrayList<Dua_Data> Dua_list = new ArrayList<Dua_Data>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rtq_duas, container, false);
        dua_list_title = (ListView) view.findViewById(R.id.dua_lst);
        try {
            JSONObject jsonobject;
            String jsonLocation = loadJSONFromAsset();
            // The text is expected as {"response":{"data":[{"id":...,"title":...,"duas":...}]}}. A
            // JSONException is printed, and the entries parsed before it stay in the list.
            jsonobject = new JSONObject(jsonLocation);
            JSONObject jsonobject_data = jsonobject.getJSONObject("response");
            JSONArray str_dta = jsonobject_data.getJSONArray("data");
            Dua_list.clear();
            int str_id;
            String str_title, str_dua;
            for (int i = 0; i < str_dta.length(); i++) {
                JSONObject jb_dua = (JSONObject) str_dta.get(i);
                Dua_Data dua = new Dua_Data();
                Log.e("new", "new");
                // Each key is optional; when one is missing its setter is not called for that
                // entry.
                if (jb_dua.has("id")) {
                    str_id = jb_dua.getInt("id");
                    Log.e(i + "", " " + str_id);
                    dua.setId(str_id);
                }
                if (jb_dua.has("title")) {
                    str_title = jb_dua.getString("title");
                    Log.e(i + "", " " + str_title);
                    dua.setTitle(str_title);
                }
                if (jb_dua.has("duas")) {
                    // The duas value is kept as one string, and the detail screen receives it as
                    // is.
                    str_dua = jb_dua.getString("duas");
                    dua.setDua_array(str_dua);
                    Log.e(i + "", " " + str_dua);
                }
                Dua_list.add(dua);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sorting by ascending id makes list order follow ids rather than file order, e.g. ids 3,
        // 1, 2 show as 1, 2, 3. It also runs after a parse error, on whatever was collected.
        Collections.sort(Dua_list, new Comparator<Dua_Data>() {
            @Override
            public int compare(Dua_Data lhs, Dua_Data rhs) {
                return Integer.valueOf(lhs.getId()).compareTo(Integer.valueOf(rhs.getId()));
            }
        });
        Dua_Adapter dua_Adapter = new Dua_Adapter(getActivity(), Dua_list);
        dua_list_title.setAdapter(dua_Adapter);
        runLayoutAnimation(dua_list_title, dua_Adapter);
        dua_list_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int possition, long l) {
                Intent i_dua = new Intent(getActivity(), RTQ_Dua_Meaning_Activity.class);
                Bundle dua_bundle = new Bundle();
                // The position indexes the sorted Dua_list, which matches the order the adapter
                // drew.
                dua_bundle.putInt("id", Dua_list.get(possition).getId());
                dua_bundle.putString("title", Dua_list.get(possition).getTitle());
                dua_bundle.putString("dua_array", Dua_list.get(possition).getDua_array());
                i_dua.putExtras(dua_bundle);
                startActivity(i_dua);
            }
        });
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Exceptions while loading or applying the animation are only logged, and the list then shows
     * without it.
     */
    private void runLayoutAnimation(ListView recyclerView, Dua_Adapter names_Adapter) {
        try {
            final Context context = recyclerView.getContext();
            final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
            names_Adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } catch (Exception e) {
            Log.e("runLayoutAnimation", "" + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.title_drawer_Duas));
        mActionBar.setSubtitle("");
        super.onResume();
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; it
     * returns null when an IOException occurs.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getActivity().getAssets().open("dua.json");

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

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating keeps items from piling up each time the menu is prepared
        // again.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.share_st);
        settingsItem.setIcon(getResources().getDrawable(R.drawable.star_white_fill));
        settingsItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_st) {
            try {
                Uri marketUri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
                startActivity(marketIntent);
            } catch (Exception ignored) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public class Dua_Adapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        /**
         * Neither argument is kept; the adapter reads the outer Dua_list directly.
         */
        public Dua_Adapter(Context activity, ArrayList<Dua_Data> dua) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return Dua_list.size();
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
            final ViewHolder holder;
            // The holder caches the two text views in the row's tag so a recycled row skips
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.row_dua_data, null);
                holder.txt_dua_title = (TextView_Dual_300) convertView.findViewById(R.id.txt_dua_title);
                holder.txt_dua_id = (TextView_Dual_500) convertView.findViewById(R.id.txt_dua_id);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int getId = Dua_list.get(position).getId();
            String str_getId = String.valueOf(getId);
            // Ids below 10 are padded to two digits, e.g. 7 shows as "07" while 12 stays "12".
            if (getId < 10)
                str_getId = "0" + str_getId;
            holder.txt_dua_id.setText(str_getId);
            holder.txt_dua_title.setText(Dua_list.get(position).getTitle());
            return convertView;
        }

        public class ViewHolder {
            TextView_Dual_300 txt_dua_title;
            TextView_Dual_500 txt_dua_id;
        }
    }
}
