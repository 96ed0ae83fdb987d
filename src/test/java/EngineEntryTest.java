/*
 * Starts the real MIDlet in MicroEmulator's headless host and drives it as the host and a player
 * would: soft keys, frames painted on an image, pause, resume and destroy.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Tests run in name order because they share static state: the MIDlet, its canvas and the
 * DemoScreen and GameWorld statics carry from one test to the next, and test7 destroys the MIDlet
 * that test8 then restarts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EngineEntryTest {
   static EngineEntry midlet;
   static GameCanvas canvas;
   static String request;

   @BeforeClass
   public static void start() {
      // Runs once, before any test; the listener keeps the text of the last message the host
      // shows, which only test8 reads.
      restart();
      Message.addListener(new MessageListener() {
         public void showMessage(int level, String title, String text, Throwable t) {
            request = text;
         }
      });
   }

   static void restart() {
      // Starts the MIDlet with the system class loader and the jad's properties, then picks up the
      // new instance and canvas; each call replaces both fields.
      Headless.main(new String[] {"--appclassloader", "system", "EngineEntry", "--propertiesjad",
            "demo.jad"});
      midlet = EngineEntry.instance;
      canvas = midlet.canvas;
   }

   /**
    * Calls paint directly on an off-screen image's Graphics, so the frame loop's repaints cannot
    * interleave with it (paint is synchronized), and returns the pixels row by row: pixel (x, y)
    * is at y * width + x.
    */
   static int[] frame() {
      int w = GameCanvas.width;
      Image image = Image.createImage(w, GameCanvas.height);
      canvas.paint(image.getGraphics());
      int[] rgb = new int[w * GameCanvas.height];
      image.getRGB(rgb, 0, w, 0, 0, w, GameCanvas.height);
      return rgb;
   }

   // Counts the white pixels of the soft-key labels in the bottom rows, left or right.
   static int label(int[] rgb, boolean right) {
      int n = 0;
      // Scans the last eight rows; -1 is opaque white, and with a width of 240, x = 120 counts as
      // left and 121 to 239 as right.
      for (int i = rgb.length - GameCanvas.width * 8; i < rgb.length; i++) {
         int x = i % GameCanvas.width;
         n += rgb[i] == -1 && (x > GameCanvas.width / 2) == right ? 1 : 0;
      }
      return n;
   }

   static String text() {
      // Joins the world's laid-out lines with single spaces, undoing drawText's wrapping, so an
      // empty laid-out line leaves two spaces in a row.
      String s = "";
      for (int i = 0; i < GameCanvas.world.lines.size(); i++) {
         s = s + " " + GameCanvas.world.lines.elementAt(i);
      }
      return s.trim();
   }

   @Test
   public void test1StartShowsTheIntro() {
      assertTrue(DemoScreen.isDemoActive());
      assertEquals("Demo version You can play one level.  The demo ends after 60 seconds.", text());
      int[] rgb = frame();
      assertEquals(0xffff0000, rgb[GameCanvas.width + 1]);
      // getBarY(1) is one soft-key height plus 4 pixels down; the pixel sampled is in that row at
      // mid-width.
      assertEquals(0xff3060c0, rgb[GameCanvas.getBarY(1) * GameCanvas.width + GameCanvas.width / 2]);
      assertTrue(label(rgb, false) > 0 && label(rgb, true) > 0);
   }

   @Test
   public void test2PauseAndResume() throws Exception {
      midlet.pauseApp();
      // Pausing stops the loop's repaints, so the timer read after 200 ms must still match 200 ms
      // later.
      Thread.sleep(200);
      int timer = GameCanvas.world.timer;
      Thread.sleep(200);
      assertEquals(timer, GameCanvas.world.timer);
      midlet.startApp();
      assertSame(canvas, midlet.canvas);
      // Any key clears paused; 53 is neither -6 nor -7, so both soft-key flags stay 0.
      canvas.keyPressed(53);
      Thread.sleep(500);
      assertTrue(GameCanvas.world.timer > timer);
   }

   @Test
   public void test3DemoScreens() {
      DemoScreen.demoResult = 0;
      DemoScreen.showScreen(1);
      assertEquals(2, DemoScreen.demoResult);
      DemoScreen.showScreen(4);
      Replay replay = DemoScreen.demo;
      assertEquals("Demo version The demo is over.  Buy the full game to play on.", text());
      DemoScreen.showScreen(5);
      assertSame(replay, DemoScreen.demo);
   }

   @Test
   public void test4FrameLabels() {
      DemoScreen.showScreen(3);
      DemoScreen.demoResult = 0;
      int[] rgb = frame();
      assertTrue(label(rgb, false) == 0 && label(rgb, true) > 0);
      // Reset straight after the frame so later tests see the keys unswapped.
      GameWorld.swapKeys = true;
      rgb = frame();
      GameWorld.swapKeys = false;
      assertTrue(label(rgb, false) > 0 && label(rgb, true) == 0);
   }

   @Test
   public void test5SoftKeys() {
      DemoScreen.showScreen(3);
      // GameWorld.update sets phase to returnPhase and setPhase clears the box, the state the
      // asserts expect after the right soft key.
      GameCanvas.world.returnPhase = 4;
      canvas.keyPressed(-7);
      assertEquals(4, GameCanvas.world.phase);
      assertNull(GameCanvas.world.box);
      DemoScreen.showScreen(4);
      DemoScreen.demoResult = 0;
      canvas.keyPressed(-6);
      assertFalse(GameCanvas.exiting);
      DemoScreen.showScreen(2);
      // Set by hand because keyPressed raises only one flag per key and clears both on return.
      GameCanvas.keys[16] = 1;
      GameCanvas.keys[17] = 1;
      DemoScreen.handleSelect();
      assertNull(DemoScreen.demo);
      assertEquals(3, GameWorld.level);
      assertEquals(6, GameCanvas.world.phase);
      assertEquals(1, GameCanvas.world.returnPhase);
      assertSame(midlet, MIDletBridge.getCurrentMIDlet());
   }

   @Test
   public void test6Queries() {
      assertEquals(GameCanvas.strings[162], DemoScreen.getString(0));
      assertNull(DemoScreen.getString(1));
      assertFalse(DemoScreen.isShortDemo());
   }

   @Test
   public void test7DestroyAndExitKeys() {
      midlet.destroyApp(true);
      assertFalse(DemoScreen.isDemoActive());
      assertNull(midlet.canvas);
      restart();
      canvas.keyPressed(-7);
      assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
      restart();
      DemoScreen.showScreen(5);
      canvas.keyPressed(-7);
      assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
   }

   @Test
   public void test8Buy() throws Exception {
      restart();
      DemoScreen.showScreen(5);
      request = null;
      canvas.keyPressed(-6);
      // Polls for at most 100 × 20 ms, about two seconds, since the request is shown from another
      // thread.
      for (int i = 0; i < 100 && request == null; i++) {
         Thread.sleep(20);
      }
      assertTrue(request.endsWith(" http://localhost/buy"));
      assertTrue(GameCanvas.exiting);
      assertNull(midlet.canvas);
   }
}
