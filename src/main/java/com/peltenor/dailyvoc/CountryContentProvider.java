/*
 * Read-only content provider that answers search and suggestion queries from the lesson database.
 * Insert, update, delete and getType all throw UnsupportedOperationException. onCreate creates and
 * opens one LessonDataSource, and every later query goes through it.
 */
package com.peltenor.dailyvoc;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.peltenor.dailyvoc.adapter.LessonDataSource;

public class CountryContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.peltenor.dailyvoc.CountryContentProvider";

    private static final int SUGGESTIONS_COUNTRY = 1;
    private static final int SEARCH_COUNTRY = 2;
    private static final int GET_COUNTRY = 3;

    public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/countries");

    LessonDataSource model = null;

    /**
     * Matches three URI shapes: the search-suggestion path, "countries" for a word search, and
     * "countries/<number>" for a single word.
     */
    UriMatcher mUriMatcher = buildUriMatcher();

    private UriMatcher buildUriMatcher() {
        UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SUGGESTIONS_COUNTRY);
        matcher.addURI(AUTHORITY, "countries", SEARCH_COUNTRY);
        matcher.addURI(AUTHORITY, "countries/#", GET_COUNTRY);
        return matcher;
    }

    @Override
    public int delete(Uri arg0, String arg1, String[] arg2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean onCreate() {
        model = new LessonDataSource(getContext());
        model.createDatabase();
        model.open();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        switch (mUriMatcher.match(uri)) {
            case SUGGESTIONS_COUNTRY:
                // Only selectionArgs reach the data source. projection, selection and sortOrder
                // are ignored in every branch.
                return model.getCWordsSuggest(selectionArgs);

            case SEARCH_COUNTRY:
                return model.getWords(selectionArgs);

            case GET_COUNTRY:
                // For ".../countries/42" the segment "42" is passed on as a string.
                String lastPathSegment = uri.getLastPathSegment();
                return model.getCWord(lastPathSegment);

        }
        // A URI that matches none of the three shapes returns null instead of throwing.
        return null;
    }

    @Override
    public int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
        throw new UnsupportedOperationException();
    }
}
