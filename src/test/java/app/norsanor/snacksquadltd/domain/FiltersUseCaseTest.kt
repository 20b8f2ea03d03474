/*
 * Checks FiltersUseCase's selection map. add and remove edit a set of option values for each
 * filter, and addSlider replaces the filter's value. Invoking it with a collection and a query
 * keeps the selection only while both match the previous pair.
 */
package app.norsanor.snacksquadltd.domain

import org.junit.Assert.assertEquals
import org.junit.Test

/** The filter selection that the collection grid and the filters screen share. */
class FiltersUseCaseTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty
     * selection.
     */
    private val filters = FiltersUseCase()

    @Test
    fun optionsAccumulateAndSlidersReplace() {
        filters.add("color", "red")
        filters.add("color", "blue")
        filters.addSlider("price", "0-10")
        filters.addSlider("price", "5-20")
        filters.remove("color", "red")
        // Removing a value that was never added changes nothing.
        filters.remove("color", "green")
        assertEquals(mapOf("color" to setOf("blue"), "price" to setOf("5-20")), filters.selectedFilters.value)
    }

    @Test
    fun selectionIsClearedWhenTheCollectionOrQueryChanges() {
        filters("shoes", null)
        filters.add("color", "red")
        filters("shoes", null)
        assertEquals(setOf("red"), filters.selectedFilters.value["color"])
        // A different collection id empties the whole map.
        filters("hats", null)
        assertEquals(emptyMap<String, Set<String>>(), filters.selectedFilters.value)
        filters.add("color", "red")
        filters(null, "boots")
        assertEquals(emptyMap<String, Set<String>>(), filters.selectedFilters.value)
        filters.add("color", "red")
        filters(null, "boots")
        assertEquals(setOf("red"), filters.selectedFilters.value["color"])
    }

    @Test
    fun selectionStaysWhenTheSameCollectionAndQueryComeAgain() {
        filters("shoes", "boots")
        filters.add("color", "red")
        filters("shoes", "boots")
        assertEquals(setOf("red"), filters.selectedFilters.value["color"])
    }
}
