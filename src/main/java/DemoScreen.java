/*
 * Drives a demo-mode overlay through static state, where showScreen records the mode, paint draws
 * each frame, and handleSelect reacts to keys. Mode and demoResult, set in showScreen, choose the
 * message text, the soft-key labels and what each key does, so showScreen must run before the
 * others. Mode 1 only sets demoResult and builds no screen. The replay is loaded once into demo
 * and kept until resetDemo(true) clears it.
 */
import javax.microedition.lcdui.Graphics;

public final class DemoScreen {

   private static int mode;
   public static Replay demo;
   public static int demoResult;
   public static GameWorld world;
    
   public static boolean rightAligned = false;

   public static void showScreen(int m) {
      mode = m;
      if (mode == 1) {
         GameWorld.lookup("ms-demoMode");
         demoResult = Integer.valueOf("2").intValue();
         return;
      }

      // The replay is cached, so later calls reuse it unless resetDemo cleared it.
      if (demo == null) {
         demo = GameCanvas.loadReplay("/demo");
      }

      String s = GameCanvas.strings[182] + " " + GameCanvas.strings[164];
      s = s + "\n";

      // Text is built from string indexes, e.g. mode 4 gives the header line, then 162, a blank
      // line and 178, while modes 3 and 5 also put 160 and 180 before 162.
      if (mode == 2) {
         s = s + GameCanvas.strings[160] + "\n\n";
         s = s + GameCanvas.formatString(161, new String[]{Integer.toString(60)});
         GameWorld.menuState = 7;
      } else if (mode == 3 || mode == 4 || mode == 5) {
         if (mode == 3 || mode == 5) {
            s = s + GameCanvas.strings[160] + "\n" + GameCanvas.strings[180] + "\n";
         }
         s = s + GameCanvas.strings[162] + "\n\n";
         s = s + GameCanvas.strings[178];
      }

      // The width passed is the screen width minus a sixteenth, e.g. 240 - 15 = 225.
      GameCanvas.drawText(s, GameCanvas.width - (GameCanvas.width >> 4), GameWorld.font);

      MessageBox mb = GameWorld.createMessage(" ", s, null, null);
      mb.modal = true;
      world.showMessage(mb);
      // These fields change only after showMessage, so anything showMessage reads from title and
      // text is taken before they are nulled.
      mb.title = null;
      mb.text = null;
      mb.closable = false;
   }

   private static void resetDemo(boolean full) {
      if (full) {
         demo = null;
      }
   }

   public static boolean isDemoActive() {
      // True only while the canvas runs and a demo result has been set.
      if (GameCanvas.running && demoResult != 0) {
         return true;
      }
      return false;
   }

   public static Object getString(int msg) {
      // Only message 0 maps to a string; any other value gives null.
      switch (msg) {
         case 0:
            return GameCanvas.strings[162];
      }
      return null;
   }

   public static void handleSelect() {
      // Key 16 is checked first, so when 16 and 17 are both set only the key 16 branch runs.
      if (GameCanvas.keys[16] != 0) {
         if (mode == 2) {
            resetDemo(true);
            world.phase = 1;
            GameWorld.changeLevel(3);
            world.subPhase = 0;
            world.timer = 0;
            world.nextPhase = 6;
            // setPhase is given the nextPhase value set just above, and returnPhase is copied from
            // startPhase only after setPhase has run.
            world.setPhase(world.nextPhase);
            world.returnPhase = world.startPhase;
            return;
         }
         if ((mode == 3 || mode == 4 || mode == 5) && demoResult == 2) {
            openPurchaseLink();
            return;
         }
      } else if (GameCanvas.keys[17] != 0) {
         if (mode == 2) {
            EngineEntry.instance.notifyDestroyed();
            return;
         }
         if (mode == 5) {
            EngineEntry.instance.notifyDestroyed();
            return;
         }
         // In modes other than 2 and 5, key 17 updates the world instead of ending the MIDlet.
         GameCanvas.world.update();
      }
   }

   public static void paint(Graphics g) {
      GameWorld w = GameCanvas.world;
      GameCanvas.fillRect(0, 0, GameCanvas.width, GameCanvas.height, 0xff0000);
      
      GameCanvas.fillRect(0, GameCanvas.height - GameWorld.softKeyHeight - 4, GameCanvas.width,
            GameWorld.softKeyHeight + 4, 113);
      
      w.paint(g);
      w.tick();

      int topBar = GameCanvas.getBarY(1);

      if (demo != null) {
         // Shift binds after the subtraction, so this centres the replay, e.g. (240 - 200) >> 1 =
         // 20.
         int x = GameCanvas.width - demo.width >> 1;
         GameCanvas.drawReplay(demo, x, topBar);
      }

      g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
      int left;
      int right;

      // Label indexes, e.g. mode 3 with demoResult 2 gives 166 on the left and 181 on the right;
      // 149 is drawn blank.
      if (mode == 5) {
         left = demoResult == 2 ? 166 : 149;
         right = 89;
      } else {
         left = mode == 2 ? 165 : demoResult == 2 ? 166 : 149;
         right = mode == 2 ? 89 : 181;
      }

      drawSoftKeys(left, right);
   }

   private static void drawSoftKeys(int left, int right) {
      GameWorld gw = GameCanvas.world;
      // labels containing string 149 are shown blank
      String text = GameCanvas.strings[!GameWorld.swapKeys ? left : right];
      if (text.indexOf(GameCanvas.strings[149]) != -1) text = " ";
      int keyHeight = GameWorld.softKeyHeight;
      gw.drawString(text, 1, GameCanvas.height - keyHeight - 1, false, 1);

      text = GameCanvas.strings[!GameWorld.swapKeys ? right : left];
      if (text.indexOf(GameCanvas.strings[149]) != -1) text = " ";
      // rightAligned is true only while the right-hand label, anchored at width - 1, is drawn.
      rightAligned = true;
      gw.drawString(text, GameCanvas.width - 1,
            GameCanvas.height - keyHeight - 1, false, 1);
      rightAligned = false;
   }

   public static void openPurchaseLink() {
      String linkUrl = GameWorld.lookup("VF_LINK");
      try {
         // exiting is set before the request, so it stays true even if platformRequest throws and
         // the exception is dropped.
         GameCanvas.exiting = true;
         EngineEntry.instance.platformRequest(linkUrl);
         EngineEntry.instance.destroyApp(true);
         EngineEntry.instance.notifyDestroyed();
      } catch (Exception e) {
         // ignored
      }
   }
   
   public static boolean isShortDemo() {
      GameWorld.lookup("ms-demoShort");
      // value comes from the constant "0", so this returns false.
      int value = Integer.valueOf("0").intValue();
      if (value == 1) {
         return true;
      }
      return false;
   }
}
