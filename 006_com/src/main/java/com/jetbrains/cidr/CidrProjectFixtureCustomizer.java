package com.jetbrains.cidr;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * What a kind of IDE adds to {@link CidrProjectFixture}: steps before set-up and tear-down, waiting for the symbols of an
 * opened project, more scope checks. This one adds nothing: this build indexes no C/C++ symbols, so there is nothing to
 * build or wait for.
 */
public class CidrProjectFixtureCustomizer {
  public void preSetUp() throws Exception {
  }

  public void preTearDown() throws Exception {
  }

  /** Told in the fixture's log when it initializes a project. */
  public @NotNull String getDescription() {
    return "";
  }

  /** Whether a project open from an earlier test must be opened anew. */
  public boolean shouldReinitialize() {
    return false;
  }

  public void setShouldBuildTablesInTests() {
  }

  public void rebuildSymbolsIfNeeded(@NotNull Project project) {
  }

  public void beforeInitializing() {
  }

  public void waitForSymbols(@NotNull Project project) {
  }

  public void logStats(@NotNull Logger log) {
  }

  /** Appends to message what is wrong with the files for the scope bits of mask beyond the fixture's own. */
  public void assertScopeExt(@NotNull StringBuilder message, int mask, @NotNull List<VirtualFile> files) {
  }
}
