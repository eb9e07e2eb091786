// Stand-in for the host platform's RemoteUtil: helpers for objects of another process.
package com.intellij.execution.rmi;

public class RemoteUtil {
}
