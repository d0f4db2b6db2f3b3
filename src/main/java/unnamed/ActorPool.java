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
			DataInputStream in = new DataInputStream(new String().getClass().getResourceAsStream(resourceName));
			short[] imageSizes;
			short[] modules;
			short[] frameModules;
			short[] frameRanges;
			short[] animationFrames;
			short[] animationStarts;
			int[] rects;
			int[] points;
			int[] anchors;
			int[] boxes;
			try
			{
				// Header
				in.readShort();
				in.readUTF();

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
				animationStarts = new short[animationCount << 1];
				short start = 0;
				for (int i = 0; i < animationCount; i++)
				{
					animationStarts[i * 2] = start;
					short count = in.readShort();
					for (int j = 0; j < count; j++)
					{
						animationFrames[framePos++] = in.readShort();
						animationFrames[framePos++] = in.readShort();
						animationFrames[framePos++] = in.readShort();
						animationFrames[framePos++] = in.readShort();
					}
					start += count;
					animationStarts[i * 2 + 1] = (short) (start - 1);
				}

				short rectCount = in.readShort();
				rects = new int[rectCount * 5];
				for (int i = 0; i < rectCount; i++)
				{
					rects[i * 5] = in.readShort();
					rects[i * 5 + 1] = in.readShort();
					rects[i * 5 + 2] = in.readShort();
					rects[i * 5 + 3] = in.readShort();
					rects[i * 5 + 4] = in.readInt();
				}

				short pointCount = in.readShort();
				points = new int[pointCount * 3];
				for (int i = 0; i < pointCount; i++)
				{
					points[i * 3] = in.readShort();
					points[i * 3 + 1] = in.readShort();
					points[i * 3 + 2] = in.readInt();
				}

				short anchorCount = in.readShort();
				anchors = new int[anchorCount * 3];
				for (int i = 0; i < anchorCount; i++)
				{
					anchors[i * 3] = in.readShort();
					anchors[i * 3 + 1] = in.readShort();
					anchors[i * 3 + 2] = in.readInt();
				}

				short boxCount = in.readShort();
				boxes = new int[boxCount * 5];
				for (int i = 0; i < boxCount; i++)
				{
					boxes[i * 5] = in.readShort();
					boxes[i * 5 + 1] = in.readShort();
					boxes[i * 5 + 2] = in.readShort();
					boxes[i * 5 + 3] = in.readShort();
					boxes[i * 5 + 4] = in.readInt();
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
			data.extraFrameData = imageSizes;
			data.modules = modules;
			data.frameRanges = frameRanges;
			data.frameModules = frameModules;
			data.animationFrames = animationFrames;
			data.arcs = rects;
			data.lines = points;
			data.rects = anchors;
			data.roundRects = boxes;
			data.animationRanges = animationStarts;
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
		throw (T) thrown;
	}
	
}
