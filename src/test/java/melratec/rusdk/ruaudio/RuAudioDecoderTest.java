/*
 * Feeds RuAudioDecoder a WAV file built in memory. It checks that the private block reader returns
 * every sample in order and then null, and that bytes with no audio track give null straight away.
 */
package melratec.rusdk.ruaudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class RuAudioDecoderTest {

    /** A stereo 22050 Hz 16-bit PCM WAV file of the given samples. */
    private static byte[] wave(short[] samples) {
        // 44 is the size of the standard RIFF, fmt and data headers written before the samples,
        // which take two bytes each.
        ByteBuffer wave = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts the rest of the file after these 8 bytes: 36 header bytes plus the
        // sample data.
        wave.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVE".getBytes());
        // PCM format 1, two channels, 22050 Hz, a byte rate of 22050 frames times 4 bytes, block
        // align 4 and 16 bits per sample.
        wave.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 2)
                .putInt(22050).putInt(22050 * 4).putShort((short) 4).putShort((short) 16);
        wave.put("data".getBytes()).putInt(samples.length * 2);
        for (short sample : samples) {
            wave.putShort(sample);
        }
        return wave.array();
    }

    /** readShortData is private: the native code calls it through JNI, the test by reflection. */
    private static short[] readShortData(RuAudioDecoder decoder) throws Exception {
        Method read = RuAudioDecoder.class.getDeclaredMethod("readShortData");
        read.setAccessible(true);
        return (short[]) read.invoke(decoder);
    }

    @Test
    public void decodesTheSamplesInOrderThenNull() throws Exception {
        short[] samples = new short[5000];
        for (int i = 0; i < samples.length; i++) {
            // The short cast wraps around: i = 4999 gives 34987, which is stored as -30549, so the
            // ramp covers most of the 16-bit range.
            samples[i] = (short) (i * 13 - 30000);
        }
        RuAudioDecoder decoder = new RuAudioDecoder(wave(samples));
        assertEquals(22050, decoder.getSampleRate());
        assertEquals(2, decoder.getNumChannels());

        short[] decoded = new short[samples.length];
        int count = 0;
        for (short[] block = readShortData(decoder); block != null; block = readShortData(decoder)) {
            System.arraycopy(block, 0, decoded, count, block.length);
            count += block.length;
        }
        // An exact count shows the blocks neither drop nor repeat any samples.
        assertEquals(samples.length, count);
        assertArrayEquals(samples, decoded);
        decoder.destroy();
    }

    @Test
    public void bytesWithoutAnAudioTrackGiveNull() throws Exception {
        RuAudioDecoder decoder = new RuAudioDecoder("not a media file".getBytes());
        assertNull(readShortData(decoder));
        decoder.destroy();
    }
}
