package com.dalnenia.app.biswajitinvestment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store: the signed-in user's clients (the client's family members, or the
 * distributor's clients), their holdings and the purchase cart.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this runs onUpgrade, which drops and recreates every table and loses stored clients,
     * cart and holdings.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "biswajit_investment.db";
    public static final String TABLE_CLIENT = "client";
    public static final String TABLE_CART = "purchase_cart";
    public static final String TABLE_HOLDING = "holding";
    private static final String[] TABLES = {TABLE_CLIENT, TABLE_CART, TABLE_HOLDING};

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so numbers come back as strings. No table has a primary key; rows
        // differ only by SQLite's implicit rowid.
        db.execSQL("CREATE TABLE " + TABLE_CLIENT + " (id TEXT, name TEXT, ucc_code TEXT)");
        // The join puts the type between names and the last one is appended. For example, {"a",
        // "b"} gives "a TEXT, b TEXT".
        db.execSQL("CREATE TABLE " + TABLE_CART + " (" + TextUtils.join(" TEXT, ", CART_COLUMNS) + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_HOLDING + " (" + TextUtils.join(" TEXT, ", HOLDING_COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A table missing from TABLES stays in place, and onCreate then fails on its CREATE TABLE.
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

    /**
     * Nothing checks for duplicates; adding a client twice stores two rows.
     */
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
        // Ordered by rowid, so the lists from getBasicidString and getClientName line up index by
        // index.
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
        // A list, because ids are not unique; it is empty for an unknown id.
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
        // Needs at least CART_COLUMNS.length values. Fewer throws ArrayIndexOutOfBoundsException,
        // and extra ones are ignored.
        for (int i = 0; i < CART_COLUMNS.length; i++) {
            row.put(CART_COLUMNS[i], values[i]);
        }
        getWritableDatabase().insert(TABLE_CART, null, row);
    }

    /** The purchase cart's rows, each column under its CART_COLUMNS name and its "rowid", in the order they were added. */
    public List<ContentValues> getPurchaseCart() {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        // SELECT * leaves out rowid, so it is selected explicitly for deletePurchaseCartRow.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT rowid, * FROM " + TABLE_CART + " ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            ContentValues row = new ContentValues();
            // Non-blob values, rowid included, are put as strings.
            DatabaseUtils.cursorRowToContentValues(cursor, row);
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /** Takes the cart row of the given rowid (as getPurchaseCart gives it) out of the cart. */
    public void deletePurchaseCartRow(String rowid) {
        getWritableDatabase().delete(TABLE_CART, "rowid = ?", new String[]{rowid});
    }

    /** The holding table's columns: the holding report's fields, named as the server names them. */
    private static final String[] HOLDING_COLUMNS = {"SchemeName", "FolioNo", "PurchaseUnits", "NotinalGainLoss",
            "PurchaseAmount", "CurrentAmount", "MutualFundType", "PurPrice", "NAV", "Days", "Dividend", "DividendPaid",
            "AbsReturn", "CAGR", "Name", "ClientBasicInfoId", "AMC", "AmcCode", "SchemeCode"};

    /** Stores the given holdings in place of those kept so far. */
    public void addHoldings(List<ArrayOfResponse> holdings) {
        SQLiteDatabase db = getWritableDatabase();
        // An empty list leaves the table empty.
        db.delete(TABLE_HOLDING, null, null);
        for (ArrayOfResponse holding : holdings) {
            // Gson's field names supply the column values, so HOLDING_COLUMNS must match
            // ArrayOfResponse's fields. A null field is absent from the tree and is stored as
            // NULL.
            JsonObject fields = new Gson().toJsonTree(holding).getAsJsonObject();
            ContentValues row = new ContentValues();
            for (String column : HOLDING_COLUMNS) {
                row.put(column, fields.has(column) ? fields.get(column).getAsString() : null);
            }
            db.insert(TABLE_HOLDING, null, row);
        }
    }

    /** The AMCs whose schemes the client holds, each once. */
    public List<PortfolioPojo> getAllAmcsByClient(String clientId) {
        List<PortfolioPojo> amcs = new ArrayList<PortfolioPojo>();
        // One row per AmcCode. AMC is taken from one of that group's rows, and MIN(rowid) keeps
        // the order in which AMCs first appear.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT AMC, AmcCode FROM " + TABLE_HOLDING
                + " WHERE ClientBasicInfoId = ? GROUP BY AmcCode ORDER BY MIN(rowid)", new String[]{clientId});
        while (cursor.moveToNext()) {
            amcs.add(new PortfolioPojo(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return amcs;
    }

    /** The client's folios that hold the scheme. */
    public List<ArrayOfResponse> getFolioNumber(String clientId, String schemeCode) {
        List<ArrayOfResponse> folios = new ArrayList<ArrayOfResponse>();
        // Each folio appears once, in the order it first appears.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT FolioNo FROM " + TABLE_HOLDING
                + " WHERE ClientBasicInfoId = ? AND SchemeCode = ? GROUP BY FolioNo ORDER BY MIN(rowid)", new String[]{clientId, schemeCode});
        while (cursor.moveToNext()) {
            ArrayOfResponse folio = new ArrayOfResponse();
            // Sets FolioNumber, not FolioNo, so callers read getFolioNumber().
            folio.setFolioNumber(cursor.getString(0));
            folios.add(folio);
        }
        cursor.close();
        return folios;
    }

    /** Every client's holdings, in the order they came. */
    public List<ArrayOfResponse> getHoldingByClient() {
        return holdings(null);
    }

    /** The client's holdings, in the order they came. */
    public List<ArrayOfResponse> getHoldingByClient(String clientId) {
        return holdings("ClientBasicInfoId = ?", clientId);
    }

    /** The holding table's rows that match, each read back into a row as addHoldings stored it. */
    private List<ArrayOfResponse> holdings(String selection, String... args) {
        List<ArrayOfResponse> holdings = new ArrayList<ArrayOfResponse>();
        // Rowid order is the order addHoldings inserted the rows.
        Cursor cursor = getReadableDatabase().query(TABLE_HOLDING, HOLDING_COLUMNS, selection, args, null, null, "rowid");
        while (cursor.moveToNext()) {
            JsonObject fields = new JsonObject();
            for (int i = 0; i < HOLDING_COLUMNS.length; i++) {
                // A NULL column becomes JSON null, which leaves the field null.
                fields.addProperty(HOLDING_COLUMNS[i], cursor.getString(i));
            }
            // Only the HOLDING_COLUMNS fields are filled; every other field stays null.
            holdings.add(new Gson().fromJson(fields, ArrayOfResponse.class));
        }
        cursor.close();
        return holdings;
    }
}
