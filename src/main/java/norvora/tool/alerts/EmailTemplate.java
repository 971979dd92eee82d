/*
 * Holds the parts of one plain-text email while it is built up: the to, cc and bcc address lists,
 * the body lines in the order they were added, and the sender, SMTP host, port and subject. Its
 * accessors are protected, so only code in this package or a subclass fills and reads it.
 */
package norvora.tool.alerts;

import java.util.ArrayList;
import java.util.List;

public class EmailTemplate {
  private List toList;

  private List ccList;

  private List bccList;

  private List bodyList;

  private String from;

  private String smtpServer;

  private String portNo;

  private String subject;

  /**
   * The four lists start empty, so the list getters never return null; a message with no cc, for
   * example, just has an empty cc list.
   */
  public EmailTemplate() {
    super();
    toList = new ArrayList();
    ccList = new ArrayList();
    bccList = new ArrayList();
    bodyList = new ArrayList();
  }

  protected String getPortNo() {
    return portNo;
  }

  protected void addBodyText(String string) {
    bodyList.add(string);
  }

  protected void setSubject(String string) {
    subject = string;
  }

  protected void addTo(String string) {
    toList.add(string);
  }

  protected void addCc(String string) {
    ccList.add(string);
  }

  protected void setFrom(String string) {
    from = string;
  }

  protected void setSMTPserver(String string) {
    smtpServer = string;
  }

  protected void setPortNo(String string) {
    portNo = string;
  }

  protected void addBcc(String string) {
    bccList.add(string);
  }

  protected String getFrom() {
    return from;
  }

  protected String getSMTPServer() {
    return smtpServer;
  }

  protected List getBccList() {
    return bccList;
  }

  protected List getCcList() {
    return ccList;
  }

  protected List getToList() {
    return toList;
  }

  protected List getBody() {
    return bodyList;
  }

  protected String getSubject() {
    return subject;
  }

}
