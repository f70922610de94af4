/*
 * Implements StyleDao over Room. The constructor prepares one adapter per written entity and one
 * reusable statement per delete, and each method binds its arguments into these. Reads borrow a
 * pooled query, walk the cursor into entities, and release both in finally. Every write opens its
 * own transaction; when StyleStore calls it inside runInTransaction, that transaction nests in the
 * caller's, so the outer unit commits or rolls back as one. All methods block, and each first
 * checks that it is not running inside a coroutine transaction.
 */
package com.mimenia.diffusion.store.prompt;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StyleDao_Impl implements StyleDao {
  private final RoomDatabase __db;

  // Writes one style row with the INSERT built below.
  private final EntityInsertionAdapter<StylePromptEntity> __insertionAdapterOfStylePromptEntity;

  private final EntityDeletionOrUpdateAdapter<StylePromptEntity> __updateAdapterOfStylePromptEntity;

  // Writes links between a style and library prompts, skipping pairs already present.
  private final EntityInsertionAdapter<StylePromptRefEntity> __insertionAdapterOfStylePromptRefEntity;

  // Compiled on first use and then reused; each acquire is matched by a release in finally so
  // later calls can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRefsByStyleId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public StyleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStylePromptEntity = new EntityInsertionAdapter<StylePromptEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a styleId of 0 into NULL, so SQLite picks the next rowid. For example,
        // StylePromptEntity(name = "Portrait") with its default id 0 is stored under a new id such
        // as 5, while a nonzero id is inserted as given. OR ABORT makes a clash with an existing
        // id fail the insert.
        return "INSERT OR ABORT INTO `style_prompt` (`styleId`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StylePromptEntity value) {
        stmt.bindLong(1, value.getStyleId());
        // Binds NULL for a missing name rather than passing null to bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__updateAdapterOfStylePromptEntity = new EntityDeletionOrUpdateAdapter<StylePromptEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so the row keeps its key; an id with no row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `style_prompt` SET `styleId` = ?,`name` = ? WHERE `styleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StylePromptEntity value) {
        stmt.bindLong(1, value.getStyleId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The third parameter is the WHERE key, the same id as the first.
        stmt.bindLong(3, value.getStyleId());
      }
    };
    this.__insertionAdapterOfStylePromptRefEntity = new EntityInsertionAdapter<StylePromptRefEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE drops a link whose (styleId, promptId) pair already exists, so adding the same
        // prompt twice leaves one link.
        return "INSERT OR IGNORE INTO `style_prompt_ref` (`styleId`,`promptId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StylePromptRefEntity value) {
        stmt.bindLong(1, value.getStyleId());
        stmt.bindLong(2, value.getPromptId());
      }
    };
    this.__preparedStmtOfDeleteRefsByStyleId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every link of one style and leaves the style row and the library prompts in
        // place.
        final String _query = "DELETE FROM style_prompt_ref WHERE styleId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the style row; its links stay unless they are deleted separately, which
        // StyleStore.deleteStyleById does first.
        final String _query = "DELETE FROM style_prompt WHERE styleId = ?";
        return _query;
      }
    };
  }

  @Override
  public List<StylePromptEntity> getAllStyles() {
    // With no ORDER BY, styles come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM style_prompt";
    // Borrows a pooled query with zero bind arguments; the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name; a missing column throws instead of reading
      // the wrong field.
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "styleId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Sized to the row count so the list does not grow while it fills.
      final List<StylePromptEntity> _result = new ArrayList<StylePromptEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StylePromptEntity _item;
        final long _tmpStyleId;
        _tmpStyleId = _cursor.getLong(_cursorIndexOfStyleId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item = new StylePromptEntity(_tmpStyleId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SavePrompt> getPromptsByStyleId(final long styleId) {
    // The inner join keeps only prompts linked to this style. The link key makes each pair unique,
    // so a prompt appears at most once.
    final String _sql = "SELECT prompt.* FROM prompt INNER JOIN style_prompt_ref ON prompt.promptId = style_prompt_ref.promptId WHERE style_prompt_ref.styleId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind positions start at 1.
    _statement.bindLong(_argIndex, styleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPromptId = CursorUtil.getColumnIndexOrThrow(_cursor, "promptId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNameCn = CursorUtil.getColumnIndexOrThrow(_cursor, "nameCn");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTemplateSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "templateSlot");
      final int _cursorIndexOfCategoryOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryOrder");
      final int _cursorIndexOfSlotOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "slotOrder");
      final int _cursorIndexOfPromptOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "promptOrder");
      final List<SavePrompt> _result = new ArrayList<SavePrompt>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SavePrompt _item;
        final long _tmpPromptId;
        _tmpPromptId = _cursor.getLong(_cursorIndexOfPromptId);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpNameCn;
        if (_cursor.isNull(_cursorIndexOfNameCn)) {
          _tmpNameCn = null;
        } else {
          _tmpNameCn = _cursor.getString(_cursorIndexOfNameCn);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpTemplateSlot;
        if (_cursor.isNull(_cursorIndexOfTemplateSlot)) {
          _tmpTemplateSlot = null;
        } else {
          _tmpTemplateSlot = _cursor.getString(_cursorIndexOfTemplateSlot);
        }
        final int _tmpCategoryOrder;
        _tmpCategoryOrder = _cursor.getInt(_cursorIndexOfCategoryOrder);
        final int _tmpSlotOrder;
        _tmpSlotOrder = _cursor.getInt(_cursorIndexOfSlotOrder);
        final int _tmpPromptOrder;
        _tmpPromptOrder = _cursor.getInt(_cursorIndexOfPromptOrder);
        // Arguments follow SavePrompt's constructor order and end with the three order columns.
        _item = new SavePrompt(_tmpPromptId,_tmpText,_tmpNameCn,_tmpTime,_tmpCount,_tmpCategory,_tmpTemplateSlot,_tmpCategoryOrder,_tmpSlotOrder,_tmpPromptOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final StylePromptEntity style) {
    // The check runs before the transaction opens, so misuse fails without touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, which StyleStore uses as the key for the style's links.
      final long _result = __insertionAdapterOfStylePromptEntity.insertAndReturnId(style);
      // Without this mark, endTransaction rolls back; an exception skips it, so a failed insert
      // leaves nothing behind.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final StylePromptEntity style) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; the count of affected rows is not passed back.
      __updateAdapterOfStylePromptEntity.handle(style);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRefs(final List<StylePromptRefEntity> refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All links go in under one transaction, so a failure partway keeps none of them; an empty
      // list writes nothing.
      __insertionAdapterOfStylePromptRefEntity.insert(refs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRefsByStyleId(final long styleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRefsByStyleId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, styleId);
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is dropped, so clearing a style that has no links is not an
        // error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the shared statement goes back even if the transaction
      // throws.
      __preparedStmtOfDeleteRefsByStyleId.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long styleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, styleId);
    try {
      __db.beginTransaction();
      try {
        // An id with no row deletes nothing and raises nothing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column here is a long or a string.
    return Collections.emptyList();
  }
}
