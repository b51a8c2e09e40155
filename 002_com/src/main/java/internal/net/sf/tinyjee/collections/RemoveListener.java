/*
 * Callback receiving the key and value of a removed entry.
 */
package internal.net.sf.tinyjee.collections;

public interface RemoveListener<K, V> {

  void valueRemoved(K key, V value);
}
