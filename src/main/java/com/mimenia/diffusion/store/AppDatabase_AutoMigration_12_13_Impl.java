/*
 * Upgrades the schema from version 12 to 13 by adding a nullable integer column, active, to
 * control_net_history. Rows that already exist read NULL for it.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_12_13_Impl extends Migration {
  public AppDatabase_AutoMigration_12_13_Impl() {
    super(12, 13);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `control_net_history` ADD COLUMN `active` INTEGER DEFAULT NULL");
  }
}
