/*
 * Declares blocking Room access to the prompt, lora and embedding tables and to the prompt_extra
 * link table. Prompts are read by category, exact text, id or substring. The prompts linked to a
 * LoRA come from prompt_extra joined to prompt.
 */
package com.mimenia.diffusion.store.prompt

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * The prompt library with its categories, and the LoRA and embedding rows a history links to.
 */
@Dao
interface PromptDao {
    /**
     * Each non-null category appears once, ordered by the smallest categoryOrder among its
     * prompts, with ties broken by name. For example, A with orders 2 and 5 and B with order 1
     * give B, A.
     */
    @Query("SELECT category FROM prompt WHERE category IS NOT NULL GROUP BY category ORDER BY MIN(categoryOrder), category")
    fun getAllCategory(): List<String>

    /**
     * Within a category, rows are grouped by slotOrder, then by promptOrder.
     */
    @Query("SELECT * FROM prompt WHERE category = :category ORDER BY slotOrder, promptOrder")
    fun getPromptByCategory(category: String): List<SavePrompt>

    /** The prompts whose text or translation holds [text]. */
    @Query("SELECT * FROM prompt WHERE text LIKE '%' || :text || '%' OR nameCn LIKE '%' || :text || '%' ORDER BY text")
    fun searchPrompt(text: String): List<SavePrompt>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM prompt WHERE promptId = :id")
    fun getPromptById(id: Long): SavePrompt?

    @Query("SELECT * FROM prompt WHERE text = :text LIMIT 1")
    fun getPromptByText(text: String): SavePrompt?

    @Insert
    fun insert(prompt: SavePrompt): Long

    /**
     * Matches the row by promptId; an id with no row changes nothing.
     */
    @Update
    fun update(prompt: SavePrompt)

    @Query("SELECT * FROM lora WHERE loraPromptId = :id")
    fun getLoraPromptById(id: Long): LoraPromptEntity?

    @Query("SELECT * FROM lora WHERE name = :name LIMIT 1")
    fun getLoraPromptByName(name: String): LoraPromptEntity?

    @Insert
    fun insertLoraPrompt(loraPrompt: LoraPromptEntity): Long

    @Update
    fun updateLoraPrompt(loraPrompt: LoraPromptEntity)

    /** The prompts linked to a LoRA by prompt_extra rows of the given promptType, in link order. */
    @Query("SELECT prompt.* FROM prompt INNER JOIN prompt_extra ON prompt.promptId = prompt_extra.promptId WHERE prompt_extra.loraPromptId = :loraPromptId AND prompt_extra.promptType = :promptType ORDER BY prompt_extra.promptExtraId")
    fun getLoraLinkedPrompts(loraPromptId: Long, promptType: Int): List<SavePrompt>

    /**
     * Removes only the links; the prompt rows stay.
     */
    @Query("DELETE FROM prompt_extra WHERE loraPromptId = :loraPromptId AND promptType = :promptType")
    fun deleteLoraLinks(loraPromptId: Long, promptType: Int)

    /**
     * With no ORDER BY, SQLite picks which row comes back when several share a name.
     */
    @Query("SELECT * FROM embedding WHERE name = :name LIMIT 1")
    fun getEmbeddingByName(name: String): EmbeddingEntity?

    @Insert
    fun insertEmbedding(embedding: EmbeddingEntity): Long
}
