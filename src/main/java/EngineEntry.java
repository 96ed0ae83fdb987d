/*
 * MIDlet entry point that keeps itself in a static instance, builds and shows a full-screen
 * GameCanvas on the first start, flags pauses through GameCanvas, and releases the canvas on
 * destroy.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class EngineEntry extends MIDlet {
   public static EngineEntry instance;
   public Display display;
   public GameCanvas canvas;
   
   public EngineEntry() {
      System.out.println("Lemmings Return");
      System.out.println("Version 1.0.0");
      System.out.println("Build 22");
   }

   public void startApp() {
      instance = this;
      // startApp can run again after a pause, so the null check keeps the existing canvas rather
      // than building a second one.
      if (canvas == null) {
         canvas = new GameCanvas(this);
         display = Display.getDisplay(this);
         display.setCurrent(canvas);
         canvas.setFullScreenMode(true);
         canvas.init();
      }
   }

   public void pauseApp() {
      GameCanvas.paused = true;
   }

   public void destroyApp(boolean unconditional) {
      canvas.release();
      canvas = null;
   }
}
