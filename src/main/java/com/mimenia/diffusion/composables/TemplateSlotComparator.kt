/*
 * Orders pairs by their Int first element; compareValues places a null pair first.
 */
package com.mimenia.diffusion.composables

import kotlin.comparisons.compareValues

class TemplateSlotComparator<T> : Comparator<Pair<Int, *>> {
    override fun compare(left: Pair<Int, *>?, right: Pair<Int, *>?): Int {
        return compareValues(left?.first, right?.first)
    }

}
