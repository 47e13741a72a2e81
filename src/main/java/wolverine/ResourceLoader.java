package wolverine;

import com.studio.motionwelder.MImageLoader;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Loads the PNG images of the sprite files from the resource folder, each image once. */
public class ResourceLoader implements MImageLoader {

	private static ResourceLoader instance;
	private Hashtable images = new Hashtable();

	public static ResourceLoader getInstance() {
		if (instance == null) {
			instance = new ResourceLoader();
		}
		return instance;
	}

	public Image loadImage(String path) throws IOException {
		Image image = (Image) images.get(path);
		if (image == null) {
			image = Image.createImage(path);
			images.put(path, image);
		}
		return image;
	}
}
