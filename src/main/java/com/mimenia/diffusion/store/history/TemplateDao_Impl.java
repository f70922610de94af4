/*
 * Saves template rows and loads each template together with its template_item rows. insert writes
 * one template and returns its row id. getAllTemplates runs in one transaction: it reads the
 * templates newest first, gathers their ids as keys of a map of empty lists, fills those lists
 * with IN queries on template_item, then rewinds the cursor and pairs each template with its list.
 * The helper splits the id set into chunks no larger than Room's bind parameter limit by calling
 * itself on each chunk.
 */
package com.mimenia.diffusion.store.history;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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
public final class TemplateDao_Impl implements TemplateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TemplateEntity> __insertionAdapterOfTemplateEntity;

  public TemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateEntity = new EntityInsertionAdapter<TemplateEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a templateId already in the table fail and throw instead of
        // replacing; nullif turns id 0 into NULL so SQLite assigns a new one.
        return "INSERT OR ABORT INTO `template` (`templateId`,`createAt`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateEntity value) {
        stmt.bindLong(1, value.getTemplateId());
        stmt.bindLong(2, value.getCreateAt());
      }
    };
  }

  @Override
  public long insert(final TemplateEntity template) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned: a template with templateId 0 gets the next rowid, and
      // that number is what the caller receives.
      final long _result = __insertionAdapterOfTemplateEntity.insertAndReturnId(template);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TemplateWithItems> getAllTemplates() {
    final String _sql = "SELECT * FROM template ORDER BY createAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // One transaction covers both the template query and the item queries, so no write can land
    // between them.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
        final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createAt");
        // Keyed by templateId; each value is the very list later placed in TemplateWithItems, so
        // filling it here fills the result.
        final LongSparseArray<ArrayList<TemplateItemEntity>> _collectionItems = new LongSparseArray<ArrayList<TemplateItemEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfTemplateId);
          ArrayList<TemplateItemEntity> _tmpItemsCollection = _collectionItems.get(_tmpKey);
          // A key already present keeps its existing list, so each template id gets exactly one
          // list.
          if (_tmpItemsCollection == null) {
            _tmpItemsCollection = new ArrayList<TemplateItemEntity>();
            _collectionItems.put(_tmpKey, _tmpItemsCollection);
          }
        }
        // Rewinds to before the first row so the second pass starts again at row 0.
        _cursor.moveToPosition(-1);
        // Must run before the second pass, which reads the lists this call fills.
        __fetchRelationshipitemsAscomMimeniaDiffusionStoreHistoryTemplateItemEntity(_collectionItems);
        final List<TemplateWithItems> _result = new ArrayList<TemplateWithItems>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TemplateWithItems _item;
          final TemplateEntity _tmpObjTemplate;
          final long _tmpTemplateId;
          _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
          final long _tmpCreateAt;
          _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
          _tmpObjTemplate = new TemplateEntity(_tmpTemplateId,_tmpCreateAt);
          final ArrayList<TemplateItemEntity> _tmpItemsCollection_1;
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTemplateId);
          final ArrayList<TemplateItemEntity> _tmp = _collectionItems.get(_tmpKey_1);
          // Every key was put in the first pass, so a template with no items gets the empty list
          // created there.
          if (_tmp == null) {
            _tmpItemsCollection_1 = new ArrayList<TemplateItemEntity>();
          } else {
            _tmpItemsCollection_1 = _tmp;
          }
          _item = new TemplateWithItems(_tmpObjTemplate,_tmpItemsCollection_1);
          _result.add(_item);
        }
        // Commits only after every template has been built; a throw before here rolls back through
        // endTransaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  private void __fetchRelationshipitemsAscomMimeniaDiffusionStoreHistoryTemplateItemEntity(
      final LongSparseArray<ArrayList<TemplateItemEntity>> _map) {
    // No templates means no query, which also avoids building an IN () with no placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Larger sets are fetched in chunks: with a limit of 999, for example, 2,500 ids are queried
      // as 999, 999 and then 502.
      LongSparseArray<ArrayList<TemplateItemEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<TemplateItemEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // The chunk map holds the same list objects as _map, so items added while querying a chunk
        // land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          // A full chunk is queried at once and a fresh map started, so no chunk ever exceeds the
          // limit.
          __fetchRelationshipitemsAscomMimeniaDiffusionStoreHistoryTemplateItemEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TemplateItemEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Queries the last, partly filled chunk; when the count is an exact multiple of the limit,
      // nothing is left and this is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipitemsAscomMimeniaDiffusionStoreHistoryTemplateItemEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `templateItemId`,`templateId`,`text`,`promptId`,`templateSlot`,`templateCategory` FROM `template_item` WHERE `templateId` IN (");
    final int _inputSize = _map.size();
    // Adds one ? per key, so the argument count equals the number of template ids.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each key in the map's own order, matching the placeholders one to one.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // When the result has no templateId column, the method returns and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "templateId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions follow the column order of the SELECT above; changing one requires
      // changing the other.
      final int _cursorIndexOfTemplateItemId = 0;
      final int _cursorIndexOfTemplateId = 1;
      final int _cursorIndexOfText = 2;
      final int _cursorIndexOfPromptId = 3;
      final int _cursorIndexOfTemplateSlot = 4;
      final int _cursorIndexOfTemplateCategory = 5;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows are added only to templates present in this map; any other key is skipped.
        final ArrayList<TemplateItemEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final TemplateItemEntity _item_1;
          final long _tmpTemplateItemId;
          _tmpTemplateItemId = _cursor.getLong(_cursorIndexOfTemplateItemId);
          final long _tmpTemplateId;
          _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
          final String _tmpText;
          // text, promptId, templateSlot and templateCategory may be NULL and are read as null,
          // not as empty or 0.
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final Long _tmpPromptId;
          if (_cursor.isNull(_cursorIndexOfPromptId)) {
            _tmpPromptId = null;
          } else {
            _tmpPromptId = _cursor.getLong(_cursorIndexOfPromptId);
          }
          final String _tmpTemplateSlot;
          if (_cursor.isNull(_cursorIndexOfTemplateSlot)) {
            _tmpTemplateSlot = null;
          } else {
            _tmpTemplateSlot = _cursor.getString(_cursorIndexOfTemplateSlot);
          }
          final String _tmpTemplateCategory;
          if (_cursor.isNull(_cursorIndexOfTemplateCategory)) {
            _tmpTemplateCategory = null;
          } else {
            _tmpTemplateCategory = _cursor.getString(_cursorIndexOfTemplateCategory);
          }
          _item_1 = new TemplateItemEntity(_tmpTemplateItemId,_tmpTemplateId,_tmpText,_tmpPromptId,_tmpTemplateSlot,_tmpTemplateCategory);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor even if building an item throws.
      _cursor.close();
    }
  }

  // Empty because every column maps to a primitive, a boxed primitive or a String, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
