// Stand-in for the host platform's InvalidDataException: stored data that cannot be read. Unchecked here, so that
// readExternal may declare it or not.
package com.intellij.openapi.util;

public class InvalidDataException extends RuntimeException {
}
