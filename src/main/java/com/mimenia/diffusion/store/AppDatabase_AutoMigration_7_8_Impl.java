/*
 * Upgrades the schema from version 7 to 8 by creating the adetailer table. Each row holds one full
 * set of settings, keyed by an autoincrement adId and tied to a historyId. IF NOT EXISTS prevents
 * an error when the table is already present.
 */
package com.mimenia.diffusion.store;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_7_8_Impl extends Migration {
  public AppDatabase_AutoMigration_7_8_Impl() {
    super(7, 8);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // Every column except adId is NOT NULL and has no default, so each insert must supply all of
    // them. Many settings come in pairs, such as adUseSteps with adSteps, where an INTEGER adUse
    // column sits beside its value column. No foreign key is declared on historyId, so the
    // database does not check it against any other table.
    database.execSQL("CREATE TABLE IF NOT EXISTS `adetailer` (`adId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `historyId` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `skipImg2img` INTEGER NOT NULL, `adModel` TEXT NOT NULL, `adPrompt` TEXT NOT NULL, `adNegativePrompt` TEXT NOT NULL, `adConfidence` REAL NOT NULL, `adMaskKLargest` INTEGER NOT NULL, `adMaskMinRatio` REAL NOT NULL, `adMaskMaxRatio` REAL NOT NULL, `adDilateErode` INTEGER NOT NULL, `adXOffset` INTEGER NOT NULL, `adYOffset` INTEGER NOT NULL, `adMaskMergeInvert` TEXT NOT NULL, `adMaskBlur` INTEGER NOT NULL, `adDenoisingStrength` REAL NOT NULL, `adInpaintOnlyMasked` INTEGER NOT NULL, `adInpaintOnlyMaskedPadding` INTEGER NOT NULL, `adUseInpaintWidthHeight` INTEGER NOT NULL, `adInpaintWidth` INTEGER NOT NULL, `adInpaintHeight` INTEGER NOT NULL, `adUseSteps` INTEGER NOT NULL, `adSteps` INTEGER NOT NULL, `adUseCfgScale` INTEGER NOT NULL, `adCfgScale` REAL NOT NULL, `adUseCheckpoint` INTEGER NOT NULL, `adCheckpoint` TEXT NOT NULL, `adUseVae` INTEGER NOT NULL, `adVae` TEXT NOT NULL, `adUseSampler` INTEGER NOT NULL, `adSampler` TEXT NOT NULL, `adUseNoiseMultiplier` INTEGER NOT NULL, `adNoiseMultiplier` REAL NOT NULL, `adUseClipSkip` INTEGER NOT NULL, `adClipSkip` INTEGER NOT NULL, `adRestoreFace` INTEGER NOT NULL, `adControlnetModel` TEXT NOT NULL, `adControlnetModule` TEXT NOT NULL, `adControlnetWeight` REAL NOT NULL, `adControlnetGuidanceStart` REAL NOT NULL, `adControlnetGuidanceEnd` REAL NOT NULL)");
  }
}
