package rennovel.tasks;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public final class BoulderSolution
{
    final NPC boulder;

    final NPC jug;

    final WorldPoint towards;

    private final boolean diagonal;

    final boolean needsAttack;

    private static int[] constants;

    static
    {
        initConstants();
    }

    public WorldPoint getTowards()
    {
        return this.towards;
    }

    public boolean isNeedsAttack()
    {
        return this.needsAttack;
    }

    @Override
    public boolean equals(Object o)
    {
        if (isSame(o, this))
        {
            return (constants[0] & 1) != 0;
        }
        else if (isFalse((o instanceof BoulderSolution ? constants[0] : constants[1]) & 1))
        {
            return (constants[1] & 1) != 0;
        }
        else
        {
            BoulderSolution other = (BoulderSolution)o;
            Object thisBoulder = this.getBoulder();
            Object otherBoulder = other.getBoulder();
            Object thisJug = this.getJug();
            Object otherJug = other.getJug();
            WorldPoint thisTowards = this.getTowards();
            WorldPoint otherTowards = other.getTowards();
            if (intNotEquals((this.isDiagonal() ? constants[0] : constants[1]) & 1,
                (other.isDiagonal() ? constants[0] : constants[1]) & 1))
            {
                return (constants[1] & 1) != 0;
            }
            else if (intNotEquals((this.isNeedsAttack() ? constants[0] : constants[1]) & 1,
                (other.isNeedsAttack() ? constants[0] : constants[1]) & 1))
            {
                return (constants[1] & 1) != 0;
            }
            else if (isNull(thisBoulder) ? isNotNull(otherBoulder) : isFalse(((thisBoulder.equals(otherBoulder) ? constants[0] : constants[1]) & 1)))
            {
                return (constants[1] & 1) != 0;
            }
            else
            {
                return (isNull(thisJug) ? isNotNull(otherJug) : isFalse(((thisJug.equals(otherJug) ? constants[0] : constants[1]) & 1)))
                        ? (constants[1] & 1) != 0
                        : (isNull(thisTowards) ? isNotNull(otherTowards) : isFalse(((thisTowards.equals(otherTowards) ? constants[0] : constants[1]) & 1)))
                                ? (constants[1] & 1) != 0
                                : (constants[0] & 1) != 0;
            }
        }
    }

    private static boolean intEquals(int first, int second)
    {
        return first == second;
    }

    @Override
    public String toString()
    {
        return "ClearBoulder.BoulderSolution(boulder=" + this.getBoulder() + ", jug=" + this.getJug() + ", towards=" + this.getTowards()
                + ", diagonal=" + this.isDiagonal() + ", needsAttack=" + this.isNeedsAttack() + ")";
    }

    public WorldPoint getStepTowards()
    {
        return isTrue(((this.isDiagonal() ? constants[0] : constants[1]) & 1)) ? this.jug.getWorldLocation()
                .dx((int)Math.signum(this.jug.getWorldX() - this.towards.getWorldX()))
                .dy((int)Math.signum(this.jug.getWorldY() - this.towards.getWorldY()))
                : intNotEquals(this.jug.getWorldY(), this.boulder.getWorldY()) && !intEquals(this.jug.getWorldY(), this.towards.getWorldY())
                        ? this.jug.getWorldLocation()
                                .dy((int)Math.signum(this.jug.getWorldY() - this.boulder.getWorldY()))
                        : this.jug.getWorldLocation()
                                .dx((int)Math.signum(this.jug.getWorldX() - this.boulder.getWorldX()));
    }

    private static boolean isNull(Object value)
    {
        return value == null;
    }

    private static boolean isNotNull(Object value)
    {
        return value != null;
    }

    @Override
    public int hashCode()
    {
        int prime = constants[2];
        int result = constants[0] * prime
                + (isTrue(((this.isDiagonal() ? constants[0] : constants[1]) & 1)) ? constants[3] : constants[4]);
        result = result * prime
                + (isTrue(((this.isNeedsAttack() ? constants[0] : constants[1]) & 1)) ? constants[3] : constants[4]);
        result = result * prime + (isNull(this.getBoulder()) ? constants[5] : this.getBoulder().hashCode());
        result = result * prime + (isNull(this.getJug()) ? constants[5] : this.getJug().hashCode());
        return result * prime + (isNull(this.getTowards()) ? constants[5] : this.getTowards().hashCode());
    }

    public NPC getJug()
    {
        return this.jug;
    }

    private static boolean isSame(Object first, Object second)
    {
        return first == second;
    }

    private static boolean intNotEquals(int first, int second)
    {
        return first != second;
    }

    public boolean isDiagonal()
    {
        return this.diagonal;
    }

    public NPC getBoulder()
    {
        return this.boulder;
    }

    // Hash seed, prime and the values used for true, false and null
    private static void initConstants()
    {
        constants = new int[6];
        constants[0] = " ".length();
        constants[1] = (92 & 59) << (0xDA ^ 0x81) << (0x5E & 16) << (0x94 & 70) << (58 & 21) << ((4 ^ 75) & 8);
        constants[2] = 59;
        constants[3] = 79;
        constants[4] = 97;
        constants[5] = 43;
    }

    private static boolean isFalse(int value)
    {
        return value == 0;
    }

    public BoulderSolution(NPC boulder, NPC jug, WorldPoint towards, boolean diagonal, boolean needsAttack)
    {
        this.boulder = boulder;
        this.jug = jug;
        this.towards = towards;
        this.diagonal = diagonal;
        this.needsAttack = needsAttack;
    }

    private static boolean isTrue(int value)
    {
        return value != 0;
    }
}
