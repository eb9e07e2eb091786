// Stand-in for the host platform's ResolveCache: keeps what a resolver computed for a reference, until the reference is
// gone or any tree changed (PsiModificationTracker); a computation that comes back to the same reference while it runs gets null.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ResolveCache {
  public interface AbstractResolver<TRef extends PsiReference, TResult> {
    TResult resolve(@NotNull TRef ref, boolean incompleteCode);
  }

  public interface PolyVariantResolver<T extends PsiPolyVariantReference> extends AbstractResolver<T, ResolveResult[]> {
    @Override
    ResolveResult @NotNull [] resolve(@NotNull T t, boolean incompleteCode);
  }

  private static final Map<Project, ResolveCache> ourCaches = new ConcurrentHashMap<>();

  private final Map<AbstractResolver<?, ?>, Map<PsiReference, Object>> myResults = new ConcurrentHashMap<>();
  /** The references each resolver is resolving on this thread, as (reference, resolver) pairs: one resolver may ask another. */
  private final ThreadLocal<Set<List<Object>>> myRunning = ThreadLocal.withInitial(HashSet::new);
  private volatile long myCount = -1;

  public static @NotNull ResolveCache getInstance(@NotNull Project project) {
    return ourCaches.computeIfAbsent(project, p -> new ResolveCache());
  }

  /** The results of a poly-variant reference; none when asked again while they are being found. */
  public <TRef extends PsiPolyVariantReference> ResolveResult @NotNull [] resolveWithCaching(@NotNull TRef ref,
                                                                                            @NotNull PolyVariantResolver<TRef> resolver,
                                                                                            boolean needToPreventRecursion,
                                                                                            boolean incompleteCode) {
    ResolveResult[] results = resolveWithCaching(ref, (AbstractResolver<TRef, ResolveResult[]>)resolver, needToPreventRecursion, incompleteCode);
    return results == null ? ResolveResult.EMPTY_ARRAY : results;
  }

  @SuppressWarnings("unchecked")
  public @Nullable <TRef extends PsiReference, TResult> TResult resolveWithCaching(@NotNull TRef ref,
                                                                                  @NotNull AbstractResolver<TRef, TResult> resolver,
                                                                                  boolean needToPreventRecursion,
                                                                                  boolean incompleteCode) {
    long count = com.intellij.psi.util.PsiModificationTracker.MODIFICATION_COUNT.getModificationCount();
    if (count != myCount) {
      myResults.clear();
      myCount = count;
    }
    Map<PsiReference, Object> results = myResults.computeIfAbsent(resolver, r -> Collections.synchronizedMap(new WeakHashMap<>()));
    if (results.containsKey(ref)) return (TResult)results.get(ref);
    Set<List<Object>> running = myRunning.get();
    List<Object> key = Arrays.asList(ref, resolver);
    if (!running.add(key)) {
      if (needToPreventRecursion) return null;
    }
    try {
      TResult result = resolver.resolve(ref, incompleteCode);
      results.put(ref, result);
      return result;
    }
    finally {
      running.remove(key);
    }
  }
}
