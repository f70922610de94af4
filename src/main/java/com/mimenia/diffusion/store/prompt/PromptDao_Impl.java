/*
 * Implements PromptDao on a RoomDatabase with hand-written binding and cursor mapping. Each read
 * acquires a pooled RoomSQLiteQuery and binds its arguments. It then turns the cursor rows into
 * SavePrompt, LoraPromptEntity or EmbeddingEntity objects, and in a finally block it closes the
 * cursor and releases the query. Each write goes through an adapter or a shared statement built
 * once in the constructor, and runs in its own transaction, which commits only after
 * setTransactionSuccessful is reached. searchPrompt and getPromptById pass their query to
 * __querySavePrompts, which then owns its release. Every DAO method first runs Room's
 * suspending-transaction check.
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
public final class PromptDao_Impl implements PromptDao {
  // The database that every query, transaction and adapter in this class runs against.
  private final RoomDatabase __db;

  // Binds the ten columns of a SavePrompt into the prompt INSERT; insert reuses it for every call.
  private final EntityInsertionAdapter<SavePrompt> __insertionAdapterOfSavePrompt;

  // Binds the prompt UPDATE keyed on promptId; used by update.
  private final EntityDeletionOrUpdateAdapter<SavePrompt> __updateAdapterOfSavePrompt;

  // Insert adapter for lora rows, used by insertLoraPrompt.
  private final EntityInsertionAdapter<LoraPromptEntity> __insertionAdapterOfLoraPromptEntity;

  // Update adapter for lora rows keyed on loraPromptId, used by updateLoraPrompt.
  private final EntityDeletionOrUpdateAdapter<LoraPromptEntity> __updateAdapterOfLoraPromptEntity;

  // Insert adapter for embedding rows, used by insertEmbedding.
  private final EntityInsertionAdapter<EmbeddingEntity> __insertionAdapterOfEmbeddingEntity;

  // A reusable DELETE for prompt_extra links. deleteLoraLinks acquires it on each call and must
  // release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLoraLinks;

  // Builds the adapters and the shared delete statement once, so later calls reuse them instead of
  // building new ones.
  public PromptDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavePrompt = new EntityInsertionAdapter<SavePrompt>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh id. A promptId of 42
        // is stored as 42, and if row 42 already exists, OR ABORT fails the statement with a
        // constraint error.
        return "INSERT OR ABORT INTO `prompt` (`promptId`,`text`,`nameCn`,`time`,`count`,`category`,`templateSlot`,`categoryOrder`,`slotOrder`,`promptOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavePrompt value) {
        // Bind indexes follow the column list in the query: 1 is promptId and 10 is promptOrder.
        // Reordering one side without the other moves values into the wrong columns.
        stmt.bindLong(1, value.getPromptId());
        // A null text column is written as SQL NULL rather than as a string.
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getNameCn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameCn());
        }
        // time and count are stored as SQLite integers.
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getCount());
        if (value.getCategory() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategory());
        }
        if (value.getTemplateSlot() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTemplateSlot());
        }
        // The three ordering fields are stored as integers, and getAllCategory and
        // getPromptByCategory sort on them.
        stmt.bindLong(8, value.getCategoryOrder());
        stmt.bindLong(9, value.getSlotOrder());
        stmt.bindLong(10, value.getPromptOrder());
      }
    };
    // Writes every column of an existing prompt row, found by its id.
    this.__updateAdapterOfSavePrompt = new EntityDeletionOrUpdateAdapter<SavePrompt>(__db) {
      @Override
      public String createQuery() {
        // promptId appears both in SET and in WHERE, so the row keeps its id. A prompt whose id
        // has no row updates nothing and raises no error.
        return "UPDATE OR ABORT `prompt` SET `promptId` = ?,`text` = ?,`nameCn` = ?,`time` = ?,`count` = ?,`category` = ?,`templateSlot` = ?,`categoryOrder` = ?,`slotOrder` = ?,`promptOrder` = ? WHERE `promptId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavePrompt value) {
        // Parameters 1 to 10 mirror the insert binding; parameter 11 is the WHERE key.
        stmt.bindLong(1, value.getPromptId());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getNameCn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameCn());
        }
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getCount());
        if (value.getCategory() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategory());
        }
        if (value.getTemplateSlot() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTemplateSlot());
        }
        stmt.bindLong(8, value.getCategoryOrder());
        stmt.bindLong(9, value.getSlotOrder());
        stmt.bindLong(10, value.getPromptOrder());
        // The same promptId again, this time to select the row to update.
        stmt.bindLong(11, value.getPromptId());
      }
    };
    // Insert adapter for lora rows; here the id is the second column, after title.
    this.__insertionAdapterOfLoraPromptEntity = new EntityInsertionAdapter<LoraPromptEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif sits on the second placeholder because loraPromptId is the second column; an id
        // of 0 lets SQLite choose one.
        return "INSERT OR ABORT INTO `lora` (`title`,`loraPromptId`,`name`,`weight`,`previewPath`,`hash`,`civitaiId`,`lockPreview`) VALUES (?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoraPromptEntity value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        // Position 2 must stay the id so that it lines up with nullif in the query.
        stmt.bindLong(2, value.getLoraPromptId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The float weight is widened to a double for SQLite: 0.8f is stored as about
        // 0.800000011920929 and reads back through getFloat as 0.8f.
        stmt.bindDouble(4, value.getWeight());
        if (value.getPreviewPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPreviewPath());
        }
        if (value.getHash() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHash());
        }
        // A missing civitaiId is stored as NULL rather than 0, so reads can tell the two apart.
        if (value.getCivitaiId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCivitaiId());
        }
        final int _tmp;
        // SQLite has no boolean type, so lockPreview is stored as 1 for true and 0 for false.
        _tmp = value.getLockPreview() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    // Rewrites every column of the lora row with the same loraPromptId.
    this.__updateAdapterOfLoraPromptEntity = new EntityDeletionOrUpdateAdapter<LoraPromptEntity>(__db) {
      @Override
      public String createQuery() {
        // As with prompts, the id is set to itself and also serves as the WHERE key.
        return "UPDATE OR ABORT `lora` SET `title` = ?,`loraPromptId` = ?,`name` = ?,`weight` = ?,`previewPath` = ?,`hash` = ?,`civitaiId` = ?,`lockPreview` = ? WHERE `loraPromptId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoraPromptEntity value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        stmt.bindLong(2, value.getLoraPromptId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindDouble(4, value.getWeight());
        if (value.getPreviewPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPreviewPath());
        }
        if (value.getHash() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHash());
        }
        if (value.getCivitaiId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCivitaiId());
        }
        final int _tmp;
        _tmp = value.getLockPreview() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // The ninth parameter is the id that selects the row.
        stmt.bindLong(9, value.getLoraPromptId());
      }
    };
    // Insert adapter for embedding rows.
    this.__insertionAdapterOfEmbeddingEntity = new EntityInsertionAdapter<EmbeddingEntity>(__db) {
      @Override
      public String createQuery() {
        // An embeddingId of 0 becomes NULL, and SQLite assigns a fresh id.
        return "INSERT OR ABORT INTO `embedding` (`embeddingId`,`name`,`priority`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmbeddingEntity value) {
        // Binds go in column order: id, then name, then priority.
        stmt.bindLong(1, value.getEmbeddingId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The Int priority is bound as a long.
        stmt.bindLong(3, value.getPriority());
      }
    };
    // A single DELETE statement that Room can hand out again on later deleteLoraLinks calls.
    this.__preparedStmtOfDeleteLoraLinks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // deleteLoraLinks fills both placeholders: first the LoRA id, then the link type.
        final String _query = "DELETE FROM prompt_extra WHERE loraPromptId = ? AND promptType = ?";
        return _query;
      }
    };
  }

  // Returns each category name that has at least one prompt, once.
  @Override
  public List<String> getAllCategory() {
    // Example: rows (A, 2), (A, 5), (B, 1) and (C, 1) group to A=2, B=1 and C=1, and come back as
    // B, C, A, with the tie between B and C broken by name.
    final String _sql = "SELECT category FROM prompt WHERE category IS NOT NULL GROUP BY category ORDER BY MIN(categoryOrder), category";
    // Zero bind slots, because the query takes no arguments. The pooled query must be released,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws IllegalStateException here if the call comes from a coroutine context inherited
    // from a suspending transaction that this thread does not hold.
    __db.assertNotSuspendingTransaction();
    // false uses the cursor as it is rather than copying it; null means there is no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count, so the list does not need to grow while it fills.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only column, and the WHERE clause keeps NULL categories out of the rows.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws, so neither
      // one leaks.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the prompts of one category, or an empty list when it has none.
  @Override
  public List<SavePrompt> getPromptByCategory(final String category) {
    // Rows are ordered by slotOrder, and within a slot by promptOrder.
    final String _sql = "SELECT * FROM prompt WHERE category = ? ORDER BY slotOrder, promptOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument would be bound as NULL. Because category = NULL matches no row in SQL, the
    // result would be empty.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here
      // instead of producing wrong data.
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
      // Each row becomes one SavePrompt; nullable string columns are checked with isNull before
      // they are read.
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
        // The constructor arguments follow the prompt table's column order, from promptId first to
        // promptOrder last.
        _item = new SavePrompt(_tmpPromptId,_tmpText,_tmpNameCn,_tmpTime,_tmpCount,_tmpCategory,_tmpTemplateSlot,_tmpCategoryOrder,_tmpSlotOrder,_tmpPromptOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first prompt whose text equals the argument exactly, or null.
  @Override
  public SavePrompt getPromptByText(final String text) {
    // With no ORDER BY, SQLite decides which of several rows sharing one text comes back.
    final String _sql = "SELECT * FROM prompt WHERE text = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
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
      final SavePrompt _result;
      // moveToFirst returns false on an empty result, and that case yields null.
      if (_cursor.moveToFirst()) {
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
        _result = new SavePrompt(_tmpPromptId,_tmpText,_tmpNameCn,_tmpTime,_tmpCount,_tmpCategory,_tmpTemplateSlot,_tmpCategoryOrder,_tmpSlotOrder,_tmpPromptOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Substring search over text and nameCn; __querySavePrompts does the reading.
  @Override
  public List<SavePrompt> searchPrompt(final String text) {
    // The argument is wrapped in wildcards, so cat matches black cat and cathedral. An empty
    // string matches every non-null value, and % or _ inside the argument also act as wildcards.
    // By default LIKE in SQLite ignores ASCII case, and ORDER BY text puts NULL texts first.
    final String _sql = "SELECT * FROM prompt WHERE text LIKE '%' || ? || '%' OR nameCn LIKE '%' || ? || '%' ORDER BY text";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The same text is bound twice, once for each LIKE.
    _statement.bindString(1, text);
    _statement.bindString(2, text);
    // The helper closes the cursor and releases this query, so it must not be released here as
    // well.
    return __querySavePrompts(_statement);
  }

  // Looks up one prompt by its primary key.
  @Override
  public SavePrompt getPromptById(final long id) {
    final String _sql = "SELECT * FROM prompt WHERE promptId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final List<SavePrompt> _result = __querySavePrompts(_statement);
    // promptId is the key, so at most one row comes back; no row gives null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  // Runs a prepared prompt query and maps each row to a SavePrompt. From here on the helper owns
  // the query and releases it when done.
  private List<SavePrompt> __querySavePrompts(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SavePrompt> _result = new ArrayList<SavePrompt>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Each column index is looked up by name again for every row. The values are passed in the
        // same order as in the other SavePrompt constructions in this class.
        _result.add(new SavePrompt(
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "promptId")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "text")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "nameCn")),
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "time")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "count")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "category")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "templateSlot")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "categoryOrder")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "slotOrder")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "promptOrder"))));
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the caller's query here, even when mapping fails.
      _statement.release();
    }
  }

  // Inserts one prompt and returns its row id.
  @Override
  public long insert(final SavePrompt prompt) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If it throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the adapter's statement, runs it and returns the row id of the new
      // row.
      final long _result = __insertionAdapterOfSavePrompt.insertAndReturnId(prompt);
      // Success is marked before returning, so endTransaction commits.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits if the transaction was marked successful; otherwise rolls it back.
      __db.endTransaction();
    }
  }

  // Writes all fields of an existing prompt, matched by promptId, in its own transaction.
  @Override
  public void update(final SavePrompt prompt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is dropped here; zero means no row had
      // that id.
      __updateAdapterOfSavePrompt.handle(prompt);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one LoRA row by id, or null when no row has it.
  @Override
  public LoraPromptEntity getLoraPromptById(final long id) {
    final String _sql = "SELECT * FROM lora WHERE loraPromptId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLoraPromptId = CursorUtil.getColumnIndexOrThrow(_cursor, "loraPromptId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfPreviewPath = CursorUtil.getColumnIndexOrThrow(_cursor, "previewPath");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfCivitaiId = CursorUtil.getColumnIndexOrThrow(_cursor, "civitaiId");
      final int _cursorIndexOfLockPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lockPreview");
      final LoraPromptEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final long _tmpLoraPromptId;
        _tmpLoraPromptId = _cursor.getLong(_cursorIndexOfLoraPromptId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final float _tmpWeight;
        // weight is read back with getFloat, which narrows the stored double.
        _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
        final String _tmpPreviewPath;
        if (_cursor.isNull(_cursorIndexOfPreviewPath)) {
          _tmpPreviewPath = null;
        } else {
          _tmpPreviewPath = _cursor.getString(_cursorIndexOfPreviewPath);
        }
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfHash);
        }
        // A NULL civitaiId stays null rather than becoming 0.
        final Long _tmpCivitaiId;
        if (_cursor.isNull(_cursorIndexOfCivitaiId)) {
          _tmpCivitaiId = null;
        } else {
          _tmpCivitaiId = _cursor.getLong(_cursorIndexOfCivitaiId);
        }
        final boolean _tmpLockPreview;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLockPreview);
        // Any non-zero integer counts as true, which matches the 1 and 0 the adapters write.
        _tmpLockPreview = _tmp != 0;
        _result = new LoraPromptEntity(_tmpTitle,_tmpLoraPromptId,_tmpName,_tmpWeight,_tmpPreviewPath,_tmpHash,_tmpCivitaiId,_tmpLockPreview);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the LoRA row with exactly this name, or null.
  @Override
  public LoraPromptEntity getLoraPromptByName(final String name) {
    // LIMIT 1 with no ORDER BY: if two rows share a name, either one may be returned.
    final String _sql = "SELECT * FROM lora WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLoraPromptId = CursorUtil.getColumnIndexOrThrow(_cursor, "loraPromptId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfPreviewPath = CursorUtil.getColumnIndexOrThrow(_cursor, "previewPath");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfCivitaiId = CursorUtil.getColumnIndexOrThrow(_cursor, "civitaiId");
      final int _cursorIndexOfLockPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "lockPreview");
      final LoraPromptEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final long _tmpLoraPromptId;
        _tmpLoraPromptId = _cursor.getLong(_cursorIndexOfLoraPromptId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final float _tmpWeight;
        _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
        final String _tmpPreviewPath;
        if (_cursor.isNull(_cursorIndexOfPreviewPath)) {
          _tmpPreviewPath = null;
        } else {
          _tmpPreviewPath = _cursor.getString(_cursorIndexOfPreviewPath);
        }
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfHash);
        }
        final Long _tmpCivitaiId;
        if (_cursor.isNull(_cursorIndexOfCivitaiId)) {
          _tmpCivitaiId = null;
        } else {
          _tmpCivitaiId = _cursor.getLong(_cursorIndexOfCivitaiId);
        }
        final boolean _tmpLockPreview;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLockPreview);
        _tmpLockPreview = _tmp != 0;
        _result = new LoraPromptEntity(_tmpTitle,_tmpLoraPromptId,_tmpName,_tmpWeight,_tmpPreviewPath,_tmpHash,_tmpCivitaiId,_tmpLockPreview);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts a LoRA row in its own transaction and returns its row id.
  @Override
  public long insertLoraPrompt(final LoraPromptEntity loraPrompt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A loraPromptId of 0 gets a fresh id. A non-zero id that already exists fails under OR
      // ABORT, and the transaction rolls back.
      final long _result = __insertionAdapterOfLoraPromptEntity.insertAndReturnId(loraPrompt);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites a LoRA row by id in its own transaction; an unknown id changes nothing.
  @Override
  public void updateLoraPrompt(final LoraPromptEntity loraPrompt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLoraPromptEntity.handle(loraPrompt);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the prompts attached to a LoRA through prompt_extra for one link type.
  @Override
  public List<SavePrompt> getLoraLinkedPrompts(final long loraPromptId, final int promptType) {
    // The INNER JOIN drops links whose promptId has no prompt row, and a prompt linked twice
    // appears twice. Selecting prompt.* limits the columns to those of prompt, so the name lookups
    // below find them.
    final String _sql = "SELECT prompt.* FROM prompt INNER JOIN prompt_extra ON prompt.promptId = prompt_extra.promptId WHERE prompt_extra.loraPromptId = ? AND prompt_extra.promptType = ? ORDER BY prompt_extra.promptExtraId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loraPromptId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, promptType);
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
      // Maps rows the same way as getPromptByCategory, one SavePrompt per matching link.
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
        _item = new SavePrompt(_tmpPromptId,_tmpText,_tmpNameCn,_tmpTime,_tmpCount,_tmpCategory,_tmpTemplateSlot,_tmpCategoryOrder,_tmpSlotOrder,_tmpPromptOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes one LoRA's prompt_extra links of the given type in its own transaction.
  @Override
  public void deleteLoraLinks(final long loraPromptId, final int promptType) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, or a new one if the shared one is already in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLoraLinks.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, loraPromptId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, promptType);
    // The outer finally hands the statement back even if the transaction fails.
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is not returned; finding no matching links is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Must pair with the acquire above. If the statement is not released, the shared one stays
      // marked in use and every later call builds a new one.
      __preparedStmtOfDeleteLoraLinks.release(_stmt);
    }
  }

  // Returns the embedding row with exactly this name, or null.
  @Override
  public EmbeddingEntity getEmbeddingByName(final String name) {
    // As with LoRA names, when several rows share the name, any one of them may come back.
    final String _sql = "SELECT * FROM embedding WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmbeddingId = CursorUtil.getColumnIndexOrThrow(_cursor, "embeddingId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final EmbeddingEntity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpEmbeddingId;
        _tmpEmbeddingId = _cursor.getLong(_cursorIndexOfEmbeddingId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        // Arguments follow the column order: id, name, priority.
        _result = new EmbeddingEntity(_tmpEmbeddingId,_tmpName,_tmpPriority);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts an embedding row in its own transaction and returns its row id.
  @Override
  public long insertEmbedding(final EmbeddingEntity embedding) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfEmbeddingEntity.insertAndReturnId(embedding);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list: every column here maps directly to a number, string or boolean, so no
  // type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
