/*
 * The world behind the demo overlay: its phases and frame timer, the message box it shows, the
 * level, the MIDlet's app properties and the font and colours the overlay draws its text with.
 */
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameWorld {
   public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   public static int softKeyHeight = font.getHeight();
   public static boolean swapKeys;
   public static int menuState;
   public static int level;

   public int phase;
   public int subPhase;
   public int timer;
   public int nextPhase;
   public int returnPhase;
   public int startPhase;
   public MessageBox box;
   Vector lines;

   public static String lookup(String key) {
      return EngineEntry.instance.getAppProperty(key);
   }

   // The demo passes null for the last two.
   public static MessageBox createMessage(String title, String text, Object arg3, Object arg4) {
      MessageBox mb = new MessageBox();
      mb.title = title;
      mb.text = text;
      return mb;
   }

   public static void changeLevel(int n) {
      level = n;
   }

   // Lays out the title and text at once: the caller may null them afterwards.
   public void showMessage(MessageBox mb) {
      box = mb;
      lines = GameCanvas.drawText(mb.title + "\n" + mb.text,
            GameCanvas.width - (GameCanvas.width >> 4), font);
   }

   public void setPhase(int p) {
      startPhase = phase;
      phase = p;
      box = null;
   }

   public void update() {
      setPhase(returnPhase);
   }

   public void tick() {
      timer++;
   }

   public void paint(Graphics g) {
      if (box != null) {
         int y = (GameCanvas.height - lines.size() * font.getHeight()) >> 1;
         for (int i = 0; i < lines.size(); i++) {
            drawString((String) lines.elementAt(i), GameCanvas.width >> 1,
                  y + i * font.getHeight(), true, 0);
         }
      }
   }

   // Colour 1 is the soft-key text colour, white; the others are black.
   public void drawString(String s, int x, int y, boolean centre, int colour) {
      Graphics g = GameCanvas.graphics;
      g.setFont(font);
      g.setColor(colour == 1 ? 0xffffff : 0);
      int anchor = centre ? Graphics.HCENTER
            : DemoScreen.rightAligned ? Graphics.RIGHT : Graphics.LEFT;
      g.drawString(s, x, y, Graphics.TOP | anchor);
   }
}
