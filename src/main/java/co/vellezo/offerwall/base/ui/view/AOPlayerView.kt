/*
 * Shows a video on a TextureView, with a thumbnail image over it and a sound toggle, backed by one
 * MediaPlayer that loops, starts muted and keeps a running total of play time. Preparation needs
 * both a data source from setUpVideo and a surface from onSurfaceReady, which may come in either
 * order; whichever comes second calls prepareAsync. onPrepared then mutes and starts playback.
 * stopPlayback releases the player and clears every preparation flag, so each method that needs a
 * player returns early until createPlayer runs again. onError rebuilds this whole chain when the
 * media server dies.
 */
package co.vellezo.offerwall.base.ui.view

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import co.vellezo.offerwall.base.ui.R as AppResources
import co.vellezo.offerwall.base.ui.AudioAttributesFactory
import co.vellezo.offerwall.base.ui.AudioFocusRequestFactory
import co.vellezo.offerwall.base.ui.AudioManagerFactory
import co.vellezo.offerwall.base.ui.PlayerListener
import co.vellezo.offerwall.base.ui.PlayerSurfaceTextureListener
import co.vellezo.offerwall.common.utils.AOImageLoader
import co.vellezo.offerwall.model.enums.AOVideoOrientation

internal class AOPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    var playerListener: PlayerListener? = null

    private val playerView: TextureView
    private val thumbnailView: AppCompatImageView
    private val soundButton: AppCompatImageView
    /**
     * Null after stopPlayback; most methods check this first and do nothing while it is null.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var videoUrl: String? = null
    /**
     * Set only in onPrepared and cleared only in stopPlayback; play, pause and both sound methods
     * refuse to act until it is true.
     */
    private var prepared = false
    /**
     * Records that a surface has arrived, so a later setUpVideo can start preparation at once.
     */
    private var prepareRequested = false
    /**
     * Records that a data source is set, so a later onSurfaceReady can start preparation.
     */
    private var dataSourceSet = false
    private var soundOn = false
    /**
     * Kept so that onError can hand the same surface to a rebuilt player.
     */
    private var surface: Surface? = null
    /**
     * elapsedRealtime value at the last start of the clock; it is meaningful only while
     * clockRunning is true.
     */
    private var playStartTimeMs: Long = 0
    private var accumulatedPlayTimeMs: Long = 0
    private var clockRunning = false
    private var aspectRatio = "16:9"
    private val audioAttributes: AudioAttributes by lazy(AudioAttributesFactory.create)
    private val audioFocusRequest: AudioFocusRequest? by lazy(AudioFocusRequestFactory(this))
    private val audioManager: AudioManager by lazy(AudioManagerFactory(context))
    /**
     * Empty listener used only on pre-O devices; the same instance must be passed to
     * abandonAudioFocus to release the focus it requested.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { }

    /**
     * Adds the live segment to the stored total while the clock runs. Example: 3000 ms stored,
     * clock started at 10000 and now at 12500 gives 3000 + 2500 = 5500 ms.
     */
    val totalPlayedTimeMs: Long
        get() = if (clockRunning) {
            accumulatedPlayTimeMs + (SystemClock.elapsedRealtime() - playStartTimeMs)
        } else {
            accumulatedPlayTimeMs
        }

    /**
     * Stores the ratio for later player rebuilds and applies it as the TextureView's
     * ConstraintLayout dimension ratio; orientation plays no part.
     */
    fun setDimensionRatio(orientation: AOVideoOrientation, ratio: String) {
        aspectRatio = ratio
        val contentParams =
            playerView.layoutParams as ConstraintLayout.LayoutParams
        contentParams.dimensionRatio = aspectRatio
        playerView.requestLayout()
    }

    fun setUpVideo(url: String) {
        val player = mediaPlayer ?: return
        // Same URL on an already prepared player: playback resumes without a reset, which would
        // otherwise discard the preparation.
        if (videoUrl == url && prepared) {
            if (!player.isPlaying) {
                try {
                    player.start()
                } catch (e: IllegalStateException) {
                    thumbnailView.visibility = View.VISIBLE
                }
            }
            return
        }
        videoUrl = url
        try {
            // reset returns the player to the idle state, which setDataSource requires.
            player.reset()
            player.setDataSource(url)
        } catch (e: IllegalStateException) {
            thumbnailView.visibility = View.VISIBLE
        }
        dataSourceSet = true
        val p = mediaPlayer
        // Prepares now only if the surface is already there; otherwise onSurfaceReady does it
        // later.
        if (p != null && prepareRequested) {
            try {
                p.prepareAsync()
            } catch (e: IllegalStateException) {
                thumbnailView.visibility = View.VISIBLE
            }
        }
    }

    fun setUpThumbnail(thumbnail: String?) {
        if (thumbnail.isNullOrEmpty()) {
            return
        }
        // The thumbnail is shown at once; loading is left to AOImageLoader and runs
        // asynchronously.
        AOImageLoader.downloadFileAsync(
            thumbnail,
            thumbnailView
        )
        thumbnailView.visibility = View.VISIBLE
    }

    fun play() {
        val player = mediaPlayer ?: return
        if (!prepared || player.isPlaying) return
        try {
            playerView.visibility = View.VISIBLE
            thumbnailView.visibility = View.GONE
            player.start()
            // Restarts the clock only when it is stopped, so a repeated play does not move the
            // start time and lose elapsed time.
            if (!clockRunning) {
                playStartTimeMs = SystemClock.elapsedRealtime()
                clockRunning = true
            }
            playerListener?.onVideoPlay()
        } catch (e: IllegalStateException) {
            thumbnailView.visibility = View.VISIBLE
        }
    }

    fun pause() {
        val player = mediaPlayer ?: return
        if (!prepared || !player.isPlaying) return
        try {
            playerView.visibility = View.INVISIBLE
            thumbnailView.visibility = View.VISIBLE
            player.pause()
            // Folds the live segment into the total and stops the clock, so totalPlayedTimeMs
            // stays frozen while paused.
            if (clockRunning) {
                accumulatedPlayTimeMs =
                    accumulatedPlayTimeMs + (SystemClock.elapsedRealtime() - playStartTimeMs)
                clockRunning = false
            }
            playerListener?.onVideoPause()
        } catch (e: IllegalStateException) {
            thumbnailView.visibility = View.VISIBLE
        }
    }

    fun stopPlayback() {
        // The clock is settled before the null check, so time is counted even when the player is
        // already gone.
        if (clockRunning) {
            accumulatedPlayTimeMs =
                accumulatedPlayTimeMs + (SystemClock.elapsedRealtime() - playStartTimeMs)
            clockRunning = false
        }
        val player = mediaPlayer ?: return
        // Muting here also gives up audio focus while prepared is still true.
        if (soundOn) {
            muteSound()
        }
        // stop() throws in the idle, initialized and error states; the player is released all the
        // same.
        try {
            player.stop()
        } catch (e: IllegalStateException) {
            thumbnailView.visibility = View.VISIBLE
        }
        player.release()
        mediaPlayer = null
        // After release these flags are cleared, so a new player has to go through surface and
        // data source setup again before it can play.
        prepared = false
        prepareRequested = false
        dataSourceSet = false
    }

    fun createPlayer() {
        // Any previous player is released before being replaced, so only one exists at a time.
        mediaPlayer?.release()
        mediaPlayer = null
        val player = MediaPlayer()
        player.setAudioAttributes(audioAttributes)
        // Both callbacks route into this view's onPrepared and onError.
        player.setOnPreparedListener { onPrepared(it) }
        player.setOnErrorListener { mp, what, extra -> onError(mp, what, extra) }
        mediaPlayer = player
    }

    fun bindSoundButton() {
        soundButton.setOnClickListener {
            if (soundOn) {
                muteSound()
            } else {
                unmuteSound()
            }
        }
    }

    fun unmuteSound() {
        val player = mediaPlayer ?: return
        if (!prepared) return
        val focusGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and above, a null focus request leaves the sound off without any change.
            val req = audioFocusRequest ?: return
            audioManager.requestAudioFocus(req)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        // If focus is refused, the sound stays off and the button icon is left as it is.
        if (focusGranted != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) return
        soundOn = true
        soundButton.setImageResource(AppResources.drawable.ao_ic_video_sound_on)
        try {
            player.setVolume(1f, 1f)
        } catch (e: RuntimeException) {
            thumbnailView.visibility = View.VISIBLE
        }
    }

    fun muteSound() {
        val player = mediaPlayer ?: return
        if (!prepared) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Focus is given back before the volume drops to zero; this mirrors unmuteSound.
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(audioFocusListener)
        }
        soundOn = false
        soundButton.setImageResource(AppResources.drawable.ao_ic_video_sound_off)
        try { player.setVolume(0f, 0f) } catch (_: RuntimeException) {}
    }

    fun onPrepared(mp: MediaPlayer) {
        // Set before muteSound and play, which both return early unless prepared is true.
        prepared = true
        thumbnailView.visibility = View.GONE
        mp.isLooping = true
        // Every playback starts silent; only unmuteSound turns the volume up.
        muteSound()
        play()
    }

    fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (what == 100) { // MEDIA_ERROR_SERVER_DIED
            // A dead media server leaves this player unusable. The whole pipeline is rebuilt: new
            // player on the kept surface, surface listener bound to it, button handler, same URL.
            stopPlayback()
            createPlayer()
            val contentParams =
                playerView.layoutParams as ConstraintLayout.LayoutParams
            contentParams.dimensionRatio = aspectRatio

            mediaPlayer?.let {
                playerView.surfaceTextureListener = PlayerSurfaceTextureListener(this, it)
            }
            // stopPlayback cleared prepareRequested, so onSurfaceReady sets it again. setUpVideo
            // then sees prepared false, sets the source again and prepares at once.
            surface?.let { mediaPlayer?.setSurface(it); onSurfaceReady(it) }
            bindSoundButton()
            videoUrl?.let { setUpVideo(it) }
            // True tells MediaPlayer the error is handled; the false returned below lets it go on
            // to its completion callback.
            return true
        }
        thumbnailView.visibility = View.VISIBLE
        return false
    }

    /**
     * Called by the surface listener once the player draws on the TextureView's surface;
     * preparation starts here when the video was set up before the surface existed.
     */
    internal fun onSurfaceReady(newSurface: Surface) {
        surface = newSurface
        // Set even when no data source exists yet, so setUpVideo prepares as soon as it gets one.
        prepareRequested = true
        if (dataSourceSet) {
            try {
                mediaPlayer?.prepareAsync()
            } catch (e: IllegalStateException) {
                thumbnailView.visibility = View.VISIBLE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach there is no player; only init and onError call createPlayer.
        stopPlayback()
    }

    init {
        val view = LayoutInflater.from(context).inflate(AppResources.layout.ao_player, this, true)
        playerView = view.findViewById<TextureView>(AppResources.id.ao_player_video)!!
        thumbnailView = view.findViewById<AppCompatImageView>(AppResources.id.ao_player_thumbnail)!!
        soundButton = view.findViewById<AppCompatImageView>(AppResources.id.ao_player_sound)!!

        // The player is created before the surface listener, which receives this player instance.
        createPlayer()
        val contentParams =
            playerView.layoutParams as ConstraintLayout.LayoutParams
        contentParams.dimensionRatio = aspectRatio
        mediaPlayer?.let {
            playerView.surfaceTextureListener = PlayerSurfaceTextureListener(this, it)
        }
        bindSoundButton()
    }
}
