// Stand-in for Forge 47 (see README): only what GD656Peek calls.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    /** Runs the work on the client's thread, which here is the one posting the event. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
