/*
 * Part of the stand-in for the MotionWelder sprite library (com.studio.motionwelder), which no
 * registry serves. Holds what MSpriteLoader read from one sprite file.
 */
package com.studio.motionwelder;

import javax.microedition.lcdui.Image;

public class MSpriteData
{
	Image[] images;
	/** animations[a][f] is frame f of animation a. */
	Frame[][] animations;

	/** One frame: its length, its image clips, its position rectangles and its marks. */
	static class Frame
	{
		int ticks = 1;
		/** 7 values per clip: image, source x, y, w, h, offset x, y from the anchor. */
		int[] clips = new int[0];
		/** 4 values per rectangle: x, y, w, h relative to the anchor. */
		int[] rects = new int[0];
		int actType;
		int dirMove;
		int disMove;
		int shakeT;
		int shakeD;
		int colorT;
		int addIdx;
		int insIdx;
		boolean ina;
		int sloDura;
		int sloInfo;
		int scrPosId;
		int scrId;
		int[] scrFrames = new int[0];
	}
}
