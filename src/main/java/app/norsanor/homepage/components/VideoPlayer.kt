/*
 * Plays one video as a muted loop in a box whose height comes from the screen size and the video's
 * height setting. Each video's ExoPlayer is built inside remember and sets a buffering flag, which
 * shows the thumbnail and a spinner over the player. Play-when-ready, item index and position go
 * into rememberSaveable holders on lifecycle stop and on dispose. They are read back when the
 * player is built, so playback resumes where it left off. A lifecycle observer starts and pauses
 * playback, and disposal removes it and releases the player.
 */
package app.norsanor.homepage.components

import android.content.res.Resources
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.norsanor.common.components.CustomImage
import app.norsanor.common.utils.pxToDp
import app.norsanor.domain.model.norsanor.homepage.Height
import app.norsanor.domain.model.norsanor.homepage.Video
import app.norsanor.resources.R

@Composable
fun VideoPlayer(
    video: Video,
    modifier: Modifier = Modifier
) {
    // Get current context
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // Sizes come from the system display metrics in pixels, not from this layout's constraints,
    // and are passed through pxToDp below.
    val screenHeight = Resources.getSystem().displayMetrics.heightPixels
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels

    // Create a data source factory
    val dataSourceFactory = DefaultDataSource.Factory(context)
    val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
    // These sources are rebuilt on every recomposition, but only the source of the composition that
    // builds the player (the first for each video) reaches it, because the player is built inside
    // remember.
    val concatenatedSource = ConcatenatingMediaSource()
    val mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(video.videoUrl))
    concatenatedSource.addMediaSource(mediaSource)

    // Starts true so the thumbnail and spinner cover the view until the player first reports
    // STATE_READY.
    val isBuffering = remember {
        mutableStateOf(true)
    }

    // Playback state kept across configuration changes
    val autoPlay = rememberSaveable {
        mutableStateOf(true)
    }
    // Index and position are restored by seekTo when the player is built and written only by
    // updateState. A new video starts from its beginning.
    val window = rememberSaveable(video.videoUrl) {
        mutableIntStateOf(0)
    }
    val position = rememberSaveable(video.videoUrl) {
        mutableLongStateOf(0L)
    }

    // With screenWidth 1080 px, Adapt with ratio 0.5 gives pxToDp(540), a null ratio gives
    // pxToDp(1080) like Medium, and Large gives pxToDp(1620).
    val playerHeight = when (video.height) {
        Height.Adapt -> {
            pxToDp((screenWidth * (video.defaultAspectRatio ?: 1f)).toInt()).dp
        }

        Height.Medium -> {
            pxToDp(screenWidth).dp
        }

        Height.Large -> {
            pxToDp((screenWidth * 1.5).toInt()).dp
        }

        Height.FullScreen -> {
            pxToDp(screenHeight).dp
        }
    }

    val player = remember(video.videoUrl) {
        ExoPlayer.Builder(context).build().apply {
            setMediaSource(concatenatedSource)
            prepare()
            // Volume 0 mutes the video, and REPEAT_MODE_ALL loops the single item.
            volume = 0f
            repeatMode = Player.REPEAT_MODE_ALL
            addListener(object : Player.Listener {
                // Only READY and BUFFERING change the flag, so IDLE and ENDED leave it as it was.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_READY -> {
                            // Playback is ready
                            isBuffering.value = false
                        }

                        Player.STATE_BUFFERING -> {
                            // Playback is buffering
                            isBuffering.value = true
                        }
                    }
                }
            })
            // On first composition the window and position are both 0, and after a restore this
            // seek starts at the saved spot.
            seekTo(window.value, position.value)
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            playWhenReady = autoPlay.value
        }
    }

    val playerView = remember {
        PlayerView(context).apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            useController = false
            useArtwork = true
        }
    }

    // Copies the live player state into the saveable holders so a recreated composable can seek
    // back to it.
    fun updateState(
        autoPlay: MutableState<Boolean>,
        player: ExoPlayer,
        window: MutableIntState,
        position: MutableLongState
    ) {
        with(player) {
            autoPlay.value = playWhenReady
            window.value = currentMediaItemIndex
            position.value = contentPosition
        }
    }

    // ON_START and ON_RESUME both set playWhenReady to true whatever autoPlay held. ON_STOP pauses
    // before taking the snapshot, so the saved autoPlay is false.
    val observer = remember(player) {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START
            ) {
                player.playWhenReady = true
                playerView.onResume()
            }
            if (event == Lifecycle.Event.ON_RESUME) {
                player.playWhenReady = true
                playerView.onResume()
            }
            if (event == Lifecycle.Event.ON_STOP
            ) {
                playerView.onPause()
                player.playWhenReady = false
                updateState(autoPlay, player, window, position)

            }
        }
    }

    // Runs on every recomposition, each time with the same remembered observer.
    lifecycle.addObserver(observer)

    Box(
        modifier = modifier
            .height(playerHeight)
            .fillMaxWidth(), contentAlignment = Alignment.Center
    ) {
        // The factory hands back the remembered view, and update attaches the player to it.
        AndroidView(
            factory = { playerView },
            modifier = Modifier
                .height(playerHeight)
                .fillMaxWidth(),
            update = {
                playerView.player = player
            },
        )
        if (isBuffering.value) {
            CustomImage(
                url = video.thumbnails?.firstOrNull(),
                contentDescription = stringResource(R.string.cd_video_thumbnail),
                modifier = Modifier.fillMaxSize(),
                shape = MaterialTheme.shapes.large
            )
            CircularProgressIndicator()
        }
    }


    // Keyed on the player, so each player is released when another video replaces it or this
    // composable leaves. State is saved before release so it is read from a live player.
    DisposableEffect(key1 = player, effect = {
        onDispose {
            updateState(autoPlay, player, window, position)
            lifecycle.removeObserver(observer)
            player.release()
        }
    })
}
