// Stand-in for Forge 47 (see README): only what GD656Peek calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.eventbus.api.Event;

/**
 * Only the pose stack; the real event also gives hand, item, buffers, light and swing.
 */
public class RenderHandEvent extends Event {
    private final PoseStack poseStack;

    public RenderHandEvent(PoseStack poseStack) {
        this.poseStack = poseStack;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }
}
