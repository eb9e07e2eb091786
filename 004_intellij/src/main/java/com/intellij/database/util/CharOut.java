package com.intellij.database.util;

/**
 * A sink of characters.
 */
public interface CharOut {
}
