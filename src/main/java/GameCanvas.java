/*
 * The full-screen canvas that EngineEntry shows. It keeps the game's static state, loads the string
 * table, runs the frame loop, hands each frame and each soft key to DemoScreen, and offers the
 * helpers that draw on the frame's Graphics or prepare text.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
   public static boolean paused;
   public static boolean running;
   public static boolean exiting;
   public static int width;
   public static int height;
   public static int[] keys = new int[18];
   public static String[] strings;
   public static GameWorld world;
   // the Graphics of the frame being painted
   static Graphics graphics;

   public GameCanvas(EngineEntry midlet) {
   }

   public void init() {
      width = getWidth();
      height = getHeight();
      strings = loadStrings("/strings.txt");
      world = new GameWorld();
      DemoScreen.world = world;
      DemoScreen.showScreen(1);
      DemoScreen.showScreen(2);
      running = true;
      new Thread(this).start();
   }

   public void run() {
      while (running && !exiting) {
         if (!paused) {
            repaint();
         }
         try {
            Thread.sleep(50);
         } catch (InterruptedException e) {
         }
      }
   }

   protected synchronized void paint(Graphics g) {
      // setCurrent runs before init(), so a first paint may come before the world exists.
      if (world != null) {
         graphics = g;
         DemoScreen.paint(g);
      }
   }

   protected void keyPressed(int keyCode) {
      paused = false;
      keys[16] = keyCode == -6 ? 1 : 0;
      keys[17] = keyCode == -7 ? 1 : 0;
      DemoScreen.handleSelect();
      keys[16] = 0;
      keys[17] = 0;
   }

   public void release() {
      running = false;
   }

   // One string a line, the line counted from 0 its index.
   private static String[] loadStrings(String name) {
      Vector lines = new Vector();
      try {
         InputStream in = GameCanvas.class.getResourceAsStream(name);
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         int b;
         while ((b = in.read()) != -1) {
            out.write(b);
         }
         String text = new String(out.toByteArray(), "UTF-8");
         int start = 0;
         int end;
         while ((end = text.indexOf('\n', start)) != -1) {
            lines.addElement(text.substring(start, end));
            start = end + 1;
         }
      } catch (IOException e) {
      }
      String[] table = new String[lines.size()];
      lines.copyInto(table);
      return table;
   }

   public static String formatString(int id, String[] args) {
      String s = strings[id];
      for (int i = 0; i < args.length; i++) {
         String key = "{" + i + "}";
         int at = s.indexOf(key);
         if (at != -1) {
            s = s.substring(0, at) + args[i] + s.substring(at + key.length());
         }
      }
      return s;
   }

   // Breaks s at new lines and between words into lines no wider than w.
   public static Vector drawText(String s, int w, Font font) {
      Vector lines = new Vector();
      String line = "";
      int i = 0;
      while (i <= s.length()) {
         int end = i;
         while (end < s.length() && " \n".indexOf(s.charAt(end)) == -1) {
            end++;
         }
         String word = s.substring(i, end);
         if (line.length() > 0 && font.stringWidth(line + " " + word) > w) {
            lines.addElement(line);
            line = word;
         } else {
            line = line.length() > 0 ? line + " " + word : word;
         }
         if (end == s.length() || s.charAt(end) == '\n') {
            lines.addElement(line);
            line = "";
         }
         i = end + 1;
      }
      return lines;
   }

   public static void fillRect(int x, int y, int w, int h, int rgb) {
      graphics.setColor(rgb);
      graphics.fillRect(x, y, w, h);
   }

   public static int getBarY(int n) {
      return n * (GameWorld.softKeyHeight + 4);
   }

   public static Replay loadReplay(String name) {
      try {
         return new Replay(Image.createImage(name));
      } catch (IOException e) {
         return null;
      }
   }

   public static void drawReplay(Replay replay, int x, int y) {
      graphics.drawImage(replay.image, x, y, Graphics.TOP | Graphics.LEFT);
   }
}
