// Stand-in for the host platform's CachedValuesManager: makes the cached values of a project, and keeps one cached
// value per provider class in an element's user data.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.util.CachedValueBase;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CachedValuesManager {
  private static final Map<Project, CachedValuesManager> ourManagers = new ConcurrentHashMap<>();
  private static final Map<Class<?>, Key<CachedValue<?>>> ourKeys = new ConcurrentHashMap<>();

  public static @NotNull CachedValuesManager getManager(@NotNull Project project) {
    return ourManagers.computeIfAbsent(project, p -> new CachedValuesManager());
  }

  public @NotNull <T> CachedValue<T> createCachedValue(@NotNull CachedValueProvider<T> provider, boolean trackValue) {
    return new CachedValueBase<T>() {
      @Override
      protected CachedValueProvider.Result<T> doCompute() {
        return provider.compute();
      }
    };
  }

  /** The value that the provider computes for the element, kept with the element under the provider's class. */
  @SuppressWarnings("unchecked")
  public static <T> T getCachedValue(@NotNull PsiElement element, @NotNull CachedValueProvider<T> provider) {
    Key<CachedValue<?>> key = ourKeys.computeIfAbsent(provider.getClass(), c -> Key.create("cached value of " + c.getName()));
    CachedValue<T> value = (CachedValue<T>)element.getUserData(key);
    if (value == null) {
      value = getManager(element.getProject()).createCachedValue(provider, false);
      element.putUserData(key, value);
    }
    return value.getValue();
  }

  /** The value that the provider computes for the holder, kept in the holder under the provider's class. */
  @SuppressWarnings("unchecked")
  public <T> T getCachedValue(@NotNull com.intellij.openapi.util.UserDataHolder holder, @NotNull CachedValueProvider<T> provider) {
    Key<CachedValue<?>> key = ourKeys.computeIfAbsent(provider.getClass(), c -> Key.create("cached value of " + c.getName()));
    CachedValue<T> value = (CachedValue<T>)holder.getUserData(key);
    if (value == null) {
      value = createCachedValue(provider, false);
      holder.putUserData(key, value);
    }
    return value.getValue();
  }
}
