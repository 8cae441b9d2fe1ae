// Stand-in for Minecraft 1.20.1 (see README): only what GD656Peek calls.
package net.minecraft.client.gui.screens;

/**
 * Concrete with no title here; the real Screen is abstract and takes a title.
 */
public class Screen {
}
