/*
 * Scans jar files and class folders on a pooled thread for public, non-abstract, non-interface
 * classes assignable to the base class, and hands each class name to the consumer on that thread.
 * All roots' class names are gathered first, then each class is loaded through a loader over the
 * roots. A counter tags each scan: a newer scan or dispose bumps it, and the running scan stops
 * before its next class, as it also does once the project is disposed.
 */
package com.intellij.database.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.Consumer;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the classes of jar files and folders that extend a class (the JDBC drivers of a driver's files), in the
 * background; each one found goes to the consumer. A scan ends early when the scanner is disposed or a newer scan
 * starts.
 */
public class ClassInheritorsScanner implements Disposable {
  private final Project myProject;
  private final Class<?> myBaseClass;
  /**
   * The number of the latest scan. It is read by the pooled thread between classes and raised by
   * scanClasses and dispose.
   */
  private volatile int myScan;

  public ClassInheritorsScanner(@NotNull Project project, @NotNull Class<?> baseClass) {
    myProject = project;
    myBaseClass = baseClass;
  }

  public void scanClasses(@NotNull final List<File> roots, @NotNull final Consumer<String> consumer) {
    // The number this scan keeps; once myScan moves past it, this scan is stale.
    final int scan = ++myScan;
    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      @Override
      public void run() {
        List<URL> urls = new ArrayList<URL>();
        List<String> names = new ArrayList<String>();
        for (File root : roots) {
          try {
            urls.add(root.toURI().toURL());
            // A root that fails is skipped, but names gathered from it before the failure are
            // kept.
            collectClassNames(root, names);
          }
          catch (Exception ignored) {
          }
        }
        // Closing the loader at the end of the block releases the jar files it opened.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader())) {
          for (String name : names) {
            // Checked before each class, so a stale or orphaned scan stops promptly.
            if (scan != myScan || myProject.isDisposed()) return;
            try {
              // Passing false loads the class without running its static initializers.
              Class<?> aClass = Class.forName(name, false, loader);
              if (myBaseClass.isAssignableFrom(aClass) && !aClass.isInterface() && !Modifier.isAbstract(aClass.getModifiers())
                  && Modifier.isPublic(aClass.getModifiers())) {
                consumer.consume(name);
              }
            }
            catch (Throwable ignored) {
              // a class whose dependencies are missing is no driver to offer
            }
          }
        }
        catch (Exception ignored) {
        }
      }
    });
  }

  private static void collectClassNames(@NotNull File root, @NotNull List<String> names) throws Exception {
    if (root.isDirectory()) {
      Path base = root.toPath();
      try (Stream<Path> paths = Files.walk(base)) {
        // A file com/x/Driver.class under the folder becomes the name com.x.Driver.
        paths.filter(p -> p.toString().endsWith(".class"))
          .forEach(p -> names.add(toClassName(base.relativize(p).toString().replace(File.separatorChar, '/'))));
      }
    }
    else if (root.isFile()) {
      try (JarFile jar = new JarFile(root)) {
        for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
          String entry = entries.nextElement().getName();
          // Entries under META-INF are not classes to offer, so they are skipped.
          if (entry.endsWith(".class") && !entry.startsWith("META-INF/")) names.add(toClassName(entry));
        }
      }
    }
  }

  private static String toClassName(String path) {
    // Drops the ".class" suffix and turns slashes into dots: "org/a/B.class" becomes "org.a.B".
    return path.substring(0, path.length() - ".class".length()).replace('/', '.');
  }

  @Override
  public void dispose() {
    // Makes any running scan stale, so it stops at its next class.
    myScan++;
  }
}
