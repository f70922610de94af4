/*
 * Stores and rewrites AdetailerEntity rows in the `adetailer` table through Room. The constructor
 * builds two statement adapters on the shared database: one for inserts and one for updates. Each
 * adapter pairs a fixed SQL string with a bind method that copies the entity's getters into
 * numbered placeholders, in the same order as the column list. insert and update each run one
 * adapter call inside a transaction that commits only if the call returns normally. Booleans are
 * stored as 1 or 0, and null strings are stored as SQL NULL.
 */
package com.mimenia.diffusion.store.history;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdetailerDao_Impl implements AdetailerDao {
  // Shared by both adapters and by the transaction calls in insert and update.
  private final RoomDatabase __db;

  // Holds the INSERT statement and its binder, created once in the constructor and reused for
  // every insert.
  private final EntityInsertionAdapter<AdetailerEntity> __insertionAdapterOfAdetailerEntity;

  // Holds the UPDATE statement and its binder, which locates the row by adId.
  private final EntityDeletionOrUpdateAdapter<AdetailerEntity> __updateAdapterOfAdetailerEntity;

  public AdetailerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Builds the insert adapter on the same database, so its statement runs on the connection that
    // insert's transaction opens.
    this.__insertionAdapterOfAdetailerEntity = new EntityInsertionAdapter<AdetailerEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list and the placeholders line up one to one, 42 in all, and bind fills them
        // by position. nullif(?, 0) stores NULL instead of 0 when adId is 0, while a nonzero adId
        // is inserted as given. OR ABORT makes a constraint conflict, such as a duplicate adId,
        // fail the statement with an exception.
        return "INSERT OR ABORT INTO `adetailer` (`adId`,`historyId`,`enabled`,`skipImg2img`,`adModel`,`adPrompt`,`adNegativePrompt`,`adConfidence`,`adMaskKLargest`,`adMaskMinRatio`,`adMaskMaxRatio`,`adDilateErode`,`adXOffset`,`adYOffset`,`adMaskMergeInvert`,`adMaskBlur`,`adDenoisingStrength`,`adInpaintOnlyMasked`,`adInpaintOnlyMaskedPadding`,`adUseInpaintWidthHeight`,`adInpaintWidth`,`adInpaintHeight`,`adUseSteps`,`adSteps`,`adUseCfgScale`,`adCfgScale`,`adUseCheckpoint`,`adCheckpoint`,`adUseVae`,`adVae`,`adUseSampler`,`adSampler`,`adUseNoiseMultiplier`,`adNoiseMultiplier`,`adUseClipSkip`,`adClipSkip`,`adRestoreFace`,`adControlnetModel`,`adControlnetModule`,`adControlnetWeight`,`adControlnetGuidanceStart`,`adControlnetGuidanceEnd`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdetailerEntity value) {
        // Placeholder indexes start at 1 and must follow the column order above. Adding or moving
        // a column means renumbering every later bind here and in the update binder.
        stmt.bindLong(1, value.getAdId());
        stmt.bindLong(2, value.getHistoryId());
        final int _tmp;
        // SQLite has no boolean type, so true is bound as 1 and false as 0. The same mapping is
        // used for every flag below.
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSkipImg2img() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // bindString is not given a null, so each nullable text column branches to bindNull. A
        // null adModel is stored as NULL.
        if (value.getAdModel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdModel());
        }
        if (value.getAdPrompt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAdPrompt());
        }
        if (value.getAdNegativePrompt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdNegativePrompt());
        }
        // Fractional settings go through bindDouble. Whole-number settings are widened to long by
        // bindLong without changing their value.
        stmt.bindDouble(8, value.getAdConfidence());
        stmt.bindLong(9, value.getAdMaskKLargest());
        stmt.bindDouble(10, value.getAdMaskMinRatio());
        stmt.bindDouble(11, value.getAdMaskMaxRatio());
        stmt.bindLong(12, value.getAdDilateErode());
        stmt.bindLong(13, value.getAdXOffset());
        stmt.bindLong(14, value.getAdYOffset());
        if (value.getAdMaskMergeInvert() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAdMaskMergeInvert());
        }
        stmt.bindLong(16, value.getAdMaskBlur());
        stmt.bindDouble(17, value.getAdDenoisingStrength());
        final int _tmp_2;
        _tmp_2 = value.getAdInpaintOnlyMasked() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        stmt.bindLong(19, value.getAdInpaintOnlyMaskedPadding());
        final int _tmp_3;
        _tmp_3 = value.getAdUseInpaintWidthHeight() ? 1 : 0;
        stmt.bindLong(20, _tmp_3);
        stmt.bindLong(21, value.getAdInpaintWidth());
        stmt.bindLong(22, value.getAdInpaintHeight());
        final int _tmp_4;
        _tmp_4 = value.getAdUseSteps() ? 1 : 0;
        stmt.bindLong(23, _tmp_4);
        stmt.bindLong(24, value.getAdSteps());
        final int _tmp_5;
        _tmp_5 = value.getAdUseCfgScale() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
        stmt.bindDouble(26, value.getAdCfgScale());
        final int _tmp_6;
        _tmp_6 = value.getAdUseCheckpoint() ? 1 : 0;
        stmt.bindLong(27, _tmp_6);
        if (value.getAdCheckpoint() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAdCheckpoint());
        }
        final int _tmp_7;
        _tmp_7 = value.getAdUseVae() ? 1 : 0;
        stmt.bindLong(29, _tmp_7);
        if (value.getAdVae() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAdVae());
        }
        final int _tmp_8;
        _tmp_8 = value.getAdUseSampler() ? 1 : 0;
        stmt.bindLong(31, _tmp_8);
        if (value.getAdSampler() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAdSampler());
        }
        final int _tmp_9;
        _tmp_9 = value.getAdUseNoiseMultiplier() ? 1 : 0;
        stmt.bindLong(33, _tmp_9);
        stmt.bindDouble(34, value.getAdNoiseMultiplier());
        final int _tmp_10;
        _tmp_10 = value.getAdUseClipSkip() ? 1 : 0;
        stmt.bindLong(35, _tmp_10);
        stmt.bindLong(36, value.getAdClipSkip());
        final int _tmp_11;
        _tmp_11 = value.getAdRestoreFace() ? 1 : 0;
        stmt.bindLong(37, _tmp_11);
        if (value.getAdControlnetModel() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getAdControlnetModel());
        }
        if (value.getAdControlnetModule() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getAdControlnetModule());
        }
        stmt.bindDouble(40, value.getAdControlnetWeight());
        stmt.bindDouble(41, value.getAdControlnetGuidanceStart());
        stmt.bindDouble(42, value.getAdControlnetGuidanceEnd());
      }
    };
    // Builds the update adapter. Its binder repeats the insert binder's 42 positions and adds one
    // more for the WHERE key.
    this.__updateAdapterOfAdetailerEntity = new EntityDeletionOrUpdateAdapter<AdetailerEntity>(__db) {
      @Override
      public String createQuery() {
        // The 43rd placeholder, in WHERE `adId` = ?, picks the row to rewrite. If no row has that
        // adId, nothing is changed and no error is raised. Every column, adId included, is
        // overwritten from the entity.
        return "UPDATE OR ABORT `adetailer` SET `adId` = ?,`historyId` = ?,`enabled` = ?,`skipImg2img` = ?,`adModel` = ?,`adPrompt` = ?,`adNegativePrompt` = ?,`adConfidence` = ?,`adMaskKLargest` = ?,`adMaskMinRatio` = ?,`adMaskMaxRatio` = ?,`adDilateErode` = ?,`adXOffset` = ?,`adYOffset` = ?,`adMaskMergeInvert` = ?,`adMaskBlur` = ?,`adDenoisingStrength` = ?,`adInpaintOnlyMasked` = ?,`adInpaintOnlyMaskedPadding` = ?,`adUseInpaintWidthHeight` = ?,`adInpaintWidth` = ?,`adInpaintHeight` = ?,`adUseSteps` = ?,`adSteps` = ?,`adUseCfgScale` = ?,`adCfgScale` = ?,`adUseCheckpoint` = ?,`adCheckpoint` = ?,`adUseVae` = ?,`adVae` = ?,`adUseSampler` = ?,`adSampler` = ?,`adUseNoiseMultiplier` = ?,`adNoiseMultiplier` = ?,`adUseClipSkip` = ?,`adClipSkip` = ?,`adRestoreFace` = ?,`adControlnetModel` = ?,`adControlnetModule` = ?,`adControlnetWeight` = ?,`adControlnetGuidanceStart` = ?,`adControlnetGuidanceEnd` = ? WHERE `adId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdetailerEntity value) {
        // Unlike insert, adId is bound without nullif, so an entity with adId 0 targets a row
        // whose adId is 0.
        stmt.bindLong(1, value.getAdId());
        stmt.bindLong(2, value.getHistoryId());
        final int _tmp;
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getSkipImg2img() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getAdModel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdModel());
        }
        if (value.getAdPrompt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAdPrompt());
        }
        if (value.getAdNegativePrompt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdNegativePrompt());
        }
        stmt.bindDouble(8, value.getAdConfidence());
        stmt.bindLong(9, value.getAdMaskKLargest());
        stmt.bindDouble(10, value.getAdMaskMinRatio());
        stmt.bindDouble(11, value.getAdMaskMaxRatio());
        stmt.bindLong(12, value.getAdDilateErode());
        stmt.bindLong(13, value.getAdXOffset());
        stmt.bindLong(14, value.getAdYOffset());
        if (value.getAdMaskMergeInvert() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAdMaskMergeInvert());
        }
        stmt.bindLong(16, value.getAdMaskBlur());
        stmt.bindDouble(17, value.getAdDenoisingStrength());
        final int _tmp_2;
        _tmp_2 = value.getAdInpaintOnlyMasked() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        stmt.bindLong(19, value.getAdInpaintOnlyMaskedPadding());
        final int _tmp_3;
        _tmp_3 = value.getAdUseInpaintWidthHeight() ? 1 : 0;
        stmt.bindLong(20, _tmp_3);
        stmt.bindLong(21, value.getAdInpaintWidth());
        stmt.bindLong(22, value.getAdInpaintHeight());
        final int _tmp_4;
        _tmp_4 = value.getAdUseSteps() ? 1 : 0;
        stmt.bindLong(23, _tmp_4);
        stmt.bindLong(24, value.getAdSteps());
        final int _tmp_5;
        _tmp_5 = value.getAdUseCfgScale() ? 1 : 0;
        stmt.bindLong(25, _tmp_5);
        stmt.bindDouble(26, value.getAdCfgScale());
        final int _tmp_6;
        _tmp_6 = value.getAdUseCheckpoint() ? 1 : 0;
        stmt.bindLong(27, _tmp_6);
        if (value.getAdCheckpoint() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAdCheckpoint());
        }
        final int _tmp_7;
        _tmp_7 = value.getAdUseVae() ? 1 : 0;
        stmt.bindLong(29, _tmp_7);
        if (value.getAdVae() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAdVae());
        }
        final int _tmp_8;
        _tmp_8 = value.getAdUseSampler() ? 1 : 0;
        stmt.bindLong(31, _tmp_8);
        if (value.getAdSampler() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAdSampler());
        }
        final int _tmp_9;
        _tmp_9 = value.getAdUseNoiseMultiplier() ? 1 : 0;
        stmt.bindLong(33, _tmp_9);
        stmt.bindDouble(34, value.getAdNoiseMultiplier());
        final int _tmp_10;
        _tmp_10 = value.getAdUseClipSkip() ? 1 : 0;
        stmt.bindLong(35, _tmp_10);
        stmt.bindLong(36, value.getAdClipSkip());
        final int _tmp_11;
        _tmp_11 = value.getAdRestoreFace() ? 1 : 0;
        stmt.bindLong(37, _tmp_11);
        if (value.getAdControlnetModel() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getAdControlnetModel());
        }
        if (value.getAdControlnetModule() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getAdControlnetModule());
        }
        stmt.bindDouble(40, value.getAdControlnetWeight());
        stmt.bindDouble(41, value.getAdControlnetGuidanceStart());
        stmt.bindDouble(42, value.getAdControlnetGuidanceEnd());
        // The same adId fills both SET and WHERE, so the row keeps its key. For example, adId 7
        // rewrites the row with adId 7 and leaves it at 7.
        stmt.bindLong(43, value.getAdId());
      }
    };
  }

  @Override
  public void insert(final AdetailerEntity adetailerEntity) {
    // Room throws here if the caller is inside a suspending transaction, because this method
    // blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    // Pairs with endTransaction in the finally block. If the insert throws,
    // setTransactionSuccessful is skipped and the transaction rolls back.
    __db.beginTransaction();
    try {
      // The adapter binds the entity to its compiled statement and executes the insert. Any new
      // row id is not returned to the caller.
      __insertionAdapterOfAdetailerEntity.insert(adetailerEntity);
      // Marks the work for commit; the actual commit happens in endTransaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AdetailerEntity adetailerEntity) {
    // Same blocking check as insert, for the same reason.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE. The count of affected rows it yields is
      // discarded, so a missing row is not reported.
      __updateAdapterOfAdetailerEntity.handle(adetailerEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when handle throws, so the transaction is always closed; without the success
      // mark it rolls back.
      __db.endTransaction();
    }
  }

  // Returns an empty list because every entity field binds directly as a long, double or string,
  // so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
