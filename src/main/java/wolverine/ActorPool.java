/*
 * Keeps live actors in a singly linked list through Actor.nextLinked, adding new ones at the head
 * so iteration runs newest first. A pool built with reuse moves released actors onto a free list
 * that getFromPool draws from; without reuse, release only unlinks them. release searches the list
 * linearly and ignores an actor that is not in it.
 */
package wolverine;

/** 角色池：已用的角色经 Actor.nextLinked 串成链表，释放的角色可留待再用 */
public final class ActorPool
{
	private Actor firstUsed;
	private Actor firstFree;
	private boolean reuse;

	public ActorPool(boolean reuse) {
		this.reuse = reuse;
	}

	public Actor getFirstUsed() {
		return firstUsed;
	}

	/** 取一个空闲的角色放入已用链表，没有时返回 null */
	public Actor getFromPool() {
		Actor a = firstFree;
		if (a != null) {
			firstFree = a.nextLinked;
			addUsed(a);
		}
		return a;
	}

	public void addUsed(Actor a) {
		a.nextLinked = firstUsed;
		firstUsed = a;
	}

	public void release(Actor a) {
		Actor prev = null;
		for (Actor t = firstUsed; t != null; prev = t, t = t.nextLinked) {
			if (t == a) {
				if (prev == null) {
					firstUsed = t.nextLinked;
				} else {
					prev.nextLinked = t.nextLinked;
				}
				// With reuse off the link is cleared, so the released actor keeps no reference
				// into the pool.
				a.nextLinked = reuse ? firstFree : null;
				if (reuse) {
					firstFree = a;
				}
				return;
			}
		}
	}

	public void releaseAll() {
		while (firstUsed != null) {
			release(firstUsed);
		}
	}
}
