package com.intellij.database.remote.jdbc.impl;

/**
 * A BLOB whose content is a file.
 */
public class FileBlob {
}
