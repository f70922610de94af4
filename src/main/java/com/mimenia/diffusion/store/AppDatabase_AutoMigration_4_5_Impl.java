/*
 * Upgrades the schema from version 4 to 5 by adding seven mask and inpaint columns to img2img.
 * Each column gets its own ALTER TABLE, because SQLite adds only one column per statement.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_4_5_Impl extends Migration {
  public AppDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // Every column here defaults to NULL, so img2img rows written before this step read as NULL
    // for all seven settings, not as zero or empty values.
    database.execSQL("ALTER TABLE `img2img` ADD COLUMN `maskPath` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `img2img` ADD COLUMN `inpaint` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `img2img` ADD COLUMN `maskBlur` REAL DEFAULT NULL");
    database.execSQL("ALTER TABLE `img2img` ADD COLUMN `maskInvert` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `img2img` ADD COLUMN `inpaintingFill` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `img2img` ADD COLUMN `inpaintingFullRes` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `img2img` ADD COLUMN `inpaintingFullResPadding` INTEGER DEFAULT NULL");
  }
}
