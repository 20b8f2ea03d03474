package app.norsanor.productdetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class BottomSheetProductDetailHasScrolledCollector<T>(
    private val hasScrolledDelegate: MutableState<Boolean>,
) : FlowCollector<T> {
    /**
     * The flow must emit Boolean values; any other type throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        setBottomSheetHasScrolled(hasScrolledDelegate, value as Boolean)
    }
}
