/*
 * Declares the Room database. The @Database annotation lists the 21 entity classes, schema version
 * 21 and twenty AutoMigration entries, one for each version step from 1 to 21. The class exposes
 * eleven DAO accessors, which AppDatabase_Impl implements. getInstance builds one instance from
 * the application context on the file diffusion.db and caches it in a volatile field, so every
 * caller shares the same DAOs and connection.
 */
package com.mimenia.diffusion.store

import android.content.Context
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.mimenia.diffusion.store.history.AdetailerDao
import com.mimenia.diffusion.store.history.AdetailerEntity
import com.mimenia.diffusion.store.history.ControlNetHistoryEntity
import com.mimenia.diffusion.store.history.EmbeddingHistoryEntity
import com.mimenia.diffusion.store.history.HistoryDao
import com.mimenia.diffusion.store.history.HistoryEntity
import com.mimenia.diffusion.store.history.HistoryLinkDao
import com.mimenia.diffusion.store.history.HrHistoryEntity
import com.mimenia.diffusion.store.history.ImageHistoryDao
import com.mimenia.diffusion.store.history.ImageHistoryEntity
import com.mimenia.diffusion.store.history.Img2ImgDao
import com.mimenia.diffusion.store.history.Img2ImgEntity
import com.mimenia.diffusion.store.history.LoraPromptHistoryEntity
import com.mimenia.diffusion.store.history.NegativePromptHistoryEntity
import com.mimenia.diffusion.store.history.PromptExtraEntity
import com.mimenia.diffusion.store.history.PromptHistoryEntity
import com.mimenia.diffusion.store.history.TemplateDao
import com.mimenia.diffusion.store.history.TemplateEntity
import com.mimenia.diffusion.store.history.TemplateItemDao
import com.mimenia.diffusion.store.history.TemplateItemEntity
import com.mimenia.diffusion.store.history.XYZHistoryEntity
import com.mimenia.diffusion.store.prompt.EmbeddingEntity
import com.mimenia.diffusion.store.prompt.LoraPromptEntity
import com.mimenia.diffusion.store.prompt.PromptDao
import com.mimenia.diffusion.store.prompt.SavePrompt
import com.mimenia.diffusion.store.prompt.StyleDao
import com.mimenia.diffusion.store.prompt.StylePromptEntity
import com.mimenia.diffusion.store.prompt.StylePromptRefEntity

// No annotation processor runs in this build: AppDatabase_Impl and the DAO _Impl classes are
// written by hand in the shape Room generates, and the annotations here document the schema.
@Database(
    entities = [
        HistoryEntity::class,
        SavePrompt::class,
        PromptHistoryEntity::class,
        NegativePromptHistoryEntity::class,
        LoraPromptEntity::class,
        LoraPromptHistoryEntity::class,
        EmbeddingEntity::class,
        EmbeddingHistoryEntity::class,
        ImageHistoryEntity::class,
        HrHistoryEntity::class,
        Img2ImgEntity::class,
        ControlNetHistoryEntity::class,
        PromptExtraEntity::class,
        ModelEntity::class,
        AdetailerEntity::class,
        XYZHistoryEntity::class,
        StylePromptEntity::class,
        StylePromptRefEntity::class,
        TemplateEntity::class,
        TemplateItemEntity::class,
        SaveControlNet::class,
    ],
    version = 21,
    autoMigrations = [
        AutoMigration(from = 1, to = 2),
        AutoMigration(from = 2, to = 3),
        AutoMigration(from = 3, to = 4),
        AutoMigration(from = 4, to = 5),
        AutoMigration(from = 5, to = 6),
        AutoMigration(from = 6, to = 7),
        AutoMigration(from = 7, to = 8),
        AutoMigration(from = 8, to = 9),
        AutoMigration(from = 9, to = 10),
        AutoMigration(from = 10, to = 11),
        AutoMigration(from = 11, to = 12),
        AutoMigration(from = 12, to = 13),
        AutoMigration(from = 13, to = 14),
        AutoMigration(from = 14, to = 15),
        AutoMigration(from = 15, to = 16),
        AutoMigration(from = 16, to = 17),
        AutoMigration(from = 17, to = 18),
        AutoMigration(from = 18, to = 19),
        AutoMigration(from = 19, to = 20),
        AutoMigration(from = 20, to = 21),
    ],
)
/**
 * Abstract so that Room's builder can supply the concrete subclass. Each accessor declared here
 * needs a matching override and cached field in AppDatabase_Impl, and a new one also needs an
 * entry in getRequiredTypeConverters.
 */
abstract class AppDatabase : RoomDatabase() {
    // Callers may call these as often as they like: each returns the same DAO object for a given
    // database instance.
    abstract fun historyDao(): HistoryDao
    abstract fun imageHistoryDao(): ImageHistoryDao
    abstract fun img2ImgDao(): Img2ImgDao
    abstract fun adetailerDao(): AdetailerDao
    abstract fun templateItemDao(): TemplateItemDao
    abstract fun templateDao(): TemplateDao
    abstract fun historyLinkDao(): HistoryLinkDao
    abstract fun promptDao(): PromptDao
    abstract fun styleDao(): StyleDao
    abstract fun modelDao(): ModelDao
    abstract fun controlNetDao(): ControlNetDao

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /** The app's one database, opened on first use. */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two databases. applicationContext keeps a passed Activity from being
                // held for the life of the process. The builder adds no migrations, destructive
                // fallback or main-thread permission. Upgrades therefore rely on the annotation's
                // automatic steps, and queries on the main thread are refused.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "diffusion.db")
                    .build().also { instance = it }
            }
    }
}
