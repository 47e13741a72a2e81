/*
 * Walks the menu screens with key presses and checks their cursors and states. From the
 * assertions, 4 and 6 move a row of items, 2 and 8 move a column, 5 selects, SOFT_LEFT confirms
 * and SOFT_RIGHT goes back. Some tests edit the quest or upgrade records and save them first, so
 * that the menus show a record, unlocked chapters or spendable points. The last test restarts the
 * game and reads the saved state back.
 */
package wolverine;

import static org.junit.Assert.*;
import static wolverine.Game.*;

import org.junit.Test;

public class MenuTest {

	@Test
	public void mainMenuMovesOverSevenItemsAndSoundToggles() throws Exception {
		Screen s = toMainMenu(false);
		// i % 7 traces the wrap: presses 1 to 6 give indexes 1 to 6, and the seventh returns to 0.
		for (int i = 1; i <= 7; i++) {
			press(KEY_6);
			assertEquals(i % 7, s.menuMainIdx);
		}
		// From 0, a step left wraps to 6, and three more steps land on the sound item.
		press(KEY_4);
		assertEquals(6, s.menuMainIdx);
		press(KEY_4);
		press(KEY_4);
		press(KEY_4);
		assertEquals(Screen.INT_MENU_SOUND, s.menuMainIdx);
		// Each press of 5 on the sound item flips optionSound between 1 and 0.
		press(KEY_5);
		assertEquals(1, s.optionSound);
		press(KEY_5);
		assertEquals(0, s.optionSound);
	}

	@Test
	public void newGameAsksOnlyWhenThereIsARecordAndConfirmClearsIt() throws Exception {
		Screen s = toMainMenu(false);
		// With no record, New goes straight to chapter select without asking.
		assertTrue(s.noRecord);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_QUEST, s.menuState);
		// A 0 in gameQuestSave[1][0][0], once saved, counts as a record, so the next New asks for
		// confirmation.
		s.gameQuestSave[1][0][0] = 0;
		s.saveRMS(0);
		press(SOFT_RIGHT);
		press(KEY_4);
		assertEquals(Screen.INT_MENU_NEW, s.menuMainIdx);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_NEWSURE, s.menuState);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_MAIN, s.menuState);
		press(KEY_5);
		// SOFT_LEFT confirms the new game: noRecord turns true again and the edited entry is reset
		// to -1.
		press(SOFT_LEFT);
		assertEquals(Screen.MENU_STATE_QUEST, s.menuState);
		assertTrue(s.noRecord);
		assertEquals(-1, s.gameQuestSave[1][0][0]);
	}

	@Test
	public void chapterSelectMovesOverUnlockedChaptersThenDifficultyThenPrepare() throws Exception {
		Screen s = toMainMenu(false);
		// These entries open the first two chapters and two difficulties of the first.
		// gameQuestSaveUpdate must run after the edits so the menus see them.
		s.gameQuestSave[0][0][0] = 3;
		s.gameQuestSave[0][1][0] = 0;
		s.gameQuestSave[1][0][0] = 0;
		s.gameQuestSaveUpdate();
		press(KEY_6);
		press(KEY_5);
		// Chapter select opens on the last open chapter, index 1.
		assertEquals(1, s.menuQuestIdx);
		press(KEY_2);
		assertEquals(0, s.menuQuestIdx);
		// The info text scrolls by itself, so its y falls within 300 ms.
		int y = s.scrollInfCurY;
		Thread.sleep(300);
		assertTrue(s.scrollInfCurY < y);
		// Two downs from index 0 stop at 1, since only two chapters are open.
		press(KEY_8);
		press(KEY_8);
		assertEquals(1, s.menuQuestIdx);
		press(KEY_2);
		press(KEY_5);
		assertTrue(s.menuHard);
		press(KEY_8);
		press(KEY_8);
		assertEquals("easy and hard are open, extreme is not", 1, s.menuHardIdx);
		// Choosing the difficulty leads to the prepare menu. Each SOFT_RIGHT from there steps back
		// one level: to chapter select, then to the main menu.
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_PREPARE, s.menuState);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_QUEST, s.menuState);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_MAIN, s.menuState);
	}

	@Test
	public void prepareMenuRoleSkillAndBag() throws Exception {
		Screen s = toPrepareMenu(toMainMenu(false));
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_ROLE, s.menuState);
		press(SOFT_RIGHT);
		press(KEY_8);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_SKILL, s.menuState);
		// With no upgrade point, 5 leaves the skill level at 0 and shows no tip.
		press(KEY_5);
		assertEquals("no point to spend", 0, s.playerSkillLv);
		assertFalse(s.showBTip);
		// One point spent on the second skill raises playerMusouLv to 1 and uses the point up.
		s.playerUpgrade = 1;
		press(KEY_8);
		press(KEY_5);
		assertEquals(1, s.playerMusouLv);
		assertEquals(0, s.playerUpgrade);
		// 5 followed by SOFT_LEFT shows that skill's tip.
		press(KEY_5);
		press(SOFT_LEFT);
		assertEquals(s.skillTips[1], s.gameTip);
		press(KEY_5);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_PREPARE, s.menuState);
		press(KEY_8);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_BAG, s.menuState);
		press(KEY_8);
		press(KEY_8);
		press(SOFT_LEFT);
		assertEquals(s.bagTips[2], s.gameTip);
		press(KEY_5);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_PREPARE, s.menuState);
		// Backing out of the bag leaves the prepare cursor on the bag's item.
		assertEquals(Screen.INT_MENU_PPITEM, s.menuPrepareIdx);
	}

	@Test
	public void achievementsHelpAndAboutReturnToTheirItem() throws Exception {
		Screen s = toMainMenu(false);
		press(KEY_6);
		press(KEY_6);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_ACHIEVE, s.menuState);
		// Left from 0 gives 2 and right from 2 gives 0, so achievements wrap over three pages.
		press(KEY_4);
		assertEquals(2, s.menuAchIdx);
		press(KEY_6);
		assertEquals(0, s.menuAchIdx);
		press(SOFT_RIGHT);
		assertEquals(Screen.INT_MENU_ACHIEVE, s.menuMainIdx);
		press(KEY_6);
		press(KEY_6);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_HELP, s.menuState);
		press(KEY_6);
		assertEquals(1, s.menuHelpIdx);
		// Down scrolls the long help page up, and up restores its top.
		int top = s.pageInfPageTop;
		press(KEY_8);
		assertTrue("the long page scrolls", s.pageInfPageTop < top);
		press(KEY_2);
		assertEquals(top, s.pageInfPageTop);
		// Four more steps right from page 1 wrap to 0, so help has five pages.
		for (int i = 0; i < 4; i++) {
			press(KEY_6);
		}
		assertEquals(0, s.menuHelpIdx);
		press(SOFT_RIGHT);
		assertEquals(Screen.INT_MENU_HELP, s.menuMainIdx);
		press(KEY_6);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_ABOUT, s.menuState);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_MAIN, s.menuState);
		assertEquals(Screen.INT_MENU_ABOUT, s.menuMainIdx);
	}

	@Test(timeout = 60000)
	public void aNumberLongerThanALineIsCutAtTheLineWidth() throws Exception {
		start();
		// Twenty digits with no break are cut into a 12-character line and an 8-character rest.
		java.util.Vector lines = Box.getSubSection("12345678901234567890", Screen.charW, Screen.charL, "");
		assertEquals(2, lines.size());
		assertEquals("123456789012", lines.elementAt(0));
		assertEquals("34567890", lines.elementAt(1));
	}

	@Test
	public void exitAsksThenEndsTheMidlet() throws Exception {
		Screen s = toMainMenu(false);
		press(KEY_4);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_EXITSURE, s.menuState);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_MAIN, s.menuState);
		assertEquals(Screen.INT_MENU_EXIT, s.menuMainIdx);
		press(KEY_5);
		press(SOFT_LEFT);
		// Confirming the exit stops the game loop, and the game's MIDlet is no longer the current
		// one.
		assertFalse(s.running);
		assertNotSame(s.game, org.microemu.MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void aSpentSkillPointIsSavedAndLoadsAfterARestart() throws Exception {
		Screen s = toMainMenu(false);
		// The save creates a record, so New asks, and SOFT_LEFT confirms.
		s.saveRMS(0);
		press(KEY_5);
		press(SOFT_LEFT);
		assertEquals(Screen.MENU_STATE_QUEST, s.menuState);
		press(KEY_5);
		press(KEY_5);
		// Two points, one of them spent: after the restart the skill level is 1 and one point is
		// left.
		s.playerUpgrade = 2;
		press(KEY_8);
		press(KEY_5);
		press(KEY_5);
		assertEquals(1, s.playerSkillLv);
		stop();
		Screen r = toMainMenu(restart(), false);
		// Because a record exists, the restarted main menu opens on the quest item. The drop
		// table, the role levels and riseChance must all equal what was saved.
		assertEquals(Screen.INT_MENU_QUEST, r.menuMainIdx);
		assertEquals(1, r.playerSkillLv);
		assertEquals(1, r.playerUpgrade);
		for (int i = 0; i < s.gameDropSave.length; i++) {
			assertArrayEquals(s.gameDropSave[i], r.gameDropSave[i]);
		}
		assertEquals(s.roleLvs[2], r.roleLvs[2]);
		assertEquals(s.riseChance, r.riseChance);
	}
}
