/*
 * Holds an id, a length and four int arrays, filled in by its constructor.
 */
package wolverine;

class Chest {

	public int id;
	public int len;
	public int[] imageIds;
	public int[] subAnimas;
	public int[] inf;
	public int[] adds;

	/**
	 * Keeps the caller's arrays themselves, not copies.
	 */
	Chest(int id, int _len, int[] _imageIds, int[] _subAnimas, int[] _inf,
			int[] _adds) {
		this.id = id;
		this.len = _len;
		this.imageIds = _imageIds;
		this.subAnimas = _subAnimas;
		this.inf = _inf;
		this.adds = _adds;
	}
}
