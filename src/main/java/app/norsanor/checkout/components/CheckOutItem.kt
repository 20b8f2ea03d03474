/*
 * Shows a checkout line as a fixed 140 dp image, loaded from the variant's image URL through the
 * caller's Coil loader, inside a rounded surface.
 */
package app.norsanor.checkout.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.norsanor.domain.model.shopify.CheckoutLineItems

import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter

/**
 * Draws one checkout line item as its variant's image.
 */
@Composable
fun CheckOutItem(
    item: CheckoutLineItems,
    imageLoader: ImageLoader
) {
    // Surface clips its content to this 16 dp shape, so the image corners come out rounded.
    Surface(shape = RoundedCornerShape(16.dp)) {
        // The image loads through the passed loader, so it uses that loader's caches and HTTP
        // client.
        Image(
            painter = rememberAsyncImagePainter(
                model = item.variant.imageUrl, imageLoader = imageLoader
            ),
            contentDescription = "product image",
            modifier = Modifier.size(140.dp),
            alignment = Alignment.Center
        )
    }
}
