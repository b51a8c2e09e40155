package com.pelsavio.grid.acl.client.util;

import java.text.NumberFormat;

/**
 * A simple progress indicator.
 * <br>
 * Instances of this class should be used in a separate thread:
 * <blockquote>
 * <pre>
 * ProgressIndicator progress = new ProgressIndicator("Working");
 * new Thread(progress).start();
 * </pre>
 * </blockquote>
 */
public class ProgressIndicator implements Runnable {

	static final String ANIMATION_CHARS = "/-\\|";
	static final char CARRIAGE_RETURN = '\r';
	static final long FRAME_DELAY = 150;
	int animationIndex;
	volatile String prefix;
	volatile String message = "";
	volatile boolean stopped;
	volatile double progress;
	NumberFormat progressFormatter = NumberFormat.getInstance();
	/**
	 * Null until the first frame and again after the final line. While non-null, the cursor sits
	 * on a line that the next frame overwrites.
	 */
	StringBuilder buffer;

	public ProgressIndicator(String prefix) {
		this.prefix = prefix;
		progressFormatter.setGroupingUsed(false);
		progressFormatter.setMinimumFractionDigits(2);
	}

	public void run() {
		try {
			// Waiting on this object lets close() wake the loop before the 150 ms frame delay
			// ends.
			while (!Thread.currentThread().isInterrupted() && !isClosed()) {
				println();
				try {
					synchronized (this) {
						wait(FRAME_DELAY);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					// Interruption marks the indicator closed, so the final println ends the line.
					progress = -1;
					break;
				}
			}
			// print the final line without the animation char and end it with a new line
			println();
		} finally {
			// Lets close() return as soon as the thread has finished.
			stopped = true;
			synchronized (this) {
				notifyAll();
			}
		}
	}

	private synchronized void println() {
		if (buffer == null) {
			// don't allocate a buffer if we'll never need it
			if (isClosed()) {
				return;
			}
			buffer = new StringBuilder(128);
		} else {
			// jump to the beginning of the current line
			buffer.setLength(0);
			buffer.append(CARRIAGE_RETURN);
		}
		buffer.append(prefix);
		if (!isClosed()) {
			buffer.append(' ').append(message)
					.append(" [").append(ANIMATION_CHARS.charAt(animationIndex)).append(']');
			animationIndex++;
			if (animationIndex >= ANIMATION_CHARS.length()) {
				animationIndex = 0;
			}
			if (progress > 0) {
				buffer.append(' ');
				buffer.append(progressFormatter.format(
						((double) Math.round(progress * 10000)) / 100));
				buffer.append('%');
			}
		} else {
			// clear the rest of the line at the end
			for (int len = String.valueOf(message).length() + 4 + 8; len >= 0; len--) {
				buffer.append(' ');
			}
		}

		synchronized (System.out) {
			System.out.print(buffer.toString());
			if (isClosed()) {
				System.out.println();
				buffer = null;
			}
		}
	}

	public synchronized void println(String line) {
		synchronized (System.out) {
			if (buffer == null) {
				System.out.println(line);
			} else {
				// Returns to line start so the text replaces the animation line; the next frame
				// redraws below it.
				System.out.print(CARRIAGE_RETURN);
				System.out.println(line);
			}
		}
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setProgress(double processed, double total) {
		if (!isClosed()) {
			// A zero total shows no percentage. Updates after close are ignored so the -1 closed
			// marker stays.
			this.progress = total == 0 ? 0 : processed / total;
		}
	}

	public void append(String message) {
		prefix += message;
	}

	public boolean isClosed() {
		// -1 is the closed marker for progress.
		return progress == -1;
	}

	public synchronized void close() {
		progress = -1;
		notifyAll();
		int maxWait = 20;
		try {
			// wait for the thread to stop
			while (!stopped && maxWait-- > 0) {
				wait(100);
			}
		} catch (InterruptedException ignored) {
			Thread.currentThread().interrupt();
		}
	}
}
