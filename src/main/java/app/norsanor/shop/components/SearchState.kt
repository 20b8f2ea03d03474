package app.norsanor.shop.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** The shop search field: what is typed, and whether it has focus (which shows the recent searches). */
@Stable
class SearchState(query: String = "", focused: Boolean = false) {
    var query by mutableStateOf(query)
    var focused by mutableStateOf(focused)
}

@Composable
fun rememberSearchState(): SearchState = remember { SearchState() }
