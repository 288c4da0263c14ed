package app.devicelist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The MAC vendor (OUI) database shipped as the asset oui.db (table oui: prefix "AA:BB:CC",
 * vendor), copied to the app's databases folder on first use.
 */
public class VendorDatabase {
    public static final String DB_NAME = "oui.db";
    public static String dbPath;

    private final Context context;
    public SQLiteDatabase database;

    public VendorDatabase(Context context) {
        this.context = context;
        dbPath = context.getDatabasePath(DB_NAME).getPath();
    }

    /** Copies the shipped database unless it is there already. */
    public void createDatabase() throws IOException {
        File file = new File(dbPath);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    public void openDatabase() {
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /** The vendor of a MAC prefix such as "AA:BB:CC", or "unknown vendor". */
    public String getVendor(String prefix) {
        if (database == null) {
            return "unknown vendor";
        }
        try (Cursor cursor = database.rawQuery("SELECT vendor FROM oui WHERE prefix = ?", new String[]{prefix})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "unknown vendor";
        }
    }
}
