/*
 * Shows the saved zakat calculations from the shared "zakat" table as a list and lets the user
 * open a row for editing, start a new entry, or delete a row after confirming. onCreate makes sure
 * the shared database adapter in QCP_Constant_Data is open. onResume then reloads the static
 * zakat_list through get_zakat_data and binds a fresh Zakat_Adapter. Deletion removes the row from
 * both the table and zakat_list by position, then refreshes that same adapter. The adapter, the
 * click handlers and the delete path all read the static list directly, so reloading it updates
 * all of them at once.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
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

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.Data.Zakat_Data;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.Zakat_Add_Edit_Activity;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Zakat section
 */
public class RTQ_Zakat extends Fragment implements View.OnClickListener {
    /**
     * Static, and reassigned from the host activity's support action bar on every resume, so it
     * refers to the bar of the most recently resumed instance.
     */
    public static ActionBar mActionBar;
    private LinearLayout ll_zakat;
    private TextView_Dual_300 txtNoData;
    private ListView lst_zakat;

    private String str_path;
    private QCP_SharedPreference qcp_sharedPreference;
    private int devicesize_flag;

    /**
     * Static so the static get_zakat_data can fill it. Every reader uses this field rather than a
     * copy, so a reload replaces the data for all of them together.
     */
    private static ArrayList<Zakat_Data> zakat_list;
    private Zakat_Adapter zakat_Adapter;
    private Menu menu;
    private MenuItem settingsItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
        devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 0);

        // The adapter is created and opened only while the shared static field is still null, so
        // later fragments reuse the same open connection. get_zakat_data and delete_type_call both
        // depend on it having been set here first.
        if (QCP_Constant_Data.dbAdapter == null) {
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(getActivity());
            QCP_Constant_Data.dbAdapter.open();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.rtq_zakat, container, false);

        ll_zakat = (LinearLayout) view.findViewById(R.id.ll_zakat);

        //Textview
        txtNoData = (TextView_Dual_300) view.findViewById(R.id.txtNoData);

        //ListView
        lst_zakat = (ListView) view.findViewById(R.id.lst_zakat);

        //Onclick bind
        ll_zakat.setOnClickListener(this);
        // Needed so the host calls onPrepareOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.title_drawer_Zakat));
        mActionBar.setSubtitle("");

        // Reloads on every resume, so rows written by Zakat_Add_Edit_Activity appear on return. It
        // must run before the size check below, because it replaces zakat_list with a new list.
        get_zakat_data();

        // An empty result, including one left by a failed query, hides the list and shows the
        // no-data text instead.
        if (zakat_list.size() > 0) {
            lst_zakat.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);

            // A new adapter is built on each resume. It does not copy the list passed in, and its
            // count always reflects the current static list.
            zakat_Adapter = new Zakat_Adapter(getActivity(), zakat_list);
            lst_zakat.setAdapter(zakat_Adapter);
            runLayoutAnimation(lst_zakat, zakat_Adapter);
        } else {
            lst_zakat.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }

        /**
         * Clicklistener for goto zakat_edit activity
         */
        lst_zakat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the row's database key under "zakat_id", not its list position. The key
                // is read from zakat_list at tap time.
                Intent i_zakat = new Intent(getActivity(), Zakat_Add_Edit_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("zakat_id", zakat_list.get(i).getZakat_id());
                i_zakat.putExtras(bundle);
                startActivity(i_zakat);
            }
        });

        /**
         * Longclicklistener for calling delete_dialog
         */
        lst_zakat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                delete_Dialog(pos);
                // Returning true consumes the long press, so the item click listener does not also
                // fire and open the edit screen.
                return true;
            }
        });
        super.onResume();
    }

    /*Called onClick of Views*/
    @Override
    public void onClick(View view) {
        // This path starts the activity with no "zakat_id" extra, unlike the list-item path, which
        // always supplies one.
        if (view.getId() == R.id.ll_zakat) {
            Intent i = new Intent(getActivity(), Zakat_Add_Edit_Activity.class);
            startActivity(i);
        }
    }

    /**
     * Runs the fall-down layout animation on the list
     *
     * @param r      recyclerView is list view
     * @param mAdapt mAdapt is listview Adapter
     */
    private void runLayoutAnimation(final ListView r, Zakat_Adapter mAdapt) {
        // The controller is set before notifyDataSetChanged and scheduleLayoutAnimation, so the
        // fall-down animation runs on the next layout pass. Any failure is only logged and the
        // list still shows without animation.
        try {
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(r.getContext(), R.anim.layout_animation_fall_down);
            r.setLayoutAnimation(controller);
            mAdapt.notifyDataSetChanged();
            r.scheduleLayoutAnimation();
        } catch (Exception e) {
            Log.e("runLayoutAnimation", e.toString() + "");
        }
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * while loading Activity menu called
     *
     * @param menu actionbar menu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first stops items from earlier preparations or other fragments from piling up,
        // since each call inflates menu_main again.
        menu.clear();
        this.getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        // Only the share_st item is configured; it gets the filled star icon and is forced
        // visible.
        settingsItem = this.menu.findItem(R.id.share_st);
        settingsItem.setIcon(this.getResources().getDrawable(R.drawable.star_white_fill));
        settingsItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Goto Play store
     *
     * @param item menu_item
     * @return whether the selection was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_st) {
            try {
                Uri uri = Uri.parse(String.format("market://details?id=%s", this.getActivity().getPackageName()));
                Intent i = new Intent(Intent.ACTION_VIEW).setData(uri);
                startActivity(i);
            } catch (Exception ignored) {

            }
        }
        // The result comes from the superclass even when share_st was acted on, and a failure to
        // start the view intent is silently ignored.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Formats a timestamp as a date
     *
     * @param timeStamp it is milliseconds
     * @return formated date
     */
    private String getDate(long timeStamp) {

        // Stays empty if formatting throws, so the caller shows a blank date rather than failing.
        // The pattern is month/day/year in the device's default time zone.
        String s = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date netDate = (new Date(timeStamp));
            s = sdf.format(netDate);
        } catch (Exception ex) {

        }
        return s;
    }

    /**
     * Get zakat_data from db
     */
    public static void get_zakat_data() {
        // The list is replaced before the query runs. A failing query or a null cursor therefore
        // leaves an empty list rather than the previous rows.
        zakat_list = new ArrayList<>();
        Cursor cursor;

        try {
            String sql = "SELECT * from zakat";
            // The query has no selection arguments and reads every row in table order; no sort is
            // applied.
            cursor = QCP_Constant_Data.dbAdapter.execQuery(sql, null);
            Log.e("sql", sql + "");
            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    // A fresh cursor starts before the first row, so moveToNext visits each row
                    // once.
                    while (cursor.moveToNext()) {
                        // Columns are looked up by name. Only zakat_id is read as an int; every
                        // amount and the time stamp are kept as strings and parsed later in
                        // getView.
                        int get_Zakat_id = cursor.getInt(cursor.getColumnIndex("zakat_id"));
                        String get_time_stamp = cursor.getString(cursor.getColumnIndex("time_stamp"));
                        String get_Zakat_cash_in_hands = cursor.getString(cursor.getColumnIndex("cash_in_hands"));
                        String get_Zakat_cash_in_bank_accounts = cursor.getString(cursor.getColumnIndex("cash_in_bank_accounts"));
                        String get_Zakat_cash_in_business_accounts = cursor.getString(cursor.getColumnIndex("cash_in_business_accounts"));
                        String get_Zakat_gold_value = cursor.getString(cursor.getColumnIndex("gold_value"));
                        String get_Zakat_silver_value = cursor.getString(cursor.getColumnIndex("silver_value"));
                        String get_Zakat_precious_stones = cursor.getString(cursor.getColumnIndex("precious_stones"));
                        String get_Zakat_zakat_properties = cursor.getString(cursor.getColumnIndex("zakat_properties"));
                        String get_Zakat_rent_income = cursor.getString(cursor.getColumnIndex("rent_income"));
                        String get_Zakat_shares_mutual_funds = cursor.getString(cursor.getColumnIndex("shares_mutual_funds"));
                        String get_Zakat_other_investments = cursor.getString(cursor.getColumnIndex("other_investments"));
                        String get_Zakat_loan_to_family_friends = cursor.getString(cursor.getColumnIndex("loan_to_family_friends"));
                        String get_Zakat_pension_income = cursor.getString(cursor.getColumnIndex("pension_income"));
                        String get_Zakat_other_assets = cursor.getString(cursor.getColumnIndex("other_assets"));
                        String get_Zakat_Zakat_car_payment = cursor.getString(cursor.getColumnIndex("car_payment"));
                        String get_Zakat_loan_payment = cursor.getString(cursor.getColumnIndex("loan_payment"));
                        String get_Zakat_home_payment = cursor.getString(cursor.getColumnIndex("home_payment"));
                        String get_Zakat_credit_card_payment = cursor.getString(cursor.getColumnIndex("credit_card_payment"));
                        String get_Zakat_debt_to_family_others = cursor.getString(cursor.getColumnIndex("debt_to_family_others"));
                        String get_Zakat_zakat_amount = cursor.getString(cursor.getColumnIndex("zakat_amount"));
                        String get_Zakat_total_assets = cursor.getString(cursor.getColumnIndex("total_assets"));

                        Zakat_Data zakat_calcualte_data = new Zakat_Data();
                        zakat_calcualte_data.setZakat_id(get_Zakat_id);
                        zakat_calcualte_data.setTime_stamp(get_time_stamp);
                        zakat_calcualte_data.setCash_in_hands(get_Zakat_cash_in_hands);
                        zakat_calcualte_data.setCash_in_bank_accounts(get_Zakat_cash_in_bank_accounts);
                        zakat_calcualte_data.setCash_in_business_accounts(get_Zakat_cash_in_business_accounts);
                        zakat_calcualte_data.setGold_value(get_Zakat_gold_value);
                        zakat_calcualte_data.setSilver_value(get_Zakat_silver_value);
                        zakat_calcualte_data.setPrecious_stones(get_Zakat_precious_stones);
                        zakat_calcualte_data.setZakat_properties(get_Zakat_zakat_properties);
                        zakat_calcualte_data.setRent_income(get_Zakat_rent_income);
                        zakat_calcualte_data.setShares_mutual_funds(get_Zakat_shares_mutual_funds);
                        zakat_calcualte_data.setOther_investments(get_Zakat_other_investments);
                        zakat_calcualte_data.setLoan_to_family_friends(get_Zakat_loan_to_family_friends);
                        zakat_calcualte_data.setPension_income(get_Zakat_pension_income);
                        zakat_calcualte_data.setOther_assets(get_Zakat_other_assets);
                        zakat_calcualte_data.setZakat_car_payment(get_Zakat_Zakat_car_payment);
                        zakat_calcualte_data.setLoan_payment(get_Zakat_loan_payment);
                        zakat_calcualte_data.setHome_payment(get_Zakat_home_payment);
                        zakat_calcualte_data.setCredit_card_payment(get_Zakat_credit_card_payment);
                        zakat_calcualte_data.setDebt_to_family_others(get_Zakat_debt_to_family_others);
                        zakat_calcualte_data.setZakat_amount(get_Zakat_zakat_amount);
                        zakat_calcualte_data.setTotal_assets(get_Zakat_total_assets);
                        zakat_list.add(zakat_calcualte_data);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("get_zakat_data", "" + e.toString());
        }
    }

    /**
     * Opens a delete dialog to verify users selection
     *
     * @param position it is list item position
     */
    private void delete_Dialog(final int position) {
        // Confirmation is required because delete_type_call removes the database row immediately
        // and cannot be undone from this screen.
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this.getActivity());
        myAlertDialog.setTitle(getString(R.string.Delete_Confimation));
        myAlertDialog.setMessage(getString(R.string.Are_you_sure_you_want_delete));

        // Setting Positive button
        myAlertDialog.setPositiveButton(getString(R.string.Delete),
                new DialogInterface.OnClickListener() {
                    // The position was captured at long-press time and is checked against the list
                    // size again inside delete_type_call.
                    public void onClick(DialogInterface arg0, int arg1) {
                        //delete zakat entry
                        delete_type_call(position);

                    }
                });
        // Setting Negative button
        myAlertDialog.setNegativeButton(getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    // Empty on purpose; the dialog dismisses itself and nothing is changed.
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        // Showing Alert Message
        myAlertDialog.show();
    }

    /**
     * Delete zakat_data in db
     *
     * @param position item position in zakat_listview
     */
    private void delete_type_call(int position) {
        // Positions at or past the end are ignored, so a position that no longer exists deletes
        // nothing.
        if (position < zakat_list.size()) {
            int getZakat_id = zakat_list.get(position).getZakat_id();
            // The key is read while the position still points at the row, so this must happen
            // before the list removal below.
            QCP_Constant_Data.dbAdapter.delete("zakat", "zakat_id=?", new String[]{String.valueOf(getZakat_id)});
            // remove(int) removes by index, which shifts every later row up by one to keep the
            // list aligned with the ListView.
            zakat_list.remove(position);
            if (zakat_list.size() > 0) {
                lst_zakat.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                lst_zakat.getFirstVisiblePosition();
                zakat_Adapter.notifyDataSetChanged();
                // Selection moves to the row above the deleted one. Deleting position 3 selects 2,
                // while deleting 0 selects 0, which now holds the former second row.
                if (position == 0) {
                    lst_zakat.setSelection(position);
                } else {
                    lst_zakat.setSelection(position - 1);
                }
            } else {
                // Removing the last row switches to the no-data text, matching the empty case in
                // onResume.
                lst_zakat.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Zakat Adapter for zakat_listview
     */
    public class Zakat_Adapter extends BaseAdapter {
        /**
         * Used to inflate the row layout in getView.
         */
        private LayoutInflater layoutInflater;

        /**
         * The list argument is not stored, so the adapter reads the fragment's static zakat_list.
         */
        public Zakat_Adapter(Context contex, ArrayList<Zakat_Data> zakat_data) {
            layoutInflater = (LayoutInflater) contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count is taken live from the static list, so a notifyDataSetChanged after a
            // removal shrinks the view.
            return zakat_list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are inflated only when there is no recycled view. The ViewHolder set as the tag
            // spares repeated findViewById calls on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.row_zakat_data, null);
                holder.txt_zakat_date = (TextView_Dual_300) convertView.findViewById(R.id.txt_zakat_date);
                holder.txt_total_assets = (TextView_Dual_600) convertView.findViewById(R.id.txt_total_assets);
                holder.txt_zakat_due = (TextView_Dual_500) convertView.findViewById(R.id.txt_zakat_due);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                long timestamp;
                // Stored time stamps are in seconds; for example, "1600000000" becomes
                // 1600000000000 ms before it is passed to getDate.
                timestamp = Long.parseLong(zakat_list.get(position).getTime_stamp()) * 1000;//seconds to milliseconds
                // The "%.0f" format rounds to a whole number and uses the default locale; for
                // example, "1234.5" becomes "1235". A null or non-numeric value throws here.
                String total_assets = String.format("%.0f", Double.parseDouble(zakat_list.get(position).getTotal_assets()));
                String zakat_due = String.format("%.0f", Double.parseDouble(zakat_list.get(position).getZakat_amount()));

                holder.txt_zakat_date.setText(getDate(timestamp));
                holder.txt_total_assets.setText(getResources().getString(R.string.TOTAL_ASSETS) + ": " + total_assets);
                holder.txt_zakat_due.setText(getResources().getString(R.string.ZAKAT_DUE) + ": " + zakat_due);
            } catch (Exception ex) {
                // On any parse failure the row keeps whatever text the recycled or freshly
                // inflated view already had.
                Log.e("Exception", ex.toString() + "");
            }
            return convertView;
        }

        /**
         * Viewholder for Zakat Adapter
         */
        public class ViewHolder {
            /**
             * These fields cache one row's three text views: the date, total assets, and zakat
             * due.
             */
            TextView_Dual_300 txt_zakat_date;
            TextView_Dual_600 txt_total_assets;
            TextView_Dual_500 txt_zakat_due;
        }
    }
}
