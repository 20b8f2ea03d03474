package app.norsanor.common.utils

import android.content.res.Resources
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.layout.ContentScale

/** Display pixels as whole dp, with the display's density (the same metrics the callers measure). */
fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()

/** The product-image scale of the design: "fit" shows the whole image, anything else fills and crops. */
fun String.toContentScale(): ContentScale =
    if (equals("fit", ignoreCase = true)) ContentScale.Fit else ContentScale.Crop

/**
 * Calls [onChange] with the layout of the item at [index] whenever it moves, and with null while it
 * is off screen.
 */
@Composable
fun LazyListState.CollectVisibleItemInfo(index: Int, onChange: (LazyListItemInfo?) -> Unit) {
    val currentOnChange by rememberUpdatedState(onChange)
    LaunchedEffect(this, index) {
        // The offset is part of the key: a small scroll moves the same item object in place.
        snapshotFlow {
            layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }?.let { it to it.offset }
        }.collect { currentOnChange(it?.first) }
    }
}
