/*
 * Gives SQLite access to a question database that is copied, not built. createDataBase puts the
 * bundled asset of the same name into the app's database folder, and getAllQuestions reads it
 * through the helper's readable connection. Call createDataBase before the first read: opening the
 * database first would create an empty file, which onCreate leaves without tables and which the
 * copy then skips because it exists.
 */
package com.zaltatra.quiz.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltatra.quiz.models.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the question database that ships in assets/ under the language's file name.
 */
public class Databasehelper extends SQLiteOpenHelper {
    private final Context context;

    public Databasehelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
        this.context = context;
    }

    /**
     * Copies the bundled database into the app's database folder, unless it is there already.
     */
    public void createDataBase() throws IOException {
        // getDatabaseName is the dbName given to the constructor, so the asset and its copy share
        // one name.
        File dbFile = context.getDatabasePath(getDatabaseName());
        if (dbFile.exists()) {
            return;
        }
        File folder = dbFile.getParentFile();
        // mkdirs reports failure by returning false rather than throwing, so that result becomes
        // an IOException here.
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        try (InputStream in = context.getAssets().open(getDatabaseName());
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the asset, which ends the loop; try-with-resources
            // closes both streams even if a write throws.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    /**
     * The questions of one category, or of every category for "random_value".
     */
    public List<Question> getAllQuestions(String category) {
        List<Question> questions = new ArrayList<>();
        String columns = "category, type, image, question, answer, option1, option2, option3";
        // Only "random_value", in any letter case, drops the WHERE clause; any other category is
        // bound as a parameter, not pasted into the SQL.
        Cursor cursor = category.equalsIgnoreCase("random_value")
                ? getReadableDatabase().rawQuery("SELECT " + columns + " FROM questions", null)
                : getReadableDatabase().rawQuery("SELECT " + columns + " FROM questions WHERE category = ?",
                new String[]{category});
        try {
            while (cursor.moveToNext()) {
                // Column indexes 0 to 7 follow the order of the columns string, which is also the
                // Question constructor's parameter order.
                questions.add(new Question(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7)));
            }
        } finally {
            cursor.close();
        }
        return questions;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the bundled file.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
