/*
 * Holds three lists of value providers: primary, value and fallback. Each list is filled by its
 * own add method. getStrings reads only the value list, in insertion order, and drops null
 * results.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProviderRegistry {
    private final Collection primarySources = new ArrayList();
    private final Collection valueSources = new ArrayList();
    private final Collection fallbackSources = new ArrayList();

    public List getStrings() {
        List list = new ArrayList();
        for (ValueProvider source : (Collection<ValueProvider>) valueSources) {
            // The cast requires each provider in this list to return a String or null.
            String value = (String) source.get();
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }

    public void addPrimary(ValueProvider source) {
        primarySources.add(source);
    }

    public void addValue(ValueProvider source) {
        valueSources.add(source);
    }

    public void addFallback(ValueProvider source) {
        fallbackSources.add(source);
    }

}
