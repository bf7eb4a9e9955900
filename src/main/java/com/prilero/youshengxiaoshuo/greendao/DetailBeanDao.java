/*
 * Maps DetailBean objects to rows of the DETAIL_BEAN SQLite table for greenDAO, keyed by a long
 * _id. The ordinal of each Property fixes the column's place in createTable, its parameter index
 * (ordinal + 1) in both bindValues methods, and its cursor index (offset + ordinal) in both
 * readEntity methods. After an insert, updateKeyAfterInsert puts the new row id into the entity,
 * and getKey then returns it.
 */
package com.prilero.youshengxiaoshuo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prilero.youshengxiaoshuo.bean.DetailBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DETAIL_BEAN".
*/
public class DetailBeanDao extends AbstractDao<DetailBean, Long> {

    /**
     * Table name; createTable and dropTable spell it out again as a literal, so a rename has to
     * touch them too.
     */
    public static final String TABLENAME = "DETAIL_BEAN";

    /**
     * Properties of entity DetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties implements PropertyNames {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * id alone is the key and lives in _id. Reordering or adding a property must be mirrored
         * in createTable, both bindValues methods and both readEntity methods, since each relies
         * on these ordinals.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        /**
         * bookId is a Java int: it is read with getInt and bound with bindLong.
         */
        public final static Property bookId = new Property(1, int.class, "book_id", false, "BOOK_ID");
        public final static Property bookTitle = new Property(2, String.class, "book_title", false, "BOOK_TITLE");
        public final static Property bookIntro = new Property(3, String.class, "book_intro", false, "BOOK_INTRO");
        public final static Property bookImage = new Property(4, String.class, "book_image", false, "BOOK_IMAGE");
        public final static Property shareImg = new Property(5, String.class, "share_img", false, "SHARE_IMG");
        public final static Property originalName = new Property(6, String.class, "original_name", false, "ORIGINAL_NAME");
        public final static Property announcer = new Property(7, String.class, "announcer", false, "ANNOUNCER");
        public final static Property announcerAvatar = new Property(8, String.class, "announcer_avatar", false, "ANNOUNCER_AVATAR");
        public final static Property playNum = new Property(9, int.class, "play_num", false, "PLAY_NUM");
        /**
         * The four totals are floats stored as REAL, including the two chapter counts, so a count
         * of 12 comes back as 12.0.
         */
        public final static Property totalPrice = new Property(10, float.class, "total_price", false, "TOTAL_PRICE");
        public final static Property totalChapter = new Property(11, float.class, "total_chapter", false, "TOTAL_CHAPTER");
        public final static Property totalDownSize = new Property(12, float.class, "total_down_size", false, "TOTAL_DOWN_SIZE");
        public final static Property totalDownChapter = new Property(13, float.class, "total_down_chapter", false, "TOTAL_DOWN_CHAPTER");
    }

    /**
     * Other names callers use for book_id: readable, and its ordinal as a letter (a = 0). An
     * interface, because greenDAO reads every public static Property that Properties declares.
     */
    public interface PropertyNames {
        /**
         * Book_id, b and Properties.bookId are one object, so queries by any of them filter
         * BOOK_ID; b is the letter for ordinal 1.
         */
        Property Book_id = Properties.bookId, b = Properties.bookId;
    }


    public DetailBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "DETAIL_BEAN" and leaves an existing
        // table untouched; false makes a second call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow ordinal order. The seven TEXT columns may be NULL; id, book_id, play_num
        // and the four REAL totals are NOT NULL, matching their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DETAIL_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: book_id
                "\"BOOK_TITLE\" TEXT," + // 2: book_title
                "\"BOOK_INTRO\" TEXT," + // 3: book_intro
                "\"BOOK_IMAGE\" TEXT," + // 4: book_image
                "\"SHARE_IMG\" TEXT," + // 5: share_img
                "\"ORIGINAL_NAME\" TEXT," + // 6: original_name
                "\"ANNOUNCER\" TEXT," + // 7: announcer
                "\"ANNOUNCER_AVATAR\" TEXT," + // 8: announcer_avatar
                "\"PLAY_NUM\" INTEGER NOT NULL ," + // 9: play_num
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 10: total_price
                "\"TOTAL_CHAPTER\" REAL NOT NULL ," + // 11: total_chapter
                "\"TOTAL_DOWN_SIZE\" REAL NOT NULL ," + // 12: total_down_size
                "\"TOTAL_DOWN_CHAPTER\" REAL NOT NULL );"); // 13: total_down_chapter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, an absent table makes execSQL report an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity; the overload below must bind exactly
     * the same values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DetailBean entity) {
        // Clearing is needed because a null string field is left unbound; without it, a reused
        // statement would keep the earlier entity's value instead of storing NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // book_id, ordinal 1, goes to parameter 2, since SQLite parameters start at 1.
        stmt.bindLong(2, entity.getBook_id());
 
        // Each of the seven string fields is bound only when non-null, at indexes 3 through 9; a
        // skipped index stays NULL after the clear.
        String book_title = entity.getBook_title();
        if (book_title != null) {
            stmt.bindString(3, book_title);
        }
 
        String book_intro = entity.getBook_intro();
        if (book_intro != null) {
            stmt.bindString(4, book_intro);
        }
 
        String book_image = entity.getBook_image();
        if (book_image != null) {
            stmt.bindString(5, book_image);
        }
 
        String share_img = entity.getShare_img();
        if (share_img != null) {
            stmt.bindString(6, share_img);
        }
 
        String original_name = entity.getOriginal_name();
        if (original_name != null) {
            stmt.bindString(7, original_name);
        }
 
        String announcer = entity.getAnnouncer();
        if (announcer != null) {
            stmt.bindString(8, announcer);
        }
 
        String announcer_avatar = entity.getAnnouncer_avatar();
        if (announcer_avatar != null) {
            stmt.bindString(9, announcer_avatar);
        }
        stmt.bindLong(10, entity.getPlay_num());
        // Float totals are widened to double for the REAL columns and narrowed back by getFloat
        // when read.
        stmt.bindDouble(11, entity.getTotal_price());
        stmt.bindDouble(12, entity.getTotal_chapter());
        stmt.bindDouble(13, entity.getTotal_down_size());
        // Fourteen parameters in all, one per column in createTable.
        stmt.bindDouble(14, entity.getTotal_down_chapter());
    }

    /**
     * Platform SQLiteStatement version of the bindings above; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DetailBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getBook_id());
 
        String book_title = entity.getBook_title();
        if (book_title != null) {
            stmt.bindString(3, book_title);
        }
 
        String book_intro = entity.getBook_intro();
        if (book_intro != null) {
            stmt.bindString(4, book_intro);
        }
 
        String book_image = entity.getBook_image();
        if (book_image != null) {
            stmt.bindString(5, book_image);
        }
 
        String share_img = entity.getShare_img();
        if (share_img != null) {
            stmt.bindString(6, share_img);
        }
 
        String original_name = entity.getOriginal_name();
        if (original_name != null) {
            stmt.bindString(7, original_name);
        }
 
        String announcer = entity.getAnnouncer();
        if (announcer != null) {
            stmt.bindString(8, announcer);
        }
 
        String announcer_avatar = entity.getAnnouncer_avatar();
        if (announcer_avatar != null) {
            stmt.bindString(9, announcer_avatar);
        }
        stmt.bindLong(10, entity.getPlay_num());
        stmt.bindDouble(11, entity.getTotal_price());
        stmt.bindDouble(12, entity.getTotal_chapter());
        stmt.bindDouble(13, entity.getTotal_down_size());
        stmt.bindDouble(14, entity.getTotal_down_chapter());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first of this entity's columns, so it sits at offset itself.
        return cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, DetailBean entity, int offset) {
        // Overwrites every field of an existing entity; offset is where this entity's columns
        // start in the cursor, and column n is read at offset + n.
        entity.setId(cursor.getLong(offset + 0));
        entity.setBook_id(cursor.getInt(offset + 1));
        // A NULL column becomes null instead of a string; the same test is applied to all seven
        // text columns.
        entity.setBook_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBook_intro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBook_image(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShare_img(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOriginal_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAnnouncer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAnnouncer_avatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlay_num(cursor.getInt(offset + 9));
        entity.setTotal_price(cursor.getFloat(offset + 10));
        entity.setTotal_chapter(cursor.getFloat(offset + 11));
        entity.setTotal_down_size(cursor.getFloat(offset + 12));
        entity.setTotal_down_chapter(cursor.getFloat(offset + 13));
    }
     @Override
     public  DetailBean readEntity(Cursor cursor, int offset) {

        // Creates a fresh entity from the 14 columns, passed to the constructor in ordinal order
        // with the same NULL handling.
        DetailBean entity =new DetailBean(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // book_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // book_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // book_intro
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // book_image
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // share_img
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // original_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // announcer
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // announcer_avatar
            cursor.getInt(offset + 9), // play_num
            cursor.getFloat(offset + 10), // total_price
            cursor.getFloat(offset + 11), // total_chapter
            cursor.getFloat(offset + 12), // total_down_size
            cursor.getFloat(offset + 13) // total_down_chapter
        );
        return entity;
    }


    @Override
    protected final Long updateKeyAfterInsert(DetailBean entity, long rowId) {
        // Stores the row id SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DetailBean entity) {
        // With a primitive long id, the result is null only for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DetailBean entity) {
        
            // Throws UnsupportedOperationException on every call.
            throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
        
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored DetailBean rows.
        return true;
    }
    
}
