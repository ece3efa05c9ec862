/*
 * Loads grouped UI strings from a text file the first time they are asked for, and returns them by
 * their index in uiNames. The file is a series of blocks: a name line, entry lines, then a line
 * holding only ";". Each entry line is split on "<br>". Blocks whose name is not in uiNames are
 * skipped, and names missing from the file stay null.
 */
package unnamed;

/**
 * UI文字列テーブル
 */
public class UiStringTable {
    /**
     * The position in this array is the itemIndex passed to getStrings.
     */
    private static final String[] uiNames = {"FieldUIJob", "BattleUIJob", "Chat", "Shortcut", "BattleMenu", "BattleResult",
            "BattleSubMenu", "CharacterMenu", "EquipItemDetailView", "EquipItemStatusView", "EquipMenu", "EquipShop",
            "GuildList", "ItemMenu", "ItemShop", "KoukaView", "MainMenu", "MiniMap", "PartyMenuOld", "PostMenu",
            "QuestMenu", "ScrollTextView", "ServerNameLabel", "ShopSubmitInfoPanel", "SkillMenu", "StatusMenu",
            "TitleMenu", "UIDraw", "UIGameConstants", "UIUtilImpl", "WaitingDialog", "WarpMenu", "SceneCtrl",
            "InviteFieldDialog", "RaidEncountUI"};
    /**
     * Null until the first getStrings call.
     */
    private static String[][][] uiStrings;

    /**
     * UI文字列を読み込み
     */
    private static void loadUiStrings() {
        String[] lines = GraphicsUtil.readTextFile("ui/txt/ui_strings.txt", ResourceSource.getInstance());

        uiStrings = new String[uiNames.length][][];

        int start = 0;
        while (start < lines.length) {
            String name = lines[start].trim();
            int itemStart = start + 1;

            // 名前のマッチング
            int itemIndex = -1;
            for (int i = 0; i < uiNames.length; i++) {
                if (uiNames[i].equals(name)) {
                    itemIndex = i;
                    break;
                }
            }

            // 終了位置
            int end = itemStart;
            // Every block needs a ";" terminator with no extra spaces; without one, the scan runs
            // past the end of the array and throws.
            while (!lines[end].equals(";")) {
                end++;
            }

            if (itemIndex >= 0) {
                String[][] uiString = new String[end - itemStart][];
                for (int i = 0; i < uiString.length; i++) {
                    uiString[i] = GraphicsUtil.split(lines[itemStart + i], "<br>");
                }
                uiStrings[itemIndex] = uiString;
            }
            // The next block starts just after the terminator.
            start = end + 1;
        }
    }

    /**
     * 文字列の取得
     * @param itemIndex アイテムインデックス
     * @return 文字列
     */
    public static String[][] getStrings(int itemIndex) {
        if (uiStrings == null) {
            loadUiStrings();
        }
        return uiStrings[itemIndex];
    }
}
