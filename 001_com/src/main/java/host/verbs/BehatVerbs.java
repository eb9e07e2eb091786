// Part of the host stand-in: what the Behat verbs share. A NAME=VALUE argument sets a property of the run settings the
// way the run configuration editor does: NAME is a property found anywhere in them (scope, filePath, directoryPath,
// scenarioName, testRunnerOptions, configurationFilePath, useAlternativeConfigurationFile, interpreterOptions,
// workingDirectory) or envs.VARIABLE; a relative path is taken from the project folder, as the editor's file choosers
// give whole paths.
package host.verbs;

import com.intellij.openapi.project.Project;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

final class BehatVerbs {
  private BehatVerbs() {
  }

  /** Sets each NAME=VALUE on the bean; returns the arguments that are not NAME=VALUE. */
  static List<String> applyProperties(Object bean, List<String> args, Project project) {
    List<String> rest = new java.util.ArrayList<>();
    for (String arg : args) {
      int eq = arg.indexOf('=');
      if (eq <= 0 || arg.startsWith("-")) {
        rest.add(arg);
        continue;
      }
      String name = arg.substring(0, eq);
      String value = arg.substring(eq + 1);
      if (name.endsWith("Path") || name.equals("workingDirectory")) value = absolute(project, value);
      set(bean, name, value);
    }
    return rest;
  }

  static String absolute(Project project, String path) {
    if (path.isEmpty() || new File(path).isAbsolute()) return path;
    return new File(project.getBasePath(), path).getAbsolutePath();
  }

  @SuppressWarnings("unchecked")
  private static void set(Object bean, String path, String value) {
    String[] parts = path.split("\\.", 2);
    Object owner = find(bean, parts[0]);
    if (owner == null) throw new IllegalArgumentException("no setting " + parts[0]);
    if (parts.length == 2) {
      ((Map<String, String>)invokeGetter(owner, parts[0])).put(parts[1], value);
      return;
    }
    String setter = "set" + Character.toUpperCase(parts[0].charAt(0)) + parts[0].substring(1);
    for (Method method : owner.getClass().getMethods()) {
      if (method.getName().equals(setter) && method.getParameterCount() == 1) {
        Class<?> type = method.getParameterTypes()[0];
        Object converted = type == boolean.class ? Boolean.parseBoolean(value)
                           : type.isEnum() ? enumValue(type, value) : value;
        try {
          method.invoke(owner, converted);
          return;
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalArgumentException("no setting " + path);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object enumValue(Class<?> type, String value) {
    return Enum.valueOf((Class<Enum>)type, value);
  }

  /** The bean, or a bean reached from it by getters, that has a getter of the property. */
  private static Object find(Object root, String property) {
    Deque<Object> queue = new ArrayDeque<>(List.of(root));
    while (!queue.isEmpty()) {
      Object bean = queue.poll();
      if (getter(bean, property) != null) return bean;
      for (Method method : bean.getClass().getMethods()) {
        if (method.getParameterCount() == 0 && method.getName().startsWith("get") && method.getDeclaringClass() != Object.class &&
            method.getReturnType().getName().startsWith("com.jetbrains.")) {
          Object child = invoke(bean, method);
          if (child != null) queue.add(child);
        }
      }
    }
    return null;
  }

  private static Method getter(Object bean, String property) {
    String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
    for (Method method : bean.getClass().getMethods()) {
      if (method.getParameterCount() == 0 && (method.getName().equals("get" + suffix) || method.getName().equals("is" + suffix))) return method;
    }
    return null;
  }

  private static Object invokeGetter(Object bean, String property) {
    return invoke(bean, getter(bean, property));
  }

  private static Object invoke(Object bean, Method method) {
    try {
      return method.invoke(bean);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
