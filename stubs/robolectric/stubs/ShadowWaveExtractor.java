// Stand-in for the device's media extractor, for RuAudioDecoder under Robolectric. Robolectric's own
// MediaExtractor shadow keys its tracks by MediaDataSource.toString() and never reads the source;
// this one reads the container through getSize and readAt, as the real extractor does, and for a
// RIFF/WAVE file of 16-bit PCM offers one "audio/raw" track with its PCM bytes, which Robolectric's
// MediaCodec shadow passes through. Other data offers no track.
package stubs;

import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@Implements(MediaExtractor.class)
public class ShadowWaveExtractor extends ShadowMediaExtractor {

    @Implementation
    @Override
    protected void setDataSource(MediaDataSource source) {
        try {
            byte[] bytes = new byte[(int) source.getSize()];
            int read = 0;
            while (read < bytes.length) {
                int n = source.readAt(read, bytes, read, bytes.length - read);
                if (n <= 0) {
                    break;
                }
                read += n;
            }
            addWaveTrack(DataSource.toDataSource(source), ByteBuffer.wrap(bytes, 0, read).order(ByteOrder.LITTLE_ENDIAN));
        } catch (IOException e) {
            // A read failure surfaces as IllegalArgumentException, whereas
            // MediaExtractor.setDataSource throws IOException.
            throw new IllegalArgumentException(e);
        }
        super.setDataSource(source);
    }

    private static void addWaveTrack(DataSource dataSource, ByteBuffer wave) {
        // Data that is not WAVE gives no track and no error, whereas MediaExtractor throws
        // IOException for data it cannot parse.
        if (wave.remaining() < 12 || wave.getInt(0) != 0x46464952 /* RIFF */ || wave.getInt(8) != 0x45564157 /* WAVE */) {
            return;
        }
        int channels = 0;
        int sampleRate = 0;
        int position = 12;
        while (position + 8 <= wave.limit()) {
            int id = wave.getInt(position);
            int size = wave.getInt(position + 4);
            int body = position + 8;
            if (size < 0) {
                return;
            }
            if (id == 0x20746d66 /* "fmt " */) {
                // Android's WAV extractor also reads 8-, 24- and 32-bit and float PCM; those
                // formats give no track here.
                if (wave.getShort(body) != 1 || wave.getShort(body + 14) != 16) {
                    return; // not 16-bit PCM
                }
                channels = wave.getShort(body + 2);
                sampleRate = wave.getInt(body + 4);
            } else if (id == 0x61746164 /* "data" */ && channels > 0) {
                byte[] pcm = Arrays.copyOfRange(wave.array(), body, Math.min(body + size, wave.limit()));
                addTrack(dataSource, MediaFormat.createAudioFormat("audio/raw", sampleRate, channels), pcm);
                return;
            }
            position = body + size + (size & 1);
        }
    }
}
