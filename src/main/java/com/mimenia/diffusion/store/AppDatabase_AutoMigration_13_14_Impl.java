/*
 * Upgrades the schema from version 13 to 14 by adding four columns to hr_history. Each column
 * needs its own statement, because SQLite's ALTER TABLE adds one column at a time.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_13_14_Impl extends Migration {
  public AppDatabase_AutoMigration_13_14_Impl() {
    super(13, 14);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // SQLite requires a non-NULL default when it adds a NOT NULL column, so existing rows get
    // 'scale' here and 0 in the three integer columns.
    database.execSQL("ALTER TABLE `hr_history` ADD COLUMN `hrMode` TEXT NOT NULL DEFAULT 'scale'");
    database.execSQL("ALTER TABLE `hr_history` ADD COLUMN `hrResizeWidth` INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE `hr_history` ADD COLUMN `hrResizeHeight` INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE `hr_history` ADD COLUMN `hrSteps` INTEGER NOT NULL DEFAULT 0");
  }
}
