package com.intellij.database.remote.jdbc.impl;

/**
 * A CLOB whose content is a file.
 */
public class FileClob {
}
