// Stand-in for Minecraft 1.20.1 (see README): no physics or poses; a 0.6 x 1.8 box with the eyes 1.62 above the feet.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds an entity's type, level, position, box, yaw and crouch flag; unlike Minecraft, crouching
 * follows setShiftKeyDown at once, and xo and zo are never set to the previous position.
 */
public class Entity {
    private final EntityType type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private AABB boundingBox;
    private float yRot;
    private boolean crouching;
    public double xo;
    public double zo;

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
    }

    public Level level() {
        return level;
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    /** Moves the entity and its bounding box there. */
    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        boundingBox = new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public AABB getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(AABB boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Vec3 getEyePosition() {
        return position.add(0, 1.62, 0);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public boolean isCrouching() {
        return crouching;
    }

    public void setShiftKeyDown(boolean down) {
        crouching = down;
    }

    public Vec3 getDeltaMovement() {
        return Vec3.ZERO;
    }
}
