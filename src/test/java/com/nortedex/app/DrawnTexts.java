package com.nortedex.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import unnamed.CanvasPainter;
import unnamed.GlesGraphics;

/**
 * The device's screen, as far as a reader needs it: the texts that the game draws through its GL 2D
 * layer (the GL stand-in shows nothing), and those it draws into images that the layer then shows
 * (the HUD's status panel, name labels: {@link InImages}). Each text is noted with where it was drawn
 * last on the screen, then drawn as written.
 */
@Implements(value = GlesGraphics.class, isInAndroidSdk = false)
public class DrawnTexts {
	private static final Set<String> drawn = new LinkedHashSet<>();
	private static final Map<String, int[]> positions = new HashMap<>();

	@RealObject private GlesGraphics real;

	@Implementation
	public void drawString(String s, int x, int y) {
		synchronized (drawn) {
			drawn.add(s);
			positions.put(s, new int[] {x, y});
		}
		reflector(Drawing.class, real).drawString(s, x, y);
	}

	/** The texts drawn since the last call, in first-drawn order. */
	public static List<String> take() {
		synchronized (drawn) {
			List<String> texts = new ArrayList<>(drawn);
			drawn.clear();
			return texts;
		}
	}

	/** Where the text was drawn last (the game's screen coordinates), or null. */
	public static int[] position(String text) {
		synchronized (drawn) {
			return positions.get(text);
		}
	}

	@ForType(GlesGraphics.class)
	interface Drawing {
		@Direct
		void drawString(String s, int x, int y);
	}

	/** Texts drawn into images (Bitmap2.newGraphics); their place is in the image, not noted. */
	@Implements(value = CanvasPainter.class, isInAndroidSdk = false)
	public static class InImages {
		@RealObject private CanvasPainter real;

		@Implementation
		public void drawString(String s, int x, int y) {
			synchronized (drawn) {
				drawn.add(s);
			}
			reflector(ImageDrawing.class, real).drawString(s, x, y);
		}
	}

	@ForType(CanvasPainter.class)
	interface ImageDrawing {
		@Direct
		void drawString(String s, int x, int y);
	}
}
