// Stand-in for the host platform's PsiModificationTracker: counts the changes of the trees of the project's files (a
// document committed, a file changed on disk); values cached with it as a dependency are computed again after one.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.atomic.AtomicLong;

public final class PsiModificationTracker implements ModificationTracker {
  private static final AtomicLong ourCount = new AtomicLong();

  public static final PsiModificationTracker MODIFICATION_COUNT = new PsiModificationTracker();
  public static final PsiModificationTracker OUT_OF_CODE_BLOCK_MODIFICATION_COUNT = MODIFICATION_COUNT;

  private PsiModificationTracker() {
  }

  public static @NotNull PsiModificationTracker getInstance(@NotNull Project project) {
    return MODIFICATION_COUNT;
  }

  @Override
  public long getModificationCount() {
    return ourCount.get();
  }

  /** Told by the host that a tree changed. */
  public static void incCounter() {
    ourCount.incrementAndGet();
  }
}
