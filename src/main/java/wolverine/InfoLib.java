/*
 * Stores one combatant's stats and skill list. Skills come from `World.skillInfoLibs`, found by a
 * linear search of `World.skillInfoIds`, so every skill id used must appear there.
 */
package wolverine;

class InfoLib
{
    public int id;
    public int lv;
    public int hpMax;
    public int spMax;
    public int hp;
    public int sp;
    public int exp;
    public int gold;
    public int dropInfo;
    public int dropAdd;
    public String name;
    public Skill[] skills;

    /**
     * Returns the first index holding `value`, or -1 if no index does. For example, 7 in {4, 7, 7}
     * gives 1.
     */
    public final int genAryIdx(int value, int[] values)
    {
        for (int index = 0; index < values.length; index++)
        {
            if (value == values[index])
            {
                return index;
            }
        }
        return -1;
    }

    /**
     * Copies every stat. Skills are not taken from the source objects: each one is a new `Skill`
     * built from the World table entry whose id matches, so the copy does not share `Skill`
     * instances with the source.
     */
    InfoLib(InfoLib infoLib)
    {
        this.id = infoLib.id;
        this.lv = infoLib.lv;
        this.hpMax = infoLib.hpMax;
        this.spMax = infoLib.spMax;
        this.hp = infoLib.hp;
        this.sp = infoLib.sp;
        this.exp = infoLib.exp;
        this.gold = infoLib.gold;
        this.dropInfo = infoLib.dropInfo;
        this.dropAdd = infoLib.dropAdd;
        this.name = infoLib.name;
        if (infoLib.skills == null)
        {
            this.skills = null;

        } else
        {
            int len = infoLib.skills.length;
            this.skills = new Skill[len];
            for (int i = 0; i < len; i++)
            {
                // The table lookup uses only the source skill's `id`.
                this.skills[i] = new Skill(World.skillInfoLibs[genAryIdx(infoLib.skills[i].id, World.skillInfoIds)]);
            }
        }
    }

    /**
     * Here the skill array holds the World table entries themselves, so every record built this
     * way shares those `Skill` objects.
     */
    InfoLib(int id, int lv, int hpMax, int spMax, int hp, int sp, int exp, int gold, int dropInfo, int dropAdd, String name, int[] skillIds)
    {
        this.id = id;
        this.lv = lv;
        this.hpMax = hpMax;
        this.spMax = spMax;
        this.hp = hp;
        this.sp = sp;
        this.exp = exp;
        this.gold = gold;
        this.dropInfo = dropInfo;
        this.dropAdd = dropAdd;
        this.name = name;
        if (skillIds == null)
        {
            this.skills = null;
        } else
        {
            int len = skillIds.length;
            this.skills = new Skill[len];
            for (int i = 0; i < len; i++)
            {
                this.skills[i] = World.skillInfoLibs[genAryIdx(skillIds[i], World.skillInfoIds)];
            }
        }
    }
}
