/*
 * Runs doTagsSatisfyCondition over a grid of three rules and three condition tag lists against one
 * product's tags, matching without regard to case.
 */
package app.norsanor.domain.util

import app.norsanor.domain.model.norsanor.ProductPage.TagCondition
import app.norsanor.domain.model.norsanor.ProductPage.TagCondition.Rule
import org.junit.Assert.assertEquals
import org.junit.Test

/** Whether a product-page element shows for a product, by its tags. */
class TagsTest {

    @Test
    fun eachRuleMatchesTagsIgnoringCase() {
        val tags = listOf("Vegan", "sale")
        val results = listOf(Rule.ANY, Rule.ALL, Rule.NONE).map { rule ->
            listOf(listOf("vegan", "new"), listOf("VEGAN", "Sale"), listOf("new"))
                .map { tags.doTagsSatisfyCondition(TagCondition(rule, it)) }
        }
        // ALL passes only the second list, whose tags are all on the product; NONE passes only the
        // list that shares no tag with it.
        assertEquals(
            listOf(listOf(true, true, false), listOf(false, true, false), listOf(false, false, true)),
            results
        )
    }
}
