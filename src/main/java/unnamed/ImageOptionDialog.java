/*
 * When the platform check passes, turns one or two plain-text options into ButtonWidget buttons
 * wrapped in OffsetWidget. Otherwise it behaves like Dialog2. setOptions builds the buttons before
 * the base class stores them. navigateOptions then takes pointer input from the buttons, and
 * applyLayout skips the navigation bars while buttons are in use.
 */
package unnamed;

/**
 *  Essentially a convenience to allow text choices rendered as buttons.
 */
public class ImageOptionDialog extends Dialog2 {

	private static final Vector2 smallFamilyMinSize = new Vector2(GraphicsUtil.shrink(110.0F), GraphicsUtil.shrink(40.0F));

	private static final int bottomPadding = (int) (smallFamilyMinSize.y - 12.0F);

	private OffsetWidget[] imageOptions = null;

	private Object[] buildImageOptions(Object[] opts) {
		if (!PlatformConfig.isSupported2()) {
			return opts;
		}
		imageOptions = null;
		// Any other count, or any non-String entry, keeps the plain options with imageOptions left
		// null.
		if (opts == null || opts.length < 1 || opts.length > 2) {
			return opts;
		}
		float w = smallFamilyMinSize.x;
		float h = smallFamilyMinSize.y;
		TextBounds dim;
		final float m = 28;
		for (int i = 0; i < opts.length; i++) {
			if (!(opts[i] instanceof String)) {
				return opts;
			}
			dim = Theme.defaultFont.stringBounds(opts[i].toString());
			dim.right = GameApp2.instance.scale(dim.right) + (int) m;
			dim.bottom += bottomPadding;
			// All buttons share the largest size, never below the minimum: scaled text width plus
			// 28, and text height plus bottomPadding.
			if (w < dim.width()) {
				w = dim.width();
			}
			if (h < dim.height()) {
				h = dim.height();
			}
		}

		imageOptions = new OffsetWidget[opts.length];
		String s;

		int[] variants = new int[] { 0, 0, 1 };

		// A single button takes variants[0] = 0. Two buttons take variants[1] = 0 and variants[2]
		// = 1.
		int off = 1;
		if (imageOptions.length == 1) {
			off = 0;
		}

		for (int i = 0; i < imageOptions.length; i++) {
			s = opts[i].toString();
			ButtonWidget b = new ButtonWidget();
			b.create();
			b.setText2(s);
			b.setSize(w, h);
			b.setType(variants[i + off]);
			b.setPosition(0.0F, smallFamilyMinSize.y, 0.0F);
			imageOptions[i] = new OffsetWidget(b);
		}
		opts = imageOptions;
		return opts;
	}

	@Override
	protected boolean navigateOptions() {
		boolean b = false;
		if (imageOptions == null) {
			b = super.navigateOptions();
		} else {
			PointerSlot[] slots = PointerSlot.initSlots();

			// Only the first pointer slot is checked. A non-zero result focuses that button, a
			// result of 1 also accepts unless input is locked, and returning true tells
			// layoutChildren the press is handled.
			for (int i = 0; i < 1; i++) {
				PointerSlot slot = slots[i];
				for (int j = 0; j < imageOptions.length; j++) {
					OffsetWidget o = imageOptions[j];
					if (o.visible) {
						int h = o.handleInput(slot);
						if (h != 0) {
							focusOption(j);
							if (h == 1 && !inputLocked) {
								accept();
							}
							b = true;
							return b;
						}
					}
				}
			}
		}
		return b;
	}

	@Override
	protected void applyLayout() {
		if (imageOptions == null) {
			super.applyLayout();
		}
	}

	@Override
	public void setOptions(Object[] opts) {
		opts = buildImageOptions(opts);
		super.setOptions(opts);
	}
}
