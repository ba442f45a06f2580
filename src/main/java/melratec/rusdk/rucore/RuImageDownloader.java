/*
 * Each task queues downloads on its own single-thread executor, so images load one at a time in
 * the order they were added. The listener is called on that background thread, not on the main
 * thread. A stopped flag, checked after each download, keeps any result from being reported once
 * stopTask has run.
 */
package melratec.rusdk.rucore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images on a background thread, scales each one down to fit a maximum size keeping its
 * shape, and reports its pixels to a listener, with the image url as the request id.
 */
public class RuImageDownloader {

	public interface RuImageDownloaderListener {
		void onDownloadImageSuccess(String requestId, int imageWidth, int imageHeight, byte[] imageBuffer);

		void onDownloadImageFailure(String requestId, String error);
	}

	public static class RuDownloadImagesTask {

		private final RuImageDownloaderListener m_listener;
		private final int m_maxWidth;
		private final int m_maxHeight;
		private final ExecutorService m_executor = Executors.newSingleThreadExecutor();
		/**
		 * Volatile so that the worker thread sees a value that stopTask sets from another thread.
		 */
		private volatile boolean m_bStopped = false;

		RuDownloadImagesTask(RuImageDownloaderListener listener, int maxWidth, int maxHeight) {
			m_listener = listener;
			m_maxWidth = maxWidth;
			m_maxHeight = maxHeight;
		}

		public void addImages(String[] urls) {
			for (final String url : urls) {
				m_executor.execute(new Runnable() {
					public void run() {
						downloadImage(url);
					}
				});
			}
		}

		private void downloadImage(String url) {
			Bitmap bitmap = null;
			String error = null;
			try {
				InputStream stream = new URL(url).openStream();
				try {
					bitmap = BitmapFactory.decodeStream(stream);
				} finally {
					stream.close();
				}
				if (bitmap == null) {
					error = "cannot decode " + url;
				}
			} catch (Exception e) {
				error = e.toString();
			}

			// Checked after the download, so a download that was running when the task stopped
			// still completes but reports nothing.
			if (m_bStopped) {
				return;
			}
			if (bitmap == null) {
				m_listener.onDownloadImageFailure(url, error);
				return;
			}

			// Scale down to fit, never up
			float scale = Math.min(1.0f, Math.min((float) m_maxWidth / bitmap.getWidth(), (float) m_maxHeight / bitmap.getHeight()));
			// Worked example: a 128x32 image with a 64x64 maximum gives min(1, 0.5, 2) = 0.5 and
			// becomes 64x16, while a 32x8 image gives 1 and is left as is. Math.max(1, ...) keeps
			// each side at least one pixel, as for 1000x1 scaled by 0.01.
			if (scale < 1.0f) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			}
			// The buffer holds the raw pixels in the bitmap's own format; at 4 bytes per pixel,
			// 64x16 gives 4096 bytes.
			ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
			bitmap.copyPixelsToBuffer(pixels);
			m_listener.onDownloadImageSuccess(url, bitmap.getWidth(), bitmap.getHeight(), pixels.array());
		}
	}

	public static RuDownloadImagesTask startTask(RuImageDownloaderListener listener, int maxWidth, int maxHeight) {
		return new RuDownloadImagesTask(listener, maxWidth, maxHeight);
	}

	/**
	 * No result is reported after this returns; downloads still queued are dropped.
	 */
	public static void stopTask(RuDownloadImagesTask task) {
		task.m_bStopped = true;
		// shutdownNow interrupts the running download and drops the queued ones; the executor
		// rejects any images added to this task afterwards.
		task.m_executor.shutdownNow();
	}
}
