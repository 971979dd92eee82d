/*
 * Reads a notification configuration written as XML, turns it into an email and sends it over
 * SMTP. setup must run first: it parses the reader held by the resource manager and fills a fresh
 * EmailTemplate with the server, port and sender from the top level and with the recipients,
 * subject and body of either the success or the failure section. After that, addToBody can append
 * lines and sendNotification builds and sends the message from that template. A single shared
 * instance keeps the template between these calls.
 */
package norvora.tool.alerts;

import norvora.tool.api.ReferenceInterface;
import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.exceptions.XMLException;
import norvora.tool.central.resources.BundleRetriever;
import norvora.tool.central.resources.ResourceManager;
import norvora.tool.central.resources.jar.JarBufferedReader;
import norvora.tool.xml.XMLAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NotificationAPI {
  private BufferedReader notificationReader;

  private EmailTemplate emailTemplate;

  /**
   * Created eagerly and returned by every getInstance call, so a template filled by setup is the
   * one later calls from anywhere in the program use.
   */
  private static NotificationAPI notificationAPI = new NotificationAPI();

  private ResourceManager resourceManager;

  private NotificationAPI() {
  }

  public static NotificationAPI getInstance() {
    return notificationAPI;
  }

  /**
   * Each call replaces the template with a new one, so lines added through addToBody before this
   * call are dropped.
   */
  public void setup(ReferenceInterface referenceHandle, boolean successMessage)
      throws JobException {
    resourceManager = referenceHandle.getResourceManager();
    String forSuccessOrFailure = "failure";
    if (successMessage) {
      forSuccessOrFailure = "success";
    }
    notificationReader = resourceManager.getNotificationReader();
    try {
      emailTemplate = new EmailTemplate();
      XMLAPI xmlAPI = XMLAPI.getInstance();
      xmlAPI.createDOMModel(notificationReader);
      NodeList nodeList = xmlAPI.getModelElements("notification-conf");
      Node parentNode;
      // Only the first notification-conf element is read; any later ones are ignored.
      parentNode = nodeList.item(0);
      if (parentNode.getNodeType() == Node.ELEMENT_NODE) {
        nodeList = ((Element) parentNode).getChildNodes();
        for (int index = 0; index < nodeList.getLength(); index++) {
          Node childElement = nodeList.item(index);
          // The smtpserver and from checks run for every child node, text nodes included; their
          // name is #text, so they never match and are never cast to Element.
          if (childElement.getNodeName().equalsIgnoreCase("smtpserver")) {
            String smtpServer = getAttributeValue(childElement, "value",
                "Notification.noSMTPServer");
            emailTemplate.setSMTPserver(smtpServer);
            String port = getAttributeValue(childElement, "port",
                "Notification.noSMTPServerPort");
            emailTemplate.setPortNo(port);
          } else if (childElement.getNodeName().equalsIgnoreCase("from")) {
            String fromName = getAttributeValue(childElement, "value",
                "Notification.noFromFound");
            emailTemplate.setFrom(fromName);
          }
          // A separate if rather than an else: the section name is compared without regard to
          // case, so with successMessage false only a failure (or FAILURE) child is read and any
          // success child is skipped.
          if (childElement.getNodeName().equalsIgnoreCase(
              forSuccessOrFailure)) {
            NodeList successOrFailureList = ((Element) childElement)
                .getChildNodes();
            for (int sectionIndex = 0; sectionIndex < successOrFailureList
                .getLength(); sectionIndex++) {
              Node successOrFailureElement = successOrFailureList
                  .item(sectionIndex);
              if (successOrFailureElement.getNodeType() == Node.ELEMENT_NODE) {
                if (successOrFailureElement.getNodeName().equalsIgnoreCase(
                    "recipients")) {
                  // process iteratively through the to s and cc s and bb s
                  NodeList recipientList = successOrFailureElement
                      .getChildNodes();
                  for (int recipientIndex = 0; recipientIndex < recipientList
                      .getLength(); recipientIndex++) {
                    Node recipientElement = recipientList.item(recipientIndex);
                    if (recipientElement.getNodeType() == Node.ELEMENT_NODE) {
                      // to, cc and bb map to the to, cc and bcc lists; other element names are
                      // ignored, and a repeated address is added again.
                      if (recipientElement.getNodeName().equalsIgnoreCase("to")) {
                        String value = getAttributeValue(recipientElement,
                            "value", "Notification.noToFound");

                        emailTemplate.addTo(value);
                      } else if (recipientElement.getNodeName()
                          .equalsIgnoreCase("cc")) {
                        String value = getAttributeValue(recipientElement,
                            "value", "Notification.noCCFound");
                        emailTemplate.addCc(value);
                      } else if (recipientElement.getNodeName()
                          .equalsIgnoreCase("bb")) {
                        String value = getAttributeValue(recipientElement,
                            "value", "Notification.noBBFound");
                        emailTemplate.addBcc(value);
                      }
                    }
                  }
                } else if (successOrFailureElement.getNodeName()
                    .equalsIgnoreCase("subject")) {
                  String value = getAttributeValue(successOrFailureElement,
                      "value", "Notification.noSubjectFound");
                  emailTemplate.setSubject(value);
                } else if (successOrFailureElement.getNodeName()
                    .equalsIgnoreCase("body")) {
                  // Each element child of body gives its first child's text as one line, in
                  // document order; for example body holding line A then line B yields the lines
                  // A, B.
                  NodeList bodyList = successOrFailureElement.getChildNodes();
                  for (int lineIndex = 0; lineIndex < bodyList.getLength(); lineIndex++) {
                    Node bodyNode = bodyList.item(lineIndex);
                    if (bodyNode.getNodeType() == Node.ELEMENT_NODE) {
                      Node bodyLine = bodyNode.getFirstChild();
                      emailTemplate.addBodyText(bodyLine.getNodeValue());
                    }
                  }
                }
              }
            }
          }
        }
      }
    } catch (XMLException e) {
      // Only XML errors are wrapped here; a JobException from getAttributeValue passes through
      // unchanged.
      throw new JobException(e);
    } finally {
      // Jar-backed readers are closed through jarClose; the reader is closed whether or not
      // parsing succeeds.
      try {
        if (notificationReader instanceof JarBufferedReader) {
          JarBufferedReader jarReader = (JarBufferedReader) notificationReader;
          jarReader.jarClose();
        } else if (notificationReader != null) {
          notificationReader.close();
        }
      } catch (IOException e) {
        // An exception thrown from this finally block replaces any exception already leaving the
        // try block.
        throw new JobException(e);
      }
    }
  }

  /**
   * DOM getAttribute returns an empty string for an absent attribute, so a missing and an empty
   * attribute are both rejected. The exception carries the AppMessages text for messageId plus the
   * general please-check text from the Exceptions bundle.
   */
  private String getAttributeValue(Node element,
      String attributeName, String messageId) throws JobException {
    String returnString = ((Element) element)
        .getAttribute(attributeName);
    if ((returnString == null) || (returnString.length() == 0)) {
      JobException jobException = new JobException(BundleRetriever
          .retrieveBundleResource("AppMessages", messageId));
      jobException.addMessage(BundleRetriever.retrieveBundleResource(
          "Exceptions", "Notification.pleaseCheck"));
      throw jobException;
    } else {
      return returnString;
    }
  }

  /**
   * Sends the template set up by setup through its SMTP server and port,
   * the body lines one to a line.
   */
  public void sendNotification() throws JobException {
    // Reads the template directly, so setup must have filled it; the host and port come from the
    // smtpserver element.
    Properties properties = new Properties();
    properties.put("mail.smtp.host", emailTemplate.getSMTPServer());
    properties.put("mail.smtp.port", emailTemplate.getPortNo());
    try {
      // Session.getInstance builds a new, unshared mail session from these properties on each
      // send.
      MimeMessage message = new MimeMessage(Session.getInstance(properties));
      message.setFrom(new InternetAddress(emailTemplate.getFrom()));
      addRecipients(message, Message.RecipientType.TO, emailTemplate.getToList());
      addRecipients(message, Message.RecipientType.CC, emailTemplate.getCcList());
      addRecipients(message, Message.RecipientType.BCC, emailTemplate.getBccList());
      message.setSubject(emailTemplate.getSubject());
      StringBuffer body = new StringBuffer();
      // Every body line is followed by a newline; lines A and B give the text "A\nB\n".
      for (int index = 0; index < emailTemplate.getBody().size(); index++) {
        body.append(emailTemplate.getBody().get(index)).append("\n");
      }
      message.setText(body.toString());
      // MessagingException covers both the send and an address that InternetAddress cannot parse;
      // either becomes a JobException.
      Transport.send(message);
    } catch (MessagingException e) {
      throw new JobException(e);
    }
  }

  /**
   * Adds each address in list order under the given recipient type; an empty list adds none.
   * Entries are cast to String.
   */
  private void addRecipients(MimeMessage message, Message.RecipientType type,
      List addresses) throws MessagingException {
    for (int index = 0; index < addresses.size(); index++) {
      message.addRecipient(type, new InternetAddress((String) addresses.get(index)));
    }
  }

  /**
   * Before the first setup the template is null and the line is ignored; afterwards it follows the
   * body lines read from the configuration.
   */
  public void addToBody(String addString) {
    if (emailTemplate != null) {
      emailTemplate.addBodyText(addString);
    }
  }
}
