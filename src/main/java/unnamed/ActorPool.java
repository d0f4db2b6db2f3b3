/*
 * Reads a binary sprite description into an ImageSet and, separately, keeps a pool of ten actors
 * that are moved and drawn together. load consumes sections in a fixed order (header, image sizes,
 * modules, frames, animations, arcs, lines, rects, rounded rects, trailing pairs). Each section is
 * a count followed by fixed-size records, so the read order must match the resource layout
 * exactly. Any failure is rethrown unchanged through rethrowUnchecked. Only the int constructor
 * fills the pool; after the no-argument constructor actors is null, so update and render need the
 * int constructor first.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class ActorPool {

	public ActorPool() {
	}
	
	private com.renrolia.riosupersoccer.Streak[] actors;

	// Reads sprite data from a binary resource
	public static ImageSet load(String imageNames[], String resourceName)
	{
		try
		{
			ImageSet data = new ImageSet(imageNames);
			// The name is resolved through String's class, so a relative name would be looked up
			// in the java.lang package. A missing resource surfaces as a NullPointerException once
			// reading starts.
			DataInputStream in = new DataInputStream(new String().getClass().getResourceAsStream(resourceName));
			short[] imageSizes;
			short[] modules;
			short[] frameModules;
			short[] frameRanges;
			short[] animationFrames;
			short[] animationRanges;
			int[] arcs;
			int[] lines;
			int[] rects;
			int[] roundRects;
			try
			{
				// Header
				in.readShort();
				in.readUTF();

				// This count is read as a signed byte, so more than 127 images cannot be
				// expressed.
				byte imageCount = in.readByte();
				imageSizes = new short[imageCount << 1];
				for (int i = 0; i < imageCount; i++)
				{
					imageSizes[i * 2] = in.readShort();
					imageSizes[i * 2 + 1] = in.readShort();
				}

				short moduleCount = in.readShort();
				modules = new short[moduleCount << 2];
				for (int i = 0; i < moduleCount; i++)
				{
					modules[i * 4] = in.readShort();
					modules[i * 4 + 1] = (short) in.readByte();
					modules[i * 4 + 2] = in.readShort();
					modules[i * 4 + 3] = in.readShort();
				}

				// Module entries of all frames, plus first and last entry index of each frame
				frameModules = new short[in.readShort()];
				short frameCount = in.readShort();
				// pos counts shorts across all frames, and frameRanges stores each frame's first
				// and last index, inclusive. For example, frames of 2 and 3 entries give (0,7) and
				// (8,19).
				short pos = 0;
				frameRanges = new short[frameCount << 1];
				for (int i = 0; i < frameCount; i++)
				{
					frameRanges[i * 2] = pos;
					short count = in.readShort();
					for (int j = 0; j < count; j++)
					{
						frameModules[pos++] = in.readShort();
						frameModules[pos++] = in.readShort();
						frameModules[pos++] = in.readShort();
						frameModules[pos++] = (short) in.readByte();
					}
					frameRanges[i * 2 + 1] = (short) (pos - 1);
				}

				short animationFrameCount = in.readShort();
				byte animationCount = in.readByte();
				animationFrames = new short[animationFrameCount << 2];
				short framePos = 0;
				// Unlike frameRanges, these ranges count whole four-short entries, not shorts. For
				// example, counts 3 and 2 give (0,2) and (3,4).
				animationRanges = new short[animationCount << 1];
				short start = 0;
				for (int i = 0; i < animationCount; i++)
				{
					animationRanges[i * 2] = start;
					short count = in.readShort();
					for (int j = 0; j < count; j++)
					{
						animationFrames[framePos++] = in.readShort();
						animationFrames[framePos++] = in.readShort();
						animationFrames[framePos++] = in.readShort();
						animationFrames[framePos++] = in.readShort();
					}
					start += count;
					animationRanges[i * 2 + 1] = (short) (start - 1);
				}

				short arcCount = in.readShort();
				// Each arc takes five ints: four shorts widened to int, then one int.
				arcs = new int[arcCount * 5];
				for (int i = 0; i < arcCount; i++)
				{
					arcs[i * 5] = in.readShort();
					arcs[i * 5 + 1] = in.readShort();
					arcs[i * 5 + 2] = in.readShort();
					arcs[i * 5 + 3] = in.readShort();
					arcs[i * 5 + 4] = in.readInt();
				}

				short lineCount = in.readShort();
				lines = new int[lineCount * 3];
				for (int i = 0; i < lineCount; i++)
				{
					lines[i * 3] = in.readShort();
					lines[i * 3 + 1] = in.readShort();
					lines[i * 3 + 2] = in.readInt();
				}

				short rectCount = in.readShort();
				rects = new int[rectCount * 3];
				for (int i = 0; i < rectCount; i++)
				{
					rects[i * 3] = in.readShort();
					rects[i * 3 + 1] = in.readShort();
					rects[i * 3 + 2] = in.readInt();
				}

				short roundRectCount = in.readShort();
				roundRects = new int[roundRectCount * 5];
				for (int i = 0; i < roundRectCount; i++)
				{
					roundRects[i * 5] = in.readShort();
					roundRects[i * 5 + 1] = in.readShort();
					roundRects[i * 5 + 2] = in.readShort();
					roundRects[i * 5 + 3] = in.readShort();
					roundRects[i * 5 + 4] = in.readInt();
				}

				// Trailing pairs, read but not kept
				short pairCount = in.readShort();
				short[] pairs = new short[pairCount << 1];
				for (int i = 0; i < pairCount; i++)
				{
					pairs[i * 2] = in.readShort();
					pairs[i * 2 + 1] = in.readShort();
				}
			}
			finally
			{
				in.close();
			}
			// Fields are set only after every section has been read, so a failed read never
			// returns a partly filled ImageSet.
			data.imageSizes = imageSizes;
			data.modules = modules;
			data.frameRanges = frameRanges;
			data.frameModules = frameModules;
			data.animationFrames = animationFrames;
			data.arcs = arcs;
			data.lines = lines;
			data.rects = rects;
			data.roundRects = roundRects;
			data.animationRanges = animationRanges;
			return data;
		}
		catch (Throwable t)
		{
			throw rethrowUnchecked(t);
		}
	}
	
	public ActorPool(int variant)
    {
        actors = new com.renrolia.riosupersoccer.Streak[10];
        for (int i = 0; i < actors.length; i++)
        {
            actors[i] = new com.renrolia.riosupersoccer.Streak();
        }
    }

    public void update()
    {
        for (int i = 0; i < actors.length; i++)
        {
            actors[i].move();
        }
    }

    public void render(Graphics g)
    {
        for (int i = 0; i < actors.length; i++)
        {
            actors[i].render(g);
        }
    }

	// Lets checked exceptions pass without a throws clause
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast is erased at run time, so the original throwable, checked or not, is thrown as
		// is and no value is ever returned.
		throw (T) thrown;
	}
	
}
