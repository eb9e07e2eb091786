// Stand-in for the host platform's ContentManagerEvent: an event of a content manager.
package com.intellij.ui.content;

public class ContentManagerEvent {
}
