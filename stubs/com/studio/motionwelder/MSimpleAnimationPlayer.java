/*
 * Stand-in for the MotionWelder sprite library (com.studio.motionwelder), which no registry serves.
 * Plays one animation of an MSpriteData: one step per update() (one game tick), slowTimes times
 * slower in slow motion. The marks of the current frame are copied into the public fields when the
 * frame becomes current, so a caller that clears one keeps it cleared until the next frame.
 */
package com.studio.motionwelder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MSimpleAnimationPlayer
{
	/** Times the current animation has played through since it was set. */
	public int cycleTotal;
	/** Slow motion factor: every frame lasts this many times its ticks. */
	public int slowTimes = 1;

	public boolean isActFrame;
	public boolean isMovFrame;
	public boolean isEffFrame;
	public boolean effShake;
	public boolean effColor;
	public boolean isAddFrame;
	public boolean isInsFrame;
	public boolean isInaFrame;
	public boolean isSloFrame;
	public int actType;
	public int dirMove;
	public int disMove;
	public int shakeT;
	public int shakeD;
	public int colorT;
	public int addIdx;
	public int insIdx;
	public int sloDura;
	public int sloInfo;
	public int scrPosId;
	public int scrId;
	public int[] scrFrames = new int[10];

	private MSpriteData data;
	private MSpriteData.Frame[] frames;
	private int animation;
	private int frame;
	private int tick;
	private int loopOffset;
	private byte orientation;
	private int[] rect = new int[4];

	public MSimpleAnimationPlayer(MSpriteData data, int x, int y)
	{
		this.data = data;
		setAnimation(0);
	}

	public void setSpriteOrientation(byte orientation)
	{
		this.orientation = orientation;
	}

	public void setLoopOffset(int loopOffset)
	{
		this.loopOffset = loopOffset;
	}

	public void setAnimation(int animation)
	{
		this.animation = animation;
		frames = animation < data.animations.length ? data.animations[animation] : new MSpriteData.Frame[0];
		setFrame(0);
	}

	public int getAnimation()
	{
		return animation;
	}

	public void setFrame(int frame)
	{
		this.frame = frame;
		tick = 0;
		MSpriteData.Frame f = current();
		isActFrame = f != null && f.actType > 0;
		isMovFrame = f != null && f.disMove > 0;
		effShake = f != null && f.shakeT > 0;
		effColor = f != null && f.colorT > 0;
		isEffFrame = effShake || effColor;
		isAddFrame = f != null && f.addIdx > 0;
		isInsFrame = f != null && f.insIdx > 0;
		isInaFrame = f != null && f.ina;
		isSloFrame = f != null && f.sloDura > 0;
		actType = f == null ? 0 : f.actType;
		dirMove = f == null ? 0 : f.dirMove;
		disMove = f == null ? 0 : f.disMove;
		shakeT = f == null ? 0 : f.shakeT;
		shakeD = f == null ? 0 : f.shakeD;
		colorT = f == null ? 0 : f.colorT;
		addIdx = f == null ? 0 : f.addIdx;
		insIdx = f == null ? 0 : f.insIdx;
		sloDura = f == null ? 0 : f.sloDura;
		sloInfo = f == null ? 0 : f.sloInfo;
		scrPosId = f == null ? 0 : f.scrPosId;
		scrId = f == null ? 0 : f.scrId;
		for (int i = 0; i < scrFrames.length; i++)
		{
			scrFrames[i] = f != null && i < f.scrFrames.length ? f.scrFrames[i] : 0;
		}
	}

	public int getFrame()
	{
		return frame;
	}

	/** One game tick: the next frame when this one has lasted its ticks; after the last, the loop offset. */
	public void update()
	{
		MSpriteData.Frame f = current();
		tick++;
		if (f != null && tick < f.ticks * slowTimes)
		{
			return;
		}
		if (frame + 1 < frames.length)
		{
			setFrame(frame + 1);
		} else
		{
			cycleTotal++;
			setFrame(loopOffset);
		}
	}

	public void drawFrame(Graphics g, int x, int y)
	{
		MSpriteData.Frame f = current();
		if (f == null)
		{
			return;
		}
		for (int c = 0; c < f.clips.length; c += 7)
		{
			Image image = data.images[f.clips[c]];
			int w = f.clips[c + 3];
			int h = f.clips[c + 4];
			if (orientation == 1)
			{
				g.drawRegion(image, f.clips[c + 1], f.clips[c + 2], w, h, Sprite.TRANS_MIRROR, x - f.clips[c + 5] - w, y + f.clips[c + 6], Graphics.TOP | Graphics.LEFT);
			} else
			{
				g.drawRegion(image, f.clips[c + 1], f.clips[c + 2], w, h, Sprite.TRANS_NONE, x + f.clips[c + 5], y + f.clips[c + 6], Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public int getNumberOfPositionRect()
	{
		MSpriteData.Frame f = current();
		return f == null ? 0 : f.rects.length / 4;
	}

	/** Rectangle i of the current frame, {x, y, w, h} from the anchor, mirrored in orientation 1. */
	public int[] getPositionRect(int i)
	{
		int[] r = current().rects;
		rect[0] = orientation == 1 ? -r[i * 4] - r[i * 4 + 2] : r[i * 4];
		rect[1] = r[i * 4 + 1];
		rect[2] = r[i * 4 + 2];
		rect[3] = r[i * 4 + 3];
		return rect;
	}

	private MSpriteData.Frame current()
	{
		return frame < frames.length ? frames[frame] : null;
	}
}
