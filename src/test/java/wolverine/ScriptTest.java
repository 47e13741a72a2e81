/*
 * Plays the scripted scenes and checks their state as they advance: dialog pages, camera and hero
 * moves, the tutorial guide, the chapter-end score with its save, and the ending choice. Dialog
 * waits for 5, and the script hands control back to GAME_STATE_PLAYING when it ends. Finished
 * script ids are kept in scriptDoneIds, so a script does not run twice.
 */
package wolverine;

import static org.junit.Assert.*;
import static wolverine.Game.*;

import org.junit.Test;

public class ScriptTest {

	@Test
	public void theStartScriptShowsItsDialogMovesTheCameraAndTheHeroThenHandsBack() throws Exception {
		Screen s = load(toPrepareMenu(toMainMenu(false)));
		waitFor(() -> s.gameState == Screen.GAME_STATE_SCRIPT, 2000);
		waitFor(() -> s.showFore, 1000);
		waitFor(() -> s.scriptState == Screen.SCRIPT_STATE_DIALOG, 4000);
		assertEquals(101, s.world.scriptDialogs[s.scriptDialogIdx].id);
		assertNotNull("the portrait", s.halfGoblin);
		// The page shows its words over time, so after 300 ms scriptDialogWord has grown.
		int words = s.scriptDialogWord;
		Thread.sleep(300);
		assertTrue("typewriter", s.scriptDialogWord > words);
		press(KEY_5);
		assertTrue("5 completes the page", s.scriptDialogDone);
		// The first page holds 24 words; the next 5 ends the page and starts the camera move.
		assertEquals(24, s.scriptDialogWord);
		press(KEY_5);
		assertEquals(Screen.SCRIPT_STATE_MOVEWIN, s.scriptState);
		// The camera reaches winX 160. The hero then walks to about (120, 190), give or take 4,
		// and plays his action before dialog 102.
		waitFor(() -> s.world.winX == 160, 3000);
		waitFor(() -> s.player.roleState == Role.STATE_TAKE, 4000);
		waitFor(() -> s.player.roleState == Role.STATE_SACTION, 4000);
		assertEquals(120, s.player.x, 4);
		assertEquals(190, s.player.y, 4);
		waitFor(() -> s.scriptState == Screen.SCRIPT_STATE_DIALOG, 4000);
		assertEquals(102, s.world.scriptDialogs[s.scriptDialogIdx].id);
		press(KEY_5);
		press(KEY_5);
		waitFor(() -> s.gameState == Screen.GAME_STATE_PLAYING, 2000);
		assertTrue(s.showGTip);
		// SOFT_RIGHT declines the guide; the start script's id 91001 is then the first done id.
		press(SOFT_RIGHT);
		assertFalse("declined", s.showGuide);
		assertTrue(java.util.Arrays.toString(s.world.scriptDoneIds), s.world.scriptDoneIds[0] == 91001);
		s.startScript(91001);
		assertEquals("a finished script does not run again", Screen.GAME_STATE_PLAYING, s.gameState);
		goToRoom(s, 1);
		assertFalse(s.showSTip);
	}

	@Test
	public void acceptingTheTutorialWalksThroughItsSteps() throws Exception {
		Screen s = load(toPrepareMenu(toMainMenu(false)));
		// Skips each dialog with 5 until the guide offer appears.
		while (!s.showGTip) {
			if (s.scriptState == Screen.SCRIPT_STATE_DIALOG) {
				press(KEY_5);
			}
			Thread.sleep(50);
		}
		press(SOFT_LEFT);
		assertTrue(s.showGuide);
		assertEquals(1, s.guideId);
		assertTrue(s.showSTip);
		// Each guide step: 5 sets guidePress, KEY_1 is ignored so the map stays shown, and the
		// step's own key advances guideId by one. So 2, 8, 4 and 6 move through steps 1 to 5.
		int[] keys = { KEY_2, KEY_8, KEY_4, KEY_6 };
		for (int i = 0; i < keys.length; i++) {
			press(KEY_5);
			assertTrue(s.guidePress);
			press(KEY_1);
			assertEquals("other keys are held back", true, s.showMap);
			press(keys[i]);
			final int next = i + 2;
			waitFor(() -> s.guideId == next && s.showSTip, 2000);
		}
		assertEquals(s.guideTips[4], s.gameTip);
	}

	@Test
	public void theLastBossLeadsHomeToTheScoreThenTheNextChapterIsOpenAfterARestart() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		defeatChapter(s);
		waitFor(() -> s.returnHome, 10000);
		waitFor(() -> s.menuState == Screen.MENU_STATE_SCORE && s.screenState == Screen.SCREEN_STATE_MENU, 10000);
		// Chapter one has three rooms and nine enemies in all, counting both placed ones and
		// waves.
		assertEquals(3, s.scoreMapNum);
		assertEquals(3, s.scoreMapDone);
		assertEquals("placed and waves", 9, s.scoreEnemyNum);
		assertEquals(9, s.scoreEnemyDone);
		Thread.sleep(1500);
		// The grades appear one at a time, so after 1.5 s only some have been shown.
		assertTrue("the grades come one by one", s.scoreShowIdx > 0 && s.scoreShowIdx < 5);
		waitFor(() -> s.menuScoreIdx == 1, 10000);
		// SOFT_LEFT saves with a tip, and 5 goes to chapter select with the next chapter selected.
		press(SOFT_LEFT);
		assertEquals(s.scoreSaveTip, s.gameTip);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_QUEST, s.menuState);
		assertEquals(1, s.menuQuestIdx);
		// The finished chapter stores scoreFinalId, and the next one opens with 0; both survive a
		// restart.
		assertEquals(s.scoreFinalId, s.gameQuestSave[0][0][0]);
		assertEquals(0, s.gameQuestSave[1][0][0]);
		stop();
		Screen r = toMainMenu(restart(), false);
		assertEquals(Screen.INT_MENU_QUEST, r.menuMainIdx);
		assertEquals(s.scoreFinalId, r.gameQuestSave[0][0][0]);
		press(KEY_5);
		assertEquals(1, r.menuQuestIdx);
	}

	@Test
	public void theEndingChoiceRunsItsScriptAndTheEndScreenFollowsTheScore() throws Exception {
		Screen s = toMainMenu(false);
		// Finishes the first seven chapters, opens the eighth and records the activation, so its
		// script runs.
		for (int i = 0; i < 7; i++) {
			s.gameQuestSave[i][0][0] = 3;
		}
		s.gameQuestSave[7][0][0] = 0;
		s.gameQuestSaveUpdate();
		s.buyLogs[0] = s.buyLens[0];
		press(KEY_6);
		press(KEY_5);
		assertEquals(7, s.menuQuestIdx);
		press(KEY_5);
		press(KEY_5);
		go(s);
		defeatChapter(s);
		waitFor(() -> s.showETip, 10000);
		// The last chapter keeps the hero raging, and SOFT_RIGHT takes ending choice 1, whose
		// script opens with dialog 808.
		assertTrue(s.rageForever);
		press(SOFT_RIGHT);
		assertEquals(1, s.endTipIdx);
		waitFor(() -> s.scriptState == Screen.SCRIPT_STATE_DIALOG, 3000);
		assertEquals(808, s.world.scriptDialogs[s.scriptDialogIdx].id);
		playScripts(s);
		waitFor(() -> s.menuState == Screen.MENU_STATE_SCORE && s.screenState == Screen.SCREEN_STATE_MENU, 10000);
		waitFor(() -> s.menuScoreIdx == 1, 10000);
		press(SOFT_LEFT);
		press(KEY_5);
		// After the score comes the end screen, then chapter select. Reloading a chapter clears
		// rageForever.
		assertEquals(Screen.MENU_STATE_END, s.menuState);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_QUEST, s.menuState);
		press(KEY_5);
		press(KEY_5);
		load(s);
		assertFalse("the ending's rage stays in its chapter", s.rageForever);
	}
}
