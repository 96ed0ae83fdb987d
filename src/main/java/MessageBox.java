/*
 * A message the world shows: its title and text, and whether it is modal and can be closed.
 */
public class MessageBox {
   public String title;
   public String text;
   public boolean modal;
   public boolean closable = true;
}
