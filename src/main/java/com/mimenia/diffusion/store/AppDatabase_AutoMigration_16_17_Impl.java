/*
 * Upgrades the schema from version 16 to 17 by adding categoryOrder to prompt. The column is NOT
 * NULL, so it needs a default, and existing rows read 0.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_16_17_Impl extends Migration {
  public AppDatabase_AutoMigration_16_17_Impl() {
    super(16, 17);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `prompt` ADD COLUMN `categoryOrder` INTEGER NOT NULL DEFAULT 0");
  }
}
