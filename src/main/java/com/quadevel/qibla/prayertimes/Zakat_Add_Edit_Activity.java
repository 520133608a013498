/*
 * Runs a calculator screen that adds thirteen asset fields, subtracts five liability fields, and
 * shows the net total, clamped at zero, together with 2.5 percent of it as the amount due. Every
 * field's text watcher calls display_zakat_value, which parses all fields again, recomputes the
 * totals into instance fields, writes them to the two result views and marks the screen as
 * changed. When the launching intent carries extras, the row with the given zakat_id is loaded
 * from the zakat table into the fields, and saving updates that row; without extras, saving
 * inserts a new row. Leaving with unsaved changes, by the up button or by back, opens a dialog
 * that saves or discards before closing. onResume calls the shared ad helper at most once per 90
 * seconds, tracked by a timestamp kept in shared preferences.
 */
package com.quadevel.qibla.prayertimes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.quadevel.qibla.prayertimes.Coustom_Componant.EditText_Dual_500;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The activity is also registered as an editor-action listener type, so a field wired to it
 * recomputes the totals when the keyboard's "next" action fires.
 */
public class Zakat_Add_Edit_Activity  extends AppCompatActivity implements TextView.OnEditorActionListener {
    private ActionBar actionBar;
    private QCP_SharedPreference qcp_sharedPreference;
    private int devicesize_flag;
    /**
     * The input fields are static so that the static get_zakat_data can fill them. They point at
     * the views of the most recently created instance, because onCreate reassigns them each time.
     * The first thirteen are assets and the last five (car, loan, home, credit card, debt) are
     * liabilities.
     */
    private static EditText_Dual_500 edt_Cash_in_hands,edt_Cash_in_Bank_accounts,edt_Cash_in_Business_accounts,edt_Gold_Value,edt_Silver_Value,
            edt_Precious_Stones,edt_zakat_Properties,edt_Rent_Income,edt_Shares_Mutual_Funds,
            edt_Other_Investments,edt_Loan_to_Family_Friends,edt_Pension_Income,edt_Other_Assets,
            edt_Car_Payment,edt_Loan_Payment,edt_Home_Payment,
            edt_Credit_Card_Payment,edt_Debt_to_Family_others;
    /**
     * Result views: the first shows the net assets after liabilities, not the gross asset sum, and
     * the second shows the amount due.
     */
    private static TextView_Dual_600 txt_TOTAL_ASSETS,txt_ZAKAT_DUE;


    /**
     * Unsaved-changes flag. Every text change sets it, and it is cleared when the screen is
     * created and after a stored record has been loaded. When it is true, leaving the screen asks
     * whether to save first. It is static, so all instances share one value.
     */
    private static boolean after_text_changed = false;
    /**
     * Parsed field values and computed results, filled by display_zakat_value and display_value
     * and read back by the save paths. Total_assets is the sum of the thirteen asset values,
     * Total_liabilities is the sum of the five liability values, finnal_Assets is their difference
     * clamped at zero, and zakat is the amount due derived from it.
     */
    private long str_edt_Cash_in_hands=0,str_edt_Cash_in_Bank_accounts=0,str_edt_Cash_in_Business_accounts=0,str_edt_Gold_Value=0,str_edt_Silver_Value=0,
            str_edt_Precious_Stones=0,str_edt_zakat_Properties=0,str_edt_Rent_Income=0,str_edt_Shares_Mutual_Funds=0,
            str_edt_Other_Investments=0,str_edt_Loan_to_Family_Friends=0,str_edt_Pension_Income=0,str_edt_Other_Assets=0,
            str_edt_Car_Payment=0,str_edt_Loan_Payment=0,str_edt_Home_Payment=0,
            str_edt_Credit_Card_Payment=0, str_edt_Debt_to_Family_others=0,zakat=0,
            Total_assets,Total_liabilities=0,finnal_Assets=0;

    /**
     * Static container that takes focus after a record is loaded, so that no input field keeps the
     * cursor or raises the keyboard.
     */
    private static LinearLayout ll_zakat_main;
    /**
     * Key of the row being edited, read from the intent extras; it stays 0 when the screen creates
     * a new record.
     */
    private int zakat_id=0;
    /**
     * Chooses the save path: true updates the row named by zakat_id, false inserts a new row.
     */
    private boolean edit_flag=false;
    /**
     * Banner ad view, kept so that onDestroy can release it.
     */
    private AdView adView;
    private Menu menu;
    /**
     * Holds the save menu item looked up in onCreateOptionsMenu.
     */
    private MenuItem settingsItem;
    private String str_path;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A new screen starts with no unsaved changes; coming back to it keeps them.
        after_text_changed = false;
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.zakat_activity);
        qcp_sharedPreference = QCP_SharedPreference.getInstance(this);
        devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 0);

        // Ad setup sits in its own try block, so a failure there is printed and the rest of the
        // screen still builds.
        try {
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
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
        }catch (Exception e){
            e.printStackTrace();
        }

        // The database adapter is a shared static that is created and opened only once. Later
        // screens reuse the open adapter, and every query, update and insert in this class goes
        // through it.
        if (QCP_Constant_Data.dbAdapter == null) {
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(this);
            QCP_Constant_Data.dbAdapter.open();
        }

        // Any non-null extras bundle switches the screen into edit mode. getInt returns 0 when the
        // key is absent, so a bundle without zakat_id would look up row 0.
        Intent zakat = getIntent();
        Bundle bundle = zakat.getExtras();

        // Enabling home-as-up makes the action bar send android.R.id.home, which
        // onOptionsItemSelected treats like the back key.
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.title_drawer_Zakat);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        ll_zakat_main = (LinearLayout) findViewById(R.id.ll_zakat_main);


        // Each lookup must succeed before the listeners below are attached; a missing id or a view
        // of another class would throw here.
        edt_Cash_in_hands = (EditText_Dual_500) findViewById(R.id.edt_Cash_in_hands);
        edt_Cash_in_Bank_accounts = (EditText_Dual_500) findViewById(R.id.edt_Cash_in_Bank_accounts);
        edt_Cash_in_Business_accounts = (EditText_Dual_500) findViewById(R.id.edt_Cash_in_Business_accounts);
        edt_Gold_Value = (EditText_Dual_500) findViewById(R.id.edt_Gold_Value);
        edt_Silver_Value = (EditText_Dual_500) findViewById(R.id.edt_Silver_Value);
        edt_Precious_Stones = (EditText_Dual_500) findViewById(R.id.edt_Precious_Stones);
        edt_zakat_Properties = (EditText_Dual_500) findViewById(R.id.edt_zakat_Properties);
        edt_Rent_Income = (EditText_Dual_500) findViewById(R.id.edt_Rent_Income);
        edt_Shares_Mutual_Funds = (EditText_Dual_500) findViewById(R.id.edt_Shares_Mutual_Funds);
        edt_Other_Investments = (EditText_Dual_500) findViewById(R.id.edt_Other_Investments);
        edt_Loan_to_Family_Friends = (EditText_Dual_500) findViewById(R.id.edt_Loan_to_Family_Friends);
        edt_Pension_Income = (EditText_Dual_500) findViewById(R.id.edt_Pension_Income);
        edt_Other_Assets = (EditText_Dual_500) findViewById(R.id.edt_Other_Assets);
        edt_Car_Payment = (EditText_Dual_500) findViewById(R.id.edt_Car_Payment);
        edt_Loan_Payment = (EditText_Dual_500) findViewById(R.id.edt_Loan_Payment);
        edt_Home_Payment = (EditText_Dual_500) findViewById(R.id.edt_Home_Payment);
        edt_Credit_Card_Payment = (EditText_Dual_500) findViewById(R.id.edt_Credit_Card_Payment);
        edt_Debt_to_Family_others = (EditText_Dual_500) findViewById(R.id.edt_Debt_to_Family_others);

        txt_TOTAL_ASSETS = (TextView_Dual_600) findViewById(R.id.txt_TOTAL_ASSETS);
        txt_ZAKAT_DUE = (TextView_Dual_600) findViewById(R.id.txt_ZAKAT_DUE);


        // add TextChangedListener
        edt_Cash_in_Bank_accounts.addTextChangedListener(new AddListenerOnTextChange(this, edt_Cash_in_Bank_accounts));
        // Each field gets its own watcher. Every watcher recomputes all totals, so the order of
        // registration does not matter.
        edt_Cash_in_hands.addTextChangedListener(new AddListenerOnTextChange(this, edt_Cash_in_hands));
        edt_Cash_in_Business_accounts.addTextChangedListener(new AddListenerOnTextChange(this, edt_Cash_in_Business_accounts));
        edt_Gold_Value.addTextChangedListener(new AddListenerOnTextChange(this, edt_Gold_Value));
        edt_Silver_Value.addTextChangedListener(new AddListenerOnTextChange(this, edt_Silver_Value));
        edt_Precious_Stones.addTextChangedListener(new AddListenerOnTextChange(this, edt_Precious_Stones));
        edt_zakat_Properties.addTextChangedListener(new AddListenerOnTextChange(this, edt_zakat_Properties));
        edt_Rent_Income.addTextChangedListener(new AddListenerOnTextChange(this, edt_Rent_Income));
        edt_Shares_Mutual_Funds.addTextChangedListener(new AddListenerOnTextChange(this, edt_Shares_Mutual_Funds));
        edt_Other_Investments.addTextChangedListener(new AddListenerOnTextChange(this, edt_Other_Investments));
        edt_Loan_to_Family_Friends.addTextChangedListener(new AddListenerOnTextChange(this, edt_Loan_to_Family_Friends));
        edt_Pension_Income.addTextChangedListener(new AddListenerOnTextChange(this, edt_Pension_Income));
        edt_Other_Assets.addTextChangedListener(new AddListenerOnTextChange(this, edt_Other_Assets));
        edt_Car_Payment.addTextChangedListener(new AddListenerOnTextChange(this, edt_Car_Payment));
        edt_Loan_Payment.addTextChangedListener(new AddListenerOnTextChange(this, edt_Loan_Payment));
        edt_Home_Payment.addTextChangedListener(new AddListenerOnTextChange(this, edt_Home_Payment));
        edt_Credit_Card_Payment.addTextChangedListener(new AddListenerOnTextChange(this, edt_Credit_Card_Payment));
        edt_Debt_to_Family_others.addTextChangedListener(new AddListenerOnTextChange(this, edt_Debt_to_Family_others));

        // The record is loaded only after the watchers are attached. Its setText calls therefore
        // run the watchers, and get_zakat_data then clears the changed flag they set, so opening a
        // saved record alone does not trigger the save prompt.
        if (bundle != null) {
            edit_flag = true;
            zakat_id = bundle.getInt("zakat_id");
            get_zakat_data(zakat_id);
        }

    }
    /**
     * Text watcher shared by all eighteen input fields. It keeps the context and the field it was
     * made for, but afterTextChanged ignores both and recomputes everything from every field.
     */
    public class AddListenerOnTextChange  implements TextWatcher{
        private Context mContext;
        EditText mEdittextview;
        public void addTextChangedListener(AddListenerOnTextChange addListenerOnTextChange){
        }
        public AddListenerOnTextChange(Context context,EditText edittextview){
            mContext =context;
            mEdittextview = edittextview;
        }

        @Override
        public void afterTextChanged(Editable s) {
            after_text_changed = true;
            try {
                display_zakat_value();
            }catch (Exception e){}
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    }
    /**
     * Controls how often ads appear: an ad is shown on the first resume ever, when no timestamp is
     * stored, or when at least 90 seconds have passed since the stored timestamp.
     */
    @Override
    protected void onResume() {
        try {
            // The preference helper is fetched again in case this runs without a value set by
            // onCreate.
            if (qcp_sharedPreference == null)
                qcp_sharedPreference = QCP_SharedPreference.getInstance(this);
            QCP_Constant_Data.ad_show_flag=false;
            long old_timestamp =  qcp_sharedPreference.getLong("Curr_Timestamp");
            long curr_timestamp = Calendar.getInstance().getTimeInMillis();

            // A stored value of 0 means no ad has been recorded yet, so the first visit always
            // qualifies.
            if(old_timestamp==0){
                QCP_Constant_Data.ad_show_flag=true;
            }else {
                long diffInMs = curr_timestamp - old_timestamp;
                long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
                Log.e("curr_timestamp" , " :: "+curr_timestamp);
                Log.e("old_timestamp" , " :: "+old_timestamp);
                Log.e("diffInSec" , " :: "+diffInSec);

                // For example, a stored time of 100000 ms and a current time of 190000 ms give 90
                // seconds, so an ad is shown; at 189999 ms the difference truncates to 89 seconds
                // and none is shown.
                if (diffInSec >= 90) {
                    QCP_Constant_Data.ad_show_flag=true;
                }
            }
            Log.e("ConstantData.ad_show_flag" , " :: "+QCP_Constant_Data.ad_show_flag);
            if (QCP_Constant_Data.ad_show_flag) {
                // The stored timestamp moves forward only when an ad is actually shown, so the
                // 90-second window counts from the last shown ad, not from the last visit.
                QCP_Constant_Data.ad_show_flag_OnBackPressd=false;
                qcp_sharedPreference.putLong("Curr_Timestamp" , curr_timestamp);
                QCP_Constant_Data.facebook_ad_Show();
            }
        }catch (Exception e){ Log.e("facebook_ad_Show " , " :: "+e.toString()); }
        // The superclass call comes after the ad logic and runs even if that logic failed.
        super.onResume();
    }
    /**
     * Loads one saved row into the input fields and result views. Because it is static, it works
     * only through the static views, so it must run after onCreate has assigned them.
     */
    public static void get_zakat_data(int str_id) {
        try {

            // The id is an int concatenated into the query, so the text can only ever be a number.
            String sql = "SELECT * from zakat where zakat_id=" + str_id;
            Cursor cursor = QCP_Constant_Data.dbAdapter.execQuery(sql, null);
            Log.e("sql", sql + "");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Every matching row is applied in turn; with one row per id, the fields end
                    // up holding that row.
                    while (cursor.moveToNext()) {
                        cursor.getInt(cursor
                                .getColumnIndex("zakat_id"));

                        cursor.getString(cursor
                                .getColumnIndex("time_stamp"));

                        String get_Zakat_cash_in_hands = cursor.getString(cursor
                                .getColumnIndex("cash_in_hands"));
                        String get_Zakat_cash_in_bank_accounts = cursor.getString(cursor
                                .getColumnIndex("cash_in_bank_accounts"));
                        String get_Zakat_cash_in_business_accounts = cursor.getString(cursor
                                .getColumnIndex("cash_in_business_accounts"));
                        String get_Zakat_gold_value = cursor.getString(cursor
                                .getColumnIndex("gold_value"));
                        String get_Zakat_silver_value = cursor.getString(cursor
                                .getColumnIndex("silver_value"));
                        String get_Zakat_precious_stones = cursor.getString(cursor
                                .getColumnIndex("precious_stones"));
                        String get_Zakat_zakat_properties = cursor.getString(cursor
                                .getColumnIndex("zakat_properties"));
                        String get_Zakat_rent_income = cursor.getString(cursor
                                .getColumnIndex("rent_income"));
                        String get_Zakat_shares_mutual_funds = cursor.getString(cursor
                                .getColumnIndex("shares_mutual_funds"));
                        String get_Zakat_other_investments = cursor.getString(cursor
                                .getColumnIndex("other_investments"));
                        String get_Zakat_loan_to_family_friends = cursor.getString(cursor
                                .getColumnIndex("loan_to_family_friends"));
                        String get_Zakat_pension_income = cursor.getString(cursor
                                .getColumnIndex("pension_income"));
                        String get_Zakat_other_assets = cursor.getString(cursor
                                .getColumnIndex("other_assets"));
                        String get_Zakat_Zakat_car_payment = cursor.getString(cursor
                                .getColumnIndex("car_payment"));
                        String get_Zakat_loan_payment = cursor.getString(cursor
                                .getColumnIndex("loan_payment"));
                        String get_Zakat_home_payment = cursor.getString(cursor
                                .getColumnIndex("home_payment"));
                        String get_Zakat_credit_card_payment = cursor.getString(cursor
                                .getColumnIndex("credit_card_payment"));
                        String get_Zakat_debt_to_family_others = cursor.getString(cursor
                                .getColumnIndex("debt_to_family_others"));
                        String get_Zakat_zakat_amount = cursor.getString(cursor
                                .getColumnIndex("zakat_amount"));
                        String get_Zakat_total_assets = cursor.getString(cursor
                                .getColumnIndex("total_assets"));


                        // Only positive stored values fill a field, so a stored 0 leaves the field
                        // empty. A null or non-numeric stored value throws in Long.parseLong; the
                        // outer catch then logs it, and all later fields and both totals are left
                        // as they are.
                        if (Long.parseLong(get_Zakat_cash_in_hands)>0) {
                            edt_Cash_in_hands.setText(get_Zakat_cash_in_hands);
                        }
                        if (Long.parseLong(get_Zakat_cash_in_bank_accounts)>0) {
                            edt_Cash_in_Bank_accounts.setText(get_Zakat_cash_in_bank_accounts);
                        }
                        if (Long.parseLong(get_Zakat_cash_in_business_accounts)>0) {
                            edt_Cash_in_Business_accounts.setText(get_Zakat_cash_in_business_accounts);
                        }
                        if (Long.parseLong(get_Zakat_gold_value)>0) {
                            edt_Gold_Value.setText(get_Zakat_gold_value);
                        }
                        if (Long.parseLong(get_Zakat_silver_value)>0) {
                            edt_Silver_Value.setText(get_Zakat_silver_value);
                        }
                        if (Long.parseLong(get_Zakat_precious_stones)>0) {
                            edt_Precious_Stones.setText(get_Zakat_precious_stones);
                        }
                        if (Long.parseLong(get_Zakat_zakat_properties)>0) {
                            edt_zakat_Properties.setText(get_Zakat_zakat_properties);
                        }
                        if (Long.parseLong(get_Zakat_rent_income)>0) {
                            edt_Rent_Income.setText(get_Zakat_rent_income);
                        }
                        if (Long.parseLong(get_Zakat_shares_mutual_funds)>0) {
                            edt_Shares_Mutual_Funds.setText(get_Zakat_shares_mutual_funds);
                        }
                        if (Long.parseLong(get_Zakat_other_investments)>0) {
                            edt_Other_Investments.setText(get_Zakat_other_investments);
                        }
                        if (Long.parseLong(get_Zakat_loan_to_family_friends)>0) {
                            edt_Loan_to_Family_Friends.setText(get_Zakat_loan_to_family_friends);
                        }
                        if (Long.parseLong(get_Zakat_pension_income)>0) {
                            edt_Pension_Income.setText(get_Zakat_pension_income);
                        }
                        if (Long.parseLong(get_Zakat_other_assets)>0) {
                            edt_Other_Assets.setText(get_Zakat_other_assets);
                        }
                        if (Long.parseLong(get_Zakat_Zakat_car_payment)>0) {
                            edt_Car_Payment.setText(get_Zakat_Zakat_car_payment);
                        }
                        if (Long.parseLong(get_Zakat_loan_payment)>0) {
                            edt_Loan_Payment.setText(get_Zakat_loan_payment);
                        }
                        if (Long.parseLong(get_Zakat_home_payment)>0) {
                            edt_Home_Payment.setText(get_Zakat_home_payment);
                        }
                        if (Long.parseLong(get_Zakat_credit_card_payment)>0) {
                            edt_Credit_Card_Payment.setText(get_Zakat_credit_card_payment);
                        }
                        if (Long.parseLong(get_Zakat_debt_to_family_others)>0) {
                            edt_Debt_to_Family_others.setText(get_Zakat_debt_to_family_others);
                        }
                        // The stored totals are written after the fields. Each field's setText
                        // already caused a recomputation, and these lines overwrite that
                        // recomputed text with the values that were saved.
                        txt_TOTAL_ASSETS.setText(get_Zakat_total_assets);
                        txt_ZAKAT_DUE.setText(get_Zakat_zakat_amount);


                        // Cleared after all the setText calls above, since each of them set the
                        // flag through its watcher.
                        after_text_changed = false;

                        // Focus is removed from every field one by one before the container
                        // requests it.
                        edt_Cash_in_hands.clearFocus();
                        edt_Cash_in_Bank_accounts.clearFocus();
                        edt_Cash_in_Business_accounts.clearFocus();
                        edt_Gold_Value.clearFocus();
                        edt_Silver_Value.clearFocus();
                        edt_Precious_Stones.clearFocus();
                        edt_zakat_Properties.clearFocus();
                        edt_Rent_Income.clearFocus();
                        edt_Shares_Mutual_Funds.clearFocus();
                        edt_Other_Investments.clearFocus();
                        edt_Loan_to_Family_Friends.clearFocus();
                        edt_Pension_Income.clearFocus();
                        edt_Other_Assets.clearFocus();
                        edt_Car_Payment.clearFocus();
                        edt_Loan_Payment.clearFocus();
                        edt_Home_Payment.clearFocus();
                        edt_Credit_Card_Payment.clearFocus();
                        edt_Debt_to_Family_others.clearFocus();
                        txt_TOTAL_ASSETS.clearFocus();
                        txt_ZAKAT_DUE.clearFocus();

                        // move focus to the container so no field keeps it
                        ll_zakat_main.setFocusable(true);
                        ll_zakat_main.setFocusableInTouchMode(true);
                        ll_zakat_main.requestFocus();

                    }
                }
                // The cursor is closed only on this path; an exception thrown inside the loop
                // skips the close and goes straight to the catch.
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("record_isExits", "" + e.toString());
        }

    }
    /**
     * Recomputes everything from the current text of all eighteen fields. An empty field, a
     * non-digit entry, or a number outside the long range parses as 0.
     */
    private void display_zakat_value() {

        try {
            str_edt_Cash_in_hands = Long.parseLong(edt_Cash_in_hands.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Cash_in_hands=0;
        }
        try {
            str_edt_Cash_in_Bank_accounts = Long.parseLong(edt_Cash_in_Bank_accounts.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Cash_in_Bank_accounts=0;
        }

        try {
            str_edt_Cash_in_Business_accounts = Long.parseLong(edt_Cash_in_Business_accounts.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Cash_in_Business_accounts=0;
        }

        try {
            str_edt_Gold_Value = Long.parseLong(edt_Gold_Value.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Gold_Value=0;
        }

        try {
            str_edt_Silver_Value = Long.parseLong(edt_Silver_Value.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Silver_Value=0;
        }
        try {
            str_edt_Precious_Stones = Long.parseLong(edt_Precious_Stones.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Precious_Stones=0;
        }
        try {
            str_edt_zakat_Properties = Long.parseLong(edt_zakat_Properties.getText().toString());
        }catch (NumberFormatException e){
            str_edt_zakat_Properties=0;
        }
        try {
            str_edt_Rent_Income = Long.parseLong(edt_Rent_Income.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Rent_Income=0;
        }
        try {
            str_edt_Shares_Mutual_Funds = Long.parseLong(edt_Shares_Mutual_Funds.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Shares_Mutual_Funds=0;
        }
        try {
            str_edt_Other_Investments = Long.parseLong(edt_Other_Investments.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Other_Investments=0;
        }
        try {
            str_edt_Loan_to_Family_Friends = Long.parseLong(edt_Loan_to_Family_Friends.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Loan_to_Family_Friends=0;
        }
        try {
            str_edt_Pension_Income = Long.parseLong(edt_Pension_Income.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Pension_Income=0;
        }
        try {
            str_edt_Other_Assets = Long.parseLong(edt_Other_Assets.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Other_Assets=0;
        }
        try {
            str_edt_Car_Payment = Long.parseLong(edt_Car_Payment.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Car_Payment=0;
        }
        try {
            str_edt_Loan_Payment = Long.parseLong(edt_Loan_Payment.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Loan_Payment=0;
        }
        try {
            str_edt_Home_Payment = Long.parseLong(edt_Home_Payment.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Home_Payment=0;
        }
        try {
            str_edt_Credit_Card_Payment = Long.parseLong(edt_Credit_Card_Payment.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Credit_Card_Payment=0;
        }
        try {
            str_edt_Debt_to_Family_others = Long.parseLong(edt_Debt_to_Family_others.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Debt_to_Family_others=0;
        }


        // With plain long addition, sums beyond Long.MAX_VALUE wrap around rather than fail.
        Total_assets = str_edt_Cash_in_hands + str_edt_Cash_in_Bank_accounts + str_edt_Cash_in_Business_accounts + str_edt_Gold_Value +
                str_edt_Silver_Value + str_edt_Precious_Stones + str_edt_zakat_Properties +
                str_edt_Rent_Income + str_edt_Shares_Mutual_Funds + str_edt_Other_Investments +
                str_edt_Loan_to_Family_Friends + str_edt_Pension_Income + str_edt_Other_Assets;

        Total_liabilities = str_edt_Car_Payment + str_edt_Loan_Payment + str_edt_Home_Payment +
                str_edt_Credit_Card_Payment + str_edt_Debt_to_Family_others;

        // For example, assets of 5000 and liabilities of 6000 give -1000, which the branch below
        // turns into a net of 0 and an amount due of 0.
        finnal_Assets = Total_assets - Total_liabilities;

        if(finnal_Assets <=0){
            finnal_Assets = 0;
            zakat = 0;
        }else {
            // Only a positive net reaches the calculation, so the amount due is never negative.
            zakat = Zakat_calculation_method(finnal_Assets);
        }
        // The net total after liabilities is written to the total-assets view.
        txt_TOTAL_ASSETS.setText(String.valueOf(finnal_Assets));
        txt_ZAKAT_DUE.setText(String.valueOf(zakat));

    }
    /**
     * Returns 2.5 percent of the given amount, computed in double and truncated toward zero. For
     * example, 1000 gives 25, and 1999 gives 49.975, which becomes 49.
     */
    private long Zakat_calculation_method(long tot_asstes) {
        long zakat=0;

        zakat = (long) (tot_asstes * 2.5/100);

        return zakat;
    }
    /**
     * Hides the soft keyboard for the focused window. When nothing has focus, getCurrentFocus
     * returns null, and the resulting exception is logged instead of propagating.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            IBinder iBinder = activity.getCurrentFocus().getWindowToken();
            if ( iBinder != null ) {
                InputMethodManager inputMethodManager = ( InputMethodManager ) activity.getSystemService( Activity.INPUT_METHOD_SERVICE );
                inputMethodManager.hideSoftInputFromWindow( iBinder , 0 );
            }
        } catch (Exception e){
            Log.e("hideSoftKeyboard Exception" , e.toString());
        }
    }
    /**
     * Inflates the menu that holds the save item and keeps references to the menu and to that
     * item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zakat_menu, menu);

        this.menu  = menu;
        settingsItem = this.menu.findItem(R.id.menu_save);
        return super.onCreateOptionsMenu(menu);

    }
    /**
     * Parses all fields and recomputes the totals the same way display_zakat_value does, but it
     * never writes to the views and it sets zakat only when the net is zero or below. A positive
     * net keeps whatever zakat the last display_zakat_value computed, which is why save_record
     * calls display_zakat_value first.
     */
    private void display_value() {
        try {
            str_edt_Cash_in_hands = Long.parseLong(edt_Cash_in_hands.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Cash_in_hands=0;
        }
        try {
            str_edt_Cash_in_Bank_accounts = Long.parseLong(edt_Cash_in_Bank_accounts.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Cash_in_Bank_accounts=0;
        }

        try {
            str_edt_Cash_in_Business_accounts = Long.parseLong(edt_Cash_in_Business_accounts.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Cash_in_Business_accounts=0;
        }

        try {
            str_edt_Gold_Value = Long.parseLong(edt_Gold_Value.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Gold_Value=0;
        }

        try {
            str_edt_Silver_Value = Long.parseLong(edt_Silver_Value.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Silver_Value=0;
        }
        try {
            str_edt_Precious_Stones = Long.parseLong(edt_Precious_Stones.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Precious_Stones=0;
        }
        try {
            str_edt_zakat_Properties = Long.parseLong(edt_zakat_Properties.getText().toString());
        }catch (NumberFormatException e){
            str_edt_zakat_Properties=0;
        }
        try {
            str_edt_Rent_Income = Long.parseLong(edt_Rent_Income.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Rent_Income=0;
        }
        try {
            str_edt_Shares_Mutual_Funds = Long.parseLong(edt_Shares_Mutual_Funds.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Shares_Mutual_Funds=0;
        }
        try {
            str_edt_Other_Investments = Long.parseLong(edt_Other_Investments.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Other_Investments=0;
        }
        try {
            str_edt_Loan_to_Family_Friends = Long.parseLong(edt_Loan_to_Family_Friends.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Loan_to_Family_Friends=0;
        }
        try {
            str_edt_Pension_Income = Long.parseLong(edt_Pension_Income.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Pension_Income=0;
        }
        try {
            str_edt_Other_Assets = Long.parseLong(edt_Other_Assets.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Other_Assets=0;
        }
        try {
            str_edt_Car_Payment = Long.parseLong(edt_Car_Payment.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Car_Payment=0;
        }
        try {
            str_edt_Loan_Payment = Long.parseLong(edt_Loan_Payment.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Loan_Payment=0;
        }
        try {
            str_edt_Home_Payment = Long.parseLong(edt_Home_Payment.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Home_Payment=0;
        }
        try {
            str_edt_Credit_Card_Payment = Long.parseLong(edt_Credit_Card_Payment.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Credit_Card_Payment=0;
        }
        try {
            str_edt_Debt_to_Family_others = Long.parseLong(edt_Debt_to_Family_others.getText().toString());
        }catch (NumberFormatException e){
            str_edt_Debt_to_Family_others=0;
        }

        try {

            Total_assets = str_edt_Cash_in_hands + str_edt_Cash_in_Bank_accounts + str_edt_Cash_in_Business_accounts + str_edt_Gold_Value +
                    str_edt_Silver_Value + str_edt_Precious_Stones + str_edt_zakat_Properties +
                    str_edt_Rent_Income + str_edt_Shares_Mutual_Funds + str_edt_Other_Investments +
                    str_edt_Loan_to_Family_Friends + str_edt_Pension_Income + str_edt_Other_Assets;

            Total_liabilities = str_edt_Car_Payment + str_edt_Loan_Payment + str_edt_Home_Payment +
                    str_edt_Credit_Card_Payment + str_edt_Debt_to_Family_others;

            finnal_Assets = Total_assets - Total_liabilities;

            // Clamps a net that is zero or negative and resets the amount due, as
            // display_zakat_value does.
            if(finnal_Assets <=0){
                finnal_Assets = 0;
                zakat = 0;
            }
        }catch (Exception e){

        }
    }
    /**
     * The up button behaves like back: with unsaved changes it opens the save dialog, and
     * otherwise it closes. Save always stores and closes, even with no changes, so in new-record
     * mode each press inserts another row.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (Zakat_Add_Edit_Activity.after_text_changed) {
                delete_Dialog();
            } else {
                Zakat_Add_Edit_Activity.hideSoftKeyboard(Zakat_Add_Edit_Activity.this);
                finish();
            }
        } else if (id == R.id.menu_save) {
                save_record();
                Zakat_Add_Edit_Activity.hideSoftKeyboard(Zakat_Add_Edit_Activity.this);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Writes the current field values, the amount due and the net total over the row with the
     * given id. Every column is stored as the decimal text of a long, and a fresh timestamp is
     * written as well.
     */
    private void update_zakat_data(int zakat_id) {

        try {

            display_value();

            // The timestamp is whole seconds since the Unix epoch, stored as text; for example,
            // 1500000000123 ms becomes "1500000000".
            Long tsLong = System.currentTimeMillis() / 1000;
            String currentTime_update = tsLong.toString();

            ContentValues contentValues_zakat_update = new ContentValues();
            contentValues_zakat_update.put("time_stamp", currentTime_update);
            contentValues_zakat_update.put("cash_in_hands", String.valueOf(str_edt_Cash_in_hands));
            contentValues_zakat_update.put("cash_in_bank_accounts", String.valueOf(str_edt_Cash_in_Bank_accounts));
            contentValues_zakat_update.put("cash_in_business_accounts", String.valueOf(str_edt_Cash_in_Business_accounts));
            contentValues_zakat_update.put("gold_value", String.valueOf(str_edt_Gold_Value));
            contentValues_zakat_update.put("silver_value", String.valueOf(str_edt_Silver_Value));
            contentValues_zakat_update.put("precious_stones", String.valueOf(str_edt_Precious_Stones));
            contentValues_zakat_update.put("zakat_properties", String.valueOf(str_edt_zakat_Properties));
            contentValues_zakat_update.put("rent_income", String.valueOf(str_edt_Rent_Income));
            contentValues_zakat_update.put("shares_mutual_funds", String.valueOf(str_edt_Shares_Mutual_Funds));
            contentValues_zakat_update.put("other_investments", String.valueOf(str_edt_Other_Investments));
            contentValues_zakat_update.put("loan_to_family_friends", String.valueOf(str_edt_Loan_to_Family_Friends));
            contentValues_zakat_update.put("pension_income", String.valueOf(str_edt_Pension_Income));
            contentValues_zakat_update.put("other_assets", String.valueOf(str_edt_Other_Assets));
            contentValues_zakat_update.put("car_payment", String.valueOf(str_edt_Car_Payment));
            contentValues_zakat_update.put("loan_payment", String.valueOf(str_edt_Loan_Payment));
            contentValues_zakat_update.put("home_payment", String.valueOf(str_edt_Home_Payment));
            contentValues_zakat_update.put("credit_card_payment", String.valueOf(str_edt_Credit_Card_Payment));
            contentValues_zakat_update.put("debt_to_family_others", String.valueOf(str_edt_Debt_to_Family_others));
            contentValues_zakat_update.put("zakat_amount", String.valueOf(zakat));
            // The column named total_assets receives the net after liabilities, the same figure
            // shown in the result view.
            contentValues_zakat_update.put("total_assets", String.valueOf(finnal_Assets));

            // The id is passed as a bound argument for the placeholder. Any failure is swallowed,
            // so a failed update still lets the caller close the screen.
            QCP_Constant_Data.dbAdapter.updateTableData("zakat",
                    contentValues_zakat_update, "zakat_id=?", new String[]{String.valueOf(zakat_id)});
        } catch (Exception e) {
        }
    }
    /**
     * On the keyboard's "next" action it recomputes the totals and reports the event as handled.
     * Any other action returns false and keeps the default behavior.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            try {
                display_zakat_value();
            }catch (Exception e){}
            handled = true;
        }
        return handled;
    }
    /**
     * With unsaved changes, back opens the save dialog and the screen stays open until a button is
     * chosen; otherwise the keyboard is hidden and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (Zakat_Add_Edit_Activity.after_text_changed ) {
            delete_Dialog();
        } else {
            Zakat_Add_Edit_Activity.hideSoftKeyboard(Zakat_Add_Edit_Activity.this);
            finish();
            super.onBackPressed();
        }
    }
    /**
     * Asks whether to save before leaving. The positive button saves and closes, and the negative
     * button closes without saving. Dismissing the dialog any other way leaves the screen open
     * with its changes intact.
     */
    private void delete_Dialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Zakat_Add_Edit_Activity.this);
        myAlertDialog.setTitle(getString(R.string.Save_Before_Exit));
        myAlertDialog.setMessage(getString(R.string.Existing_changes_will_be_discarded));

        myAlertDialog.setPositiveButton(getString(R.string.Save_QCP),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            // Any failure during save, keyboard hiding or finish is swallowed
                            // here, and the activity then stays open.
                            save_record();
                            Zakat_Add_Edit_Activity.hideSoftKeyboard(Zakat_Add_Edit_Activity.this);
                            finish();

                        } catch (Exception e) {
                        }
                    }
                });

        myAlertDialog.setNegativeButton(getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            Zakat_Add_Edit_Activity.hideSoftKeyboard(Zakat_Add_Edit_Activity.this);
                            finish();
                        } catch (Exception e) {
                        }
                    }
                });
        myAlertDialog.show();
    }

    /**
     * Saves the screen as a database row, updating the loaded row in edit mode and inserting a new
     * row otherwise.
     */
    private void save_record() {
        // Runs first so that zakat and the totals match the current text, since display_value
        // alone never sets a positive zakat.
        display_zakat_value();
        if (edit_flag) {
            update_zakat_data(zakat_id);
        }else {
            try {

                Long tsLong = System.currentTimeMillis() / 1000;
                String currentTime = tsLong.toString();
                // Parses the fields again just before building the row. The values match what
                // display_zakat_value has just computed, so the inserted row is consistent with
                // what the screen shows.
                display_value();
                ContentValues contentValues_zakat = new ContentValues();
                contentValues_zakat.put("time_stamp", currentTime);
                contentValues_zakat.put("cash_in_hands", String.valueOf(str_edt_Cash_in_hands));
                contentValues_zakat.put("cash_in_bank_accounts", String.valueOf(str_edt_Cash_in_Bank_accounts));
                contentValues_zakat.put("cash_in_business_accounts", String.valueOf(str_edt_Cash_in_Business_accounts));
                contentValues_zakat.put("gold_value", String.valueOf(str_edt_Gold_Value));
                contentValues_zakat.put("silver_value", String.valueOf(str_edt_Silver_Value));
                contentValues_zakat.put("precious_stones", String.valueOf(str_edt_Precious_Stones));
                contentValues_zakat.put("zakat_properties", String.valueOf(str_edt_zakat_Properties));
                contentValues_zakat.put("rent_income", String.valueOf(str_edt_Rent_Income));
                contentValues_zakat.put("shares_mutual_funds", String.valueOf(str_edt_Shares_Mutual_Funds));
                contentValues_zakat.put("other_investments", String.valueOf(str_edt_Other_Investments));
                contentValues_zakat.put("loan_to_family_friends", String.valueOf(str_edt_Loan_to_Family_Friends));
                contentValues_zakat.put("pension_income", String.valueOf(str_edt_Pension_Income));
                contentValues_zakat.put("other_assets", String.valueOf(str_edt_Other_Assets));
                contentValues_zakat.put("car_payment", String.valueOf(str_edt_Car_Payment));
                contentValues_zakat.put("loan_payment", String.valueOf(str_edt_Loan_Payment));
                contentValues_zakat.put("home_payment", String.valueOf(str_edt_Home_Payment));
                contentValues_zakat.put("credit_card_payment", String.valueOf(str_edt_Credit_Card_Payment));
                contentValues_zakat.put("debt_to_family_others", String.valueOf(str_edt_Debt_to_Family_others));
                contentValues_zakat.put("zakat_amount", String.valueOf(zakat));
                contentValues_zakat.put("total_assets", String.valueOf(finnal_Assets));


                // Inserts a new row and does not keep the new row's id, so this screen stays in
                // insert mode; a second save on the same screen inserts yet another row.
                QCP_Constant_Data.dbAdapter.insertTableData("zakat", contentValues_zakat);

            } catch (Exception e) {
                Log.e("insertTableData TABLE_NAME_zakat_title", e.toString());
            }
        }
    }

    /**
     * The banner is destroyed before the superclass teardown; the null check covers a screen where
     * creating the ad view failed.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
