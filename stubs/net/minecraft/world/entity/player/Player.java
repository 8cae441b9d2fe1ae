// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    /**
     * Takes a bare UUID where the real Player takes a position, yaw and GameProfile.
     */
    public Player(Level level, UUID profileId) {
        super(EntityType.PLAYER, level);
        uuid = profileId;
    }
}
