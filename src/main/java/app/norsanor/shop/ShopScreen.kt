/*
 * Builds the shop tab: a stateful entry point collects the search view model's state and wraps its
 * actions, then hands plain state and callbacks to a stateless screen. That screen cross-fades
 * between search history and a collection grid, depending on whether the search field is focused.
 * The grid first lists collections that have an image and no children, then, for each visible
 * collection with children, a full-width header followed by those children. Ids containing an
 * https address go to an activity launcher, and all other ids go to the navigation callback. The
 * remaining composables supply an expandable heading, an animated content wrapper and a single
 * image card, with shared animation durations at the end.
 */
package app.norsanor.shop

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.common.components.AutoSizeText
import app.norsanor.common.components.CustomImage
import app.norsanor.common.components.PlaceholderView
import app.norsanor.common.utils.intentForUrl
import app.norsanor.domain.model.norsanor.CollectionItem
import app.norsanor.shop.components.SearchState
import app.norsanor.shop.components.SearchViewModel
import app.norsanor.shop.components.ShopScreenTopBar
import app.norsanor.shop.components.rememberSearchState

/**
 * By default the view model comes from Hilt. The overload below takes the same callbacks plus
 * plain state, so it can be driven without a view model.
 */
@Composable
fun ShopScreen(
    openSubCollectionScreen: (CollectionItem) -> Unit,
    openCollection: (String, String) -> Unit,
    onSearchClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
    shopViewModel: SearchViewModel = hiltViewModel(),
) {

    // Collection is lifecycle-aware: it stops while the lifecycle is below STARTED, and each new
    // emission recomposes this function.
    val state by shopViewModel.state.collectAsStateWithLifecycle()
    // Remembered across recompositions; its focused flag decides which body the stateless screen
    // shows.
    val searchState = rememberSearchState()
    val customTabsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
    }

    // The callbacks are wrapped before delegating: for a search, the view model's search runs
    // first and the caller's callback second.
    ShopScreen(
        state = state,
        onExpandClick = shopViewModel::onExpandClick,
        openSubCollectionScreen = openSubCollectionScreen,
        openCollection = { id, title ->
            // Web links are opened outside the app instead of as a collection
            if (id.contains("https://")) {
                customTabsLauncher.launch(id.intentForUrl())
            } else {
                // Plain ids, for example a numeric collection id, go to the caller together with
                // the title.
                openCollection(id, title)
            }
        },
        onSearchClicked = { query ->
            shopViewModel.search(query)
            onSearchClicked(query)
        },
        onClearClicked = { shopViewModel.clearSearchHistory() },
        searchState = searchState,
        modifier = modifier,
    )
}

/**
 * Renders only from state and searchState; every change leaves through the callbacks. The body box
 * animates its own size changes over 300 ms.
 */
@Composable
fun ShopScreen(
    state: ShopState,
    onExpandClick: (Int, Boolean) -> Unit,
    openSubCollectionScreen: (CollectionItem) -> Unit,
    openCollection: (String, String) -> Unit,
    onSearchClicked: (String) -> Unit,
    onClearClicked: () -> Unit,
    searchState: SearchState,
    modifier: Modifier = Modifier,
) {
    // The top bar shares searchState, so focus changes made there switch the body below.
    Scaffold(
        topBar = {
            ShopScreenTopBar(
                searchState = searchState,
                onSearchClicked = onSearchClicked
            )
        }
    ) { innerPadding ->
        Box(
            modifier = modifier
                .animateContentSize(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = LinearOutSlowInEasing
                    )
                )
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // When focused it shows history, otherwise the grid; the two cross-fade over 300 ms.
            Crossfade(
                targetState = searchState.focused,
                animationSpec = tween(durationMillis = 300),
                label = ""
            ) { focus ->
                if (focus) {
                    SearchHistory(state.searchHistory, onClearClicked, onSearchClicked)
                } else {
                    ShopContent(
                        state.collections,
                        onExpandClick,
                        openSubCollectionScreen,
                        openCollection
                    )
                }
            }
            // The placeholder is drawn after the Crossfade in the same Box, so it sits centered on
            // top of whichever content is showing rather than replacing it.
            if (state.isLoading) {
                PlaceholderView(
                    title = stringResource(id = app.norsanor.resources.R.string.loading),
                    description = stringResource(id = app.norsanor.resources.R.string.please_wait_while_we_load_your_collections),
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

@Composable
fun ShopContent(
    collections: List<CollectionItem>,
    onExpandClick: (index: Int, isExpanded: Boolean) -> Unit,
    openSubCollectionScreen: (CollectionItem) -> Unit,
    openCollection: (String, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A collection with no children and a null imageUrl matches neither this filter nor the
    // section loop below, so it does not appear in the grid.
    val topCollections = collections.filter {
        (it.subCollections.isNullOrEmpty() && it.imageUrl != null)
    }
    // With two fixed columns, top collections fill cells left to right, two per row.
    LazyVerticalGrid(
        modifier = modifier.padding(horizontal = 8.dp),
        columns = GridCells.Fixed(2),
    ) {
        // Each cell receives the filtered list plus its index in that list, not the item itself.
        itemsIndexed(topCollections) { index, item ->
            ShopScreenTopCollection(
                topCollections,
                openCollection,
                index
            )
        }
        // Sections follow all top collections, and index is the position in the unfiltered list.
        // Example: [A leaf with image, B with 3 children and visible 1] gives A in the first cell,
        // then a header for B with index 1, then B's children in rows of 2 and 1.
        collections.forEachIndexed { index, collection ->
            if (!collection.subCollections.isNullOrEmpty() && collection.visible != 0 ) {
                // A header spanning maxLineSpan cannot share a row, so it always starts a new
                // line; an odd number of top collections leaves the last cell empty.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    ShopScreenSectionHeader(
                        item = collection,
                        onExpandClick = onExpandClick,
                        index
                    )
                }
                // The condition above rules out null, so the assertion holds.
                items(collection.subCollections!!) { subCollection ->
                    ShopScreenSubCollectionContent(
                        subCollection,
                        collection,
                        openSubCollectionScreen,
                        openCollection
                    )
                }
            }
        }
    }
}

@Composable
fun ExpandableHeading(
    title: String,
    onExpandClick: () -> Unit,
    expanded: Boolean,
    modifier: Modifier = Modifier
) {
    // This is remembered without a key, so it keeps the first expanded value; later changes to
    // expanded do not recreate it.
    val expandedState = remember {
        MutableTransitionState(initialState = expanded).apply {
            // The target is set to the opposite state, so the transition is already running on
            // first composition.
            targetState = !expanded
        }
    }
    val transition = rememberTransition(transitionState = expandedState, label = stringResource(
        app.norsanor.resources.R.string.transition))
    val arrowRotationDegree by transition.animateFloat(
        transitionSpec = { arrowRotationDegreeSpec },
        label = stringResource(id = app.norsanor.resources.R.string.rotationDegreeTransition)
    ) {
        // The target angle reads the expanded parameter: 90 degrees turns the chevron to point
        // down when expanded, and 0 leaves it pointing right.
        if (expanded) 90f else 0f
    }
    Column(
        modifier = modifier
    ) {
        // Both the row and the icon button call onExpandClick. A tap on the icon is handled by the
        // button and a tap elsewhere by the row, so one tap calls it once.
        Row(
            modifier = Modifier
                .clickable { onExpandClick() }
                .testTag("ShopExpandableCollectionHeading"),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights of 7 and 1 give the title 7/8 of the row width and the icon 1/8.
            Text(
                text = title,
                modifier = Modifier
                    .weight(7f)
                    .padding(start = 16.dp),
                textAlign = TextAlign.Start,
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium)
            )
            IconButton(
                modifier = Modifier.weight(1f),
                onClick = onExpandClick
            ) {
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = "Expandable Arrow",
                    modifier = Modifier
                        .rotate(arrowRotationDegree)
                        .size(18.dp)
                )
            }
        }
    }
}

@Composable
fun ExpandableContent(
    collection: CollectionItem,
    onCollectionClick: (id: String, title: String) -> Unit,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
) {
    // The enter and exit specs are remembered, so recompositions reuse the same objects.
    val enterFadeIn = remember {
        fadeIn(
            animationSpec = TweenSpec(
                durationMillis = FADE_IN_ANIMATION_DURATION,
                easing = FastOutLinearInEasing
            )
        )
    }
    val enterExpand = remember {
        expandVertically(animationSpec = tween(EXPAND_ANIMATION_DURATION))
    }
    val exitFadeOut = remember {
        fadeOut(
            animationSpec = TweenSpec(
                durationMillis = FADE_OUT_ANIMATION_DURATION,
                easing = LinearOutSlowInEasing
            )
        )
    }
    val exitCollapse = remember {
        shrinkVertically(animationSpec = tween(COLLAPSE_ANIMATION_DURATION))
    }
    // On enter, the height expands over 300 ms while fading in over 350 ms, so the fade ends 50 ms
    // after full height. Both exit parts take 300 ms. Content that starts visible appears without
    // running the enter animation.
    AnimatedVisibility(
        visible = visible,
        enter = enterExpand + enterFadeIn,
        exit = exitCollapse + exitFadeOut
    ) {
        Surface(
            modifier = modifier,
        ) {
            ShopScreenExpandedContent(collection, onCollectionClick)
        }
    }
}

/**
 * The opt-in is required for testTagsAsResourceId below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SubCollectionItem(
    collectionItem: CollectionItem,
    onCollectionClick: (id: String, title: String) -> Unit,
    modifier: Modifier = Modifier,
    testTag: String? = null,
) {
    val shape = MaterialTheme.shapes.medium
    // Padding comes before height, so an 8 dp margin surrounds a 100 dp card, and the item takes
    // 116 dp vertically.
    Surface(
        modifier = modifier
            .padding(8.dp)
            .height(100.dp)
            .testTag("ShopCollectionItem"),
        shape = shape
    ) {
        // BottomStart puts the title in the lower-left corner, and it draws over the image because
        // it comes later.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    // A null id is replaced before the callback; the title is passed unchanged.
                    onCollectionClick(collectionItem.id ?: "", collectionItem.title)
                }
                .semantics {
                    // The Box carries the caller's tag while the Surface keeps the fixed
                    // ShopCollectionItem tag, so tests can match either.
                    this.testTag = testTag ?: ""
                    // False keeps these tags from being exposed as resource ids to UI Automator.
                    this.testTagsAsResourceId = false
                },
            contentAlignment = Alignment.BottomStart,
        ) {
            // The brush runs from transparent at y=0 to black at y=100, measured in pixels rather
            // than dp; past that point the default clamp mode keeps it black.
            CustomImage(
                collectionItem.imageUrl,
                null,
                gradientColor = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, Color.Black),
                    startY = 0f,
                    endY = 100f
                ),
                contentScale = ContentScale.Crop,
                shape = MaterialTheme.shapes.medium
            )
            AutoSizeText(
                text = collectionItem.title,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                ),
                modifier = Modifier.padding(8.dp),
            )
        }
    }
}

/**
 * Durations in milliseconds, used by ExpandableContent; fade-in is the longest at 350.
 */
const val FADE_OUT_ANIMATION_DURATION = 300
const val FADE_IN_ANIMATION_DURATION = 350
const val EXPAND_ANIMATION_DURATION = 300
const val COLLAPSE_ANIMATION_DURATION = 300
