/*
 * Maps a result code to a message for display. resultCodes and messages are parallel arrays paired
 * by index, with 24 entries each. getText scans for the first equal code and returns the message
 * at that index, or an empty string for an unlisted code.
 */
package unnamed;

/**
 * エラーメッセージの文字列テーブル
 */
public class StringTable3 extends TextSource
{
    /**
     * Order matters: a new code needs its message at the same index in messages. Literals above
     * 0x7FFFFFFF are negative ints; 0x80000001 is -2147483647, so callers must pass that same int
     * value.
     */
    private final int[] resultCodes = new int[] {
          0x00000001
        , 0x80000001
        , 0x80000002
        , 0x80000003
        
        , 0x80010001
        , 0x80010002
        , 0x80010003
        , 0x80010004
        , 0x80010005
        , 0x80010006

        , 0x80020001
        , 0x80020002
        , 0x80020003
        , 0x80020004
        , 0x80020005
        , 0x80020006
        , 0x80020007
        , 0x80020008
        , 0x80020009
        , 0x8002000a
        , 0x8002000b
        , 0x8002000c
        , 0x8002000d
        , 0x8002000e
    };
    
    /**
     * Several codes share the same text. The lookup depends only on position, so each entry must
     * stay aligned with its code.
     */
    private final String[] messages = new String[] {
          "成功。"	//0x00000001
        , "エラーが発生しました。"	//0x80000001
        , "空き容量が不足しています。"	//0x80000002
        , "コインの購入に失敗しました。"	//0x80000003
        
        , "起動に失敗しました。"	//0x80010001
        , "起動に失敗しました。"	//0x80010002
        , "USBデバッグが有効になっています。\n無効にしてから起動してください。\n※アプリを終了します。"	//0x80010003
        , "起動に失敗しました。\n※アプリを終了します。"	//0x80010004
        , "起動に失敗しました。"	//0x80010005
        , "復帰に失敗しました。"	//0x80010006
        
        , "認証に失敗しました"//	0x80020001
        , "認証に失敗しました"//	0x80020002
        , "認証に失敗しました"//	0x80020003
        , "認証に失敗しました"//	0x80020004
        , "認証に失敗しました"//	0x80020005
        , "認証に失敗しました"//	0x80020006
        , "認証に失敗しました"//	0x80020007
        , "認証に失敗しました"//	0x80020008
        , "認証に失敗しました"//	0x80020009
        , "認証に失敗しました"//	0x8002000a
        , "認証に失敗しました"//	0x8002000b
        , "認証に失敗しました"//	0x8002000c
        , "認証に失敗しました"//	0x8002000d
        , "認証に失敗しました"//	0x8002000e
    };
    
    @Override
    public String getText(int key)
    {
        // A linear scan over 24 entries. With duplicate codes, the first one found would win.
        for( int i = 0; i < resultCodes.length; i++ ) {
            if( resultCodes[i] == key )
            {
                return messages[i];
            }
        }
        // An unlisted key, such as 0, gives an empty string rather than null.
        return "";
    }
}
