/*
 * Data record for one skill read from world.txt. enabled and skillTime are not set by either
 * constructor and start at false and 0.
 */
package wolverine;

class Skill {

	public int id;
	public int skillAction;
	public int skillSpeed;
	public int skillDamage;
	public int skillDistance;
	public int skillPercent;
	public long skillDura;
	public boolean enabled;
	public long skillTime;

	Skill(int id, int skillAction, int skillSpeed, int skillDamage,
			int skillDistance, int skillPercent, long skillDura) {
		this.id = id;
		this.skillAction = skillAction;
		this.skillSpeed = skillSpeed;
		this.skillDamage = skillDamage;
		this.skillDistance = skillDistance;
		this.skillPercent = skillPercent;
		this.skillDura = skillDura;
	}

	/**
	 * Gives each user its own copy of the library entry; enabled and skillTime are not copied and
	 * start at their defaults.
	 */
	Skill(Skill s) {
		this(s.id, s.skillAction, s.skillSpeed, s.skillDamage, s.skillDistance,
				s.skillPercent, s.skillDura);
	}
}
