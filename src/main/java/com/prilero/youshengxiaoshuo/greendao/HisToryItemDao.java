/*
 * Maps HisToryItem objects to the HIS_TORY_ITEM table for greenDAO. Properties lists the eleven
 * columns by ordinal, createTable and dropTable manage the schema, the two bindValues methods
 * write an entity into a statement, and the readEntity methods rebuild one from a cursor row. All
 * of them share one column order, so a Property's ordinal, its place in the CREATE statement, its
 * bind index minus one and its cursor offset must stay in step. The key is the _id column, and an
 * entity stored with a null id gets SQLite's new row id written back after the insert.
 */
package com.prilero.youshengxiaoshuo.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prilero.youshengxiaoshuo.bean.HisToryItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HIS_TORY_ITEM".
 * The key is the book id (HisToryItem.getId returns book_id), so each book, or radio station, has
 * one row. Only the fields of the entity's full constructor are stored.
*/
public class HisToryItemDao extends AbstractDao<HisToryItem, Long> {

    /**
     * createTable and dropTable spell out the same name again inside the SQL, so a change here
     * must be made there as well.
     */
    public static final String TABLENAME = "HIS_TORY_ITEM";

    /**
     * Properties of entity HisToryItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties implements PropertyNames {
        /**
         * The first argument is the ordinal, which is the cursor offset and the bind index minus
         * one; true marks the primary key, stored in the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, int.class, "book_id", false, "BOOK_ID");
        public final static Property Chapter_id = new Property(2, int.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Channel_type = new Property(3, String.class, "channel_type", false, "CHANNEL_TYPE");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        /**
         * A radio row is stored with duration 0, a book row with at least 1.
         */
        public final static Property Duration = new Property(5, int.class, "duration", false, "DURATION");
        public final static Property Real_duration = new Property(6, int.class, "real_duration", false, "REAL_DURATION");
        public final static Property Book_name = new Property(7, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Book_image = new Property(8, String.class, "book_image", false, "BOOK_IMAGE");
        public final static Property Chapter_name = new Property(9, String.class, "chapter_name", false, "CHAPTER_NAME");
        /**
         * Kept as an INTEGER column: bindValues writes 1 or 0, and readEntity treats any non-zero
         * value as true.
         */
        public final static Property IsUpLoad = new Property(10, boolean.class, "isUpLoad", false, "IS_UP_LOAD");
    }

    /**
     * Other names callers use for the same properties: the ordinal as a letter (a = 0), Type for
     * the radio/book split (Duration 0 is a radio row) and updateTime for Time. They live in an
     * interface because greenDAO reads every public static Property that Properties itself
     * declares and allows one per ordinal.
     */
    public interface PropertyNames {
        /**
         * Each alias is the same Property object as its entry in Properties, so a query built with
         * Type.eq(0) selects the same rows as Duration.eq(0).
         */
        Property b = Properties.Book_id, c = Properties.Chapter_id;
        Property Type = Properties.Duration, updateTime = Properties.Time;
    }

    /**
     * Builds the DAO without a session; DaoSession uses the two-argument constructor below.
     */
    public HisToryItemDao(DaoConfig config) {
        super(config);
    }

    public HisToryItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false, a second call fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, so inserting with a null
        // _id takes the next free id; the NOT NULL columns hold primitive fields, which always
        // have a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"HIS_TORY_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: book_id
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 2: chapter_id
                "\"CHANNEL_TYPE\" TEXT," + // 3: channel_type
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"REAL_DURATION\" INTEGER NOT NULL ," + // 6: real_duration
                "\"BOOK_NAME\" TEXT," + // 7: book_name
                "\"BOOK_IMAGE\" TEXT," + // 8: book_image
                "\"CHAPTER_NAME\" TEXT," + // 9: chapter_name
                "\"IS_UP_LOAD\" INTEGER NOT NULL );"); // 10: isUpLoad
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op instead of an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIS_TORY_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HisToryItem entity) {
        // The statement may be reused for many entities, and each null field below skips its bind.
        // Clearing first is what turns a skipped parameter into NULL instead of leaving the
        // previous entity's value in it.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes start at 1, so the column with ordinal n is bound at index n + 1;
            // for example, the id (ordinal 0) goes to index 1.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBook_id());
        stmt.bindLong(3, entity.getChapter_id());
 
        String channel_type = entity.getChannel_type();
        if (channel_type != null) {
            stmt.bindString(4, channel_type);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getReal_duration());
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(8, book_name);
        }
 
        String book_image = entity.getBook_image();
        if (book_image != null) {
            stmt.bindString(9, book_image);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(10, chapter_name);
        }
        // true is written as 1 and false as 0, in line with the INTEGER column.
        stmt.bindLong(11, entity.getIsUpLoad() ? 1L: 0L);
    }

    /**
     * This must bind exactly like the DatabaseStatement variant above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HisToryItem entity) {
        // Same steps for the platform's SQLiteStatement instead of greenDAO's DatabaseStatement
        // wrapper: 1-based indexes, and null text fields left unbound after the clear.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBook_id());
        stmt.bindLong(3, entity.getChapter_id());
 
        String channel_type = entity.getChannel_type();
        if (channel_type != null) {
            stmt.bindString(4, channel_type);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getReal_duration());
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(8, book_name);
        }
 
        String book_image = entity.getBook_image();
        if (book_image != null) {
            stmt.bindString(9, book_image);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(10, chapter_name);
        }
        stmt.bindLong(11, entity.getIsUpLoad() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is at offset +
        // 0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HisToryItem readEntity(Cursor cursor, int offset) {
        // Hands the columns to the full constructor in ordinal order. Text columns can be NULL and
        // become null, while primitive columns are read directly; with offset 0, for example,
        // DURATION comes from cursor column 5.
        HisToryItem entity = new HisToryItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // book_id
            cursor.getInt(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channel_type
            cursor.getLong(offset + 4), // time
            cursor.getInt(offset + 5), // duration
            cursor.getInt(offset + 6), // real_duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // book_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // book_image
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chapter_name
            cursor.getShort(offset + 10) != 0 // isUpLoad
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HisToryItem entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_id(cursor.getInt(offset + 1));
        entity.setChapter_id(cursor.getInt(offset + 2));
        entity.setChannel_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setReal_duration(cursor.getInt(offset + 6));
        entity.setBook_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBook_image(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapter_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsUpLoad(cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HisToryItem entity, long rowId) {
        // Writes the new row id back into the entity, so after inserting an item with a null id,
        // getId returns the new key (for example 42) and later updates go to that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HisToryItem entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HisToryItem entity) {
        // Unlike getKey, this reads the entity without a null check, so passing null throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entity fields can be set, which is how the key from
        // updateKeyAfterInsert gets written back.
        return true;
    }
    
}
