/*
 * Holds key-value entries and produces copies whose keys carry a prefix; toString delegates to
 * AnalyticsHit.formatMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PrefixedStore {
    Map entries = new HashMap();

    /**
     * Prefix付きマップ取得
     * @param prefix prefix
     * @return マップ
     */
    public Map withPrefix(String prefix) {
        // A new map is returned each call and entries is left unchanged, with values shared rather
        // than copied. For example, {cd=home} with prefix & gives {&cd=home}. A non-String key
        // makes the cast throw ClassCastException.
        Map newMap = new HashMap();
        for (Iterator entryIter = entries.entrySet().iterator(); entryIter
                .hasNext();) {
            Map.Entry entry = (Map.Entry) entryIter.next();
            newMap.put(prefix + (String) entry.getKey(), entry.getValue());
        }
        return newMap;
    }

    /**
     * 文字列変換
     */
    @Override
    public String toString() {
        return AnalyticsHit.formatMap(entries);
    }
}
