// Stand-in for the host platform's XmlSerializationException.
package com.intellij.util.xmlb;

public class XmlSerializationException extends RuntimeException {
  public XmlSerializationException(String message, Throwable cause) {
    super(message, cause);
  }
}
