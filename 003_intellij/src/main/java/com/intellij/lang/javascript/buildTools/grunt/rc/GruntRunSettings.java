/*
 * Holds one Grunt run's settings as an immutable value and converts them to and from the run
 * configuration's XML. A Builder collects values, starting either from defaults or from an
 * existing instance, and build makes a new instance that copies the task list and the environment
 * map. readFromXml fills each element that writeToXml leaves out with the Builder's default.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * What a Grunt run configuration runs: the Gruntfile, the tasks with the --force and --verbose
 * flags, and the node options and environment. Immutable; changed copies are made by a Builder.
 */
public class GruntRunSettings {
  /**
   * These are the element names in the XML; renaming one makes settings saved under the old name
   * read back as defaults.
   */
  private static final String GRUNTFILE = "gruntfile";
  private static final String TASK = "task";
  private static final String NODE_OPTIONS = "node-options";
  private static final String FORCE = "force";
  private static final String VERBOSE = "verbose";
  private static final String ENV = "env";
  private static final String PASS_PARENT_ENVS = "pass-parent-envs";

  private final String myGruntfilePath;
  private final List<String> myTasks;
  private final String myNodeOptions;
  private final boolean myForceExecution;
  private final boolean myVerboseMode;
  private final Map<String, String> myEnvVars;
  private final boolean myPassParentEnvVars;

  private GruntRunSettings(@NotNull Builder builder) {
    myGruntfilePath = builder.myGruntfilePath;
    // Tasks and environment are copied and wrapped unmodifiable, so a list or map passed to the
    // Builder can change later without changing these settings.
    myTasks = Collections.unmodifiableList(ContainerUtil.newArrayList(builder.myTasks));
    myNodeOptions = builder.myNodeOptions;
    myForceExecution = builder.myForceExecution;
    myVerboseMode = builder.myVerboseMode;
    // A LinkedHashMap keeps the variables in the order given, which is also the order in which
    // writeToXml writes them.
    Map<String, String> envVars = ContainerUtil.newLinkedHashMap();
    envVars.putAll(builder.myEnvVars);
    myEnvVars = Collections.unmodifiableMap(envVars);
    myPassParentEnvVars = builder.myPassParentEnvVars;
  }

  @NotNull
  public String getGruntfilePath() {
    return myGruntfilePath;
  }

  @NotNull
  public List<String> getTasks() {
    return myTasks;
  }

  @NotNull
  public String getNodeOptions() {
    return myNodeOptions;
  }

  public boolean isForceExecution() {
    return myForceExecution;
  }

  public boolean isVerboseMode() {
    return myVerboseMode;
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
    // Besides empty values, false force and verbose flags are left out, while pass-parent-envs is
    // always written, as true or false.
    if (!myGruntfilePath.isEmpty()) JDOMExternalizerUtil.addElementWithValueAttribute(parent, GRUNTFILE, myGruntfilePath);
    JDOMExternalizerUtil.addChildrenWithValueAttribute(parent, TASK, myTasks);
    if (!myNodeOptions.isEmpty()) JDOMExternalizerUtil.addElementWithValueAttribute(parent, NODE_OPTIONS, myNodeOptions);
    if (myForceExecution) JDOMExternalizerUtil.addElementWithValueAttribute(parent, FORCE, "true");
    if (myVerboseMode) JDOMExternalizerUtil.addElementWithValueAttribute(parent, VERBOSE, "true");
    for (Map.Entry<String, String> entry : myEnvVars.entrySet()) {
      // Each variable becomes its own env element, with the value in the value attribute and the
      // name in a name attribute.
      JDOMExternalizerUtil.addElementWithValueAttribute(parent, ENV, entry.getValue()).setAttribute("name", entry.getKey());
    }
    JDOMExternalizerUtil.addElementWithValueAttribute(parent, PASS_PARENT_ENVS, String.valueOf(myPassParentEnvVars));
  }

  @NotNull
  public static GruntRunSettings readFromXml(@NotNull Element parent) {
    Builder builder = new Builder();
    // A missing element gives null, which notNullize turns into the Builder's empty-string
    // default.
    builder.setGruntfilePath(StringUtil.notNullize(JDOMExternalizerUtil.getFirstChildValueAttribute(parent, GRUNTFILE)));
    builder.setTasks(JDOMExternalizerUtil.getChildrenValueAttributes(parent, TASK));
    builder.setNodeOptions(StringUtil.notNullize(JDOMExternalizerUtil.getFirstChildValueAttribute(parent, NODE_OPTIONS)));
    // parseBoolean gives false for null and for any text other than "true" in any case, so a
    // missing flag reads as off.
    builder.setForceExecution(Boolean.parseBoolean(JDOMExternalizerUtil.getFirstChildValueAttribute(parent, FORCE)));
    builder.setVerboseMode(Boolean.parseBoolean(JDOMExternalizerUtil.getFirstChildValueAttribute(parent, VERBOSE)));
    Map<String, String> envVars = ContainerUtil.newLinkedHashMap();
    for (Object o : parent.getChildren(ENV)) {
      Element env = (Element)o;
      String name = env.getAttributeValue("name");
      // An env element without a name is skipped, one without a value gets an empty value, and a
      // repeated name keeps its last value.
      if (name != null) envVars.put(name, StringUtil.notNullize(env.getAttributeValue("value")));
    }
    builder.setEnvVars(envVars);
    String passParentEnvs = JDOMExternalizerUtil.getFirstChildValueAttribute(parent, PASS_PARENT_ENVS);
    // An absent element means true, the same default the Builder has; only a written false turns
    // it off.
    builder.setPassParentEnvVars(passParentEnvs == null || Boolean.parseBoolean(passParentEnvs));
    return builder.build();
  }

  /**
   * Collects values for a GruntRunSettings; the setters store references as given, and copying
   * happens only in build.
   */
  public static class Builder {
    private String myGruntfilePath = "";
    private List<String> myTasks = Collections.emptyList();
    private String myNodeOptions = "";
    private boolean myForceExecution;
    private boolean myVerboseMode;
    private Map<String, String> myEnvVars = Collections.emptyMap();
    /**
     * Passing the parent environment is on unless it is turned off.
     */
    private boolean myPassParentEnvVars = true;

    public Builder() {
    }

    /**
     * Copies every field, so an edited copy keeps all the values that are not set again.
     */
    public Builder(@NotNull GruntRunSettings settings) {
      myGruntfilePath = settings.myGruntfilePath;
      myTasks = settings.myTasks;
      myNodeOptions = settings.myNodeOptions;
      myForceExecution = settings.myForceExecution;
      myVerboseMode = settings.myVerboseMode;
      myEnvVars = settings.myEnvVars;
      myPassParentEnvVars = settings.myPassParentEnvVars;
    }

    @NotNull
    public Builder setGruntfilePath(@NotNull String gruntfilePath) {
      myGruntfilePath = gruntfilePath;
      return this;
    }

    @NotNull
    public Builder setTasks(@NotNull List<String> tasks) {
      myTasks = tasks;
      return this;
    }

    @NotNull
    public Builder setNodeOptions(@NotNull String nodeOptions) {
      myNodeOptions = nodeOptions;
      return this;
    }

    @NotNull
    public Builder setForceExecution(boolean forceExecution) {
      myForceExecution = forceExecution;
      return this;
    }

    @NotNull
    public Builder setVerboseMode(boolean verboseMode) {
      myVerboseMode = verboseMode;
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
    public GruntRunSettings build() {
      return new GruntRunSettings(this);
    }
  }
}
