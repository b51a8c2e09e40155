/*
 * Size-bounded LinkedHashMap in access order: once an insert takes it past the limit, the least
 * recently used entry is dropped and the listener collection, if it was ever created, is told the
 * key and value.
 */
package internal.net.sf.tinyjee.collections;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUMap<K, V> extends LinkedHashMap<K, V> {

  private static final long serialVersionUID = 441039334852706202L;

  private int size;

  private transient RemoveListenerCollection<K, V> listeners;

  public LRUMap(int size) {
    // true selects access order, so a get moves the entry to the newest end.
    super(size, 0.75f, true);
    this.size = size;
  }

  public RemoveListenerCollection<K, V> getListeners() {
    // Created on first use; being transient, it is gone after deserialization until requested
    // again.
    if (listeners == null) {
      listeners = new RemoveListenerCollection<K, V>();
    }
    return listeners;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
    // With limit 2, putting a third key evicts the least recently accessed entry; at most one
    // entry goes per insert.
    if (size() > size) {
      if (listeners != null) {
        listeners.notifyValueRemoved(eldest.getKey(), eldest.getValue());
      }
      return true;
    }
    return false;
  }
}
