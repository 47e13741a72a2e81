/*
 * Checks the game world once play has started: loading into the start room, walking, running and
 * walls, the camera, gates between rooms, and the minimap. It also checks that room layouts change
 * between loads and stay connected, and how the pause menus stop and tear down play. Most tests
 * reach play through the prepare menu and then move the hero with key events or setPos. One test
 * builds its own World and loads a chapter repeatedly.
 */
package wolverine;

import static org.junit.Assert.*;
import static wolverine.Game.*;

import org.junit.Test;

public class WorldTest {

	@Test
	public void goShowsTheLoadingTipThenTheHeroInTheStartRoom() throws Exception {
		Screen s = toPrepareMenu(toMainMenu(false));
		// Moves up until the prepare cursor is on Go.
		while (s.menuPrepareIdx != Screen.INT_MENU_PPGO) {
			press(KEY_2);
		}
		press(KEY_5);
		// Go opens the loading screen, set to jump into the game and showing a tip.
		assertEquals(Screen.MENU_STATE_PROGRASS, s.menuState);
		assertEquals(Screen.SCREEN_STATE_GAME, s.progJumpMenu);
		assertNotNull(s.progTips[s.progIdx]);
		waitFor(() -> s.screenState == Screen.SCREEN_STATE_GAME, 15000);
		World w = s.world;
		// Play starts in room 0, now opened. The hero is actor 0 at (60, 180) with the base HP.
		assertEquals(0, w.curMap);
		assertTrue(w.mapOpened[0]);
		assertSame(s.player, w.actorPtrLib[0]);
		assertEquals(60, s.player.x);
		assertEquals(180, s.player.y);
		assertEquals(s.playerHPBase, s.player.hp);
		Thread.sleep(300);
		assertTrue("the game loop runs", s.running && s.gameState != Screen.GAME_STATE_NOT_STARTED);
	}

	@Test
	public void directionKeysWalkAndRunWallsStopTheHeroAndTheCameraFollows() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		Role p = s.player;
		p.setPos(60, 180);
		// A held 6 walks at first and becomes a run after about three seconds. A pillar keeps his
		// right edge short of x 140.
		s.keyPressed(KEY_6);
		Thread.sleep(500);
		assertEquals(Role.STATE_MOVE, p.roleState);
		assertTrue(p.x > 60);
		Thread.sleep(2500);
		assertEquals("held: running", Role.STATE_RUN, p.roleState);
		assertTrue("the pillar stops him", p.x + p.w < 140);
		s.keyReleased(KEY_6);
		hold(KEY_2, 1500);
		assertTrue("the top wall stops him", p.y - p.d > 110);
		// Near the start the camera stays at 0.
		assertEquals(0, s.world.winX);
		hold(KEY_8, 2000);
		p.setPos(p.x, 186); // off the bottom edge, where the random layout may put a gate
		hold(KEY_6, 2500);
		// A run continues after the key is released, until the opposite key is pressed.
		assertEquals("a run goes on until the opposite key", Role.STATE_RUN, p.roleState);
		assertTrue(p.x > 200);
		// The camera centres on the hero, within 8: in a 320-wide window, x 260 gives winX 100.
		assertEquals(p.x - s.world.winW / 2, s.world.winX, 8);
	}

	@Test
	public void gatesJoinTheRoomsAndTheMinimapMarksThem() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		World w = s.world;
		Mobile gate = null;
		for (int i = 0; i < w.actorPtrLen; i++) {
			if (w.actorPtrLib[i].isMobileGate()) {
				gate = (Mobile) w.actorPtrLib[i];
			}
		}
		int to = gate.gateInfoLib.linkMapId;
		assertFalse(w.mapOpened[to]);
		// The gate's facing is subAnima + 1. The hero is put 30 pixels on the near side and the
		// key towards the gate is pressed; for a right-facing gate that is 30 to the left, with 6.
		int face = gate.subAnima + 1;
		int key = face == Role.FACE2R ? KEY_6 : face == Role.FACE2L ? KEY_4 : face == Role.FACE2D ? KEY_8 : KEY_2;
		int dx = face == Role.FACE2R ? -30 : face == Role.FACE2L ? 30 : 0;
		int dy = face == Role.FACE2D ? -30 : face == Role.FACE2U ? 30 : 0;
		s.player.setPos(gate.x + dx, gate.y + dy);
		s.keyPressed(key);
		waitFor(() -> w.curMap != 0, 2000);
		s.keyReleased(key);
		Thread.sleep(200);
		playScripts(s);
		assertEquals(to, w.curMap);
		assertTrue(w.mapOpened[to]);
		// Entering a new room shows the minimap, and KEY_1 toggles it.
		assertTrue(s.showMap);
		press(KEY_1);
		assertFalse(s.showMap);
		press(KEY_1);
		assertTrue(s.showMap);
	}

	@Test
	public void everyLoadArrangesTheRoomsAnewAndEveryRoomCanBeReached() throws Exception {
		Screen s = toMainMenu(false);
		// Uses a World of its own, sized 320 by 240 and with its own hero, so chapter 7 can be
		// loaded twenty times.
		World w = new World(s, 320, 240);
		w.player = new Role(s, w);
		java.util.HashSet<String> layouts = new java.util.HashSet<String>();
		for (int n = 0; n < 20; n++) {
			w.load(7);
			int rooms = w.questMapIds[7].length;
			StringBuilder layout = new StringBuilder();
			for (int k = 0; k < rooms; k++) {
				layout.append(w.mapGridX[k]).append(',').append(w.mapGridY[k]).append(' ');
			}
			layouts.add(layout.toString());
			boolean[] reached = new boolean[rooms];
			reached[0] = true;
			// Fills outward from room 0, repeating the passes until one reaches no new room.
			for (boolean more = true; more;) {
				more = false;
				for (int g = 0; g < w.mapGateInfoLibs.length; g++) {
					Gate gate = w.mapGateInfoLibs[g];
					// The room a gate leaves from is the room of its linked gate, at index
					// linkGateId - 2000; gate.linkMapId is where it leads.
					int from = w.mapGateInfoLibs[gate.linkGateId - 2000].linkMapId;
					int to = gate.linkMapId;
					// Rooms joined by a gate must be grid neighbours, at a distance of exactly 1.
					assertEquals("joined rooms are neighbours", 1, Math.abs(w.mapGridX[from] - w.mapGridX[to]) + Math.abs(w.mapGridY[from] - w.mapGridY[to]));
					if (reached[from] && !reached[to]) {
						reached[to] = more = true;
					}
				}
			}
			for (int k = 0; k < rooms; k++) {
				assertTrue(reached[k]);
			}
		}
		// Twenty loads must give at least two different layouts.
		assertTrue(layouts.size() > 1);
	}

	@Test
	public void systemMenuAndGameMenuPauseTheGameAndBackToMainTearsItDown() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		// SOFT_LEFT opens the system menu and pends the game; 5 on its first item resumes play.
		press(SOFT_LEFT);
		assertEquals(Screen.MENU_STATE_MENU, s.menuState);
		assertEquals(Screen.GAME_STATE_PENDED, s.gameState);
		press(KEY_5);
		assertEquals(Screen.SCREEN_STATE_GAME, s.screenState);
		assertEquals(Screen.GAME_STATE_PLAYING, s.gameState);
		// SOFT_RIGHT opens the game menu, whose skill page returns to it. A second SOFT_RIGHT
		// resumes play.
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_GAME, s.menuState);
		press(KEY_8);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_SKILL, s.menuState);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_GAME, s.menuState);
		press(SOFT_RIGHT);
		assertEquals(Screen.GAME_STATE_PLAYING, s.gameState);
		press(SOFT_LEFT);
		press(KEY_8);
		press(KEY_5);
		assertEquals("sound turned on in the game", 1, s.optionSound);
		press(KEY_8);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_HELP, s.menuState);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_MENU, s.menuState);
		press(KEY_8);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_BACKSURE, s.menuState);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_MENU, s.menuState);
		// Confirming the way back clears the map and the actors and hides the hero.
		press(KEY_5);
		press(KEY_5);
		assertEquals(Screen.MENU_STATE_MAIN, s.menuState);
		assertNull(s.world.mapOpened);
		assertEquals(0, s.world.actorPtrLen);
		assertFalse(s.player.visible);
		toPrepareMenu(s);
		go(s);
		assertTrue(s.player.visible);
		assertSame(s.player, s.world.actorPtrLib[0]);
		// Going back into play shows the hero again and starts the music player.
		waitFor(() -> s.mplayer != null, 1000);
		assertEquals(javax.microedition.media.Player.STARTED, s.mplayer.mediaPlayer.getState());
	}
}
