/*
 * Gives Room a link in its migration chain from version 19 to 20 without altering any table.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_19_20_Impl extends Migration {
  public AppDatabase_AutoMigration_19_20_Impl() {
    // Room matches these two numbers when it chains migrations.
    super(19, 20);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // No schema changes between these versions.
  }
}
