/*
 * Upgrades the Room database from schema version 10 to 11 by creating the xyzhistory table.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_10_11_Impl extends Migration {
  public AppDatabase_AutoMigration_10_11_Impl() {
    super(10, 11);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // IF NOT EXISTS turns the step into a no-op when the table is already present. xyzId is
    // assigned by SQLite, and no foreign key is declared on historyId.
    database.execSQL("CREATE TABLE IF NOT EXISTS `xyzhistory` (`xyzId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `xAxis` TEXT NOT NULL, `xAxisValue` TEXT NOT NULL, `yAxis` TEXT NOT NULL, `yAxisValue` TEXT NOT NULL, `historyId` INTEGER NOT NULL)");
  }
}
