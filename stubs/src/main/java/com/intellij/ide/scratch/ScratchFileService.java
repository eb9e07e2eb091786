// Stand-in for the host platform's ScratchFileService: the scratch files and their roots.
package com.intellij.ide.scratch;

public abstract class ScratchFileService {
}
