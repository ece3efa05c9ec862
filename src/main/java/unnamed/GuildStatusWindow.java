/*
 * Builds a raid status pop-up that shows the raid owner name, tag, score, state and rank from
 * RaidData. The label text comes from a split text file whose "XX" and "$1" placeholders are
 * replaced. The constructor loads the sprites, places the labels at fixed offsets, sizes the
 * window to 230x120 and leaves it hidden. show() looks up the threshold for the current score in a
 * CSV before showing the window. paintContent then draws the divider lines and a bar and number
 * built from that threshold and RaidData.instance.raidEndTime.
 */
package unnamed;

public class GuildStatusWindow extends Widget2 {

    private long nextLevelExp;

    private Bitmap2[] sprites;
    private String[][] labels;

    public GuildStatusWindow() {

       // Bitmap2 group 9 is loaded after a collection pass; sprites[0] and sprites[6] below both
       // come from it.
       GameThread.runGarbageCollection();
       UiImages.loadGroup(9);
       this.sprites = UiImages.getGroup(9);

       // Rows 0, 1, 2, 3, 6, 7, 9 and 10 are read below, each at column 0, so the file must supply
       // at least eleven rows.
       this.labels = GraphicsUtil.readSplitFile("ui/txt/guild_status.txt", ResourceSource.getInstance());

       Drawable3 background = new Drawable3(this.sprites[0], 0, 0, 85, 12, 0, 0, 85, 12, 85, 12);

       this.layoutManager = new EquipShopBackdrop(background, 10);

       this.layoutManager.applyInsets(this);

       this.alwaysPaint = true;
       this.focusable = true;

       TextLabel titleLabel = new TextLabel(this.labels[0][0], 230, 28);
       titleLabel.alignment = 96;
       titleLabel.relative = true;
       titleLabel.posX = 0;
       titleLabel.posY = 5;
       add(titleLabel);

       TextLabel ownerLabel = new TextLabel(CoreUtil.replace(this.labels[1][0], "XX", RaidData.instance.raidOwnerName));
       ownerLabel.relative = true;
       ownerLabel.posX = 35;
       ownerLabel.posY = 21;
       add(ownerLabel);

       TextLabel guildLabel = new TextLabel(CoreUtil.replace(this.labels[2][0], "XX", RaidData.instance.raidOwnerTag));
       guildLabel.relative = true;
       guildLabel.posX = 35;
       guildLabel.posY = 36;
       add(guildLabel);

       TextLabel rankLabel = new TextLabel(CoreUtil.replace(this.labels[3][0], "XX", RaidData.instance.raidScore));
       rankLabel.relative = true;
       rankLabel.posX = 25;
       rankLabel.posY = 55;
       add(rankLabel);

       TextLabel statusLabel = new TextLabel(this.labels[6][0]);
       statusLabel.relative = true;
       statusLabel.posX = 120;
       statusLabel.posY = 55;
       add(statusLabel);

       TextLabel statusValueLabel = new TextLabel(CoreUtil.replace(this.labels[7][0], "XX", RaidData.instance.raidState));
       statusValueLabel.relative = true;
       statusValueLabel.posX = 130;
       statusValueLabel.posY = 70;
       add(statusValueLabel);

       TextLabel recordLabel = new TextLabel(this.labels[9][0]);
       recordLabel.relative = true;
       recordLabel.posX = 120;
       recordLabel.posY = 87;
       add(recordLabel);

       TextLabel recordValueLabel = new TextLabel(CoreUtil.replace(this.labels[10][0], "$1", RaidData.instance.raidRank));
       recordValueLabel.relative = true;
       recordValueLabel.posX = 130;
       recordValueLabel.posY = 102;
       add(recordValueLabel);

       // The size must be set before setPosition, because the vertical centring reads getHeight();
       // with a display 320 high, y = 160 - 60 = 100.
       this.width = 230;
       this.height = 120;

       setDuration(400);

       setPosition(5, Display2.getHeight() / 2 - getHeight() / 2);
       setPadding(4, 4, 4, 8);
       // The window starts hidden and only appears through show(), which loads nextLevelExp first.
       hide();

       FrameRenderer background2 = new FrameRenderer();
       background2.setInsets(4, 4, 4, 4);
       setLayout(background2);
    }

    @Override
    protected void layoutChildren() {
      // When this input check is true, the window closes itself and sends message 1 with an empty
      // string to the current Display2.
      if (InputState.instance.isSneakOrFlag23()) {
         close();
         Display2.getCurrent().onMessage(1, "");
      }
    }

    @Override
    protected void paintContent(Graphics g) {
      this.layoutManager.paintItem(this, g);

      // The line and sprite coordinates below are offsets from the window origin, applied through
      // this translate.
      g.translate(this.posX, this.posY);

      g.setColor(Theme.colorLightGreen);
      g.drawLine(20, 18, 210, 18);
      g.drawLine(20, 50, 210, 50);
      g.drawLine(120, 53, 120, 116);
      g.setColor(Theme.colorWhite);

      GraphicsUtil.drawScaledRegion(g, this.sprites[6], 22, 73, 22, 8, 0, 4, 22, 8, 81, 12);
      g.setColor(Graphics.argb(77, 111, 118, 255));
      g.fillRect(43, 76, 72, 5);
      // The progress bar is only shown below the maximum level
      if (RaidData.instance.raidScore < RaidData.pendingCount) {
         // The fill width is the remaining amount scaled to 72 px: with nextLevelExp 1000 and
         // raidEndTime 250, remaining is 750 and the fill is 750*72/1000 = 54.
         long remainingExp = this.nextLevelExp - RaidData.instance.raidEndTime;
         int progressWidth;
         // A zero threshold, when show() found no CSV entry, would divide by zero, so the width
         // falls back to 0.
         if (this.nextLevelExp > 0L) {
            progressWidth = (int)(remainingExp * 72L / this.nextLevelExp);
         } else {
            progressWidth = 0;
         }

         // A small positive remainder still shows one pixel; with a threshold of 1000 and a
         // remainder of 10, the width rounds to 0 and is raised to 1.
         if (progressWidth <= 0 && remainingExp > 0L) {
            progressWidth = 1;
         }

         // The width is capped at 71 px; it reaches 72 or more when raidEndTime is 0 or negative.
         if (progressWidth >= 72) {
            progressWidth = 71;
         }

         GraphicsUtil.drawScaledRegion(g, this.sprites[6], 44, 77, progressWidth, 4, 0, 0, progressWidth, 4, 81, 12);
         int displayExp = (int)RaidData.instance.raidEndTime;
         // A negative raidEndTime is drawn as 0; the width that DigitRenderer returns places the
         // next sprite just left of the digits.
         int numberWidth = DigitRenderer.drawNumberSimple(displayExp < 0 ? 0 : displayExp, 116, 76, 0, 1, g);
         GraphicsUtil.drawScaledRegion(g, this.sprites[6], 94 - numberWidth, 70, 21, 6, 22, 4, 21, 6, 81, 12);
      }

      g.translate(0, 0);
    }

    @Override
    public void show() {
      try {
         CsvTable retrieval = new CsvTable(ResourceSource.instance, "status/guild_tnl.csv");
         // The first row is read with nextRow, and the threshold is then looked up by using the
         // score as the key.
         retrieval.nextRow();
         if (retrieval.hasKeyIndex(RaidData.instance.raidScore)) {
            // If the key is missing, nextLevelExp keeps its earlier value (0 on first show), so
            // the bar stays empty or at one pixel.
            this.nextLevelExp = retrieval.intValueAt(RaidData.instance.raidScore);
         }
      } catch (Exception e) {
         // Errors from reading the CSV are reported under this key, and the window is shown
         // anyway.
         GameThread.reportErrorWith("guild_tnl_init_err", e);
      }

      super.show();
    }
}
