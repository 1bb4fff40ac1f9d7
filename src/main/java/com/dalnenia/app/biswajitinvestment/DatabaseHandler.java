package com.dalnenia.app.biswajitinvestment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store: the signed-in user's clients (the client's family members, or the
 * distributor's clients), their holdings and the purchase cart.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "biswajit_investment.db";
    public static final String TABLE_CLIENT = "client";
    public static final String TABLE_CART = "purchase_cart";
    private static final String[] TABLES = {TABLE_CLIENT, TABLE_CART};

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CLIENT + " (id TEXT, name TEXT, ucc_code TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CART + " (" + TextUtils.join(" TEXT, ", CART_COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /** Empties every table. */
    public void deleteAllTable() {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : TABLES) {
            db.delete(table, null, null);
        }
    }

    public void addClient(String id, String name, String uccCode) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("ucc_code", uccCode);
        getWritableDatabase().insert(TABLE_CLIENT, null, values);
    }

    /** One column of the client table, in the order the clients were stored. */
    private List<String> clientColumn(String column, String selection, String... args) {
        List<String> values = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().query(TABLE_CLIENT, new String[]{column}, selection, args, null, null, "rowid");
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    public List<String> getBasicidString() {
        return clientColumn("id", null);
    }

    public List<String> getClientName() {
        return clientColumn("name", null);
    }

    public List<String> getUccCode(String id) {
        return clientColumn("ucc_code", "id = ?", id);
    }

    public List<String> getDistributorClientID() {
        return getBasicidString();
    }

    public List<String> getDistributorClientName() {
        return getClientName();
    }

    public List<String> GetDistributorClientUccCode() {
        return clientColumn("ucc_code", null);
    }

    public List<String> getDistributorUccCode(String id) {
        return getUccCode(id);
    }

    /** The purchase cart's columns, in insertPurchaseTransact's order. */
    private static final String[] CART_COLUMNS = {"amc_code", "amc_name", "client_id", "client_name", "scheme_code",
            "scheme_name", "dividend_name", "folio_number", "min_purchase_amount", "min_additional_amount", "amount",
            "is_div_option", "is_div_reinvest"};

    public void delete_cart_table() {
        getWritableDatabase().delete(TABLE_CART, null, null);
    }

    /** Adds a scheme to the purchase cart; the values come in CART_COLUMNS' order. */
    public void insertPurchaseTransact(String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < CART_COLUMNS.length; i++) {
            row.put(CART_COLUMNS[i], values[i]);
        }
        getWritableDatabase().insert(TABLE_CART, null, row);
    }
}
