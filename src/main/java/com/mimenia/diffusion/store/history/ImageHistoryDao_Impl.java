/*
 * Reads and writes image_history rows through Room on the calling thread, mapping each
 * ImageHistoryEntity to six columns. Writes go through two statement adapters built once in the
 * constructor and reused by each call, and every write runs in its own transaction that commits
 * only when the adapter returns without throwing. Reads acquire a pooled query, look up columns by
 * name, and close the cursor and release the query in finally. The favourite flag is stored as the
 * integer 1 or 0 and read back as true for any non-zero value.
 */
package com.mimenia.diffusion.store.history;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageHistoryDao_Impl implements ImageHistoryDao {
  // The database that every query and transaction here runs on; both adapters compile their
  // statements against it.
  private final RoomDatabase __db;

  // Holds the compiled insert statement so each insert only rebinds values.
  private final EntityInsertionAdapter<ImageHistoryEntity> __insertionAdapterOfImageHistoryEntity;

  // Holds the compiled update statement; both update methods share it.
  private final EntityDeletionOrUpdateAdapter<ImageHistoryEntity> __updateAdapterOfImageHistoryEntity;

  public ImageHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE deletes any row that clashes on a key and writes the new one in its place,
    // so insert also overwrites an existing image.
    this.__insertionAdapterOfImageHistoryEntity = new EntityInsertionAdapter<ImageHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid: an entity with
        // imageHistoryId 0 gets a new row, while one with id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `image_history` (`imageHistoryId`,`name`,`path`,`favourite`,`seed`,`historyId`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageHistoryEntity value) {
        // Bind positions follow the column list in createQuery, 1 to 6; reordering one without the
        // other writes values into the wrong columns.
        stmt.bindLong(1, value.getImageHistoryId());
        // A null name or path is written as SQL NULL instead of failing.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0;
        // getFavouriteImageHistory relies on the 1.
        _tmp = value.getFavourite() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getSeed());
        stmt.bindLong(6, value.getHistoryId());
      }
    };
    // UPDATE OR ABORT makes a constraint violation abort the statement and throw; an id that
    // matches no row changes nothing and raises no error.
    this.__updateAdapterOfImageHistoryEntity = new EntityDeletionOrUpdateAdapter<ImageHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `image_history` SET `imageHistoryId` = ?,`name` = ?,`path` = ?,`favourite` = ?,`seed` = ?,`historyId` = ? WHERE `imageHistoryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageHistoryEntity value) {
        stmt.bindLong(1, value.getImageHistoryId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        final int _tmp;
        _tmp = value.getFavourite() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getSeed());
        stmt.bindLong(6, value.getHistoryId());
        // Parameter 7 is the WHERE key, so the row is found by the entity's own id; parameter 1
        // sets that same value, so the id never changes.
        stmt.bindLong(7, value.getImageHistoryId());
      }
    };
  }

  @Override
  public void insert(final ImageHistoryEntity imageHistoryEntity) {
    // Room's guard against running this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImageHistoryEntity.insert(imageHistoryEntity);
      // Marks the transaction successful only after the insert returns; if it throws, this is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ImageHistoryEntity getImageHistoryWithName(final String name) {
    // LIMIT 1 returns a single row when several share a name; with no ORDER BY, which one is not
    // fixed.
    final String _sql = "SELECT * from image_history WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL is never true in SQL, so a null name always gives a
    // null result, even for rows whose name is NULL.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking columns up by name throws at once if the table lacks one, instead of reading the
      // wrong column.
      final int _cursorIndexOfImageHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHistoryId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfSeed = CursorUtil.getColumnIndexOrThrow(_cursor, "seed");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
      final ImageHistoryEntity _result;
      // No matching row returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        final long _tmpImageHistoryId;
        _tmpImageHistoryId = _cursor.getLong(_cursorIndexOfImageHistoryId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final boolean _tmpFavourite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavourite);
        // Any non-zero value counts as true: 1 gives true and 0 gives false.
        _tmpFavourite = _tmp != 0;
        final long _tmpSeed;
        _tmpSeed = _cursor.getLong(_cursorIndexOfSeed);
        final long _tmpHistoryId;
        _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
        _result = new ImageHistoryEntity(_tmpImageHistoryId,_tmpName,_tmpPath,_tmpFavourite,_tmpSeed,_tmpHistoryId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including a throw, so the cursor is closed and the pooled query
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ImageHistoryEntity> getFavouriteImageHistory() {
    // Matches only rows whose favourite column is exactly 1, the value the adapters write for
    // true.
    final String _sql = "SELECT * FROM image_history WHERE favourite =1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHistoryId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfSeed = CursorUtil.getColumnIndexOrThrow(_cursor, "seed");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
      // Capacity is preset from the row count; when no row matches, the result is an empty list,
      // not null.
      final List<ImageHistoryEntity> _result = new ArrayList<ImageHistoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImageHistoryEntity _item;
        final long _tmpImageHistoryId;
        _tmpImageHistoryId = _cursor.getLong(_cursorIndexOfImageHistoryId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final boolean _tmpFavourite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavourite);
        _tmpFavourite = _tmp != 0;
        final long _tmpSeed;
        _tmpSeed = _cursor.getLong(_cursorIndexOfSeed);
        final long _tmpHistoryId;
        _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
        _item = new ImageHistoryEntity(_tmpImageHistoryId,_tmpName,_tmpPath,_tmpFavourite,_tmpSeed,_tmpHistoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateImageHistory(final ImageHistoryEntity imageHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but that count is dropped, so the caller cannot
      // tell whether a row with this id existed.
      __updateAdapterOfImageHistoryEntity.handle(imageHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same shared update adapter in its own transaction, with the same result as
  // updateImageHistory.
  @Override
  public void update(final ImageHistoryEntity imageHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfImageHistoryEntity.handle(imageHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because every column maps to a primitive or a String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
