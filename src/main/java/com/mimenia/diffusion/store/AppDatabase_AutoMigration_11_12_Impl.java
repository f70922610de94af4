/*
 * Upgrades the schema from version 11 to 12 so that the four axis columns of xyzhistory accept
 * NULL. SQLite's ALTER TABLE cannot relax a NOT NULL constraint, so the table is rebuilt instead.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_11_12_Impl extends Migration {
  public AppDatabase_AutoMigration_11_12_Impl() {
    super(11, 12);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_xyzhistory` (`xyzId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `xAxis` TEXT, `xAxisValue` TEXT, `yAxis` TEXT, `yAxisValue` TEXT, `historyId` INTEGER NOT NULL)");
    // Copies every row with its xyzId unchanged, so existing ids stay valid. This copy must run
    // before the DROP below, or the rows are lost.
    database.execSQL("INSERT INTO `_new_xyzhistory` (`xyzId`,`xAxis`,`xAxisValue`,`yAxis`,`yAxisValue`,`historyId`) SELECT `xyzId`,`xAxis`,`xAxisValue`,`yAxis`,`yAxisValue`,`historyId` FROM `xyzhistory`");
    database.execSQL("DROP TABLE `xyzhistory`");
    database.execSQL("ALTER TABLE `_new_xyzhistory` RENAME TO `xyzhistory`");
  }
}
