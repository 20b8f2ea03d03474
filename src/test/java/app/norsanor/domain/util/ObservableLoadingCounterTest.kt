/*
 * Checks that ObservableLoadingCounter reports loading while more loaders have been added than
 * removed, reading the first value of its observable after each change.
 */
package app.norsanor.domain.util

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ObservableLoadingCounterTest {

    @Test
    fun loadingLastsUntilEveryOverlappingLoaderIsRemoved() = runTest {
        val counter = ObservableLoadingCounter()
        assertFalse(counter.observable.first())
        counter.addLoader()
        counter.addLoader()
        // Two adds and one remove leave a count of one, so it is still loading.
        counter.removeLoader()
        assertTrue(counter.observable.first())
        counter.removeLoader()
        assertFalse(counter.observable.first())
    }
}
