package com.intellij.dbm.common;

/**
 * State that can be exported to text, reimported from that text, and cleared.
 */
public interface PropertyHolder {
  String exportState();
  void importState(String text);
  void clearState();
}
