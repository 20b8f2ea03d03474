package app.norsanor.snacksquadltd.presentation.settings

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.StandInApp
import app.norsanor.snacksquadltd.presentation.settings.country.language.currency.CountryAndLanguageScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Choosing another country (with its currency) and language from the store's localization. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CountryAndLanguageScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = StandInApp()

    private fun pick(current: String, choice: String) {
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(current, substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(current, substring = true).performClick()
        compose.onNodeWithText(choice, substring = true).performClick()
    }

    @Test
    fun chosenCountryCurrencyAndLanguageAreStored() {
        val model = app.languageAndCountryViewModel()
        app.show { CountryAndLanguageScreen(navigateUp = {}, model = model) }
        pick("United Kingdom - GB", "Germany - DE")
        pick("English", "Deutsch")
        compose.onNodeWithText(app.context.getString(R.string.save)).performClick()

        compose.waitUntil(20_000) { runBlocking { app.dataStore.getStoreCurrencySymbol().first() } == "€" }
        assertEquals("DE", runBlocking { app.dataStore.getStoreCountry().first() })
        assertEquals("DE", runBlocking { app.dataStore.getStoreLanguage().first() })
    }
}
