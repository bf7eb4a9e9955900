/*
 * Maps ChapterListBean objects to rows of the CHAPTER_LIST_BEAN SQLite table for greenDAO, keyed
 * by a long _id. Each Property in Properties has an ordinal that fixes its column's place
 * everywhere: createTable lays out the columns in that order, both bindValues methods fill
 * statement parameter ordinal + 1, and both readEntity methods read cursor column offset +
 * ordinal. After an insert, updateKeyAfterInsert stores the new row id in the entity, and getKey
 * reads it back.
 */
package com.prilero.youshengxiaoshuo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAPTER_LIST_BEAN".
*/
public class ChapterListBeanDao extends AbstractDao<ChapterListBean, Long> {

    /**
     * Table name; createTable and dropTable repeat it as a literal, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "CHAPTER_LIST_BEAN";

    /**
     * Properties of entity ChapterListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties implements PropertyNames {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name, and only id is the key, mapped to _id. readEntity reads a property at
         * offset + ordinal and bindValues binds it at ordinal + 1, so adding or reordering a
         * property means changing createTable, both bindValues and both readEntity methods to
         * match.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property chapterId = new Property(1, long.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property bookId = new Property(2, long.class, "book_id", false, "BOOK_ID");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property duration = new Property(4, int.class, "duration", false, "DURATION");
        public final static Property readDuration = new Property(5, int.class, "read_duration", false, "READ_DURATION");
        public final static Property playNum = new Property(6, int.class, "play_num", false, "PLAY_NUM");
        public final static Property editTime = new Property(7, long.class, "edit_time", false, "EDIT_TIME");
        public final static Property isVip = new Property(8, int.class, "is_vip", false, "IS_VIP");
        public final static Property price = new Property(9, float.class, "price", false, "PRICE");
        public final static Property fileSize = new Property(10, float.class, "file_size", false, "FILE_SIZE");
        /**
         * Boolean properties such as isPlay, isCheck and isDownLoad are stored as INTEGER 0 or 1,
         * while isVip and isPay are plain ints and keep whatever number they hold.
         */
        public final static Property isPlay = new Property(11, boolean.class, "is_play", false, "IS_PLAY");
        public final static Property isPay = new Property(12, int.class, "is_pay", false, "IS_PAY");
        public final static Property isCheck = new Property(13, boolean.class, "is_check", false, "IS_CHECK");
        public final static Property isDownLoad = new Property(14, boolean.class, "is_downLoad", false, "IS_DOWN_LOAD");
        public final static Property url = new Property(15, String.class, "url", false, "URL");
        public final static Property sort = new Property(16, int.class, "sort", false, "SORT");
        public final static Property path = new Property(17, String.class, "path", false, "PATH");
        public final static Property currentTime = new Property(18, long.class, "currentTime", false, "CURRENT_TIME");
    }

    /**
     * Other names callers use for the same properties: readable ones and the ordinal as a letter
     * (a = 0). An interface, because greenDAO reads every public static Property that Properties
     * itself declares and allows one per ordinal. Is_buy is the bought flag, IS_PAY.
     */
    public interface PropertyNames {
        /**
         * Aliases are the same Property objects, so a query by Book_id, c or Properties.bookId
         * produces identical SQL on BOOK_ID; c fits the letter rule because bookId has ordinal 2.
         */
        Property Book_id = Properties.bookId, c = Properties.bookId, Chapter_id = Properties.chapterId;
        /**
         * Letter check: isVip has ordinal 8, giving i, and isPay has ordinal 12, giving m.
         */
        Property Is_vip = Properties.isVip, i = Properties.isVip, Is_pay = Properties.isPay, m = Properties.isPay, Is_buy = Properties.isPay;
        /**
         * sort has ordinal 16 and path has 17, giving q and r.
         */
        Property Sort = Properties.sort, q = Properties.sort, Path = Properties.path, r = Properties.path;
    }


    public ChapterListBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // "CHAPTER_LIST_BEAN", so running it against an existing table leaves that table as it is
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow the Property ordinals. Only TITLE, URL and PATH are nullable; every other
        // column is NOT NULL, matching the primitive Java fields that always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_LIST_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 1: chapter_id
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 2: book_id
                "\"TITLE\" TEXT," + // 3: title
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"READ_DURATION\" INTEGER NOT NULL ," + // 5: read_duration
                "\"PLAY_NUM\" INTEGER NOT NULL ," + // 6: play_num
                "\"EDIT_TIME\" INTEGER NOT NULL ," + // 7: edit_time
                "\"IS_VIP\" INTEGER NOT NULL ," + // 8: is_vip
                "\"PRICE\" REAL NOT NULL ," + // 9: price
                "\"FILE_SIZE\" REAL NOT NULL ," + // 10: file_size
                "\"IS_PLAY\" INTEGER NOT NULL ," + // 11: is_play
                "\"IS_PAY\" INTEGER NOT NULL ," + // 12: is_pay
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 13: is_check
                "\"IS_DOWN_LOAD\" INTEGER NOT NULL ," + // 14: is_downLoad
                "\"URL\" TEXT," + // 15: url
                "\"SORT\" INTEGER NOT NULL ," + // 16: sort
                "\"PATH\" TEXT," + // 17: path
                "\"CURRENT_TIME\" INTEGER NOT NULL );"); // 18: currentTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL report an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_LIST_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity; the two bindValues overloads must bind
     * identical values, because either statement type can be passed in.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterListBean entity) {
        // Clearing first matters because statements are reused: a null title, url or path is
        // simply not bound, and without the clear the previous entity's string would be written
        // instead of NULL.
        stmt.clearBindings();
        // The parameter index is the ordinal + 1, since SQLite parameters count from 1; for
        // example, chapter_id, ordinal 1, goes to index 2.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getChapter_id());
        stmt.bindLong(3, entity.getBook_id());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getRead_duration());
        stmt.bindLong(7, entity.getPlay_num());
        stmt.bindLong(8, entity.getEdit_time());
        stmt.bindLong(9, entity.getIs_vip());
        // Float price and file size are widened to double for the REAL columns; readEntity narrows
        // them back with getFloat.
        stmt.bindDouble(10, entity.getPrice());
        stmt.bindDouble(11, entity.getFile_size());
        // Booleans become 1 or 0 here, and readEntity turns any non-zero value back into true.
        stmt.bindLong(12, entity.getIs_play() ? 1L: 0L);
        stmt.bindLong(13, entity.getIs_pay());
        stmt.bindLong(14, entity.getIs_check() ? 1L: 0L);
        stmt.bindLong(15, entity.getIs_downLoad() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(16, url);
        }
        stmt.bindLong(17, entity.getSort());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(18, path);
        }
        // currentTime is the last column, index 19 for ordinal 18; the bound parameters must match
        // the 19 columns in createTable.
        stmt.bindLong(19, entity.getCurrentTime());
    }

    /**
     * Same bindings for the platform SQLiteStatement; any change to the other overload has to be
     * copied here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterListBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getChapter_id());
        stmt.bindLong(3, entity.getBook_id());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getRead_duration());
        stmt.bindLong(7, entity.getPlay_num());
        stmt.bindLong(8, entity.getEdit_time());
        stmt.bindLong(9, entity.getIs_vip());
        stmt.bindDouble(10, entity.getPrice());
        stmt.bindDouble(11, entity.getFile_size());
        stmt.bindLong(12, entity.getIs_play() ? 1L: 0L);
        stmt.bindLong(13, entity.getIs_pay());
        stmt.bindLong(14, entity.getIs_check() ? 1L: 0L);
        stmt.bindLong(15, entity.getIs_downLoad() ? 1L: 0L);
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(16, url);
        }
        stmt.bindLong(17, entity.getSort());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(18, path);
        }
        stmt.bindLong(19, entity.getCurrentTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the start of this entity's columns, so offset alone locates
        // it.
        return cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, ChapterListBean entity, int offset) {
        // Overwrites every field of an existing entity from the row; offset is where this entity's
        // columns begin in the cursor, so column n is read at offset + n.
        entity.setId(cursor.getLong(offset + 0));
        entity.setChapter_id(cursor.getLong(offset + 1));
        entity.setBook_id(cursor.getLong(offset + 2));
        // A NULL column yields a null title rather than a string; the same check guards url and
        // path.
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.getInt(offset + 4));
        entity.setRead_duration(cursor.getInt(offset + 5));
        entity.setPlay_num(cursor.getInt(offset + 6));
        entity.setEdit_time(cursor.getLong(offset + 7));
        entity.setIs_vip(cursor.getInt(offset + 8));
        entity.setPrice(cursor.getFloat(offset + 9));
        entity.setFile_size(cursor.getFloat(offset + 10));
        // Any non-zero stored value, such as 1, becomes true; 0 becomes false.
        entity.setIs_play(cursor.getShort(offset + 11) != 0);
        entity.setIs_pay(cursor.getInt(offset + 12));
        entity.setIs_check(cursor.getShort(offset + 13) != 0);
        entity.setIs_downLoad(cursor.getShort(offset + 14) != 0);
        entity.setUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSort(cursor.getInt(offset + 16));
        entity.setPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCurrentTime(cursor.getLong(offset + 18));
    }
     @Override
     public  ChapterListBean readEntity(Cursor cursor, int offset) {

        // Builds a new entity by passing all 19 columns to the constructor in ordinal order, with
        // the same null and boolean handling as the method above.
        ChapterListBean entity =new ChapterListBean(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // chapter_id
            cursor.getLong(offset + 2), // book_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.getInt(offset + 4), // duration
            cursor.getInt(offset + 5), // read_duration
            cursor.getInt(offset + 6), // play_num
            cursor.getLong(offset + 7), // edit_time
            cursor.getInt(offset + 8), // is_vip
            cursor.getFloat(offset + 9), // price
            cursor.getFloat(offset + 10), // file_size
            cursor.getShort(offset + 11) != 0, // is_play
            cursor.getInt(offset + 12), // is_pay
            cursor.getShort(offset + 13) != 0, // is_check
            cursor.getShort(offset + 14) != 0, // is_downLoad
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // url
            cursor.getInt(offset + 16), // sort
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // path
            cursor.getLong(offset + 18) // currentTime
        );
        return entity;
    }


    @Override
    protected final Long updateKeyAfterInsert(ChapterListBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so the entity holds its new _id after
        // insert and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChapterListBean entity) {
        // id is a primitive long, so the result is null only when the entity itself is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChapterListBean entity) {
        
            // Every call throws UnsupportedOperationException, whatever the entity.
            throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
        
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on stored entities of this type.
        return true;
    }
    
}
