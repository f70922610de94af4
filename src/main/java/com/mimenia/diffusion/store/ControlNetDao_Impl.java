/*
 * Implements ControlNetDao against a RoomDatabase. Each read runs a pooled RoomSQLiteQuery, maps
 * the id, path and previewPath columns of every cursor row into a SaveControlNet, and closes the
 * cursor and releases the query in a finally block. Each write runs inside its own transaction
 * that is marked successful only after the statement returns, so a failing statement commits
 * nothing. Every DAO method runs synchronously on the calling thread.
 */
package com.mimenia.diffusion.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ControlNetDao_Impl implements ControlNetDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insert, so the INSERT text and its binding order
  // live in one place.
  private final EntityInsertionAdapter<SaveControlNet> __insertionAdapterOfSaveControlNet;

  public ControlNetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSaveControlNet = new EntityInsertionAdapter<SaveControlNet>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement and throw; nullif turns an id
        // of 0 into NULL, so a SaveControlNet with id 0 is written without an explicit key.
        return "INSERT OR ABORT INTO `control_net` (`id`,`path`,`previewPath`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SaveControlNet value) {
        // Binding order must follow the column list: 1 id, 2 path, 3 previewPath.
        stmt.bindLong(1, value.getId());
        // Null paths are bound as SQL NULL; ControlNetStore passes an empty string rather than
        // null when there is no preview.
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        if (value.getPreviewPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPreviewPath());
        }
      }
    };
  }

  @Override
  public List<SaveControlNet> getAll() {
    final String _sql = "SELECT * FROM control_net";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop; a missing column throws
      // IllegalArgumentException instead of mapping the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfPreviewPath = CursorUtil.getColumnIndexOrThrow(_cursor, "previewPath");
      // Sized to the row count so the list does not grow while filling; an empty table skips the
      // loop and returns an empty list.
      final List<SaveControlNet> _result = new ArrayList<SaveControlNet>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SaveControlNet _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpPreviewPath;
        if (_cursor.isNull(_cursorIndexOfPreviewPath)) {
          _tmpPreviewPath = null;
        } else {
          _tmpPreviewPath = _cursor.getString(_cursorIndexOfPreviewPath);
        }
        _item = new SaveControlNet(_tmpId,_tmpPath,_tmpPreviewPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exception, so the cursor is closed and the pooled statement
      // returned even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SaveControlNet getById(final long id) {
    final String _sql = "SELECT * FROM control_net WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfPreviewPath = CursorUtil.getColumnIndexOrThrow(_cursor, "previewPath");
      final SaveControlNet _result;
      // moveToFirst is false when no row has the id, which yields null; otherwise only the first
      // row is mapped.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpPreviewPath;
        if (_cursor.isNull(_cursorIndexOfPreviewPath)) {
          _tmpPreviewPath = null;
        } else {
          _tmpPreviewPath = _cursor.getString(_cursorIndexOfPreviewPath);
        }
        _result = new SaveControlNet(_tmpId,_tmpPath,_tmpPreviewPath);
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
  public long insert(final SaveControlNet controlNet) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful commits the insert at endTransaction; if insertAndReturnId throws,
    // that call is skipped, endTransaction rolls back and the exception reaches the caller.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSaveControlNet.insertAndReturnId(controlNet);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // Builds one placeholder per id, e.g. ids [4, 7, 9] give DELETE FROM control_net WHERE id IN
    // (?,?,?), so the statement text depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM control_net WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null entry binds NULL, which equals no id under SQL comparison, so it removes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the execution is wrapped in the transaction; the rows are removed only if
    // executeUpdateDelete completes.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
