/*
 * Collects named timing entries, each stored with the parent event it is measured from, and
 * reports them as a comma-separated string of name.elapsed pairs. Times come from the shared
 * clock's elapsedRealtime. When the tracker is disabled, newEvent returns null and addEntries
 * records nothing. One lock guards the entry list, lastEvent, parent and trailer. getParams merges
 * this tracker's action and ad_format parameters with those of its parent, recursively, through
 * the registry.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

// This is a stage of a latency pipeline, it contains events that are scoped to
// the stage, each of which is measured against a parent event.
public class LatencyTracker {
  /**
   * Insertion order is kept, so dumpAndClear lists entries in the order they were added.
   */
  private final List entries = new LinkedList();
  /**
   * A LinkedHashMap keeps action before ad_format when iterated.
   */
  private final Map params = new LinkedHashMap();
  private final Object lock = new Object();

  boolean enabled;
  private LatencyEvent lastEvent;
  private LatencyTracker parent;
  private String trailer;

  public LatencyTracker(boolean enabled, String action, String adFormat) {
    this.enabled = enabled;
    this.params.put("action", action);
    this.params.put("ad_format", adFormat);
  }

  /**
   * Returns null when disabled; addEntries rejects a null parent, so a null from here records
   * nothing.
   */
  public LatencyEvent newEvent(long time) {
    LatencyEvent result = null;
    if (enabled) result = new LatencyEvent(time, null, null);
    return result;
  }

  public LatencyEvent createEventNow() {
    return newEvent(AppComponents.getClock().elapsedRealtime());
  }

  public void recordLastEvent() {
    synchronized (lock) {
      lastEvent = createEventNow();
    }
  }

  /**
   * An entry named load at time 1500 whose parent is at 1200 adds "load.300,". Entries with no
   * parent, or with a time of zero or less, are dropped, and the list is emptied on every call.
   */
  public String dumpAndClear() {
    StringBuilder sb = new StringBuilder();
    synchronized (lock) {
      Iterator it = entries.iterator();
      while (it.hasNext()) {
        LatencyEvent e = (LatencyEvent) it.next();
        long time = e.getTime();
        String name = e.getName();
        LatencyEvent parent = e.getParent();
        if (parent != null && time > 0) {
          long laytency = time - parent.getTime();
          sb.append(name).append('.').append(laytency).append(',');
        }
      }
      entries.clear();
      // With a trailer set, it follows the last comma; otherwise the final comma is removed,
      // giving e.g. "load.300,render.50".
      if (!TextUtils.isEmpty(trailer)) {
        sb.append(trailer);
      } else if (sb.length() > 0) {
        sb.setLength(sb.length() - 1); // strip the trailing ','
      }
      return sb.toString();
    }
  }

  public LatencyEvent getLastEvent() {
    synchronized (lock) {
      return lastEvent;
    }
  }

  /**
   * Does nothing when disabled, when name is empty or when no registry exists; reference selects
   * the recorder and is also passed to it.
   */
  public void recordEvent(String reference, String name) {
    if (enabled && !TextUtils.isEmpty(name)) {
      LatencyRegistry registry = AppComponents.getServices().getLatencyRegistry();
      if (registry != null) {
        synchronized (lock) {
          LatencyRecorder recorder = registry.getRecorder(reference);
          recorder.record(params, reference, name);
        }
      }
    }
  }

  /**
   * Every name gets its own entry with the same time and parent. This method does not check
   * enabled and returns true.
   */
  public boolean addEntriesAt(LatencyEvent parent, long time, String... names) {
    synchronized (lock) {
      for (String name : names) {
        LatencyEvent entry = new LatencyEvent(time, name, parent);
        entries.add(entry);
      }
      return true;
    }
  }

  /**
   * Returns false without recording when disabled or when parent is null.
   */
  public boolean addEntries(LatencyEvent parent, String... names) {
    return enabled && parent != null
        ? addEntriesAt(parent, AppComponents.getClock().elapsedRealtime(), names)
        : false;
  }

  public void setParent(LatencyTracker parent) {
    synchronized (lock) {
      this.parent = parent;
    }
  }

  /**
   * Ignored while disabled, so a disabled tracker never gets a trailer.
   */
  public void setTrailer(String trailer) {
    if (enabled) {
      synchronized (lock) {
        this.trailer = trailer;
      }
    }
  }

  /**
   * Takes the parent's lock while holding its own. Without a registry or a parent it returns this
   * tracker's own params map.
   */
  Map getParams() {
    synchronized (lock) {
      LatencyRegistry registry = AppComponents.getServices().getLatencyRegistry();
      return registry != null && parent != null
          ? registry.mergeParams(params, parent.getParams())
          : params;
    }
  }
}
