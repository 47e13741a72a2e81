/*
 * Checks purchases made by paid message, whose outcome the test sets itself. buyIdx selects which
 * purchase is running. buyLogs[i] counts the messages confirmed, and buyLens[i] is how many each
 * purchase needs. The tests cover the paid revive, declining it, the chapter-two activation, and
 * saving the counts across a restart.
 */
package wolverine;

import static org.junit.Assert.*;
import static wolverine.Game.*;

import org.junit.Test;

public class PurchaseTest {

	/** What a paid message would report: the test sets the result itself, no send can. */
	private static void paid(Screen s) throws Exception {
		// Remembers the count so the wait can see it rise by exactly one.
		int sent = s.buyLogs[s.buyIdx];
		s.sendPage = Screen.INT_MENU_SEND_PROG;
		s.sendState = Screen.SEND_STATE_FINE;
		waitFor(() -> s.buyLogs[s.buyIdx] == sent + 1, 2000);
		Thread.sleep(500);
	}

	/** The send fails: the page that offers to retry, once the screen has drawn it. */
	private static void failPage(Screen s) throws Exception {
		waitFor(() -> s.sendPage == Screen.INT_MENU_SEND_FAIL, 5000);
		Thread.sleep(500);
	}

	@Test
	public void aFallenHeroCanBuyARevive() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		goToRoom(s, 1);
		Role p = s.player;
		p.hp = 10;
		p.setPos(150, 228);
		waitFor(() -> s.menuState == Screen.MENU_STATE_RISENOW && s.screenState == Screen.SCREEN_STATE_MENU, 8000);
		// The offer names the revive and shows 0 of 2 messages sent.
		assertTrue(s.buyInf.startsWith(s.buyTips[1]));
		assertTrue(s.buyInf.endsWith(s.buyInf06 + 0 + s.buyInf07 + 2 + s.buyInf08));
		press(SOFT_LEFT);
		assertEquals(Screen.MENU_STATE_SEND, s.menuState);
		// The first send fails, so nothing is recorded; SOFT_LEFT retries and fails again.
		failPage(s);
		assertEquals("no transport: unpaid", 0, s.buyLogs[1]);
		press(SOFT_LEFT);
		failPage(s);
		assertEquals(0, s.buyLogs[1]);
		// The first paid message reaches the fine page. The second reaches buyLens[1] = 2, which
		// finishes the purchase and returns to the game.
		paid(s);
		assertEquals(Screen.INT_MENU_SEND_FINE, s.sendPage);
		assertEquals(1, s.buyLogs[1]);
		paid(s);
		assertEquals(Screen.INT_MENU_SEND_DONE, s.sendPage);
		assertEquals(2, s.buyLogs[1]);
		assertEquals(Screen.SCREEN_STATE_GAME, s.screenState);
		// The revive refills HP and SP, restores the free revive and gives 10 capsules of each
		// kind. It also starts a rage lasting 180 seconds.
		assertEquals(p.infoLib.hpMax, p.hp);
		assertEquals(p.infoLib.spMax, p.sp);
		assertTrue(s.riseChance);
		assertEquals(10, s.hpItem);
		assertEquals(10, s.spItem);
		assertTrue(p.rageState);
		assertEquals(180, s.rageDura / 1000);
	}

	@Test
	public void givingUpTheReviveReturnsToChapterSelect() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		goToRoom(s, 1);
		s.player.hp = 10;
		s.player.setPos(150, 228);
		waitFor(() -> s.menuState == Screen.MENU_STATE_RISENOW && s.screenState == Screen.SCREEN_STATE_MENU, 8000);
		press(SOFT_LEFT);
		failPage(s);
		// Declining after the failed send returns to chapter select and clears the opened-room
		// map.
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_QUEST, s.menuState);
		assertNull(s.world.mapOpened);
	}

	@Test
	public void chapterTwoAsksForTheActivationUntilItIsRecorded() throws Exception {
		Screen s = toMainMenu(false);
		// Unlocks the second chapter so the activation offer can be reached.
		s.gameQuestSave[0][0][0] = 3;
		s.gameQuestSave[1][0][0] = 0;
		s.gameQuestSaveUpdate();
		press(KEY_6);
		press(KEY_5);
		assertEquals(1, s.menuQuestIdx);
		press(KEY_5);
		press(KEY_5);
		load(s);
		waitFor(() -> s.menuState == Screen.MENU_STATE_OPEN1 && s.screenState == Screen.SCREEN_STATE_MENU, 5000);
		// The game is pended while the activation is offered.
		assertEquals(Screen.GAME_STATE_PENDED, s.gameState);
		assertTrue(s.buyInf.startsWith(s.buyTips[0]));
		press(SOFT_LEFT);
		failPage(s);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_QUEST, s.menuState);
		// Recording all of buyLens[0] messages marks the activation as done, so the next load runs
		// the chapter's script.
		s.buyLogs[0] = s.buyLens[0];
		press(KEY_5);
		press(KEY_5);
		load(s);
		waitFor(() -> s.showFore, 3000);
		assertEquals(Screen.SCREEN_STATE_GAME, s.screenState);
		assertEquals(Screen.GAME_STATE_SCRIPT, s.gameState);
	}

	@Test
	public void thePurchaseRecordsSurviveARestart() throws Exception {
		Screen s = toMainMenu(false);
		s.buyLogs[1] = 1;
		s.saveRMS(1);
		stop();
		Screen r = toMainMenu(restart(), false);
		// The purchase counts survive the restart, and the needed counts are 4 and 2.
		assertArrayEquals(new int[] { 0, 1 }, r.buyLogs);
		assertArrayEquals(new int[] { 4, 2 }, r.buyLens);
	}
}
