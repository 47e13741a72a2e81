/*
 * Wraps one sprite animation player and mirrors, after each step, the frame event data that player
 * exposes, so game logic can read movement, shake, colour, slowdown and overlay indices from plain
 * fields. `cycle` advances the player and copies its per-frame flags and values. `draw` then reads
 * those copies, so `cycle` must run before `draw` for overlays to match the frame. Overlay and scr
 * effect frames are drawn through the shared players `Screen.shareGoblin` and `Screen.scrGoblin`;
 * each draw call overwrites their orientation and frame. `setAction` restarts the animation and
 * clears the per-action hit effect choice and scr positions.
 */
package wolverine;

import com.studio.motionwelder.MSimpleAnimationPlayer;
import com.studio.motionwelder.MSpriteData;

import javax.microedition.lcdui.Graphics;

public class Goblin
{
    /**
     * Both are refreshed from the player on every `cycle`, and `setAction` and `reset` also set
     * them directly.
     */
    public int curAction;
    public int curFrame;
    public long lastFrameChange;
    public int cycleTotal;
    /**
     * True maps to sprite orientation 0 and false to orientation 1, here and on the shared overlay
     * players.
     */
    public boolean rigFace;
    /**
     * When true, hit effects with `addIdx` above 99 are drawn facing the opposite way to this
     * goblin.
     */
    public boolean playerGoblin;
    public int curFrameT;
    public int curFrameV;
    public int curFrameX;
    public int curFrameY;
    public int curFrameColX;
    public int curFrameColY;
    public int curFrameColW;
    public int curFrameColH;
    /**
     * These flags and the int values below hold only the current frame's events: `cycle` zeroes
     * them and then copies them from the player.
     */
    public boolean isActFrame;
    public boolean isMovFrame;
    public boolean isEffFrame;
    public boolean effShake;
    public boolean effColor;
    public boolean isAddFrame;
    public boolean isInsFrame;
    public boolean isInaFrame;
    public boolean isSloFrame;
    public int actType;
    public int dirMove;
    public int disMove;
    public int shakeT;
    public int shakeD;
    public int colorT;
    public int addIdx;
    public int insIdx;
    public int sloDura;
    public int sloInfo;
    MSimpleAnimationPlayer gplayer = null;
    MSpriteData gdata = null;
    /**
     * -1 means no hit effect row has been chosen for the current action; `draw` then picks one
     * with `Box.getRand(0, 1)` and keeps it until `setAction` resets it.
     */
    public int hitIdx;
    public boolean hitCombo;
    /**
     * `scrPosId` selects an entry of `Screen.scrPosIds` and `scrId` an animation of
     * `Screen.scrGoblin`; `draw` subtracts one from each.
     */
    public int scrPosId;
    public int scrId;
    /**
     * One frame number per scr slot, stored one higher than the player frame; 0 marks the slot
     * inactive for this frame.
     */
    public int[] scrFrames = new int[Screen.scrLen];
    /**
     * Marks slots whose cell positions are already rolled; a fresh array in `setAction` makes them
     * reroll for the next action.
     */
    public boolean[] scrPosDone = new boolean[Screen.scrLen];
    public boolean flashing;

    /**
     * Starts on the given action and frame, facing orientation 0 to match `rigFace` true, and not
     * flagged as the player's goblin.
     */
    public Goblin(MSpriteData gdata, int curAction, int curFrame)
    {
        this.gdata = gdata;
        this.gplayer = new MSimpleAnimationPlayer(this.gdata, 0, 0);
        this.gplayer.setSpriteOrientation((byte) 0);
        this.gplayer.setLoopOffset(curFrame);
        this.gplayer.setAnimation(curAction);
        this.gplayer.setFrame(curFrame);
        this.curAction = curAction;
        this.curFrame = curFrame;
        this.rigFace = true;
        this.playerGoblin = false;
        this.gplayer.cycleTotal = 0;
    }

    /**
     * Same setup as the other constructor, but the caller decides whether hit effects use the
     * player's mirrored facing.
     */
    public Goblin(MSpriteData gdata, int curAction, int curFrame, boolean playerGoblin)
    {
        this.gdata = gdata;
        this.gplayer = new MSimpleAnimationPlayer(this.gdata, 0, 0);
        this.gplayer.setSpriteOrientation((byte) 0);
        this.gplayer.setLoopOffset(curFrame);
        this.gplayer.setAnimation(curAction);
        this.gplayer.setFrame(curFrame);
        this.curAction = curAction;
        this.curFrame = curFrame;
        this.rigFace = true;
        this.playerGoblin = playerGoblin;
        this.gplayer.cycleTotal = 0;
    }

    /**
     * Restarts only when the action or facing changes or `force` is set. For example, calling
     * `setAction(3, false, true)` on every tick while already on action 3 facing right does
     * nothing, so the animation keeps advancing instead of sticking on frame 0.
     */
    public final void setAction(int curAction, boolean force, boolean rigface)
    {
        if (this.curAction != curAction || force || this.rigFace != rigface)
        {
            this.curAction = curAction;
            this.curFrame = 0;
            this.rigFace = rigface;
            if (this.rigFace)
            {
                this.gplayer.setSpriteOrientation((byte) 0);
            } else
            {
                this.gplayer.setSpriteOrientation((byte) 1);
            }
            // The loop offset goes back to 0, so a later loop of the new action starts from its
            // first frame.
            this.gplayer.setLoopOffset(this.curFrame);
            this.gplayer.setAnimation(this.curAction);
            this.gplayer.setFrame(this.curFrame);
            this.gplayer.cycleTotal = 0;
            // Clearing the hit choice and slot positions makes the next hit effect and scr layout
            // reroll for the new action.
            this.hitIdx = -1;
            this.scrPosDone = new boolean[Screen.scrLen];
        }
    }

    /**
     * Rewinds to frame 0 of the current action without touching facing, `hitIdx` or scr positions.
     */
    public final void reset()
    {
        this.curFrame = 0;
        this.gplayer.setFrame(this.curFrame);
        this.gplayer.cycleTotal = 0;
    }

    public final int getCurAction()
    {
        return this.curAction;
    }

    public final int getCurFrame()
    {
        return this.curFrame;
    }

    public final int getCycleTotal()
    {
        return this.gplayer.cycleTotal;
    }


    /**
     * Drawing order is: the insert overlay behind, then the main frame, then the add overlay on
     * top, then the scr effects at their own grid positions rather than at `x`,`y`.
     */
    public final void draw(Graphics graphics, int x, int y)
    {
        // while flashing, every even frame is skipped
        if (this.flashing && this.curFrame % 2 == 0)
        {
            return;
        }
        if (this.isInsFrame)
        {
            if (this.rigFace)
            {
                Screen.shareGoblin.gplayer.setSpriteOrientation((byte) 0);
            } else
            {
                Screen.shareGoblin.gplayer.setSpriteOrientation((byte) 1);
            }
            // `insIdx` is one higher than the shared player frame it draws.
            Screen.shareGoblin.gplayer.setFrame(this.insIdx - 1);
            Screen.shareGoblin.gplayer.drawFrame(graphics, x, y);
        }
        gplayer.drawFrame(graphics, x, y);
        if (this.isAddFrame)
        {
            if (rigFace)
            {
                Screen.shareGoblin.gplayer.setSpriteOrientation((byte) 0);
            } else
            {
                Screen.shareGoblin.gplayer.setSpriteOrientation((byte) 1);
            }
            // indices above 99 refer to the combo / musou hit effect tables
            if (addIdx > 99)
            {
                // The player's goblin flips the effect so it faces away from the goblin.
                if (playerGoblin)
                {
                    if (rigFace)
                    {
                        Screen.shareGoblin.gplayer.setSpriteOrientation((byte) 1);
                    } else
                    {
                        Screen.shareGoblin.gplayer.setSpriteOrientation((byte) 0);
                    }
                }
                // The row and table are chosen once per action, so every add frame of the same hit
                // uses one consistent effect set; `roleState` 11 selects the combo table.
                if (hitIdx == -1)
                {
                    hitIdx = Box.getRand(0, 1);
                    if (Screen.screen.player.roleState == 11)
                    {
                        hitCombo = true;
                    }
                    else
                    {
                        hitCombo = false;
                    }
                }
                if (hitCombo)
                {
                    // The low two digits index the column: for `addIdx` 103 with `hitIdx` 1, frame
                    // `comboEffIds[1][3]` is drawn.
                    Screen.shareGoblin.gplayer.setFrame(Screen.comboEffIds[hitIdx][addIdx % 100]);
                }
                else
                {
                    Screen.shareGoblin.gplayer.setFrame(Screen.musouEffIds[hitIdx][addIdx % 100]);
                }
            } else
            {
                // Values from 1 to 99 are frame numbers one higher than the shared player frame.
                Screen.shareGoblin.gplayer.setFrame(addIdx - 1);
            }
            Screen.shareGoblin.gplayer.drawFrame(graphics, x, y);
        }
        // Set when at least one scr slot is active this frame; only then does the drawing pass
        // run.
        boolean draw = false;
        for (int s = 0; s < Screen.scrLen; s++)
        {
            if (scrFrames[s] > 0)
            {
                draw = true;
                if (!scrPosDone[s])
                {
                    // pick a random position inside every enabled grid cell, once per action
                    scrPosDone[s] = true;
                    // `scrSteps[0]` holds x boundaries and `scrSteps[1]` holds y boundaries, so n
                    // boundaries give n-1 cells. With 4 x boundaries there are 3 columns, so row
                    // 1, column 2 is cell index 5, and the id checked against the slot's list is
                    // 6.
                    for (int row = 0; row < Screen.scrSteps[1].length - 1; row++)
                    {
                        for (int col = 0; col < Screen.scrSteps[0].length - 1; col++)
                        {
                            if (Screen.genAryIdx(row * (Screen.scrSteps[0].length - 1) + col + 1, Screen.scrPosIds[scrPosId - 1][s]) > -1)
                            {
                                Screen.scrPos[s][row * (Screen.scrSteps[0].length - 1) + col][0] = Box.getRand(Screen.scrLandX + Screen.scrSteps[0][col], Screen.scrLandX + Screen.scrSteps[0][col + 1]);
                                Screen.scrPos[s][row * (Screen.scrSteps[0].length - 1) + col][1] = Box.getRand(Screen.scrLandY + Screen.scrSteps[1][row], Screen.scrLandY + Screen.scrSteps[1][row + 1]);
                            } else
                            {
                                // -1 marks a cell not listed for this slot, and the drawing pass
                                // skips it.
                                Screen.scrPos[s][row * (Screen.scrSteps[0].length - 1) + col][0] = -1;
                                Screen.scrPos[s][row * (Screen.scrSteps[0].length - 1) + col][1] = -1;
                            }
                        }
                    }
                }
            }
        }
        if (draw)
        {
            // Cells are visited row by row, and all active slots in one cell are drawn before the
            // next cell.
            for (int row = 0; row < Screen.scrSteps[1].length - 1; row++)
            {
                for (int col = 0; col < Screen.scrSteps[0].length - 1; col++)
                {
                    for (int s = 0; s < Screen.scrLen; s++)
                    {
                        if (scrFrames[s] > 0 && Screen.scrPos[s][row * (Screen.scrSteps[0].length - 1) + col][0] > -1 && Screen.scrPos[s][row * (Screen.scrSteps[0].length - 1) + col][1] > -1)
                        {
                            if (rigFace)
                            {
                                Screen.scrGoblin.gplayer.setSpriteOrientation((byte) 0);
                            } else
                            {
                                Screen.scrGoblin.gplayer.setSpriteOrientation((byte) 1);
                            }
                            // The shared scr player gets its animation and frame reset for each
                            // cell drawn, because every goblin draws through it.
                            Screen.scrGoblin.gplayer.setAnimation(scrId - 1);
                            Screen.scrGoblin.gplayer.setFrame(scrFrames[s] - 1);
                            Screen.scrGoblin.gplayer.drawFrame(graphics, Screen.scrPos[s][row * (Screen.scrSteps[0].length - 1) + col][0], Screen.scrPos[s][row * (Screen.scrSteps[0].length - 1) + col][1]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every event field is zeroed before `gplayer.update()`, so values from the previous frame
     * cannot carry into this one. A fresh `scrFrames` array is also made, so slots start at zero.
     */
    public final void cycle(long interval)
    {
        try
        {
            this.isActFrame = false;
            this.isMovFrame = false;
            this.isEffFrame = false;
            this.effShake = false;
            this.effColor = false;
            this.isAddFrame = false;
            this.isInsFrame = false;
            this.isInaFrame = false;
            this.isSloFrame = false;
            this.actType = 0;
            this.dirMove = 0;
            this.disMove = 0;
            this.shakeT = 0;
            this.shakeD = 0;
            this.colorT = 0;
            this.addIdx = 0;
            this.insIdx = 0;
            this.sloDura = 0;
            this.sloInfo = 0;
            this.scrPosId = 0;
            this.scrId = 0;
            this.scrFrames = new int[Screen.scrLen];
            gplayer.update();
            this.curAction = gplayer.getAnimation();
            this.curFrame = gplayer.getFrame();

            this.isActFrame = gplayer.isActFrame;
            this.isMovFrame = gplayer.isMovFrame;
            this.isEffFrame = gplayer.isEffFrame;
            this.effShake = gplayer.effShake;
            this.effColor = gplayer.effColor;
            this.isAddFrame = gplayer.isAddFrame;
            this.isInsFrame = gplayer.isInsFrame;
            this.isInaFrame = gplayer.isInaFrame;
            this.isSloFrame = gplayer.isSloFrame;
            this.actType = gplayer.actType;
            this.dirMove = gplayer.dirMove;
            this.disMove = gplayer.disMove;
            this.shakeT = gplayer.shakeT;
            this.shakeD = gplayer.shakeD;
            this.colorT = gplayer.colorT;
            this.addIdx = gplayer.addIdx;
            this.insIdx = gplayer.insIdx;
            this.sloDura = gplayer.sloDura;
            this.sloInfo = gplayer.sloInfo;
            this.scrPosId = gplayer.scrPosId;
            this.scrId = gplayer.scrId;
            // Copied element by element, so this goblin's array is not the player's array.
            for (int i = 0; i < Screen.scrLen; i++)
            {
                this.scrFrames[i] = gplayer.scrFrames[i];
            }
        } catch (Exception ex)
        {
            System.out.println("Action: " + this.curAction);
            ex.printStackTrace();
        }
    }
}
