package app.norsanor.snacksquadltd.jobs

import org.junit.Test

/** The home tab's jobs: browse the homepage cells (job 4). */
class HomeJobsTest : JobTest() {
    @Test
    fun homeShowsTheStoresHomepageCells() {
        waitFor("New this season")
        waitFor("Shop new")
    }
}
