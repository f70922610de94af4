/*
 * Implements ModelDao against a RoomDatabase. Each read runs a pooled RoomSQLiteQuery, maps the
 * six model columns of a cursor row into a ModelEntity, and closes the cursor and releases the
 * query in a finally block. insert and update each reuse an adapter built in the constructor and
 * run inside their own transaction, which commits only if the statement succeeds. Every DAO method
 * runs synchronously on the calling thread and refuses to run inside a suspending transaction.
 */
package com.mimenia.diffusion.store;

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
public final class ModelDao_Impl implements ModelDao {
  private final RoomDatabase __db;

  // Shared by insert; holds the INSERT text and the order in which ModelEntity fields are bound.
  private final EntityInsertionAdapter<ModelEntity> __insertionAdapterOfModelEntity;

  // Shared by update; its statement finds the row by modelId and rewrites every column.
  private final EntityDeletionOrUpdateAdapter<ModelEntity> __updateAdapterOfModelEntity;

  public ModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModelEntity = new EntityInsertionAdapter<ModelEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes a modelId of 0 as NULL instead of 0, while any other id is inserted
        // as given; OR ABORT makes a constraint conflict throw instead of replacing the row.
        return "INSERT OR ABORT INTO `model` (`modelId`,`title`,`name`,`coverPath`,`civitaiApiId`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelEntity value) {
        // Binding order follows the column list: 1 modelId, 2 title, 3 name, 4 coverPath, 5
        // civitaiApiId, 6 time.
        stmt.bindLong(1, value.getModelId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCoverPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoverPath());
        }
        // civitaiApiId is a nullable Long, so a missing value is stored as NULL; modelId and time
        // are primitive longs and are bound as numbers.
        if (value.getCivitaiApiId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCivitaiApiId());
        }
        stmt.bindLong(6, value.getTime());
      }
    };
    this.__updateAdapterOfModelEntity = new EntityDeletionOrUpdateAdapter<ModelEntity>(__db) {
      @Override
      public String createQuery() {
        // modelId appears twice: it is set from the entity and also used in the WHERE clause, so
        // the row is found by its own id and the key keeps its value.
        return "UPDATE OR ABORT `model` SET `modelId` = ?,`title` = ?,`name` = ?,`coverPath` = ?,`civitaiApiId` = ?,`time` = ? WHERE `modelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelEntity value) {
        stmt.bindLong(1, value.getModelId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCoverPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoverPath());
        }
        if (value.getCivitaiApiId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCivitaiApiId());
        }
        stmt.bindLong(6, value.getTime());
        // Slot 7 fills the WHERE clause; e.g. a ModelEntity with modelId 12 changes only the row
        // whose modelId is 12, and if none exists nothing changes and no error is raised.
        stmt.bindLong(7, value.getModelId());
      }
    };
  }

  @Override
  public List<ModelEntity> getAll() {
    final String _sql = "SELECT * FROM model";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag keeps the cursor as returned instead of copying it into memory; no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once per query; a renamed or missing column throws
      // IllegalArgumentException here rather than mapping wrong fields.
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
      final int _cursorIndexOfCivitaiApiId = CursorUtil.getColumnIndexOrThrow(_cursor, "civitaiApiId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<ModelEntity> _result = new ArrayList<ModelEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ModelEntity _item;
        final long _tmpModelId;
        _tmpModelId = _cursor.getLong(_cursorIndexOfModelId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCoverPath;
        if (_cursor.isNull(_cursorIndexOfCoverPath)) {
          _tmpCoverPath = null;
        } else {
          _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        }
        // Boxed Long so that a NULL civitaiApiId reaches ModelEntity as null rather than 0.
        final Long _tmpCivitaiApiId;
        if (_cursor.isNull(_cursorIndexOfCivitaiApiId)) {
          _tmpCivitaiApiId = null;
        } else {
          _tmpCivitaiApiId = _cursor.getLong(_cursorIndexOfCivitaiApiId);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item = new ModelEntity(_tmpModelId,_tmpTitle,_tmpName,_tmpCoverPath,_tmpCivitaiApiId,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, freeing the cursor and returning the pooled statement for
      // reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ModelEntity getById(final long id) {
    final String _sql = "SELECT * FROM model WHERE modelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
      final int _cursorIndexOfCivitaiApiId = CursorUtil.getColumnIndexOrThrow(_cursor, "civitaiApiId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final ModelEntity _result;
      // moveToFirst is false when no row has the given modelId, in which case null is returned;
      // otherwise only the first row is mapped.
      if (_cursor.moveToFirst()) {
        final long _tmpModelId;
        _tmpModelId = _cursor.getLong(_cursorIndexOfModelId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCoverPath;
        if (_cursor.isNull(_cursorIndexOfCoverPath)) {
          _tmpCoverPath = null;
        } else {
          _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        }
        final Long _tmpCivitaiApiId;
        if (_cursor.isNull(_cursorIndexOfCivitaiApiId)) {
          _tmpCivitaiApiId = null;
        } else {
          _tmpCivitaiApiId = _cursor.getLong(_cursorIndexOfCivitaiApiId);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result = new ModelEntity(_tmpModelId,_tmpTitle,_tmpName,_tmpCoverPath,_tmpCivitaiApiId,_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ModelEntity getByName(final String name) {
    // LIMIT 1 stops after one match, so when several models share a name only one of them is
    // returned.
    final String _sql = "SELECT * FROM model WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL, and name = NULL is never true in SQL, so that lookup returns
    // null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
      final int _cursorIndexOfCivitaiApiId = CursorUtil.getColumnIndexOrThrow(_cursor, "civitaiApiId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final ModelEntity _result;
      // Same mapping as getById; no matching name gives null.
      if (_cursor.moveToFirst()) {
        final long _tmpModelId;
        _tmpModelId = _cursor.getLong(_cursorIndexOfModelId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCoverPath;
        if (_cursor.isNull(_cursorIndexOfCoverPath)) {
          _tmpCoverPath = null;
        } else {
          _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        }
        final Long _tmpCivitaiApiId;
        if (_cursor.isNull(_cursorIndexOfCivitaiApiId)) {
          _tmpCivitaiApiId = null;
        } else {
          _tmpCivitaiApiId = _cursor.getLong(_cursorIndexOfCivitaiApiId);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result = new ModelEntity(_tmpModelId,_tmpTitle,_tmpName,_tmpCoverPath,_tmpCivitaiApiId,_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final ModelEntity model) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful marks the insert for commit at endTransaction; an exception from
    // insertAndReturnId skips that call, so endTransaction rolls back and the exception
    // propagates.
    __db.beginTransaction();
    try {
      // The result is the new row's id as reported by SQLite for this insert.
      final long _result = __insertionAdapterOfModelEntity.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ModelEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE; its count of changed rows is not passed back
      // to the caller.
      __updateAdapterOfModelEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, committing when setTransactionSuccessful was reached and rolling back
      // otherwise.
      __db.endTransaction();
    }
  }

  // Empty: every column is a String, long or Long, which need no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
