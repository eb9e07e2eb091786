package com.intellij.database.util;

/**
 * What a refresh of a data source loads.
 */
public class LoaderContext {
}
