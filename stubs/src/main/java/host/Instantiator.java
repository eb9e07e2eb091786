// Part of the host stand-in: creates a registered class the way the host does, handing a project or a coroutine scope
// to the constructor that asks for one.
package host;

import com.intellij.openapi.application.ApplicationManager;

import com.intellij.openapi.project.Project;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class Instantiator {
  private Instantiator() {
  }

  public static Class<?> loadClass(String name) {
    try {
      return Class.forName(name.trim(), false, Instantiator.class.getClassLoader());
    }
    catch (ClassNotFoundException | LinkageError e) {
      throw new IllegalStateException("cannot load class " + name + ": " + e, e);
    }
  }

  public static <T> T create(Class<T> aClass, @Nullable Project project) {
    Object instance = getKotlinObject(aClass);
    if (instance != null) return aClass.cast(instance);
    Constructor<?> best = null;
    Object[] args = null;
    for (Constructor<?> constructor : aClass.getDeclaredConstructors()) {
      Object[] candidate = argumentsFor(constructor.getParameterTypes(), project);
      if (candidate != null && (best == null || candidate.length > args.length)) {
        best = constructor;
        args = candidate;
      }
    }
    if (best == null) throw new IllegalStateException("no constructor of " + aClass.getName() + " can be called by the host");
    try {
      best.setAccessible(true);
      return aClass.cast(best.newInstance(args));
    }
    catch (InvocationTargetException e) {
      throw new IllegalStateException("cannot create " + aClass.getName() + ": " + e.getCause(), e.getCause());
    }
    catch (ReflectiveOperationException | LinkageError e) {
      throw new IllegalStateException("cannot create " + aClass.getName() + ": " + e, e);
    }
  }

  private static Object getKotlinObject(Class<?> aClass) {
    try {
      var field = aClass.getDeclaredField("INSTANCE");
      if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == aClass) {
        field.setAccessible(true);
        return field.get(null);
      }
    }
    catch (NoSuchFieldException | IllegalAccessException ignored) {
    }
    return null;
  }

  private static Object[] argumentsFor(Class<?>[] types, @Nullable Project project) {
    Object[] args = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      if (types[i] == Project.class && project != null) args[i] = project;
      else if (types[i] == CoroutineScope.class) args[i] = newScope();
      else if ((args[i] = service(types[i], project)) == null) return null;
    }
    return args;
  }

  /**
   * What the host hands to a constructor that asks for a service: the registered service of the project (or of the
   * application), or a host class's own instance (its static getInstance()); null when the type is neither.
   */
  private static @Nullable Object service(Class<?> type, @Nullable Project project) {
    if (project != null && PluginRegistry.getInstance().getService(type, true) != null) return project.getService(type);
    if (PluginRegistry.getInstance().getService(type, false) != null) return ApplicationManager.getApplication().getService(type);
    if (!type.getName().startsWith("com.intellij.openapi.")) return null;
    try {
      java.lang.reflect.Method getInstance = type.getMethod("getInstance");
      if (java.lang.reflect.Modifier.isStatic(getInstance.getModifiers()) && type.isAssignableFrom(getInstance.getReturnType())) {
        return getInstance.invoke(null);
      }
    }
    catch (ReflectiveOperationException ignored) {
    }
    return null;
  }

  private static CoroutineScope ourApplicationScope;

  /** The scope of work that lives as long as the program. */
  public static synchronized CoroutineScope applicationScope() {
    // This scope is never cancelled in the stub, unlike IntelliJ's application scope, which is
    // cancelled when the application exits.
    if (ourApplicationScope == null) ourApplicationScope = newScope();
    return ourApplicationScope;
  }

  public static CoroutineScope newScope() {
    return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
  }
}
