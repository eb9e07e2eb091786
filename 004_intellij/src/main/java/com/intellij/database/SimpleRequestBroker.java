package com.intellij.database;

/**
 * Runs requests of a console one after another.
 */
public class SimpleRequestBroker {
}
