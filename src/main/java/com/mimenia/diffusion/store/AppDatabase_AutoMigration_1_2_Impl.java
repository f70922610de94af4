/*
 * Upgrades the schema from version 1 to 2 by adding regionRatio and regionCount to history and
 * regionIndex to prompt_extra. All three columns are nullable, so existing rows hold NULL.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_1_2_Impl extends Migration {
  public AppDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `history` ADD COLUMN `regionRatio` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `regionCount` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `prompt_extra` ADD COLUMN `regionIndex` INTEGER DEFAULT NULL");
  }
}
