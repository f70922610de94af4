/*
 * Stores and loads records of image generation runs through a Room-backed SQLite database:
 * insert() writes one flat row into the history table, and the four read methods return each row
 * wrapped as a HistoryWithRelation with twelve related records attached. Every read runs its
 * history query inside one transaction and walks the cursor twice. The first pass collects history
 * ids, and model ids for the model relation, into one LongSparseArray per relation. The private
 * fetch helpers then fill those maps with batched IN queries against their own tables, and the
 * second pass builds each HistoryEntity and attaches the related lists or single objects by key.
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

import com.mimenia.diffusion.store.ModelEntity;
import com.mimenia.diffusion.store.prompt.EmbeddingEntity;
import com.mimenia.diffusion.store.prompt.LoraPromptEntity;
import com.mimenia.diffusion.store.prompt.SavePrompt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  // Database that every statement and transaction here goes through. Each public method begins a
  // transaction on it and ends that transaction in a finally block. When a caller already holds a
  // transaction on the same thread, the work joins that outer transaction and commits only when
  // the outer one does.
  private final RoomDatabase __db;

  // Wraps the history INSERT so that insert() only has to hand over an entity. The adapter takes
  // its SQL from createQuery() and its values from bind(). Those two must agree on column order,
  // because values go in by position and are never matched by name.
  private final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

  // Stores the database and builds the insertion adapter once per DAO instance. Later insert calls
  // reuse the adapter instead of rebuilding the SQL text and binding logic each time.
  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Names the thirty history columns in the order bind() fills placeholders 1 to 30, so a
        // column added, removed or moved here must move in bind() too. nullif(?, 0) turns a
        // historyId of 0 into NULL; when that column is an integer primary key, SQLite then picks
        // the new row's id, while a nonzero id is stored as given. OR ABORT makes a constraint
        // failure, such as a repeated key, stop the statement and throw instead of replacing or
        // skipping the row.
        return "INSERT OR ABORT INTO `history` (`historyId`,`steps`,`samplerName`,`sdModelCheckpoint`,`width`,`height`,`batchSize`,`cfgScale`,`time`,`modelId`,`regionRatio`,`regionCount`,`regionUseCommon`,`regionEnable`,`enableRefiner`,`refinerModelName`,`refinerSwitchAt`,`vaeName`,`reactorEnabled`,`reactorSingleImagePath`,`reactorSingleImageResultFilename`,`reactorGenderDetectionSource`,`reactorGenderDetectionTarget`,`reactorRestoreFace`,`reactorRestoreFaceVisibility`,`reactorCodeFormerWeightFidelity`,`reactorPostprocessingOrder`,`reactorUpscaler`,`reactorScaleBy`,`reactorUpscalerVisibility`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
        // The id goes in as is, 0 included. Turning 0 into NULL happens inside the SQL through
        // nullif, not in Java. A caller that wants an existing id kept must therefore pass a
        // nonzero value.
        stmt.bindLong(1, value.getHistoryId());
        // No null check: steps is bound directly as a long. The read methods load it back with
        // getInt, so values beyond the int range would not round-trip.
        stmt.bindLong(2, value.getSteps());
        // Text columns go through the same null test: a null name becomes SQL NULL, and the
        // readers turn NULL back into a Java null with isNull before calling getString.
        if (value.getSamplerName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSamplerName());
        }
        if (value.getSdModelCheckpoint() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSdModelCheckpoint());
        }
        // Width, height and batch size are bound without null checks and read back with getInt, so
        // they round-trip as plain ints, for example 512 by 768 with a batch of 4.
        stmt.bindLong(5, value.getWidth());
        stmt.bindLong(6, value.getHeight());
        stmt.bindLong(7, value.getBatchSize());
        // cfgScale is widened to double for binding, and the readers narrow it back with getFloat.
        // A float such as 7.5 therefore comes back unchanged, because a float-to-double-to-float
        // trip is exact.
        stmt.bindDouble(8, value.getCfgScale());
        // time is stored as a 64-bit integer and read back with getLong, so the full long range is
        // kept with no narrowing.
        stmt.bindLong(9, value.getTime());
        // A null modelId is stored as NULL. The readers then register no model key for that row
        // and hand a null model to its HistoryWithRelation.
        if (value.getModelId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getModelId());
        }
        // regionRatio is free text, stored as given or as NULL. Nothing here parses or checks its
        // contents.
        if (value.getRegionRatio() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRegionRatio());
        }
        // regionCount is a nullable Integer: NULL when absent, otherwise read back with getInt.
        if (value.getRegionCount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRegionCount());
        }
        // Nullable booleans are stored as integers: true becomes 1, false becomes 0 and null
        // becomes NULL. The readers map any nonzero integer to true, so a stored 1 reads as true,
        // 0 as false and NULL as null.
        final Integer _tmp;
        if (value.getRegionUseCommon() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRegionUseCommon() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        // Same three-way encoding for regionEnable, written to placeholder 14.
        final Integer _tmp_1;
        if (value.getRegionEnable() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getRegionEnable() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        // enableRefiner uses the same 1, 0 or NULL encoding at placeholder 15. A stored NULL comes
        // back as a null Boolean, not as false.
        final Integer _tmp_2;
        if (value.getEnableRefiner() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getEnableRefiner() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        // The refiner model name and the refiner switch point can each be absent on their own; one
        // may be set while the other is NULL.
        if (value.getRefinerModelName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRefinerModelName());
        }
        // refinerSwitchAt is a nullable Float, widened to double only when present. The readers
        // restore it with getFloat after an isNull check.
        if (value.getRefinerSwitchAt() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getRefinerSwitchAt());
        }
        if (value.getVaeName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVaeName());
        }
        // reactorEnabled is the fourth nullable Boolean and goes through the same 1, 0 or NULL
        // mapping, at placeholder 19.
        final Integer _tmp_3;
        if (value.getReactorEnabled() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getReactorEnabled() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        // The image path and the result file name are stored as plain strings. Nothing here checks
        // that the path exists.
        if (value.getReactorSingleImagePath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getReactorSingleImagePath());
        }
        if (value.getReactorSingleImageResultFilename() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getReactorSingleImageResultFilename());
        }
        // Both gender detection settings are nullable Integers bound with bindLong, and each is
        // read back with getInt after an isNull check.
        if (value.getReactorGenderDetectionSource() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getReactorGenderDetectionSource());
        }
        if (value.getReactorGenderDetectionTarget() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getReactorGenderDetectionTarget());
        }
        if (value.getReactorRestoreFace() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getReactorRestoreFace());
        }
        // The three reactor float settings below are nullable Floats, widened to double when bound
        // and narrowed with getFloat when read.
        if (value.getReactorRestoreFaceVisibility() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getReactorRestoreFaceVisibility());
        }
        if (value.getReactorCodeFormerWeightFidelity() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getReactorCodeFormerWeightFidelity());
        }
        // reactorPostprocessingOrder is stored as a 1, 0 or NULL integer even though its name
        // suggests an ordering. The readers restore it as a nullable Boolean.
        final Integer _tmp_4;
        if (value.getReactorPostprocessingOrder() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getReactorPostprocessingOrder() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_4);
        }
        // reactorUpscaler is a nullable string at placeholder 28.
        if (value.getReactorUpscaler() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getReactorUpscaler());
        }
        if (value.getReactorScaleBy() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getReactorScaleBy());
        }
        // Index 30 is the last placeholder. createQuery() lists exactly thirty, the first wrapped
        // in nullif, so a new column needs both a new placeholder and a new index here.
        if (value.getReactorUpscalerVisibility() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.getReactorUpscalerVisibility());
        }
      }
    };
  }

  @Override
  public long insert(final HistoryEntity historyEntity) {
    // Fails fast when called from inside a suspending, coroutine-based transaction, which this
    // blocking method must not join. The same check opens every public method here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity through the adapter, executes the statement and returns the new rowid.
      // With historyId 0 this is the id SQLite chose, which the caller needs to link related rows
      // to the new history.
      long _result = __insertionAdapterOfHistoryEntity.insertAndReturnId(historyEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, so a failed insert still ends the transaction and the database is not left
      // with an open transaction on this thread.
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryWithRelation> getAllHistory() {
    // ORDER BY historyId DESC puts the highest id first. The returned list keeps this order,
    // because the second pass appends in cursor order.
    final String _sql = "SELECT * FROM history ORDER BY historyId DESC";
    // Takes a statement with zero bind arguments from the library's pool. The inner finally
    // returns it with release() once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Opening the transaction before the first query keeps the history rows and every relation
    // lookup on one consistent view, even if another thread writes between the queries.
    __db.beginTransaction();
    try {
      // The history cursor is read twice, first to collect keys and then to build results, so the
      // code relies on it being able to move back to the start.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Columns are found by name once, before either loop. getColumnIndexOrThrow throws when a
        // column is missing, so a table without one of these columns fails here rather than
        // partway through building entities.
        final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
        final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
        final int _cursorIndexOfSamplerName = CursorUtil.getColumnIndexOrThrow(_cursor, "samplerName");
        final int _cursorIndexOfSdModelCheckpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "sdModelCheckpoint");
        final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
        final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
        final int _cursorIndexOfBatchSize = CursorUtil.getColumnIndexOrThrow(_cursor, "batchSize");
        final int _cursorIndexOfCfgScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cfgScale");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
        final int _cursorIndexOfRegionRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "regionRatio");
        final int _cursorIndexOfRegionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "regionCount");
        final int _cursorIndexOfRegionUseCommon = CursorUtil.getColumnIndexOrThrow(_cursor, "regionUseCommon");
        final int _cursorIndexOfRegionEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "regionEnable");
        final int _cursorIndexOfEnableRefiner = CursorUtil.getColumnIndexOrThrow(_cursor, "enableRefiner");
        final int _cursorIndexOfRefinerModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "refinerModelName");
        final int _cursorIndexOfRefinerSwitchAt = CursorUtil.getColumnIndexOrThrow(_cursor, "refinerSwitchAt");
        final int _cursorIndexOfVaeName = CursorUtil.getColumnIndexOrThrow(_cursor, "vaeName");
        final int _cursorIndexOfReactorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorEnabled");
        final int _cursorIndexOfReactorSingleImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorSingleImagePath");
        final int _cursorIndexOfReactorSingleImageResultFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorSingleImageResultFilename");
        final int _cursorIndexOfReactorGenderDetectionSource = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorGenderDetectionSource");
        final int _cursorIndexOfReactorGenderDetectionTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorGenderDetectionTarget");
        final int _cursorIndexOfReactorRestoreFace = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorRestoreFace");
        final int _cursorIndexOfReactorRestoreFaceVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorRestoreFaceVisibility");
        final int _cursorIndexOfReactorCodeFormerWeightFidelity = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorCodeFormerWeightFidelity");
        final int _cursorIndexOfReactorPostprocessingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorPostprocessingOrder");
        final int _cursorIndexOfReactorUpscaler = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorUpscaler");
        final int _cursorIndexOfReactorScaleBy = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorScaleBy");
        final int _cursorIndexOfReactorUpscalerVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorUpscalerVisibility");
        // One map per relation. All are keyed by history id except the model map, which is keyed
        // by model id. List relations receive an empty list per key before fetching, so the fetch
        // helper only appends. Single relations receive a null placeholder, which the helper
        // replaces when a matching row exists.
        final LongSparseArray<ArrayList<SavePrompt>> _collectionPrompt = new LongSparseArray<ArrayList<SavePrompt>>();
        final LongSparseArray<ArrayList<SavePrompt>> _collectionNegativePrompt = new LongSparseArray<ArrayList<SavePrompt>>();
        final LongSparseArray<ArrayList<LoraPromptEntity>> _collectionLora = new LongSparseArray<ArrayList<LoraPromptEntity>>();
        final LongSparseArray<ArrayList<EmbeddingEntity>> _collectionEmbedding = new LongSparseArray<ArrayList<EmbeddingEntity>>();
        final LongSparseArray<ArrayList<ImageHistoryEntity>> _collectionImageHistory = new LongSparseArray<ArrayList<ImageHistoryEntity>>();
        final LongSparseArray<HrHistoryEntity> _collectionHrHistory = new LongSparseArray<HrHistoryEntity>();
        final LongSparseArray<Img2ImgEntity> _collectionImg2img = new LongSparseArray<Img2ImgEntity>();
        final LongSparseArray<ArrayList<ControlNetHistoryEntity>> _collectionControlNetHistory = new LongSparseArray<ArrayList<ControlNetHistoryEntity>>();
        final LongSparseArray<ArrayList<PromptExtraEntity>> _collectionPromptExtra = new LongSparseArray<ArrayList<PromptExtraEntity>>();
        final LongSparseArray<ModelEntity> _collectionModel = new LongSparseArray<ModelEntity>();
        final LongSparseArray<ArrayList<AdetailerEntity>> _collectionAdetailer = new LongSparseArray<ArrayList<AdetailerEntity>>();
        final LongSparseArray<XYZHistoryEntity> _collectionXyzhistory = new LongSparseArray<XYZHistoryEntity>();
        // First pass: records each row's keys without building any entity, so every relation table
        // can be queried once for the whole result.
        while (_cursor.moveToNext()) {
          // Each relation reads historyId again for its own key. The get-then-put keeps one list
          // per id, so if the same id appeared on two rows, both rows would share that list.
          final long _tmpKey = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<SavePrompt> _tmpPromptCollection = _collectionPrompt.get(_tmpKey);
          if (_tmpPromptCollection == null) {
            _tmpPromptCollection = new ArrayList<SavePrompt>();
            _collectionPrompt.put(_tmpKey, _tmpPromptCollection);
          }
          // Negative prompts get a separate map from positive prompts, although both hold
          // SavePrompt lists, because they come from different junction tables.
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<SavePrompt> _tmpNegativePromptCollection = _collectionNegativePrompt.get(_tmpKey_1);
          if (_tmpNegativePromptCollection == null) {
            _tmpNegativePromptCollection = new ArrayList<SavePrompt>();
            _collectionNegativePrompt.put(_tmpKey_1, _tmpNegativePromptCollection);
          }
          // Registers the empty lora list for this history id, which the lora fetch fills later.
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<LoraPromptEntity> _tmpLoraCollection = _collectionLora.get(_tmpKey_2);
          if (_tmpLoraCollection == null) {
            _tmpLoraCollection = new ArrayList<LoraPromptEntity>();
            _collectionLora.put(_tmpKey_2, _tmpLoraCollection);
          }
          // Registers the embedding list. A history with no embedding links keeps this empty list
          // rather than getting null.
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<EmbeddingEntity> _tmpEmbeddingCollection = _collectionEmbedding.get(_tmpKey_3);
          if (_tmpEmbeddingCollection == null) {
            _tmpEmbeddingCollection = new ArrayList<EmbeddingEntity>();
            _collectionEmbedding.put(_tmpKey_3, _tmpEmbeddingCollection);
          }
          // Registers the image list. Histories with no images end up with an empty list in the
          // result.
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<ImageHistoryEntity> _tmpImageHistoryCollection = _collectionImageHistory.get(_tmpKey_4);
          if (_tmpImageHistoryCollection == null) {
            _tmpImageHistoryCollection = new ArrayList<ImageHistoryEntity>();
            _collectionImageHistory.put(_tmpKey_4, _tmpImageHistoryCollection);
          }
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfHistoryId);
          // put with null only records the key. The hr fetch replaces the null when hr_history has
          // a row for this id; otherwise the null stays and the aggregate gets a null hr record.
          _collectionHrHistory.put(_tmpKey_5, null);
          final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfHistoryId);
          // Same key-only registration for the img2img relation, which is also single-valued and
          // also defaults to null.
          _collectionImg2img.put(_tmpKey_6, null);
          final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfHistoryId);
          // ControlNet entries are a list per history, so they are registered with an empty list
          // like the prompt relations.
          ArrayList<ControlNetHistoryEntity> _tmpControlNetHistoryCollection = _collectionControlNetHistory.get(_tmpKey_7);
          if (_tmpControlNetHistoryCollection == null) {
            _tmpControlNetHistoryCollection = new ArrayList<ControlNetHistoryEntity>();
            _collectionControlNetHistory.put(_tmpKey_7, _tmpControlNetHistoryCollection);
          }
          final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfHistoryId);
          // Registers the prompt extra list keyed by history id.
          ArrayList<PromptExtraEntity> _tmpPromptExtraCollection = _collectionPromptExtra.get(_tmpKey_8);
          if (_tmpPromptExtraCollection == null) {
            _tmpPromptExtraCollection = new ArrayList<PromptExtraEntity>();
            _collectionPromptExtra.put(_tmpKey_8, _tmpPromptExtraCollection);
          }
          // The model relation is keyed by the row's modelId, and a row with a NULL modelId adds
          // no key. Rows sharing a modelId add it once, since a repeated put only rewrites the
          // same null placeholder: three rows all pointing at model 4 produce one key and one
          // bound parameter.
          if (!_cursor.isNull(_cursorIndexOfModelId)) {
            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfModelId);
            _collectionModel.put(_tmpKey_9, null);
          }
          // Registers the adetailer list for this history id.
          final long _tmpKey_10 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<AdetailerEntity> _tmpAdetailerCollection = _collectionAdetailer.get(_tmpKey_10);
          if (_tmpAdetailerCollection == null) {
            _tmpAdetailerCollection = new ArrayList<AdetailerEntity>();
            _collectionAdetailer.put(_tmpKey_10, _tmpAdetailerCollection);
          }
          // Registers the xyz placeholder. Like hr and img2img, it stays null unless a matching
          // row turns up.
          final long _tmpKey_11 = _cursor.getLong(_cursorIndexOfHistoryId);
          _collectionXyzhistory.put(_tmpKey_11, null);
        }
        // Moves the cursor back to before the first row, so the first moveToNext of the second
        // loop lands on row 0. Without it the second loop would see no rows and return an empty
        // list.
        _cursor.moveToPosition(-1);
        // The twelve fetches are independent: each reads only the map it is given and fills only
        // that map. All must finish before the second pass reads the maps.
        __fetchRelationshippromptAscomMimeniaDiffusionStorePromptSavePrompt(_collectionPrompt);
        __fetchRelationshipnegativePromptAscomMimeniaDiffusionStorePromptSavePrompt(_collectionNegativePrompt);
        __fetchRelationshiploraAscomMimeniaDiffusionStorePromptLoraPromptEntity(_collectionLora);
        __fetchRelationshipembeddingAscomMimeniaDiffusionStorePromptEmbeddingEntity(_collectionEmbedding);
        __fetchRelationshipimageHistoryAscomMimeniaDiffusionStoreHistoryImageHistoryEntity(_collectionImageHistory);
        // Single-valued fetches change map values in place. After this call each key maps either
        // to an HrHistoryEntity or still to null.
        __fetchRelationshiphrHistoryAscomMimeniaDiffusionStoreHistoryHrHistoryEntity(_collectionHrHistory);
        __fetchRelationshipimg2imgAscomMimeniaDiffusionStoreHistoryImg2ImgEntity(_collectionImg2img);
        __fetchRelationshipcontrolNetHistoryAscomMimeniaDiffusionStoreHistoryControlNetHistoryEntity(_collectionControlNetHistory);
        __fetchRelationshippromptExtraAscomMimeniaDiffusionStoreHistoryPromptExtraEntity(_collectionPromptExtra);
        // The model fetch receives model ids, not history ids. It binds no parameters and returns
        // at once when every row has a NULL modelId.
        __fetchRelationshipmodelAscomMimeniaDiffusionStoreModelEntity(_collectionModel);
        __fetchRelationshipadetailerAscomMimeniaDiffusionStoreHistoryAdetailerEntity(_collectionAdetailer);
        __fetchRelationshipxyzhistoryAscomMimeniaDiffusionStoreHistoryXYZHistoryEntity(_collectionXyzhistory);
        // Sized to the row count, since each history row yields exactly one HistoryWithRelation.
        final List<HistoryWithRelation> _result = new ArrayList<HistoryWithRelation>(_cursor.getCount());
        // Second pass: builds each aggregate in cursor order from the row's own columns plus the
        // maps the fetches filled.
        while (_cursor.moveToNext()) {
          final HistoryWithRelation _item;
          final HistoryEntity _tmpObjHistory;
          final long _tmpHistoryId;
          // The id is read as a primitive long with no null check, matching insert, which always
          // binds a value at placeholder 1.
          _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
          final int _tmpSteps;
          // Steps, width, height, batch size, cfg scale and time are read without isNull checks,
          // matching the unconditional binds in insert.
          _tmpSteps = _cursor.getInt(_cursorIndexOfSteps);
          final String _tmpSamplerName;
          // Nullable text goes through isNull first, so a SQL NULL becomes a Java null instead of
          // whatever getString would return for it.
          if (_cursor.isNull(_cursorIndexOfSamplerName)) {
            _tmpSamplerName = null;
          } else {
            _tmpSamplerName = _cursor.getString(_cursorIndexOfSamplerName);
          }
          final String _tmpSdModelCheckpoint;
          if (_cursor.isNull(_cursorIndexOfSdModelCheckpoint)) {
            _tmpSdModelCheckpoint = null;
          } else {
            _tmpSdModelCheckpoint = _cursor.getString(_cursorIndexOfSdModelCheckpoint);
          }
          final int _tmpWidth;
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
          final int _tmpHeight;
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
          final int _tmpBatchSize;
          _tmpBatchSize = _cursor.getInt(_cursorIndexOfBatchSize);
          final float _tmpCfgScale;
          _tmpCfgScale = _cursor.getFloat(_cursorIndexOfCfgScale);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          final Long _tmpModelId;
          // modelId is kept as a boxed Long so that NULL stays distinct from a real id 0.
          if (_cursor.isNull(_cursorIndexOfModelId)) {
            _tmpModelId = null;
          } else {
            _tmpModelId = _cursor.getLong(_cursorIndexOfModelId);
          }
          final String _tmpRegionRatio;
          if (_cursor.isNull(_cursorIndexOfRegionRatio)) {
            _tmpRegionRatio = null;
          } else {
            _tmpRegionRatio = _cursor.getString(_cursorIndexOfRegionRatio);
          }
          final Integer _tmpRegionCount;
          if (_cursor.isNull(_cursorIndexOfRegionCount)) {
            _tmpRegionCount = null;
          } else {
            _tmpRegionCount = _cursor.getInt(_cursorIndexOfRegionCount);
          }
          final Boolean _tmpRegionUseCommon;
          final Integer _tmp;
          // Booleans are decoded in two steps: NULL becomes a null Integer and then a null
          // Boolean, and any other value is compared with 0. For example 1 gives true, 0 gives
          // false and NULL gives null.
          if (_cursor.isNull(_cursorIndexOfRegionUseCommon)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfRegionUseCommon);
          }
          if (_tmp == null) {
            _tmpRegionUseCommon = null;
          } else {
            _tmpRegionUseCommon = _tmp != 0;
          }
          final Boolean _tmpRegionEnable;
          final Integer _tmp_1;
          // Same two-step decode for regionEnable.
          if (_cursor.isNull(_cursorIndexOfRegionEnable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfRegionEnable);
          }
          if (_tmp_1 == null) {
            _tmpRegionEnable = null;
          } else {
            _tmpRegionEnable = _tmp_1 != 0;
          }
          final Boolean _tmpEnableRefiner;
          final Integer _tmp_2;
          // Same decode for enableRefiner. A refiner setting never stored reads back as null, not
          // false.
          if (_cursor.isNull(_cursorIndexOfEnableRefiner)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfEnableRefiner);
          }
          if (_tmp_2 == null) {
            _tmpEnableRefiner = null;
          } else {
            _tmpEnableRefiner = _tmp_2 != 0;
          }
          final String _tmpRefinerModelName;
          if (_cursor.isNull(_cursorIndexOfRefinerModelName)) {
            _tmpRefinerModelName = null;
          } else {
            _tmpRefinerModelName = _cursor.getString(_cursorIndexOfRefinerModelName);
          }
          final Float _tmpRefinerSwitchAt;
          // refinerSwitchAt stays null when the column is NULL and otherwise comes back as a
          // float.
          if (_cursor.isNull(_cursorIndexOfRefinerSwitchAt)) {
            _tmpRefinerSwitchAt = null;
          } else {
            _tmpRefinerSwitchAt = _cursor.getFloat(_cursorIndexOfRefinerSwitchAt);
          }
          final String _tmpVaeName;
          if (_cursor.isNull(_cursorIndexOfVaeName)) {
            _tmpVaeName = null;
          } else {
            _tmpVaeName = _cursor.getString(_cursorIndexOfVaeName);
          }
          final Boolean _tmpReactorEnabled;
          final Integer _tmp_3;
          // reactorEnabled uses the same nullable decode.
          if (_cursor.isNull(_cursorIndexOfReactorEnabled)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfReactorEnabled);
          }
          if (_tmp_3 == null) {
            _tmpReactorEnabled = null;
          } else {
            _tmpReactorEnabled = _tmp_3 != 0;
          }
          final String _tmpReactorSingleImagePath;
          if (_cursor.isNull(_cursorIndexOfReactorSingleImagePath)) {
            _tmpReactorSingleImagePath = null;
          } else {
            _tmpReactorSingleImagePath = _cursor.getString(_cursorIndexOfReactorSingleImagePath);
          }
          final String _tmpReactorSingleImageResultFilename;
          if (_cursor.isNull(_cursorIndexOfReactorSingleImageResultFilename)) {
            _tmpReactorSingleImageResultFilename = null;
          } else {
            _tmpReactorSingleImageResultFilename = _cursor.getString(_cursorIndexOfReactorSingleImageResultFilename);
          }
          final Integer _tmpReactorGenderDetectionSource;
          // Gender detection values are read as nullable Integers, keeping NULL separate from 0.
          if (_cursor.isNull(_cursorIndexOfReactorGenderDetectionSource)) {
            _tmpReactorGenderDetectionSource = null;
          } else {
            _tmpReactorGenderDetectionSource = _cursor.getInt(_cursorIndexOfReactorGenderDetectionSource);
          }
          final Integer _tmpReactorGenderDetectionTarget;
          if (_cursor.isNull(_cursorIndexOfReactorGenderDetectionTarget)) {
            _tmpReactorGenderDetectionTarget = null;
          } else {
            _tmpReactorGenderDetectionTarget = _cursor.getInt(_cursorIndexOfReactorGenderDetectionTarget);
          }
          final String _tmpReactorRestoreFace;
          if (_cursor.isNull(_cursorIndexOfReactorRestoreFace)) {
            _tmpReactorRestoreFace = null;
          } else {
            _tmpReactorRestoreFace = _cursor.getString(_cursorIndexOfReactorRestoreFace);
          }
          final Float _tmpReactorRestoreFaceVisibility;
          if (_cursor.isNull(_cursorIndexOfReactorRestoreFaceVisibility)) {
            _tmpReactorRestoreFaceVisibility = null;
          } else {
            _tmpReactorRestoreFaceVisibility = _cursor.getFloat(_cursorIndexOfReactorRestoreFaceVisibility);
          }
          final Float _tmpReactorCodeFormerWeightFidelity;
          if (_cursor.isNull(_cursorIndexOfReactorCodeFormerWeightFidelity)) {
            _tmpReactorCodeFormerWeightFidelity = null;
          } else {
            _tmpReactorCodeFormerWeightFidelity = _cursor.getFloat(_cursorIndexOfReactorCodeFormerWeightFidelity);
          }
          final Boolean _tmpReactorPostprocessingOrder;
          final Integer _tmp_4;
          // reactorPostprocessingOrder goes back to a nullable Boolean with the same
          // nonzero-is-true rule.
          if (_cursor.isNull(_cursorIndexOfReactorPostprocessingOrder)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfReactorPostprocessingOrder);
          }
          if (_tmp_4 == null) {
            _tmpReactorPostprocessingOrder = null;
          } else {
            _tmpReactorPostprocessingOrder = _tmp_4 != 0;
          }
          final String _tmpReactorUpscaler;
          if (_cursor.isNull(_cursorIndexOfReactorUpscaler)) {
            _tmpReactorUpscaler = null;
          } else {
            _tmpReactorUpscaler = _cursor.getString(_cursorIndexOfReactorUpscaler);
          }
          final Float _tmpReactorScaleBy;
          if (_cursor.isNull(_cursorIndexOfReactorScaleBy)) {
            _tmpReactorScaleBy = null;
          } else {
            _tmpReactorScaleBy = _cursor.getFloat(_cursorIndexOfReactorScaleBy);
          }
          final Float _tmpReactorUpscalerVisibility;
          if (_cursor.isNull(_cursorIndexOfReactorUpscalerVisibility)) {
            _tmpReactorUpscalerVisibility = null;
          } else {
            _tmpReactorUpscalerVisibility = _cursor.getFloat(_cursorIndexOfReactorUpscalerVisibility);
          }
          // Arguments follow the constructor's positional order, which also matches the column
          // order in createQuery. Swapping two arguments of the same type, such as width and
          // height, would still compile and silently swap the values.
          _tmpObjHistory = new HistoryEntity(_tmpHistoryId,_tmpSteps,_tmpSamplerName,_tmpSdModelCheckpoint,_tmpWidth,_tmpHeight,_tmpBatchSize,_tmpCfgScale,_tmpTime,_tmpModelId,_tmpRegionRatio,_tmpRegionCount,_tmpRegionUseCommon,_tmpRegionEnable,_tmpEnableRefiner,_tmpRefinerModelName,_tmpRefinerSwitchAt,_tmpVaeName,_tmpReactorEnabled,_tmpReactorSingleImagePath,_tmpReactorSingleImageResultFilename,_tmpReactorGenderDetectionSource,_tmpReactorGenderDetectionTarget,_tmpReactorRestoreFace,_tmpReactorRestoreFaceVisibility,_tmpReactorCodeFormerWeightFidelity,_tmpReactorPostprocessingOrder,_tmpReactorUpscaler,_tmpReactorScaleBy,_tmpReactorUpscalerVisibility);
          final ArrayList<SavePrompt> _tmpPromptCollection_1;
          // Looks up the list again by history id. The first pass registered every id, so the
          // new-list fallback only fills in if a key were missing, and the aggregate never
          // receives a null list.
          final long _tmpKey_12 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<SavePrompt> _tmp_5 = _collectionPrompt.get(_tmpKey_12);
          if (_tmp_5 == null) {
            _tmpPromptCollection_1 = new ArrayList<SavePrompt>();
          } else {
            _tmpPromptCollection_1 = _tmp_5;
          }
          final ArrayList<SavePrompt> _tmpNegativePromptCollection_1;
          final long _tmpKey_13 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<SavePrompt> _tmp_6 = _collectionNegativePrompt.get(_tmpKey_13);
          if (_tmp_6 == null) {
            _tmpNegativePromptCollection_1 = new ArrayList<SavePrompt>();
          } else {
            _tmpNegativePromptCollection_1 = _tmp_6;
          }
          final ArrayList<LoraPromptEntity> _tmpLoraCollection_1;
          final long _tmpKey_14 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<LoraPromptEntity> _tmp_7 = _collectionLora.get(_tmpKey_14);
          if (_tmp_7 == null) {
            _tmpLoraCollection_1 = new ArrayList<LoraPromptEntity>();
          } else {
            _tmpLoraCollection_1 = _tmp_7;
          }
          final ArrayList<EmbeddingEntity> _tmpEmbeddingCollection_1;
          final long _tmpKey_15 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<EmbeddingEntity> _tmp_8 = _collectionEmbedding.get(_tmpKey_15);
          if (_tmp_8 == null) {
            _tmpEmbeddingCollection_1 = new ArrayList<EmbeddingEntity>();
          } else {
            _tmpEmbeddingCollection_1 = _tmp_8;
          }
          final ArrayList<ImageHistoryEntity> _tmpImageHistoryCollection_1;
          final long _tmpKey_16 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<ImageHistoryEntity> _tmp_9 = _collectionImageHistory.get(_tmpKey_16);
          if (_tmp_9 == null) {
            _tmpImageHistoryCollection_1 = new ArrayList<ImageHistoryEntity>();
          } else {
            _tmpImageHistoryCollection_1 = _tmp_9;
          }
          final HrHistoryEntity _tmpHrHistory;
          final long _tmpKey_17 = _cursor.getLong(_cursorIndexOfHistoryId);
          // Can be null: the placeholder is replaced only when hr_history has a row for this
          // history id.
          _tmpHrHistory = _collectionHrHistory.get(_tmpKey_17);
          final Img2ImgEntity _tmpImg2img;
          final long _tmpKey_18 = _cursor.getLong(_cursorIndexOfHistoryId);
          // Can be null for the same reason, when img2img has no row for this history id.
          _tmpImg2img = _collectionImg2img.get(_tmpKey_18);
          final ArrayList<ControlNetHistoryEntity> _tmpControlNetHistoryCollection_1;
          final long _tmpKey_19 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<ControlNetHistoryEntity> _tmp_10 = _collectionControlNetHistory.get(_tmpKey_19);
          if (_tmp_10 == null) {
            _tmpControlNetHistoryCollection_1 = new ArrayList<ControlNetHistoryEntity>();
          } else {
            _tmpControlNetHistoryCollection_1 = _tmp_10;
          }
          final ArrayList<PromptExtraEntity> _tmpPromptExtraCollection_1;
          final long _tmpKey_20 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<PromptExtraEntity> _tmp_11 = _collectionPromptExtra.get(_tmpKey_20);
          if (_tmp_11 == null) {
            _tmpPromptExtraCollection_1 = new ArrayList<PromptExtraEntity>();
          } else {
            _tmpPromptExtraCollection_1 = _tmp_11;
          }
          final ModelEntity _tmpModel;
          // The model is looked up only for a row with a modelId. If that id names no row in the
          // model table, the placeholder stays null and the aggregate's model is null as well.
          if (!_cursor.isNull(_cursorIndexOfModelId)) {
            final long _tmpKey_21 = _cursor.getLong(_cursorIndexOfModelId);
            _tmpModel = _collectionModel.get(_tmpKey_21);
          } else {
            _tmpModel = null;
          }
          final ArrayList<AdetailerEntity> _tmpAdetailerCollection_1;
          final long _tmpKey_22 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<AdetailerEntity> _tmp_12 = _collectionAdetailer.get(_tmpKey_22);
          if (_tmp_12 == null) {
            _tmpAdetailerCollection_1 = new ArrayList<AdetailerEntity>();
          } else {
            _tmpAdetailerCollection_1 = _tmp_12;
          }
          final XYZHistoryEntity _tmpXyzhistory;
          final long _tmpKey_23 = _cursor.getLong(_cursorIndexOfHistoryId);
          // Null unless xyzhistory has a row for this history id.
          _tmpXyzhistory = _collectionXyzhistory.get(_tmpKey_23);
          // Relations are passed in the same order as the fetches above. The lists are the
          // ArrayList objects the fetch helpers appended to, not copies.
          _item = new HistoryWithRelation(_tmpObjHistory,_tmpPromptCollection_1,_tmpNegativePromptCollection_1,_tmpLoraCollection_1,_tmpEmbeddingCollection_1,_tmpImageHistoryCollection_1,_tmpHrHistory,_tmpImg2img,_tmpControlNetHistoryCollection_1,_tmpPromptExtraCollection_1,_tmpModel,_tmpAdetailerCollection_1,_tmpXyzhistory);
          _result.add(_item);
        }
        // Marked successful only after every row is built. An exception anywhere above skips this
        // line, and endTransaction then rolls back, which for these reads just closes the
        // transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closes the cursor before the statement goes back to the pool, and both happen before the
        // outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Runs even when a query or a cursor read throws, so no transaction is left open on this
      // thread.
      __db.endTransaction();
    }
  }

  @Override
  public HistoryWithRelation getLatestHistory() {
    // LIMIT 1 applies after ORDER BY historyId DESC, so the maximum id is chosen. The time column
    // plays no part, so a row with a later time but a lower id is not returned.
    final String _sql = "SELECT * FROM history ORDER BY historyId DESC  limit 1";
    // No placeholders, so the pooled statement is taken with a bind count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same cursor request as getAllHistory. This result has at most one row, but it is still
      // read twice.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Every column is checked up front even though at most one row follows. A missing column
        // throws even when the table is empty.
        final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
        final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
        final int _cursorIndexOfSamplerName = CursorUtil.getColumnIndexOrThrow(_cursor, "samplerName");
        final int _cursorIndexOfSdModelCheckpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "sdModelCheckpoint");
        final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
        final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
        final int _cursorIndexOfBatchSize = CursorUtil.getColumnIndexOrThrow(_cursor, "batchSize");
        final int _cursorIndexOfCfgScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cfgScale");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
        final int _cursorIndexOfRegionRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "regionRatio");
        final int _cursorIndexOfRegionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "regionCount");
        final int _cursorIndexOfRegionUseCommon = CursorUtil.getColumnIndexOrThrow(_cursor, "regionUseCommon");
        final int _cursorIndexOfRegionEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "regionEnable");
        final int _cursorIndexOfEnableRefiner = CursorUtil.getColumnIndexOrThrow(_cursor, "enableRefiner");
        final int _cursorIndexOfRefinerModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "refinerModelName");
        final int _cursorIndexOfRefinerSwitchAt = CursorUtil.getColumnIndexOrThrow(_cursor, "refinerSwitchAt");
        final int _cursorIndexOfVaeName = CursorUtil.getColumnIndexOrThrow(_cursor, "vaeName");
        final int _cursorIndexOfReactorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorEnabled");
        final int _cursorIndexOfReactorSingleImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorSingleImagePath");
        final int _cursorIndexOfReactorSingleImageResultFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorSingleImageResultFilename");
        final int _cursorIndexOfReactorGenderDetectionSource = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorGenderDetectionSource");
        final int _cursorIndexOfReactorGenderDetectionTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorGenderDetectionTarget");
        final int _cursorIndexOfReactorRestoreFace = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorRestoreFace");
        final int _cursorIndexOfReactorRestoreFaceVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorRestoreFaceVisibility");
        final int _cursorIndexOfReactorCodeFormerWeightFidelity = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorCodeFormerWeightFidelity");
        final int _cursorIndexOfReactorPostprocessingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorPostprocessingOrder");
        final int _cursorIndexOfReactorUpscaler = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorUpscaler");
        final int _cursorIndexOfReactorScaleBy = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorScaleBy");
        final int _cursorIndexOfReactorUpscalerVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorUpscalerVisibility");
        // The same twelve maps as in getAllHistory. With a single row, each list map holds at most
        // one key.
        final LongSparseArray<ArrayList<SavePrompt>> _collectionPrompt = new LongSparseArray<ArrayList<SavePrompt>>();
        final LongSparseArray<ArrayList<SavePrompt>> _collectionNegativePrompt = new LongSparseArray<ArrayList<SavePrompt>>();
        final LongSparseArray<ArrayList<LoraPromptEntity>> _collectionLora = new LongSparseArray<ArrayList<LoraPromptEntity>>();
        final LongSparseArray<ArrayList<EmbeddingEntity>> _collectionEmbedding = new LongSparseArray<ArrayList<EmbeddingEntity>>();
        final LongSparseArray<ArrayList<ImageHistoryEntity>> _collectionImageHistory = new LongSparseArray<ArrayList<ImageHistoryEntity>>();
        final LongSparseArray<HrHistoryEntity> _collectionHrHistory = new LongSparseArray<HrHistoryEntity>();
        final LongSparseArray<Img2ImgEntity> _collectionImg2img = new LongSparseArray<Img2ImgEntity>();
        final LongSparseArray<ArrayList<ControlNetHistoryEntity>> _collectionControlNetHistory = new LongSparseArray<ArrayList<ControlNetHistoryEntity>>();
        final LongSparseArray<ArrayList<PromptExtraEntity>> _collectionPromptExtra = new LongSparseArray<ArrayList<PromptExtraEntity>>();
        final LongSparseArray<ModelEntity> _collectionModel = new LongSparseArray<ModelEntity>();
        final LongSparseArray<ArrayList<AdetailerEntity>> _collectionAdetailer = new LongSparseArray<ArrayList<AdetailerEntity>>();
        final LongSparseArray<XYZHistoryEntity> _collectionXyzhistory = new LongSparseArray<XYZHistoryEntity>();
        // Because of LIMIT 1 this loop runs at most once. On an empty table it never runs and
        // every map stays empty.
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<SavePrompt> _tmpPromptCollection = _collectionPrompt.get(_tmpKey);
          if (_tmpPromptCollection == null) {
            _tmpPromptCollection = new ArrayList<SavePrompt>();
            _collectionPrompt.put(_tmpKey, _tmpPromptCollection);
          }
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<SavePrompt> _tmpNegativePromptCollection = _collectionNegativePrompt.get(_tmpKey_1);
          if (_tmpNegativePromptCollection == null) {
            _tmpNegativePromptCollection = new ArrayList<SavePrompt>();
            _collectionNegativePrompt.put(_tmpKey_1, _tmpNegativePromptCollection);
          }
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<LoraPromptEntity> _tmpLoraCollection = _collectionLora.get(_tmpKey_2);
          if (_tmpLoraCollection == null) {
            _tmpLoraCollection = new ArrayList<LoraPromptEntity>();
            _collectionLora.put(_tmpKey_2, _tmpLoraCollection);
          }
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<EmbeddingEntity> _tmpEmbeddingCollection = _collectionEmbedding.get(_tmpKey_3);
          if (_tmpEmbeddingCollection == null) {
            _tmpEmbeddingCollection = new ArrayList<EmbeddingEntity>();
            _collectionEmbedding.put(_tmpKey_3, _tmpEmbeddingCollection);
          }
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<ImageHistoryEntity> _tmpImageHistoryCollection = _collectionImageHistory.get(_tmpKey_4);
          if (_tmpImageHistoryCollection == null) {
            _tmpImageHistoryCollection = new ArrayList<ImageHistoryEntity>();
            _collectionImageHistory.put(_tmpKey_4, _tmpImageHistoryCollection);
          }
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfHistoryId);
          _collectionHrHistory.put(_tmpKey_5, null);
          final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfHistoryId);
          _collectionImg2img.put(_tmpKey_6, null);
          final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<ControlNetHistoryEntity> _tmpControlNetHistoryCollection = _collectionControlNetHistory.get(_tmpKey_7);
          if (_tmpControlNetHistoryCollection == null) {
            _tmpControlNetHistoryCollection = new ArrayList<ControlNetHistoryEntity>();
            _collectionControlNetHistory.put(_tmpKey_7, _tmpControlNetHistoryCollection);
          }
          final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<PromptExtraEntity> _tmpPromptExtraCollection = _collectionPromptExtra.get(_tmpKey_8);
          if (_tmpPromptExtraCollection == null) {
            _tmpPromptExtraCollection = new ArrayList<PromptExtraEntity>();
            _collectionPromptExtra.put(_tmpKey_8, _tmpPromptExtraCollection);
          }
          // No model key is registered when the latest row has no modelId, and the model fetch
          // then returns without a query.
          if (!_cursor.isNull(_cursorIndexOfModelId)) {
            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfModelId);
            _collectionModel.put(_tmpKey_9, null);
          }
          final long _tmpKey_10 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<AdetailerEntity> _tmpAdetailerCollection = _collectionAdetailer.get(_tmpKey_10);
          if (_tmpAdetailerCollection == null) {
            _tmpAdetailerCollection = new ArrayList<AdetailerEntity>();
            _collectionAdetailer.put(_tmpKey_10, _tmpAdetailerCollection);
          }
          final long _tmpKey_11 = _cursor.getLong(_cursorIndexOfHistoryId);
          _collectionXyzhistory.put(_tmpKey_11, null);
        }
        // Returns the cursor to before its first row once the keys are collected.
        _cursor.moveToPosition(-1);
        // On an empty table every map is empty and each fetch returns at once, so no relation
        // query reaches the database.
        __fetchRelationshippromptAscomMimeniaDiffusionStorePromptSavePrompt(_collectionPrompt);
        __fetchRelationshipnegativePromptAscomMimeniaDiffusionStorePromptSavePrompt(_collectionNegativePrompt);
        __fetchRelationshiploraAscomMimeniaDiffusionStorePromptLoraPromptEntity(_collectionLora);
        __fetchRelationshipembeddingAscomMimeniaDiffusionStorePromptEmbeddingEntity(_collectionEmbedding);
        __fetchRelationshipimageHistoryAscomMimeniaDiffusionStoreHistoryImageHistoryEntity(_collectionImageHistory);
        __fetchRelationshiphrHistoryAscomMimeniaDiffusionStoreHistoryHrHistoryEntity(_collectionHrHistory);
        __fetchRelationshipimg2imgAscomMimeniaDiffusionStoreHistoryImg2ImgEntity(_collectionImg2img);
        __fetchRelationshipcontrolNetHistoryAscomMimeniaDiffusionStoreHistoryControlNetHistoryEntity(_collectionControlNetHistory);
        __fetchRelationshippromptExtraAscomMimeniaDiffusionStoreHistoryPromptExtraEntity(_collectionPromptExtra);
        __fetchRelationshipmodelAscomMimeniaDiffusionStoreModelEntity(_collectionModel);
        __fetchRelationshipadetailerAscomMimeniaDiffusionStoreHistoryAdetailerEntity(_collectionAdetailer);
        __fetchRelationshipxyzhistoryAscomMimeniaDiffusionStoreHistoryXYZHistoryEntity(_collectionXyzhistory);
        final HistoryWithRelation _result;
        // moveToFirst returns false on an empty result, which leads to the null branch. Otherwise
        // it positions on the single row.
        if(_cursor.moveToFirst()) {
          final HistoryEntity _tmpObjHistory;
          final long _tmpHistoryId;
          _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
          final int _tmpSteps;
          _tmpSteps = _cursor.getInt(_cursorIndexOfSteps);
          final String _tmpSamplerName;
          if (_cursor.isNull(_cursorIndexOfSamplerName)) {
            _tmpSamplerName = null;
          } else {
            _tmpSamplerName = _cursor.getString(_cursorIndexOfSamplerName);
          }
          final String _tmpSdModelCheckpoint;
          if (_cursor.isNull(_cursorIndexOfSdModelCheckpoint)) {
            _tmpSdModelCheckpoint = null;
          } else {
            _tmpSdModelCheckpoint = _cursor.getString(_cursorIndexOfSdModelCheckpoint);
          }
          final int _tmpWidth;
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
          final int _tmpHeight;
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
          final int _tmpBatchSize;
          _tmpBatchSize = _cursor.getInt(_cursorIndexOfBatchSize);
          final float _tmpCfgScale;
          _tmpCfgScale = _cursor.getFloat(_cursorIndexOfCfgScale);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          final Long _tmpModelId;
          if (_cursor.isNull(_cursorIndexOfModelId)) {
            _tmpModelId = null;
          } else {
            _tmpModelId = _cursor.getLong(_cursorIndexOfModelId);
          }
          final String _tmpRegionRatio;
          if (_cursor.isNull(_cursorIndexOfRegionRatio)) {
            _tmpRegionRatio = null;
          } else {
            _tmpRegionRatio = _cursor.getString(_cursorIndexOfRegionRatio);
          }
          final Integer _tmpRegionCount;
          if (_cursor.isNull(_cursorIndexOfRegionCount)) {
            _tmpRegionCount = null;
          } else {
            _tmpRegionCount = _cursor.getInt(_cursorIndexOfRegionCount);
          }
          final Boolean _tmpRegionUseCommon;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfRegionUseCommon)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfRegionUseCommon);
          }
          if (_tmp == null) {
            _tmpRegionUseCommon = null;
          } else {
            _tmpRegionUseCommon = _tmp != 0;
          }
          final Boolean _tmpRegionEnable;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfRegionEnable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfRegionEnable);
          }
          if (_tmp_1 == null) {
            _tmpRegionEnable = null;
          } else {
            _tmpRegionEnable = _tmp_1 != 0;
          }
          final Boolean _tmpEnableRefiner;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEnableRefiner)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfEnableRefiner);
          }
          if (_tmp_2 == null) {
            _tmpEnableRefiner = null;
          } else {
            _tmpEnableRefiner = _tmp_2 != 0;
          }
          final String _tmpRefinerModelName;
          if (_cursor.isNull(_cursorIndexOfRefinerModelName)) {
            _tmpRefinerModelName = null;
          } else {
            _tmpRefinerModelName = _cursor.getString(_cursorIndexOfRefinerModelName);
          }
          final Float _tmpRefinerSwitchAt;
          if (_cursor.isNull(_cursorIndexOfRefinerSwitchAt)) {
            _tmpRefinerSwitchAt = null;
          } else {
            _tmpRefinerSwitchAt = _cursor.getFloat(_cursorIndexOfRefinerSwitchAt);
          }
          final String _tmpVaeName;
          if (_cursor.isNull(_cursorIndexOfVaeName)) {
            _tmpVaeName = null;
          } else {
            _tmpVaeName = _cursor.getString(_cursorIndexOfVaeName);
          }
          final Boolean _tmpReactorEnabled;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfReactorEnabled)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfReactorEnabled);
          }
          if (_tmp_3 == null) {
            _tmpReactorEnabled = null;
          } else {
            _tmpReactorEnabled = _tmp_3 != 0;
          }
          final String _tmpReactorSingleImagePath;
          if (_cursor.isNull(_cursorIndexOfReactorSingleImagePath)) {
            _tmpReactorSingleImagePath = null;
          } else {
            _tmpReactorSingleImagePath = _cursor.getString(_cursorIndexOfReactorSingleImagePath);
          }
          final String _tmpReactorSingleImageResultFilename;
          if (_cursor.isNull(_cursorIndexOfReactorSingleImageResultFilename)) {
            _tmpReactorSingleImageResultFilename = null;
          } else {
            _tmpReactorSingleImageResultFilename = _cursor.getString(_cursorIndexOfReactorSingleImageResultFilename);
          }
          final Integer _tmpReactorGenderDetectionSource;
          if (_cursor.isNull(_cursorIndexOfReactorGenderDetectionSource)) {
            _tmpReactorGenderDetectionSource = null;
          } else {
            _tmpReactorGenderDetectionSource = _cursor.getInt(_cursorIndexOfReactorGenderDetectionSource);
          }
          final Integer _tmpReactorGenderDetectionTarget;
          if (_cursor.isNull(_cursorIndexOfReactorGenderDetectionTarget)) {
            _tmpReactorGenderDetectionTarget = null;
          } else {
            _tmpReactorGenderDetectionTarget = _cursor.getInt(_cursorIndexOfReactorGenderDetectionTarget);
          }
          final String _tmpReactorRestoreFace;
          if (_cursor.isNull(_cursorIndexOfReactorRestoreFace)) {
            _tmpReactorRestoreFace = null;
          } else {
            _tmpReactorRestoreFace = _cursor.getString(_cursorIndexOfReactorRestoreFace);
          }
          final Float _tmpReactorRestoreFaceVisibility;
          if (_cursor.isNull(_cursorIndexOfReactorRestoreFaceVisibility)) {
            _tmpReactorRestoreFaceVisibility = null;
          } else {
            _tmpReactorRestoreFaceVisibility = _cursor.getFloat(_cursorIndexOfReactorRestoreFaceVisibility);
          }
          final Float _tmpReactorCodeFormerWeightFidelity;
          if (_cursor.isNull(_cursorIndexOfReactorCodeFormerWeightFidelity)) {
            _tmpReactorCodeFormerWeightFidelity = null;
          } else {
            _tmpReactorCodeFormerWeightFidelity = _cursor.getFloat(_cursorIndexOfReactorCodeFormerWeightFidelity);
          }
          final Boolean _tmpReactorPostprocessingOrder;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfReactorPostprocessingOrder)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfReactorPostprocessingOrder);
          }
          if (_tmp_4 == null) {
            _tmpReactorPostprocessingOrder = null;
          } else {
            _tmpReactorPostprocessingOrder = _tmp_4 != 0;
          }
          final String _tmpReactorUpscaler;
          if (_cursor.isNull(_cursorIndexOfReactorUpscaler)) {
            _tmpReactorUpscaler = null;
          } else {
            _tmpReactorUpscaler = _cursor.getString(_cursorIndexOfReactorUpscaler);
          }
          final Float _tmpReactorScaleBy;
          if (_cursor.isNull(_cursorIndexOfReactorScaleBy)) {
            _tmpReactorScaleBy = null;
          } else {
            _tmpReactorScaleBy = _cursor.getFloat(_cursorIndexOfReactorScaleBy);
          }
          final Float _tmpReactorUpscalerVisibility;
          if (_cursor.isNull(_cursorIndexOfReactorUpscalerVisibility)) {
            _tmpReactorUpscalerVisibility = null;
          } else {
            _tmpReactorUpscalerVisibility = _cursor.getFloat(_cursorIndexOfReactorUpscalerVisibility);
          }
          // Builds the entity from the one row in the same positional order as in the list
          // methods.
          _tmpObjHistory = new HistoryEntity(_tmpHistoryId,_tmpSteps,_tmpSamplerName,_tmpSdModelCheckpoint,_tmpWidth,_tmpHeight,_tmpBatchSize,_tmpCfgScale,_tmpTime,_tmpModelId,_tmpRegionRatio,_tmpRegionCount,_tmpRegionUseCommon,_tmpRegionEnable,_tmpEnableRefiner,_tmpRefinerModelName,_tmpRefinerSwitchAt,_tmpVaeName,_tmpReactorEnabled,_tmpReactorSingleImagePath,_tmpReactorSingleImageResultFilename,_tmpReactorGenderDetectionSource,_tmpReactorGenderDetectionTarget,_tmpReactorRestoreFace,_tmpReactorRestoreFaceVisibility,_tmpReactorCodeFormerWeightFidelity,_tmpReactorPostprocessingOrder,_tmpReactorUpscaler,_tmpReactorScaleBy,_tmpReactorUpscalerVisibility);
          final ArrayList<SavePrompt> _tmpPromptCollection_1;
          final long _tmpKey_12 = _cursor.getLong(_cursorIndexOfHistoryId);
          // The list was registered in the first pass. The fallback only guards against a missing
          // key.
          final ArrayList<SavePrompt> _tmp_5 = _collectionPrompt.get(_tmpKey_12);
          if (_tmp_5 == null) {
            _tmpPromptCollection_1 = new ArrayList<SavePrompt>();
          } else {
            _tmpPromptCollection_1 = _tmp_5;
          }
          final ArrayList<SavePrompt> _tmpNegativePromptCollection_1;
          final long _tmpKey_13 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<SavePrompt> _tmp_6 = _collectionNegativePrompt.get(_tmpKey_13);
          if (_tmp_6 == null) {
            _tmpNegativePromptCollection_1 = new ArrayList<SavePrompt>();
          } else {
            _tmpNegativePromptCollection_1 = _tmp_6;
          }
          final ArrayList<LoraPromptEntity> _tmpLoraCollection_1;
          final long _tmpKey_14 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<LoraPromptEntity> _tmp_7 = _collectionLora.get(_tmpKey_14);
          if (_tmp_7 == null) {
            _tmpLoraCollection_1 = new ArrayList<LoraPromptEntity>();
          } else {
            _tmpLoraCollection_1 = _tmp_7;
          }
          final ArrayList<EmbeddingEntity> _tmpEmbeddingCollection_1;
          final long _tmpKey_15 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<EmbeddingEntity> _tmp_8 = _collectionEmbedding.get(_tmpKey_15);
          if (_tmp_8 == null) {
            _tmpEmbeddingCollection_1 = new ArrayList<EmbeddingEntity>();
          } else {
            _tmpEmbeddingCollection_1 = _tmp_8;
          }
          final ArrayList<ImageHistoryEntity> _tmpImageHistoryCollection_1;
          final long _tmpKey_16 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<ImageHistoryEntity> _tmp_9 = _collectionImageHistory.get(_tmpKey_16);
          if (_tmp_9 == null) {
            _tmpImageHistoryCollection_1 = new ArrayList<ImageHistoryEntity>();
          } else {
            _tmpImageHistoryCollection_1 = _tmp_9;
          }
          final HrHistoryEntity _tmpHrHistory;
          final long _tmpKey_17 = _cursor.getLong(_cursorIndexOfHistoryId);
          // Null when no hr_history row points at the latest history id.
          _tmpHrHistory = _collectionHrHistory.get(_tmpKey_17);
          final Img2ImgEntity _tmpImg2img;
          final long _tmpKey_18 = _cursor.getLong(_cursorIndexOfHistoryId);
          _tmpImg2img = _collectionImg2img.get(_tmpKey_18);
          final ArrayList<ControlNetHistoryEntity> _tmpControlNetHistoryCollection_1;
          final long _tmpKey_19 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<ControlNetHistoryEntity> _tmp_10 = _collectionControlNetHistory.get(_tmpKey_19);
          if (_tmp_10 == null) {
            _tmpControlNetHistoryCollection_1 = new ArrayList<ControlNetHistoryEntity>();
          } else {
            _tmpControlNetHistoryCollection_1 = _tmp_10;
          }
          final ArrayList<PromptExtraEntity> _tmpPromptExtraCollection_1;
          final long _tmpKey_20 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<PromptExtraEntity> _tmp_11 = _collectionPromptExtra.get(_tmpKey_20);
          if (_tmp_11 == null) {
            _tmpPromptExtraCollection_1 = new ArrayList<PromptExtraEntity>();
          } else {
            _tmpPromptExtraCollection_1 = _tmp_11;
          }
          final ModelEntity _tmpModel;
          // Only a non-null modelId leads to a model lookup.
          if (!_cursor.isNull(_cursorIndexOfModelId)) {
            final long _tmpKey_21 = _cursor.getLong(_cursorIndexOfModelId);
            _tmpModel = _collectionModel.get(_tmpKey_21);
          } else {
            _tmpModel = null;
          }
          final ArrayList<AdetailerEntity> _tmpAdetailerCollection_1;
          final long _tmpKey_22 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<AdetailerEntity> _tmp_12 = _collectionAdetailer.get(_tmpKey_22);
          if (_tmp_12 == null) {
            _tmpAdetailerCollection_1 = new ArrayList<AdetailerEntity>();
          } else {
            _tmpAdetailerCollection_1 = _tmp_12;
          }
          final XYZHistoryEntity _tmpXyzhistory;
          final long _tmpKey_23 = _cursor.getLong(_cursorIndexOfHistoryId);
          _tmpXyzhistory = _collectionXyzhistory.get(_tmpKey_23);
          // Wraps the one history row and its relations. This is the only non-null result this
          // method can return.
          _result = new HistoryWithRelation(_tmpObjHistory,_tmpPromptCollection_1,_tmpNegativePromptCollection_1,_tmpLoraCollection_1,_tmpEmbeddingCollection_1,_tmpImageHistoryCollection_1,_tmpHrHistory,_tmpImg2img,_tmpControlNetHistoryCollection_1,_tmpPromptExtraCollection_1,_tmpModel,_tmpAdetailerCollection_1,_tmpXyzhistory);
        } else {
          // An empty table yields null rather than an exception, so callers must check for it.
          _result = null;
        }
        // Reached for both the found and the null result; only an exception skips it.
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

  @Override
  public HistoryWithRelation getHistoryById(final long id) {
    // The single placeholder stands for the requested id. The DESC order only matters if more than
    // one row carried that id.
    final String _sql = "SELECT * FROM history where historyId = ? ORDER BY historyId DESC  limit 1";
    // The statement is acquired with room for exactly one bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes start at 1 in SQLite, so the only argument goes to index 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same cursor request as the other history reads.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // A missing column throws here, before any row is read, whether or not the id exists.
        final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
        final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
        final int _cursorIndexOfSamplerName = CursorUtil.getColumnIndexOrThrow(_cursor, "samplerName");
        final int _cursorIndexOfSdModelCheckpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "sdModelCheckpoint");
        final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
        final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
        final int _cursorIndexOfBatchSize = CursorUtil.getColumnIndexOrThrow(_cursor, "batchSize");
        final int _cursorIndexOfCfgScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cfgScale");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
        final int _cursorIndexOfRegionRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "regionRatio");
        final int _cursorIndexOfRegionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "regionCount");
        final int _cursorIndexOfRegionUseCommon = CursorUtil.getColumnIndexOrThrow(_cursor, "regionUseCommon");
        final int _cursorIndexOfRegionEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "regionEnable");
        final int _cursorIndexOfEnableRefiner = CursorUtil.getColumnIndexOrThrow(_cursor, "enableRefiner");
        final int _cursorIndexOfRefinerModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "refinerModelName");
        final int _cursorIndexOfRefinerSwitchAt = CursorUtil.getColumnIndexOrThrow(_cursor, "refinerSwitchAt");
        final int _cursorIndexOfVaeName = CursorUtil.getColumnIndexOrThrow(_cursor, "vaeName");
        final int _cursorIndexOfReactorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorEnabled");
        final int _cursorIndexOfReactorSingleImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorSingleImagePath");
        final int _cursorIndexOfReactorSingleImageResultFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorSingleImageResultFilename");
        final int _cursorIndexOfReactorGenderDetectionSource = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorGenderDetectionSource");
        final int _cursorIndexOfReactorGenderDetectionTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorGenderDetectionTarget");
        final int _cursorIndexOfReactorRestoreFace = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorRestoreFace");
        final int _cursorIndexOfReactorRestoreFaceVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorRestoreFaceVisibility");
        final int _cursorIndexOfReactorCodeFormerWeightFidelity = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorCodeFormerWeightFidelity");
        final int _cursorIndexOfReactorPostprocessingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorPostprocessingOrder");
        final int _cursorIndexOfReactorUpscaler = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorUpscaler");
        final int _cursorIndexOfReactorScaleBy = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorScaleBy");
        final int _cursorIndexOfReactorUpscalerVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorUpscalerVisibility");
        // Each map receives at most the one requested id, since the query returns at most one row.
        final LongSparseArray<ArrayList<SavePrompt>> _collectionPrompt = new LongSparseArray<ArrayList<SavePrompt>>();
        final LongSparseArray<ArrayList<SavePrompt>> _collectionNegativePrompt = new LongSparseArray<ArrayList<SavePrompt>>();
        final LongSparseArray<ArrayList<LoraPromptEntity>> _collectionLora = new LongSparseArray<ArrayList<LoraPromptEntity>>();
        final LongSparseArray<ArrayList<EmbeddingEntity>> _collectionEmbedding = new LongSparseArray<ArrayList<EmbeddingEntity>>();
        final LongSparseArray<ArrayList<ImageHistoryEntity>> _collectionImageHistory = new LongSparseArray<ArrayList<ImageHistoryEntity>>();
        final LongSparseArray<HrHistoryEntity> _collectionHrHistory = new LongSparseArray<HrHistoryEntity>();
        final LongSparseArray<Img2ImgEntity> _collectionImg2img = new LongSparseArray<Img2ImgEntity>();
        final LongSparseArray<ArrayList<ControlNetHistoryEntity>> _collectionControlNetHistory = new LongSparseArray<ArrayList<ControlNetHistoryEntity>>();
        final LongSparseArray<ArrayList<PromptExtraEntity>> _collectionPromptExtra = new LongSparseArray<ArrayList<PromptExtraEntity>>();
        final LongSparseArray<ModelEntity> _collectionModel = new LongSparseArray<ModelEntity>();
        final LongSparseArray<ArrayList<AdetailerEntity>> _collectionAdetailer = new LongSparseArray<ArrayList<AdetailerEntity>>();
        final LongSparseArray<XYZHistoryEntity> _collectionXyzhistory = new LongSparseArray<XYZHistoryEntity>();
        // Runs once when the id exists and not at all otherwise. In the second case every fetch
        // sees an empty map and skips its query.
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<SavePrompt> _tmpPromptCollection = _collectionPrompt.get(_tmpKey);
          if (_tmpPromptCollection == null) {
            _tmpPromptCollection = new ArrayList<SavePrompt>();
            _collectionPrompt.put(_tmpKey, _tmpPromptCollection);
          }
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<SavePrompt> _tmpNegativePromptCollection = _collectionNegativePrompt.get(_tmpKey_1);
          if (_tmpNegativePromptCollection == null) {
            _tmpNegativePromptCollection = new ArrayList<SavePrompt>();
            _collectionNegativePrompt.put(_tmpKey_1, _tmpNegativePromptCollection);
          }
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<LoraPromptEntity> _tmpLoraCollection = _collectionLora.get(_tmpKey_2);
          if (_tmpLoraCollection == null) {
            _tmpLoraCollection = new ArrayList<LoraPromptEntity>();
            _collectionLora.put(_tmpKey_2, _tmpLoraCollection);
          }
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<EmbeddingEntity> _tmpEmbeddingCollection = _collectionEmbedding.get(_tmpKey_3);
          if (_tmpEmbeddingCollection == null) {
            _tmpEmbeddingCollection = new ArrayList<EmbeddingEntity>();
            _collectionEmbedding.put(_tmpKey_3, _tmpEmbeddingCollection);
          }
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<ImageHistoryEntity> _tmpImageHistoryCollection = _collectionImageHistory.get(_tmpKey_4);
          if (_tmpImageHistoryCollection == null) {
            _tmpImageHistoryCollection = new ArrayList<ImageHistoryEntity>();
            _collectionImageHistory.put(_tmpKey_4, _tmpImageHistoryCollection);
          }
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfHistoryId);
          _collectionHrHistory.put(_tmpKey_5, null);
          final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfHistoryId);
          _collectionImg2img.put(_tmpKey_6, null);
          final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<ControlNetHistoryEntity> _tmpControlNetHistoryCollection = _collectionControlNetHistory.get(_tmpKey_7);
          if (_tmpControlNetHistoryCollection == null) {
            _tmpControlNetHistoryCollection = new ArrayList<ControlNetHistoryEntity>();
            _collectionControlNetHistory.put(_tmpKey_7, _tmpControlNetHistoryCollection);
          }
          final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<PromptExtraEntity> _tmpPromptExtraCollection = _collectionPromptExtra.get(_tmpKey_8);
          if (_tmpPromptExtraCollection == null) {
            _tmpPromptExtraCollection = new ArrayList<PromptExtraEntity>();
            _collectionPromptExtra.put(_tmpKey_8, _tmpPromptExtraCollection);
          }
          // A NULL modelId on the requested row means no model key and no model query.
          if (!_cursor.isNull(_cursorIndexOfModelId)) {
            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfModelId);
            _collectionModel.put(_tmpKey_9, null);
          }
          final long _tmpKey_10 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<AdetailerEntity> _tmpAdetailerCollection = _collectionAdetailer.get(_tmpKey_10);
          if (_tmpAdetailerCollection == null) {
            _tmpAdetailerCollection = new ArrayList<AdetailerEntity>();
            _collectionAdetailer.put(_tmpKey_10, _tmpAdetailerCollection);
          }
          final long _tmpKey_11 = _cursor.getLong(_cursorIndexOfHistoryId);
          _collectionXyzhistory.put(_tmpKey_11, null);
        }
        // Rewinds after the key pass. moveToFirst below then positions on the single row.
        _cursor.moveToPosition(-1);
        // Each fetch binds only the requested id; the model fetch binds that row's model id
        // instead.
        __fetchRelationshippromptAscomMimeniaDiffusionStorePromptSavePrompt(_collectionPrompt);
        __fetchRelationshipnegativePromptAscomMimeniaDiffusionStorePromptSavePrompt(_collectionNegativePrompt);
        __fetchRelationshiploraAscomMimeniaDiffusionStorePromptLoraPromptEntity(_collectionLora);
        __fetchRelationshipembeddingAscomMimeniaDiffusionStorePromptEmbeddingEntity(_collectionEmbedding);
        __fetchRelationshipimageHistoryAscomMimeniaDiffusionStoreHistoryImageHistoryEntity(_collectionImageHistory);
        __fetchRelationshiphrHistoryAscomMimeniaDiffusionStoreHistoryHrHistoryEntity(_collectionHrHistory);
        __fetchRelationshipimg2imgAscomMimeniaDiffusionStoreHistoryImg2ImgEntity(_collectionImg2img);
        __fetchRelationshipcontrolNetHistoryAscomMimeniaDiffusionStoreHistoryControlNetHistoryEntity(_collectionControlNetHistory);
        __fetchRelationshippromptExtraAscomMimeniaDiffusionStoreHistoryPromptExtraEntity(_collectionPromptExtra);
        __fetchRelationshipmodelAscomMimeniaDiffusionStoreModelEntity(_collectionModel);
        __fetchRelationshipadetailerAscomMimeniaDiffusionStoreHistoryAdetailerEntity(_collectionAdetailer);
        __fetchRelationshipxyzhistoryAscomMimeniaDiffusionStoreHistoryXYZHistoryEntity(_collectionXyzhistory);
        final HistoryWithRelation _result;
        // False when no row has this id, which produces the null result.
        if(_cursor.moveToFirst()) {
          final HistoryEntity _tmpObjHistory;
          final long _tmpHistoryId;
          _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
          final int _tmpSteps;
          _tmpSteps = _cursor.getInt(_cursorIndexOfSteps);
          final String _tmpSamplerName;
          if (_cursor.isNull(_cursorIndexOfSamplerName)) {
            _tmpSamplerName = null;
          } else {
            _tmpSamplerName = _cursor.getString(_cursorIndexOfSamplerName);
          }
          final String _tmpSdModelCheckpoint;
          if (_cursor.isNull(_cursorIndexOfSdModelCheckpoint)) {
            _tmpSdModelCheckpoint = null;
          } else {
            _tmpSdModelCheckpoint = _cursor.getString(_cursorIndexOfSdModelCheckpoint);
          }
          final int _tmpWidth;
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
          final int _tmpHeight;
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
          final int _tmpBatchSize;
          _tmpBatchSize = _cursor.getInt(_cursorIndexOfBatchSize);
          final float _tmpCfgScale;
          _tmpCfgScale = _cursor.getFloat(_cursorIndexOfCfgScale);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          final Long _tmpModelId;
          if (_cursor.isNull(_cursorIndexOfModelId)) {
            _tmpModelId = null;
          } else {
            _tmpModelId = _cursor.getLong(_cursorIndexOfModelId);
          }
          final String _tmpRegionRatio;
          if (_cursor.isNull(_cursorIndexOfRegionRatio)) {
            _tmpRegionRatio = null;
          } else {
            _tmpRegionRatio = _cursor.getString(_cursorIndexOfRegionRatio);
          }
          final Integer _tmpRegionCount;
          if (_cursor.isNull(_cursorIndexOfRegionCount)) {
            _tmpRegionCount = null;
          } else {
            _tmpRegionCount = _cursor.getInt(_cursorIndexOfRegionCount);
          }
          final Boolean _tmpRegionUseCommon;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfRegionUseCommon)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfRegionUseCommon);
          }
          if (_tmp == null) {
            _tmpRegionUseCommon = null;
          } else {
            _tmpRegionUseCommon = _tmp != 0;
          }
          final Boolean _tmpRegionEnable;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfRegionEnable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfRegionEnable);
          }
          if (_tmp_1 == null) {
            _tmpRegionEnable = null;
          } else {
            _tmpRegionEnable = _tmp_1 != 0;
          }
          final Boolean _tmpEnableRefiner;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEnableRefiner)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfEnableRefiner);
          }
          if (_tmp_2 == null) {
            _tmpEnableRefiner = null;
          } else {
            _tmpEnableRefiner = _tmp_2 != 0;
          }
          final String _tmpRefinerModelName;
          if (_cursor.isNull(_cursorIndexOfRefinerModelName)) {
            _tmpRefinerModelName = null;
          } else {
            _tmpRefinerModelName = _cursor.getString(_cursorIndexOfRefinerModelName);
          }
          final Float _tmpRefinerSwitchAt;
          if (_cursor.isNull(_cursorIndexOfRefinerSwitchAt)) {
            _tmpRefinerSwitchAt = null;
          } else {
            _tmpRefinerSwitchAt = _cursor.getFloat(_cursorIndexOfRefinerSwitchAt);
          }
          final String _tmpVaeName;
          if (_cursor.isNull(_cursorIndexOfVaeName)) {
            _tmpVaeName = null;
          } else {
            _tmpVaeName = _cursor.getString(_cursorIndexOfVaeName);
          }
          final Boolean _tmpReactorEnabled;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfReactorEnabled)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfReactorEnabled);
          }
          if (_tmp_3 == null) {
            _tmpReactorEnabled = null;
          } else {
            _tmpReactorEnabled = _tmp_3 != 0;
          }
          final String _tmpReactorSingleImagePath;
          if (_cursor.isNull(_cursorIndexOfReactorSingleImagePath)) {
            _tmpReactorSingleImagePath = null;
          } else {
            _tmpReactorSingleImagePath = _cursor.getString(_cursorIndexOfReactorSingleImagePath);
          }
          final String _tmpReactorSingleImageResultFilename;
          if (_cursor.isNull(_cursorIndexOfReactorSingleImageResultFilename)) {
            _tmpReactorSingleImageResultFilename = null;
          } else {
            _tmpReactorSingleImageResultFilename = _cursor.getString(_cursorIndexOfReactorSingleImageResultFilename);
          }
          final Integer _tmpReactorGenderDetectionSource;
          if (_cursor.isNull(_cursorIndexOfReactorGenderDetectionSource)) {
            _tmpReactorGenderDetectionSource = null;
          } else {
            _tmpReactorGenderDetectionSource = _cursor.getInt(_cursorIndexOfReactorGenderDetectionSource);
          }
          final Integer _tmpReactorGenderDetectionTarget;
          if (_cursor.isNull(_cursorIndexOfReactorGenderDetectionTarget)) {
            _tmpReactorGenderDetectionTarget = null;
          } else {
            _tmpReactorGenderDetectionTarget = _cursor.getInt(_cursorIndexOfReactorGenderDetectionTarget);
          }
          final String _tmpReactorRestoreFace;
          if (_cursor.isNull(_cursorIndexOfReactorRestoreFace)) {
            _tmpReactorRestoreFace = null;
          } else {
            _tmpReactorRestoreFace = _cursor.getString(_cursorIndexOfReactorRestoreFace);
          }
          final Float _tmpReactorRestoreFaceVisibility;
          if (_cursor.isNull(_cursorIndexOfReactorRestoreFaceVisibility)) {
            _tmpReactorRestoreFaceVisibility = null;
          } else {
            _tmpReactorRestoreFaceVisibility = _cursor.getFloat(_cursorIndexOfReactorRestoreFaceVisibility);
          }
          final Float _tmpReactorCodeFormerWeightFidelity;
          if (_cursor.isNull(_cursorIndexOfReactorCodeFormerWeightFidelity)) {
            _tmpReactorCodeFormerWeightFidelity = null;
          } else {
            _tmpReactorCodeFormerWeightFidelity = _cursor.getFloat(_cursorIndexOfReactorCodeFormerWeightFidelity);
          }
          final Boolean _tmpReactorPostprocessingOrder;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfReactorPostprocessingOrder)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfReactorPostprocessingOrder);
          }
          if (_tmp_4 == null) {
            _tmpReactorPostprocessingOrder = null;
          } else {
            _tmpReactorPostprocessingOrder = _tmp_4 != 0;
          }
          final String _tmpReactorUpscaler;
          if (_cursor.isNull(_cursorIndexOfReactorUpscaler)) {
            _tmpReactorUpscaler = null;
          } else {
            _tmpReactorUpscaler = _cursor.getString(_cursorIndexOfReactorUpscaler);
          }
          final Float _tmpReactorScaleBy;
          if (_cursor.isNull(_cursorIndexOfReactorScaleBy)) {
            _tmpReactorScaleBy = null;
          } else {
            _tmpReactorScaleBy = _cursor.getFloat(_cursorIndexOfReactorScaleBy);
          }
          final Float _tmpReactorUpscalerVisibility;
          if (_cursor.isNull(_cursorIndexOfReactorUpscalerVisibility)) {
            _tmpReactorUpscalerVisibility = null;
          } else {
            _tmpReactorUpscalerVisibility = _cursor.getFloat(_cursorIndexOfReactorUpscalerVisibility);
          }
          // Same positional construction as in the other read methods.
          _tmpObjHistory = new HistoryEntity(_tmpHistoryId,_tmpSteps,_tmpSamplerName,_tmpSdModelCheckpoint,_tmpWidth,_tmpHeight,_tmpBatchSize,_tmpCfgScale,_tmpTime,_tmpModelId,_tmpRegionRatio,_tmpRegionCount,_tmpRegionUseCommon,_tmpRegionEnable,_tmpEnableRefiner,_tmpRefinerModelName,_tmpRefinerSwitchAt,_tmpVaeName,_tmpReactorEnabled,_tmpReactorSingleImagePath,_tmpReactorSingleImageResultFilename,_tmpReactorGenderDetectionSource,_tmpReactorGenderDetectionTarget,_tmpReactorRestoreFace,_tmpReactorRestoreFaceVisibility,_tmpReactorCodeFormerWeightFidelity,_tmpReactorPostprocessingOrder,_tmpReactorUpscaler,_tmpReactorScaleBy,_tmpReactorUpscalerVisibility);
          final ArrayList<SavePrompt> _tmpPromptCollection_1;
          final long _tmpKey_12 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<SavePrompt> _tmp_5 = _collectionPrompt.get(_tmpKey_12);
          if (_tmp_5 == null) {
            _tmpPromptCollection_1 = new ArrayList<SavePrompt>();
          } else {
            _tmpPromptCollection_1 = _tmp_5;
          }
          final ArrayList<SavePrompt> _tmpNegativePromptCollection_1;
          final long _tmpKey_13 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<SavePrompt> _tmp_6 = _collectionNegativePrompt.get(_tmpKey_13);
          if (_tmp_6 == null) {
            _tmpNegativePromptCollection_1 = new ArrayList<SavePrompt>();
          } else {
            _tmpNegativePromptCollection_1 = _tmp_6;
          }
          final ArrayList<LoraPromptEntity> _tmpLoraCollection_1;
          final long _tmpKey_14 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<LoraPromptEntity> _tmp_7 = _collectionLora.get(_tmpKey_14);
          if (_tmp_7 == null) {
            _tmpLoraCollection_1 = new ArrayList<LoraPromptEntity>();
          } else {
            _tmpLoraCollection_1 = _tmp_7;
          }
          final ArrayList<EmbeddingEntity> _tmpEmbeddingCollection_1;
          final long _tmpKey_15 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<EmbeddingEntity> _tmp_8 = _collectionEmbedding.get(_tmpKey_15);
          if (_tmp_8 == null) {
            _tmpEmbeddingCollection_1 = new ArrayList<EmbeddingEntity>();
          } else {
            _tmpEmbeddingCollection_1 = _tmp_8;
          }
          final ArrayList<ImageHistoryEntity> _tmpImageHistoryCollection_1;
          final long _tmpKey_16 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<ImageHistoryEntity> _tmp_9 = _collectionImageHistory.get(_tmpKey_16);
          if (_tmp_9 == null) {
            _tmpImageHistoryCollection_1 = new ArrayList<ImageHistoryEntity>();
          } else {
            _tmpImageHistoryCollection_1 = _tmp_9;
          }
          final HrHistoryEntity _tmpHrHistory;
          final long _tmpKey_17 = _cursor.getLong(_cursorIndexOfHistoryId);
          _tmpHrHistory = _collectionHrHistory.get(_tmpKey_17);
          final Img2ImgEntity _tmpImg2img;
          final long _tmpKey_18 = _cursor.getLong(_cursorIndexOfHistoryId);
          _tmpImg2img = _collectionImg2img.get(_tmpKey_18);
          final ArrayList<ControlNetHistoryEntity> _tmpControlNetHistoryCollection_1;
          final long _tmpKey_19 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<ControlNetHistoryEntity> _tmp_10 = _collectionControlNetHistory.get(_tmpKey_19);
          if (_tmp_10 == null) {
            _tmpControlNetHistoryCollection_1 = new ArrayList<ControlNetHistoryEntity>();
          } else {
            _tmpControlNetHistoryCollection_1 = _tmp_10;
          }
          final ArrayList<PromptExtraEntity> _tmpPromptExtraCollection_1;
          final long _tmpKey_20 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<PromptExtraEntity> _tmp_11 = _collectionPromptExtra.get(_tmpKey_20);
          if (_tmp_11 == null) {
            _tmpPromptExtraCollection_1 = new ArrayList<PromptExtraEntity>();
          } else {
            _tmpPromptExtraCollection_1 = _tmp_11;
          }
          final ModelEntity _tmpModel;
          // The model lookup is keyed by the row's modelId, not by the requested id.
          if (!_cursor.isNull(_cursorIndexOfModelId)) {
            final long _tmpKey_21 = _cursor.getLong(_cursorIndexOfModelId);
            _tmpModel = _collectionModel.get(_tmpKey_21);
          } else {
            _tmpModel = null;
          }
          final ArrayList<AdetailerEntity> _tmpAdetailerCollection_1;
          final long _tmpKey_22 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<AdetailerEntity> _tmp_12 = _collectionAdetailer.get(_tmpKey_22);
          if (_tmp_12 == null) {
            _tmpAdetailerCollection_1 = new ArrayList<AdetailerEntity>();
          } else {
            _tmpAdetailerCollection_1 = _tmp_12;
          }
          final XYZHistoryEntity _tmpXyzhistory;
          final long _tmpKey_23 = _cursor.getLong(_cursorIndexOfHistoryId);
          _tmpXyzhistory = _collectionXyzhistory.get(_tmpKey_23);
          // The aggregate returned for a matching id.
          _result = new HistoryWithRelation(_tmpObjHistory,_tmpPromptCollection_1,_tmpNegativePromptCollection_1,_tmpLoraCollection_1,_tmpEmbeddingCollection_1,_tmpImageHistoryCollection_1,_tmpHrHistory,_tmpImg2img,_tmpControlNetHistoryCollection_1,_tmpPromptExtraCollection_1,_tmpModel,_tmpAdetailerCollection_1,_tmpXyzhistory);
        } else {
          // No matching id gives null, not an empty aggregate.
          _result = null;
        }
        // Commits the read-only transaction whether or not a row was found.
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

  @Override
  public List<HistoryWithRelation> getHistoryByIds(final List<Long> ids) {
    // The IN list is built at runtime, because the number of placeholders depends on the size of
    // ids.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM history where historyId in (");
    // ids must not be null: size() is called on it directly and would throw a
    // NullPointerException.
    final int _inputSize = ids.size();
    // Appends one comma-separated ? per element, so three ids produce "in (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY historyId DESC");
    final String _sql = _stringBuilder.toString();
    // The query has no parameters besides the ids, so the bind count equals ids.size().
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in list order, starting at index 1.
    for (Long _item : ids) {
      // A null element is bound as NULL. historyId IN (NULL) is never true, so null entries add
      // nothing to the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // Advances by exactly one per element, keeping bind indexes in step with the placeholders
      // appended above.
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // From here on the flow matches getAllHistory, with the result limited to the requested ids.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Columns are looked up by name once, before either pass.
        final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
        final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
        final int _cursorIndexOfSamplerName = CursorUtil.getColumnIndexOrThrow(_cursor, "samplerName");
        final int _cursorIndexOfSdModelCheckpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "sdModelCheckpoint");
        final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
        final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
        final int _cursorIndexOfBatchSize = CursorUtil.getColumnIndexOrThrow(_cursor, "batchSize");
        final int _cursorIndexOfCfgScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cfgScale");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
        final int _cursorIndexOfRegionRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "regionRatio");
        final int _cursorIndexOfRegionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "regionCount");
        final int _cursorIndexOfRegionUseCommon = CursorUtil.getColumnIndexOrThrow(_cursor, "regionUseCommon");
        final int _cursorIndexOfRegionEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "regionEnable");
        final int _cursorIndexOfEnableRefiner = CursorUtil.getColumnIndexOrThrow(_cursor, "enableRefiner");
        final int _cursorIndexOfRefinerModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "refinerModelName");
        final int _cursorIndexOfRefinerSwitchAt = CursorUtil.getColumnIndexOrThrow(_cursor, "refinerSwitchAt");
        final int _cursorIndexOfVaeName = CursorUtil.getColumnIndexOrThrow(_cursor, "vaeName");
        final int _cursorIndexOfReactorEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorEnabled");
        final int _cursorIndexOfReactorSingleImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorSingleImagePath");
        final int _cursorIndexOfReactorSingleImageResultFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorSingleImageResultFilename");
        final int _cursorIndexOfReactorGenderDetectionSource = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorGenderDetectionSource");
        final int _cursorIndexOfReactorGenderDetectionTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorGenderDetectionTarget");
        final int _cursorIndexOfReactorRestoreFace = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorRestoreFace");
        final int _cursorIndexOfReactorRestoreFaceVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorRestoreFaceVisibility");
        final int _cursorIndexOfReactorCodeFormerWeightFidelity = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorCodeFormerWeightFidelity");
        final int _cursorIndexOfReactorPostprocessingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorPostprocessingOrder");
        final int _cursorIndexOfReactorUpscaler = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorUpscaler");
        final int _cursorIndexOfReactorScaleBy = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorScaleBy");
        final int _cursorIndexOfReactorUpscalerVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "reactorUpscalerVisibility");
        // The maps are keyed by the history ids actually returned, which can be fewer than the ids
        // requested.
        final LongSparseArray<ArrayList<SavePrompt>> _collectionPrompt = new LongSparseArray<ArrayList<SavePrompt>>();
        final LongSparseArray<ArrayList<SavePrompt>> _collectionNegativePrompt = new LongSparseArray<ArrayList<SavePrompt>>();
        final LongSparseArray<ArrayList<LoraPromptEntity>> _collectionLora = new LongSparseArray<ArrayList<LoraPromptEntity>>();
        final LongSparseArray<ArrayList<EmbeddingEntity>> _collectionEmbedding = new LongSparseArray<ArrayList<EmbeddingEntity>>();
        final LongSparseArray<ArrayList<ImageHistoryEntity>> _collectionImageHistory = new LongSparseArray<ArrayList<ImageHistoryEntity>>();
        final LongSparseArray<HrHistoryEntity> _collectionHrHistory = new LongSparseArray<HrHistoryEntity>();
        final LongSparseArray<Img2ImgEntity> _collectionImg2img = new LongSparseArray<Img2ImgEntity>();
        final LongSparseArray<ArrayList<ControlNetHistoryEntity>> _collectionControlNetHistory = new LongSparseArray<ArrayList<ControlNetHistoryEntity>>();
        final LongSparseArray<ArrayList<PromptExtraEntity>> _collectionPromptExtra = new LongSparseArray<ArrayList<PromptExtraEntity>>();
        final LongSparseArray<ModelEntity> _collectionModel = new LongSparseArray<ModelEntity>();
        final LongSparseArray<ArrayList<AdetailerEntity>> _collectionAdetailer = new LongSparseArray<ArrayList<AdetailerEntity>>();
        final LongSparseArray<XYZHistoryEntity> _collectionXyzhistory = new LongSparseArray<XYZHistoryEntity>();
        // Registers keys only for rows that exist. Requested ids with no row leave no trace in the
        // maps.
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<SavePrompt> _tmpPromptCollection = _collectionPrompt.get(_tmpKey);
          if (_tmpPromptCollection == null) {
            _tmpPromptCollection = new ArrayList<SavePrompt>();
            _collectionPrompt.put(_tmpKey, _tmpPromptCollection);
          }
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<SavePrompt> _tmpNegativePromptCollection = _collectionNegativePrompt.get(_tmpKey_1);
          if (_tmpNegativePromptCollection == null) {
            _tmpNegativePromptCollection = new ArrayList<SavePrompt>();
            _collectionNegativePrompt.put(_tmpKey_1, _tmpNegativePromptCollection);
          }
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<LoraPromptEntity> _tmpLoraCollection = _collectionLora.get(_tmpKey_2);
          if (_tmpLoraCollection == null) {
            _tmpLoraCollection = new ArrayList<LoraPromptEntity>();
            _collectionLora.put(_tmpKey_2, _tmpLoraCollection);
          }
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<EmbeddingEntity> _tmpEmbeddingCollection = _collectionEmbedding.get(_tmpKey_3);
          if (_tmpEmbeddingCollection == null) {
            _tmpEmbeddingCollection = new ArrayList<EmbeddingEntity>();
            _collectionEmbedding.put(_tmpKey_3, _tmpEmbeddingCollection);
          }
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<ImageHistoryEntity> _tmpImageHistoryCollection = _collectionImageHistory.get(_tmpKey_4);
          if (_tmpImageHistoryCollection == null) {
            _tmpImageHistoryCollection = new ArrayList<ImageHistoryEntity>();
            _collectionImageHistory.put(_tmpKey_4, _tmpImageHistoryCollection);
          }
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfHistoryId);
          _collectionHrHistory.put(_tmpKey_5, null);
          final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfHistoryId);
          _collectionImg2img.put(_tmpKey_6, null);
          final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<ControlNetHistoryEntity> _tmpControlNetHistoryCollection = _collectionControlNetHistory.get(_tmpKey_7);
          if (_tmpControlNetHistoryCollection == null) {
            _tmpControlNetHistoryCollection = new ArrayList<ControlNetHistoryEntity>();
            _collectionControlNetHistory.put(_tmpKey_7, _tmpControlNetHistoryCollection);
          }
          final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<PromptExtraEntity> _tmpPromptExtraCollection = _collectionPromptExtra.get(_tmpKey_8);
          if (_tmpPromptExtraCollection == null) {
            _tmpPromptExtraCollection = new ArrayList<PromptExtraEntity>();
            _collectionPromptExtra.put(_tmpKey_8, _tmpPromptExtraCollection);
          }
          // Distinct model ids across the returned rows collapse to one key each.
          if (!_cursor.isNull(_cursorIndexOfModelId)) {
            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfModelId);
            _collectionModel.put(_tmpKey_9, null);
          }
          final long _tmpKey_10 = _cursor.getLong(_cursorIndexOfHistoryId);
          ArrayList<AdetailerEntity> _tmpAdetailerCollection = _collectionAdetailer.get(_tmpKey_10);
          if (_tmpAdetailerCollection == null) {
            _tmpAdetailerCollection = new ArrayList<AdetailerEntity>();
            _collectionAdetailer.put(_tmpKey_10, _tmpAdetailerCollection);
          }
          final long _tmpKey_11 = _cursor.getLong(_cursorIndexOfHistoryId);
          _collectionXyzhistory.put(_tmpKey_11, null);
        }
        // Rewinds so the build loop starts again from the first returned row.
        _cursor.moveToPosition(-1);
        // When more rows come back than the bind limit allows, each fetch splits its keys into
        // chunks internally, so this call needs no special handling.
        __fetchRelationshippromptAscomMimeniaDiffusionStorePromptSavePrompt(_collectionPrompt);
        __fetchRelationshipnegativePromptAscomMimeniaDiffusionStorePromptSavePrompt(_collectionNegativePrompt);
        __fetchRelationshiploraAscomMimeniaDiffusionStorePromptLoraPromptEntity(_collectionLora);
        __fetchRelationshipembeddingAscomMimeniaDiffusionStorePromptEmbeddingEntity(_collectionEmbedding);
        __fetchRelationshipimageHistoryAscomMimeniaDiffusionStoreHistoryImageHistoryEntity(_collectionImageHistory);
        __fetchRelationshiphrHistoryAscomMimeniaDiffusionStoreHistoryHrHistoryEntity(_collectionHrHistory);
        __fetchRelationshipimg2imgAscomMimeniaDiffusionStoreHistoryImg2ImgEntity(_collectionImg2img);
        __fetchRelationshipcontrolNetHistoryAscomMimeniaDiffusionStoreHistoryControlNetHistoryEntity(_collectionControlNetHistory);
        __fetchRelationshippromptExtraAscomMimeniaDiffusionStoreHistoryPromptExtraEntity(_collectionPromptExtra);
        __fetchRelationshipmodelAscomMimeniaDiffusionStoreModelEntity(_collectionModel);
        __fetchRelationshipadetailerAscomMimeniaDiffusionStoreHistoryAdetailerEntity(_collectionAdetailer);
        __fetchRelationshipxyzhistoryAscomMimeniaDiffusionStoreHistoryXYZHistoryEntity(_collectionXyzhistory);
        // Sized to the returned row count, not to ids.size(), since missing ids produce no rows.
        final List<HistoryWithRelation> _result = new ArrayList<HistoryWithRelation>(_cursor.getCount());
        // Builds the aggregates in descending id order, matching the cursor.
        while (_cursor.moveToNext()) {
          final HistoryWithRelation _item_1;
          final HistoryEntity _tmpObjHistory;
          final long _tmpHistoryId;
          _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
          final int _tmpSteps;
          _tmpSteps = _cursor.getInt(_cursorIndexOfSteps);
          final String _tmpSamplerName;
          if (_cursor.isNull(_cursorIndexOfSamplerName)) {
            _tmpSamplerName = null;
          } else {
            _tmpSamplerName = _cursor.getString(_cursorIndexOfSamplerName);
          }
          final String _tmpSdModelCheckpoint;
          if (_cursor.isNull(_cursorIndexOfSdModelCheckpoint)) {
            _tmpSdModelCheckpoint = null;
          } else {
            _tmpSdModelCheckpoint = _cursor.getString(_cursorIndexOfSdModelCheckpoint);
          }
          final int _tmpWidth;
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
          final int _tmpHeight;
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
          final int _tmpBatchSize;
          _tmpBatchSize = _cursor.getInt(_cursorIndexOfBatchSize);
          final float _tmpCfgScale;
          _tmpCfgScale = _cursor.getFloat(_cursorIndexOfCfgScale);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          final Long _tmpModelId;
          if (_cursor.isNull(_cursorIndexOfModelId)) {
            _tmpModelId = null;
          } else {
            _tmpModelId = _cursor.getLong(_cursorIndexOfModelId);
          }
          final String _tmpRegionRatio;
          if (_cursor.isNull(_cursorIndexOfRegionRatio)) {
            _tmpRegionRatio = null;
          } else {
            _tmpRegionRatio = _cursor.getString(_cursorIndexOfRegionRatio);
          }
          final Integer _tmpRegionCount;
          if (_cursor.isNull(_cursorIndexOfRegionCount)) {
            _tmpRegionCount = null;
          } else {
            _tmpRegionCount = _cursor.getInt(_cursorIndexOfRegionCount);
          }
          final Boolean _tmpRegionUseCommon;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfRegionUseCommon)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfRegionUseCommon);
          }
          if (_tmp == null) {
            _tmpRegionUseCommon = null;
          } else {
            _tmpRegionUseCommon = _tmp != 0;
          }
          final Boolean _tmpRegionEnable;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfRegionEnable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfRegionEnable);
          }
          if (_tmp_1 == null) {
            _tmpRegionEnable = null;
          } else {
            _tmpRegionEnable = _tmp_1 != 0;
          }
          final Boolean _tmpEnableRefiner;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEnableRefiner)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfEnableRefiner);
          }
          if (_tmp_2 == null) {
            _tmpEnableRefiner = null;
          } else {
            _tmpEnableRefiner = _tmp_2 != 0;
          }
          final String _tmpRefinerModelName;
          if (_cursor.isNull(_cursorIndexOfRefinerModelName)) {
            _tmpRefinerModelName = null;
          } else {
            _tmpRefinerModelName = _cursor.getString(_cursorIndexOfRefinerModelName);
          }
          final Float _tmpRefinerSwitchAt;
          if (_cursor.isNull(_cursorIndexOfRefinerSwitchAt)) {
            _tmpRefinerSwitchAt = null;
          } else {
            _tmpRefinerSwitchAt = _cursor.getFloat(_cursorIndexOfRefinerSwitchAt);
          }
          final String _tmpVaeName;
          if (_cursor.isNull(_cursorIndexOfVaeName)) {
            _tmpVaeName = null;
          } else {
            _tmpVaeName = _cursor.getString(_cursorIndexOfVaeName);
          }
          final Boolean _tmpReactorEnabled;
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfReactorEnabled)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfReactorEnabled);
          }
          if (_tmp_3 == null) {
            _tmpReactorEnabled = null;
          } else {
            _tmpReactorEnabled = _tmp_3 != 0;
          }
          final String _tmpReactorSingleImagePath;
          if (_cursor.isNull(_cursorIndexOfReactorSingleImagePath)) {
            _tmpReactorSingleImagePath = null;
          } else {
            _tmpReactorSingleImagePath = _cursor.getString(_cursorIndexOfReactorSingleImagePath);
          }
          final String _tmpReactorSingleImageResultFilename;
          if (_cursor.isNull(_cursorIndexOfReactorSingleImageResultFilename)) {
            _tmpReactorSingleImageResultFilename = null;
          } else {
            _tmpReactorSingleImageResultFilename = _cursor.getString(_cursorIndexOfReactorSingleImageResultFilename);
          }
          final Integer _tmpReactorGenderDetectionSource;
          if (_cursor.isNull(_cursorIndexOfReactorGenderDetectionSource)) {
            _tmpReactorGenderDetectionSource = null;
          } else {
            _tmpReactorGenderDetectionSource = _cursor.getInt(_cursorIndexOfReactorGenderDetectionSource);
          }
          final Integer _tmpReactorGenderDetectionTarget;
          if (_cursor.isNull(_cursorIndexOfReactorGenderDetectionTarget)) {
            _tmpReactorGenderDetectionTarget = null;
          } else {
            _tmpReactorGenderDetectionTarget = _cursor.getInt(_cursorIndexOfReactorGenderDetectionTarget);
          }
          final String _tmpReactorRestoreFace;
          if (_cursor.isNull(_cursorIndexOfReactorRestoreFace)) {
            _tmpReactorRestoreFace = null;
          } else {
            _tmpReactorRestoreFace = _cursor.getString(_cursorIndexOfReactorRestoreFace);
          }
          final Float _tmpReactorRestoreFaceVisibility;
          if (_cursor.isNull(_cursorIndexOfReactorRestoreFaceVisibility)) {
            _tmpReactorRestoreFaceVisibility = null;
          } else {
            _tmpReactorRestoreFaceVisibility = _cursor.getFloat(_cursorIndexOfReactorRestoreFaceVisibility);
          }
          final Float _tmpReactorCodeFormerWeightFidelity;
          if (_cursor.isNull(_cursorIndexOfReactorCodeFormerWeightFidelity)) {
            _tmpReactorCodeFormerWeightFidelity = null;
          } else {
            _tmpReactorCodeFormerWeightFidelity = _cursor.getFloat(_cursorIndexOfReactorCodeFormerWeightFidelity);
          }
          final Boolean _tmpReactorPostprocessingOrder;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfReactorPostprocessingOrder)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfReactorPostprocessingOrder);
          }
          if (_tmp_4 == null) {
            _tmpReactorPostprocessingOrder = null;
          } else {
            _tmpReactorPostprocessingOrder = _tmp_4 != 0;
          }
          final String _tmpReactorUpscaler;
          if (_cursor.isNull(_cursorIndexOfReactorUpscaler)) {
            _tmpReactorUpscaler = null;
          } else {
            _tmpReactorUpscaler = _cursor.getString(_cursorIndexOfReactorUpscaler);
          }
          final Float _tmpReactorScaleBy;
          if (_cursor.isNull(_cursorIndexOfReactorScaleBy)) {
            _tmpReactorScaleBy = null;
          } else {
            _tmpReactorScaleBy = _cursor.getFloat(_cursorIndexOfReactorScaleBy);
          }
          final Float _tmpReactorUpscalerVisibility;
          if (_cursor.isNull(_cursorIndexOfReactorUpscalerVisibility)) {
            _tmpReactorUpscalerVisibility = null;
          } else {
            _tmpReactorUpscalerVisibility = _cursor.getFloat(_cursorIndexOfReactorUpscalerVisibility);
          }
          // Same positional constructor as in the other read methods.
          _tmpObjHistory = new HistoryEntity(_tmpHistoryId,_tmpSteps,_tmpSamplerName,_tmpSdModelCheckpoint,_tmpWidth,_tmpHeight,_tmpBatchSize,_tmpCfgScale,_tmpTime,_tmpModelId,_tmpRegionRatio,_tmpRegionCount,_tmpRegionUseCommon,_tmpRegionEnable,_tmpEnableRefiner,_tmpRefinerModelName,_tmpRefinerSwitchAt,_tmpVaeName,_tmpReactorEnabled,_tmpReactorSingleImagePath,_tmpReactorSingleImageResultFilename,_tmpReactorGenderDetectionSource,_tmpReactorGenderDetectionTarget,_tmpReactorRestoreFace,_tmpReactorRestoreFaceVisibility,_tmpReactorCodeFormerWeightFidelity,_tmpReactorPostprocessingOrder,_tmpReactorUpscaler,_tmpReactorScaleBy,_tmpReactorUpscalerVisibility);
          final ArrayList<SavePrompt> _tmpPromptCollection_1;
          final long _tmpKey_12 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<SavePrompt> _tmp_5 = _collectionPrompt.get(_tmpKey_12);
          if (_tmp_5 == null) {
            _tmpPromptCollection_1 = new ArrayList<SavePrompt>();
          } else {
            _tmpPromptCollection_1 = _tmp_5;
          }
          final ArrayList<SavePrompt> _tmpNegativePromptCollection_1;
          final long _tmpKey_13 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<SavePrompt> _tmp_6 = _collectionNegativePrompt.get(_tmpKey_13);
          if (_tmp_6 == null) {
            _tmpNegativePromptCollection_1 = new ArrayList<SavePrompt>();
          } else {
            _tmpNegativePromptCollection_1 = _tmp_6;
          }
          final ArrayList<LoraPromptEntity> _tmpLoraCollection_1;
          final long _tmpKey_14 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<LoraPromptEntity> _tmp_7 = _collectionLora.get(_tmpKey_14);
          if (_tmp_7 == null) {
            _tmpLoraCollection_1 = new ArrayList<LoraPromptEntity>();
          } else {
            _tmpLoraCollection_1 = _tmp_7;
          }
          final ArrayList<EmbeddingEntity> _tmpEmbeddingCollection_1;
          final long _tmpKey_15 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<EmbeddingEntity> _tmp_8 = _collectionEmbedding.get(_tmpKey_15);
          if (_tmp_8 == null) {
            _tmpEmbeddingCollection_1 = new ArrayList<EmbeddingEntity>();
          } else {
            _tmpEmbeddingCollection_1 = _tmp_8;
          }
          final ArrayList<ImageHistoryEntity> _tmpImageHistoryCollection_1;
          final long _tmpKey_16 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<ImageHistoryEntity> _tmp_9 = _collectionImageHistory.get(_tmpKey_16);
          if (_tmp_9 == null) {
            _tmpImageHistoryCollection_1 = new ArrayList<ImageHistoryEntity>();
          } else {
            _tmpImageHistoryCollection_1 = _tmp_9;
          }
          final HrHistoryEntity _tmpHrHistory;
          final long _tmpKey_17 = _cursor.getLong(_cursorIndexOfHistoryId);
          _tmpHrHistory = _collectionHrHistory.get(_tmpKey_17);
          final Img2ImgEntity _tmpImg2img;
          final long _tmpKey_18 = _cursor.getLong(_cursorIndexOfHistoryId);
          _tmpImg2img = _collectionImg2img.get(_tmpKey_18);
          final ArrayList<ControlNetHistoryEntity> _tmpControlNetHistoryCollection_1;
          final long _tmpKey_19 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<ControlNetHistoryEntity> _tmp_10 = _collectionControlNetHistory.get(_tmpKey_19);
          if (_tmp_10 == null) {
            _tmpControlNetHistoryCollection_1 = new ArrayList<ControlNetHistoryEntity>();
          } else {
            _tmpControlNetHistoryCollection_1 = _tmp_10;
          }
          final ArrayList<PromptExtraEntity> _tmpPromptExtraCollection_1;
          final long _tmpKey_20 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<PromptExtraEntity> _tmp_11 = _collectionPromptExtra.get(_tmpKey_20);
          if (_tmp_11 == null) {
            _tmpPromptExtraCollection_1 = new ArrayList<PromptExtraEntity>();
          } else {
            _tmpPromptExtraCollection_1 = _tmp_11;
          }
          final ModelEntity _tmpModel;
          if (!_cursor.isNull(_cursorIndexOfModelId)) {
            final long _tmpKey_21 = _cursor.getLong(_cursorIndexOfModelId);
            // Histories that share a model id receive the same ModelEntity object from the map, so
            // changes made through one aggregate's model show in the others.
            _tmpModel = _collectionModel.get(_tmpKey_21);
          } else {
            _tmpModel = null;
          }
          final ArrayList<AdetailerEntity> _tmpAdetailerCollection_1;
          final long _tmpKey_22 = _cursor.getLong(_cursorIndexOfHistoryId);
          final ArrayList<AdetailerEntity> _tmp_12 = _collectionAdetailer.get(_tmpKey_22);
          if (_tmp_12 == null) {
            _tmpAdetailerCollection_1 = new ArrayList<AdetailerEntity>();
          } else {
            _tmpAdetailerCollection_1 = _tmp_12;
          }
          final XYZHistoryEntity _tmpXyzhistory;
          final long _tmpKey_23 = _cursor.getLong(_cursorIndexOfHistoryId);
          _tmpXyzhistory = _collectionXyzhistory.get(_tmpKey_23);
          // One aggregate per returned row, in cursor order.
          _item_1 = new HistoryWithRelation(_tmpObjHistory,_tmpPromptCollection_1,_tmpNegativePromptCollection_1,_tmpLoraCollection_1,_tmpEmbeddingCollection_1,_tmpImageHistoryCollection_1,_tmpHrHistory,_tmpImg2img,_tmpControlNetHistoryCollection_1,_tmpPromptExtraCollection_1,_tmpModel,_tmpAdetailerCollection_1,_tmpXyzhistory);
          _result.add(_item_1);
        }
        // Commits only after every requested row has been built.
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

  // Fills each list in _map with the prompts linked to that history id through the prompt_history
  // junction table. Keys are history ids and values are lists the caller already created; this
  // method appends to those lists and never adds or removes keys. A prompt linked to two history
  // ids appears in both lists as two separate SavePrompt objects, because each link comes back as
  // its own row.
  private void __fetchRelationshippromptAscomMimeniaDiffusionStorePromptSavePrompt(
      final LongSparseArray<ArrayList<SavePrompt>> _map) {
    // Returns before building any SQL when there are no keys, so no query is run for an empty
    // result.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Above the limit, keys are copied in ascending order into inner maps of at most
      // MAX_BIND_PARAMETER_CNT entries. Each inner map holds the same list objects as _map, so the
      // recursive call's appends land in the caller's lists. With the library's limit of 999,
      // 2,500 keys are sent as chunks of 999, 999 and 502.
      LongSparseArray<ArrayList<SavePrompt>> _tmpInnerMap = new LongSparseArray<ArrayList<SavePrompt>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      // Walks _map by index. keyAt and valueAt return entries in ascending key order.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched at once. The recursive call takes the single-query path below,
        // because its size equals the limit rather than exceeding it.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshippromptAscomMimeniaDiffusionStorePromptSavePrompt(_tmpInnerMap);
          // Starts a fresh chunk. The old inner map can be dropped because the lists it pointed to
          // are the caller's own.
          _tmpInnerMap = new LongSparseArray<ArrayList<SavePrompt>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and nothing remains.
      if (_tmpIndex > 0) {
        __fetchRelationshippromptAscomMimeniaDiffusionStorePromptSavePrompt(_tmpInnerMap);
      }
      // Returns so that the single-query path below only ever runs with at most the limit's number
      // of keys.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Joins the junction table to prompt and adds _junction.historyId as the eleventh column, at
    // index 10, to show which history list each row belongs to. A prompt linked to several
    // requested histories comes back once per link. The query has no ORDER BY.
    _stringBuilder.append("SELECT `prompt`.`promptId` AS `promptId`,`prompt`.`text` AS `text`,`prompt`.`nameCn` AS `nameCn`,`prompt`.`time` AS `time`,`prompt`.`count` AS `count`,`prompt`.`category` AS `category`,`prompt`.`templateSlot` AS `templateSlot`,`prompt`.`categoryOrder` AS `categoryOrder`,`prompt`.`slotOrder` AS `slotOrder`,`prompt`.`promptOrder` AS `promptOrder`,_junction.`historyId` FROM `prompt_history` AS _junction INNER JOIN `prompt` ON (_junction.`promptId` = `prompt`.`promptId`) WHERE _junction.`historyId` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key in this map, which the chunking above keeps within the bind limit.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in ascending order. The order inside the IN list does not affect which rows
    // match.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs inside the transaction the calling read method opened, so it sees the same data as the
    // history query. The false argument, unlike the true used there, asks for no copy of the
    // cursor.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.historyId
      final int _itemKeyIndex = 10;
      // Positions are fixed by the SELECT order: promptId at 0 through promptOrder at 9. They are
      // not looked up by name, so any change to the SELECT list must be matched here.
      final int _cursorIndexOfPromptId = 0;
      final int _cursorIndexOfText = 1;
      final int _cursorIndexOfNameCn = 2;
      final int _cursorIndexOfTime = 3;
      final int _cursorIndexOfCount = 4;
      final int _cursorIndexOfCategory = 5;
      final int _cursorIndexOfTemplateSlot = 6;
      final int _cursorIndexOfCategoryOrder = 7;
      final int _cursorIndexOfSlotOrder = 8;
      final int _cursorIndexOfPromptOrder = 9;
      // A history with no prompt links gets no rows, and its list stays empty.
      while (_cursor.moveToNext()) {
        // Reads the junction's history id, which decides the target list. The prompt's own columns
        // do not carry it.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // get returns null for a history id not in this map, and such a row is skipped. Since the
        // IN list binds exactly these keys, the skip is a guard rather than the normal path.
        final ArrayList<SavePrompt> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SavePrompt _item_1;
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
          // time and count are read as non-null primitives, with no isNull check, unlike the text
          // columns around them.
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
          // The three order fields are plain ints and are copied into the SavePrompt unchanged.
          _tmpCategoryOrder = _cursor.getInt(_cursorIndexOfCategoryOrder);
          final int _tmpSlotOrder;
          _tmpSlotOrder = _cursor.getInt(_cursorIndexOfSlotOrder);
          final int _tmpPromptOrder;
          _tmpPromptOrder = _cursor.getInt(_cursorIndexOfPromptOrder);
          // Positional arguments in the constructor's order, which here matches the SELECT column
          // order.
          _item_1 = new SavePrompt(_tmpPromptId,_tmpText,_tmpNameCn,_tmpTime,_tmpCount,_tmpCategory,_tmpTemplateSlot,_tmpCategoryOrder,_tmpSlotOrder,_tmpPromptOrder);
          // Appends in cursor order. With no ORDER BY in the query, the order of prompts within a
          // list is whatever SQLite returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor on every path. The pooled statement is not released here, unlike in the
      // history queries.
      _cursor.close();
    }
  }

  // Works like the positive prompt fetch but reads links from negative_prompt_history. The same
  // prompt row can therefore appear in a history's positive list, its negative list, or both,
  // depending on which junction rows exist. The map again holds caller-created lists keyed by
  // history id, and only appends are made.
  private void __fetchRelationshipnegativePromptAscomMimeniaDiffusionStorePromptSavePrompt(
      final LongSparseArray<ArrayList<SavePrompt>> _map) {
    // Empty key set, so no query is needed and the method returns at once.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks share list objects with _map, so appends made during recursion reach the caller's
      // lists without any copying back.
      LongSparseArray<ArrayList<SavePrompt>> _tmpInnerMap = new LongSparseArray<ArrayList<SavePrompt>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Flushes a chunk once it holds exactly the limit's number of keys.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipnegativePromptAscomMimeniaDiffusionStorePromptSavePrompt(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SavePrompt>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends whatever is left after the last full chunk.
      if (_tmpIndex > 0) {
        __fetchRelationshipnegativePromptAscomMimeniaDiffusionStorePromptSavePrompt(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same prompt columns as the positive fetch, joined through negative_prompt_history. The
    // junction's historyId is again the eleventh column, at index 10.
    _stringBuilder.append("SELECT `prompt`.`promptId` AS `promptId`,`prompt`.`text` AS `text`,`prompt`.`nameCn` AS `nameCn`,`prompt`.`time` AS `time`,`prompt`.`count` AS `count`,`prompt`.`category` AS `category`,`prompt`.`templateSlot` AS `templateSlot`,`prompt`.`categoryOrder` AS `categoryOrder`,`prompt`.`slotOrder` AS `slotOrder`,`prompt`.`promptOrder` AS `promptOrder`,_junction.`historyId` FROM `negative_prompt_history` AS _junction INNER JOIN `prompt` ON (_junction.`promptId` = `prompt`.`promptId`) WHERE _junction.`historyId` IN (");
    final int _inputSize = _map.size();
    // One ? per key in this chunk or in the whole map.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bind indexes run from 1 up to the number of keys.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs within the caller's open transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.historyId
      final int _itemKeyIndex = 10;
      // Fixed column positions, which must match the SELECT list above.
      final int _cursorIndexOfPromptId = 0;
      final int _cursorIndexOfText = 1;
      final int _cursorIndexOfNameCn = 2;
      final int _cursorIndexOfTime = 3;
      final int _cursorIndexOfCount = 4;
      final int _cursorIndexOfCategory = 5;
      final int _cursorIndexOfTemplateSlot = 6;
      final int _cursorIndexOfCategoryOrder = 7;
      final int _cursorIndexOfSlotOrder = 8;
      final int _cursorIndexOfPromptOrder = 9;
      while (_cursor.moveToNext()) {
        // The key comes from the junction row, so one prompt linked to two histories is placed in
        // both lists.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows for keys outside this map are ignored.
        final ArrayList<SavePrompt> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SavePrompt _item_1;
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
          // A new SavePrompt is created for every link row, so the same prompt linked to two
          // histories yields two separate objects.
          _item_1 = new SavePrompt(_tmpPromptId,_tmpText,_tmpNameCn,_tmpTime,_tmpCount,_tmpCategory,_tmpTemplateSlot,_tmpCategoryOrder,_tmpSlotOrder,_tmpPromptOrder);
          // Appended without reordering; the list order follows the cursor.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each history's list with lora entries linked through lora_prompt_history, joined to lora
  // on loraPromptId. The list values come from the caller and are only appended to, and chunking
  // above the bind limit works as in the prompt fetch. A history with no lora links keeps its
  // empty list.
  private void __fetchRelationshiploraAscomMimeniaDiffusionStorePromptLoraPromptEntity(
      final LongSparseArray<ArrayList<LoraPromptEntity>> _map) {
    // No keys means no query.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk holds references to the caller's lists, so nothing has to be merged back after
      // the recursive calls.
      LongSparseArray<ArrayList<LoraPromptEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<LoraPromptEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched through the single-query path of the recursive call.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiploraAscomMimeniaDiffusionStorePromptLoraPromptEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<LoraPromptEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // The remainder chunk, if any keys are left.
      if (_tmpIndex > 0) {
        __fetchRelationshiploraAscomMimeniaDiffusionStorePromptLoraPromptEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects eight lora columns and adds _junction.historyId as the ninth, at index 8. A lora
    // linked to several of the requested histories comes back once per link.
    _stringBuilder.append("SELECT `lora`.`title` AS `title`,`lora`.`loraPromptId` AS `loraPromptId`,`lora`.`name` AS `name`,`lora`.`weight` AS `weight`,`lora`.`previewPath` AS `previewPath`,`lora`.`hash` AS `hash`,`lora`.`civitaiId` AS `civitaiId`,`lora`.`lockPreview` AS `lockPreview`,_junction.`historyId` FROM `lora_prompt_history` AS _junction INNER JOIN `lora` ON (_junction.`loraPromptId` = `lora`.`loraPromptId`) WHERE _junction.`historyId` IN (");
    final int _inputSize = _map.size();
    // Placeholder count equals the number of keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in ascending order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Queried within the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.historyId
      final int _itemKeyIndex = 8;
      // Fixed positions in SELECT order, title first. Note that the lora id is at position 1, not
      // 0.
      final int _cursorIndexOfTitle = 0;
      final int _cursorIndexOfLoraPromptId = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfWeight = 3;
      final int _cursorIndexOfPreviewPath = 4;
      final int _cursorIndexOfHash = 5;
      final int _cursorIndexOfCivitaiId = 6;
      final int _cursorIndexOfLockPreview = 7;
      while (_cursor.moveToNext()) {
        // The target list is chosen by the junction's history id.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A null here means the key is not in this map, and the row is skipped.
        final ArrayList<LoraPromptEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LoraPromptEntity _item_1;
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
          // weight is a non-null float, read without an isNull check.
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
          // civitaiId is a nullable Long, so a lora without that id gets null rather than 0.
          if (_cursor.isNull(_cursorIndexOfCivitaiId)) {
            _tmpCivitaiId = null;
          } else {
            _tmpCivitaiId = _cursor.getLong(_cursorIndexOfCivitaiId);
          }
          // lockPreview is a non-null boolean read without isNull: any nonzero integer reads as
          // true.
          final boolean _tmpLockPreview;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfLockPreview);
          _tmpLockPreview = _tmp != 0;
          // Positional constructor; title comes first, matching the SELECT order.
          _item_1 = new LoraPromptEntity(_tmpTitle,_tmpLoraPromptId,_tmpName,_tmpWeight,_tmpPreviewPath,_tmpHash,_tmpCivitaiId,_tmpLockPreview);
          // Appended in cursor order; the query sets no ORDER BY.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even when reading a row throws.
      _cursor.close();
    }
  }

  // Fills each history's list with embeddings linked through embedding_history, joined to
  // embedding on embeddingId. The lists belong to the caller and are only appended to. Histories
  // without links keep empty lists.
  private void __fetchRelationshipembeddingAscomMimeniaDiffusionStorePromptEmbeddingEntity(
      final LongSparseArray<ArrayList<EmbeddingEntity>> _map) {
    // Skips the query when there are no keys.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks share the caller's list objects, so appends made in recursion land where the caller
      // reads them.
      LongSparseArray<ArrayList<EmbeddingEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<EmbeddingEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Fetches each full chunk as soon as it reaches the limit.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipembeddingAscomMimeniaDiffusionStorePromptEmbeddingEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<EmbeddingEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the final partial chunk.
      if (_tmpIndex > 0) {
        __fetchRelationshipembeddingAscomMimeniaDiffusionStorePromptEmbeddingEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only three embedding columns plus the junction's historyId, which sits at index 3.
    _stringBuilder.append("SELECT `embedding`.`embeddingId` AS `embeddingId`,`embedding`.`name` AS `name`,`embedding`.`priority` AS `priority`,_junction.`historyId` FROM `embedding_history` AS _junction INNER JOIN `embedding` ON (_junction.`embeddingId` = `embedding`.`embeddingId`) WHERE _junction.`historyId` IN (");
    final int _inputSize = _map.size();
    // One ? per key.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each key once, starting at index 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Executed in the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _junction.historyId
      final int _itemKeyIndex = 3;
      // Positions 0 to 2 follow the SELECT list.
      final int _cursorIndexOfEmbeddingId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfPriority = 2;
      while (_cursor.moveToNext()) {
        // The junction's history id picks the target list.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<EmbeddingEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final EmbeddingEntity _item_1;
          final long _tmpEmbeddingId;
          _tmpEmbeddingId = _cursor.getLong(_cursorIndexOfEmbeddingId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final int _tmpPriority;
          // priority is a non-null int, carried into the entity unchanged. Nothing here sorts the
          // list by it.
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          _item_1 = new EmbeddingEntity(_tmpEmbeddingId,_tmpName,_tmpPriority);
          // Appended in cursor order.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each history's list with its image_history rows, matched directly on the historyId
  // column instead of through a junction table. The lists are caller-created and only appended to.
  // Chunking above the bind limit works as in the junction fetches.
  private void __fetchRelationshipimageHistoryAscomMimeniaDiffusionStoreHistoryImageHistoryEntity(
      final LongSparseArray<ArrayList<ImageHistoryEntity>> _map) {
    // No keys means no query.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Inner chunks hold the same lists, so no merge step is needed afterwards.
      LongSparseArray<ArrayList<ImageHistoryEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ImageHistoryEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk goes straight to the recursive call.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipimageHistoryAscomMimeniaDiffusionStoreHistoryImageHistoryEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ImageHistoryEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // The remaining keys, if any.
      if (_tmpIndex > 0) {
        __fetchRelationshipimageHistoryAscomMimeniaDiffusionStoreHistoryImageHistoryEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Six columns straight from image_history. historyId is both the filter and a field of each
    // entity.
    _stringBuilder.append("SELECT `imageHistoryId`,`name`,`path`,`favourite`,`seed`,`historyId` FROM `image_history` WHERE `historyId` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in ascending order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs inside the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Unlike the junction fetches, the key column is looked up by name. If it is missing the
      // method returns with every list still empty, and the finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "historyId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The other positions are fixed to the SELECT order. historyId sits at 5, the same column
      // _itemKeyIndex finds.
      final int _cursorIndexOfImageHistoryId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfPath = 2;
      final int _cursorIndexOfFavourite = 3;
      final int _cursorIndexOfSeed = 4;
      final int _cursorIndexOfHistoryId = 5;
      while (_cursor.moveToNext()) {
        // The key is the image row's own historyId.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Null means the key is not in this map, and the row is skipped.
        final ArrayList<ImageHistoryEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ImageHistoryEntity _item_1;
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
          // favourite is a non-null boolean: 0 reads as false and any other value as true.
          _tmp = _cursor.getInt(_cursorIndexOfFavourite);
          _tmpFavourite = _tmp != 0;
          final long _tmpSeed;
          // seed is read as a long, so the full 64-bit range comes through.
          _tmpSeed = _cursor.getLong(_cursorIndexOfSeed);
          final long _tmpHistoryId_1;
          // The entity keeps its own history id, read from the same column as the key, so it
          // always equals the key of the list it joins.
          _tmpHistoryId_1 = _cursor.getLong(_cursorIndexOfHistoryId);
          _item_1 = new ImageHistoryEntity(_tmpImageHistoryId,_tmpName,_tmpPath,_tmpFavourite,_tmpSeed,_tmpHistoryId_1);
          // Appended in cursor order; no ORDER BY is applied.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed on every path, including the early return above.
      _cursor.close();
    }
  }

  // Replaces each null placeholder in _map with the hr_history row whose historyId equals the key.
  // Keys with no row keep their null. When several hr_history rows share a history id, each put
  // overwrites the one before, so the row the cursor returns last wins.
  private void __fetchRelationshiphrHistoryAscomMimeniaDiffusionStoreHistoryHrHistoryEntity(
      final LongSparseArray<HrHistoryEntity> _map) {
    // No keys, no query.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Single-valued relations put only keys into a chunk, with null values. The recursive call
      // writes its results into the chunk map, not into _map.
      LongSparseArray<HrHistoryEntity> _tmpInnerMap = new LongSparseArray<HrHistoryEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // null is copied instead of _map's value because the value is itself still a null
        // placeholder.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiphrHistoryAscomMimeniaDiffusionStoreHistoryHrHistoryEntity(_tmpInnerMap);
          // Copies the chunk's results back into _map. Without this, the entities found for the
          // chunk would be lost when the chunk map is replaced below.
          _map.putAll(_tmpInnerMap);
          // A fresh map for the next chunk, created only after its predecessor's results were
          // merged.
          _tmpInnerMap = new LongSparseArray<HrHistoryEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshiphrHistoryAscomMimeniaDiffusionStoreHistoryHrHistoryEntity(_tmpInnerMap);
        // Merges the final chunk's results the same way.
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Ten hr_history columns, filtered directly on historyId with no junction table.
    _stringBuilder.append("SELECT `hrHistoryId`,`enableScale`,`hrScale`,`hrDenosingStrength`,`hrUpscaler`,`hrMode`,`hrResizeWidth`,`hrResizeHeight`,`hrSteps`,`historyId` FROM `hr_history` WHERE `historyId` IN (");
    final int _inputSize = _map.size();
    // One ? per key.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in ascending order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Executed inside the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is found by name. If it is missing the method returns and every key keeps
      // its null placeholder.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "historyId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Remaining positions are fixed to the SELECT list, with historyId last at 9.
      final int _cursorIndexOfHrHistoryId = 0;
      final int _cursorIndexOfEnableScale = 1;
      final int _cursorIndexOfHrScale = 2;
      final int _cursorIndexOfHrDenosingStrength = 3;
      final int _cursorIndexOfHrUpscaler = 4;
      final int _cursorIndexOfHrMode = 5;
      final int _cursorIndexOfHrResizeWidth = 6;
      final int _cursorIndexOfHrResizeHeight = 7;
      final int _cursorIndexOfHrSteps = 8;
      final int _cursorIndexOfHistoryId = 9;
      while (_cursor.moveToNext()) {
        // Reads the history id that decides which placeholder this row replaces.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Uses containsKey rather than a null check, because a registered key still maps to null
        // at this point; testing for a non-null value would reject every key.
        if (_map.containsKey(_tmpKey)) {
          final HrHistoryEntity _item_1;
          final long _tmpHrHistoryId;
          _tmpHrHistoryId = _cursor.getLong(_cursorIndexOfHrHistoryId);
          final boolean _tmpEnableScale;
          final int _tmp;
          // enableScale is a non-null boolean where any nonzero value means true.
          _tmp = _cursor.getInt(_cursorIndexOfEnableScale);
          _tmpEnableScale = _tmp != 0;
          final float _tmpHrScale;
          _tmpHrScale = _cursor.getFloat(_cursorIndexOfHrScale);
          final float _tmpHrDenosingStrength;
          // The denoising strength is read as a non-null float.
          _tmpHrDenosingStrength = _cursor.getFloat(_cursorIndexOfHrDenosingStrength);
          final String _tmpHrUpscaler;
          if (_cursor.isNull(_cursorIndexOfHrUpscaler)) {
            _tmpHrUpscaler = null;
          } else {
            _tmpHrUpscaler = _cursor.getString(_cursorIndexOfHrUpscaler);
          }
          final String _tmpHrMode;
          if (_cursor.isNull(_cursorIndexOfHrMode)) {
            _tmpHrMode = null;
          } else {
            _tmpHrMode = _cursor.getString(_cursorIndexOfHrMode);
          }
          final long _tmpHrResizeWidth;
          // The resize sizes and the step count are read as longs, not ints, to match the entity's
          // constructor.
          _tmpHrResizeWidth = _cursor.getLong(_cursorIndexOfHrResizeWidth);
          final long _tmpHrResizeHeight;
          _tmpHrResizeHeight = _cursor.getLong(_cursorIndexOfHrResizeHeight);
          final long _tmpHrSteps;
          _tmpHrSteps = _cursor.getLong(_cursorIndexOfHrSteps);
          final long _tmpHistoryId;
          _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
          // Positional constructor in SELECT order, with the history id last.
          _item_1 = new HrHistoryEntity(_tmpHrHistoryId,_tmpEnableScale,_tmpHrScale,_tmpHrDenosingStrength,_tmpHrUpscaler,_tmpHrMode,_tmpHrResizeWidth,_tmpHrResizeHeight,_tmpHrSteps,_tmpHistoryId);
          // Overwrites the placeholder, or an earlier row for the same key, so at most one
          // HrHistoryEntity is kept per history.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closed on every path.
      _cursor.close();
    }
  }

  // Replaces each null placeholder with the img2img row for that history id. A history gets at
  // most one Img2ImgEntity: if several rows share a history id, the last one read wins, and keys
  // without a row stay null. Chunking copies keys with null values and merges results back, as in
  // the hr fetch.
  private void __fetchRelationshipimg2imgAscomMimeniaDiffusionStoreHistoryImg2ImgEntity(
      final LongSparseArray<Img2ImgEntity> _map) {
    // Returns at once for an empty key set.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks receive keys with null values, and results are merged back with putAll.
      LongSparseArray<Img2ImgEntity> _tmpInnerMap = new LongSparseArray<Img2ImgEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // The null value copied here is the same placeholder the caller registered.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipimg2imgAscomMimeniaDiffusionStoreHistoryImg2ImgEntity(_tmpInnerMap);
          // Merges this chunk's found rows into _map before the chunk map is replaced.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Img2ImgEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipimg2imgAscomMimeniaDiffusionStoreHistoryImg2ImgEntity(_tmpInnerMap);
        // Merges the last chunk's results.
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Sixteen img2img columns, filtered directly on historyId, which sits at position 8.
    _stringBuilder.append("SELECT `img2ImgId`,`denoisingStrength`,`resizeMode`,`scaleBy`,`width`,`height`,`cfgScale`,`path`,`historyId`,`maskPath`,`inpaint`,`maskBlur`,`maskInvert`,`inpaintingFill`,`inpaintingFullRes`,`inpaintingFullResPadding` FROM `img2img` WHERE `historyId` IN (");
    final int _inputSize = _map.size();
    // Placeholder count equals the number of keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each key once.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs in the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Located by name; if the column is missing, every key keeps its null placeholder.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "historyId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions 0 to 15 follow the SELECT list exactly.
      final int _cursorIndexOfImg2ImgId = 0;
      final int _cursorIndexOfDenoisingStrength = 1;
      final int _cursorIndexOfResizeMode = 2;
      final int _cursorIndexOfScaleBy = 3;
      final int _cursorIndexOfWidth = 4;
      final int _cursorIndexOfHeight = 5;
      final int _cursorIndexOfCfgScale = 6;
      final int _cursorIndexOfPath = 7;
      final int _cursorIndexOfHistoryId = 8;
      final int _cursorIndexOfMaskPath = 9;
      final int _cursorIndexOfInpaint = 10;
      final int _cursorIndexOfMaskBlur = 11;
      final int _cursorIndexOfMaskInvert = 12;
      final int _cursorIndexOfInpaintingFill = 13;
      final int _cursorIndexOfInpaintingFullRes = 14;
      final int _cursorIndexOfInpaintingFullResPadding = 15;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // containsKey is needed because the placeholder values are null.
        if (_map.containsKey(_tmpKey)) {
          final Img2ImgEntity _item_1;
          final long _tmpImg2ImgId;
          _tmpImg2ImgId = _cursor.getLong(_cursorIndexOfImg2ImgId);
          final float _tmpDenoisingStrength;
          _tmpDenoisingStrength = _cursor.getFloat(_cursorIndexOfDenoisingStrength);
          final int _tmpResizeMode;
          // resizeMode is a non-null int. Its meaning is not interpreted here.
          _tmpResizeMode = _cursor.getInt(_cursorIndexOfResizeMode);
          final float _tmpScaleBy;
          _tmpScaleBy = _cursor.getFloat(_cursorIndexOfScaleBy);
          final int _tmpWidth;
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
          final int _tmpHeight;
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
          final float _tmpCfgScale;
          _tmpCfgScale = _cursor.getFloat(_cursorIndexOfCfgScale);
          final String _tmpPath;
          if (_cursor.isNull(_cursorIndexOfPath)) {
            _tmpPath = null;
          } else {
            // path is nullable text, read only after an isNull check.
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
          }
          final long _tmpHistoryId;
          _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
          final String _tmpMaskPath;
          if (_cursor.isNull(_cursorIndexOfMaskPath)) {
            _tmpMaskPath = null;
          } else {
            _tmpMaskPath = _cursor.getString(_cursorIndexOfMaskPath);
          }
          // inpaint is a nullable Boolean: NULL stays null, and nonzero becomes true.
          final Boolean _tmpInpaint;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfInpaint)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfInpaint);
          }
          if (_tmp == null) {
            _tmpInpaint = null;
          } else {
            _tmpInpaint = _tmp != 0;
          }
          final Float _tmpMaskBlur;
          // The mask blur is a nullable Float.
          if (_cursor.isNull(_cursorIndexOfMaskBlur)) {
            _tmpMaskBlur = null;
          } else {
            _tmpMaskBlur = _cursor.getFloat(_cursorIndexOfMaskBlur);
          }
          final Integer _tmpMaskInvert;
          // The remaining inpaint settings are nullable Integers; maskInvert is kept as an
          // Integer, not a Boolean.
          if (_cursor.isNull(_cursorIndexOfMaskInvert)) {
            _tmpMaskInvert = null;
          } else {
            _tmpMaskInvert = _cursor.getInt(_cursorIndexOfMaskInvert);
          }
          final Integer _tmpInpaintingFill;
          if (_cursor.isNull(_cursorIndexOfInpaintingFill)) {
            _tmpInpaintingFill = null;
          } else {
            _tmpInpaintingFill = _cursor.getInt(_cursorIndexOfInpaintingFill);
          }
          final Integer _tmpInpaintingFullRes;
          if (_cursor.isNull(_cursorIndexOfInpaintingFullRes)) {
            _tmpInpaintingFullRes = null;
          } else {
            _tmpInpaintingFullRes = _cursor.getInt(_cursorIndexOfInpaintingFullRes);
          }
          final Integer _tmpInpaintingFullResPadding;
          if (_cursor.isNull(_cursorIndexOfInpaintingFullResPadding)) {
            _tmpInpaintingFullResPadding = null;
          } else {
            _tmpInpaintingFullResPadding = _cursor.getInt(_cursorIndexOfInpaintingFullResPadding);
          }
          // Positional constructor following the SELECT order.
          _item_1 = new Img2ImgEntity(_tmpImg2ImgId,_tmpDenoisingStrength,_tmpResizeMode,_tmpScaleBy,_tmpWidth,_tmpHeight,_tmpCfgScale,_tmpPath,_tmpHistoryId,_tmpMaskPath,_tmpInpaint,_tmpMaskBlur,_tmpMaskInvert,_tmpInpaintingFill,_tmpInpaintingFullRes,_tmpInpaintingFullResPadding);
          // Replaces the placeholder. A later row with the same history id would replace this one.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closed on every path, including the early return.
      _cursor.close();
    }
  }

  // Fills each history's list with its control_net_history rows, matched directly on historyId.
  // Lists come from the caller and are only appended to. Key sets above the bind limit are split
  // into chunks that share the caller's lists.
  private void __fetchRelationshipcontrolNetHistoryAscomMimeniaDiffusionStoreHistoryControlNetHistoryEntity(
      final LongSparseArray<ArrayList<ControlNetHistoryEntity>> _map) {
    // Returns with no query when there are no keys.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunk values are the caller's list objects, so no merge is required.
      LongSparseArray<ArrayList<ControlNetHistoryEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ControlNetHistoryEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Dispatches each full chunk.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipcontrolNetHistoryAscomMimeniaDiffusionStoreHistoryControlNetHistoryEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ControlNetHistoryEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Dispatches the remainder.
      if (_tmpIndex > 0) {
        __fetchRelationshipcontrolNetHistoryAscomMimeniaDiffusionStoreHistoryControlNetHistoryEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Fifteen columns from control_net_history. historyId is both the filter and the third column.
    _stringBuilder.append("SELECT `controlNetHistoryId`,`controlNetId`,`historyId`,`processorRes`,`thresholdA`,`thresholdB`,`guidanceStart`,`guidanceEnd`,`controlMode`,`weight`,`model`,`active`,`controlType`,`preprocessor`,`resizeMode` FROM `control_net_history` WHERE `historyId` IN (");
    final int _inputSize = _map.size();
    // One ? per key.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in ascending order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Inside the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Located by name; if it is missing, the method returns with empty lists.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "historyId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions in SELECT order, with historyId at 2.
      final int _cursorIndexOfControlNetHistoryId = 0;
      final int _cursorIndexOfControlNetId = 1;
      final int _cursorIndexOfHistoryId = 2;
      final int _cursorIndexOfProcessorRes = 3;
      final int _cursorIndexOfThresholdA = 4;
      final int _cursorIndexOfThresholdB = 5;
      final int _cursorIndexOfGuidanceStart = 6;
      final int _cursorIndexOfGuidanceEnd = 7;
      final int _cursorIndexOfControlMode = 8;
      final int _cursorIndexOfWeight = 9;
      final int _cursorIndexOfModel = 10;
      final int _cursorIndexOfActive = 11;
      final int _cursorIndexOfControlType = 12;
      final int _cursorIndexOfPreprocessor = 13;
      final int _cursorIndexOfResizeMode = 14;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows for keys outside this map are skipped.
        final ArrayList<ControlNetHistoryEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ControlNetHistoryEntity _item_1;
          final long _tmpControlNetHistoryId;
          _tmpControlNetHistoryId = _cursor.getLong(_cursorIndexOfControlNetHistoryId);
          final long _tmpControlNetId;
          // controlNetId is read as a non-null long alongside the row's own id.
          _tmpControlNetId = _cursor.getLong(_cursorIndexOfControlNetId);
          final long _tmpHistoryId;
          _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
          final float _tmpProcessorRes;
          // The processor resolution is read as a float, like the thresholds and guidance values
          // after it.
          _tmpProcessorRes = _cursor.getFloat(_cursorIndexOfProcessorRes);
          final float _tmpThresholdA;
          _tmpThresholdA = _cursor.getFloat(_cursorIndexOfThresholdA);
          final float _tmpThresholdB;
          _tmpThresholdB = _cursor.getFloat(_cursorIndexOfThresholdB);
          final float _tmpGuidanceStart;
          _tmpGuidanceStart = _cursor.getFloat(_cursorIndexOfGuidanceStart);
          final float _tmpGuidanceEnd;
          _tmpGuidanceEnd = _cursor.getFloat(_cursorIndexOfGuidanceEnd);
          final int _tmpControlMode;
          // controlMode is a non-null int.
          _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
          final float _tmpWeight;
          _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
          final String _tmpModel;
          if (_cursor.isNull(_cursorIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
          }
          // active is a nullable Boolean, so NULL, 0 and nonzero give null, false and true.
          final Boolean _tmpActive;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfActive)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfActive);
          }
          if (_tmp == null) {
            _tmpActive = null;
          } else {
            _tmpActive = _tmp != 0;
          }
          final String _tmpControlType;
          if (_cursor.isNull(_cursorIndexOfControlType)) {
            _tmpControlType = null;
          } else {
            _tmpControlType = _cursor.getString(_cursorIndexOfControlType);
          }
          final String _tmpPreprocessor;
          if (_cursor.isNull(_cursorIndexOfPreprocessor)) {
            _tmpPreprocessor = null;
          } else {
            _tmpPreprocessor = _cursor.getString(_cursorIndexOfPreprocessor);
          }
          final int _tmpResizeMode;
          // resizeMode is a non-null int, read without an isNull check.
          _tmpResizeMode = _cursor.getInt(_cursorIndexOfResizeMode);
          // Positional constructor in SELECT order.
          _item_1 = new ControlNetHistoryEntity(_tmpControlNetHistoryId,_tmpControlNetId,_tmpHistoryId,_tmpProcessorRes,_tmpThresholdA,_tmpThresholdB,_tmpGuidanceStart,_tmpGuidanceEnd,_tmpControlMode,_tmpWeight,_tmpModel,_tmpActive,_tmpControlType,_tmpPreprocessor,_tmpResizeMode);
          // Appended in cursor order, so several units for one history keep the order SQLite
          // returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed on every path.
      _cursor.close();
    }
  }

  // Fills each history's list with its prompt_extra rows, matched directly on historyId. The lists
  // are the caller's and are only appended to. Chunking above the bind limit reuses those list
  // objects, so no merge step is needed.
  private void __fetchRelationshippromptExtraAscomMimeniaDiffusionStoreHistoryPromptExtraEntity(
      final LongSparseArray<ArrayList<PromptExtraEntity>> _map) {
    // No keys, no query.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks hold references to the caller's lists.
      LongSparseArray<ArrayList<PromptExtraEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<PromptExtraEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Fetches a chunk once it reaches the limit.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshippromptExtraAscomMimeniaDiffusionStoreHistoryPromptExtraEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<PromptExtraEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches whatever remains.
      if (_tmpIndex > 0) {
        __fetchRelationshippromptExtraAscomMimeniaDiffusionStoreHistoryPromptExtraEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Eight prompt_extra columns. historyId is at position 4.
    _stringBuilder.append("SELECT `promptExtraId`,`promptId`,`priority`,`weight`,`historyId`,`promptType`,`loraPromptId`,`regionIndex` FROM `prompt_extra` WHERE `historyId` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in ascending order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs in the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Found by name; if it is missing, the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "historyId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions following the SELECT list.
      final int _cursorIndexOfPromptExtraId = 0;
      final int _cursorIndexOfPromptId = 1;
      final int _cursorIndexOfPriority = 2;
      final int _cursorIndexOfWeight = 3;
      final int _cursorIndexOfHistoryId = 4;
      final int _cursorIndexOfPromptType = 5;
      final int _cursorIndexOfLoraPromptId = 6;
      final int _cursorIndexOfRegionIndex = 7;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose history id is not in this map is skipped.
        final ArrayList<PromptExtraEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final PromptExtraEntity _item_1;
          final long _tmpPromptExtraId;
          _tmpPromptExtraId = _cursor.getLong(_cursorIndexOfPromptExtraId);
          final long _tmpPromptId;
          // promptId and loraPromptId are both read as non-null longs without isNull checks.
          _tmpPromptId = _cursor.getLong(_cursorIndexOfPromptId);
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final float _tmpWeight;
          _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
          final long _tmpHistoryId;
          _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
          final int _tmpPromptType;
          // promptType is a non-null int; its values are not interpreted here.
          _tmpPromptType = _cursor.getInt(_cursorIndexOfPromptType);
          final long _tmpLoraPromptId;
          _tmpLoraPromptId = _cursor.getLong(_cursorIndexOfLoraPromptId);
          final Integer _tmpRegionIndex;
          // regionIndex is the only nullable field in this entity.
          if (_cursor.isNull(_cursorIndexOfRegionIndex)) {
            _tmpRegionIndex = null;
          } else {
            _tmpRegionIndex = _cursor.getInt(_cursorIndexOfRegionIndex);
          }
          // Positional constructor in SELECT order.
          _item_1 = new PromptExtraEntity(_tmpPromptExtraId,_tmpPromptId,_tmpPriority,_tmpWeight,_tmpHistoryId,_tmpPromptType,_tmpLoraPromptId,_tmpRegionIndex);
          // Appended in cursor order.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed on every path.
      _cursor.close();
    }
  }

  // Fills placeholders keyed by model id with rows from the model table. The keys come from
  // history rows' modelId values, so two histories that used the same model share one key, one
  // bound parameter and one ModelEntity object. A model id with no row in the model table keeps
  // its null.
  private void __fetchRelationshipmodelAscomMimeniaDiffusionStoreModelEntity(
      final LongSparseArray<ModelEntity> _map) {
    // Empty when every history row had a NULL modelId; no query is run then.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks carry model ids with null values, and results are merged back after each recursive
      // call.
      LongSparseArray<ModelEntity> _tmpInnerMap = new LongSparseArray<ModelEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // Copies only the key; the value is still the caller's null placeholder.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmodelAscomMimeniaDiffusionStoreModelEntity(_tmpInnerMap);
          // Copies the models found for the chunk back into _map before the chunk map is replaced.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ModelEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipmodelAscomMimeniaDiffusionStoreModelEntity(_tmpInnerMap);
        // Merges the final chunk.
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Six model columns, filtered on the model's own id rather than on a history id.
    _stringBuilder.append("SELECT `modelId`,`title`,`name`,`coverPath`,`civitaiApiId`,`time` FROM `model` WHERE `modelId` IN (");
    final int _inputSize = _map.size();
    // One ? per distinct model id.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the model ids in ascending order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Inside the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column here is modelId. If it is missing, every placeholder stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "modelId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions, with modelId first.
      final int _cursorIndexOfModelId = 0;
      final int _cursorIndexOfTitle = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfCoverPath = 3;
      final int _cursorIndexOfCivitaiApiId = 4;
      final int _cursorIndexOfTime = 5;
      while (_cursor.moveToNext()) {
        // Skips rows whose modelId is NULL before reading it as a long. Such rows cannot match the
        // IN list anyway, so this only guards the key read.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // containsKey is needed because the values are still null placeholders.
          if (_map.containsKey(_tmpKey)) {
            final ModelEntity _item_1;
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
            // civitaiApiId is a nullable Long, so a model without it gets null, not 0.
            if (_cursor.isNull(_cursorIndexOfCivitaiApiId)) {
              _tmpCivitaiApiId = null;
            } else {
              _tmpCivitaiApiId = _cursor.getLong(_cursorIndexOfCivitaiApiId);
            }
            final long _tmpTime;
            // time is a non-null long.
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            // Positional constructor in SELECT order.
            _item_1 = new ModelEntity(_tmpModelId,_tmpTitle,_tmpName,_tmpCoverPath,_tmpCivitaiApiId,_tmpTime);
            // A single put per model id. Every history holding this id later receives this same
            // object.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      // Closed on every path.
      _cursor.close();
    }
  }

  // Fills each history's list with its adetailer rows, matched directly on historyId. The lists
  // are the caller's and are only appended to. Chunking follows the list pattern used by the other
  // list relations.
  private void __fetchRelationshipadetailerAscomMimeniaDiffusionStoreHistoryAdetailerEntity(
      final LongSparseArray<ArrayList<AdetailerEntity>> _map) {
    // No keys, no query.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks share the caller's list objects.
      LongSparseArray<ArrayList<AdetailerEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<AdetailerEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Fetches each full chunk.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipadetailerAscomMimeniaDiffusionStoreHistoryAdetailerEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AdetailerEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the remainder.
      if (_tmpIndex > 0) {
        __fetchRelationshipadetailerAscomMimeniaDiffusionStoreHistoryAdetailerEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Forty-two adetailer columns, positions 0 to 41. historyId is at position 1.
    _stringBuilder.append("SELECT `adId`,`historyId`,`enabled`,`skipImg2img`,`adModel`,`adPrompt`,`adNegativePrompt`,`adConfidence`,`adMaskKLargest`,`adMaskMinRatio`,`adMaskMaxRatio`,`adDilateErode`,`adXOffset`,`adYOffset`,`adMaskMergeInvert`,`adMaskBlur`,`adDenoisingStrength`,`adInpaintOnlyMasked`,`adInpaintOnlyMaskedPadding`,`adUseInpaintWidthHeight`,`adInpaintWidth`,`adInpaintHeight`,`adUseSteps`,`adSteps`,`adUseCfgScale`,`adCfgScale`,`adUseCheckpoint`,`adCheckpoint`,`adUseVae`,`adVae`,`adUseSampler`,`adSampler`,`adUseNoiseMultiplier`,`adNoiseMultiplier`,`adUseClipSkip`,`adClipSkip`,`adRestoreFace`,`adControlnetModel`,`adControlnetModule`,`adControlnetWeight`,`adControlnetGuidanceStart`,`adControlnetGuidanceEnd` FROM `adetailer` WHERE `historyId` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in ascending order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs inside the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Found by name; if it is missing, the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "historyId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Forty-two fixed positions in SELECT order; a column added to the SELECT shifts every later
      // index.
      final int _cursorIndexOfAdId = 0;
      final int _cursorIndexOfHistoryId = 1;
      final int _cursorIndexOfEnabled = 2;
      final int _cursorIndexOfSkipImg2img = 3;
      final int _cursorIndexOfAdModel = 4;
      final int _cursorIndexOfAdPrompt = 5;
      final int _cursorIndexOfAdNegativePrompt = 6;
      final int _cursorIndexOfAdConfidence = 7;
      final int _cursorIndexOfAdMaskKLargest = 8;
      final int _cursorIndexOfAdMaskMinRatio = 9;
      final int _cursorIndexOfAdMaskMaxRatio = 10;
      final int _cursorIndexOfAdDilateErode = 11;
      final int _cursorIndexOfAdXOffset = 12;
      final int _cursorIndexOfAdYOffset = 13;
      final int _cursorIndexOfAdMaskMergeInvert = 14;
      final int _cursorIndexOfAdMaskBlur = 15;
      final int _cursorIndexOfAdDenoisingStrength = 16;
      final int _cursorIndexOfAdInpaintOnlyMasked = 17;
      final int _cursorIndexOfAdInpaintOnlyMaskedPadding = 18;
      final int _cursorIndexOfAdUseInpaintWidthHeight = 19;
      final int _cursorIndexOfAdInpaintWidth = 20;
      final int _cursorIndexOfAdInpaintHeight = 21;
      final int _cursorIndexOfAdUseSteps = 22;
      final int _cursorIndexOfAdSteps = 23;
      final int _cursorIndexOfAdUseCfgScale = 24;
      final int _cursorIndexOfAdCfgScale = 25;
      final int _cursorIndexOfAdUseCheckpoint = 26;
      final int _cursorIndexOfAdCheckpoint = 27;
      final int _cursorIndexOfAdUseVae = 28;
      final int _cursorIndexOfAdVae = 29;
      final int _cursorIndexOfAdUseSampler = 30;
      final int _cursorIndexOfAdSampler = 31;
      final int _cursorIndexOfAdUseNoiseMultiplier = 32;
      final int _cursorIndexOfAdNoiseMultiplier = 33;
      final int _cursorIndexOfAdUseClipSkip = 34;
      final int _cursorIndexOfAdClipSkip = 35;
      final int _cursorIndexOfAdRestoreFace = 36;
      final int _cursorIndexOfAdControlnetModel = 37;
      final int _cursorIndexOfAdControlnetModule = 38;
      final int _cursorIndexOfAdControlnetWeight = 39;
      final int _cursorIndexOfAdControlnetGuidanceStart = 40;
      final int _cursorIndexOfAdControlnetGuidanceEnd = 41;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows for keys outside this map are skipped.
        final ArrayList<AdetailerEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AdetailerEntity _item_1;
          final long _tmpAdId;
          _tmpAdId = _cursor.getLong(_cursorIndexOfAdId);
          final long _tmpHistoryId;
          _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
          final boolean _tmpEnabled;
          final int _tmp;
          // Every adetailer flag, starting with enabled, is a non-null boolean where nonzero means
          // true.
          _tmp = _cursor.getInt(_cursorIndexOfEnabled);
          _tmpEnabled = _tmp != 0;
          final boolean _tmpSkipImg2img;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSkipImg2img);
          _tmpSkipImg2img = _tmp_1 != 0;
          final String _tmpAdModel;
          if (_cursor.isNull(_cursorIndexOfAdModel)) {
            _tmpAdModel = null;
          } else {
            _tmpAdModel = _cursor.getString(_cursorIndexOfAdModel);
          }
          final String _tmpAdPrompt;
          if (_cursor.isNull(_cursorIndexOfAdPrompt)) {
            _tmpAdPrompt = null;
          } else {
            _tmpAdPrompt = _cursor.getString(_cursorIndexOfAdPrompt);
          }
          final String _tmpAdNegativePrompt;
          if (_cursor.isNull(_cursorIndexOfAdNegativePrompt)) {
            _tmpAdNegativePrompt = null;
          } else {
            _tmpAdNegativePrompt = _cursor.getString(_cursorIndexOfAdNegativePrompt);
          }
          final float _tmpAdConfidence;
          // Confidence, ratio, denoising, cfg, noise and ControlNet values are read as non-null
          // floats.
          _tmpAdConfidence = _cursor.getFloat(_cursorIndexOfAdConfidence);
          final long _tmpAdMaskKLargest;
          // Counts, offsets, sizes and pixel values such as adMaskKLargest are read as longs.
          _tmpAdMaskKLargest = _cursor.getLong(_cursorIndexOfAdMaskKLargest);
          final float _tmpAdMaskMinRatio;
          _tmpAdMaskMinRatio = _cursor.getFloat(_cursorIndexOfAdMaskMinRatio);
          final float _tmpAdMaskMaxRatio;
          _tmpAdMaskMaxRatio = _cursor.getFloat(_cursorIndexOfAdMaskMaxRatio);
          final long _tmpAdDilateErode;
          _tmpAdDilateErode = _cursor.getLong(_cursorIndexOfAdDilateErode);
          final long _tmpAdXOffset;
          _tmpAdXOffset = _cursor.getLong(_cursorIndexOfAdXOffset);
          final long _tmpAdYOffset;
          _tmpAdYOffset = _cursor.getLong(_cursorIndexOfAdYOffset);
          final String _tmpAdMaskMergeInvert;
          // adMaskMergeInvert is nullable text, not a flag.
          if (_cursor.isNull(_cursorIndexOfAdMaskMergeInvert)) {
            _tmpAdMaskMergeInvert = null;
          } else {
            _tmpAdMaskMergeInvert = _cursor.getString(_cursorIndexOfAdMaskMergeInvert);
          }
          final long _tmpAdMaskBlur;
          _tmpAdMaskBlur = _cursor.getLong(_cursorIndexOfAdMaskBlur);
          final float _tmpAdDenoisingStrength;
          _tmpAdDenoisingStrength = _cursor.getFloat(_cursorIndexOfAdDenoisingStrength);
          final boolean _tmpAdInpaintOnlyMasked;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAdInpaintOnlyMasked);
          _tmpAdInpaintOnlyMasked = _tmp_2 != 0;
          final long _tmpAdInpaintOnlyMaskedPadding;
          _tmpAdInpaintOnlyMaskedPadding = _cursor.getLong(_cursorIndexOfAdInpaintOnlyMaskedPadding);
          final boolean _tmpAdUseInpaintWidthHeight;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfAdUseInpaintWidthHeight);
          _tmpAdUseInpaintWidthHeight = _tmp_3 != 0;
          final long _tmpAdInpaintWidth;
          _tmpAdInpaintWidth = _cursor.getLong(_cursorIndexOfAdInpaintWidth);
          final long _tmpAdInpaintHeight;
          _tmpAdInpaintHeight = _cursor.getLong(_cursorIndexOfAdInpaintHeight);
          final boolean _tmpAdUseSteps;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfAdUseSteps);
          _tmpAdUseSteps = _tmp_4 != 0;
          final long _tmpAdSteps;
          _tmpAdSteps = _cursor.getLong(_cursorIndexOfAdSteps);
          final boolean _tmpAdUseCfgScale;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAdUseCfgScale);
          _tmpAdUseCfgScale = _tmp_5 != 0;
          final float _tmpAdCfgScale;
          _tmpAdCfgScale = _cursor.getFloat(_cursorIndexOfAdCfgScale);
          final boolean _tmpAdUseCheckpoint;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfAdUseCheckpoint);
          _tmpAdUseCheckpoint = _tmp_6 != 0;
          final String _tmpAdCheckpoint;
          // Each optional override pairs a non-null use flag with its value; the checkpoint, VAE
          // and sampler values are nullable strings.
          if (_cursor.isNull(_cursorIndexOfAdCheckpoint)) {
            _tmpAdCheckpoint = null;
          } else {
            _tmpAdCheckpoint = _cursor.getString(_cursorIndexOfAdCheckpoint);
          }
          final boolean _tmpAdUseVae;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfAdUseVae);
          _tmpAdUseVae = _tmp_7 != 0;
          final String _tmpAdVae;
          if (_cursor.isNull(_cursorIndexOfAdVae)) {
            _tmpAdVae = null;
          } else {
            _tmpAdVae = _cursor.getString(_cursorIndexOfAdVae);
          }
          final boolean _tmpAdUseSampler;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfAdUseSampler);
          _tmpAdUseSampler = _tmp_8 != 0;
          final String _tmpAdSampler;
          if (_cursor.isNull(_cursorIndexOfAdSampler)) {
            _tmpAdSampler = null;
          } else {
            _tmpAdSampler = _cursor.getString(_cursorIndexOfAdSampler);
          }
          final boolean _tmpAdUseNoiseMultiplier;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfAdUseNoiseMultiplier);
          _tmpAdUseNoiseMultiplier = _tmp_9 != 0;
          final float _tmpAdNoiseMultiplier;
          _tmpAdNoiseMultiplier = _cursor.getFloat(_cursorIndexOfAdNoiseMultiplier);
          final boolean _tmpAdUseClipSkip;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfAdUseClipSkip);
          _tmpAdUseClipSkip = _tmp_10 != 0;
          final long _tmpAdClipSkip;
          _tmpAdClipSkip = _cursor.getLong(_cursorIndexOfAdClipSkip);
          final boolean _tmpAdRestoreFace;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfAdRestoreFace);
          _tmpAdRestoreFace = _tmp_11 != 0;
          final String _tmpAdControlnetModel;
          if (_cursor.isNull(_cursorIndexOfAdControlnetModel)) {
            _tmpAdControlnetModel = null;
          } else {
            _tmpAdControlnetModel = _cursor.getString(_cursorIndexOfAdControlnetModel);
          }
          final String _tmpAdControlnetModule;
          if (_cursor.isNull(_cursorIndexOfAdControlnetModule)) {
            _tmpAdControlnetModule = null;
          } else {
            _tmpAdControlnetModule = _cursor.getString(_cursorIndexOfAdControlnetModule);
          }
          final float _tmpAdControlnetWeight;
          _tmpAdControlnetWeight = _cursor.getFloat(_cursorIndexOfAdControlnetWeight);
          final float _tmpAdControlnetGuidanceStart;
          _tmpAdControlnetGuidanceStart = _cursor.getFloat(_cursorIndexOfAdControlnetGuidanceStart);
          final float _tmpAdControlnetGuidanceEnd;
          _tmpAdControlnetGuidanceEnd = _cursor.getFloat(_cursorIndexOfAdControlnetGuidanceEnd);
          // Built with the no-argument constructor and then filled through setters, unlike the
          // other entities here, which take every value in their constructor. A new column
          // therefore needs a setter call below as well as entries in the SELECT and the index
          // list.
          _item_1 = new AdetailerEntity();
          _item_1.setAdId(_tmpAdId);
          _item_1.setHistoryId(_tmpHistoryId);
          _item_1.setEnabled(_tmpEnabled);
          _item_1.setSkipImg2img(_tmpSkipImg2img);
          _item_1.setAdModel(_tmpAdModel);
          _item_1.setAdPrompt(_tmpAdPrompt);
          _item_1.setAdNegativePrompt(_tmpAdNegativePrompt);
          _item_1.setAdConfidence(_tmpAdConfidence);
          _item_1.setAdMaskKLargest(_tmpAdMaskKLargest);
          _item_1.setAdMaskMinRatio(_tmpAdMaskMinRatio);
          _item_1.setAdMaskMaxRatio(_tmpAdMaskMaxRatio);
          _item_1.setAdDilateErode(_tmpAdDilateErode);
          _item_1.setAdXOffset(_tmpAdXOffset);
          _item_1.setAdYOffset(_tmpAdYOffset);
          _item_1.setAdMaskMergeInvert(_tmpAdMaskMergeInvert);
          _item_1.setAdMaskBlur(_tmpAdMaskBlur);
          _item_1.setAdDenoisingStrength(_tmpAdDenoisingStrength);
          _item_1.setAdInpaintOnlyMasked(_tmpAdInpaintOnlyMasked);
          _item_1.setAdInpaintOnlyMaskedPadding(_tmpAdInpaintOnlyMaskedPadding);
          _item_1.setAdUseInpaintWidthHeight(_tmpAdUseInpaintWidthHeight);
          _item_1.setAdInpaintWidth(_tmpAdInpaintWidth);
          _item_1.setAdInpaintHeight(_tmpAdInpaintHeight);
          _item_1.setAdUseSteps(_tmpAdUseSteps);
          _item_1.setAdSteps(_tmpAdSteps);
          _item_1.setAdUseCfgScale(_tmpAdUseCfgScale);
          _item_1.setAdCfgScale(_tmpAdCfgScale);
          _item_1.setAdUseCheckpoint(_tmpAdUseCheckpoint);
          _item_1.setAdCheckpoint(_tmpAdCheckpoint);
          _item_1.setAdUseVae(_tmpAdUseVae);
          _item_1.setAdVae(_tmpAdVae);
          _item_1.setAdUseSampler(_tmpAdUseSampler);
          _item_1.setAdSampler(_tmpAdSampler);
          _item_1.setAdUseNoiseMultiplier(_tmpAdUseNoiseMultiplier);
          _item_1.setAdNoiseMultiplier(_tmpAdNoiseMultiplier);
          _item_1.setAdUseClipSkip(_tmpAdUseClipSkip);
          _item_1.setAdClipSkip(_tmpAdClipSkip);
          _item_1.setAdRestoreFace(_tmpAdRestoreFace);
          _item_1.setAdControlnetModel(_tmpAdControlnetModel);
          _item_1.setAdControlnetModule(_tmpAdControlnetModule);
          _item_1.setAdControlnetWeight(_tmpAdControlnetWeight);
          _item_1.setAdControlnetGuidanceStart(_tmpAdControlnetGuidanceStart);
          _item_1.setAdControlnetGuidanceEnd(_tmpAdControlnetGuidanceEnd);
          // Appended in cursor order.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed on every path.
      _cursor.close();
    }
  }

  // Replaces each null placeholder with the xyzhistory row for that history id. At most one
  // XYZHistoryEntity is kept per history; if several rows share a history id, the last one read
  // wins. Keys without a row keep null, and chunking merges results back as in the hr fetch.
  private void __fetchRelationshipxyzhistoryAscomMimeniaDiffusionStoreHistoryXYZHistoryEntity(
      final LongSparseArray<XYZHistoryEntity> _map) {
    // Returns at once for an empty key set.
    if (_map.isEmpty()) {
      return;
    }
    // Query in chunks to stay below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks receive keys with null values, and results are copied back with putAll.
      LongSparseArray<XYZHistoryEntity> _tmpInnerMap = new LongSparseArray<XYZHistoryEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // Only the key matters here; the value is a null placeholder.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipxyzhistoryAscomMimeniaDiffusionStoreHistoryXYZHistoryEntity(_tmpInnerMap);
          // Merges the chunk's results into _map.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<XYZHistoryEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipxyzhistoryAscomMimeniaDiffusionStoreHistoryXYZHistoryEntity(_tmpInnerMap);
        // Merges the final chunk's results.
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Six xyzhistory columns, filtered directly on historyId, which sits at position 5.
    _stringBuilder.append("SELECT `xyzId`,`xAxis`,`xAxisValue`,`yAxis`,`yAxisValue`,`historyId` FROM `xyzhistory` WHERE `historyId` IN (");
    final int _inputSize = _map.size();
    // One ? per key.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in ascending order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Inside the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Found by name; if it is missing, every placeholder stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "historyId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions in SELECT order.
      final int _cursorIndexOfXyzId = 0;
      final int _cursorIndexOfXAxis = 1;
      final int _cursorIndexOfXAxisValue = 2;
      final int _cursorIndexOfYAxis = 3;
      final int _cursorIndexOfYAxisValue = 4;
      final int _cursorIndexOfHistoryId = 5;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // containsKey is used because the placeholder values are null.
        if (_map.containsKey(_tmpKey)) {
          final XYZHistoryEntity _item_1;
          final long _tmpXyzId;
          _tmpXyzId = _cursor.getLong(_cursorIndexOfXyzId);
          final String _tmpXAxis;
          // All four axis fields are nullable text, each checked with isNull.
          if (_cursor.isNull(_cursorIndexOfXAxis)) {
            _tmpXAxis = null;
          } else {
            _tmpXAxis = _cursor.getString(_cursorIndexOfXAxis);
          }
          final String _tmpXAxisValue;
          if (_cursor.isNull(_cursorIndexOfXAxisValue)) {
            _tmpXAxisValue = null;
          } else {
            _tmpXAxisValue = _cursor.getString(_cursorIndexOfXAxisValue);
          }
          final String _tmpYAxis;
          if (_cursor.isNull(_cursorIndexOfYAxis)) {
            _tmpYAxis = null;
          } else {
            _tmpYAxis = _cursor.getString(_cursorIndexOfYAxis);
          }
          final String _tmpYAxisValue;
          if (_cursor.isNull(_cursorIndexOfYAxisValue)) {
            _tmpYAxisValue = null;
          } else {
            _tmpYAxisValue = _cursor.getString(_cursorIndexOfYAxisValue);
          }
          final long _tmpHistoryId;
          _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
          // Positional constructor in SELECT order.
          _item_1 = new XYZHistoryEntity(_tmpXyzId,_tmpXAxis,_tmpXAxisValue,_tmpYAxis,_tmpYAxisValue,_tmpHistoryId);
          // Overwrites the placeholder, or an earlier row for the same key.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closed on every path.
      _cursor.close();
    }
  }

  // Returns an empty list: every column handled here maps to a primitive, a boxed number, a
  // Boolean or a String, so no type converter classes are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
