/*
 * Implements AppDatabase on Room's runtime. It supplies the open helper, whose callback creates,
 * drops and checks the 21 tables. It also provides the invalidation tracker over those same
 * tables, table wiping, the chain of twenty version steps and one lazily built instance per DAO.
 * Room's open helper drives the order: on a new file it calls createAllTables and then onCreate.
 * On an older file it runs onPreMigrate, the migration steps, onValidateSchema and onPostMigrate,
 * and every open ends in onOpen. Table names, columns, the version and the identity hash appear in
 * several places here and in AppDatabase, and they must all agree or opening fails.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mimenia.diffusion.store.history.AdetailerDao;
import com.mimenia.diffusion.store.history.HistoryDao;
import com.mimenia.diffusion.store.history.HistoryLinkDao;
import com.mimenia.diffusion.store.history.ImageHistoryDao;
import com.mimenia.diffusion.store.history.Img2ImgDao;
import com.mimenia.diffusion.store.history.TemplateDao;
import com.mimenia.diffusion.store.history.TemplateItemDao;
import com.mimenia.diffusion.store.prompt.PromptDao;
import com.mimenia.diffusion.store.prompt.StyleDao;
import com.mimenia.diffusion.store.history.HistoryDao_Impl;
import com.mimenia.diffusion.store.history.ImageHistoryDao_Impl;
import com.mimenia.diffusion.store.history.Img2ImgDao_Impl;
import com.mimenia.diffusion.store.history.AdetailerDao_Impl;
import com.mimenia.diffusion.store.history.TemplateItemDao_Impl;
import com.mimenia.diffusion.store.history.TemplateDao_Impl;
import com.mimenia.diffusion.store.history.HistoryLinkDao_Impl;
import com.mimenia.diffusion.store.prompt.PromptDao_Impl;
import com.mimenia.diffusion.store.prompt.StyleDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room.databaseBuilder finds this class by reflection, from AppDatabase's package and name plus
 * _Impl. It must keep that name and package for AppDatabase.getInstance to build the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Every DAO field starts null and is set at most once, by its getter, under the database lock.
  // Volatile lets the getter's unlocked first read see a fully built DAO stored by another thread.
  private volatile HistoryDao _historyDao;

  private volatile ImageHistoryDao _imageHistoryDao;

  private volatile Img2ImgDao _img2ImgDao;

  private volatile AdetailerDao _adetailerDao;

  private volatile TemplateItemDao _templateItemDao;

  private volatile TemplateDao _templateDao;

  private volatile HistoryLinkDao _historyLinkDao;

  private volatile PromptDao _promptDao;

  private volatile StyleDao _styleDao;

  private volatile ModelDao _modelDao;

  private volatile ControlNetDao _controlNetDao;

  // RoomDatabase calls this once while the database object is initialised, passing the builder's
  // configuration. The helper returned owns the file. The callback built here decides how that
  // file is created, migrated, checked and opened, and nothing in it runs until a connection is
  // first requested.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(21) carries the schema version, which must equal version = 21 in the @Database
    // annotation. A file stored at a lower version is upgraded through the steps from
    // getAutoMigrations before anything else reads it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(21) {
      // Runs for a file with no schema yet. Each statement must agree with the matching TableInfo
      // in onValidateSchema on column names, types, NOT NULL, primary key and DEFAULT text,
      // because a later validation compares the file against those entries. IF NOT EXISTS makes a
      // statement do nothing when its table is already present.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Thirty columns. The eight NOT NULL settings from steps to time must be given on every
        // insert, while modelId and all the region, refiner, vae and reactor columns accept NULL.
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so a historyId stored
        // in another table never comes to name a newer row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`historyId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `steps` INTEGER NOT NULL, `samplerName` TEXT NOT NULL, `sdModelCheckpoint` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `batchSize` INTEGER NOT NULL, `cfgScale` REAL NOT NULL, `time` INTEGER NOT NULL, `modelId` INTEGER, `regionRatio` TEXT, `regionCount` INTEGER, `regionUseCommon` INTEGER, `regionEnable` INTEGER, `enableRefiner` INTEGER, `refinerModelName` TEXT, `refinerSwitchAt` REAL, `vaeName` TEXT, `reactorEnabled` INTEGER, `reactorSingleImagePath` TEXT, `reactorSingleImageResultFilename` TEXT, `reactorGenderDetectionSource` INTEGER, `reactorGenderDetectionTarget` INTEGER, `reactorRestoreFace` TEXT, `reactorRestoreFaceVisibility` REAL, `reactorCodeFormerWeightFidelity` REAL, `reactorPostprocessingOrder` INTEGER, `reactorUpscaler` TEXT, `reactorScaleBy` REAL, `reactorUpscalerVisibility` REAL)");
        // The three order columns default to 0, so an insert that leaves them out stores 0 instead
        // of breaking the NOT NULL rule. nameCn, category and templateSlot may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `prompt` (`promptId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `nameCn` TEXT, `time` INTEGER NOT NULL, `count` INTEGER NOT NULL, `category` TEXT, `templateSlot` TEXT, `categoryOrder` INTEGER NOT NULL DEFAULT 0, `slotOrder` INTEGER NOT NULL DEFAULT 0, `promptOrder` INTEGER NOT NULL DEFAULT 0)");
        // The key spans both ids, so there is one row per history and prompt pair: inserting
        // historyId 5 with promptId 9 twice breaks the key's uniqueness. No foreign key is
        // declared, so SQLite accepts ids that match no row in history or prompt.
        db.execSQL("CREATE TABLE IF NOT EXISTS `prompt_history` (`historyId` INTEGER NOT NULL, `promptId` INTEGER NOT NULL, PRIMARY KEY(`historyId`, `promptId`))");
        // Same two-column key as prompt_history. Because the tables are separate, one pair can
        // appear in both without conflict.
        db.execSQL("CREATE TABLE IF NOT EXISTS `negative_prompt_history` (`historyId` INTEGER NOT NULL, `promptId` INTEGER NOT NULL, PRIMARY KEY(`historyId`, `promptId`))");
        // title comes before the key column in this statement. That order does not matter to
        // validation, which matches columns by name. hash, civitaiId, title and previewPath may be
        // NULL, but lockPreview may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `lora` (`title` TEXT, `loraPromptId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `weight` REAL NOT NULL, `previewPath` TEXT, `hash` TEXT, `civitaiId` INTEGER, `lockPreview` INTEGER NOT NULL)");
        // Links history rows to lora rows, with the same one-row-per-pair key as the other history
        // join tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `lora_prompt_history` (`historyId` INTEGER NOT NULL, `loraPromptId` INTEGER NOT NULL, PRIMARY KEY(`historyId`, `loraPromptId`))");
        // priority is NOT NULL with no default, so every insert must give it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `embedding` (`embeddingId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `priority` INTEGER NOT NULL)");
        // Pairs history rows with embedding rows; inserting the same pair twice violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `embedding_history` (`historyId` INTEGER NOT NULL, `embeddingId` INTEGER NOT NULL, PRIMARY KEY(`historyId`, `embeddingId`))");
        // historyId is an ordinary NOT NULL column here, not part of the key, so many image rows
        // can point at one history row. seed is an SQLite INTEGER, which holds up to 64 bits.
        db.execSQL("CREATE TABLE IF NOT EXISTS `image_history` (`imageHistoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `favourite` INTEGER NOT NULL, `seed` INTEGER NOT NULL, `historyId` INTEGER NOT NULL)");
        // The four DEFAULT clauses, 'scale' and three 0s, must be repeated exactly in the
        // TableInfo defaults below. Column names are matched character for character, so renaming
        // one in only one place fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `hr_history` (`hrHistoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `enableScale` INTEGER NOT NULL, `hrScale` REAL NOT NULL, `hrDenosingStrength` REAL NOT NULL, `hrUpscaler` TEXT NOT NULL, `hrMode` TEXT NOT NULL DEFAULT 'scale', `hrResizeWidth` INTEGER NOT NULL DEFAULT 0, `hrResizeHeight` INTEGER NOT NULL DEFAULT 0, `hrSteps` INTEGER NOT NULL DEFAULT 0, `historyId` INTEGER NOT NULL)");
        // The first nine columns are NOT NULL. maskPath and the six columns after it are nullable,
        // so a row can be stored with no mask settings at all.
        db.execSQL("CREATE TABLE IF NOT EXISTS `img2img` (`img2ImgId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `denoisingStrength` REAL NOT NULL, `resizeMode` INTEGER NOT NULL, `scaleBy` REAL NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `cfgScale` REAL NOT NULL, `path` TEXT NOT NULL, `historyId` INTEGER NOT NULL, `maskPath` TEXT, `inpaint` INTEGER, `maskBlur` REAL, `maskInvert` INTEGER, `inpaintingFill` INTEGER, `inpaintingFullRes` INTEGER, `inpaintingFullResPadding` INTEGER)");
        // controlType, preprocessor and resizeMode default to 'All', 'none' and 1, so inserts may
        // leave them out. active is the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `control_net_history` (`controlNetHistoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `controlNetId` INTEGER NOT NULL, `historyId` INTEGER NOT NULL, `processorRes` REAL NOT NULL, `thresholdA` REAL NOT NULL, `thresholdB` REAL NOT NULL, `guidanceStart` REAL NOT NULL, `guidanceEnd` REAL NOT NULL, `controlMode` INTEGER NOT NULL, `weight` REAL NOT NULL, `model` TEXT NOT NULL, `active` INTEGER, `controlType` TEXT NOT NULL DEFAULT 'All', `preprocessor` TEXT NOT NULL DEFAULT 'none', `resizeMode` INTEGER NOT NULL DEFAULT 1)");
        // promptType, promptId and loraPromptId are all NOT NULL, so each row carries both ids
        // whatever its type. regionIndex alone may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `prompt_extra` (`promptExtraId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `promptId` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `weight` REAL NOT NULL, `historyId` INTEGER NOT NULL, `promptType` INTEGER NOT NULL, `loraPromptId` INTEGER NOT NULL, `regionIndex` INTEGER)");
        // coverPath and civitaiApiId may be NULL; title, name and time are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `model` (`modelId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `name` TEXT NOT NULL, `coverPath` TEXT, `civitaiApiId` INTEGER, `time` INTEGER NOT NULL)");
        // All 42 columns are NOT NULL with no defaults, so every insert must supply each one of
        // them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `adetailer` (`adId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `historyId` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `skipImg2img` INTEGER NOT NULL, `adModel` TEXT NOT NULL, `adPrompt` TEXT NOT NULL, `adNegativePrompt` TEXT NOT NULL, `adConfidence` REAL NOT NULL, `adMaskKLargest` INTEGER NOT NULL, `adMaskMinRatio` REAL NOT NULL, `adMaskMaxRatio` REAL NOT NULL, `adDilateErode` INTEGER NOT NULL, `adXOffset` INTEGER NOT NULL, `adYOffset` INTEGER NOT NULL, `adMaskMergeInvert` TEXT NOT NULL, `adMaskBlur` INTEGER NOT NULL, `adDenoisingStrength` REAL NOT NULL, `adInpaintOnlyMasked` INTEGER NOT NULL, `adInpaintOnlyMaskedPadding` INTEGER NOT NULL, `adUseInpaintWidthHeight` INTEGER NOT NULL, `adInpaintWidth` INTEGER NOT NULL, `adInpaintHeight` INTEGER NOT NULL, `adUseSteps` INTEGER NOT NULL, `adSteps` INTEGER NOT NULL, `adUseCfgScale` INTEGER NOT NULL, `adCfgScale` REAL NOT NULL, `adUseCheckpoint` INTEGER NOT NULL, `adCheckpoint` TEXT NOT NULL, `adUseVae` INTEGER NOT NULL, `adVae` TEXT NOT NULL, `adUseSampler` INTEGER NOT NULL, `adSampler` TEXT NOT NULL, `adUseNoiseMultiplier` INTEGER NOT NULL, `adNoiseMultiplier` REAL NOT NULL, `adUseClipSkip` INTEGER NOT NULL, `adClipSkip` INTEGER NOT NULL, `adRestoreFace` INTEGER NOT NULL, `adControlnetModel` TEXT NOT NULL, `adControlnetModule` TEXT NOT NULL, `adControlnetWeight` REAL NOT NULL, `adControlnetGuidanceStart` REAL NOT NULL, `adControlnetGuidanceEnd` REAL NOT NULL)");
        // The four axis columns may be NULL; besides the key, only historyId is required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `xyzhistory` (`xyzId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `xAxis` TEXT, `xAxisValue` TEXT, `yAxis` TEXT, `yAxisValue` TEXT, `historyId` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `style_prompt` (`styleId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        // One row per style and prompt pair, enforced by the two-column key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `style_prompt_ref` (`styleId` INTEGER NOT NULL, `promptId` INTEGER NOT NULL, PRIMARY KEY(`styleId`, `promptId`))");
        // A template row holds only its id and createAt; the item rows point back to it through
        // their templateId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `template` (`templateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createAt` INTEGER NOT NULL)");
        // promptId, templateSlot and templateCategory may be NULL, so an item can hold text with
        // no prompt row behind it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `template_item` (`templateItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` INTEGER NOT NULL, `text` TEXT NOT NULL, `promptId` INTEGER, `templateSlot` TEXT, `templateCategory` TEXT)");
        // The only table whose key column is named just id; path and previewPath are both
        // required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `control_net` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL, `previewPath` TEXT NOT NULL)");
        // room_master_table keeps the schema's identity hash in one row. RoomOpenHelper reads it
        // on each open and rejects a file whose stored hash differs from the one passed to it
        // below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites that single row, so running creation again still leaves one
        // hash. This literal must equal both hash arguments given to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f9c2e7a41d85b06c1e4a97d2b58f0e3')");
      }

      // RoomOpenHelper calls this when it rebuilds the schema instead of migrating, for example
      // when destructive fallback applies, and then runs createAllTables. room_master_table is not
      // dropped; the INSERT OR REPLACE during recreation rewrites its row.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF EXISTS lets the drops run even on a file where some of these tables were never
        // created.
        db.execSQL("DROP TABLE IF EXISTS `history`");
        db.execSQL("DROP TABLE IF EXISTS `prompt`");
        db.execSQL("DROP TABLE IF EXISTS `prompt_history`");
        db.execSQL("DROP TABLE IF EXISTS `negative_prompt_history`");
        db.execSQL("DROP TABLE IF EXISTS `lora`");
        db.execSQL("DROP TABLE IF EXISTS `lora_prompt_history`");
        db.execSQL("DROP TABLE IF EXISTS `embedding`");
        db.execSQL("DROP TABLE IF EXISTS `embedding_history`");
        db.execSQL("DROP TABLE IF EXISTS `image_history`");
        db.execSQL("DROP TABLE IF EXISTS `hr_history`");
        db.execSQL("DROP TABLE IF EXISTS `img2img`");
        db.execSQL("DROP TABLE IF EXISTS `control_net_history`");
        db.execSQL("DROP TABLE IF EXISTS `prompt_extra`");
        db.execSQL("DROP TABLE IF EXISTS `model`");
        db.execSQL("DROP TABLE IF EXISTS `adetailer`");
        db.execSQL("DROP TABLE IF EXISTS `xyzhistory`");
        db.execSQL("DROP TABLE IF EXISTS `style_prompt`");
        db.execSQL("DROP TABLE IF EXISTS `style_prompt_ref`");
        db.execSQL("DROP TABLE IF EXISTS `template`");
        db.execSQL("DROP TABLE IF EXISTS `template_item`");
        db.execSQL("DROP TABLE IF EXISTS `control_net`");
        // mCallbacks holds the builder's callbacks and is null when none were added, so it is
        // checked before the loop.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Fires after all 21 tables are gone, so a callback sees an empty schema.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs once, right after createAllTables has built a new file, so builder callbacks can
      // insert starting rows into complete tables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Each builder callback's onCreate runs in the order the callbacks were added.
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open connection in RoomDatabase first, so the tracker setup and the callbacks
        // below already find it.
        mDatabase = db;
        // Starts the invalidation tracker on this connection before any callback runs; the tracker
        // needs the open database to set up its change log.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks' onOpen runs last, once the connection and the tracker are ready.
            _callback.onOpen(db);
          }
        }
      }

      // Runs before the first migration step. It removes any Room FTS sync triggers, so table
      // changes made by the steps do not fire them.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: this is where FTS sync triggers would be restored, and createAllTables
      // declares no FTS table.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // RoomOpenHelper calls this after migration steps and when a file has no stored identity
      // hash. A failing result becomes an IllegalStateException carrying the message built here.
      // Tables are checked in the order below, and the method returns at the first mismatch, so
      // later tables go unchecked in that run. Every table added to createAllTables needs a block
      // here as well.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The Column arguments are name, declared type, NOT NULL flag, position in the primary key
        // and default text. The position is 0 for a column outside the key and 1 for a
        // single-column key. The 30 is only a HashMap size hint, equal to the column count.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(30);
        _columnsHistory.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("steps", new TableInfo.Column("steps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("samplerName", new TableInfo.Column("samplerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("sdModelCheckpoint", new TableInfo.Column("sdModelCheckpoint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("batchSize", new TableInfo.Column("batchSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("cfgScale", new TableInfo.Column("cfgScale", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false marks modelId as nullable, matching the plain INTEGER in createAllTables. Changing
        // the flag here or the clause there alone makes the check fail.
        _columnsHistory.put("modelId", new TableInfo.Column("modelId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("regionRatio", new TableInfo.Column("regionRatio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("regionCount", new TableInfo.Column("regionCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("regionUseCommon", new TableInfo.Column("regionUseCommon", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("regionEnable", new TableInfo.Column("regionEnable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("enableRefiner", new TableInfo.Column("enableRefiner", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("refinerModelName", new TableInfo.Column("refinerModelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("refinerSwitchAt", new TableInfo.Column("refinerSwitchAt", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("vaeName", new TableInfo.Column("vaeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorEnabled", new TableInfo.Column("reactorEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorSingleImagePath", new TableInfo.Column("reactorSingleImagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorSingleImageResultFilename", new TableInfo.Column("reactorSingleImageResultFilename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorGenderDetectionSource", new TableInfo.Column("reactorGenderDetectionSource", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorGenderDetectionTarget", new TableInfo.Column("reactorGenderDetectionTarget", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorRestoreFace", new TableInfo.Column("reactorRestoreFace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorRestoreFaceVisibility", new TableInfo.Column("reactorRestoreFaceVisibility", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorCodeFormerWeightFidelity", new TableInfo.Column("reactorCodeFormerWeightFidelity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorPostprocessingOrder", new TableInfo.Column("reactorPostprocessingOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorUpscaler", new TableInfo.Column("reactorUpscaler", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorScaleBy", new TableInfo.Column("reactorScaleBy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("reactorUpscalerVisibility", new TableInfo.Column("reactorUpscalerVisibility", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets rather than null, so TableInfo also compares foreign keys and indices. An
        // index found on this table in the file would therefore be a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        // The expected shape for history, built only from the maps above, with no input from the
        // file.
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(db, "history");
        // Compares the table name, the column map keyed by name, and the key and index sets, so
        // the order in which columns were put has no effect.
        if (!_infoHistory.equals(_existingHistory)) {
          // The message names the table and its entity class and prints both shapes, so the
          // differing column can be read from the failure.
          return new RoomOpenHelper.ValidationResult(false, "history(com.mimenia.diffusion.store.history.HistoryEntity).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // The expected defaults "0" for categoryOrder, slotOrder and promptOrder match DEFAULT 0
        // in createAllTables. A file whose columns lack that default, or carry another one, fails
        // here.
        final HashMap<String, TableInfo.Column> _columnsPrompt = new HashMap<String, TableInfo.Column>(10);
        _columnsPrompt.put("promptId", new TableInfo.Column("promptId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("nameCn", new TableInfo.Column("nameCn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("templateSlot", new TableInfo.Column("templateSlot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("categoryOrder", new TableInfo.Column("categoryOrder", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("slotOrder", new TableInfo.Column("slotOrder", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("promptOrder", new TableInfo.Column("promptOrder", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrompt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrompt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrompt = new TableInfo("prompt", _columnsPrompt, _foreignKeysPrompt, _indicesPrompt);
        final TableInfo _existingPrompt = TableInfo.read(db, "prompt");
        if (!_infoPrompt.equals(_existingPrompt)) {
          return new RoomOpenHelper.ValidationResult(false, "prompt(com.mimenia.diffusion.store.prompt.SavePrompt).\n"
                  + " Expected:\n" + _infoPrompt + "\n"
                  + " Found:\n" + _existingPrompt);
        }
        // Key positions 1 and 2 follow the column order of PRIMARY KEY(historyId, promptId) in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsPromptHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsPromptHistory.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromptHistory.put("promptId", new TableInfo.Column("promptId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromptHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromptHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromptHistory = new TableInfo("prompt_history", _columnsPromptHistory, _foreignKeysPromptHistory, _indicesPromptHistory);
        final TableInfo _existingPromptHistory = TableInfo.read(db, "prompt_history");
        if (!_infoPromptHistory.equals(_existingPromptHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "prompt_history(com.mimenia.diffusion.store.history.PromptHistoryEntity).\n"
                  + " Expected:\n" + _infoPromptHistory + "\n"
                  + " Found:\n" + _existingPromptHistory);
        }
        // Same two-position key as prompt_history, checked separately for its own table.
        final HashMap<String, TableInfo.Column> _columnsNegativePromptHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsNegativePromptHistory.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNegativePromptHistory.put("promptId", new TableInfo.Column("promptId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNegativePromptHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNegativePromptHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNegativePromptHistory = new TableInfo("negative_prompt_history", _columnsNegativePromptHistory, _foreignKeysNegativePromptHistory, _indicesNegativePromptHistory);
        final TableInfo _existingNegativePromptHistory = TableInfo.read(db, "negative_prompt_history");
        if (!_infoNegativePromptHistory.equals(_existingNegativePromptHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "negative_prompt_history(com.mimenia.diffusion.store.history.NegativePromptHistoryEntity).\n"
                  + " Expected:\n" + _infoNegativePromptHistory + "\n"
                  + " Found:\n" + _existingNegativePromptHistory);
        }
        // loraPromptId has key position 1 even though title is put first. The map is keyed by
        // name, so the order of the puts has no effect.
        final HashMap<String, TableInfo.Column> _columnsLora = new HashMap<String, TableInfo.Column>(8);
        _columnsLora.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLora.put("loraPromptId", new TableInfo.Column("loraPromptId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLora.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLora.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLora.put("previewPath", new TableInfo.Column("previewPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLora.put("hash", new TableInfo.Column("hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLora.put("civitaiId", new TableInfo.Column("civitaiId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLora.put("lockPreview", new TableInfo.Column("lockPreview", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLora = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLora = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLora = new TableInfo("lora", _columnsLora, _foreignKeysLora, _indicesLora);
        final TableInfo _existingLora = TableInfo.read(db, "lora");
        if (!_infoLora.equals(_existingLora)) {
          return new RoomOpenHelper.ValidationResult(false, "lora(com.mimenia.diffusion.store.prompt.LoraPromptEntity).\n"
                  + " Expected:\n" + _infoLora + "\n"
                  + " Found:\n" + _existingLora);
        }
        // Key positions 1 and 2 mirror PRIMARY KEY(historyId, loraPromptId).
        final HashMap<String, TableInfo.Column> _columnsLoraPromptHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsLoraPromptHistory.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoraPromptHistory.put("loraPromptId", new TableInfo.Column("loraPromptId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoraPromptHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoraPromptHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoraPromptHistory = new TableInfo("lora_prompt_history", _columnsLoraPromptHistory, _foreignKeysLoraPromptHistory, _indicesLoraPromptHistory);
        final TableInfo _existingLoraPromptHistory = TableInfo.read(db, "lora_prompt_history");
        if (!_infoLoraPromptHistory.equals(_existingLoraPromptHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "lora_prompt_history(com.mimenia.diffusion.store.history.LoraPromptHistoryEntity).\n"
                  + " Expected:\n" + _infoLoraPromptHistory + "\n"
                  + " Found:\n" + _existingLoraPromptHistory);
        }
        // All three columns are NOT NULL, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsEmbedding = new HashMap<String, TableInfo.Column>(3);
        _columnsEmbedding.put("embeddingId", new TableInfo.Column("embeddingId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmbedding.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmbedding.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmbedding = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmbedding = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmbedding = new TableInfo("embedding", _columnsEmbedding, _foreignKeysEmbedding, _indicesEmbedding);
        final TableInfo _existingEmbedding = TableInfo.read(db, "embedding");
        if (!_infoEmbedding.equals(_existingEmbedding)) {
          return new RoomOpenHelper.ValidationResult(false, "embedding(com.mimenia.diffusion.store.prompt.EmbeddingEntity).\n"
                  + " Expected:\n" + _infoEmbedding + "\n"
                  + " Found:\n" + _existingEmbedding);
        }
        // The key spans historyId and then embeddingId, at positions 1 and 2.
        final HashMap<String, TableInfo.Column> _columnsEmbeddingHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsEmbeddingHistory.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmbeddingHistory.put("embeddingId", new TableInfo.Column("embeddingId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmbeddingHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmbeddingHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmbeddingHistory = new TableInfo("embedding_history", _columnsEmbeddingHistory, _foreignKeysEmbeddingHistory, _indicesEmbeddingHistory);
        final TableInfo _existingEmbeddingHistory = TableInfo.read(db, "embedding_history");
        if (!_infoEmbeddingHistory.equals(_existingEmbeddingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "embedding_history(com.mimenia.diffusion.store.history.EmbeddingHistoryEntity).\n"
                  + " Expected:\n" + _infoEmbeddingHistory + "\n"
                  + " Found:\n" + _existingEmbeddingHistory);
        }
        // historyId gets key position 0 here, as a plain column. In the join tables, by contrast,
        // it is the first key column.
        final HashMap<String, TableInfo.Column> _columnsImageHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsImageHistory.put("imageHistoryId", new TableInfo.Column("imageHistoryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageHistory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageHistory.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageHistory.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageHistory.put("seed", new TableInfo.Column("seed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageHistory.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageHistory = new TableInfo("image_history", _columnsImageHistory, _foreignKeysImageHistory, _indicesImageHistory);
        final TableInfo _existingImageHistory = TableInfo.read(db, "image_history");
        if (!_infoImageHistory.equals(_existingImageHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "image_history(com.mimenia.diffusion.store.history.ImageHistoryEntity).\n"
                  + " Expected:\n" + _infoImageHistory + "\n"
                  + " Found:\n" + _existingImageHistory);
        }
        // The 'scale' default keeps its SQL quotes because SQLite reports the DEFAULT expression
        // as written. The numeric defaults are the bare text "0".
        final HashMap<String, TableInfo.Column> _columnsHrHistory = new HashMap<String, TableInfo.Column>(10);
        _columnsHrHistory.put("hrHistoryId", new TableInfo.Column("hrHistoryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrHistory.put("enableScale", new TableInfo.Column("enableScale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrHistory.put("hrScale", new TableInfo.Column("hrScale", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrHistory.put("hrDenosingStrength", new TableInfo.Column("hrDenosingStrength", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrHistory.put("hrUpscaler", new TableInfo.Column("hrUpscaler", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHrHistory.put("hrMode", new TableInfo.Column("hrMode", "TEXT", true, 0, "'scale'", TableInfo.CREATED_FROM_ENTITY));
        _columnsHrHistory.put("hrResizeWidth", new TableInfo.Column("hrResizeWidth", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHrHistory.put("hrResizeHeight", new TableInfo.Column("hrResizeHeight", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHrHistory.put("hrSteps", new TableInfo.Column("hrSteps", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHrHistory.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHrHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHrHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHrHistory = new TableInfo("hr_history", _columnsHrHistory, _foreignKeysHrHistory, _indicesHrHistory);
        final TableInfo _existingHrHistory = TableInfo.read(db, "hr_history");
        if (!_infoHrHistory.equals(_existingHrHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "hr_history(com.mimenia.diffusion.store.history.HrHistoryEntity).\n"
                  + " Expected:\n" + _infoHrHistory + "\n"
                  + " Found:\n" + _existingHrHistory);
        }
        // Sixteen entries: the nine NOT NULL columns up to historyId, then the seven nullable ones
        // from maskPath on.
        final HashMap<String, TableInfo.Column> _columnsImg2img = new HashMap<String, TableInfo.Column>(16);
        _columnsImg2img.put("img2ImgId", new TableInfo.Column("img2ImgId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("denoisingStrength", new TableInfo.Column("denoisingStrength", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("resizeMode", new TableInfo.Column("resizeMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("scaleBy", new TableInfo.Column("scaleBy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("cfgScale", new TableInfo.Column("cfgScale", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("maskPath", new TableInfo.Column("maskPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("inpaint", new TableInfo.Column("inpaint", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("maskBlur", new TableInfo.Column("maskBlur", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("maskInvert", new TableInfo.Column("maskInvert", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("inpaintingFill", new TableInfo.Column("inpaintingFill", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("inpaintingFullRes", new TableInfo.Column("inpaintingFullRes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImg2img.put("inpaintingFullResPadding", new TableInfo.Column("inpaintingFullResPadding", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImg2img = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImg2img = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImg2img = new TableInfo("img2img", _columnsImg2img, _foreignKeysImg2img, _indicesImg2img);
        final TableInfo _existingImg2img = TableInfo.read(db, "img2img");
        if (!_infoImg2img.equals(_existingImg2img)) {
          return new RoomOpenHelper.ValidationResult(false, "img2img(com.mimenia.diffusion.store.history.Img2ImgEntity).\n"
                  + " Expected:\n" + _infoImg2img + "\n"
                  + " Found:\n" + _existingImg2img);
        }
        // The defaults "'All'" and "'none'" carry quotes as text literals, while resizeMode's "1"
        // is bare. Each is copied from the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsControlNetHistory = new HashMap<String, TableInfo.Column>(15);
        _columnsControlNetHistory.put("controlNetHistoryId", new TableInfo.Column("controlNetHistoryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("controlNetId", new TableInfo.Column("controlNetId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("processorRes", new TableInfo.Column("processorRes", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("thresholdA", new TableInfo.Column("thresholdA", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("thresholdB", new TableInfo.Column("thresholdB", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("guidanceStart", new TableInfo.Column("guidanceStart", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("guidanceEnd", new TableInfo.Column("guidanceEnd", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("controlMode", new TableInfo.Column("controlMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("controlType", new TableInfo.Column("controlType", "TEXT", true, 0, "'All'", TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("preprocessor", new TableInfo.Column("preprocessor", "TEXT", true, 0, "'none'", TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNetHistory.put("resizeMode", new TableInfo.Column("resizeMode", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysControlNetHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesControlNetHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoControlNetHistory = new TableInfo("control_net_history", _columnsControlNetHistory, _foreignKeysControlNetHistory, _indicesControlNetHistory);
        final TableInfo _existingControlNetHistory = TableInfo.read(db, "control_net_history");
        if (!_infoControlNetHistory.equals(_existingControlNetHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "control_net_history(com.mimenia.diffusion.store.history.ControlNetHistoryEntity).\n"
                  + " Expected:\n" + _infoControlNetHistory + "\n"
                  + " Found:\n" + _existingControlNetHistory);
        }
        // regionIndex is the only nullable entry, as in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsPromptExtra = new HashMap<String, TableInfo.Column>(8);
        _columnsPromptExtra.put("promptExtraId", new TableInfo.Column("promptExtraId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromptExtra.put("promptId", new TableInfo.Column("promptId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromptExtra.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromptExtra.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromptExtra.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromptExtra.put("promptType", new TableInfo.Column("promptType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromptExtra.put("loraPromptId", new TableInfo.Column("loraPromptId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromptExtra.put("regionIndex", new TableInfo.Column("regionIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromptExtra = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromptExtra = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromptExtra = new TableInfo("prompt_extra", _columnsPromptExtra, _foreignKeysPromptExtra, _indicesPromptExtra);
        final TableInfo _existingPromptExtra = TableInfo.read(db, "prompt_extra");
        if (!_infoPromptExtra.equals(_existingPromptExtra)) {
          return new RoomOpenHelper.ValidationResult(false, "prompt_extra(com.mimenia.diffusion.store.history.PromptExtraEntity).\n"
                  + " Expected:\n" + _infoPromptExtra + "\n"
                  + " Found:\n" + _existingPromptExtra);
        }
        // coverPath and civitaiApiId are the nullable columns; the other four are required.
        final HashMap<String, TableInfo.Column> _columnsModel = new HashMap<String, TableInfo.Column>(6);
        _columnsModel.put("modelId", new TableInfo.Column("modelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModel.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModel.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModel.put("civitaiApiId", new TableInfo.Column("civitaiApiId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModel.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModel = new TableInfo("model", _columnsModel, _foreignKeysModel, _indicesModel);
        final TableInfo _existingModel = TableInfo.read(db, "model");
        if (!_infoModel.equals(_existingModel)) {
          return new RoomOpenHelper.ValidationResult(false, "model(com.mimenia.diffusion.store.ModelEntity).\n"
                  + " Expected:\n" + _infoModel + "\n"
                  + " Found:\n" + _existingModel);
        }
        // Every one of the 42 entries is NOT NULL with no default. Beyond the key, this block
        // therefore checks only names, types and nullability.
        final HashMap<String, TableInfo.Column> _columnsAdetailer = new HashMap<String, TableInfo.Column>(42);
        _columnsAdetailer.put("adId", new TableInfo.Column("adId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("skipImg2img", new TableInfo.Column("skipImg2img", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adModel", new TableInfo.Column("adModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adPrompt", new TableInfo.Column("adPrompt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adNegativePrompt", new TableInfo.Column("adNegativePrompt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adConfidence", new TableInfo.Column("adConfidence", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adMaskKLargest", new TableInfo.Column("adMaskKLargest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adMaskMinRatio", new TableInfo.Column("adMaskMinRatio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adMaskMaxRatio", new TableInfo.Column("adMaskMaxRatio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adDilateErode", new TableInfo.Column("adDilateErode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adXOffset", new TableInfo.Column("adXOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adYOffset", new TableInfo.Column("adYOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adMaskMergeInvert", new TableInfo.Column("adMaskMergeInvert", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adMaskBlur", new TableInfo.Column("adMaskBlur", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adDenoisingStrength", new TableInfo.Column("adDenoisingStrength", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adInpaintOnlyMasked", new TableInfo.Column("adInpaintOnlyMasked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adInpaintOnlyMaskedPadding", new TableInfo.Column("adInpaintOnlyMaskedPadding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adUseInpaintWidthHeight", new TableInfo.Column("adUseInpaintWidthHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adInpaintWidth", new TableInfo.Column("adInpaintWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adInpaintHeight", new TableInfo.Column("adInpaintHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adUseSteps", new TableInfo.Column("adUseSteps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adSteps", new TableInfo.Column("adSteps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adUseCfgScale", new TableInfo.Column("adUseCfgScale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adCfgScale", new TableInfo.Column("adCfgScale", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adUseCheckpoint", new TableInfo.Column("adUseCheckpoint", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adCheckpoint", new TableInfo.Column("adCheckpoint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adUseVae", new TableInfo.Column("adUseVae", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adVae", new TableInfo.Column("adVae", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adUseSampler", new TableInfo.Column("adUseSampler", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adSampler", new TableInfo.Column("adSampler", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adUseNoiseMultiplier", new TableInfo.Column("adUseNoiseMultiplier", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adNoiseMultiplier", new TableInfo.Column("adNoiseMultiplier", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adUseClipSkip", new TableInfo.Column("adUseClipSkip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adClipSkip", new TableInfo.Column("adClipSkip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adRestoreFace", new TableInfo.Column("adRestoreFace", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adControlnetModel", new TableInfo.Column("adControlnetModel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adControlnetModule", new TableInfo.Column("adControlnetModule", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adControlnetWeight", new TableInfo.Column("adControlnetWeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adControlnetGuidanceStart", new TableInfo.Column("adControlnetGuidanceStart", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdetailer.put("adControlnetGuidanceEnd", new TableInfo.Column("adControlnetGuidanceEnd", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdetailer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdetailer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdetailer = new TableInfo("adetailer", _columnsAdetailer, _foreignKeysAdetailer, _indicesAdetailer);
        final TableInfo _existingAdetailer = TableInfo.read(db, "adetailer");
        if (!_infoAdetailer.equals(_existingAdetailer)) {
          return new RoomOpenHelper.ValidationResult(false, "adetailer(com.mimenia.diffusion.store.history.AdetailerEntity).\n"
                  + " Expected:\n" + _infoAdetailer + "\n"
                  + " Found:\n" + _existingAdetailer);
        }
        // The four axis columns are nullable; historyId and the key are not.
        final HashMap<String, TableInfo.Column> _columnsXyzhistory = new HashMap<String, TableInfo.Column>(6);
        _columnsXyzhistory.put("xyzId", new TableInfo.Column("xyzId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyzhistory.put("xAxis", new TableInfo.Column("xAxis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyzhistory.put("xAxisValue", new TableInfo.Column("xAxisValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyzhistory.put("yAxis", new TableInfo.Column("yAxis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyzhistory.put("yAxisValue", new TableInfo.Column("yAxisValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyzhistory.put("historyId", new TableInfo.Column("historyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysXyzhistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesXyzhistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoXyzhistory = new TableInfo("xyzhistory", _columnsXyzhistory, _foreignKeysXyzhistory, _indicesXyzhistory);
        final TableInfo _existingXyzhistory = TableInfo.read(db, "xyzhistory");
        if (!_infoXyzhistory.equals(_existingXyzhistory)) {
          return new RoomOpenHelper.ValidationResult(false, "xyzhistory(com.mimenia.diffusion.store.history.XYZHistoryEntity).\n"
                  + " Expected:\n" + _infoXyzhistory + "\n"
                  + " Found:\n" + _existingXyzhistory);
        }
        final HashMap<String, TableInfo.Column> _columnsStylePrompt = new HashMap<String, TableInfo.Column>(2);
        _columnsStylePrompt.put("styleId", new TableInfo.Column("styleId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStylePrompt.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStylePrompt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStylePrompt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStylePrompt = new TableInfo("style_prompt", _columnsStylePrompt, _foreignKeysStylePrompt, _indicesStylePrompt);
        final TableInfo _existingStylePrompt = TableInfo.read(db, "style_prompt");
        if (!_infoStylePrompt.equals(_existingStylePrompt)) {
          return new RoomOpenHelper.ValidationResult(false, "style_prompt(com.mimenia.diffusion.store.prompt.StylePromptEntity).\n"
                  + " Expected:\n" + _infoStylePrompt + "\n"
                  + " Found:\n" + _existingStylePrompt);
        }
        // Composite key again, with styleId at position 1 and promptId at 2.
        final HashMap<String, TableInfo.Column> _columnsStylePromptRef = new HashMap<String, TableInfo.Column>(2);
        _columnsStylePromptRef.put("styleId", new TableInfo.Column("styleId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStylePromptRef.put("promptId", new TableInfo.Column("promptId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStylePromptRef = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStylePromptRef = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStylePromptRef = new TableInfo("style_prompt_ref", _columnsStylePromptRef, _foreignKeysStylePromptRef, _indicesStylePromptRef);
        final TableInfo _existingStylePromptRef = TableInfo.read(db, "style_prompt_ref");
        if (!_infoStylePromptRef.equals(_existingStylePromptRef)) {
          return new RoomOpenHelper.ValidationResult(false, "style_prompt_ref(com.mimenia.diffusion.store.prompt.StylePromptRefEntity).\n"
                  + " Expected:\n" + _infoStylePromptRef + "\n"
                  + " Found:\n" + _existingStylePromptRef);
        }
        // createAt is a required INTEGER with no default.
        final HashMap<String, TableInfo.Column> _columnsTemplate = new HashMap<String, TableInfo.Column>(2);
        _columnsTemplate.put("templateId", new TableInfo.Column("templateId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("createAt", new TableInfo.Column("createAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplate = new TableInfo("template", _columnsTemplate, _foreignKeysTemplate, _indicesTemplate);
        final TableInfo _existingTemplate = TableInfo.read(db, "template");
        if (!_infoTemplate.equals(_existingTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "template(com.mimenia.diffusion.store.history.TemplateEntity).\n"
                  + " Expected:\n" + _infoTemplate + "\n"
                  + " Found:\n" + _existingTemplate);
        }
        // templateId is required, while promptId, templateSlot and templateCategory are nullable,
        // matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTemplateItem = new HashMap<String, TableInfo.Column>(6);
        _columnsTemplateItem.put("templateItemId", new TableInfo.Column("templateItemId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateItem.put("templateId", new TableInfo.Column("templateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateItem.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateItem.put("promptId", new TableInfo.Column("promptId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateItem.put("templateSlot", new TableInfo.Column("templateSlot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateItem.put("templateCategory", new TableInfo.Column("templateCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplateItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplateItem = new TableInfo("template_item", _columnsTemplateItem, _foreignKeysTemplateItem, _indicesTemplateItem);
        final TableInfo _existingTemplateItem = TableInfo.read(db, "template_item");
        if (!_infoTemplateItem.equals(_existingTemplateItem)) {
          return new RoomOpenHelper.ValidationResult(false, "template_item(com.mimenia.diffusion.store.history.TemplateItemEntity).\n"
                  + " Expected:\n" + _infoTemplateItem + "\n"
                  + " Found:\n" + _existingTemplateItem);
        }
        // The key column is named id here, so the entry uses that name rather than a name specific
        // to the table.
        final HashMap<String, TableInfo.Column> _columnsControlNet = new HashMap<String, TableInfo.Column>(3);
        _columnsControlNet.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNet.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlNet.put("previewPath", new TableInfo.Column("previewPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysControlNet = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesControlNet = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoControlNet = new TableInfo("control_net", _columnsControlNet, _foreignKeysControlNet, _indicesControlNet);
        final TableInfo _existingControlNet = TableInfo.read(db, "control_net");
        if (!_infoControlNet.equals(_existingControlNet)) {
          return new RoomOpenHelper.ValidationResult(false, "control_net(com.mimenia.diffusion.store.SaveControlNet).\n"
                  + " Expected:\n" + _infoControlNet + "\n"
                  + " Found:\n" + _existingControlNet);
        }
        // Reached only after all 21 tables have matched; there is no message because nothing
        // differs.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f9c2e7a41d85b06c1e4a97d2b58f0e3", "3f9c2e7a41d85b06c1e4a97d2b58f0e3");
    // The helper configuration takes the app context, the file name given to the builder and the
    // callback above. Through AppDatabase.getInstance, that name is diffusion.db.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder's configuration. When none was set, Room uses one backed
    // by the platform's SQLite.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    // Returning the helper does not open the file; the callback runs when a connection is first
    // requested.
    return _helper;
  }

  // Lists the 21 tables that observers may watch. Asking the tracker to observe a table missing
  // from this list fails, so a new table needs its name added here.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must equal the table names in createAllTables; the order here only sets each
    // table's index inside the tracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history","prompt","prompt_history","negative_prompt_history","lora","lora_prompt_history","embedding","embedding_history","image_history","hr_history","img2img","control_net_history","prompt_extra","model","adetailer","xyzhistory","style_prompt","style_prompt_ref","template","template_item","control_net");
  }

  // Deletes every row from the 21 tables but keeps the tables themselves and room_master_table, so
  // the schema and the identity hash survive.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, which getInstance
    // does not.
    super.assertNotMainThread();
    // Uses the writable connection, opening the file first if needed.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction covers all the DELETEs, so if an exception occurs none of them take
      // effect.
      super.beginTransaction();
      // The order of these DELETEs does not matter, because no table declares a foreign key to
      // another.
      _db.execSQL("DELETE FROM `history`");
      _db.execSQL("DELETE FROM `prompt`");
      _db.execSQL("DELETE FROM `prompt_history`");
      _db.execSQL("DELETE FROM `negative_prompt_history`");
      _db.execSQL("DELETE FROM `lora`");
      _db.execSQL("DELETE FROM `lora_prompt_history`");
      _db.execSQL("DELETE FROM `embedding`");
      _db.execSQL("DELETE FROM `embedding_history`");
      _db.execSQL("DELETE FROM `image_history`");
      _db.execSQL("DELETE FROM `hr_history`");
      _db.execSQL("DELETE FROM `img2img`");
      _db.execSQL("DELETE FROM `control_net_history`");
      _db.execSQL("DELETE FROM `prompt_extra`");
      _db.execSQL("DELETE FROM `model`");
      _db.execSQL("DELETE FROM `adetailer`");
      _db.execSQL("DELETE FROM `xyzhistory`");
      _db.execSQL("DELETE FROM `style_prompt`");
      _db.execSQL("DELETE FROM `style_prompt_ref`");
      _db.execSQL("DELETE FROM `template`");
      _db.execSQL("DELETE FROM `template_item`");
      _db.execSQL("DELETE FROM `control_net`");
      // Set only after the last DELETE has succeeded; if any of them threw, endTransaction rolls
      // the whole set back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so the transaction always closes. The checkpoint and
      // VACUUM below run whether or not the deletes were committed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection, as when clearAllTables is called from runInTransaction.
      // Otherwise it rebuilds the file so the pages freed by the deletes are released.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation needs. When the
  // database is initialised, Room checks that every listed converter was supplied to the builder
  // and fails if one is missing.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // One entry per DAO accessor. A DAO added to AppDatabase needs its own line here, or its
    // converter needs are not checked.
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImageHistoryDao.class, ImageHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Img2ImgDao.class, Img2ImgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdetailerDao.class, AdetailerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateItemDao.class, TemplateItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateDao.class, TemplateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryLinkDao.class, HistoryLinkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PromptDao.class, PromptDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StyleDao.class, StyleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ModelDao.class, ModelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ControlNetDao.class, ControlNetDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Empty because none of the twenty AutoMigration entries names a spec class, so no spec instance
  // has to be given to the builder.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns the steps in ascending order. Room adds them to the builder's migrations and walks a
  // path from the file's version to 21. A file at 18, for example, runs 18 to 19, 19 to 20 and 20
  // to 21, then onValidateSchema. The spec map is not read, because no step takes one.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // Each object here must correspond to one AutoMigration(from, to) pair in AppDatabase. A
    // missing step leaves files below it with no path to 21.
    _autoMigrations.add(new AppDatabase_AutoMigration_1_2_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_2_3_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_3_4_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_4_5_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_5_6_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_6_7_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_7_8_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_8_9_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_9_10_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_10_11_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_11_12_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_12_13_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_13_14_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_14_15_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_15_16_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_16_17_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_17_18_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_18_19_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_19_20_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_20_21_Impl());
    return _autoMigrations;
  }

  // Double-checked lazy creation. The unlocked read serves the common case, and the lock plus a
  // second null check keep two threads from each building a DAO. Every getter below follows this
  // pattern with its own field.
  @Override
  public HistoryDao historyDao() {
    // Fast path: once the DAO exists, no lock is taken.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      // Locks on the database object itself, the same monitor that every DAO getter uses, so only
      // one DAO is built at a time.
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO between
        // the first read and taking the lock.
        if(_historyDao == null) {
          // Built with this database and kept in the volatile field, so later calls return the
          // same object.
          _historyDao = new HistoryDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets the value this thread either found or has
        // just set.
        return _historyDao;
      }
    }
  }

  // The image history DAO, created lazily with the same locked double check.
  @Override
  public ImageHistoryDao imageHistoryDao() {
    if (_imageHistoryDao != null) {
      return _imageHistoryDao;
    } else {
      synchronized(this) {
        if(_imageHistoryDao == null) {
          _imageHistoryDao = new ImageHistoryDao_Impl(this);
        }
        return _imageHistoryDao;
      }
    }
  }

  // Shares the database's monitor with the other getters while building the img2img DAO.
  @Override
  public Img2ImgDao img2ImgDao() {
    if (_img2ImgDao != null) {
      return _img2ImgDao;
    } else {
      synchronized(this) {
        if(_img2ImgDao == null) {
          _img2ImgDao = new Img2ImgDao_Impl(this);
        }
        return _img2ImgDao;
      }
    }
  }

  // Builds and caches the adetailer DAO; the first call pays for construction and later calls just
  // read the field.
  @Override
  public AdetailerDao adetailerDao() {
    if (_adetailerDao != null) {
      return _adetailerDao;
    } else {
      synchronized(this) {
        if(_adetailerDao == null) {
          _adetailerDao = new AdetailerDao_Impl(this);
        }
        return _adetailerDao;
      }
    }
  }

  // After the first call has set the field, the unlocked read returns at once.
  @Override
  public TemplateItemDao templateItemDao() {
    if (_templateItemDao != null) {
      return _templateItemDao;
    } else {
      synchronized(this) {
        if(_templateItemDao == null) {
          _templateItemDao = new TemplateItemDao_Impl(this);
        }
        return _templateItemDao;
      }
    }
  }

  // Same pattern: the field is written only inside the lock.
  @Override
  public TemplateDao templateDao() {
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDao_Impl(this);
        }
        return _templateDao;
      }
    }
  }

  // Lazily creates the history link DAO, bound to this database.
  @Override
  public HistoryLinkDao historyLinkDao() {
    if (_historyLinkDao != null) {
      return _historyLinkDao;
    } else {
      synchronized(this) {
        if(_historyLinkDao == null) {
          _historyLinkDao = new HistoryLinkDao_Impl(this);
        }
        return _historyLinkDao;
      }
    }
  }

  // Same locked lazy creation, for the prompt DAO.
  @Override
  public PromptDao promptDao() {
    if (_promptDao != null) {
      return _promptDao;
    } else {
      synchronized(this) {
        if(_promptDao == null) {
          _promptDao = new PromptDao_Impl(this);
        }
        return _promptDao;
      }
    }
  }

  // Builds the style DAO once and returns it on every later call.
  @Override
  public StyleDao styleDao() {
    if (_styleDao != null) {
      return _styleDao;
    } else {
      synchronized(this) {
        if(_styleDao == null) {
          _styleDao = new StyleDao_Impl(this);
        }
        return _styleDao;
      }
    }
  }

  // The model DAO, built lazily with the same double check.
  @Override
  public ModelDao modelDao() {
    if (_modelDao != null) {
      return _modelDao;
    } else {
      synchronized(this) {
        if(_modelDao == null) {
          _modelDao = new ModelDao_Impl(this);
        }
        return _modelDao;
      }
    }
  }

  // The last of the eleven getters, matching controlNetDao in AppDatabase. The second null check
  // under the lock keeps construction to one instance.
  @Override
  public ControlNetDao controlNetDao() {
    if (_controlNetDao != null) {
      return _controlNetDao;
    } else {
      synchronized(this) {
        if(_controlNetDao == null) {
          // Constructed once; from then on the unlocked read at the top returns it.
          _controlNetDao = new ControlNetDao_Impl(this);
        }
        return _controlNetDao;
      }
    }
  }
}
