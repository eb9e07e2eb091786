/*
 * Holds the settings of a PHP interpreter reached over a remote connection: an SSH host, a Vagrant
 * folder or a web deployment server, plus the interpreter path, helpers, remote roots and path
 * mappings. Connection credentials live in a wrapper, and switchType on it dispatches to the
 * acceptor callback for its current kind. Everything else is in a properties holder. The SDK id is
 * derived from the wrapper id and the interpreter path, so it cannot be set. Runnable credentials
 * come from a producer that PhpRemoteInterpreterManager supplies, which merges both holders into a
 * fresh credentials object. save writes a remote_data child element, and loadRemote rebuilds an
 * instance from the SDK home path prefix and that child.
 */
package com.jetbrains.php.remote.interpreter;

import com.google.common.base.Function;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.RemoteConnectionCredentialsWrapper;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkConnectionAcceptor;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkCredentialsBuilder;
import com.intellij.remote.RemoteSdkCredentialsHolder;
import com.intellij.remote.RemoteSdkCredentialsProducer;
import com.intellij.remote.RemoteSdkPropertiesHolder;
import com.intellij.remote.VagrantBasedCredentialsHolder;
import com.intellij.remote.WebDeploymentCredentialsHolder;
import com.intellij.util.Consumer;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.PhpInterpreterIconProvider;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;

import java.util.List;

import javax.swing.JComponent;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpRemoteSdkAdditionalData extends PhpSdkAdditionalData implements RemoteSdkAdditionalData<RemoteSdkCredentials> {

  /**
   * Field labels that validate inserts into its "not specified or invalid" message.
   */
  private static final String REMOTE_HOST = "Remote host";
  private static final String REMOTE_PORT = "Remote port";
  private static final String VAGRANT_FOLDER = "Vagrant folder";
  private static final String DEPLOYMENT_SERVER = "Deployment SFTP server";
  private static final String REMOTE_INTERPRETER = "Remote interpreter path";
  /**
   * Helpers folder name given to the properties holder and to every credentials holder built in
   * createPhpRemoteSdkCredentials.
   */
  private static final String HELPERS_DIR = ".phpstorm_helpers";
  /**
   * Name of the child element that save writes and loadRemote reads back.
   */
  public static final String REMOTE_DATA = "remote_data";
  /**
   * Its id is the prefix of the SDK id, and connectionEquals and equals compare it.
   */
  private final RemoteConnectionCredentialsWrapper myRemoteConnectionCredentialsWrapper = new RemoteConnectionCredentialsWrapper();
  private final RemoteSdkPropertiesHolder myRemoteSdkProperties = new RemoteSdkPropertiesHolder(HELPERS_DIR);

  /**
   * Kept outside the properties holder, so copyToRemote copies it by hand and
   * createPhpRemoteSdkCredentials passes it on.
   */
  private boolean myInitialized;

  public PhpRemoteSdkAdditionalData() {
  }

  public PhpRemoteSdkAdditionalData(@NotNull String interpreterPath) {
    setInterpreterPath(interpreterPath);
  }

  /**
   * Looks up the manager on each call and throws IllegalStateException when it is absent. The
   * callback turns the wrapper's connection credentials into full SDK credentials through
   * createPhpRemoteSdkCredentials.
   */
  private RemoteSdkCredentialsProducer<RemoteSdkCredentials> getProducer() {
    final PhpRemoteInterpreterManager manager = PhpRemoteInterpreterManager.getInstance();
    if (manager == null) {
      throw new IllegalStateException("Remote interpreter can't be executed. Please enable the PHP Remote Interpreter plugin.");
    }
    return manager.getRemoteSdkCredentialsProducer(new Function<RemoteCredentials, RemoteSdkCredentials>() {
      @Override
      public RemoteSdkCredentials apply(RemoteCredentials credentials) {
        return PhpRemoteSdkAdditionalData.this.createPhpRemoteSdkCredentials(credentials);
      }
    }, myRemoteConnectionCredentialsWrapper);
  }

  public void setVagrantConnectionType(@NotNull VagrantBasedCredentialsHolder vagrantBasedCredentials) {
    myRemoteConnectionCredentialsWrapper.setVagrantConnectionType(vagrantBasedCredentials);
  }

  public void setSshCredentials(@NotNull final RemoteCredentialsHolder credentials) {
    myRemoteConnectionCredentialsWrapper.setPlainSshCredentials(credentials);
  }

  public void setDeploymentConnectionType(@NotNull final WebDeploymentCredentialsHolder credentials) {
    myRemoteConnectionCredentialsWrapper.setWebDeploymentCredentials(credentials);
  }

  /**
   * The Ref starts empty, so the result stays null if switchType invokes none of the three
   * callbacks.
   */
  public CredentialsType getRemoteConnectionType() {
    final Ref<CredentialsType> result = Ref.create();
    myRemoteConnectionCredentialsWrapper.switchType(new RemoteSdkConnectionAcceptor() {
      @Override
      public void ssh(@NotNull RemoteCredentialsHolder cred) {
        result.set(CredentialsType.SSH_HOST);
      }

      @Override
      public void vagrant(@NotNull VagrantBasedCredentialsHolder cred) {
        result.set(CredentialsType.VAGRANT);
      }

      @Override
      public void deployment(@NotNull WebDeploymentCredentialsHolder cred) {
        result.set(CredentialsType.WEB_DEPLOYMENT);
      }
    });

    return result.get();
  }

  @NotNull
  public String getRemoteConnectionPresentableName() {
    final Ref<String> result = Ref.create();
    myRemoteConnectionCredentialsWrapper.switchType(new RemoteSdkConnectionAcceptor() {
      @Override
      public void ssh(@NotNull RemoteCredentialsHolder cred) {
        result.set(cred.getHost() + ":" + cred.getPort());
      }

      @Override
      public void vagrant(@NotNull VagrantBasedCredentialsHolder cred) {
        result.set(cred.getVagrantFolder());
      }

      @Override
      public void deployment(@NotNull WebDeploymentCredentialsHolder cred) {
        result.set(cred.getWebServerConfigName());
      }
    });

    return result.get();
  }

  @Override
  public void switchOnConnectionType(@NotNull RemoteSdkConnectionAcceptor acceptor) {
    myRemoteConnectionCredentialsWrapper.switchType(acceptor);
  }

  /**
   * Builds a new holder, then copies the connection credentials into it, then the interpreter
   * properties. It then stamps the initialized and valid flags and the derived SDK id, so the
   * result reflects this object's state at the time of the call.
   */
  private RemoteSdkCredentials createPhpRemoteSdkCredentials(@NotNull RemoteCredentials credentials) {
    final RemoteSdkCredentialsHolder res = new RemoteSdkCredentialsHolder(HELPERS_DIR);
    RemoteSdkCredentialsBuilder.copyCredentials(credentials, res);
    myRemoteSdkProperties.copyTo(res);

    res.setInitialized(isInitialized());
    res.setValid(isValid());
    res.setSdkId(getSdkId());
    return res;
  }

  public String getInterpreterPath() {
    return myRemoteSdkProperties.getInterpreterPath();
  }

  public void setInterpreterPath(String interpreterPath) {
    myRemoteSdkProperties.setInterpreterPath(interpreterPath);
  }

  public String getHelpersPath() {
    return myRemoteSdkProperties.getHelpersPath();
  }

  public void setHelpersPath(String helpersPath) {
    myRemoteSdkProperties.setHelpersPath(helpersPath);
  }

  public String getDefaultHelpersName() {
    return myRemoteSdkProperties.getDefaultHelpersName();
  }

  public void addRemoteRoot(String remoteRoot) {
    myRemoteSdkProperties.addRemoteRoot(remoteRoot);
  }

  public void clearRemoteRoots() {
    myRemoteSdkProperties.clearRemoteRoots();
  }

  public List<String> getRemoteRoots() {
    return myRemoteSdkProperties.getRemoteRoots();
  }

  public void setRemoteRoots(List<String> remoteRoots) {
    myRemoteSdkProperties.setRemoteRoots(remoteRoots);
  }

  @NotNull
  public PathMappingSettings getPathMappings() {
    return myRemoteSdkProperties.getPathMappings();
  }

  public void setPathMappings(@Nullable PathMappingSettings pathMappings) {
    myRemoteSdkProperties.setPathMappings(pathMappings);
  }

  public boolean isHelpersVersionChecked() {
    return myRemoteSdkProperties.isHelpersVersionChecked();
  }

  public void setHelpersVersionChecked(boolean helpersVersionChecked) {
    myRemoteSdkProperties.setHelpersVersionChecked(helpersVersionChecked);
  }

  /**
   * The id is always computed in getSdkId, so any attempt to set it fails.
   */
  @Override
  public void setSdkId(String sdkId) {
    throw new IllegalStateException("sdkId in this class is constructed based on fields, so it can't be set");
  }

  @Override
  public String getSdkId() {
    return constructSdkID(myRemoteConnectionCredentialsWrapper, myRemoteSdkProperties);
  }

  /**
   * Plain concatenation with no separator added. For a wrapper id X and interpreter path
   * /usr/bin/php the result is "X/usr/bin/php", and a null path appends the text "null".
   */
  private static String constructSdkID(@NotNull final RemoteConnectionCredentialsWrapper remoteConnectionCredentialsWrapper,
                                       @NotNull final RemoteSdkPropertiesHolder properties) {
    return remoteConnectionCredentialsWrapper.getId() + properties.getInterpreterPath();
  }

  @Override
  public String getFullInterpreterPath() {
    return getSdkId();
  }

  @NotNull
  public String constructFullInterpreterPath(@NotNull final String exePath) {
    return myRemoteConnectionCredentialsWrapper.getId() + exePath;
  }

  public boolean isInitialized() {
    return myInitialized;
  }

  public void setInitialized(boolean initialized) {
    myInitialized = initialized;
  }

  public boolean isValid() {
    return myRemoteSdkProperties.isValid();
  }

  public void setValid(boolean valid) {
    myRemoteSdkProperties.setValid(valid);
  }

  @Deprecated
  public RemoteSdkCredentials getRemoteSdkCredentials() throws InterruptedException {
    return getProducer().getRemoteSdkCredentials();
  }

  @Override
  public RemoteSdkCredentials getRemoteSdkCredentials(boolean allowSynchronousInteraction) throws InterruptedException, ExecutionException {
    return getProducer().getRemoteSdkCredentials(allowSynchronousInteraction);
  }

  /**
   * Compares only the connection wrapper and ignores the interpreter path and the other
   * properties. A null argument throws NullPointerException.
   */
  public boolean connectionEquals(PhpRemoteSdkAdditionalData data) {
    return myRemoteConnectionCredentialsWrapper.equals(data.myRemoteConnectionCredentialsWrapper);
  }

  public Object getRemoteSdkDataKey() {
    return myRemoteConnectionCredentialsWrapper.getConnectionKey();
  }

  @Override
  public void produceRemoteSdkCredentials(@NotNull Consumer<RemoteSdkCredentials> remoteSdkCredentialsConsumer) {
    getProducer().produceRemoteSdkCredentials(remoteSdkCredentialsConsumer);
  }

  @Override
  public void produceRemoteSdkCredentials(boolean allowSynchronousInteraction,
                                          @NotNull Consumer<RemoteSdkCredentials> remoteSdkCredentialsConsumer) {
    getProducer().produceRemoteSdkCredentials(allowSynchronousInteraction, remoteSdkCredentialsConsumer);
  }

  @Override
  public void completeInitialization() {
  }

  @Nullable
  @Override
  public String validate(@Nullable final Project project, @Nullable final JComponent parent) {
    final Ref<String> error = new Ref<String>(null);
    myRemoteConnectionCredentialsWrapper.switchType(new RemoteSdkConnectionAcceptor() {
      @Override
      public void ssh(@NotNull RemoteCredentialsHolder cred) {
        // Only one SSH message is reported. An empty host wins over a bad port, and a port of zero
        // or below counts as invalid.
        if (StringUtil.isEmpty(cred.getHost())) {
          error.set(PhpBundle.message("validation.value.is.not.specified.or.invalid.press.fix.project.configuration", REMOTE_HOST));
        } else if (cred.getPort() <= 0) {
          error.set(PhpBundle.message("validation.value.is.not.specified.or.invalid.press.fix.project.configuration", REMOTE_PORT));
        }
      }

      @Override
      public void vagrant(@NotNull VagrantBasedCredentialsHolder cred) {
        if (StringUtil.isEmpty(cred.getVagrantFolder())) {
          error.set(PhpBundle.message("validation.value.is.not.specified.or.invalid.press.fix.project.configuration", VAGRANT_FOLDER));
        }
      }

      @Override
      public void deployment(@NotNull WebDeploymentCredentialsHolder cred) {
        // The referenced server must exist and its file transfer must use SFTP; any other access
        // type is rejected.
        WebServerConfig server = WebServersConfigManager.getInstance(null).findServer(cred.getWebServerConfigId());
        if (server == null || server.getFileTransferConfig().getAccessType() != AccessType.SFTP) {
          error.set(
            PhpBundle.message("validation.value.is.not.specified.or.invalid.press.fix.project.configuration", DEPLOYMENT_SERVER));
        }
      }
    });
    // A message from the connection check ends validation here, so later checks never override it.
    if (StringUtil.isNotEmpty(error.get())) {
      return error.get();
    }
    if (StringUtil.isEmpty(getInterpreterPath())) {
      return PhpBundle
        .message("validation.value.is.not.specified.or.invalid.press.fix.project.configuration", REMOTE_INTERPRETER);
    }

    return super.validate(project, parent);
  }

  @Override
  @NotNull
  public PhpInterpreterIconProvider getIconProvider() {
    return PhpRemoteInterpreterIconProvider.INSTANCE;
  }

  @Override
  public void save(@NotNull final Element rootElement) {
    // Base class data goes first, then one remote_data element holding the credentials followed by
    // the interpreter properties.
    super.save(rootElement);
    final Element data = new Element(REMOTE_DATA);
    myRemoteConnectionCredentialsWrapper.save(data);
    myRemoteSdkProperties.save(data);
    rootElement.addContent(data);
  }

  @NotNull
  public static PhpRemoteSdkAdditionalData loadRemote(Sdk sdk, @Nullable final Element element) {
    final String path = sdk.getHomePath();
    assert path != null;
    final PhpRemoteSdkAdditionalData data = new PhpRemoteSdkAdditionalData(RemoteSdkCredentialsHolder.getInterpreterPathFromFullPath(path));
    // Base class settings are loaded even when the element is null. In that case no connection
    // credentials are set at all.
    PhpSdkAdditionalData.load(data, element);

    if (element != null) {
      final Element child = element.getChild(REMOTE_DATA);
      if (path.startsWith("ssh://")) {
        final RemoteCredentialsHolder remoteSdkCred = new RemoteCredentialsHolder();
        // Without a remote_data child, an empty holder is still installed so the connection kind
        // matches the path.
        if (child != null) {
          remoteSdkCred.load(child);
        }
        data.setSshCredentials(remoteSdkCred);
      }
      else if (path.startsWith("vagrant://")) {
        final VagrantBasedCredentialsHolder vagrantCred = new VagrantBasedCredentialsHolder();
        if (child != null) {
          vagrantCred.load(child);
        }
        data.setVagrantConnectionType(vagrantCred);
      }
      else if (path.startsWith("sftp://")) {
        final WebDeploymentCredentialsHolder deploymentCred = new WebDeploymentCredentialsHolder();
        if (child != null) {
          deploymentCred.load(child);
        }
        else {
          // A missing child leaves the deployment server unnamed, so it is marked "Invalid" with
          // an empty configuration id.
          deploymentCred.setWebServerConfigId("");
          deploymentCred.setWebServerConfigName("Invalid");
        }
        data.setDeploymentConnectionType(deploymentCred);
      }
      // Interpreter properties are read from the same child after the connection kind has been
      // set.
      if (child != null) {
        data.myRemoteSdkProperties.load(child);
      }
    }
    return data;
  }

  @Override
  @Nullable
  public PhpRemoteSdkAdditionalData clone() {
    // Starts from an empty instance and fills it through copyToRemote, so this never returns null
    // despite the annotation.
    final PhpRemoteSdkAdditionalData copy = new PhpRemoteSdkAdditionalData();
    copyToRemote(copy);
    return copy;
  }

  public void copyToRemote(@NotNull final PhpRemoteSdkAdditionalData copy) {
    // Copies base data, the initialized flag, the properties and the connection. The credential
    // holder objects are passed to the copy's setters, and the kind is chosen by dispatching on
    // this object's current type.
    super.copyTo(copy);

    copy.myInitialized = myInitialized;
    myRemoteSdkProperties.copyTo(copy.myRemoteSdkProperties);
    switchOnConnectionType(new RemoteSdkConnectionAcceptor() {
      @Override
      public void ssh(@NotNull RemoteCredentialsHolder cred) {
        copy.setSshCredentials(cred);
      }

      @Override
      public void vagrant(@NotNull VagrantBasedCredentialsHolder cred) {
        copy.setVagrantConnectionType(cred);
      }

      @Override
      public void deployment(@NotNull WebDeploymentCredentialsHolder cred) {
        copy.setDeploymentConnectionType(cred);
      }
    });
  }

  @Override
  public String toPresentablePath() {
    return getFullInterpreterPath();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    PhpRemoteSdkAdditionalData data = (PhpRemoteSdkAdditionalData)o;
    if (!myRemoteSdkProperties.equals(data.myRemoteSdkProperties)) return false;
    if (!myRemoteConnectionCredentialsWrapper.equals(data.myRemoteConnectionCredentialsWrapper)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Weights are 961 for the properties hash and 31 for the connection hash, matching the fields
    // that equals compares.
    return 31 * 31 * myRemoteSdkProperties.hashCode() + 31 * myRemoteConnectionCredentialsWrapper.hashCode();
  }
}
