// Stand-in for Forge 47 (see README): only what GD656Peek calls.
package net.minecraftforge.event.level;

import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    /**
     * Carries no level; the real Unload names the level being unloaded.
     */
    public static class Unload extends LevelEvent {
    }
}
