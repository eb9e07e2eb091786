/*
 * Immutable run settings of a gulp configuration, with their XML form. The constructor copies the
 * builder's task list and environment map into unmodifiable collections, so later changes to a
 * Builder or to a caller's collection don't affect built settings. writeToXml maps each value to
 * child elements with a value attribute. readFromXml fills a Builder from them, whose defaults
 * cover any element that is absent.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * What a Gulp run configuration runs: the gulpfile, the tasks with extra gulp arguments, and the
 * node options and environment. Immutable; changed copies are made by a Builder.
 */
public class GulpRunSettings {
  /**
   * Element names in the stored XML. Renaming one makes existing configurations read that value
   * back as its default.
   */
  private static final String GULPFILE = "gulpfile";
  private static final String TASK = "task";
  private static final String NODE_OPTIONS = "node-options";
  private static final String ARGUMENTS = "arguments";
  private static final String ENV = "env";
  private static final String PASS_PARENT_ENVS = "pass-parent-envs";

  private final String myGulpfilePath;
  private final List<String> myTasks;
  private final String myNodeOptions;
  private final String myArguments;
  private final Map<String, String> myEnvVars;
  private final boolean myPassParentEnvVars;

  private GulpRunSettings(@NotNull Builder builder) {
    myGulpfilePath = builder.myGulpfilePath;
    // Copied and wrapped, so the task list can't change after build.
    myTasks = Collections.unmodifiableList(ContainerUtil.newArrayList(builder.myTasks));
    myNodeOptions = builder.myNodeOptions;
    myArguments = builder.myArguments;
    // A LinkedHashMap keeps the builder's entry order, so variables are written to XML in that
    // order.
    Map<String, String> envVars = ContainerUtil.newLinkedHashMap();
    envVars.putAll(builder.myEnvVars);
    myEnvVars = Collections.unmodifiableMap(envVars);
    myPassParentEnvVars = builder.myPassParentEnvVars;
  }

  @NotNull
  public String getGulpfilePath() {
    return myGulpfilePath;
  }

  @NotNull
  public List<String> getTasks() {
    return myTasks;
  }

  @NotNull
  public String getNodeOptions() {
    return myNodeOptions;
  }

  @NotNull
  public String getArguments() {
    return myArguments;
  }

  @NotNull
  public Map<String, String> getEnvVars() {
    return myEnvVars;
  }

  public boolean isPassParentEnvVars() {
    return myPassParentEnvVars;
  }

  /**
   * Writes the settings as children of the run configuration's element; empty values are left out.
   */
  public void writeToXml(@NotNull Element parent) {
    if (!myGulpfilePath.isEmpty()) JDOMExternalizerUtil.addElementWithValueAttribute(parent, GULPFILE, myGulpfilePath);
    // Writes one task element per task, in order; an empty list writes none.
    JDOMExternalizerUtil.addChildrenWithValueAttribute(parent, TASK, myTasks);
    if (!myNodeOptions.isEmpty()) JDOMExternalizerUtil.addElementWithValueAttribute(parent, NODE_OPTIONS, myNodeOptions);
    if (!myArguments.isEmpty()) JDOMExternalizerUtil.addElementWithValueAttribute(parent, ARGUMENTS, myArguments);
    for (Map.Entry<String, String> entry : myEnvVars.entrySet()) {
      // Each variable becomes an env element whose value attribute holds the value and whose name
      // attribute holds the key, the form readFromXml expects.
      JDOMExternalizerUtil.addElementWithValueAttribute(parent, ENV, entry.getValue()).setAttribute("name", entry.getKey());
    }
    // Always written, even when true, unlike the empty strings above.
    JDOMExternalizerUtil.addElementWithValueAttribute(parent, PASS_PARENT_ENVS, String.valueOf(myPassParentEnvVars));
  }

  @NotNull
  public static GulpRunSettings readFromXml(@NotNull Element parent) {
    Builder builder = new Builder();
    builder.setGulpfilePath(StringUtil.notNullize(JDOMExternalizerUtil.getFirstChildValueAttribute(parent, GULPFILE)));
    builder.setTasks(JDOMExternalizerUtil.getChildrenValueAttributes(parent, TASK));
    builder.setNodeOptions(StringUtil.notNullize(JDOMExternalizerUtil.getFirstChildValueAttribute(parent, NODE_OPTIONS)));
    builder.setArguments(StringUtil.notNullize(JDOMExternalizerUtil.getFirstChildValueAttribute(parent, ARGUMENTS)));
    Map<String, String> envVars = ContainerUtil.newLinkedHashMap();
    for (Object o : parent.getChildren(ENV)) {
      Element env = (Element)o;
      String name = env.getAttributeValue("name");
      // An entry without a name is skipped and a missing value reads as empty. A repeated name
      // keeps its first position but takes the last value.
      if (name != null) envVars.put(name, StringUtil.notNullize(env.getAttributeValue("value")));
    }
    builder.setEnvVars(envVars);
    String passParentEnvs = JDOMExternalizerUtil.getFirstChildValueAttribute(parent, PASS_PARENT_ENVS);
    // A missing element means true, matching the Builder default. Text other than "true" in any
    // case, such as "yes", means false.
    builder.setPassParentEnvVars(passParentEnvs == null || Boolean.parseBoolean(passParentEnvs));
    return builder.build();
  }

  public static class Builder {
    /**
     * Defaults used by new Builder() and by readFromXml for absent elements.
     */
    private String myGulpfilePath = "";
    private List<String> myTasks = Collections.emptyList();
    private String myNodeOptions = "";
    private String myArguments = "";
    private Map<String, String> myEnvVars = Collections.emptyMap();
    private boolean myPassParentEnvVars = true;

    public Builder() {
    }

    public Builder(@NotNull GulpRunSettings settings) {
      myGulpfilePath = settings.myGulpfilePath;
      // Shares the settings' unmodifiable list and map; build copies them again, so the new
      // settings never hold these collection objects.
      myTasks = settings.myTasks;
      myNodeOptions = settings.myNodeOptions;
      myArguments = settings.myArguments;
      myEnvVars = settings.myEnvVars;
      myPassParentEnvVars = settings.myPassParentEnvVars;
    }

    @NotNull
    public Builder setGulpfilePath(@NotNull String gulpfilePath) {
      myGulpfilePath = gulpfilePath;
      return this;
    }

    @NotNull
    public Builder setTasks(@NotNull List<String> tasks) {
      // Stored without a copy, which build makes. Changing the list before build affects the
      // result; changing it afterwards doesn't.
      myTasks = tasks;
      return this;
    }

    @NotNull
    public Builder setNodeOptions(@NotNull String nodeOptions) {
      myNodeOptions = nodeOptions;
      return this;
    }

    @NotNull
    public Builder setArguments(@NotNull String arguments) {
      myArguments = arguments;
      return this;
    }

    @NotNull
    public Builder setEnvVars(@NotNull Map<String, String> envVars) {
      myEnvVars = envVars;
      return this;
    }

    @NotNull
    public Builder setPassParentEnvVars(boolean passParentEnvVars) {
      myPassParentEnvVars = passParentEnvVars;
      return this;
    }

    @NotNull
    public GulpRunSettings build() {
      // Each call makes a new settings object with its own copies, so one Builder can produce
      // several independent results.
      return new GulpRunSettings(this);
    }
  }
}
