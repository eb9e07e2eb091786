// Stand-in for the host platform's SearchScope: where a search looks, files of a project or elements.
package com.intellij.psi.search;

public abstract class SearchScope {
}
