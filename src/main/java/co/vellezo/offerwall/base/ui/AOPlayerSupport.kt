/*
 * The parts AOPlayerView builds itself from: its listener type, the TextureView surface listener,
 * and the factories of its audio attributes, audio-focus request and AudioManager.
 */
package co.vellezo.offerwall.base.ui

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.view.Surface
import android.view.TextureView
import co.vellezo.offerwall.base.ui.view.AOPlayerView

/** Told when the player starts or pauses playback. */
internal interface PlayerListener {
    fun onVideoPlay()
    fun onVideoPause()
}

/**
 * Puts [player] on the TextureView's surface once it exists and lets [view] prepare; a destroyed
 * surface stops playback.
 */
internal class PlayerSurfaceTextureListener(
    private val view: AOPlayerView,
    private val player: MediaPlayer,
) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        val surface = Surface(texture)
        player.setSurface(surface)
        view.onSurfaceReady(surface)
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        view.stopPlayback()
        return true
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit
}

/** Audio attributes of a movie played as media. */
internal object AudioAttributesFactory {
    val create: () -> AudioAttributes = {
        AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
            .build()
    }
}

/** The focus request for unmuted playback (API 26+, else null); losing focus mutes [view]. */
internal class AudioFocusRequestFactory(private val view: AOPlayerView) : () -> AudioFocusRequest? {
    override fun invoke(): AudioFocusRequest? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(AudioAttributesFactory.create())
                .setOnAudioFocusChangeListener { change ->
                    if (change == AudioManager.AUDIOFOCUS_LOSS) view.muteSound()
                }
                .build()
        } else {
            null
        }
}

/** The system AudioManager of [context]. */
internal class AudioManagerFactory(private val context: Context) : () -> AudioManager {
    override fun invoke(): AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
