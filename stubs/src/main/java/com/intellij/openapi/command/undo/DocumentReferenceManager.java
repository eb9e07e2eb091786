// Stand-in for the host platform's DocumentReferenceManager: references to documents for undo.
package com.intellij.openapi.command.undo;

public abstract class DocumentReferenceManager {
}
