// Part of the host stand-in: the start of the program. It opens a project (the folder given first on the command line,
// else the current one), loads every META-INF/plugin.xml on the class path, creates every class they register, runs the
// registered startup activities and then does the one thing given by the rest of the arguments:
//   (nothing)          print each plug-in and each class created; exit 1 naming a class that cannot be created
//   VERB ARGS...       run host.verbs.<Verb>Verb
package host;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class Main {
  private static final List<String> STARTUP_ACTIVITIES =
    List.of("com.intellij.startupActivity", "com.intellij.postStartupActivity", "com.intellij.backgroundPostStartupActivity");

  private static Project ourProject;

  private Main() {
  }

  /** The project the start opened. */
  public static Project getProject() {
    return ourProject;
  }

  public static void main(String[] argv) {
    int code;
    try {
      code = run(new ArrayList<>(List.of(argv)));
    }
    catch (Throwable t) {
      t.printStackTrace();
      code = 2;
    }
    System.out.flush();
    System.exit(code);
  }

  public static int run(List<String> args) throws Exception {
    Path base = Path.of("");
    if (!args.isEmpty() && Files.isDirectory(Path.of(args.get(0)))) base = Path.of(args.remove(0));
    Conversion.run(base.toAbsolutePath().toFile());
    ourProject = new HostProject(base);
    ProjectManager.getInstance().addOpenProject(ourProject);
    boolean list = args.isEmpty();

    List<String> failures = createAll(ourProject, list);
    if (!failures.isEmpty()) {
      failures.forEach(System.err::println);
      return 1;
    }
    runStartupActivities(ourProject);
    if (list) return 0;

    String verb = args.remove(0);
    Class<?> verbClass;
    try {
      verbClass = Class.forName("host.verbs." + Character.toUpperCase(verb.charAt(0)) + verb.substring(1) + "Verb");
    }
    catch (ClassNotFoundException e) {
      System.err.println("unknown verb: " + verb);
      return 2;
    }
    int code = ((Verb)verbClass.getDeclaredConstructor().newInstance()).run(ourProject, args);
    // the project is closed: the work it started ends, what it holds is disposed, and its state and the application's
    // are saved
    SavingKt.saveSettings(ourProject);
    ApplicationManager.getApplication().invokeAndWait(() -> com.intellij.openapi.util.Disposer.dispose(ourProject));
    StateStore.getInstance(ourProject).save();
    StateStore.getInstance(ApplicationManager.getApplication()).save();
    return code;
  }

  /** Opens a project besides the start's, as the start opens its own: every registered class created, the startup
   * activities run. A class that cannot be created is told on standard error. */
  public static void openProject(@NotNull Project project) {
    ProjectManager.getInstance().addOpenProject(project);
    createAll(project, false).forEach(System.err::println);
    runStartupActivities(project);
  }

  /** Creates every registered class; returns a line for each one that cannot be created. */
  static List<String> createAll(Project project, boolean print) {
    PluginRegistry registry = PluginRegistry.getInstance();
    List<String> failures = new ArrayList<>();
    for (PluginRegistry.Plugin plugin : registry.plugins) {
      if (print) System.out.println("plugin " + plugin.id + " (" + plugin.name + ")");
      for (PluginRegistry.Registration r : plugin.registrations) {
        String what = r.className != null ? r.className : r.attributes.toString();
        try {
          Object created = create(registry, r, project);
          if (print) System.out.println("  " + r.kind + ": " + (created == null ? what : created.getClass().getName()));
        }
        catch (Throwable t) {
          failures.add("cannot create " + what + " registered by " + plugin.id + " as " + r.kind + ": " + t);
        }
      }
    }
    return failures;
  }

  private static Object create(PluginRegistry registry, PluginRegistry.Registration r, Project project) {
    return switch (r.kind) {
      case "applicationService" -> ApplicationManager.getApplication().getService(Instantiator.loadClass(r.interfaceName));
      case "projectService" -> project.getService(Instantiator.loadClass(r.interfaceName));
      case "applicationComponent" -> ApplicationManager.getApplication().getComponent(Instantiator.loadClass(r.interfaceName));
      case "projectComponent" -> project.getComponent(Instantiator.loadClass(r.interfaceName));
      case "action", "group" -> ActionManager.getInstance().getAction(r.interfaceName);
      default -> {
        Object extension = registry.getExtension(r, null);
        PluginRegistry.ExtensionPoint ep = registry.getExtensionPoint(r.kind);
        if (ep != null && ep.beanClass() != null) {
          // a bean names the classes it creates later: create each now to know that it can be
          for (String attribute : PluginRegistry.CLASS_ATTRIBUTES) {
            String className = r.attributes.get(attribute);
            if (className != null) extension = Instantiator.create(Instantiator.loadClass(className), project);
          }
        }
        yield extension;
      }
    };
  }

  static void runStartupActivities(Project project) {
    PluginRegistry registry = PluginRegistry.getInstance();
    for (String ep : STARTUP_ACTIVITIES) {
      for (PluginRegistry.Registration r : registry.getRegistrations(ep)) {
        Object activity = registry.getExtension(r, null);
        if (activity instanceof StartupActivity) ((StartupActivity)activity).runActivity(project);
        else if (activity instanceof ProjectActivity) ActivitiesKt.runProjectActivity((ProjectActivity)activity, project);
      }
    }
  }
}
