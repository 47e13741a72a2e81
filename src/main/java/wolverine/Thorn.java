/*
 * Holds an enemy's id and the damage it deals, both set by the constructor.
 */
package wolverine;

class Thorn {

	public int id;
	public int damage;

	Thorn(int id, int damage) {
		this.id = id;
		this.damage = damage;
	}
}
