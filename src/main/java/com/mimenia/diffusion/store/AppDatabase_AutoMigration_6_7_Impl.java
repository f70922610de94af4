/*
 * Upgrades the schema from version 6 to 7 by adding twelve nullable reactor columns to history,
 * one ALTER TABLE for each. Every column defaults to NULL, so older history rows carry no reactor
 * values.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_6_7_Impl extends Migration {
  public AppDatabase_AutoMigration_6_7_Impl() {
    super(6, 7);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // The enabled flag, the two gender detection fields and the postprocessing order are INTEGER
    // columns. Paths, file names, restore face and upscaler are TEXT, and the visibility, fidelity
    // and scale values are REAL.
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorEnabled` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorSingleImagePath` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorSingleImageResultFilename` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorGenderDetectionSource` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorGenderDetectionTarget` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorRestoreFace` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorRestoreFaceVisibility` REAL DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorCodeFormerWeightFidelity` REAL DEFAULT NULL");
    // Adding a column does not rewrite existing rows. SQLite returns the NULL default when it
    // reads those older rows.
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorPostprocessingOrder` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorUpscaler` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorScaleBy` REAL DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `reactorUpscalerVisibility` REAL DEFAULT NULL");
  }
}
