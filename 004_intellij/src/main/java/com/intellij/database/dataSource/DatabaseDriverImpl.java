/*
 * Models a tree of database driver definitions in which each node holds a driver class, URL
 * templates, options, properties and a classpath, and falls back to its container for unset values
 * such as name, driver class, dialect, icon and options. loadState gives the root, the node
 * without a container, a fixed id and name and reads only its child drivers. URL templates mark
 * optional parts with [...] and values with {name}: parseSampleURL splits them, generateUrlInner
 * fills them from connection parameters, and getRegexFromTemplate and parseUrlProperties turn them
 * into regexes that recognise URLs and take them apart. Definitions go to and from XML through
 * getState and loadState, which copy chains together. Downloaded driver files are attached to
 * every driver with the same artifact name, and listeners hear of it through the manager's
 * multicaster.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.autoconfig.DataSourceConfigUtil;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileService;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.download.FileDownloader;
import com.intellij.util.net.IOExceptionDialog;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import icons.DatabaseIcons;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.isEmptyOrSpaces;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.nullize;

public class DatabaseDriverImpl implements DatabaseDriver {
  private static final Logger LOG = Logger.getInstance(DatabaseDriverImpl.class);

  /**
   * Parent node in the tree; null only for the root, and many getters climb this chain when their
   * own value is empty.
   */
  private final DatabaseDriverImpl myContainer;
  /**
   * Once true it stays true: loadState only ever sets it, never clears it. When getState is called
   * without includePredefined, it decides which fields are written.
   */
  private boolean myPredefined;
  /**
   * A driver counts as instantiable if it was built with a driver class or if any loaded state
   * marks it so; loadState never turns it back off.
   */
  private boolean myInstantiable;
  private String myId;
  private String myName;
  private String myDriverClass;
  private String myDefaultPort;
  private String myDialect;
  private Icon myIcon;
  /**
   * Kept apart from myIcon so getState can write the name back; the icon itself is resolved from
   * it in loadState.
   */
  private String myIconName;
  private String myVmOptions;
  /**
   * Only the first entry is used for generating URLs, and order decides which template wins in
   * findUrlTemplate.
   */
  private final List<String> myUrlTemplates = ContainerUtil.newArrayList();
  private final Map<String, String> myDriverProperties = ContainerUtil.newLinkedHashMap();
  /**
   * Values are stored as strings and converted by the Option on each read, so a missing key means
   * the container's value is used.
   */
  private final Map<Option, String> myOptions = ContainerUtil.newLinkedHashMap();
  /**
   * Name of the downloadable file set; when empty, the driver is treated as already downloaded.
   */
  private String myArtifactName;
  private final List<SimpleClasspathElement> myClasspathElements = ContainerUtil.newArrayList();
  /**
   * Live list returned by getChildren; changing it directly bypasses the listener notifications
   * that addChild and removeChild send.
   */
  private final List<DatabaseDriverImpl> myChildren = ContainerUtil.newArrayList();

  protected DatabaseDriverImpl(DatabaseDriverImpl container) {
    myContainer = container;
    // Only a root, with no container, starts out predefined; the public constructor and loadState
    // change this for other nodes.
    myPredefined = container == null;
  }

  public DatabaseDriverImpl(DatabaseDriverImpl container, String id, String name, String driverClass, String defaultUrlTemplate) {
    this(container);

    myPredefined = false;

    myId = id;

    // An empty id gets a random UUID, so getDriver and findChildDriver can still tell user-created
    // drivers apart.
    if (isEmpty(myId)) {
      myId = UUID.randomUUID().toString();
    }

    myName = name;
    myDriverClass = driverClass;
    // A driver built without a driver class is treated as a grouping node, not one the user can
    // instantiate directly.
    myInstantiable = !isEmpty(myDriverClass);

    if (!isEmpty(defaultUrlTemplate)) {
      myUrlTemplates.add(defaultUrlTemplate);
    }
  }

  @Override
  public DatabaseDriverImpl getContainer() {
    return myContainer;
  }

  @Override
  public boolean isPredefined() {
    return myPredefined;
  }

  @Override
  public boolean isInstantiable() {
    return myInstantiable;
  }

  @Override
  public String getId() {
    return myId;
  }

  @NotNull
  @Override
  public String getName() {
    // Uses this node's name, else the nearest ancestor's, and gives "?" only at a root with no
    // name.
    return !isEmpty(myName) ? myName : myContainer == null ? "?" : myContainer.getName();
  }

  public void setName(String name) {
    myName = name;
  }

  @NotNull
  @Override
  public String getFullName() {
    // Top-level drivers, whose container is the root, and the root itself show their own name;
    // deeper ones are prefixed with the parent's effective name, e.g. "Parent / Child", with just
    // one level of prefix.
    return myContainer == null || myContainer.myContainer == null ? myName : myContainer.getName() + " / " + myName;
  }

  public String getTopName() {
    // Climbs until the container is the root and returns the name of that top-level ancestor; on
    // the root itself myContainer is null, so this must be called on a non-root node.
    if (myContainer.myContainer != null) return myContainer.getTopName();
    return getName();
  }

  @NotNull
  @Override
  public List<DataSourceTemplate> getSubConfigurations() {
    // Returns a copy, so callers may change the list without touching myChildren.
    return new ArrayList<DataSourceTemplate>(myChildren);
  }

  @NotNull
  @Override
  public DataSourceInfo createDataSource(@NotNull Project project, @Nullable DataSourceInfo copyFrom, @Nullable String newName) {
    // A LocalDataSource source is copied; any other source, or none, yields a fresh data source
    // bound to this driver.
    LocalDataSource result;
    if (copyFrom instanceof LocalDataSource) {
      result = ((LocalDataSource)copyFrom).copy(project, true);
    }
    else {
      result = new LocalDataSource(this, Collections.<String, String>emptyMap());
    }

    // Only a brand-new data source gets this driver's defaults; a copy keeps its own settings and
    // gets the source's credentials, with first sync set to NO.
    if (copyFrom == null) {
      setDefaultProperties(result);
    }
    else {
      result.setFirstSync(ThreeState.NO);
      DatabaseCredentials.getInstance().copyCredentials(project, copyFrom, result);
    }

    result.setName(StringUtil.notNullize(newName, ""));

    return result;
  }

  public void setDefaultProperties(@NotNull LocalDataSource result) {
    // Copies only this node's own driver properties, driver class and VM options, not values
    // inherited from the container; the two boolean options come from this driver.
    result.getDriverProperties().putAll(myDriverProperties);
    result.setDriverClass(myDriverClass);
    result.setVmOptions(myVmOptions);
    result.setAutoSynchronize(OPTION_AUTO_SYNC.get(this));
    result.setAutoCommit(OPTION_AUTO_COMMIT.get(this));
  }

  @Override
  public String getDriverClass() {
    return !isEmpty(myDriverClass) ? myDriverClass : myContainer == null ? null : myContainer.getDriverClass();
  }

  public void setDriverClass(String driverClass) {
    myDriverClass = driverClass;
  }

  @Override
  public Collection<String> getUrlTemplates() {
    // Inherits the container's templates only when this node has none of its own, so a single own
    // template hides every inherited one.
    return myUrlTemplates.isEmpty() && myContainer != null ? myContainer.getUrlTemplates() : myUrlTemplates;
  }

  @Override
  public Collection<String> getSupportedParameters() {
    Collection<String> urlTemplates = getUrlTemplates();

    return urlTemplates.isEmpty() ? Collections.<String>emptySet() : parseSampleURL(urlTemplates.iterator().next()).availableProperties;
  }

  @Override
  public boolean matchesUrl(String url) {
    if (isEmptyOrSpaces(url)) return false;
    // Looks only at this node's own templates, unlike getUrlTemplates; a template whose regex
    // fails to compile is skipped rather than failing the check.
    for (String template : myUrlTemplates) {
      try {
        Pattern pattern = Pattern.compile(getRegexFromTemplate(template));
        if (pattern.matcher(url).matches()) return true;
      }
      catch (PatternSyntaxException ignored) {
      }
    }
    return false;
  }

  @Override
  public boolean isUrlWellFormed(String url) {
    String normalizedUrl = StringUtil.trimEnd(url.trim(), "/");
    Map<String, String> urlProps = parseUrlProperties(normalizedUrl);
    // Rebuilds the URL from its own parsed values with optional parts kept as regex groups, then
    // checks that the original matches it; values are not quoted, so regex characters in them
    // shape the pattern, and a pattern that does not compile means not well formed.
    String generatedUrl = generateUrlInner(urlProps, false);
    try {
      boolean matches = Pattern.compile(generatedUrl).matcher(normalizedUrl).matches();
      if (!matches) return false;
    }
    catch (Exception ignored) {
      return false;
    }
    return true;
  }

  // Turns optional parts into non-capturing groups and known placeholders into capturing groups
  private String getRegexFromTemplate(String template) {
    // Characters outside placeholders are not quoted, so a '.' in a template matches any
    // character, and brackets become optional groups that capture nothing, leaving placeholders as
    // the only capturing groups.
    template = template.replace("[", "(?:").replace("]", ")?");
    template = template.replaceAll("\\{host\\}", "([\\\\w\\\\d\\-\\\\.]+)");
    template = template.replaceAll("\\{server\\}", "([\\\\w\\\\d\\-\\\\.]+)");
    template = template.replaceAll("\\{port\\}", "(\\\\d+)");
    // The database name may contain anything, '/' too: a local driver's database may be a path, and a
    // server URL's options after it may hold paths.
    template = template.replaceAll("\\{database\\}", "(.*)");
    template = template.replaceAll("\\{path\\}", "(.+?)");
    template = template.replaceAll("\\{file\\}", "(.+)");
    return template;
  }

  public void setURLTemplates(@NotNull Collection<String> templates) {
    // Replaces this node's templates outright; an empty collection makes the node inherit its
    // container's again.
    myUrlTemplates.clear();
    myUrlTemplates.addAll(templates);
  }

  @Override
  public String getDefaultPort() {
    return myDefaultPort;
  }

  public void setDefaultPort(String defaultPort) {
    myDefaultPort = defaultPort;
  }

  @NotNull
  @Override
  public String generateUrl(Map<String, String> connectParameters) {
    return generateUrlInner(connectParameters, true);
  }

  private String generateUrlInner(Map<String, String> connectParameters, boolean expandOptional) {
    // Uses only this node's first own template; with none the result is "", even if the container
    // has templates.
    if (myUrlTemplates.isEmpty()) return "";
    MetaURL metaURL = parseSampleURL(myUrlTemplates.get(0));

    StringBuilder url = new StringBuilder();
    for (String component : metaURL.urlComponents) {
      String newComponent = component;
      if (component.contains("{")) {
        boolean hasReplacement = false;
        for (String prop : metaURL.availableProperties) {
          // A missing parameter falls back to the defaults below, e.g. host becomes "localhost"
          // and port becomes myDefaultPort or "".
          String replacement = ObjectUtils.notNull(connectParameters.get(prop), getDefaultParameterValue(prop));
          String toReplace = "{" + prop + "}";
          // Every available property is tried against every component, but only a non-empty value
          // that actually occurs in this component counts as a replacement.
          hasReplacement |= !replacement.isEmpty() && newComponent.contains(toReplace);
          newComponent = newComponent.replace(toReplace, replacement);
        }
        if (!hasReplacement && component.startsWith("[")) {
          newComponent = "";
        }
        if (hasReplacement) {
          // Strips a literal "[:]" suffix left at the end of a filled component.
          newComponent = StringUtil.trimEnd(newComponent, "[:]");
        }
      }
      // For a real URL the brackets are simply removed, so "[:{port}]" with port 1234 becomes
      // ":1234"; for the check in isUrlWellFormed they become an optional regex group.
      newComponent = newComponent.replace("[", expandOptional ? "" : "(?:").replace("]", expandOptional ? "" : ")?");
      url.append(newComponent);
    }

    return url.toString().trim();
  }

  @NotNull
  private String getDefaultParameterValue(@Nullable String paramName) {
    if ("host".equals(paramName)) {
      return "localhost";
    }
    if ("port".equals(paramName)) {
      // An empty default port yields "", which lets generateUrlInner drop an optional port part.
      return StringUtil.defaultIfEmpty(myDefaultPort, "");
    }
    if ("server".equals(paramName)) {
      return "server";
    }
    return "";
  }

  @Override
  public Map<String, String> parseUrlProperties(String url) {
    // The first own template whose loose regex matches is used; if none matches, the result is an
    // empty immutable map.
    String urlTemplate = findUrlTemplate(url);

    if (StringUtil.isEmpty(urlTemplate)) return Collections.emptyMap();

    MetaURL metaURL = parseSampleURL(urlTemplate);
    Map<String, String> driverProperties = ContainerUtil.newLinkedHashMap();

    StringBuilder regex = new StringBuilder();
    for (String component : metaURL.urlComponents) {
      // A component that contains brackets or known placeholders is converted to a regex; a plain
      // component is quoted so it matches literally.
      String componentRegex = getRegexFromTemplate(component);
      if (!componentRegex.equals(component)) {
        regex.append(componentRegex);
      }
      else if (component.startsWith("[")) {
        regex.append("(?:").append(Pattern.quote(component.substring(1, component.length() - 1))).append(")?");
      }
      else {
        regex.append(Pattern.quote(component));
      }
    }
    try {
      Pattern pattern = Pattern.compile(regex.toString());
      Matcher matcher = pattern.matcher(url);
      if (matcher.matches()) {
        // The nth capturing group is paired with the nth distinct placeholder, which holds when
        // each placeholder appears once and is one of those getRegexFromTemplate turns into a
        // group; an optional part that did not match maps its property to null.
        int group = 1;
        for (String prop : metaURL.availableProperties) {
          driverProperties.put(prop, matcher.group(group++));
        }
      }
    }
    catch (PatternSyntaxException ignored) {
    }

    return driverProperties;
  }

  @Nullable
  private String findUrlTemplate(String url) {
    String urlTemplate = null;
    // Template order decides the winner when several templates match; a template that does not
    // compile is skipped.
    for (String template : myUrlTemplates) {
      try {
        Pattern pattern = Pattern.compile(getRegexFromTemplate(template));
        if (pattern.matcher(url).matches()) {
          urlTemplate = template;
          break;
        }
      }
      catch (PatternSyntaxException ignored) {
      }
    }
    return urlTemplate;
  }

  @Override
  public String getDialect() {
    return isNotEmpty(myDialect) ? myDialect : myContainer == null ? null : myContainer.getDialect();
  }

  public void setDialect(String dialect) {
    // A value equal to the effective dialect, including an inherited one, is not stored, so a
    // child keeps following its container; passing null clears the own value and restores
    // inheritance.
    if (Comparing.equal(dialect, getDialect())) return;
    myDialect = dialect;
  }

  @Override
  public Icon getIcon(@Iconable.IconFlags int flags) {
    // The shared database icon is the last fallback, reached only at the root.
    return myIcon != null ? myIcon : myContainer == null ? DatabaseIcons.DB : myContainer.getIcon(flags);
  }

  @Override
  public String getIconName() {
    return isNotEmpty(myIconName) ? myIconName : myContainer == null ? null : myContainer.getIconName();
  }

  @Override
  public Map<String, String> getDriverProperties() {
    // Returns this node's live map of own properties, without inherited entries.
    return myDriverProperties;
  }

  @Override
  public <T> T getOption(@NotNull Option<T> option) {
    String value = myOptions.get(option);
    // Only a missing key defers to the container; at the root the Option converts the null itself.
    if (value == null && myContainer != null) {
      return myContainer.getOption(option);
    }
    return option.fromString(value);
  }

  @Override
  public <T> void setOption(@NotNull Option<T> option, T value) {
    // Setting null removes the own value, so the node goes back to inheriting the option.
    if (value == null) myOptions.remove(option); else myOptions.put(option, String.valueOf(value));
  }

  @Override
  public String getVmOptions() {
    return myVmOptions;
  }

  public void setVmOptions(String vmOptions) {
    myVmOptions = vmOptions;
  }

  @Override
  public boolean isDownloaded() {
    // A driver without an artifact has nothing to download, so it counts as present.
    if (isEmpty(myArtifactName)) {
      return true;
    }
    // One existing classes root is enough; the other classpath entries are not checked.
    for (SimpleClasspathElement file : myClasspathElements) {
      for (String url : file.getClassesRootUrls()) {
        if (new File(PathUtil.toPresentableUrl(url)).exists()) return true;
      }
    }
    return false;
  }

  @Override
  public void downloadDriver(JComponent parentPanel, @Nullable final Runnable onDone) {
    final String title = IdeBundle.message("progress.download.0.title", StringUtil.capitalize(getArtifactName()) + " files");
    final Ref<List<Pair<File, DownloadableFileDescription>>> resultRef = Ref.create();
    new Task.Modal(null, title, true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // Runs in a modal, cancellable task; if no fetched file set has this driver's artifact
        // name, nothing is downloaded and onSuccess does nothing.
        List<DownloadableFileSetDescription> fileSets = DataSourceConfigUtil.getDriverVersionsFetcher().fetchVersions();
        DownloadableFileSetDescription toDownload = null;
        for (DownloadableFileSetDescription artifactFileSet : fileSets) {
          if (Comparing.equal(artifactFileSet.getName(), myArtifactName)) {
            toDownload = artifactFileSet;
            break;
          }
        }
        if (toDownload == null) return;
        for (Iterator<? extends DownloadableFileDescription> iterator = toDownload.getFiles().iterator(); iterator.hasNext(); ) {
          DownloadableFileDescription description = iterator.next();
          // Files whose name contains "win" are dropped from the fetched set on non-Windows
          // systems.
          if (description.getPresentableFileName().contains("win") && !SystemInfo.isWindows) {
            iterator.remove();
          }
        }
        FileDownloader downloader = DownloadableFileService.getInstance().createDownloader(toDownload);
        // Retries the download until it succeeds or the user declines retrying in the error
        // dialog; a declined retry leaves resultRef unset.
        do {
          try {
            resultRef.set(downloader.download(new File(getDriverDownloadDirectory())));
            return;
          }
          catch (IOException e) {
            boolean retry = IOExceptionDialog.showErrorDialog(title, e.getMessage());
            if (!retry) {
              return;
            }
          }
        }
        while (true);
      }

      @Override
      public void onSuccess() {
        if (!resultRef.isNull() && !resultRef.get().isEmpty()) {
          // Clearing this driver's classpath first makes isDownloaded false for it, so
          // configureClassPath below also updates this driver along with any others that share the
          // artifact name.
          myClasspathElements.clear();
          configureClassPath(myArtifactName, resultRef.get());
          // onDone runs only after files were actually downloaded and attached.
          if (onDone != null) onDone.run();
        }
      }
    }.queue();
  }

  private static void configureClassPath(@NotNull String artifactName, @NotNull List<Pair<File, DownloadableFileDescription>> downloadedFiles) {
    // A linked set so each driver is notified once, in discovery order, although it is added once
    // per file.
    Set<DatabaseDriverImpl> updatedDrivers = new LinkedHashSet<DatabaseDriverImpl>();
    for (DatabaseDriver driver : DatabaseDriverManager.getInstance().getAllDrivers()) {
      if (driver instanceof DatabaseDriverImpl) {
        DatabaseDriverImpl localDriver = (DatabaseDriverImpl)driver;
        // Drivers that already have an existing classes root are left alone, even if they share
        // the artifact name.
        if (!localDriver.isDownloaded() && Comparing.equal(localDriver.getArtifactName(), artifactName)) {
          for (Pair<File, DownloadableFileDescription> pair : downloadedFiles) {
            localDriver.addToClasspathElement(FileUtil.toSystemIndependentName(pair.first.getPath()));
            updatedDrivers.add(localDriver);
          }
        }
      }
    }
    for (DatabaseDriverImpl driver : updatedDrivers) {
      getMulticaster().driverFilesDownloaded(driver);
    }
  }

  @Override
  public String getArtifactName() {
    return myArtifactName;
  }

  @Override
  public List<SimpleClasspathElement> getClasspathElements() {
    // Read-only view; changes go through setClasspathElements so listeners are told.
    return Collections.unmodifiableList(myClasspathElements);
  }

  @Override
  public List<DatabaseDriverImpl> getChildren() {
    return myChildren;
  }

  @Override
  public boolean isChild(DatabaseDriver driver) {
    // Searches all descendants, not just direct children.
    if (!myChildren.isEmpty() && driver instanceof DatabaseDriverImpl) {
      if (myChildren.contains(driver)) return true;
      for (DatabaseDriverImpl child : myChildren) {
        if (child.isChild(driver)) return true;
      }
    }
    return false;
  }

  public DatabaseDriverImpl loadState(@NotNull Element config, boolean predefined) {
    // The predefined flag only turns on, so loading user state over a predefined driver keeps it
    // predefined.
    if (!myPredefined) myPredefined = predefined;
    if (myContainer == null) {
      myId = "#root";
      myName = "Root driver";
    }
    else {
      String instantiable = config.getAttributeValue("instantiable");
      if (!myInstantiable) {
        // Once instantiable, a driver stays so whatever later state says; otherwise only an
        // attribute that parses to true turns it on.
        myInstantiable = !StringUtil.isEmpty(instantiable) && Boolean.valueOf(instantiable);
      }
      // Empty or missing attributes keep the current values, so a later loadState can overlay a
      // partial definition on a predefined one.
      myId = getIfNotNull(config.getAttributeValue("id"), myId);
      myName = getIfNotNull(config.getAttributeValue("name"), myName);
      myDriverClass = getIfNotNull(config.getAttributeValue("driver-class"), myDriverClass);
      myDefaultPort = getIfNotNull(config.getAttributeValue("default-port"), myDefaultPort);
      myDialect = getIfNotNull(config.getAttributeValue("dialect"), myDialect);
      // The icon name is replaced even when the attribute is missing, but the icon itself is
      // reloaded only for a non-empty name.
      myIconName = config.getAttributeValue("icon");
      if (!StringUtil.isEmpty(myIconName)) {
        myIcon = IconLoader.findIcon(myIconName);
      }
      for (Element element : (List<Element>)config.getChildren("url-template")) {
        String template = element.getValue();
        if (isNotEmpty(template)) {
          // Templates are appended, not replaced, so loading into an existing driver adds to its
          // list.
          myUrlTemplates.add(template);
        }
      }
      for (Element element : (List<Element>)config.getChildren("vm-options")) {
        // If several elements are present, the last one wins, here and for the artifact below.
        myVmOptions = element.getTextTrim();
      }
      for (Element element : (List<Element>)config.getChildren("artifact")) {
        myArtifactName = element.getAttributeValue("name");
      }

      for (Element element : (List<Element>)config.getChildren("option")) {
        String optionName = element.getAttributeValue("name");
        String value = element.getAttributeValue("value");
        Option<?> option = Option.byName(optionName);
        // Options with unknown names are ignored.
        if (option == null) continue;
        myOptions.put(option, value);
      }

      for (Element element : (List<Element>)config.getChildren("property")) {
        String optionName = element.getAttributeValue("name");
        if (!StringUtil.isEmpty(optionName)) {
          myDriverProperties.put(optionName, element.getAttributeValue("value"));
        }
      }

      for (Element e : (List<Element>)config.getChildren("library")) {
        myClasspathElements.addAll(SimpleClasspathElementFactory.createElements(null, e));
      }
    }

    // Children whose id matches an existing child are merged into it; new ids get a new driver
    // with this node as container, appended in document order.
    for (Element element : (List<Element>)config.getChildren("driver")) {
      String driverId = element.getAttributeValue("id");
      // A child without an id is skipped, since it could not be matched on a later load.
      if (isEmpty(driverId)) continue;
      // the JDBC-ODBC bridge is only usable on Windows before Java 8
      if ("odbc.sun".equals(driverId) && (!SystemInfo.isWindows || SystemInfo.isJavaVersionAtLeast("1.8.0"))) continue;

      DatabaseDriverImpl info = getDriver(driverId);
      if (info == null) {
        info = new DatabaseDriverImpl(this).loadState(element, predefined);
        myChildren.add(info);
      }
      else {
        info.loadState(element, predefined);
      }
    }

    return this;
  }

  public Element getState(boolean includePredefined) {
    // The element name matches the "driver" children that loadState reads, so copy and nested
    // children round-trip.
    Element result = new Element("driver");
    result.setAttribute("id", myId);

    result.setAttribute("name", StringUtil.notNullize(myName));

    if (myDialect != null) result.setAttribute("dialect", myDialect);

    // For predefined drivers without includePredefined, only the parts a user may change are
    // written: non-fixed options, VM options, properties, libraries and children.
    boolean allOptions = !myPredefined || includePredefined;

    if (allOptions) {
      if (myInstantiable) result.setAttribute("instantiable", Boolean.TRUE.toString());

      if (isNotEmpty(myDriverClass)) result.setAttribute("driver-class", myDriverClass);
      if (isNotEmpty(myDefaultPort)) result.setAttribute("default-port", myDefaultPort);
      if (isNotEmpty(myIconName)) result.setAttribute("icon", myIconName);

      if (isNotEmpty(myArtifactName)) {
        Element artifactElement = new Element("artifact");
        artifactElement.setAttribute("name", myArtifactName);
        result.addContent(artifactElement);
      }

      for (String template : myUrlTemplates) {
        Element e = new Element("url-template");
        e.setText(template);
        result.addContent(e);
      }
    }

    for (Option option : myOptions.keySet()) {
      if (allOptions || !option.isFixed()) {
        Element e = new Element("option");
        e.setAttribute("name", option.getName());
        e.setAttribute("value", myOptions.get(option));
        result.addContent(e);
      }
    }

    if (isNotEmpty(myVmOptions)) {
      Element e = new Element("vm-options");
      e.setText(myVmOptions);
      result.addContent(e);
    }

    for (Map.Entry<String, String> optionEntry : myDriverProperties.entrySet()) {
      Element optionElement = new Element("property");
      optionElement.setAttribute("name", optionEntry.getKey());
      optionElement.setAttribute("value", optionEntry.getValue());
      result.addContent(optionElement);
    }

    for (SimpleClasspathElement cpe : myClasspathElements) {
      Element libraryElement = new Element("library");
      try {
        cpe.serialize(libraryElement);
      }
      catch (IOException e) {
        // A classpath entry that fails to serialize is logged, and its possibly incomplete library
        // element is still written.
        LOG.warn(e);
      }
      result.addContent(libraryElement);
    }

    for (DatabaseDriverImpl child : myChildren) {
      // Children are written recursively with the same includePredefined flag.
      result.addContent(child.getState(includePredefined));
    }

    return result;
  }

  DatabaseDriverImpl getDriver(String id) {
    for (DatabaseDriverImpl driver : myChildren) {
      // Checks direct children only; id must be non-null, which loadState ensures by skipping
      // empty ids.
      if (id.equals(driver.getId())) return driver;
    }
    return null;
  }

  /**
   * Treats an empty string like null, not just null.
   */
  private static String getIfNotNull(String value, String defaultValue) {
    return StringUtil.isEmpty(value) ? defaultValue : value;
  }

  public void getChildren(List<DatabaseDriverImpl> drivers, boolean onlyInstantiable) {
    // Pre-order walk: non-instantiable nodes are still descended into, so their instantiable
    // descendants are included.
    for (DatabaseDriverImpl driver : myChildren) {
      if (!onlyInstantiable || driver.isInstantiable()) {
        drivers.add(driver);
      }
      driver.getChildren(drivers, onlyInstantiable);
    }
  }

  public DatabaseDriverImpl findChildDriver(String driverId) {
    // Depth-first search: a child's whole subtree is searched before its next sibling.
    for (DatabaseDriverImpl driver : myChildren) {
      if (driver.getId().equals(driverId)) return driver;
      DatabaseDriverImpl child = driver.findChildDriver(driverId);
      if (child != null) return child;
    }
    return null;
  }

  private void addToClasspathElement(String path) {
    // Converts the file system path to a VFS URL before creating classpath elements.
    myClasspathElements.addAll(SimpleClasspathElementFactory.createElements(VfsUtilCore.pathToUrl(path)));
  }

  public void setClasspathElements(List<SimpleClasspathElement> classpathElements) {
    myClasspathElements.clear();
    myClasspathElements.addAll(classpathElements);
    getMulticaster().driverUpdated(this);
  }

  public void addChild(DatabaseDriverImpl driver) {
    myChildren.add(driver);
    getMulticaster().driverAdded(driver);
  }

  public void removeChild(DatabaseDriverImpl driver) {
    myChildren.remove(driver);
    getMulticaster().driverRemoved(driver);
  }

  private static DatabaseDriverListener getMulticaster() {
    // Notifications go through the manager's dispatcher, so listeners registered there see every
    // tree change made by these methods.
    return DatabaseDriverManagerImpl.getLocalInstance().getDispatcher().getMulticaster();
  }

  public static String getDriverDownloadDirectory() {
    String configPath = PathManager.getConfigPath();
    // Driver files live under the IDE config directory; a failure to create it is only logged, and
    // the path is returned anyway.
    File config = new File(configPath + "/jdbc-drivers");
    if (!config.exists() && !config.mkdirs()) {
      LOG.warn("Unable to create directory: " + config.getAbsolutePath());
    }
    return config.getPath();
  }

  public DatabaseDriverImpl copy() {
    DatabaseDriverImpl result = new DatabaseDriverImpl(myContainer);
    // Round-trips the full state, including children, into a new node with the same container and
    // predefined flag.
    return result.loadState(getState(true), myPredefined);
  }

  public boolean equalConfiguration(DatabaseDriverImpl o) {
    // Compares configuration, not identity: the id, icon and children are not compared, and null
    // and empty strings count as equal.
    if (myInstantiable != o.myInstantiable) return false;
    if (myPredefined != o.myPredefined) return false;
    if (!Comparing.equal(nullize(myName), nullize(o.myName))) return false;
    if (!Comparing.equal(nullize(myArtifactName), nullize(o.myArtifactName))) return false;
    if (!myClasspathElements.equals(o.myClasspathElements)) return false;
    // The container is compared with equals, which this class does not override, so both drivers
    // must sit under the same container object.
    if (myContainer != null ? !myContainer.equals(o.myContainer) : o.myContainer != null) return false;
    if (!Comparing.equal(nullize(myDefaultPort), nullize(o.myDefaultPort))) return false;
    if (!Comparing.equal(nullize(myDialect), nullize(o.myDialect))) return false;
    if (!Comparing.equal(nullize(myDriverClass), nullize(o.myDriverClass))) return false;
    if (!myDriverProperties.equals(o.myDriverProperties)) return false;
    // Options are compared by effective value, so an own value equal to the inherited one still
    // counts as equal.
    for (Option<?> option : Option.enumerate()) {
      if (!Comparing.equal(getOption(option), o.getOption(option))) return false;
    }
    if (myUrlTemplates != null ? !myUrlTemplates.equals(o.myUrlTemplates) : o.myUrlTemplates != null) return false;
    if (!Comparing.equal(nullize(myVmOptions), nullize(o.myVmOptions))) return false;

    return true;
  }

  private static class MetaURL {
    /**
     * Components in template order, alternating plain text and bracketed optional parts; property
     * names in order of first appearance.
     */
    private final List<String> urlComponents = ContainerUtil.newArrayList();
    private final Set<String> availableProperties = ContainerUtil.newLinkedHashSet();
  }

  // Splits a URL template into plain and optional ([...]) components and collects its {placeholder} names
  @NotNull
  private static MetaURL parseSampleURL(String sampleURL) {
    MetaURL metaURL = new MetaURL();
    // A bracket match runs to the first ']', so "[:{port}]" is one match that also covers its
    // placeholder.
    Pattern pattern = Pattern.compile("\\[([^]]+)]|\\{([^}]+)}");
    Matcher matcher = pattern.matcher(sampleURL);

    int idx = 0;
    int prevEnd = 0;

    while (matcher.find(idx)) {
      int start = matcher.start(0);

      char c = sampleURL.charAt(start);

      if (c == '[') {
        // A bracket that starts exactly at prevEnd is not split off and stays in the following
        // component's text.
        if (prevEnd < start) {
          metaURL.urlComponents.add(sampleURL.substring(prevEnd, start));
          metaURL.urlComponents.add(matcher.group(0));
          prevEnd = matcher.end();
        }

        // Resuming just past '[' lets the next search find placeholders inside the bracket, which
        // records their names.
        idx = start + 1;
      }
      else if (c == '{') {
        metaURL.availableProperties.add(matcher.group(2));
        idx = matcher.end();
      }
    }

    if (prevEnd < sampleURL.length()) {
      metaURL.urlComponents.add(sampleURL.substring(prevEnd));
    }

    return metaURL;
  }

  @Override
  public String toString() {
    return "LocalDatabaseDriver{" +
           "myId='" +
           myId +
           '\'' +
           ", myName='" +
           myName +
           '\'' +
           '}';
  }
}
