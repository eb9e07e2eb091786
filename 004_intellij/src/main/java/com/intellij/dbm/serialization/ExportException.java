package com.intellij.dbm.serialization;

/**
 * Saving a model failed: a property could not be read.
 */
public class ExportException extends RuntimeException {
  public ExportException(String message) {
    super(message);
  }

  public ExportException(String message, Throwable cause) {
    super(message, cause);
  }
}
