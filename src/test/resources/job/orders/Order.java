package orders;

import java.util.ArrayList;
import java.util.List;

/** An order of a source file; its public fields are checked against the requirements. */
public class Order {
  /**
   * The fields are public because the requirements are checked against them.
   */
  public String id;
  public String phone;
  public String email;
  public String street;
  public String pobox;
  public List noteList = new ArrayList();

  public void setId(String id) { this.id = id; }
  public void setPhone(String phone) { this.phone = phone; }
  public void setEmail(String email) { this.email = email; }
  public void setStreet(String street) { this.street = street; }
  public void setPobox(String pobox) { this.pobox = pobox; }
  /**
   * Each call appends, so repeated notes are all kept in order.
   */
  public void addNote(String note) { noteList.add(note); }
}
