/*
 * Drives combat through the running game and checks it through the fields of Screen, World and
 * Role. Every test starts from the main menu, passes the prepare menu and enters play. Each then
 * sets fields directly to force a case, such as zero SP, a skill level, a position or a drop
 * table. Only after that does it press keys and wait for the game to reach a state before it
 * asserts. The cases are combo hits, SP-gated skills, battle gates and waves, the last boss's
 * drops, chests and capsules, cores and levelling, and damage followed by the revive offer.
 */
package wolverine;

import static org.junit.Assert.*;
import static wolverine.Game.*;

import org.junit.Test;

public class CombatTest {

	@Test
	public void comboHitsAnEnemyInReachAndCounts() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		goToRoom(s, 1);
		startBattle(s);
		// Keeps the last fish found among the enemies; if room 1 has none, reading fish.hp below
		// throws a NullPointerException.
		Role fish = null;
		for (Role r : enemies(s)) {
			if (r.isEnemyFish()) {
				fish = r;
			}
		}
		int hp = fish.hp;
		besides(s, fish);
		// Six presses of 5 in a row form a combo, so at least two hits count towards
		// scoreComboNum.
		for (int i = 0; i < 6; i++) {
			press(KEY_5);
		}
		assertTrue(fish.hp < hp);
		// A hit opens the info bar, and the info bar names the enemy that was hit.
		assertTrue(s.showInf);
		assertEquals(fish.infoLib.name, s.roleInfName);
		assertTrue(s.scoreComboNum >= 2);
	}

	@Test
	public void roarAndStrikeNeedSpTheRoarThrowsUpAndSlowsTimeTheStrikeTurns() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		goToRoom(s, 1);
		startBattle(s);
		Role p = s.player;
		Role target = enemies(s).get(0);
		besides(s, target);
		// With zero SP the 7 key must not enter STATE_SKILL; SP is then refilled from
		// infoLib.spMax for the real roar.
		p.sp = 0;
		press(KEY_7);
		assertNotEquals(Role.STATE_SKILL, p.roleState);
		p.sp = p.infoLib.spMax;
		// Skill level 10 makes the damage reach at least 80, where the message puts a fresh roar
		// at 40 to 60.
		s.playerSkillLv = 10;
		int hp = target.hp;
		besides(s, target);
		press(KEY_7);
		// The roar counts as landed once the target is hovering, flying or lying.
		waitFor(() -> target.roleState == Role.STATE_HOV || target.roleState == Role.STATE_FLY || target.roleState == Role.STATE_LIE, 2000);
		assertTrue("the upgraded roar hits harder than a new one (40-60)", hp - target.hp >= 80);
		assertTrue(s.slowing);
		// The strike is tried only after the player is back in STATE_STOP; then zero SP keeps him
		// there, and full SP lets 9 reach STATE_MUSOU.
		waitFor(() -> p.roleState == Role.STATE_STOP, 3000);
		p.sp = 0;
		press(KEY_9);
		assertEquals(Role.STATE_STOP, p.roleState);
		p.sp = p.infoLib.spMax;
		press(KEY_9);
		waitFor(() -> p.roleState == Role.STATE_MUSOU, 3000);
		// Picks the key opposite the current facing: facing right gives KEY_4, which must set
		// musou2 to FACE2L.
		int turn = p.curFace == Role.FACE2R ? KEY_4 : KEY_6;
		press(turn);
		assertEquals(turn == KEY_4 ? Role.FACE2L : Role.FACE2R, p.musou2);
	}

	@Test
	public void aBattleStartsInItsGuardAreaShutsTheGatesRespawnsAndOpensWhenWon() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		goToRoom(s, 1);
		World w = s.world;
		Battle b = w.mapBattles[0];
		// This position sits inside the first battle's guard area, and battle state 2 is the
		// running fight.
		s.player.setPos(320, 180);
		waitFor(() -> b.state == 2, 2000);
		playScripts(s);
		// A gate is shut when its mobAction is subAnima * 2; when it opens, mobAction becomes
		// subAnima * 2 + 1.
		for (int i = 0; i < w.actorPtrLen; i++) {
			if (w.actorPtrLib[i].isMobileGate()) {
				Mobile gate = (Mobile) w.actorPtrLib[i];
				assertEquals("shut", gate.subAnima * 2, gate.mobAction);
			}
		}
		assertEquals(4, enemies(s).size());
		defeatAll(s);
		assertEquals(3, b.state);
		// The two placed enemies plus the wave of four make 6; battle state 3 is won.
		assertEquals("two placed, a wave of four", 6, s.scoreEnemyDone);
		for (int i = 0; i < w.actorPtrLen; i++) {
			if (w.actorPtrLib[i].isMobileGate()) {
				Mobile gate = (Mobile) w.actorPtrLib[i];
				assertEquals("open", gate.subAnima * 2 + 1, gate.mobAction);
			}
		}
	}

	@Test
	public void theLastBossEndsEveryBattleAndDropsTheCoresThatAreLeft() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		goToRoom(s, 1);
		startBattle(s);
		defeatAll(s);
		goToRoom(s, 2);
		World w = s.world;
		startBattle(s);
		// Only the middle entry is non-zero. The final asserts expect exactly one core, either
		// still as a chest or already counted in spBook, and none for HP or strike.
		s.gameDropSave[0] = new int[] { 0, 1, 0 };
		Role boss = null;
		for (Role r : enemies(s)) {
			if (r.isEnemyBoss()) {
				boss = r;
			}
		}
		// Scripts are played each round because the boss fight can start a dialog that would hold
		// the keys.
		while (boss.hp > 0) {
			playScripts(s);
			// While World.roleScenaId names this boss, the base is two thirds of its current HP,
			// so at 900 HP it is 600; otherwise it is 100000, so any hit ends it.
			s.playerComboDamageBase = w.roleScenaId == boss.id ? boss.hp * 2 / 3 : 100000;
			besides(s, boss);
			press(KEY_5);
		}
		assertTrue(w.noMoreBoss);
		assertEquals(3, w.mapBattles[0].state);
		waitFor(() -> s.slowing, 4000);
		// The death slows time first, and then all enemies leave the actor list.
		waitFor(() -> enemies(s).isEmpty(), 8000);
		int cores = 0;
		for (int i = 0; i < w.actorPtrLen; i++) {
			Actor a = w.actorPtrLib[i];
			// Chests whose add is 185 are counted as cores, and each one must carry inf 9.
			if (a.isMobileChest() && ((Mobile) a).add == 185) {
				assertEquals(9, ((Mobile) a).inf);
				cores++;
			}
		}
		assertEquals("only the SP core is left to drop", 1, cores + s.spBook);
		assertEquals(0, s.hpBook + s.strikeBook);
	}

	@Test
	public void chestsDropItemsThatArePickedUpAndCapsulesHelpOnlyWhenNeeded() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		World w = s.world;
		Mobile chest = null;
		for (int i = 0; i < w.actorPtrLen; i++) {
			if (w.actorPtrLib[i].isMobileChest()) {
				chest = (Mobile) w.actorPtrLib[i];
			}
		}
		besides(s, chest);
		press(KEY_5);
		waitFor(() -> s.hpItem == 1 && s.spItem == 1 && s.playerExp == 30, 5000);
		assertTrue(java.util.Arrays.asList(s.pickInf).contains(s.pickTips[10] + 30));
		Role p = s.player;
		// At full HP the star key keeps the capsule. At 500 HP it spends the capsule and adds
		// exactly hpItemPoints.
		press(KEY_STAR);
		assertEquals("full HP: the capsule is kept", 1, s.hpItem);
		p.hp = 500;
		press(KEY_STAR);
		assertEquals(0, s.hpItem);
		assertEquals(500 + s.hpItemPoints, p.hp);
		p.sp = 0;
		press(KEY_POUND);
		assertEquals(0, s.spItem);
		assertEquals(s.spItemPoints, p.sp);
	}

	@Test
	public void coresRaiseTheMaximaAndEnergyLevelsUp() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		Role p = s.player;
		p.setPos(60, 200); // clear of a gate on the bottom edge
		// Ten points short of the level, so the energy pickup makes the hero level up.
		s.playerExp = s.playerExpBase - 10;
		// Adds four pickups 30 pixels apart, the first 60 pixels right of the hero. Kinds 8, 9 and
		// 10 carry add 185 and kind 12 carries add 20, and each mobAction is kind + 1. Holding 6
		// then walks over all of them.
		int[] kinds = { 8, 9, 10, 12 };
		for (int i = 0; i < kinds.length; i++) {
			Mobile m = s.world.getMobileFromPool();
			m.mobAction = kinds[i] + 1;
			m.inf = kinds[i];
			m.add = kinds[i] == 12 ? 20 : 185;
			m.ini(1000, -1, 1, p.x + 60 + 30 * i, p.y);
			s.world.addActorLib(m);
		}
		hold(KEY_6, 2500);
		assertEquals(1, s.hpBook);
		assertEquals(1, s.spBook);
		assertEquals(1, s.strikeBook);
		assertEquals(1, s.playerLv);
		assertEquals(1, s.playerUpgrade);
		// The new hpMax is the base, plus one level step, plus 50 from the core; spMax grows the
		// same way.
		assertEquals(s.playerHPBase + s.playerHPStep + 50, p.infoLib.hpMax);
		assertEquals(s.playerSPBase + s.playerSPStep + 50, p.infoLib.spMax);
		assertEquals(7, s.gameDropSave[0][0]);
	}

	@Test
	public void enemiesAndThornsHurtAndAFallenHeroIsOfferedARevive() throws Exception {
		Screen s = go(toPrepareMenu(toMainMenu(false)));
		goToRoom(s, 1);
		Role p = s.player;
		startBattle(s);
		long end = System.currentTimeMillis() + 20000;
		// Moves beside the first enemy every 300 ms until he is hurt, for at most 20 seconds.
		while (p.hp == p.infoLib.hpMax && System.currentTimeMillis() < end) {
			besides(s, enemies(s).get(0));
			Thread.sleep(300);
		}
		assertTrue("an enemy skill hurt him", p.hp < p.infoLib.hpMax);
		defeatAll(s);
		waitFor(() -> !p.harming && p.roleState == Role.STATE_STOP, 5000);
		int hp = p.hp;
		// The test treats this spot as a thorn, and one touch there takes exactly 50 HP.
		p.setPos(150, 228);
		waitFor(() -> p.hp < hp, 2000);
		assertEquals(hp - 50, p.hp);
		p.setPos(300, 200);
		// With riseChance set, a fatal thorn touch restores full HP and uses up the free revive.
		s.riseChance = true;
		waitFor(() -> !p.harming, 5000);
		p.hp = 10;
		p.setPos(150, 228);
		waitFor(() -> p.hp == p.infoLib.hpMax, 5000);
		assertFalse("the free revive is used", s.riseChance);
		p.setPos(300, 200);
		waitFor(() -> !p.harming, 8000);
		// A second fall with no revive left opens the rise-now menu. SOFT_RIGHT then declines,
		// returning to chapter select and clearing the opened-room map.
		p.hp = 10;
		p.setPos(150, 228);
		waitFor(() -> s.menuState == Screen.MENU_STATE_RISENOW && s.screenState == Screen.SCREEN_STATE_MENU, 5000);
		press(SOFT_RIGHT);
		assertEquals(Screen.MENU_STATE_QUEST, s.menuState);
		assertNull(s.world.mapOpened);
	}
}
