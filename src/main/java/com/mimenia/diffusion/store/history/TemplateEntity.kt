/*
 * Room tables for saved templates. A template row holds only its creation time, and each
 * template_item row points back to it through templateId. TemplateWithItems makes Room load one
 * template together with all of its item rows.
 */
package com.mimenia.diffusion.store.history

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Relation

@Entity(tableName = "template")
data class TemplateEntity(
    @PrimaryKey(autoGenerate = true)
    val templateId: Long = 0,
    val createAt: Long,
)

@Entity(tableName = "template_item")
data class TemplateItemEntity(
    @PrimaryKey(autoGenerate = true)
    val templateItemId: Long = 0,
    val templateId: Long,
    val text: String,
    val promptId: Long?,
    val templateSlot: String?,
    val templateCategory: String?,
)

data class TemplateWithItems(
    @Embedded
    val template: TemplateEntity,
    @Relation(parentColumn = "templateId", entityColumn = "templateId")
    val items: List<TemplateItemEntity>,
)
