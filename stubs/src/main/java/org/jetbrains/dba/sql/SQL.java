// Replacement for the database-access library org.jetbrains.dba, which can't be had: makes queries from text, either
// given or loaded by name from the resources of a class.
package org.jetbrains.dba.sql;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.access.DBRowsCollector;

/**
 * A text "##file:Name" names a query kept in the resource "file.sql" beside the class given to assignResources. In
 * that file each query starts with a line "---- Name" and runs to the next such line.
 */
public class SQL {
  private static final String NAMED = "##";
  private static final String SECTION = "---- ";

  @Nullable private Class<?> myResourceClass;
  private final Map<String, Map<String, String>> myFiles = new HashMap<>();

  public void assignResources(@NotNull Class<?> resourceClass) {
    myResourceClass = resourceClass;
    myFiles.clear();
  }

  @NotNull
  public <S> SQLQuery<S> query(@NotNull String sourceText, @NotNull DBRowsCollector<S> collector) {
    String text = sourceText.startsWith(NAMED) ? namedText(sourceText.substring(NAMED.length())) : sourceText;
    return new SQLQuery<>(text, collector);
  }

  @NotNull
  private String namedText(@NotNull String reference) {
    int colon = reference.indexOf(':');
    if (colon <= 0) throw new IllegalArgumentException("A named query must look like ##file:Name, not ##" + reference);
    if (myResourceClass == null) throw new IllegalStateException("No resources are assigned for the query ##" + reference);
    String file = reference.substring(0, colon);
    String text = myFiles.computeIfAbsent(file, this::loadFile).get(reference.substring(colon + 1));
    if (text == null) throw new IllegalArgumentException("No query ##" + reference + " beside " + myResourceClass.getName());
    return text;
  }

  @NotNull
  private Map<String, String> loadFile(@NotNull String file) {
    String resource = file + ".sql";
    String content;
    try (InputStream in = myResourceClass.getResourceAsStream(resource)) {
      if (in == null) throw new IllegalArgumentException("No resource " + resource + " beside " + myResourceClass.getName());
      content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new IllegalStateException("Cannot read " + resource + ": " + e.getMessage(), e);
    }
    Map<String, String> queries = new LinkedHashMap<>();
    String name = null;
    StringBuilder b = new StringBuilder();
    for (String line : content.split("\r?\n", -1)) {
      if (line.startsWith(SECTION)) {
        if (name != null) queries.put(name, b.toString().trim());
        name = line.substring(SECTION.length()).trim();
        b.setLength(0);
      }
      else if (name != null) {
        b.append(line).append('\n');
      }
    }
    if (name != null) queries.put(name, b.toString().trim());
    return queries;
  }
}
