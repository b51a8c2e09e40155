package internal.net.sf.tinyjee.collections;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a map; listeners may be added while others are notified.
 */
public class RemoveListenerCollection<K, V> extends CopyOnWriteArrayList<RemoveListener<K, V>> {

  private static final long serialVersionUID = -3012516011452390826L;

  /**
   * Tells every listener, in the order they were added, that the entry was removed.
   */
  public void notifyValueRemoved(K key, V value) {
    for (RemoveListener<K, V> listener : this) {
      listener.valueRemoved(key, value);
    }
  }
}
