/*
 * Shows a loading overlay that a background thread repaints each frame while other work runs.
 * start() counts nested requests, and only the first one resets the fade, builds a centered label
 * from a randomly chosen message line and launches the thread. stop() lowers the count and, once
 * it reaches zero, interrupts and joins the thread, then disposes the label. startSkipping makes a
 * set number of later start() calls do nothing. When GL graphics are enabled, start, stop and the
 * thread switch the shared next-scene surface between its created and changed callbacks.
 */
package unnamed;

import java.util.Random;

public class NowLoadingScreen implements Runnable {
	public static NowLoadingScreen loadingScreen = new NowLoadingScreen(1);
	private int alpha;
	private Thread loaderThread;
	public boolean visible = true;
	private int activeCount = 0;
	private int spinPhase = 0;

	/**
	 * colorIndex picks the fill colour from this array, and the current fade alpha is applied on
	 * top of it.
	 */
	private int[] colors = { 0, 16777215 };

	public SelectableList label = null;
	private int skipStarts = 0;
	public int colorIndex;

	public NowLoadingScreen(int colorIndex) {
		this.colorIndex = colorIndex;
	}

	/**
	 * start() runs before skipStarts is set, so the skip count applies only to the calls that
	 * follow, and skipped calls never raise activeCount.
	 */
	public void startSkipping(int skipAmount) {
		start();
		skipStarts = skipAmount;
	}

	@Override
	public void run() {
		Graphics g = GameThread.instance.nextScene;
		if (GameThread.glGraphicsEnabled)
			((GlesGraphics) GameThread.instance.nextScene).onSurfaceCreated();

		// The loop repeats once per frame until stop() brings activeCount down to zero; while a
		// dialog is open the frame is neither drawn nor faded, but the loop still sleeps.
		while (activeCount > 0) {
			boolean gl = GameThread.glGraphicsEnabled;
			if (gl && g instanceof GlesGraphics) ((GlesGraphics) g).glViewport(0, 0, Display2.getWidth(), Display2.getHeight());

			GameThread.instance.getGameLoadContext().update();

			if (Dialog2.activeDialog == null) {
				g.lock();

				g.setColor(GraphicsUtil.getColor(colors[colorIndex], alpha));
				g.fillRect(0, 0, Display2.getWidth(), Display2.getHeight());
				if (visible) {
					if (UiImages.fourthIcon != null) {
						UiImages.fourthIcon.setAlpha(alpha);
						// Each colour index uses its own 19-pixel-tall strip of the icon, so
						// colorIndex 1 reads from source y 19.
						int row = colorIndex * 19;
						int localTransY = Display2.getHeight() - GameThread.instance.getGameLoadContext().getOffset() - 3;
						int localTransX = Display2.getWidth() - 2;
						if (GameThread.instance.getGameLoadContext().isWide()) {
							localTransX -= Theme.panelWidth;
						}
						// spinner dots, each fading with a phase that cycles every 2000 ms
						for (int i = 1; i < 8; i++) {
							float shadeAmp = (float) spinPhase * 360.0F / 2000.0F;
							// Angles here are in degrees, 0 to 359; with spinPhase 500, shadeAmp
							// is 90, so dot 2 (base 90) gets shadeT 180, cosine -1, and its shade
							// clamps to 0.
							int shadeT = (i * 360 / 8 + (int) shadeAmp) % 360;
							int shadeI = (int) ((MathUtil.cos(shadeT) * 128.0F + 127.0F) * alpha / 255.0F);
							if (shadeI < 0) shadeI = 0;
							if (shadeI > 255) shadeI = 255;
							g.setColor(GraphicsUtil.hsvToRgb(i * 360 / 8, 255, 255, shadeI));
							g.fillArc(localTransX - (92 - (int) (12.0F * MathUtil.cos(i * 360 / 8))),
									localTransY - (int) (12.0F * MathUtil.sin(i * 360 / 8)) - 20, 8, 8, 0, 360);
						}
						spinPhase += GameThread.currentFrameDuration;
						// Wrapping at 2000 keeps the phase in one 2000 ms cycle, so shadeAmp stays
						// below 360.
						spinPhase %= 2000;

						GraphicsUtil.drawScaledRegion(g, UiImages.fourthIcon, localTransX - 80 - 8, localTransY - 20 - 2, 88, 13, 0, row, 88, 13, 88, 38);
					}
					label.draw(g);
				}
				g.release(true);

				// Alpha closes a third of the remaining gap each frame (0, 85, 141, 179, …);
				// integer division would stall near 253, so above 250 it snaps to 255.
				if (alpha < 255) alpha += (255 - alpha) / 3;
				if (alpha > 250) alpha = 255;
			}
			Diagnostics.sleepQuietly(GameThread.currentFrameDuration);
		}

		if (GameThread.glGraphicsEnabled)
			((GlesGraphics) GameThread.instance.nextScene).onSurfaceChanged();
	}

	public void start() {
		if (GameThread.glGraphicsEnabled) ((GlesGraphics) GameThread.instance.nextScene).onSurfaceChanged();

		if (skipStarts > 0) {
			skipStarts--;
		} else {

			activeCount++;
			if (activeCount == 1) {
				GameThread.runGarbageCollection();
				alpha = 0;

				String filename = "ui/txt/";
				if (Capabilities.isLegacyDevice())
					filename += "ld_msg_a.txt";
				else
					filename += "ld_msg.txt";

				String[] messages = GraphicsUtil.readTextFile(filename, ResourceSource.getInstance());
				// An empty message file would make nextInt(0) throw; "<br>" splits the chosen
				// message into label lines.
				String[] split = GraphicsUtil.split(messages[new Random().nextInt(messages.length)], "<br>");

				FrameRenderer insets = new FrameRenderer();
				insets.setInsets(6, 6, 22, 22);
				label = new SelectableList(32, split.length, insets);
				label.alignment = 1;
				label.centerWhenShort = 1;
				label.setAlpha(255);
				label.setPosition((Display2.getWidth() - label.getWidth()) / 2, (Display2.getHeight() - label.getHeight()) / 2);
				label.setPadding(-1, 0, -1, 0);
				label.setShowDirection(0);
				label.show();
				for (int i = 0; i < split.length; i++) {
					label.addText(split[i], Theme.colorWhite);
				}
				label.updateSize();

				loaderThread = new Thread(this, "NowLoadingThread");
				loaderThread.start();
			}
		}
	}

	public void stop() {
		activeCount--;
		if (activeCount <= 0) {
			loaderThread.interrupt();
			// Join is retried after every InterruptedException, so the label is disposed only once
			// the drawing thread has ended and can no longer draw it.
			while (true) {
				try {
					loaderThread.join();
				} catch (InterruptedException e) {
					continue;
				}

				if (label != null) {
					label.dispose();
					label = null;
					GameThread.runGarbageCollection();
				}
				visible = true;
				break;
			}
		}

		// This switch happens on every stop() call, even while activeCount is still positive.
		if (GameThread.glGraphicsEnabled)
			((GlesGraphics) GameThread.instance.nextScene).onSurfaceCreated();
	}
}
