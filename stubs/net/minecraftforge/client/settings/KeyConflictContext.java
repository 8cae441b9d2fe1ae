// Stand-in for Forge 47 (see README): only what GD656Peek calls.
package net.minecraftforge.client.settings;

/**
 * Only IN_GAME; the real enum also has UNIVERSAL and GUI.
 */
public enum KeyConflictContext { IN_GAME }
