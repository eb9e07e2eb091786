// Stand-in for the host platform's ProcessCanceledException: the exception that cancels a running process.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
