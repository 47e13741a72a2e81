/*
 * Drives both the player and the enemies as one Actor subclass. ini sets size, speed, facing, hp
 * and sp from the world's role tables and the difficulty multiplier. After that, cycle is called
 * every frame: it advances the sprite, applies the sprite's own displacement, closes any state
 * whose animation has looped, and then runs the current state's entry or ongoing logic. Hits
 * travel between roles through shared fields: the hitting role writes the target's roleState,
 * clears its isActing and sets its atter, and the target's next cycle calls takeDamage. Enemy
 * decisions flow from enemyUpdateAI into the motion and skill helpers. Those results feed world
 * battle state, screen info boxes, pauses and slow motion.
 */
package wolverine;

import javax.microedition.lcdui.Graphics;

/**
 * A role is a state machine keyed on roleState. Clearing isActing makes the next cycle run the new
 * state's entry branch once, because switchAction then sets isActing again. A state ends in the
 * exit block at the top of cycle once roleGoblin reports a completed animation loop.
 */
public class Role extends Actor
{
	//渲染
	public InfoLib infoLib;
	/**
	 * The frame flags of this sprite drive the per-frame work in cycle: isMovFrame moves the role,
	 * isActFrame runs hit tests, isInaFrame chains the next step, isEffFrame shakes or tints the
	 * screen, and isSloFrame starts slow motion.
	 */
	public Goblin roleGoblin;//角色图像
	public boolean showShadow;
	/**
	 * Drawn beneath roleGoblin only while showShadow is true; ini turns the shadow off for ids
	 * ending in 85.
	 */
	public Goblin shadowGoblin;//影子图像
	public boolean showStrike;
	/**
	 * Turned on by takeDamage when the attacker has strikeState set; cycle hides it again after
	 * its animation has played once.
	 */
	public Goblin strikeGoblin;//破防提示图像
	/**
	 * While set on the player, the player's hits deal double damage. While set on a role hit by an
	 * enemy, that role gains double sp. In either case cycle and render keep rageGoblin animating
	 * over the role.
	 */
	public boolean rageState;
	public Goblin rageGoblin;//火焰人哥布林
	/**
	 * Only switchAction sets this to true, so a state's entry branch runs once and does not repeat
	 * until some transition clears the flag.
	 */
	public boolean isActing;//状态进入标记，仅进入时为false，进入后true

	//当前朝向
	public int curFace;
	/**
	 * Horizontal facing, FACE2R or FACE2L. For the player, setAction uses it to choose sprite
	 * mirroring, and cycle uses it to orient the sprite's own displacement.
	 */
	public int xFace;//原始朝向
	public int yFace;//原始朝向
	/**
	 * These values overlap the MOVE constants (1 to 4). Fly code compares fly2 against FACE2D and
	 * FACE2U and also against the raw values 1 and 2.
	 */
	public final static int FACE2R = 1;//向右
	public final static int FACE2L = 2;//向左
	public final static int FACE2D = 3;//向下
	public final static int FACE2U = 4;//向上

	//移动参数
	public int xMove;
	/**
	 * The STATE_MOVE and STATE_RUN entry branches call setVel for xMove first and then for yMove.
	 * When yMove is MOVE2D or MOVE2U, the second call leaves only vertical velocity.
	 */
	public int yMove;
	public final static int MOVE2R = 1;//向右
	public final static int MOVE2L = 2;//向左
	public final static int MOVE2D = 3;//向下
	public final static int MOVE2U = 4;//向上
	public final static int MOVEXN = 5;//横向不动
	public final static int MOVEYN = 6;//纵向不动

	//状态参数
	public int roleState;
	/**
	 * Values below 10 are reactions shared by every role, 11 to 15 are attack states, and 21 to 24
	 * are extra run, knockback and rigor states. Values of 100 and above are used by scripted
	 * sequences, several of which set screen.scriptDone on completion when scriptDone is 1.
	 */
	public final static int STATE_STOP = 1;//静止
	public final static int STATE_MOVE = 2;//移动
	public final static int STATE_HIT = 3;//挨打
	public final static int STATE_HOV = 4;//飞起
	public final static int STATE_FLY = 5;//飞
	public final static int STATE_LIE = 6;//躺着
	public final static int STATE_DIE = 7;//死
	public final static int STATE_TAKE = 8;//被抓
	public final static int STATE_COMBO = 11;//连击
	public final static int STATE_SKILL = 12;//技能
	public final static int STATE_FOCUS = 13;//聚气
	public final static int STATE_MUSOU = 14;//无双
	public final static int STATE_CLASH = 15;//追击
	public final static int STATE_RUN = 21;//跑动
	public final static int STATE_EFLY = 22;//普通飞
	public final static int STATE_FFLY = 23;//快速飞
	public final static int STATE_RIGOR = 24;//不动明王
	public final static int STATE_SACTION = 101;
	public final static int STATE_SFLY = 111;//飞射
	public final static int STATE_SFOCUS = 112;//豪斩蓄力
	public final static int STATE_SCHANGE = 113;//豪斩变身
	public final static int STATE_SFADEIN = 114;//出场渐显
	public final static int STATE_SFADEOUT = 115;//跳下消失
	public final static int STATE_SLOSE = 121;//灵体冲撞
	public final static int STATE_SWAIT = 122;//灵体静止
	public final static int STATE_SFLASH = 123;//灵体进攻
	/**
	 * Holds the action index last handed to roleGoblin by setAction, after any subAnima offset;
	 * STATE_SACTION replays it through switchAction.
	 */
	public int roleAction;//动作

	//动作参数
	public final static int ACTION_STOP = 0;
	/**
	 * Action constants are indices into the role sprite's action list, and setAction may shift
	 * them by multiples of 7 according to subAnima.
	 */
	public final static int ACTION_MOVE = 1;
	public final static int ACTION_HIT = 2;
	public final static int ACTION_HOV = 3;
	public final static int ACTION_FLY = 4;
	public final static int ACTION_LIE = 5;
	public final static int ACTION_DIE = 6;
	public final static int ACTION_RUN = 7;
	public final static int ACTION_COMBO1 = 10;
	public final static int ACTION_COMBO2 = 11;
	public final static int ACTION_COMBO3 = 12;
	public final static int ACTION_COMBO4 = 13;
	public final static int ACTION_COMBO5 = 14;
	public final static int ACTION_COMBO6 = 15;
	public final static int ACTION_COMBO7 = 16;
	/**
	 * Musou steps index the same sprite action table as combo steps, which is why several values
	 * coincide with the COMBO constants.
	 */
	public final static int ACTION_MUSOU1 = 10;
	public final static int ACTION_MUSOU2 = 11;
	public final static int ACTION_MUSOU3 = 12;
	public final static int ACTION_MUSOU4 = 13;
	public final static int ACTION_MUSOU5 = 14;
	public final static int ACTION_MUSOU6 = 15;
	public final static int ACTION_MUSOU7 = 17;
	public final static int ACTION_MUSOU8 = 18;
	public final static int ACTION_MUSOU9 = 21;
	public final static int ACTION_CLASH = 24;

	//时间默认参数
	public int msPerDamage;//两次挨打间的最小间隔毫秒
	/**
	 * Written with the current time at the end of every takeDamage call that gets past the hp == 0
	 * guard.
	 */
	public long msSinceLastDamage;//上次受创毫秒
	/**
	 * ini sets this to 500, so enemy AI makes a decision roughly every 500 ms of accumulated frame
	 * time.
	 */
	public int msPerAIUpdate;//毫秒/AI刷新
	/**
	 * Works as an accumulator of elapsed milliseconds rather than a timestamp. enemyUpdateAI adds
	 * frame time to it until the total reaches msPerAIUpdate, then subtracts msPerAIUpdate.
	 */
	public long msSinceLastAIUpdate;//上次刷新AI毫秒

	//角色参数
	public int hp;
	/**
	 * The constructor sets hp and sp to -1, and they stay there until ini assigns the real
	 * starting values. Sp gains in takeDamage are capped at infoLib.spMax.
	 */
	public int sp;
	/**
	 * Each row holds action indices and ends with 0, which is also ACTION_STOP. Cycle moves
	 * comboIdx along the row as the player chains hits, and reaching the 0 entry ends the combo.
	 */
	public static int[][] combos = new int[][]
	                                        {
		/*1*/{ACTION_COMBO1, ACTION_COMBO2, ACTION_COMBO3, ACTION_COMBO4, ACTION_COMBO5, ACTION_COMBO6, ACTION_COMBO4, ACTION_COMBO7, 0 },
				                        	};//连击动作序列
	/**
	 * Refers to the shared static row, so every role reads the same sequence.
	 */
	public int[] combo = combos[0];//当前动作序列
	/**
	 * comboIdx is the step to play next and comboOldIdx is the step last started. The STATE_COMBO
	 * exit block starts combo[comboIdx] only when the two differ; when they are equal, the chain
	 * resets to STOP.
	 */
	public int comboIdx;//游标
	public int comboOldIdx;//游标

	/**
	 * Built like combos: a row of action indices that ends with 0, played in order by the
	 * STATE_MUSOU logic in cycle.
	 */
	public static int[][] musous = new int[][]
	                                        {
		/*1*/{ACTION_MUSOU9, ACTION_MUSOU6, ACTION_MUSOU7, ACTION_MUSOU6, ACTION_MUSOU7, ACTION_MUSOU2, ACTION_MUSOU3, ACTION_MUSOU4, ACTION_MUSOU3, ACTION_MUSOU2, ACTION_MUSOU7, ACTION_MUSOU7, ACTION_MUSOU7, ACTION_MUSOU8, 0 },
	                                            };//无双技动作序列
	public int[] musou = musous[0];//当前动作序列
	/**
	 * After each step starts, musouIdx is set to one past musouOldIdx. The entry starts musou[0]
	 * and leaves musouIdx at 1, so musouIdx equals 1 only while the first step is playing.
	 */
	public int musouIdx;//游标
	public int musouOldIdx;//游标

	/**
	 * Indexes infoLib.skills for the enemy skill in progress. enemySkill writes it; skill() and
	 * the cooldown code in cycle read it.
	 */
	public int skillIdx;//技能索引

	private Screen screen;
	/**
	 * Target position during STATE_TAKE. Cycle zeroes each velocity component once the role passes
	 * the matching coordinate in its direction of travel, and the take ends when both components
	 * are zero.
	 */
	public int takePosX;//被捕获时站位
	public int takePosY;//被捕获时站位
	/**
	 * setAction adds subAnima×7 to action indices below 3. For ids ending in 83 it also adds this
	 * to indices 3 to 6. For example, subAnima 1 turns ACTION_HIT 2 into 9.
	 */
	public int subAnima;//武器皮肤序列
	/**
	 * Sets the vertical part of knockback. FACE2D (3) gives +flyVelY1 and FACE2U (4) gives
	 * -flyVelY1; 1 gives +flyVelY2 and 2 gives -flyVelY2. Any other value gives no vertical speed.
	 */
	public int fly2;//疾飞方向补充
	/**
	 * Knockback pushes the role opposite to curFace, so a role facing right gets -flyVelX. A
	 * slow-motion frame overwrites these three values with the world's fly speeds divided by
	 * screen.slowTimes.
	 */
	public int flyVelX = 60;//基准
	public int flyVelY1 = 20;//基准上限
	public int flyVelY2 = 30;//基准下限
	/**
	 * Holds the curFace value captured when the musou starts; it is written back before every step
	 * so the whole sequence keeps one direction.
	 */
	public int musou2;//无双攻击方向补充
	/**
	 * takeDamage reads this role, so it must be assigned before entering STATE_HIT, STATE_HOV,
	 * STATE_FLY, STATE_EFLY or STATE_FFLY.
	 */
	public Role atter;//攻击者ROLE
	/**
	 * This counter belongs to the attacker and advances 0, 1, 2 and back to 0 on every hit it
	 * lands, so the variation carries across different targets.
	 */
	public int damageIdx;//伤害浮动游标
	/**
	 * When takeDamage opens the enemy info box, it copies this value into screen.roleHead.
	 */
	public int roleHead;
	
	//正在给予对手追击
	public boolean clashing;//硬直期内成为追击，通过STATE_CLASH改变
	public int clashVel = 80;
	//正在给予对手硬直
	public boolean harming;//虚拟硬直，在一段时间内不受新硬直
	/**
	 * While this is set, skill() skips the player when testing hits. Once harmDura ms have passed
	 * since harmTime, cycle clears it, restores collide and stops the sprite flashing.
	 */
	public long harmTime;
	/**
	 * Defaults to 2000 ms; a revive in suicide sets it to 5000.
	 */
	public long harmDura = 2000L;
	//玩家按住某招式不放
	public boolean holding;
	/**
	 * In STATE_TAKE the role must change its fixed-point position within every holdDura ms,
	 * otherwise the take ends.
	 */
	public long holdTime;
	public long holdDura = 2000L;
	//技能跟踪
	public boolean traceSkill;
	/**
	 * Set by skill() for skills whose id ends in 522. For traceDura ms the enemy keeps following
	 * the player and replaying the skill animation.
	 */
	public long traceTime;//跟随开始时间
	public long traceDura = 6000L;//跟随持续时间
	//使用全屏技能
	public boolean rangeSkill;

	//技能攻击范围H
	public int comboH = 15;
	/**
	 * Vertical band for musou steps after the first, handed to world.checkActionCol. comboH plays
	 * the same role for combo and clash hits, and in skill() for enemy hits.
	 */
	public int musouH = 30;

	//破防
	public boolean strikeState;
	//总controler
	public Battle battle;
	//警觉
	public boolean showAlert;
	/**
	 * Drawn above the role once takeDamage alerts the enemies of a battle; cycle hides it after
	 * one animation loop.
	 */
	public Goblin alertGoblin;

	public int xVelSave;
	public int yVelSave;
	/**
	 * When a player STATE_SACTION finishes, the role returns to this state.
	 */
	public int preAction;//保存玩家SCRIPT前动作
	/**
	 * A value of 1 makes scripted or terminal states set screen.scriptDone as they finish, which
	 * lets the running script carry on.
	 */
	public int scriptDone;// 标记玩家SCRIPT中执行结束的那个
	public boolean showPick;//表示显示可对话
	public Goblin pickGoblin;//表示显示可对话
	/**
	 * While set, input frames no longer chain a new combo step. If comboIdx has already moved past
	 * comboOldIdx, the current loop is cut short so the exit block can start that step.
	 */
	public boolean breakCombo;//中断连击
	//按键后状态
	public boolean afterPress;//保存玩家连击后
	/**
	 * While set, world.upgradeGoblin is animated and drawn on this role; cycle clears the flag
	 * after one loop.
	 */
	public boolean showUpgrade;
	
	/**
	 * Creates the overlay sprites from screen's shared sprite data. infoLib and roleGoblin stay
	 * unset until ini runs, so ini must come before cycle, render or takeDamage.
	 */
	public Role(Screen screen, World world) {
		super(world);
		this.screen=screen;
		shadowGoblin=new Goblin(this.screen.addSpriteData, 0, 0);
		strikeGoblin=new Goblin(this.screen.comboSpriteData, 23, 0);
		alertGoblin=new Goblin(this.screen.alertSpriteData, 0, 0);
		pickGoblin=new Goblin(this.screen.pickSpriteData, 0, 0);

		hp=-1;
		sp=-1;
		msPerDamage=200;
	}
	
/**功能：	添加角色，按玩家与敌人类型分别初始化*/
	public final void ini(int cloth,int face,int x,int y) {
		// The shadow is turned on and the strike hint off every time ini runs; only ids ending in
		// 85 turn the shadow back off further down.
		showShadow=true;
		showStrike=false;
		//Actor信息
		int idx=0, group=0, motion=0, iniW=1000, iniD=0;
		//Role、Actor信息
		if(cloth==0&&face==0) {
			// Cloth 0 with face 0 takes the main character path. Its InfoLib and sprite are
			// created only when missing, so calling ini again reuses them.
			if(infoLib==null)
				infoLib=world.roleInfoLibs[cloth];
			if(roleGoblin==null)
				roleGoblin=new Goblin(world.roleImageLibs[face], 0, 0, true);
			w=world.roleMainW;
			d=world.roleMainD;
			h=world.roleMainH;
			xVel=world.roleMainVelX;
			yVel=world.roleMainVelY;
			actorMoveWin=true;
		} else {
			// The enemy path discards any previous data, then sets id from the library before the
			// tier checks that follow.
			infoLib=null;
			roleGoblin=null;
			// Reading the id here lets isEnemyFish, isEnemyHead and isEnemyBoss be tested before
			// infoLib has been assigned.
			id=world.roleInfoLibs[cloth].id;
			if(isEnemyFish()) {
			    // Fish use the world's InfoLib object itself, while heads and bosses each get a
			    // new InfoLib constructed from it.
			    infoLib=world.roleInfoLibs[cloth];
				w=world.roleFishW;
				d=world.roleFishD;
				h=world.roleFishH;
				xVel=world.roleFishVelX;
				yVel=world.roleFishVelY;
			} else if(isEnemyHead()) {
			    infoLib=new InfoLib(world.roleInfoLibs[cloth]);
				w=world.roleHeadW;
				d=world.roleHeadD;
				h=world.roleHeadH;
				xVel=world.roleHeadVelX;
				yVel=world.roleHeadVelY;
			} else if(isEnemyBoss()) {
			    infoLib=new InfoLib(world.roleInfoLibs[cloth]);
				w=world.roleBossW;
				d=world.roleBossD;
				h=world.roleBossH;
				xVel=world.roleBossVelX;
				yVel=world.roleBossVelY;
			}
			roleGoblin=new Goblin(world.roleImageLibs[face], 0, 0);
			actorMoveWin=false;
		}
		// From this point both paths take the id from infoLib.
		id=infoLib.id;
		//区分玩家和敌人
		if(isPlayer()) {
			// The player always starts facing and moving right with full hp and sp, which are read
			// after world.playerUpdate() runs.
			xFace=FACE2R;
			yFace=FACE2D;
			xMove=MOVE2R;
			yMove=MOVEYN;
			curFace=xFace;
			world.playerUpdate();//更新数据
			hp=infoLib.hpMax;
			sp=infoLib.spMax;
		} else {
			//面向玩家
			if(x>world.player.x) {
				// An enemy spawned right of the player faces left, otherwise right (a spawn at the
				// same x faces right). world.player must therefore exist before any enemy is
				// initialised.
				xFace=FACE2L;
				yFace=FACE2D;
				xMove=MOVE2L;
				yMove=MOVEYN;
				curFace=xFace;
			} else {
				xFace=FACE2R;
				yFace=FACE2D;
				xMove=MOVE2R;
				yMove=MOVEYN;
				curFace=xFace;
			}
			// Enemy hp and sp are the library values times the selected difficulty multiplier, so
			// hp 50 at multiplier 2 gives 100. takeDamage uses the same product as the info box
			// maximum.
			hp=infoLib.hp*screen.menuHardLvs[screen.menuHardIdx];
			sp=infoLib.sp*screen.menuHardLvs[screen.menuHardIdx];
		}
		// The stop animation is started directly, and isActing false leaves the role ready for
		// whatever state is set next.
		setAction(ACTION_STOP, true);
		roleState=STATE_STOP;
		isActing=false;
		//Role信息
		msPerAIUpdate=500;
		if(rageGoblin==null)
			rageGoblin=new Goblin(screen.addSpriteData, 1, 0);
		// Ids ending in 85 register with the world's sen* fields: battle flag, two sprites from
		// the last image library, and the position from this.x and this.y, which cycle refreshes
		// every frame.
		if( id % 100==85){
		    world.senBattle=true;
			world.senBodyGoblin=new Goblin(world.roleImageLibs[ world.roleImageLibs.length-1 ], 0, 0,true);
			world.senArmsGoblin=new Goblin(world.roleImageLibs[ world.roleImageLibs.length-1 ], 0, 0,true);
			world.senPosX = this.x;
			world.senPosY = this.y;

			showShadow=false;
		}
		// Base Actor setup runs last, with the x and y arguments, index, group and motion 0, iniW
		// 1000 and iniD 0.
		super.ini(null,x, y, idx, group, motion, iniW, iniD);
	}
	
	
/**功能：	计算受到的伤害，更新hp、sp、破防提示与信息框*/
	public final void takeDamage() {
		// A role already at 0 hp takes nothing more, so repeat knockback entries on a dead role do
		// not rerun score, battle or script logic.
		if (hp ==0) return;
		int damage =0;
		// For a player attacker, damage comes from the attacker's current state as base + step ×
		// level. Any other attacker state leaves damage at 0.
		if (atter.isPlayer()) {
			int ragen = 0;
			// For example, combo base 20, step 5 and player level 3 give 35; with
			// playerComboDamageMod 7, ragen is the variation of 5.
			if (atter.roleState == STATE_COMBO||atter.roleState == STATE_CLASH)
			{
				damage = screen.playerComboDamageBase + screen.playerComboDamageStep
				// 伤害随等级增长
						* screen.playerLv;
				ragen = damage / screen.playerComboDamageMod;
			} else if ( atter.roleState == STATE_SKILL) {
				damage = screen.playerSkillDamageBase + screen.playerSkillDamageStep
						* screen.playerSkillLv;
				ragen = damage / screen.playerSkillDamageMod;
				
			} else if (atter.roleState == STATE_MUSOU) {
				damage = screen.playerMusouDamageBase + screen.playerMusouDamageStep
				// 伤害随等级增长
						* screen.playerMusouLv;
				ragen = damage / screen.playerMusouDamageMod;
			}
			
			// Continuing the example, three successive hits deal 35, 40 and 30 as the attacker's
			// damageIdx goes 0, 1, 2, and then the pattern repeats.
			if (atter.damageIdx == 1) {
				damage += ragen;
			} else if (atter.damageIdx == 2){
				damage -= ragen;
			} 
			atter.damageIdx++;
			if (atter.damageIdx > 2) {
				atter.damageIdx = 0;
			}
			// A strike scales damage by a percentage that grows with screen.roleLvs[0]: base +
			// (level − 1) × step. Base 150, step 10 and level 3 give 170%, so 40 becomes 68.
			// Multiplying before dividing keeps integer precision.
			if (atter.strikeState) { // 破防
				showStrike = true;//显示破防哥布林
				int strikePct = world.playerStrikeDamageBase + (screen.roleLvs[0]-1)
				* world.playerStrikeDamageStep;

				damage = damage * strikePct / 100;
			}

			// Rage doubling is applied after the strike scaling.
			if (atter.rageState) { // 爆血狂暴
				damage *= 2;
			}
			// Only combo and clash hits refill the player's sp, by final damage divided by
			// world.playerSPGain and capped at spMax. For example, 68 / 10 adds 6; ragen is reused
			// here with this new meaning.
			if (atter.roleState == STATE_COMBO||atter.roleState == STATE_CLASH) {// 普通攻击和追击增加秋水能量
				ragen = damage / world.playerSPGain;
				world.player.sp += ragen;
				if (world.player.sp > world.player.infoLib.spMax) {
					world.player.sp = world.player.infoLib.spMax;
				}
				screen.updateShowPress();//检查秋水能量条

			}

			// A player hit on a role whose battle is still in state 0 activates it. Every map
			// battle sharing the same guardArea.add is processed, unless world.mapBattleEnable is
			// false.
			if (battle.state == 0) {
				for (int i = 0; i < world.mapBattles.length&&world.mapBattleEnable; i++) { // 相应战区
					if (battle.guardArea.add == world.mapBattles[i].guardArea.add) {
						boolean flag = true; // 是否击杀完成
						// If the current reborn trigger is not done and it is due to spawn at
						// least one enemy, the enemies are spawned at once when the battle has no
						// scripts. If it has scripts, nothing spawns, flag becomes false and
						// trigIdx ends unchanged so the same trigger is tried again later.
						if (world.mapBattles[i].reborns.length>0){//重生脚本
							Reborn mRe = world.mapBattles[i].reborns[0];
							if (mRe.trigDone[mRe.trigIdx]==0) {//还没执行完
								//trigInfo 是这个trigIdx 内要重生的敌人数
								for (int j = 0; j < mRe.trigInfo[mRe.trigIdx]; j++) {
									
									if (world.mapBattles[i].scripts.length>0) {
										flag=false;//现在还要执行脚本
										break;
									}
									//没脚本 自动重生
									world.reborn(world.mapBattles[i]);
								}
								// The increment followed by the conditional decrement advances
								// trigIdx only when the spawning went ahead.
								mRe.trigIdx++;
								if (flag == false) {//这次不执行，下次进来才执行
									mRe.trigIdx--;
								}
							}
						}
						// Every pooled enemy in the same area is alerted, and if any exists the
						// battle counts as still running.
						for (Actor t = world.enemyPool.getFirstUsed();t != null;t = t.getNextLinked()) { // 相应区域内的敌人
							Role r = (Role) t;
							if (r.battle.guardArea.add == world.mapBattles[i].guardArea.add) {
								r.showAlert = true;//警戒
								flag = false;
							}
						}
						
						// State 3 marks a battle whose enemies are cleared, and enemyUpdateAI
						// stops deciding for roles in such a battle. State 2 marks a running
						// battle and also closes the gates.
						if (flag) {
							world.mapBattleState[i] = 3;
							world.mapBattles[i].state = 3;
						}else {
							world.mapBattleState[i] = 2;
							world.mapBattles[i].state = 2;//正在执行
							world.shutGates();//关门
						}
						// A battle that has scripts starts its first script and stores the
						// battle's index in screen.rebornSave.
						if (world.mapBattles[i].scripts.length>0 ) { // 有剧情
							screen.startScript(world.mapBattles[i].scripts[0].info);
							screen.rebornSave = i;//记住是这个BATTLE重生
						}
					}
				}

			}
		} else {//攻击者是敌人
			// Damage from an enemy is the skill's skillDamage times the difficulty multiplier, and
			// it is added to screen.scoreDamage.
			damage = atter.infoLib.skills[atter.skillIdx].skillDamage * screen.menuHardLvs[screen.menuHardIdx];//难度倍率
			screen.scoreDamage+=damage;
			// The player then gains sp of 2 × damage / playerSPGain, doubled in rage and capped at
			// spMax. For example, 24 damage with playerSPGain 8 gives 6, or 12 in rage.
			int ragen = damage *2/world.playerSPGain;
			if ( rageState) {// 狂暴时加大SP吸收
				ragen*=2;
			}
			sp += ragen;
			if (sp > infoLib.spMax) {
				sp = infoLib.spMax;
			}
			//检查玩家秋水能量
			screen.updateShowPress();
		}
		// hp is clamped at 0, and the checks below and the guard at the top of this method treat 0
		// as dead.
		hp -= damage;
		if (hp < 0) {
			int TS = hp + damage;
			hp = 0;
		}
		// The first player hit on each enemy tier opens the screen info box for that enemy. The
		// show flags stay set until the player's next attack frame clears them in cycle, so each
		// attack opens at most one box.
		if (hp > 0) {
			if (atter.isPlayer() && isEnemyFish() && !screen.showFishInf) {
				screen.showFishInf = true;
				// 动画标记
				screen.roleInfType = 1;
				screen.showInf = true;
				// 角色身份
				screen.roleInfName = infoLib.name;
				screen.roleInfHP = hp;
				screen.roleHead = roleHead;
				screen.roleInfHPMax = infoLib.hp*screen.menuHardLvs[screen.menuHardIdx];
				screen.showDone = false;
			}
			// Heads also set the fish flag, and bosses below set both lower flags. A lower-tier
			// hit during the same attack therefore cannot replace a higher-tier box.
			if (atter.isPlayer() && isEnemyHead() && !screen.showHeadInf) {
				screen.showHeadInf = true;
				screen.showFishInf = true;// 必须显示最小级
				// 动画标记
				screen.roleInfType = 2;
				screen.showInf = true;
				// 角色身份
				screen.roleInfName = infoLib.name;
				screen.roleInfHP = hp;
				screen.roleHead = roleHead;
				screen.roleInfHPMax = infoLib.hp*screen.menuHardLvs[screen.menuHardIdx];
				screen.showDone = false;
			}

			if (atter.isPlayer() && isEnemyBoss() && !screen.showBossInf) {
				screen.showBossInf = true;
				screen.showHeadInf = true;// 必须显示低级
				screen.showFishInf = true;// 必须显示最小级
				// 动画标记
				screen.roleInfType = 3;
				// Ids 981 and 982 switch the box to display type 4.
				if (id == 981 ||id == 982 ) {// 特殊HP显示
					screen.roleInfType = 4;
				}
				screen.showInf = true;
				// 角色身份
				screen.roleInfName = infoLib.name;
				screen.roleInfHP = hp;
				screen.roleHead = roleHead;
				screen.roleInfHPMax = infoLib.hp*screen.menuHardLvs[screen.menuHardIdx];
				screen.showDone = false;
			}
		} else {// hp==0
			// A killing blow opens the same box, but marks it done and records roleDoneTime.
			if (atter.isPlayer() && isEnemyFish() && !screen.showFishInf) {
				screen.showFishInf = true;
				// 动画标记
				screen.roleInfType = 1;
				screen.showInf = true;
				// 角色身份
				screen.roleInfName = infoLib.name;
				screen.roleInfHP = hp;
				screen.roleHead = roleHead;
				screen.roleInfHPMax = infoLib.hp*screen.menuHardLvs[screen.menuHardIdx];
				screen.showDone = true;
				screen.roleDoneTime = System.currentTimeMillis();
			}
			if (atter.isPlayer() && isEnemyHead() && !screen.showHeadInf) {
				screen.showHeadInf = true;
				screen.showFishInf = true;// 必须显示最小级
				// 动画标记
				screen.roleInfType = 2;
				screen.showInf = true;
				// 角色身份
				screen.roleInfName = infoLib.name;
				screen.roleInfHP = hp;
				screen.roleHead = roleHead;
				screen.roleInfHPMax = infoLib.hp*screen.menuHardLvs[screen.menuHardIdx];
				screen.showDone = true;
				screen.roleDoneTime = System.currentTimeMillis();
			}
			if (atter.isPlayer() && isEnemyBoss() && !screen.showBossInf) {
				screen.showBossInf = true;
				screen.showHeadInf = true;// 必须显示低级
				screen.showFishInf = true;// 必须显示最小级
				// 动画标记
				screen.roleInfType = 3;
				if (id == 981 ||id == 982) {// 特殊HP显示
					screen.roleInfType = 4;
				}
				screen.showInf = true;
				// 角色身份
				screen.roleInfName = infoLib.name;
				screen.roleInfHP = hp;
				screen.roleHead = roleHead;
				screen.roleInfHPMax = infoLib.hp*screen.menuHardLvs[screen.menuHardIdx];
				screen.showDone = true;
				screen.roleDoneTime = System.currentTimeMillis();
			}

			// A killed role is always knocked into STATE_FLY, and the FLY exit in cycle turns hp 0
			// into STATE_DIE.
			if (roleState != STATE_FLY) {//被打飞
				roleState = STATE_FLY;
				isActing = false;
			}
			
			if (atter.isPlayer() ) {
				// Each enemy killed by the player adds one to screen.scoreEnemyDone.
				screen.scoreEnemyDone++;
                                
				// If no pooled boss with a different id is still alive, the stage ends. The
				// player's combo breaks, play pauses for 2000 ms, every pooled enemy is knocked
				// flying with hp 0 and counted, and all map battles are set to 3.
				if (isEnemyBoss()) { // 是否最后一个BOSS
					world.noMoreBoss=true;
					for (Actor t = world.enemyPool.getFirstUsed();t != null;t = t.getNextLinked()) {
						if (t.id != id && t.isEnemyBoss() && ((Role) t).hp > 0 ) {//不是这个且是boss且未死 
							world.noMoreBoss=false;
							break;
						} 
					}
					if ( world.noMoreBoss) {
						world.player.breakCombo = true;
						screen.pending = true; // 停顿2秒
						screen.pendDura = 2000;
						screen.pendTime = System.currentTimeMillis();
						screen.pause();
						screen.waiting = true;
						for (Actor t = world.enemyPool.getFirstUsed();t != null;t = t.getNextLinked()) {
							Role ty=(Role)t;
							// atter is set so each enemy's FLY entry can call takeDamage; because
							// hp is already 0 there, takeDamage returns straight away.
							ty.atter=world.player;
							if (ty.roleState != STATE_FLY) {//全部打飞
								ty.roleState = STATE_FLY;
								ty.isActing = false;
							}
							
							if (ty.hp > 0 ) {
								ty.hp = 0;
								screen.scoreEnemyDone++;
							}
                                if(id%100== 85 ){
                                	roleState = STATE_DIE;
                                    System.out.println("\u54e8\u5175\u6253\u98de\u53d8\u6210\u5012\u5730\u6b7b\u4ea1");
                                }
						}
						for (int i = 0; i < world.mapBattles.length; i++) { // 全部战区结束
							world.mapBattleState[i] = 3;
							world.mapBattles[i].state = 3;
						}
					}
				}
			} else {
				// 玩家死亡，暂停2秒
				screen.pending = true;
				// A non-player attacker reaching this branch has just brought the player's hp to
				// 0, and play pauses for 2000 ms.
				screen.pendDura = 2000;
				screen.pendTime = System.currentTimeMillis();
				screen.pause();
				
				screen.waiting = true;
			}	
		}
		// A scenario script tied to this role's id starts on the first player hit that leaves hp
		// at or below world.roleScenaTrig. For example, trigger 100 fires on the hit that takes hp
		// from 130 to 95.
		if (atter.isPlayer() && world.roleScenaId == id
				&& world.roleScenaTrig >= hp) {
			screen.startScript(world.roleScenaScript);

			world.roleScenaId = 0; // 剧情启动后清除，防止再次启动
			world.roleScenaTrig = -1;
			world.roleScenaScript = 0;

			// The role stops for the script. If the stage-ending boss logic has already run, the
			// waiting pause is lifted and this battle's areas are set back to state 2.
			roleState = STATE_STOP;
			if (world.noMoreBoss) {
				screen.waiting = false;
				battle.state = 2;
				for (int i = 0; i < world.mapBattles.length; i++) { // 相应战区
					if (battle.guardArea.add == world.mapBattles[i].guardArea.add) {
						world.mapBattleState[i] = 2;
						world.mapBattles[i].state = 2;
					}
				}
			}
		}
		// This runs after every branch above, including the kill and script paths.
		msSinceLastDamage=System.currentTimeMillis();
	}
	
/**功能：	帧刷新，角色位移，跳转到AI，状态切换，屏幕效果*/
	public final void cycle(long msSinceLastCycle) {
		//Actor信息
		super.cycle(msSinceLastCycle);
		// The sprite advances first, so every frame flag tested below belongs to the current
		// frame.
		roleGoblin.cycle(msSinceLastCycle);
		// On move frames, the sprite's own displacement is applied according to facing. Facing
		// left, a MOVE2R step of 6 lowers x by 6. If the role's box would then collide, x goes
		// back to its earlier value.
		if (roleGoblin.isMovFrame) {
			int tempX = x;
			if(xFace==FACE2R){
				if(roleGoblin.dirMove == MOVE2R ){
					x += roleGoblin.disMove;
				}else if(roleGoblin.dirMove == MOVE2L){
					x -= roleGoblin.disMove;
				}
			}else if(xFace==FACE2L){
				if(roleGoblin.dirMove == MOVE2R ){
					x -= roleGoblin.disMove;
				}else if(roleGoblin.dirMove == MOVE2L){
					x += roleGoblin.disMove;
				}
			}
			// The box tested runs from x − w to x + w horizontally and from y − d to y vertically.
			if(world.checkMotionCol(this,this.x-this.w,this.y-this.d,this.w*2,this.d)){//碰撞则退回
				x=tempX;
			}
			setPos(x, y);
		}
		
		// For ids ending in 85, the world's sen position is kept equal to this role's position
		// every frame.
		if( id % 100==85 ){
			world.senPosX=this.x;
			world.senPosY=y;
		}
		
		//区分玩家与敌人
		if (isPlayer()) {
			// Exit block. Once the current animation has looped, it decides the next state and
			// usually clears isActing. The switch below then runs that state's entry branch within
			// the same frame.
			if (isActing && roleGoblin.getCycleTotal() > 0) { // 动画循环结束
				switch (roleState) {
				case STATE_STOP:
				case STATE_HIT:
				case STATE_LIE:
					roleState = STATE_STOP;
					isActing = false;
					if ( scriptDone == 1 ) {
						screen.scriptDone = true;//必须先到新状态才走SCRIPT
					}
					break;
				// A hover ends by lying down.
				case STATE_HOV:
					setVel(0, 0);
					roleState = STATE_LIE;
					isActing = false;
					break;
				case STATE_FFLY:
				case STATE_EFLY:
				// Every knockback ends with zero velocity, in STATE_DIE if hp is 0 and in
				// STATE_LIE otherwise.
				case STATE_FLY:
				case STATE_SFLY:
					setVel(0, 0);
					if (hp == 0) {
						roleState = STATE_DIE;
					} else {
						roleState = STATE_LIE;
					}
					isActing = false;
					break;
				case STATE_DIE:
					suicide();
					break;
				case STATE_COMBO: // 普通攻击后连击
					// The next step starts only if it is not the 0 terminator and comboIdx has
					// moved past the step last started. Otherwise the chain resets and the player
					// stops.
					if (combo[comboIdx] != 0 && ( comboIdx != comboOldIdx)) {                                    
						setAction(combo[ comboIdx], true);
						comboOldIdx = comboIdx;
						afterPress =false;
					} else {
						comboIdx = 0;
						comboOldIdx = 0;
						roleState = STATE_STOP;//转STOP
						isActing = false;
						setVel(0, 0);
						breakCombo = false;
					}
					// A pending clash overrides either outcome and switches to STATE_CLASH.
					if (clashing) {
						clashing = false;
						roleState = STATE_CLASH;
						isActing = false;
						setVel(0, 0);
					}
					break;
				case STATE_SKILL: // 玩家施放技能
				// When a skill or clash ends, collide is turned back on.
				case STATE_CLASH:
					setVel(0, 0);
					roleState = STATE_STOP;// 攻击结束转发呆
					isActing = false;
					collide = true;						
					break;
				case STATE_FOCUS: // 聚气后进无双
					roleState = STATE_MUSOU;
					isActing = false;
					setVel(0, 0);
					break;
				case STATE_MUSOU: // 无双攻击
					// Each step re-applies musou2 before starting, so the sequence keeps one
					// direction. The 0 terminator resets the indices and returns the player to
					// STOP with collide on.
					if (musou[musouIdx] != 0 && (musouIdx != musouOldIdx)) {
						
						curFace =musou2;//修正无双攻击方向

						setAction(musou[musouIdx], true);
						musouOldIdx = musouIdx;
						musouIdx = musouOldIdx+1;
					} else {
						musouIdx = 0;
						musouOldIdx = 0;
						setVel(0, 0);
						roleState = STATE_STOP;
						isActing = false;
						collide = true;
						break;
					}
					break;
				case STATE_SACTION: // 剧情行为
					// A scripted action returns to the state saved in preAction.
					roleState = preAction;
					isActing = false;
					if (scriptDone == 1) {
						screen.scriptDone = true;
					}
					break;
				// The SFOCUS → SCHANGE → STOP chain always sets screen.scriptDone when it
				// finishes, whatever the value of scriptDone.
				case STATE_SFOCUS:
					roleState = STATE_SCHANGE;
					isActing = false;
					setVel(0, 0);
					break;
				case STATE_SCHANGE:
					roleState = STATE_STOP;
					isActing = false;
					setVel(0, 0);
					screen.scriptDone = true;
					break;
				default:
					break;
				}
			}
			// Cases that test isActing have an entry part that runs once and an ongoing part; the
			// other cases run their code every frame.
			switch (roleState) {
			// STOP re-applies the stop animation, zero velocity and collide on every frame.
			case STATE_STOP: // 置默认动画
				collide = true;
				setAction(ACTION_STOP, false);
				setVel(0, 0);
				break;
			case STATE_MOVE:
				// The move velocity is set only on entry, from xMove and then yMove.
				if (!isActing) {
					switchAction(ACTION_MOVE, true);
					switch (xMove) {
					case MOVE2R:
						setVel(xVel, 0);
						break;
					case MOVE2L:
						setVel(-xVel, 0);
						break;
					}
					switch (yMove) {
					case MOVE2D:
						setVel(0, yVel);
						break;
					case MOVE2U:
						setVel(0, -yVel);
						break;
					}
				}
				break;
			case STATE_HIT: 
				// Hit states apply damage once on entry, using the atter set by whoever hit this
				// role.
				if (!isActing) {
					switchAction(ACTION_HIT, true);
					// 计算伤害值
					takeDamage();
				}
				break;
			case STATE_HOV:
				if (!isActing) {
					switchAction(ACTION_HOV, true);
					takeDamage();
				}
				break;
			case STATE_FLY: // 飞
				// Knockback speed is opposite to curFace. Facing right with fly2 = 1 at the base
				// speeds gives velocity (−60, 30).
				if (!isActing) {
					switchAction(ACTION_FLY, false);
					// 减血
					takeDamage();
					// 速度
					int flyX = 0;
					int flyY = 0;
					if (curFace == FACE2R) {
						flyX = -flyVelX;
					} else if (curFace == FACE2L) {
						flyX = flyVelX;
					}
					if (fly2 == FACE2D) {
						flyY = flyVelY1;
					} else if (fly2 == FACE2U) {
						flyY = -flyVelY1;
					} else if (fly2 == 1) {
						flyY = flyVelY2;
					} else if (fly2 == 2 ) {
						flyY = -flyVelY2;
					}
					setVel(flyX, flyY);
				}
				break;
			// The boolean passed to switchAction is collide, so a lying role cannot be collided
			// with.
			case STATE_LIE: // 卧倒
				switchAction(ACTION_LIE, false);
				break;
			case STATE_DIE: // 消灭
				switchAction(ACTION_DIE, false);
				setVel(0, 0);
				break;
			// While taken, the player runs toward takePos. If the fixed-point position has not
			// changed for holdDura ms, the take ends and cycle returns early, which skips the
			// screen effects and overlays for that frame.
			case STATE_TAKE: // 被抓
				if (!isActing) {
					switchAction(ACTION_RUN, false);
					switch (xMove) {
					case MOVE2R:
						setVelX(xVel);
						break;
					case MOVE2L:
						setVelX(-xVel);
						break;
					}
					switch (yMove) {
					case MOVE2D:
						setVelY(yVel);
						break;
					case MOVE2U:
						setVelY(-yVel);
						break;
					}
					holdTime = System.currentTimeMillis();
				} else {
					if (System.currentTimeMillis() - holdTime > holdDura) {// 每段时间内要动弹一下
						if (xFP == lastXFP && yFP == lastYFP) {
							// 被抓状态结束
							roleTaken();
							return;
						} else {// 有动弹
							holdTime = System.currentTimeMillis();
						}
					}
					// Each axis stops once it passes the target in the direction it is moving.
					switch (xMove) {
					case MOVE2R:
						if (x > takePosX) {
							setVelX(0);
						}
						break;
					case MOVE2L:
						if (x < takePosX) {
							setVelX(0);
						}
						break;
					}
					switch (yMove) {
					case MOVE2D:
						if (y > takePosY) {
							setVelY(0);
						}
						break;
					case MOVE2U:
						if (y < takePosY) {
							setVelY(0);
						}
						break;
					}
					// When both axes have stopped, roleTaken ends the take.
					if (getVelX() == 0 && getVelY() == 0) {
						// 到达位置，被抓状态结束
						roleTaken();
					}
				}
				break;
			case STATE_COMBO: // 连击
				// Entry resets both indices and the combo flags, then plays combo[0].
				if (!isActing) {
					comboIdx = 0;
					comboOldIdx = 0;
					switchAction(combo[ comboIdx ], true);
					
					breakCombo = false;
					afterPress = false;//按键后状态
					clashing = false;
				} else {
					// The flag is cleared on both the goblin and its gplayer, so each attack frame
					// tests hits only once. The info box flags are reset so this attack can open a
					// new box, and a slow motion with slowFree set is ended.
					if (roleGoblin.isActFrame) {//攻击帧
						roleGoblin.isActFrame = false;
						roleGoblin.gplayer.isActFrame = false;
						screen.showFishInf = false;
						screen.showHeadInf = false;
						screen.showBossInf = false;
						world.checkActionCol(this, comboH);
						if (screen.slowing &&  screen.slowFree ) {
							screen.slowDura =0;//解除慢动作
						}
					}
					if (!breakCombo) {
						// On an input frame the next step starts at once with comboIdx =
						// comboOldIdx + 1, so an unbroken combo chains mid-animation. If the next
						// entry is 0, the stop action plays until the exit block resets the combo.
						if (roleGoblin.isInaFrame ) {//进入下一个连击动作
							roleGoblin.isInaFrame = false;
							roleGoblin.gplayer.isInaFrame = false;
							comboIdx = comboOldIdx+1;

							setAction(combo[comboIdx], true);
							comboOldIdx = comboIdx;
						}
					}else {
						if (roleGoblin.isInaFrame) {
							roleGoblin.isInaFrame = false;
							roleGoblin.gplayer.isInaFrame = false;
							
							// If comboIdx is already ahead, forcing cycleTotal to 1 makes the exit
							// block run and start that step.
							if (comboIdx != comboOldIdx ) {//强制结束本次循环
								roleGoblin.gplayer.cycleTotal = 1;
							}
							afterPress=true;
						}
					}
				}
				break;
			case STATE_SKILL: // 技能
				if (!isActing) {
					switchAction(19, false);
				} else {
					if (roleGoblin.isActFrame ) {//攻击帧
						roleGoblin.isActFrame = false;
						roleGoblin.gplayer.isActFrame = false;
						screen.showFishInf = false;
						screen.showHeadInf = false;
						screen.showBossInf = false;

						// The ground test's range is playerSkillLv × world.playerSkillRangeStep,
						// so level 2 with step 40 reaches 80.
						world.checkGroundCol(this, screen.playerSkillLv*world.playerSkillRangeStep,screen.playerSkillLv);
					}
				}
				break;
	
			case STATE_FOCUS:
				// Focus pauses play for 5000 ms with pendFree set, which lets the following musou
				// end the pause early. screen.comboTime is extended by the same 5000 ms.
				if (!isActing) {
					switchAction(20, false);
					screen.pending = true;
					screen.pendTime = System.currentTimeMillis();
					screen.pendDura = 5000;
					screen.pendFree = true;

					screen.pause();
					screen.comboTime += 5000;
					if (screen.slowing &&  screen.slowFree ) {
						screen.slowDura =0;
					}
				}
				break;
			case STATE_MUSOU: // 无双
				if (!isActing) {
					musouIdx = 0;
					musouOldIdx = 0;
					switchAction(musou[musouIdx], false);
					musouIdx = musouOldIdx+1;
					// The direction at musou start is stored in musou2 and re-applied before every
					// later step.
					musou2=curFace;
					if (screen.pending && screen.pendFree ) {
						screen.pendDura = 0;//结束暂停
					}
				} else {
						if (roleGoblin.isActFrame) {//攻击帧
							roleGoblin.isActFrame = false;
							roleGoblin.gplayer.isActFrame = false;
							screen.showFishInf = false;
							screen.showHeadInf = false;
							screen.showBossInf = false;
							// musouIdx is 1 only while the first step plays. That step uses the
							// ground test scaled by playerMusouLv, and later steps use
							// checkActionCol with musouH.
							if (musouIdx == 1) {
								
								world.checkGroundCol(this, screen.playerMusouLv*world.playerMusouRangeStep,screen.playerMusouLv);
							}else {
								
								world.checkActionCol(this, musouH);
							}
						}
					// An input frame starts the next musou step straight away.
					if (roleGoblin.isInaFrame) {//进入下一个无双动作
						roleGoblin.isInaFrame = false;
						roleGoblin.gplayer.isInaFrame = false;
						curFace =musou2;//无双攻击方向

						setAction(musou[musouIdx], true);
						musouOldIdx = musouIdx;
						musouIdx = musouOldIdx+1;
					}
				}
				break;
			case STATE_CLASH:
				if (!isActing) {
					switchAction(16, true);
				} else {
					if (roleGoblin.isActFrame) {//攻击帧
						roleGoblin.isActFrame = false;
						screen.showFishInf = false;
						screen.showHeadInf = false;
						screen.showBossInf = false;
						// Clash hits use the same vertical band as combo hits.
						world.checkActionCol(this, comboH);
					}
				}
				break;
			case STATE_RUN: // 跑动
				if (!isActing) {
					collide = true;
					setAction(ACTION_RUN, false);
					switch (xMove) {
					case MOVE2R:
						setVel( xVel, 0);
						break;
					case MOVE2L:
						setVel(-xVel, 0);
						break;
					}
					switch (yMove) {
					case MOVE2D:
						setVel(0, yVel);
						break;
					case MOVE2U:
						setVel(0, -yVel);
						break;
					}
				}
				break;
			// Normal and fast knockback use sprite actions 8 and 9 and compute velocity the same
			// way as STATE_FLY.
			case STATE_EFLY: // 普通飞
				if (!isActing) {
					switchAction(8, false);
					// 减血
					takeDamage();
					// 速度
					int flyX = 0;
					int flyY = 0;
					if (curFace == FACE2R) {
						flyX = -flyVelX;
					} else if (curFace == FACE2L) {
						flyX = flyVelX;
					}
					if (fly2 == FACE2D) {
						flyY = flyVelY1;
					} else if (fly2 == FACE2U) {
						flyY = -flyVelY1;
					} else if (fly2 == 1) {
						flyY = flyVelY2;
					} else if (fly2 == 2) {
						flyY = -flyVelY2;
					}
					setVel(flyX, flyY);
				}
				break;
			case STATE_FFLY: // 快速飞
				if (!isActing) {
					switchAction(9, false);
					// 减血
					takeDamage();
					// 速度
					int flyX = 0;
					int flyY = 0;
					if (curFace == FACE2R) {
						flyX = -flyVelX;
					} else if (curFace == FACE2L) {
						flyX = flyVelX;
					}
					if (fly2 == FACE2D) {
						flyY = flyVelY1;
					} else if (fly2 == FACE2U) {
						flyY = -flyVelY1;
					} else if (fly2 == 1) {
						flyY = flyVelY2;
					} else if (fly2 == 2) {
						flyY = -flyVelY2;
					}
					setVel(flyX, flyY);
				}
				break;
			case STATE_SACTION: // 剧情行为
				// switchAction only acts while isActing is false, so the scripted action starts
				// once and then plays until the exit block runs.
				switchAction(roleAction, false);
				break;
			case STATE_SFLY:
				// Scripted knockback uses the same velocity as STATE_FLY but deals no damage.
				if (!isActing) {
					switchAction(ACTION_FLY, false);
					// 速度
					int flyX = 0;
					int flyY = 0;
					if (curFace == FACE2R) {
						flyX = -flyVelX;
					} else if (curFace == FACE2L) {
						flyX = flyVelX;
					}
					if (fly2 == FACE2D) {
						flyY = flyVelY1;
					} else if (fly2 == FACE2U) {
						flyY = -flyVelY1;
					} else if (fly2 == 1) {
						flyY = flyVelY2;
					} else if (fly2 == 2) {
						flyY = -flyVelY2;
					}
					setVel(flyX, flyY);
				}
				break;
			// The 5000 ms free pause here does not extend comboTime.
			case STATE_SFOCUS: // 暂停
				if (!isActing) {
					switchAction(20, false);
					screen.pending = true;
					screen.pendTime = System.currentTimeMillis();
					screen.pendDura = 5000;
					screen.pendFree = true;
					screen.pause();
				}
				break;
			case STATE_SCHANGE: // 变身
				// Entry ends the free pause started by SFOCUS; the attack frame then runs a ground
				// test with fixed arguments 200 and 200.
				if (!isActing) {
					switchAction(21, false);
					if (screen.pending && screen.pendFree ) {                                            
						screen.pendDura = 0;
					}
				} else {
					if (roleGoblin.isActFrame) {//攻击帧
						roleGoblin.isActFrame = false;
						roleGoblin.gplayer.isActFrame = false;
						screen.showFishInf = false;
						screen.showHeadInf = false;
						screen.showBossInf = false;
						world.checkGroundCol(this, 200,200);
					}
				}
				break;
			case STATE_SLOSE: // 灵体冲撞
				// These two spirit states loop a fixed action until something outside the exit
				// block changes the state.
				switchAction(22, false);
				break;
			case STATE_SWAIT: // 灵体静止
				switchAction(25, false);
				break;
			default:
				break;
			}
			// Harming lasts harmDura ms from harmTime; clearing it restores collision and stops
			// the flashing.
			if (harming && System.currentTimeMillis() - harmTime > harmDura) {
				harming = false;
				collide = true;

				roleGoblin.flashing = false;
			}
		} else {
			//跟踪玩家的技能
			if (traceSkill) {
				// When the trace time runs out, a skill in progress ends and the role stops.
				// Before then, enemyUpdateAI moves the role toward the player each time it
				// decides.
				if (System.currentTimeMillis() - traceTime > traceDura) {
					traceSkill = false;
					switch (roleState) {
					case STATE_SKILL:
						// A skillDura of 0 means no cooldown, so the skill stays enabled.
						if (infoLib.skills[skillIdx].skillDura != 0) {

							infoLib.skills[skillIdx].enabled = false;
							infoLib.skills[skillIdx].skillTime = System.currentTimeMillis();
						}
						setVel(0, 0);
						roleState = STATE_STOP;
						isActing = false;
						break;
					default:
						break;
					}
				} else { // 在追踪时间内跟随玩家
					enemyUpdateAI(msSinceLastCycle);
				}
				// While tracing, the skill animation restarts every time it loops, so it keeps
				// playing until traceDura expires.
				if (isActing && roleGoblin.getCycleTotal() > 0) {
					isActing = false;
					switch (roleState) {
					case STATE_SKILL:
						switchAction(infoLib.skills[skillIdx].skillAction, true);
						break;
					default:
						break;
					}
				}
			} else { // 正常敌人 AI
				// Exit block for enemies that are not tracing.
				if (isActing && roleGoblin.getCycleTotal() > 0) {

					switch (roleState) {
					case STATE_STOP:
					case STATE_HIT:
					case STATE_LIE:
						roleState = STATE_STOP;
						isActing = false;
						// Ids ending in 85 go into STATE_RIGOR instead of STOP while
						// world.senState is 3.
						if (id % 100==85 && world.senState==3 ){
							roleState = STATE_RIGOR;
							isActing = false;
						}
						break;
					case STATE_HOV:
						setVel(0, 0);
						roleState = STATE_LIE;
						isActing = false;
						break;
					case STATE_FLY:
						setVel(0, 0);
						if (hp == 0) {
							roleState = STATE_DIE;
						} else {
							roleState = STATE_LIE;
						}
						isActing = false;
						break;
					// Death hands the role to world.battle through suicide, signals a pending
					// script, and for ids ending in 85 clears the world's sen fields.
					case STATE_DIE:
						suicide();
						if ( scriptDone == 1 ) {
							screen.scriptDone = true;
						}
						
						if(id%100==85 ){
							world.senBattle=false;
							world.senBodyGoblin=null;
							world.senArmsGoblin=null;
						}
						break;
					case STATE_SKILL: // 攻击结束
						// When a skill ends it goes on cooldown by recording skillTime, unless
						// skillDura is 0.
						if (infoLib.skills[skillIdx].skillDura != 0) {
							infoLib.skills[skillIdx].enabled = false;
							infoLib.skills[skillIdx].skillTime = System.currentTimeMillis();
						}
						setVel(0, 0);
						roleState = STATE_STOP;
						isActing = false;
						//不动明王
						if(infoLib.skills[skillIdx].id%1000 == 851 && world.rigorChange){
							// Skills whose id ends in 851 enter rigor only if skill() set
							// world.rigorChange. Id 1851 lasts 2000 ms and 8851 lasts 1000 ms;
							// other ids keep the previous world.rigorDura.
							world.rigorChange = false;
							world.rigorTime = System.currentTimeMillis();
							if(infoLib.skills[skillIdx].id ==1851){
								world.rigorDura = 2000;
							}else if( infoLib.skills[skillIdx].id ==8851){
								world.rigorDura = 1000;//变身状态不动明王
							}
							world.senState = 3;
							roleState = STATE_RIGOR;
							isActing = false;
						}
						break;
					// When the rigor animation loops, the role returns to STOP and the current
					// skill's cooldown is restarted.
					case STATE_RIGOR:
						if (infoLib.skills[skillIdx].skillDura != 0) {
							infoLib.skills[skillIdx].enabled = false;
							infoLib.skills[skillIdx].skillTime = System.currentTimeMillis();
						}
						setVel(0, 0);
						roleState = STATE_STOP;
						isActing = false;
						break;
					case STATE_SACTION: // 剧情行为
						roleState = STATE_STOP;
						isActing = false;
						if (scriptDone == 1) {
							screen.scriptDone = true;
						}
						break;
					// Scripted knockback ends in STATE_DIE whatever the hp.
					case STATE_SFLY:
						setVel(0, 0);
						roleState = STATE_DIE;
						isActing = false;
						break;
					case STATE_SFADEIN:
						roleState = STATE_STOP;
						isActing = false;
						if (scriptDone == 1) {
							screen.scriptDone = true;
						}
						break;
					// Fade-out removes the role through suicide once its animation has played.
					case STATE_SFADEOUT:
						suicide();
						if ( scriptDone == 1 ) {
							screen.scriptDone = true;
						}
						break;
					// Spirit clash and flash states stay as they are here and only signal the
					// script.
					case STATE_SLOSE:
					case STATE_SFLASH:
						if (scriptDone == 1) {
							screen.scriptDone = true;
						}
						break;
					default:
						break;
					}

				}
			}
			// Per-state work for enemies.
			switch (roleState)
			{
			// STOP asks the AI for a decision every frame, and the throttle in enemyUpdateAI
			// limits how often it acts. For ids ending in 85, world.senState becomes 2.
			case STATE_STOP:
				collide = true;
				setAction(ACTION_STOP, false);
				setVel(0, 0);
				enemyUpdateAI(msSinceLastCycle);
				if(id%100==85 ){
					world.senState = 2;
				}
				break;
			case STATE_MOVE: // 移动 交由AI
				// Move velocity comes from enemyMotionX or enemyMotionY, and the AI keeps running
				// while the role moves.
				switchAction(ACTION_MOVE, true);
				enemyUpdateAI(msSinceLastCycle);
				break;
			case STATE_HIT: // 普通攻击被打
				if (!isActing) {
					switchAction(ACTION_HIT, true);
					// 计算伤害值
					takeDamage();
				}
				break;
			case STATE_HOV:
				if (!isActing) {
					switchAction(ACTION_HOV, true);
					takeDamage();
				}
				break;
			case STATE_FLY: // 飞
				if (!isActing) {
					switchAction(ACTION_FLY, false);
					// 减血
					takeDamage();
					// 速度
					int flyX = 0;
					int flyY = 0;
					if (curFace == FACE2R) {
						flyX = -flyVelX;
					} else if (curFace == FACE2L) {
						flyX = flyVelX;
					}
					if (fly2 == FACE2D) {
						flyY = flyVelY1;
					} else if (fly2 == FACE2U) {
						flyY = -flyVelY1;
					} else if (fly2 == 1) {
						flyY = flyVelY2;
					} else if (fly2 == 2 ) {
						flyY = -flyVelY2;
					}
					setVel(flyX, flyY);
				}
				break;
			case STATE_LIE: // 卧倒
				switchAction(ACTION_LIE, false);
				break;
			case STATE_DIE: // 死亡
				// For ids ending in 85, world.senState becomes 1 when the death animation starts.
				if (!isActing) {
					switchAction(ACTION_DIE, false);
					if(id%100==85 ){
						world.senState = 1;
					}
				}
				break;
			case STATE_TAKE: // 被抓
				// An enemy that is taken behaves like a taken player, but uses the move action.
				if (!isActing) {
					switchAction(ACTION_MOVE, false);
					switch (xMove) {
					case MOVE2R:
						setVelX(xVel);
						break;
					case MOVE2L:
						setVelX(-xVel);
						break;
					}
					switch (yMove) {
					case MOVE2D:
						setVelY(yVel);
						break;
					case MOVE2U:
						setVelY(-yVel);
						break;
					}
					holdTime = System.currentTimeMillis();
				} else {
					if (System.currentTimeMillis() - holdTime > holdDura) {
						if (xFP == lastXFP && yFP == lastYFP) {
							roleTaken();
							return;
						} else {
							holdTime = System.currentTimeMillis();
						}
					}
					switch (xMove) {
					case MOVE2R:
						if (x > takePosX) {
							setVelX(0);
						}
						break;
					case MOVE2L:
						if (x < takePosX) {
							setVelX(0);
						}
						break;
					}
					switch (yMove) {
					case MOVE2D:
						if (y > takePosY) {
							setVelY(0);
						}
						break;
					case MOVE2U:
						if (y < takePosY) {
							setVelY(0);
						}
						break;
					}
					if (getVelX() == 0 && getVelY() == 0) {
						roleTaken();
					}
				}
				break;
			case STATE_SKILL: // 技能发动
				// Skill start, travel and hit tests all happen in skill().
				skill();
				break;
			case STATE_RIGOR: // 不动明王
				// Rigor loops action 8 and keeps collide on until the rigor timer or the exit
				// block ends it.
				switchAction(8, true);
				break;
			case STATE_SACTION: // 剧情行为
				if (!isActing) {
					
					switchAction(roleAction, false); // 通过预定roleAction执行动作
					// For ids ending in 85, scripted action 12 sets world.senState to 1.
					if(id%100==85 && roleAction==12){
						world.senState = 1;
					}
				}
				break;
			case STATE_SFLY:
				if (!isActing) {
					switchAction(ACTION_FLY, false);
					// 速度
					int flyX = 0;
					int flyY = 0;
					if (curFace == FACE2R) {
						flyX = -flyVelX;
					} else if (curFace == FACE2L) {
						flyX = flyVelX;
					}
					if (fly2 == FACE2D) {
						flyY = flyVelY1;
					} else if (fly2 == FACE2U) {
						flyY = -flyVelY1;
					} else if (fly2 == 1) {
						flyY = flyVelY2;
					} else if (fly2 == 2 ) {
						flyY = -flyVelY2;
					}
					setVel(flyX, flyY);
				}
				break;
			case STATE_SFADEIN: 
				// The fade animation is picked by exact id; ids not listed start no action.
				switch (id) { 
				case 382:
				case 682:
				case 691:
				case 692:
					switchAction(ACTION_COMBO1, false);
					break;
				
				case 483: 
							switchAction(ACTION_COMBO2, false);
							break;
				default:
					break;
				}
				break;
			case STATE_SFADEOUT: 
				switch (id) { 
					case 382:
					case 682:
					case 691:
					case 692:
						switchAction(ACTION_COMBO1, false);
						break;
					case 483:
						switchAction(ACTION_COMBO2, false);
						break;
					default:
						break;
				}
				break;
			case STATE_SLOSE:
				switchAction(ACTION_COMBO2, false);
				break;
			case STATE_SFLASH:
				switchAction(ACTION_HIT, false);
				break;
			default:
				break;
			}
			//技能冷却结束
			for (int i = 0; i < infoLib.skills.length; i++) {
				// A disabled skill becomes usable again once skillDura ms have passed since
				// skillTime. A skill with duration 3000 put on cooldown at time 10000 is
				// re-enabled after 13000.
				if ( ! infoLib.skills[i].enabled && System.currentTimeMillis() - infoLib.skills[i].skillTime > infoLib.skills[i].skillDura) {
					infoLib.skills[i].enabled = true;
				}
			}
			//不动明王结束
				if(id%100==85 && roleState==STATE_RIGOR && 
				System.currentTimeMillis() - world.rigorTime > world.rigorDura ){
					// For ids ending in 85, rigor ends once world.rigorDura ms have passed since
					// world.rigorTime.
					setVel(0,0);
					roleState=STATE_STOP;
					isActing = false;	
				}
		}

		if (roleGoblin != null) {
			// Shake and tint are reset first, so an effect frame without shake or colour clears
			// the previous effect. shakeT 1 to 4 shifts one axis by shakeD and 5 to 8 shift both.
			if (roleGoblin.isEffFrame) {
				world.winShaX = 0;// 震屏与变色
				world.winShaY = 0;
				world.showBack = false;
				if ( roleGoblin.effShake) {
					switch (roleGoblin.shakeT) {
					case 1:
						world.winShaY = -roleGoblin.shakeD;
						break;
					case 2:
						world.winShaY = roleGoblin.shakeD;
						break;
					case 3:
						world.winShaX = -roleGoblin.shakeD;
						break;
					case 4:
						world.winShaX = roleGoblin.shakeD;
						break;
					case 5:
						world.winShaY = -roleGoblin.shakeD;
						world.winShaX = -roleGoblin.shakeD;
						break;
					case 6:
						world.winShaY = -roleGoblin.shakeD;
						world.winShaX = roleGoblin.shakeD;
						break;
					case 7:
						world.winShaY = roleGoblin.shakeD;
						world.winShaX = -roleGoblin.shakeD;
						break;
					case 8:
						world.winShaY = roleGoblin.shakeD;
						world.winShaX = roleGoblin.shakeD;
						break;
					}
				}
				//画面变色
                                 if (roleGoblin.effColor) {
					world.showBack = true;
					// Only colorT 11 and 12 set a colour; any other value keeps the previous
					// world.backColor.
					switch (roleGoblin.colorT) {
					case 11:
						world.backColor = 0xBB0000;
						break;
					case 12:
						world.backColor = 0xFFFFFF;
						break;
					}
				}
				world.scrFrame = true;
			}
                        
			// slowDura is the sprite's sloDura in seconds × 1000, and the speed divisor slowTimes
			// is 3.
			if (roleGoblin.isSloFrame) {
				roleGoblin.isSloFrame = false;
				roleGoblin.gplayer.isSloFrame = false;
				screen.slowing = true;
				screen.slowTime = System.currentTimeMillis();
				screen.slowDura = roleGoblin.sloDura * 1000;
				screen.slowTimes = 3;
                                
				// With sloInfo 1 the player is slowed too, for example 90 / 3 = 30, and slowFree
				// becomes false. That stops the player's combo attack frames and focus from
				// cancelling the slow motion.
				if(roleGoblin.sloInfo == 1){//玩家也减速
					world.player.xVel = world.roleMainVelX/ screen.slowTimes;
					world.player.yVel = world.roleMainVelY/ screen.slowTimes;
					world.player.flyVelX = world.roleFlyVelX/ screen.slowTimes;
					world.player.flyVelY1 = world.roleFlyVelY1/ screen.slowTimes;
					world.player.flyVelY2 = world.roleFlyVelY2/ screen.slowTimes;
					world.player.roleGoblin.gplayer.slowTimes=screen.slowTimes;
					screen.slowFree =false;
				}
				else{
					screen.slowFree =true;
				}
                                
				// Every pooled enemy that is not being taken gets the world's fish-tier base
				// speeds divided by slowTimes.
				for (Actor t = world.enemyPool.getFirstUsed();t != null;t = t.getNextLinked()) {//全屏敌人
					Role r = (Role) t;
					if (r.roleState != STATE_TAKE) {//排除被抓敌人
						r.xVel = world.roleFishVelX/screen.slowTimes;
						r.yVel = world.roleFishVelY/screen.slowTimes;
						r.flyVelX = world.roleFlyVelX/screen.slowTimes;
						r.flyVelY1 = world.roleFlyVelY1/screen.slowTimes;
						r.flyVelY2 = world.roleFlyVelY2/screen.slowTimes;
						r.roleGoblin.gplayer.slowTimes=screen.slowTimes;
					}
				}
			}
		}
		//警戒
		if (showAlert) {
			// Alert, strike, pick and upgrade overlays each play once and then hide; the rage
			// overlay keeps looping while rageState is set.
			alertGoblin.cycle(msSinceLastCycle);
			if (alertGoblin.getCycleTotal() > 0) {
				alertGoblin.reset();
				showAlert = false;
			}
		}
		//破防提示
		if (showStrike) {
			strikeGoblin.cycle(msSinceLastCycle);
			if (strikeGoblin.getCycleTotal() > 0) {
				strikeGoblin.reset();
				showStrike = false;
			}
		}
		//对话显示
		if (showPick) {
			pickGoblin.cycle(msSinceLastCycle);
			if (pickGoblin.getCycleTotal() > 0) {
				pickGoblin.reset();
				showPick = false;
			}
		}
		//火焰人
		if (rageState) {
			rageGoblin.cycle(msSinceLastCycle);
		}
		
		if (showUpgrade) {//升级
			world.upgradeGoblin.cycle(msSinceLastCycle);
			if (world.upgradeGoblin.getCycleTotal() > 0) {
				world.upgradeGoblin.reset();
				showUpgrade = false;
			}
		}
	}
	
/**功能：	角色死亡：玩家复活或进入复活菜单，敌人交给战区处理*/
	public final void suicide() {
		// The player is deactivated first, and both revive paths make it visible again.
		if (isPlayer()) {
			deactivate();
			// A revive restores full hp and sp and leaves the player stopped, with collision off
			// and flashing on for 5000 ms. Cycle's harming check turns collision back on
			// afterwards.
			if (screen.riseChance) { // 特殊复活机会
				screen.riseChance = false;
				world.player.hp = world.player.infoLib.hpMax;
				world.player.sp = world.player.infoLib.spMax;
				world.player.roleState = STATE_STOP;
				
				world.player.visible = true;
				world.player.collide = false;
				world.player.roleGoblin.flashing = true; // 与harming同步
				world.player.harming = true;
				world.player.harmTime = System.currentTimeMillis();
				world.player.harmDura = 5000;
			} else if (screen.buyLogs[1] > 3){
				world.player.hp = world.player.infoLib.hpMax;
				world.player.sp = world.player.infoLib.spMax;
			
				world.player.roleState = STATE_STOP;
				
				world.player.visible = true;
				world.player.collide = false;
				world.player.roleGoblin.flashing = true; // 与harming同步
			
				world.player.harming = true;
				world.player.harmTime = System.currentTimeMillis();
				world.player.harmDura = 5000;
			} else {
				// Without any revive, play pauses and the rise-now menu opens.
				screen.pause();
				
				screen.goMenu(Screen.MENU_STATE_RISENOW,0);
			}
			if (screen.optionSound == 1 && screen.mplayer.mediaPlayer.getState()== 400) {
				screen.mplayer.stop();
			}
		} else {
			// Enemies are passed to world.battle.
			world.battle(this);
		}
	}
	
	public final void reset() {
		super.reset();
	}
	
/**功能：	绘制角色及其附加效果，跟随屏幕偏移与震动*/
	public final void render(Graphics g, int startX, int startY) {
                // Every layer is drawn at the same screen position: world position minus the view
                // start, plus the window offset and the current shake. For example, x 500, startX
                // 400, winOffX 0 and winShaX −3 draw at 97.
                if( showShadow )
                    shadowGoblin.draw(g, x - startX + world.winOffX + world.winShaX, y - startY + world.winOffY + world.winShaY);
		roleGoblin.draw(g, x - startX + world.winOffX + world.winShaX, y - startY + world.winOffY + world.winShaY);
		if (showAlert) {
			alertGoblin.draw(g, x - startX + world.winOffX + world.winShaX, y - startY + world.winOffY + world.winShaY);
		}
		if (showStrike) {
			strikeGoblin.draw(g, x - startX + world.winOffX + world.winShaX, y - startY + world.winOffY + world.winShaY);
		}
		if (showPick) {
			pickGoblin.draw(g, x - startX + world.winOffX + world.winShaX, y - startY + world.winOffY + world.winShaY);
		}
		if (rageState) {
			rageGoblin.draw(g, x - startX + world.winOffX + world.winShaX, y - startY + world.winOffY + world.winShaY);
		}
		if (showUpgrade) {// 升级
			world.upgradeGoblin.draw(g, x - startX + world.winOffX + world.winShaX, y - startY + world.winOffY + world.winShaY);
		}
	}
	
/**功能：	按皮肤与朝向设置动作帧*/
	public final void setAction(int action, boolean loop)
	{
		// Stop, move and hit indices shift by subAnima × 7. For ids ending in 83, indices 3 to 6
		// shift as well, so subAnima 2 turns ACTION_FLY 4 into 18.
		if ( subAnima > 0 && action < 3) {
			action += subAnima*7;
		}
		if (id % 100 == 83 && action >2 && action < 7) action += subAnima*7;
		// For the player, the mirror flag is true when facing right. Enemies pass true when facing
		// left, except ids ending in 55, which follow the player's rule. If the facing is neither
		// right nor left, no animation is set, but roleAction is still updated.
		if (isPlayer()) {
			if (xFace == FACE2R) {
				 roleGoblin.setAction(action, loop, true);
			} else if (xFace == FACE2L) {
				roleGoblin.setAction(action, loop, false);
			}
		} else {
			if (id %100 == 55) {
				if (curFace == FACE2R) {
					roleGoblin.setAction(action, loop, true);
				} else if (curFace == FACE2L) {
					roleGoblin.setAction(action, loop, false);
				}
				
			} else {
				if (curFace == FACE2R) {
					roleGoblin.setAction(action, loop, false);
				} else if (curFace == FACE2L) {
					roleGoblin.setAction(action, loop, true);
				}
			}
		}
		roleAction = action;
	}
	
/**功能：	敌人AI刷新判断，拼接新状态*/
	public final void enemyUpdateAI(long msSinceLastCycle)
	{
		// Until enough frame time has built up, the call only accumulates. With a 500 ms interval
		// and 180 ms frames, the totals go 180, 360, 540; the fourth call decides and leaves 40.
		if(msSinceLastAIUpdate < msPerAIUpdate) {
			msSinceLastAIUpdate += msSinceLastCycle;
			return;
		}
                
		// The checks below may return early, but the interval has already been used up.
		msSinceLastAIUpdate -= msPerAIUpdate; // 保留余数时间，均衡刷新间隔
		// 非playing状态不执行AI
		if (screen.gameState != Screen.GAME_STATE_PLAYING){
			return;
		}
		// 显示提示时不执行AI
		if (screen.showGTip || screen.showETip || screen.showSTip || screen.showBTip) {
			return;
		}
		if (battle.state == 3) {
			return;
		}

		if(infoLib.skills == null)
		{
			return;
		}

		// At every decision the enemy turns to face the player.
		int playerX = world.player.x;
		int playerY = world.player.y;
		if(x > playerX)
			xFace = FACE2L;
		else
			xFace = FACE2R;
		curFace = xFace;
		//跟踪玩家
		if (traceSkill) {             
			// A tracing enemy takes either a horizontal or a vertical step toward the player; at
			// the same y, the vertical step has zero speed.
			if (Box.getRand(1, 100) < 51) {
				int vX = 0;
				if(x > playerX)
					vX = -xVel;
				else
					vX = xVel;
				setVel(vX, 0);
			} else {
				int vY = 0;
				if(y > playerY)
					vY = -yVel;
				else if(y < playerY)
					vY = yVel;
				setVel(0, vY);
			}
			return;
		}
		// Ids ending in 85 try to keep a horizontal distance between 100 and 160. Closer, they may
		// back off; farther, they may approach. In between, they usually use skill 0. Each
		// alternative is to stop.
		if (id % 100==85) {
			if (battle.state == 2) { 
				final int battleX=Math.abs(x-playerX);//X方向距离
	            int numSm = infoLib.skills.length; //技能数
	            int[] skillDistance = new int[numSm];
	            int[] skillPercent = new int[numSm];
	            for(int i = 0; i < numSm; i++) {
	                    skillDistance[i] = infoLib.skills[i].skillDistance;
	                    skillPercent[i] = infoLib.skills[i].skillPercent;
	            }
				if (battleX<100) {//太近则远离
					if (Box.getRand(1, 100) < 50) {
						enemyMotionX(x ,playerX,false);
					} else {
						roleState = STATE_STOP;
					}
					
				}else if (battleX>160) {//太远则靠近
					if (Box.getRand(1, 100) < 50) {
						enemyMotionX(x ,playerX,true);
					} else {
						roleState = STATE_STOP;
					}
				}else {//放技能
					if (Box.getRand(1, 100) < 80) {
						skillIdx = 0;
						enemySkill(skillIdx);
					} else {
						roleState = STATE_STOP;
					}
				}
			}
		} else {
			// Before the battle starts, and only when world.mapPatrol is set, an enemy inside its
			// patrol area wanders around the area's centre. One outside the area is steered back
			// toward the centre.
			if (battle.state == 0 && world.mapPatrol ) {
				//巡逻
				if (Box.isRectWithinRect(x - w, y - d, w * 2, d, battle.patrolArea.x, battle.patrolArea.y, battle.patrolArea.w, battle.patrolArea.h)) {
					enemyMotionRound(battle.patrolArea.x + battle.patrolArea.w / 2, battle.patrolArea.y + battle.patrolArea.h / 2, 10, 10, 10, 10);
				} else {
					enemyMotionClose(battle.patrolArea.x + battle.patrolArea.w / 2, battle.patrolArea.y + battle.patrolArea.h / 2, 40, 40);
				}
			} else if (battle.state ==2) { // 战斗
				// The distance table gets an extra final slot holding world.disPeace with 0 odds.
				int playerXSCal = Math.abs(x - playerX); // X方向距离（绝对值）
				int numSm = infoLib.skills.length; //技能数
				// 计算技能距离
				int[] skillDistance = new int[numSm + 1];
				int[] skillPercent = new int[numSm + 1];
				for (int i = 0; i < numSm; i++) {
					skillDistance[i] = infoLib.skills[i].skillDistance;
					skillPercent[i] = infoLib.skills[i].skillPercent;
				}
				skillDistance[skillDistance.length-1]=world.disPeace;
				skillPercent[skillDistance.length-1]=0;
				// i counts the leading entries whose distance is at least the current x distance.
				// With distances {150, 60} and disPeace 20: a distance of 100 gives i = 1 (skill
				// 0), 40 gives i = 2 (skill 1), and 10 gives i = 3, which means wander.
				int i = 0;
				for (; i < skillDistance.length && playerXSCal <= skillDistance[i]; i++) {
					// 找到距离所在的技能区间
				}

				// i = 0 means the player is beyond the first skill's reach; i equal to the table
				// length means the player is within disPeace as well.
				if (i == 0) { // 在所有技能距离外，需要靠近
					enemyMotionClose(playerX, playerY, 40, 40);
				}else if(i < skillDistance.length){
					enemyAction(playerX, playerY, i-1, skillPercent[i-1], 40, 20, 20);
				}else {
					enemyMotionRound(playerX, playerY, 10, 40, 10, 20);
				}
			}
		}
	}
	
/**功能：	敌人随机游走*/
	public final void enemyMotionRound(int playerX, int playerY, int XPP, int XPN, int YPP, int YPN)
	{
		// A single roll is tested against cumulative bands: approach on x, retreat on x, approach
		// on y, retreat on y, otherwise stop. With bands (10, 40, 10, 20), a roll of 30 retreats
		// horizontally.
		int rand = Box.getRand(1, 100);
		if (rand < XPP) {
			enemyMotionX(x , playerX, true); // 横向靠近
				if (x > playerX) {
					xFace = FACE2L;
				} else {
					xFace = FACE2R;
				}
				curFace = xFace;
		} else if (rand < XPP+XPN) {
			enemyMotionX(x , playerX, false); // 横向远离
				if (x > playerX) {
					xFace = FACE2R;
				} else {
					xFace = FACE2L;
				}
				curFace = xFace;
		} else if (rand < XPP+XPN+YPP) {
			enemyMotionY(y , playerY, true); // 纵向靠近
		} else if (rand < XPP+XPN+YPP+YPN) {
			enemyMotionY(y , playerY, false);
		} else {
			roleState = STATE_STOP;
		}
	}
		
/**功能：	敌人靠近随机行为*/
	public final void enemyMotionClose(int playerX, int playerY, int XPP, int YPP)
	{
		// With the bands (40, 40) used here, rolls below 40 approach on x, rolls below 80 approach
		// on y, and the rest stop.
		int rand = Box.getRand(1, 100);
		if (rand < XPP) {
			enemyMotionX(x , playerX, true); // 横向靠近
		} else if (rand < XPP+YPP) {
			enemyMotionY(y , playerY, true); // 纵向靠近
		} else {
			roleState = STATE_STOP;
		}
	}
	
/**功能：	敌人横向移动*/
	public final void enemyMotionX(int x1, int x2, boolean isPos)
	{
		// The call is ignored during a skill. Otherwise the velocity points toward x2, or away
		// from it when isPos is false, and a new STATE_MOVE starts. At equal x the role moves
		// right when approaching.
		if (roleState == STATE_SKILL) return;
		int xVelTmp=0;
		if (x1 > x2) {
			xVelTmp=-xVel;
		} else {
			xVelTmp=xVel;
			
		}
		if (!isPos) {
			xVelTmp=-xVelTmp;
		}
		isActing = false;
		roleState = STATE_MOVE;
		setVel(xVelTmp, 0);
	}
	
/**功能：	敌人纵向移动*/
	public final void enemyMotionY(int y1, int y2, boolean isPos)
	{
		// At equal y the vertical speed is 0, so the role enters STATE_MOVE without moving.
		if (roleState == STATE_SKILL) return;
		int yVelTmp=0;
		if (y1 > y2) {
			yVelTmp=-yVel;
		} else if (y1 < y2) {
			yVelTmp=yVel;
		}
		if (!isPos) {
			yVelTmp=-yVelTmp;
		}
		isActing = false;
		roleState = STATE_MOVE;
		setVel(0, yVelTmp);
	}
	
/**功能：	敌人行动数值计算*/
	public final void enemyAction(int playerX, int playerY, int skillIdx, int skillPct, int YPP, int XPP, int rowXPP)
	{
            int rowRange=12;
            int rand = Box.getRand(1, 100);
                // Within 12 units vertically of the player, the roll chooses between the skill, a
                // horizontal approach and a stop. For example, with skillPct 30 and rowXPP 20, a
                // roll of 25 uses the skill, 45 approaches and 70 stops.
                if(y >= playerY - rowRange && y <= playerY + rowRange)
                {
                        if(rand < skillPct)
                        {
                                enemySkill(skillIdx);
                        }
                        else if(rand <= skillPct + rowXPP)
                        {
                                enemyMotionX(x, playerX, true);
                        }else {
                        	roleState = STATE_STOP;
                        }
                }
                else if(rand < YPP)
                {
                        enemyMotionY(y , playerY, true);
                }
                else if(rand < YPP +XPP)
                {
                        enemyMotionX(x , playerX, true);
                } else {
                	roleState = STATE_STOP;
                }
	}
	
/**功能：	设置敌人技能参数*/
	public final void enemySkill(int skillIdx)
	{
		//玩家躺下或死亡时不出招
		if(world.player.roleState != STATE_LIE && world.player.roleState != STATE_DIE)
		{
			// A skill starts only when the player is neither lying nor dead, this role is stopped
			// or moving, and the skill is off cooldown; otherwise nothing changes.
			if ((roleState == STATE_STOP || roleState == STATE_MOVE) && infoLib.skills[skillIdx].enabled) {
				this.skillIdx = skillIdx;
				roleState = STATE_SKILL;
				isActing = false;
				setVel(0, 0);
			}
		}
	}
	
/**功能：	动作切换*/
	public final void switchAction(int action,boolean toCol) 
	{
		// The second argument sets collide, not looping, and the animation always loops. Calling
		// this every frame therefore starts the action only on entry.
		if (!isActing) {
			isActing = true;
			collide = toCol;
			setAction(action, true);
		}
	}
	
/**功能：	敌人技能执行与命中判定*/
	public final void skill() {	
		// Entry plays the skill's action and launches the role forward at skillSpeed when it is
		// positive. Ids ending in 522 start tracing, and ids ending in 851 clear world.rigorChange
		// so this use decides it again.
		if (!isActing) {
			switchAction(infoLib.skills[skillIdx].skillAction,true);
			int skillSpeed = infoLib.skills[skillIdx].skillSpeed;
			if (skillSpeed >0) {
				if (curFace == FACE2R) {
						setVel(skillSpeed, 0);
				} else if (curFace == FACE2L) {
						setVel(-skillSpeed, 0);
				}
			}
			rangeSkill =false;
			switch (infoLib.skills[skillIdx].id%1000) {
			case 522://跟踪技能
				traceSkill= true;
				traceTime =System.currentTimeMillis();
				break;
			default:
				break;
			}
			if(infoLib.skills[skillIdx].id%1000 == 851){//不动明王
				world.rigorChange = false;
			}
		} else {
			// The attack-frame flag is cleared on both the goblin and its gplayer, so hits are
			// tested once per marked frame.
			if (roleGoblin.isActFrame) {//攻击帧
				roleGoblin.isActFrame = false;
				roleGoblin.gplayer.isActFrame = false;
				// With rangeSkill set, the player is hit with no area test, as long as it is not
				// harming and is collidable.
				if (rangeSkill) {//全屏攻击
                                    if (!world.player.harming && world.player.collide) { 
						if (world.player.x >x) {
							world.player.xFace = FACE2L;
					    } else if (world.player.x <x){
						    world.player.xFace = FACE2R;
					    }				
                                        world.player.curFace = xFace;
                                        if (roleGoblin.actType == 1) {
                                                if (world.player.roleState ==STATE_HOV) {
                                                        world.player.roleState = STATE_FLY;
                                                } else {
                                                        world.player.roleState = STATE_HIT;
                                                }
                                        } else if (roleGoblin.actType == 2) {
                                                world.player.roleState = STATE_HOV;
                                        } else if (roleGoblin.actType == 3) {
                                                world.player.roleState = STATE_FLY;
                                        } else if (roleGoblin.actType == 4) {
                                                world.player.roleState = STATE_EFLY;
                                        } else if (roleGoblin.actType == 5) {
                                                world.player.roleState = STATE_FFLY;
                                        }
                                        world.player.isActing = false;
                                        world.player.setVel(0, 0);
					    // The vertical offset picks fly2: more than 5 above gives 2, more than 1
					    // above gives 4, more than 5 below gives 1, more than 1 below gives 3, and
					    // anything within 1 gives 0.
					    int flyDir=0;
						if (world.player.y < y - 5 ) {
	                    flyDir = 2;
						} else 	if (world.player.y < y -1) {
	                    flyDir = 4;
						} else 	if (world.player.y > y + 5) {
	                    flyDir = 1;
						} else 	if (world.player.y > y + 1) {
	                    flyDir = 3;
						}
                                        world.player.fly2 = flyDir;
					    world.player.atter = this;
					}
					return;
				}
				//取对应技能范围
				int comboH=this.comboH;
				// Ids ending in 851 or 852 widen the vertical band to the full screen height.
				if (infoLib.skills[skillIdx].id%1000==851||infoLib.skills[skillIdx].id%1000==852) {		//范围全屏
					comboH=Screen.scrH;
				}
				// The player must be inside the vertical band. Then each position rectangle of the
				// current frame, offset from this role's x and y, is tested in turn.
				if (world.player.y > y - comboH && world.player.y < y + comboH) { // 判断Y距离
					if (world.player.harming || !world.player.collide) return; // 玩家无敌中
					for (int i = 0, num = roleGoblin.gplayer.getNumberOfPositionRect(); i < num; i++) { // 逐个判定攻击区域
						int[] motionArea = roleGoblin.gplayer.getPositionRect(i);
						int disX = x + motionArea[0];
						int disY = y + motionArea[1];
						int disW = motionArea[2];
						int disH = motionArea[3];
						
						// actType picks the reaction: 1 is a hit, or a fly if the player is
						// already hovering; 2 is a hover, 3 a fly, 4 a normal fly and 5 a fast
						// fly. The player turns to face this role.
						if (infoLib.skills[skillIdx].id%1000 != 851&&infoLib.skills[skillIdx].id%1000 != 852) { 	//不是全屏技则判定范围
							if (world.player.actionCollideWith(disX, disY, disW, disH)){
								if (world.player.x > x) {
									world.player.xFace = FACE2L;
								} else if (world.player.x < x){
									world.player.xFace = FACE2R;
								}
								world.player.curFace = world.player.xFace;
								if (roleGoblin.actType == 1) {
									if (world.player.roleState ==STATE_HOV) {
										world.player.roleState = STATE_FLY;
									} else {
										world.player.roleState = STATE_HIT;
									}
								} else if (roleGoblin.actType == 2) {
									world.player.roleState = STATE_HOV;
								} else if (roleGoblin.actType == 3) {
									world.player.roleState = STATE_FLY;
								} else if (roleGoblin.actType == 4) {
									world.player.roleState = STATE_EFLY;
								} else if (roleGoblin.actType == 5) {
									world.player.roleState = STATE_FFLY;
								} 
								world.player.isActing = false;
								world.player.setVel(0, 0);
								int flyDir=0;
								// fly2 becomes 4 if the player is more than 3 above this role, 3
								// if more than 3 below, and 0 otherwise.
								if (world.player.y < y - 3) {
									flyDir = 4;
								} else if (world.player.y > y + 3) {
									flyDir = 3;
								} 
								world.player.fly2 = flyDir;
								world.player.atter = this;
							}
						}else {		//全屏技能
								// Full-screen skills test a column from y 0 with height 320.
								// Within 120 horizontally the player turns away from this role,
								// farther it turns toward it. Since knockback runs opposite to
								// facing, this decides which way the player flies; only actType 4
								// and 5 change the state.
								if (world.player.motionCollideWith(disX, 0, disW, 320)) {
							if (Math.abs(world.player.x-x)<120) {//近处反向
								if (world.player.x >x) {
									world.player.xFace = FACE2R;
							    } else if (world.player.x <x){
								    world.player.xFace = FACE2L;
							    }
							} else if (world.player.x >x) {
								world.player.xFace = FACE2L;
							} else if (world.player.x <x) {
								world.player.xFace = FACE2R;
							}
								world.player.curFace = world.player.xFace;
								if (roleGoblin.actType == 4) {
									world.player.roleState = STATE_EFLY;
								} else if (roleGoblin.actType == 5) {
									world.player.roleState = STATE_FFLY;
								} 
								world.player.isActing = false;
								world.player.setVel(0, 0);
								world.player.fly2 = 3;
								world.player.atter = this;
							}
						}
					}
				}
				//玩家未被打飞时进入不动明王
				if (infoLib.skills[skillIdx].id%1000==851) {
					// Rigor is allowed unless this hit left the player in a normal or fast fly.
					if (world.player.roleState !=STATE_EFLY && world.player.roleState !=STATE_FFLY) {
						world.rigorChange = true;
					} else {
						world.rigorChange = false;
			        }
				}
			}
		}
	}
		
/**功能：	被抓状态结束*/
	public final void roleTaken()
	{
		// STATE_STOP has no entry test, so the stop animation begins on the next cycle even though
		// isActing is left as it is.
		roleState = STATE_STOP;
		if (scriptDone == 1) {
			screen.scriptDone = true;
		}
	}

}
