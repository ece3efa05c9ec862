package unnamed;

/**
 * フォグの設定(D4d型 0x07). modeが0x50なら指数(density), それ以外は線形(near, far).
 */
public class Fog extends Element {
	public int mode;
	public float density;
	public float near;
	public float far;
}
