package unnamed;

import java.io.Closeable;
import java.io.DataInput;

/**
 * ファイルから型付きの値を読む入力の共通型。実装は閉じたときに持ち主のハンドルへ知らせる。
 */
public abstract class InputChannel implements DataInput, Closeable
{
}
