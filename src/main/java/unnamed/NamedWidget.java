package unnamed;

/**
 * 名前 (見出し) を持つ窓。枠の Decorator は showHeader が真で名前があるとき、
 * 枠の上に labelWidth 幅の見出しタブを描き、labelOffset を名前の描画位置に合わせる。
 */
public abstract class NamedWidget extends Widget2 {
	protected String name;
	public boolean showHeader;
	public int labelWidth;
	public int labelOffset;
	public int nameColor = Theme.colorWhite;
	public boolean modal;

	public String getName() {
		return this.name;
	}

	/**
	 * null で見出しを消す。
	 */
	public void setName(String name) {
		this.name = name;
		this.showHeader = name != null;
		this.labelWidth = name != null ? Theme.defaultFont.stringWidth(name) : 0;
	}

	public void setName(String name, int color) {
		this.setName(name);
		this.nameColor = color;
	}
}
