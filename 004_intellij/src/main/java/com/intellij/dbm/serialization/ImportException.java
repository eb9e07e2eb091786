package com.intellij.dbm.serialization;

/**
 * Reading a saved model failed: the file is damaged or names what the model does not hold.
 */
public class ImportException extends RuntimeException {
  public ImportException(String message) {
    super(message);
  }

  public ImportException(String message, Throwable cause) {
    super(message, cause);
  }
}
