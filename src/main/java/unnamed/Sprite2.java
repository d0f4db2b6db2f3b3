/*
 * Plays and draws frame animations whose data lives in a static pool of ImageSet entries shared by
 * every instance with the same id. The constructor loads an entry into its slot, play selects an
 * animation, update advances frames against a static clock set through setTimeMillis, and paint
 * draws the current frame as a list of image regions and drawing primitives shifted by
 * setPosition. A static helper also reads the language text table.
 */
package unnamed;

import com.renrolia.riosupersoccer.GameState;
import javax.microedition.lcdui.Graphics;

public class Sprite2 {
	private static long timeMillis;
	/**
	 * Shared by all sprites, so loading or recoloring an id affects every sprite using it; starts
	 * with 18 slots.
	 */
	private static ImageSet[] dataPool;
	private int poolId;
	private int animation, frameIndex, frameCount;
	private boolean animEnded = false;
	private int loopCount;
	private long lastFrameTime;
	private int frameRef, offsetX, offsetY;
	private boolean playing, looping = true;

	public Sprite2(int aId, String[] theTexts, String aPack, int aLangId, int aFirstImage, int aLastImage) {
		if (dataPool == null) {
			dataPool = new ImageSet[18];
		}
		// A larger id grows the pool to exactly aId+1 slots, copying existing entries.
		if (aId >= dataPool.length) {
			System.out.println("id de pool mayor al permitido. Se expande el pool de datos...evitarlo por favor");
			ImageSet[] newPool = new ImageSet[aId + 1];
			for (int i = 0; i < dataPool.length; i++) {
				newPool[i] = dataPool[i];
			}
			dataPool = newPool;
		}

		// On a load failure the slot keeps its previous content, possibly null, which update and
		// paint check for.
		try {
			poolId = aId;
			dataPool[poolId] = ActorPool.load(theTexts, aPack);
		} catch (Exception e) {
			System.out.println("error al tratar de crear data de sprites");
			e.printStackTrace();
		}
		this.offsetX = 0;
		this.offsetY = 0;
	}

	public final void play(int animation, boolean isLooping) {
		this.animation = animation;
		// animationRanges holds a first and last frame pair per animation; e.g. a range 4 to 7
		// gives frameCount 4.
		int i = this.animation << 1;
		this.frameCount = dataPool[poolId].animationRanges[i + 1] - dataPool[poolId].animationRanges[i] + 1;
		setFrame(0);
		this.animEnded = false;
		this.loopCount = 0;
		this.playing = true;
		this.looping = isLooping;
	}

	public final int getAnimation() {
		return this.animation;
	}

	private void setFrame(int aFrame) {
		this.frameIndex = aFrame;
		this.lastFrameTime = timeMillis;
		int i = (dataPool[poolId].animationRanges[this.animation << 1] + this.frameIndex);
		// animationFrames holds 4 ints per frame: the frame reference first, its duration in 50 ms
		// ticks second.
		this.frameRef = dataPool[poolId].animationFrames[i << 2];
	}

	public final void update() {
		if (dataPool[poolId] == null) {
			System.out.println("There is no data for the animation");
			return;
		}

		if (!this.playing) {
			return;
		}

		int i = dataPool[poolId].animationRanges[this.animation << 1];
		int frameBase = (i + this.frameIndex) << 2;
		// Elapsed time in 50 ms ticks; e.g. a frame lasting 3 ticks stays for 150 ms, so 120 ms
		// elapsed returns early.
		long j = (timeMillis - this.lastFrameTime) / 50L;

		if (j < dataPool[poolId].animationFrames[frameBase + 1]) {
			return;
		}

		this.lastFrameTime = timeMillis;
		// On the last frame the animation is marked ended and counted; the flag stays set across
		// later loops until play is called again.
		if (this.frameIndex >= this.frameCount - 1) {
			this.animEnded = true;
			this.loopCount++;
		}

		// A non-looping animation stays on its last frame; a looping one wraps to 0 through the
		// modulo.
		if (this.looping || !this.animEnded) {
			setFrame((this.frameIndex + 1) % this.frameCount);
		}
	}

	public final void paint(Graphics g) {
		// pintar sprite
		if (dataPool[poolId] == null) {
			System.out.println("There is no data for this sprite.");
			return;
		}

		// frameRanges holds a start and end per frame into frameModules, which stores 4 shorts per
		// module: entry, x, y and type.
		int sp = this.frameRef << 1;
		int i = dataPool[poolId].frameRanges[sp];
		int end = dataPool[poolId].frameRanges[sp + 1];
		int k = 0;
		byte imgIdx = 0;
		byte transfm = 0;
		byte type = 0;
		while (i < end) {
			int entry = dataPool[poolId].frameModules[(i++)];
			short regX = dataPool[poolId].frameModules[(i++)];
			short regY = dataPool[poolId].frameModules[(i++)];
			type = (byte) dataPool[poolId].frameModules[(i++)];

			// An even type is an image region; odd types are drawing primitives.
			if ((type & 0x1) == 0) {
				// image entry: bits 3-7 select the image, bits 1-2 the transform
				imgIdx = (byte) ((type & 0xF8) >> 3);
				transfm = (byte) ((type &= 7) >> 1);

				if (dataPool[poolId].images[imgIdx] == null) {
					System.out.println("There is no image for this sprite");
					continue;
				}
				// modules holds 4 shorts per entry: source x, y, width and height.
				k = entry << 2;
				short srcX = dataPool[poolId].modules[(k++)];

				short srcY = dataPool[poolId].modules[(k++)];
				short w = dataPool[poolId].modules[k++];

				short h = dataPool[poolId].modules[k];
				int trans = 0;
				int x = regX + this.offsetX;
				int y = regY + this.offsetY;

				// Transform 1 maps to the MIDP mirror constant and 2 to mirror rotated 180, a
				// vertical flip; 0 and 3 draw untransformed.
				if (transfm == 1) {
					trans = 2;
				} else if (transfm == 2) {
					trans = 1;
				}

				g.drawRegion(dataPool[poolId].images[imgIdx], srcX, srcY, w, h, trans, x, y, 0);
			} else {
				// Arc and round-rect entries take 5 ints with the color last; line and rect
				// entries take 3. Odd types not listed here draw nothing.
				if (type == 1) {
					int idx = entry * 5;
					int[] arr = dataPool[poolId].arcs;
					g.setColor(arr[(idx + 4)]);
					g.drawArc(regX + this.offsetX, regY + this.offsetY, arr[idx], arr[(idx + 1)], arr[(idx + 2)], arr[(idx + 3)]);
				} else if (type == 3) {
					int idx = entry * 5;
					int[] arr = dataPool[poolId].arcs;
					g.setColor(arr[(idx + 4)]);
					g.fillArc(regX + this.offsetX, regY + this.offsetY, arr[idx], arr[(idx + 1)], arr[(idx + 2)], arr[(idx + 3)]);
				} else if (type == 5) {
					int idx = entry * 3;
					int[] arr = dataPool[poolId].lines;
					g.setColor(arr[(idx + 2)]);
					// The line's end point is the stored pair plus the offset, not relative to the
					// module position.
					g.drawLine(this.offsetX + regX, this.offsetY + regY, this.offsetX + arr[idx], this.offsetY + arr[(idx + 1)]);
				} else if (type == 7) {
					int idx = entry * 3;
					int[] arr = dataPool[poolId].rects;
					g.setColor(arr[(idx + 2)]);
					g.drawRect(regX + this.offsetX, regY + this.offsetY, arr[idx], arr[(idx + 1)]);
				} else if (type == 9) {
					int idx = entry * 3;
					int[] arr = dataPool[poolId].rects;
					g.setColor(arr[(idx + 2)]);
					g.fillRect(regX + this.offsetX, regY + this.offsetY, arr[idx], arr[(idx + 1)]);
				} else if (type == 11) {
					int idx = entry * 5;
					int[] arr = dataPool[poolId].roundRects;
					g.setColor(arr[(idx + 4)]);
					g.drawRoundRect(regX + this.offsetX, regY + this.offsetY, arr[idx], arr[(idx + 1)], arr[(idx + 2)],
							arr[(idx + 3)]);
				} else if (type == 13) {
					int idx = entry * 5;
					int[] arr = dataPool[poolId].roundRects;
					g.setColor(arr[(idx + 4)]);
					g.fillRoundRect(regX + this.offsetX, regY + this.offsetY, arr[idx], arr[(idx + 1)], arr[(idx + 2)],
							arr[(idx + 3)]);
				}
			}
		}

	}

	public final void setPosition(int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	public final boolean isPlaying() {
		return this.playing;
	}

	public final boolean isEnded() {
		return this.animEnded;
	}

	public final void setPalette(byte aPalette) {
		// Reloads the images of the shared entry, so every sprite with this pool id changes.
		dataPool[poolId].loadImages(aPalette);
	}

	/**
	 * Frame timing reads only this shared clock, so update advances nothing unless it moves
	 * forward.
	 */
	public static void setTimeMillis(long timeMillis) {
		Sprite2.timeMillis = timeMillis;
	}

	public Sprite2() {
	}

	public static String[] loadTexts(int aLang) {
		GameState.language = (byte) aLang;
		// If reading fails, this stays an array of 89 nulls.
		String[] texts = new String[89];

		String fileName = "";
		switch (aLang) {
		case 0:
			fileName = "/english.txt";
			break;
		case 1:
			fileName = "/spanish.txt";
			break;
		case 2:
			fileName = "/brazilian.txt";
			break;
		case 3:
			fileName = "/bengale.txt";
			break;
		case 4:
			fileName = "/russian.txt";
			break;
		case 5:
			fileName = "/arabic.txt";
			break;
		}
		try {
			TextResourceReader textResource = new TextResourceReader(fileName, 89);
			texts = textResource.readLines();
		} catch (Exception ex) {
			System.out.println("No se han podido cargar los textos");
			ex.printStackTrace();
		}

		if (!"@".equals(texts[88])) {
			String[] newItems = new String[90];
			for (int i = 1; i < texts.length; i++) {
				newItems[i - 1] = texts[i];
			}
			return newItems;
		} else {
			return texts;
		}
	}
}
