// Stand-in for the host platform's LookupElement: an item of a completion list.
package com.intellij.codeInsight.lookup;

public abstract class LookupElement {
}
