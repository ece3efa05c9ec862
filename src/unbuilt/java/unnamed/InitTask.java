/*
 * FlagsLoader creates one per getValue call only after initialization, so owner.prefs is already
 * set when call reads it.
 */
package unnamed;

import java.util.concurrent.Callable;

// Reads the requested value from the owner's preferences.
class InitTask implements Callable
 {
    final FlagsLoader owner;
    final ValueProvider request;
    
    InitTask(FlagsLoader owner, final ValueProvider 
        request) {
        this.owner = owner;
        this.request = request;
     }
     
    @Override
    public Object call() {
       return request.readFrom(owner.prefs);
     }

}
