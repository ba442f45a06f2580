/*
 * Decodes a compressed audio file held wholly in a byte array into 16-bit PCM samples. The class
 * is its own MediaDataSource, so the MediaExtractor pulls bytes through readAt and getSize. The
 * constructor selects the first audio track and configures and starts a MediaCodec decoder for it.
 * readShortData moves samples from the extractor to the decoder until an output chunk is ready,
 * and it releases the decoder at end of stream. destroy releases whatever is still held.
 */
package melratec.rusdk.ruaudio;

import android.media.MediaCodec;
import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RuAudioDecoder extends MediaDataSource {
	private static final String TAG = "RuAudioDecoder";
	
	private MediaExtractor m_extractor = new MediaExtractor();
	private MediaCodec.BufferInfo m_info = new MediaCodec.BufferInfo();
	/**
	 * Timeout in microseconds for both dequeue calls, so each poll returns almost at once instead
	 * of blocking.
	 */
	private int k_TIME_OUT = 1;

	private byte[] m_inputAudioBuffer;

	private MediaCodec m_decoder;
	
	private void DebugOutput(String str) {
		Log.i(TAG, str);
	}


    public RuAudioDecoder(byte[] inputAudioBuffer) {
    	try {        
	    	
    		m_inputAudioBuffer = inputAudioBuffer;
    		
	        // The extractor reads through readAt and getSize below, so m_inputAudioBuffer must be
	        // set before this call.
	        m_extractor.setDataSource(this);        

			int trackCount = m_extractor.getTrackCount();
	        for (int i = 0; i < trackCount; ++i) {
				MediaFormat format = m_extractor.getTrackFormat(i);
	            String mime = format.getString(MediaFormat.KEY_MIME);
	            // Only the first track whose MIME type starts with audio/ is used. If there is
	            // none, m_decoder and m_inputFormat stay null.
	            if (mime.startsWith("audio/")) {
	                m_extractor.selectTrack(i);
					m_decoder = MediaCodec.createDecoderByType(mime);
					m_decoder.configure(format, null, null, 0);
					m_inputFormat = format;
	                break;
	            }
	        }
				
        	if (m_decoder != null) {
        		m_decoder.start();
	            m_bInputEOF = false;
	        }
        
    	} catch (Exception e) {
    		DebugOutput("Cannot decode audio: " + e);
    		// A decoder that failed to configure or start is dropped, so readShortData returns null.
    		if (m_decoder != null) {
    			m_decoder.release();
    			m_decoder = null;
    		}
		}	
    }
    
	public void destroy() {
        // The null checks let destroy run after end of stream has already released the decoder,
        // and let it run more than once.
        if (m_decoder != null) {
            m_decoder.stop();
            m_decoder.release();
            m_decoder = null;
        }
        if (m_extractor != null) {
            m_extractor.release();
            m_extractor = null;
        }

	}
	
    private short[] readShortData() {
        
		if (m_decoder == null) {
			return null;
		}

		// Each pass feeds at most one input sample and polls once for output. Negative output
		// indexes simply loop again.
		while (true)
		{
			
	        if (!m_bInputEOF) {
	            int inputIndex = m_decoder.dequeueInputBuffer(k_TIME_OUT);
	            if (inputIndex >= 0) {
	                ByteBuffer buffer = m_decoder.getInputBuffer(inputIndex);
	                
	                int sampleSize = m_extractor.readSampleData(buffer, 0);
	                // A negative size means the extractor has no samples left. An empty buffer
	                // flagged END_OF_STREAM is queued once, and no more input is fed after it.
	                if (sampleSize < 0) {
	                    m_decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
	                    m_bInputEOF = true;
	                } else {
	                    m_decoder.queueInputBuffer(inputIndex, 0, sampleSize, m_extractor.getSampleTime(), 0);
	                    m_extractor.advance();
	                }	                
	            }
	        }	        
	        
            m_info.set(0, 0, 0, 0);
            short[] data = null;
            int outputIndex = m_decoder.dequeueOutputBuffer(m_info, k_TIME_OUT);
	        if (outputIndex >= 0) {
	        	ByteBuffer outputBuffer = m_decoder.getOutputBuffer(outputIndex);
	        	if (m_info.size > 0) {
	        		// Output is 16-bit little-endian PCM, so the byte count halves: a 4096-byte
	        		// buffer yields 2048 shorts.
	        		data = new short[m_info.size / 2];
	        		outputBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data);
	        	}
	        	m_decoder.releaseOutputBuffer(outputIndex, false);

	            // End of stream reached, release the decoder
	            if ((m_info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
	                m_decoder.stop();
	                m_decoder.release();
	                m_decoder = null;
	            }
	            
	            // Returns the first non-empty chunk. If the end-of-stream buffer is empty it
	            // returns null, and every later call also returns null because m_decoder is gone.
	            if (data != null || m_decoder == null) {
	            	return data;
	            }
            }
            
		}
	}

	private MediaFormat m_inputFormat;
	private boolean m_bInputEOF;
    public int getSampleRate() {    	
       	return m_inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }
    public int getNumChannels() {    	
       	return m_inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

	@Override
	public  synchronized int readAt(long position, byte[] buffer, int offset, int size) {
		// A position at or past the end returns -1 to signal the end of data. A read that crosses
		// the end is clipped: with length 100, position 90 and size 20, it copies 10 bytes.
		if (position >= m_inputAudioBuffer.length) {
			return -1;
		}
		if (position + size > m_inputAudioBuffer.length) {
			size -= (position + size) - m_inputAudioBuffer.length;
		}
		System.arraycopy(m_inputAudioBuffer, (int)position, buffer, offset, size);
		return size;
	}

	@Override
	public synchronized long getSize() {
		return m_inputAudioBuffer.length;
	}

	@Override
	public   synchronized void close() {}
}
