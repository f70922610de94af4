/*
 * Upgrades the schema from version 5 to 6 by adding four nullable columns to history:
 * enableRefiner, refinerModelName, refinerSwitchAt and vaeName.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_5_6_Impl extends Migration {
  public AppDatabase_AutoMigration_5_6_Impl() {
    super(5, 6);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `history` ADD COLUMN `enableRefiner` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `refinerModelName` TEXT DEFAULT NULL");
    // refinerSwitchAt is stored as REAL, and like the other three columns it is NULL on rows that
    // already exist.
    database.execSQL("ALTER TABLE `history` ADD COLUMN `refinerSwitchAt` REAL DEFAULT NULL");
    database.execSQL("ALTER TABLE `history` ADD COLUMN `vaeName` TEXT DEFAULT NULL");
  }
}
