/*
 * Implements the history link writes with one prepared INSERT per entity type. The constructor
 * builds each adapter against the database; the adapter supplies its SQL and binds an entity's
 * getters to the numbered placeholders. Each insert method then runs its adapter inside its own
 * transaction. The four junction tables use INSERT OR IGNORE, so a repeated id pair is skipped
 * without error. The hires-fix, ControlNet, prompt-extra and XYZ rows use INSERT OR ABORT and
 * throw on a constraint clash. Nullable strings become SQL NULL, and Booleans become 1 or 0.
 */
package com.mimenia.diffusion.store.history;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryLinkDao_Impl implements HistoryLinkDao {
  // The database whose transactions wrap every insert below and against which every adapter is
  // built.
  private final RoomDatabase __db;

  // One adapter per table, each pairing its SQL text with a bind routine for that entity.
  private final EntityInsertionAdapter<PromptHistoryEntity> __insertionAdapterOfPromptHistoryEntity;

  private final EntityInsertionAdapter<NegativePromptHistoryEntity> __insertionAdapterOfNegativePromptHistoryEntity;

  private final EntityInsertionAdapter<LoraPromptHistoryEntity> __insertionAdapterOfLoraPromptHistoryEntity;

  private final EntityInsertionAdapter<EmbeddingHistoryEntity> __insertionAdapterOfEmbeddingHistoryEntity;

  private final EntityInsertionAdapter<HrHistoryEntity> __insertionAdapterOfHrHistoryEntity;

  private final EntityInsertionAdapter<ControlNetHistoryEntity> __insertionAdapterOfControlNetHistoryEntity;

  private final EntityInsertionAdapter<PromptExtraEntity> __insertionAdapterOfPromptExtraEntity;

  private final EntityInsertionAdapter<XYZHistoryEntity> __insertionAdapterOfXYZHistoryEntity;

  // The adapters only hold SQL and bind code, so building them here touches no table.
  public HistoryLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromptHistoryEntity = new EntityInsertionAdapter<PromptHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: if this history already links this prompt, the composite key clash drops the
        // new row silently and the call still succeeds.
        return "INSERT OR IGNORE INTO `prompt_history` (`historyId`,`promptId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromptHistoryEntity value) {
        // Placeholders follow the column order in the SQL: 1 is historyId, 2 is promptId.
        stmt.bindLong(1, value.getHistoryId());
        stmt.bindLong(2, value.getPromptId());
      }
    };
    this.__insertionAdapterOfNegativePromptHistoryEntity = new EntityInsertionAdapter<NegativePromptHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Same ignore rule as prompt_history, but for the negative prompt list.
        return "INSERT OR IGNORE INTO `negative_prompt_history` (`historyId`,`promptId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NegativePromptHistoryEntity value) {
        stmt.bindLong(1, value.getHistoryId());
        stmt.bindLong(2, value.getPromptId());
      }
    };
    this.__insertionAdapterOfLoraPromptHistoryEntity = new EntityInsertionAdapter<LoraPromptHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The second key column here is loraPromptId, not promptId.
        return "INSERT OR IGNORE INTO `lora_prompt_history` (`historyId`,`loraPromptId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoraPromptHistoryEntity value) {
        stmt.bindLong(1, value.getHistoryId());
        stmt.bindLong(2, value.getLoraPromptId());
      }
    };
    this.__insertionAdapterOfEmbeddingHistoryEntity = new EntityInsertionAdapter<EmbeddingHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The second key column here is embeddingId.
        return "INSERT OR IGNORE INTO `embedding_history` (`historyId`,`embeddingId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmbeddingHistoryEntity value) {
        stmt.bindLong(1, value.getHistoryId());
        stmt.bindLong(2, value.getEmbeddingId());
      }
    };
    this.__insertionAdapterOfHrHistoryEntity = new EntityInsertionAdapter<HrHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database picks a new key; a nonzero id
        // is inserted as given and aborts if already taken.
        return "INSERT OR ABORT INTO `hr_history` (`hrHistoryId`,`enableScale`,`hrScale`,`hrDenosingStrength`,`hrUpscaler`,`hrMode`,`hrResizeWidth`,`hrResizeHeight`,`hrSteps`,`historyId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HrHistoryEntity value) {
        stmt.bindLong(1, value.getHrHistoryId());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.getEnableScale() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Float fields are widened to double for binding.
        stmt.bindDouble(3, value.getHrScale());
        stmt.bindDouble(4, value.getHrDenosingStrength());
        // A null upscaler or mode is stored as NULL rather than an empty string.
        if (value.getHrUpscaler() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHrUpscaler());
        }
        if (value.getHrMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHrMode());
        }
        // Int sizes and steps are bound as longs.
        stmt.bindLong(7, value.getHrResizeWidth());
        stmt.bindLong(8, value.getHrResizeHeight());
        stmt.bindLong(9, value.getHrSteps());
        stmt.bindLong(10, value.getHistoryId());
      }
    };
    this.__insertionAdapterOfControlNetHistoryEntity = new EntityInsertionAdapter<ControlNetHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The key uses the same nullif rule, so ControlNetHistoryEntity's default id 0 yields a
        // fresh controlNetHistoryId.
        return "INSERT OR ABORT INTO `control_net_history` (`controlNetHistoryId`,`controlNetId`,`historyId`,`processorRes`,`thresholdA`,`thresholdB`,`guidanceStart`,`guidanceEnd`,`controlMode`,`weight`,`model`,`active`,`controlType`,`preprocessor`,`resizeMode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControlNetHistoryEntity value) {
        stmt.bindLong(1, value.getControlNetHistoryId());
        // controlNetId is written as given; this insert does not check that the saved image
        // exists.
        stmt.bindLong(2, value.getControlNetId());
        stmt.bindLong(3, value.getHistoryId());
        // Thresholds, guidance and weight are Floats widened to double.
        stmt.bindDouble(4, value.getProcessorRes());
        stmt.bindDouble(5, value.getThresholdA());
        stmt.bindDouble(6, value.getThresholdB());
        stmt.bindDouble(7, value.getGuidanceStart());
        stmt.bindDouble(8, value.getGuidanceEnd());
        stmt.bindLong(9, value.getControlMode());
        stmt.bindDouble(10, value.getWeight());
        if (value.getModel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModel());
        }
        // active has three states: null stays NULL; otherwise true is stored as 1 and false as 0.
        final Integer _tmp;
        if (value.getActive() == null) {
          _tmp = null;
        } else {
          _tmp = value.getActive() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        // Because controlType is listed in the INSERT, the column default 'All' never applies
        // here; the Kotlin default fills the value instead.
        if (value.getControlType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getControlType());
        }
        if (value.getPreprocessor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreprocessor());
        }
        // resizeMode is always bound, so its column default of 1 likewise only matters for rows
        // written without this column.
        stmt.bindLong(15, value.getResizeMode());
      }
    };
    this.__insertionAdapterOfPromptExtraEntity = new EntityInsertionAdapter<PromptExtraEntity>(__db) {
      @Override
      public String createQuery() {
        // Each prompt, LoRA or embedding entry of a history becomes one row here, so repeated
        // entries are all kept.
        return "INSERT OR ABORT INTO `prompt_extra` (`promptExtraId`,`promptId`,`priority`,`weight`,`historyId`,`promptType`,`loraPromptId`,`regionIndex`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromptExtraEntity value) {
        stmt.bindLong(1, value.getPromptExtraId());
        stmt.bindLong(2, value.getPromptId());
        stmt.bindLong(3, value.getPriority());
        stmt.bindDouble(4, value.getWeight());
        stmt.bindLong(5, value.getHistoryId());
        // promptType selects which list the row belongs to, using PromptExtraEntity's type codes.
        stmt.bindLong(6, value.getPromptType());
        // loraPromptId is bound even for plain prompts, where HistoryStore passes 0.
        stmt.bindLong(7, value.getLoraPromptId());
        // A null regionIndex is stored as NULL.
        if (value.getRegionIndex() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getRegionIndex());
        }
      }
    };
    this.__insertionAdapterOfXYZHistoryEntity = new EntityInsertionAdapter<XYZHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // At most one XYZ row is written per call; both axis names and values may be NULL.
        return "INSERT OR ABORT INTO `xyzhistory` (`xyzId`,`xAxis`,`xAxisValue`,`yAxis`,`yAxisValue`,`historyId`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XYZHistoryEntity value) {
        stmt.bindLong(1, value.getXyzId());
        if (value.getXAxis() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getXAxis());
        }
        if (value.getXAxisValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getXAxisValue());
        }
        if (value.getYAxis() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getYAxis());
        }
        if (value.getYAxisValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getYAxisValue());
        }
        stmt.bindLong(6, value.getHistoryId());
      }
    };
  }

  @Override
  public void insertPromptHistory(final PromptHistoryEntity promptHistory) {
    // This first refuses to run inside a suspending transaction on this thread. The transaction
    // then nests inside an open one, such as HistoryStore.saveHistory's.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromptHistoryEntity.insert(promptHistory);
      // The commit is marked only after the insert returns. If the insert throws, endTransaction
      // rolls back, and when nested, it makes the outer transaction fail too.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertNegativePromptHistory(final NegativePromptHistoryEntity negativePromptHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNegativePromptHistoryEntity.insert(negativePromptHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLoraPromptHistory(final LoraPromptHistoryEntity loraPromptHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoraPromptHistoryEntity.insert(loraPromptHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEmbeddingHistory(final EmbeddingHistoryEntity embeddingHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmbeddingHistoryEntity.insert(embeddingHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Unlike the link inserts, a key clash here aborts and throws.
  @Override
  public void insertHrHistory(final HrHistoryEntity hrHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHrHistoryEntity.insert(hrHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertControlNetHistory(final ControlNetHistoryEntity controlNetHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A duplicate controlNetHistoryId throws here and so aborts any enclosing save.
      __insertionAdapterOfControlNetHistoryEntity.insert(controlNetHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPromptExtra(final PromptExtraEntity promptExtra) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // No ignore rule applies, so each call adds a row; calling this twice for one entry
      // duplicates it on read.
      __insertionAdapterOfPromptExtraEntity.insert(promptExtra);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertXYZHistory(final XYZHistoryEntity xyzHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A nonzero xyzId that already exists makes this throw.
      __insertionAdapterOfXYZHistoryEntity.insert(xyzHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, because every column binds from a primitive, a String or a
  // Boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
