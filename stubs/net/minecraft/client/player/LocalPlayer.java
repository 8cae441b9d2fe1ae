// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public Input input = new Input();

    /**
     * Built from a level and UUID alone; the real one needs the client, connection and stats.
     */
    public LocalPlayer(Level level, UUID profileId) {
        super(level, profileId);
    }
}
