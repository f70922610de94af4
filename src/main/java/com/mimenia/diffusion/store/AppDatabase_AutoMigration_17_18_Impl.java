/*
 * Upgrades the schema from version 17 to 18 by adding the slotOrder and promptOrder columns to
 * prompt.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_17_18_Impl extends Migration {
  public AppDatabase_AutoMigration_17_18_Impl() {
    super(17, 18);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // Both columns are NOT NULL, so each carries DEFAULT 0 to fill the rows already present.
    database.execSQL("ALTER TABLE `prompt` ADD COLUMN `slotOrder` INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE `prompt` ADD COLUMN `promptOrder` INTEGER NOT NULL DEFAULT 0");
  }
}
