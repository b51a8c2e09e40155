package internal.net.sf.tinyjee.collections;

import java.util.Arrays;

/**
 * Wraps a byte array so that it can be used as a map key or be sorted: equality and hash code
 * follow the array content, and the order compares the bytes as unsigned values, a shorter array
 * sorting before a longer one that starts with it.
 */
public final class ArrayKey implements Comparable<ArrayKey> {

  private final byte[] array;

  private ArrayKey(byte[] array) {
    this.array = array;
  }

  /**
   * The array is not copied, so it must not change while the key is in use.
   */
  public static ArrayKey wrap(byte[] array) {
    return new ArrayKey(array);
  }

  public int compareTo(ArrayKey o) {
    int length = Math.min(array.length, o.array.length);
    for (int i = 0; i < length; i++) {
      int c = (array[i] & 0xFF) - (o.array[i] & 0xFF);
      if (c != 0) {
        return c;
      }
    }
    return array.length - o.array.length;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ArrayKey && Arrays.equals(array, ((ArrayKey) o).array);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(array);
  }
}
