package unnamed;

/**
 * キーフレーム列とその制御をプロパティに結びつける要素(D4d型 0x02).
 */
public class AnimationTrack extends Element {
	public KeyframeSequence sequence;
	public Interpolator interpolator;
	/** 対象プロパティ(0x113 移動, 0x10e 拡大など) */
	public int property;
}
