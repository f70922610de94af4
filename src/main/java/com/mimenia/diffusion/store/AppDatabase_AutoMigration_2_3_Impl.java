/*
 * Upgrades the schema from version 2 to 3 by adding a nullable integer column, regionUseCommon, to
 * history. Rows that already exist read NULL for it.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_2_3_Impl extends Migration {
  public AppDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `history` ADD COLUMN `regionUseCommon` INTEGER DEFAULT NULL");
  }
}
