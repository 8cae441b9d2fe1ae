// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package net.minecraft.world.entity;

public class EntityType {
    public static final EntityType CREEPER = new EntityType();
    public static final EntityType PLAYER = new EntityType();
    public static final EntityType TNT = new EntityType();
}
