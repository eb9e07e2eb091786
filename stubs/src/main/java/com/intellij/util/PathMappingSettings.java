// Stand-in for the host platform's PathMappingSettings: pairs of local and remote folders, mapping a path from one side
// to the other by the longest matching folder.
package com.intellij.util;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PathMappingSettings {
  private List<PathMapping> myPathMappings = new ArrayList<>();

  public PathMappingSettings() {
  }

  public PathMappingSettings(@Nullable List<PathMapping> mappings) {
    if (mappings != null) myPathMappings = new ArrayList<>(mappings);
  }

  public @NotNull List<PathMapping> getPathMappings() {
    return myPathMappings;
  }

  public void setPathMappings(@Nullable List<PathMapping> pathMappings) {
    myPathMappings = pathMappings == null ? new ArrayList<>() : new ArrayList<>(pathMappings);
  }

  public void add(@NotNull PathMapping mapping) {
    myPathMappings.add(mapping);
  }

  public void addMapping(@NotNull String local, @NotNull String remote) {
    add(new PathMapping(local, remote));
  }

  public boolean isEmpty() {
    return myPathMappings.isEmpty();
  }

  public @NotNull String convertToRemote(@NotNull String localPath) {
    return convert(localPath, true);
  }

  public @NotNull String convertToLocal(@NotNull String remotePath) {
    return convert(remotePath, false);
  }

  public boolean canReplaceRemote(@NotNull String remotePath) {
    return best(remotePath, false) != null;
  }

  public boolean canReplaceLocal(@NotNull String localPath) {
    return best(localPath, true) != null;
  }

  private String convert(String path, boolean toRemote) {
    PathMapping mapping = best(path, toRemote);
    if (mapping == null) return path;
    String from = toRemote ? mapping.getLocalRoot() : mapping.getRemoteRoot();
    String to = toRemote ? mapping.getRemoteRoot() : mapping.getLocalRoot();
    return trim(to) + path.replace('\\', '/').substring(trim(from).length());
  }

  private PathMapping best(String path, boolean local) {
    String p = path.replace('\\', '/');
    PathMapping best = null;
    int bestLength = -1;
    for (PathMapping mapping : myPathMappings) {
      String root = trim(local ? mapping.getLocalRoot() : mapping.getRemoteRoot());
      if (root == null) continue;
      if ((p.equals(root) || p.startsWith(root + "/") || root.isEmpty()) && root.length() > bestLength) {
        best = mapping;
        bestLength = root.length();
      }
    }
    return best;
  }

  private static String trim(String root) {
    if (root == null) return null;
    String r = root.replace('\\', '/');
    while (r.endsWith("/")) r = r.substring(0, r.length() - 1);
    return r;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PathMappingSettings && myPathMappings.equals(((PathMappingSettings)o).myPathMappings);
  }

  @Override
  public int hashCode() {
    return myPathMappings.hashCode();
  }

  @Tag("mapping")
  public static class PathMapping {
    private String myLocalRoot;
    private String myRemoteRoot;

    public PathMapping() {
    }

    public PathMapping(String localRoot, String remoteRoot) {
      myLocalRoot = localRoot;
      myRemoteRoot = remoteRoot;
    }

    @Attribute("local-root")
    public String getLocalRoot() {
      return myLocalRoot;
    }

    public void setLocalRoot(String localRoot) {
      myLocalRoot = localRoot;
    }

    @Attribute("remote-root")
    public String getRemoteRoot() {
      return myRemoteRoot;
    }

    public void setRemoteRoot(String remoteRoot) {
      myRemoteRoot = remoteRoot;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof PathMapping && Objects.equals(myLocalRoot, ((PathMapping)o).myLocalRoot) &&
             Objects.equals(myRemoteRoot, ((PathMapping)o).myRemoteRoot);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myLocalRoot, myRemoteRoot);
    }
  }
}
