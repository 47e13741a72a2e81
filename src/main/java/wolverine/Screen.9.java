package wolverine;

import javax.microedition.lcdui.Canvas;

public class Screen extends Canvas
  implements Runnable
{
  public World world;
  public Role player;
  public MediaPlayer mplayer;

  public static final int MENU_STATE_SCORE = 0;

  public int menuQuestIdx;

  public boolean showPress1;
  public boolean showPress2;
  public boolean showPress3;
  public boolean showPress4;

  public int optionSound;

  public int gameState;

  public static final int GAME_STATE_NOT_STARTED = 0;
  public static final int GAME_STATE_SCRIPT = 0;

  public int scriptState;

  public int[] buyLogs;
  public int[] buyLens;

  public String smsCode;

  public int hpItem;
  public int spItem;
  public int rageSecsSave;
  public int rageDuraSave;

  public boolean returnHome;

  public int menuHardIdx;

  public int[][][] gameQuestSave;
  public int gameQuestIdx;
  public int gameHardIdx;
  public long rageDura;
  public long rageSecs;

  public int scriptIdx;
  public int scriptCodeIdx;
  public boolean scriptFive;
  public boolean scriptDone;
  public boolean scriptSpan;

  public int menuScoreIdx;
  public int scoreShowIdx;
  public long scoreShowTime;
  public int scoreMapDone;
  public int scoreMapNum;
  public int scoreEnemyDone;
  public int scoreEnemyNum;
  public int scoreSkillNum;
  public int scoreMusouNum;
  public int scoreComboNum;
  public int[] scoreItemIds;
  public int scoreFinalId;
  public int menuQuestIdxSave;
  public int menuHardIdxSave;
  public int playerSkillLv;
  public int playerSkillManaBase;
  public int playerSkillManaStep;
  public int playerMusouLv;
  public int playerMusouManaBase;
  public int playerMusouManaStep;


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
    for (int i = 0; i < this.world.mapOpened.length; i++) {
      if (this.world.mapOpened[i]) this.scoreMapDone += 1;
    }
    this.scoreMapNum = this.world.questMapIds[this.menuQuestIdx].length;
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

    this.scoreItemIds[0] = ((this.scoreMapDone * 100 / this.scoreMapNum - 1) / 20 + 1);
    this.scoreItemIds[1] = ((this.scoreEnemyDone * 100 / this.scoreEnemyNum - 1) / 20 + 1);
    this.scoreItemIds[2] = ((this.scoreSkillNum - 1) / 2 + 1);
    if (this.scoreItemIds[2] > 5) this.scoreItemIds[2] = 5;
    this.scoreItemIds[3] = ((this.scoreMusouNum - 1) / 2 + 1);
    if (this.scoreItemIds[3] > 5) this.scoreItemIds[3] = 5;
    this.scoreItemIds[4] = ((this.scoreComboNum - 1) / 50 + 1);
    if (this.scoreItemIds[4] > 5) this.scoreItemIds[4] = 5;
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
    goMenu(MENU_STATE_SCORE, 0);
    this.menuScoreIdx = 0;
    this.scoreShowIdx = 0;
    this.scoreShowTime = System.currentTimeMillis();

    this.world.free();
  }

  public String genSMS(int shift) {
    String s = "";

    return this.smsCode;
  }

  public boolean playerGranted() {
    if (this.buyLogs[0] > this.buyLens[0])
    {
      return true;
    }

    return false;
  }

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

  public static final int genAryIdx(int v, int[] ary) {
    for (int i = 0; i < ary.length; i++) {
      if (v == ary[i]) return i;
    }
    return -1;
  }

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
