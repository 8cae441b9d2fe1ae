// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package net.minecraft.client.player;

/**
 * Only the four direction flags; the real Input also has impulses, jumping and shiftKeyDown.
 */
public class Input {
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
}
