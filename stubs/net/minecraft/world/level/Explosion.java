// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * It only holds what it was given; the game's explosion also damages entities and breaks blocks.
 */
public class Explosion {
    @Nullable
    private final Entity source;
    private final Vec3 position;
    private final float radius;

    public Explosion(@Nullable Entity source, double x, double y, double z, float radius) {
        this.source = source;
        this.position = new Vec3(x, y, z);
        this.radius = radius;
    }

    public Vec3 getPosition() {
        return position;
    }

    @Nullable
    public Entity getDirectSourceEntity() {
        return source;
    }
}
