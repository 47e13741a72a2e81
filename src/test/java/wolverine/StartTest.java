/*
 * Follows the start-up screens in order: splash, publisher, sound prompt, loading, intro
 * animation, title, and finally the main menu on its New item.
 */
package wolverine;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void splashSoundPromptLoadingIntroTitleMainMenu() throws Exception {
		Screen s = Game.start();
		assertEquals(Screen.MENU_STATE_MONTERNET, s.menuState);
		Game.waitFor(() -> s.menuState == Screen.MENU_STATE_PUBLISHEDBY, 5000);
		Game.waitFor(() -> s.menuState == Screen.MENU_STATE_SOUND, 5000);
		// Answering the sound prompt with SOFT_LEFT turns sound on and starts loading.
		Game.press(Game.SOFT_LEFT);
		assertEquals(1, s.optionSound);
		assertEquals(Screen.MENU_STATE_PROGRASS, s.menuState);
		Game.waitFor(() -> s.progPct == 100, 10000);
		Game.waitFor(() -> s.menuState == Screen.MENU_STATE_ANIME, 5000);
		Game.waitFor(() -> s.menuState == Screen.MENU_STATE_GAMELOGO, 10000);
		Game.press(Game.KEY_5);
		Game.waitFor(() -> s.menuState == Screen.MENU_STATE_MAIN, 5000);
		assertEquals(Screen.INT_MENU_NEW, s.menuMainIdx);
	}
}
