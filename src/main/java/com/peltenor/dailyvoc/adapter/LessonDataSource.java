/*
 * Reads and writes an SQLite database of vocabulary words and categories. open must run before any
 * query, since it sets database, and createDatabase must run before getCWordsSuggest, since only
 * it fills mAliasMap. Word queries share one 13-column select list that cursorToVoc reads by
 * position, and the list methods walk each cursor into Voc objects. When a query fails, several
 * methods add the like, note or tested column with ALTER TABLE, then retry or return what they
 * have. Upserts look the row up by id first and pick update or insert from whether it was found.
 */
package com.peltenor.dailyvoc.adapter;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.peltenor.dailyvoc.model.TypeData;
import com.peltenor.dailyvoc.model.Voc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class LessonDataSource {

    private String[] storiesALLCL = { "id", "is_voted", "vote"};
    private String[] TypeAllCL = { "id","title", "description", "type"};

    private SQLiteDatabase database;
    private AccessDatabaseHelper dbHelper;
    /**
     * Maps the requested suggestion column names to SQL expressions over id and en_us, so the
     * SQLiteQueryBuilder in getCWordsSuggest can return them under the names SearchManager
     * expects; it stays null until createDatabase runs.
     */
    private HashMap<String, String> mAliasMap;

    public LessonDataSource(Context context) {
        dbHelper = new AccessDatabaseHelper(context);
    }

    public void open () throws SQLException{
        Log.v("database", "open");
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns this so calls can be chained. An IOException from the helper becomes an unchecked
     * Error, so callers get no checked exception to handle.
     */
    public LessonDataSource createDatabase() throws SQLException{

        try {
            dbHelper.createDataBase();
            mAliasMap = new HashMap<String, String>();
            // The key matches the first name in the columns array of getCWordsSuggest; the value
            // renames id to _id, the column name Android cursor adapters require.
            mAliasMap.put("_ID", "id as _id" );
            mAliasMap.put( SearchManager.SUGGEST_COLUMN_TEXT_1, "en_us as " + SearchManager.SUGGEST_COLUMN_TEXT_1 );
            mAliasMap.put(SearchManager.SUGGEST_COLUMN_ICON_1, "en_us as " +SearchManager.SUGGEST_COLUMN_ICON_1 );
            mAliasMap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "id as " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID );
        } catch (IOException mIOException) {
            Log.e("database",mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }

        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the status 1 words linked to category_id through voc_cat, ordered by word id.
     */
    public ArrayList<Voc> getAllVocsByCat(Integer category_id) {

        // category id 0: liked words; category id -1: newest words
        ArrayList<Voc> vocs = new ArrayList<Voc>();

        // category_id is unboxed for this comparison, so a null argument throws
        // NullPointerException here.
        if (category_id == 0) {
            return getAllLikeVocs();
        }
        if (category_id == -1) {
            return getAllNewVocs();
        }

        try {

            // The select list must keep the 13-column order that cursorToVoc reads by index.
            Cursor cursor = database.rawQuery("SELECT a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note,a.numb_vote,a.sync FROM vocabularies a INNER JOIN voc_cat b on a.id = b.voc_id WHERE b.cat_id = " + category_id + " " +
                    " and  status = 1 ORDER BY b.voc_id ", null);

            // On an empty result isAfterLast is already true, so the loop never runs and the list
            // stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Voc voc = cursorToVoc(cursor);
                vocs.add(voc);
                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception ex){
            Log.v("query", "error: " + ex.toString());
            // Retried only when a missing like or note column was added; any other failure gives
            // an empty list.
            if (addLikeColumn() | addNoteColumn()) {
                // The non-short-circuit | above runs both ALTER statements even when the first one
                // succeeds. The recursion stops because a column that already exists cannot be
                // added again, so both calls then return false.
                return getAllVocsByCat(category_id);
            }
        }

        return vocs;
    }

    /**
     * Returns the status 1 words whose like value is 1, ordered by id. On failure it adds the like
     * and note columns but does not retry, so this call returns only the rows read so far and a
     * later call can succeed.
     */
    public ArrayList<Voc> getAllLikeVocs() {
        ArrayList<Voc> vocs = new ArrayList<Voc>();
        try {
            Cursor cursor = database.rawQuery("SELECT a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note,a.numb_vote,a.sync FROM vocabularies a  WHERE a.like = 1 " +
                    " and  status = 1 ORDER BY a.id", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Voc voc = cursorToVoc(cursor);
                vocs.add(voc);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception ex) {
            addLikeColumn();
            addNoteColumn();
        }
        return vocs;
    }

    /**
     * Returns the status 1 words updated on or after the cutoff from getNewDate, newest first. The
     * cutoff is quoted into the SQL as a text literal, and any failure is swallowed, leaving only
     * the rows read so far.
     */
    public ArrayList<Voc> getAllNewVocs() {
        ArrayList<Voc> vocs = new ArrayList<Voc>();

        String lastDate = getNewDate();

        try {
            Cursor cursor = database.rawQuery("SELECT a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note,a.numb_vote,a.sync FROM vocabularies a  WHERE a.updated >= '" + lastDate + "' " +
                    " and  status = 1 ORDER BY a.updated DESC", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Voc voc = cursorToVoc(cursor);
                vocs.add(voc);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception ex){

        }

        return vocs;
    }

    /**
     * Builds a quiz set: index 0 holds one random untested word, followed by up to four other
     * random words as distractors. All of them come from the given category, or from any category
     * when categoryId is 0.
     */
    public ArrayList<Voc> getTestVocsByCat(Integer categoryId) {
        ArrayList<Voc> vocs = new ArrayList<>();

        // Example: categoryId 5 gives " b.cat_id = 5 AND " in front of the tested condition, and 0
        // gives "". The join still requires a voc_cat link, but any category then matches.
        String categorySyntax = (categoryId != 0) ? " b.cat_id = " + categoryId + " AND " : "";


        Cursor cursor;
        try {
            cursor = database.rawQuery("SELECT a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note,a.numb_vote,a.sync FROM vocabularies a  INNER JOIN voc_cat b on a.id = b.voc_id " +
                                            "WHERE " + categorySyntax + " a.tested != 1  and  status = 1 ORDER BY RANDOM() Limit 1 offset 0 ", null);
            cursor.moveToFirst();
            // cursorToVoc runs without checking moveToFirst, so when no untested word is left the
            // read throws and control moves to the catch block, which handles that case.
            vocs.add(cursorToVoc(cursor));
            cursor.close();

            if (vocs.size() == 0) {
                return vocs;
            }
        } catch (Exception e) {
            Log.v("database error", "query: " + e.toString());
            // The catch adds the tested column (default 0) and repeats the query without the
            // status filter. If that query finds no row either, the method returns an empty list.
            addTestedColumn();
            cursor = database.rawQuery("SELECT a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note,a.numb_vote,a.sync  FROM vocabularies a  INNER JOIN voc_cat b on a.id = b.voc_id " +
                    "WHERE " + categorySyntax + " a.tested != 1 ORDER BY RANDOM() Limit 1 offset 0 ", null);
            Log.v("database", "query: SELECT a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note FROM vocabularies a  INNER JOIN voc_cat b on a.id = b.voc_id " +
                    "WHERE " + categorySyntax + " a.tested != 1 ORDER BY RANDOM() Limit 1 offset 0 ");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Voc voc = cursorToVoc(cursor);
                vocs.add(voc);
                cursor.moveToNext();
            }
            cursor.close();
            if (vocs.size() == 0) {
                return vocs;
            }
        }

        // Distractors are up to four random words with any tested value at or above 0, excluding
        // the chosen word. vocs.get(0) exists here because both earlier paths return when the list
        // is empty.
        cursor = database.rawQuery("SELECT a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note,a.numb_vote,a.sync  FROM vocabularies a  INNER JOIN voc_cat b on a.id = b.voc_id " +
                "WHERE " + categorySyntax + " a.tested >= 0 AND a.id !=" + vocs.get(0).getId() + " ORDER BY RANDOM() Limit 4 offset 0 ", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Voc voc = cursorToVoc(cursor);
            vocs.add(voc);
            cursor.moveToNext();
        }

        cursor.close();
        return vocs;
    }

    /**
     * Indexes follow the shared 13-column SELECT list (id first, sync last), so every query handed
     * here must keep that order. On an empty cursor the first read throws.
     */
    public Voc cursorToVoc(Cursor cursor) {

        Voc voc       = new Voc();
        voc.setId(cursor.getLong(0));
        voc.setEn(cursor.getString(1));
        voc.setMean(cursor.getString(2));
        voc.setType(cursor.getString(3));
        voc.setPronunciation(cursor.getString(4));
        voc.setAudio(cursor.getString(5));
        voc.setImage(cursor.getString(6));
        voc.setExample(cursor.getString(7));
        // Columns 8 to 10 are read inside a try, so a failure there leaves updated, like or note
        // unset while the vote count and sync flag are still filled.
        try {
            voc.setUpdated(cursor.getString(8));

            // Only the exact value 1 counts as liked; any other value gives false.
            if (cursor.getInt(9) == 1) {
                voc.setLike(true);
            } else {
                voc.setLike(false);
            }

            voc.setNote(cursor.getString(10));
        } catch (Exception e) {
        }
        voc.setNumbLike(cursor.getInt(11));
        voc.setIsSync(cursor.getInt(12));

        return voc;

    }

    public String getNewDate() {
        String lastDate = "";
        // LIMIT 20, 1 skips the 20 newest rows, so this reads the updated value of the 21st newest
        // word. With 30 rows, the later >= filter keeps rows 1 to 21 plus any ties. With 20 rows or
        // fewer there is none, and "" makes every word new.
        Cursor cursor = database.rawQuery("SELECT (a.updated) FROM vocabularies a ORDER BY a.updated DESC LIMIT 20, 1", null);
        if (cursor.moveToFirst()) {
            lastDate = cursor.getString(0);
        }

        // A NULL updated value in that row also falls back to "".
        if (lastDate == null || lastDate.isEmpty()) {
            cursor.close();
            return "";
        }
        cursor.close();
        return lastDate;
    }

    /**
     * Upserts one word. getVocById returns id 0 when no row has this id, and that selects insert.
     * The id is written explicitly so an inserted row keeps the caller's id, and both paths then
     * make sure the voc_cat link for cat_id exists.
     */
    public void updateVoc(int id, String image, String en, String mean, String example, int status, String updated, String audio, String type, String pronunciation, int cat_id) {
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("image", image);
        values.put("en_us",en);
        values.put("en_us_mean",mean);
        values.put("en_us_ex", example);
        values.put("status", status);
        values.put("en_us_audio", audio);
        values.put("en_us_type",type);
        values.put("en_us_pr",pronunciation);
        values.put("updated", updated);

        Voc voc = getVocById(id);
        if (voc.getId() != 0) { // update
            database.update("vocabularies", values, "id= ?", new String[] { Integer.toString(id) });
            updateCatVoc(cat_id, id);
        } else { // insert
            database.insert("vocabularies", null, values);
            updateCatVoc(cat_id, id);
        }

    }

    /**
     * Sets learn to 1 for one word. An id of 0 is treated as no word, and nothing is written.
     */
    public void updateVocLearn( Long voc_id) {
        ContentValues values = new ContentValues();

        values.put("id", voc_id);
        values.put("learn", 1);

        if (voc_id != 0) { // update
            database.update("vocabularies", values, "id= ?", new String[] { Long.toString(voc_id) });
        }
    }

    /**
     * Upserts a category with the same pattern: getTypeById returning id 0 selects insert.
     */
    public void updateCat(int id, String title, String descr, int parent_id) {
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("title", title);
        values.put("description",descr);
        values.put("parent_id",parent_id);

        TypeData cat = getTypeById(Long.valueOf(id));
        if (cat.getId() != 0) { // update
            database.update("categories", values, "id= ?", new String[] { Integer.toString(id) });
        } else { // insert
            database.insert("categories", null, values);
        }
    }

    /**
     * Unlike updateCat, this only updates the title and lft of an existing category; an unknown id
     * is ignored.
     */
    public void updateNotInsertCat(int id, String title, int lft) {
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("title", title);
        values.put("lft", lft);

        TypeData cat = getTypeById(Long.valueOf(id));
        if (cat.getId() != 0) { // update
            database.update("categories", values, "id= ?", new String[] { Integer.toString(id) });
        }
    }

    /**
     * Returns a placeholder with id 0 and an empty title when no row matches or the query fails,
     * and callers test getId() != 0 to check existence. The title comes from column 1 of SELECT *,
     * so it depends on the table's column order.
     */
    public TypeData getTypeById(Long cat_id) {
        TypeData cat = new TypeData();
        cat.setId(0);
        cat.setTitle("");
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM categories WHERE id = " + cat_id, null);


            if (cursor.moveToNext()) {
                cat.setTitle(cursor.getString(1));
                // The id is taken from the argument, not read from the row.
                cat.setId(cat_id);
            }
            cursor.close();
        } catch (Exception e) {}

        return cat;
    }

    /**
     * Inserts the (cat_id, voc_id) link only when getCatVoc reports none, so repeated upserts of
     * the same word add no extra link rows.
     */
    public void updateCatVoc(int cat_id, int voc_id) {
        ContentValues values = new ContentValues();
        values.put("cat_id", cat_id);
        values.put("voc_id",voc_id);
        int check = getCatVoc(cat_id, voc_id);
        if (check == 0) { // insert when the link is missing
            database.insert("voc_cat", null, values);
        }
    }

    public int getCatVoc (int cat_id, int voc_id) {
        Cursor cursor;
        try {
            cursor = database.rawQuery("SELECT * FROM voc_cat WHERE cat_id = " + cat_id + " and voc_id = " + voc_id, null);
            // Returns column 1 of the matching row rather than a count, so a link counts as
            // present only when that value is nonzero. A result of 0 also covers no match and a
            // failed query.
            int check = cursor.moveToNext() ? cursor.getInt(1) : 0;
            cursor.close();
            return check;
        } catch (Exception e) {}
        return 0;
    }

    /**
     * Returns a Voc with id 0 when the id is unknown or the query fails; updateVoc and updateNote
     * use that to choose insert.
     */
    public Voc getVocById(int id) {
        Voc voc = new Voc();
        voc.setId(0);
        try {
            Cursor cursor = database.rawQuery("SELECT a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note,a.numb_vote,a.sync FROM vocabularies a  WHERE id = " + id, null);
            if (cursor.moveToNext()) {
                voc = cursorToVoc(cursor);
            }

            cursor.close();
        } catch (Exception e) {

        }

        return voc;
    }


    /**
     * Lists status 1 categories whose parent_id is above 1, highest lft first, then by ascending
     * parent_id.
     */
    public ArrayList<TypeData> getAllTypes() {
        Log.v("database", "get Types");
        ArrayList<TypeData> types = new ArrayList<TypeData>();
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM categories where status = 1 and parent_id > 1  ORDER BY lft DESC, parent_id ASC", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TypeData type = cursorToType(cursor);
                types.add(type);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("database", "get types" + e.toString());
        }

        return types;
    }

    /**
     * Reads id, title and column 3 as the type from a SELECT * row. A failed read is logged and
     * leaves the later fields unset.
     */
    private TypeData cursorToType(Cursor cursor) {
        TypeData category = new TypeData();
        try {
            category.setId(cursor.getLong(0));
            category.setTitle(cursor.getString(1));
            category.setType(cursor.getString(3));
        } catch (Exception e) {
            Log.e("database", "cursor to type "  + e.toString());
        }
        return category;
    }

    /**
     * Returns the latest updated value among status 1 words. max over no rows gives NULL, which
     * becomes "0".
     */
    public String getMaxDate() {
        Cursor cursor = database.rawQuery("SELECT max(a.updated) FROM  vocabularies a  WHERE  a.status = 1", null);
        cursor.moveToFirst();
        String maxDate = cursor.getString(0);
        cursor.close();
        if (maxDate == null ) {
            return "0";
        }
        return maxDate;
    }


    /**
     * Adds the tested column with default 0. The error raised when the column already exists is
     * swallowed, so this can be called repeatedly.
     */
    public void addTestedColumn() {
        try {
            database.execSQL("ALTER TABLE " + "\"vocabularies\"" + " ADD " + "'tested'" + " INTEGER DEFAULT 0;" );
        } catch (Exception e) {

        }

    }

    /**
     * A nonzero voc_id sets one word's tested value. voc_id 0 with value 0 resets every word, and
     * voc_id 0 with any other value writes nothing.
     */
    public void updateTested(Long voc_id, int value) {
        ContentValues values = new ContentValues();

        values.put("tested", value);


        if (voc_id != 0) { // for one value
            database.update("vocabularies", values, "id=" + voc_id, null);
        } else if (value == 0) { // all
            database.update("vocabularies", values, null, null);
        }
    }



    /**
     * Returns whether the column was added.
     */
    public boolean addLikeColumn() {
        try {
            // This fails and returns false when like already exists; getAllVocsByCat relies on
            // that to end its retry.
            database.execSQL("ALTER TABLE " + "\"vocabularies\"" + " ADD " + "'like'" + " INTEGER;" );
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Writes 1 or 0 to like for one word and returns the value passed in, whether or not a row
     * matched.
     */
    public boolean updateLike(Long voc_id, boolean value) {
        ContentValues values = new ContentValues();
        if (value) {
            values.put("like", 1);
        } else {
            values.put("like", 0);
        }

        database.update("vocabularies", values, "id=" + voc_id, null);

        return value;
    }



    /**
     * Returns whether the column was added.
     */
    public boolean addNoteColumn() {
        try {
            database.execSQL("ALTER TABLE " + "\"vocabularies\"" + " ADD " + "'note'" + " TEXT;" );
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Upserts a note, using getVocById to choose update or insert. On any failure it adds the note
     * column and calls itself again.
     */
    public void updateNote(int id, String note) {
        try {
            ContentValues values = new ContentValues();

            values.put("id", id);
            values.put("note", note);

            Voc voc = getVocById(id);
            if (voc.getId() != 0) {
                database.update("vocabularies", values, "id =" + id, null);
            } else {
                database.insert("vocabularies", null, values);
            }
        } catch (Exception ex) {
            addNoteColumn();
            updateNote(id, note);
        }
    }





    /**
     * Returns a cursor already moved to the word's row (it is after last if there is none), or
     * null if the query throws. The caller owns the cursor and must close it.
     */
    public Cursor getCWord(String id) {
        Cursor cursor;
        try {
            cursor = database.rawQuery("SELECT a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note,a.numb_vote,a.sync FROM vocabularies a  where a.id = ?", new String[] { id });
            cursor.moveToFirst();
        } catch (Exception ex) {
            Log.v("query", ex.toString());
            cursor = null;
        }
        return cursor;
    }

    /**
     * Same contract as getCWord, but the lookup is by exact en_us value.
     */
    public Cursor getCWordByWord(String word) {

        Cursor cursor;
        try {
            String sql_str = "SELECT a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note,a.numb_vote,a.sync FROM vocabularies a  where a.en_us = ?";
            cursor = database.rawQuery(sql_str, new String[] { word });

            Log.v("query", sql_str);
            cursor.moveToFirst();
        } catch (Exception ex) {
            Log.v("query", ex.toString());
            cursor = null;
        }
        return cursor;
    }




    public Cursor getWords(String[] word) {
        Cursor cursor;
        String s;
        // words containing the term, those starting with it first
        s = "SELECT * from (SELECT  a.id,a.en_us,a.en_us_mean,a.en_us_type,a.en_us_pr,a.en_us_audio,a.image, a.en_us_ex, a.updated, a.like,a.note,a.numb_vote,a.sync, lower(a.en_us) as b from vocabularies as a " +
                " where a.en_us like ?" +
                " ORDER BY  " +
                " CASE  " +
                " WHEN a.en_us like ? THEN 1" +
                " WHEN a.en_us like ? THEN 2" +
                " END , LOWER(en_us), en_us asc  " +
                " LIMIT 40)" +
                " order by b asc";
        // Only word[0] is used. Example: the term "ab" binds "%ab%", "ab%" and "%ab%". Rows
        // starting with ab rank 1 and the others rank 2, the first 40 by that rank are kept, and
        // the outer query then reorders those 40 alphabetically by lower-cased word.
        cursor = database.rawQuery(s, new String[] { "%" + word[0] + "%", word[0] + "%", "%" + word[0] + "%" });

        return cursor;
    }



    /**
     * Builds search suggestions in three tiers, each up to 10 rows ordered by en_us: exact match,
     * then prefix match, then substring match. The tiers are merged into one cursor.
     */
    public Cursor getCWordsSuggest(String[] sel_arg) {
        Cursor cursor;

        String correctWord = "";
        String table = "vocabularies";
        String orderBy = "en_us asc ";
        String limit = "10";


        String[] columns ={"_ID",
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_ICON_1,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID};

        String[] selArgs = {sel_arg[0], ""};

        if (sel_arg != null) {
            correctWord = sel_arg[0];
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder ();

        // Map the suggestion columns and specify the table name
        builder.setProjectionMap(mAliasMap);
        builder.setTables(table);

        // exact matches
        cursor = builder.query (database, columns, "en_us = ? ", sel_arg, null, null,orderBy, limit);

        String correctWordStart =  correctWord + "%";
        // Example: the term "ab" gives the arguments "ab%" and "ab", so this tier holds words
        // starting with ab other than ab itself.
        selArgs[0] = correctWordStart;
        selArgs[1] = correctWord;

        // words starting with the term
        Cursor cursor1 = builder.query (database, columns,
                "en_us like ? and en_us != ?", selArgs, null, null, orderBy, limit);




        String correctWordContain = "%" + correctWord + "%";
        // The arguments "%ab%" and "ab%" keep words that contain ab but do not start with it, so
        // the tiers never overlap.
        selArgs[0] = correctWordContain;
        selArgs[1] = correctWord + "%";

        // words containing the term elsewhere
        Cursor cursor2 = builder.query (database, columns,
                "en_us like ? and en_us NOT LIKE ?", selArgs, null, null, orderBy, limit);


        // The substring tier is kept only when the first two tiers together give fewer than 10
        // rows. Otherwise it is closed and dropped, so the merged cursor holds at most 20 rows.
        int numRec = cursor.getCount() + cursor1.getCount();
        cursor.moveToFirst();
        cursor1.moveToFirst();
        cursor2.moveToFirst();

        if (numRec < 10) {
            Cursor[] cs = {cursor, cursor1, cursor2};
            cursor = new MergeCursor(cs);
        } else {
            cursor2.close();
            Cursor[] cs = {cursor, cursor1};
            cursor = new MergeCursor(cs);
        }
        return cursor;
    }

    /**
     * Stores the vote count and sets sync to 1 or 0 from the flag; the first put of 0 is
     * overwritten when sync is true.
     */
    public void updateNumbLike(long vocId, int count, boolean sync) {
        ContentValues values = new ContentValues();

        values.put("numb_vote", count);
        values.put("sync", 0);
        if (sync) {
            values.put("sync", 1);
        }

        database.update("vocabularies", values , "id=" + vocId, null);
    }
}
