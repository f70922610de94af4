/*
 * Gives Room a link in its migration chain from version 8 to 9 without altering any table.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_8_9_Impl extends Migration {
  public AppDatabase_AutoMigration_8_9_Impl() {
    // Room matches these two numbers when it chains migrations.
    super(8, 9);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // No schema changes between these versions.
  }
}
