// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package com.mojang.blaze3d.platform;

/**
 * Only KEYSYM here; the real enum also has SCANCODE and MOUSE.
 */
public class InputConstants {
    public enum Type { KEYSYM }
}
