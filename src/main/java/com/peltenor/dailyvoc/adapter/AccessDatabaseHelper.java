/*
 * Provides the app's SQLite database, which ships prebuilt as an app asset: createDataBase copies
 * that asset into the app's databases directory when no file exists there yet, and openDataBase
 * then opens the copied file. The constructor sets the static DB_PATH from the context, so an
 * instance must be built before either call. onCreate does nothing because the schema arrives with
 * the copied file, while onUpgrade adds columns step by step to bring an older file up to version
 * 3. close releases both the handle opened by openDataBase and the one the superclass manages.
 */
package com.peltenor.dailyvoc.adapter;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AccessDatabaseHelper extends SQLiteOpenHelper {

	// declare constants
	public static final String COLUMN_ID = "id";
	public static final String CAT_TABLE = "categories";
	public static final String TABLE_VOC = "vocabularies";
	public static final String STORY_CONTENT_EN = "content_en"; 
	public static final String VOC_EN = "en_us";
	public static final String VOC_TYPE = "en_us_type";
	public static final String VOC_MEAN = "en_us_mean";
	public static final String VOC_PRONUN = "en_us_pr";
	public static final String VOC_AUDIO = "en_us_audio";
	public static final String VOC_NOTE = "note";
	public static final String VOC_LIKE = "like";
	public static final String TABLE_CAT_VOC = "voc_cat";
	public static final String TYPE_TITLE = "title";
	public static final String TYPE_DESC = "description";
	public static final String TYPE_TYPE = "type";
	public static final String STORY_VOTE = "vote";
	public static final String STORY_IS_VOTED = "is_voted";

	/**
	 * Directory holding the database, with a trailing slash so DATABASE_NAME can be appended; each
	 * constructor call overwrites it.
	 */
	private static String DB_PATH = "";

	private static final String DATABASE_NAME = "picdic";

	private static final int DATABASE_VERSION = 3;

	private final Context mContext;

	/**
	 * Handle set by openDataBase and released in close.
	 */
	private SQLiteDatabase mDataBase;
	public SQLiteDatabase myDataBase;

	public AccessDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// The parent of the database path is the databases directory, for example ".../databases/"
		// for ".../databases/picdic".
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		this.mContext = context;
	}

	public void createDataBase() throws IOException {
		boolean mDataBaseExist = checkDataBase();
		if (!mDataBaseExist) {
			// Opening through the helper creates the database file and its directory, and closing
			// releases it so the copy can overwrite that file.
			this.getReadableDatabase();
			this.close();
			try {
				// Copy the database from assets
				copyDataBase();
			} catch (IOException mIOException) {
				// The IOException is rethrown as an Error, so a caller's IOException handler does
				// not receive it.
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	// check that the database file exists in the app's databases directory
	private boolean checkDataBase() {
		File dbFile = new File(DB_PATH + DATABASE_NAME);
		return dbFile.exists();
	}

	// Copy the database from assets
	private void copyDataBase() throws IOException {
		InputStream mInput = mContext.getAssets().open(DATABASE_NAME);
		String outFileName = DB_PATH + DATABASE_NAME;
		OutputStream mOutput = new FileOutputStream(outFileName);
		byte[] mBuffer = new byte[1024];
		int mLength;
		// read returns -1 at end of stream, which stops the loop.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	// open the database
	public boolean openDataBase() throws SQLException {
		String mPath = DB_PATH + DATABASE_NAME;
		// With CREATE_IF_NECESSARY, a missing file yields a new empty database instead of an
		// exception.
		mDataBase = SQLiteDatabase.openDatabase(mPath, null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// the database is copied from assets, so nothing is created here
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A file at version 1 runs both blocks and gains learn, sync and numb_vote; a file at
		// version 2 runs only the second block.
		if(oldVersion < 2) {
			db.execSQL("ALTER TABLE \"" + TABLE_VOC + "\" ADD 'learn' INTEGER;");
		}
		if(oldVersion < 3) {
			db.execSQL("ALTER TABLE \"" + TABLE_VOC + "\" ADD 'sync' INTEGER;");
			db.execSQL("ALTER TABLE \"" + TABLE_VOC + "\" ADD 'numb_vote' INTEGER;");
		}
	}

}
