/*
 * Shows a product's reviews from ReviewsViewModel under a top bar whose back action calls
 * navigateUp. While loading it shows a spinner. When the provider gave no reviews, or an empty
 * list, it shows a placeholder. Otherwise it shows a lazy list: a header row with the average
 * rating and a rating bar labelled with the review count, then one ReviewItem for each review.
 */
package app.norsanor.productdetail.reviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.CircularProgress
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.components.PlaceholderView
import app.norsanor.common.components.RatingBar
import app.norsanor.common.components.RatingBarConfig
import app.norsanor.common.components.StarColor
import app.norsanor.storelabcore.reviews.model.Review
import app.norsanor.resources.R

/** A product's reviews: the average with the count, then each review. */
@Composable
fun ReviewsScreen(
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ReviewsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    Scaffold(
        modifier = modifier,
        topBar = { NavigateBackAppBar(stringResource(R.string.product_reviews), navigateUp) }
    ) { padding ->
        val reviews = state.reviews
        when {
            // Loading is checked first, so the placeholder cannot appear before the provider has
            // answered.
            state.isLoading -> CircularProgress(Modifier.fillMaxSize().padding(padding))
            // A null result and an empty review list both lead to the same placeholder.
            reviews == null || reviews.reviews.isEmpty() -> PlaceholderView(
                title = stringResource(R.string.no_reviews),
                description = stringResource(R.string.no_reviews_for_product),
                modifier = Modifier.fillMaxSize().padding(padding)
            )
            else -> LazyColumn(modifier = Modifier.padding(padding), contentPadding = PaddingValues(16.dp)) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Formatted to one decimal in the default locale, so an average of 4.66
                        // shows as 4.7, and some locales write it with a comma.
                        Text("%.1f".format(reviews.rating), style = MaterialTheme.typography.headlineMedium)
                        // The review count is passed to RatingBar as text, so 12 reviews become
                        // "12".
                        RatingBar(reviews.rating, reviews.numberOfReviews.toString(), RatingBarConfig(), Modifier.padding(start = 8.dp))
                    }
                }
                // Each review is its own lazy item, following the single header item.
                items(reviews.reviews) { ReviewItem(it) }
            }
        }
    }
}

/**
 * Draws one review as a five-star string, the optional title in bold, the body, and a small line
 * with the author, a verified mark and the date when present, followed by a divider.
 */
@Composable
private fun ReviewItem(review: Review) {
    Column(modifier = Modifier.padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Clamping the rating to 0..5 makes filled and empty stars always total five. A rating of
        // 4 gives four filled and one empty, 7 gives five filled, and -1 gives five empty.
        Text("★".repeat(review.rating.coerceIn(0, 5)) + "☆".repeat(5 - review.rating.coerceIn(0, 5)), color = StarColor)
        review.title?.let { Text(it, fontWeight = FontWeight.Bold) }
        Text(review.body)
        Row {
            Text(review.author, style = MaterialTheme.typography.bodySmall)
            // The verified label and the date each join the author line with a " · " separator
            // only when present, so an unverified review without a date shows the author alone.
            if (review.verified) {
                Text(
                    " · " + stringResource(R.string.verified_customer),
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFF2E7D32)
                )
            }
            review.date?.let { Text(" · $it", style = MaterialTheme.typography.bodySmall) }
        }
    }
    HorizontalDivider()
}
