package com.intellij.dbm.common;

/**
 * When a trigger fires, relative to the statement or to each row it affects.
 */
public enum TrigTurn {
  BEFORE_STMT,
  BEFORE_ROW,
  INSTEAD_OF,
  AFTER_ROW,
  AFTER_STMT;
}
