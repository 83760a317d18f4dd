/*
 * Reads an input stream as one string or as a series of chunks, as text in the options' encoding
 * or, with no encoding, as base64.
 */
package streams

import android.util.Base64
import files.ReadOptions
import files.StreamOptions
import java.io.InputStream
import java.nio.charset.Charset

object StreamUtils {

    fun readText(stream: InputStream, options: ReadOptions): String =
        options.encoding?.let { stream.reader(it).readText() } ?: stream.readBytes().toBase64()

    /**
     * Hands [onChunk] the stream's content a chunk at a time. Text chunks hold up to [bufferSize]
     * characters, so a character is never split; base64 chunks encode a multiple of three bytes,
     * so the chunks joined give the base64 of the whole stream.
     */
    suspend fun readStream(
        stream: InputStream,
        options: StreamOptions,
        bufferSize: Int,
        onChunk: suspend (String) -> Unit,
    ) {
        val encoding: Charset? = options.encoding
        if (encoding != null) {
            val reader = stream.reader(encoding)
            val buffer = CharArray(bufferSize)
            while (true) {
                val read = reader.read(buffer)
                if (read < 0) break
                if (read > 0) onChunk(String(buffer, 0, read))
            }
        } else {
            val buffer = ByteArray((bufferSize / 3).coerceAtLeast(1) * 3)
            while (true) {
                var read = 0
                while (read < buffer.size) {
                    val n = stream.read(buffer, read, buffer.size - read)
                    if (n < 0) break
                    read += n
                }
                if (read <= 0) break
                onChunk(buffer.copyOf(read).toBase64())
            }
        }
    }

    private fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
}
