// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    /**
     * The real constructor takes face, block position and inside flag, not a type.
     */
    public BlockHitResult(Vec3 location, Type type) {
        super(location, type);
    }
}
