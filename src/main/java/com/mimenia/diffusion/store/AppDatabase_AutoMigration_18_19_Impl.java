/*
 * Upgrades the schema from version 18 to 19 by creating the template and template_item tables.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_18_19_Impl extends Migration {
  public AppDatabase_AutoMigration_18_19_Impl() {
    super(18, 19);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `template` (`templateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createAt` INTEGER NOT NULL)");
    // A template_item row holds a templateId, but no foreign key or index is declared on it. The
    // text column may not be NULL, while promptId, templateSlot and templateCategory may be.
    database.execSQL("CREATE TABLE IF NOT EXISTS `template_item` (`templateItemId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` INTEGER NOT NULL, `text` TEXT NOT NULL, `promptId` INTEGER, `templateSlot` TEXT, `templateCategory` TEXT)");
  }
}
