/*
 * The demo picture that DemoScreen shows under the top bar, with its width.
 */
import javax.microedition.lcdui.Image;

public class Replay {
   public Image image;
   public int width;

   public Replay(Image image) {
      this.image = image;
      width = image.getWidth();
   }
}
