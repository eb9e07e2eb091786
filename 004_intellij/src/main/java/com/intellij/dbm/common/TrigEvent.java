package com.intellij.dbm.common;

/**
 * Statement types a trigger can fire on: insert, update and delete.
 */
public enum TrigEvent {
  INSERT, UPDATE, DELETE;
}
