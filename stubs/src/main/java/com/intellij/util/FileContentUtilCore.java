// Stand-in for the host platform's FileContentUtilCore: reparses files.
package com.intellij.util;

public class FileContentUtilCore {
}
