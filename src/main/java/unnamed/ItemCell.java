/*
 * Draws one list row for a Unit or a bare Item template: an optional item icon, an optional count
 * icon, the name, and a count at the right. paintContent picks the name colour by precedence: an
 * unusable fallback first, then type-based rules, then mode 5 rules, then textColor with rarity
 * and quality overrides. setMode changes useTypeColor, usable and state from the mode and
 * inventory checks, and those fields steer the next paint. When state is 1, handleInput steps
 * currentValue through minValue..maxValue with wrap-around and rebuilds countText. paintContent
 * shows that text, and for Unit-backed cells it refreshes maxValue from the unit's count.
 */
package unnamed;

/**
 * List cell for a Unit or for a bare Item template: optional icons, a name coloured by state, and
 * a count or "current/max" text.
 */
public class ItemCell extends Element2 {

   /**
    * Width of the blinking-arrow area: the width of 5 scaled to the default font, plus 26 px. It
    * is computed once when the class loads.
    */
   private static final int countWidth = GraphicsUtil.scaleToFont(5, Theme.defaultFont) + 26;
   public Object tag;
   private int blinkOffset;
   /**
    * State 1 makes the count editable and draws arrows, state 2 shows "current/max" text without
    * arrows, and any other value draws maxValue as digits.
    */
   public int state;
   public int currentValue;
   public int minValue;
   public int sortKey;
   public Unit item;
   private Item template;
   private Drawable3 leftIcon;
   private Drawable3 rightIcon;
   public int fallbackColor;
   public int textColor;
   public boolean useTypeColor;
   public boolean showLeftIcon;
   public boolean showRightIcon;
   public boolean showCount;
   /**
    * Set only through setMode; mode 5 switches the name and count to white or red by value, and
    * the mode is passed to the usability check.
    */
   private int mode;
   public String countText;
   public boolean usable;
   public int maxValue;

   public ItemCell() {
      this.item = null;
      this.template = null;
      this.leftIcon = null;
      this.rightIcon = null;
      this.fallbackColor = Theme.colorGrey;
      this.textColor = Theme.colorWhite;
      this.useTypeColor = true;
      this.showLeftIcon = true;
      this.showRightIcon = true;
      this.showCount = true;
      this.mode = 0;
      this.countText = null;
      this.usable = true;
      this.visible = true;
      setAlpha(255);
   }

   public ItemCell(Unit item, int width, int height) {
      this(item, width, height, true);
   }

   /**
    * When text is false, no icons are loaded and the cell shows only text; the count icon comes
    * from the unit's sort key.
    */
   public ItemCell(Unit item, int width, int height, boolean text) {
      this();
      this.item = item;
      if (item != null) {
         this.template = item.item;
      }

      if (item != null && text) {
         this.leftIcon = SpriteCache.getItemSprite(item.item);
         this.rightIcon = SpriteCache.getCountSprite(item.getSortKey());
      }

      this.width = width;
      this.height = height;
      setAlpha(255);
   }

   /**
    * The caller supplies the left icon; the count icon is still derived from the unit's sort key
    * whenever a unit is given.
    */
   public ItemCell(Unit item, Drawable3 leftIcon, int width, int height) {
      this();
      this.item = item;
      if (item != null) {
         this.template = item.item;
         this.rightIcon = SpriteCache.getCountSprite(item.getSortKey());
      }

      this.leftIcon = leftIcon;
      this.width = width;
      this.height = height;
   }

   public ItemCell(Item template, int width, int height, int maxValue) {
      this(template, width, height, maxValue, true);
   }

   /**
    * With no Unit, the count icon is never drawn and maxValue stays as given, because paint only
    * refreshes it from a unit.
    */
   public ItemCell(Item template, int width, int height, int maxValue, boolean text) {
      this();
      this.item = null;
      this.template = template;
      this.maxValue = maxValue;
      if (template != null && text) {
         this.leftIcon = SpriteCache.getItemSprite(template);
      }

      this.width = width;
      this.height = height;
   }

   /**
    * Looks up a five-entry table, so index must lie in 0..4; index 0 is white at the given alpha.
    */
   private static int getRarityColor(int index, int alpha) {
      int[] colors = new int[]{
         Theme.whiteWithAlpha(alpha),
         Graphics.argb(238, 130, 238, alpha),
         Graphics.argb(144, 238, 144, alpha),
         Graphics.argb(0, 255, 255, alpha),
         Graphics.argb(255, 165, 0, alpha)
      };
      return colors[index];
   }

   /**
    * Looks up a six-entry table, so index must lie in 0..5.
    */
   private static int getQualityColor(int index, int alpha) {
      int[] colors = new int[]{
         Theme.whiteWithAlpha(alpha),
         Graphics.argb(144, 238, 144, alpha),
         Graphics.argb(0, 255, 255, alpha),
         Graphics.argb(255, 165, 0, alpha),
         Graphics.argb(146, 7, 131, alpha),
         Graphics.argb(188, 147, 27, alpha)
      };
      return colors[index];
   }

   @Override
   protected void handleInput() {
      // Wrap example with min 1, max 5: current 5 plus strafe +1 gives 6, which is above the max,
      // so it wraps to 1; stepping below 1 jumps to 5.
      if (this.state == 1 && InputState.instance.getPressedStrafe() != 0) {
         this.currentValue = this.currentValue + InputState.instance.getPressedStrafe();
         // Wrap around at both ends of the range
         if (this.currentValue < this.minValue) {
            this.currentValue = this.maxValue;
         }

         if (this.currentValue > this.maxValue) {
            this.currentValue = this.minValue;
         }

         // countText is rebuilt here because paint only builds it when null.
         this.countText = this.currentValue + "/" + this.maxValue;
         SaveStore.instance.play("se_cursor2");
      }
   }

   public Item getTemplate() {
      return this.template;
   }

   public Unit getItem() {
      return this.item;
   }

   @Override
   protected void paintContent(Graphics g) {
      int itemAlpha = getAlpha();
      int renderButtonWidth = 0;
      // The icons are laid out left to right, and renderButtonWidth adds each icon width plus a 1
      // px gap so the name starts after them.
      if (this.leftIcon != null && this.showLeftIcon) {
         this.leftIcon.posX = this.posX + 1;
         this.leftIcon.posY = this.posY + (this.height - this.leftIcon.getHeight()) / 2;
         this.leftIcon.setAlpha(itemAlpha);
         this.leftIcon.draw(g);
         renderButtonWidth = this.leftIcon.getWidth() + 1;
      }

      if (this.rightIcon != null && this.showRightIcon && this.item != null) {
         this.rightIcon.posX = this.posX + renderButtonWidth + 1;
         this.rightIcon.posY = this.posY + (this.height - this.rightIcon.getHeight()) / 2;
         this.rightIcon.setAlpha(itemAlpha);
         this.rightIcon.draw(g);
         renderButtonWidth += this.rightIcon.getWidth() + 1;
      }

      // White, grey and red theme colours are swapped for their alpha-aware versions so fading
      // applies; any other colour is used as is, without alpha.
      if (!this.usable) {
         g.setColor(
            this.fallbackColor == Theme.colorWhite
               ? Theme.whiteWithAlpha(itemAlpha)
               : (
                  this.fallbackColor == Theme.colorGrey
                     ? Theme.greyWithAlpha(itemAlpha)
                     : (this.fallbackColor == Theme.colorRed ? Theme.redWithAlpha(itemAlpha) : this.fallbackColor)
               )
         );
      } else if (this.useTypeColor) {
         // The instanceof test holds whenever the template is non-null; a null template ends in
         // the final branch and uses textColor.
         if (this.template instanceof Item) {
            if (CardFilter.getActionCategory(this.template) == 6) {
               if (this.item == null) {
                  g.setColor(Graphics.argb(255, 246, 121, itemAlpha));
               } else {
                  g.setColor(
                     this.textColor == Theme.colorWhite
                        ? Theme.whiteWithAlpha(itemAlpha)
                        : (
                           this.textColor == Theme.colorGrey
                              ? Theme.greyWithAlpha(itemAlpha)
                              : (this.textColor == Theme.colorRed ? Theme.redWithAlpha(itemAlpha) : this.textColor)
                        )
                  );
               }
            } else {
               Player player = Player.current;
               Item data = this.template;
               // Equipped units are highlighted. Otherwise the item must pass canEquip and have
               // bit jobIndex set in jobMask; jobIndex 3, for example, needs the bit worth 8.
               if (this.item != null && PlayerInventory.current.isEquipped(this.item)) {
                  g.setColor(Graphics.argb(255, 246, 121, itemAlpha));
               } else if (data.canEquip(player.animationState) && (data.jobMask >> player.jobIndex & 1) != 0) {
                  // Below the required level the name is dark red. Otherwise it is white, then
                  // rarity (score) takes precedence over quality (sort key).
                  if (player.baseLevel < data.requiredLevel) {
                     g.setColor(Graphics.argb(154, 23, 45, itemAlpha));
                  } else {
                     g.setColor(Theme.whiteWithAlpha(itemAlpha));
                     if (this.item != null) {
                        if (this.item.score != 0) {
                           g.setColor(getRarityColor(this.item.score, itemAlpha));
                        } else if (this.item.getSortKey() != 0) {
                           g.setColor(getQualityColor(this.item.getSortKey(), itemAlpha));
                        }
                     }
                  }
               } else {
                  g.setColor(Graphics.argb(134, 133, 133, itemAlpha));
               }
            }
         } else if (this.template != null && CardFilter.getActionCategory(this.template) == 0) {
            if (ItemSlotUtil.canUseItemAt(this.template, this.mode, null)) {
               g.setColor(
                  this.textColor == Theme.colorWhite
                     ? Theme.whiteWithAlpha(itemAlpha)
                     : (
                        this.textColor == Theme.colorGrey
                           ? Theme.greyWithAlpha(itemAlpha)
                           : (this.textColor == Theme.colorRed ? Theme.redWithAlpha(itemAlpha) : this.textColor)
                     )
               );
            } else {
               g.setColor(Theme.greyWithAlpha(itemAlpha));
            }
         } else {
            g.setColor(
               this.textColor == Theme.colorWhite
                  ? Theme.whiteWithAlpha(itemAlpha)
                  : (
                     this.textColor == Theme.colorGrey
                        ? Theme.greyWithAlpha(itemAlpha)
                        : (this.textColor == Theme.colorRed ? Theme.redWithAlpha(itemAlpha) : this.textColor)
                  )
            );
         }
      } else if (this.mode == 5) {
         // In mode 5, a zero currentValue shows white and any other value shows red.
         if (this.currentValue == 0) {
            g.setColor(Theme.whiteWithAlpha(itemAlpha));
         } else {
            g.setColor(Theme.redWithAlpha(itemAlpha));
         }
      } else {
         g.setColor(
            this.textColor == Theme.colorWhite
               ? Theme.whiteWithAlpha(itemAlpha)
               : (
                  this.textColor == Theme.colorGrey
                     ? Theme.greyWithAlpha(itemAlpha)
                     : (this.textColor == Theme.colorRed ? Theme.redWithAlpha(itemAlpha) : this.textColor)
               )
         );
         // Rarity and quality colours only replace white text, and only for Unit-backed cells.
         if (this.textColor == Theme.colorWhite && this.item != null) {
            if (this.item.score != 0) {
               g.setColor(getRarityColor(this.item.score, itemAlpha));
            } else if (this.item.getSortKey() != 0) {
               g.setColor(getQualityColor(this.item.getSortKey(), itemAlpha));
            }
         }
      }

      int textTop = this.posY + Theme.defaultFont.getAscent();
      // The name is centred vertically: with a height of 20, a font height of 12 and an ascent of
      // 10, the baseline is posY + 10 + 4.
      int textY = textTop + (this.height - Theme.defaultFont.getHeight()) / 2;
      if (this.template != null) {
         // The unit's own name() is preferred to the template name; cells without a template draw
         // no name.
         g.drawString((this.item != null ? this.item.name() : this.template.name), renderButtonWidth + this.posX + 2, textY);
      }

      if (this.showCount) {
         g.setColor(Theme.whiteWithAlpha(itemAlpha));
         if (this.mode == 5) {
            // In mode 5, the count turns red once currentValue reaches maxValue.
            if (this.currentValue >= this.maxValue) {
               g.setColor(Theme.redWithAlpha(itemAlpha));
            }
         } else if ((this.item != null || this.template != null) && this.item != null) {
            // This condition reduces to item != null; each paint then overwrites maxValue with the
            // unit's count, which also moves the wrap limit in handleInput.
            this.maxValue = this.item.getCount();
         }

         if (this.state != 1 && this.state != 2) {
            UiImages.firstIcon.setAlpha(itemAlpha);
            int countX = this.posX + this.width - 1;
            // The count is right-aligned at the cell edge, vertically centred for 8 px tall
            // digits, with 7 added to reach their baseline.
            int countY = this.posY + (this.height - 8) / 2 + 7;
            DigitRenderer.drawUnit(this.maxValue, countX, countY, g);
         } else {
            if (this.countText == null) {
               this.countText = this.currentValue + "/" + this.maxValue;
            }

            // The text is right-aligned, with 12 px left free at the right edge.
            int count = this.posX + this.width - 12 - Theme.defaultFont.stringWidth(this.countText);
            g.drawString(this.countText, count, textY);
            if (this.state == 1) {
               HudPainter.drawBlinkingArrows(
                  this.blinkOffset, this.posX + this.width - countWidth, this.posY + (this.height - 11) / 2, countWidth, g
               );
               // blinkOffset grows with frame time to drive the arrow animation; it is reset to 0
               // if it ever goes negative.
               this.blinkOffset = this.blinkOffset + GameThread.currentFrameDuration;
               if (this.blinkOffset < 0) {
                  this.blinkOffset = 0;
               }
            }
         }
      }
   }

   /**
    * Modes 0, 3, 4 and 6 read the template, so they need one. Only the mode 0 branch for the two
    * type codes can set usable back to true; the other branches only clear it.
    */
   public void setMode(int mode) {
      boolean tmp = true;
      this.mode = mode;
      if (mode == 2) {
         this.useTypeColor = false;
      } else if (mode != 3 && mode != 6) {
         if (mode == 4) {
            this.useTypeColor = false;
            if (!this.template.hasFlagZero() || PlayerInventory.current.isEquipped(this.item)) {
               this.usable = false;
            }
         } else if (mode == 5) {
            this.useTypeColor = false;
            this.state = 2;
         } else if (mode == 0
            && (this.template.typeCode == 17004 || this.template.typeCode == 14003)) {
            if (RaidData.isCurrentRaid()) {
               tmp = false;
            } else {
               tmp = true;
            }

            this.usable = tmp;
         }
      } else {
         boolean notAllowed = false;
         if (mode == 3) {
            // Mode 3 needs flag two and mode 6 needs flag four.
            notAllowed = !this.template.hasFlagTwo();
         } else {
            notAllowed = !this.template.hasFlagFour();
         }

         tmp = false;
         // For category-2 items in mode 3, a missing flag only blocks use when the bag holds no
         // items of type 17005.
         if (CardFilter.getActionCategory(this.template) == 2 && mode == 3) {
            if (PlayerInventory.current.bag.totalCountOfType(17005) <= 0) {
               tmp = true;
            }
         } else {
            tmp = true;
         }

         this.useTypeColor = false;
         // Units with entries, and equipped units, are also marked unusable in these modes.
         if (notAllowed && tmp
            || this.item != null && this.item.entries.length > 0
            || PlayerInventory.current.isEquipped(this.item)) {
            this.usable = false;
         }
      }
   }

    @Override
   public String toString() {
      // Template-only cells return an empty string.
      return this.item != null ? this.item.item.name : "";
   }

   public void setInsets(int top, int bottom, int left, int right) {
      // The size changes by the difference between the new and old insets: a width of 100 with
      // left and right insets of 2 and 2, reset to 4 and 4, becomes 104.
      this.width = this.width - this.insetLeft - this.insetRight + left + right;
      this.height = this.height - this.insetTop - this.insetBottom + top + bottom;
      this.insetTop = top;
      this.insetBottom = bottom;
      this.insetLeft = left;
      this.insetRight = right;
   }
}
