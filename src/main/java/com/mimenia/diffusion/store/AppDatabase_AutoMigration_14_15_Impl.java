/*
 * Upgrades the schema from version 14 to 15 by creating the style_prompt table and the
 * style_prompt_ref link table.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_14_15_Impl extends Migration {
  public AppDatabase_AutoMigration_14_15_Impl() {
    super(14, 15);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `style_prompt` (`styleId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
    // The composite primary key rejects a repeated (styleId, promptId) pair. No foreign keys are
    // declared, so neither id is checked against another table.
    database.execSQL("CREATE TABLE IF NOT EXISTS `style_prompt_ref` (`styleId` INTEGER NOT NULL, `promptId` INTEGER NOT NULL, PRIMARY KEY(`styleId`, `promptId`))");
  }
}
