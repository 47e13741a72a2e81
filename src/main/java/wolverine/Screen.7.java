package wolverine;

import com.studio.motionwelder.MSpriteData;
import com.studio.motionwelder.MSpriteLoader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

public class Screen extends Canvas implements Runnable
{
    //======================================world=============================
    public World            world;
    public Role             player;
    public MediaPlayer      mplayer;

    public int              screenState;
    public static int       SCREEN_STATE_GAME   = 0;

    public static final int MENU_STATE_MENU     = 2;
    public static final int MENU_STATE_GAME     = 5;

    public int              optionSound = 0;

    public int              gameState;
    public static final int GAME_STATE_PLAYING  = 1;
    public static final int GAME_STATE_PENDED   = 3;
    public static final int GAME_STATE_SCRIPT   = 6;

    public int              scriptState         = 0;
    public long             gameStateChangeTime;
    public int              stateBeforePause;

    public String[]         smsAdds;
    public int              smsAddIdx;

    public final void setGameState(int s)
    {
        gameState = s;
        gameStateChangeTime = System.currentTimeMillis();
    }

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

    //=====================================got key=========================
    public int   curKey;

    public boolean showSTip = false;
    public boolean showBTip = false;
    public boolean showGTip = false;
    public String  gameTip;

    //=================================item=========================
    public int     hpItem;
    public int     hpItemPoints = 1;
    public int     spItem;
    public int     spItemPoints = 2;

    public void pause()
    {
        if(gameState == GAME_STATE_PENDED ) return;
        stateBeforePause = gameState;
        setGameState(GAME_STATE_PENDED);
    }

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

    //==============================script==========================
    public MSpriteData halfSpriteData;
    public Goblin halfGoblin;

    public boolean scriptFive;

    public int scriptLineH;
    public int scriptLineIdx;
    public int scriptLineShowH;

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

    //=============================score======================
    public int scoreSkillNum;
    public int scoreMusouNum;

    //=============================guide tutorial======================
    public MSpriteData  guideSpriteData;
    public Goblin       guideGoblin;

    public boolean      showGuide;
    public boolean      guidePress;
    public int[]        guideKeys;
    public boolean      guideTimer;
    public long         guideTime;
    public long         guideDura;
    public int          guideId;
    public String[]     guideTips;

    //=============================map==============================
    public boolean     showMap;

    //=================================== dialog ====================================
    public boolean scriptDialogDone;
    public int scriptDialogWord;
    public long scriptDialogTime;
    public long scriptDialogDura;
    //==========================================full path=================================
    public String dataPath;
    //============================end tip==========================
    public boolean showETip;
    public int endTipIdx;
    //=================================special========================
    public int playerSkillLv;
    public int playerSkillManaBase;
    public int playerSkillManaStep;

    public int playerMusouLv;
    public int playerMusouManaBase;
    public int playerMusouManaStep;

    //======================key controller========================
    protected void pointerPressed(int x, int y)
    {
    }

    protected void pointerReleased(int x, int y)
    {
    }
    //==================special motion======================
    public boolean playerMove;
    public long playerMoveTime;
    public long playerMoveDura;

    protected void keyPressed(int keyCode)
    {
        int key = keyConvert(keyCode);
        curKey |= key;
    }

    protected void keyReleased(int keyCode)
    {
        int key = keyConvert(keyCode);
        curKey &= ~key;
    }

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
        switch (keyCode)
        {
            case -6:
                return 0x20000; //left soft key
            case 109:
                return 32; //m
            case 114:
                return 64; //r
            case -7:
                return 0x40000; //right soft key
            case 117:
                return 32768; //u
            case 106:
                return 65536; //j
            case 110:
                return 16384; //n
            case 121:
                return 256; //y
            case 116:
                return 128; //t
            case 102:
                return 512; //f
            case 103:
                return 1024; //g
            case 104:
                return 2048; //h
            case 98:
                return 8192; //b
            case 118:
                return 4096; //v
            default:
                switch (getGameAction(keyCode))
                {
                    case Canvas.UP:
                        return 1;
                    case Canvas.DOWN:
                        return 2;
                    case Canvas.LEFT:
                        return 4;
                    case Canvas.RIGHT:
                        return 8;
                    case Canvas.FIRE:
                        return 16;

                }
                break;
        }
        return 0;
    }

    public final void keyProcess(long msInv)
    {
      //---------------small tip--------------
      if(showGTip)//guide tip
      {
        if((curKey & 0x20000) != 0)// ok
        {
            curKey &= ~0x20000;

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
        else if((curKey & 0x40000) != 0)// no
        {
            curKey &= ~0x40000;

            showGTip = false;
            showGuide = false;
        }
        else
        {
            curKey = 0;
        }
      }

      if(showETip)//end tip
      {
        if((curKey & 0x20000) != 0)// ok
        {
            curKey &= ~0x20000;

            showETip = false;
            endTipIdx = 0;
            startScript(90513);
        }
        else if((curKey & 0x40000) != 0)// no
        {
            curKey &= ~0x40000;

            showETip = false;
            endTipIdx = 1;
            startScript(90514);
        }
        else
        {
            curKey = 0;
        }
      }

      if(showSTip)//small tip
      {
        if((curKey & 0x400) != 0 || (curKey & 0x10) != 0)// confirm
        {
            curKey &= ~0x400;
            curKey &= ~0x10;

            showSTip = false;
            switch (guideId)
            {
                case 1:
                    guidePress = true;
                    guideKeys = new int[] {128,1};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 250;
                    break;
                case 2:
                    guidePress = true;
                    guideKeys = new int[] {8192,2};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 250;
                    break;
                case 3:
                    guidePress = true;
                    guideKeys = new int[] {512,4};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 250;
                    break;
                case 4:
                    guidePress = true;
                    guideKeys = new int[] {2048,8};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 250;
                    break;

                case 5:
                    guidePress = true;
                    guideKeys = new int[] {1024,16,128,1,8192,2,512,4,2048,8};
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
                    guideKeys = new int[] {16384,128,1,8192,2,512,4,2048,8};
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
                    guideKeys = new int[]{64,1024,16,128,1,8192,2,512,4,2048,8};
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
                    guideKeys = new int[]{4096,1024,16,128,1,8192,2,512,4,2048,8};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 5000;
                    break;
                case 21:
                    guidePress = true;
                    guideKeys = new int[]{32768};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 500;
                    break;
                case 22:
                    guidePress = true;
                    guideKeys = new int[]{65536};
                    guideTimer = true;
                    guideTime = 0;
                    guideDura = 500;
                    break;
                case 23:
                case 24:
                case 25:
                case 26:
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
        if((curKey & 0x400) != 0 || (curKey & 0x10) != 0)// confirm
        {
          curKey &= ~0x400;
          curKey &= ~0x10;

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

      if (player.roleState ==8)
      {
          curKey = 0;
      }
      //========================================script========================
      if (gameState == GAME_STATE_SCRIPT)
      {
          if (scriptState == 2)
          {
              int half = 12;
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
                  if (scriptDialogWord < half * line)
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

              if ((curKey & 0x400) != 0 || (curKey & 0x10) != 0)
              {
                  curKey &= ~0x400;
                  curKey &= ~0x10;

                  if (!scriptDialogDone)
                  {
                      scriptDialogDone = true;
                      scriptDialogWord = half * line;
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

          curKey = 0;
      }

      //========================================in game===============================
      if ((curKey & 0x20000) != 0)
      {
          curKey &= ~0x20000;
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

      if ((curKey & 0x40000) != 0)
      {
          curKey &= ~0x40000;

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
      if ((curKey & 0x400) != 0 || (curKey & 0x10) != 0)
      {
          //----attck
          curKey &= ~0x400;
          curKey &= ~0x10;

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

          if (showGuide && guidePress && guideTimer && guideTime == 0)
          {
              guideTime = System.currentTimeMillis();
          }

          return;
      }

      if((curKey & 0x80) != 0||(curKey & 1) != 0)//up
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

      if((curKey & 0x2000) != 0||(curKey & 2) != 0)//down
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

      if((curKey & 0x200) != 0||(curKey & 4) != 0)//left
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

      if((curKey & 0x800) != 0||(curKey & 8) != 0)//right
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
      if((curKey & 0x40) != 0)
      {
          curKey &= ~0x40;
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
      if((curKey & 0x1000) != 0)
      {
          curKey &= ~0x1000;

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
      if((curKey & 0x4000) != 0)
      {
          curKey &= ~0x4000;
          if(player.roleState == 1 ||
             player.roleState == 2||
             player.roleState == 3||
             player.roleState == 11||
             player.roleState == 12)
          {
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
      if((curKey & 0x8000) != 0)
      {
          curKey &= ~0x8000;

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
      if((curKey & 0x10000) != 0)
      {
          curKey &= ~0x10000;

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
}
