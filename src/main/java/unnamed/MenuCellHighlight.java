/*
 * Draws the energy gauge over the command-0 button: one full cell per 100 energy, a bar rising
 * from the bottom for the remainder, and a dark layer when that button is blocked.
 */
package unnamed;

/**
 * 先頭コマンドに重ねて描くゲージ表示.
 */
public class MenuCellHighlight extends Widget {
	final BattleMainMenu owner;

	protected MenuCellHighlight(BattleMainMenu owner) {
		this.owner = owner;
	}

	private BattleCommandButton target = null;

	/**
	 * Full 100-energy units. This is also the colour index, so TurnPanel.gaugeColors must have
	 * more entries than the highest energy / 100.
	 */
	public int getFillCount() {
		return Battle.energy / 100;
	}

	public float getFillFraction() {
		return Battle.energy % 100 / 100.0F;
	}

	@Override
	public void draw(Renderer g) {
		int fillCount = this.getFillCount();

		float cellX = getPosition().x + BattleCommandButton.iconOffset;
		float cellY = getPosition().y + BattleCommandButton.iconOffset;
		float cellW = BattleCommandButton.iconSize - BattleCommandButton.iconOffset * 2F;
		float cellH = BattleCommandButton.iconSize - BattleCommandButton.iconOffset * 2F;

		// Example: energy 250 gives fillCount 2 and fraction 0.5, so the cell fills in
		// gaugeColors[1] and its lower half in gaugeColors[2].
		if (fillCount > 0) {
			g.drawRect(cellX, cellY, cellW, cellH, TurnPanel.gaugeColors[fillCount - 1]);
		}

		float fillHeight = cellH * this.getFillFraction();
		g.drawRect(cellX, cellY + cellH - fillHeight, cellW, fillHeight, TurnPanel.gaugeColors[fillCount]);

		if (target != null && target.getMode() == 2) {
			g.drawRect(cellX, cellY, cellW, cellH, shadeColor.pack());
		}
	}

	public void setTarget(BattleCommandButton target) {
		this.target = target;
	}

	final Color2 shadeColor = new Color2(0, 0, 0, 128);
}
