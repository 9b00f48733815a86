package org.valreno.client.ui.gifview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a GIF through the platform's Movie into a ring of frames, one every FRAME_DELAY
 * milliseconds of the movie; an image Movie cannot read (a still PNG, say) is decoded by
 * BitmapFactory as a single frame. Reports to the callback (true, -1) when decoding is done and
 * (false, -1) on failure.
 */
final class GifDecoder {

	/**
	 * Sampling step in movie milliseconds, and also each frame's display time. A 250 ms GIF gives
	 * frames at 0, 100 and 200.
	 */
	static final int FRAME_DELAY = 100;

	int width = 0;
	int height = 0;

	private final InputStream in;
	private final FrameCallback callback;
	private Frame first = null;
	private Frame last = null;
	private Frame current = null;
	private int frameCount = 0;

	GifDecoder(InputStream in, FrameCallback callback) {
		this.in = in;
		this.callback = callback;
	}

	final void decode() {
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();
			data = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			callback.onStateChanged(false, -1);
			return;
		}
		// Movie yields null or a zero-sized movie for data it cannot read. That case falls through
		// to BitmapFactory.
		Movie movie = Movie.decodeByteArray(data, 0, data.length);
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			width = movie.width();
			height = movie.height();
			int duration = movie.duration();
			int time = 0;
			// The do-while draws at least one frame even when duration() is 0.
			do {
				Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				movie.setTime(time);
				movie.draw(new Canvas(bmp), 0, 0);
				addFrame(new Frame(bmp, FRAME_DELAY));
				time += FRAME_DELAY;
			} while (time < duration);
		} else {
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bmp == null) {
				callback.onStateChanged(false, -1);
				return;
			}
			width = bmp.getWidth();
			height = bmp.getHeight();
			addFrame(new Frame(bmp, FRAME_DELAY));
		}
		// close the ring so nextFrame never returns null
		last.next = first;
		callback.onStateChanged(true, -1);
	}

	private void addFrame(Frame frame) {
		if (first == null) {
			first = frame;
		} else {
			last.next = frame;
		}
		last = frame;
		frameCount++;
	}

	final int getFrameCount() {
		return frameCount;
	}

	/** The first frame's bitmap. */
	final Bitmap getImage() {
		// Valid only after decode has reported success; before that first is null.
		return first.bitmap;
	}

	/** The next frame of the ring; after the last comes the first again. */
	final Frame nextFrame() {
		// The first call starts at the first frame.
		current = current == null ? first : current.next;
		return current;
	}
}
