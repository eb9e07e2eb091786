// Stand-in for the remote-SDK plug-in's RemoteBrowseActionListener: the browse button of a path on a remote host. The
// stand-in has no remote file browser: it asks the producer for the credentials and, once they come, leaves the typed path.
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.remote.RemoteCredentials;
import com.intellij.util.AsyncProducer;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RemoteBrowseActionListener implements ActionListener {
  private final JTextField myTextField;
  private final String myTitle;
  private final AsyncProducer<RemoteCredentials> myProducer;

  public RemoteBrowseActionListener(@NotNull JTextField textField, @NotNull String title, @NotNull AsyncProducer<RemoteCredentials> producer) {
    myTextField = textField;
    myTitle = title;
    myProducer = producer;
  }

  /** Makes the field's browse button ask for a path on the remote host. */
  public static void addShowBrowseRemoteDialogAction(@NotNull com.intellij.openapi.ui.TextFieldWithBrowseButton field, @NotNull String title,
                                                     @NotNull AsyncProducer<RemoteCredentials> producer) {
    field.addActionListener(new RemoteBrowseActionListener(field.getTextField(), title, producer));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    myProducer.produce(credentials -> {
      if (credentials == null) myTextField.setToolTipText(myTitle + ": no connection");
    });
  }
}
