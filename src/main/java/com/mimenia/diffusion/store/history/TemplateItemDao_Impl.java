/*
 * Inserts template_item rows through Room: the constructor builds one insertion adapter tied to
 * the database, and insertTemplateItem runs that adapter inside a transaction and returns the new
 * row id.
 */
package com.mimenia.diffusion.store.history;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateItemDao_Impl implements TemplateItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TemplateItemEntity> __insertionAdapterOfTemplateItemEntity;

  public TemplateItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateItemEntity = new EntityInsertionAdapter<TemplateItemEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid: templateItemId
        // 0 gets the next id, while 7 is stored as 7. OR ABORT makes a key conflict fail the
        // insert.
        return "INSERT OR ABORT INTO `template_item` (`templateItemId`,`templateId`,`text`,`promptId`,`templateSlot`,`templateCategory`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateItemEntity value) {
        // Bind positions 1–6 follow the column list in createQuery, and each nullable field binds
        // SQL NULL when its getter returns null.
        stmt.bindLong(1, value.getTemplateItemId());
        stmt.bindLong(2, value.getTemplateId());
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        if (value.getPromptId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPromptId());
        }
        if (value.getTemplateSlot() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTemplateSlot());
        }
        if (value.getTemplateCategory() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTemplateCategory());
        }
      }
    };
  }

  @Override
  public long insertTemplateItem(final TemplateItemEntity templateItem) {
    // The finally block ends the transaction, which rolls it back unless setTransactionSuccessful
    // was reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTemplateItemEntity.insertAndReturnId(templateItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
