/*
 * Part of the stand-in for the MotionWelder sprite library (com.studio.motionwelder), which no
 * registry serves: the game hands MSpriteLoader an object of this type to get its images.
 */
package com.studio.motionwelder;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public interface MImageLoader
{
	/** Returns the image at the given resource path. */
	Image loadImage(String path) throws IOException;
}
