/*
 * Stand-in for net.jscience.math.kvm.MathFP, which no registry serves.
 * Only the two members the game calls: 12-bit fixed point, long intermediates.
 */
package net.jscience.math.kvm;

public final class MathFP
{
	private static final int FRACTION_BITS = 12;

	public static int div(int a, int b)
	{
		return (int) (((long) a << FRACTION_BITS) / b);
	}

	public static int mul(int a, int b)
	{
		return (int) (((long) a * b) >> FRACTION_BITS);
	}
}
