/*
 * Opens the app's SQLite database from a prefilled copy bundled in the assets, and holds the table
 * and column names used to query it. The two-argument constructor fixes the full file path.
 * prepareDatabase then copies the asset to that path only when no file is there, and deletes a
 * partial copy if copying fails. onCreate and onUpgrade add no tables, so every schema comes from
 * that asset, and the static query helpers run through the shared adapter in QCP_Constant_Data,
 * which must be opened before they are called.
 */
package com.quadevel.qibla.prayertimes.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Data.Tasbeeh_Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class RTQ_DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    /**
     * Passed to SQLiteOpenHelper; getVersionId reads a separate version_id from the dbVersion
     * table inside the file itself.
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * Used both as the asset name to copy from and as the file name under the databases directory.
     */
    public static final String DATABASE_NAME = "ramadantimes.sqlite3";

    /**
     * get_tasbeeh_data builds its query from these names and reads each column by them, so
     * renaming one means changing the bundled table too.
     */
    public static final String TABLE_NAME_TASBEEH_TABLE = "tasbeeh_table";
    public static final String TASBEEH_create_timestamp = "create_timestamp";
    public static final String TASBEEH_last_update_timestamp = "last_update_timestamp";
    public static final String TASBEEH_title = "title";
    public static final String TASBEEH_target = "target";
    public static final String TASBEEH_counter = "counter";
    public static final String TASBEEH_type_id = "type_id";


    public static final String TABLE_NAME_KALIMA_TABLE = "kalma";
    public static final String KALIMA_kalma_id = "kalma_id";
    public static final String KALIMA_kalma_name_ar = "kalma_name_ar";
    public static final String KALIMA_kalma_meaning_en = "kalma_meaning_en";
    public static final String KALIMA_kalma_name_en = "kalma_name_en";
    public static final String KALIMA_kalma_title = "kalma_title";

    /**
     * Column names of the zakat table; they match the Zakat_Data field names except car_payment.
     */
    public static final String TABLE_NAME_zakat_title = "zakat";
    public static final String Zakat_time_stamp = "time_stamp";
    public static final String Zakat_zakat_id = "zakat_id";
    public static final String Zakat_cash_in_bank_accounts = "cash_in_bank_accounts";
    public static final String Zakat_cash_in_hands = "cash_in_hands";
    public static final String Zakat_cash_in_business_accounts = "cash_in_business_accounts";
    public static final String Zakat_silver_value = "silver_value";
    public static final String Zakat_gold_value = "gold_value";
    public static final String Zakat_precious_stones = "precious_stones";
    public static final String Zakat_zakat_properties = "zakat_properties";
    public static final String Zakat_rent_income = "rent_income";
    public static final String Zakat_shares_mutual_funds = "shares_mutual_funds";
    public static final String Zakat_other_investments = "other_investments";
    public static final String Zakat_loan_to_family_friends = "loan_to_family_friends";
    public static final String Zakat_pension_income = "pension_income";
    public static final String Zakat_car_payment = "car_payment";
    public static final String Zakat_other_assets = "other_assets";
    public static final String Zakat_loan_payment = "loan_payment";
    public static final String Zakat_home_payment = "home_payment";
    public static final String Zakat_total_assets = "total_assets";
    public static final String Zakat_credit_card_payment = "credit_card_payment";
    public static final String Zakat_zakat_amount = "zakat_amount";
    public static final String Zakat_debt_to_family_others = "debt_to_family_others";


    //***********************************************
    // quran database sqlite and tables Name
    public static final String TABLE_NAME_QURAN_UTHMANI_TABLE = "quran_uthmani";
    /**
     * The sura, aya and text names are the same in both Quran text tables, so one query shape fits
     * either table.
     */
    public static final String QURAN_UTHMANI_sura = "sura";
    public static final String QURAN_UTHMANI_aya = "aya";
    public static final String QURAN_UTHMANI_text = "text";

    public static final String TABLE_NAME_QURAN_EN_TRANSLATE_TABLE = "quran_en_transliteration";
    public static final String QURAN_EN_TRANSLATE_sura = "sura";
    public static final String QURAN_EN_TRANSLATE_aya = "aya";
    public static final String QURAN_EN_TRANSLATE_text = "text";

    public static final String TABLE_NAME_CHAPTERS_TABLE = "chapters";
    public static final String CHAPTERS_sura = "sura";
    public static final String CHAPTERS_name_arabic = "name_arabic";
    public static final String CHAPTERS_ayas_count = "ayas_count";
    public static final String CHAPTERS_name_transliteration = "name_transliteration";
    public static final String CHAPTERS_first_aya_id = "first_aya_id";
    public static final String CHAPTERS_sura_meaning = "sura_meaning";
    public static final String CHAPTERS_type = "type";
    public static final String CHAPTERS_rukus = "rukus";
    public static final String CHAPTERS_revelation_order = "revelation_order";


    private final Context myContext;
    /**
     * Full path of the database file; set only by the two-argument constructor and read by
     * checkDataBase, copyDataBase, deleteDb and getVersionId.
     */
    private String pathToSaveDBFile; // save path
    /**
     * Set by prepareDatabase only when the file was missing: the full file path from getPath, or a
     * directory path if opening failed.
     */
    public String str_path; // sqlite file path

    /**
     * Constructor
     *
     * @param context  app context is required in the constructor
     * @param destPath directory in which the database file is kept
     */
    public RTQ_DatabaseHelper(Context context, String destPath) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        // For example, destPath /data/data/pkg/databases gives
        // /data/data/pkg/databases/ramadantimes.sqlite3, the same file whose directory
        // RTQ_DBAdapter.open derived.
        this.pathToSaveDBFile = new StringBuffer(destPath).append("/").append(DATABASE_NAME).toString();
        Log.e(TAG, pathToSaveDBFile);
    }

    /**
     * Leaves pathToSaveDBFile null, so prepareDatabase and deleteDb rely on the path set by the
     * other constructor.
     */
    public RTQ_DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    /**
     * Prepares the database. This includes checking if it exists already or not,
     * and copying from assets if needed
     *
     * @throws IOException
     */
    public void prepareDatabase() throws IOException {

        // Only the file's presence is tested, so an existing but empty or outdated file is kept
        // and never replaced by the asset.
        boolean dbExist = checkDataBase();

        if (dbExist) {
            Log.e(TAG, "Database exists.");
        } else {

            // open (and create if needed) the database only to learn its path;
            // the prefilled database is copied over it afterwards
            SQLiteDatabase checkDB = null;
            try {

                /* getPath() returns the file path of the database opened above,
                 * in the form of:  /data/data/[package name]/databases/[dbname]
                 */
                checkDB = myContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                str_path = checkDB.getPath();
                Log.e(TAG, str_path);

                if (checkDB != null) {
                    checkDB.close();
                }

            } catch (Exception ex) {
                Log.e(TAG, "Error creating source database" + ex.toString());
                str_path = myContext.getFilesDir().getParent() + "/databases";
            }
            Log.e(TAG, "Database not exists.");
            // A failed copy is only logged and prepareDatabase still returns normally. Whatever
            // was written is deleted, so the copy is tried again on the next run.
            try {
                // Writes to pathToSaveDBFile, not to str_path, so the copy lands wherever the
                // constructor's destPath points.
                copyDataBase();
            } catch (IOException e1) {
                Log.e(TAG, e1.getMessage());
                deleteDb();
            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time we open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        boolean checkDB = false;

        try {
            // new File does not touch the disk; exists() decides the result, and a missing file
            // simply gives false.
            File myPath = new File(pathToSaveDBFile);
            checkDB = myPath.exists();
        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage());
        }

        return checkDB;
    }

    /**
     * Copies the database from the local assets-folder to the just created empty database in the system folder,
     * from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
        // The nested finally blocks close the output before the input and close each even when
        // reading or writing throws, so the IOException still reaches prepareDatabase.
        try {
            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(pathToSaveDBFile);
            try {
                //transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            } finally {
                //Close the streams
                myOutput.close();
            }
        } finally {
            myInput.close();
        }

    }

    //delete database
    public void deleteDb() {
        // Removes only the main file; the result of delete() is not used, and the message is
        // logged whenever the file existed.
        File file = new File(pathToSaveDBFile);
        if (file.exists()) {
            file.delete();
            Log.e(TAG, "Database deleted.");
        }
    }

    /**
     * Creates nothing: tables come only from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(RTQ_DatabaseHelper.class.getName(),
                " Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        onCreate(db);
    }

    /**
     * Same lookup as RTQ_DBAdapter.getDataFromColumn: the cursor must be on a row that has the
     * named column.
     */
    public static final String getDataFromColumn(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        return c.getString(index);
    }

    //get the DB version
    private int getVersionId() {
        // Opens the file read-only on its own connection, separate from the helper's, and returns
        // version_id from the first row of dbVersion. Any exception, such as a missing file, table
        // or row, leaves the result at 0.
        int getVersionId = 0;
        try {
            SQLiteDatabase dataBase = SQLiteDatabase.openDatabase(
                    pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
            String getVersionId_query = "SELECT version_id FROM dbVersion";
            Cursor cur = dataBase.rawQuery(getVersionId_query, null);
            cur.moveToFirst();
            getVersionId = cur.getInt(0);
            Log.e("getVersionId", "" + getVersionId);
            dataBase.close();
        } catch (Exception e) {
            Log.e("getVersionId Exception", e.toString());
        }

        return getVersionId;
    }

    //get the create timestamp of a matching record, "0" if there is none
    public static String tasbeeh_isExits_get_create_timestamp(Activity activity, String Table_Name, String field_name, String field_data) {
        // Starts at "0", which is returned when no row matches or the query throws.
        String get_create_timestamp = "0";
        try {
            // Table and column names are joined into the SQL text, while the value is bound to the
            // ? placeholder.
            String sql = "SELECT * from " + Table_Name + " WHERE " + field_name + "=?";

            Cursor cur = QCP_Constant_Data.dbAdapter.execQuery(sql, new String[]{String.valueOf(field_data)});

            if (cur != null) {
                if (cur.getCount() > 0) {
                    // moveToNext starts before the first row, so every matching row is visited and
                    // the last one's create_timestamp wins; for example, two matches stamped 100
                    // then 200 return "200".
                    while (cur.moveToNext()) {
                        get_create_timestamp = cur.getString(cur.getColumnIndex("create_timestamp"));

                    }
                }
                cur.close();
            }
        } catch (Exception e) {
            Log.e("record_isExits", "" + e.toString());
        }
        return get_create_timestamp;
    }

    //check if data exits or not
    public static boolean tasbeeh_isExits(Activity activity, String Table_Name, String field_name, String field_data) {
        // True once any row matches; the loop sets the same flag on every row, so any rows beyond
        // the first change nothing.
        boolean isExits_flag = false;
        try {
            String sql = "SELECT * from " + Table_Name + " WHERE " + field_name + "=?";

            Cursor cur = QCP_Constant_Data.dbAdapter.execQuery(sql, new String[]{String.valueOf(field_data)});

            if (cur != null) {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        isExits_flag = true;

                    }
                }
                cur.close();
            }
        } catch (Exception e) {
            Log.e("record_isExits", "" + e.toString());
        }
        return isExits_flag;
    }

    //code to get Tasbeeh data from database
    public static ArrayList<Tasbeeh_Data> get_tasbeeh_data() {
        // An empty list, not null, is returned when the table is empty or the query fails.
        ArrayList<Tasbeeh_Data> tasbeehDataArrayList = new ArrayList<>();
        try {
            // Newest activity first: rows are sorted by last_update_timestamp descending, compared
            // as SQLite stores them.
            String sql = "SELECT * FROM " + TABLE_NAME_TASBEEH_TABLE + " ORDER BY " + TASBEEH_last_update_timestamp + " DESC";
            Log.e("sql", sql);

            Cursor cur = QCP_Constant_Data.dbAdapter.execQuery(sql, null);

            if (cur != null) {
                Log.e("cursor.getCount()", "" + cur.getCount());
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        // Every column is read with getString, so target and counter arrive as
                        // text and callers parse them.
                        Tasbeeh_Data tasbeeh_data = new Tasbeeh_Data();

                        tasbeeh_data.setCreate_timestamp(cur.getString(cur.getColumnIndex(RTQ_DatabaseHelper.TASBEEH_create_timestamp)));
                        tasbeeh_data.setLast_update_timestamp(cur.getString(cur.getColumnIndex(RTQ_DatabaseHelper.TASBEEH_last_update_timestamp)));
                        tasbeeh_data.setTitle(cur.getString(cur.getColumnIndex(RTQ_DatabaseHelper.TASBEEH_title)));
                        tasbeeh_data.setTarget(cur.getString(cur.getColumnIndex(RTQ_DatabaseHelper.TASBEEH_target)));
                        tasbeeh_data.setCounter(cur.getString(cur.getColumnIndex(RTQ_DatabaseHelper.TASBEEH_counter)));
                        tasbeeh_data.setType_id(cur.getString(cur.getColumnIndex(RTQ_DatabaseHelper.TASBEEH_type_id)));

                        tasbeehDataArrayList.add(tasbeeh_data);

                    }
                }
                cur.close();
            }
        } catch (Exception e) {
            // On an exception the rows already added stay in the list, so a partial list can be
            // returned.
            Log.e("record_isExits", "" + e.toString());
        }
        Log.e("tasbeehDataArrayList.size()", "" + tasbeehDataArrayList.size());
        return tasbeehDataArrayList;
    }
}
