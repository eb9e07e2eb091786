/*
 * Keeps resolve configurations grouped by client key, in the order in which clients first
 * committed. A client gets a model holding copies of its configurations (or none), edits them, and
 * commits. The commit swaps the client's whole list for the model's and rewrites the state file
 * with every client's configurations. Reads and commits synchronize on the workspace, so readers
 * get a snapshot list.
 */
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMUtil;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The project's OCWorkspace. A commit replaces the client's configurations and writes the state of all of them (ids,
 * names, variants) to the state file in the system folder.
 */
public class OCWorkspaceImpl extends OCWorkspace {
  private final Project myProject;
  /**
   * Maps each client key to that client's configurations. Insertion order fixes the order of
   * getConfigurations and of the state file.
   */
  private final Map<String, List<Configuration>> myConfigurations = new LinkedHashMap<>();

  public OCWorkspaceImpl(@NotNull Project project) {
    myProject = project;
  }

  public @NotNull Path getStateFile() {
    // There is one file per project under the system folder, named by the project's location hash,
    // for example cidr-workspace/<hash>.xml.
    return PathManager.getSystemDir().resolve("cidr-workspace").resolve(myProject.getLocationHash() + ".xml");
  }

  @Override
  public synchronized @NotNull List<OCResolveConfiguration> getConfigurations() {
    List<OCResolveConfiguration> result = new ArrayList<>();
    myConfigurations.values().forEach(result::addAll);
    return result;
  }

  @Override
  public @Nullable OCResolveConfiguration getConfigurationById(@NotNull String id) {
    // Searches a snapshot, holding the lock only while the snapshot is built. If ids repeat, the
    // first configuration with the id wins.
    for (OCResolveConfiguration each : getConfigurations()) {
      if (each.getUniqueId().equals(id)) return each;
    }
    return null;
  }

  @Override
  public synchronized @NotNull ModifiableModel getModifiableModel(@NotNull String clientKey, boolean clear) {
    Model model = new Model(clientKey);
    if (!clear) {
      // The model holds copies, so edits through it stay out of the workspace until commit. With
      // clear the model starts empty, and its commit drops the client's earlier configurations.
      for (Configuration each : myConfigurations.getOrDefault(clientKey, List.of())) model.myConfigurations.add(each.copy());
    }
    return model;
  }

  private synchronized void commit(@NotNull Model model) {
    // Memory is updated before the file is written, so a failed write still leaves the new
    // configurations in place and surfaces as UncheckedIOException. Only the list is copied: after
    // commit, edits through the model's configurations change the workspace's.
    myConfigurations.put(model.myClientKey, new ArrayList<>(model.myConfigurations));
    Element state = new Element("workspace");
    // The cast holds because every stored list comes from a model and holds only Configuration
    // objects.
    for (Configuration each : (List<Configuration>)(List<?>)getConfigurations()) {
      // Only id, name and variant are written; compiler settings are not part of the state file.
      Element element = new Element("configuration").setAttribute("id", each.myId).setAttribute("name", each.myName);
      if (each.myVariant != null) element.setAttribute("variant", each.myVariant.getDisplayName());
      state.addContent(element);
    }
    try {
      Files.createDirectories(getStateFile().getParent());
      JDOMUtil.write(state, getStateFile());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private final class Model implements ModifiableModel {
    private final String myClientKey;
    private final List<Configuration> myConfigurations = new ArrayList<>();

    Model(String clientKey) {
      myClientKey = clientKey;
    }

    @Override
    public @NotNull OCResolveConfiguration.ModifiableModel addConfiguration(@NotNull String id, @NotNull String displayName) {
      Configuration configuration = new Configuration(id, displayName);
      myConfigurations.add(configuration);
      return configuration;
    }

    @Override
    public @Nullable OCResolveConfiguration.ModifiableModel getConfigurationById(@NotNull String id) {
      for (Configuration each : myConfigurations) {
        if (each.myId.equals(id)) return each;
      }
      return null;
    }

    @Override
    public @NotNull List<OCResolveConfiguration.ModifiableModel> getConfigurations() {
      // Returns a new list, so adding or removing through it leaves the model unchanged; its
      // elements are still the model's own.
      return new ArrayList<>(myConfigurations);
    }

    @Override
    public void removeConfiguration(@NotNull OCResolveConfiguration.ModifiableModel configuration) {
      // Configuration does not override equals, so this removes by identity, and only the first
      // occurrence.
      myConfigurations.remove(configuration);
    }

    @Override
    public void preCommit() {
      Set<String> ids = new HashSet<>();
      for (Configuration each : myConfigurations) {
        // Fails on the second configuration that repeats an id; commit itself does not check ids.
        if (!ids.add(each.myId)) throw new IllegalStateException("two configurations with the id " + each.myId);
      }
    }

    @Override
    public void commit() {
      OCWorkspaceImpl.this.commit(this);
    }

    /**
     * There is nothing to release; dropping a model without a commit leaves the workspace as it
     * was.
     */
    @Override
    public void dispose() {
    }
  }

  private static final class Configuration implements OCResolveConfiguration, OCResolveConfiguration.ModifiableModel {
    private final String myId;
    private final String myName;
    private OCVariant myVariant;
    private final Settings myDefaults = new Settings();
    private final Map<CLanguageKind, Settings> myLanguageSettings = new EnumMap<>(CLanguageKind.class);

    Configuration(String id, String name) {
      myId = id;
      myName = name;
    }

    Configuration copy() {
      Configuration copy = new Configuration(myId, myName);
      copy.myVariant = myVariant;
      copy.myDefaults.copyFrom(myDefaults);
      // Each language entry is first created from the copy's defaults, then overwritten with the
      // original's values.
      myLanguageSettings.forEach((kind, settings) -> copy.getLanguageCompilerSettings(kind).copyFrom(settings));
      return copy;
    }

    @Override
    public @NotNull String getUniqueId() {
      return myId;
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    @Override
    public @Nullable OCVariant getVariant() {
      return myVariant;
    }

    @Override
    public void setVariant(@Nullable OCVariant variant) {
      myVariant = variant;
    }

    @Override
    public @NotNull OCCompilerSettings getCompilerSettings(@NotNull CLanguageKind kind) {
      Settings settings = myLanguageSettings.get(kind);
      // A language without its own settings reads the defaults, so later changes to the defaults
      // reach it.
      return settings == null ? myDefaults : settings;
    }

    @Override
    public @NotNull Settings getDefaultCompilerSettings() {
      return myDefaults;
    }

    @Override
    public @NotNull Settings getLanguageCompilerSettings(@NotNull CLanguageKind kind) {
      // The first call takes a snapshot of the defaults. For example: defaults are GCC, then
      // getLanguageCompilerSettings(CPP) is called, then the defaults are set to Clang; C sources
      // now read Clang while CPP keeps GCC. Calling this just to read still creates the entry.
      return myLanguageSettings.computeIfAbsent(kind, k -> new Settings().copyFrom(myDefaults));
    }

    @Override
    public String toString() {
      return myName + (myVariant == null ? "" : " [" + myVariant + "]");
    }
  }

  private static final class Settings implements OCCompilerSettings.ModifiableModel {
    private OCCompilerKind myKind;
    private List<HeadersSearchPath> myPaths = List.of();
    private Map<OCCompilerFeatures.Type<?>, ?> myFeatures = Map.of();

    Settings copyFrom(Settings other) {
      myKind = other.myKind;
      // Sharing is enough because the stored lists and maps are immutable, and the setters replace
      // them rather than changing them.
      myPaths = other.myPaths;
      myFeatures = other.myFeatures;
      return this;
    }

    @Override
    public @Nullable OCCompilerKind getCompilerKind() {
      return myKind;
    }

    @Override
    public @NotNull List<HeadersSearchPath> getHeadersSearchPaths() {
      return myPaths;
    }

    @Override
    public @NotNull Map<OCCompilerFeatures.Type<?>, ?> getCompilerFeatures() {
      return myFeatures;
    }

    @Override
    public void setCompilerKind(@Nullable OCCompilerKind kind) {
      myKind = kind;
    }

    @Override
    public void setHeadersSearchPaths(@NotNull List<HeadersSearchPath> paths) {
      // Copying keeps later changes to the caller's list out, and it rejects null elements with
      // NullPointerException.
      myPaths = List.copyOf(paths);
    }

    @Override
    public void setCompilerFeatures(@NotNull Map<OCCompilerFeatures.Type<?>, ?> features) {
      myFeatures = Map.copyOf(features);
    }
  }
}
