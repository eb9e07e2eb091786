// Stand-in for the host platform's WriteExternalException: data that cannot be written.
package com.intellij.openapi.util;

public class WriteExternalException extends RuntimeException {
}
