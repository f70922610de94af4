/*
 * Upgrades the schema from version 3 to 4 by adding a nullable integer column, regionEnable, to
 * history. Rows that already exist read NULL for it.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_3_4_Impl extends Migration {
  public AppDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `history` ADD COLUMN `regionEnable` INTEGER DEFAULT NULL");
  }
}
