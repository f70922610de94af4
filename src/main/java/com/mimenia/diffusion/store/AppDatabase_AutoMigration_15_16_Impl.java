/*
 * Upgrades the schema from version 15 to 16 by adding a nullable text column, templateSlot, to
 * prompt. Existing rows keep NULL in it.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_15_16_Impl extends Migration {
  public AppDatabase_AutoMigration_15_16_Impl() {
    super(15, 16);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `prompt` ADD COLUMN `templateSlot` TEXT DEFAULT NULL");
  }
}
