package unnamed;

import com.renrolia.riosupersoccer.GameImages;

import javax.microedition.lcdui.Image;

public final class ImageSet {
   
	public int[] frameTableC;
	public int[] frameTableD;
	public int[] frameTableA;
	public int[] frameTableB;
	public short[] frameWidths;
	public short[] frameHeights;
	public short[] frameX;
	public short[] frameY;
	protected Image[] images;
	private String[] imagePaths;
	short[] extraFrameData;
	short[] frameTableE;
   
   protected ImageSet(String[] imagePath) {
      this.imagePaths = imagePath;
   }

   public final void loadImages(byte whichImages) {
      
      if(this.imagePaths == null) {
         ;
      } else {
         this.images = new Image[this.imagePaths.length];
         int index = 0;

         try {
            for(; index < this.imagePaths.length; ++index) {
               Image[] target;
               int slot;
               Image image;
               if("/bodies.png".equals(this.imagePaths[index])) {
                  if(whichImages == 1) {
                     this.images[index] = GameImages.homeBodyImage;
                  }

                  if(whichImages != 2) {
                     continue;
                  }

                  target = this.images;
                  slot = index;
                  image = GameImages.awayBodyImage;
               } else if("/head_1.png".equals(this.imagePaths[index])
            		   || "/head_2.png".equals(this.imagePaths[index]) 
            		   || "/head_3.png".equals(this.imagePaths[index]) 
            		   || "/head_4.png".equals(this.imagePaths[index])
            		   || "/head_5.png".equals(this.imagePaths[index])) {
                  if(whichImages == 1) {
                     this.images[index] = GameImages.homeHeadImage;
                  }

                  if(whichImages != 2) {
                     continue;
                  }

                  target = this.images;
                  slot = index;
                  image = GameImages.awayHeadImage;
               } else if("/goalie.png".equals(this.imagePaths[index])) {
                  target = this.images;
                  slot = index;
                  image = GameImages.goalieImage;
               } else if("/explosion.png".equals(this.imagePaths[index])) {
                  target = this.images;
                  slot = index;
                  image = GameImages.explosionImage;
               } else {
                  target = this.images;
                  slot = index;
                  image = this.imagePaths[index] == null?null:Image.createImage(this.imagePaths[index]);
               }

               target[slot] = image;
            }
         } catch (Exception e) {
            System.out.println(e.getMessage());
            System.out.println("No se puede cargar imagen: " + this.imagePaths[index]);
         }

      }
   }
}
