/*
 * Upgrades the schema from version 20 to 21 by rebuilding control_net_history with three new NOT
 * NULL columns: controlType, preprocessor and resizeMode. The new table is created, filled from
 * the old one, the old one is dropped and the new one is renamed. The four statements must run in
 * that order.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_20_21_Impl extends Migration {
  public AppDatabase_AutoMigration_20_21_Impl() {
    super(20, 21);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_control_net_history` (`controlNetHistoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `controlNetId` INTEGER NOT NULL, `historyId` INTEGER NOT NULL, `processorRes` REAL NOT NULL, `thresholdA` REAL NOT NULL, `thresholdB` REAL NOT NULL, `guidanceStart` REAL NOT NULL, `guidanceEnd` REAL NOT NULL, `controlMode` INTEGER NOT NULL, `weight` REAL NOT NULL, `model` TEXT NOT NULL, `active` INTEGER, `controlType` TEXT NOT NULL DEFAULT 'All', `preprocessor` TEXT NOT NULL DEFAULT 'none', `resizeMode` INTEGER NOT NULL DEFAULT 1)");
    // The column list leaves out the three new columns, so each copied row takes their defaults:
    // 'All', 'none' and 1. Ids are copied unchanged.
    database.execSQL("INSERT INTO `_new_control_net_history` (`controlNetHistoryId`,`controlNetId`,`historyId`,`processorRes`,`thresholdA`,`thresholdB`,`guidanceStart`,`guidanceEnd`,`controlMode`,`weight`,`model`,`active`) SELECT `controlNetHistoryId`,`controlNetId`,`historyId`,`processorRes`,`thresholdA`,`thresholdB`,`guidanceStart`,`guidanceEnd`,`controlMode`,`weight`,`model`,`active` FROM `control_net_history`");
    database.execSQL("DROP TABLE `control_net_history`");
    // The rename runs last because the original table must be dropped first, or the name would
    // clash.
    database.execSQL("ALTER TABLE `_new_control_net_history` RENAME TO `control_net_history`");
  }
}
