// Stand-in for the host platform's StringHash: a 64-bit hash of a string's characters.
package com.intellij.openapi.util.text;

public final class StringHash {
  private StringHash() {
  }

  /** The FNV-1a hash of the characters. */
  public static long calc(String s) {
    long h = 0xcbf29ce484222325L;
    for (int i = 0; i < s.length(); i++) {
      h ^= s.charAt(i);
      h *= 0x100000001b3L;
    }
    return h;
  }
}
