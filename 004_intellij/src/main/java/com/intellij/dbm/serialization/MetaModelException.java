package com.intellij.dbm.serialization;

/**
 * A model class breaks the rules of its saved properties (see StateProperty).
 */
public class MetaModelException extends RuntimeException {
  public MetaModelException(String message) {
    super(message);
  }

  public MetaModelException(String message, Throwable cause) {
    super(message, cause);
  }
}
