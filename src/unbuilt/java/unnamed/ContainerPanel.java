package unnamed;

/**
 * スクリプトで組み立てる UI(UiControl のグリッド)の入れ物。枠と透明度は UiControl が設定し、
 * 子要素は add でそのまま並べて持つ。
 */
public class ContainerPanel extends Widget2 {
}
