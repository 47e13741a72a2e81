package wolverine;

import com.studio.motionwelder.MSpriteData;
import com.studio.motionwelder.MSpriteLoader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Screen extends Canvas implements Runnable
{	
	public static Screen screen;
	public World world;
	public Role player;
	public boolean running;
	
	private Image osb; // Double Buffering
	private Graphics osg;

	//Screen state data
	public int screenState;
	public static int SCREEN_STATE_MENU;
	public static int SCREEN_STATE_GAME;
	public int gameState;									//	游戏状态
	public static final int GAME_STATE_PLAYING;				//	正常
	public static final int GAME_STATE_PENDED;				//	暂停
	public static final int GAME_STATE_SCRIPT;				//	脚本
	public int scriptState;									//	脚本事件类型
	
	//Load
	public MSpriteData animeSpriteData;
	public Goblin animeGoblin;
	public MSpriteData logoSpriteData;
	public Goblin logoGoblin;
	public Goblin logoPressGoblin;
	public Goblin logoAnimeGoblin;
	public Goblin logoFrameGoblin;
	public Goblin logoMarveGoblin;
	public MSpriteData questSpriteData;
	public Goblin questGoblin;
	
	//Game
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
	public boolean rageState;
	public boolean rageForever;
	public MSpriteData addSpriteData;
	public MSpriteData pickSpriteData;
	public MSpriteData alertSpriteData;	
	public MSpriteData shareSpriteData;
	public static Goblin shareGoblin;	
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
	public Lib lib;
	public int scriptIdx;					//当前脚本的序号
	public int scriptCodeIdx;				//当前脚本进行到的命令序号
	public boolean scriptFive;
	public boolean scriptDone;
	public boolean scriptSpan;
	public int scriptWinX;
	public int scriptWinY;
	public int scriptMoveWinStep;
	public int scriptSpanDura;
	public long scriptSpanTime;
	public long scoreDura;
	public long scoreTime;
		
	//Configuration data
	public String dataPath;
	public static int scrW;
	public static int scrH;
	public int progPct;
	public int progMark;
	public int winW;
	public int winH;
	public int rebornSave;
	public static int MS_PER_CYCLE;							//	每帧的时间
	public static int MS_PER_SLEEP;	
	
	//Pause and slow motion
	public int slowTimes;
	public boolean pending;
	public long pendTime;
	public int pendDura;
	public boolean pendFree;
	public boolean waiting;
	public boolean slowing;
	public long slowTime;
	public int slowDura;
	public boolean slowFree;
	public boolean returnHome;
	public int returnDura;
	public boolean showSTip;
	public boolean showBTip;
	public long rageDura;
	public long rageSecs;
	
	//Time data
	private long cycleStartTime;							//	每帧开始的时间
	private long msSinceCycleStart;							//	每帧经历的时间
	private long lastCycleTime;
	private long msSinceLastCycle;
	private long lastCPSTime;								//	每秒的最后时间
	private int cyclesThisSecond;
	public int cps;											//	每秒的帧数
	
	// Start the game loop thread
	public void start()
	{
		new Thread(this).start();
	}
	
		
	//----------------------------------------------
	// Game aux
	//----------------------------------------------	
	
	//	load
	public void load()
	{
		progPct=progMark;
		progMark=10;
		try	{
			animeSpriteData = MSpriteLoader.loadMSprite(dataPath+"anime.anu",false,ResourceLoader.getInstance());
			animeGoblin = new Goblin(animeSpriteData,0,0);
			
			logoSpriteData = MSpriteLoader.loadMSprite(dataPath+"logo.anu",false,ResourceLoader.getInstance());
			logoGoblin = new Goblin(logoSpriteData,0,0);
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
			shareGoblin = new Goblin(shareSpriteData,0,0);
			
			alertSpriteData = MSpriteLoader.loadMSprite(dataPath+"alert.anu",false,ResourceLoader.getInstance());
			pickSpriteData = MSpriteLoader.loadMSprite(dataPath+"pick.anu",false,ResourceLoader.getInstance());
			
			addSpriteData = MSpriteLoader.loadMSprite(dataPath+"add.anu",false,ResourceLoader.getInstance());
			
		}catch(Exception e){e.printStackTrace();}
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
		
		world=new World(screen,winW,winH);
		player=new Role(screen,world);
		world.player=player;
		lib=new Lib(screen,world);
		
		progPct=progMark;
		progMark=90;	

		try
		{		
			if(!isDoubleBuffered()){
				osb = Image.createImage(scrW,scrH); // Double Buffering
				osg = osb.getGraphics();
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
		try	{
			while( running )
			{				
				if(screenState == SCREEN_STATE_GAME) {	//状态为运行游戏					
					cycleStartTime = System.currentTimeMillis();//每次循环开始的时间
					msSinceLastCycle = System.currentTimeMillis() - lastCycleTime;//距上次循环的时间ms单位
					
					keyProcess(msSinceLastCycle);
					
					if(gameState==GAME_STATE_PLAYING&&!showSTip&&!showBTip){
						scoreTime=System.currentTimeMillis();
					}else
						scoreTime=0;						
					
					if(gameState==GAME_STATE_SCRIPT) {
						if(scriptFive&&scriptDone&&scriptSpan){
							if(scriptCodeIdx > world.scripts[scriptIdx].scriptLines.length-1) {
								gameState=GAME_STATE_PLAYING;							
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
									rebornSave=-1;	
								}
							} else {
								lib.call(world.scripts[scriptIdx].scriptLines[scriptCodeIdx]);
								scriptCodeIdx++;								
							}
						}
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
							world.updateGroundPos();
							
							if(doneStep==2){
								scriptState=0;
								scriptDone=true;
							}
							break;
						}		
						
						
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
							repaint();
							lastCycleTime = System.currentTimeMillis();
							msSinceCycleStart = System.currentTimeMillis() - cycleStartTime;

							if( msSinceCycleStart < MS_PER_CYCLE ) 
								synchronized(this){ wait( MS_PER_CYCLE - msSinceCycleStart ); }		
					}	
					
					if (pending&&System.currentTimeMillis()-pendTime > pendDura) {	//	暂停后计时
						pending=false;
						pendFree=false;
						resume();
						if(waiting){
							waiting=false;
							System.out.println("Slow Now");
							slowing=true;
							slowTime=System.currentTimeMillis();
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
					
					if(gameState==GAME_STATE_PLAYING&&scoreTime>0){
						long timeAdd=System.currentTimeMillis()-scoreTime;
						scoreDura=scoreDura+timeAdd;
						
						if(returnHome&&returnDura>=0){
							returnDura=(int)(returnDura-timeAdd);
							if(returnDura<0){
								returnHome=false;
								returnHome();
							}						
						}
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
					cycleStartTime = System.currentTimeMillis();
					msSinceLastCycle = System.currentTimeMillis() - lastCycleTime;
					
					cycle( msSinceLastCycle );
					
					repaint();
					lastCycleTime = System.currentTimeMillis();
					msSinceCycleStart = System.currentTimeMillis() - cycleStartTime;

					if( msSinceCycleStart < MS_PER_CYCLE ) 
						synchronized(this){ wait( MS_PER_CYCLE - msSinceCycleStart ); }
				}
				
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
	
}
