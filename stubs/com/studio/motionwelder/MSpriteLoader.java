/*
 * Stand-in for the MotionWelder sprite library (com.studio.motionwelder), which no registry serves.
 * It reads this game's own plain-text sprite format, written for the placeholder data:
 *
 *   # comment
 *   i name.png          an image, found beside the sprite file; images are numbered from 0
 *   a                   starts the next animation; animations are numbered from 0
 *   f <ticks> <mark>... a frame of the current animation, shown for <ticks> game ticks
 *
 * Marks of a frame (any order, repeatable where it makes sense):
 *   c=i,sx,sy,w,h,ox,oy  clip w*h from (sx,sy) of image i, drawn at anchor+(ox,oy)
 *   r=x,y,w,h            position rectangle relative to the anchor
 *   act=T                attack frame, reaction type T
 *   mov=dir,dis          moves the role dis pixels (dir 1 forward, 2 backward)
 *   shk=T,D              effect frame: screen shake of kind T by D pixels
 *   col=T                effect frame: screen colour T
 *   add=N  ins=N         draws frame N of the shared sprite after / before this one
 *   ina                  the chain window of a combo
 *   slo=dura,info        slow motion for dura seconds (info 1: the player too)
 *   scr=pos,id,f0,f1...  story grid frames
 *
 * Orientation 1 mirrors clips and rectangles horizontally around the anchor.
 */
package com.studio.motionwelder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class MSpriteLoader
{
	/** Reads the sprite file at path; the flag is not used by this format. */
	public static MSpriteData loadMSprite(String path, boolean flag, MImageLoader loader) throws IOException
	{
		InputStream in = MSpriteLoader.class.getResourceAsStream(path);
		if (in == null)
		{
			throw new IOException("no sprite " + path);
		}
		String folder = path.substring(0, path.lastIndexOf('/') + 1);
		Vector images = new Vector();
		Vector animations = new Vector();
		Vector frames = null;
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		try
		{
			StringBuffer line = new StringBuffer();
			int c;
			do
			{
				c = reader.read();
				if (c != -1 && c != '\n')
				{
					line.append((char) c);
					continue;
				}
				String[] tokens = split(line.toString().trim(), ' ');
				line.setLength(0);
				if (tokens[0].equals("i"))
				{
					images.addElement(loader.loadImage(folder + tokens[1]));
				} else if (tokens[0].equals("a"))
				{
					frames = new Vector();
					animations.addElement(frames);
				} else if (tokens[0].equals("f"))
				{
					frames.addElement(parseFrame(tokens));
				}
			} while (c != -1);
		} finally
		{
			reader.close();
		}
		MSpriteData data = new MSpriteData();
		data.images = new Image[images.size()];
		images.copyInto(data.images);
		data.animations = new MSpriteData.Frame[animations.size()][];
		for (int a = 0; a < data.animations.length; a++)
		{
			Vector v = (Vector) animations.elementAt(a);
			data.animations[a] = new MSpriteData.Frame[v.size()];
			v.copyInto(data.animations[a]);
		}
		return data;
	}

	private static MSpriteData.Frame parseFrame(String[] tokens)
	{
		MSpriteData.Frame f = new MSpriteData.Frame();
		f.ticks = Integer.parseInt(tokens[1]);
		for (int t = 2; t < tokens.length; t++)
		{
			String token = tokens[t];
			int eq = token.indexOf('=');
			String key = eq < 0 ? token : token.substring(0, eq);
			int[] v = eq < 0 ? new int[0] : numbers(token.substring(eq + 1));
			if (key.equals("c"))
			{
				f.clips = append(f.clips, v);
			} else if (key.equals("r"))
			{
				f.rects = append(f.rects, v);
			} else if (key.equals("act"))
			{
				f.actType = v[0];
			} else if (key.equals("mov"))
			{
				f.dirMove = v[0];
				f.disMove = v[1];
			} else if (key.equals("shk"))
			{
				f.shakeT = v[0];
				f.shakeD = v[1];
			} else if (key.equals("col"))
			{
				f.colorT = v[0];
			} else if (key.equals("add"))
			{
				f.addIdx = v[0];
			} else if (key.equals("ins"))
			{
				f.insIdx = v[0];
			} else if (key.equals("ina"))
			{
				f.ina = true;
			} else if (key.equals("slo"))
			{
				f.sloDura = v[0];
				f.sloInfo = v[1];
			} else if (key.equals("scr"))
			{
				f.scrPosId = v[0];
				f.scrId = v[1];
				f.scrFrames = new int[v.length - 2];
				System.arraycopy(v, 2, f.scrFrames, 0, f.scrFrames.length);
			}
		}
		return f;
	}

	private static int[] numbers(String s)
	{
		String[] parts = split(s, ',');
		int[] v = new int[parts.length];
		for (int i = 0; i < v.length; i++)
		{
			v[i] = Integer.parseInt(parts[i]);
		}
		return v;
	}

	private static int[] append(int[] a, int[] b)
	{
		int[] r = new int[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static String[] split(String s, char sep)
	{
		Vector parts = new Vector();
		int start = 0;
		for (int i = 0; i <= s.length(); i++)
		{
			if (i == s.length() || s.charAt(i) == sep)
			{
				if (i > start)
				{
					parts.addElement(s.substring(start, i));
				}
				start = i + 1;
			}
		}
		if (parts.size() == 0)
		{
			parts.addElement("");
		}
		String[] r = new String[parts.size()];
		parts.copyInto(r);
		return r;
	}
}
