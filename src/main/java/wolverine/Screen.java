/*
 * A MIDP Canvas that runs the game's whole front end on one loop thread. The thread is started by
 * start() and each tick does one of two things. On the menu screen it advances a menu state
 * machine in cycle(). In game it feeds keys to keyProcess(), steps scripts and the World, and
 * times pause, slow-motion, return and rage effects. Every tick ends in repaint, so paint() and
 * render() draw the matching menu or the HUD. Keys arrive as bits OR-ed into curKey and are
 * consumed by clearing bits, while progress and purchases persist in two RecordStores through
 * saveRMS and loadRMS.
 */
package wolverine;

import com.studio.motionwelder.MSpriteData;
import com.studio.motionwelder.MSpriteLoader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import net.jscience.math.kvm.MathFP;

/**
 * All UI, timing, progress and save data live in fields of this one instance. The loop thread, the
 * key callbacks and paint all read and write them. The constructor stores the instance in the
 * static field screen.
 */
public class Screen extends Canvas implements Runnable {
	/**
	 * Counter that numbers the MENU_STATE_ and GAME_STATE_ constants in declaration order as the
	 * static initialisers run. MENU_STATE_MONTERNET gets 0 and MENU_STATE_END gets 34. The game
	 * states continue at 35 to 38, so a menu state and a game state never share a value.
	 */
	private static int p = 0;

	/**
	 * The two top-level modes tested in run() and render(). They are plain literals 1 and 2, not
	 * taken from p, so they overlap numerically with MENU_STATE_PUBLISHEDBY and
	 * MENU_STATE_PRODUCEDBY.
	 */
	public static int SCREEN_STATE_MENU = 1;
	public static int SCREEN_STATE_GAME = 2;

	/**
	 * Each menu state is a distinct int that cycle(), render() and goMenu() compare for equality.
	 * The values are never written to a record store, so inserting a new one only renumbers the
	 * ones after it.
	 */
	public static final int	MENU_STATE_MONTERNET		= p++;
	public static final int	MENU_STATE_PUBLISHEDBY		= p++;
	public static final int	MENU_STATE_PRODUCEDBY		= p++;
	public static final int	MENU_STATE_SOUND			= p++;
	public static final int	MENU_STATE_ANIMEG			= p++;
	public static final int	MENU_STATE_PROGRASS			= p++;
	public static final int	MENU_STATE_ANIME			= p++;
	public static final int	MENU_STATE_GAMELOGO			= p++;
	public static final int	MENU_STATE_MAIN				= p++;
	public static final int	MENU_STATE_NEWSURE			= p++;
	public static final int	MENU_STATE_SCENA			= p++;
	public static final int	MENU_STATE_SWORD			= p++;
	public static final int	MENU_STATE_QUEST			= p++;
	public static final int	MENU_STATE_PREPARE			= p++;
	public static final int	MENU_STATE_ACHIEVE			= p++;
	public static final int	MENU_STATE_HELP				= p++;
	public static final int	MENU_STATE_ABOUT			= p++;
	public static final int	MENU_STATE_EXITSURE			= p++;
	public static final int	MENU_STATE_EXIT				= p++;
	public static final int	MENU_STATE_MENU				= p++;
	public static final int	MENU_STATE_BACKSURE			= p++;
	public static final int	MENU_STATE_UPGRADE			= p++;
	public static final int	MENU_STATE_GAME				= p++;
	public static final int MENU_STATE_ROLE				= p++;
	public static final int	MENU_STATE_SKILL			= p++;
	public static final int MENU_STATE_BAG				= p++;
	public static final int	MENU_STATE_OPEN				= p++;
	public static final int	MENU_STATE_OPEN1			= p++;
	public static final int	MENU_STATE_OPEN2			= p++;
	public static final int	MENU_STATE_RISE				= p++;
	public static final int	MENU_STATE_RISENOW			= p++;
	public static final int	MENU_STATE_HPSP				= p++;
	public static final int MENU_STATE_SEND				= p++;
	public static final int	MENU_STATE_SCORE			= p++;
	public static final int	MENU_STATE_END				= p++;

	/**
	 * Game states follow straight on from the menu states through p. GAME_STATE_NOT_STARTED is 35,
	 * PLAYING 36, PENDED 37 and SCRIPT 38.
	 */
	public static final int GAME_STATE_NOT_STARTED	= p++;
	public static final int GAME_STATE_PLAYING		= p++;
	public static final int GAME_STATE_PENDED		= p++;
	public static final int GAME_STATE_SCRIPT		= p++;

	/**
	 * 连击特效图帧索引.
	 */
	public static int[][] comboEffIds =
	{
		new int[]{60,61,62,63,64,65,66,67},
		new int[]{68,69,70,71,72,73,74,75}
	};
	/**
	 * 无双特效图帧索引.
	 */
	public static int[][] musouEffIds =
	{
		new int[]{76,77,78,79,80,81,82,83},
		new int[]{84,85,86,87,88,89,90,91}
	};
	/**
	 * 剧情人物动画帧索引.
	 */
	public static int[][][] scrPosIds =
	{
		{
			{17},
			{14,28},
			{10,19,30},
			{22},
			{1,6,31,36}
		},
		{
			{8,23},
			{10,26},
			{3,16,19,30},
			{12,33},
			{1,6,9,17,20,28,31,36}
		}
	};
	/**
	 * 剧情过场开始X轴.
	 */
	public static int scrLandX = 0;
	/**
	 * 剧情过场开始Y轴.
	 */
	public static int scrLandY = 80;
	/**
	 * 剧情过场图宽度.
	 */
	public static int scrLandW = 320;
	/**
	 * 剧情过场图高度.
	 */
	public static int scrLandH = 240;
	/**
	 * 剧情人物行走步长, 第一行对应过场图宽度, 第二行对应过场图高度.
	 */
	public static int scrSteps[][] =
	{
		{0,54,108,162,216,270,320} , 
		{0,40,80,120,160,200,240} 
	}; 
	/**
	 * 剧情人物行走站位集合长度, 即人总的行走步数.
	 */
	public static int scrLen = 10;
	/**
	 * 剧情人物动态行走时x,y轴.
	 */
	public static int scrPos[][][] = new int[scrLen][36][2]; // 行走步数/人物帧/x,y
	
	/**
	 * The constructor sets this to 18. Wrapped text uses charW * charL as its line width, 18 * 12
	 * = 216 px, and centres it by starting at cenX - 108.
	 */
	public static int charW;	// 字体宽度
	/**
	 * Row height of 20 px, set in the constructor. It is shared by paged text, dialog rows, the
	 * pickup list and the per-press scroll step.
	 */
	public static int lineH;
	/**
	 * Passed to the World constructor in load() as the size of the view the world renders into.
	 */
	public int winW = 320;
	public int winH = 240;	// 屏幕高度
	/**
	 * Horizontal and vertical inset of the framed text box that iniPageInf sets up for help,
	 * about, purchase and sending pages.
	 */
	public int pageInfSpaceH;	// 页面辅助信息左右与屏幕的边距
	public int pageInfSpaceV;	// 页面辅助信息上下与屏幕的边距
	/**
	 * Y of the first text row. It starts at pageInfSpaceV + 4 and falls by pageInfMoveStep per
	 * down press. It stays between pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH
	 * and pageInfSpaceV + 4.
	 */
	public int pageInfPageTop;
	public int pageInfPageLen;	// 页面辅助信息每页显示的行数
	/**
	 * Derived in iniPageInf as pageInfPageLen * lineH + 8. For the help page that is 8 * 20 + 8 =
	 * 168 px.
	 */
	public int pageInfPageH;	// 触屏上下菜单的高度
	public int pageInfLineLen;  // 文本折行行数(包括段与段之间空行)
	/**
	 * Equal to lineH, so each accepted up or down press moves the text by exactly one row.
	 */
	public int pageInfMoveStep;  // 自动滚动跨度
	public int pageScrollH;		// 滚动条高度
	public int pageScrollW;		// 滚动条宽度
	public int pageScrollY;		// 滚动条的Y坐标
	/**
	 * iniPageInf computes this as the scrollbar thumb length, pageScrollH * pageLen / lineLen. It
	 * equals the full track height when the text fits on one page.
	 */
	public int pageScrollL;		// 滚动条剩下需要走的距离
	/**
	 * Debounce for held scroll keys. A scroll press clears pressEnabled and stamps pressTime, and
	 * cycle() sets it back once pressDura (200 ms) has passed. The scroll branches do not clear
	 * the key bit, so a held key scrolls one row every 200 ms or so.
	 */
	public boolean pressEnabled;	// 绑定手指是否在触屏上
	public long pressTime;		// 绑定后计时
	public long pressDura;

	/**
	 * Per-page layout arguments for iniPageInf: inset from the sides, inset from the top, and rows
	 * per page.
	 */
	public int helpInfSpaceH = 2;
	public int helpInfSpaceV = 45;
	public int helpInfPageLen = 8;
	public int aboutInfSpaceH = 2;
	public int aboutInfSpaceV = 45;
	public int aboutInfPageLen = 8;
	public int buyInfSpaceH = 2;
	public int buyInfSpaceV = 32;
	public int buyInfPageLen = 9;
	/**
	 * Debounce interval in milliseconds that every iniPageInf call passes through to pressDura.
	 */
	public int pageInfPressDura = 200;
	public int achInfSpaceH = 2;
	public int achInfSpaceV = 45;
	public int achInfPageLen = 9;
	public int achInfCapX = 45;
	public int achInfScoreX = 120;
	public String[] achInfNames = new String[]{"关卡", "评价"};
	public String[] achInfCaps = new String[]{"幻境", "逃脱", "故乡", "假象", "谎言", "宿敌", "决战", "未来"};
	public String[] achInfScores = new String[]{"未完成", "D", "C", "B", "A", "S"};// 所有成就分数OR时间

	/**
	 * Vertical ticker for the quest description. iniScrollInf sets it up and cycle()'s
	 * MENU_STATE_QUEST branch moves it.
	 */
	public boolean showScroll;	// 是否显示触屏滚动条
	public int scrollInfL;		// 待显示信息的行数
	public int scrollInfW;		// 触屏滚动条宽度
	public int scrollInfH;		// 触屏滚动条高度
	public int scrollInfX;		// 触屏滚动条X坐标
	public int scrollInfY;		// 触屏滚动条Y坐标
	/**
	 * scrollInfY - lineH * lineCount: the y at which the last row has moved above the box. Once
	 * scrollInfCurY drops below it, cycle() restarts the text at scrollInfY + scrollInfH, just
	 * under the box.
	 */
	public int scrollInfEndY;	// 滚动到最后的Y坐标
	/**
	 * Current y of the first text row. It starts below the box and falls by scrollInfStep each
	 * scrollInfDura.
	 */
	public int scrollInfCurY;	// 滚动当前Y坐标
	public int scrollInfStep;	// 每帧移动多少像素
	public long scrollInfDura;	// 持续时间
	public long scrollInfTime;	// 当前过去时间

	public int questInfL;
	public int questInfH;		// 任务菜单描述起始高度
	public int questInfY;

	/**
	 * Kept with the other bar sizes. None of the drawing code in this class reads it.
	 */
	public int barH = 6;

	/**
	 * Anchor points where render() prints the HP and SP capsule counts with numGoblin.
	 */
	public int hpItemX = 189;
	public int hpItemY = 215;
	public int spItemX = 235;
	public int spItemY = 215;

	/**
	 * HUD HP bar geometry. A full bar is mainHPBarW (125) px wide. Pixels past mainHPNorW (117)
	 * are drawn as a tapered tip whose columns lose one pixel of height each, so the last 8
	 * columns are 8, 7, ... 1 px tall.
	 */
	public int mainHPBarX = 44;
	public int mainHPBarY = 14;
	public int mainHPBarW = 125;
	public int mainHPBarH = 9;
	public int mainHPNorW = 117;
	/**
	 * SP bar geometry. It is 112 px at full, with a flat part of 107 px and a 6 px height, so the
	 * 5 tip columns are 5 to 1 px tall.
	 */
	public int mainSPBarX = 44;
	public int mainSPBarY = 28;
	public int mainSPBarW = 112;
	public int mainSPBarH = 6;
	public int mainSPNorW = 107;
	/**
	 * Rage bar geometry. It is only 2 px tall, so past mainRageNorW a tip column is 1 px high and
	 * the next would be 0.
	 */
	public int mainRageBarX = 44;
	public int mainRageBarY = 38;
	public int mainRageBarW = 102;
	public int mainRageBarH = 2;
	public int mainRageNorW = 101;// 怒血条移动宽度
	public int mainSafeBarW;// 安全值框总宽度
	public int mainSafeBarX;// 安全值框X坐标
	public int mainSafeBarY;
	/**
	 * HP bar of the enemy shown in the info panel. render() fills it leftward from roleHPBarX, so
	 * it shrinks toward the right edge. Its width is reset on every frame from roleInfType.
	 */
	public int roleHPBarX = 290;
	public int roleHPBarY = 186;
	public int roleHPBarW = 44;
	public int roleHPBarH = 3;  // 血或怒图的模块高度
	/**
	 * Computed in the constructor as roleHPBarX - 10 = 280 and roleHPBarY - lineH - 1 = 165. The
	 * name is right-aligned on that x.
	 */
	public int roleNameX;	// 人物名称X坐标
	public int roleNameY;	// 人物名称Y坐标
	/**
	 * Set in the constructor to scrH - lineH * 2 - 2 = 198, leaving room for the two dialog rows
	 * at the bottom of the screen.
	 */
	public int dialogInfY;	// 特殊对话框的Y坐标
	/**
	 * Index into world.mapBattles whose reborn trigger run() fires when the current script
	 * finishes. Any negative value means nothing is pending, and run() sets it to -1 after use.
	 */
	public int rebornSave;

	/**
	 * Five help pages, matching menuHelpLen = 5. menuHelpIdx selects the page and iniPageInf wraps
	 * it at charL characters per line.
	 */
	public String[] helpTips = new String[]{
			"游戏简介\n\nMarvel公司正版授权,经典漫画剧情改编,金刚狼被邪恶组织洗脑,记忆变得混乱破碎真假掺杂,精神崩溃的后遗症困扰着他.面对险恶莫测的环境,既要打败一个个强大的敌人,又要寻找自己过去真实的记忆,金刚狼将如何选择面前的道路?",
			"游戏操作\n\n左软键:进入游戏菜单\n右软键:进入升级菜单\n方向键 2468键:上下左右移动\n*键:使用体力胶囊\n#键:使用怒气胶囊\n5键:跳过剧情对话\n\n5键:普通连击\n按住或连按5键,连续攻击敌人.\n\n7键:恶兽咆哮\n使用恶兽咆哮将附近的敌人震至浮空,可衔接普通连击和利爪强袭,最高可达上千连击.\n\n9键:利爪强袭\n使用利爪强袭,连击过程中可按左右方向键改变方向.",
			"属性介绍\n\n体力:角色的体力上限\n怒气:角色的怒气上限\n伤害:角色攻击造成的伤害值\n重击:角色攻击有一定的重击率,重击时造成更多伤害\n强化状态: 强化状态下攻击力加倍,重击率加倍,攻击敌人和被敌人攻击时怒气回复速度加倍\n\n道具介绍\n\n体力胶囊:补充100点体力,可随身携带,按*键食用\n体力药剂:补充当前体力上限的50%体力\n体力药箱:补充当前体力上限的100%体力\n怒气胶囊:补充100点怒气,可随身携带,按#键饮用\n怒气药剂:补充当前怒气上限的50%怒气\n怒气药箱:补充当前怒气上限的100%怒气\n\n强化血清:获得强化状态30秒\n\n体力核心:共有100件,每收集10件可使体力最大值提升一个等级.\n怒气核心:共有100件,每收集10件可使怒气最大值提升一个等级.\n重击核心:共有100件,每收集1件可使所有攻击的重击率提升百分之一.",
			"章节评价\n\n每完成一章后都会根据你在游戏中的表现得到相应的评价,可以通过探索全部区域,杀死更多敌人,多使用恶兽咆哮和利爪强袭,以及达成更高的连击数来获得更好的评价.\n\n难度挑战\n\n每完成一章的简单难度即可挑战困难难度,完成困难难度即可挑战极限难度,难度越高,体力核心,怒气核心,重击核心掉落越多.",
			"随机地图\n\n每进入一关时游戏都会随机生成不同的地图,众多分支路径和隐藏区域等待你去探索,探索更多区域会得到更好的关卡评价."
	};
	/**
	 * The about screen draws these one string per row without wrapping, starting at
	 * pageInfPageTop.
	 */
	public String[] aboutTips = new String[]{
			"产品名称:",
			"金刚狼之杀戮记忆",
			"开发公司:示例工作室",
			"客服联系:",
			"000-00000000"
	};
	/**
	 * One description per chapter, indexed by menuQuestIdx. There are eight, the same as the first
	 * dimension of gameQuestSave.
	 */
	public String[] questTips = new String[]{
			"金刚狼与众多的敌人战斗,发现有自己的克隆人出现,又见到了万磁王和巨大的机械哨兵,但其实这一切并不像他感觉到的一样真实.",
			"醒来后金刚狼发现刚才的一切只是幻觉,他需要打败众多敌人才能从圣屠组织的基地中逃脱.他恢复了自由意识,但记忆仍是一片混乱.",
			"金刚狼回到加拿大北部的故乡,开始寻找自己的真实身份.消灭圣屠组织的追兵后，他从剑齿虎那里了解了更多自己的往事.",
			"金刚狼来到日本,寻找更多关于自己记忆的线索,但一个日本黑道高手银武士出现在他面前,宣称要杀了他为家族报仇.",
			"往事中的疑团仍然与圣屠组织有关,金刚狼前往圣屠的日本基地调查,但没想到一个熟悉的疯狂搅局者也来到了这里.",
			"从教授处得到消息,金刚狼又一次回到了故乡阿尔伯塔,这里等待着他的仍然是一生的宿敌剑齿虎,做个了断吧!",
			"终于找到了圣屠组织的新基地,在教授的帮助下找出罪魁祸首史崔克将军,夺回装有自己记忆的芯片!",
			"金刚狼接受了教授用虚拟战斗配合记忆档案进行的逆洗脑,只需要打败所有敌人就能成功找回记忆,迎接最强的敌人!",
	};	// 任务提示信息

	/**
	 * Full-screen overlay that render() draws last. Once foreDura has passed it hides itself and
	 * sets scriptDone, which lets a waiting script line run.
	 */
	public boolean showFore;	// 是否显示前奏动画
	public int foreColor;		// 前奏字颜色
	public long foreTime;		// 前奏字已展示时间
	public long foreDura;		// 一行字持续时间
	public boolean showForeTip;	// 是否显示前奏提示
	public int foreTipColor;	// 前奏提示出现的颜色-已到第几种状态
	public int foreTipIdx;
	/**
	 * Starts empty. render() indexes foreTips[foreTipIdx] whenever showForeTip is set, so the
	 * array must be filled first.
	 */
	public String foreTips[] = new String[]{};	// 前奏提示信息
	
	/**
	 * Yes/no prompt in the game screen. keyProcess maps the answer to endTipIdx 0 or 1 and starts
	 * script 90513 or 90514.
	 */
	public boolean showETip;	// 是否显示结尾动画
	public int endColor;		// 结尾字颜色
	public int endTipColor;		// 结尾提示出现的颜色-已到第几种状态
	public int endTipIdx;
	/**
	 * Indexed by endTipIdx on the END screen. render() paints index 0 on black and index 1 on
	 * 0xbb0000.
	 */
	public String[] endTips = new String[]{
			"金刚狼恢复了大部分记忆,但还有很多往事需要调查清楚.他加入了X教授领导的变种人学院,作为X战警的一员战斗.一切都刚刚开始,因为未来的路上还有更强大的敌人!",
			"",
	};	// 结尾提示信息

	/**
	 * Soft-key label texts, assigned in cycle() when the PUBLISHEDBY splash ends and null before
	 * that. render() picks corner sprites by comparing lefSoftKey and rigSoftKey with these
	 * through equals, so a null label simply draws nothing.
	 */
	public static String STR_MENU_SOUND;
	public static String STR_MENU_YES;
	public static String STR_MENU_NO;
	public static String STR_MENU_OK;
	public static String STR_MENU_BACK;
	public static String STR_MENU_PRESS;
	public static String STR_MENU_CLEAR;
	public static String STR_MENU_EXIT;
	public static String STR_MENU_MAIN;
	public static String STR_MENU_SKIP;
	public static String STR_MENU_MENU;
	public static String STR_MENU_GAME;
	public static String STR_MENU_GUIDE;
	public static String STR_MENU_KILL;
	public static String STR_MENU_NEXT;
	public static String STR_MENU_SEND;
	public static String STR_MENU_INFO;
	public static String STR_MENU_DONE;
	public static String []STR_MENU_EXITSURE;
	
	public String mainItems[];
	public String gameItems[];
	public String scoreItems[];
	public String questTitle;
	public String gameTitle;
	public String roleTitle;
	public int questItemH;
	public int questItemGap;
	public int questItemTop;
	public int questItemLen;
	public int questItemMod;
	public int questItemY;

	/**
	 * Row height and gap for the vertical lists on the PREPARE, MENU and GAME screens. A block of
	 * n rows is n * 22 + (n - 1) * 6 px tall, so four rows take 106 px and the first row sits at
	 * cenY - 53.
	 */
	public int gameItemH = 22;
	public int gameItemGap = 6;
	public int gameItemTop;
	public int gameItemLen;
	public int gameItemMod;
	public int gameItemY;
	public int scoreItemH;
	public int scoreItemGap;
	public int scoreItemTop;
	public int scoreItemLen;
	public int scoreItemMod;
	public int scoreItemY;
	public int scoreInfCapX;
	public int scoreInfIdX;
	
	public int mainItemY;
	public int menuTitleY;
	/**
	 * Stored level counts from 0 and is shown as playerLv + 1. The HUD and role screen show the
	 * experience needed as playerExpBase + playerLv * playerExpStep: 100 at stored level 0 and 130
	 * at stored level 3.
	 */
	public int playerLv;
	public int playerExp;

	/**
	 * Growth parameters follow value = base + level * step. The role and skill screens draw the
	 * current-level value next to the next-level value computed the same way.
	 */
	public int playerExpBase = 100;
	public int playerExpStep = 10;
	public int playerComboDamageBase = 100;
	public int playerComboDamageStep = 10;
	public int playerComboDamageMod = 5;
	/**
	 * Unspent upgrade points. Each confirm on the skill screen spends one and raises the selected
	 * skill level.
	 */
	public int playerUpgrade;
	public int playerSkillLv;
	public int playerSkillDamageBase = 50;
	public int playerSkillDamageStep;
	public int playerSkillDamageMod;
	public int playerSkillRangeBase;
	public int playerSkillRangeStep;
	public int playerSkillManaBase;
	public int playerSkillManaStep;
	public int playerMusouLv;
	public int playerMusouDamageBase;
	public int playerMusouDamageStep;
	public int playerMusouDamageMod;
	public int playerMusouRangeBase;
	public int playerMusouRangeStep;
	public int playerMusouManaBase;
	public int playerMusouManaStep;
	/**
	 * Strike rate shown on the role screen is playerStrikeBase + strikeBook * playerStrikeStep, so
	 * with the constructor values it equals the number of strike cores held.
	 */
	public int playerStrikeBase;
	public int playerStrikeStep;
	/**
	 * Role screen HP is playerHPBase + playerLv * playerHPStep, e.g. stored level 2 gives 1000 +
	 * 200 = 1200 and the next level 1300.
	 */
	public int playerHPBase;
	public int playerHPStep;
	public int playerSPBase;
	public int playerSPStep;
	/**
	 * Screen coordinates for numbers and bars on the level-up, role, skill and bag screens. Most
	 * are filled in by the constructor.
	 */
	public int playerLvX;
	public int playerLvY;
	public int upgradeLvX;
	public int upgradeLvY;
	public int upgradeExpX;
	public int upgradeExpY;
	public int upgradeHPX;
	public int upgradeSPX;
	public int upgradeHPX1;
	public int upgradeHPY;
	public int upgradeSPX1;
	public int upgradeSPY;
	public int upgradeHPX2;
	public int upgradeSPX2;
	public int upgradeComboX1;
	public int upgradeComboX2;
	public int upgradeComboY;
	public int upgradeSkillX1;
	public int upgradeSkillX2;
	public int upgradeSkillY;
	public int upgradeMusouX1;
	public int upgradeMusouX2;
	public int upgradeMusouY;
	public int upgradeStrikeX;
	public int upgradeStrikeY;
	public String upgradeItems[];	/* 人物升级选择界面所有文本 */
	public int mainLvX;
	public int mainLvY;
	public int mainExpX1;
	public int mainExpX2;
	public int mainExpY;
	public int hardFocusX;
	public int hardFocusY;
	public int hardFocusH;

	public int roleLvX;
	public int roleLvY;
	public int roleFocusX;
	public int roleFocusY;
	public int roleLineX1;
	public int roleLineX2;
	public int roleLineY;
	public int roleLineH;
	public int roleExpX1;
	public int roleExpX2;
	public int roleExpY;
	public int roleBarX;
	public int roleBarY;
	public int roleBarW;
	public int roleBarH;
	public int skillUpgradeX;
	public int skillUpgradeY;
	public int skillSkillLvX;
	public int skillSkillLvY;
	public int skillMusouLvX;
	public int skillMusouLvY;
	public int skillFocusX;
	public int skillFocusY;
	public int skillFocusH;
	public int skillLineX1;
	public int skillLineX2;
	public int skillLineY1;
	public int skillLineY2;
	public int skillLineH;
	public int bagFocusX;
	public int bagFocusY;
	public int bagFocusH;
	public int bagLineX;
	public int bagLineY;
	public int bagLineH;
	
	/**
	 * Hold timer for walking left or right. A first press from roleState 1 stamps playerMoveTime.
	 * While the key stays down longer than playerMoveDura (1000 ms), keyProcess switches the
	 * player to roleState 21. Releasing every key clears the timer.
	 */
	public boolean playerMove;	
	public long playerMoveTime;
	public long playerMoveDura;
	// 计算FPS时使用的变量
	public static int MS_PER_CYCLE = 50;
	/**
	 * Both are 50 ms. The loop aims for one tick per MS_PER_CYCLE, about 20 per second, and
	 * world.cycle always gets this fixed step rather than the measured time. MS_PER_SLEEP is the
	 * idle wait while the game is not running a level.
	 */
	public static int MS_PER_SLEEP = 50;

	/**
	 * Frame timing. cycleStartTime is stamped at the start of each tick and compared at the end to
	 * find how long to wait before the next.
	 */
	private long cycleStartTime;			// new cycle开始运行的时间
	private long msSinceCycleStart;			// 当前cycle的处于运行中的时间
	private long lastCycleTime;				// 上次运行cycle的开始时间
	/**
	 * Time since the previous tick ended, waits included. It is passed to keyProcess and cycle()
	 * as their interval.
	 */
	private long msSinceLastCycle;			// 上次cycle到这次的时间差
	/**
	 * Ticks are counted into cyclesThisSecond, and once more than 1000 ms have passed since
	 * lastCPSTime the count is published in cps and restarted.
	 */
	private long lastCPSTime;				// 一秒cycle更新一次的时间
	private int cyclesThisSecond;			// 记录每秒钟更新的次数
	public int cps;

	private long lastArrangeTime;
	/**
	 * Set to this in the constructor. load() hands it to World, Role and Lib.
	 */
	public static Screen screen;
	/**
	 * The MIDlet object, used for close(), openWAP() and the WorkThread loaders.
	 */
	public wolverine_2 game;
	/**
	 * The loop in run() repeats while this is true. The exit confirmations clear it.
	 */
	public boolean running;
	public Image splash;

	/**
	 * SCREEN_STATE_MENU or SCREEN_STATE_GAME. goMenu() always forces MENU, and startMap() and the
	 * resume paths set GAME.
	 */
	public int screenState;
	/**
	 * Current menu screen, one of the MENU_STATE_ constants.
	 */
	public int menuState;

	/**
	 * Stamped when a timed splash state starts. MONTERNET and PUBLISHEDBY each move on after 2000
	 * ms measured from it.
	 */
	public long menuJumpTime;

	/**
	 * Sprite action ids for the main menu, indexed by menuMainIdx. The two entries past
	 * menuMainLen (index 7, action 11, and index 8, action 12) stand in for item 3 when sound is
	 * on or off.
	 */
	public int[] menuMainItems;
	/**
	 * Action ids of the four PREPARE rows, drawn in order.
	 */
	public int[] menuPrepareItems;
	/**
	 * Four pause-menu rows plus two sound variants at indexes 4 and 5 that replace row 1 depending
	 * on optionSound.
	 */
	public int[] menuMenuItems;
	public int[] menuGameItems;
	/**
	 * Per purchase kind, indexed by buyIdx: messages already sent (buyLogs) and messages required
	 * (buyLens, 4 and 2). A purchase is complete once sent reaches required. Both arrays are
	 * stored in the wolverine_buy record.
	 */
	public int[] buyLogs;
	public int[] buyLens;
	/**
	 * Message body and destination list for purchases. sendSMS takes destinations from smsAdds in
	 * turn.
	 */
	public String smsCode;
	public String[] smsAdds;
	/**
	 * roleLvs and roleExps are written to and read from wolverine_inf in the order level 0, exp 0,
	 * level 1, exp 1, level 2, exp 2.
	 */
	public int[][] roleUpExps;
	public int[] roleExps;
	public int[] roleLvs;
	public int exp;

	/**
	 * One bit per key, so several held keys coexist in curKey. keyPressed sets a bit, keyReleased
	 * clears it, and handlers clear a bit once they act on it so a single press acts once.
	 */
	private final int DKEY_UP = 1 << 0;
	private final int DKEY_DN = 1 << 1;
	private final int DKEY_LT = 1 << 2;
	private final int DKEY_RT = 1 << 3;
	private final int DKEY_FIRE = 1 << 4;
	private final int DKEY_NUM0 = 1 << 5;
	private final int DKEY_NUM1 = 1 << 6;
	private final int DKEY_NUM2 = 1 << 7;
	private final int DKEY_NUM3 = 1 << 8;
	private final int DKEY_NUM4 = 1 << 9;
	private final int DKEY_NUM5 = 1 << 10;
	private final int DKEY_NUM6 = 1 << 11;
	private final int DKEY_NUM7 = 1 << 12;
	private final int DKEY_NUM8 = 1 << 13;
	private final int DKEY_NUM9 = 1 << 14;
	private final int DKEY_STAR = 1 << 15;
	private final int DKEY_POUND = 1 << 16;
	private final int DKEY_SOFT1 = 1 << 17;
	private final int DKEY_SOFT2 = 1 << 18;

	// anime time set
	public int slowTimes = 1;
	/**
	 * How long the enemy info panel stays up after showDone is set, checked in render().
	 */
	public long roleDoneDura = 2000;

	public int[] mainHPBarItems = new int[]{1, 2, 3, 4, 5, 6};
	public int[] mainSPBarItems = new int[]{7, 8, 9, 10, 11, 12};
	/**
	 * render() draws the enemy info frame from roleBarItems[roleInfType - 1], so roleInfType must
	 * be 1, 2 or 3.
	 */
	public int[] roleBarItems = new int[]{2, 3, 4};

	/**
	 * Text for the big tip box on the role screen. Tips shown in the box are dismissed with 5 or
	 * FIRE.
	 */
	public String roleTip = "战斗中收集能量,角色等级随之提升!角色升级提高体力,怒气上限和普通攻击!";
	public String[] skillTips = new String[]{
			"升级恶兽咆哮,咆哮攻击伤害值提高!咆哮攻击范围增加!",
			"升级狼爪强袭,强袭连击伤害值提高!咆哮攻击范围增加!",
	};
	/**
	 * Shown instead of skillTips after an upgrade point has been spent, indexed by menuSkillIdx.
	 */
	public String[] skillUpTips = new String[]{
			"您的恶兽咆哮提升了一个等级,咆哮攻击伤害值提高!咆哮攻击范围增加!",
			"您的狼爪强袭提升了一个等级,强袭连击伤害值提高!咆哮攻击范围增加!",
	};
	public String[] bagTips = new String[]{
			"体力核心共有100件,每收集1件可使体力最大值提高50点!",
			"怒气核心共有100件,每收集1件可使怒气最大值提高50点!",
			"重击核心共有100件,每收集1件可使重击率提升百分之一!",
	};
	public String[] bagUpTips = new String[]{
			"您收集的体力核心增加了1件,体力最大值提高了50点!",
			"您收集的怒气核心增加了1件,怒气最大值提高了50点!",
	};
	public String[] pickTips = new String[]{
			"获得体力胶囊1个",
			"体力恢复一半",
			"体力全部恢复",
			"获得怒气胶囊1个",
			"怒气恢复一半",
			"怒气全部恢复",
			"获得强化状态30秒",
			"获得体力核心1个",
			"获得怒气核心1个",
			"获得重击核心1个",
			"获得能量",
			"体力恢复100点",
			"怒气恢复100点",
			"恭喜升至等级"
	};
	/**
	 * Ring buffer of 10 pickup messages and their timestamps. pickInfHead is the oldest shown,
	 * pickInfTail the slot after the newest, and equal indexes mean empty. render() lists up to
	 * pickInfShowLen (3) from the head and drops the head once it is older than pickDura (2000
	 * ms).
	 */
	public String[] pickInf = new String[10];
	public long[] pickTimes = new long[10];
	public int pickInfX = 2;
	public int pickInfY = 55;
	public int pickInfLineH;
	public int pickInfShowLen = 3;
	public long pickDura = 2000;
	/**
	 * Length of a timed pause: run() resumes play when pendTime is older than this (5000 ms from
	 * the constructor).
	 */
	public int pendDura;
	public int pendColor = 0x00;
	public int slowDura;
	public int slowColor = 0xbb0000;
	/**
	 * Milliseconds left before returnHome() ends the level. It falls only during ticks spent
	 * playing with no tip up. render() shows returnDura / 1000 + 1 seconds, so 9500 ms shows 10.
	 */
	public int returnDura;
	public String returnInfo = "秒后回营地";
	/**
	 * Derived in the constructor as cenY - 10 = 110 and cenY - 80 = 40.
	 */
	public int sTipPos;
	public int bTipPos;

	public int[][] menuHardPos = new int[][]{{-38, -108}, {-45, -82}, {-46, -28}, {-46, 0}, {-98, 2}, {-112, -6}, {-112, -20}, {-84, -30}, {-84, -110}};
	public int[][] menuHardMod = new int[][]{{32, 11}, {72, 11}, {112, 11}};
	public int[] menuHardLvs = new int[]{1, 2, 4};

	/**
	 * Progress per chapter (8) and difficulty (3). Slot [0] holds -1 for locked, 0 for open but
	 * not yet cleared, or the best grade 1 to 5. Slot [1] counts clears. Only chapter 0 easy
	 * starts open. The new-game reset rebuilds exactly this table, and saveRMS writes all 48 ints.
	 */
	public int[][][] gameQuestSave = new int[][][]{{{0, 0}, {-1, 0}, {-1, 0}}, {{-1, 0}, {-1, 0}, {-1, 0}},
			{{-1, 0}, {-1, 0}, {-1, 0}}, {{-1, 0}, {-1, 0}, {-1, 0}}, {{-1, 0}, {-1, 0}, {-1, 0}},
			{{-1, 0}, {-1, 0}, {-1, 0}}, {{-1, 0}, {-1, 0}, {-1, 0}}, {{-1, 0}, {-1, 0}, {-1, 0}}};
	/**
	 * Highest chapter cleared on easy, -1 for none, derived by gameQuestSaveUpdate. gameHardIdx is
	 * the highest difficulty cleared in the selected chapter, also -1 for none. It is recomputed
	 * whenever the chapter selection changes.
	 */
	public int gameQuestIdx = -1;
	public int gameHardIdx = -1;

	/**
	 * HP and SP restored by one capsule, capped at the player's maximum by keyProcess.
	 */
	public int hpItemPoints = 100;
	public int spItemPoints = 100;

	public String debugInfo = "";
	/**
	 * Index of the tip on the level loading screen. It starts at -1 and PREPARE advances it
	 * cyclically before each level, so the first level shows tip 0.
	 */
	public int progIdx = -1;
	public String[] progTips = new String[]{
			"每次进入关卡时游戏会随机生成不同的地图,增添更多探索乐趣!",
			"恶兽咆哮可将附近的敌人震至浮空,可衔接普通连击和狼爪强袭,最高可达上千连击!",
			"屏幕右上角的小地图显示金刚狼目前所在位置和周围的区域,可按1键打开关闭.",
			"每关的简单难度完成后可挑战困难难度,困难难度完成后可挑战极限难度.难度越高,体力核心,怒气核心,重击核心掉落越多!",
			"体力核心增加体力上限,怒气核心增加怒气上限,重击核心增加重击率,每种核心100件,收集全部可达到顶级!",
			"7键发动恶兽咆哮,9键发动狼爪强袭.",
			"*键使用体力胶囊补充体力,#键使用怒气胶囊补充怒气.",
			"强化状态下攻击伤害加倍,重击率加倍,攻击敌人和被敌人攻击时怒气回复速度加倍!"
	};

	/**
	 * Set by loadRMS(0) when the inf store has no record 1 and cleared by saveRMS(0). Without a
	 * record the new-game item skips the wipe confirmation, and returns to the main menu focus
	 * item 0 instead of item 1.
	 */
	public boolean noRecord = false;

	public int[] halfIds = new int[]{4, 5, 2, 4, 5, 3, 4, 3, 7};

	/**
	 * comboNum is the hit counter the HUD prints once it exceeds 2.
	 */
	public long comboDura = 5000;
	public int comboNum = 1;

	/**
	 * Camera pan speed in script state 1: winX and winY move 5 px per tick and snap to the target
	 * when within 5 px.
	 */
	public int scriptMoveWinStep = 5;
	/**
	 * Dialog rows shown at once. Each confirm after a page is fully typed advances scriptLineIdx
	 * by this many rows.
	 */
	public int scriptLineShowH = 2;

	/**
	 * gameDropSave is a 10 by 3 table stored first in wolverine_inf. The new-game reset restores
	 * these exact values.
	 */
	public int[] gameDropIds = new int[]{185, 281, 382, 483, 581, 682, 691, 692, 784, 885};
	public int[][] gameDropSave = new int[][]{{8, 8, 8}, {8, 8, 8}, {10, 10, 10}, {10, 10, 10}, {12, 12, 12}, {6, 6, 12}, {6, 0, 0}, {0, 6, 0}, {20, 20, 20}, {20, 20, 20}};
	/**
	 * Delay between revealing successive rows on the score screen.
	 */
	public long scoreShowDura;

	/**
	 * Sprite action ids for the score screen. scoreItemItems and scoreFinalItems are indexed by
	 * grade - 1 (grades 1 to 5), scoreHardItems by difficulty 0 to 2.
	 */
	public int[] scoreShowItems = new int[]{35, 36, 37, 38, 39};
	public int[] scoreItemItems = new int[]{40, 41, 42, 43, 44};
	public int[] scoreFinalItems = new int[]{45, 46, 47, 48, 49};
	public int[] scoreNameItems = new int[]{23, 24, 25, 26, 27, 28, 29, 30, 31};
	public int[] scoreHardItems = new int[]{32, 33, 34};
	public String scoreSaveTip = "当前进度已经保存";

	/**
	 * Text of each tutorial step. guideId is 1-based, so step n shows guideTips[n - 1].
	 */
	public String[] guideTips = new String[]{
			"按住2键向上移动",
			"按住8键向下移动",
			"按住4键向左移动",
			"按住6键向右移动",
			"按住或连按5键进行攻击",
			"传送器连接不同的区域",
			"金刚狼发动狼爪强袭时无敌",
			"按9键发动狼爪强袭",
			"屏幕右上角是本关地图",
			"每次地图都是随机生成",
			"红色小人代表金刚狼位置",
			"问号代表未探索的区域",
			"骷髅头代表关底所在的区域",
			"需通过探索才能找到",
			"按1键打开关闭地图显示",
			"金刚狼可发动恶兽咆哮",
			"恶兽咆哮可将敌人震至浮空",
			"并进入慢速时间",
			"可用来衔接攻击至上千连击",
			"按7键发动恶兽咆哮",
			"按*键使用体力胶囊恢复",
			"按#键使用怒气胶囊恢复",
			"按右软键可进行角色升级",
			"还可查看背包物品",
			"使用技能点数升级各项技能",
			"为挑战强大敌人作好准备"
	};
	/**
	 * Minimap visibility. The constructor turns it on and the 1 key toggles it.
	 */
	public boolean showMap;
	/**
	 * Typewriter speed for script dialogs: one more character is revealed per 50 ms.
	 */
	public long scriptDialogDura = 50;

	/**
	 * Folder prefix joined to every resource name loaded here (images, .anu sprites, music). It
	 * has the same value as DATA_PATH_E62.
	 */
	public String dataPath = "/602_320x240_E62/";
	/**
	 * Fixed screen metrics set in the constructor: 320 by 240, centre (160, 120), and charL = 12
	 * characters per wrapped line.
	 */
	public static int scrW, scrH, cenX, cenY, charL;
	public World world;
	public Role player;
	/**
	 * Offscreen buffer that load() creates only when isDoubleBuffered() is false. paint() then
	 * renders into it and copies it to the screen in one drawImage.
	 */
	private Image osb;
	private Graphics osg;
	/**
	 * Background music. startMap() and resume() create it only while optionSound is 1, and
	 * startMap() sets it to null otherwise.
	 */
	public MediaPlayer mplayer;

	/**
	 * Focus index and entry count of each menu. The INT_MENU_ constants beside them name the
	 * indexes handled in cycle()'s switches.
	 */
	public int menuMainIdx;
	public int menuMainLen = 7;
	public static final int INT_MENU_NEW = 0;
	public static final int INT_MENU_QUEST = 1;
	public static final int INT_MENU_ACHIEVE = 2;
	public static final int INT_MENU_SOUND = 3;
	public static final int INT_MENU_HELP = 4;
	public static final int INT_MENU_ABOUT = 5;
	public static final int INT_MENU_EXIT = 6;
	public int menuQuestIdx;
	public int menuPrepareIdx;
	public int menuPrepareLen = 4;
	public static final int INT_MENU_PPROLE = 0;
	public static final int INT_MENU_PPSKILL = 1;
	public static final int INT_MENU_PPITEM = 2;
	public static final int INT_MENU_PPGO = 3;
	public int menuMenuIdx;
	public int menuMenuLen = 4;
	public static final int INT_MENU_BACK2GAME = 0;
	public static final int INT_MENU_MENUSOUND = 1;
	public static final int INT_MENU_MENUHELP = 2;
	public static final int INT_MENU_BACK2MAIN = 3;
	public int menuGameIdx;
	public int menuGameLen = 3;
	public static final int INT_MENU_ROLE = 0;
	public static final int INT_MENU_SKILL = 1;
	public static final int INT_MENU_ITEM = 2;
	public int menuSkillIdx;
	public int menuSkillLen = 2;
	public int menuBagIdx;
	public int menuBagLen = 3;
	public int menuAchIdx;
	public int menuAchLen = 3;
	public int menuHelpIdx;

	public int menuHelpLen = 5;

	/**
	 * Sprite sheets and the Goblin animators that play them. Some are loaded in load(), others on
	 * entering a state. The intro, score and dialog-head sets are nulled and System.gc() is called
	 * once they are done.
	 */
	public MSpriteData scenaSpriteData;
	public Goblin scenaGoblin;
	public boolean animeScena;
	public MSpriteData animeSpriteData;
	public Goblin animeGoblin;
	public MSpriteData logoSpriteData;
	public Goblin logoGoblin;
	public Goblin logoPressGoblin;
	public Goblin logoAnimeGoblin;
	public Goblin logoFrameGoblin;
	public boolean animeLogo;
	public Goblin logoMarveGoblin;
	public boolean marveLogo;
	public MSpriteData menuSpriteData;
	public Goblin menuGoblin;
	public Goblin menuFocusGoblin;
	public Goblin menuArrowGoblin;
	public MSpriteData questSpriteData;
	public Goblin questGoblin;
	public Goblin questPathGoblin;
	public Goblin questSiteGoblin;
	public Goblin questPenGoblin;
	public MSpriteData mainSpriteData;
	public Goblin mainGoblin;
	public Goblin press1Goblin;
	public Goblin press2Goblin;
	public Goblin press3Goblin;
	public Goblin press4Goblin;
	public boolean showPress1;
	public boolean showPress2;
	public boolean showPress3;
	public boolean showPress4;
	public boolean upgradeState;
	public boolean rageState;
	public boolean rageForever;
	public MSpriteData addSpriteData;
	public MSpriteData pickSpriteData;
	public MSpriteData scoreSpriteData;
	public Goblin scoreGoblin;

    /**
     * 1 when sound is on and 0 when off. The main menu item 3 and pause menu item 1 toggle it.
     */
    public int              optionSound = 0;
	/**
	 * Loading bar state. load() raises progMark in steps, each time first copying the old mark
	 * into progPct. cycle() then adds 1 to progPct per tick until it reaches progMark. After the
	 * final step, 90 to 100, the bar takes about ten 50 ms ticks to fill.
	 */
	public int progPct;
	public int progMark;
	/**
	 * Where the loading screen goes once progPct hits 100. MENU_STATE_ANIME and MENU_STATE_MAIN
	 * become the next menu state, and any other value makes render() call startMap().
	 */
	public int progJumpMenu;

	public int gameState;

    /**
     * Sub-state while gameState is SCRIPT: 0 runs script lines, 1 pans the camera, 2 shows a
     * dialog. render() and keyProcess test for 2.
     */
    public int              scriptState         = 0;
	public static final int SCRIPT_STATE_PLAYING = 0;
	public static final int SCRIPT_STATE_MOVEWIN = 1;
	public static final int SCRIPT_STATE_DIALOG = 2;
	public static final int SCRIPT_STATE_SCENA = 3;
	/**
	 * Stamped by setGameState() on every state change.
	 */
	public long gameStateChangeTime;
	/**
	 * Remembered by pause() and restored by resume().
	 */
	public int stateBeforePause;
	/**
	 * Soft-key labels chosen anew in every render() call, then mapped to sprite actions at the
	 * screen corners.
	 */
	String lefSoftKey;
	String rigSoftKey;

	/**
	 * Which purchase is in progress: 0 for the purchase offered on OPEN1, 1 for the one offered on
	 * RISENOW. It indexes buyTips, buyLogs and buyLens.
	 */
	public int buyIdx;
	public static final int INT_RMS_BUY_LEN = 2;
	public static final int INT_RMS_BUY_OPEN1 = 0;
	public static final int INT_RMS_BUY_RISENOW = 1;
	/**
	 * Offer texts indexed by buyIdx. goMenu() appends a notice and the sent/remaining counts.
	 */
	public String[] buyTips = {"想要冒险,斩断金刚狼局面背后的黑手,请激活正版游戏,开启全部剧情(可通关)!\n\n只需4元,发送4条短信,1元/条,不含通信费,立即激活正版游戏全部剧情,激活后可无限次使用.同时赠送补充体力的面包10个,以及补充魔法的小魔药10瓶!并特别体验狂暴状态3分钟!\n",
			"想要原地满体力满魔法复活继续挑战?还可额外得到1次复活机会!下次死亡自动复活!购买原地复活满4次后无需再购买,死亡后可以无限复活!\n\n只需2元,发送2条短信,1元/条,不含通信费,立即原地复活并额外得到1次复活机会!点播成功超值赠送能量1000点,补充体力的面包10个,以及补充魔法的小魔药10瓶!同时赠送狂暴时间3分钟!\n"};
	public String buyInfSP = "您将选择使用由示例网络运营商提供游戏风云榜业务，信息费共计4元购买此产品，发送4条短信购买此产品，1元/条（不含通信费），继续点播开始享受服务，返回则不扣费。客服电话：4000000000";
	public String buyInfSP1 = "您将选择使用由示例网络运营商提供游戏风云榜业务，信息费共计2元购买原地复活，发送2条短信购买原地复活，1元/条（不含通信费），继续点播开始享受服务，返回则不扣费。客服电话：4000000000";
	public String buyInf = "";
	public String buyInf01 = "短信点播,您将";
	public String buyInf02 = "信息费";
	public String buyInf03 = "元/条,共";
	public String buyInf04 = "条,合计";
	public String buyInf05 = "元,不含通信费.点击\"点播\"开始享受服务,返回则不扣费.客服电话:010-00000000.\n\n";
	public String buyInf06 = "您已经发送";
	public String buyInf07 = "条短信,还需发送";
	public String buyInf08 = "条短信.";
	public String buyInf09 = "第一条免费短信是用来接收免费游戏信息.";
	public String buyInf10 = "共需发送";
	public String buyInf11 = "点击\"点播\"继续.";
	/**
	 * Selects the purchase text in render() and the send action in cycle(). Only case 0 is
	 * handled, and goMenu() always sets 0.
	 */
	public int buyInfIdx;
	/**
	 * smsIdx counts messages confirmed this session. smsAddIdx is the next destination sendSMS
	 * will use.
	 */
	public int smsIdx;
	public int smsAddIdx;
	/**
	 * Polled by cycle() on send page 0: 1 counts a delivered message, 2 shows the retry page.
	 * cycle() resets it to 0 after handling.
	 */
	public int sendState;
	public static final int SEND_STATE_NONE = 0;
	public static final int SEND_STATE_FINE = 1;
	public static final int SEND_STATE_FAIL = 2;
	/**
	 * Page of the sending screen, using the INT_MENU_SEND_ values: 0 sending, 1 a message went
	 * through but more are needed, 2 a send failed, 3 the purchase is complete.
	 */
	public int sendPage;
	public static final int INT_MENU_SEND_PROG = 0;
	public static final int INT_MENU_SEND_FINE = 1;
	public static final int INT_MENU_SEND_FAIL = 2;
	public static final int INT_MENU_SEND_DONE = 3;
	public String sendInfProg = "短信发送中";
	public String sendInfDone = "信息发送成功!购买记录保存成功!";
	/**
	 * sendBackMenu decides whether backing out of a purchase tears down the level. sendDoneMenu
	 * decides whether completion returns to the game.
	 */
	public int sendBackMenu;
	public int sendDoneMenu;
	public String spWap;

	/**
	 * Store selectors for saveRMS, loadRMS and delRMS: 0 is wolverine_inf (progress), 1 is
	 * wolverine_buy (purchase counts).
	 */
	public static final int INT_RMS_INF = 0;
	public static final int INT_RMS_BUY = 1;

	public static final int INT_ROLE_COMBO = 0;
	public static final int INT_ROLE_SKILL = 1;
	public static final int INT_ROLE_MUSOU = 2;
	/**
	 * Capsule counts. present() caps them at 99 and the star and pound keys spend them one at a
	 * time.
	 */
	public int hpItem;
	public int spItem;
	/**
	 * Core counts shown on the bag screen. strikeBook also feeds the strike rate on the role
	 * screen.
	 */
	public int hpBook;
	public int spBook;
	public int strikeBook;
	/**
	 * Remaining and total rage time in whole seconds. It is copied from the millisecond timers
	 * whenever a level is left or present() grants rage, and stored in wolverine_inf.
	 */
	public int rageSecsSave;
	public int rageDuraSave;

	/**
	 * Bitmask of pressed keys. The event thread writes it in keyPressed and keyReleased, and the
	 * loop thread reads and clears it in cycle() and keyProcess().
	 */
	public int curKey;

	/**
	 * Last values used to size the HUD bars. render() recomputes a width only when the value or
	 * its maximum changed and otherwise reuses the cached width.
	 */
	public int mainHP;
	public int mainHPMax;
	public int mainHPBar;
	public int mainSP;
	public int mainSPMax;
	public int mainSPBar;
	public int mainRage;
	public int mainRageMax;
	public int mainRageBar;
	public int mainSafe;
	public int mainSafeMax;
	public int mainSafeBar;
	/**
	 * Same caching for the enemy HP bar: roleHP and roleHPMax against roleInfHP and roleInfHPMax.
	 */
	public int roleHP;
	public int roleHPMax;
	public int roleHPBar;
	/**
	 * The enemy info panel draws while showInf is set. Once showDone is set, render() hides the
	 * name and clears both flags after roleDoneDura.
	 */
	public boolean showFishInf;
	public boolean showHeadInf;
	public boolean showBossInf;
	public boolean showInf;
	public int roleHead;
	public int roleInfHP;
	public int roleInfHPMax;
	public int roleInfHPBar;
	public int roleInfType;
	public String roleInfName;
	public boolean showDone;
	public long roleDoneTime;
	public int pickInfHead;
	public int pickInfTail;
	/**
	 * Timed pause. After pendDura, run() clears pending and pendFree and resumes play. While
	 * pendFree is set, player.cycle still runs during the pause. If waiting is set when the pause
	 * ends, slow motion starts.
	 */
	public boolean pending;
	public long pendTime;
	public boolean pendFree;
	public boolean waiting;
	/**
	 * Slow motion. It lasts slowDura from slowTime, and during it velocities are divided by
	 * slowTimes.
	 */
	public boolean slowing;
	public long slowTime;
	public boolean slowFree;

	/**
	 * Set to start the countdown in returnDura. When the countdown passes zero, run() clears it
	 * and calls returnHome().
	 */
	public boolean returnHome;

    /**
     * Overlay flags. showSTip is the small centred tip and showBTip the big left-aligned one, both
     * closed with 5 or FIRE. showGTip is the tutorial yes/no prompt. While a tip is up, other keys
     * are discarded.
     */
    public boolean showSTip = false;
    public boolean showBTip = false;
    public boolean showGTip = false;
	public String gameTip;
	public int gTipPos;
	/**
	 * Difficulty picker drawn over the quest screen. While it is open, cycle() routes keys to it
	 * and then clears curKey.
	 */
	public boolean menuHard;
	public int menuHardIdx;
	/**
	 * Rage time in milliseconds. rageSecs counts down during play and rageDura is the total
	 * granted, used to scale the bar. Both only grow in present().
	 */
	public long rageDura;
	public long rageSecs;

	/**
	 * Saved and loaded with progress. A completed revive purchase sets it.
	 */
	public boolean riseChance;

	public MSpriteData alertSpriteData;
	public MSpriteData shareSpriteData;
	public static Goblin shareGoblin;
	public MSpriteData halfSpriteData;
	public Goblin halfGoblin;
	/**
	 * Each combo overlay flag plays its Goblin through one cycle in run(), then resets it and
	 * clears itself.
	 */
	public boolean comboing;
	public long comboTime;
	public MSpriteData comboSpriteData;
	public Goblin comboNomGoblin;
	public boolean comboInf;
	public Goblin comboInfGoblin;
	public boolean comboEff;
	public Goblin comboEffGoblin;
	public boolean comboBig;
	public Goblin comboBigGoblin;
	public MSpriteData numSpriteData;
	public Goblin numGoblin;
	public MSpriteData levSpriteData;
	public Goblin levGoblin;
	public MSpriteData expSpriteData;
	public Goblin expGoblin;

	/**
	 * Executes one script line per call from run().
	 */
	public Lib lib;
	/**
	 * scriptIdx indexes world.scripts and scriptCodeIdx is the next line. A line runs only when
	 * scriptFive, scriptDone and scriptSpan are all true. In this class, closing a dialog sets
	 * scriptFive, a finished pan or fore overlay sets scriptDone, and scriptSpanDura elapsing sets
	 * scriptSpan.
	 */
	public int scriptIdx;
	public int scriptCodeIdx;
	public boolean scriptFive;
	public boolean scriptDone;
	public boolean scriptSpan;

	/**
	 * Camera target for script state 1, approached scriptMoveWinStep px per tick.
	 */
	public int scriptMoveWin;
	public int scriptWinX;
	public int scriptWinY;
	/**
	 * scriptDialogIdx selects world.scriptDialogs. scriptLineH is the row count returned by
	 * Box.drawStrings, and scriptLineIdx is the first row shown.
	 */
	public int scriptDialogIdx;
	public int scriptLineH;
	public int scriptLineIdx;
	/**
	 * After scriptSpanTime is stamped and scriptSpan cleared, run() sets scriptSpan again once
	 * more than scriptSpanDura ms have passed.
	 */
	public int scriptSpanDura;
	public long scriptSpanTime;
	public MSpriteData scrSpriteData;
	public static Goblin scrGoblin;

	/**
	 * 0 while score rows are still being revealed, 1 once every row is shown and OK is accepted.
	 */
	public int menuScoreIdx;
	public static final int INT_MENU_SCORE_SHOW = 0;
	public static final int INT_MENU_SCORE_DONE = 1;

	/**
	 * Rows revealed so far, 0 to 6. Rows 0 to 4 are the five stats, and the final grade appears at
	 * 6.
	 */
	public int scoreShowIdx;
	public long scoreShowTime;

	/**
	 * Total play time in milliseconds. Each tick in which scoreTime was stamped adds that tick's
	 * elapsed time.
	 */
	public long scoreDura;
	public long scoreTime;
	public int scoreMapDone;
	public int scoreMapNum;
	public int scoreEnemyDone;
	public int scoreEnemyNum;
	public int scoreSkillNum;
	public int scoreMusouNum;
	public int scoreComboNum;
	public int scoreDamage;
	/**
	 * returnHome() writes five per-row grades, 1 to 5, into scoreItemIds, and their sum decides
	 * scoreFinalId.
	 */
	public int[] scoreItemIds;
	public int scoreFinalId;

	/**
	 * Chapter and difficulty of the level just scored. They are kept because returnHome() may
	 * already have moved menuQuestIdx on to the next chapter.
	 */
	public int menuQuestIdxSave;
	public int menuHardIdxSave;

	/**
	 * Set by goMenu() on entering MENU_STATE_SCENA.
	 */
	public int scenaIdx;
	public long scenaTime;
	public long scenaDura;
	public int scenaStep;

	public boolean showScenaTip;
	public int scenaTipPos;
	public int scenaHidePos;
	public int scenaBackPos;
	public int scenaMainPos;

	/**
	 * Tutorial state. guidePress lets only guideKeys through, guideTimer runs the step timer, and
	 * guideTime is stamped by the first allowed action after a step starts.
	 */
	public MSpriteData guideSpriteData;
	public Goblin guideGoblin;
	public boolean showGuide;
	public boolean guidePress;
	public int[] guideKeys;
	public boolean guideTimer;
	public long guideTime;
	public long guideDura;
	public int guideId;
	/**
	 * Typewriter progress: how many characters are revealed, when the last one appeared, and
	 * whether the page is fully shown.
	 */
	public boolean scriptDialogDone;
	public int scriptDialogWord;
	public long scriptDialogTime;
	/**
	 * Same folder as the default dataPath.
	 */
	public static final String DATA_PATH_E62 = "/602_320x240_E62/";


	/**
	 * Sets tuning numbers and layout, then loads both record stores. The load may replace the
	 * default progress arrays and set noRecord, so gameQuestSaveUpdate() must run after it to
	 * derive the chapter and difficulty indexes. Sprite sheets are not loaded here.
	 */
	public Screen(wolverine_2 game) {
		// Skill and musou growth: damage, range and SP cost are base + level * step, e.g. skill
		// cost 250 + 10 per level.
		playerSkillDamageStep = 5;
		playerSkillDamageMod = 5;
		playerSkillRangeBase = 160;
		playerSkillRangeStep = 2;
		playerSkillManaBase = 250;
		playerSkillManaStep = 10;
		playerMusouDamageBase = 120;
		playerMusouDamageStep = 12;
		playerMusouDamageMod = 5;
		playerMusouRangeBase = 160;
		playerMusouRangeStep = 2;
		playerMusouManaBase = 500;
		playerMusouManaStep = 20;
		playerStrikeBase = 0;
		playerStrikeStep = 1;
		playerHPBase = 1000;
		playerHPStep = 100;
		playerSPBase = 1000;
		playerSPStep = 100;
		// Labels for the level-up screen rows.
		upgradeItems = new String[]{"能量:", "体力:", "怒气:", "攻击:", "咆哮:", "强袭:", "重击:"};
		playerMoveDura = 1000;

		// Every layout below is computed for a 320 by 240 screen no matter what device the canvas
		// runs on.
		scrW = 320;
		scrH = 240;
		cenX = scrW / 2;
		cenY = scrH / 2;
		charL = 12;
		charW = 18;
		lineH = 20;
		// One scroll press moves the paged text by one row.
		pageInfMoveStep = lineH;

		// The difficulty picker focus draws at x = cenX and y = 187 + menuHardIdx * 15.
		hardFocusX = cenX;
		hardFocusY = 187;
		hardFocusH = 15;
		// Enemy name sits just left of and above the enemy HP bar.
		roleNameX = roleHPBarX - 10;
		roleNameY = roleHPBarY - lineH - 1;
		// 240 - 40 - 2 = 198: top of the two-row dialog area.
		dialogInfY = scrH - lineH * 2 - 2;
		pickInfLineH = lineH;
		// 120 - 10 = 110 and 120 - 80 = 40.
		sTipPos = cenY - lineH / 2;
		bTipPos = cenY - lineH * 4;
		mainLvX = 21;
		mainLvY = 51;
		mainExpX1 = 54;
		mainExpX2 = 94;
		mainExpY = 42;
		roleLvX = 115;
		roleLvY = 71;
		roleFocusX = cenX - 5;
		roleFocusY = 76;
		roleLineX1 = 132;
		roleLineX2 = 202;
		roleLineY = 109;
		roleLineH = 15;
		roleExpX1 = 132;
		roleExpX2 = 202;
		roleExpY = 169;
		roleBarX = 100;
		roleBarY = 189;
		roleBarW = 134;
		roleBarH = 7;
		skillUpgradeX = 274;
		skillUpgradeY = 53;
		skillSkillLvX = 188;
		skillSkillLvY = 78;
		skillMusouLvX = 189;
		skillMusouLvY = 141;
		skillFocusX = cenX + 10;
		skillFocusY = 84;
		skillFocusH = 63;
		skillLineX1 = 155;
		skillLineX2 = 213;
		skillLineY1 = 100;
		skillLineY2 = 166;
		skillLineH = 16;
		bagFocusX = cenX;
		bagFocusY = 75;
		bagFocusH = 51;
		bagLineX = 195;
		bagLineY = 70;
		bagLineH = 51;

		this.game = game;
		// Publishes this instance in the static field before load() hands it to World, Role and
		// Lib.
		screen = this;
		// Takes the whole display so the 320 by 240 layout is not shrunk by a title or command
		// area.
		setFullScreenMode(true);
		running = true;
		// Seeds lastCycleTime so the first tick's measured interval is small rather than the whole
		// time since startup.
		lastCycleTime = System.currentTimeMillis();
		screenState = SCREEN_STATE_MENU;
		menuState = MENU_STATE_MONTERNET;
		// No level is running yet, which makes run()'s game branch idle if it is ever entered.
		setGameState(GAME_STATE_NOT_STARTED);
		try {
			// First splash image. If it fails to load, splash stays null and render() skips
			// drawing it.
			splash = Image.createImage(dataPath + "sp.png");
		} catch (IOException e) {
			// without the image the splash stays null
		}
		// Starts the 2000 ms timer of the first splash state.
		menuJumpTime = System.currentTimeMillis();
		// Ten action ids: seven main menu items plus the sound-on and sound-off variants at 7 and
		// 8. The last entry is not reached by the indexes used here.
		menuMainItems = new int[]{4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
		menuPrepareItems = new int[]{11, 12, 13, 14};
		menuMenuItems = new int[]{16, 17, 18, 19, 20, 21};
		menuGameItems = new int[]{23, 24, 25};
		// Three rows of ten thresholds. Only roleLvs and roleExps are written to storage.
		roleUpExps = new int[][]{{200, 250, 400, 500, 600, 750, 1000, 1250, 4000, 4000},
				{100, 150, 200, 250, 300, 400, 450, 500, 2000, 2000},
				{100, 150, 200, 250, 300, 400, 450, 500, 2000, 2000}};
		roleExps = new int[]{0, 0, 0};
		roleLvs = new int[]{1, 1, 1};
		exp = 0;
		// Defaults for a fresh install. loadRMS(1) below replaces both arrays when a stored record
		// exists.
		buyLogs = new int[2];
		buyLens = new int[]{4, 2};
		// Placeholder destination and body, used unchanged by sendSMS and genSMS.
		smsCode = "SMS_CODE_PLACEHOLDER";
		smsAdds = new String[]{"00000000"};
		// Progress first, then purchases. noRecord ends up true only when the progress store has
		// no record.
		loadRMS(0);
		loadRMS(1);
		// Derives gameQuestIdx, menuQuestIdx, gameHardIdx and menuHardIdx from the table loadRMS
		// just filled.
		gameQuestSaveUpdate();
		// 5000 ms timed pause, 5000 ms slow motion (run() overrides it to 2000 when slow motion
		// starts), 10000 ms return countdown, and 1000 ms between score rows.
		pendDura = 5000;
		slowDura = 5000;
		returnDura = 10000;
		scoreShowDura = 1000;
		showMap = true;
	}
											//	每秒的帧数
	
	// Start the game loop thread
	public void start()
	{
		// Runs run() on a new thread. Everything after this happens on that thread, apart from key
		// events and paint.
		new Thread(this).start();
	}

	
		
	//----------------------------------------------
	// Game aux
	//----------------------------------------------	
	
	//	load
	public void load()
	{
		// Loads the shared sprite sheets, builds World, Role and Lib, and creates the offscreen
		// buffer. progMark goes up in steps that the loading bar follows. Each step copies the old
		// mark into progPct first, so the bar jumps to the previous mark and cycle() counts the
		// rest one per tick.
		progPct=progMark;
		progMark=10;
		try	{
			// Any exception in this block skips the remaining loads of the block. It is printed
			// and loading carries on, leaving the later Goblins null.
			animeSpriteData = MSpriteLoader.loadMSprite(dataPath+"anime.anu",false,ResourceLoader.getInstance());
			animeGoblin = new Goblin(animeSpriteData,0,0);
			
			logoSpriteData = MSpriteLoader.loadMSprite(dataPath+"logo.anu",false,ResourceLoader.getInstance());
			logoGoblin = new Goblin(logoSpriteData,0,0);
			// Several Goblins share one sprite sheet. The second constructor argument picks a
			// different action of that sheet for each one.
			logoPressGoblin = new Goblin(logoSpriteData,1,0);
			logoAnimeGoblin = new Goblin(logoSpriteData,2,0);
			logoFrameGoblin = new Goblin(logoSpriteData,3,0);
			logoMarveGoblin = new Goblin(logoSpriteData,15,0);
			
			questSpriteData = MSpriteLoader.loadMSprite(dataPath+"quest.anu",false,ResourceLoader.getInstance());
			questGoblin = new Goblin(questSpriteData,0,0);			
			
			mainSpriteData = MSpriteLoader.loadMSprite(dataPath+"main.anu",false,ResourceLoader.getInstance());
			mainGoblin = new Goblin(mainSpriteData,0,0);
			
			numSpriteData = MSpriteLoader.loadMSprite(dataPath+"num.anu",false,ResourceLoader.getInstance());
			numGoblin = new Goblin(numSpriteData,0,0);
			press1Goblin = new Goblin(numSpriteData,11,0);
			press2Goblin = new Goblin(numSpriteData,12,0);
			press3Goblin = new Goblin(numSpriteData,13,0);
			press4Goblin = new Goblin(numSpriteData,14,0);
			
			levSpriteData = MSpriteLoader.loadMSprite(dataPath+"lev.anu",false,ResourceLoader.getInstance());
			levGoblin = new Goblin(levSpriteData,0,0);
			
			expSpriteData = MSpriteLoader.loadMSprite(dataPath+"exp.anu",false,ResourceLoader.getInstance());
			expGoblin = new Goblin(expSpriteData,0,0);		
			
			comboSpriteData = MSpriteLoader.loadMSprite(dataPath+"combo.anu",false,ResourceLoader.getInstance());
			comboNomGoblin = new Goblin(comboSpriteData,0,0);
			comboInfGoblin = new Goblin(comboSpriteData,10,0);
			comboEffGoblin = new Goblin(comboSpriteData,11,0);
			comboBigGoblin = new Goblin(comboSpriteData,12,0);	
			
			shareSpriteData = MSpriteLoader.loadMSprite(dataPath+"share.anu",false,ResourceLoader.getInstance());
			// Stored in a static field as well, where other classes can reach it through Screen.
			shareGoblin = new Goblin(shareSpriteData,0,0);
			
			alertSpriteData = MSpriteLoader.loadMSprite(dataPath+"alert.anu",false,ResourceLoader.getInstance());
			pickSpriteData = MSpriteLoader.loadMSprite(dataPath+"pick.anu",false,ResourceLoader.getInstance());
			
			addSpriteData = MSpriteLoader.loadMSprite(dataPath+"add.anu",false,ResourceLoader.getInstance());
			
		}catch(Exception e){e.printStackTrace();}
		// The marks 20 to 80 follow each other with no work in between, so progPct ends this run
		// at 68 and progMark at 80.
		progPct=progMark;
		progMark=20;
	
		
		progPct=progMark;
		progMark=30;
		progPct=progMark;
		progMark=40;
		progPct=progMark;
		progMark=50;
		progPct=progMark;
		progMark=60;
		progPct=progMark;
		progMark=68;
		progPct=progMark;
		progMark=80;		
		
		// World gets the view size and this Screen. Role is built against that world and then
		// linked back as world.player, and Lib is given both.
		world=new World(screen,winW,winH);
		player=new Role(screen,world);
		world.player=player;
		lib=new Lib(screen,world);
		
		progPct=progMark;
		progMark=90;	

		try
		{		
			// The offscreen buffer is made only when the platform does not double-buffer. paint()
			// checks the same condition before drawing into osg.
			if(!isDoubleBuffered()){
				osb = Image.createImage(scrW,scrH); // Double Buffering
				osg = osb.getGraphics();
				// Same font that render() sets on every frame, so text measured by Box matches
				// what is drawn.
				osg.setFont(Box.boxFont);
			}
		}catch(Exception e)	{
			System.out.println("Exception: " + e);
			e.printStackTrace();
		}
		progPct=progMark;
		progMark=100;
	}

		
	//----------------------------------------------
	// The game loop thread
	//----------------------------------------------
	
	public void run()
	{			
		// Main loop. Each pass handles one screen state and then counts the tick for cps. An
		// exception leaves the loop and ends the thread after printing.
		try	{
			while( running )
			{				
				// In-game tick: input, script stepping, world update, repaint, timed effects, and
				// the play-time counters, in that order.
				if(screenState == SCREEN_STATE_GAME) {	//状态为运行游戏					
					cycleStartTime = System.currentTimeMillis();//每次循环开始的时间
					// Measured from the end of the previous tick, so it includes the previous
					// wait. keyProcess uses it to advance the guide sprite.
					msSinceLastCycle = System.currentTimeMillis() - lastCycleTime;//距上次循环的时间ms单位
					
					// Input is handled before the world step, so a key press takes effect in the
					// same tick.
					keyProcess(msSinceLastCycle);
					
					// scoreTime is nonzero only during a playing tick with no tip up. The block at
					// the end of the tick uses it to add elapsed time to scoreDura and to count
					// down returnDura and rageSecs, so those timers freeze during tips, pauses and
					// scripts.
					if(gameState==GAME_STATE_PLAYING&&!showSTip&&!showBTip){
						scoreTime=System.currentTimeMillis();
					}else
						scoreTime=0;						
					
					// Runs at most one script line per tick, and only when all three gating flags
					// are set.
					if(gameState==GAME_STATE_SCRIPT) {
						if(scriptFive&&scriptDone&&scriptSpan){
							// Past the last line the script is over: play resumes and any reborn
							// trigger saved in rebornSave fires.
							if(scriptCodeIdx > world.scripts[scriptIdx].scriptLines.length-1) {
								gameState=GAME_STATE_PLAYING;							
								// Only the battle's first Reborn is used. If its current trigger
								// is not done, world.reborn runs trigInfo[trigIdx] times, e.g. 3
								// means three calls, and trigIdx moves on even when the count is
								// 0.
								if(rebornSave>-1&&world.mapBattles[rebornSave].reborns.length>0) {
									Reborn reborn=world.mapBattles[rebornSave].reborns[0];
									if(reborn.trigDone[reborn.trigIdx]==0){
										if(reborn.trigInfo[reborn.trigIdx] > 0) {
											for(int i=0;i<reborn.trigInfo[reborn.trigIdx]; i++) {
												world.reborn(world.mapBattles[rebornSave]);		
											}										
										}
										reborn.trigIdx++;
									}
									// Cleared so the same battle is not re-triggered when the next
									// script ends.
									rebornSave=-1;	
								}
							} else {
								// The index advances only after the call returns, so the line runs
								// once even if the gating flags stay true.
								lib.call(world.scripts[scriptIdx].scriptLines[scriptCodeIdx]);
								scriptCodeIdx++;								
							}
						}
						// Pan case: each axis moves scriptMoveWinStep px toward the target and
						// snaps once within that distance. winX 100 with target 112 goes 105, 110,
						// then snaps to 112. The pan ends, and scriptDone is set, when both axes
						// snap in the same tick.
						switch(scriptState) {
							case 1://Window moving
							int doneStep = 0;
							if(world.winX < scriptWinX - scriptMoveWinStep){	
								world.winX = world.winX + scriptMoveWinStep;
							}
							else if(world.winX > scriptWinX + scriptMoveWinStep){
								world.winX = world.winX - scriptMoveWinStep;
							}
							else{
								world.winX = scriptWinX;
								doneStep+=1;		
							}
							if(world.winY < scriptWinY - scriptMoveWinStep){
								world.winY = world.winY + scriptMoveWinStep;
							}
							else if(world.winY > scriptWinY + scriptMoveWinStep){
								world.winY = world.winY - scriptMoveWinStep;
							}	
							else{
								world.winY = scriptWinY;		
								doneStep+=1;
							}
							// Called on every pan tick after winX and winY change.
							world.updateGroundPos();
							
							if(doneStep==2){
								scriptState=0;
								scriptDone=true;
							}
							break;
						}		
						
						
						// Re-opens the script gate once scriptSpanDura has passed since
						// scriptSpanTime.
						if(!scriptSpan&&(System.currentTimeMillis()-scriptSpanTime)>scriptSpanDura){
							scriptSpan=true;
						}						
					}					
					
					//只在正常和脚本状态下更新世界
					if(gameState==GAME_STATE_PLAYING||gameState==GAME_STATE_SCRIPT){
						world.cycle( MS_PER_CYCLE );
					}		

					//人物转动画不受暂停失败控制
					if(gameState==GAME_STATE_PENDED&&pendFree){
						player.cycle( msSinceLastCycle );
					}						
					
					// Any other state, such as NOT_STARTED, gets no repaint. The loop waits
					// MS_PER_SLEEP and pushes every sprite's lastFrameChange forward by the same
					// amount, so the sleep does not count toward their frame timing.
					if( gameState!=GAME_STATE_PLAYING&&gameState!=GAME_STATE_SCRIPT&&gameState!=GAME_STATE_PENDED ) {	//	不是三种状态之一
							synchronized(this){ wait( MS_PER_SLEEP ); }
							
							if( player != null&&player.roleGoblin!=null )
								player.roleGoblin.lastFrameChange += MS_PER_SLEEP;
							
							if( world.enemyPool != null ) {
								Actor tile = world.enemyPool.getFirstUsed();
								while( tile != null ) {
									((Role)tile).roleGoblin.lastFrameChange += MS_PER_SLEEP;
									tile = tile.getNextLinked();
								}
							}
						lastCycleTime = System.currentTimeMillis();
						msSinceCycleStart = lastCycleTime - cycleStartTime;
					} else {				
							// Active states repaint and then wait out the rest of the 50 ms
							// budget: a tick that took 18 ms waits 32 ms, and one that took 60 ms
							// does not wait.
							repaint();
							lastCycleTime = System.currentTimeMillis();
							msSinceCycleStart = System.currentTimeMillis() - cycleStartTime;

							if( msSinceCycleStart < MS_PER_CYCLE ) 
								synchronized(this){ wait( MS_PER_CYCLE - msSinceCycleStart ); }		
					}	
					
					// Ends a timed pause after pendDura and restores the pre-pause state. If
					// waiting was set, slow motion starts at once.
					if (pending&&System.currentTimeMillis()-pendTime > pendDura) {	//	暂停后计时
						pending=false;
						pendFree=false;
						resume();
						if(waiting){
							waiting=false;
							System.out.println("Slow Now");
							slowing=true;
							slowTime=System.currentTimeMillis();
							// Slow motion lasts 2000 ms and divides velocities by 3 with integer
							// division, so a speed of 10 becomes 3. The player, every active enemy
							// and their animation players all get the same divisor.
							slowDura=2000;
							slowTimes=3;
							world.player.xVel = world.roleMainVelX/slowTimes;
							world.player.yVel = world.roleMainVelY/slowTimes;
							world.player.flyVelX = world.roleFlyVelX/slowTimes;
							world.player.flyVelY1 = world.roleFlyVelY1/slowTimes;
							world.player.flyVelY2 = world.roleFlyVelY2/slowTimes;
							world.player.roleGoblin.gplayer.slowTimes=slowTimes;
							slowFree=false;
							Actor tile = world.enemyPool.getFirstUsed();
							Role roleTile;
							while( tile != null ) {
								roleTile=((Role)tile);
								roleTile.xVel=world.roleFishVelX/slowTimes;
								roleTile.yVel=world.roleFishVelY/slowTimes;
								roleTile.flyVelX = world.roleFlyVelX/slowTimes;
								roleTile.flyVelY1 = world.roleFlyVelY1/slowTimes;
								roleTile.flyVelY2 = world.roleFlyVelY2/slowTimes;
								roleTile.roleGoblin.gplayer.slowTimes=slowTimes;
								tile = tile.getNextLinked();
							}
						}
					}
					// Restores full speed for the player and all active enemies once slowDura has
					// passed, and resets the animation divisor to 1.
					if (slowing&&System.currentTimeMillis()-slowTime > slowDura) {	//	慢动作结束
						slowing=false;
						slowFree=false;
						slowTimes=1;			
						world.player.xVel=world.roleMainVelX;
						world.player.yVel=world.roleMainVelY;
						world.player.flyVelX = world.roleFlyVelX;
						world.player.flyVelY1 = world.roleFlyVelY1;
						world.player.flyVelY2 = world.roleFlyVelY2;
						world.player.roleGoblin.gplayer.slowTimes=slowTimes;

						Actor tile = world.enemyPool.getFirstUsed();
						Role roleTile;
						while( tile != null ) {
							roleTile=((Role)tile);
							roleTile.xVel=world.roleFishVelX;
							roleTile.yVel=world.roleFishVelY;
							roleTile.flyVelX = world.roleFlyVelX/slowTimes;
							roleTile.flyVelY1 = world.roleFlyVelY1/slowTimes;
							roleTile.flyVelY2 = world.roleFlyVelY2/slowTimes;
							roleTile.roleGoblin.gplayer.slowTimes=slowTimes;
							tile = tile.getNextLinked();
						}						
					}				
					// Each combo overlay plays until its Goblin reports one full cycle, then is
					// reset and hidden.
					if(comboInf){
						comboInfGoblin.cycle( msSinceCycleStart );
						if(comboInfGoblin.getCycleTotal()>0){
							comboInfGoblin.reset();
							comboInf=false;
						}
					}
					if(comboEff){
						comboEffGoblin.cycle( msSinceCycleStart );
						if(comboEffGoblin.getCycleTotal()>0){
							comboEffGoblin.reset();
							comboEff=false;
						}
					}
					if(comboBig){
						comboBigGoblin.cycle( msSinceCycleStart );
						if(comboBigGoblin.getCycleTotal()>0){
							comboBigGoblin.reset();
							comboBig=false;
						}
					}
					// Advance the blinking hints for usable skill, musou and capsules.
					// updateShowPress() decides which are on.
					if(showPress1){
						press1Goblin.cycle( msSinceCycleStart );
					}
					if(showPress2){
						press2Goblin.cycle( msSinceCycleStart );
					}				
					if(showPress3){
						press3Goblin.cycle( msSinceCycleStart );
					}				
					if(showPress4){
						press4Goblin.cycle( msSinceCycleStart );
					}				
					
					// Play-time bookkeeping for this tick: timeAdd is the real time since the
					// stamp made before the world step.
					if(gameState==GAME_STATE_PLAYING&&scoreTime>0){
						long timeAdd=System.currentTimeMillis()-scoreTime;
						scoreDura=scoreDura+timeAdd;
						
						// Return countdown. When it goes negative, the level ends through
						// returnHome().
						if(returnHome&&returnDura>=0){
							returnDura=(int)(returnDura-timeAdd);
							if(returnDura<0){
								returnHome=false;
								returnHome();
							}						
						}
						// Rage runs out once fewer than 1000 ms are left. Both timers are zeroed
						// and the player leaves rage state. rageForever skips the countdown
						// entirely.
						if(!rageForever&&rageSecs/1000>0){
							rageSecs=rageSecs-timeAdd;
							if(rageSecs/1000<1){
								rageSecs = 0;
								rageDura = 0;
								rageState = false;
								player.rageState=false;
							}
						}
					}
					
				} else
				if(screenState == SCREEN_STATE_MENU ) {	//进入首页						
					// Menu tick: advance the menu state machine, repaint, then wait out the 50 ms
					// budget like the game branch.
					cycleStartTime = System.currentTimeMillis();
					msSinceLastCycle = System.currentTimeMillis() - lastCycleTime;
					
					cycle( msSinceLastCycle );
					
					repaint();
					lastCycleTime = System.currentTimeMillis();
					msSinceCycleStart = System.currentTimeMillis() - cycleStartTime;

					if( msSinceCycleStart < MS_PER_CYCLE ) 
						synchronized(this){ wait( MS_PER_CYCLE - msSinceCycleStart ); }
				}
				
				// Once more than a second has passed, publish the tick count in cps and restart
				// it. The tick that crosses the boundary is not counted.
				if( System.currentTimeMillis()-lastCPSTime > 1000) {
					lastCPSTime = System.currentTimeMillis();
					cps = cyclesThisSecond;
					cyclesThisSecond = 0;
				} else
					++cyclesThisSecond;
			
			}
		}catch( Exception e) { 
			System.out.println("Exception: " + e);
			e.printStackTrace();
		}
	}



    
	/**
	 * 画面
	 * cycle method.
	 * 时间轴
	 */
	public void cycle(long interval)
	{
		// Menu state machine, advanced once per menu tick. Tips and the difficulty picker are
		// checked first and may take or discard the keys. After that, exactly one menuState branch
		// runs, reads curKey and clears the bits it used.
		if(screenState == SCREEN_STATE_MENU)
        {
            // While a small tip is up, only 5 or FIRE closes it and any other key is thrown away,
            // so the screen beneath gets no input. Closing it on the score screen frees the score
            // sprites and leaves the score screen.
            if(showSTip)
            {
                if((curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    showSTip = false;
                    if(menuState == MENU_STATE_SCORE)
                    {
                        scoreSpriteData = null;
                        scoreGoblin = null;
                        System.gc();
                        // After the last chapter (index 7) the ending screen follows. Otherwise
                        // the quest list returns at the current chapter.
                        if(menuQuestIdxSave == gameQuestSave.length - 1)
                            goMenu(MENU_STATE_END, endTipIdx);
                        else
                            goMenu(MENU_STATE_QUEST, menuQuestIdx);
                    }
                } else
                {
                    curKey = 0;
                }
            }
            // The big tip works the same way. Its close is also the way out of the score screen.
            if(showBTip)
                if((curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    showBTip = false;
                    if(menuState == MENU_STATE_SCORE)
                    {
                        scoreSpriteData = null;
                        scoreGoblin = null;
                        System.gc();
                        if(menuQuestIdxSave == gameQuestSave.length - 1)
                            goMenu(MENU_STATE_END, endTipIdx);
                        else
                            goMenu(MENU_STATE_QUEST, menuQuestIdx);
                    }
                } else
                {
                    curKey = 0;
                }
            // Difficulty picker: up and down move within the unlocked range, confirm goes to
            // PREPARE, and right soft closes it. curKey is cleared afterwards so no key reaches
            // the quest screen beneath.
            if(menuHard)
            {
                menuFocusGoblin.cycle(interval);
                if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0)
                {
                    curKey &= ~DKEY_NUM2;
                    curKey &= ~DKEY_UP;
                    if(menuHardIdx > 0)
                        menuHardIdx--;
                } else
                if((curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                {
                    curKey &= ~DKEY_NUM8;
                    curKey &= ~DKEY_DN;
                    // The focus may go one past the highest cleared difficulty: with gameHardIdx 0
                    // it can reach 1.
                    if(menuHardIdx < gameHardIdx + 1)
                    {
                        menuHardIdx++;
                        // Keeps the focus inside the three difficulties when everything is
                        // cleared.
                        if(menuHardIdx == gameQuestSave[menuQuestIdx].length)
                            menuHardIdx--;
                    }
                } else
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    menuHard = false;
                    goMenu(MENU_STATE_PREPARE, 0);
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    menuHard = false;
                }
                curKey = 0;
            }
            // Re-arms scroll keys once the 200 ms debounce has passed.
            if(System.currentTimeMillis() - pressTime > pressDura)
                pressEnabled = true;
            // Splash sequence: MONTERNET for 2 s, then PUBLISHEDBY for 2 s, then the sound
            // question. The old image is released and collected before the next is created, so
            // both never need memory at once.
            if(menuState == MENU_STATE_MONTERNET)
            {
                if(System.currentTimeMillis() - menuJumpTime > 2000L)
                {
                    try
                    {
                        splash = null;
                        System.gc();
                        splash = Image.createImage(dataPath + "jx.png");
                    }
                    catch(IOException e) { }
                    menuState = MENU_STATE_PUBLISHEDBY;
                    menuJumpTime = System.currentTimeMillis();
                }
            } else
            if(menuState == MENU_STATE_PUBLISHEDBY)
            {
                if(System.currentTimeMillis() - menuJumpTime > 2000L)
                {
                    try
                    {
                        splash = null;
                        System.gc();
                        splash = Image.createImage(dataPath + "jx.png");
                    }
                    catch(IOException e) { }
                    menuState = MENU_STATE_SOUND;
                    // Soft-key label texts, set once here. render() compares labels with them by
                    // content.
                    STR_MENU_SOUND = "\u662F\u5426\u5F00\u542F\u58F0\u97F3?";
                    STR_MENU_YES = "\u662F";
                    STR_MENU_NO = "\u5426";
                    STR_MENU_OK = "\u786E\u5B9A";
                    STR_MENU_BACK = "\u8FD4\u56DE";
                    STR_MENU_PRESS = "\u6309\u4EFB\u610F\u952E\u7EE7\u7EED";
                    STR_MENU_CLEAR = "\u662F\u5426\u6E05\u9664\u8BB0\u5F55?";
                    STR_MENU_EXIT = "\u662F\u5426\u786E\u8BA4\u79BB\u5F00?";
                    STR_MENU_MAIN = "\u662F\u5426\u56DE\u4E3B\u83DC\u5355?";
                    STR_MENU_SKIP = "\u8DF3\u8FC7";
                    STR_MENU_MENU = "\u7CFB\u7EDF";
                    STR_MENU_GAME = "\u83DC\u5355";
                    STR_MENU_GUIDE = "\u662F\u5426\u5F00\u542F\u6559\u5B66?";
                    STR_MENU_KILL = "\u662F\u5426\u6740\u6B7B\u5927\u6CD5\u5E08?";
                    STR_MENU_NEXT = "\u4E0B\u4E00\u9875";
                    STR_MENU_SEND = "\u53D1\u9001";
                    STR_MENU_INFO = "\u4FE1\u606F";
                    STR_MENU_DONE = "\u9000\u51FA";
                    try
                    {
                        // Menu sprite sheet, shared by three Goblins that each draw different
                        // actions. A load failure is ignored and leaves them null.
                        menuSpriteData = MSpriteLoader.loadMSprite(dataPath + "menu.anu", false, ResourceLoader.getInstance());
                        menuGoblin = new Goblin(menuSpriteData, 0, 0);
                        menuFocusGoblin = new Goblin(menuSpriteData, 0, 0);
                        menuArrowGoblin = new Goblin(menuSpriteData, 0, 0);
                    }
                    catch(Exception e) { }
                    menuState = MENU_STATE_SOUND;
                    menuJumpTime = System.currentTimeMillis();
                }
            } else
            if(menuState == MENU_STATE_SOUND)
            {
                // Left soft turns sound on and right soft turns it off. Either choice starts
                // loader thread mode 1 and shows the loading bar, which then jumps to the intro
                // animation.
                if((curKey & DKEY_SOFT1) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    optionSound = 1;
                    progPct = 0;
                    progMark = 0;
                    progJumpMenu = MENU_STATE_ANIME;
                    (new WorkThread(game, 1)).start();
                    menuState = MENU_STATE_PROGRASS;
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    optionSound = 0;
                    progPct = 0;
                    progMark = 0;
                    progJumpMenu = MENU_STATE_ANIME;
                    (new WorkThread(game, 1)).start();
                    menuState = MENU_STATE_PROGRASS;
                }
            } else
            if(menuState == MENU_STATE_PROGRASS)
            {
                // Catches the bar up to the mark reached by the loader, 1 per tick.
                if(progPct < progMark)
                    progPct++;
            } else
            if(menuState == MENU_STATE_ANIME)
            {
                // Plays the intro animation once, then frees its sprites and moves to the logo
                // screen, which starts with the logoMarveGoblin animation.
                animeGoblin.cycle(interval);
                if(animeGoblin.getCycleTotal() > 0)
                {
                    animeGoblin.reset();
                    animeSpriteData = null;
                    animeGoblin = null;
                    System.gc();
                    menuState = MENU_STATE_GAMELOGO;
                    menuJumpTime = System.currentTimeMillis();
                    marveLogo = true;
                }
            } else
            if(menuState == MENU_STATE_GAMELOGO)
            {
                logoPressGoblin.cycle(interval);
                // After a key press the logo animation plays once and the main menu opens. Focus
                // is on item 0 without a saved record and on item 1 with one.
                if(animeLogo)
                {
                    logoAnimeGoblin.cycle(interval);
                    if(logoAnimeGoblin.getCycleTotal() > 0)
                    {
                        logoAnimeGoblin.reset();
                        animeLogo = false;
                        if(noRecord)
                            goMenu(MENU_STATE_MAIN, 0);
                        else
                            goMenu(MENU_STATE_MAIN, 1);
                    }
                }
                if(marveLogo)
                {
                    logoMarveGoblin.cycle(interval);
                    if(logoMarveGoblin.getCycleTotal() > 0)
                    {
                        logoMarveGoblin.reset();
                        marveLogo = false;
                    }
                }
                // Any mapped key, except the 0 key, starts the logo animation. All bits are
                // cleared so the same press does nothing on the next screen.
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_SOFT2) != 0 || (curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0 || (curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0 || (curKey & DKEY_NUM4) != 0 || (curKey & DKEY_LT) != 0 || (curKey & DKEY_NUM6) != 0 || (curKey & DKEY_RT) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0 || (curKey & DKEY_NUM1) != 0 || (curKey & DKEY_NUM3) != 0 || (curKey & DKEY_NUM7) != 0 || (curKey & DKEY_NUM9) != 0 || (curKey & DKEY_STAR) != 0 || (curKey & DKEY_POUND) != 0)
                {
                    curKey = 0;
                    if(!animeLogo)
                        animeLogo = true;
                }
            } else
            if(menuState == MENU_STATE_MAIN)
            {
                // Main menu: left and right wrap over the seven items, and confirm acts on the
                // focused one.
                logoFrameGoblin.cycle(interval);
                if((curKey & DKEY_NUM4) != 0 || (curKey & DKEY_LT) != 0)
                {
                    curKey &= ~DKEY_NUM4;
                    curKey &= ~DKEY_LT;
                    menuMainIdx--;
                    if(menuMainIdx < 0)
                        menuMainIdx = menuMainLen - 1;
                } else
                if((curKey & DKEY_NUM6) != 0 || (curKey & DKEY_RT) != 0)
                {
                    curKey &= ~DKEY_NUM6;
                    curKey &= ~DKEY_RT;
                    menuMainIdx++;
                    if(menuMainIdx > menuMainLen - 1)
                        menuMainIdx = 0;
                } else
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    switch(menuMainIdx)
                    {
                    // New game skips the wipe confirmation when nothing is saved.
                    case 0:
                        if(noRecord)
                            goMenu(MENU_STATE_QUEST, 0);
                        else
                            goMenu(MENU_STATE_NEWSURE, 0);
                        break;

                    case 1:
                        goMenu(MENU_STATE_QUEST, menuQuestIdx);
                        break;

                    case 2:
                        goMenu(MENU_STATE_ACHIEVE, 0);
                        break;

                    case 3:
                        // Only toggles the flag. No music plays on the main menu.
                        if(optionSound == 0)
                            optionSound = 1;
                        else
                        if(optionSound == 1)
                            optionSound = 0;
                        break;

                    case 4:
                        goMenu(MENU_STATE_HELP, 0);
                        break;

                    case 5:
                        goMenu(MENU_STATE_ABOUT, 0);
                        break;

                    case 6:
                        goMenu(MENU_STATE_EXITSURE, 0);
                        break;
                    }
                }
            } else
            if(menuState == MENU_STATE_NEWSURE)
            {
                // Confirming a new game resets every progress field to its constructor value,
                // deletes the progress store and reloads it. The reload finds no record, so
                // noRecord becomes true. The purchase store is left alone, so bought content
                // survives.
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    gameDropSave = (new int[][] {
                        {
                            8, 8, 8
                        }, {
                            8, 8, 8
                        }, {
                            10, 10, 10
                        }, {
                            10, 10, 10
                        }, {
                            12, 12, 12
                        }, {
                            6, 6, 12
                        }, {
                            6, 0, 0
                        }, {
                            0, 6, 0
                        }, {
                            20, 20, 20
                        }, {
                            20, 20, 20
                        }
                    });
                    roleExps = (new int[] {
                        0, 0, 0
                    });
                    roleLvs = (new int[] {
                        1, 1, 1
                    });
                    exp = 0;
                    hpItem = 0;
                    spItem = 0;
                    hpBook = 0;
                    spBook = 0;
                    strikeBook = 0;
                    rageSecsSave = 0;
                    rageDuraSave = 0;
                    playerLv = 0;
                    playerExp = 0;
                    playerUpgrade = 0;
                    playerSkillLv = 0;
                    playerMusouLv = 0;
                    gameQuestSave = (new int[][][] {
                        {
                            {
                                0, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }, {
                            {
                                -1, 0
                            }, {
                                -1, 0
                            }, {
                                -1, 0
                            }
                        }
                    });
                    gameQuestIdx = -1;
                    gameHardIdx = -1;
                    menuQuestIdx = 0;
                    delRMS(0);
                    loadRMS(0);
                    // The quest list opens at chapter 0, which is the only open one after the
                    // reset.
                    goMenu(MENU_STATE_QUEST, 0);
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    goMenu(MENU_STATE_MAIN, 0);
                }
            } else
            if(menuState == MENU_STATE_SCENA || menuState == MENU_STATE_SWORD)
            {
                // no input handled in these states
            } else
            if(menuState == MENU_STATE_QUEST)
            {
                // Ticker: every 50 ms the text moves up 2 px. Once it has fully passed the top it
                // restarts below the box.
                if(System.currentTimeMillis() - scrollInfTime > scrollInfDura)
                {
                    scrollInfCurY -= scrollInfStep;
                    if(scrollInfCurY < scrollInfEndY)
                        scrollInfCurY = scrollInfY + scrollInfH;
                    scrollInfTime = System.currentTimeMillis();
                }
                menuArrowGoblin.cycle(interval);
                // Previous chapter. From chapter 0 it wraps to the last chapter only when every
                // chapter is cleared (gameQuestIdx == 7). Each move restarts the ticker with the
                // new text.
                if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0 || (curKey & DKEY_NUM4) != 0 || (curKey & DKEY_LT) != 0)
                {
                    curKey &= ~DKEY_NUM2;
                    curKey &= ~DKEY_UP;
                    curKey &= ~DKEY_NUM4;
                    curKey &= ~DKEY_LT;
                    if(menuQuestIdx > 0)
                    {
                        menuQuestIdx--;
                        iniScrollInf(questTips[menuQuestIdx], 155, 80, 5, 85);
                    } else
                    {
                        if(gameQuestIdx == gameQuestSave.length - 1)
                        {
                            menuQuestIdx = gameQuestIdx;
                            iniScrollInf(questTips[menuQuestIdx], 155, 80, 5, 85);
                        }
                    }

                    // Recomputes the difficulty state for the shown chapter. It counts leading
                    // entries whose grade is not 0, minus one. Grades {3, 0, -1} stop at index 1,
                    // giving gameHardIdx 0 and menuHardIdx 1. All three nonzero gives 2, and the
                    // focus stays on 2.
                    gameHardIdx = 0;
                    while(gameHardIdx < gameQuestSave[menuQuestIdx].length && gameQuestSave[menuQuestIdx][gameHardIdx][0] != 0)
                        gameHardIdx++;
                    gameHardIdx--;
                    menuHardIdx = gameHardIdx + 1;
                    if(gameHardIdx == gameQuestSave[menuQuestIdx].length - 1)
                        menuHardIdx = gameHardIdx;
                } else
                if((curKey & DKEY_NUM6) != 0 || (curKey & DKEY_RT) != 0 || (curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                {
                    curKey &= ~DKEY_NUM6;
                    curKey &= ~DKEY_RT;
                    curKey &= ~DKEY_NUM8;
                    curKey &= ~DKEY_DN;
                    // Next chapter, allowed only up to the first uncleared one (gameQuestIdx + 1).
                    // It wraps to 0 after the last.
                    if(menuQuestIdx < gameQuestIdx + 1)
                    {
                        menuQuestIdx++;
                        if(menuQuestIdx == gameQuestSave.length)
                            menuQuestIdx = 0;
                        iniScrollInf(questTips[menuQuestIdx], 155, 80, 5, 85);
                    }
                    gameHardIdx = 0;
                    while(gameHardIdx < gameQuestSave[menuQuestIdx].length && gameQuestSave[menuQuestIdx][gameHardIdx][0] != 0)
                        gameHardIdx++;
                    gameHardIdx--;
                    menuHardIdx = gameHardIdx + 1;
                    if(gameHardIdx == gameQuestSave[menuQuestIdx].length - 1)
                        menuHardIdx = gameHardIdx;
                } else
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    // Confirm opens the difficulty picker with focus on the next difficulty to
                    // clear.
                    menuHard = true;
                    gameHardIdx = 0;
                    while(gameHardIdx < gameQuestSave[menuQuestIdx].length && gameQuestSave[menuQuestIdx][gameHardIdx][0] != 0)
                        gameHardIdx++;
                    gameHardIdx--;
                    menuHardIdx = gameHardIdx + 1;
                    if(gameHardIdx == gameQuestSave[menuQuestIdx].length - 1)
                        menuHardIdx = gameHardIdx;
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    if(noRecord)
                        goMenu(MENU_STATE_MAIN, 0);
                    else
                        goMenu(MENU_STATE_MAIN, 1);
                }
            } else
            if(menuState == MENU_STATE_PREPARE)
            {
                // Preparation menu: role, skill and bag screens, or start the level.
                menuFocusGoblin.cycle(interval);
                if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0)
                {
                    curKey &= ~DKEY_NUM2;
                    curKey &= ~DKEY_UP;
                    menuPrepareIdx--;
                    if(menuPrepareIdx < 0)
                        menuPrepareIdx = menuPrepareLen - 1;
                } else
                if((curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                {
                    curKey &= ~DKEY_NUM8;
                    curKey &= ~DKEY_DN;
                    menuPrepareIdx++;
                    if(menuPrepareIdx > menuPrepareLen - 1)
                        menuPrepareIdx = 0;
                } else
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    switch(menuPrepareIdx)
                    {
                    case 0:
                        goMenu(MENU_STATE_ROLE, 0);
                        break;

                    case 1:
                        goMenu(MENU_STATE_SKILL, 0);
                        break;

                    case 2:
                        goMenu(MENU_STATE_BAG, 0);
                        break;

                    case 3:
                        // Starting a level: take the next loading tip and start loader mode 2 with
                        // the bar reset. progJumpMenu gets SCREEN_STATE_GAME (2), which is neither
                        // ANIME nor MAIN, so render() calls startMap() at 100%.
                        progIdx++;
                        if(progIdx > progTips.length - 1)
                            progIdx = 0;
                        progPct = 0;
                        progMark = 0;
                        progJumpMenu = SCREEN_STATE_GAME;
                        (new WorkThread(game, 2)).start();
                        // Called only to set the frame geometry that the loading screen draws its
                        // tip box into.
                        iniPageInf("", helpInfSpaceH, helpInfSpaceV, helpInfPageLen, pageInfPressDura);
                        menuState = MENU_STATE_PROGRASS;
                        break;
                    }
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    goMenu(MENU_STATE_QUEST, menuQuestIdx);
                }
            } else
            if(menuState == MENU_STATE_ACHIEVE)
            {
                // Achievement screen: left and right cycle the difficulty tab 0 to 2, and right
                // soft returns to the main menu on item 2.
                menuArrowGoblin.cycle(interval);
                if((curKey & DKEY_NUM4) != 0 || (curKey & DKEY_LT) != 0)
                {
                    curKey &= ~DKEY_NUM4;
                    curKey &= ~DKEY_LT;
                    if(menuAchIdx > 0)
                        menuAchIdx--;
                    else
                        menuAchIdx = menuAchLen - 1;
                } else
                if((curKey & DKEY_NUM6) != 0 || (curKey & DKEY_RT) != 0)
                {
                    curKey &= ~DKEY_NUM6;
                    curKey &= ~DKEY_RT;
                    if(menuAchIdx < menuAchLen - 1)
                        menuAchIdx++;
                    else
                        menuAchIdx = 0;
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    goMenu(MENU_STATE_MAIN, 2);
                }
            } else
            if(menuState == MENU_STATE_HELP)
            {
                // Help pages: left and right wrap over the five pages and re-run iniPageInf, so
                // each page opens at its top.
                menuArrowGoblin.cycle(interval);
                if((curKey & DKEY_NUM4) != 0 || (curKey & DKEY_LT) != 0)
                {
                    curKey &= ~DKEY_NUM4;
                    curKey &= ~DKEY_LT;
                    if(menuHelpIdx > 0)
                        menuHelpIdx--;
                    else
                        menuHelpIdx = menuHelpLen - 1;
                    iniPageInf(helpTips[menuHelpIdx], helpInfSpaceH, helpInfSpaceV, helpInfPageLen, pageInfPressDura);
                } else
                if((curKey & DKEY_NUM6) != 0 || (curKey & DKEY_RT) != 0)
                {
                    curKey &= ~DKEY_NUM6;
                    curKey &= ~DKEY_RT;
                    if(menuHelpIdx < menuHelpLen - 1)
                        menuHelpIdx++;
                    else
                        menuHelpIdx = 0;
                    iniPageInf(helpTips[menuHelpIdx], helpInfSpaceH, helpInfSpaceV, helpInfPageLen, pageInfPressDura);
                } else
                if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0)
                {
                    // Returns from cycle() while debouncing. The key bit stays set, so the scroll
                    // happens once the 200 ms have passed.
                    if(!pressEnabled)
                        return;
                    pressEnabled = false;
                    pressTime = System.currentTimeMillis();
                    // Scrolls one row back toward the top. The thumb follows rows scrolled *
                    // pageLen / lineLen: with 16 lines and 8 rows per page, one row (20 px) moves
                    // it 10 px.
                    if(pageInfLineLen > pageInfPageLen && pageInfPageTop < pageInfSpaceV + 4)
                    {
                        pageInfPageTop += pageInfMoveStep;
                        if(pageInfPageTop > pageInfSpaceV + 4)
                            pageInfPageTop = pageInfSpaceV + 4;
                        pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                    }
                } else
                if((curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                {
                    if(!pressEnabled)
                        return;
                    pressEnabled = false;
                    pressTime = System.currentTimeMillis();
                    if(pageInfLineLen > pageInfPageLen)
                    {
                        // Bottom limit is spaceV + 4 - (lineLen - pageLen) * lineH. For help with
                        // 16 lines that is 49 - 160 = -111.
                        if(pageInfPageTop > pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                        {
                            pageInfPageTop -= pageInfMoveStep;
                            if(pageInfPageTop < pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                pageInfPageTop = pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH;
                            pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                            // At the bottom the thumb is pinned to the end of the track so
                            // rounding cannot leave a gap. With a 164 px track and an 82 px thumb
                            // it sits at 47 + 164 - 82 = 129.
                            if(pageInfPageTop == pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                pageScrollY = (pageInfSpaceV + 2 + pageScrollH) - pageScrollL;
                        }
                    }
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    // Help reached from the pause menu returns there with focus on item 2. From
                    // the main menu it returns to item 4.
                    if(gameState == GAME_STATE_PENDED)
                        goMenu(MENU_STATE_MENU, 2);
                    else
                        goMenu(MENU_STATE_MAIN, 4);
                }
            } else
            if(menuState == MENU_STATE_ABOUT)
            {
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    goMenu(MENU_STATE_MAIN, 5);
                }
            } else
            if(menuState == MENU_STATE_EXITSURE)
            {
                // Ends the loop and closes the MIDlet.
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    running = false;
                    game.close();
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    goMenu(MENU_STATE_MAIN, 6);
                }
            } else
            if(menuState == MENU_STATE_EXIT)
            {
                // Either choice ends the program. The left soft key first passes spWap to
                // game.openWAP.
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    game.openWAP(spWap);
                    running = false;
                    game.close();
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    running = false;
                    game.close();
                }
            } else
            if(menuState == MENU_STATE_MENU)
            {
                // Pause menu. Resume and right soft restart music through resume() and return to
                // the game screen. Item 3 asks before abandoning the level.
                menuFocusGoblin.cycle(interval);
                if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0)
                {
                    curKey &= ~DKEY_NUM2;
                    curKey &= ~DKEY_UP;
                    menuMenuIdx--;
                    if(menuMenuIdx < 0)
                        menuMenuIdx = menuMenuLen - 1;
                } else
                if((curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                {
                    curKey &= ~DKEY_NUM8;
                    curKey &= ~DKEY_DN;
                    menuMenuIdx++;
                    if(menuMenuIdx > menuMenuLen - 1)
                        menuMenuIdx = 0;
                } else
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    switch(menuMenuIdx)
                    {
                    case 0:
                        resume();
                        screenState = SCREEN_STATE_GAME;
                        break;

                    case 1:
                        if(optionSound == 0)
                            optionSound = 1;
                        else
                        if(optionSound == 1)
                            optionSound = 0;
                        break;

                    case 2:
                        goMenu(MENU_STATE_HELP, 0);
                        break;

                    case 3:
                        goMenu(MENU_STATE_BACKSURE, 0);
                        break;
                    }
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    resume();
                    screenState = SCREEN_STATE_GAME;
                }
            } else
            if(menuState == MENU_STATE_BACKSURE)
            {
                // Abandons the level: stop updates, clear the map, drop the player sprite and
                // actor slot 0, save rage as whole seconds (12750 ms is stored as 12), close
                // music, free the world, and return to the main menu.
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    gameState = GAME_STATE_NOT_STARTED;
                    world.clearMap();
                    world.actorPtrLib[0] = null;
                    world.arrangeIdxLib();
                    player.roleGoblin = null;
                    player.deactivate();
                    rageSecsSave = (int)(rageSecs / 1000L);
                    rageDuraSave = (int)(rageDura / 1000L);
                    if(mplayer != null)
                        mplayer.close();
                    world.free();
                    if(noRecord)
                        goMenu(MENU_STATE_MAIN, 0);
                    else
                        goMenu(MENU_STATE_MAIN, 1);
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    goMenu(MENU_STATE_MENU, 3);
                }
            } else
            if(menuState == MENU_STATE_GAME)
            {
                // In-game menu with role, skill and bag entries. Right soft resumes play.
                menuFocusGoblin.cycle(interval);
                if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0)
                {
                    curKey &= ~DKEY_NUM2;
                    curKey &= ~DKEY_UP;
                    menuGameIdx--;
                    if(menuGameIdx < 0)
                        menuGameIdx = menuGameLen - 1;
                } else
                if((curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                {
                    curKey &= ~DKEY_NUM8;
                    curKey &= ~DKEY_DN;
                    menuGameIdx++;
                    if(menuGameIdx > menuGameLen - 1)
                        menuGameIdx = 0;
                } else
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    switch(menuGameIdx)
                    {
                    case 0:
                        goMenu(MENU_STATE_ROLE, 0);
                        break;

                    case 1:
                        goMenu(MENU_STATE_SKILL, 0);
                        break;

                    case 2:
                        goMenu(MENU_STATE_BAG, 0);
                        break;
                    }
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    resume();
                    screenState = SCREEN_STATE_GAME;
                }
            } else
            if(menuState == MENU_STATE_ROLE)
            {
                // Role screen. Confirm shows roleTip. Back returns to the in-game menu when a
                // level is paused, otherwise to PREPARE.
                menuArrowGoblin.cycle(interval);
                menuFocusGoblin.cycle(interval);
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    gameTip = roleTip;
                    showBTip = true;
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    if(gameState == GAME_STATE_PENDED)
                        goMenu(MENU_STATE_GAME, 0);
                    else
                        goMenu(MENU_STATE_PREPARE, 0);
                }
            } else
            if(menuState == MENU_STATE_SKILL)
            {
                menuArrowGoblin.cycle(interval);
                menuFocusGoblin.cycle(interval);
                if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0)
                {
                    curKey &= ~DKEY_NUM2;
                    curKey &= ~DKEY_UP;
                    menuSkillIdx--;
                    if(menuSkillIdx < 0)
                        menuSkillIdx = menuSkillLen - 1;
                } else
                if((curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                {
                    curKey &= ~DKEY_NUM8;
                    curKey &= ~DKEY_DN;
                    menuSkillIdx++;
                    if(menuSkillIdx > menuSkillLen - 1)
                        menuSkillIdx = 0;
                } else
                if((curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    // Spending a point raises the selected skill and writes both stores at once,
                    // so the upgrade survives a crash.
                    if(playerUpgrade > 0)
                    {
                        playerUpgrade--;
                        switch(menuSkillIdx)
                        {
                        case 0:
                            playerSkillLv++;
                            break;

                        case 1:
                            playerMusouLv++;
                            break;
                        }
                        saveRMS(0);
                        saveRMS(1);
                        gameTip = skillUpTips[menuSkillIdx];
                        showBTip = true;
                    }
                } else
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    // The left soft key shows the selected skill's description.
                    gameTip = skillTips[menuSkillIdx];
                    showBTip = true;
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    if(gameState == GAME_STATE_PENDED)
                        goMenu(MENU_STATE_GAME, 1);
                    else
                        goMenu(MENU_STATE_PREPARE, 1);
                }
            } else
            if(menuState == MENU_STATE_BAG)
            {
                // Bag screen. Confirm shows the description of the selected core type, and back
                // mirrors the role screen.
                menuFocusGoblin.cycle(interval);
                if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0)
                {
                    curKey &= ~DKEY_NUM2;
                    curKey &= ~DKEY_UP;
                    menuBagIdx--;
                    if(menuBagIdx < 0)
                        menuBagIdx = menuBagLen - 1;
                } else
                if((curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                {
                    curKey &= ~DKEY_NUM8;
                    curKey &= ~DKEY_DN;
                    menuBagIdx++;
                    if(menuBagIdx > menuBagLen - 1)
                        menuBagIdx = 0;
                } else
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    gameTip = bagTips[menuBagIdx];
                    showBTip = true;
                } else
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    if(gameState == GAME_STATE_PENDED)
                        goMenu(MENU_STATE_GAME, 2);
                    else
                        goMenu(MENU_STATE_PREPARE, 2);
                }
            } else
            if(menuState == MENU_STATE_OPEN1 || menuState == MENU_STATE_OPEN2 || menuState == MENU_STATE_RISENOW)
            {
                // Purchase prompt. Up and down scroll the offer with the same debounce as help.
                // Left soft begins sending, and right soft declines and abandons the level.
                if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0 || (curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                {
                    if(!pressEnabled)
                        return;
                    pressEnabled = false;
                    pressTime = System.currentTimeMillis();
                    if(pageInfLineLen > pageInfPageLen)
                    {
                        if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0)
                        {
                            if(pageInfPageTop < pageInfSpaceV + 4)
                            {
                                pageInfPageTop += pageInfMoveStep;
                                if(pageInfPageTop > pageInfSpaceV + 4)
                                    pageInfPageTop = pageInfSpaceV + 4;
                                pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                            }
                        } else
                        if((curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                        {
                            if(pageInfPageTop > pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                            {
                                pageInfPageTop -= pageInfMoveStep;
                                if(pageInfPageTop < pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                    pageInfPageTop = pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH;
                                pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                                if(pageInfPageTop == pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                    pageScrollY = (pageInfSpaceV + 2 + pageScrollH) - pageScrollL;
                            }
                        }
                    }
                } else
                if((curKey & DKEY_SOFT1) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    switch(buyInfIdx)
                    {
                    case 0:
                        if(menuState == MENU_STATE_OPEN1)
                        {
                            if(menuState == MENU_STATE_OPEN1)
                            {
                                // Both purchase kinds come back to the quest list on cancel and to
                                // the game on success.
                                buyIdx = 0;
                                sendBackMenu = MENU_STATE_QUEST;
                                sendDoneMenu = MENU_STATE_UPGRADE;
                            }
                        } else
                        if(menuState == MENU_STATE_RISENOW)
                        {
                            buyIdx = 1;
                            sendBackMenu = MENU_STATE_QUEST;
                            sendDoneMenu = MENU_STATE_UPGRADE;
                        }
                        // The sending page is set and pushed to the screen through refresh()
                        // before the first send starts.
                        smsIdx = 0;
                        menuState = MENU_STATE_SEND;
                        sendPage = 0;
                        refresh();
                        sendSMS(null, genSMS(buyIdx));
                        iniPageInf(sendInfProg, buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
                        break;
                    }
                } 
                
                else if ((curKey & DKEY_SOFT2) != 0){
                    // Declining tears the level down the same way BACKSURE does and returns to the
                    // quest list.
                    curKey &= ~DKEY_SOFT2;
                    if (menuState == MENU_STATE_OPEN1) {
                    	gameState = GAME_STATE_NOT_STARTED;
                        world.clearMap();
                        world.actorPtrLib[0] = null;
                        world.arrangeIdxLib();
                        player.roleGoblin = null;
                        player.deactivate();
                        rageSecsSave = (int)(rageSecs / 1000L);
                        rageDuraSave = (int)(rageDura / 1000L);
                        if(optionSound == 1)
                            mplayer.close();
                        world.free();
                        goMenu(MENU_STATE_QUEST, menuQuestIdx);
                    } else if (menuState == MENU_STATE_RISENOW) {
                    	gameState = GAME_STATE_NOT_STARTED;
                        world.clearMap();
                        world.actorPtrLib[0] = null;
                        world.arrangeIdxLib();
                        player.roleGoblin = null;
                        player.deactivate();
                        rageSecsSave = (int)(rageSecs / 1000L);
                        rageDuraSave = (int)(rageDura / 1000L);
                        if(optionSound == 1)
                            mplayer.close();
                        world.free();
                        goMenu(MENU_STATE_QUEST, menuQuestIdx);
                    }
                }
            } else
            if(menuState == MENU_STATE_SEND)
            {
                // Sending screen: scroll keys as on the purchase page, soft keys act on the
                // current sendPage, and the send result is polled at the end.
                if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0 || (curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                {
                    if(!pressEnabled)
                        return;
                    pressEnabled = false;
                    pressTime = System.currentTimeMillis();
                    if(pageInfLineLen > pageInfPageLen)
                    {
                        if((curKey & DKEY_NUM2) != 0 || (curKey & DKEY_UP) != 0)
                        {
                            if(pageInfPageTop < pageInfSpaceV + 4)
                            {
                                pageInfPageTop += pageInfMoveStep;
                                if(pageInfPageTop > pageInfSpaceV + 4)
                                    pageInfPageTop = pageInfSpaceV + 4;
                                pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                            }
                        } else
                        if((curKey & DKEY_NUM8) != 0 || (curKey & DKEY_DN) != 0)
                        {
                            if(pageInfPageTop > pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                            {
                                pageInfPageTop -= pageInfMoveStep;
                                if(pageInfPageTop < pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                    pageInfPageTop = pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH;
                                pageScrollY = pageInfSpaceV + 2 + ((pageInfSpaceV + 4) - pageInfPageTop) * pageInfPageLen / pageInfLineLen;
                                if(pageInfPageTop == pageInfSpaceV + 4 - (pageInfLineLen - pageInfPageLen) * lineH)
                                    pageScrollY = (pageInfSpaceV + 2 + pageScrollH) - pageScrollL;
                            }
                        }
                    }
                } else
                if((curKey & DKEY_SOFT1) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    switch(sendPage)
                    {
                    case 1:
                    case 2:
                        // Retry or continue: back to page 0 and send the next message.
                        sendPage = 0;
                        refresh();
                        sendSMS(null, genSMS(buyIdx));
                        iniPageInf(sendInfProg, buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
                        break;
                    case 3:
                        // Finished purchase: back to the game with 10 HP capsules, 10 SP capsules
                        // and 180 s of rage.
                        if(sendDoneMenu == MENU_STATE_UPGRADE)
                        {
                            resume();
                            screenState = SCREEN_STATE_GAME;
                            present(10, 10, 180, 0);
                        }
                        break;
                    }
                    
                } else 
                if((curKey & DKEY_SOFT2) != 0)
                {
                    curKey &= ~DKEY_SOFT2;
                    switch(sendPage)
                    {
                    case 1:
                    case 2:
                        // Backing out after a partial or failed send abandons the level in both
                        // branches. Messages already sent stay counted in buyLogs.
                        if(buyIdx == 1)
                        {
                            if(sendBackMenu == MENU_STATE_QUEST)
                            {
                                gameState = GAME_STATE_NOT_STARTED;
                                world.clearMap();
                                world.actorPtrLib[0] = null;
                                world.arrangeIdxLib();
                                player.roleGoblin = null;
                                player.deactivate();
                                rageSecsSave = (int)(rageSecs / 1000L);
                                rageDuraSave = (int)(rageDura / 1000L);
                                if(optionSound == 1)
                                    mplayer.close();
                                world.free();
                                goMenu(MENU_STATE_QUEST, menuQuestIdx);
                            }
                        } else
                        if(sendBackMenu == MENU_STATE_QUEST)
                        {
                            gameState = GAME_STATE_NOT_STARTED;
                            world.clearMap();
                            world.actorPtrLib[0] = null;
                            world.arrangeIdxLib();
                            player.roleGoblin = null;
                            player.deactivate();
                            rageSecsSave = (int)(rageSecs / 1000L);
                            rageDuraSave = (int)(rageDura / 1000L);
                            if(optionSound == 1)
                                mplayer.close();
                            world.free();
                            goMenu(MENU_STATE_QUEST, menuQuestIdx);
                        }
                        break;
                    }
                }
                // Result of the current send. Success counts the message and saves both stores at
                // once, so a partial purchase survives restarts. With buyLens 4 and one message
                // sent, the page reports 1 sent and 3 remaining.
                if(sendPage == 0)
                {
                    if(sendState == 1)
                    {
                        sendState = 0;
                        sendPage = 1;
                        refresh();
                        smsIdx++;
                        buyLogs[buyIdx]++;
                        saveRMS(0);
                        saveRMS(1);
                        
                        if(buyLogs[buyIdx] < buyLens[buyIdx])
                        {
                            String s = buyInf10 + buyLens[buyIdx] + buyInf08 + "\n\n";
                            iniPageInf(s + buyInf06 + buyLogs[buyIdx] + buyInf07 + (buyLens[buyIdx] - buyLogs[buyIdx]) + buyInf08 + buyInf11, buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
                        } else
                        {
                            // Every required message has been sent: show the done page and grant
                            // the purchase.
                            sendPage = 3;
                            refresh();
                            switch(buyIdx)
                            {
                            case 0:
                                present(10, 10, 180, 0);
                                break;

                            case 1:
                                // Revive: full HP and SP, visible again without collisions,
                                // flashing with harming set for 5000 ms. The game resumes with the
                                // same capsule and rage gift plus 1000 exp.
                                player.hp = player.infoLib.hpMax;
                                player.sp = player.infoLib.spMax;
                                player.roleState = 1;
                                player.visible = true;
                                player.collide = false;
                                player.roleGoblin.flashing = true;
                                player.harming = true;
                                player.harmTime = System.currentTimeMillis();
                                player.harmDura = 5000L;
                                resume();
                                screenState = SCREEN_STATE_GAME;
                                riseChance = true;
                                present(10, 10, 180, 0);
                                exp += 1000;
                                // Up to ten level-ups, each taking playerExpStep * (playerLv - 1)
                                // + playerExpBase from exp when exp is larger. From playerLv 0 and
                                // exp 1000 it takes 90, 100, 110 ... 150, ending at playerLv 7
                                // with 160 left, since 160 is not above the next threshold.
                                for(int j2 = 0; j2 < 10; j2++)
                                {
                                    if(exp <= playerExpStep * (playerLv - 1) + playerExpBase)
                                        continue;
        
                                    exp -= playerExpStep * (playerLv - 1) + playerExpBase;
                                    playerLv++;
                                }
                                
                                break;
                            }
                            iniPageInf(sendInfDone, buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
                            saveRMS(0);
                            saveRMS(1);
                        }
                        
                    } else
                    if(sendState == 2)
                    {
                        // A failed send shows the retry page with unchanged counts.
                        sendState = 0;
                        sendPage = 2;
                        refresh();
                        String s1 = buyInf10 + buyLens[buyIdx] + buyInf08 + "\n\n";
                        iniPageInf(s1 + buyInf06 + buyLogs[buyIdx] + buyInf07 + (buyLens[buyIdx] - buyLogs[buyIdx]) + buyInf08 + buyInf11, buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
                    }
                }
            } else
            if(menuState == MENU_STATE_SCORE)
            {
                // Score screen: one more row every scoreShowDura. scoreShowIdx goes up to 6, and
                // the step after that switches to menuScoreIdx 1, where confirm saves progress and
                // shows the saved tip.
                switch(menuScoreIdx)
                {
                case 0:
                    if(System.currentTimeMillis() - scoreShowTime > scoreShowDura)
                        if(scoreShowIdx < scoreShowItems.length + 1)
                        {
                            scoreShowIdx++;
                            scoreShowTime = System.currentTimeMillis();
                        } else
                        {
                            menuScoreIdx = 1;
                        }
                    break;
                }
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    switch(menuScoreIdx)
                    {
                    case 1:
                        saveRMS(0);
                        saveRMS(1);
                        // Music is closed only while sound is on, because only then was a player
                        // created.
                        if(optionSound == 1)
                            mplayer.close();
                        gameTip = scoreSaveTip;
                        showSTip = true;
                        break;
                    }
                }
            } else
            if(menuState == MENU_STATE_END){
                // Ending screen. Confirm returns to the quest list.
                if((curKey & DKEY_SOFT1) != 0 || (curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
                {
                    curKey &= ~DKEY_SOFT1;
                    curKey &= ~DKEY_NUM5;
                    curKey &= ~DKEY_FIRE;
                    goMenu(MENU_STATE_QUEST, menuQuestIdx);
                }
            }
        }
	}

	
	/**
	 * Draws through the offscreen buffer when the platform does not double-buffer. Anchor 20 is
	 * TOP | LEFT, so the buffer is copied at the origin.
	 */
	protected void paint(Graphics g)
	{
		if(!isDoubleBuffered())
		{
			render(osg);
			g.drawImage(osb, 0, 0, 20);
		} else
        {
            render(g);
        }
	}


	/**
	 * Draws one frame for the current screen and sub-state. It clears to black, draws the state's
	 * layers, then overlays, then soft-key sprites at the bottom corners. Some branches also
	 * change state: the loading bar's completion and the fore overlay's timeout.
	 */
	public final void render(Graphics graphics) {
		graphics.setFont(Box.boxFont);
		graphics.setColor(0);
		graphics.fillRect(0, 0, scrW, scrH);
		if (screenState == SCREEN_STATE_MENU) {
			if (menuGoblin != null) {
				menuGoblin.setAction(0, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
			}
			// Labels are chosen anew on each frame, so only states that set them show soft keys.
			lefSoftKey = null;
			rigSoftKey = null;
			if (menuState == MENU_STATE_MONTERNET) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, scrW, scrH);
				// Anchor 3 is HCENTER | VCENTER, which centres the splash image on the screen.
				if (splash != null) {
					graphics.drawImage(splash, cenX, cenY, 3);
				}
			} else if (menuState == MENU_STATE_PUBLISHEDBY) {
				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, scrW, scrH);
				if (splash != null) {
					graphics.drawImage(splash, cenX, cenY, 3);
				}
			} else if (menuState == MENU_STATE_PRODUCEDBY) {
				graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, scrW, scrH);
				if (splash != null) {
					graphics.drawImage(splash, cenX, cenY, 3);
				}
			} else if (menuState == MENU_STATE_SOUND) {
				menuGoblin.setAction(6, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				lefSoftKey = STR_MENU_YES;
				rigSoftKey = STR_MENU_NO;
			} else if (menuState == MENU_STATE_ANIMEG) {
				animeGoblin.draw(graphics, cenX, cenY);
			} else if (menuState == MENU_STATE_PROGRASS) {
				// Loading screen: an 8 px bar at the bottom. When a level is launching it also
				// shows the current tip in a framed box centred on its wrapped height.
				int posY = 0;
				int posX = 0;
				if (progJumpMenu == MENU_STATE_ANIME || progJumpMenu == MENU_STATE_MAIN) {
					posY = scrH - 8;
				} else {
					posY = scrH - 8;
					graphics.setColor(0x113344);
					graphics.fillRect(pageInfSpaceH, pageInfSpaceV, scrW - pageInfSpaceH * 2, pageInfPageH);
					graphics.setColor(0x000000);
					graphics.fillRect(pageInfSpaceH + 1, pageInfSpaceV + 1, scrW - pageInfSpaceH * 2 - 2, pageInfPageH - 2);
					graphics.setColor(0x113344);
					graphics.fillRect(pageInfSpaceH + 2, pageInfSpaceV + 2, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 4);
					graphics.setColor(0xffffff);
					Box.drawStrings(graphics, progTips[progIdx], cenX, cenY - lineH * Box.getLine(progTips[progIdx], charW, charL) / 2,
							Graphics.TOP | Graphics.HCENTER, charW, charL);
				}
				graphics.setColor(0x333333);
				graphics.fillRect(0, posY, scrW, 8);
				// Bar width comes from progPct through MathFP. The bar is centred on cenX with a 2
				// px highlight on top and a 2 px shadow below.
				posX = MathFP.div(progPct, MathFP.div(100, scrW));
				graphics.setColor(0xffbb00);
				graphics.fillRect(cenX - posX / 2, posY, posX, 8);
				graphics.setColor(0xffdd55);
				graphics.fillRect(cenX - posX / 2, posY, posX, 2);
				graphics.setColor(0xbb8800);
				graphics.fillRect(cenX - posX / 2, posY + 6, posX, 2);
				// The screen change happens here on the paint thread once the bar reaches 100.
				if (progPct == 100) {
					if (progJumpMenu == MENU_STATE_ANIME || progJumpMenu == MENU_STATE_MAIN) {
						menuState = progJumpMenu;
						menuJumpTime = System.currentTimeMillis();
					} else {
						startMap();
					}
				}
			} else if (menuState == MENU_STATE_ANIME) {
				animeGoblin.draw(graphics, cenX, cenY);
			} else if (menuState == MENU_STATE_GAMELOGO) {
				if (marveLogo) {
					logoMarveGoblin.draw(graphics, cenX, cenY);
				} else {
					logoGoblin.setAction(0, false, true);
					logoGoblin.draw(graphics, cenX, cenY);
					if (animeLogo) {
						logoAnimeGoblin.draw(graphics, cenX, cenY);
					} else {
						logoPressGoblin.draw(graphics, cenX, cenY);
					}

				}
			} else if (menuState == MENU_STATE_MAIN) {
				logoGoblin.setAction(0, false, true);
				logoGoblin.draw(graphics, cenX, cenY);
				logoFrameGoblin.draw(graphics, cenX, cenY);
				// The focused item's action. For item 3 it is swapped for the sound-on or
				// sound-off variant.
				int posH = menuMainItems[menuMainIdx];
				if (menuMainIdx == 3) {
					if (optionSound == 1) {
						posH = menuMainItems[menuMainLen];
					} else if (optionSound == 0) {
						posH = menuMainItems[menuMainLen + 1];
					}
				}
				logoGoblin.setAction(posH, false, true);
				logoGoblin.draw(graphics, cenX, cenY);
			} else if (menuState == MENU_STATE_NEWSURE) {
				menuGoblin.setAction(7, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_SCENA || menuState == MENU_STATE_SWORD) {
				// nothing is drawn here for these states
			} else if (menuState == MENU_STATE_QUEST) {
				// Quest screen layers: background, chapter title (74 + chapter), chapter art, and
				// a difficulty badge (83 + highest cleared, at least 0). The ticker text is
				// clipped to its box, and the arrow shows unless the picker is open.
				menuGoblin.setAction(73, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuGoblin.setAction(74 + menuQuestIdx, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				questGoblin.setAction(menuQuestIdx, false, true);
				questGoblin.draw(graphics, cenX, cenY);
				int hardIdx = gameHardIdx;
				if (hardIdx < 0) {
					hardIdx = 0;
				}
				menuGoblin.setAction(83 + hardIdx, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setClip(scrollInfX, scrollInfY, scrollInfW, scrollInfH);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, questTips[menuQuestIdx], scrollInfX, scrollInfCurY, Graphics.TOP | Graphics.LEFT, charW, scrollInfL);
				graphics.setClip(0, 0, scrW, scrH);
				if (!menuHard) {
					menuArrowGoblin.setAction(82, false, true);
					menuArrowGoblin.draw(graphics, cenX, cenY);
				}
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_PREPARE) {
				menuGoblin.setAction(10, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				// Block height of the four rows, used to centre the list: 4 * 22 + 3 * 6 = 106, so
				// rows start 53 px above cenY.
				int posY = menuPrepareLen * gameItemH + (menuPrepareLen - 1) * gameItemGap;
				for (int i = 0; i < menuPrepareLen; i++) {
					menuGoblin.setAction(menuPrepareItems[i], false, true);
					menuGoblin.draw(graphics, cenX, cenY - posY / 2 + (gameItemH + gameItemGap) * i);
					if (i == menuPrepareIdx) {
						menuFocusGoblin.setAction(5, false, true);
						menuFocusGoblin.draw(graphics, cenX, cenY + 12 - posY / 2 + (gameItemH + gameItemGap) * i);
					}
				}
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_ACHIEVE) {
				menuGoblin.setAction(63, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuArrowGoblin.setAction(64, false, true);
				menuArrowGoblin.draw(graphics, cenX, cenY);
				menuGoblin.setAction(65 + menuAchIdx, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				// One row per chapter, 17 px apart. Grades below 1 (locked or uncleared) draw
				// action 68, and grades 1 to 5 draw their letter sprite.
				for (int i = 0; i < gameQuestSave.length; i++) {
					int grade = gameQuestSave[i][menuAchIdx][0];
					if (grade < 1) {
						menuGoblin.setAction(68, false, true);
						menuGoblin.draw(graphics, cenX, 67 + 17 * i);
					} else {
						menuGoblin.setAction(scoreItemItems[grade - 1], false, true);
						menuGoblin.draw(graphics, cenX - 30, 71 + 17 * i);
					}
				}
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_HELP) {
				// Help page: title and frame sprites, a three-layer box (outline, black, fill),
				// clipped text at pageInfPageTop, a scrollbar on the right, and the page number
				// against the total of five.
				menuGoblin.setAction(69, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuGoblin.setAction(70, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuArrowGoblin.setAction(71, false, true);
				menuArrowGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0x113344);
				graphics.fillRect(pageInfSpaceH, pageInfSpaceV, scrW - pageInfSpaceH * 2, pageInfPageH);
				graphics.setColor(0x000000);
				graphics.fillRect(pageInfSpaceH + 1, pageInfSpaceV + 1, scrW - pageInfSpaceH * 2 - 2, pageInfPageH - 2);
				graphics.setColor(0x113344);
				graphics.fillRect(pageInfSpaceH + 2, pageInfSpaceV + 2, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 4);
				graphics.setClip(pageInfSpaceH + 2, pageInfSpaceV + 4, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 8);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, helpTips[menuHelpIdx], cenX - charW * charL / 2, pageInfPageTop, Graphics.TOP | Graphics.LEFT, charW, charL);
				graphics.setClip(0, 0, scrW, scrH);
				graphics.setColor(0x000000);
				graphics.fillRect(scrW - pageInfSpaceH - 1 - pageScrollW, pageInfSpaceV + 1, pageScrollW, pageInfPageH - 2);
				graphics.setColor(0xffbb00);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, pageScrollW - 2, pageScrollL);
				graphics.setColor(0xffdd55);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, 1, pageScrollL);
				graphics.setColor(0xbb8800);
				graphics.fillRect(scrW - pageInfSpaceH - 3, pageScrollY, 1, pageScrollL);
				Box.drawNumber2(graphics, expGoblin, 2, 1, menuHelpIdx + 1, 142, 31, Graphics.TOP | Graphics.RIGHT);
				Box.drawNumber2(graphics, expGoblin, 2, 1, menuHelpLen, 170, 31, Graphics.TOP | Graphics.LEFT);
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_ABOUT) {
				menuGoblin.setAction(72, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuGoblin.setAction(70, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0x113344);
				graphics.fillRect(pageInfSpaceH, pageInfSpaceV, scrW - pageInfSpaceH * 2, pageInfPageH);
				graphics.setColor(0x000000);
				graphics.fillRect(pageInfSpaceH + 1, pageInfSpaceV + 1, scrW - pageInfSpaceH * 2 - 2, pageInfPageH - 2);
				graphics.setColor(0x113344);
				graphics.fillRect(pageInfSpaceH + 2, pageInfSpaceV + 2, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 4);
				graphics.setClip(pageInfSpaceH + 2, pageInfSpaceV + 4, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 8);
				graphics.setColor(0xffffff);
				for (int i = 0; i < aboutTips.length; i++) {
					// About lines are drawn one per row from the scrolled top, inside the same
					// clip as help.
					Box.drawString(graphics, aboutTips[i], pageInfSpaceH + 4, pageInfPageTop + lineH * i, Graphics.TOP | Graphics.LEFT, 1, 0xffffff, 0x336666);
				}
				graphics.setClip(0, 0, scrW, scrH);
				graphics.setColor(0x000000);
				graphics.fillRect(scrW - pageInfSpaceH - 1 - pageScrollW, pageInfSpaceV + 1, pageScrollW, pageInfPageH - 2);
				graphics.setColor(0xffbb00);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, pageScrollW - 2, pageScrollL);
				graphics.setColor(0xffdd55);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, 1, pageScrollL);
				graphics.setColor(0xbb8800);
				graphics.fillRect(scrW - pageInfSpaceH - 3, pageScrollY, 1, pageScrollL);
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_EXITSURE) {
				menuGoblin.setAction(8, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_EXIT) {
				graphics.setColor(0);
				graphics.fillRect(0, 0, scrW, scrH);
				if (splash != null) {
					graphics.drawImage(splash, cenX, cenY, 3);
				}
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_DONE;
			} else if (menuState == MENU_STATE_MENU) {
				menuGoblin.setAction(15, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				// Pause menu list, centred like PREPARE. Row 1 shows the sound-on or sound-off
				// sprite.
				int posY = menuMenuLen * gameItemH + (menuMenuLen - 1) * gameItemGap;
				for (int i = 0; i < menuMenuLen; i++) {
					int posX = menuMenuItems[i];
					if (i == 1) {
						if (optionSound == 1) {
							posX = menuMenuItems[menuMenuLen];
						} else if (optionSound == 0) {
							posX = menuMenuItems[menuMenuLen + 1];
						}
					}
					menuGoblin.setAction(posX, false, true);
					menuGoblin.draw(graphics, cenX, cenY - 7 - posY / 2 + (gameItemH + gameItemGap) * i);
					if (i == menuMenuIdx) {
						menuFocusGoblin.setAction(5, false, true);
						menuFocusGoblin.draw(graphics, cenX, cenY + 5 - posY / 2 + (gameItemH + gameItemGap) * i);
					}
				}
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_BACKSURE) {
				menuGoblin.setAction(9, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_GAME) {
				menuGoblin.setAction(22, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				int posY = menuGameLen * gameItemH + (menuGameLen - 1) * gameItemGap;
				for (int i = 0; i < menuGameLen; i++) {
					menuGoblin.setAction(menuGameItems[i], false, true);
					// The in-game menu spaces rows 3 px wider than the other lists, and the focus
					// 5 px wider.
					menuGoblin.draw(graphics, cenX, cenY - 13 - posY / 2 + (gameItemH + gameItemGap + 3) * i);
					if (i == menuGameIdx) {
						menuFocusGoblin.setAction(5, false, true);
						menuFocusGoblin.draw(graphics, cenX, cenY - 13 - posY / 2 + (gameItemH + gameItemGap + 5) * i);
					}
				}
				lefSoftKey = STR_MENU_OK;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_ROLE) {
				menuGoblin.setAction(26, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuArrowGoblin.setAction(27, false, true);
				menuArrowGoblin.draw(graphics, cenX, cenY);
				menuFocusGoblin.setAction(61, false, true);
				menuFocusGoblin.draw(graphics, roleFocusX, roleFocusY);
				// Shown level is playerLv + 1. Each stat row draws the current-level value next to
				// the next-level value, e.g. HP 1200 and 1300 at stored level 2.
				Box.drawNumber2(graphics, expGoblin, 2, 2, playerLv + 1, roleLvX, roleLvY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerHPBase + (playerLv) * playerHPStep, roleLineX1, roleLineY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerHPBase + (playerLv + 1) * playerHPStep, roleLineX2, roleLineY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSPBase + (playerLv) * playerSPStep, roleLineX1, roleLineY + roleLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSPBase + (playerLv + 1) * playerSPStep, roleLineX2, roleLineY + roleLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerComboDamageBase + (playerLv) * playerComboDamageStep, roleLineX1, roleLineY + 2 * roleLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerComboDamageBase + (playerLv + 1) * playerComboDamageStep, roleLineX2, roleLineY + 2 * roleLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 3, playerStrikeBase + strikeBook * playerStrikeStep, roleLineX1, roleLineY + 3 * roleLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerExp, roleExpX1, roleExpY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerExpBase + (playerLv) * playerExpStep, roleExpX2, roleExpY, Graphics.TOP | Graphics.LEFT);
				graphics.setColor(0x000000);
				graphics.fillRect(roleBarX - 2, roleBarY - 2, roleBarW + 4, roleBarH + 4);
				graphics.setColor(0xffffff);
				graphics.drawRect(roleBarX - 1, roleBarY - 1, roleBarW + 1, roleBarH + 1);
				// Experience fill is playerExp against the level threshold, scaled to roleBarW
				// through MathFP, with a 1 px highlight and shadow.
				int barW = MathFP.mul(MathFP.div(playerExp, playerExpBase + (playerLv) * playerExpStep), roleBarW);
				graphics.setColor(0xffbb00);
				graphics.fillRect(roleBarX, roleBarY, barW, roleBarH);
				graphics.setColor(0xffdd55);
				graphics.fillRect(roleBarX, roleBarY, barW, 1);
				graphics.setColor(0xbb8800);
				graphics.fillRect(roleBarX, roleBarY + roleBarH - 1, barW, 1);
				lefSoftKey = STR_MENU_INFO;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_SKILL) {
				menuGoblin.setAction(28, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuArrowGoblin.setAction(29, false, true);
				menuArrowGoblin.draw(graphics, cenX, cenY);
				menuFocusGoblin.setAction(61, false, true);
				menuFocusGoblin.draw(graphics, skillFocusX, skillFocusY + menuSkillIdx * skillFocusH);
				Box.drawNumber2(graphics, expGoblin, 2, 2, playerUpgrade, skillUpgradeX, skillUpgradeY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 2, playerSkillLv + 1, skillSkillLvX, skillSkillLvY, Graphics.TOP | Graphics.LEFT);
				// Skill rows use the same base + level * step shape: skill damage 50 then 55 at
				// stored level 0, musou damage 120 then 132.
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSkillDamageBase + (playerSkillLv) * playerSkillDamageStep, skillLineX1, skillLineY1, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSkillDamageBase + (playerSkillLv + 1) * playerSkillDamageStep, skillLineX2, skillLineY1, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSkillRangeBase + (playerSkillLv) * playerSkillRangeStep, skillLineX1, skillLineY1 + skillLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerSkillRangeBase + (playerSkillLv + 1) * playerSkillRangeStep, skillLineX2, skillLineY1 + skillLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 2, playerMusouLv + 1, skillMusouLvX, skillMusouLvY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerMusouDamageBase + (playerMusouLv) * playerMusouDamageStep, skillLineX1, skillLineY2, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerMusouDamageBase + (playerMusouLv + 1) * playerMusouDamageStep, skillLineX2, skillLineY2, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerMusouRangeBase + (playerMusouLv) * playerMusouRangeStep, skillLineX1, skillLineY2 + skillLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 4, playerMusouRangeBase + (playerMusouLv + 1) * playerMusouRangeStep, skillLineX2, skillLineY2 + skillLineH, Graphics.TOP | Graphics.LEFT);
				lefSoftKey = STR_MENU_INFO;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_BAG) {
				menuGoblin.setAction(30, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuFocusGoblin.setAction(61, false, true);
				menuFocusGoblin.draw(graphics, bagFocusX, bagFocusY + menuBagIdx * bagFocusH);
				Box.drawNumber2(graphics, expGoblin, 2, 3, hpBook, bagLineX, bagLineY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 3, spBook, bagLineX, bagLineY + bagLineH, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, expGoblin, 2, 3, strikeBook, bagLineX, bagLineY + 2 * bagLineH, Graphics.TOP | Graphics.LEFT);
				lefSoftKey = STR_MENU_INFO;
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_OPEN1 || menuState == MENU_STATE_OPEN2 || menuState == MENU_STATE_RISENOW) {
				graphics.setColor(0x3f3f3f);
				graphics.fillRect(pageInfSpaceH, pageInfSpaceV, scrW - pageInfSpaceH * 2, pageInfPageH);
				graphics.setColor(0x1c1c1c);
				graphics.fillRect(pageInfSpaceH + 1, pageInfSpaceV + 1, scrW - pageInfSpaceH * 2 - 2, pageInfPageH - 2);
				graphics.setColor(0x3f3f3f);
				graphics.fillRect(pageInfSpaceH + 2, pageInfSpaceV + 2, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 4);
				graphics.setClip(pageInfSpaceH + 2, pageInfSpaceV + 4, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 8);
				graphics.setColor(0xffffff);
				// Local text that hides the field of the same name. Only buyInfIdx 0 sets it and
				// the send label.
				String buyInf = "";
				switch (buyInfIdx) {
				case 0:
					buyInf = this.buyInf;
					lefSoftKey = STR_MENU_SEND;
					break;
				}
				Box.drawStrings(graphics, buyInf, cenX - charW * charL / 2, pageInfPageTop, Graphics.TOP | Graphics.LEFT, charW, charL);
				graphics.setClip(0, 0, scrW, scrH);
				graphics.setColor(0x1c1c1c);
				graphics.fillRect(scrW - pageInfSpaceH - 1 - pageScrollW, pageInfSpaceV + 1, pageScrollW, pageInfPageH - 2);
				graphics.setColor(0xffbb00);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, pageScrollW - 2, pageScrollL);
				graphics.setColor(0xffdd55);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, 1, pageScrollL);
				graphics.setColor(0xbb8800);
				graphics.fillRect(scrW - pageInfSpaceH - 3, pageScrollY, 1, pageScrollL);
				rigSoftKey = STR_MENU_BACK;
			} else if (menuState == MENU_STATE_SEND) {
				graphics.setColor(0x3f3f3f);
				graphics.fillRect(pageInfSpaceH, pageInfSpaceV, scrW - pageInfSpaceH * 2, pageInfPageH);
				graphics.setColor(0x1c1c1c);
				graphics.fillRect(pageInfSpaceH + 1, pageInfSpaceV + 1, scrW - pageInfSpaceH * 2 - 2, pageInfPageH - 2);
				graphics.setColor(0x3f3f3f);
				graphics.fillRect(pageInfSpaceH + 2, pageInfSpaceV + 2, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 4);
				graphics.setClip(pageInfSpaceH + 2, pageInfSpaceV + 4, scrW - pageInfSpaceH * 2 - 4, pageInfPageH - 8);
				graphics.setColor(0xffffff);
				String sendInf = "";
				int sendInfX = 0;
				int sendInfY = 0;
				// Sending page text: centred progress text on page 0, remaining counts with a send
				// key on pages 1 and 2, and the done text with OK on page 3.
				switch (sendPage) {
				case 0:
					sendInf = this.sendInfProg;
					sendInfX = cenX;
					sendInfY = Graphics.TOP | Graphics.HCENTER;
					break;
				case 1:
				case 2:
					sendInf = buyInf10 + buyLens[buyIdx] + buyInf08 + "\n\n" + buyInf06 + buyLogs[buyIdx] + buyInf07
							+ (buyLens[buyIdx] - buyLogs[buyIdx]) + buyInf08 + buyInf11;
					sendInfX = cenX - charW * charL / 2;
					sendInfY = Graphics.TOP | Graphics.LEFT;
					lefSoftKey = STR_MENU_SEND;
					break;
				case 3:
					sendInf = this.sendInfDone;
					sendInfX = cenX - charW * charL / 2;
					sendInfY = Graphics.TOP | Graphics.LEFT;
					lefSoftKey = STR_MENU_OK;
					break;
				}
				Box.drawStrings(graphics, sendInf, sendInfX, pageInfPageTop, sendInfY, charW, charL);
				graphics.setClip(0, 0, scrW, scrH);
				graphics.setColor(0x1c1c1c);
				graphics.fillRect(scrW - pageInfSpaceH - 1 - pageScrollW, pageInfSpaceV + 1, pageScrollW, pageInfPageH - 2);
				graphics.setColor(0xffbb00);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, pageScrollW - 2, pageScrollL);
				graphics.setColor(0xffdd55);
				graphics.fillRect(scrW - pageInfSpaceH - pageScrollW, pageScrollY, 1, pageScrollL);
				graphics.setColor(0xbb8800);
				graphics.fillRect(scrW - pageInfSpaceH - 3, pageScrollY, 1, pageScrollL);
				if (sendPage == 1||sendPage == 2) {
					rigSoftKey = STR_MENU_BACK;
				}
			} else if (menuState == MENU_STATE_SCORE) {
				// Score screen: background and difficulty badge, then each revealed row with its
				// number and grade letter at y = 71 + 21 * row. The final grade appears once all
				// five rows are shown.
				menuGoblin.setAction(31, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				menuGoblin.setAction(scoreHardItems[menuHardIdxSave], false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				switch (menuScoreIdx) {
				case 0:
				case 1:
					for (int i = 0; i < scoreShowIdx && i < scoreShowItems.length; i++) {
						menuGoblin.setAction(scoreShowItems[i], false, true);
						menuGoblin.draw(graphics, cenX, cenY);
						switch (i) {
						case 0:
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreMapDone, 192, 70, Graphics.TOP | Graphics.RIGHT);
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreMapNum, 208, 70, Graphics.TOP | Graphics.LEFT);
							break;
						case 1:
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreEnemyDone, 192, 91, Graphics.TOP | Graphics.RIGHT);
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreEnemyNum, 208, 91, Graphics.TOP | Graphics.LEFT);
							break;
						case 2:
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreSkillNum, 200, 112, Graphics.TOP | Graphics.HCENTER);
							break;
						case 3:
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreMusouNum, 200, 133, Graphics.TOP | Graphics.HCENTER);
							break;
						case 4:
							Box.drawNumber2(graphics, expGoblin, 2, 1, scoreComboNum, 200, 154, Graphics.TOP | Graphics.HCENTER);
							break;
						}
						menuGoblin.setAction(scoreItemItems[scoreItemIds[i] - 1], false, true);
						menuGoblin.draw(graphics, cenX, 71 + 21 * i);
					}
					if (scoreShowIdx > scoreShowItems.length) {
						menuGoblin.setAction(scoreFinalItems[scoreFinalId - 1], false, true);
						menuGoblin.draw(graphics, cenX, cenY);
					}
					break;
				}
				if (menuScoreIdx == 1) {
					lefSoftKey = STR_MENU_OK;
				}
			} else if (menuState == MENU_STATE_END) {
				// Background and text colours per ending.
				switch (endTipIdx) {
				case 0:
					endColor = 0;
					endTipColor = 0xffffff;
					break;
				case 1:
					endColor = 0xbb0000;
					endTipColor = 0xffffff;
					break;
				}
				graphics.setColor(endColor);
				graphics.fillRect(0, 0, scrW, scrH);
				graphics.setColor(endTipColor);
				Box.drawStrings(graphics, endTips[endTipIdx], cenX, cenY - lineH * Box.getLine(endTips[endTipIdx], charW, charL) / 2, Graphics.TOP | Graphics.HCENTER, charW, charL);
			}
			// Tip overlays go over everything and hide the soft keys, since only 5 or FIRE closes
			// them.
			if (showSTip) {
				menuGoblin.setAction(51, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, gameTip, cenX, cenY - lineH * Box.getLine(gameTip, charW, charL) / 2, Graphics.TOP | Graphics.HCENTER, charW, charL);
				lefSoftKey = null;
				rigSoftKey = null;
			}
			if (showBTip) {
				menuGoblin.setAction(52, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, gameTip, cenX - charW * charL / 2, cenY - lineH * Box.getLine(gameTip, charW, charL) / 2, Graphics.TOP | Graphics.LEFT, charW, charL);
				lefSoftKey = null;
				rigSoftKey = null;
			}
			// Picker focus moves 15 px per difficulty from y 187.
			if (menuHard) {
				menuFocusGoblin.setAction(62, false, true);
				menuFocusGoblin.draw(graphics, hardFocusX, hardFocusY + menuHardIdx * hardFocusH);
			}
			// Labels become corner sprites by content. A label not listed here draws no sprite.
			if (lefSoftKey != null) {
				if (lefSoftKey.equals(STR_MENU_YES)) {
					menuGoblin.setAction(1, false, true);
					menuGoblin.draw(graphics, 0, scrH);
				} else if (lefSoftKey.equals(STR_MENU_OK)) {
					menuGoblin.setAction(3, false, true);
					menuGoblin.draw(graphics, 0, scrH);
				} else if (lefSoftKey.equals(STR_MENU_NEXT)) {
					menuGoblin.setAction(56, false, true);
					menuGoblin.draw(graphics, 0, scrH);
				} else if (lefSoftKey.equals(STR_MENU_SEND)) {
					menuGoblin.setAction(57, false, true);
					menuGoblin.draw(graphics, 0, scrH);
				} else if (lefSoftKey.equals(STR_MENU_INFO)) {
					menuGoblin.setAction(58, false, true);
					menuGoblin.draw(graphics, 0, scrH);
				}
			}
			if (rigSoftKey != null) {
				if (rigSoftKey.equals(STR_MENU_NO)) {
					menuGoblin.setAction(2, false, true);
					menuGoblin.draw(graphics, scrW, scrH);
				} else if (rigSoftKey.equals(STR_MENU_BACK)) {
					menuGoblin.setAction(4, false, true);
					menuGoblin.draw(graphics, scrW, scrH);
				} else if (rigSoftKey.equals(STR_MENU_SKIP)) {
					menuGoblin.setAction(55, false, true);
					menuGoblin.draw(graphics, scrW, scrH);
				} else if (rigSoftKey.equals(STR_MENU_DONE)) {
					menuGoblin.setAction(4, false, true);
					menuGoblin.draw(graphics, scrW, scrH);
				}
			}
		} else if (screenState == SCREEN_STATE_GAME) {
			// Game screen: world, prompts, guide markers, enemy panel, HP, SP and rage bars, level
			// and experience, minimap, combo counter, capsule counts, soft keys, pickup log,
			// dialog and tips, drawn in that order.
			lefSoftKey = STR_MENU_MENU;
			rigSoftKey = STR_MENU_GAME;
			world.render(graphics);
			if (showGTip) {
				menuGoblin.setAction(50, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				lefSoftKey = STR_MENU_YES;
				rigSoftKey = STR_MENU_NO;
			}
			if (showETip) {
				menuGoblin.setAction(50, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, STR_MENU_KILL, cenX, cenY - lineH / 2, Graphics.TOP | Graphics.HCENTER, charW, charL);
				lefSoftKey = STR_MENU_YES;
				rigSoftKey = STR_MENU_NO;
			}
			if (guidePress && guideTimer) {
				switch (guideId) {
				case 1:
				case 2:
				case 3:
				case 4:
					guideGoblin.setAction(guideId - 1, false, true);
					// Screen position of a world point is world coordinate - camera + offset +
					// shake. The same sum is used for the return countdown above the player.
					guideGoblin.draw(graphics, player.x - world.winX + world.winOffX + world.winShaX, player.y - world.winY + world.winOffY + world.winShaY);
					break;
				case 5:
					guideGoblin.setAction(4, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				case 8:
					guideGoblin.setAction(5, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				case 15:
					guideGoblin.setAction(6, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				case 20:
					guideGoblin.setAction(7, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				case 21:
					guideGoblin.setAction(8, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				case 22:
					guideGoblin.setAction(9, false, true);
					guideGoblin.draw(graphics, cenX, scrH - 20);
					break;
				}
			}
			if (returnHome) {
				menuGoblin.setAction(54, false, true);
				menuGoblin.draw(graphics, player.x - world.winX + world.winOffX + world.winShaX, player.y - world.winY + world.winOffY + world.winShaY - 80);
				// Seconds left rounded up by adding 1: 9500 ms shows 10, and 0 to 999 ms shows 1.
				Box.drawNumber2(graphics, expGoblin, 2, 1, returnDura / 1000 + 1, player.x - world.winX + world.winOffX + world.winShaX - 26, player.y - world.winY
						+ world.winOffY + world.winShaY - 90, Graphics.TOP | Graphics.RIGHT);
			}
			if (showInf) {
				// Enemy bar width per type: type 1 keeps 45, type 2 doubles to 90, type 3 triples
				// to 135. The loop body runs at most once.
				roleHPBarW = 45;
				for (int i = 0; i < roleInfType - 1; i++) {
					if (roleInfType == 2) {
						roleHPBarW *= 2;
						break;
					} else if (roleHPBarW > 2) {
						roleHPBarW *= 3;
						break;
					}
				}
				mainGoblin.setAction(roleBarItems[roleInfType - 1], false, true);
				mainGoblin.draw(graphics, cenX, cenY);
				int hpPerPixel = 0;
				int barW = 0;
				// Reuses the cached width unless the shown enemy's HP or maximum changed.
				if (roleHP == roleInfHP && roleHPMax == roleInfHPMax) {
					barW = roleHPBar;
				} else {
					hpPerPixel = MathFP.div(roleInfHPMax, roleHPBarW);
					barW = MathFP.div(roleInfHP, hpPerPixel);
					if (barW > roleHPBarW) {
						barW = roleHPBarW;
					}
					roleHP = roleInfHP;
					roleHPMax = roleInfHPMax;
					roleHPBar = barW;
				}
				if (roleInfHP > 0) {
					graphics.setColor(0xff2233);
					graphics.fillRect(roleHPBarX - barW, roleHPBarY, barW, roleHPBarH);
					graphics.setColor(0xff5544);
					graphics.fillRect(roleHPBarX - barW, roleHPBarY, barW, 1);
					graphics.setColor(0xcc2200);
					graphics.fillRect(roleHPBarX - barW, roleHPBarY + roleHPBarH - 1, barW, 1);
				}
				// Once the enemy is done, the panel stays for roleDoneDura without its name and
				// then hides.
				if (showDone) {
					if (System.currentTimeMillis() - roleDoneTime > roleDoneDura) {
						showInf = false;
						showDone = false;
					}
				} else {
					graphics.setColor(0xffffff);
					graphics.drawString(roleInfName, roleNameX, roleNameY, Graphics.TOP | Graphics.RIGHT);
				}
				// Portrait action is roleHead + 5.
				mainGoblin.setAction(roleHead + 5, false, true);
				mainGoblin.draw(graphics, cenX, cenY);
			}
			mainGoblin.setAction(1, false, true);
			mainGoblin.draw(graphics, cenX, cenY);
			int perPixel = 0;
			int barW = 0;
			// Recomputes only when HP or maximum changed. The perPixel > 0 check skips the
			// division when the divisor would be zero, leaving the bar empty.
			if (mainHP == player.hp && mainHPMax == player.infoLib.hpMax) {
				barW = mainHPBar;
			} else {
				perPixel = MathFP.div(player.infoLib.hpMax, mainHPBarW);
				barW = 0;
				if (perPixel > 0) {
					barW = MathFP.div(player.hp, perPixel);
				}
				if (barW > mainHPBarW) {
					barW = mainHPBarW;
				}
				mainHP = player.hp;
				mainHPMax = player.infoLib.hpMax;
				mainHPBar = barW;
			}
			if (player.hp > 0) {
				if (barW < mainHPNorW) {
					graphics.setColor(0xff2233);
					graphics.fillRect(mainHPBarX, mainHPBarY, barW, mainHPBarH);
					graphics.setColor(0xff5544);
					graphics.fillRect(mainHPBarX, mainHPBarY, barW, 1);
					graphics.setColor(0xcc2200);
					graphics.fillRect(mainHPBarX, mainHPBarY + mainHPBarH - 1, barW, 1);
				} else {
					// Full-range bars fill the flat part, then draw one column per extra pixel,
					// each 1 px shorter: 125 px wide gives 8 columns from 8 down to 1 px.
					graphics.setColor(0xff2233);
					graphics.fillRect(mainHPBarX, mainHPBarY, mainHPNorW, mainHPBarH);
					for (int i = 0; i < barW - mainHPNorW; i++) {
						graphics.fillRect(mainHPBarX + mainHPNorW + i, mainHPBarY, 1, mainHPBarH - 1 - i);
					}
					graphics.setColor(0xff5544);
					graphics.fillRect(mainHPBarX, mainHPBarY, barW, 1);
					graphics.setColor(0xcc2200);
					graphics.fillRect(mainHPBarX, mainHPBarY + mainHPBarH - 1, mainHPNorW, 1);
				}
			}
			// SP bar uses the same caching and tapered drawing with its own sizes.
			if (mainSP == player.sp && mainSPMax == player.infoLib.spMax) {
				barW = mainSPBar;
			} else {
				perPixel = MathFP.div(player.infoLib.spMax, mainSPBarW);
				if (perPixel > 0) {
					barW = MathFP.div(player.sp, perPixel);
				}
				if (barW > mainSPBarW) {
					barW = mainSPBarW;
				}
				mainSP = player.sp;
				mainSPMax = player.infoLib.spMax;
				mainSPBar = barW;
			}
			if (player.sp > 0) {
				if (barW < mainSPNorW) {
					graphics.setColor(0x2233ff);
					graphics.fillRect(mainSPBarX, mainSPBarY, barW, mainSPBarH);
					graphics.setColor(0x3388ff);
					graphics.fillRect(mainSPBarX, mainSPBarY, barW, 1);
					graphics.setColor(0x0022cc);
					graphics.fillRect(mainSPBarX, mainSPBarY + mainSPBarH - 1, barW, 1);
				} else {
					graphics.setColor(0x2233ff);
					graphics.fillRect(mainSPBarX, mainSPBarY, mainSPNorW, mainSPBarH);
					for (int i = 0; i < barW - mainSPNorW; i++) {
						graphics.fillRect(mainSPBarX + mainSPNorW + i, mainSPBarY, 1, mainSPBarH - 1 - i);
					}
					graphics.setColor(0x3388ff);
					graphics.fillRect(mainSPBarX, mainSPBarY, barW, 1);
					graphics.setColor(0x0022cc);
					graphics.fillRect(mainSPBarX, mainSPBarY + mainSPBarH - 1, mainSPNorW, 1);
				}
			}
			// Rage bar: full while rageForever, otherwise whole seconds left scaled to 102 px
			// through MathFP. It is cached per second, so it is recomputed at most once a second.
			if (rageForever) {
				barW = mainRageBarW;
			} else {
				if (mainRage == rageSecs / 1000 && mainRageMax == rageDura / 1000) {
					barW = mainRageBar;
				} else {
					if (rageSecs > 0 && rageDura > 0) {
						int rageSec = (int) rageSecs / 1000;
						int rageMax = (int) rageDura / 1000;
						barW = MathFP.div(rageSec, MathFP.div(rageMax, mainRageBarW));
						if (barW > mainRageBarW) {
							barW = mainRageBarW;
						}
						mainRage = rageSec;
						mainRageMax = rageMax;
						mainRageBar = barW;
					} else {
						mainRage = 0;
						mainRageMax = 0;
						mainRageBar = 0;
					}
				}
			}
			if (rageForever || rageSecs / 1000 > 0) {
				if (barW < mainRageNorW) {
					graphics.setColor(0xffbb00);
					graphics.fillRect(mainRageBarX, mainRageBarY, barW, mainRageBarH);
				} else {
					graphics.setColor(0xffbb00);
					graphics.fillRect(mainRageBarX, mainRageBarY, mainRageNorW, mainRageBarH);
					for (int i = 0; i < barW - mainRageNorW; i++) {
						graphics.fillRect(mainRageBarX + mainRageNorW + i, mainRageBarY, 1, mainRageBarH - 1 - i);
					}
				}
			}
			menuGoblin.setAction(86, false, true);
			menuGoblin.draw(graphics, cenX, cenY);
			levGoblin.setAction(10, false, true);
			levGoblin.draw(graphics, cenX, cenY);
			// HUD level and experience, using the same threshold formula as the role screen.
			Box.drawNumber2(graphics, levGoblin, 1, 2, playerLv + 1, mainLvX, mainLvY, Graphics.TOP | Graphics.HCENTER);
			Box.drawNumber2(graphics, levGoblin, 1, 4, playerExp, mainExpX1, mainExpY, Graphics.TOP | Graphics.LEFT);
			Box.drawNumber2(graphics, levGoblin, 1, 4, playerExpBase + (playerLv) * playerExpStep, mainExpX2, mainExpY, Graphics.TOP | Graphics.LEFT);
			// Minimap anchored to the top-right corner from the world's cell size and spacing.
			if (showMap) {
				world.renderMap(graphics, scrW - (world.mapCW + world.mapCD + world.mapCW / 2 + 1 + world.winOffX), world.mapCH + world.mapCD + world.mapCH / 2 + 1
						+ world.winOffY);
			}
			// The counter appears from the third hit, with any active combo effects drawn to its
			// right.
			if (comboNum > 2) {
				Box.drawNumber2(graphics, comboNomGoblin, 3, 1, comboNum, scrW - 46 + world.winOffX, world.mapCH * 3 + world.mapCD * 2 + 2 + world.winOffY, Graphics.TOP | Graphics.RIGHT);
				if (comboInf) {
					comboInfGoblin.draw(graphics, scrW - 2 + world.winOffX, world.mapCH * 3 + world.mapCD * 2 + 2 + world.winOffY);
				}
				if (comboEff) {
					comboEffGoblin.draw(graphics, scrW + world.winOffX, world.mapCH * 3 + world.mapCD * 2 + 2 + world.winOffY);
				}
				if (comboBig) {
					comboBigGoblin.draw(graphics, scrW + world.winOffX, world.mapCH * 3 + world.mapCD * 2 + 2 + world.winOffY);
				}
			}
			// Capsule counts and key hints are hidden while any prompt, tip or guide press is up.
			if (!showGTip && !showETip && !showSTip && !showBTip && !guidePress) {
				mainGoblin.setAction(0, false, true);
				mainGoblin.draw(graphics, cenX, cenY);
				numGoblin.setAction(10, false, true);
				numGoblin.draw(graphics, cenX, cenY);
				Box.drawNumber2(graphics, numGoblin, 0, 2, hpItem, hpItemX, hpItemY, Graphics.TOP | Graphics.LEFT);
				Box.drawNumber2(graphics, numGoblin, 0, 2, spItem, spItemX, spItemY, Graphics.TOP | Graphics.LEFT);
				if (showPress1) {
					press1Goblin.draw(graphics, cenX, cenY);
				}
				if (showPress2) {
					press2Goblin.draw(graphics, cenX, cenY);
				}
				if (showPress3) {
					press3Goblin.draw(graphics, cenX, cenY);
				}
				if (showPress4) {
					press4Goblin.draw(graphics, cenX, cenY);
				}
			}
			if (!showSTip && !showBTip && !guidePress) {
				if (lefSoftKey != null) {
					if (lefSoftKey.equals(STR_MENU_YES)) {
						menuGoblin.setAction(1, false, true);
						menuGoblin.draw(graphics, 0, scrH);
					} else if (lefSoftKey.equals(STR_MENU_MENU)) {
						menuGoblin.setAction(59, false, true);
						menuGoblin.draw(graphics, 0, scrH);
					}
				}
				if (rigSoftKey != null) {
					if (rigSoftKey.equals(STR_MENU_NO)) {
						menuGoblin.setAction(2, false, true);
						menuGoblin.draw(graphics, scrW, scrH);
					} else if (rigSoftKey.equals(STR_MENU_GAME)) {
						menuGoblin.setAction(60, false, true);
						menuGoblin.draw(graphics, scrW, scrH);
					}
				}
			}
			// Lists up to three pickup messages from the oldest. It wraps at the end of the ring
			// and stops at the tail: head 8 shows slots 8, 9, then 0.
			if (pickInfHead != pickInfTail) {
				graphics.setColor(0xffffff);
				for (int i = 0; i < pickInfShowLen; i++) {
					// wrap around the ring buffer of pick messages
					int wrap = 0;
					if (pickInfHead + i > pickInf.length - 1) {
						wrap = -pickInf.length;
					}
					if (pickInfHead + i + wrap == pickInfTail) {
						break;
					}
					graphics.drawString(pickInf[pickInfHead + i + wrap], pickInfX, pickInfY + pickInfLineH * i, Graphics.TOP | Graphics.LEFT);
				}
				// Drops the oldest message once it has been shown for pickDura, so the list
				// scrolls up one line at a time.
				if (System.currentTimeMillis() - pickTimes[pickInfHead] > pickDura) {
					pickInfHead++;
					if (pickInfHead == pickInf.length) {
						pickInfHead = 0;
					}
				}
			}
			// Dialog box. The full text is drawn shifted up by scriptLineIdx rows, and two clip
			// rectangles reveal it one character at a time. Row one is charW * scriptDialogWord
			// wide, and row two opens after charL characters, so 15 typed characters show all of
			// row one and 54 px of row two.
			if (gameState == GAME_STATE_SCRIPT) {
				if (scriptState == 2) {
					menuGoblin.setAction(53, false, true);
					menuGoblin.draw(graphics, cenX, cenY);
					if (world.scriptDialogs[scriptDialogIdx].roleHead > 0) {
						if (halfGoblin != null) {
							halfGoblin.draw(graphics, cenX, cenY);
						}
					}
					graphics.setColor(0xffffff);
					graphics.setClip(cenX - charW * charL / 2, dialogInfY, charW * scriptDialogWord, lineH);
					// The row count returned here becomes scriptLineH, which keyProcess uses to
					// page and close the dialog.
					scriptLineH = Box.drawStrings(graphics, world.scriptDialogs[scriptDialogIdx].line, cenX - charW * charL / 2,
							dialogInfY - scriptLineIdx * lineH, Graphics.TOP | Graphics.LEFT, charW, charL);
					if (scriptDialogWord > charL) {
						graphics.setClip(cenX - charW * charL / 2, dialogInfY + lineH, charW * (scriptDialogWord - charL), lineH);
						scriptLineH = Box.drawStrings(graphics, world.scriptDialogs[scriptDialogIdx].line, cenX - charW * charL / 2,
								dialogInfY - scriptLineIdx * lineH, Graphics.TOP | Graphics.LEFT, charW, charL);
					}
					graphics.setClip(0, 0, scrW, scrH);
				}
			}
			if (showSTip) {
				menuGoblin.setAction(51, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, gameTip, cenX, cenY - lineH * Box.getLine(gameTip, charW, charL) / 2, Graphics.TOP | Graphics.HCENTER, charW, charL);
				lefSoftKey = null;
				rigSoftKey = null;
			}
			if (showBTip) {
				menuGoblin.setAction(52, false, true);
				menuGoblin.draw(graphics, cenX, cenY);
				graphics.setColor(0xffffff);
				Box.drawStrings(graphics, gameTip, cenX - charW * charL / 2, cenY - lineH * Box.getLine(gameTip, charW, charL) / 2, Graphics.TOP | Graphics.LEFT, charW, charL);
				lefSoftKey = null;
				rigSoftKey = null;
			}
		}
		// Fade overlay drawn over both screens. Its timeout also releases the script gate through
		// scriptDone.
		if (showFore) {
			if (System.currentTimeMillis() - foreTime > foreDura) {
				showFore = false;
				showForeTip = false;
				scriptDone = true;
			}
			graphics.setColor(foreColor);
			graphics.fillRect(0, 0, scrW, scrH);
			if (showForeTip) {
				graphics.setColor(foreTipColor);
				Box.drawStrings(graphics, foreTips[foreTipIdx], cenX, cenY - lineH * Box.getLine(foreTips[foreTipIdx], charW, charL) / 2, Graphics.TOP | Graphics.HCENTER, charW, charL);
			}
		}
		graphics.setColor(0xffffff);
	}


    /**
     * Every state change through here records when it happened.
     */
    public final void setGameState(int s)
    {
        gameState = s;
        gameStateChangeTime = System.currentTimeMillis();
    }


    /**
     * Enters play. Music is created only when sound is on, and mplayer is left null otherwise.
     */
    public void startMap()
    {
        screenState = SCREEN_STATE_GAME;
        gameState = GAME_STATE_PLAYING;

        mplayer = null;
        if (optionSound == 1)
        {
            mplayer = new MediaPlayer(dataPath + "back.mid", "audio/midi", 100, 50);
            mplayer.start();
        }
    }


    public void resetWin()
    {
        world.winX = 0;
        world.winY = 0;
    }


    /**
     * Pausing twice does nothing the second time, so the state saved the first time is kept.
     */
    public void pause()
    {
        if(gameState == GAME_STATE_PENDED ) return;
        stateBeforePause = gameState;
        setGameState(GAME_STATE_PENDED);
    }


    /**
     * Only a paused game resumes. Music is created if absent or restarted if not playing, and only
     * while sound is on.
     */
    public void resume()
    {
        if(gameState != GAME_STATE_PENDED ) return;
        setGameState(stateBeforePause);
        if (optionSound == 1)
        {
            if (mplayer == null)
            {
                mplayer = new MediaPlayer(dataPath + "back.mid", "audio/midi", 100, 50);
                mplayer.start();
            }
            else
            {
                if (mplayer.mediaPlayer.getState() != Player.STARTED)
                {
                    mplayer.play();
                }
            }
        }
    }


    /**
     * When the canvas is hidden during play, the game pauses, the pause menu opens and music
     * stops. Coming back leaves the player on that menu.
     */
    public void hideNotify()
    {
        if (screenState == SCREEN_STATE_GAME&&gameState==GAME_STATE_PLAYING )
        {
            pause();
            goMenu(MENU_STATE_MENU,0);
            if (optionSound == 1)
            {
                if (mplayer.mediaPlayer.getState() == Player.STARTED)
                {
                    mplayer.stop();
                }
            }
        }
    }


    public void showNotify()
    {
    }


    /**
     * A null address takes the next entry of smsAdds in turn and wraps to 0, so with one entry
     * every message goes to it. Sending runs on its own SmsSend thread.
     */
    public void sendSMS(String adr, String msg)
    {
        // no address given: take the next one in turn
        if (adr == null)
        {
            adr = smsAdds[smsAddIdx];
            smsAddIdx++;
            if (smsAddIdx > smsAdds.length - 1)
            {
                smsAddIdx = 0;
            }
        }
        SmsSend sendsms = new SmsSend(this, adr, msg);
        sendsms.start();
    }


    //======================key controller========================
    protected void pointerPressed(int x, int y)
    {
    }


    /**
     * Touch input is not handled, and pointerPressed is empty too.
     */
    protected void pointerReleased(int x, int y)
    {
    }


    /**
     * Adds the key's bit. Unmapped keys convert to 0 and change nothing.
     */
    protected void keyPressed(int keyCode)
    {
        int key = keyConvert(keyCode);
        curKey |= key;
    }


    /**
     * Clears the bit on release. If a handler already cleared it, it stays cleared.
     */
    protected void keyReleased(int keyCode)
    {
        int key = keyConvert(keyCode);
        curKey &= ~key;
    }


    /**
     * Forces two repaints 100 ms apart, so the current page is on screen before the caller goes
     * on. It blocks the caller for about 200 ms, and an interrupt cuts it short.
     */
    public void refresh()
    {
      try {
        for(int i=0;i<2;i++)
        {
          serviceRepaints();
          Thread.sleep(100);
        }
      }
      catch (InterruptedException e) {

      }
    }


    // maps a key code to the key bit used in curKey
    public final int keyConvert(int keyCode)
    {
        // Fixed codes first: -6 and -7 are the soft keys, and letter codes stand in for digit,
        // star and pound keys. Anything else goes through getGameAction for the arrows and FIRE,
        // and unmapped keys give 0.
        switch (keyCode)
        {
            case -6:
                return DKEY_SOFT1; //left soft key
            case 109:
                return DKEY_NUM0; //m
            case 114:
                return DKEY_NUM1; //r
            case -7:
                return DKEY_SOFT2; //right soft key
            case 117:
                return DKEY_STAR; //u
            case 106:
                return DKEY_POUND; //j
            case 110:
                return DKEY_NUM9; //n
            case 121:
                return DKEY_NUM3; //y
            case 116:
                return DKEY_NUM2; //t
            case 102:
                return DKEY_NUM4; //f
            case 103:
                return DKEY_NUM5; //g
            case 104:
                return DKEY_NUM6; //h
            case 98:
                return DKEY_NUM8; //b
            case 118:
                return DKEY_NUM7; //v
            default:
                switch (getGameAction(keyCode))
                {
                    case Canvas.UP:
                        return DKEY_UP;
                    case Canvas.DOWN:
                        return DKEY_DN;
                    case Canvas.LEFT:
                        return DKEY_LT;
                    case Canvas.RIGHT:
                        return DKEY_RT;
                    case Canvas.FIRE:
                        return DKEY_FIRE;

                }
                break;
        }
        return 0;
    }


    /**
     * In-game input, once per tick, in stages: prompts and tips, the guide key filter, the state-8
     * lockout, script dialog handling, then player actions. Each action returns after handling its
     * key, so only one action runs per tick. Priority is soft keys, attack, the four directions,
     * map, skill, musou, then capsules.
     */
    public final void keyProcess(long msInv)
    {
      //---------------small tip--------------
      if(showGTip)//guide tip
      {
        // Accepting the tutorial starts step 1 with its tip and loads the guide sprites. Declining
        // turns the guide off.
        if((curKey & DKEY_SOFT1) != 0)// ok
        {
            curKey &= ~DKEY_SOFT1;

            showGTip = false;
            showGuide = true;

            guideId = 1;
            gameTip = guideTips[guideId - 1];
            showSTip = true;

            try
            {
                guideSpriteData = MSpriteLoader.loadMSprite(dataPath + "guide.anu",false,ResourceLoader.getInstance());
                guideGoblin = new Goblin(guideSpriteData, 0, 0);
            }
            catch(Exception er)
            {}
        }
        else if((curKey & DKEY_SOFT2) != 0)// no
        {
            curKey &= ~DKEY_SOFT2;

            showGTip = false;
            showGuide = false;
        }
        else
        {
            curKey = 0;
        }
      }

      // The answer chooses the ending and starts the matching script. Other keys are discarded
      // while the prompt is up.
      if(showETip)//end tip
      {
        if((curKey & DKEY_SOFT1) != 0)// ok
        {
            curKey &= ~DKEY_SOFT1;

            showETip = false;
            endTipIdx = 0;
            startScript(90513);
        }
        else if((curKey & DKEY_SOFT2) != 0)// no
        {
            curKey &= ~DKEY_SOFT2;

            showETip = false;
            endTipIdx = 1;
            startScript(90514);
        }
        else
        {
            curKey = 0;
        }
      }

      // Closing a small tip moves the tutorial on. Steps with a key phase set guideKeys and a
      // timer. Text-only steps chain straight to the next tip. Steps not listed just close.
      if(showSTip)//small tip
      {
        if((curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)// confirm
        {
            curKey &= ~DKEY_NUM5;
            curKey &= ~DKEY_FIRE;

            showSTip = false;
            switch (guideId)
            {
                case 1:
                    guidePress = true;
                    guideKeys = new int[] {DKEY_NUM2, DKEY_UP};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 250;
                    break;
                case 2:
                    guidePress = true;
                    guideKeys = new int[] {DKEY_NUM8, DKEY_DN};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 250;
                    break;
                case 3:
                    guidePress = true;
                    guideKeys = new int[] {DKEY_NUM4, DKEY_LT};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 250;
                    break;
                case 4:
                    guidePress = true;
                    guideKeys = new int[] {DKEY_NUM6, DKEY_RT};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 250;
                    break;

                case 5:
                    guidePress = true;
                    // Attack steps allow movement too, and the 5000 ms timer starts only once one
                    // of these keys is used.
                    guideKeys = new int[] {DKEY_NUM5, DKEY_FIRE, DKEY_NUM2, DKEY_UP, DKEY_NUM8, DKEY_DN, DKEY_NUM4, DKEY_LT, DKEY_NUM6, DKEY_RT};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 5000;
                    break;
                case 7:
                    guideId++;
                    gameTip = guideTips[guideId - 1];
                    showSTip = true;
                    break;

                case 8:
                    guidePress = true;
                    guideKeys = new int[] {DKEY_NUM9, DKEY_NUM2, DKEY_UP, DKEY_NUM8, DKEY_DN, DKEY_NUM4, DKEY_LT, DKEY_NUM6, DKEY_RT};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 5000;
                    break;

                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    guideId++;
                    gameTip = guideTips[guideId - 1];
                    showSTip = true;
                    break;
                case 15:
                    guidePress = true;
                    guideKeys = new int[]{DKEY_NUM1, DKEY_NUM5, DKEY_FIRE, DKEY_NUM2, DKEY_UP, DKEY_NUM8, DKEY_DN, DKEY_NUM4, DKEY_LT, DKEY_NUM6, DKEY_RT};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 1000;
                    break;
                case 16:
                case 17:
                case 18:
                case 19:
                    guideId++;
                    gameTip = guideTips[guideId - 1];
                    showSTip = true;
                    break;
                case 20:
                    guidePress = true;
                    guideKeys = new int[]{DKEY_NUM7, DKEY_NUM5, DKEY_FIRE, DKEY_NUM2, DKEY_UP, DKEY_NUM8, DKEY_DN, DKEY_NUM4, DKEY_LT, DKEY_NUM6, DKEY_RT};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 5000;
                    break;
                case 21:
                    guidePress = true;
                    guideKeys = new int[]{DKEY_STAR};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 500;
                    break;
                case 22:
                    guidePress = true;
                    guideKeys = new int[]{DKEY_POUND};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 500;
                    break;
                case 23:
                case 24:
                case 25:
                    guideId++;
                    gameTip = guideTips[guideId - 1];
                    showSTip = true;
                    break;
                default:
                    break;
            }
        }
        else
        {
          curKey = 0;
        }
      }

      //----------------------big tip----------------------------
      if(showBTip)
      {
        if((curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)// confirm
        {
          curKey &= ~DKEY_NUM5;
          curKey &= ~DKEY_FIRE;

          showBTip = false;
        }
        else
        {
          curKey = 0;
        }
      }
      //==========================key control================================================
      if (guidePress)
      {
          // during a guide step only the listed keys get through
          boolean ok = false;

          for (int g = 0; g < guideKeys.length; g++)
          {
              if (curKey == guideKeys[g])
              {
                  ok = true;
                  break;
              }
          }
          if (!ok)
          {
              curKey = 0;
          }
          // The step timer starts when an allowed action stamps guideTime. After guideDura, the
          // movement steps (1 to 4) and capsule steps (21, 22) show the next tip. Other steps end
          // the key phase without one.
          if (guideTimer)
          {
              guideGoblin.cycle(msInv);
              if(guideTime>0)
                if (System.currentTimeMillis() - guideTime > guideDura)
                {
                    guidePress = false;
                    guideTimer = false;

                    switch(guideId)
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 21:
                        case 22:
                            guideId++;
                            gameTip = guideTips[guideId - 1];
                            showSTip = true;
                        default:
                          break;
                    }
                }
          }
      }

      // roleState 8 ignores all input.
      if (player.roleState ==8)
      {
          curKey = 0;
      }
      //========================================script========================
      if (gameState == GAME_STATE_SCRIPT)
      {
          // Dialog typing: 12 characters on the last row or 24 otherwise, one every
          // scriptDialogDura. The first confirm completes the page. Later confirms page two rows
          // at a time, or close the dialog and free its portrait. With 5 rows, the pages start at
          // rows 0, 2 and 4, and the last has 1 row.
          if (scriptState == 2)
          {
              int line = 0;

              if (scriptLineIdx == scriptLineH - 1)
              {
                  line = 1;
              }
              else
              {
                  line = 2;
              }

              if (!scriptDialogDone)
              {
                  if (scriptDialogWord < charL * line)
                  {
                      if (System.currentTimeMillis() - scriptDialogTime > scriptDialogDura)
                      {
                          scriptDialogTime = System.currentTimeMillis();
                          scriptDialogWord++;
                      }
                  }
                  else
                  {
                      scriptDialogDone = true;
                  }
              }

              if ((curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
              {
                  curKey &= ~DKEY_NUM5;
                  curKey &= ~DKEY_FIRE;

                  if (!scriptDialogDone)
                  {
                      scriptDialogDone = true;
                      scriptDialogWord = charL * line;
                  }
                  else
                  {
                      if (scriptLineIdx + scriptLineShowH < scriptLineH)
                      {
                          scriptLineIdx += scriptLineShowH;

                          scriptDialogDone = false;
                          scriptDialogWord = 0;
                          scriptDialogTime = System.currentTimeMillis();
                      }
                      else
                      {
                          scriptLineIdx = 0;
                          scriptState = 0;

                          scriptFive = true;

                          halfSpriteData=null;
                          halfGoblin = null;
                          System.gc();
                      }
                  }
              }
          }

          // Scripts swallow all keys, so the player handlers below only reach the no-key branch,
          // which stops walking.
          curKey = 0;
      }

      //========================================in game===============================
      if ((curKey & DKEY_SOFT1) != 0)
      {
          // Left soft pauses, opens the pause menu and stops music.
          curKey &= ~DKEY_SOFT1;
          //go option

          pause();

          goMenu(MENU_STATE_MENU,0);
          if (optionSound == 1)
          {
              if (mplayer.mediaPlayer.getState() == Player.STARTED)
              {
                  mplayer.stop();
              }
          }
          return;
      }

      // Right soft pauses and opens the in-game menu on its first entry.
      if ((curKey & DKEY_SOFT2) != 0)
      {
          curKey &= ~DKEY_SOFT2;

          //pause game
          pause();
          goMenu(MENU_STATE_GAME,0);
          if (optionSound == 1)
          {
              if (mplayer.mediaPlayer.getState() == Player.STARTED)
              {
                  mplayer.stop();
              }
          }

          return;
      }

      //=======================================move || attck ||defense ||motion
      if ((curKey & DKEY_NUM5) != 0 || (curKey & DKEY_FIRE) != 0)
      {
          //----attck
          curKey &= ~DKEY_NUM5;
          // Attack: idle or walking starts the combo (11), and roleState 21 goes to 15. A press
          // after a combo break continues from comboOldIdx + 1 instead of restarting.
          curKey &= ~DKEY_FIRE;

          if (player.roleState == 1 || player.roleState == 2)
          {
              player.roleState = 11;
              player.isActing = false;
              player.setVel(0, 0);

              player.breakCombo = false;
              player.afterPress = false;
          }
          else if (player.roleState == 21)
          {
              player.roleState = 15;
              player.isActing = false;
              player.setVel(0, 0);
          }

          if (player.roleState == 11 && player.breakCombo &&!player.afterPress)
          {
            player.comboIdx = player.comboOldIdx+1;
          }

          // Any accepted action starts the current tutorial step's timer, if one is waiting.
          if (showGuide && guidePress && guideTimer && guideTime == 0)
          {
              guideTime = System.currentTimeMillis();
          }

          return;
      }

      // Up: from idle, start walking (2) facing 4. In roleState 21 it stays 21 with the vertical
      // facing.
      if((curKey & DKEY_NUM2) != 0||(curKey & DKEY_UP) != 0)//up
      {
          if (player.roleState == 1)
          {
              player.yFace = 4;
              player.yMove = 4;
              player.xMove = 5;
              player.curFace = player.yFace;
              player.roleState = 2;
              player.isActing = false;
          }
          else if(player.roleState ==21)
          {
              player.yFace = 4;
              player.yMove = 4;
              player.xMove = 5;
              player.curFace = player.yFace;
              player.roleState = 21;
              player.isActing = false;
          }

          if (showGuide && guidePress && guideTimer && guideTime == 0)
          {
              guideTime = System.currentTimeMillis();
          }

          return;
      }

      if((curKey & DKEY_NUM8) != 0||(curKey & DKEY_DN) != 0)//down
      {
          if (player.roleState == 1)
          {
              player.yFace = 3;
              player.yMove = 3;
              player.xMove = 5;
              player.curFace = player.yFace;
              player.roleState = 2;
              player.isActing = false;
          }
          else if(player.roleState ==21)
          {
              player.yFace = 3;
              player.yMove = 3;
              player.xMove = 5;
              player.curFace = player.yFace;
              player.roleState = 21;
              player.isActing = false;
          }

          if (showGuide && guidePress && guideTimer && guideTime == 0)
          {
              guideTime = System.currentTimeMillis();
          }

          return;
      }

      // Left: from idle, start walking and the hold timer. In roleState 21 the same direction
      // carries on and the opposite direction drops back to idle (1). During musou (14) it steers
      // unless the last segment is running.
      if((curKey & DKEY_NUM4) != 0||(curKey & DKEY_LT) != 0)//left
      {
          if (player.roleState == 1)
          {
              player.xFace = 2;
              player.xMove = 2;
              player.yMove = 6;
              player.curFace = player.xFace;
              player.roleState = 2;
              player.isActing = false;

              playerMove = true;
              playerMoveTime = System.currentTimeMillis();
          }
          else if(player.roleState == 21)
          {
              if(player.xFace == 2)
              {
                  player.xFace = 2;
                  player.xMove = 2;
                  player.yMove = 6;
                  player.curFace = player.xFace;
                  player.roleState = 21;
                  player.isActing = false;
              }
              else if (player.xFace == 1)
              {
                  player.roleState = 1;
                  //cancel move
              }
          }
          else if (player.roleState == 14)
          {
              if(player.musouIdx!=player.musou.length-1)//not last one
              {
                  player.xFace = 2;
                  player.xMove = 2;
                  player.yMove = 6;
                  player.musou2 = 2;
              }
          }

          // Checked every tick while left is held. After 1000 ms of hold the player switches to
          // roleState 21 facing left.
          if (System.currentTimeMillis() - playerMoveTime > playerMoveDura && playerMove&&playerMoveTime!=0)
          {
              playerMove = false;
              playerMoveTime = 0;

              player.xFace = 2;
              player.xMove = 2;
              player.yMove = 6;
              player.curFace = player.xFace;
              player.roleState = 21;
              player.isActing = false;
          }

          if (showGuide && guidePress && guideTimer && guideTime == 0)
          {
              guideTime = System.currentTimeMillis();
          }

          return;
      }

      // Right mirrors left with facing 1.
      if((curKey & DKEY_NUM6) != 0||(curKey & DKEY_RT) != 0)//right
      {
          if (player.roleState == 1)
          {
              player.xFace = 1;
              player.xMove = 1;
              player.yMove = 6;
              player.curFace = player.xFace;
              player.roleState = 2;
              player.isActing = false;

              playerMove = true;
              playerMoveTime = System.currentTimeMillis();
          }
          else if (player.roleState == 21)
          {
              if (player.xFace == 1)
              {
                  player.xFace = 1;
                  player.xMove = 1;
                  player.yMove = 6;
                  player.curFace = player.xFace;
                  player.roleState = 21;
                  player.isActing = false;
              }
              else if (player.xFace == 2)
              {
                  player.roleState = 1;
                  //cancel move
              }
          }
          else if (player.roleState == 14)
          {
              if (player.musouIdx != player.musou.length-1)//not last one
              {
                  player.xFace = 1;
                  player.xMove = 1;
                  player.yMove = 6;
                  player.musou2 = 1;
              }
          }

          if (System.currentTimeMillis() - playerMoveTime > playerMoveDura && playerMove&&playerMoveTime!=0)
          {
              playerMove = false;
              playerMoveTime = 0;

              player.xFace = 1;
              player.xMove = 1;
              player.yMove = 6;
              player.curFace = player.xFace;
              player.roleState = 21;
              player.isActing = false;
          }

          if(showGuide&&guidePress&&guideTimer&&guideTime==0)
          {
              guideTime = System.currentTimeMillis();
          }

          return;
      }

      //map switch
      if((curKey & DKEY_NUM1) != 0)
      {
          // Toggles the minimap and counts as a tutorial action.
          curKey &= ~DKEY_NUM1;
          if(showMap)
          {
              showMap = false;
          }
          else
          {
              showMap = true;
          }
          if (showGuide && guidePress && guideTimer && guideTime == 0)
          {
              guideTime = System.currentTimeMillis();
          }
          return;
      }
      //skill
      if((curKey & DKEY_NUM7) != 0)
      {
          curKey &= ~DKEY_NUM7;

          // Skill needs one of the listed states and at least 250 + 10 * level SP, e.g. 270 at
          // level 2. It sets roleState 12 and counts toward the skill score.
          if((player.roleState == 1 ||
              player.roleState == 2||
              player.roleState == 3||
              player.roleState == 11||
              player.roleState == 14)&&player.sp>=playerSkillManaBase+playerSkillLv*playerSkillManaStep)
          {
              player.sp -= 0 * playerSkillManaBase + 0 * playerSkillLv * playerSkillManaStep;
              updateShowPress();

              player.roleState = 12;
              player.isActing =false;
              player.setVel(0,0);

              scoreSkillNum++;
          }

          if(showGuide&&guidePress&&guideTimer&&guideTime==0)
          {
              guideTime = System.currentTimeMillis();
          }

          return;
      }
      //musou
      if((curKey & DKEY_NUM9) != 0)
      {
          curKey &= ~DKEY_NUM9;
          if(player.roleState == 1 ||
             player.roleState == 2||
             player.roleState == 3||
             player.roleState == 11||
             player.roleState == 12)
          {
              // Musou needs 500 + 20 * level SP and sets roleState 13. The call counts toward the
              // musou score.
              if(player.sp>=playerMusouManaBase+playerMusouLv*playerMusouManaStep)
              {
                player.sp -= 0*playerMusouManaBase+0*playerMusouLv *playerMusouManaStep;
                updateShowPress();

                player.roleState = 13;
                player.isActing =false;
                player.setVel(0,0);

                scoreMusouNum++;
              }
          }
          if (showGuide && guidePress && guideTimer && guideTime == 0)
          {
              guideTime = System.currentTimeMillis();
          }
          return;
      }
      //hp item
      if((curKey & DKEY_STAR) != 0)
      {
          curKey &= ~DKEY_STAR;

          // A capsule is used only if one is held and HP is not full. HP rises by 100, capped: 950
          // of 1000 becomes 1000 and still uses the capsule.
          if(hpItem>0&& player.hp<player.infoLib.hpMax)
          {
              player.hp += hpItemPoints;
              if(player.hp>player.infoLib.hpMax)
              {
                  player.hp = player.infoLib.hpMax;
              }
              hpItem --;

              updateShowPress();
              player.showPick =true;
              player.pickGoblin.setAction(1,true,true);
          }

          if (showGuide && guidePress && guideTimer && guideTime == 0)
          {
              guideTime = System.currentTimeMillis();
          }

          return;
      }
      //sp item
      if((curKey & DKEY_POUND) != 0)
      {
          curKey &= ~DKEY_POUND;

          // SP capsule works the same way with spItemPoints.
          if(spItem>0&& player.sp<player.infoLib.spMax)
          {
              player.sp += spItemPoints;
              if(player.sp>player.infoLib.spMax)
              {
                  player.sp = player.infoLib.spMax;
              }
              spItem --;

              updateShowPress();
              player.showPick =true;
              player.pickGoblin.setAction(2,true,true);
          }

          if (showGuide && guidePress && guideTimer && guideTime == 0)
          {
              guideTime = System.currentTimeMillis();
          }

          return;
      }

      // No keys held: walking stops, an ongoing combo is marked broken so the next press continues
      // it, and the hold timer resets.
      if(curKey==0)
      {
        if(player.roleState == 2)
        {
          player.roleState = 1;
        }
        if(player.roleState== 11 )
        {
          player .breakCombo = true;
        }

        playerMove = false;
        playerMoveTime = 0;

        return;
      }
    }

	
	/**
	 * Always switches to the menu screen. The index sets focus for list screens and selects the
	 * chapter or help page, while other screens ignore it or use it for their own setup.
	 */
	public void goMenu(int nextMenuState, int nextMenuIdx) {
		screenState = SCREEN_STATE_MENU;
	  	menuState = nextMenuState;
		if (menuState == MENU_STATE_MAIN) {
			menuMainIdx = nextMenuIdx;
		} else if (menuState == MENU_STATE_MENU) {
			menuMenuIdx = nextMenuIdx;
		} else if (menuState == MENU_STATE_GAME) {
			menuGameIdx = nextMenuIdx;
		} else if (menuState == MENU_STATE_SCENA) {
			scenaIdx = nextMenuIdx;
			scenaTime = System.currentTimeMillis();
			scenaDura = 50;
			scenaStep = 1;
			showScenaTip = false;
			// 元素
			scenaTipPos = 150;
			scenaHidePos = cenX;
			scenaBackPos = 0;
			scenaMainPos = 0;
			showScroll = false;
			// 初始化
			try {
				// 动画
				scenaSpriteData = MSpriteLoader.loadMSprite(dataPath + "scena.anu", false, ResourceLoader.getInstance());
				scenaGoblin = new Goblin(scenaSpriteData, 0, 0);
			} catch (Exception e) {}
		} else if (menuState == MENU_STATE_QUEST) {
			// The second call overrides the first: the ticker box sits at (155, 80), 5 characters
			// (90 px) wide and 100 px tall. Twenty wrapped lines travel 500 px, taking 250 steps
			// of 50 ms.
			menuQuestIdx = nextMenuIdx;
			// 滚动表
			iniScrollInf(questTips[menuQuestIdx], 120, 120, 5, 100);
			iniScrollInf(questTips[menuQuestIdx], 155, 80, 5, 100);
		} else if (menuState == MENU_STATE_PREPARE) {
			menuPrepareIdx = nextMenuIdx;
		} else if (menuState == MENU_STATE_SCORE) {
			;
		} else if (menuState == MENU_STATE_ACHIEVE) {
			menuAchIdx = nextMenuIdx;
			iniPageInf("", achInfSpaceH, achInfSpaceV, achInfPageLen, pageInfPressDura);
		} else if (menuState == MENU_STATE_HELP) {
			menuHelpIdx = nextMenuIdx;
			// 帮助表
			iniPageInf(helpTips[menuHelpIdx], helpInfSpaceH, helpInfSpaceV, helpInfPageLen, pageInfPressDura);
		} else if (menuState == MENU_STATE_ABOUT) {
			iniPageInf("", aboutInfSpaceH, aboutInfSpaceV, aboutInfPageLen, pageInfPressDura);
		} else if (menuState == MENU_STATE_SKILL) {
			
		} else if (menuState == MENU_STATE_OPEN1 || menuState == MENU_STATE_OPEN2 || menuState == MENU_STATE_RISENOW) {
			// 交易表
			buyInf = "";
			if (menuState == MENU_STATE_OPEN1) {
				buyIdx = 0;
				buyInf = buyTips[0] + buyInfSP;
			}
			if (menuState == MENU_STATE_RISENOW) {
				buyIdx = 1;
				buyInf = buyTips[1] + buyInfSP1;
			}
			buyInf += "\n\n";
			buyInf += buyInf06 + buyLogs[buyIdx] + buyInf07 + (buyLens[buyIdx] - buyLogs[buyIdx]) + buyInf08;
			// 交易表
			iniPageInf(buyInf, buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
			buyInfIdx = 0;
		} else if (menuState == MENU_STATE_RISENOW) {
			iniPageInf(buyInfSP + buyTips[1], buyInfSpaceH, buyInfSpaceV, buyInfPageLen, pageInfPressDura);
			buyInfIdx = 0;
		} else if (menuState == MENU_STATE_SEND) {
			
		}
	}

	
	/**
	 * Deletes and recreates the store, then writes record 1 from scratch. The field order here
	 * must match loadRMS exactly. Progress is 97 ints plus one boolean (389 bytes), and purchases
	 * are 4 ints. Errors are ignored and the store is always closed.
	 */
	public void saveRMS(int idx) {
		RecordStore rs = null;
		String name = ""; 
		if (idx == 0) {
			name = "wolverine_inf";
		} else if (idx == 1) {
			name = "wolverine_buy";
		}
		try {
			RecordStore.deleteRecordStore(name);
			rs = RecordStore.openRecordStore(name, true);
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bas);
            if (idx == 0) {
	            for (int i = 0; i < gameDropSave.length; ++i) {
	        		for (int j = 0; j < gameDropSave[i].length; ++j) {
	        			dos.writeInt(gameDropSave[i][j]);
	        		}
	        	}
	    		dos.writeInt(roleLvs[0]);
	    		dos.writeInt(roleExps[0]);
	    		dos.writeInt(roleLvs[1]);
	    		dos.writeInt(roleExps[1]);
	    		dos.writeInt(roleLvs[2]);
	    		dos.writeInt(roleExps[2]);
	    		dos.writeInt(exp);
	    		dos.writeInt(hpItem);
	    		dos.writeInt(spItem);
	    		dos.writeInt(hpBook);
	    		dos.writeInt(spBook);
	    		dos.writeInt(strikeBook);
	    		dos.writeInt(rageSecsSave);
	    		dos.writeInt(rageDuraSave);
	    		dos.writeInt(playerLv);
	    		dos.writeInt(playerExp);
	    		dos.writeInt(playerUpgrade);
	    		dos.writeInt(playerSkillLv);
	    		dos.writeInt(playerMusouLv);
	    		// gameQuestSave
	    		for (int i = 0; i < gameQuestSave.length; ++i) {
	        		for (int j = 0; j < gameQuestSave[i].length; ++j) {
	        			for (int k = 0; k < gameQuestSave[i][j].length; ++k) {
	        				dos.writeInt(gameQuestSave[i][j][k]);
	        			}
	        		}
	        	}
	    		// noRecord is cleared as soon as the progress data is built, before it is written.
	    		dos.writeBoolean(riseChance);
	    		// success
	    		noRecord = false;
            } else if (idx == 1) {
            	for (int i = 0; i < buyLogs.length; ++i) {
            		dos.writeInt(buyLogs[i]);
            	}
            	for (int i = 0; i < buyLens.length; ++i) {
            		dos.writeInt(buyLens[i]);
            	}
            }
            dos.flush();
            byte[] data = bas.toByteArray();
            try {
            	// A recreated store has no record 1, so setRecord throws and addRecord creates it.
            	// RMS numbers the first record of a new store 1.
            	rs.setRecord(1, data, 0, data.length);
			} catch (InvalidRecordIDException e) {
				rs.addRecord(data, 0, data.length);
			}
            dos.close();
            bas.close();
		} catch (IOException e) {
		} catch (RecordStoreException e) {
		} finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreException e) {
            }
        }
	}

	
	/**
	 * Reads record 1 into the current arrays in place, so their sizes decide how many ints are
	 * read. A missing record throws a RecordStoreException subclass, which marks noRecord for the
	 * progress store. A record that is too short ends in an EOFException, keeping the fields
	 * already read.
	 */
	public void loadRMS(int idx) {
		RecordStore rs = null;
		String name = ""; 
		if (idx == 0) {
			name = "wolverine_inf";
		} else if (idx == 1) {
			name = "wolverine_buy";
		}
		try {
			rs = RecordStore.openRecordStore(name, true);
            ByteArrayInputStream bai = new ByteArrayInputStream(rs.getRecord(1));
            DataInputStream dis = new DataInputStream(bai);
            if (idx == 0) {
	            for (int i = 0; i < gameDropSave.length; ++i) {
	        		for (int j = 0; j < gameDropSave[i].length; ++j) {
	        			gameDropSave[i][j] = dis.readInt();
	        		}
	        	}
	    		roleLvs[0] = dis.readInt();
	    		roleExps[0] = dis.readInt();
	    		roleLvs[1] = dis.readInt();
	    		roleExps[1] = dis.readInt();
	    		roleLvs[2] = dis.readInt();
	    		roleExps[2] = dis.readInt();
	    		exp = dis.readInt();
	    		hpItem = dis.readInt();
	    		spItem = dis.readInt();
	    		hpBook = dis.readInt();
	    		spBook = dis.readInt();
	    		strikeBook = dis.readInt();
	    		rageSecsSave = dis.readInt();
	    		rageDuraSave = dis.readInt();
	    		playerLv = dis.readInt();
	    		playerExp = dis.readInt();
	    		playerUpgrade = dis.readInt();
	    		playerSkillLv = dis.readInt();
	    		playerMusouLv = dis.readInt();
	    		// gameQuestSave
	    		for (int i = 0; i < gameQuestSave.length; ++i) {
	        		for (int j = 0; j < gameQuestSave[i].length; ++j) {
	        			for (int k = 0; k < gameQuestSave[i][j].length; ++k) {
	        				gameQuestSave[i][j][k] = dis.readInt();
	        			}
	        		}
	        	}
	    		riseChance = dis.readBoolean();
            } else if (idx == 1) {
            	// Purchase arrays are replaced with new length-2 arrays before reading.
            	buyLogs = null;
            	buyLogs = new int[2];
            	for (int i = 0; i < buyLogs.length; ++i) {
            		buyLogs[i] = dis.readInt();
            	}
            	buyLens = null;
            	buyLens = new int[2];
            	for (int i = 0; i < buyLens.length; ++i) {
            		buyLens[i] = dis.readInt();
            	}
            }
            dis.close();
            bai.close();
		} catch (IOException e) {
		} catch (RecordStoreException e) {
			if (idx == 0) {
				noRecord = true;
			}
		} finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (RecordStoreException e) {
            }
		}
	}

	
	/**
	 * Deleting a store that does not exist is ignored.
	 */
	public void delRMS(int idx) {
		String name = "";
		if (idx == 0) {
			name = "wolverine_inf";
		} else if (idx == 1) {
			name = "wolverine_buy";
		}
		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException e) {}
	}

	
	/**
	 * Sets up the framed, scrollable text box. For help (inset 45, 8 rows) the top row is at 49,
	 * the box is 168 px, the track 164 px, and 16 lines of text give a thumb of 164 * 8 / 16 = 82
	 * px.
	 */
	public void iniPageInf(String inf,
			int infSpaceH, int infSpaceV,
			int pageLen, int pressDura) {
		this.pageInfSpaceH = infSpaceH;
		this.pageInfSpaceV = infSpaceV;
		this.pageInfPageTop = this.pageInfSpaceV + 4;
		this.pageInfPageLen = pageLen;
		this.pageInfPageH = this.pageInfPageLen * lineH + 8;
		//inf
		this.pageInfLineLen = Box.getLine(inf, charW, charL);
		// bar
		this.pageScrollH = this.pageInfPageH - 4;
		this.pageScrollW = 6;
		this.pageScrollY = this.pageInfSpaceV + 2;
		if (this.pageInfLineLen > this.pageInfPageLen) {
			this.pageScrollL = this.pageScrollH * this.pageInfPageLen / this.pageInfLineLen;
		} else {
			this.pageScrollL = this.pageScrollH;
		}
		//dura
		this.pressDura = pressDura;
	}

	
	/**
	 * Sets up the ticker: charW * l px wide and h px tall, starting just below the box and ending
	 * when the last line passes the top. Every 50 ms it moves 2 px.
	 */
	public void iniScrollInf(String inf, int x, int y, int l, int h) {
		scrollInfX = x;
		scrollInfY = y;
		scrollInfL = l;
		scrollInfW = scrollInfL * charW;
		scrollInfH = h;
		scrollInfEndY = scrollInfY - lineH * Box.getLine(inf, charW, scrollInfL);
		scrollInfCurY = scrollInfY + scrollInfH;
		scrollInfDura = 50;
		scrollInfStep = 2;
		scrollInfTime = 0;
	}

	
	/**
	 * Adds capsules capped at 99, so 95 + 10 stays at 99. Rage seconds become milliseconds and are
	 * added to both remaining and total, and the saved whole-second copies are updated.
	 */
	public void present(int hp, int sp, int rage, int exp) {
		// hp
		hpItem += hp;
		if (hpItem > 99) {
			hpItem = 99;
		}
		// sp
		spItem += sp;
		if (spItem > 99) {
			spItem = 99;
		}
		// rage
		if (rage > 0) {
			rageState = true;
			rageSecs += rage * 1000;
			rageDura += rage * 1000;
			player.rageState = true;
			rageSecsSave = (int) (rageSecs / 1000);
			rageDuraSave = (int) (rageDura / 1000);
		}
	}



  /**
   * Ends a level. It tears the level down, counts explored areas and enemies, grades five stats,
   * and updates chapter and difficulty progress before opening the score screen. World state is
   * read before world.free() at the very end.
   */
  public void returnHome()
  {
    this.gameState = GAME_STATE_NOT_STARTED;
    this.world.clearMap();
    this.world.actorPtrLib[0] = null;
    this.world.arrangeIdxLib();
    this.player.roleGoblin = null;
    this.player.deactivate();
    this.rageSecsSave = ((int)(this.rageSecs / 1000L));
    this.rageDuraSave = ((int)(this.rageDura / 1000L));
    if (this.optionSound == 1) {
      this.mplayer.close();
    }
    // Counts each opened map area once.
    for (int i = 0; i < this.world.mapOpened.length; i++) {
      if (this.world.mapOpened[i]) this.scoreMapDone += 1;
    }
    this.scoreMapNum = this.world.questMapIds[this.menuQuestIdx].length;
    // Enemies per map: role pieces on layer 3, plus each battle's reborn enemy count. pc walks
    // layer 4 in this stored order: motion areas, then per battle two entries, its reborns and its
    // scripts. Only the last reborn read for a battle is counted.
    for (int i = 0; i < this.world.questMapIds[this.menuQuestIdx].length; i++) {
      int len = this.world.mapPieces3Lens[i];
      for (int n = 0; n < len; n++) {
        int pid = this.world.mapPieces3[i][n].id;
        if (World.isImgRole(pid)) {
          this.scoreEnemyNum += 1;
        }
      }

      System.out.println(this.world.questMapIds[this.menuQuestIdx][i] + " Enemy Num: " + this.scoreEnemyNum);

      // pc walks the layer-4 pieces in the order they are stored for this map
      int pc = 0;
      int idx = 0;
      for (; idx < this.world.motionAreaLens[i]; idx++) {
        pc++;
      }

      for (idx = 0; idx < this.world.battleLens[i]; idx++) {
        pc++;
        pc++;
        Reborn rb = null;
        for (int p = 0; p < this.world.rebornLens[i][idx]; p++) {
          MapPiece mp = this.world.mapPieces4[i][(pc++)];
          int otherIdx = genAryIdx(mp.info, this.world.rebornInfoIds);
          rb = this.world.rebornInfoLibs[otherIdx];
        }
        if (rb != null) {
          this.scoreEnemyNum += rb.enemyLen;
        }

        for (int p = 0; p < this.world.scriptLens[i][idx]; p++) {
          pc++;
        }
      }
      System.out.println(this.world.questMapIds[this.menuQuestIdx][i] + " Enemy Num: " + this.scoreEnemyNum);
    }

    // Percentages become grades in 20% bands: 7 of 10 areas is 70%, and (70 - 1) / 20 + 1 = 4.
    // 100% gives 5, and 0% gives 1 because Java integer division truncates -1 / 20 to 0.
    this.scoreItemIds[0] = ((this.scoreMapDone * 100 / this.scoreMapNum - 1) / 20 + 1);
    this.scoreItemIds[1] = ((this.scoreEnemyDone * 100 / this.scoreEnemyNum - 1) / 20 + 1);
    // Skill and musou uses grade one step per two uses, capped at 5: 3 uses give 2. Combos step
    // per 50, so 120 gives 3.
    this.scoreItemIds[2] = ((this.scoreSkillNum - 1) / 2 + 1);
    if (this.scoreItemIds[2] > 5) this.scoreItemIds[2] = 5;
    this.scoreItemIds[3] = ((this.scoreMusouNum - 1) / 2 + 1);
    if (this.scoreItemIds[3] > 5) this.scoreItemIds[3] = 5;
    this.scoreItemIds[4] = ((this.scoreComboNum - 1) / 50 + 1);
    if (this.scoreItemIds[4] > 5) this.scoreItemIds[4] = 5;
    // The five grades sum to 5 to 25. Below 8 the final grade is 1, below 13 it is 2, below 18 it
    // is 3, below 23 it is 4, otherwise 5: 4 + 3 + 2 + 1 + 3 = 13 gives 3.
    int cur = 0;
    for (int i = 0; i < this.scoreItemIds.length; i++) {
      cur += this.scoreItemIds[i];
    }
    if (cur < 8) this.scoreFinalId = 1; else {
      if (cur < 13) this.scoreFinalId = 2; else {
        if (cur < 18) this.scoreFinalId = 3; else {
          if (cur < 23) this.scoreFinalId = 4; else this.scoreFinalId = 5;
        }
      }
    }

    this.menuQuestIdxSave = this.menuQuestIdx;
    this.menuHardIdxSave = this.menuHardIdx;
    // Clearing the first uncleared chapter records its easy grade, keeping the best, and counts
    // the clear. It opens difficulty 1 and the next chapter, or returns the focus to chapter 0
    // after the last. Replays only update the chosen difficulty and may unlock the one after it.
    if (this.gameQuestIdx < this.gameQuestSave.length - 1)
    {
      if (this.menuQuestIdx == this.gameQuestIdx + 1) {
        this.gameQuestIdx += 1;
        if (this.gameQuestSave[this.menuQuestIdx][0][0] < this.scoreFinalId) this.gameQuestSave[this.menuQuestIdx][0][0] = this.scoreFinalId;
        this.gameQuestSave[this.menuQuestIdx][0][1] += 1;
        this.gameQuestSave[this.menuQuestIdx][1][0] = 0;

        if (this.gameQuestIdx == this.gameQuestSave.length - 1) { this.menuQuestIdx = 0; }
        else {
          this.menuQuestIdx += 1;
          this.gameQuestSave[this.menuQuestIdx][0][0] = 0;
        }
      } else {
        // Keeps the best grade. Every clear increments the count in slot [1].
        if (this.gameQuestSave[this.menuQuestIdx][this.menuHardIdx][0] < this.scoreFinalId) this.gameQuestSave[this.menuQuestIdx][this.menuHardIdx][0] = this.scoreFinalId;
        this.gameQuestSave[this.menuQuestIdx][this.menuHardIdx][1] += 1;
        if (this.menuHardIdx == this.gameHardIdx + 1) {
          this.gameHardIdx += 1;
          if (this.gameHardIdx < this.gameQuestSave[this.menuQuestIdx].length - 1) {
            this.menuHardIdx += 1;
            if (this.gameQuestSave[this.menuQuestIdx][this.menuHardIdx][0] < 0) this.gameQuestSave[this.menuQuestIdx][this.menuHardIdx][0] = 0; 
          }
        }
      }
    }
    else
    {
      if (this.gameQuestSave[this.menuQuestIdx][this.menuHardIdx][0] < this.scoreFinalId) this.gameQuestSave[this.menuQuestIdx][this.menuHardIdx][0] = this.scoreFinalId;
      this.gameQuestSave[this.menuQuestIdx][this.menuHardIdx][1] += 1;
      if (this.menuHardIdx == this.gameHardIdx + 1) {
        this.gameHardIdx += 1;
        if (this.gameHardIdx < this.gameQuestSave[this.menuQuestIdx].length - 1) {
          this.menuHardIdx += 1;
          if (this.gameQuestSave[this.menuQuestIdx][this.menuHardIdx][0] < 0) this.gameQuestSave[this.menuQuestIdx][this.menuHardIdx][0] = 0;
        }
      }
    }
    // The score screen starts revealing rows from zero right after the switch.
    goMenu(MENU_STATE_SCORE, 0);
    this.menuScoreIdx = 0;
    this.scoreShowIdx = 0;
    this.scoreShowTime = System.currentTimeMillis();

    this.world.free();
  }


  /**
   * The message body sent for a purchase is smsCode.
   */
  public String genSMS(int shift) {
    String s = "";

    return this.smsCode;
  }


  /**
   * The purchase at index 0 counts as owned once its sent count reaches the required 4.
   */
  public boolean playerGranted() {
    if (this.buyLogs[0] >= this.buyLens[0])
    {
      return true;
    }

    return false;
  }


  /**
   * Sets the four HUD hints from current SP and capsule counts. With 300 SP at level 0, the skill
   * hint (250) shows and the musou hint (500) does not.
   */
  public void updateShowPress() {
    this.showPress1 = false;
    if (this.player.sp >= this.playerSkillManaBase + this.playerSkillLv * this.playerSkillManaStep) {
      this.showPress1 = true;
    }
    this.showPress2 = false;
    if (this.player.sp >= this.playerMusouManaBase + this.playerMusouLv * this.playerMusouManaStep) {
      this.showPress2 = true;
    }



    this.showPress3 = false;
    if (this.hpItem > 0) {
      this.showPress3 = true;
    }
    this.showPress4 = false;
    if (this.spItem > 0) this.showPress4 = true; 
  }


  /**
   * Ignores scripts listed in world.scriptDoneIds. It sets all three gating flags, so the first
   * line runs on the next tick. The player and every enemy not in state 5, 6 or 7 are stopped and
   * set idle.
   */
  public void startScript(int scriptId)
  {
    if (genAryIdx(scriptId, this.world.scriptDoneIds) > -1) return;

    this.gameState = GAME_STATE_SCRIPT;
    this.scriptState = 0;
    this.scriptIdx = genAryIdx(scriptId, this.world.scriptIds);
    this.scriptCodeIdx = 0;
    this.scriptFive = true;
    this.scriptDone = true;
    this.scriptSpan = true;
    this.player.roleState = 1;
    this.player.isActing = false;
    this.player.setVel(0, 0);

    for (Actor actor = this.world.enemyPool.getFirstUsed(); actor != null; actor = actor.getNextLinked()) {
      Role role = (Role)actor;
      if ((role.roleState != 5) && (role.roleState != 6) && (role.roleState != 7))
      {
        role.roleState = 1;
        role.isActing = false;
        role.setVel(0, 0);
      }
    }
  }


  /**
   * Linear search returning the first matching index, or -1.
   */
  public static final int genAryIdx(int v, int[] ary) {
    for (int i = 0; i < ary.length; i++) {
      if (v == ary[i]) return i;
    }
    return -1;
  }


  /**
   * Finds the first chapter whose easy entry is 0, the open uncleared one. gameQuestIdx becomes
   * the chapter before it, -1 on a fresh save. When all eight are cleared the scan runs off the
   * end and selects the last chapter. The same scan over that chapter's difficulties sets
   * gameHardIdx and menuHardIdx.
   */
  public void gameQuestSaveUpdate()
  {
    this.gameQuestIdx = 0;
    while ((this.gameQuestIdx < this.gameQuestSave.length) && (this.gameQuestSave[this.gameQuestIdx][0][0] != 0)) {
      this.gameQuestIdx += 1;
    }
    this.gameQuestIdx -= 1;
    this.menuQuestIdx = (this.gameQuestIdx + 1);
    if (this.gameQuestIdx == this.gameQuestSave.length - 1) {
      this.menuQuestIdx = this.gameQuestIdx;
    }
    this.gameHardIdx = 0;
    while ((this.gameHardIdx < this.gameQuestSave[this.menuQuestIdx].length) && (this.gameQuestSave[this.menuQuestIdx][this.gameHardIdx][0] != 0)) {
      this.gameHardIdx += 1;
    }
    this.gameHardIdx -= 1;
    this.menuHardIdx = (this.gameHardIdx + 1);
    if (this.gameHardIdx == this.gameQuestSave[this.menuQuestIdx].length - 1)
      this.menuHardIdx = this.gameHardIdx;
  }
}
