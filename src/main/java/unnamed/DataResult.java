/*
 * TrackerBase result, created empty or from an HttpResponse2 handed to TrackerBase.
 */
package unnamed;

public class DataResult extends TrackerBase
{
    public DataResult() { }

    public DataResult(HttpResponse2 resp) {
        super(resp);
    }
}
