package com.torbedor.utils.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.base.APP;

import java.util.ArrayList;

/**
 * Stands in for the reading app's shelf database (com.torbedor.utils.dao.DBAdapter): books and
 * collections on the shelf, in SQLite. The app puts them there with insertBook and
 * insertCollection.
 */
public class DBAdapter extends SQLiteOpenHelper {
    private static final String DB_NAME = "bookshelf.db";
    private static final String TABLE_BOOK = "book";
    private static final String TABLE_COLLECTION = "collection";
    private static DBAdapter sInstance;

    private final Context mContext;

    private DBAdapter(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    /** The adapter of the running app (a new one when the app has changed). */
    public static synchronized DBAdapter getInstance() {
        Context context = APP.getAppContext();
        if (sInstance == null || sInstance.mContext != context) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new DBAdapter(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BOOK + " (book_id INTEGER PRIMARY KEY, name TEXT,"
                + " read_position TEXT, pic_url TEXT, read_time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_COLLECTION + " (collection_id TEXT PRIMARY KEY,"
                + " collection_name TEXT, cover_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every book on the shelf, in the order they were stored. */
    public ArrayList<BookItem> queryALLBook() {
        ArrayList<BookItem> books = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT book_id, name, read_position,"
                + " pic_url, read_time FROM " + TABLE_BOOK + " ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                BookItem book = new BookItem();
                book.mBookID = cursor.getInt(0);
                book.mName = cursor.getString(1);
                book.mReadPosition = cursor.getString(2);
                book.mPicUrl = cursor.getString(3);
                book.mReadTime = cursor.getLong(4);
                books.add(book);
            }
        }
        return books;
    }

    /** The collection with this id, or null when it is not on the shelf. */
    public CollectionItem queryCollection(String collectionId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT collection_id, collection_name,"
                + " cover_path FROM " + TABLE_COLLECTION + " WHERE collection_id = ?", new String[]{collectionId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CollectionItem item = new CollectionItem();
            item.collectionId = cursor.getString(0);
            item.collectionName = cursor.getString(1);
            item.coverPath = cursor.getString(2);
            return item;
        }
    }

    /** Puts the book on the shelf, replacing the row of the same book id; true when stored. */
    public boolean insertBook(BookItem book) {
        ContentValues values = new ContentValues();
        values.put("book_id", book.mBookID);
        values.put("name", book.mName);
        values.put("read_position", book.mReadPosition);
        values.put("pic_url", book.mPicUrl);
        values.put("read_time", book.mReadTime);
        return getWritableDatabase().insertWithOnConflict(TABLE_BOOK, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Puts the collection on the shelf, replacing the row of the same id; true when stored. */
    public boolean insertCollection(CollectionItem item) {
        ContentValues values = new ContentValues();
        values.put("collection_id", item.collectionId);
        values.put("collection_name", item.collectionName);
        values.put("cover_path", item.coverPath);
        return getWritableDatabase().insertWithOnConflict(TABLE_COLLECTION, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
