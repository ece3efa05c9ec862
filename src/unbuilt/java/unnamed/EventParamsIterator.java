/*
 * Read-only iterator over the key set obtained through EventParams.a when the iterator is built;
 * each key is cast to String, and remove always throws.
 */
package unnamed;

import com.google.android.gms.measurement.internal.EventParams;

import java.util.Iterator;

public class EventParamsIterator implements Iterator<String> {
    final EventParams params;
    Iterator keyIterator;
    
    public EventParamsIterator(final EventParams params) {
        this.params = params;
        
        // Iterates over the parameter names
        keyIterator = EventParams.a(this.params).keySet().iterator();
    }
    
    @Override
	public boolean hasNext() {
		return keyIterator.hasNext();
	}

	@Override
	public String next() {
		return (String)keyIterator.next();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Remove not supported");
	}
}
