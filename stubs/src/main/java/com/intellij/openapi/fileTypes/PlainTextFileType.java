// Stand-in for the host platform's PlainTextFileType: the file type of plain text.
package com.intellij.openapi.fileTypes;

public class PlainTextFileType {
}
