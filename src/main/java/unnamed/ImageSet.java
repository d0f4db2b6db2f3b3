/*
 * Holds public arrays of shape, module, frame and animation data, plus images for a list of
 * resource paths given at construction. loadImages fills one image slot per path. It reuses the
 * shared GameImages for body, head, goalie and explosion paths, and loads every other non-null
 * path from the resource file.
 */
package unnamed;

import com.renrolia.riosupersoccer.GameImages;

import javax.microedition.lcdui.Image;

public final class ImageSet {
   
	public int[] rects;
	public int[] roundRects;
	public int[] arcs;
	public int[] lines;
	public short[] frameModules;
	public short[] modules;
	public short[] animationRanges;
	public short[] animationFrames;
	/**
	 * Parallel to imagePaths: slot i holds the image for path i, or null when none was loaded.
	 */
	protected Image[] images;
	private String[] imagePaths;
	short[] imageSizes;
	short[] frameRanges;
   
   protected ImageSet(String[] imagePath) {
      this.imagePaths = imagePath;
   }

   /**
    * whichImages 1 picks the home body and head images and 2 the away ones; any other value leaves
    * body and head slots null. For example, with 2 the /bodies.png path skips the home branch,
    * passes the continue and stores awayBodyImage.
    */
   public final void loadImages(byte whichImages) {
      
      if(this.imagePaths != null) {
         this.images = new Image[this.imagePaths.length];
         int index = 0;

         try {
            for(; index < this.imagePaths.length; ++index) {
               Image image;
               if("/bodies.png".equals(this.imagePaths[index])) {
                  if(whichImages == 1) {
                     this.images[index] = GameImages.homeBodyImage;
                  }

                  if(whichImages != 2) {
                     continue;
                  }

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

                  image = GameImages.awayHeadImage;
               } else if("/goalie.png".equals(this.imagePaths[index])) {
                  image = GameImages.goalieImage;
               } else if("/explosion.png".equals(this.imagePaths[index])) {
                  image = GameImages.explosionImage;
               } else {
                  image = this.imagePaths[index] == null?null:Image.createImage(this.imagePaths[index]);
               }

               this.images[index] = image;
            }
         } catch (Exception e) {
            System.out.println(e.getMessage());
            System.out.println("No se puede cargar imagen: " + this.imagePaths[index]);
         }

      }
   }
}
